/*
 * Builds absolute REST endpoint URLs by joining the server base URL with a version prefix and path
 * segments. Each getter reads the base URL from RESTServerPrefs when called, so a server change
 * there affects every URL built afterwards. Most endpoints sit under /v1; registration uses /v2
 * and login has no version segment. Some getters return the same path: the past lots, hybrid past
 * lots and past auction results getters all give /v1/auction-lot/past.
 */
package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.util.RESTServerPrefs;

/**
 * The Constants class that defines Constants for all the REST API URI
 */
public class AuctionsApiURLs
{
    /**
     * Equal to API_V1, so the current-user, payment-method and address URLs resolve under /v1.
     */
    private static final String API_LATEST = "/v1";

    private static final String API_V1 = "/v1";
    private static final String API_V2 = "/v2";

    private static final String ENDPOINT_AUCTIONS = "/auction";
    private static final String ENDPOINT_AUCTIONS_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTIONS_PAST = "/past";
    private static final String ENDPOINT_ARTIST = "/artist/";
    private static final String ENDPOINT_CATEGORY = "/categories";
    private static final String ENDPOINT_AUCTION_LOT = "/auction-lot";
    private static final String ENDPOINT_AUCTION_LOTS = "/lots";
    private static final String ENDPOINT_AUCTION_LOT_UPCOMING = "/upcoming";
    private static final String ENDPOINT_AUCTION_LOT_PAST = "/past";
    private static final String ENDPOINT_IMAGES = "/image/";
    private static final String ENDPOINT_CONSIGNMENT = "/consignment/";
    private static final String ENDPOINT_AUTH_LOGINS = "/logins";
    private static final String ENDPOINT_AUTH_LOGIN = "/login/";
    private static final String ENDPOINT_AUTH_REGISTER = "/customer/";
    private static final String ENDPOINT_ME = "/me";
    private static final String ENDPOINT_PAYMENT_METHODS = "/payment-methods";
    private static final String ENDPOINT_ADDRESSES = "/addresses";
    private static final String ENDPOINT_TENANT = "/tenant";
    private static final String ENDPOINT_CHANGE_PASSWORD = "/update-secret";
    private static final String ENDPOINT_RESET_PASSWORD = "/reset";
    private static final String ENDPOINT_EVENT_MESSAGE_SERVICE ="/event-messaging-service";

    public static String getServerUrl()
    {
        return RESTServerPrefs.getInstance().getServerURL();
    }

    public static String getCurrentUserURL() {
        // Gives base/v1/me; the payment-method and address getters below extend this path.
        return getServerUrl() + API_LATEST + ENDPOINT_ME;
    }

    public static String getCreateEditCardURL() {
        return getServerUrl() + API_LATEST + ENDPOINT_ME + ENDPOINT_PAYMENT_METHODS;
    }

    public static String getCreateAddressURL() {
        return getServerUrl() + API_LATEST + ENDPOINT_ME + ENDPOINT_ADDRESSES;
    }

    public static String getEditAddressURL(String addressId) {
        // The id is appended without encoding, so for id 42 the result is base/v1/me/addresses/42.
        return getServerUrl() + API_LATEST + ENDPOINT_ME + ENDPOINT_ADDRESSES + "/" + addressId;
    }

    public static String getLoginURL()
    {
        // No version segment and a trailing slash: base/login/.
        return getServerUrl() + ENDPOINT_AUTH_LOGIN;
    }

    public static String getRegisterURL()
    {
        // Registration is the one endpoint here under /v2: base/v2/customer/.
        return getServerUrl() + API_V2 + ENDPOINT_AUTH_REGISTER;
    }

    public static String getResetPasswordURL() {
        return getServerUrl() + API_V1 + ENDPOINT_AUTH_LOGINS + ENDPOINT_RESET_PASSWORD;
    }

    public static String getCalendarURL(){
        // The query string is part of the returned URL, so a caller adding parameters has to
        // append with '&'.
        return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING + "?publication_status=calendar_only+header_only+full";
    }
    public static String getUpcomingAuctionsURL()
    {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING;
    }

    public static String getPastAuctionsURL()
    {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_PAST;
    }
    public static String getArtistsURL()
    {
        return getServerUrl() + API_V1 + ENDPOINT_ARTIST;
    }
    public static String getCategoriesURL()
    {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + ENDPOINT_AUCTIONS_UPCOMING + ENDPOINT_CATEGORY;
    }
    public static String getLotsURL() {
        // Ends with a slash, unlike the upcoming and past lot URLs.
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + "/";
    }

    public static String getHybridLotsUrl() {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    public static String getHybridPastLotsUrl() {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    public static String getPastLotsURL() {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    public static String getUpcomingLotsURL() {
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_UPCOMING;
    }

    public static String getImageURL()
    {
        return getServerUrl() + API_V1 + ENDPOINT_IMAGES;
    }

    public static String getConsignmentURL(){
        return getServerUrl() + API_V1 + ENDPOINT_CONSIGNMENT;
    }

    public static String getPastAuctionResults(){
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + ENDPOINT_AUCTION_LOT_PAST;
    }

    public static String getNotificationBannerUrl(){
        // The notification banner comes from the tenant endpoint, base/v1/tenant.
        return getServerUrl() + API_V1 + ENDPOINT_TENANT;
    }

    public static String getChangePasswordURL() {
        return getServerUrl() + API_V1 + ENDPOINT_AUTH_LOGINS + ENDPOINT_CHANGE_PASSWORD;
    }

    public static String getLotURL(String lotId){
        // lotId sits between two slashes: for lot 7 the result is base/v1/auction-lot/7/.
        return getServerUrl() + API_V1 + ENDPOINT_AUCTION_LOT + "/" + lotId + "/";
    }

    public static String getCategoriesURL(String auctionId)
    {
        // A null, empty or whitespace-only id falls back to the categories of upcoming auctions.
        // Any other id is used untrimmed, giving base/v1/auction/{id}/categories.
        if (auctionId == null || auctionId.trim().isEmpty())
        {
            return getCategoriesURL();
        }
        else
        {
            return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + "/" + auctionId + ENDPOINT_CATEGORY;
        }
    }

    public static String getAuctionLotsUrl(String auctionId)
    {
        // There is no check on auctionId; a null id is concatenated as the text null.
        return getServerUrl() + API_V1 + ENDPOINT_AUCTIONS + "/" + auctionId + ENDPOINT_AUCTION_LOTS;
    }

    public static String getAblyStatusCheckUrl()
    {
        // Gives base/v1/event-messaging-service.
        return getServerUrl() + API_V1 + ENDPOINT_EVENT_MESSAGE_SERVICE;
    }
}
