/*
 * A horizontal two-pane container. Opening slides the right pane in from the right edge while the
 * left pane narrows to its declared width; closing reverses both. Once the layout is inflated, its
 * first two children become the panes, and the left pane's XML width is remembered and replaced
 * with MATCH_PARENT, so the left pane first fills the layout. One shared AnimatorSet drives both
 * panes and is cancelled before each new transition. Saved state keeps only whether the right pane
 * is visible, and restoring reopens it without animation.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DualPaneLayout extends LinearLayout {

    public final static int STATE_RIGHT_PANE_CLOSED = 0;
    public final static int STATE_RIGHT_PANE_OPEN = 1;

    private final static int DURATION = 300;

    View mLeft;
    View mRight;

    private AnimatorSet mAnimatorSet;

    private int mLeftWidth;

    public DualPaneLayout(Context ctx) {
        super(ctx);
        init();
    }

    public DualPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DualPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new PaneAnimatorListener(this));

    }

    public View getLeftView() {
        return mLeft;
    }

    public View getRightView() {
        return mRight;
    }

    public void showRight() {
        showRight(true);
    }

    public void showRight(boolean animate) {
        if (animate) {
            showRightImpl();
        } else {
            // Without animation, any running transition is cancelled and both panes jump straight
            // to their open positions.
            mAnimatorSet.cancel();
            mRight.setTranslationX(0);
            setLeftWidth(mLeftWidth);
        }
    }

    OnRightPaneStateChangedListener mListener;

    public interface OnRightPaneStateChangedListener {
        public void onRightPaneStateChanged(int state);
    }

    public void setListener(OnRightPaneStateChangedListener listener)
    {
        mListener = listener;
    }

    private void showRightImpl() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mRight.clearAnimation();
        mLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Example: in a 1000 px layout with a declared left width of 400, the right pane is sized
        // to 600 and parked at translationX 1000, fully off screen, before both panes animate for
        // 300 ms.
        int width = getWidth();
        int rightWidth = width - mLeftWidth;
        mRight.getLayoutParams().width = rightWidth;
        mRight.setTranslationX(width);
        requestLayout();

        // ObjectAnimator sets "leftWidth" through the public setLeftWidth method, so that setter's
        // name and signature must stay as they are.
        ObjectAnimator l = ObjectAnimator.ofInt(this, "leftWidth",
                mLeft.getWidth(), mLeftWidth)
                .setDuration(DURATION);

        ObjectAnimator r = ObjectAnimator.ofFloat(mRight, "translationX",
                mRight.getTranslationX(), 0)
                .setDuration(DURATION);

        mAnimatorSet.playTogether(l, r);
        mAnimatorSet.start();
    }

    public void hideRight() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mRight.clearAnimation();
        mLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Closing widens the left pane from its current width to the full layout width, while the
        // right pane slides from 0 to the layout width.
        ObjectAnimator l = ObjectAnimator.ofInt(this, "leftWidth",
                mLeft.getWidth(), getWidth())
                .setDuration(DURATION);

        ObjectAnimator r = ObjectAnimator.ofFloat(mRight, "translationX",
                0, getWidth())
                .setDuration(DURATION);

        mAnimatorSet.playTogether(l, r);
        mAnimatorSet.start();
    }

    public void setLeftWidth(int width) {
        mLeft.getLayoutParams().width = width;
        requestLayout();
    }

    public boolean isRightPaneVisible() {
        int leftWidth = ((LinearLayout.LayoutParams) mLeft.getLayoutParams()).width;
        // Visible means the left width is an explicit value below the layout width. With a 1000 px
        // layout, a left width of 400 gives true, while MATCH_PARENT from inflation or 1000 after
        // closing gives false.
        if(leftWidth != LayoutParams.MATCH_PARENT
                && leftWidth < getWidth())
            return true;
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // At least two children must be declared in XML; otherwise mLeft and mRight stay null, and
        // the show, hide and width methods depend on them.
        mLeft = getChildAt(0);
        mRight = getChildAt(1);

        mLeftWidth = mLeft.getLayoutParams().width;
        mLeft.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState layoutState = new SavedState(superState);
        layoutState.isRightPaneVisible = isRightPaneVisible();
        return layoutState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state object produced by onSaveInstanceState above.
        SavedState layoutState = (SavedState) state;
        super.onRestoreInstanceState(layoutState.getSuperState());

        if(layoutState.isRightPaneVisible) {
            showRight(false);
        }
    }

    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        private boolean isRightPaneVisible;

        public SavedState(Parcel source) {
            super(source);
            // The flag is read after the superclass fields, in the same order writeToParcel writes
            // them.
            isRightPaneVisible = (source.readByte() != 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (isRightPaneVisible ? 1 : 0));
        }

        @Override
        public String toString() {
            return "DualPaneLayout.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " isRightPaneVisible=" + isRightPaneVisible
                    + "}";
        }
    }
}
