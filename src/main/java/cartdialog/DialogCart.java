package cartdialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.shop.Shop;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.ui.dialogs.GoToCartMessage;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

/** The cart's summary (items and total), with a way on to the cart screen. */
public class DialogCart extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Shop shop = ((BaseApplication) requireActivity().getApplication()).getShop();
        String summary = getString(R.string.retail_cart_summary, ((List) shop.cart.e).size(),
                shop.priceFormatter.format(shop.cart.q().toPlainString()));
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.my_cart)
                .setMessage(summary)
                .setPositiveButton(R.string.retail_go_to_cart, (dialog, which) -> {
                    dialog.dismiss();
                    EventBus.getDefault().post(new GoToCartMessage());
                })
                .setNegativeButton(R.string.btnClose, null)
                .create();
    }
}
