package com.fentazo.auctions.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner's adapter so that its first row is a prompt (title) with no item: while it is
 * selected, the spinner's selected item is null.
 */
public class SpinnerTitleAdapter extends BaseAdapter {

    private final ArrayAdapter<String> adapter;
    private final String title;

    public SpinnerTitleAdapter(ArrayAdapter<String> adapter, String title) {
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public String getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView prompt = adapter.isEmpty() ? new TextView(parent.getContext())
                    : (TextView) adapter.getView(0, null, parent);
            prompt.setText(title);
            return prompt;
        }
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView prompt = adapter.isEmpty() ? new TextView(parent.getContext())
                    : (TextView) adapter.getDropDownView(0, null, parent);
            prompt.setText(title);
            return prompt;
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }
}
