/*
 * Runs a live-auction session as an Android service that joins the auction room, keeps one
 * WebSocket open to the realtime server, and relays everything to the app's live-sales EventBus.
 * onStartCommand picks up the auction and join-room data from static holders and posts a
 * JoinRoomEvent. joinRoom then runs on a bus background thread, fetches the server clock offset
 * and opens the socket. Incoming strings are parsed into typed messages and turned into bus
 * events, with the bid, pending-bid and state handlers filtering against the current user. A
 * heartbeat watchdog reconnects when server beats stop, and leaveRoom sets a flag that stops
 * reconnects before the service stops itself.
 */
package com.fentazo.auctions.svc.api.live;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.fentazo.auctions.lot_group.entities.LotWrapper;
import com.fentazo.auctions.lot_group.selection.messages.SelectingLotsFinishedMessage;
import com.fentazo.auctions.lot_group.selection.messages.StartSelectingLotsMessage;
import com.fentazo.auctions.lot_group.selection.messages.UserSelectLotsMessage;
import com.fentazo.auctions.lot_group.selection.messages.UserSelectLotsResponse;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.LiveBidResponse;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTLotStatusUpdate;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTPreviousLotsUpdate;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.util.AuctionSummaryEntryDataHolder;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JoinRoomDataHolder;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;
import com.google.gson.Gson;
import com.koushikdutta.async.m_2;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

import callback.Completable;

import net.CommandQueue;
import net.MaskKeyF;
import net.SocketClient;
import net.SocketClientImpl;
import net.StringListener;

/**
 * Implements the socket callbacks itself (string, connection-completed and end listeners) and
 * subscribes to the live-sales bus, so every onEventBackgroundThread method is a bus subscriber.
 * When a subscriber's event is posted from the main thread, EventBus runs it on a background
 * thread, which keeps network calls off the UI thread.
 */
public class LiveAuctionService extends Service implements CommandQueue, StringListener, Completable {
    public static final String TAG = LiveAuctionService.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Evaluates to true whatever DEBUG is, so raw heartbeat messages and the gap between beats are
     * always logged.
     */
    private static final boolean DEBUG_HEARTBEAT = DEBUG || true;

    /**
     * Used both as the delay between watchdog checks and as the slack subtracted before comparing
     * against the 10-second limit in the heartbeat check.
     */
    private static final long HEARTBEAT_CHECK_INTERVAL = 1000 * 5; // 5 seconds
    /**
     * Set by each heartbeat tick and cleared by a reconnect or stopHeartbeat; while false, a check
     * that finds the connection healthy does not schedule another.
     */
    private boolean enableHeartbeatCheck = false;
    /**
     * Local wall-clock millis of the last heartbeat tick, not server time; 0 means no beat has
     * been seen yet.
     */
    private long serverLastHeartBeatTimestamp;

    private AuctionSummaryEntry auction;
    private JoinRoomResponse joinRoomResponse;

    // Map that stores references to all the lots for this auction
    private LinkedHashMap<String, AuctionLotSummaryEntry> auctionLots;

    private String auctionId;
    /**
     * Millis added to local time to approximate server time; stays 0 (or its last value) if
     * fetching it fails.
     */
    private long serverTimeOffset;
    private CustomerDetailRecord currentUserDetails;
    /**
     * Tracks whether the current lot is active so handleStateMessage can detect transitions; set
     * from "lot" messages and from state changes.
     */
    private boolean isAuctionRoomActive;

    private LiveAuctionsApi liveAuctionsApi;
    private String webSocketUrl;
    /**
     * Null whenever no connection is held; closeWebSocket always nulls it, and onCompleted is the
     * only place that assigns a live socket.
     */
    private SocketClient webSocket;

    /**
     * Set only by leaveRoom and reset in onCreate; once true, no new connection is opened and any
     * connection that completes later is closed at once.
     */
    private boolean isExiting;

    /**
     * Created when the service is constructed, so it posts to the thread that constructed the
     * service.
     */
    private final Handler heartbeatHandler = new Handler();
    /**
     * The runnable only posts a HeartbeatCheck event, so the check itself runs in a bus background
     * subscriber rather than on the handler's thread.
     */
    private Runnable heartbeatCheckRunnable = () -> postHeartbeatCheck();

