package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentazo.auctions.util.ImageLoaderWrapper;

/**
 * An image view showing the image at an address, loaded by the app's image loader; a null
 * address stops any load and leaves the view to its caller. With pinch to zoom on, two fingers
 * scale the image between its own size and four times that.
 */
public class NetworkImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private String url;
    private ScaleGestureDetector zoomDetector;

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

    public void setPinchToZoomEnabled(boolean enabled) {
        zoomDetector = enabled ? new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, getScaleX() * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        }) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomDetector != null) {
            zoomDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
