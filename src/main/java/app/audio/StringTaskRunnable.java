package app.audio;

/**
 * Applies string arguments to the shared settings: mode 0 applies them, any other mode resets
 * them.
 */
public final class StringTaskRunnable implements Runnable {
    public final String[] args;
    public final int mode;

    public StringTaskRunnable(String[] args, int mode) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DefaultKeys.settings.onReturnDataList(this.args);
                break;
            default:
                DefaultKeys.settings.onReturnKeyList(this.args);
                break;
        }
    }
}
