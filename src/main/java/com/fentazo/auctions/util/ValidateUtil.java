/*
 * Input checks for registration-style forms: US and Canadian postal codes are either returned in
 * normalized form or rejected as an empty string, checkboxes yield a string resource id with 0
 * meaning no error, and text fields get a non-empty test plus two ways to show an error and move
 * focus there.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;

import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * Exactly five ASCII digits and nothing else, so a ZIP+4 suffix is rejected.
     */
    private final static String REGEX_FOR_USA_ZIP_CODE = "^[0-9]{5}$";
    /**
     * The lookahead rejects D, F, I, O, Q or U anywhere; the first letter must be A to V, X or Y,
     * then digit, letter, an optional space, digit, letter, digit, all uppercase.
     */
    private final static String REGEX_FOR_CANADA_POSTAL_CODE = "^(?!.*[DFIOQU])[A-VXY][0-9][A-Z] ?[0-9][A-Z][0-9]$";
    private final static int THIRD_POSITION_FOR_US_ZIP_CODE = 3;
    private final static int FIFTH_POSITION_FOR_US_ZIP_CODE = 5;
    private final static int SIXTH_POSITION_FOR_US_ZIP_CODE = 6;
    private final static int SEVENTH_POSITION_FOR_CANADA_ZIP_CODE = 7;
    public final static String BLOCKED_CHARACTER_SET_FOR_CANADA_ZIP_CODE = "DFIOQU";


    /**
     * Returns the code upper-cased with a space after the third character, or an empty string for
     * null, empty or non-matching input; for example "m5v3l9" has length 6 and no space at index
     * 3, so it becomes "M5V 3L9", which matches.
     */
    public static String validateAndFormatPostalCodeForCanada(String postalCodeToValidate) {
        String formattedPostalCode = "";

        if (TextUtils.isEmpty(postalCodeToValidate)) {
            return formattedPostalCode;
        }

        StringBuilder postalCodeBuilder = new StringBuilder(postalCodeToValidate);
        // The length test is evaluated first, so charAt(3) is read only for six- or
        // seven-character input and shorter strings cannot go out of range.
        if ((postalCodeToValidate.length() != 6 && postalCodeToValidate.length() != 7) || Character.toString(postalCodeToValidate.charAt(THIRD_POSITION_FOR_US_ZIP_CODE)).equalsIgnoreCase(" ")) {
            // Other lengths, or a space already after the third character: validated as entered, no space inserted
            if (Pattern.matches(REGEX_FOR_CANADA_POSTAL_CODE, postalCodeToValidate)) {
                // For example "K1A 0B1" has length 7 with a space at index 3, so it is matched as
                // entered and returned.
                formattedPostalCode = postalCodeToValidate.toUpperCase();
            }
            return formattedPostalCode;
        }

        // Index 3 is between the two three-character groups, so a six-character code becomes seven
        // characters here.
        postalCodeBuilder.insert(THIRD_POSITION_FOR_US_ZIP_CODE, " ");
        formattedPostalCode = postalCodeBuilder.toString().toUpperCase();

        // The regular expression is checked against the formatted text, so lowercase input such
        // as "k1a0b1" is accepted once it is upper-cased above.
        if (!Pattern.matches(REGEX_FOR_CANADA_POSTAL_CODE, formattedPostalCode)) {
            //It's invalid: the postal code does not match the format or contains the characters D, F, I, O, Q, or U
            formattedPostalCode = "";
        }

        return formattedPostalCode;
    }

    public static String validateAndFormatPostalCodeForUS(String postalCodeToValidate) {
        String formattedPostalCode = "";

        // TextUtils.isEmpty also covers null, so length() is never called on a null string.
        if (TextUtils.isEmpty(postalCodeToValidate) || postalCodeToValidate.length() != 5) {
            //Only five-character codes are accepted
            return formattedPostalCode;
        }

        // Any non-digit fails the pattern: "0213A" returns an empty string, while "02134" is
        // returned unchanged, with no formatting applied.
        if (!Pattern.matches(REGEX_FOR_USA_ZIP_CODE, postalCodeToValidate)) {
            return formattedPostalCode;
        }

        return postalCodeToValidate;
    }


    /**
     * Returns a string resource id for the first unmet requirement, or 0 when all pass; terms are
     * checked first, so with both boxes unchecked the terms message wins, and the age box is
     * checked only when DefaultBuildRules enables age confirmation.
     */
    public static int validateCheckboxes(final CheckBox termsCheckbox, final CheckBox ageConfirmationCheckbox) {

        // With both boxes null there is nothing to check, and 0 is returned.
        if (ageConfirmationCheckbox == null && termsCheckbox == null){
            return 0;
        }
        if (!termsCheckbox.isChecked()){
            return R.string.registration_confirm_terms_and_services;
        }

        boolean hasAgeConfirmation = DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation();

        if (hasAgeConfirmation && !ageConfirmationCheckbox.isChecked()){
            return R.string.registration_confirm_age;
        }

        return 0;
    }

    /**
     * The terms rule on its own: the terms message resource id when unchecked, otherwise 0.
     */
    public static int validateTermsCheckbox(final CheckBox termsCheckbox) {
        if (!termsCheckbox.isChecked()){
            return R.string.registration_confirm_terms_and_services;
        }

        return 0;
    }

    public static boolean validateTextFieldNonEmpty(TextView textView) {
        // Trimming makes a whitespace-only field count as empty.
        String data = textView.getText().toString().trim();
        // Any earlier error is cleared on every call, so the caller has to call setError again if
        // the field still fails.
        textView.setError(null);

        return !TextUtils.isEmpty(data);
    }

    /**
     * Shows the message on the field itself and moves focus to it.
     */
    public static void setError(TextView textView, String errorString) {
        textView.setError(errorString);
        textView.requestFocus();
    }

    /**
     * The message is shown as an alert over the activity through CroutonWrapper rather than on the
     * view, while focus still moves to the view.
     */
    public static void setError(Activity activity, View view, String errorString) {
        CroutonWrapper.showAlert(activity, errorString);
        view.requestFocus();
    }
}
