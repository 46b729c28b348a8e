/*
 * Stands in for Google Play's install state (app-update 2.1.0's com.google.android.play.core.install.zza,
 * package-private there, as the app's shrunk code names it and builds it: public, the status in a).
 * Replaces the served class, with the same constructor.
 */
package com.google.android.play.core.install;

public final class zza extends InstallState {

    public final int a;
    private final long bytesDownloaded;
    private final long totalBytes;
    private final int errorCode;
    private final String packageName;

    public zza(int status, long bytesDownloaded, long totalBytes, int errorCode, String packageName) {
        this.a = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.errorCode = errorCode;
        this.packageName = packageName;
    }

    @Override
    public int installErrorCode() {
        return errorCode;
    }

    @Override
    public int installStatus() {
        return a;
    }

    @Override
    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public long totalBytesToDownload() {
        return totalBytes;
    }

    @Override
    public String packageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "InstallState{installStatus=" + a + ", bytesDownloaded=" + bytesDownloaded + ", totalBytesToDownload="
                + totalBytes + ", installErrorCode=" + errorCode + ", packageName=" + packageName + "}";
    }
}
