/*
 * Turns the branding Graphics into three logo targets (main, splash and login), creating each on
 * first use and reusing it afterwards. Without Graphics the manager reports that it relies on app
 * resources, and prefetching posts an error on the default EventBus instead of loading.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import de.greenrobot.event.EventBus;

import java.io.File;

public class IconManager extends Manager {

    private LogoBitmapTarget mLogoTarget;
    private LogoBitmapTarget mSplashScreenLogoTarget;
    private LogoBitmapTarget loginLogoTarget;
    private Graphics mGraphics;
    private Context mContext;

    /**
     * Keeps the response's Graphics, which may be null; the base class decides brand automation
     * from the same response.
     */
    public IconManager(final Context context, BrandingResponse result) {
        super(context, result);

        mGraphics = result.getGraphics();

        mContext = context;
    }

    /**
     * With no response there are no Graphics, so isUsingResources() is true and the logo targets
     * are never created.
     */
    public IconManager(final Context context) {
        super(context, null);
        mContext = context;
    }

    /**
     * Tints the drawable with the given colour.
     * @param drawable drawable to recolour
     * @param id colour to apply
     */
    public Drawable getBrandedIcon(Drawable drawable, @ColorInt int id) {
        // SRC_IN keeps the drawable's own alpha and replaces its colours with the given one; the
        // passed drawable is changed and returned as the same object.
        drawable.setColorFilter(id, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Does nothing without Graphics and creates the target only once; the other two init methods
     * follow the same pattern.
     */
    private void initLogoTarget() {

        if( mGraphics == null ) return;

        if( mLogoTarget == null)
            mLogoTarget = new LogoBitmapTarget(mContext,mGraphics.getLogo3x(),"logo");

    }

    private void initLoginLogoTarget() {

        if( mGraphics == null ) return;

        if( loginLogoTarget == null)
            loginLogoTarget = new LogoBitmapTarget(mContext,mGraphics.getLogoLogin(),"logo_login");

    }

    private void initSplashScreenLogoTarget() {

        if( mGraphics == null ) return;

        if( mSplashScreenLogoTarget == null)
            mSplashScreenLogoTarget = new LogoBitmapTarget(mContext,mGraphics.getSplashScreenLogo3x(),"logo_big");

    }

    /**
     * Expects Graphics to be present, because the target is only created then and its file is read
     * right after.
     */
    public File getLoginLogoFile() {
        initLoginLogoTarget();
        return loginLogoTarget.file;
    }

    public File getLogoFile() {
        initLogoTarget();
        return mLogoTarget.file;
    }

    public File getSplashScreenLogoFile() {
        initSplashScreenLogoTarget();
        return mSplashScreenLogoTarget.file;
    }

    public void prefetchLogoImages(DownloadListener downloadListener) {
        if( mGraphics == null ) {
            if( downloadListener != null) {
                // The error is posted only when a listener was supplied; with null the method
                // simply returns.
                EventBus.getDefault().post(new BrandingDownloadErrorEvent(new Throwable()));
            }
            return;
        }

        initLogoTarget();
        initSplashScreenLogoTarget();
        initLoginLogoTarget();
        mLogoTarget.load(downloadListener);
        mSplashScreenLogoTarget.load(downloadListener);
        loginLogoTarget.load(downloadListener);

    }

    public boolean isUsingResources() {
        return mGraphics == null;
    }

    public Graphics getGraphics(){
        return mGraphics;
    }

}
