package com.fentazo.auctions.svc.node;

/**
 * The notification banner the home screen shows.
 */
public class NotificationBannerEntry extends GenericServerResponse {

    private NotificationBanner response;

    public NotificationBanner getResponse() {
        return response;
    }

    /**
     * The banner's text and link.
     */
    public static class NotificationBanner {
        public String title;
        public String message;
        public String url;
    }
}
