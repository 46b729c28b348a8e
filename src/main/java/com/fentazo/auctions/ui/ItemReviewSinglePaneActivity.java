package com.fentazo.auctions.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fentazo.auctions.util.BaseActivity;

/**
 * One lot's details on a single pane; signing in from it comes back through signInLauncher.
 */
public class ItemReviewSinglePaneActivity extends BaseActivity {

    public static final int SIGN_IN_CODE = 1001;

    public final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> recreate());
}
