package com.fentazo.auctions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The followed artists' rows: the artist's name and a button to unfollow it (OnUnfollowClickListener).
 */
public class ArtistsAdapter extends BaseAdapter {

    private final Context context;
    private final List<ArtistSummaryEntry> items = new ArrayList<>();
    private OnUnfollowClickListener listener;

    public ArtistsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnUnfollowClickListener listener) {
        this.listener = listener;
    }

    public void addItems(Collection<ArtistSummaryEntry> artists) {
        items.addAll(artists);
    }

    public void removeItemAt(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ArtistSummaryEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_artist, parent, false);
        }
        ArtistSummaryEntry artist = items.get(position);
        ((TextView) view.findViewById(R.id.artist_name)).setText(artist.getName());
        view.findViewById(R.id.artist_unfollow).setOnClickListener(v -> {
            if (listener != null) {
                listener.onUnfollowClick(position, artist);
            }
        });
        return view;
    }
}
