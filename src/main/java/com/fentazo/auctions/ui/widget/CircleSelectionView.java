/*
 * A square view of fixed size that draws a stroked outer ring and a filled inner circle with a gap
 * between them, and draws at half opacity when disabled. Colors, stroke width, gap and size start
 * from resource defaults in field initializers. The three-argument constructor overrides them from
 * styled attributes, and measuring and drawing read the fields directly. enable and disable flip a
 * flag and request a redraw, and the redraw picks the stroke color and alpha.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.StyleableAttrs;

public class CircleSelectionView extends View {

	// two colors one enable and disabled strke color
	
	// fillcolor
	
    private int enableStrokeColor = getResources().getColor(R.color.theme_color);
    private int disableStrokeColor = getResources().getColor(R.color.grey_99);
    private int mStrokeWidth = 2;
    private int mFillColor = getResources().getColor(R.color.transparent);

    // size (length of cirlce) either from layout editor or programatically
    private int mSize = getResources().getDimensionPixelSize(R.dimen.circle_view_size);

    // length of the circle gap
    private int mCircleGap = 4;

    /**
     * Derived from mSize. It is recomputed on each draw, so sizes from attributes or setSize
     * apply.
     */
    private int mRadius = mSize/2;
    
    private boolean isEnabled  = true; 
    
    // stroke color and line width -> border of the circle
    private Paint getStroke(){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(mStrokeWidth);
        // The stroke color is chosen at draw time, which is why enable and disable only need to
        // invalidate.
        paint.setColor((isEnabled)?enableStrokeColor:disableStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private Paint getFill(){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mFillColor);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
    
    public CircleSelectionView(Context context) {
        super(context);
        init();
    }

    public CircleSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Field initializers run right after the View constructor returns, so getResources already
     * works there. Each attribute read below falls back to that default when the attribute is
     * absent.
     */
    public CircleSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.CIRCLE_SELECTION_VIEW, defStyle, 0);

        enableStrokeColor = a.getColor(
                3,
                enableStrokeColor);

        disableStrokeColor = a.getColor(
                3,
                disableStrokeColor);
        
        mStrokeWidth = a.getDimensionPixelSize(
                4,
                mStrokeWidth);

        mFillColor = a.getColor(
                2,
                mFillColor);

        mCircleGap = a.getDimensionPixelSize(
                0,
                mCircleGap);

        mSize = a.getDimensionPixelSize(
                1,
                mSize);

        a.recycle();
        init();
    }

    private void init() {
        setSaveEnabled(true);
    }

    
    // draws the border circle and the inner filled circle
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw circle
        int cx = mSize/2;
        int cy = mSize/2;
        mRadius = mSize/2;

        // Example with mSize 40, stroke 2 and gap 4: the center is (20, 20), the ring radius is 18
        // and the fill radius is 14. The STROKE paint centers its line on the radius, so the ring
        // covers 17 to 19.
        canvas.drawCircle(cx, cy, mRadius - mStrokeWidth, getStroke());
        canvas.drawCircle(cx, cy, mRadius - mCircleGap - mStrokeWidth, getFill());
        
        // Alpha applies to the whole view, so a disabled circle fades its fill as well as its
        // ring.
        if(isEnabled)
        	setAlpha(1f);
        else
        	setAlpha(0.5f);
    }

    public void disable(){
    	isEnabled = false;
    	invalidate();
    }
    public void enable(){
    	isEnabled = true;
    	invalidate();
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored and the view is always mSize by mSize, so setSize only
        // takes effect at the next measure pass.
        setMeasuredDimension(mSize, mSize);
    }

    public void setCircleGap(int circleGap) {
        this.mCircleGap = circleGap;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public void setStrokeColor(int strokeColor) {
        // Only the enabled stroke color changes, and it shows at the next draw.
        this.enableStrokeColor = strokeColor;
    }
    
    public void setFillColor(int fillColor) {
        // Unlike setStrokeColor, this takes a color resource id and resolves it; getFillColor
        // returns the resolved color, not the id.
        this.mFillColor = getResources().getColor(fillColor) ;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public int getCircleGap() {
        return mCircleGap;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getSize() {
        return mSize;
    }

    public int getStrokeColor() {
        return enableStrokeColor;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

}
