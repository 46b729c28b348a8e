package com.fentazo.auctions.event;

/**
 * Posted when an either-or group was deleted.
 */
public final class DeleteGroupResponseEvent {

    public final String groupId;

    public DeleteGroupResponseEvent(String groupId) {
        this.groupId = groupId;
    }
}
