/*
 * Holds one reader result. When run, it passes its text and flag to the DefaultKeys.settings
 * callback that type selects.
 */
package app.audio;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final boolean flag;
    public final String text;

    public CallbackRunnable(boolean f, String t, int which) {
        this.type = which;
        this.flag = f;
        this.text = t;
    }

    @Override
    public final void run() {
        // Types 0 to 2 select the auth, PIN-status or EMV card-data callback. Any other value,
        // such as 3, falls through to the card-number callback.
        switch (this.type) {
            case 0:
                DefaultKeys.settings.onReturnAuthResult(this.text, this.flag);
                return;
            case 1:
                DefaultKeys.settings.onReturnPinStatus(this.text, this.flag);
                return;
            case 2:
                DefaultKeys.settings.onReturnEmvCardDataResult(this.flag, this.text);
                return;
            default:
                DefaultKeys.settings.onReturnEmvCardNumber(this.flag, this.text);
        }
    }
}