    @Override
    public void onCreate() {
        super.onCreate();
        isExiting = false;

        auctionLots = new LinkedHashMap<>();

        // Registration here is what makes the onEventBackgroundThread methods receive events,
        // including the JoinRoomEvent posted from onStartCommand.
        BaseApplication.get(this).getLiveSalesEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        stopEventsAndCallBacks();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fields are replaced only when a holder has data, so a later start without data keeps the
        // previous auction and join response.
        if (AuctionSummaryEntryDataHolder.hasData()) {
            this.auction = AuctionSummaryEntryDataHolder.getData();
        }
        if (JoinRoomDataHolder.hasData()) {
            this.joinRoomResponse = JoinRoomDataHolder.getData();
        }

        if (auction != null) {
            auctionId = auction.getId();
            // The API client exists only when an auction is known; joinRoom and bid sending
            // silently skip their HTTP calls while it is null.
            liveAuctionsApi = new LiveAuctionsApi(BaseApplication.get(this).getClient(),
                    new LiveAuctionsApiURLs(auction.getRealtimeServerUrl()));
        }
        // Joining is deferred to the bus rather than called directly, so the network work in
        // joinRoom runs on a background thread.
        postEvent(new LiveSales.JoinRoomEvent());
        // The system will not recreate this service on its own after killing it; a new start
        // command is needed.
        return START_NOT_STICKY;
    }

    private void connectWebSocket() {
        // Guards against reconnecting during shutdown, including reconnects triggered by the
        // heartbeat check.
        if (isExiting) {
            return;
        }

        try {
            // Drops any existing socket first so the service never holds two connections.
            closeWebSocket();
            // Shared client, created on first use
            if (MaskKeyF.instance == null) {
                MaskKeyF.instance = new MaskKeyF(m_2.f);
            }
            // The service is passed as the completion callback, so the connection outcome arrives
            // later in onCompleted(Exception, SocketClient); only exceptions thrown synchronously
            // here become a ConnectionError.
            MaskKeyF.instance.openWebSocket(webSocketUrl, this);
        } catch (Exception e) {
            LogUtil.LOGE(TAG, e, "Connect WebSocket error");
            postEvent(new LiveSales.ConnectionError(e));
        }
    }

    private void removeAllCallbacksAndCloseSocket() {
        // Clears pending watchdog checks before closing, so a stale check cannot trigger a
        // reconnect after the socket is gone.
        stopHeartbeat();
        closeWebSocket();
    }

    private void closeWebSocket() {
        if (webSocket == null) {
            return;
        }

        try {
            ((SocketClientImpl) webSocket).close();
        } catch (Exception e) {
            LogUtil.LOGE(TAG, e, "Error closing WebSocket");
        }

        // Nulled even when close fails, so the next connect or reconnect request is not blocked by
        // a half-closed socket.
        webSocket = null;
    }

    /**
     * Callback notifying when a string has been read from the {@link SocketClient}.
     *
     * @param string the string read.
     */
    @Override
    public void onStringAvailable(String string) {
        // Dispatch is by runtime type in the order written, so the first matching instanceof wins;
        // a message of an unlisted type, or a null parse result, matches nothing and is dropped.
        RTMessage message = JsonParser.getInstance().parse(string, RTMessage.class);

        if (message instanceof RTBid) {
            handleBidMessage((RTBid) message);
        } else if (message instanceof RTState) {
            handleStateMessage((RTState) message);
        } else if (message instanceof RTLotMessage) {
            handleLotMessage((RTLotMessage) message);
        } else if (message instanceof RTHeartbeat) {
            // Heartbeats pass the raw string, used only for debug logging.
            handleHeartbeatMessage(string);
        } else if (message instanceof RTPendingBids) {
            handlePendingBidsMessage((RTPendingBids) message);
        } else if (message instanceof RTPendingBid) {
            handlePendingBidMessage((RTPendingBid) message);
        } else if (message instanceof RTRejectedBid) {
            handleRejectedBidMessage((RTRejectedBid) message);
        } else if (message instanceof RTCurrentAbsenteeBid) {
            postEvent(new LiveSales.CurrentAbsenteeBidEvent((RTCurrentAbsenteeBid) message));
        } else if (message instanceof RTOffIncrementBidding) {
            postEvent(new LiveSales.OffIncrementBiddingEvent((RTOffIncrementBidding) message));
        } else if (message instanceof StartSelectingLotsMessage) {
            postEvent(message);
        } else if (message instanceof UserSelectLotsResponse) {
            postEvent(message);
        } else if (message instanceof SelectingLotsFinishedMessage) {
            postEvent(message);
        } else if (message instanceof RTLotStatusUpdate){
            postEvent(message);
        } else if (message instanceof RTPreviousLotsUpdate){
            postEvent(message);
        } else if (message instanceof RTAuctionEnd) {
            postEvent(message);
        }
    }

