package app.productdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.shop.Shop;

import cartdialog.DialogCart;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.entities.RetailProductDetails;
import com.fentazo.auctions.retail.shop.load_product_details.LoadRetailProductDetailsSuccessfulMessage;
import com.fentazo.auctions.util.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * A product's details, loaded by the id in the "key_retail_item_id" argument; Add to cart puts it in
 * the cart and shows the cart dialog.
 */
public class ProductDetailFragment extends BaseFragment implements View.OnClickListener {

    public Shop shop;
    public RetailProductDetails details;
    private TextView title;
    private TextView price;
    private TextView description;
    private Button addToCart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        title = view.findViewById(R.id.productTitle);
        price = view.findViewById(R.id.productPrice);
        description = view.findViewById(R.id.productDescription);
        addToCart = view.findViewById(R.id.buttonAddToCart);
        addToCart.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSupportActionBar().setTitle(R.string.item_details);
        shop = getBaseApplication().getShop();
        EventBus.getDefault().register(this);
        shop.loadProductDetails(getArguments().getString("key_retail_item_id"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoadRetailProductDetailsSuccessfulMessage message) {
        details = message.details;
        title.setText(details.getTitle());
        price.setText(shop.priceFormatter.format(details.getPrice()));
        description.setText(details.getDescription());
        addToCart.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        shop.addToCart(details);
        new DialogCart().show(getParentFragmentManager(), null);
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
