package lotlist;

import app.lotlist.BaseLotAdapter;

/**
 * A lot list adapter as LotListAdapterFactory hands it out: the lot lists' shared state of
 * BaseLotAdapter (context, fragment manager, auction, view type as auctionStatus).
 */
public abstract class LotAdapter extends BaseLotAdapter {
}
