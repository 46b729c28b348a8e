package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.job.GetConsignmentMediumJob;
import com.fentazo.auctions.svc.node.ConsignmentMediumResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ConsignmentRecordWrapper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The category page of the sell process (tag f5): the item's medium, from the server's list of
 * the media a consignment can name.
 */
public class SellProcessCategoryFragment extends SellProcessPageFragment {

    public static final int DEFAULT_SELECTION = 0;

    private ListView listView;
    private final ArrayList<String> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sellprocess_category, container, false);
        listView = view.findViewById(R.id.listCategories);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, categories));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> goToNextPage());
        EventBus.getDefault().register(this);
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetConsignmentMediumJob());
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ConsignmentMediumResponse response) {
        categories.clear();
        if (response.response != null) {
            categories.addAll(response.response);
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        String medium = consignmentRecord.getConsignmentRecord().getMedium();
        int selection = medium == null ? DEFAULT_SELECTION : Math.max(categories.indexOf(medium), DEFAULT_SELECTION);
        if (!categories.isEmpty()) {
            listView.setItemChecked(selection, true);
        }
    }

    @Override
    public void updateUI(View view, ConsignmentRecordWrapper consignmentRecordWrapper) {
    }

    @Override
    public void updateRecord() {
        int position = listView.getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION && position < categories.size()) {
            consignmentRecord.getConsignmentRecord().setMedium(categories.get(position));
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.sellprocess_title_category;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "ConsignmentCategoryScreen";
    }
}
