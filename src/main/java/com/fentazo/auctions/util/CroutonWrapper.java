package com.fentazo.auctions.util;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/** The app's in-screen alerts, shown with Crouton at the top of the activity. */
public final class CroutonWrapper {

    private CroutonWrapper() {
    }

    public static void showAlert(Activity activity, CharSequence message) {
        Crouton.makeText(activity, message, Style.ALERT).show();
    }

    public static void showAlert(Activity activity, int message) {
        Crouton.makeText(activity, message, Style.ALERT).show();
    }

    public static void cleanup(Activity activity) {
        Crouton.clearCroutonsForActivity(activity);
    }
}
