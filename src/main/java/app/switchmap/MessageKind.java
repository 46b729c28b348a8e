package app.switchmap;

/** Kind of value DeviceCallbacks reports; the reader side names no constants of it. */
public enum MessageKind {
}
