package com.fentazo.auctions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.BrandingActivity;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;

public abstract class ActivityBrandingBinding extends ViewDataBinding
{
	@NonNull
	public final Button btnReload;
	@NonNull
	public final BrandedProgressBar progressBar;
	@NonNull
	public final TextView textView;
	@Bindable
	protected BrandingActivity.BrandingViewModel mBrandingViewModel;
	@Bindable
	protected ConfigurationManager mConfigurationManager;

	public ActivityBrandingBinding(Object bindingComponent, View root, int localFieldCount,
        Button btnReload, BrandedProgressBar progressBar, TextView textView)
	{
		super(bindingComponent, root, localFieldCount);
		this.btnReload = btnReload;
		this.progressBar = progressBar;
		this.textView = textView;
	}

	public abstract void setBrandingViewModel(@Nullable BrandingActivity.BrandingViewModel brandingViewModel);

	@Nullable
	public BrandingActivity.BrandingViewModel getBrandingViewModel() {
		return mBrandingViewModel;
	}

	@Nullable
	public ConfigurationManager getConfigurationManager() {
		return mConfigurationManager;
	}

	public abstract void setConfigurationManager(@Nullable ConfigurationManager configurationManager);

	/**
	 * Inflates the view and obtains the binding, without a binding component.
	 *
	 * @param inflater An inflater object.
	 * @param root The root that the view will be attached to.
	 * @param attachToRoot Whether to attach the view to the root.
	 * @return The inflated binding.
	 */
	@NonNull
	public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root, boolean attachToRoot)
	{
		// The mapper read is unused; inflation always goes through the overload with a null
		// component.
		DataBinderMapperImpl mapper = d_2.a;
		return inflate(inflater, root, attachToRoot, null);
	}

	/**
	 * Inflates the view and obtains the binding, without a binding component.
	 *
	 * @param inflater An inflater object.
	 * @return The inflated binding.
	 */
	@NonNull
	public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater)
	{
		DataBinderMapperImpl mapper = d_2.a;
		return inflate(inflater, null);
	}

	@Deprecated
	@NonNull
	public static ActivityBrandingBinding inflate(@NonNull LayoutInflater layoutInflater,
        @Nullable Object component)
	{
		// The view is inflated with no parent and is never attached.
		return ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_branding, null, false, component);
	}

	@Deprecated
	@NonNull
	public static ActivityBrandingBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
	{
		return ViewDataBinding.inflateInternal(inflater, R.layout.activity_branding, root, attachToRoot, component);
	}

	/**
	 * Binds an existing view and obtains the binding, without a binding component.
	 *
	 * @param view The view that represents the binding.
	 * @return The bound binding.
	 */
	public static ActivityBrandingBinding bind(@NonNull View view)
	{
		DataBinderMapperImpl mapper = d_2.a;
		return bind(view, null);
	}

	@Deprecated
	public static ActivityBrandingBinding bind(@NonNull View view, @Nullable Object component)
	{
		// The cast assumes the view was inflated from activity_branding.
		return (ActivityBrandingBinding)ViewDataBinding.bind(component, view, R.layout.activity_branding);
	}
}
