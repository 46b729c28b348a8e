package com.stripe.android.stripecardscan.scanui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the card-scanning library's base scan screen (com.stripe:stripecardscan is not
 * served): S is its dialog button handler, which closes the dialog and the scan.
 */
public abstract class ScanActivity extends AppCompatActivity {

    public static void S(ScanActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
