/*
 * Web view client for the checkout page that logs every page start. When a URL that starts loading
 * ends with "thank_you", it clears the shop's cart list and posts a CartUpdatedMessage on the
 * default event bus.
 */
package app.retail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentazo.auctions.retail.shop.cart.CartUpdatedMessage;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class CheckoutWebViewClient extends WebViewClient {
    public final RetailWebviewFragment fragment;

    public CheckoutWebViewClient(RetailWebviewFragment retailWebviewFragment) {
        this.fragment = retailWebviewFragment;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        LogUtil.LOGD("c", "Loading url: " + url);
        RetailWebviewFragment retailWebviewFragment = this.fragment;
        // the checkout finished, so the cart is emptied
        if (url.endsWith("thank_you")) {
            ((List) retailWebviewFragment.shop.e).clear();
            EventBus.getDefault().post(new CartUpdatedMessage(3));
        }
    }
}
