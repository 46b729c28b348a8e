package com.fentazo.auctions;

import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.LocalConsignmentImagesDelegate;

/**
 * The photos page of the sell process: the record's images by slot, filled from the camera or the
 * gallery through the activity.
 */
public abstract class SellProcessImagesBaseFragment extends SellProcessPageFragment {

    public static final String TAG = "images";

    public LocalConsignmentImagesDelegate images;

    /** The activity's images, after one was added. */
    public abstract void setPhotos(LocalConsignmentImagesDelegate images);

    @Override
    public int getTitleResId() {
        return R.string.sellprocess_title_images;
    }

    @Override
    public void updateUI(View view, ConsignmentRecordWrapper consignmentRecordWrapper) {
        view.findViewById(R.id.btnNext).setOnClickListener(v -> goToNextPage());
    }

    @Override
    public void updateRecord() {
        // the images are kept in the activity's record as they come
    }

    @Override
    public String getAnalyticsScreenName() {
        return "ConsignmentImagesScreen";
    }
}
