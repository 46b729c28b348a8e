/*
 * Runs search-suggestion queries for a suggestions adapter through Android's Filter. Filtering
 * runs on a worker thread and produces a cursor, or nothing. The result is then published on the
 * UI thread, where it replaces the adapter's cursor only when it is new.
 */
package app.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public final class SuggestionFilter extends Filter {
    public final CursorSource adapter;

    public SuggestionFilter(CursorSource cursorSource) {
        this.adapter = cursorSource;
    }

    @Override
    public final CharSequence convertResultToString(Object result) {
        return ((SuggestionsAdapter) this.adapter).c((Cursor) result);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        String query;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.adapter;
        if (constraint == null) {
            // A null constraint is queried as the empty string rather than being skipped.
            query = "";
        } else {
            suggestionsAdapter.getClass();
            query = constraint.toString();
        }
        Cursor cursor = null;
        View view = suggestionsAdapter.v;
        // A value of 0 is View.VISIBLE; while the view or its window is hidden, no query runs and
        // the results are empty.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = suggestionsAdapter.g(suggestionsAdapter.w, query);
                if (cursor != null) {
                    // getCount makes the cursor load its rows now, on the filtering thread,
                    // instead of later on the UI thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A cursor that failed part-way is closed and dropped, so publishing sees no
                // result.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) this.adapter;
        Cursor cursor = baseCursorAdapter.cursor;
        Object values = filterResults.values;
        // An empty result or the cursor already in use is ignored, so the current rows stay and
        // the same cursor is not set twice.
        if (values != null && values != cursor) {
            ((SuggestionsAdapter) this.adapter).b((Cursor) values);
        }
    }
}
