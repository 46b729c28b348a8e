/*
 * Sends a dialog button click to one of several screens, selected by the kind code given at
 * construction. The kind also fixes the type that target must have, because each case casts it.
 * Kinds 0, 2 and 7 start a login, kinds 3 to 5 dismiss the dialog and post a cart or browse
 * message on the default EventBus, kind 1 pops the back stack, and kinds 8 and 9 finish an
 * activity. Kind 6 and any unlisted kind pass the click to a static handler on the target's class.
 */
package com.fentazo.auctions;

import android.content.DialogInterface;
import android.content.Intent;

import cart.GoToCartDialog;
import purchase.ViewCartDialog;

import com.fentazo.auctions.retail.ui.dialogs.DialogEmptyCart;
import com.fentazo.auctions.retail.ui.dialogs.GoToCartMessage;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.stripe.android.stripecardscan.scanui.ScanActivity;

import de.greenrobot.event.EventBus;

public final class DialogClickHandler
  implements DialogInterface.OnClickListener {
  /**
   * 0 to 9 pick a specific case, and any other value treats target as a ScanActivity.
   */
  public final int kind;
  public final Object target;

  public DialogClickHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(final DialogInterface dialog, int which) {
    switch (this.kind) {
      case 0: {
        final androidx.activity.result.i_2 _this = (androidx.activity.result.i_2) this.target;

        // With Auth0 login turned on and the user not registered, the lock login intent starts; in
        // every other case the built-in AuthActivity opens with return-to-caller set.
        if (DefaultBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered())
        {
          ((LoginPromptFragment) _this.d).startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock()
              .newIntent(((LoginPromptFragment) _this.d).getActivity()));
        } else
        {
          final Intent intent = new Intent(((LoginPromptFragment) _this.d).getActivity(), AuthActivity.class);
          intent.putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true);
          ((LoginPromptFragment) _this.d).startActivity(intent);
        }
        break;
      }
      case 1: {
        final CartNavigationFragment _this = (CartNavigationFragment) this.target;

        // Pops the parent fragment manager's back stack, leaving this cart navigation fragment.
        _this.getParentFragmentManager().popBackStack();
        break;
      }
      case 2: {
        final LotItemReviewFragmentPremiumImpl _this = (LotItemReviewFragmentPremiumImpl) this.target;

        if (DefaultBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered())
        {
          _this.startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock()
              .newIntent(_this.getActivity()));
        } else
        {
          // Here the AuthActivity intent goes through authIntentListener with request code 123
          // instead of startActivity, so the click does nothing when no listener is set.
          if (_this.authIntentListener != null)
          {
            final Intent intent = new Intent(_this.getActivity(), AuthActivity.class);
            intent.putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true);
            _this.authIntentListener.onAuthIntentCall(intent, 123);
          }
        }
        break;
      }
      case 3: {
        final GoToCartDialog _this = (GoToCartDialog) this.target;

        // The dialog is dismissed first, and subscribers to the posted message then handle the
        // move to the cart.
        dialog.dismiss();

        EventBus.getDefault().post(new GoToCartMessage());
        break;
      }
      case 4: {
        final DialogEmptyCart _this = (DialogEmptyCart) this.target;

        dialog.dismiss();

        EventBus.getDefault().post(new DialogEmptyCart.BrowseRetailMessage());
        break;
      }
      case 5: {
        final ViewCartDialog _this = (ViewCartDialog) this.target;

        dialog.dismiss();

        EventBus.getDefault().post(new GoToCartMessage());
        break;
      }
      case 6: {
        final CatalogBaseActivity _this = (CatalogBaseActivity) this.target;
        CatalogBaseActivity.onDialogButtonClick(_this, dialog, which);
        break;
      }
      case 7: {
        final ItemReviewSinglePaneActivity _this = (ItemReviewSinglePaneActivity) this.target;

        if (DefaultBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered())
        {
          _this.startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock()
              .newIntent(_this));
        } else
        {
          final Intent intent = new Intent(_this, AuthActivity.class);
          intent.putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true);
          // The sign-in intent is launched through the activity's result launcher rather than
          // started directly.
          _this.signInLauncher.launch(intent);
        }
        break;
      }
      case 8: {
        final SellProcessActivity _this = (SellProcessActivity) this.target;
        // The dialog is dismissed only while the activity is not already finishing, and finish is
        // called in either case.
        if (!_this.isFinishing()) {
          dialog.dismiss();
        }

        _this.finish();
        break;
      }
      case 9: {
        final UserAuctionBidsActivity _this = (UserAuctionBidsActivity) this.target;

        _this.finish();
        break;
      }
      default: {
        ScanActivity.S((ScanActivity) this.target, dialog, which);
        break;
      }
    }
  }
}
