package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The view a list shows in place of its rows when it has none, or when loading them failed: an
 * image, a message, an explanation and a button. A click on the layout or its button goes to the
 * layout's click listener (e.g. try again).
 */
public class EmptyViewLayout extends LinearLayout {

    private final ImageView image;
    private final TextView message;
    private final TextView explanation;
    private final Button button;

    public EmptyViewLayout(Context context) {
        this(context, null);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        message = new TextView(context);
        message.setId(R.id.empty_view_message);
        message.setGravity(Gravity.CENTER);
        explanation = new TextView(context);
        explanation.setId(R.id.empty_view_explanation);
        explanation.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setId(R.id.empty_view_button);
        button.setVisibility(GONE);
        button.setOnClickListener(v -> performClick());
        addView(image);
        addView(message);
        addView(explanation);
        addView(button);
    }

    public void setInfo(EmptyResultsInfo info) {
        image.setVisibility(info.getImageResId() != 0 ? VISIBLE : GONE);
        if (info.getImageResId() != 0) {
            image.setImageResource(info.getImageResId());
        }
        message.setText(info.getMessageTextResId());
        explanation.setVisibility(info.getExplanationTextResId() != 0 ? VISIBLE : GONE);
        if (info.getExplanationTextResId() != 0) {
            explanation.setText(info.getExplanationTextResId());
        }
    }

    public void setButtonText(int textResId) {
        button.setText(textResId);
    }

    public void setButtonVisible(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The layout's standard states. */
    public static final class Helper {

        private Helper() {
        }

        private static void display(EmptyViewLayout layout, int message, int explanation) {
            layout.setInfo(new EmptyResultsInfo(message, explanation, R.drawable.icon_no_pic));
            layout.setVisibility(View.VISIBLE);
        }

        public static void hide(EmptyViewLayout layout) {
            layout.setVisibility(View.GONE);
        }

        public static void displayUnknownError(EmptyViewLayout layout) {
            display(layout, R.string.empty_unknown_error, R.string.empty_tap_to_retry);
        }

        public static void displayConnectivityError(EmptyViewLayout layout) {
            display(layout, R.string.empty_connectivity_error, R.string.empty_tap_to_retry);
        }

        public static void displayZeroLotItems(EmptyViewLayout layout) {
            display(layout, R.string.empty_zero_lots, R.string.empty_zero_lots_more);
        }

        public static void displayZeroWonLotItems(EmptyViewLayout layout) {
            display(layout, R.string.empty_zero_won_lots, 0);
        }

        public static void displayZeroLostLotItems(EmptyViewLayout layout) {
            display(layout, R.string.empty_zero_lost_lots, 0);
        }

        public static void displayNoPlacedBids(EmptyViewLayout layout) {
            display(layout, R.string.empty_no_placed_bids, 0);
        }

        public static void displayEmptySearchResults(EmptyViewLayout layout) {
            display(layout, R.string.empty_search_results, R.string.empty_search_results_more);
        }

        public static void displayZeroFavArtists(EmptyViewLayout layout) {
            display(layout, R.string.empty_zero_fav_artists, 0);
        }

        public static void displayNoCategories(EmptyViewLayout layout) {
            display(layout, R.string.empty_no_categories, 0);
        }
    }
}
