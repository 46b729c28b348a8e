/*
 * Handles a success result for a HomeActivity in one of two ways, picked by kind. Kind 0 checks
 * two fields of the result, then passes a new AppUpdateInstallStateListener to appUpdateManager.b
 * and calls e_2.c with the result and the activity's updateLauncher. Any other kind may call
 * onUpdateDownloaded and may make the same e_2.c call, each depending on a different field of the
 * result. Both branches cast the result to the same type, so a result of any other type throws
 * ClassCastException.
 */
package com.fentazo.auctions.ui;

public final class AppUpdateResultListener implements tasks.SuccessListener {
    public final int kind;
    public final HomeActivity activity;

    public AppUpdateResultListener(HomeActivity homeActivity, int n) {
        this.kind = n;
        this.activity = homeActivity;
    }

    @Override
    public final void onSuccess(Object object) {
        HomeActivity homeActivity = this.activity;
        switch (this.kind) {
            case 0: {
                com.google.android.play.core.appupdate.a_2 updateInfo = (com.google.android.play.core.appupdate.a_2)object;
                if (updateInfo.a == 2 && updateInfo.a(com.google.android.play.core.appupdate.n_2.a().a()) != null) {
                    try {
                        // Stored on the activity before it is passed on, so the activity holds the
                        // same instance that is registered.
                        homeActivity.installStateListener = new AppUpdateInstallStateListener(homeActivity);
                        homeActivity.appUpdateManager.b(homeActivity.installStateListener);
                        com.google.android.play.core.appupdate.e_2.c(updateInfo, homeActivity.updateLauncher, com.google.android.play.core.appupdate.n_2.a().a());
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }
            default: {
                com.google.android.play.core.appupdate.a_2 updateInfo = (com.google.android.play.core.appupdate.a_2)object;
                if (updateInfo.b == 11) {
                    homeActivity.onUpdateDownloaded();
                }
                if (updateInfo.a == 3) {
                    try {
                        // Exceptions here are dropped without any output, whereas kind 0 prints
                        // the stack trace.
                        com.google.android.play.core.appupdate.e_2.c(updateInfo, homeActivity.updateLauncher, com.google.android.play.core.appupdate.n_2.a().a());
                    }
                    catch (Exception exception) {
                    }
                }
                return;
            }
        }
    }
}
