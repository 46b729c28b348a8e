package androidx.databinding;

import android.view.View;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ActivityBrandingBindingImpl;
import com.fentazo.auctions.databinding.ViewSigninV2BindingImpl;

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
