package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tenant's Auth0 sign-in settings.
 */
public class Auth0Entry implements Parcelable {

    public static final Parcelable.Creator<Auth0Entry> CREATOR = new Parcelable.Creator<Auth0Entry>() {
        @Override
        public Auth0Entry createFromParcel(Parcel in) {
            return new Auth0Entry(in);
        }

        @Override
        public Auth0Entry[] newArray(int size) {
            return new Auth0Entry[size];
        }
    };

    private String domain;
    private String client_id;
    private String connection;

    protected Auth0Entry(Parcel in) {
        domain = in.readString();
        client_id = in.readString();
        connection = in.readString();
    }

    public String getAuth0Domain() {
        return domain;
    }

    public String getAuth0ClientId() {
        return client_id;
    }

    public String getAuth0Connection() {
        return connection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(client_id);
        dest.writeString(connection);
    }
}
