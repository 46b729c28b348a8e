package com.fentazo.auctions.util;

import keystore.AndroidKeyStoreProvider;

/**
 * The application Robolectric starts in tests and the start command (it takes "Test" + the
 * manifest's Application class): installs the keystore stand-in, which Robolectric lacks, before
 * the app's KeyStoreHelper asks for it.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Each test is a new start of the app, as a new process on a device: the app's
        // process-wide singletons, the default EventBus and Firebase's apps begin empty.
        clear(AuthController.class, "sInstance");
        clear(KeyStoreHelper.class, "instance");
        clear(RESTServerPrefs.class, "mInstance");
        clear(de.greenrobot.event.EventBus.class, "defaultInstance");
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
