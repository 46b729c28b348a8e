/*
 * Turns any Throwable into a user-facing title and message, chosen once in the constructor by the
 * throwable's type. The static helpers show that text as a crouton, a toast or a modal dialog.
 * Each helper builds a fresh wrapper from the context it is given, so the text is resolved from
 * that context's resources.
 */
package com.fentazo.auctions.svc.err;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.Utils;
import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

public class ClientErrorWrapper {

	private String mErrorTitle;
	private String mErrorMessage;

	public ClientErrorWrapper(Context context, Throwable t) {

		Resources r = context.getResources();

		// ServerException extends IOException, so it must be tested before the IOException branch
		// or every server error would get the generic I/O text. Its subclasses supply their own
		// strings through their resource ids.
		if (t instanceof ServerException) {
			ServerException se = (ServerException) t;

			mErrorTitle = se.getUserErrorTitle(r);
			mErrorMessage = se.getUserErrorMessage(r);

		} else if (t instanceof SSLHandshakeException) {

			// SSLHandshakeException is also an IOException and so must come before that branch.
			// The message depends on the global auto-time setting, which reads as 0 when unset: a
			// value of 1 picks exp_month_invalid, and any other value picks
			// enable_network_provided_time.
			mErrorTitle = r.getString(R.string.error_title_unknown);

			ContentResolver cr = context.getContentResolver();
			int isAutoTimeEnabled = Settings.Global.getInt(cr, Settings.Global.AUTO_TIME, 0);
			if (isAutoTimeEnabled == 1) {
				mErrorMessage = r.getString(R.string.exp_month_invalid);
			} else {
				mErrorMessage = r.getString(R.string.enable_network_provided_time);
			}

		} else if (t instanceof IOException) {

			mErrorTitle = r.getString(R.string.error_title_serverIOException);
			mErrorMessage = r.getString(R.string.error_serverIOException);

		} else if (t instanceof JsonParseException) {

			mErrorTitle = r.getString(R.string.error_title_unknown);
			mErrorMessage = r.getString(R.string.error_unknown);

		} else if (t instanceof UserAuthError) {
			mErrorTitle = r.getString(R.string.error_title_unknown);
			mErrorMessage = r.getString(R.string.error_exception_userauth);

		} else if (!TextUtils.isEmpty(t.getMessage())) {

			//catch all for any other exception that carries its own message
			mErrorTitle = r.getString(R.string.error_title_unknown);
			mErrorMessage = t.getMessage();

		} else {

			mErrorTitle = r.getString(R.string.error_title_unknown);
			mErrorMessage = r.getString(R.string.error_unknown);
		}

	}

	public String getUserErrorMessage() {
		return mErrorMessage;
	}

	public String getUserErrorTitle() {
		return mErrorTitle;
	}

	/**
	 * Shows only the message; the title is dropped.
	 */
	public static void showErrorCrouton(Activity from, Throwable t) {
		CroutonWrapper.showAlert(from, new ClientErrorWrapper(from, t).getUserErrorMessage());
	}

	public static Dialog showErrorDialog(Context context, Throwable t) {
		// The empty override makes the wrapper's own title be used, and the OK button gets no
		// listener.
		return showErrorDialog(context, t, "", null);
	}

	public static void showErrorToast(Context context, Throwable t) {
		ClientErrorWrapper errorWrapper = new ClientErrorWrapper(context, t);
		Toast.makeText(context, Utils.getStringFromHtml(errorWrapper.getUserErrorMessage()), Toast.LENGTH_SHORT).show();
	}

	public static Dialog showErrorDialog(Context context, String title, Throwable t) {
		return showErrorDialog(context, t, title, null);
	}

	public static Dialog showErrorDialog(Context context, Throwable t, String titleOverride,
										 DialogInterface.OnClickListener clickListener) {
		ClientErrorWrapper wrapper = new ClientErrorWrapper(context, t);

		AlertDialog.Builder b = new AlertDialog.Builder(context)
				.setTitle(Utils.getStringFromHtml(TextUtils.isEmpty(titleOverride) ? wrapper.getUserErrorTitle() : titleOverride))
				.setMessage(Utils.getStringFromHtml(wrapper.getUserErrorMessage())).setNeutralButton(R.string.btnOK, clickListener);

		// The back key cannot dismiss the dialog, so the OK button closes it. The shown dialog is
		// returned so the caller can dismiss it.
		b.setCancelable(false);

		final Dialog d = b.create();
		d.show();

		return d;
	}

}
