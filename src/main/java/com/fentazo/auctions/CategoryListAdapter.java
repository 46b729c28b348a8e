package com.fentazo.auctions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.CategorySummaryEntry;

import java.util.ArrayList;

/**
 * The rows of a category list, by name; checkable rows (a check box each) when the list lets
 * several categories be chosen.
 */
public class CategoryListAdapter extends BaseAdapter {

    public final ArrayList<CategorySummaryEntry> items = new ArrayList<>();
    private final Context context;
    private final boolean checkable;

    public CategoryListAdapter(Context context, boolean checkable) {
        this.context = context;
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategorySummaryEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(checkable
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return row;
    }
}
