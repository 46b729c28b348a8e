/*
 * Serves as one shared click listener for many screens: the type code given at construction picks
 * the action, and the target object is cast to the type that action needs. Codes 0 to 16 each have
 * a case, and any other code falls through to the card image verification handler. A target whose
 * type doesn't match its code therefore fails with ClassCastException only when the view is
 * clicked. Codes 0 and 2 queue jobs on the application's job manager; the other cases act on views
 * or on objects reached through the target. Each case returns on its own, so no case falls into
 * the next.
 */
package com.fentazo.auctions;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentazo.auctions.adapter.ProviderOptions;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.retail.shop.product_filter.FiltersAppliedMessage;
import com.fentazo.auctions.retail.ui.RetailActivity;
import com.fentazo.auctions.svc.job.user.AzureUserLoginJob;
import com.fentazo.auctions.svc.job.user.ResendEmailJob;
import com.fentazo.auctions.ui.AppUpdateInstallStateListener;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.ui.CatalogResultsActivity;
import com.fentazo.auctions.ui.HomeActivity;
import com.fentazo.auctions.ui.SpincarWebViewActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Checks;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.stripe.android.stripecardscan.cardimageverification.CardImageVerificationActivity;

import de.greenrobot.event.EventBus;

import filters.FilterState;
import forms.SubmitFormHolder;
import shop.ShopFragment;
import sortdialog.SortDialogFragment;
import sorting.SortDirection;
import sorting.SortKey;
import tasks.TaskSource;
import timer.TimerFragment;
import updateservice.UpdateServiceConnection;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it and target are fixed at construction, so one instance
     * always performs the same action.
     */
    public final int type;
    public final Object target;

    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Read only by code 16, where it records whether the field was masked before the click.
        boolean masked = false;
        switch (type) {
            case 0:
                LoginHolder holder = (LoginHolder) target;
                // The progress view is shown before the login job is queued and is not hidden
                // again in this method.
                holder.progressView.setVisibility(View.VISIBLE);

                ProviderOptions providers = holder.providers;
                // The chosen provider is the entry at selectedIndex, turned into a string with
                // String.valueOf, and is sent with the stored email to AzureUserLoginJob.
                String selected = String.valueOf(providers.values[providers.selectedIndex]);
                AzureUserLoginJob job = new AzureUserLoginJob(holder.userEmail, selected);
                BaseApplication.getAppInstance().getJobManager().addJob(job);
                return;
            case 1:
                ViewingInfoFragment infoFragment = (ViewingInfoFragment) target;

                int flags = ViewingInfoFragment.flags;
                TextView lblViewingInfo = (TextView) infoFragment.findViewById(R.id.lblViewingInfo);
                TextView lblViewingInfoHeader = (TextView) infoFragment.findViewById(R.id.lblViewingInfoHeader);
                TextView lblDescription = (TextView) infoFragment.findViewById(R.id.lblDescription);
                TextView lblDescriptionHeader = (TextView) infoFragment.findViewById(R.id.lblDescriptionHeader);

                // hidden is flipped after the views change. A click with hidden false reveals the
                // viewing and description sections, unless their own hide flags are set, and puts
                // "-" in the header. The next click, with hidden now true, hides all four labels
                // and puts "+" in the header.
                if (!infoFragment.hidden) {
                    if (infoFragment.hideViewing) {
                        lblViewingInfo.setVisibility(View.GONE);
                        lblViewingInfoHeader.setVisibility(View.GONE);
                    } else {
                        lblViewingInfo.setVisibility(View.VISIBLE);
                        lblViewingInfoHeader.setVisibility(View.VISIBLE);
                    }

                    if (infoFragment.hideDescription) {
                        lblDescription.setVisibility(View.GONE);
                        lblDescriptionHeader.setVisibility(View.GONE);
                    } else {
                        lblDescription.setVisibility(View.VISIBLE);
                        lblDescriptionHeader.setVisibility(View.VISIBLE);
                    }

                    infoFragment.headerView.setText(
                            String.format(
                                    infoFragment.getString(R.string.classicauctioninfo_viewinginfo_header),
                                    "-"
                            )
                    );
                } else {
                    lblViewingInfo.setVisibility(View.GONE);
                    lblViewingInfoHeader.setVisibility(View.GONE);
                    lblDescription.setVisibility(View.GONE);
                    lblDescriptionHeader.setVisibility(View.GONE);

                    infoFragment.headerView.setText(
                            String.format(
                                    infoFragment.getString(R.string.classicauctioninfo_viewinginfo_header),
                                    "+"
                            )
                    );

                }

                infoFragment.hidden = !infoFragment.hidden;
                return;
            case 2:
                MaskKeyB keyB = (MaskKeyB) target;
                int keyRequestCode = MaskKeyB.requestCode;

                // Case 2 queues a ResendEmailJob on the job manager; the click returns at once and
                // the work runs as a job.
                ResendEmailJob resendEmailJob = new ResendEmailJob(null);
                BaseApplication.getAppInstance().getJobManager().addJob(resendEmailJob);
                return;
            case 3:
                ItemGroupFragment groupFragment = (ItemGroupFragment) target;
                // Opens the group details for the fragment's stored group ID through its
                // navigator.
                groupFragment.navigator.openGroupDetails(groupFragment.groupId);
                return;
            case 4:
                SellProcessIntroDialogFragment introDialogFragment = (SellProcessIntroDialogFragment) target;
                int style = SellProcessIntroDialogFragment.dialogStyle;
                introDialogFragment.goToNextPage();
                return;
            case 5:
                TimerFragment timerFragment = (TimerFragment) target;

                int timerRequestCode = TimerFragment.requestCode;
                // Any running timer is cancelled first; the fragment is then passed to a
                // transaction on its parent fragment manager.
                if (timerFragment.timer != null) {
                    timerFragment.timer.cancel();
                }

                FragmentManager fragmentManager = timerFragment.getParentFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.j(timerFragment);
                fragmentTransaction.g();
                return;
            case 6:
                // Case 6 requires a RetailActivity host, which shows the cart dialog.
                ShopFragment shopFragment = (ShopFragment) target;
                int shopRequestCode = ShopFragment.requestCode;
                ((RetailActivity) shopFragment.getActivity()).showCartDialog();
                return;
            case 7:
                SubmitFormHolder formHolder = (SubmitFormHolder) target;
                // Shows progress and disables submit, cancel and retry together, so none can be
                // pressed again until other code re-enables them.
                formHolder.progressView.setVisibility(View.VISIBLE);
                formHolder.submitButton.setEnabled(false);
                formHolder.cancelButton.setEnabled(false);
                formHolder.retryButton.setEnabled(false);
                return;
            case 8:
                SortDialogFragment dialogFragment = (SortDialogFragment) target;
                // The checked radio button fixes both key and direction: price or title, ascending
                // or descending. Any other ID, including -1 when nothing is checked, leaves both
                // null for the checks below.
                int id = dialogFragment.sortGroup.getCheckedRadioButtonId();
                SortKey sortKey = null;
                SortDirection sortDirection = null;
                switch (id) {
                    case R.id.filterPriceAsc:
                        sortKey = SortKey.PRICE;
                        sortDirection = SortDirection.ASC;
                        break;
                    case R.id.filterPriceDesc:
                        sortKey = SortKey.PRICE;
                        sortDirection = SortDirection.DESC;
                        break;
                    case R.id.filterTitleAsc:
                        sortKey = SortKey.TITLE;
                        sortDirection = SortDirection.ASC;
                        break;
                    case R.id.filterTitleDesc:
                        sortKey = SortKey.TITLE;
                        sortDirection = SortDirection.DESC;
                        break;
                    default:
                        break;
                }

                Checks.checkNonNull(sortKey);
                Checks.checkNonNull(sortDirection);

                // The choice is written into the shared filter state and announced as a sticky
                // event, which EventBus keeps for subscribers that register later. A back press is
                // then dispatched through the hosting RetailActivity.
                FilterState filterState = dialogFragment.filterState;
                filterState.sortKey = sortKey;
                filterState.sortDirection = sortDirection;
                EventBus.getDefault().postSticky(new FiltersAppliedMessage());

                ((RetailActivity) dialogFragment.getActivity()).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 9:
                // Delegates to the catalog activity's static handler, passing the clicked view.
                CatalogBaseActivity.handleViewClick((CatalogBaseActivity) target, view);
                return;
            case 10:
                SearchView searchView = (SearchView) target;
                String resultsTag = CatalogResultsActivity.TAG;
                // Expands the search view so its query field is shown.
                searchView.setIconified(false);
                return;
            case 11:
                // Completes the pending in-app update
                HomeActivity homeActivity = (HomeActivity) target;
                // The package name and the service connection are read from the manager; with no
                // connection, nothing is posted.
                com.google.android.play.core.appupdate.e_2 appUpdateManager = homeActivity.appUpdateManager;
                String packageName = appUpdateManager.c.getPackageName();
                com.google.android.play.core.appupdate.k updateManager = appUpdateManager.a;
                UpdateServiceConnection connection = updateManager.a;
                if (connection == null) {
                    com.google.android.play.core.appupdate.k.c();
                } else {
                    Object[] args = {packageName};
                    com.google.android.play.core.appupdate.k.e.d("completeUpdate(%s)", args);
                    TaskSource taskSource = new TaskSource();
                    // Both runnables share one TaskSource; the second is built from the connection
                    // and the first, and only the second is posted to the connection's handler.
                    com.google.android.play.core.appupdate.g_2 runnable1 =
                            new com.google.android.play.core.appupdate.g_2(updateManager, taskSource, taskSource, packageName, 1);
                    com.google.android.play.core.appupdate.g_2 runnable2 =
                            new com.google.android.play.core.appupdate.g_2(connection, taskSource, taskSource, runnable1, 2);

                    connection.getHandler().post(runnable2);
                }

                // Afterwards, whatever the connection state, the stored install-state listener is
                // passed to the manager when both are present.
                com.google.android.play.core.appupdate.e_2 appUpdateManager2 = homeActivity.appUpdateManager;

                if (appUpdateManager2 != null) {
                    AppUpdateInstallStateListener installStateListener = homeActivity.installStateListener;
                    if (installStateListener != null) {
                        appUpdateManager2.d(installStateListener);
                    }
                }
                return;
            case 12:
                SpincarWebViewActivity webViewActivity = (SpincarWebViewActivity) target;
                int spincarRequestCode = SpincarWebViewActivity.requestCode;
                // Dispatches a back press on the target web view activity.
                webViewActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 13:
                MaterialDatePicker picker = (MaterialDatePicker) target;

                boolean selectionComplete = picker.getDateSelector().isSelectionComplete();

                picker.j2.setEnabled(selectionComplete);
                picker.h2.toggle();
                // y flips: 1 becomes 0 and any other value, including 0, becomes 1.
                picker.y = picker.y == 1 ? 0 : 1;
                picker.l(picker.h2);
                picker.k();
                return;
            case 14:
                com.google.android.material.textfield.c_2 selector = (com.google.android.material.textfield.c_2) target;
                // When the field is null the click does nothing. Otherwise its text is cleared in
                // place, skipping a null Editable, before q is called.
                EditText editText = selector.i;
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    selector.q();
                    return;
                } else {
                    return;
                }
            case 15:
                com.google.android.material.textfield.h_2 visibilityDelegate = (com.google.android.material.textfield.h_2) target;
                visibilityDelegate.u();
                return;
            case 16:
                com.google.android.material.textfield.q_2 visibilityDelegate2 = (com.google.android.material.textfield.q_2) target;
                TextView editText2 = visibilityDelegate2.f;
                if (editText2 != null) {
                    // The cursor end is saved before the transformation swap and restored after
                    // it, since changing the transformation method re-sets the text. A value of
                    // -1, meaning no selection, is not restored.
                    int selectionEnd = editText2.getSelectionEnd();
                    TextView selector2 = visibilityDelegate2.f;
                    // A field showing a PasswordTransformationMethod is unmasked by clearing the
                    // method; any other field, including one with no method, gets password
                    // masking.
                    if (selector2 != null && (selector2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        masked = true;
                    }

                    if (masked) {
                        visibilityDelegate2.f.setTransformationMethod(null);
                    } else {
                        visibilityDelegate2.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selectionEnd >= 0) {
                        visibilityDelegate2.f.setSelection(selectionEnd);
                    }

                    visibilityDelegate2.q();
                    return;
                } else {
                    return;
                }
            default:
                // Every code outside 0 to 16 lands here, so the target must then be a
                // CardImageVerificationActivity.
                CardImageVerificationActivity.X((CardImageVerificationActivity) target, view);
                return;
        }
    }
}
