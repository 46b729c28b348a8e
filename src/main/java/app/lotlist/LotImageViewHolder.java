/*
 * Row holder for a single lot tile. It finds the thumbnail, overlay, lot number and watch star,
 * tints the star with the theme's watch colour, and sends star taps to the adapter's watch
 * listener. LotListAdapter fills the views and sets position on each bind, and the tap handler
 * reads that position at tap time.
 */
package app.lotlist;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.ui.widget.OverlayView;

public final class LotImageViewHolder extends LotViewHolder {
    public final OverlayView overlay;
    public final TextView lotNumber;
    public final NetworkImageView thumbnail;
    public final ImageView watchIndicator;

    public LotImageViewHolder(BaseLotAdapter adapter, View view) {
        super(adapter, view);
        thumbnail = (NetworkImageView) view.findViewById(R.id.imgThumbnail);
        overlay = (OverlayView) view.findViewById(R.id.overlayThumbnail);
        watchIndicator = (ImageView) view.findViewById(R.id.imgWatchIndicator);
        lotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
        Drawable drawableCompat = ContextCompat.getDrawable(adapter.context, R.drawable.ic_watch_indicator);
        // MULTIPLY keeps the icon's shape and shades it with the theme colour.
        drawableCompat.setColorFilter(adapter.themeProvider.getColorManager().getWatchStarColor(), PorterDuff.Mode.MULTIPLY);
        watchIndicator.setImageDrawable(drawableCompat);
        // A tap on the star goes to the list's watch listener with the row's lot.
        watchIndicator.setOnClickListener(clicked -> {
            // position is -1 until a bind stores it, so taps on a row that was never bound to a
            // lot are dropped.
            if (adapter.lotClickListener != null && position >= 0) {
                adapter.lotClickListener.onWatchLotItemClick(position, (AuctionLotSummaryEntry) adapter.items.get(position));
            }
        });
    }
}
