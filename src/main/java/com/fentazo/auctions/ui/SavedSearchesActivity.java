package com.fentazo.auctions.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.savedsearch.DeleteSavedSearchJob;
import app.savedsearch.GetSavedSearchJob;
import app.savedsearch.SaveSearchJob;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.AuthController;

import de.greenrobot.event.EventBus;

import events.GetSavedSearchErrorEvent;

import java.util.ArrayList;

/**
 * The signed-in customer's saved searches (GetSavedSearchJob): each can be told to notify or not
 * (SaveSearchJob on the existing search) and deleted. Signed out, the sign-in screen opens first.
 */
public class SavedSearchesActivity extends ToolbarActivity {

    private final ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SavedSearchesResultCallback(this, 1));
    private final ActivityResultLauncher<Intent> savedSearchLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SavedSearchesResultCallback(this, 0));
    private ArrayAdapter<SavedSearchEntry> adapter;
    private TextView message;

    @Override
    public int getContentView() {
        return R.layout.activity_saved_searches;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.saved_searches_title);
        message = findViewById(R.id.saved_search_message);
        adapter = new ArrayAdapter<SavedSearchEntry>(this, R.layout.list_item_saved_search, new ArrayList<>()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_saved_search, parent, false);
                }
                SavedSearchEntry entry = getItem(position);
                ((TextView) view.findViewById(R.id.saved_search_name)).setText(entry.getName());
                view.findViewById(R.id.saved_search_name).setOnClickListener(v -> run(entry));
                CheckBox notify = view.findViewById(R.id.saved_search_notify);
                notify.setChecked(entry.isNotify());
                notify.setOnClickListener(v -> setNotify(entry, notify.isChecked()));
                view.findViewById(R.id.saved_search_delete).setOnClickListener(v -> delete(entry));
                return view;
            }
        };
        ((ListView) findViewById(R.id.saved_search_list)).setAdapter(adapter);
        EventBus.getDefault().register(this);
        if (AuthController.getInstance().isRegistered()) {
            load();
        } else {
            loginLauncher.launch(new Intent(this, AuthActivity.class).putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load() {
        getBaseApplication().getJobManager().addJobInBackground(new GetSavedSearchJob());
    }

    /** Runs the saved search again: its text (the lot query's search parameter, else its name) in the lot search's results. */
    private void run(SavedSearchEntry entry) {
        String text = Uri.parse("?" + entry.getQuery()).getQueryParameter(AuctionsApiUrlParamBuilder.KEY_SEARCH_QUERY);
        savedSearchLauncher.launch(new Intent(this, CatalogResultsActivity.class)
                .putExtra(CatalogResultsActivity.EXTRA_QUERY, text != null ? text : entry.getName()));
    }

    private void setNotify(SavedSearchEntry entry, boolean notify) {
        SavedSearchEntry changed = new SavedSearchEntry(entry.getId(), entry.getName(), entry.getQuery(), notify);
        getBaseApplication().getJobManager().addJobInBackground(new SaveSearchJob(changed, 0));
    }

    private void delete(SavedSearchEntry entry) {
        getBaseApplication().getJobManager().addJobInBackground(new DeleteSavedSearchJob(entry.getId()));
    }

    public void onEventMainThread(GetSavedSearchSuccessEvent event) {
        adapter.clear();
        if (event.response.response != null) {
            adapter.addAll(event.response.response);
        }
        message.setText(R.string.saved_searches_empty);
        message.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(GetSavedSearchErrorEvent event) {
        message.setText(getString(R.string.saved_searches_error, String.valueOf(event.getError().getMessage())));
        message.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(SaveSearchSuccessEvent event) {
        load();
    }

    public void onEventMainThread(SaveSearchErrorEvent event) {
        showInfoDialog(String.valueOf(event.getError().getMessage()));
        load();
    }

    /** A screen opened to change a saved search came back: the list is read again. */
    public static void onSavedSearchResult(SavedSearchesActivity activity, ActivityResult result) {
        activity.load();
    }

    /** Signed in, the list loads; otherwise the screen closes. */
    public static void onLoginResult(SavedSearchesActivity activity, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && AuthController.getInstance().isRegistered()) {
            activity.load();
        } else {
            activity.finish();
        }
    }
}
