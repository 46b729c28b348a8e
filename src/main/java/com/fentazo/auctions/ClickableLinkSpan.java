/*
 * Text span whose click action and look depend on the int kind, with target holding the object the
 * action runs on. onClick casts target to the type each kind expects and then opens the terms
 * page, starts a phone call or queues a resend of the verification email; updateDrawState restyles
 * kind 1 and kind 2 links.
 */
package com.fentazo.auctions;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.job.user.ResendEmailJob;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.PhoneUtil;

public final class ClickableLinkSpan extends ClickableSpan {
    /**
     * Its type must match kind: 0 CountryEntryFragment, 1 PaymentFragment, 2
     * UnverifiedEmailNotice, any other value BidderRegistrationActivity; a mismatch throws
     * ClassCastException on click, and for kind 1 also when drawn.
     */
    public final Object target;
    public final int kind;

    public ClickableLinkSpan(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                CountryEntryFragment fragment = (CountryEntryFragment)target;
                Context context = fragment.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);

                intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
                intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                fragment.startActivity(intent);
                break;
            }
            case 1: {
                Fragment fragment = (PaymentFragment)target;

                // Marks on the registration screen that a call was started before dialing; from
                // any other host activity the call is placed without the mark.
                if ((fragment.getActivity() != null) && (fragment.getActivity() instanceof BidderRegistrationActivity)) {
                    ((BidderRegistrationActivity) fragment.getActivity()).phoneCallStarted = true;
                }
                PhoneUtil.callPhone(fragment.requireContext(), DefaultBuildRules.getInstance().getClientPhoneNumber(), fragment.getString(R.string.call));
                break;
            }
            case 2: {
                UnverifiedEmailNotice notice = (UnverifiedEmailNotice)target;
                SellProcessStepListener listener = notice.listener;

                // With no listener the click does nothing; otherwise a ResendEmailJob for the
                // notice's email is added to the application's job manager.
                if (listener != null) {
                    String email = notice.email;
                    ((AuthActivity) listener).getUserController();

                    ResendEmailJob job = new ResendEmailJob(email);
                    BaseApplication.getAppInstance().getJobManager().addJob(job);
                }
                break;
            }
            // Any kind other than 0, 1 or 2 opens the same terms page as kind 0, started from the
            // activity instead of from a fragment.
            default: {
                BidderRegistrationActivity activity = (BidderRegistrationActivity)target;
                Intent intent = new Intent(activity, WebViewActivity.class);

                intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
                intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
                activity.startActivity(intent);
                break;
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (kind) {
            case 1:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                PaymentFragment fragment = (PaymentFragment)target;
                Context context = fragment.requireContext();
                // super applies the default link style first, then the underline is removed and
                // the colour is replaced: grey_66 while the payment fragment is greyed out,
                // text_dark otherwise.
                int color = fragment.greyedOut ? R.color.grey_66 : R.color.text_dark;

                textPaint.setColor(ContextCompat.getColor(context, color));
                break;
            case 2:
                // Keeps the link colour but drops the underline, without calling super.
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(textPaint);
        }
    }
}
