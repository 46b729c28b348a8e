/*
 * Handles a result for one of two activities, chosen by action: action 1 refreshes HomeActivity's
 * content, and any other value may open the camera on SellProcessActivity.
 */
package com.fentazo.auctions.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fentazo.auctions.automation.DownloadListener;

import callback.ResultCallback;

public final class ActivityActionCallback implements DownloadListener, ResultCallback {
    public final AppCompatActivity activity;

    public final int action;

    public ActivityActionCallback(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onResultReceived(int requestCode, boolean resultOK) {
        // The activity is cast per action, so action 1 needs a HomeActivity and every other action
        // needs a SellProcessActivity.
        switch (action) {
            case 1:
                ((HomeActivity) activity).refreshContent();
                break;
            default:
                // 1234 is the request code that leads to the image capture
                if (resultOK && 1234 == requestCode) {
                    // When the result is not OK or the request code differs, nothing happens.
                    Intent take_picture = ((SellProcessActivity) activity).imageCaptureHelper.createCaptureImageIntent();
                    ((SellProcessActivity) activity).captureImageLauncher.launch(take_picture);
                }
                break;
        }
    }
}
