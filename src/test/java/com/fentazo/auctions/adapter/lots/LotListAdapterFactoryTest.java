package com.fentazo.auctions.adapter.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lotlist.LotAdapter;

/** The lot list of view type 4: one header row before each run of lots from the same auction. */
@RunWith(RobolectricTestRunner.class)
public class LotListAdapterFactoryTest {

  @Test
  public void lotsOfTwoAuctionsGetAHeaderBeforeEachAuctionsLots() {
    LotAdapter adapter = LotListAdapterFactory.createAdapterInstance(RuntimeEnvironment.getApplication(), null, null, 4);
    assertTrue(adapter instanceof LotListRecyclerAdapterHeadersImpl);
    LotListRecyclerAdapterHeadersImpl headers = (LotListRecyclerAdapterHeadersImpl) adapter;
    for (String auction : new String[] {"a", "a", "b"}) {
      headers.addLot(new Gson().fromJson("{\"auction\": {\"row_id\": \"" + auction + "\"}}", AuctionLotSummaryEntry.class));
    }
    // Rows: header a, lot 0, lot 1, header b, lot 2.
    assertEquals(5, headers.getItemCount());
    assertEquals(2, headers.getItemViewType(3));
    assertEquals(0, headers.getItemViewType(4));
    assertEquals(2, headers.toLotPosition(4));
  }
}
