/*
 * Turns one activity-result callback into many: each instance pairs an integer dispatch id with an
 * owner object, and onActivityResult switches on that id to cast both the owner and the result
 * value to the types that id expects. Ids 0 to 4, 6 and 7 copy a chosen country from the returned
 * intent into an address or profile form. Id 5 applies a picked spending range, and id 12
 * refreshes a watched lot with the user's bid. The remaining ids forward the value to a screen's
 * or a payment library's own handler. Whoever creates an instance must pass the owner type
 * matching its id, since a mismatch fails with ClassCastException when the result arrives.
 */
package com.fentazo.auctions;

import android.content.Intent;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.SpendingRange;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.LiveSalesActivity;
import com.fentazo.auctions.ui.SelectSpendingLimitRangeActivity;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.ui.WatchedArtistLotsActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;
import com.stripe.android.payments.PaymentFlowResult;
import com.stripe.android.payments.StripeBrowserLauncherActivity;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;
import com.stripe.android.payments.paymentlauncher.PaymentLauncherViewModel;
import com.stripe.android.stripe3ds2.transaction.ChallengeResult;
import com.stripe.android.stripecardscan.scanui.ScanFragment;
import com.stripe.android.view.AddPaymentMethodActivityStarter;
import com.stripe.android.view.PaymentMethodsActivity;

/**
 * Routes an activity result to the owner selected by the dispatch id.
 */
public final class ActivityResultDispatcher implements ActivityResultCallback {

    /**
     * Selects the branch in onActivityResult. Ids 0 to 18 have their own cases, and every other
     * value falls to the default, which treats the owner as a PaymentMethodsActivity.
     */
    public final int dispatchId;

    /**
     * Owner that receives the result. Its runtime type must be the one the branch for dispatchId
     * casts to, for example an AddressFormFragment for id 0.
     */
    public final Object target;

