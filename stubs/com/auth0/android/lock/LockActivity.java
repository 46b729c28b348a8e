/*
 * Stands in for Auth0 Lock's sign-in screen (com.auth0.android:lock is not in the build; see Lock):
 * it asks for the account and answers its Lock with the account typed in; leaving it is a cancel.
 */
package com.auth0.android.lock;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LockActivity extends Activity {

    private Lock lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lock = Lock.forIntent(getIntent());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText account = new EditText(this);
        account.setId(android.R.id.input);
        account.setHint("Email");
        account.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button logIn = new Button(this);
        logIn.setId(android.R.id.button1);
        logIn.setText("Log in");
        logIn.setOnClickListener(v -> answer(account.getText().toString()));
        layout.addView(account);
        layout.addView(logIn);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        answer(null);
    }

    private void answer(String account) {
        if (lock != null) {
            lock.signIn(account);
            lock = null;
        }
        finish();
    }
}
