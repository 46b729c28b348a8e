package com.fentazo.auctions.svc.api.live;

/**
 * The addresses of a live room's server (the auction's realtime_server_url).
 */
public final class LiveAuctionsApiURLs {

    private final String baseUrl;

    public LiveAuctionsApiURLs(String realtimeServerUrl) {
        this.baseUrl = realtimeServerUrl.endsWith("/")
                ? realtimeServerUrl.substring(0, realtimeServerUrl.length() - 1) : realtimeServerUrl;
    }

    public String getTimeUrl() {
        return baseUrl + "/time";
    }

    public String getBidUrl(String auctionId) {
        return baseUrl + "/auction/" + auctionId + "/bid";
    }
}
