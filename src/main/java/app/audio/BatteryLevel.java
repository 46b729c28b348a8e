/*
 * Two battery level constants, declared LOW then CRITICALLY_LOW.
 */
package app.audio;

public enum BatteryLevel
{
    LOW, CRITICALLY_LOW;
}
