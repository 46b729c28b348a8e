package com.fentazo.auctions.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.AuctionRoomController;
import com.fentazo.auctions.controller.JobManagerWrapper;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.GroupController;
import com.fentazo.auctions.controller.PendingRequestController;
import com.fentazo.auctions.controller.ArtistsController;
import com.fentazo.auctions.controller.PushRegistrar;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.path.android.jobqueue.JobManager;

import app.shop.Shop;
import backpress.BackPressedNotifier;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import io.sentry.c1_2;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * The application (the manifest's Application class): holds the process-wide controllers, the job
 * manager that runs the app's jobs and the auctions server's API.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    private JobManager jobManager;
    private UserController userController;
    private LotController lotController;
    private PendingRequestController bidController;
    private GroupController groupController;
    private JobManagerWrapper categoriesController;
    private ArtistsController artistsController;
    private BrandingController brandingController;
    private AuctionsApiServiceAdapter apiService;
    private KeyStoreHelper keyStoreHelper;
    private ObjectCacheWrapper objectCacheManager;
    private final Shop shop = new Shop();
    private final BackPressedNotifier backPressedNotifier = new BackPressedNotifier();
    private PermissionHelper permissionHelper;
    private SharedPreferencesHelper sharedPreferences;
    private Activity resumedActivity;
    private Auth0Login authLogin;
    private final EventBus liveSalesEventBus = new EventBus();
    private final OkHttpClient client = new OkHttpClient();
    private AuctionRoomController auctionRoomController;
    private PushRegistrar fcmController;

    public static BaseApplication getAppInstance() {
        return sInstance;
    }

    public static BaseApplication get(Context context) {
        return (BaseApplication) context.getApplicationContext();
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
        lotController = new LotController(jobManager);
        bidController = new PendingRequestController(jobManager);
        groupController = new GroupController(jobManager);
        categoriesController = new JobManagerWrapper(jobManager);
        artistsController = new ArtistsController(this, jobManager);
        auctionRoomController = new AuctionRoomController(jobManager);
        apiService = new AuctionsApiServiceAdapter(AuthController.getInstance());
        permissionHelper = new PermissionHelper(this);
        authLogin = new Auth0Login(this);
        sharedPreferences = SharedPreferencesHelper.create(this, "push_notification_data_message");
        registerActivityLifecycleCallbacks(new ResumedActivityTracker());
        fcmController = new PushRegistrar(this, jobManager);
        fcmController.initialize();
    }

    /** The bus between the live auction room's service and its screens. */
    public EventBus getLiveSalesEventBus() {
        return liveSalesEventBus;
    }

    /** The HTTP client of the live room server's calls. */
    public OkHttpClient getClient() {
        return client;
    }

    public AuctionRoomController getAuctionRoomController() {
        return auctionRoomController;
    }

    /** Push registration (sp_fcm): the device's token on the server, detached on sign-out. */
    public PushRegistrar getFcmController() {
        return fcmController;
    }

    public AuctionsApiServiceAdapter getApiService() {
        return apiService;
    }

    public UserController getUserController() {
        return userController;
    }

    public LotController getLotController() {
        return lotController;
    }

    public PendingRequestController getBidController() {
        return bidController;
    }

    public GroupController getGroupController() {
        return groupController;
    }

    public JobManagerWrapper getCategoriesController() {
        return categoriesController;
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

    /** Auth0's sign-in screen (the brands with isFeatureAuth0Login). */
    public Auth0Login getAuthLogin() {
        return authLogin;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /** The app's own preferences (push_notification_data_message: a push message kept for later). */
    public SharedPreferencesHelper getSharedPreferences() {
        return sharedPreferences;
    }

    /** Whether one of the app's screens is showing. */
    public boolean isAppInForeground() {
        return resumedActivity != null;
    }

    /** Shows a push's plain message in a dialog over the screen that is showing. */
    public void showPushDataMessageDialog(String message) {
        final Activity activity = resumedActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    /**
     * ApplicationTaskRunnable kind 0. No caller shows what the deferred task is, so it does nothing.
     */
    public static void runDeferredTask(BaseApplication application) {
    }

    /** ApplicationTaskRunnable kind 1: a subscriber of an event bus threw; it is logged. */
    public static void handleSubscriberException(SubscriberExceptionEvent event) {
        LogUtil.LOGE("BaseApplication", event.throwable, "Event subscriber %s failed on %s",
                event.causingSubscriber, event.causingEvent);
    }

    /** SentryContextCallback's Sentry callback. No caller shows what it does, so it does nothing. */
    public static void handleSentryCallback(BaseApplication application, c1_2 sentryEvent) {
    }

    /** Keeps the screen that is showing, for isAppInForeground and the push message dialog. */
    private final class ResumedActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
