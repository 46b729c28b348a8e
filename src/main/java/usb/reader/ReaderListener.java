package usb.reader;

/** Marker of the event-reader constructor of UsbReaderThread. */
public interface ReaderListener {
}
