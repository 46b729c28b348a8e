package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.ImageLoaderWrapper;

import java.util.ArrayList;

/**
 * A lot's images full screen, one a page (ImagePagerAdapter), from the one tapped
 * (EXTRA_POSITION); "2 / 5" names the page shown. Opened from the first image, that image grows
 * from where it was on the lot's screen (EXTRA_START_BOUNDS: left, top, width, height) to the
 * full screen as the black background fades in (ImageReviewPreDrawListener).
 */
public class ImageReviewActivity extends BaseActivity {

    public static final String EXTRA_IMAGES = "ImageReviewActivity.images";
    public static final String EXTRA_POSITION = "ImageReviewActivity.position";
    public static final String EXTRA_START_BOUNDS = "ImageReviewActivity.startBounds";

    public ViewPager pager;
    public ColorDrawable background;
    public ImagePagerAdapter adapter;
    public int offsetX;
    public int offsetY;
    public float scaleX;
    public float scaleY;
    private TextView counter;

    /** The intent showing the images from the one at the position, tapped in the view given (or null). */
    public static Intent newIntent(Context context, ArrayList<LotImageRecord> images, int position, View tapped) {
        Intent intent = new Intent(context, ImageReviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        if (tapped != null) {
            int[] location = new int[2];
            tapped.getLocationOnScreen(location);
            intent.putExtra(EXTRA_START_BOUNDS, new int[] {location[0], location[1], tapped.getWidth(), tapped.getHeight()});
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_review);
        background = new ColorDrawable(Color.BLACK);
        findViewById(R.id.image_review_root).setBackground(background);
        counter = findViewById(R.id.image_review_counter);
        pager = findViewById(R.id.image_review_pager);
        adapter = new ImagePagerAdapter(this, ImageLoaderWrapper.getImageLoader());
        adapter.items = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ImageReviewPageChangeListener(this));
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position, false);
        onImageSelected(position);
        int[] start = getIntent().getIntArrayExtra(EXTRA_START_BOUNDS);
        if (savedInstanceState == null && position == 0 && start != null) {
            pager.getViewTreeObserver().addOnPreDrawListener(
                    new ImageReviewPreDrawListener(this, start[0], start[1], start[2], start[3]));
        }
    }

    /** The page shown is the image at the index. */
    public void onImageSelected(int index) {
        counter.setText(getString(R.string.browse_image_counter, index + 1, adapter.getCount()));
    }
}
