package androidx.appcompat.view.menu;

/**
 * Shrunk holder; here the listener of the reader's device controller (app.switchmap
 * DeviceController and its dispatch tasks), and c, the channel a dispatcher hands over.
 */
public abstract class k {
    public Object c;

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void invokeCommand(String[] args);

    public abstract void invokeEvent(String[] args);

    public abstract void onWaitingForCard();

    public abstract void onTimeout();

    public abstract void onCardRemoved();

    public abstract void onDeviceHere(boolean here);

    public abstract void onReturnUpdateCAPKResult(boolean result);

    public abstract void onReturnAmountConfirmResult(boolean result);

    public abstract void onReturnCancelCheckCardResult(boolean result);

    public abstract void onReturnDisableAccountSelectionResult(boolean result);

    public abstract void onReturnDisableInputAmountResult(boolean result);

    public abstract void onReturnEnableAccountSelectionResult(boolean result);

    public abstract void onReturnEnableInputAmountResult(boolean result);

    public abstract void onReturnSetDetecting(boolean result);

    public abstract void onReturnSetVolume(boolean result);

    public abstract void onReturnClearDisplay();

    public abstract void onReturnPowerOffIccResult(boolean result);

    public abstract void onReturnControlLEDResult(boolean result, String text);

    public abstract void onReturnCommandResult(String text, boolean result);

    public abstract void onReturnEmvCardDataResult(boolean result, String text);

    public abstract void onReturnEmvCardNumber(boolean result, String text);
}
