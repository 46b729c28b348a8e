package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.realtime.AuctionChannelManager;
import app.realtime.AuctionEventSink;
import app.realtime.ConnectionState;
import app.realtime.RealtimeConnection;

import com.fentazo.auctions.event.AblyStatusDisabledEvent;
import com.fentazo.auctions.event.GetAblyStatusResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.timed.TimedAuctionEvent;
import com.fentazo.auctions.svc.job.GetAblyStatusJob;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTRegister;
import com.fentazo.auctions.svc.node.RTRegisterAuctionLotsMap;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.TimedWebsocketJsonParser;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The timed auctions' updates, bound by the lot lists (LiveSalesServiceBinder): it asks the server
 * whether updates come through Ably (GetAblyStatusJob), then listens to the channels of the lots the
 * lists show (AuctionChannelManager), or, with Ably off, registers them on the server's event web
 * socket (RealtimeConnection), and posts each message on the event bus: bids (RTTimedBid) and
 * lot ends as they are, an auction's end and a group's extended end time as TimedAuctionEvent.
 */
public class TimedAuctionService extends Service implements AuctionEventSink {

    private static final String TAG = "TimedAuctionService";

    private final LiveSalesServiceBinder binder = new LiveSalesServiceBinder(this);
    public AuctionChannelManager channels;
    public RealtimeConnection events;
    /** The lots listened to, by auction. */
    public List<RTRegisterAuctionLotsMap> lots = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        String token = AuthController.getInstance().getAuthToken();
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new GetAblyStatusJob(
                AuctionsApiURLs.getAblyStatusCheckUrl(), tenantId(), String.valueOf(System.currentTimeMillis()),
                token != null ? "Bearer " + token : null));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (channels != null && channels.client != null) {
            channels.dispose();
        }
        if (events != null) {
            events.disconnect();
        }
        super.onDestroy();
    }

    /** Listens to these lots and their auctions from now on, in place of the earlier ones. */
    public void listen(List<RTRegisterAuctionLotsMap> lots) {
        this.lots = lots;
        if (channels != null && channels.client != null) {
            channels.subscribeAuctions(lots);
            channels.subscribeLots(lots);
        } else if (events != null) {
            RTRegister register = new RTRegister();
            register.setListenAuctionLotsMap(lots);
            events.webSocket.send(new Gson().toJson(register));
        }
    }

    public void onEventMainThread(GetAblyStatusResponseEvent event) {
        if (channels == null && event.response != null && event.response.enabled) {
            channels = new AuctionChannelManager(this, tenantId(), AuthController.getInstance().getAuthToken());
            listen(lots);
        }
    }

    /** Ably is off for this tenant: the updates come through the event web socket (its address a setting). */
    public void onEventMainThread(AblyStatusDisabledEvent event) {
        String url = DefaultBuildRules.getInstance().getTimedEventsUrl();
        if (events == null && url != null) {
            events = new RealtimeConnection(url);
            events.connect(this);
            listen(lots);
        }
    }

    private static String tenantId() {
        return BaseApplication.getAppInstance().getUserController().tenantRowId;
    }

    @Override
    public void onData(String data) {
        RTMessage message;
        try {
            message = (RTMessage) TimedWebsocketJsonParser.getInstance().fromJson(data, RTMessage.class);
        } catch (JsonParser.JsonParsingException e) {
            onError(e);
            return;
        }
        if (message instanceof RTAuctionEnd) {
            EventBus.getDefault().post(new TimedAuctionEvent.AuctionEnd((RTAuctionEnd) message));
        } else if (message instanceof RTAuctionLotGroupExtendedEndTime) {
            EventBus.getDefault().post(new TimedAuctionEvent.AuctionLotGroupExtendedEndTime((RTAuctionLotGroupExtendedEndTime) message));
        } else if (message != null) {
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onConnectionState(ConnectionState state) {
        Log.d(TAG, "connection " + state);
    }

    @Override
    public void onError(Throwable error) {
        Log.w(TAG, "updates failed", error);
    }
}
