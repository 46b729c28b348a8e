/*
 * Shows an auction's categories as a list, optionally with checkboxes, and reports taps to the
 * host activity. onCreate builds the first page URL from the arguments, and onViewCreated starts a
 * background GetCategoriesJob when nothing is loaded yet. Each GetCategoriesResponseEvent handled
 * on the main thread appends its page, re-checks preselected rows and requests the next page until
 * no URL is given. The fragment is registered on the EventBus only between onStart and onStop, so
 * events posted while it is stopped do not reach it. The host must implement
 * CategoryQueryCallbacks and may implement FragmentLifecycleListener.
 */
package com.fentazo.auctions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.JobManagerWrapper;
import com.fentazo.auctions.event.GetCategoriesErrorEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.OrderByField;
import com.fentazo.auctions.svc.OrderValue;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.job.auction.GetCategoriesJob;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.FragmentLifecycleListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;

public class CategorySelectionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument keys are prefixed with the class's simple name, giving for example
     * CategorySelectionFragment.selectCategories.
     */
    public static final String selectCategoriesKey = CategorySelectionFragment.class.getSimpleName() + ".selectCategories";
    public static final String selectAuctionKey = CategorySelectionFragment.class.getSimpleName() + ".selectAuction";
    public static final String isCheckableKey = CategorySelectionFragment.class.getSimpleName() + ".isCheckable";

    public FragmentLifecycleListener lifecycleListener;

    public CategoryQueryCallbacks callbacks;
    public ListView listView;
    public CategoryListAdapter categoryAdapter;
    public boolean checkable;
    /**
     * Every category received so far, in arrival order. Its indices match the adapter's rows,
     * which the re-check loop relies on.
     */
    public ArrayList categories;
    public EmptyViewLayout emptyViewLayout;
    public ProgressBar progressBar;
    /**
     * Categories to show as checked, taken from the arguments. They are matched against received
     * entries with contains, so CategorySummaryEntry equality decides each match.
     */
    public ArrayList selectedCategories;
    public String categoriesUrl;

    @Override
    public final String getAnalyticsScreenName() {
        return "CategorySelection";
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Fails at attach time, before any query runs, if the host cannot receive category
        // callbacks.
        if (!(context instanceof CategoryQueryCallbacks)) {
            throw new IllegalStateException("Owner activity must implement CategoryQueryFragment.Callbacks");
        }

        this.callbacks = (CategoryQueryCallbacks) context;

        // The lifecycle listener is optional; without it, pause and resume are not reported.
        if (context instanceof FragmentLifecycleListener) {
            lifecycleListener = ((FragmentLifecycleListener) context);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkable = getArguments().getBoolean(isCheckableKey);

        final String selectedAuction = getArguments().getString(selectAuctionKey);

        final AuctionsApiUrlParamBuilder builder
                = new AuctionsApiUrlParamBuilder(AuctionsApiURLs.getCategoriesURL(selectedAuction));

        // With custom order enabled, results sort by preferred order first and then by name, both
        // ascending.
        if (DefaultBuildRules.getInstance().isCategoriesCustomSortOrderEnabled()) {
            builder.orderBy(OrderByField.PREFERRED_ORDER, OrderValue.ASC);
            builder.orderBy(OrderByField.NAME, OrderValue.ASC);
        }

        // Requests pages of 200 entries; further entries arrive as later pages through the
        // next-page URL.
        categoriesUrl = builder.setPageSize(200).build();

        // categories outlives the view. When the view is rebuilt, onViewCreated refills the new
        // adapter from this list and queries again only if the list is still empty.
        categories = new ArrayList();
        selectedCategories = getArguments().getParcelableArrayList(selectCategoriesKey);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        emptyViewLayout = (EmptyViewLayout) rootView.findViewById(R.id.emptyViewLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryAdapter = new CategoryListAdapter(getActivity(), checkable);
        categoryAdapter.items.addAll(categories);
        listView.setAdapter(categoryAdapter);

        // Multiple-choice mode is set even when rows are not checkable, so the ListView tracks
        // checked positions either way.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        if (categories.size() == 0) {
            performQuery(categoriesUrl);
        }
    }

    private void performQuery(final String queryUrl) {
        JobManagerWrapper categoriesController = BaseApplication.getAppInstance().getCategoriesController();

        // The spinner replaces the list only while the adapter is empty, so loading later pages
        // keeps the rows already shown visible.
        if (categoryAdapter.getCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            EmptyViewLayout.Helper.hide(emptyViewLayout);
        }

        // The job runs in the background; its outcome comes back as a response or error event
        // handled below.
        categoriesController.jobManager.addJobInBackground(new GetCategoriesJob(queryUrl));
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        final CategorySummaryEntry entry = (CategorySummaryEntry) adapterView.getItemAtPosition(position);
        SparseBooleanArray selected;
        // Checkable lists pass the ListView's current checked positions; otherwise the callback
        // gets a new empty array, so a tap carries no selection state.
        if (checkable) {
            final Checkable c = (Checkable) view;
            c.setChecked(((Checkable) view).isChecked());
            selected = listView.getCheckedItemPositions();
            if (callbacks != null) {
                callbacks.onCategorySelected(entry, selected);
            }
        } else {
            selected = new SparseBooleanArray();
            if (callbacks != null) {
                callbacks.onCategorySelected(entry, selected);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onPauseFragment(CategorySelectionFragment.this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResumeFragment(CategorySelectionFragment.this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetCategoriesResponseEvent event) {
        int currentPosition = categories.size();

        CategoriesResponse response = event.response;

        Collection<CategorySummaryEntry> result_page = response.result_page;
        // An empty page reports onNoCategories and, when callbacks is set, shows the empty view.
        // Processing still continues, so the spinner is hidden and any next page is still fetched.
        if (result_page.size() == 0) {

            if (callbacks != null) {
                callbacks.onNoCategories();

                EmptyViewLayout.Helper.displayNoCategories(emptyViewLayout);
            }
        }

        // The adapter and categories receive the same page in the same order, keeping row indices
        // aligned for the loop below.
        categoryAdapter.items.addAll(result_page);
        categoryAdapter.notifyDataSetChanged();
        categories.addAll(result_page);

        // Rescans all received categories, not just the new page. For example, after pages of 200
        // and 50, indices 0 to 249 are each tested against selectedCategories.
        for (int idx = 0; idx < categories.size(); idx++) {
            CategorySummaryEntry category = (CategorySummaryEntry) categories.get(idx);
            if (selectedCategories.contains(category)) {
                listView.setItemChecked(idx, true);
            }
        }

        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // currentPosition is the count before this page, so the 400 ms fade-in from transparent
        // runs only when the first page arrives.
        if (currentPosition == 0) {
            listView.setAlpha(0.0f);
            listView.animate().setDuration(400).alpha(1.0f).start();
        }

        final String nextPageUrl = response.query_info.getNextPageURL();
        // Fetching continues page by page until a response gives an empty or null next-page URL.
        if (!TextUtils.isEmpty(nextPageUrl)) {
            performQuery(nextPageUrl);
        }
    }

    public void onEventMainThread(GetCategoriesErrorEvent event) {
        if (callbacks != null) {
            // The error object is not passed on; the host only learns that loading failed.
            final Exception e = (Exception) event.getError();
            callbacks.onCategoriesError();

        }
    }

}
