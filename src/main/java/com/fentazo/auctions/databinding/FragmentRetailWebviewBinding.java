package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of fragment_retail_webview: its views by id. */
public abstract class FragmentRetailWebviewBinding extends ViewDataBinding {
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    public final android.widget.ProgressBar loader;

    public FragmentRetailWebviewBinding(Object bindingComponent, View root, int localFieldCount, android.webkit.WebView webView, android.widget.ProgressBar loader) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.loader = loader;
    }
}
