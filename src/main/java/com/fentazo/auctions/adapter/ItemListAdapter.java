package com.fentazo.auctions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.i_2;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.CommentEntry;

import java.util.List;

/**
 * A list of items in plain rows; kind 1 is a lot's comments (author, then text). launcher is the
 * write-comment launcher of the screen showing them; a tapped comment opens it to be edited.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.RowHolder> {
    public final int kind;
    public final i_2 launcher;
    public final List items;

    public ItemListAdapter(int kind, i_2 launcher, List items) {
        this.kind = kind;
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        CommentEntry comment = (CommentEntry) items.get(position);
        holder.author.setText(comment.getAuthorName());
        holder.body.setText(comment.getBody());
        holder.itemView.setOnClickListener(clicked -> launcher.edit(comment));
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView author;
        public final TextView body;

        public RowHolder(View view) {
            super(view);
            author = view.findViewById(R.id.lblAuthor);
            body = view.findViewById(R.id.lblBody);
        }
    }
}
