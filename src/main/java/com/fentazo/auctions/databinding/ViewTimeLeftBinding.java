package com.fentazo.auctions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;

/**
 * Data binding for the time left view layout.
 */
public abstract class ViewTimeLeftBinding extends ViewDataBinding {
    /**
     * The only view in this layout that takes an id.
     */
    @NonNull
    public final TextView lblText;
    @Bindable
    protected ColorManager mColorManager;

    /**
     * @param lblText the text view of the layout
     */

    public ViewTimeLeftBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView lblText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lblText = lblText;
    }
    public abstract void setColorManager(@Nullable ColorManager colorManager);
    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    /**
     * Binds the given view of the time left layout.
     */
    public static ViewTimeLeftBinding bind(@NonNull View _view) {
        // reads the shared binder mapper; the value itself is not used
        DataBinderMapperImpl mapper = androidx.databinding.d_2.a;
        // The null binding component means the default one is used.
        return bind(_view, null);
    }
    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ViewTimeLeftBinding bind(@NonNull View _view, @Nullable Object _bindingComponent) {
        // Fails with a cast error if the view is not the root of view_time_left.
        return ((ViewTimeLeftBinding)bind(_bindingComponent, _view, R.layout.view_time_left));
    }


    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // With attachToRoot false, root only supplies layout params.
        return ((ViewTimeLeftBinding)inflateInternal(inflater, R.layout.view_time_left, root, attachToRoot, _bindingComponent));
    }
    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater _inflater) {
        // reads the shared binder mapper; the value itself is not used
        DataBinderMapperImpl mapper = androidx.databinding.d_2.a;
        return inflate(_inflater, null);
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater _inflater, @Nullable Object _bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against one.
        return ((ViewTimeLeftBinding)inflateInternal(_inflater, R.layout.view_time_left, null, false, _bindingComponent));
    }
    @NonNull
    public static ViewTimeLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // reads the shared binder mapper; the value itself is not used
        DataBinderMapperImpl mapper = androidx.databinding.d_2.a;
        return inflate(inflater, root, attachToRoot, null);
    }
}
