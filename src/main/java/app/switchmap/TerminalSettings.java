package app.switchmap;

/** Terminal data of the reader behind the USB, Bluetooth and serial links. */
public final class TerminalSettings {
    public String terminalType;
    public boolean isSupportExternPin;
    public boolean isSupportDisplayLanguageMenu;
    public boolean isPinRequired;
    public boolean isSupportSM;
    public String emvOption;
    public String _9F1AValue;
}
