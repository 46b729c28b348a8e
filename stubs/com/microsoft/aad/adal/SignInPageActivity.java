/*
 * Stands in for Azure AD's sign-in page (ADAL opens it for an interactive sign-in): it asks for
 * the account and answers the authentication context (n_2) with the account typed in.
 */
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInPageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText account = new EditText(this);
        account.setId(android.R.id.input);
        account.setHint("Email");
        account.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Sign in");
        next.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account.getText().toString()));
            finish();
        });
        layout.addView(account);
        layout.addView(next);
        setContentView(layout);
    }
}
