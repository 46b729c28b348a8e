/*
 * Holds the API base URL and the User-Agent header in one lazily created instance. The base URL is
 * chosen from the cluster number in the build rules when the instance is created. On every call,
 * getServerURL lets a server URL from the build rules take its place. init(context) must run
 * before getUserAgentString, which returns null until then.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class RESTServerPrefs {

    public static final String TAG = "RESTServerPrefs";
    private static final String PW_DEBUG_FILE = ".pwDebug";
    private static RESTServerPrefs mInstance;
    /**
     * This initializer runs before the constructor body. The URL therefore reflects the cluster
     * number at the moment getInstance first creates the instance, and it is not recomputed later.
     */
    private String mServerURL = getProductionURL();
    private String mUserAgentHeader;

    private RESTServerPrefs() {
        constructServerURL();
    }

    /**
     * Produces "<package>/<version> (Linux; U; Android <release>; <locale>; <product>)", followed
     * by a space and appendToEnd when that is non-null. The hard-coded version is used only when
     * the package lookup fails.
     */
    private String generateUserAgent(Context context, String appendToEnd) {
        String version = "1.3";

        try {
            version =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // There should always be the package we want
        }

        StringBuilder userAgent = new StringBuilder();
        userAgent
                .append(context.getPackageName())
                .append("/")
                .append(version)
                .append(" (Linux; U; Android ")
                .append(Build.VERSION.RELEASE)
                .append("; ")
                .append(Locale.getDefault())
                .append("; ")
                .append(Build.PRODUCT)
                .append(")");

        if (appendToEnd != null) {
            userAgent.append(" ").append(appendToEnd);
        }
        return userAgent.toString();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static RESTServerPrefs getInstance() {
        if (mInstance != null) {
            return mInstance;
        }

        mInstance = new RESTServerPrefs();

        return mInstance;
    }

    public String getServerURL() {
        String customServerUrl = DefaultBuildRules.getInstance().getServerUrl();

        return customServerUrl != null ? customServerUrl : mServerURL;
    }

    public void init(Context context) {
        mUserAgentHeader = generateUserAgent(context, null);
        initServerURL(context);
    }

    private void constructServerURL() {
    }

    /**
     * Only clusters 4, 5 and 6 have their own training host; 3 and every other value get the
     * default.
     */
    private String getTrainingURL() {
        int clusterNumber = DefaultBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            case 4:
                return "https://training4-server.api-host.example";
            case 5:
                return "https://training5-server.api-host.example";
            case 6:
                return "https://training6-server.api-host.example";
            default:
                return "https://training-server.api-host.example";
        }
    }

    /**
     * Returns the same development URL for every cluster number.
     */
    private String getDEVURL() {
        DefaultBuildRules.getInstance().getClusterNumber();
        return "https://dev-server.api-host.example";
    }

    private String getUATURL() {
        int clusterNumber = DefaultBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            case 3:
                return "https://uat3-server.api-host.example";
            case 4:
                return "https://uat4-server.api-host.example";
            case 5:
                return "https://uat5-server.api-host.example";
            case 6:
                return "https://uat6-server.api-host.example";
            default:
                return "https://uat2-server.api-host.example";
        }
    }

    /**
     * Clusters 3 to 6 each get their own host, and any other value falls to the default branch.
     */
    private String getProductionURL() {
        int clusterNumber = DefaultBuildRules.getInstance().getClusterNumber();
        switch (clusterNumber) {
            case 3:
                return "https://stacks-production-cluster.api-host.example";
            case 4:
                return "https://production4-server.api-host.example";
            case 5:
                return "https://production5-server.api-host.example";
            case 6:
                return "https://production6-server.api-host.example";
            default:
                return "https://production2-server.api-host.example";
        }
    }

    public String getUserAgentString() {
        return mUserAgentHeader;
    }

    public void initServerURL(Context context) {
    }
}
