package com.bbpos.bbdevice;

/** Shrunk enum; read only by the switch-map tables of EnumSwitchMaps2 and EnumOrdinalMaps (as app.linked.Variant), which name none of its constants. */
public enum h0_2 {
}
