package com.fentazo.auctions.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.ui.widget.scrollimageswitcher.ScrollImageSwitcher;
import com.fentazo.auctions.util.BaseActivity;

import java.util.ArrayList;

/**
 * A lot's images as a 360° view: its image records (detail addresses), in order, are the turns of
 * the lot; dragging across the switcher turns it (ScrollImageSwitcher), each image made by
 * Lot360ImageViewFactory and loaded through Glide.
 */
public class Lot360ImagesRecordsActivity extends BaseActivity implements ScrollImageSwitcher.ImageProvider {

    public static final String EXTRA_IMAGES = "Lot360ImagesRecordsActivity.images";

    public ScrollImageSwitcher switcher;
    private String[] imageUrls;

    public static Intent newIntent(Context context, ArrayList<LotImageRecord> images) {
        return new Intent(context, Lot360ImagesRecordsActivity.class).putParcelableArrayListExtra(EXTRA_IMAGES, images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_360);
        ArrayList<LotImageRecord> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        imageUrls = new String[images.size()];
        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = images.get(i).getDetailUrl();
        }
        switcher = findViewById(R.id.lot_360_switcher);
        switcher.setFactory(new Lot360ImageViewFactory(this));
        switcher.setImageProvider(this);
        switcher.switchTo(0);
    }

    @Override
    public void provideImage(final ScrollImageSwitcher scrollImageSwitcher, int position, boolean reverse) {
        Glide.with(this).load(imageUrls[position]).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                scrollImageSwitcher.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public int getImageCount() {
        return imageUrls.length;
    }
}
