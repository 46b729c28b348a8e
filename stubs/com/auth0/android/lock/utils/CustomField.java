/*
 * Stands in for Auth0 Lock's extra sign-up field (com.auth0.android:lock is not in the build; see
 * Lock): its icon, input type, key, hint text and storage place.
 */
package com.auth0.android.lock.utils;

public class CustomField {

    private final int icon;
    private final int type;
    private final String key;
    private final int hint;
    private final int storage;

    public CustomField(int icon, int type, String key, int hint, int storage) {
        this.icon = icon;
        this.type = type;
        this.key = key;
        this.hint = hint;
        this.storage = storage;
    }

    public String getKey() {
        return key;
    }
}
