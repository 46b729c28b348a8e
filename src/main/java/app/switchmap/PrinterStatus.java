package app.switchmap;

/** Enumeration of printer statuses. */
public enum PrinterStatus {
    /** Printing was successful. */ 	   	SUCCESS,
    /** There was no paper, or cover was still opened. */	NO_PAPER_OR_COVER_OPENED,
    /** Wrong printer command. */ 	   	WRONG_PRINTER_COMMAND,
    /** Printer is overheated. */ 	   	OVERHEAT,
    /** General printer error. */		PRINTER_ERROR
}
