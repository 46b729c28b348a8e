package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.fentazo.auctions.Callbacks;
import com.fentazo.auctions.ConsignmentDetailsFragment;
import com.fentazo.auctions.ConsignmentImagesFragment;
import com.fentazo.auctions.SellProcessBaseFragment;
import com.fentazo.auctions.SellProcessCategoryFragment;
import com.fentazo.auctions.SellProcessImagesBaseFragment;
import com.fentazo.auctions.SellProcessIntroDialogFragment;
import com.fentazo.auctions.SellProcessNavigationListener;
import com.fentazo.auctions.SellProcessPageFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.job.ConsignItemJob;
import com.fentazo.auctions.ui.widget.ConsignmentHeaderView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;
import com.fentazo.auctions.util.ImageProvider;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * The sell process: the intro, then the category, photos and details pages in R.id.fragment (the
 * pages move on through SellProcessPageFragment.goToNextPage), then the upload of the consignment
 * and its photos. The camera and the gallery answer through the activity's result launchers.
 */
public class SellProcessActivity extends MenuDrawerActivity
        implements SellProcessNavigationListener, Callbacks, ImageProvider.ImageProviderListener {

    public static final String INTRO_TAG = "intro";
    private static final String STATE_PHOTO_INDEX = "photo_index";

    /** The consignment the pages fill. */
    public ConsignmentRecordWrapper consignmentRecord;
    /** The photo slot the camera or gallery result fills. */
    public int photoIndex = -1;
    public ImageProvider mediaHelper;
    public ImageProvider imageCaptureHelper;
    public ImageProvider imageHandler;
    public ActivityResultLauncher<Intent> takePictureLauncher;
    public ActivityResultLauncher<Intent> captureImageLauncher;
    public ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;
    private ConsignmentHeaderView header;

    @Override
    public int getContentView() {
        return R.layout.activity_sell_process;
    }

    @Override
    public MenuDrawerOption getSelectedMenuDrawerOption() {
        return MenuDrawerOption.SELL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(this, result));
        captureImageLauncher = takePictureLauncher;
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                new SellProcessImageResultCallback(this));
        mediaHelper = new ImageProvider(this);
        imageCaptureHelper = mediaHelper;
        imageHandler = mediaHelper;
        mediaHelper.setImageProviderListener(this);
        if (savedInstanceState != null) {
            consignmentRecord = savedInstanceState.getParcelable(SellProcessPageFragment.ARG_CONSIGNMENT_RECORD);
            photoIndex = savedInstanceState.getInt(STATE_PHOTO_INDEX, -1);
        } else {
            consignmentRecord = new ConsignmentRecordWrapper();
        }
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> showStep(fragment));
        super.onCreate(savedInstanceState);
        setTitle(R.string.sellprocess_title);
        header = findViewById(R.id.sellProcessHeader);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, createFragment(INTRO_TAG, consignmentRecord), INTRO_TAG)
                    .commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SellProcessPageFragment.ARG_CONSIGNMENT_RECORD, consignmentRecord);
        outState.putInt(STATE_PHOTO_INDEX, photoIndex);
    }

    /** The page for the tag (f5 category, q4 details, the images page's tag, else the intro), on the record. */
    public SellProcessPageFragment createFragment(String tag, ConsignmentRecordWrapper record) {
        SellProcessPageFragment page;
        if ("f5".equals(tag)) {
            page = new SellProcessCategoryFragment();
        } else if (SellProcessBaseFragment.TAG.equals(tag)) {
            page = new ConsignmentDetailsFragment();
        } else if (SellProcessImagesBaseFragment.TAG.equals(tag)) {
            page = new ConsignmentImagesFragment();
        } else {
            page = new SellProcessIntroDialogFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putParcelable(SellProcessPageFragment.ARG_CONSIGNMENT_RECORD, record);
        page.setArguments(arguments);
        return page;
    }

    /** Marks the page's step in the header: category, photos, details. */
    private void showStep(Fragment fragment) {
        if (header == null) {
            return;
        }
        if (fragment instanceof SellProcessCategoryFragment) {
            header.setCurrentStep(0);
        } else if (fragment instanceof SellProcessImagesBaseFragment) {
            header.setCurrentStep(1);
        } else if (fragment instanceof SellProcessBaseFragment) {
            header.setCurrentStep(2);
        }
    }

    /** A camera result: the photo is in the file the capture intent named. */
    public static void handleActivityResult(SellProcessActivity activity, ActivityResult result) {
        activity.mediaHelper.handleImageIntentResult(result.getResultCode(), result.getData());
    }

    @Override
    public void onImageFileProvided(File photoFile) {
        if (photoIndex == -1) {
            return;
        }
        consignmentRecord.getImages().set(photoIndex, photoFile);
        photoIndex = -1;
        Fragment page = getSupportFragmentManager().findFragmentByTag(SellProcessImagesBaseFragment.TAG);
        if (page instanceof SellProcessImagesBaseFragment) {
            ((SellProcessImagesBaseFragment) page).setPhotos(consignmentRecord.getImages());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        new ActivityActionCallback(this, 0).onResultReceived(requestCode, granted);
    }

    /** The details are valid: uploads the photos and files the consignment. */
    public void finishSellProcess() {
        getBaseApplication().getJobManager().addJobInBackground(
                new ConsignItemJob(consignmentRecord.getConsignmentRecord(), consignmentRecord.getImages().getPaths()));
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
        ImageProvider.deleteTempImageFiles(this);
        new AlertDialog.Builder(this).setTitle(R.string.sellprocess_success_title)
                .setMessage(R.string.sellprocess_success_message)
                .setCancelable(false)
                .setPositiveButton(R.string.btnOK, (dialog, which) -> BaseActivity.onSecondaryDialogClick(this, dialog, which))
                .show();
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
        String message = event.getError() != null && event.getError().getMessage() != null
                ? event.getError().getMessage() : getString(R.string.sellprocess_error_upload);
        new AlertDialog.Builder(this).setTitle(R.string.error_title_unknown)
                .setMessage(message)
                .setNeutralButton(R.string.btnOK, null)
                .show();
    }
}
