package com.fentazo.auctions.util;

import android.app.Application;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.ArtistsController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.path.android.jobqueue.JobManager;

import app.shop.Shop;
import backpress.BackPressedNotifier;

import java.io.IOException;

/**
 * The application (the manifest's Application class): holds the process-wide controllers, the job
 * manager that runs the app's jobs and the auctions server's API.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private JobManager jobManager;
    private UserController userController;
    private ArtistsController artistsController;
    private BrandingController brandingController;
    private AuctionsApiServiceAdapter apiService;
    private KeyStoreHelper keyStoreHelper;
    private ObjectCacheWrapper objectCacheManager;
    private final Shop shop = new Shop();
    private final BackPressedNotifier backPressedNotifier = new BackPressedNotifier();

    public static BaseApplication getAppInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        RESTServerPrefs.getInstance().init(this);
        keyStoreHelper = KeyStoreHelper.getInstance(this);
        AuthController.init(this);
        jobManager = new JobManager(this);
        brandingController = new BrandingController(this);
        try {
            objectCacheManager = new ObjectCacheWrapper(this, 0);
        } catch (IOException e) {
            LogUtil.LOGE("BaseApplication", e, "Failed to open the object cache");
        }
        userController = new UserController(this, jobManager, objectCacheManager);
        artistsController = new ArtistsController(this, jobManager);
        apiService = new AuctionsApiServiceAdapter(AuthController.getInstance());
    }

    public AuctionsApiServiceAdapter getApiService() {
        return apiService;
    }

    public UserController getUserController() {
        return userController;
    }

    public ArtistsController getArtistsController() {
        return artistsController;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public BrandingController getBrandingController() {
        return brandingController;
    }

    public ObjectCacheWrapper getObjectCacheManager() {
        return objectCacheManager;
    }

    public KeyStoreHelper getKeyStoreHelper() {
        return keyStoreHelper;
    }

    public Shop getShop() {
        return shop;
    }

    public BackPressedNotifier getBackPressedNotifier() {
        return backPressedNotifier;
    }
}
