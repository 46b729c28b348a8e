/*
 * Runs one of five lookups against a Crashes instance, chosen by the code given to the
 * constructor, and passes the result to the callback on whichever thread calls run. Codes 0, 2, 3
 * and the default only read crash state. Code 1 also writes device info as JSON into the minidump
 * directory before it reports that directory's path.
 */
package com.microsoft.appcenter.crashes;

import android.content.Context;

import com.microsoft.appcenter.ingestion.models.Device;
import com.microsoft.appcenter.utils.DeviceInfoHelper$DeviceInfoException;

import helpers.TlvParser;
import deviceinfo.Checksum;
import callbacks.ResultCallback;
import fileio.FileIo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONStringer;

public final class a_2 implements Runnable {

    public final int c;

    public final Crashes e;

    public final ResultCallback d;

    /**
     * i selects the branch in run, and any value outside 0 to 3 falls to the default case.
     */
    public a_2(Crashes crashes, ResultCallback callback, int i) {
        this.c = i;
        this.e = crashes;
        this.d = callback;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                ArrayList list = null;
                Crashes crashes = this.e;
                // Copies field b of each unprocessed report into a new list sized to the map, so
                // the callback gets its own list rather than a view of the map.
                ArrayList arrayList = new ArrayList(crashes.mUnprocessedErrorReports.size());
                Iterator it = crashes.mUnprocessedErrorReports.values().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        list = arrayList;
                        break;
                    } else {
                        arrayList.add(((d_2) it.next()).b);
                    }
                }
                this.d.onResult(list);
                return;
            case 1: {
                ResultCallback callback = this.d;
                Context context = this.e.mContext;
                File directory;
                // The TlvParser class lock is held while the directory is fetched and the file
                // written, so other code that locks on that class cannot interleave with this
                // write.
                synchronized (TlvParser.class) {
                    directory = TlvParser.getMinidumpDirectory();
                    File deviceInfoFile = new File(directory, "deviceInfo");
                    try {
                        Device device = Checksum.getDeviceInfo(context);
                        // The wrapper name is set before serialization so that it ends up in the
                        // stored JSON.
                        device.setWrapperSdkName("appcenter.ndk");
                        JSONStringer stringer = new JSONStringer();
                        stringer.object();
                        device.write(stringer);
                        stringer.endObject();
                        FileIo.writeText(deviceInfoFile, stringer.toString());
                    } catch (DeviceInfoHelper$DeviceInfoException | IOException | JSONException exception) {
                        com.bumptech.glide.e_2.D("AppCenterCrashes",
                                "Failed to store device info in a minidump folder.", exception);
                        // After any lookup, JSON or write failure the file is removed, so no
                        // partial deviceInfo stays behind, and the directory path is still
                        // reported below.
                        deviceInfoFile.delete();
                    }
                }
                callback.onResult(directory.getAbsolutePath());
                return;
            }
            case 2:
                // True only when a last-session report exists.
                this.d.onResult(Boolean.valueOf(this.e.mLastSessionErrorReport != null));
                return;
            case 3:
                this.d.onResult(Boolean.valueOf(this.e.mHasReceivedMemoryWarningInLastSession));
                return;
            default:
                // Passes the report itself, which may be null.
                this.d.onResult(this.e.mLastSessionErrorReport);
                return;
        }
    }
}
