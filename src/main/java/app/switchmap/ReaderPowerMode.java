package app.switchmap;

/** Read only by an EnumSwitchMaps2 switch-map table, which names none of its constants. */
public enum ReaderPowerMode {
}
