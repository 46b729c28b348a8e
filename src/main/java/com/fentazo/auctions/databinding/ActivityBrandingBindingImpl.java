/*
 * Generated data binding for the branding screen that copies three BrandingViewModel fields into
 * views: reloadVisible sets the reload button's visibility, loading sets the progress bar's
 * visibility, and message sets the text. Each change notification sets a bit in mDirtyFlags, and
 * executeBindings reads and clears those bits to decide which views to refresh. Bit 1 means a new
 * view model, bits 4, 8 and 16 mean the loading, message and reloadVisible fields changed, and bit
 * 32 comes from invalidateAll. The reload click listener updates the view model and requests the
 * payment processor type.
 */
package com.fentazo.auctions.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.q1_2;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.ui.BrandingActivity;
import com.fentazo.auctions.ui.BrandingActivity.BrandingViewModel;
import com.fentazo.auctions.ui.widget.BrandedProgressBar;
import com.fentazo.auctions.util.BaseApplication;

public class ActivityBrandingBindingImpl extends ActivityBrandingBinding
{
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	private final RelativeLayout rootLayout;
	/**
	 * Reused across bindings; only its target view model changes.
	 */
	private ActivityBrandingBindingImpl.OnClickListenerImpl onReloadClickListener;
	private long mDirtyFlags;

