package androidx.databinding;

import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ActivityBrandingBindingImpl;
import com.fentazo.auctions.databinding.ViewSigninV2BindingImpl;
import com.fentazo.auctions.databinding.FragmentShoppingCartBindingImpl;
import com.fentazo.auctions.databinding.ListItemCartProductBindingImpl;
import com.fentazo.auctions.databinding.DialogEmptyCartBindingImpl;
import com.fentazo.auctions.databinding.FragmentRetailWebviewBindingImpl;
import com.fentazo.auctions.databinding.FragmentRetailProductsBindingImpl;
import com.fentazo.auctions.databinding.ListItemRetailProductBindingImpl;
import com.fentazo.auctions.databinding.FragmentSellprocessIntroBindingImpl;
import com.fentazo.auctions.databinding.FragmentSellprocessDetailsBindingImpl;
import com.fentazo.auctions.databinding.FragmentSellprocessImagesGenericBindingImpl;
import com.fentazo.auctions.databinding.FragmentImageChooserBottomSheetDialogBindingImpl;
import com.fentazo.auctions.databinding.FragmentGlobalRegistrationBindingImpl;
import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBindingImpl;
import com.fentazo.auctions.databinding.ViewTimeLeftBindingImpl;
import com.fentazo.auctions.databinding.FragmentCommentsBindingImpl;
import com.fentazo.auctions.databinding.RowLotItemHeaderBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's data binding mapper, which DataBindingUtil loads: it makes the binding of each of the
 * app's binding layouts from the layout's root view, tagged "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("layout/activity_branding_0", R.layout.activity_branding);
        LAYOUTS.put("layout/view_signin_v2_0", R.layout.view_signin_v2);
        LAYOUTS.put("layout/fragment_shopping_cart_0", R.layout.fragment_shopping_cart);
        LAYOUTS.put("layout/list_item_cart_product_0", R.layout.list_item_cart_product);
        LAYOUTS.put("layout/dialog_empty_cart_0", R.layout.dialog_empty_cart);
        LAYOUTS.put("layout/fragment_retail_webview_0", R.layout.fragment_retail_webview);
        LAYOUTS.put("layout/fragment_retail_products_0", R.layout.fragment_retail_products);
        LAYOUTS.put("layout/list_item_retail_product_0", R.layout.list_item_retail_product);
        LAYOUTS.put("layout/fragment_sellprocess_intro_0", R.layout.fragment_sellprocess_intro);
        LAYOUTS.put("layout/fragment_sellprocess_details_0", R.layout.fragment_sellprocess_details);
        LAYOUTS.put("layout/fragment_sellprocess_images_generic_0", R.layout.fragment_sellprocess_images_generic);
        LAYOUTS.put("layout/fragment_image_chooser_bottom_sheet_dialog_0", R.layout.fragment_image_chooser_bottom_sheet_dialog);
        LAYOUTS.put("layout/fragment_global_registration_0", R.layout.fragment_global_registration);
        LAYOUTS.put("layout/fragment_registration_first_step_0", R.layout.fragment_registration_first_step);
        LAYOUTS.put("layout/view_time_left_0", R.layout.view_time_left);
        LAYOUTS.put("layout/fragment_comments_0", R.layout.fragment_comments);
        LAYOUTS.put("layout/row_lot_item_header_0", R.layout.row_lot_item_header);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.activity_branding && "layout/activity_branding_0".equals(tag)) {
            return new ActivityBrandingBindingImpl(component, view);
        }
        if (layoutId == R.layout.view_signin_v2 && "layout/view_signin_v2_0".equals(tag)) {
            return new ViewSigninV2BindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_shopping_cart && "layout/fragment_shopping_cart_0".equals(tag)) {
            return new FragmentShoppingCartBindingImpl(component, view);
        }
        if (layoutId == R.layout.list_item_cart_product && "layout/list_item_cart_product_0".equals(tag)) {
            return new ListItemCartProductBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_empty_cart && "layout/dialog_empty_cart_0".equals(tag)) {
            return new DialogEmptyCartBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_retail_webview && "layout/fragment_retail_webview_0".equals(tag)) {
            return new FragmentRetailWebviewBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_retail_products && "layout/fragment_retail_products_0".equals(tag)) {
            return new FragmentRetailProductsBindingImpl(component, view);
        }
        if (layoutId == R.layout.list_item_retail_product && "layout/list_item_retail_product_0".equals(tag)) {
            return new ListItemRetailProductBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_sellprocess_intro && "layout/fragment_sellprocess_intro_0".equals(tag)) {
            return new FragmentSellprocessIntroBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_sellprocess_details && "layout/fragment_sellprocess_details_0".equals(tag)) {
            return new FragmentSellprocessDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_sellprocess_images_generic && "layout/fragment_sellprocess_images_generic_0".equals(tag)) {
            return new FragmentSellprocessImagesGenericBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_image_chooser_bottom_sheet_dialog && "layout/fragment_image_chooser_bottom_sheet_dialog_0".equals(tag)) {
            return new FragmentImageChooserBottomSheetDialogBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_global_registration && "layout/fragment_global_registration_0".equals(tag)) {
            return new FragmentGlobalRegistrationBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_registration_first_step && "layout/fragment_registration_first_step_0".equals(tag)) {
            return new FragmentRegistrationFirstStepBindingImpl(component, view);
        }
        if (layoutId == R.layout.view_time_left && "layout/view_time_left_0".equals(tag)) {
            return new ViewTimeLeftBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_comments && "layout/fragment_comments_0".equals(tag)) {
            return new FragmentCommentsBindingImpl(component, view);
        }
        if (layoutId == R.layout.row_lot_item_header && "layout/row_lot_item_header_0".equals(tag)) {
            return new RowLotItemHeaderBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUTS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