    private void handleBidMessage(RTBid message) {
        postBidEvent(message);
    }


    private void handleRejectedBidMessage(RTRejectedBid message) {
        postEvent(new LiveSales.RejectedBidEvent(message.getBid()));
    }


    /**
     * The user id comes from the embedded user object when it has one, otherwise from the
     * message's own user id field. A match with the signed-in user posts the bid; anything else
     * posts a null PendingBidsEvent so the UI resets its pending label.
     */
    private void handlePendingBidMessage(RTPendingBid message) {
        String userId;

        ItemEntry user = message.getUser();
        if (user != null && user.getId() != null) {
            userId = user.getId();
        } else {
            userId = message.getUserId();
        }

        if (userId != null && currentUserDetails != null && userId.equals(currentUserDetails.getId())) {
            postEvent(new LiveSales.PendingBidsEvent(message));
        } else {
            // No pending bids for the current user
            // On UI needs to set the pending label to default
            postEvent(new LiveSales.PendingBidsEvent(null));
        }
    }


    /**
     * Posts at most one event: the first bid belonging to the current user, or a null event when
     * the list is non-empty and has none of theirs. An empty list posts nothing, leaving the UI's
     * pending state unchanged.
     */
    private void handlePendingBidsMessage(RTPendingBids message) {
        boolean notified = false;
        for (RTPendingBid bid : message.getMessage()) {
            String userId;

            ItemEntry user = bid.getUser();
            if (user != null && user.getId() != null) {
                userId = user.getId();
            } else {
                userId = bid.getUserId();
            }

            if (userId != null && currentUserDetails != null && userId.equals(currentUserDetails.getId())) {
                postEvent(new LiveSales.PendingBidsEvent(bid));
                notified = true;
                break;
            }
        }

        if (!notified && message.getMessage() != null && message.getMessage().length > 0) {
            postEvent(new LiveSales.PendingBidsEvent(null));
        }
    }

    /**
     * Only messages of type "lot" update the active flag that handleStateMessage compares against
     * to detect resumes, pauses, passes and closes.
     */
    private void handleLotMessage(RTLotMessage message) {
        postEvent(new LotWrapper(message));

        if (message.getMessageType().equals("lot")) {
            isAuctionRoomActive = message.getState().isActive();
        }
    }

    private void postHeartbeatCheck() {
        postEvent(new LiveSales.HeartbeatCheck());
    }

