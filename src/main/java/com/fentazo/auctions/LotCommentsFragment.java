/*
 * Shows the comments of one auction lot in a vertical list, with a write-comment button that is
 * visible only for active lots. The lot and a starting count come from the fragment arguments.
 * Each resume asks the lot controller for comments, and the answer arrives as an EventBus event on
 * the main thread. The fragment registers in onStart and unregisters in onStop, so responses and
 * errors are received only while it is started. When the server reports more comments than were
 * requested, the request is repeated with the larger count before anything is shown.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentazo.auctions.adapter.ItemListAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentCommentsBinding;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class LotCommentsFragment extends BaseFragment implements View.OnClickListener {
    public static final int INITIAL_COUNT = 0;
    public AuctionLotSummaryEntry lot;
    public RecyclerView comments_list;
    public ArrayList comments;
    /**
     * Count of comments last requested; it starts from the arguments and grows to the server's
     * total.
     */
    public int comments_count;


    /**
     * The same instance serves the write button and is also handed to each comments adapter built
     * in the response handler.
     */
    public final androidx.activity.result.i_2 writeCommentLauncher = new androidx.activity.result.i_2(11, this);

    @Override
    public final String getAnalyticsScreenName() {
        return null;
    }


    @Override
    public void onClick(View view) {
        // Only the write-comment view is handled; clicks on any other view are ignored.
        int viewId = view.getId();
        if (viewId == R.id.writeComment) {
            writeCommentLauncher.j0();
        }
    }


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final Bundle arguments = getArguments();
        FragmentCommentsBinding fragmentCommentsBinding =
                (FragmentCommentsBinding) DataBindingUtil.inflate(
                        inflater,
                        R.layout.fragment_comments,
                        container,
                        false,
                        null);

        comments_list = fragmentCommentsBinding.commentsList;

        AppCompatTextView writeCommentView = fragmentCommentsBinding.writeComment;
        // Requires arguments holding a non-null lot under key_comment_lot, since the lot is
        // dereferenced at once and again on every resume.
        lot = arguments.getParcelable("key_comment_lot");

        Boolean isLotActive = lot.isActive();
        // Inactive lots hide the button with GONE, so it takes no layout space.
        writeCommentView.setVisibility((isLotActive)?View.VISIBLE:View.GONE);

        TextViewUtils.setTextViewDrawableColor(writeCommentView, writeCommentView.getCurrentTextColor());
        writeCommentView.setOnClickListener(this);

        getActivity().setTitle(R.string.details_comments_header);

        // Bundle.getInt yields 0 when the key is absent, so the first request then asks for zero
        // comments.
        this.comments_count = arguments.getInt("key_comments_count");
        return fragmentCommentsBinding.getRoot();
    }

    public void onEventMainThread(LotCommentsResponseEvent event) {
        LogUtil.LOGD("t0", "LotCommentsResponse()");

        int count = comments_count;
        int responseCount = event.commentResponse.getTotalResultCount();
        this.comments_count = responseCount;
        // Worked case: a count of 5 and a server total of 8 set comments_count to 8 and request
        // again with "8". The next response with a total of 8 is not greater, so its comments are
        // shown.
        if (responseCount > count) {
            BaseApplication.getAppInstance()
                    .getLotController()
                    .loadLotComments(lot.getId(),
                            String.valueOf(comments_count));
        } else {
            comments = event.comments;
            // A null or empty list leaves the RecyclerView as it was, with no adapter or layout
            // manager set.
            if (comments != null && !comments.isEmpty()) {
                ItemListAdapter adapter = new ItemListAdapter(1, writeCommentLauncher, comments);
                comments_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                comments_list.setAdapter(adapter);
            }


        }

    }

    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so the fragment is already registered when the response
        // event for this request arrives.
        BaseApplication.getAppInstance()
                .getLotController()
                .loadLotComments(lot.getId(), String.valueOf(comments_count));
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LotCommentsErrorEvent event) {
        LogUtil.LOGD("t0", "LotCommentsResponse error");
        Throwable error = event.getError();
        CroutonWrapper.showAlert(getActivity(), error.getLocalizedMessage());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public LotCommentsFragment() {
        super();
    }
}
