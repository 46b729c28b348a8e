package androidx.preference;

import androidx.fragment.app.FragmentManager;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.PlaceBidActivity;

/**
 * Back stack listener of a screen, chosen by kind. Kind 1: the bid screen; after a fragment is
 * popped, the one shown again becomes its current fragment.
 */
public final class u_2 implements FragmentManager.OnBackStackChangedListener {
    public final int kind;
    public final Object target;

    public u_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBackStackChanged() {
        if (kind == 1) {
            PlaceBidActivity activity = (PlaceBidActivity) target;
            activity.currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        }
    }
}
