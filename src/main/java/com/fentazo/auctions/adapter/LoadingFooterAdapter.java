package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

/**
 * Wraps a list's adapter and, while the next page loads, adds a row with a progress bar after its items.
 */
public class LoadingFooterAdapter extends BaseAdapter {

    private final Context context;
    private final BaseAdapter wrapped;
    private boolean loading;

    public LoadingFooterAdapter(Context context, BaseAdapter wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    public int getWrappedCount() {
        return wrapped.getCount();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (loading ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : wrapped.getViewTypeCount();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, view, parent);
        }
        return view != null ? view : new ProgressBar(context);
    }
}
