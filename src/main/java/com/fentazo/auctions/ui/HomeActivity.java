package com.fentazo.auctions.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

/** The home screen, in the tenant's name and colours. */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String brandName = AuthController.getInstance().getBrandName();
        if (brandName != null) {
            setTitle(brandName);
        }
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorManager.getThemeColor()));
        }
        getWindow().setStatusBarColor(colorManager.getStatusBarColor());
        ((TextView) findViewById(R.id.home_title)).setText(getTitle());
    }
}
