/*
 * Empty abstract type with no members; it cannot be instantiated itself.
 */
package app.switchmap;

public abstract class EnumSwitchMaps {
}
