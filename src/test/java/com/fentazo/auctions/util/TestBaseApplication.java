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
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }
}
