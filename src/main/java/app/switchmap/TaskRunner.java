/*
 * Runs one deferred action picked by an integer id, with three untyped slots whose meaning changes
 * from id to id. run switches on taskId and casts target, payload and extra to the types that
 * branch expects. It then either forwards them to a listener, controller or handler, or carries
 * out a longer job: deleting analytics rows, saving default event parameters into SQLite, routing
 * analytics events through a per-app config, fetching an app instance id, resolving a host name,
 * pruning unprocessed crash reports or opening a browser URL. A slot holding the wrong type for
 * its id only fails at run time with a ClassCastException.
 */
package app.switchmap;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.y1_2;
import com.google.android.gms.common.api.internal.z1_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.n3_2;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.zzc;
import com.google.android.gms.measurement.internal.a4_2;
import com.google.android.gms.measurement.internal.a5_2;
import com.google.android.gms.measurement.internal.h7_2;
import com.google.android.gms.measurement.internal.j4_2;
import com.google.android.gms.measurement.internal.j_2;
import com.google.android.gms.measurement.internal.k4_2;
import com.google.android.gms.measurement.internal.k6_2;
import com.google.android.gms.measurement.internal.k7;
import com.google.android.gms.measurement.internal.l7_2;
import com.google.android.gms.measurement.internal.m4_2;
import com.google.android.gms.measurement.internal.r4_2;
import com.google.android.gms.measurement.internal.s3_2;
import com.google.android.gms.measurement.internal.v6_2;
import com.google.android.gms.measurement.internal.x3_2;
import com.google.android.gms.measurement.internal.x4_2;
import com.google.android.gms.measurement.internal.x6_2;
import com.google.android.gms.measurement.internal.zzad;
import com.google.android.gms.measurement.internal.zzbb;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zznc;
import com.google.android.gms.measurement.internal.zzo;
import com.google.common.reflect.c0_2;
import com.koushikdutta.async.HostnameResolutionException;
import com.koushikdutta.async.m_2;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.ingestion.models.HandledErrorLog;
import com.microsoft.appcenter.crashes.ingestion.models.ManagedErrorLog;
import com.microsoft.appcenter.ingestion.models.Log;
import audio.AudioRoute;
import audio.AudioRouteState;
import binder.BinderProxy;
import callbacks.ResultCallback;
import encoding.ByteEncoder;
import executors.RejectionHandler;
import listeners.ErrorListener;
import app.audio.AudioLock;
import storage.AnalyticsDbHelper;
import tasks.TaskRunnable;
import threading.MainThreadRunner;
import util.StringUtil;
import web.WebViewHost;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code taskId}.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch of run; it is fixed at construction, so one instance performs the same
     * action every time it runs.
     */
    public final int taskId;
    /**
     * First slot; depending on the id it holds the object acted on, such as a callback, service
     * wrapper or database helper, but for id 12 it holds the parameter Bundle and for id 20 the
     * JobParameters.
     */
    public final Object target;
    /**
     * Second slot; usually the main argument of the action, such as a result object, listener,
     * runnable, record or URL string.
     */
    public final Object payload;
    /**
     * Third slot; usually a secondary argument such as a Hashtable, message string, client record
     * or exception, or the callback that receives the result.
     */
    public final Object extra;

    /**
     * Stores the arguments in field order: id, target, payload, extra.
     */
    public TaskRunner(int i, Object o, Object o1, Object o2) {
        taskId = i;
        target = o;
        payload = o1;
        extra = o2;
    }

    /**
     * Takes the same values in a different order, payload, extra, target and then the id; for
     * example TaskRunner(a, b, c, 7) puts a in payload, b in extra and c in target, so calling the
     * wrong constructor moves every value into the wrong slot.
     */
    public TaskRunner(Object o, Object o1, Object o2, int i) {
        taskId = i;
        payload = o;
        extra = o1;
        target = o2;
    }

    @Override
    public final void run() {
        int kind = this.taskId;
        // applied, eesConfig and instanceId are read only by ids 15 and 17; their starting false
        // and null are what those branches fall back on when a step fails or is skipped.
        boolean applied = false;
        x_2 eesConfig = null;
        String instanceId = null;
        Bundle bundle = null;
        // Ids 0 to 9 and 11 to 28 have branches of their own; any other id, 10 and negative values
        // included, reaches default and opens a browser URL.
        switch (kind) {
            // Ids 0 to 5 only relay to the controller of a DeviceCallback, pairing the result or
            // state in payload with the Hashtable or String in extra.
            case 0:
                ((DeviceCallback) target).controller.postCardResult(
                        (CardReadResultType) this.payload, (Hashtable) this.extra);
                return;

            case 1:
                ((DeviceCallback) target).controller.postTextEvent(
                        (CardReadResultType) this.payload, (String) this.extra);
                return;

            case 2:
                ((DeviceCallback) target).controller.postCardEvent(
                        (CardDetectionState) this.payload, (Hashtable) this.extra);
                return;

            case 3:
                ((DeviceCallback) target).controller.postStringCodeEvent(
                        (PinEntryResult) this.payload, (String) this.extra);
                return;

            case 4:
                ((DeviceCallback) target).controller.postResult(
                        (PinResult) this.payload, (Hashtable) this.extra);
                return;

            case 5:
                ((DeviceCallback) target).controller.postSessionError(
                        (SessionError) this.payload, (String) this.extra);
                return;

            // Deletes rows of the "analytics" table, with payload supplying the WHERE clause text
            // and extra its bound arguments.
            case 6: {
                SQLiteDatabase database = null;
                // If getWritableDatabase throws, database stays null, the catch returns and
                // nothing is closed; once it is open, finally closes it on the success return and
                // after a failed delete alike.
                try {
                    database = ((AnalyticsDbHelper) target).getWritableDatabase();
                    database.delete("analytics",
                            ((StringBuilder) this.payload).toString(),
                            (String[]) this.extra);
                    return;
                } catch (SQLiteException e1) {
                    // A failed delete is not rethrown; the branch still returns once finally has
                    // closed the database.
                    if (database == null) {
                        return;
                    }
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
                return;
            }

            case 7:
                ((ErrorListener) this.payload).onError((Exception) this.extra);
                return;

            // Compares the d field of the y1_2 target against 1 through 5 and calls the payload
            // callbacks in order: d of 1 gives only onCreate, d of 3 gives onCreate, onStart and
            // onResume, d of 5 or more runs all five, and d of 0 or less runs none.
            case 8: {
                y1_2 obj = (y1_2) this.target;
                if (obj.d > 0) {
                    // onCreate receives the Bundle stored in e under the extra key, or null when e
                    // itself is null.
                    Bundle bb = obj.e;
                    ((LifecycleCallback) this.payload).onCreate(
                            bb != null ? bb.getBundle((String) this.extra) : null);
                }
                if (obj.d >= 2) {
                    ((LifecycleCallback) this.payload).onStart();
                }
                if (obj.d >= 3) {
                    ((LifecycleCallback) this.payload).onResume();
                }
                if (obj.d >= 4) {
                    ((LifecycleCallback) this.payload).onStop();
                }
                if (obj.d >= 5) {
                    ((LifecycleCallback) this.payload).onDestroy();
                }
                return;
            }

            // Same replay as id 8, reading d and e from a z1_2 target instead.
            case 9: {
                z1_2 zobj = (z1_2) this.target;
                if (zobj.d > 0) {
                    Bundle bb = zobj.e;
                    ((LifecycleCallback) this.payload).onCreate(
                            bb != null ? bb.getBundle((String) this.extra) : null);
                }
                if (zobj.d >= 2) {
                    ((LifecycleCallback) this.payload).onStart();
                }
                if (zobj.d >= 3) {
                    ((LifecycleCallback) this.payload).onResume();
                }
                if (zobj.d >= 4) {
                    ((LifecycleCallback) this.payload).onStop();
                }
                if (zobj.d >= 5) {
                    ((LifecycleCallback) this.payload).onDestroy();
                }
                return;
            }

            // Sends a Bundle carrying the package name from the c field of the j4_2 target to the
            // referrer binder in payload and reads a Bundle back; a null payload only produces a
            // log line.
            case 11: {
                j4_2 jobj = (j4_2) this.target;
                k4_2 amService = jobj.d;
                String pkgName = jobj.c;
                k0_2 referrer = (k0_2) this.payload;
                x4_2 app = amService.a;
                r4_2 bg = app.t;
                x4_2.e(bg);
                bg.D();
                x3_2 logger = app.s;
                if (referrer != null) {
                    Bundle referrerParams = new Bundle();
                    referrerParams.putString("package_name", pkgName);
                    try {
                        BinderProxy proxy = (l0_2) referrer;
                        Parcel p = proxy.obtainParcel();
                        i0_2.c(p, referrerParams);
                        // The reply Parcel is recycled only after its Bundle has been read from
                        // it.
                        Parcel r = proxy.transact(p, 1);
                        Bundle referrerResult = (Bundle) i0_2.a(r, Bundle.CREATOR);
                        r.recycle();
                        // A null reply is logged but not treated as an exception.
                        if (referrerResult == null) {
                            x4_2.e(logger);
                            logger.p.e("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e1) {
                        x4_2.e(logger);
                        logger.p.b(e1.getMessage(),
                                "Exception occurred while retrieving the Install Referrer");
                    }
                } else {
                    x4_2.e(logger);
                    logger.s.e("Attempting to use Install Referrer Service while it is not initialized");
                }
                // Whatever the referrer outcome, the branch finishes by throwing
                // IllegalStateException, so id 11 never returns normally.
                x4_2 app2 = amService.a;
                r4_2 bg2 = app2.t;
                x4_2.e(bg2);
                bg2.D();
                throw new IllegalStateException("Unexpected call on client side");
            }

            // Saves default event parameters for the app id in extra: the Bundle in target is
            // filtered, encoded into one byte blob and written to the "default_event_params"
            // table.
            case 12: {
                a5_2 aobj = (a5_2) this.payload;
                String appId = (String) this.extra;
                Bundle params = (Bundle) this.target;
                j_2 eventsDb = aobj.c.e;
                h7_2.m(eventsDb);
                eventsDb.D();
                eventsDb.H();
                x4_2 app3 = (x4_2) eventsDb.c;
                Preconditions.checkNotEmpty(appId);
                Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                zzbb zzbbParams;
                // A null or empty Bundle yields an empty parameter set, and a row is still written
                // with a blob holding no parameters.
                if (params == null || params.isEmpty()) {
                    zzbbParams = new zzbb(new Bundle());
                } else {
                    // Drop parameters with a null name or a value that cannot be stored
                    Bundle filtered = new Bundle(params);
                    // Keys are removed through the iterator while walking the new Bundle: a null
                    // key is removed after one log line, a key whose value v0 maps to null is
                    // removed after a log line through a different logger field, and each
                    // surviving value goes to e0 together with the new Bundle.
                    Iterator keys = filtered.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (key == null) {
                            x3_2 x32 = app3.s;
                            x4_2.e(x32);
                            x32.p.e("Param name can't be null");
                            keys.remove();
                        } else {
                            l7_2 l7 = app3.w;
                            x4_2.c(l7);
                            Object obj2 = l7.v0(filtered.get(key), key);
                            if (obj2 == null) {
                                x3_2 x32b = app3.s;
                                x4_2.e(x32b);
                                String k = app3.x.f(key);
                                x32b.s.b(k, "Param value can't be null");
                                keys.remove();
                            } else {
                                l7_2 l7b = app3.w;
                                x4_2.c(l7b);
                                l7b.e0(obj2, key, filtered);
                            }
                        }
                    }
                    zzbbParams = new zzbb(filtered);
                }
                // Each surviving key becomes a named entry whose value a0 fills in, and the
                // entries are collected into one message whose serialized bytes form the blob.
                k7 helper = eventsDb.E();
                m3_2 langsProtoBuilder = n3_2.E();
                langsProtoBuilder.d();
                n3_2.B(0L, (n3_2) langsProtoBuilder.d);
                for (String paramKey : zzbbParams) {
                    q3_2 paramProto = r3_2.F();
                    paramProto.g(paramKey);
                    Object val = zzbbParams.zzc(paramKey);
                    Preconditions.checkNotNull(val);
                    helper.a0(paramProto, val);
                    langsProtoBuilder.f(paramProto);
                }
                byte[] blob = ((n3_2) langsProtoBuilder.b()).c();
                x3_2 x32c = eventsDb.zzj();
                // The app id is logged together with the blob length, so the log shows how large
                // the stored parameters are.
                String dbStr = eventsDb.A().c(appId);
                x32c.y.c(dbStr, "Saving default event parameters, appId, data size", Integer.valueOf(blob.length));
                ContentValues cv = new ContentValues();
                cv.put("app_id", appId);
                cv.put("parameters", blob);
                try {
                    SQLiteDatabase db = eventsDb.K();
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row colliding
                    // on a unique constraint is replaced rather than rejected; a return of -1
                    // means the insert failed and is only logged.
                    if (db.insertWithOnConflict("default_event_params", null, cv, 5) == -1) {
                        x3_2 x32d = eventsDb.zzj();
                        a4_2 dbErr = x3_2.H(appId);
                        x32d.p.b(dbErr, "Failed to insert default event parameters (got -1). appId");
                    }
                } catch (SQLiteException e2) {
                    x3_2 x32e = eventsDb.zzj();
                    a4_2 dbErr2 = x3_2.H(appId);
                    x32e.p.c(dbErr2, "Error storing default event parameters. appId", e2);
                }
                return;
            }

            // Calls P first, then routes the zzad record by what zzc.zza() returns: null sends it
            // with the client to j, anything else to A.
            case 13: {
                a5_2 aobj = (a5_2) this.target;
                aobj.c.P();
                zzad eventParams = (zzad) this.payload;
                Object lifecycleClient = eventParams.zzc.zza();
                zzo client = (zzo) this.extra;
                if (lifecycleClient == null) {
                    aobj.c.j(eventParams, client);
                    return;
                }
                aobj.c.A(eventParams, client);
                return;
            }

            // Calls P, then hands the zzbg event in payload and the string in extra to l.
            case 14: {
                a5_2 aobj = (a5_2) this.target;
                aobj.c.P();
                aobj.c.l((zzbg) this.payload, (String) this.extra);
                return;
            }

            // Routes an event through the app's EES config before passing it to E0, falling back
            // to the unmodified event wherever the config is missing, throws or does not apply.
            case 15: {
                a5_2 aobj = (a5_2) this.target;
                zzbg eventParams = (zzbg) this.payload;
                aobj.getClass();
                boolean isExternalECommerceReferral = false;
                // Only an event named "_cmp" that has at least one parameter and a "_cis" value of
                // "referrer broadcast" or "referrer API" is renamed.
                if ("_cmp".equals(eventParams.zza)) {
                    zzbb trackingParams = eventParams.zzb;
                    if (trackingParams != null && trackingParams.zza() != 0) {
                        String source = eventParams.zzb.zzd("_cis");
                        if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                            isExternalECommerceReferral = true;
                        }
                    }
                }
                if (isExternalECommerceReferral) {
                    x3_2 x32f = aobj.c.zzj();
                    String eventStr = eventParams.toString();
                    x32f.w.b(eventStr, "Event has been filtered ");
                    // The renamed event keeps its params, zzc and zzd; for example "_cmp" with
                    // "_cis" set to "referrer API" continues as "_cmpx", while "_cmp" with any
                    // other "_cis" value passes unchanged.
                    eventParams = new zzbg("_cmpx", eventParams.zzb, eventParams.zzc, eventParams.zzd);
                }
                zzo client = (zzo) this.extra;
                h7_2 csapi = aobj.c;
                m4_2 configFile = csapi.c;
                k7 h7Helper = csapi.q;
                h7_2.m(configFile);
                // When X returns false for the client's app id, the event goes straight to E0
                // without EES processing.
                if (!configFile.X(client.zza)) {
                    aobj.E0(eventParams, client);
                    return;
                }
                x3_2 x32g = csapi.zzj();
                String appIdStr = client.zza;
                x32g.y.b(appIdStr, "EES config found for");
                m4_2 configFile2 = csapi.c;
                h7_2.m(configFile2);
                String appId2 = client.zza;
                // The lookup in t is skipped for an empty app id, which leaves eesConfig null and
                // sends the event through unchanged.
                if (!TextUtils.isEmpty(appId2)) {
                    eesConfig = (x_2) configFile2.t.get(appId2);
                }
                if (eesConfig == null) {
                    x3_2 x32h = csapi.zzj();
                    String appIdStr2 = client.zza;
                    x32h.y.b(appIdStr2, "EES not loaded for");
                    aobj.E0(eventParams, client);
                    return;
                }
                try {
                    h7_2.m(h7Helper);
                    HashMap inputParams = k7.V(true, eventParams.zzb.zzb());
                    String eventProcessedName = androidx.compose.ui.input.key.c_2.q(
                            eventParams.zza, ByteEncoder.SOURCE_NAMES, ByteEncoder.TARGET_NAMES);
                    // When q returns null for the event name, the original name is used in the
                    // built event.
                    if (eventProcessedName == null) {
                        eventProcessedName = eventParams.zza;
                    }
                    applied = eesConfig.b(new c_2(eventProcessedName, eventParams.zzd, inputParams));
                } catch (zzc e3) {
                    x3_2 x32i = csapi.zzj();
                    String appIdStr3 = client.zzb;
                    String eventNameStr = eventParams.zza;
                    x32i.p.c(appIdStr3, "EES error. appId, eventName", eventNameStr);
                }
                if (!applied) {
                    x3_2 x32j = csapi.zzj();
                    String eventNameStr2 = eventParams.zza;
                    x32j.y.b(eventNameStr2, "EES was not applied to event");
                    aobj.E0(eventParams, client);
                    return;
                }
                c0_2 editedEvents = eesConfig.c;
                // The event counts as edited when the e and d entries of eesConfig.c differ; then
                // the converted e entry is forwarded in place of the original, otherwise the
                // original is.
                boolean wasModified = !((c_2) editedEvents.e).equals((c_2) editedEvents.d);
                c0_2 editedEventsLocal = eesConfig.c;
                if (wasModified) {
                    x3_2 x32k = csapi.zzj();
                    String eventNameStr3 = eventParams.zza;
                    x32k.y.b(eventNameStr3, "EES edited event");
                    h7_2.m(h7Helper);
                    aobj.E0(k7.Q((c_2) editedEventsLocal.e), client);
                } else {
                    aobj.E0(eventParams, client);
                }
                // Each entry of the k_2 list is forwarded as an additional event after the main
                // one, so one input event can lead to several E0 calls.
                if (((List) eesConfig.c.k_2).isEmpty()) {
                    return;
                }
                for (c_2 loggedEvent : (List<c_2>) editedEventsLocal.k_2) {
                    x3_2 x32l = csapi.zzj();
                    String loggedEventName = loggedEvent.a;
                    x32l.y.b(loggedEventName, "EES logging created event");
                    h7_2.m(h7Helper);
                    aobj.E0(k7.Q(loggedEvent), client);
                }
                return;
            }

            // Same pattern as id 13 for a zznc record: after P, a null result from zza() sends
            // only the zza field to q, otherwise the whole record goes to n.
            case 16: {
                a5_2 aobj = (a5_2) this.target;
                aobj.c.P();
                zznc propParams = (zznc) this.payload;
                Object lifecycleProp = propParams.zza();
                zzo p1 = (zzo) this.extra;
                if (lifecycleProp == null) {
                    aobj.c.q(propParams.zza, p1);
                    return;
                }
                aobj.c.n(propParams, p1);
                return;
            }

            // Fetches the app instance id and always hands the outcome, possibly null, to f0
            // together with the t0_2 callback in extra.
            case 17: {
                t0_2 cb1 = (t0_2) this.extra;
                Object appInfo = this.payload;
                k6_2 k6svc = (k6_2) this.target;
                try {
                    // The service is asked only when B().O().l() is true; otherwise the else
                    // branch logs and stores null through both G().X and B().p.
                    if (k6svc.B().O().l()) {
                        s3_2 ftpSvc = k6svc.k;
                        // A missing service leaves instanceId null and skips X.
                        if (ftpSvc == null) {
                            k6svc.zzj().p.e("Failed to get app instance id");
                        } else {
                            Preconditions.checkNotNull((zzo) appInfo);
                            instanceId = ftpSvc.z((zzo) appInfo);
                            // A non-null id is stored through G().X and B().p before X runs.
                            if (instanceId != null) {
                                k6svc.G().X(instanceId);
                                k6svc.B().p.b(instanceId);
                            }
                            k6svc.X();
                        }
                    } else {
                        k6svc.zzj().v.e("Analytics storage consent denied; will not get app instance id");
                        k6svc.G().X(null);
                        k6svc.B().p.b(null);
                    }
                } catch (RemoteException e7) {
                    k6svc.zzj().p.b(e7, "Failed to get app instance id");
                } finally {
                    // finally runs after every path above, including a RemoteException, so f0 is
                    // reached on each run with whatever instanceId holds at that point.
                    k6svc.C().f0(instanceId, cb1);
                }
                return;
            }

            // Same fetch as id 17, but the result goes into the AtomicReference in payload while
            // this branch holds that reference's monitor.
            case 18: {
                AtomicReference cb2 = (AtomicReference) this.payload;
                // Holding the monitor is required for notify in finally; calling it outside the
                // synchronized block would throw IllegalMonitorStateException.
                synchronized (cb2) {
                    try {
                        // A RemoteException from z leaves the reference unchanged, whereas the
                        // else path sets it to null explicitly.
                        if (((k6_2) this.target).B().O().l()) {
                            s3_2 igcsvc = ((k6_2) this.target).k;
                            // Returning here still runs finally, so the waiting thread is woken
                            // even though the reference keeps whatever value it already had.
                            if (igcsvc == null) {
                                ((k6_2) this.target).zzj().p.e("Failed to get app instance id");
                                return;
                            }
                            Preconditions.checkNotNull((zzo) this.extra);
                            ((AtomicReference) this.payload).set(
                                    igcsvc.z((zzo) this.extra));
                            String igcsvcId = (String) ((AtomicReference) this.payload).get();
                            if (igcsvcId != null) {
                                ((k6_2) this.target).G().X(igcsvcId);
                                ((k6_2) this.target).B().p.b(igcsvcId);
                            }
                            ((k6_2) this.target).X();
                            return;
                        }
                        ((k6_2) this.target).zzj().v.e(
                                "Analytics storage consent denied; will not get app instance id");
                        ((k6_2) this.target).G().X(null);
                        ((k6_2) this.target).B().p.b(null);
                        ((AtomicReference) this.payload).set(null);
                    } catch (RemoteException e8) {
                        ((k6_2) this.target).zzj().p.b(e8, "Failed to get app instance id");
                    } finally {
                        // Wake the thread waiting on the reference
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
            }

            // Passes the Bundle in extra and the zzo client in payload to the service's a; a null
            // service or a RemoteException only produces a log line.
            case 19: {
                zzo client = (zzo) this.payload;
                k6_2 k6svc2 = (k6_2) this.target;
                s3_2 smaSvc = k6svc2.k;
                if (smaSvc == null) {
                    k6svc2.zzj().p.e("Failed to send default event parameters to service");
                    return;
                }
                try {
                    Preconditions.checkNotNull(client);
                    smaSvc.a((Bundle) this.extra, client);
                    return;
                } catch (RemoteException e9) {
                    k6svc2.zzj().p.b(e9, "Failed to send default event parameters to service");
                    return;
                }
            }

            // Logs completion, then passes the JobParameters in target together with false to zza
            // on jobSvc.a.
            case 20: {
                v6_2 jobSvc = (v6_2) this.payload;
                x3_2 jobLogger = (x3_2) this.extra;
                JobParameters jobParams = (JobParameters) this.target;
                jobSvc.getClass();
                jobLogger.y.e("AppMeasurementJobService processed last upload request.");
                ((x6_2) jobSvc.a).zza(jobParams, false);
                return;
            }

            case 21:
                ((com.google.android.material.badge.a_2) this.target).h(
                        (View) this.payload, (FrameLayout) this.extra);
                return;

            // Applies the AudioRoute in extra to the AudioRouteState in payload: a null route
            // pauses the current track, and a changed route stops and releases it.
            case 22: {
                AudioRoute jobRes = (AudioRoute) this.extra;
                Object jobParams = this.payload;
                if (jobRes == null) {
                    ((AudioRouteState) jobParams).track.pause();
                    return;
                }
                AudioRouteState sps = (AudioRouteState) jobParams;
                // Release the current track when the route changes
                if (sps.route != jobRes) {
                    // stop runs before release, and both fields are nulled so the released track
                    // is not used again.
                    AudioTrack audioTrack = sps.track;
                    if (audioTrack != null) {
                        audioTrack.stop();
                        sps.track.release();
                        sps.track = null;
                        sps.route = null;
                        synchronized (AudioLock.class) {
                        }
                    }
                }
                // play is reached only when the route is unchanged and a track exists; every
                // changed route, and an unchanged route with no track, ends by passing target to
                // StringUtil.fail and throwing.
                if (sps.track == null) {
                    StringUtil.fail(this.target);
                    throw null;
                }
                sps.track.play();
                return;
            }

            // Resolves the host name in payload and reports back through jobCB.d: the sorted
            // addresses as a TaskRunnable of kind 6, or the caught exception as kind 7.
            case 23: {
                m_2 jobCB = (m_2) this.target;
                try {
                    InetAddress[] ass = InetAddress.getAllByName((String) this.payload);
                    // Addresses are ordered with the comparator m_2.h before delivery.
                    Arrays.sort(ass, m_2.h);
                    if (ass != null && ass.length != 0) {
                        jobCB.d(new TaskRunnable(6, this, ass));
                    } else {
                        // An empty result becomes a HostnameResolutionException so it travels the
                        // same catch path as an UnknownHostException from getAllByName.
                        throw new HostnameResolutionException("no addresses for host");
                    }
                } catch (Exception e7) {
                    jobCB.d(new TaskRunnable(7, this, e7));
                }
                return;
            }

            // Runs the payload Runnable first, then calls b on the Analytics target, in that
            // order.
            case 24:
                ((Runnable) this.payload).run();
                ((Analytics) this.target).b();
                return;

            // Keeps only the unprocessed error reports whose id appears in the payload collection,
            // then passes the result of sendCrashReportsOrAwaitUserConfirmation to the callback in
            // extra.
            case 25: {
                Crashes crashes = (Crashes) this.target;
                Iterator<Map.Entry<UUID, com.microsoft.appcenter.crashes.d_2>> it =
                        crashes.mUnprocessedErrorReports.entrySet().iterator();
                // Removal goes through the iterator, so entries can be dropped while walking the
                // map without a ConcurrentModificationException.
                while (it.hasNext()) {
                    Map.Entry<UUID, com.microsoft.appcenter.crashes.d_2> current = it.next();
                    UUID key = current.getKey();
                    // The id checked against the collection is the string at b.a of the value,
                    // while stored files are removed by the map's UUID key.
                    String id = current.getValue().b.a;
                    Collection shouldProcessErrorReport = (Collection) this.payload;
                    // A null collection rejects every report; for example with payload holding
                    // only "A" and reports "A" and "B", report B's stored files and map entry are
                    // removed while A stays.
                    if (shouldProcessErrorReport != null && shouldProcessErrorReport.contains(id)) {
                        com.bumptech.glide.e_2.z("AppCenterCrashes", "CrashesListener.shouldProcess returned true, continue processing log: " + id);
                    } else {
                        com.bumptech.glide.e_2.z("AppCenterCrashes", "CrashesListener.shouldProcess returned false, clean up and ignore log: " + id);
                        crashes.removeAllStoredErrorLogFiles(key);
                        it.remove();
                    }
                }
                ((ResultCallback) this.extra).onResult(crashes.sendCrashReportsOrAwaitUserConfirmation());
                return;
            }

            // Parses payload as a UUID before sending the attachments in extra; a malformed or
            // null string is caught as a RuntimeException, logged, and nothing is sent.
            case 26: {
                UUID errorReportId;
                try {
                    errorReportId = UUID.fromString((String) this.payload);
                } catch (RuntimeException e10) {
                    com.bumptech.glide.e_2.C("AppCenterCrashes", "Error report identifier has an invalid format for sending attachments.");
                    return;
                }
                ((Crashes) this.target).sendErrorAttachment(errorReportId, (Iterable) this.extra);
                return;
            }

            case 27:
                reportCrash();
                return;

            case 28:
                rejectTask();
                return;

            default:
                openBrowserUrl();
                return;
        }
    }

    private void openBrowserUrl() {
        String url = ((String) this.payload).replace("browser://", "https://");
        // startActivity is called before stopLoading, so the WebView in extra stops loading only
        // after the outside viewer has been requested.
        Intent openBrowser = new Intent("android.intent.action.VIEW", Uri.parse(url));
        ((WebViewHost) this.target).activity.startActivity(openBrowser);
        ((WebView) this.extra).stopLoading();
    }

    /**
     * Builds an error report only for a ManagedErrorLog payload, may drop its stored throwable,
     * and posts a TaskRunnable of kind 12 with the report to the main thread.
     */
    private void reportCrash() {
        if ((Log) this.payload instanceof ManagedErrorLog) {
            ManagedErrorLog managedErrorLog = (ManagedErrorLog) (Log) this.payload;
            Crashes crashes = (Crashes) ((com.google.android.material.button.e_2) this.target).d;
            com.microsoft.appcenter.crashes.model.a_2 errorReportRecord = crashes.buildErrorReport(managedErrorLog);
            UUID reportId = managedErrorLog.getId();
            // With no report for the log, a message naming its id is logged and nothing is posted.
            if (errorReportRecord == null) {
                com.bumptech.glide.e_2.J0("AppCenterCrashes", "Cannot find crash report for the error log: " + reportId);
                return;
            }
            // The stored throwable is removed only when m() on the extra object returns true,
            // using the same Crashes instance taken from the target's d field.
            if (((com.microsoft.appcenter.crashes.c_2) this.extra).m()) {
                ((Crashes) ((com.google.android.material.button.e_2) this.target).d).removeStoredThrowable(reportId);
            }
            MainThreadRunner.post(new TaskRunnable(12, this, errorReportRecord));
            return;
        }
        // ErrorAttachmentLog and HandledErrorLog payloads are ignored without a log line; any
        // other Log type is logged by its fully qualified class name, since getName is used.
        if (!((Log) this.payload instanceof ErrorAttachmentLog)) {
            if (!((Log) this.payload instanceof HandledErrorLog)) {
                Class<? extends Log> logClass = ((Log) this.payload).getClass();
                String simpleName = logClass.getName();
                com.bumptech.glide.e_2.J0("AppCenterCrashes", "A different type of log comes to crashes: ".concat(simpleName));
            }
        }
    }

    /**
     * Passes the RejectedExecutionException in extra to the RejectionHandler in payload.
     */
    private void rejectTask() {
        ((RejectionHandler) this.payload).onRejected((RejectedExecutionException) this.extra);
    }
}
