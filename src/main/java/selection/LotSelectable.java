package selection;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

/**
 * A lot offered in a lot group's selection, and whether the winner picked it; an excluded lot is
 * listed but can't be picked.
 */
public class LotSelectable {

    private final AuctionLotDetailEntry lot;
    private final boolean isExcluded;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
