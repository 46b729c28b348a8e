package app.audio;

/**
 * The text job ReaderController.displayText starts on its own thread (mode 1): the USB channel
 * has already been given the text, and the audio reader has no display, so over audio the
 * command is reported as not available once the reader has answered.
 */
public final class TextCommandTask implements Runnable {
    public final DefaultKeys session;
    public final String text;
    public final int mode;

    public TextCommandTask(DefaultKeys session, String text, int mode) {
        this.session = session;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 1 && !DefaultKeys.usbMode && this.session.awaitCardData()) {
            this.session.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
        }
    }
}
