/*
 * Two start options, START and START_WITH_FORCE_ONLINE, with no behavior.
 */
package app.switchmap;

public enum StartMode {

  START,
  START_WITH_FORCE_ONLINE;
}
