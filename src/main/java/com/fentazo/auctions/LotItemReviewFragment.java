package com.fentazo.auctions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.job.AuctionFetchJob;
import app.savedsearch.SaveSearchJob;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ViewTimeLeftBinding;
import com.fentazo.auctions.event.ConditionReportErrorEvent;
import com.fentazo.auctions.event.ConditionReportSuccessEvent;
import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.event.GetDocumentUrlErrorEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.event.LotDetailsErrorEvent;
import com.fentazo.auctions.event.LotDetailsResponseEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.job.ConfirmNdaJob;
import com.fentazo.auctions.svc.job.GetDocumentUrlJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.ui.ImageReviewActivity;
import com.fentazo.auctions.ui.Lot360ImagesRecordsActivity;
import com.fentazo.auctions.ui.SpincarWebViewActivity;
import com.fentazo.auctions.event.GetSpincarUrlErrorEvent;
import com.fentazo.auctions.event.GetSpincarUrlSuccessEvent;
import com.fentazo.auctions.svc.job.GetSpincarUrlJob;
import com.fentazo.auctions.ui.PlaceBidActivity;
import com.fentazo.auctions.ui.RegistrationStateSwitchMap;
import com.fentazo.auctions.ui.widget.DocumentView;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.ImageLoaderWrapper;
import com.fentazo.auctions.util.LotStatusViewTimedAuctionHelper;
import com.fentazo.auctions.util.StaticNavigationHandler;
import com.fentazo.auctions.util.AuctionMessagesUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;

/**
 * One lot's details: shown at once from the lot it was opened with (ARG_AUCTION_LOT), then from
 * its details as LotController.loadLotDetails2 loads them: number and title, image (tapped, the
 * lot's images full screen), time left (view_time_left), the bid status (starting or current bid,
 * LotStatusViewTimedAuctionHelper) and description; watching it (WatchLotListener), following its
 * artist (SaveSearchJob's artist kind), its comments
 * (LotCommentsFragment, in this fragment's place), asking for its condition report, signing its NDA
 * and its documents (DocumentView; a tapped one opens at the address GetDocumentUrlJob gets).
 */
public class LotItemReviewFragment extends BaseFragment implements WatchLotListener {

    public static final String ARG_AUCTION_LOT = "LotItemReviewFragment.auctionLot";
    public static final String ARG_LOT_POSITION = "LotItemReviewFragment.lotPosition";
    public static final String KEY_LOT = "LotItemReviewFragment.lot";
    public static final String EXTRA_AUCTION_SUMMARY = "LotItemReviewFragment.auctionSummary";
    /** The lot pager's names for the lot opened and its position in the list (the lists' ARG_ extras). */
    public static final String EXTRA_LOT_SUMMARY = ARG_AUCTION_LOT;
    public static final String EXTRA_POSITION = ARG_LOT_POSITION;

    private AuctionLotSummaryEntry lot;
    /** Whether the user watches the lot: as it was opened, then as its details or the last watch request left it. */
    private boolean watched;
    private View view;
    private ViewTimeLeftBinding timeLeft;
    private final LotStatusViewTimedAuctionHelper statusHelper = new LotStatusViewTimedAuctionHelper(true);

