package com.bbpos.bbdevice;

/** Shrunk enum; read only by an EnumSwitchMaps2 switch-map table, which names none of its constants. */
public enum d0_2 {
}
