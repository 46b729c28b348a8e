/*
 * Holds an error response body read by Gson, together with contact and account fields the server
 * may send back with it. getMessage returns the server's text, except for one error class, where
 * it returns a localized app string instead. toString writes out every field in one line.
 */
package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Error response entity
 *
 */

public class ErrorMessage implements Serializable {
    private static final long serialVersionUID = -1613969906175547625L;

    public String message;
    /**
     * Filled from the JSON key "class", which cannot be used as a Java field name.
     */
    @SerializedName("class")
    public String errorClass;
    public String[] superclasses;
    public String phone_number;
    public String email_address;
    public String given_name;
    public String family_name;
    public String facebook_uid;
    public String access_token;
    public String payment_intent_client_secret;

    public String getMessage() {
        String message = this.message;
        // Only the exact class "BID_LOW" is replaced. Calling equals on the literal means a null
        // errorClass gives false instead of throwing. The replacement needs the application
        // instance to be available.
        if ("BID_LOW".equals(errorClass)) {
            message = BaseApplication.getAppInstance().getApplicationContext().getString(R.string.error_bid_low);
        }
        return message;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ErrorMessage{");
        sb.append("message='").append(message).append('\'');
        sb.append(", errorClass='").append(errorClass).append('\'');
        sb.append(", superclasses=").append(Arrays.toString(superclasses));
        sb.append(", phone_number='").append(phone_number).append('\'');
        sb.append(", email_address='").append(email_address).append('\'');
        // The two name parts are joined with one space, so a missing part prints as "null".
        sb.append(", name='").append(given_name + " " + family_name).append('\'');
        sb.append(", facebook_uid='").append(facebook_uid).append('\'');
        sb.append(", access_token='").append(access_token).append('\'');
        sb.append(", payment_intent_client_secret='").append(payment_intent_client_secret).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
