package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;

/**
 * The sign-in's "verify your email" notice: the server's message and a link that sends the
 * verification email again (ClickableLinkSpan kind 2). email is what ResendEmailJob takes: the
 * access token the refused sign-in's error carries, which names the account to the server.
 */
public final class UnverifiedEmailNotice {
    public final SellProcessStepListener listener;
    public final String email;

    public UnverifiedEmailNotice(SellProcessStepListener listener, String email) {
        this.listener = listener;
        this.email = email;
    }

    public AlertDialog show(Context context, String message) {
        String link = context.getString(R.string.resend_verification_email);
        SpannableStringBuilder text = new SpannableStringBuilder(message).append("\n\n");
        int start = text.length();
        text.append(link).setSpan(new ClickableLinkSpan(2, this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(text).setNeutralButton(R.string.btnOK, null).show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }
}
