package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A header of numbered steps (the layout's children, in order): the steps before the current one
 * are done, the ones after it are to come.
 */
public abstract class RegistrationHeaderView extends LinearLayout {

    private ViewGroup steps;

    public RegistrationHeaderView(Context context) {
        this(context, null);
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        steps = (ViewGroup) LayoutInflater.from(context).inflate(getLayout(), this, false);
        addView(steps);
        setCurrentStep(0);
    }

    public abstract int getLayout();

    public abstract void markStepAsDone(View stepNumber);

    public abstract void markStepAsCurrent(View stepNumber, int index);

    public abstract void markStepAsFuture(View stepNumber, int index);

    /** Marks the steps for the current one, counted from 0 (shown from 1). */
    public void setCurrentStep(int current) {
        for (int i = 0; i < steps.getChildCount(); i++) {
            View step = steps.getChildAt(i);
            if (i < current) {
                markStepAsDone(step);
            } else if (i == current) {
                markStepAsCurrent(step, i + 1);
            } else {
                markStepAsFuture(step, i + 1);
            }
        }
    }
}
