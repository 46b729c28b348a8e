package com.fentazo.auctions.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bid line of a timed auction's lot on its details: starting bid, current bid, passed, sold. */
@RunWith(RobolectricTestRunner.class)
public class LotStatusViewTimedAuctionHelperTest {

  private static String bidLine(String lotFields) {
    return bidLine(lotFields, null);
  }

  /** The bid line of the lot, the customer's own bid on it being yourBid's. */
  private static String bidLine(String lotFields, BidEntry yourBid) {
    AuctionLotSummaryEntry lot = new Gson().fromJson("{\"starting_price\": \"1500\", \"currency_code\": \"USD\", "
        + "\"auction\": {\"auction_type\": \"timed\", \"currency_code\": \"USD\"}, " + lotFields + "}", AuctionLotSummaryEntry.class);
    lot.setBidEntry(yourBid);
    TextView bid = new TextView(RuntimeEnvironment.getApplication());
    new LotStatusViewTimedAuctionHelper(true).showStatus(lot.getAuction(), lot, null, bid, null);
    return bid.getText().toString();
  }

  @Test
  public void anOpenLotShowsItsStartingBidUntilBidOnThenTheCurrentBid() {
    assertEquals("Starting bid 1,500", bidLine("\"status\": \"active\""));
    assertEquals("Current bid $1,750.00", bidLine("\"status\": \"active\", \"winning_bid\": {\"amount\": \"1750\"}"));
    assertEquals("Current bid –", bidLine("\"status\": \"active\", \"winning_bid\": {}"));
  }

  @Test
  public void theCustomersHighBidShowsAsTheWinningBid() {
    BidEntry yours = new Gson().fromJson("{\"row_id\": \"b1\"}", BidEntry.class);
    assertEquals("Winning bid $2,700.00", bidLine("\"status\": \"active\", \"winning_bid_id\": \"b1\", "
        + "\"winning_bid\": {\"amount\": \"2700\"}", yours));
  }

  @Test
  public void aClosedLotShowsPassedOrSold() {
    assertEquals("Passed", bidLine("\"status\": \"passed\", \"winning_bid\": {\"amount\": \"1750\"}"));
    assertEquals("Sold", bidLine("\"status\": \"sold\", \"winning_bid\": {\"amount\": \"1750\"}"));
  }
}
