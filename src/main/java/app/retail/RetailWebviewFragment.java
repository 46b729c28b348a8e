/*
 * Fragment that shows a checkout page in a WebView, loading the URL passed in its arguments under
 * "key_url". onCreateView inflates the view through data binding and wires the progress chrome
 * client and the checkout client. onViewCreated then sets the title and starts the load, so both
 * clients are in place before any page event. onAttach captures the shop cart, which the checkout
 * client clears.
 */
package app.retail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.ProgressChromeClient;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentRetailWebviewBinding;
import com.fentazo.auctions.util.BaseFragment;
import com.google.android.gms.internal.measurement.u4_2;

public class RetailWebviewFragment extends BaseFragment {
    public static final int defaultCode = 0;
    public ProgressBar progressBar;
    public u4_2 shop;
    public WebView webView;
    /**
     * Created with the fragment itself, so it can reach the cart stored in shop when a page
     * finishes checkout.
     */
    public final CheckoutWebViewClient webViewClient = new CheckoutWebViewClient(this);

    public final ProgressChromeClient chromeClient = new ProgressChromeClient(1, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Fetched only on the first attach, so a fragment that is attached again keeps the same
        // cart object.
        if (this.shop == null) {
            this.shop = getBaseApplication().getShop().cart;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentRetailWebviewBinding fragmentRetailWebviewBinding = (FragmentRetailWebviewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_retail_webview, viewGroup, false, null);
        // This title is replaced by the checkout title in onViewCreated, which runs after this
        // method returns.
        getSupportActionBar().setTitle(R.string.item_details);
        WebView webView = fragmentRetailWebviewBinding.webView;
        this.webView = webView;
        // JavaScript is turned on for the loaded pages; pinch zoom works while the on-screen zoom
        // buttons stay hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        ProgressBar progressBar = fragmentRetailWebviewBinding.loader;
        this.progressBar = progressBar;
        // A maximum of 100 matches the 0 to 100 scale on which WebView reports page load progress.
        progressBar.setMax(100);
        return fragmentRetailWebviewBinding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getSupportActionBar().setTitle(R.string.checkout);
        // getArguments() is dereferenced directly, so arguments holding "key_url" must be set
        // before the view is created.
        this.webView.loadUrl(getArguments().getString("key_url"));
    }

    @Override
    public final String getAnalyticsScreenName() {
        return null;
    }
}
