/*
 * Maps an English display string to its text in the current locale by scanning the string
 * resources for an entry whose English text matches. getTranslatedString builds English-locale
 * Resources with getLocalizedResources, then reads the matching id through the caller's context.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentazo.auctions.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class ResourceUtils {

    private static final String TAG = ResourceUtils.class.getSimpleName();

    @NonNull
    public static Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // The configuration is copied before setLocale, so the context's own configuration object
        // stays unchanged and only the derived context sees the new locale.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    @Nullable
    public static String getTranslatedString(Context context, String source) {
        final Resources localizedResources =
                ResourceUtils.getLocalizedResources(context, Locale.ENGLISH);
        // Fields are tried in order and the first whose English text equals source wins. Null is
        // returned when none matches, which includes a null source. A field that fails to read or
        // resolve is logged and skipped rather than ending the scan.
        for (Field field : R.string.class.getFields()) {
            try {
                // The fields are static, so the object passed to get is ignored.
                final int resourceId = ((Integer) field.get(field.getType()));
                if ((localizedResources.getString(resourceId).equals(source))) {
                    return context.getResources().getString(resourceId);
                }
            } catch (Exception e) {
                LogUtil.LOGE(TAG, e.getLocalizedMessage());
            }
        }
        return null;
    }
}
