/*
 * Applies the crop-to-fill matrix of the plain image view variant on top of NetworkImageView and
 * recomputes it on every frame change. The constructors select MATRIX scale type. setFrame builds
 * the matrix only while a drawable exists and that scale type is still set, so switching to
 * another scale type later leaves frame handling entirely to the superclass.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterCropScaledNetworkImageView extends NetworkImageView {

    public CenterCropScaledNetworkImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Using this only if ScaleType is set to MATRIX
        if (getDrawable() != null && getScaleType() == ScaleType.MATRIX) {
            Drawable drawable = getDrawable();
            float dwidth = drawable.getIntrinsicWidth();
            float dheight = drawable.getIntrinsicHeight();
            float vwidth = r - l - getPaddingLeft() - getPaddingRight();
            float vheight = b - t - getPaddingTop() - getPaddingBottom();
            float scale;
            float dx = 0, dy = 0;
            // Example: a 200x100 landscape drawable in a 300x300 content area takes the else
            // branch, with scale 300/100 = 3, scaled width 600 and dx = (300-600)*0.5 = -150, so
            // 150 px are cropped on each side.
            if (dwidth < dheight) {
                scale = vwidth / dwidth;
                dy = (vheight - dheight * scale) * 0.5f;
            } else {
                scale = vheight / dheight;
                dx = (vwidth - dwidth * scale) * 0.5f;
            }
            // The matrix is applied before super.setFrame, so it is already in place when the new
            // frame takes effect.
            Matrix matrix = getImageMatrix();
            matrix.setScale(scale, scale, 0, 0);
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            setImageMatrix(matrix);
            return super.setFrame(l, t, r, b);
        }
        return super.setFrame(l, t, r, b);
    }
}
