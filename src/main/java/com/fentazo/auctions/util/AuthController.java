/*
 * Keeps the app's sign-in state in one shared instance: the auth type, the token and its expiry
 * are saved to the "auth" preferences and restored when the instance is created. The user name and
 * password are stored only in the form returned by the KeyStoreHelper and are decrypted on read.
 * The brand name and the automated-static-pages flag live only in memory. init must run before
 * getInstance returns anything but null. saveCredentials writes version marker 127, and
 * shouldRefreshToken reports true only for a live token whose stored version is below that marker.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

public class AuthController {

    private static final String PREFS_USER = "user";
    private static final String PREFS_PASS = "pass";
    /**
     * Holds the marker value 127 written by saveCredentials and checked by shouldRefreshToken.
     */
    private static final String PREFS_VERSION = "version";

    private static final String PREFS = "auth";
    private static final String PREFS_TYPE = "type";
    private static final String PREFS_TOKEN = "token";
    private static final String PREFS_EXPIRES_IN = "expires_in";

    private static final String TAG = AuthController.class.getSimpleName();

    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_EMAIL = "email";
    private static final String TYPE_AZURE = "azure";

    /**
     * Created by the first init call; later calls return it and ignore their context.
     */
    private static AuthController sInstance;

    private final SharedPreferencesHelper preferences;
    private final KeyStoreHelper keyStoreHelper;

    private String authToken;
    private String authType;
    private Date expiresDate;
    /**
     * Neither this flag nor brandName is written to preferences, so they stay false and null until
     * their setters are called.
     */
    private boolean isAutomatedStaticPages;

    private String brandName;

    /**
     * Restores type, token and expiry from preferences; the expiry is parsed only when a stored
     * string exists.
     */
    private AuthController(Context context) {
        preferences = SharedPreferencesHelper.create(context, PREFS);
        keyStoreHelper = BaseApplication.getAppInstance().getKeyStoreHelper();
        authType = preferences.getString(PREFS_TYPE);
        authToken = preferences.getString(PREFS_TOKEN);
        String expiresDateStr = preferences.getString(PREFS_EXPIRES_IN);
        if(expiresDateStr != null) {
            expiresDate = DateUtils.getDateFromServerDateString(expiresDateStr);
        }
    }

    public static AuthController init(Context context) {
        if (sInstance == null) {
            sInstance = new AuthController(context);
        }
        return sInstance;
    }

    public static AuthController getInstance() {
        return sInstance;
    }

    /**
     * Clears only the in-memory type; the stored type stays in preferences and is read back when
     * an instance is next created.
     */
    public void clearAuthType() {
        authType = null;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getPassword() {
        return keyStoreHelper.decrypt(preferences.getString(PREFS_PASS));
    }

    public String getUser() {
        return keyStoreHelper.decrypt(preferences.getString(PREFS_USER));
    }

    public boolean isAutomatedStaticPages() {
        return isAutomatedStaticPages;
    }

    /**
     * Any stored type counts: email, azure or any other value read from preferences.
     */
    public boolean isRegistered() {
        return authType != null;
    }

    public boolean isRegularUser() {
        return TYPE_EMAIL.equals(authType);
    }

    /**
     * Marks the user as email type in memory and in preferences; a null user or pass leaves the
     * earlier stored value in place, and the version marker is written either way.
     */
    public void saveCredentials(String user, String pass) {
        authType = TYPE_EMAIL;
        preferences.putString(PREFS_TYPE, TYPE_EMAIL);
        if (user != null) {
            String encryptedText = keyStoreHelper.encrypt(user);
            preferences.putString(PREFS_USER, encryptedText);
        }
        if (pass != null) {
            String encryptedText = keyStoreHelper.encrypt(pass);
            preferences.putString(PREFS_PASS, encryptedText);
        }
        preferences.putInt(PREFS_VERSION, 127);
    }

    public void saveBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * The expiry is always 30 calendar days after the call; the expiresIn argument plays no part
     * in it. The expiry is stored as a server date string next to the token.
     */
    public void setAuthToken(String userToken, String expiresIn) {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, 30);
        expiresDate = c.getTime();
        String expiresDateStr = DateUtils.convertDateStringToServerDate(expiresDate);
        preferences.putString(PREFS_EXPIRES_IN, expiresDateStr);
        authToken = userToken;
        preferences.putString(PREFS_TOKEN, authToken);
    }

    public void setAutomatedStaticPages(boolean automatedStaticPages) {
        this.isAutomatedStaticPages = automatedStaticPages;
    }

    /**
     * All four conditions must hold: a non-empty token, a stored version key, a version below 127
     * and an expiry still in the future. For example, version 100 with expiry tomorrow gives true,
     * while version 127, as written by saveCredentials, gives false.
     */
    public boolean shouldRefreshToken() {
        boolean shouldRefreshToken = false;
        if(!TextUtils.isEmpty(authToken)
        && this.preferences.contains(PREFS_VERSION)
        && this.preferences.getInt(PREFS_VERSION) < 127
        && expiresDate != null && expiresDate.after(new Date())) {
            shouldRefreshToken = true;
        }
        LogUtil.LOGD(TAG, "ShouldRefreshToken: "+shouldRefreshToken);
        return shouldRefreshToken;
    }

    public boolean isAzureUser() {
        return TYPE_AZURE.equals(authType);
    }

    /**
     * Unlike clearAuthType, this change is saved to preferences as well.
     */
    public void setAzureAuthType(){
        authType = TYPE_AZURE;
        preferences.putString(PREFS_TYPE, TYPE_AZURE);
    }

    /**
     * Removes every key this class writes to preferences and clears the in-memory type and token;
     * the brand name and static-pages flag are left as they are.
     */
    public void clearTokens() {
        authType = null;
        authToken = null;
        preferences.remove(PREFS_TOKEN);
        preferences.remove(PREFS_TYPE);
        preferences.remove(PREFS_USER);
        preferences.remove(PREFS_PASS);
        preferences.remove(PREFS_VERSION);
        preferences.remove(PREFS_EXPIRES_IN);
    }
}