    public void onEventBackgroundThread(LiveSales.HeartbeatCheck event) {
        LogUtil.LOGD(TAG, "Heartbeat check");

        long currentTime = System.currentTimeMillis();
        // Example: last beat at 0 ms. A check at 5000 gives 5000 - 0 - 5000 = 0, so it is
        // rescheduled. A check at 20000 gives 15000, which exceeds 10000, so the socket is closed
        // and reopened. In effect a reconnect needs more than 15 seconds without a beat.
        long lastHeartbeatTs = serverLastHeartBeatTimestamp ;
        // Reconnect when the heartbeat is more than 10 seconds overdue
        if( (currentTime - lastHeartbeatTs -HEARTBEAT_CHECK_INTERVAL) > 10000L) {
            // Disabling the check here means no further checks run after a reconnect until a new
            // heartbeat arrives and restarts the cycle.
            enableHeartbeatCheck = false;
            LogUtil.LOGI(TAG, "Closing WebSocket because of latency issues...");
            closeWebSocket();                        
            LogUtil.LOGI(TAG, "Attempt to reconnect the websocket...");
            // closeWebSocket has just nulled the field, so a connection attempt follows unless the
            // service is exiting, which connectWebSocket checks.
            if (webSocket == null ) {
                connectWebSocket();
            }
        } else if (enableHeartbeatCheck) {
            heartbeatHandler.postDelayed(heartbeatCheckRunnable, HEARTBEAT_CHECK_INTERVAL);
        }
    }
    private void handleHeartbeatMessage(String msg) {
        if (DEBUG_HEARTBEAT) {
            LogUtil.LOGD(TAG, "msg %s", msg);
        }

        // The timestamp is updated in a bus subscriber rather than on the socket's callback
        // thread.
        postEvent(new LiveSales.HeartbeatTick());
    }

    public void onEventBackgroundThread(LiveSales.HeartbeatTick event) {
        long currentTs = System.currentTimeMillis();
        if(serverLastHeartBeatTimestamp>0) {
            if (DEBUG_HEARTBEAT) {
                LogUtil.LOGD(TAG, "Time since last beat: %d ms", (currentTs - serverLastHeartBeatTimestamp));
            }
        }
        this.serverLastHeartBeatTimestamp = currentTs;
        enableHeartbeatCheck = true;
        // Removing the pending check before reposting keeps a single check queued, always 5
        // seconds after the latest beat.
        heartbeatHandler.removeCallbacks(heartbeatCheckRunnable);
        heartbeatHandler.postDelayed(heartbeatCheckRunnable, HEARTBEAT_CHECK_INTERVAL);
    }

    /**
     * Callback notifying when a connection has been completely established.
     *
     * @param ex      an exception, if an error occurred during connection. or null if no
     *                error occurred.
     * @param webSocket the {@link SocketClient} for the connection.
     */
    @Override
    public void onCompleted(Exception ex, SocketClient webSocket) {
        // A connection that finishes after leaveRoom is closed rather than kept, and the service
        // is stopped again in case the earlier stopSelf came before this callback.
        if (isExiting) {
            if (ex == null && webSocket != null) {
                try {
                    ((SocketClientImpl) webSocket).close();
                } catch (Exception e) {
                    LogUtil.LOGE(TAG, e, "Error closing WebSocket");
                }
            }
            stopSelf();
            return;
        }

        if (ex != null) {
            onWebSocketError(ex);
            return;
        }

        LogUtil.LOGD(TAG, "Connection Completed Successfully");

        // Any previous socket is closed before the new one is stored and given this service as its
        // string, closed and end listener.
        closeWebSocket();
        this.webSocket = webSocket;
        ((SocketClientImpl) this.webSocket).stringListener = this;
        ((SocketClientImpl) this.webSocket).setClosedListener(this);
        ((SocketClientImpl) this.webSocket).endListener = this;
        postEvent(new LiveSales.ConnectionSuccess());

    }

    private void onWebSocketError(Exception ex) {
        LogUtil.LOGE(TAG, ex, "WebSocket Error");
        try {
            // Stops the watchdog too, so a failed connection is not retried by the heartbeat
            // check; recovery waits for a RequestWebSocketConnectionEvent.
            removeAllCallbacksAndCloseSocket();
        } catch (Exception e) {
            LogUtil.LOGD(TAG, e, "expected error closing error'd out WebSocket");
        }

        if (ex != null) {
            postEvent(new LiveSales.ConnectionError(ex));
        }
    }

    public void onEventBackgroundThread(LiveSales.RequestWebSocketConnectionEvent event) {
        // Reconnects only when there is no socket or it reports closed, and repeats the whole join
        // with the last join response, including refetching the time offset.
        if (webSocket == null
                || ((SocketClientImpl) webSocket).isClosed()) {
            closeWebSocket();
            joinRoom(joinRoomResponse);
        } else {
            LogUtil.LOGI(TAG, "Ignoring reconnect request.. connection already exists.");
        }
    }

