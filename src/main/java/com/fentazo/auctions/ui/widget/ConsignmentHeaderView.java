/*
 * Supplies the layout and per-step rendering for a step header whose stepping logic lives in
 * RegistrationHeaderView. Each mark method looks up the background image, tick image and number
 * text inside the given step view. It then sets all three for one state: done, current or future.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseApplication;

public class ConsignmentHeaderView extends RegistrationHeaderView {

    public ConsignmentHeaderView(Context context) {
        super(context);
    }

    public ConsignmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsignmentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_consignment_steps_header;
    }

    @Override
    public void markStepAsDone(View stepNumber) {
        ImageView bg = (ImageView) stepNumber.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepNumber.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepNumber.findViewById(R.id.stepHItemNumber);

        // A done step shows the tick over an app-colored circle and clears the number, so the tick
        // is its only marker.
        bg.setImageResource(R.drawable.bg_circle_app_color);
        tick.setVisibility(View.VISIBLE);
        number.setText("");
    }

    @Override
    public void markStepAsCurrent(View stepNumber, int index) {
        ImageView bg = (ImageView) stepNumber.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepNumber.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepNumber.findViewById(R.id.stepHItemNumber);
        // The current step's number takes the status bar color from the branding color manager, so
        // the branding controller and its color manager must both exist here. The index is shown
        // as passed, so index 2 reads "2".
        number.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        bg.setImageResource(R.drawable.bg_circle_tranparent_with_themed_border);
        number.setText(String.valueOf(index));
        tick.setVisibility(View.GONE);
    }

    @Override
    public void markStepAsFuture(View stepNumber, int index) {
        ImageView bg = (ImageView) stepNumber.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepNumber.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepNumber.findViewById(R.id.stepHItemNumber);
        // Future steps use fixed grey text and a grey border, whatever the branding.
        number.setTextColor(getResources().getColor(R.color.grey_cc));
        bg.setImageResource(R.drawable.bg_circle_grey_border);
        number.setText(String.valueOf(index));
        tick.setVisibility(View.GONE);
    }
}
