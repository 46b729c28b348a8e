/*
 * Shows the shopping cart screen: it binds the product list, item count, subtotal and total to the
 * shop's cart, and lets the user open a disclaimer link or start checkout. The cart and price
 * formatter come from the shop in onAttach, so they must exist before onCreateView builds views
 * from them. Row removals arrive as CartUpdatedMessage events posted by the row holders, and
 * checkout results as load-checkout messages, both through the default EventBus between onStart
 * and onStop.
 */
package app.cart.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.adapter.RetailProductAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentShoppingCartBinding;
import com.fentazo.auctions.retail.shop.cart.CartUpdatedMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutFailedMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutSuccessfulMessage;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.Checks;
import com.fentazo.auctions.util.CurrencyUtils;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.ShareUtils;
import com.google.android.gms.internal.measurement.u4_2;

import de.greenrobot.event.EventBus;

import java.util.List;

import pricing.PriceFormatter;
import app.shop.Shop;

public class CartFragment extends BaseFragment implements View.OnClickListener {
    public Button proceedButton;
    public PriceFormatter priceFormatter;
    public ProgressBar loader;
    public ConstraintLayout disclaimerContainer;
    public TextView disclaimerLink;
    /**
     * The same object the row holders reach; the List in its e field backs the adapter, the item
     * count and the proceed button's enabled state.
     */
    public u4_2 cart;
    public RetailProductAdapter cartAdapter;
    public TextView totalLabel;
    public TextView itemCountLabel;
    public TextView subtotalLabel;
    public RecyclerView cartList;

    @Override
    public final String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Shop shop = getBaseApplication().getShop();
        // Each field is filled only when still null, so a cart or formatter set before attach is
        // kept.
        if (this.cart == null) {
            this.cart = shop.cart;
        }
        if (this.priceFormatter == null) {
            // Guards against a shop whose price formatter is not set yet, which updatePrices and
            // the adapter both need.
            Checks.checkNonNull(shop.priceFormatter, "Must be called after shop initialization");
            this.priceFormatter = shop.priceFormatter;
        }
    }

    public final void updateItemCount() {
        this.itemCountLabel.setText(getString(R.string.number_items, new Object[]{Integer.valueOf(((List) this.cart.e).size())}));
    }

    public final void updatePrices() {
        // Subtotal and total are both the string of cart.q() formatted in the formatter's
        // currency, so the two labels always show the same value.
        String formatPriceString = CurrencyUtils.formatPriceString(this.cart.q().toString(), this.priceFormatter.currency);
        this.priceFormatter.getClass();
        this.subtotalLabel.setText(formatPriceString);
        this.totalLabel.setText(CurrencyUtils.formatPriceString(this.cart.q().toString(), this.priceFormatter.currency));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentShoppingCartBinding bind = (FragmentShoppingCartBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_cart, container, false, null);
        getSupportActionBar().setTitle(R.string.shopping_cart);
        this.disclaimerContainer = bind.containerDisclaimer;
        this.disclaimerLink = bind.disclaimerLink;
        String retailCartHeaderUrl = DefaultBuildRules.getInstance().getRetailCartHeaderUrl();
        String retailCartHeaderUrlTitle = DefaultBuildRules.getInstance().getRetailCartHeaderUrlTitle();
        // The disclaimer is shown only when both the URL and the title are non-empty.
        if (TextUtils.isEmpty(retailCartHeaderUrl) || TextUtils.isEmpty(retailCartHeaderUrlTitle)) {
            this.disclaimerContainer.setVisibility(View.GONE);
        } else {
            this.disclaimerContainer.setVisibility(View.VISIBLE);
            this.disclaimerLink.setText(getString(R.string.cart_disclaimer_link_stencil, new Object[]{retailCartHeaderUrlTitle}));
            this.disclaimerLink.setOnClickListener(this);
        }
        // Each label is assigned before the update call that writes to it, because updateItemCount
        // and updatePrices read these fields directly.
        this.itemCountLabel = bind.retailShoppingCartHeader;
        updateItemCount();
        this.cartList = bind.retailCartList;
        this.cartAdapter = new RetailProductAdapter(this.priceFormatter, (List) this.cart.e, new androidx.camera.camera2.internal.compat.workaround.b_2(13, this), 2);
        this.cartList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.cartList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        this.cartList.setNestedScrollingEnabled(false);
        this.cartList.setAdapter(this.cartAdapter);
        this.subtotalLabel = bind.subtotalValue;
        this.totalLabel = bind.totalValue;
        this.proceedButton = bind.buttonProceed;
        this.proceedButton.setOnClickListener(this);
        updatePrices();
        // Checkout can only start with at least one product; an empty cart leaves the button
        // disabled.
        this.proceedButton.setEnabled(!((List) this.cart.e).isEmpty());
        this.loader = bind.loader;
        return bind.getRoot();
    }

    @Override
    public final void onClick(View v) {
        if (v == this.proceedButton) {
            // The loader shows and the button stays disabled until a LoadCheckoutFailedMessage or
            // LoadCheckoutSuccessfulMessage arrives, so repeated taps cannot start a second
            // checkout load meanwhile.
            this.loader.setVisibility(View.VISIBLE);
            this.proceedButton.setEnabled(false);
            getBaseApplication().getShop().loadCheckoutUrl();
        } else if (v == this.disclaimerLink) {
            // The URL is read again at click time; the link only has this listener when the URL
            // and title were non-empty in onCreateView.
            String retailCartHeaderUrl = DefaultBuildRules.getInstance().getRetailCartHeaderUrl();
            ShareUtils.openInExternalBrowser(getActivity(), retailCartHeaderUrl);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started
        // fragment, while its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CartUpdatedMessage event) {
        int action = event.action;
        // Action 2 removes a product from the list, action 4 only refreshes the prices.
        if (2 == action) {
            // event.position is the row's index before removal; e.g. removing the second of three
            // products notifies position 1, the label then counts 2 and the button stays enabled,
            // while removing the last product disables it.
            this.cartAdapter.notifyItemRemoved(event.position);
            updateItemCount();
            updatePrices();
            this.proceedButton.setEnabled(!((List) this.cart.e).isEmpty());
        } else if (4 == action) {
            updatePrices();
        }
    }

    public void onEventMainThread(LoadCheckoutFailedMessage event) {
        // Failure and success end the wait the same way: hide the loader and let the user try
        // again.
        this.loader.setVisibility(View.GONE);
        this.proceedButton.setEnabled(true);
    }

    public void onEventMainThread(LoadCheckoutSuccessfulMessage message) {
        this.loader.setVisibility(View.GONE);
        this.proceedButton.setEnabled(true);
    }
}
