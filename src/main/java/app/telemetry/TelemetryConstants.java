/*
 * Exposes one shared f_2 constant, built once with argument 10, to implementors.
 */
package app.telemetry;

import io.sentry.hints.f_2;

public interface TelemetryConstants {
    final f_2 DEFAULT_HINT = new f_2(10);
}
