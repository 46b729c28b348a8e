/*
 * Names two tone kinds, SUCCESS and ALERT, with ordinals 0 and 1.
 */
package app.switchmap;

public enum ToneType {
	SUCCESS, ALERT
}