    public ActivityResultDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object value) {
        // The value is untyped because the callback is raw. Ids 0 to 12 and 14 expect an
        // ActivityResult, 13 a Google Pay result, 15 a ChallengeResult, and 16 and 17 an
        // unvalidated PaymentFlowResult. Id 18 expects a Boolean, and the default an
        // AddPaymentMethodActivityStarter.Result.
        switch (dispatchId) {
            case 0: {
                AddressFormFragment fragment = (AddressFormFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                // -1 is Activity.RESULT_OK; any other code, such as a cancelled picker, leaves the
                // form's previous country in place.
                if (resultCode == -1) {
                    fragment.countryName = data.getStringExtra("key_country_name");
                    fragment.countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(fragment.countryName, fragment.countryCode);
                    // The state text is cleared after a country change, so the form does not keep
                    // a state typed for the previous country.
                    fragment.stateField.setText("");
                }
                return;
            }
            case 1: {
                BillingAddressFragment fragment = (BillingAddressFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    String countryName = data.getStringExtra("key_country_name");
                    String countryCode = data.getStringExtra("key_country_code");
                    // Unlike id 0, the name and code are only shown in the country view and are
                    // not stored on the fragment.
                    fragment.countryView.setCountry(countryName, countryCode);
                }
                return;
            }
            case 2: {
                ShippingAddressFragment fragment = (ShippingAddressFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    String countryName = data.getStringExtra("key_country_name");
                    String countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(countryName, countryCode);
                }
                return;
            }
            case 3: {
                EditProfileFragment fragment = (EditProfileFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                // Only this owner null-checks countryView, so an OK result that arrives while the
                // profile form has no country view is dropped.
                if (resultCode == -1 && fragment.countryView != null) {
                    String countryName = data.getStringExtra("key_country_name");
                    String countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(countryName, countryCode);
                }
                return;
            }
            case 4: {
                SignUpFragment fragment = (SignUpFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    fragment.countryName = data.getStringExtra("key_country_name");
                    fragment.countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(fragment.countryName, fragment.countryCode);
                    // onCountryChanged runs after the new name and code are stored on the
                    // fragment, so it sees the new values.
                    fragment.onCountryChanged();
                    // A locked state field keeps its text; otherwise it is cleared as for id 0.
                    // regionText is cleared whenever it exists.
                    if (!fragment.stateFieldLocked) {
                        fragment.stateField.setText("");
                    }
                    TextView regionText = fragment.regionText;
                    if (regionText != null) {
                        regionText.setText("");
                    }
                }
                return;
            }
            case 5: {
                AuctionRegistrationFragment fragment = (AuctionRegistrationFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                // The picked range is applied only when the build rules let customers set their
                // own spending limit; otherwise an OK result is ignored.
                if (resultCode == -1 && DefaultBuildRules.getInstance().shouldAllowSpendingLimitToBeSetByCustomer()) {
                    if (fragment.spendingLimitCheckBox.isChecked()) {
                        // The picked SpendingRange comes back as a parcelable under
                        // spending_limit_code and is shown, formatted as spannable text, in the
                        // limit label.
                        fragment.spendingRange = (SpendingRange) data.getParcelableExtra("spending_limit_code");
                        fragment.spendingLimitText.setText(
                                SelectSpendingLimitRangeActivity.formatRange(fragment.spendingRange, fragment.requireContext(), true),
                                TextView.BufferType.SPANNABLE);
                    }
                    // This runs whether or not the checkbox is ticked, clearing skip-authorization
                    // on whatever range the fragment holds at that point.
                    fragment.spendingRange.setSkipAuthorization(false);
                }
                return;
            }
            case 6: {
                AccountDetailsFragment fragment = (AccountDetailsFragment) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    String countryName = data.getStringExtra("key_country_name");
                    String countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(countryName, countryCode);
                }
                return;
            }
            case 7: {
                CardScanFragment2 fragment = (CardScanFragment2) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    String countryName = data.getStringExtra("key_country_name");
                    String countryCode = data.getStringExtra("key_country_code");
                    fragment.countryView.setCountry(countryName, countryCode);
                }
                return;
            }
            case 8:
                // Ids 8 to 11 pass the whole ActivityResult, without checking its code here, to
                // the static handler on the owner activity's class.
                HomeActivity.handleActivityResult((HomeActivity) this.target, (ActivityResult) value);
                return;
            case 9:
                ItemReviewSinglePaneActivity.handleActivityResult((ItemReviewSinglePaneActivity) this.target, (ActivityResult) value);
                return;
            case 10:
                LiveSalesActivity.handleActivityResult((LiveSalesActivity) this.target, (ActivityResult) value);
                return;
            case 11:
                SellProcessActivity.handleActivityResult((SellProcessActivity) this.target, (ActivityResult) value);
                return;
            case 12: {
                WatchedArtistLotsActivity activity = (WatchedArtistLotsActivity) this.target;
                ActivityResult result = (ActivityResult) value;
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1) {
                    // The lot returned by the review screen replaces selectedLot; if no lot comes
                    // back, the activity is left untouched.
                    AuctionLotSummaryEntry lot = (AuctionLotSummaryEntry) data.getParcelableExtra(LotItemReviewFragment.KEY_LOT);
                    if (lot != null) {
                        activity.selectedLot = lot;
                        // A negative selectedLotPosition means no list row is tied to the lot, so
                        // only selectedLot is updated and the list is not refreshed.
                        if (activity.selectedLotPosition > -1) {
                            UserController userController = BaseApplication.getAppInstance().getUserController();
                            // Bid lookup and the list refresh both wait until the user's
                            // registrations are loaded; while registrations is null, nothing
                            // beyond selectedLot changes.
                            if (userController.registrations != null) {
                                RegistrationEntry registration = userController.getRegistration(activity.selectedLot.getAuction().getId());
                                if (registration != null) {
                                    BidEntry[] bids = registration.getBids();
                                    // Every bid whose lot id equals the selected lot's id is
                                    // passed to setBidEntry, in array order.
                                    for (int i = 0; i < bids.length; i++) {
                                        BidEntry bid = bids[i];
                                        if (bid.getLotId().equals(activity.selectedLot.getId())) {
                                            activity.selectedLot.setBidEntry(bid);
                                        }
                                    }
                                }
                                LotQueryFragment lotQueryFragment = activity.fragmentHolder.lotQueryFragment;
                                if (lotQueryFragment != null) {
                                    // Refreshes the row at selectedLotPosition with the updated
                                    // lot, even when no registration was found for its auction.
                                    lotQueryFragment.updateItem(activity.selectedLotPosition, activity.selectedLot);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 13:
                // Ids 13 to 16 and 18 pass the value, cast to the type each expects, to a static
                // method on a payment library class, with the owner as the first argument.
                GooglePayPaymentMethodLauncher.a((GooglePayPaymentMethodLauncher.ResultCallback) this.target,
                        (GooglePayPaymentMethodLauncher.Result) value);
                return;
            case 14:
                StripeBrowserLauncherActivity.P((StripeBrowserLauncherActivity) this.target, (ActivityResult) value);
                return;
            case 15:
                Stripe3ds2TransactionActivity.Q((jb.c_2) this.target, (ChallengeResult) value);
                return;
            case 16:
                Stripe3ds2TransactionActivity.P((Stripe3ds2TransactionActivity) this.target, (PaymentFlowResult.Unvalidated) value);
                return;
            case 17:
                ((PaymentLauncherViewModel) this.target).onPaymentFlowResult$payments_core_release((PaymentFlowResult.Unvalidated) value);
                return;
            case 18:
                ScanFragment.g((ScanFragment) this.target, (Boolean) value);
                return;
            default:
                ((PaymentMethodsActivity) this.target).onAddPaymentMethodResult$payments_core_release((AddPaymentMethodActivityStarter.Result) value);
                return;
        }
    }
}
