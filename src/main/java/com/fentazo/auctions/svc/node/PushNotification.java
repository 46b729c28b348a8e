package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * A push message from the data payload of a Firebase message. A message about an app event
 * (event_type set, such as "outbid") goes out as a broadcast for the open screens; a plain one
 * only carries a title and a message.
 */
public class PushNotification implements Parcelable {

    public static final String ARG_NOTIFICATION = "arg_push_notification";

    public static final String MSG_OUTBID_NOTIFICATION = "outbid";

    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    private final String title;
    private final String message;
    private final String eventType;
    private final String auctionId;
    private final String affectedRowId;

    public PushNotification(Map<String, String> data) {
        title = data.get("title");
        message = data.get("message");
        eventType = data.get("event_type");
        auctionId = data.get("auction_id");
        affectedRowId = data.get("affected_row_id");
    }

    protected PushNotification(Parcel in) {
        title = in.readString();
        message = in.readString();
        eventType = in.readString();
        auctionId = in.readString();
        affectedRowId = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAffectedRowId() {
        return affectedRowId;
    }

    public boolean isBroadcastMessage() {
        return eventType != null && eventType.trim().length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(eventType);
        dest.writeString(auctionId);
        dest.writeString(affectedRowId);
    }
}
