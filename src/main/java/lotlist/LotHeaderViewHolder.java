package lotlist;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.lotlist.BaseLotAdapter;
import app.lotlist.LotViewHolder;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * Header row above a run of lots of one auction: the auction's title, a subtitle and the time
 * left, whose countdown the adapter keeps in timer.
 */
public final class LotHeaderViewHolder extends LotViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final TextView timeLeft;
    public CountDownTimer timer;

    public LotHeaderViewHolder(BaseLotAdapter adapter, View view) {
        super(adapter, view);
        title = (TextView) view.findViewById(R.id.lblHeaderTitle);
        subtitle = (TextView) view.findViewById(R.id.lblHeaderSubtitle);
        timeLeft = (TextView) view.findViewById(R.id.lblHeaderTimeLeft);
    }
}