    public void onEventBackgroundThread(LiveSales.JoinRoomEvent event) {
        joinRoom(joinRoomResponse);
    }

    private void joinRoom(JoinRoomResponse response) {
        LogUtil.LOGD(TAG, "joinRoom");
        if (liveAuctionsApi != null) {
            try {
                // On failure the old offset stays in use, 0 on the first join, so fair-warning
                // timing and bid timestamps use unadjusted local time.
                serverTimeOffset = liveAuctionsApi.getServerTimeOffset(3);
                LogUtil.LOGI(TAG, "serverTimeOffset=%d", serverTimeOffset);
            } catch (Exception e) {
                LogUtil.LOGE(TAG, "unable to get server time offset... timestamps will be inaccurate" + e.getMessage());
            }
        }

        try {
            // A null response throws here and is reported as a JoinRoomErrorEvent; webSocketUrl
            // then keeps its previous value, so an earlier URL may still be used below.
            currentUserDetails = response.getUserDetails();
            postEvent(new LiveSales.JoinRoomResponseEvent(response));

            webSocketUrl = response.getWebSocketUrl();
        } catch (Exception e) {
            LogUtil.LOGE(TAG, "joinRoom: Error " + e.getMessage());
            postEvent(new LiveSales.JoinRoomErrorEvent(e));
        }

        // Connects only when no socket is held; an existing connection is left as it is.
        if (webSocketUrl != null && !isExiting && webSocket == null) {
            connectWebSocket();
        }

        postEvent(new LiveSales.LotsAvailableEvent(auctionLots));
    }

    private void stopEventsAndCallBacks() {
        EventBus liveSalesEventBus = BaseApplication.get(this).getLiveSalesEventBus();

        // The check lets onDestroy repeat this after leaveRoom has already unregistered, without
        // unregistering twice.
        if (liveSalesEventBus.isRegistered(this)) {
            liveSalesEventBus.unregister(this);
        }

        removeAllCallbacksAndCloseSocket();
    }

    private void leaveRoom() {
        // Set before teardown so a connection completing concurrently, or a queued heartbeat
        // check, sees the exit and does not reconnect.
        isExiting = true;

        try {
            stopEventsAndCallBacks();
            stopSelf();
        } catch (Exception e) {
            LogUtil.LOGD(TAG, e, "expected error closing error'd out WebSocket");
        }
    }

    public void onEventBackgroundThread(LiveSales.LeaveRoomEvent event) {
        leaveRoom();
    }

    public void onEventBackgroundThread(LiveSales.BidEvent event) {
        // Goes through the double value, so BigDecimal.valueOf uses the double's shortest string
        // form: 12.5 becomes 12.5 with scale 1. Any precision beyond a double is lost.
        BigDecimal bidAmount = BigDecimal.valueOf(event.getAmount().doubleValue());
        LogUtil.LOGD(TAG, "sendBid : %s", bidAmount);

        if (liveAuctionsApi != null) {
            try {
                // Percentage bidding is false when no auction is loaded; with no API client the
                // bid is dropped without an error event.
                boolean isPercentBidding = auction != null && auction.isPercentageBidding();
                LiveBidResponse bid = liveAuctionsApi.bid(event.getId(), auctionId, bidAmount, serverTimeOffset,
                        isPercentBidding, event.isGroup());
                postEvent(new LiveSales.BidSentEvent(bid));

            } catch (Exception e) {
                LogUtil.LOGE(TAG, "sendBid: Error " + e.getMessage());
                postEvent(new LiveSales.BidEventError(e));
            }
        }
    }

    public void onEventBackgroundThread(UserSelectLotsMessage message) {
        // Reads the field once into a local so a concurrent close that nulls the field cannot
        // affect this send.
        SocketClient webSocket = this.webSocket;
        if (webSocket == null) {
            return;
        }
        String json = new Gson().toJson(message);
        ((SocketClientImpl) webSocket).getServer().d(() -> ((SocketClientImpl) webSocket).send(json));
    }

