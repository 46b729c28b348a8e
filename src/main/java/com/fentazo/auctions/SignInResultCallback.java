package com.fentazo.auctions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callbacks.IndexedCallback;

/** Hands the Azure AD sign-in page's answer to the sign-in screen's authentication context. */
public final class SignInResultCallback implements ActivityResultCallback<ActivityResult> {

    private final ContentFragment fragment;

    public SignInResultCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        fragment.authContext.b(result, new IndexedCallback(6, fragment));
    }
}