    public static LotItemReviewFragment newInstance(AuctionLotSummaryEntry lot) {
        LotItemReviewFragment fragment = new LotItemReviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_AUCTION_LOT, lot);
        fragment.setArguments(args);
        return fragment;
    }

    /** The lot shown: the one opened with, then its details once loaded. */
    public AuctionLotSummaryEntry getLot() {
        return lot;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Lot Details";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lot_item_review, container, false);
        lot = requireArguments().getParcelable(ARG_AUCTION_LOT);
        timeLeft = ViewTimeLeftBinding.bind(view.findViewById(R.id.lot_review_time_left));
        timeLeft.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        watched = lot.isWatched();
        view.findViewById(R.id.lot_review_watch).setOnClickListener(clicked -> onWatchLotItemClick(-1, lot));
        view.findViewById(R.id.lot_review_comments).setOnClickListener(clicked -> showComments());
        view.findViewById(R.id.lot_review_follow_artist).setOnClickListener(clicked -> BaseApplication.getAppInstance()
                .getArtistsController().jobManager.addJobInBackground(new SaveSearchJob(true, ((AuctionLotDetailEntry) lot).getArtist())));
        view.findViewById(R.id.lot_review_condition_report).setOnClickListener(clicked -> BaseApplication.getAppInstance()
                .getJobManager().addJobInBackground(new AuctionFetchJob(lot.getId(), 1)));
        view.findViewById(R.id.lot_review_nda).setOnClickListener(clicked -> BaseApplication.getAppInstance()
                .getJobManager().addJobInBackground(new ConfirmNdaJob(lot.getId())));
        ((DocumentView) view.findViewById(R.id.lot_review_documents)).setOnDocumentSelectedListener(document -> BaseApplication
                .getAppInstance().getJobManager().addJobInBackground(new GetDocumentUrlJob(document.getUrl())));
        view.findViewById(R.id.lot_review_bid).setOnClickListener(clicked -> bid(false));
        view.findViewById(R.id.lot_review_jump).setOnClickListener(clicked -> bid(true));
        view.findViewById(R.id.lot_review_360).setOnClickListener(clicked -> startActivity(
                Lot360ImagesRecordsActivity.newIntent(requireContext(), ((AuctionLotDetailEntry) lot).getImages())));
        view.findViewById(R.id.lot_review_spincar).setOnClickListener(clicked -> BaseApplication.getAppInstance()
                .getJobManager().addJobInBackground(new GetSpincarUrlJob(((AuctionLotDetailEntry) lot).getSpincarUrl())));
        show();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        BaseApplication.getAppInstance().getLotController().loadLotDetails2(lot.getId());
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Loads the lot's details again (e.g. after an outbid push about it); they show when they arrive. */
    public void refresh() {
        BaseApplication.getAppInstance().getLotController().loadLotDetails2(lot.getId());
    }

    @Override
    public void onWatchLotItemClick(int pos, AuctionLotSummaryEntry lotDetails) {
        if (watched) {
            BaseApplication.getAppInstance().getLotController().unwatchItem(pos, lotDetails);
        } else {
            BaseApplication.getAppInstance().getLotController().watchItem(pos, lotDetails);
        }
    }

    /** Shows the lot's comments in this fragment's place; back returns to the lot. */
    private void showComments() {
        Bundle args = new Bundle();
        args.putParcelable("key_comment_lot", lot);
        LotCommentsFragment comments = new LotCommentsFragment();
        comments.setArguments(args);
        getParentFragmentManager().beginTransaction().replace(R.id.item_review_container, comments).addToBackStack(null).commit();
    }

    /**
     * "Place bid" and "Jump the bid" open the bid form, unless the customer's registration for the
     * lot's auction calls for a dialog (RegistrationStateSwitchMap).
     */
    private void bid(boolean jump) {
        if (!StaticNavigationHandler.showRegistrationDialog(requireContext(), lot.getAuction(), RegistrationStateSwitchMap
                .$SwitchMap$com$fentazo$auctions$svc$node$RegistrationEntry$PendingRegistrationState)) {
            startActivity(PlaceBidActivity.newIntent(requireContext(), lot, jump));
        }
    }

    private void show() {
        ((TextView) view.findViewById(R.id.lot_review_watch)).setText(watched ? R.string.lot_unwatch : R.string.lot_watch);
        ((TextView) view.findViewById(R.id.lot_review_title)).setText(
                getString(R.string.browse_lot_title, lot.getLotIdentity(), lot.getTitle()));
        NetworkImageView image = view.findViewById(R.id.lot_review_image);
        if (lot instanceof AuctionLotDetailEntry && !((AuctionLotDetailEntry) lot).getImages().isEmpty()) {
            AuctionLotDetailEntry details = (AuctionLotDetailEntry) lot;
            image.setImageUrl(details.getImages().get(0).getDetailUrl(), ImageLoaderWrapper.getImageLoader());
            image.setOnClickListener(tapped -> startActivity(
                    ImageReviewActivity.newIntent(requireContext(), details.getImages(), 0, tapped)));
        } else if (lot.getThumbnailUrl() != null) {
            image.setImageUrl(lot.getThumbnailUrl(), ImageLoaderWrapper.getImageLoader());
        } else {
            image.setImageUrl(null, ImageLoaderWrapper.getImageLoader());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(R.drawable.icon_no_pic);
        }
        long timeLeft = lot.getTimeLeftInMillis();
        this.timeLeft.lblText.setText(lot.isActive() && timeLeft > 0
                ? getString(R.string.browse_time_left, timeLeft / DateUtils.DAY_IN_MILLIS,
                        DateUtils.formatElapsedTime(timeLeft % DateUtils.DAY_IN_MILLIS / 1000))
                : getString(R.string.browse_lot_closed));
        this.timeLeft.executePendingBindings();
        statusHelper.showStatus(lot.getAuction(), lot, null, view.findViewById(R.id.lot_review_price), null);
        if (lot instanceof AuctionLotDetailEntry) {
            ((TextView) view.findViewById(R.id.lot_review_description)).setText(((AuctionLotDetailEntry) lot).getDescription());
            ((DocumentView) view.findViewById(R.id.lot_review_documents)).setDocumentList(((AuctionLotDetailEntry) lot).getDocuments());
            view.findViewById(R.id.lot_review_360).setVisibility(((AuctionLotDetailEntry) lot).getImages().size() > 1 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lot_review_spincar).setVisibility(((AuctionLotDetailEntry) lot).getSpincarUrl() != null
                    && BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations()
                    .isEnabledSpincar() ? View.VISIBLE : View.GONE);
            ArtistSummaryEntry artist = ((AuctionLotDetailEntry) lot).getArtist();
            TextView follow = view.findViewById(R.id.lot_review_follow_artist);
            follow.setVisibility(artist != null ? View.VISIBLE : View.GONE);
            if (artist != null) {
                follow.setText(getString(R.string.lot_follow_artist, artist.getName()));
            }
        }
    }

    public void onEventMainThread(LotDetailsResponseEvent event) {
        if (lot.getId().equals(event.lotId)) {
            lot = event.lot;
            watched = lot.isWatched();
            show();
        }
    }

    /** A timed-auction bid on this lot (from the updates service): its new price and end time show. */
    public void onEventMainThread(RTTimedBid event) {
        if (AuctionMessagesUtils.isBidEventValid(event, Collections.singletonList(lot))) {
            refresh();
        }
    }

    public void onEventMainThread(LotDetailsErrorEvent event) {
        if (lot.getId().equals(event.message)) {
            ((TextView) view.findViewById(R.id.lot_review_description)).setText(R.string.browse_lot_error);
        }
    }

    public void onEventMainThread(WatchItemSuccessEvent event) {
        if (lot.getId().equals(event.lotSummary.getId())) {
            watched = event.watch;
            show();
        }
    }

    public void onEventMainThread(WatchItemFailedEvent event) {
        if (lot.getId().equals(event.lotSummary.getId())) {
            CroutonWrapper.showAlert(getActivity(), event.getError().getLocalizedMessage());
        }
    }

    // The results below name no lot: of the pages the lot pager keeps alive, only the one shown,
    // whose button asked, reacts to them.
    public void onEventMainThread(WatchArtistSuccessEvent event) {
        if (getUserVisibleHint() && event.watching && lot instanceof AuctionLotDetailEntry && ((AuctionLotDetailEntry) lot).getArtist() != null) {
            CroutonWrapper.showAlert(getActivity(), getString(R.string.lot_artist_followed, ((AuctionLotDetailEntry) lot).getArtist().getName()));
        }
    }

    public void onEventMainThread(WatchArtistFailedEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), event.getError().getLocalizedMessage());
        }
    }

    public void onEventMainThread(ConditionReportSuccessEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), event.response.response);
        }
    }

    public void onEventMainThread(ConditionReportErrorEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), R.string.lot_condition_report_error);
        }
    }

    public void onEventMainThread(ConfirmNdaSuccessEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), R.string.lot_nda_signed);
        }
    }

    public void onEventMainThread(ConfirmNdaErrorEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), event.getError().getLocalizedMessage());
        }
    }

    public void onEventMainThread(GetDocumentUrlSuccessEvent event) {
        if (getUserVisibleHint()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.response.url)));
        }
    }

    public void onEventMainThread(GetDocumentUrlErrorEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), event.getError().getLocalizedMessage());
        }
    }

    public void onEventMainThread(GetSpincarUrlSuccessEvent event) {
        if (getUserVisibleHint()) {
            requireActivity().startActivityForResult(SpincarWebViewActivity.newIntent(requireContext(), event.response.url), SpincarWebViewActivity.requestCode);
        }
    }

    public void onEventMainThread(GetSpincarUrlErrorEvent event) {
        if (getUserVisibleHint()) {
            CroutonWrapper.showAlert(getActivity(), event.getError().getLocalizedMessage());
        }
    }
}
