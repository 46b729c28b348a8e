/*
 * Passes a Throwable to ThrowableEvent as a distinct device-registration failure event type.
 */
package com.fentazo.auctions.fcm;

import events.ThrowableEvent;

public final class DeviceRegistrationFailed extends ThrowableEvent {
	public DeviceRegistrationFailed(Throwable throwable) {
		super(throwable);
	}
}
