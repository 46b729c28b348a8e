/*
 * Base for the pages of the sell process. Each page is shown as a fragment in the host's
 * R.id.fragment container and holds a ConsignmentRecordWrapper taken from its arguments or saved
 * state. Subclasses draw the record into their view through updateUI and write user input back
 * through updateRecord. goToNextPage and takePhoto first call updateRecord and then copy the
 * page's record into the host activity's record, so the host holds the latest input before pages
 * change or a dialog opens. Navigation runs from details to category (only when build rules have
 * categories), then to images, then to summary, and finishes once the summary validates.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import strings.StringUtil;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.ui.SellProcessActivity;
import com.fentazo.auctions.util.BaseDialogFragment;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;

public abstract class SellProcessPageFragment extends BaseDialogFragment {
    public static final String TAG = "s4";
    public static final String ARG_CONSIGNMENT_RECORD =
            StringUtil.concat(SellProcessPageFragment.class.getSimpleName(), ".consignmentRecord");
    /**
     * Set in onAttach from the host context and cleared in onDetach; while it is null, navigation
     * and photo actions do nothing.
     */
    protected SellProcessNavigationListener listener;
    /**
     * Stays null if neither the arguments nor the saved state provide a record, and is then passed
     * as null to updateUI.
     */
    protected ConsignmentRecordWrapper consignmentRecord;

    public abstract void updateUI(View view, ConsignmentRecordWrapper consignmentRecordWrapper);

    public abstract void updateRecord();

    public void goToNextPage() {
        // updateRecord must run before the record is read below, or the host would receive stale
        // input.
        hideKeyboard();
        updateRecord();
        if (listener != null) {
            ConsignmentRecord updatedRecord = consignmentRecord.getConsignmentRecord();
            // Assumes the listener is a SellProcessActivity; any other
            // SellProcessNavigationListener host throws ClassCastException here.
            SellProcessActivity activity = (SellProcessActivity) listener;
            if (updatedRecord != null) {
                activity.consignmentRecord.syncConsignmentRecord(updatedRecord);
            }
            boolean hasCategories = DefaultBuildRules.getInstance().hasCategories();
            activity.setMenuDrawerEnabled(false);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment currentPage = fragmentManager.findFragmentById(R.id.fragment);
            boolean isDetailsPage = currentPage instanceof ConsignmentIntroBaseFragment;
            // Page choice: the details page with categories goes to the category page. The
            // category page, or the details page without categories, fails the next test and falls
            // to the images branch. Every other page takes the middle branch.
            if (isDetailsPage && hasCategories) {
                // Details page -> category page
                SellProcessPageFragment nextPage =
                        (SellProcessCategoryFragment) fragmentManager.findFragmentByTag("f5");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Each transition hides the current page instead of removing it, so earlier pages
                // keep their state in the fragment manager.
                if (currentPage != null) {
                    transaction.hide(currentPage);
                }
                // A page is created once under its tag and reused later. A reused page is given
                // the host's current record because its onCreate does not run again.
                if (nextPage == null) {
                    transaction.add(R.id.fragment,
                            (SellProcessCategoryFragment) activity.createFragment("f5", activity.consignmentRecord),
                            "f5");
                } else {
                    nextPage.setConsignmentRecord(activity.consignmentRecord);
                    transaction.show(nextPage);
                }
                transaction.commit();
            } else if (!(currentPage instanceof SellProcessCategoryFragment) && (!isDetailsPage || hasCategories)) {
                if (currentPage instanceof SellProcessImagesBaseFragment) {
                    // Images page -> summary page, only once at least one picture was taken
                    if (activity.consignmentRecord.numOfImages() > 0) {
                        FragmentManager imagesFragmentManager = activity.getSupportFragmentManager();
                        Fragment imagesPage = imagesFragmentManager.findFragmentById(R.id.fragment);
                        FragmentTransaction transaction = imagesFragmentManager.beginTransaction();
                        SellProcessPageFragment nextPage =
                                (SellProcessBaseFragment) imagesFragmentManager.findFragmentByTag("q4");
                        transaction.hide(imagesPage);
                        if (nextPage == null) {
                            transaction.add(R.id.fragment,
                                    (SellProcessBaseFragment) activity.createFragment("q4", activity.consignmentRecord),
                                    "q4");
                        } else {
                            nextPage.setConsignmentRecord(activity.consignmentRecord);
                            transaction.show(nextPage);
                        }
                        transaction.commit();
                    } else {
                        new AlertDialog.Builder(activity).setTitle(R.string.error_title_unknown)
                                .setMessage(activity.getString(R.string.sellprocess_error_missing_pictures))
                                .setNeutralButton(R.string.btnOK, null).show();
                    }
                } else if (currentPage instanceof SellProcessBaseFragment) {
                    if (((SellProcessBaseFragment) currentPage).validateInput()) {
                        activity.finishSellProcess();
                    }
                }
            } else {
                // Category page, or details page without categories -> images page
                FragmentManager pageFragmentManager = activity.getSupportFragmentManager();
                Fragment page = pageFragmentManager.findFragmentById(R.id.fragment);
                FragmentTransaction transaction = pageFragmentManager.beginTransaction();
                String imagesTag = SellProcessImagesBaseFragment.TAG;
                SellProcessPageFragment nextPage =
                        (SellProcessImagesBaseFragment) pageFragmentManager.findFragmentByTag(imagesTag);
                // The page found here is non-null, since this branch is reached only from the
                // category page or the details page.
                transaction.hide(page);
                if (nextPage == null) {
                    transaction.add(R.id.fragment,
                            (SellProcessImagesBaseFragment) activity.createFragment(imagesTag, activity.consignmentRecord),
                            imagesTag);
                } else {
                    nextPage.setConsignmentRecord(activity.consignmentRecord);
                    transaction.show(nextPage);
                }
                transaction.commit();
            }
        }
    }

    public final void takePhoto(int imageId) {
        // -1 means no image, and the call returns before the record is touched.
        if (imageId == -1) {
            return;
        }
        updateRecord();
        if (listener != null) {
            ConsignmentRecord updatedRecord = consignmentRecord.getConsignmentRecord();
            SellProcessActivity activity = (SellProcessActivity) listener;
            if (updatedRecord != null) {
                activity.consignmentRecord.syncConsignmentRecord(updatedRecord);
            }
            // Stored on the host before the dialog is shown; the dialog is added with its class
            // name as the tag.
            activity.photoIndex = imageId;
            new ImageChooserDialogFragment().show(activity.getSupportFragmentManager(),
                    ImageChooserDialogFragment.class.getName());
        }
    }

    public final void reviewPhoto(int imageId,
                                  int titleResId,
                                  int messageResId,
                                  int positiveButtonResId,
                                  int neutralButtonResId) {
        if (imageId == -1) {
            return;
        }
        // Unlike takePhoto, no updateRecord or sync happens here. The path comes from the host's
        // record, which must hold an image with a file for imageId.
        if (listener != null) {
            SellProcessActivity activity = (SellProcessActivity) listener;
            String imagePath = activity.consignmentRecord.getImage(imageId).file.getAbsolutePath();
            PhotoReviewDialogFragment dialog = new PhotoReviewDialogFragment();
            // The values go into the arguments bundle, which Android keeps when it recreates the
            // dialog.
            Bundle dialogArguments = new Bundle();
            dialogArguments.putString(PhotoReviewDialogFragment.ARG_IMAGE_PATH, imagePath);
            dialogArguments.putInt(PhotoReviewDialogFragment.ARG_TITLE_RES_ID, titleResId);
            dialogArguments.putInt(PhotoReviewDialogFragment.ARG_MESSAGE_RES_ID, messageResId);
            dialogArguments.putInt(PhotoReviewDialogFragment.ARG_POSITIVE_BUTTON_RES_ID, positiveButtonResId);
            dialogArguments.putInt(PhotoReviewDialogFragment.ARG_NEUTRAL_BUTTON_RES_ID, neutralButtonResId);
            dialog.setArguments(dialogArguments);
            dialog.show(activity.getSupportFragmentManager(), "dialog");
        }
    }

    public int getTitleResId() {
        // -1 means no title, so onViewCreated leaves the activity title unchanged; subclasses
        // override this to return a string resource.
        return -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SellProcessNavigationListener, or attaching throws
        // ClassCastException.
        listener = (SellProcessNavigationListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            consignmentRecord = arguments.getParcelable(ARG_CONSIGNMENT_RECORD);
        }

        // Saved state is read after the arguments, so a recreated page keeps its edited record
        // rather than the one it was created with.
        if (savedInstanceState != null) {
            consignmentRecord = savedInstanceState.getParcelable(ARG_CONSIGNMENT_RECORD);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the record so that onCreate can restore it after recreation.
        outState.putParcelable(ARG_CONSIGNMENT_RECORD, this.consignmentRecord);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated() : updateUI from record");
        updateUI(view, consignmentRecord);

        if (getTitleResId() != -1) {
            getActivity().setTitle(getTitleResId());
        }
    }

    public final void setConsignmentRecord(ConsignmentRecordWrapper updatedRecord) {
        // Used when a hidden page is shown again. It only assigns the field, so the view is not
        // redrawn and updateUI does not see the new record.
        consignmentRecord = updatedRecord;
    }

}
