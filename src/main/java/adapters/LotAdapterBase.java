package adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;

import listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lot lists' adapters: the lots shown, who hears a tap on one, and the branding the
 * rows take their colours from.
 */
public abstract class LotAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new ArrayList();
    public OnItemClickListener<AuctionLotSummaryEntry> itemClickListener;
    public final BrandingController themeProvider = BaseApplication.getAppInstance().getBrandingController();

    /** Puts the lot in place of the one at index n of items. */
    public abstract void replaceItem(int n, AuctionLotSummaryEntry entry);

    public abstract List getItems();
}
