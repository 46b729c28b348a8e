package app.switchmap;

/** Enumeration of process results. */
public enum ProcessResult {
    /** Success. */	SUCCESS,
    /** Fail. */	FAIL,
    /** Cancel. */	CANCEL,
    /** Timeout occurred. */ 	TIMEOUT,
    /** Not defined. */	NOT_DEFINE,
    /** Result needs investigation. */ 	INVESTIGATE
}
