/*
 * An ImageView that builds its own image matrix whenever its frame is set while a drawable is
 * present. The matrix scales the drawable to fill the padded view along one axis and centers it
 * along the other, cropping the overflow. Each constructor selects MATRIX scale type so that this
 * matrix is what gets drawn.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterCropScaledImageView extends ImageView {

    public CenterCropScaledImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public CenterCropScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        Drawable drawable = getDrawable();
        float dwidth = drawable.getIntrinsicWidth();
        float dheight = drawable.getIntrinsicHeight();
        float vwidth = r - l - getPaddingLeft() - getPaddingRight();
        float vheight = b - t - getPaddingTop() - getPaddingBottom();
        float scale;
        float dx = 0, dy = 0;
        // The axis depends only on the drawable's own shape. A portrait drawable is scaled to the
        // view width and centered vertically; any other is scaled to the height and centered
        // horizontally. Example: a 100x200 drawable in a 300x300 content area gives scale 3 and dy
        // = (300-600)*0.5 = -150.
        if (dwidth < dheight) {
            scale = vwidth / dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        } else {
            scale = vheight / dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        }
        Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale, 0, 0);
        // Adding 0.5 before the int cast rounds positive offsets, but the cast truncates toward
        // zero, so -150 becomes (int)(-149.5) = -149.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
