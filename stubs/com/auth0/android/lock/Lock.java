/*
 * Stands in for Auth0 Lock, the screen of Auth0's hosted sign-in service (com.auth0.android:lock
 * is not in the build: the served 2.4.0 builds on the pre-AndroidX support library and has the
 * builder in another form, and the service can't be reached here). The builder keeps the settings;
 * the Lock's intent opens LockActivity, which asks for the account, and the Lock hands the
 * callback credentials whose access token names that account ("auth0." + the account in URL-safe
 * Base64), which the auctions server replacement reads.
 */
package com.auth0.android.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.auth0.android.Auth0;
import com.auth0.android.lock.internal.configuration.Options;
import com.auth0.android.lock.utils.CustomField;
import com.auth0.android.lock.utils.LockException;
import com.auth0.android.result.Credentials;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Lock {

    static final String EXTRA_LOCK = "com.auth0.android.lock.id";

    /** The Locks whose screen may be open, by id. */
    private static final Map<String, Lock> locks = new ConcurrentHashMap<>();

    private final String id = UUID.randomUUID().toString();
    private final Options options;
    private final AuthenticationCallback callback;

    private Lock(Options options, AuthenticationCallback callback) {
        this.options = options;
        this.callback = callback;
    }

    public static Builder newBuilder(Auth0 account, AuthenticationCallback callback) {
        return new Builder(account, callback);
    }

    public Options getOptions() {
        return options;
    }

    /** The intent of the sign-in screen. */
    public Intent newIntent(Activity activity) {
        locks.put(id, this);
        return new Intent(activity, LockActivity.class).putExtra(EXTRA_LOCK, id);
    }

    static Lock forIntent(Intent intent) {
        return locks.get(intent.getStringExtra(EXTRA_LOCK));
    }

    /** The screen's answer: the account typed in signs in; null is a cancel. */
    void signIn(String account) {
        locks.remove(id);
        if (account == null) {
            callback.onCanceled();
        } else if (account.trim().isEmpty() || !account.contains("@")) {
            callback.onError(new LockException("Please enter a valid email address."));
        } else {
            String token = "auth0." + Base64.encodeToString(account.trim().toLowerCase().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            callback.onAuthentication(new Credentials(token, "Bearer"));
        }
    }

    public static class Builder {

        private final Options options;
        private final AuthenticationCallback callback;
        private final List<String> connections = new ArrayList<>();
        private final List<CustomField> signUpFields = new ArrayList<>();
        private String scheme;
        private String termsURL;
        private String privacyURL;
        private boolean closable;
        private boolean labeledSubmitButton;
        private boolean loginAfterSignUp;
        private boolean allowLogIn = true;
        private boolean allowSignUp = true;
        private boolean allowForgotPassword = true;
        private boolean showTerms;
        private boolean mustAcceptTerms;
        private boolean hideMainScreenTitle;
        private int usernameStyle;
        private int initialScreen;

        public Builder(Auth0 account, AuthenticationCallback callback) {
            this.options = new Options(account);
            this.callback = callback;
        }

        public Lock build(Context context) {
            return new Lock(options, callback);
        }

        public Builder withScope(String scope) {
            options.scope = scope;
            return this;
        }

        public Builder withAudience(String audience) {
            options.audience = audience;
            return this;
        }

        public Builder withSignUpFields(List<CustomField> fields) {
            signUpFields.addAll(fields);
            return this;
        }

        public Builder withScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder closable(boolean closable) {
            this.closable = closable;
            return this;
        }

        public Builder useLabeledSubmitButton(boolean labeled) {
            this.labeledSubmitButton = labeled;
            return this;
        }

        public Builder loginAfterSignUp(boolean login) {
            this.loginAfterSignUp = login;
            return this;
        }

        public Builder withUsernameStyle(int style) {
            this.usernameStyle = style;
            return this;
        }

        public Builder allowLogIn(boolean allow) {
            this.allowLogIn = allow;
            return this;
        }

        public Builder allowSignUp(boolean allow) {
            this.allowSignUp = allow;
            return this;
        }

        public Builder allowForgotPassword(boolean allow) {
            this.allowForgotPassword = allow;
            return this;
        }

        public Builder initialScreen(int screen) {
            this.initialScreen = screen;
            return this;
        }

        public Builder setShowTerms(boolean show) {
            this.showTerms = show;
            return this;
        }

        public Builder setTermsURL(String url) {
            this.termsURL = url;
            return this;
        }

        public Builder setPrivacyURL(String url) {
            this.privacyURL = url;
            return this;
        }

        public Builder setMustAcceptTerms(boolean mustAccept) {
            this.mustAcceptTerms = mustAccept;
            return this;
        }

        public Builder allowedConnections(List<String> names) {
            connections.addAll(names);
            return this;
        }

        public Builder setDefaultDatabaseConnection(String name) {
            options.defaultDatabaseConnection = name;
            return this;
        }

        public Builder hideMainScreenTitle(boolean hide) {
            this.hideMainScreenTitle = hide;
            return this;
        }
    }
}
