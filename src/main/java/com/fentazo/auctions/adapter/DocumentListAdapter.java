package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.DocumentEntry;

import java.util.List;

/**
 * The rows of a DocumentView: each document's title. Expanded rows show the whole title,
 * collapsed ones a single line.
 */
public class DocumentListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DocumentEntry> documents;
    private final boolean expanded;

    public DocumentListAdapter(Context context, List<DocumentEntry> documents, boolean expanded) {
        this.context = context;
        this.documents = documents;
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public DocumentEntry getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_document, parent, false));
        row.setSingleLine(!expanded);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
