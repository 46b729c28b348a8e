package notification;

import events.ThrowableEvent;

/**
 * Posted when the notification banner could not be loaded.
 */
public final class NotificationBannerErrorEvent extends ThrowableEvent {

    public NotificationBannerErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
