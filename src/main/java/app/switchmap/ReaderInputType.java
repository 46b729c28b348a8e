package app.switchmap;

/** Read only by the switch-map tables of EnumSwitchMaps2 and EnumOrdinalMaps (as Mode), which name none of its constants. */
public enum ReaderInputType {
}
