/*
 * Builds and launches share intents for an auction or lot, choosing email, Twitter, Google Plus or
 * a generic share by type. launchShare is the entry point: it works out the title, the link and
 * the body, preferring build-rule overrides over string resources, then hands off to one launch
 * method. That method starts an activity, in most cases through a chooser.
 */
package com.fentazo.auctions.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.g0_2;

import com.fentazo.auctions.automation.BrandingResponse;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ShareUtils {
    public static final String TAG = ShareUtils.class.getSimpleName();
    /**
     * Values accepted by launchShare as shareType: 1 to 3 get their own intents, 4 does nothing,
     * and 0 or any unlisted value goes to the generic share.
     */
    public static final int SHARE_TYPE_GENERIC = 0;
    public static final int SHARE_TYPE_EMAIL = 1;
    public static final int SHARE_TYPE_TWITTER = 2;
    public static final int SHARE_TYPE_GOOGLE_PLUS = 3;
    public static final int SHARE_TYPE_FACEBOOK = 4;

    /**
     * Returns whether an intent can be handled by an application.
     *
     * @param context the context within which to retrieve the package manager
     * @param intent the intent to resolve within the package manager
     *
     * @return whether or not any application can handle this intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity needs to resolve the intent.
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return
                list.size() > 0;
    }

    /**
     * Launch an intent with the ability to send an email
     *
     * @param subjectText  the subject of the email
     * @param emailContent the contents of the email (These may be HTML tags)
     *
     * @throws android.content.ActivityNotFoundException - will throw an ActivityNotFound exception
     */
    public static void launchEmailIntent(final Activity activity,
            final String subjectText,
            final String emailContent) {
        final g0_2 builder = new g0_2(activity);

        // Subject and text extras are added only when non-null, so a null argument leaves the
        // extra out instead of storing null.
        if (subjectText != null) {
            ((Intent) builder.b).putExtra("android.intent.extra.SUBJECT", subjectText);
        }

        if (emailContent != null) {
            ((Intent) builder.b).putExtra("android.intent.extra.TEXT", (CharSequence) emailContent);
        }

        //Android heuristic to find the target activity
        ((Intent) builder.b).setType("message/rfc822");
        activity.startActivity(
                Intent.createChooser(
                        builder.h(), (CharSequence) builder.c
                )
        );
    }

    public static void launchGenericShareIntent(final Activity activity,
            final String shareText,
            final String subjectText) {
        GenericShareUtils.launchGenericShareIntent(activity, "text/plain", shareText, subjectText);
    }

    /**
     * Launches the google plus central intent
     */
    public static void launchGooglePlusIntent(Activity activity,
            String shareText) throws ActivityNotFoundException {
        // Null text becomes an empty string, so the text extra is always present.
        if (shareText == null) {
            shareText = "";
        }

        g0_2 builder = new g0_2(activity);
        ((Intent) builder.b).putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
        ((Intent) builder.b).setType("text/plain");

        Intent gplusIntent = builder.h();
        // Setting the package limits resolution to that single app, so only it can receive the
        // share.
        gplusIntent.setPackage("com.google.android.apps.plus");

        activity.startActivity(
                Intent.createChooser(
                        gplusIntent, "Share via Google Plus"
                )
        );
    }

    public static void launchShare(Resources res,
            Activity activity,
            int shareType,
            AuctionSummaryEntry auctionItem,
            AuctionLotDetailEntry auctionLot,
            String heading) {
        // The lot's title is used over the auction's when a lot is given, so at least one of the
        // two must be non-null.
        String title = Utils.stripHtml((auctionLot != null ? auctionLot.getTitle() : auctionItem
                .getTitle()));
        String appName = res.getString(R.string.app_name);
        BrandingResponse brandingResponse =
                BaseApplication.getAppInstance().getBrandingController().getBrandingResponse();
        // The link is chosen in this order: the build-rule share URL; otherwise a web lot link
        // formatted from the branding webmodule URL and the lot id, when both branding and a lot
        // exist; otherwise the app download link.
        String url = DefaultBuildRules.getInstance().getShareLotUrl();
        if (TextUtils.isEmpty(url)) {
            if (brandingResponse != null && auctionLot != null) {
                url = String.format(
                        res.getString(R.string.share_link),
                        brandingResponse.getWebmoduleUrl(), auctionLot.getId());
            } else {
                url = String.format(res.getString(R.string.app_download_link_prefix),
                        "com.fentazo.auctions.brentwoodwine");
            }
        }

        //Build the plaintext Short Form String
        String title25 = title.substring(0, Math.min(20, title.length()))
                .trim() + "...";

        // A non-null custom body from the build rules, after HTML stripping, replaces the generic
        // body for every share type. The same null test later chooses the personal email body.
        String customShareBody = DefaultBuildRules.getInstance()
                .getCustomShareText(res, shareType, auctionItem, auctionLot, title);

        customShareBody = Utils.stripHtml(customShareBody);
        String shareBody = customShareBody != null ? customShareBody : res
                .getString(R.string.details_sharing_body_generic, appName, title, url);

        // An empty link stops the share with only a log entry, and no intent is started.
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "Ignoring Share Click -- Disabled for demo (no URL supplied)");
        } else if (shareType == SHARE_TYPE_EMAIL) {
            String emailBody;
            // Without a custom body, the email uses the personal body. That body carries the app
            // download link, not url, so the lot link is left out in this case.
            if (customShareBody == null) {
                String downloadLink = String.format(
                        res.getString(R.string.app_download_link_prefix),
                        "com.fentazo.auctions.brentwoodwine");
                emailBody = res
                        .getString(R.string.details_sharing_body_personal, appName, title, appName,
                                downloadLink);
            } else {
                emailBody = customShareBody;
            }

            launchEmailIntent(
                    activity,
                    res.getString(R.string.details_sharing_subject, appName),
                    emailBody
            );
        } else if (shareType == SHARE_TYPE_TWITTER) {
            // Twitter gets the short title: the first 20 characters, trimmed, plus "...". For
            // example, "Old Vine Zinfandel Reserve" becomes "Old Vine Zinfandel R...", and a
            // shorter title still gets the dots. The link is sent separately as the url parameter.
            String shortFormCustomShareBody = DefaultBuildRules.getInstance()
                    .getCustomShareShortFormText(res, shareType, auctionItem, auctionLot, title25);
            shortFormCustomShareBody = Utils.stripHtml(shortFormCustomShareBody);
            String shortFormShareBody = shortFormCustomShareBody != null ? shortFormCustomShareBody
                    : res.getString(R.string.details_sharing_body_twitter, appName, title25);
            launchTwitterIntent(activity, shortFormShareBody, url);
        } else if (shareType == SHARE_TYPE_GOOGLE_PLUS) {
            launchGooglePlusIntent(activity, shareBody);
        } else if (shareType == SHARE_TYPE_FACEBOOK) {
            // Facebook sharing is not handled
        } else {
            // For the generic share, heading is passed as the subject.
            launchGenericShareIntent(activity, shareBody, heading);
        }
    }

    public static void launchTwitterIntent(Activity activity, String shareText, String url) {
        StringBuilder twitterSwitchBuilder =
                new StringBuilder("https://twitter.com/intent/tweet?text=");
        try {
            // Text and link are URL-encoded as UTF-8 into the text and url query parameters; for
            // example, "Red & White" becomes "Red+%26+White". If encoding throws, the partly built
            // URL is still launched.
            twitterSwitchBuilder.append(URLEncoder.encode(shareText, "UTF-8"));
            twitterSwitchBuilder.append("&url=");
            twitterSwitchBuilder.append(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "Unable to encode share body text:" + e);
        }

        // ACTION_VIEW on the https tweet URL lets any app that handles web links open it, offered
        // through a chooser.
        Intent twitterSwitch = new Intent(Intent.ACTION_VIEW,
                Uri.parse(twitterSwitchBuilder.toString()));

        activity.startActivity(Intent.createChooser(twitterSwitch, "Share Via Twitter"));
    }

    /**
     * There is no chooser here, so the system's default handler for the URL opens it.
     */
    public static void openInExternalBrowser(Activity activity, String websiteUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
    }
}
