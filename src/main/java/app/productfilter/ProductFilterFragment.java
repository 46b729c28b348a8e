package app.productfilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.shop.Shop;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.shop.product_filter.FiltersAppliedMessage;
import com.fentazo.auctions.util.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list's filter: the product types the shop has seen, or all; a pick sets the shop's
 * filter, announces it (FiltersAppliedMessage, sticky for the list to reload) and goes back.
 */
public class ProductFilterFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Shop shop = getBaseApplication().getShop();
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.retail_all_types));
        types.addAll(shop.productTypes);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener((parent, view, position, id) -> {
            shop.productType = position == 0 ? null : types.get(position);
            EventBus.getDefault().postSticky(new FiltersAppliedMessage());
            getParentFragmentManager().popBackStack();
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSupportActionBar().setTitle(R.string.retail_filters);
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
