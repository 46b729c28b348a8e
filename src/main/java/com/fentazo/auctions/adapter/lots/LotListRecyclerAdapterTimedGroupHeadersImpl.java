package com.fentazo.auctions.adapter.lots;

import lotlist.LotListRecyclerAdapter;

/**
 * The lot list of timed-group view type 9 in LotListAdapterFactory: the standard rows.
 */
public class LotListRecyclerAdapterTimedGroupHeadersImpl extends LotListRecyclerAdapter {
}
