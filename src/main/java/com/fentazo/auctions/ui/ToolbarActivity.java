package com.fentazo.auctions.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.BaseActivity;

/**
 * A screen with the app's toolbar, in the brand's colours: its layout (getContentView) holds a
 * Toolbar with the id toolbar.
 */
public abstract class ToolbarActivity extends BaseActivity {

    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ColorManager colorManager = getBaseApplication().getBrandingController().getColorManager();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorManager.getThemeColor()));
        }
        getWindow().setStatusBarColor(colorManager.getStatusBarColor());
    }
}
