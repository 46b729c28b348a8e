package com.fentazo.auctions.svc.node;

/**
 * Answer to joining a live auction room: the room's auction, its socket and the customer as
 * the room knows them.
 */
public class JoinRoomResponse extends GenericServerResponse {

    private String websocket_url;
    private CustomerDetailRecord user;
    private AuctionSummaryEntry auction;
    private Webcast webcast;

    /** The room's webcast (an OpenTok session), or null when the sale has none. */
    public static class Webcast {

        private String api_key;
        private String session_id;
        private String token;
        private String page_url;
        private String video_id;

        public String getApiKey() {
            return api_key;
        }

        public String getSessionId() {
            return session_id;
        }

        public String getToken() {
            return token;
        }

        public String getPageUrl() {
            return page_url;
        }

        public String getVideoId() {
            return video_id;
        }
    }

    public String getWebSocketUrl() {
        return websocket_url;
    }

    public AuctionSummaryEntry getAuction() {
        return auction;
    }

    public CustomerDetailRecord getUserDetails() {
        return user;
    }

    public Webcast getWebcast() {
        return webcast;
    }
}
