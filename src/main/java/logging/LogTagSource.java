package logging;

/** Shrunk class of the app whose simple name is the log tag of some of its jobs. */
public final class LogTagSource {

    private LogTagSource() {
    }
}
