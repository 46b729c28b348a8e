package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shrunk activity-result registry (android.support.v4.os.c_2 kinds 1 and 2 deliver into it): the
 * request code of each key (a), the keys launched and waiting for a result (d), the registered
 * callbacks (e), results parsed while no callback was there (f) and raw pending results (g).
 */
public final class g_2 {
    public final Map<Integer, String> a = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final Map<String, d_2> e = new HashMap<>();
    public final Map<String, Object> f = new HashMap<>();
    public final Bundle g = new Bundle();

    /**
     * Delivers an activity result to the launcher registered for the request code. With no live
     * callback for a launched key the result is kept in g for a callback that registers later.
     * Returns false when no key has this request code.
     */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        d_2 record = e.get(key);
        if (record != null && record.a != null && d.contains(key)) {
            record.a.onActivityResult(record.b.parseResult(resultCode, data));
            d.remove(key);
        } else {
            f.remove(key);
            g.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