    private void handleStateMessage(RTState state) {
        RTBid highBid = state.getHighBid();

        // True when the current user holds an active high bid in this state; a WonLotEvent is
        // posted only when such a state also closes the lot.
        boolean isWonLot = false;
        if (highBid != null && highBid.isActive()) {
            String bidderId = highBid.getUserId();
            if (bidderId != null && currentUserDetails != null && bidderId.equals(currentUserDetails.getId())) {
                postEvent(new LiveSales.HighestBidderEvent(state));
                isWonLot = true;
            }
        }
        // The first two branches handle a change of the active flag: inactive to active is a
        // resume, and active to inactive is a pause, pass or close. The remaining checks run only
        // when the flag did not change, in priority order, with PlainMessageEvent as the fallback.
        if (!isAuctionRoomActive && state.isActive()) {
            isAuctionRoomActive = true;
            postEvent(new LiveSales.LotResumedEvent(state));
        } else if (isAuctionRoomActive && !state.isActive()) {
            isAuctionRoomActive = false;
            if (state.isPaused()) {
                postEvent(new LiveSales.LotPausedEvent(state));
            } else if (state.isPassed()) {
                postEvent(new LiveSales.LotPassedEvent(state));
            } else if (state.isClosed()) {
                postEvent(new LiveSales.LotClosedEvent(state));
                if (isWonLot) {
                    postEvent(new LiveSales.WonLotEvent(state));
                }
            } else {
                LogUtil.LOGW(TAG, "oops. Unknown state with active==false");
            }
        } else if (state.isFairWarningOccurring(getCurrentTimeAdjustedToServer())) {
            postEvent(new LiveSales.FairWarningEvent(state));
        } else if (state.isLastCall()) {
            postEvent(new LiveSales.LastCallEvent(state));
        } else if (state.isStandardMessage()) {
            postEvent(new LiveSales.PlainMessageEvent(state));
        } else if ((state.isOfferedToWinner() || state.isLotSelectionFinished()) && state.isClosed()) {
            postEvent(new LiveSales.LotClosedEvent(state));
            if (isWonLot) {
                postEvent(new LiveSales.WonLotEvent(state));
            }
        } else if (state.isAskingPriceChangedByAuctioneer()) {
            postEvent(new LiveSales.AskingPriceChangedEvent(state));
        } else {
            postEvent(new LiveSales.PlainMessageEvent(state));
        }
    }

    /**
     * Example: local time 1,000,000 ms with an offset of 2,500 gives 1,002,500 ms.
     */
    private Date getCurrentTimeAdjustedToServer() {

        Date d = new Date();
        long timeMilli = d.getTime();
        timeMilli += serverTimeOffset;
        d.setTime(timeMilli);
        return d;
    }


    /**
     * Active bids become NewBidEvent and inactive ones CancelledBidEvent; together the two
     * branches cover every bid.
     */
    private void postBidEvent(RTBid status) {
        if (status.isActive()) {
            postEvent(new LiveSales.NewBidEvent(status));
        } else if (!status.isActive()) {
            postEvent(new LiveSales.CancelledBidEvent(status));
        }
    }

    /**
     * Every outgoing event goes through the application's live-sales bus, which is also where this
     * service's own subscribers receive events.
     */
    private void postEvent(Object event) {
        BaseApplication.get(this).getLiveSalesEventBus().post(event);
    }

    /**
     * Callback for the end of the connection.
     *
     * @param ex the exception that occurred, or null
     */
    @Override
    public void onCompleted(Exception ex) {
        // Registered as both the closed and the end listener; a clean close does nothing here, and
        // only errors tear down the socket and report a ConnectionError.
        if (ex != null) {
            onWebSocketError(ex);
        }
    }

    private void stopHeartbeat() {
        // Passing null removes every pending runnable and message on this handler, not only the
        // heartbeat check.
        heartbeatHandler.removeCallbacksAndMessages(null);
        enableHeartbeatCheck = false;
    }

}
