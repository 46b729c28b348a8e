package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.util.ServerDateFormat;

import java.util.Date;

/**
 * State of the lot on the block in the live room. status is the room state ("open", "paused",
 * "passed", "closed"); announcement is what the auctioneer announces with it ("last_call",
 * "message", "offered_to_winner", "lot_selection_finished", "asking_price_changed").
 */
public class RTState extends RTMessage {

    private boolean active;
    private String status;
    private String announcement;
    private String message;
    private String fair_warning_end_time;
    private RTBid high_bid;

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }

    public RTBid getHighBid() {
        return high_bid;
    }

    public boolean isPaused() {
        return "paused".equals(status);
    }

    public boolean isPassed() {
        return "passed".equals(status);
    }

    public boolean isClosed() {
        return "closed".equals(status);
    }

    /**
     * True while the fair warning the server announced has not yet run out at the given time.
     */
    public boolean isFairWarningOccurring(Date now) {
        if (fair_warning_end_time == null) {
            return false;
        }
        Date end = new ServerDateFormat().parse(fair_warning_end_time);
        return end != null && now.before(end);
    }

    public boolean isLastCall() {
        return "last_call".equals(announcement);
    }

    public boolean isStandardMessage() {
        return "message".equals(announcement);
    }

    public boolean isOfferedToWinner() {
        return "offered_to_winner".equals(announcement);
    }

    public boolean isLotSelectionFinished() {
        return "lot_selection_finished".equals(announcement);
    }

    public boolean isAskingPriceChangedByAuctioneer() {
        return "asking_price_changed".equals(announcement);
    }

    @Override
    public String toString() {
        return "RTState{active=" + active + ", status='" + status + "', announcement='" + announcement
                + "', message='" + message + "', high_bid=" + high_bid + ", id='" + id + "'}";
    }
}
