/*
 * Sends DataSetObserver events to one of several adapter or view targets, chosen by the integer
 * type given at construction. For most types a change or invalidation first updates the target's
 * derived state, such as validity flags, counts or header data, and only then forwards the
 * matching notify call, so listeners read fresh values. Types with no invalidation branch fall
 * through to the superclass.
 */
package app.adapter;

import android.database.DataSetObserver;
import android.os.Handler;

import app.widget.ForwardingAdapter;

import com.google.android.material.tabs.TabLayout;
import com.rd.PageIndicatorView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersListAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapterWrapper;

public final class DataSetChangeObserver extends DataSetObserver {
    public final Object target;
    // Selects which kind of target this observer serves.
    public int type;

    public DataSetChangeObserver(StickyGridHeadersSimpleAdapterWrapper wrapper) {
        // The single-argument constructor is the shortcut for type 6.
        this(6, wrapper);
    }

    public DataSetChangeObserver(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) target;
                // dataValid is set before notifying so that adapter methods called by listeners
                // see the new data as valid.
                baseCursorAdapter.dataValid = true;
                baseCursorAdapter.notifyDataSetChanged();
                return;
            case 1:
                ((ForwardingAdapter) target).notifyDataSetChanged();
                return;
            case 2:
                ((TabLayout) target).i();
                return;
            case 3:
                PageIndicatorView pageIndicatorView = (PageIndicatorView) target;
                Handler handler = PageIndicatorView.p;
                // The indicator is refreshed through i() on change only; type 3 has no
                // invalidation branch and reaches the superclass there.
                pageIndicatorView.i();
                return;
            case 4:
                StickyGridHeadersBaseAdapterWrapper stickyGridHeadersBaseAdapterWrapper = (StickyGridHeadersBaseAdapterWrapper) target;
                // The count is recomputed before notifying, because listeners ask for the count as
                // soon as they are told of the change.
                stickyGridHeadersBaseAdapterWrapper.updateCount();
                stickyGridHeadersBaseAdapterWrapper.notifyDataSetChanged();
                return;
            case 5:
                ((StickyGridHeadersListAdapterWrapper) target).notifyDataSetChanged();
                return;
            // The default branch treats every type not listed above, including 6, as a
            // simple-headers wrapper, so an unknown type causes a ClassCastException here.
            default:
                StickyGridHeadersSimpleAdapterWrapper stickyGridHeadersSimpleAdapterWrapper = (StickyGridHeadersSimpleAdapterWrapper) target;
                // Headers are rebuilt from the delegate's current data before listeners are told,
                // so header positions match the new rows.
                stickyGridHeadersSimpleAdapterWrapper.mHeaders = stickyGridHeadersSimpleAdapterWrapper.generateHeaderList(stickyGridHeadersSimpleAdapterWrapper.mDelegate);
                stickyGridHeadersSimpleAdapterWrapper.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) target;
                baseCursorAdapter.dataValid = false;
                baseCursorAdapter.notifyDataSetInvalidated();
                return;
            case 1:
                ((ForwardingAdapter) target).notifyDataSetInvalidated();
                return;
            case 2:
                ((TabLayout) target).i();
                return;
            case 4:
                StickyGridHeadersBaseAdapterWrapper stickyGridHeadersBaseAdapterWrapper = (StickyGridHeadersBaseAdapterWrapper) target;
                // Cached headers belong to the old data, so they are dropped before listeners ask
                // for views again.
                stickyGridHeadersBaseAdapterWrapper.mHeaderCache.clear();
                stickyGridHeadersBaseAdapterWrapper.notifyDataSetInvalidated();
                return;
            case 5:
                ((StickyGridHeadersListAdapterWrapper) target).notifyDataSetInvalidated();
                return;
            case 6:
                StickyGridHeadersSimpleAdapterWrapper stickyGridHeadersSimpleAdapterWrapper = (StickyGridHeadersSimpleAdapterWrapper) target;
                stickyGridHeadersSimpleAdapterWrapper.mHeaders = stickyGridHeadersSimpleAdapterWrapper.generateHeaderList(stickyGridHeadersSimpleAdapterWrapper.mDelegate);
                stickyGridHeadersSimpleAdapterWrapper.notifyDataSetInvalidated();
                return;
            default:
                // Type 3 and any unlisted type end here, and the base DataSetObserver does nothing
                // on invalidation.
                super.onInvalidated();
                return;
        }
    }
}
