/*
 * Builds a flash-auction item review screen from fixed sample text and one placeholder image. It
 * shows the title, estimate, description and action button, and hides the artist, provenance,
 * size, exhibited, literature and condition sections, so nothing on the screen depends on item
 * data.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseFragment;

public class ItemReviewFragment extends BaseFragment {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Inflated against container without attaching, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_item_review, container, false);

        // btnAction and readMore are null-checked; every other view looked up here is used
        // directly, so fragment_item_review must contain it or this method throws a
        // NullPointerException.
        Button btnAction = (Button)view.findViewById(R.id.btnAction);
        if (btnAction != null) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText("Join the Flash Auction");
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        TextView itemTitle = view.findViewById(R.id.lblTitle);
        itemTitle.setText("6 Bottles of Dominus 1983");

        // The pager gets a WineImagePagerAdapter, which supplies a single page showing the wine
        // drawable.
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        WineImagePagerAdapter imageAdapter = new WineImagePagerAdapter();
        viewPager.setAdapter(imageAdapter);

        TextView itemValue = view.findViewById(R.id.lblValue);
        itemValue.setText("$2000 - $3000");

        View descriptionLabel = view.findViewById(R.id.lblDescriptionHeader);
        TextView description = view.findViewById(R.id.lblDescription);
        View readMore = view.findViewById(R.id.lblReadMore);
        // The description header, text and read-more link are set visible here, whatever
        // visibility the layout gives them.
        descriptionLabel.setVisibility(View.VISIBLE);
        description.setText("6 Bottles of Dominus in excellent condition");
        description.setVisibility(View.VISIBLE);
        if (readMore != null) {
            readMore.setVisibility(View.VISIBLE);
        }

        // From here on each section's header and value views are hidden together, since none of
        // them is filled.
        TextView titleArtist = view.findViewById(R.id.lblTitleArtist);
        titleArtist.setVisibility(View.GONE);

        View containerArtist = view.findViewById(R.id.containerArtist);
        containerArtist.setVisibility(View.GONE);

        View provenanceLabel = view.findViewById(R.id.lblProvenanceHeader);
        TextView provenance = view.findViewById(R.id.lblProvenance);
        provenanceLabel.setVisibility(View.GONE);
        provenance.setVisibility(View.GONE);

        View sizeLabel = view.findViewById(R.id.lblSizeHeader);
        TextView size  = view.findViewById(R.id.lblSize);
        sizeLabel.setVisibility(View.GONE);
        size.setVisibility(View.GONE);

        View exhibitedLabel = view.findViewById(R.id.lblExhibitedHeader);
        TextView exhibited = view.findViewById(R.id.lblExhibited);
        exhibitedLabel.setVisibility(View.GONE);
        exhibited.setVisibility(View.GONE);

        View literatureLabel = view.findViewById(R.id.lblLiteratureHeader);
        TextView literature = view.findViewById(R.id.lblLiterature);
        literatureLabel.setVisibility(View.GONE);
        literature.setVisibility(View.GONE);

        View conditionLabel = view.findViewById(R.id.lblConditionHeader);
        TextView condition = view.findViewById(R.id.lblCondition);
        conditionLabel.setVisibility(View.GONE);
        condition.setVisibility(View.GONE);

        return view;
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "FlashAuctionItemReview";
    }
}
