package com.fentazo.auctions;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Utils;

/**
 * The terms and conditions link of the registration form: shows the terms page (the brand's own,
 * or the server's as Auth0Login names it) in the form's place; back returns to the form.
 */
public final class TermsSpan extends ClickableSpan {
    public final RegistrationFragment fragment;

    public TermsSpan(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String url = DefaultBuildRules.getInstance().customTermsAndConditionsUrl();
        if (url == null) {
            url = Utils.getServerUrl() + (AuthController.getInstance().isAutomatedStaticPages()
                    ? fragment.getString(R.string.app_terms_automation, AuthController.getInstance().getBrandName())
                    : fragment.getString(R.string.app_terms));
        }
        Bundle args = new Bundle();
        args.putString("key_url", url);
        WebViewFragment page = new WebViewFragment();
        page.setArguments(args);
        fragment.replaceFragment(page, true);
    }
}
