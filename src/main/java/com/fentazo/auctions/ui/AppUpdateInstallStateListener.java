/*
 * Install-state callback bound to one HomeActivity; it keeps that reference and declares no
 * methods of its own.
 */
package com.fentazo.auctions.ui;

public final class AppUpdateInstallStateListener implements updates.InstallStateCallback {
    public final HomeActivity activity;

    public AppUpdateInstallStateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
