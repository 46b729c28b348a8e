package selection;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

/**
 * A lot offered in a lot group's selection; an excluded lot is listed but can't be picked.
 */
public class LotSelectable {

    private final AuctionLotDetailEntry lot;
    private final boolean isExcluded;

    public LotSelectable(AuctionLotDetailEntry lot, boolean isExcluded) {
        this.lot = lot;
        this.isExcluded = isExcluded;
    }

    public AuctionLotDetailEntry getLot() {
        return lot;
    }

    public boolean isExcluded() {
        return isExcluded;
    }
}
