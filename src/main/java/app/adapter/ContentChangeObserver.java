/*
 * Bridges content-change callbacks to one of two kinds of target, chosen by which constructor ran
 * and recorded in type. A BaseCursorAdapter target (type 0) is notified through a Handler on the
 * constructing thread and requeries its open cursor. An r4_2 target (type 2) gets callbacks with
 * no Handler and is handled under its own locks. The Uri overload defers to the superclass for
 * these types, and the superclass calls the one-argument onChange, so both overloads end in the
 * same switch.
 */
package app.adapter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.r_2;

import com.google.android.gms.internal.measurement.r4_2;

import app.support.Casts;

import java.util.Iterator;

public final class ContentChangeObserver extends ContentObserver {
    // Selects which kind of target this observer serves.
    public final int type;
    public final Object target;

    public ContentChangeObserver(BaseCursorAdapter target) {
        // new Handler() binds to the calling thread's Looper, so this constructor needs a Looper
        // thread, and onChange then runs on that thread.
        super(new Handler());
        this.type = 0;
        this.target = target;
    }

    public ContentChangeObserver(r4_2 target) {
        // With a null Handler, the platform calls onChange directly on the thread that delivers
        // the notification.
        super(null);
        this.type = 2;
        this.target = target;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        switch (this.type) {
            case 0:
                // Returning true lets the adapter react to changes it caused itself, which the
                // default would filter out.
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (this.type) {
            case 1:
                ((r_2) this.target).b();
                return;
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.type) {
            case 0:
                BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) this.target;
                // The requery is skipped when automatic requery is off, or when there is no cursor
                // or it is closed; dataValid is then left unchanged.
                if (baseCursorAdapter.autoRequery && baseCursorAdapter.cursor != null && !baseCursorAdapter.cursor.isClosed()) {
                    // requery() returns false on failure, so dataValid becomes false and the
                    // adapter can report no data.
                    baseCursorAdapter.dataValid = baseCursorAdapter.cursor.requery();
                    return;
                }
                return;
            case 2:
                r4_2 target = (r4_2) this.target;
                // Clearing p and running e share target.n's lock, so another thread holding that
                // lock never sees p cleared without e having run.
                synchronized (target.n) {
                    target.p = null;
                    target.e.run();
                }
                synchronized (target) {
                    Iterator it = target.q.iterator();
                    if (it.hasNext()) {
                        Casts.castElement(it.next());
                        throw null;
                    }
                    return;
                }
            default:
                super.onChange(selfChange);
                return;
        }
    }
}
