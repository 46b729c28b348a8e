package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * An adapter over the rows of a cursor; dataValid is false once the cursor's data went away, and
 * autoRequery makes a content change requery the cursor.
 */
public abstract class BaseCursorAdapter extends BaseAdapter {
    public final Context context;
    public Cursor cursor;
    public boolean dataValid;
    public boolean autoRequery;

    public BaseCursorAdapter(Context context) {
        this.context = context;
    }
}
