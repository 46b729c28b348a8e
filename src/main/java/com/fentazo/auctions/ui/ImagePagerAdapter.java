/*
 * Supplies ViewPager pages for ImageReviewActivity, one zoomable NetworkImageView per entry in
 * items, each loading that entry's detail URL through the shared image loader. Pages are built on
 * demand in instantiateItem and removed in destroyItem, and the view itself serves as the page
 * key.
 */
package com.fentazo.auctions.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.util.ArrayList;

public final class ImagePagerAdapter
extends PagerAdapter {
    /**
     * Assigned from outside after construction; until then the adapter reports zero pages. Entries
     * must be LotImageRecord instances.
     */
    public ArrayList items;
    public final ImageReviewActivity activity;
    public final ImageLoaderWrapper imageLoader;

    public ImagePagerAdapter(ImageReviewActivity imageReviewActivity, ImageLoaderWrapper imageLoaderWrapper) {
        this.activity = imageReviewActivity;
        this.imageLoader = imageLoaderWrapper;
    }

    @Override
    public final int getCount() {
        ArrayList items = this.items;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int n) {
        NetworkImageView networkImageView = new NetworkImageView(this.activity);
        networkImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        networkImageView.setImageUrl(((LotImageRecord)this.items.get(n)).getDetailUrl(), this.imageLoader);
        // Every page gets this same ID.
        networkImageView.setId(R.id.imgThumbnail);
        networkImageView.setPinchToZoomEnabled(true);
        viewGroup.addView(networkImageView);
        return networkImageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int n, Object object) {
        viewGroup.removeView((View)object);
    }

}
