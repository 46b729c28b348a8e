package app.linked;

/** Read only by an EnumOrdinalMaps switch-map table, which names none of its constants. */
public enum Code {
}
