package com.fentazo.auctions.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Phone numbers the app shows: a tap dials them. */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /** Opens the dialler (through a chooser with the title given) with the number filled in. */
    public static void callPhone(Context context, String phoneNumber, String title) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
        context.startActivity(Intent.createChooser(dial, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
