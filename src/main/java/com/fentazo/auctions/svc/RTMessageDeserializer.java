package com.fentazo.auctions.svc;

import com.fentazo.auctions.lot_group.selection.messages.SelectingLotsFinishedMessage;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.lot_group.selection.messages.UserSelectLotsResponse;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTLotStatusUpdate;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTPreviousLotsUpdate;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a realtime message into the class its "id" names. The timed auctions' socket (timed =
 * true) sends bids as RTTimedBid and the auction and lot end messages; the live room's socket
 * sends the room's messages and the sale's end. An unknown or missing id gives a plain RTMessage.
 */
public class RTMessageDeserializer implements JsonDeserializer<RTMessage> {

    private static final Map<String, Class<? extends RTMessage>> LIVE = new HashMap<>();
    private static final Map<String, Class<? extends RTMessage>> TIMED = new HashMap<>();

    static {
        LIVE.put("bid", RTBid.class);
        LIVE.put("state", RTState.class);
        LIVE.put("lot", RTLotMessage.class);
        LIVE.put("lot_group", RTLotMessage.class);
        LIVE.put("lot_update", RTLotMessage.class);
        LIVE.put("heartbeat", RTHeartbeat.class);
        LIVE.put("pending_bids", RTPendingBids.class);
        LIVE.put("pending_bid", RTPendingBid.class);
        LIVE.put("rejected_bid", RTRejectedBid.class);
        LIVE.put("current_absentee_bid", RTCurrentAbsenteeBid.class);
        LIVE.put("off_increment_bidding", RTOffIncrementBidding.class);
        LIVE.put("start_selecting_lots", StartSelectingLotsMessage.class);
        LIVE.put("user_select_lots_response", UserSelectLotsResponse.class);
        LIVE.put("selecting_lots_finished", SelectingLotsFinishedMessage.class);
        LIVE.put("lot_status_update", RTLotStatusUpdate.class);
        LIVE.put("previous_lots_update", RTPreviousLotsUpdate.class);
        LIVE.put("auction_end", RTAuctionEnd.class);

        TIMED.put("bid", RTTimedBid.class);
        TIMED.put("auction_end", RTAuctionEnd.class);
        TIMED.put("auction_lot_end", RTAuctionLotEnd.class);
        TIMED.put("auction_lot_group_extended_end_time", RTAuctionLotGroupExtendedEndTime.class);
        TIMED.put("heartbeat", RTHeartbeat.class);
    }

    private final boolean mTimed;

    public RTMessageDeserializer(boolean timed) {
        mTimed = timed;
    }

    @Override
    public RTMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonObject()) {
            throw new JsonParseException("Realtime message is not an object: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement id = object.get("id");
        Class<? extends RTMessage> target = null;
        if (id != null && id.isJsonPrimitive()) {
            target = (mTimed ? TIMED : LIVE).get(id.getAsString());
        }
        // An unknown kind is read as a plain message; asking the context for RTMessage itself
        // would come back to this adapter.
        if (target == null) {
            target = Plain.class;
        }
        return context.deserialize(object, target);
    }

    /**
     * A message of an unknown kind: only its id is kept.
     */
    private static final class Plain extends RTMessage {
    }
}
