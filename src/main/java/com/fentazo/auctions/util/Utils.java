package com.fentazo.auctions.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.text.Html;
import android.text.Spanned;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.err.PostalCodeException;
import com.fentazo.auctions.svc.node.BidTableEntry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InterruptedIOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Small helpers the app's jobs, records and screens share. */
public final class Utils {

    private Utils() {
    }

    /** The auctions server's address, the base of its static pages. */
    public static String getServerUrl() {
        return RESTServerPrefs.getInstance().getServerURL();
    }

    /** Whether both strings are null or equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the failure is the connection's: no route, no host, refused or timed out. */
    public static boolean isInternetConnectionException(Throwable throwable) {
        return throwable instanceof UnknownHostException || throwable instanceof ConnectException
                || throwable instanceof InterruptedIOException;
    }

    /** The server's postal code error, told for the address's country ("ZIP code" in the US). */
    public static PostalCodeException getPostalCodeException(String countryCode, Throwable throwable) {
        int message = "US".equalsIgnoreCase(countryCode) ? R.string.error_zip_code : R.string.error_postal_code;
        return new PostalCodeException(BaseApplication.getAppInstance().getString(message));
    }

    /**
     * SentryContextCallback's mapping of a string. No caller shows the change it makes, so the string
     * comes back as it is.
     */
    public static String transformString(Context context, String value) {
        return value;
    }

    /** The text of an HTML string without its tags; null stays null. */
    public static String stripHtml(String html) {
        return html == null ? null : getStringFromHtml(html).toString().trim();
    }

    /** HTML text as styled text, with no breaks added for line ends. */
    public static Spanned convertHtmlString(String html) {
        return getStringFromHtml(html);
    }

    public static Spanned getStringFromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The bid increment table of a record's "bid_table": an array of {low, high, increment}, or an
     * object from each step's lowest amount to its increment, {"0": "5", "100": "25"}, where a
     * step runs up to the next one's lowest amount.
     */
    public static BidTableEntry[] getBidTable(JsonElement bidTable) {
        if (bidTable == null || bidTable.isJsonNull()) {
            return null;
        }
        if (bidTable.isJsonArray()) {
            return new Gson().fromJson(bidTable, BidTableEntry[].class);
        }
        List<Map.Entry<String, JsonElement>> steps = new ArrayList<>(bidTable.getAsJsonObject().entrySet());
        steps.sort((a, b) -> new BigDecimal(a.getKey()).compareTo(new BigDecimal(b.getKey())));
        BidTableEntry[] entries = new BidTableEntry[steps.size()];
        for (int i = 0; i < entries.length; i++) {
            String high = i + 1 < entries.length ? steps.get(i + 1).getKey() : null;
            entries[i] = new BidTableEntry(steps.get(i).getKey(), high, steps.get(i).getValue().getAsString());
        }
        return entries;
    }

    public static void writeJsonObjectToParcel(Parcel parcel, JsonElement json) {
        parcel.writeString(json == null ? null : json.toString());
    }

    public static JsonElement readJsonElementFromParcel(Parcel parcel, ClassLoader classLoader) {
        String json = parcel.readString();
        return json == null ? null : JsonParser.parseString(json);
    }

    /** Centimetres to inches (2.54 cm an inch). */
    public static float convertCentimetresToInches(float centimetres) {
        return centimetres / 2.54f;
    }

    /** Inches to centimetres (2.54 cm an inch). */
    public static float convertInchesToCentimetres(float inches) {
        return inches * 2.54f;
    }

    /** Labels the registration form's switch that bills to the shipping address. */
    public static void setBillingAddressSameAs(android.widget.TextView label, com.fentazo.auctions.automation.ConfigurationManager configurationManager) {
        if (label != null) {
            label.setText(R.string.registration_billing_same_as_shipping);
        }
    }
}
