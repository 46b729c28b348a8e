package com.fentazo.auctions.svc.api.live;

import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.JsonParser;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The live room server's calls: its clock, and bids from the signed-in customer.
 */
public final class LiveAuctionsApi {

    private final OkHttpClient client;
    private final LiveAuctionsApiURLs urls;

    public LiveAuctionsApi(OkHttpClient client, LiveAuctionsApiURLs urls) {
        this.client = client;
        this.urls = urls;
    }

    /**
     * The server's clock less the device's, in milliseconds, from the quickest of the given number
     * of asks (the server's time taken as read half way through the ask).
     */
    public long getServerTimeOffset(int attempts) throws IOException {
        long best = Long.MAX_VALUE;
        long offset = 0;
        for (int i = 0; i < attempts; i++) {
            long sent = System.currentTimeMillis();
            JsonObject body = call(new Request.Builder().url(urls.getTimeUrl()).build(), JsonObject.class);
            long received = System.currentTimeMillis();
            if (received - sent < best) {
                best = received - sent;
                offset = body.get("time").getAsLong() - (sent + received) / 2;
            }
        }
        return offset;
    }

    /** Sends a bid on the lot (or the group) at the server's time. */
    public LiveBidResponse bid(String id, String auctionId, BigDecimal amount, long serverTimeOffset,
                               boolean isPercentBidding, boolean isGroup) throws IOException {
        JsonObject bid = new JsonObject();
        bid.addProperty(isGroup ? "group_id" : "lot_id", id);
        bid.addProperty("amount", amount.toPlainString());
        bid.addProperty("is_percentage", isPercentBidding);
        bid.addProperty("timestamp", System.currentTimeMillis() + serverTimeOffset);
        Request.Builder request = new Request.Builder().url(urls.getBidUrl(auctionId))
                .post(RequestBody.create(bid.toString(), MediaType.parse("application/json; charset=utf-8")));
        String token = AuthController.getInstance().getAuthToken();
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return call(request.build(), LiveBidResponse.class);
    }

    private <T> T call(Request request, Class<T> type) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + body);
            }
            return JsonParser.getInstance().parse(body, type);
        }
    }
}
