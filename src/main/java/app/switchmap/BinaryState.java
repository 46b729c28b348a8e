package app.switchmap;

/** Read only by an EnumOrdinalMaps switch-map table, which names none of its constants. */
public enum BinaryState {
}
