/*
 * Collects string query parameters in a map, with setSearchString as a shorthand for the q key and
 * toMap exposing the map itself. It travels through a Parcel as a count followed by key and value
 * pairs, which the Parcel constructor reads back in the same order.
 */
package com.fentazo.auctions.svc;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.v_2;

import java.util.HashMap;
import java.util.Map;

public class HttpParameterBuilder implements Parcelable{
    private static final String PARAM_SEARCH = "q";

    /**
     * A later put with the same key replaces the earlier value.
     */
    private final Map<String, String> mParams;

    public HttpParameterBuilder() {
        mParams = new HashMap<String, String>();
    }

    public void setSearchString(String strSearch) {
        put(PARAM_SEARCH, strSearch);
    }

    public void put(String key, String value ){
        mParams.put(key, value);
    }

    public Map<String, String> toMap() {
        return mParams;
    }

    //parcelable
    public static final Parcelable.Creator<HttpParameterBuilder> CREATOR
            = new v_2(14);

    public HttpParameterBuilder(Parcel in){
        int size = in.readInt();
        HashMap<String,String> params = new HashMap<String,String>(size);
        for(int i = 0; i < size; i++){
            // Arguments are evaluated left to right, so the first readString is the key, matching
            // the order in writeToParcel.
            params.put(in.readString(),in.readString());
        }

        mParams = params;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mParams.size());
        for(String key : mParams.keySet()){
            dest.writeString(key);
            dest.writeString(mParams.get(key));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
