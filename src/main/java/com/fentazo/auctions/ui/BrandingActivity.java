package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.camera.core.impl.q1_2;
import androidx.core.splashscreen.SplashScreen;
import androidx.databinding.BaseObservable;

import com.fentazo.auctions.automation.BrandingDownloadErrorEvent;
import com.fentazo.auctions.automation.BrandingDownloadSuccessEvent;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.ActivityBrandingBinding;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * The launcher: loads the tenant's settings and branding (UserController.requestProcessorType),
 * then opens the home screen; on failure it shows the message and the Reload button.
 */
public class BrandingActivity extends BaseActivity {

    public SplashScreen splashScreen;
    private BrandingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        ActivityBrandingBinding binding = ActivityBrandingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new BrandingViewModel(this);
        binding.setBrandingViewModel(viewModel);
        binding.setConfigurationManager(BaseApplication.getAppInstance().getBrandingController().getConfigurationManager());
        EventBus.getDefault().register(this);
        splashScreen.setKeepOnScreenCondition(new q1_2(9));
        UserController.requestProcessorType(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(BrandingDownloadSuccessEvent event) {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void onEventMainThread(BrandingDownloadErrorEvent event) {
        splashScreen.setKeepOnScreenCondition(() -> false);
        viewModel.loading = false;
        viewModel.notifyPropertyChanged(16);
        viewModel.message = getString(R.string.branding_error);
        viewModel.notifyPropertyChanged(13);
        viewModel.reloadVisible = true;
        viewModel.notifyPropertyChanged(6);
    }

    /** What activity_branding shows: the progress while loading, else the message and Reload. */
    public static class BrandingViewModel extends BaseObservable {

        public final BrandingActivity activity;
        public boolean loading = true;
        public String message;
        public boolean reloadVisible;

        public BrandingViewModel(BrandingActivity activity) {
            this.activity = activity;
        }
    }
}