	public ActivityBrandingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
		// mapBindings fills four slots: 0 the root layout, 1 the progress bar, 2 the text view, 3
		// the reload button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private ActivityBrandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
		super(bindingComponent, root, 1, (Button)bindings[3], (BrandedProgressBar)bindings[1], (TextView)bindings[2]);
		// All bits are set until invalidateAll replaces them with 32, which alone matches every
		// mask in executeBindings.
		this.mDirtyFlags = -1L;
		this.btnReload.setTag(null);
		this.rootLayout = (RelativeLayout)bindings[0];
		this.rootLayout.setTag(null);
		this.progressBar.setTag(null);
		this.textView.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings()
    {
		synchronized(this)
        {
			// Any set bit means executeBindings still has work.
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll()
    {
		synchronized(this)
        {
			this.mDirtyFlags = 32L;
		}

		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
		switch(localFieldId)
        {
			case 0:
				// Local field 0 is the view model that setBrandingViewModel registers.
				return this.onChangeBrandingViewModel((BrandingViewModel) object, fieldId);
			default:
				return false;
		}
	}

	private boolean onChangeBrandingViewModel(BrandingViewModel brandingViewModel, int fieldId)
    {
		// Field 0 sets bit 1; fields 16, 13 and 6 are loading, message and reloadVisible, the same
		// ids onClick notifies after changing them.
		if(fieldId == 0)
        {
			synchronized(this)
            {
				this.mDirtyFlags |= 1L;
			}

			return true;
		}
		else if(fieldId == 16)
        {
			synchronized(this)
            {
				this.mDirtyFlags |= 4L;
			}

			return true;
		}
		else if(fieldId == 13)
        {
			synchronized(this)
            {
				this.mDirtyFlags |= 8L;
			}

			return true;
		}
		else if(fieldId == 6)
        {
			synchronized(this)
            {
				this.mDirtyFlags |= 16L;
			}

			return true;
        }
		else
        {
			return false;
		}
	}

	@Override
	public void executeBindings()
    {
		long dirtyFlags;
		synchronized(this)
        {
			// Read and cleared under the lock, so a change during binding sets fresh bits for the
			// next pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		BrandingViewModel mBrandingViewModel = this.mBrandingViewModel;
		boolean reloadVisible = false;
		String message = null;
		int reloadVisibilityValue = 0;
		boolean loading = false;
		int loadingVisibility = 0;
		ActivityBrandingBindingImpl.OnClickListenerImpl reloadClickListenerImpl = null;

		if((61L & dirtyFlags) != 0L)
        {
			// 49 = 32|16|1: rebind the button's visibility when everything, reloadVisible or the
			// view model changed.
			if((dirtyFlags & 49L) != 0L)
            {
				if(mBrandingViewModel != null)
                {
					reloadVisible = mBrandingViewModel.reloadVisible;
				}

				if((dirtyFlags & 49L) != 0L)
                {
					if(reloadVisible)
                    {
						dirtyFlags |= 512L;
					}
					else
                    {
						dirtyFlags |= 256L;
					}
				}

				// 0 is View.VISIBLE and 8 is View.GONE; with no view model, reloadVisible stays
				// false, so the button is hidden.
				reloadVisibilityValue = reloadVisible ? 0 : 8;
			}

			// 33 = 32|1: the listener changes only with the view model; with a null model it stays
			// null and the button loses its click handler.
			if((dirtyFlags & 33L) != 0L && mBrandingViewModel != null)
            {
				if(this.onReloadClickListener == null)
                {
					this.onReloadClickListener = new ActivityBrandingBindingImpl.OnClickListenerImpl();
				}

				reloadClickListenerImpl = this.onReloadClickListener.setValue(mBrandingViewModel);
			}

			// 37 = 32|4|1, for the progress bar; for example, loading true after invalidateAll
			// gives VISIBLE.
			if((dirtyFlags & 37L) != 0L)
            {
				if(mBrandingViewModel != null)
                {
					loading = mBrandingViewModel.loading;
				}

				if((dirtyFlags & 37L) != 0L)
                {
					if(loading)
                    {
						dirtyFlags |= 128L;
					}
					else
                    {
						dirtyFlags |= 64L;
					}
				}

				loadingVisibility = loading ? 0 : 8;
			}

			// 41 = 32|8|1; with no view model, the text is set to null.
			if((dirtyFlags & 41L) != 0L && mBrandingViewModel != null)
            {
				message = mBrandingViewModel.message;
			}
		}

		if((33L & dirtyFlags) != 0L)
        {
			this.btnReload.setOnClickListener(reloadClickListenerImpl);
		}

		if((49L & dirtyFlags) != 0L)
        {
			this.btnReload.setVisibility(reloadVisibilityValue);
		}

		if((37L & dirtyFlags) != 0L)
        {
			this.progressBar.setVisibility(loadingVisibility);
		}

		if((41L & dirtyFlags) != 0L)
        {
			TextViewBindingAdapter.setText(this.textView, message);
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)
    {
		boolean variableSet = true;
		// Variable ids 8 and 5 are the only ones accepted; any other returns false so the caller
		// knows it was not applied.
		if(8 == variableId)
        {
			this.setConfigurationManager((ConfigurationManager) variable);
		}
		else if(5 == variableId)
        {
			this.setBrandingViewModel((BrandingViewModel) variable);
		}
		else
        {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	public void setBrandingViewModel(@Nullable BrandingViewModel brandingViewModel)
    {
		// Starts observing the new model under local field id 0, so its property changes reach
		// onFieldChange.
		this.updateRegistration(0, brandingViewModel);
		this.mBrandingViewModel = brandingViewModel;
		synchronized(this)
        {
			this.mDirtyFlags |= 1L;
		}

		this.notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public void setConfigurationManager(@Nullable ConfigurationManager configurationManager)
    {
		// Only stored: no dirty bit is set and no view reads it.
		this.mConfigurationManager = configurationManager;
	}

	static
    {
		// No included layouts and no extra view ids, so only the four mapped views exist.
		sIncludes = null;
		sViewsWithIds = null;
	}

	public static class OnClickListenerImpl implements View.OnClickListener
    {
		private BrandingViewModel value;

		public OnClickListenerImpl setValue(BrandingViewModel value)
        {
			this.value = value;
			// Returning null for a null model keeps onClick from being attached with no target.
			return value == null ? null : this;
		}

		@Override
		public void onClick(View arg0)
        {
			BrandingViewModel vm = this.value;
			// Each field change is followed by its notification, which sets the matching dirty
			// bit: the button hides and the progress bar shows.
			vm.reloadVisible = false;
			vm.notifyPropertyChanged(6);
			vm.loading = true;
			vm.notifyPropertyChanged(16);
			vm.message = vm.message;
			vm.notifyPropertyChanged(13);
			BrandingActivity ba = vm.activity;
			ba.splashScreen.setKeepOnScreenCondition(new q1_2(9));
			BaseApplication.getAppInstance().getUserController();
			// Uses the activity as the Context for reading the processor type and queuing its job.
			UserController.requestProcessorType(ba);
		}
	}
}
