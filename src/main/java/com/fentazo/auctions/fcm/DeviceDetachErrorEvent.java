/*
 * Passes a Throwable to ThrowableEvent as a distinct device-detach error event type.
 */
package com.fentazo.auctions.fcm;

import events.ThrowableEvent;

public final class DeviceDetachErrorEvent extends ThrowableEvent {

	public DeviceDetachErrorEvent(Throwable throwable) {
		super(throwable);
	}
}
