package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * An image view showing the image at an address, loaded by the app's image loader; a null
 * address stops any load and leaves the view to its caller.
 */
public class NetworkImageView extends AppCompatImageView {

    private String url;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, ImageLoaderWrapper imageLoader) {
        this.url = url;
        if (url == null) {
            imageLoader.cancel(this);
        } else {
            imageLoader.displayImage(url, this);
        }
    }

    public String getImageUrl() {
        return url;
    }
}
