package com.fentazo.auctions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;

/** Binding of view_signin_v2, the email and password sign-in form. */
public abstract class ViewSigninV2Binding extends ViewDataBinding
{
	@NonNull
	public final TextView btnForgotPassword;
	@NonNull
	public final Button btnLogin;
	@NonNull
	public final AppCompatEditText txtEmail;
	@NonNull
	public final AppCompatEditText txtPassword;
	@Bindable
	protected ColorManager mColorManager;

	public ViewSigninV2Binding(Object bindingComponent, View root, int localFieldCount,
		TextView btnForgotPassword, Button btnLogin, AppCompatEditText txtEmail, AppCompatEditText txtPassword)
	{
		super(bindingComponent, root, localFieldCount);
		this.btnForgotPassword = btnForgotPassword;
		this.btnLogin = btnLogin;
		this.txtEmail = txtEmail;
		this.txtPassword = txtPassword;
	}

	public abstract void setColorManager(@Nullable ColorManager colorManager);

	@NonNull
	public static ViewSigninV2Binding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root, boolean attachToRoot)
	{
		return ViewDataBinding.inflateInternal(inflater, R.layout.view_signin_v2, root, attachToRoot, null);
	}
}
