package app.realtime;

import android.os.NetworkOnMainThreadException;
import android.util.Base64;

import app.log.AppLog;

import com.fentazo.auctions.svc.node.RTRegisterAuctionLotsMap;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.RESTServerPrefs;
import com.fentazo.auctions.util.StripeTextUtils;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.ChannelOptions;
import io.ably.lib.types.ClientOptions;
import io.ably.lib.types.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;

/**
 * Owns the real-time client and tracks channel names in subscribedChannels, so later calls can
 * skip duplicates and release stale ones.
 */
public final class AuctionChannelManager
{
    public final AuctionEventSink service;
    public final String authToken;

    public AblyRealtime client;
    // List of subscribed channels
    public ArrayList<String> subscribedChannels;
    // Channels waiting to be subscribed once the connection is up
    public ArrayList<String> pendingChannels;
    public final DataMessageListener messageListener;
    public String tenantId;
    public Channel customerChannel;
    public ChannelOptions channelOptions;

    public AuctionChannelManager(AuctionEventSink service, String tenantId, String accessToken)
    {
        this.service = service;
        this.authToken = accessToken;

        // If createClient throws, client stays null and the options and subscribed list are never
        // set. Later calls that use them then fail.
        try {
            this.createClient();
            this.subscribedChannels = new ArrayList<>();
            this.tenantId = tenantId;
            this.channelOptions = new ChannelOptions();
            final HashMap<String, String> params = new HashMap<>();
            // Each lot channel gets "rewind" set to 1, so on attach it can receive the latest
            // message that was already published.
            params.put("rewind", "1");
            channelOptions.params = params;

            registerConnectionListener();
        } catch (AblyException error) {
            error.toString();

            AppLog.dump();

            service.onError(error);
        }

        // This is assigned after registerConnectionListener. A connected event that arrives before
        // this line sees a null listener and clears the pending queue without subscribing.
        this.messageListener = new DataMessageListener(service);
    }

    // Push event connection callback registration
    public final void registerConnectionListener()
    {
        AblyRealtime client = this.client;
        if (null == client) {
            return;
        }

        StateChangeListener listener = new StateChangeListener(this);

        // Real-time server connection state callback
        client.connection.on(listener);

        this.client.connection.state.toString();

        AppLog.dump();

    }

    // Service shutdown logic
    public final void dispose()
    {
        // Unregister service connections
        if (null != this.subscribedChannels && !this.subscribedChannels.isEmpty()) {
            // Only NetworkOnMainThreadException is caught. It ends the loop, so the client is
            // still closed below.
            try {
                Iterator<String> iter = this.subscribedChannels.iterator();
                while (iter.hasNext()) {
                    String channelName = iter.next();

                    // Look up channel and unregister "subscribe" callback
                    Channel channelBase = this.client.channels.get(channelName);
                    channelBase.unsubscribe(this.messageListener);
                    // Free up server resources
                    this.client.channels.release(channelName);
                }
                // The subscribed list is only cleared when a customer channel exists.
                if (null != this.customerChannel) {
                    this.customerChannel.unsubscribe(this.messageListener);
                    this.client.channels.release(this.customerChannel.name);
                    this.subscribedChannels.clear();
                }
            } catch (NetworkOnMainThreadException e) {
                this.service.onError(e);
            }
        }
        // Release Ably service connection
        if (null != this.client) {
            this.client.close();
        }
    }

    // Compile a list of lot channel names
    public final ArrayList<String> buildChannelNames(List<RTRegisterAuctionLotsMap> auctions)
    {
        ArrayList<String> result = new ArrayList<>();

        for (RTRegisterAuctionLotsMap record : auctions) {
            // Register auction lot subscriptions
            if (null != record.getLotIds()) {
                for (String lot : record.getLotIds()) {
                    // Produces one name per lot. For example, tenant "t1", auction "a9" and lot
                    // "7" give "v1:tenant:t1:public:auction:a9:lot:7".
                    result.add(String.format("v1:tenant:%s:public:auction:%s:lot:%s", this.tenantId, record.getAuctionId(), lot));
                }
            }
        }

        return result;
    }

    // Ably service connection creation
    public final void createClient() throws AblyException
    {
        ClientOptions cOpts = new ClientOptions();
        // The token endpoint is built from the configured server URL each time a client is
        // created.
        cOpts.authUrl = RESTServerPrefs.getInstance().getServerURL() + "/v1/ably-token";
        cOpts.authHeaders = new Param[]{
                new Param("Authorization", null != authToken ? "Bearer " + authToken : "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP))

        };

        cOpts.transportParams = new Param[]{
                new Param("heartbeatInterval", 5000)
        };

        // A realtime service named by the setting (host:port) is reached over plain web sockets in JSON.
        String realtimeHost = DefaultBuildRules.getInstance().getAblyRealtimeHost();
        if (null != realtimeHost) {
            cOpts.restHost = cOpts.realtimeHost = realtimeHost.substring(0, realtimeHost.lastIndexOf(':'));
            cOpts.port = Integer.parseInt(realtimeHost.substring(realtimeHost.lastIndexOf(':') + 1));
            cOpts.tls = false;
            cOpts.useBinaryProtocol = false;
        }

        this.client = new AblyRealtime(cOpts);
    }

    // Register the auction channel subscriptions
    public final void subscribeAuctions(List<RTRegisterAuctionLotsMap> auctions)
    {
        for (RTRegisterAuctionLotsMap record : auctions) {
            // Auction channels are subscribed without channelOptions, so they get no rewind.
            String name = String.format("v1:tenant:%s:public:auction:%s", this.tenantId, record.getAuctionId());
            if (this.subscribedChannels.contains(name)) {
                continue;
            }
            // The name is recorded before subscribing. A failed subscribe still counts as
            // subscribed, so it is not retried on a later call.
            this.subscribedChannels.add(name);
            try {
                this.client.channels.get(name).subscribe(messageListener);
            } catch (AblyException | NetworkOnMainThreadException e) {
                this.service.onError(e);
            }
        }
    }

    // Register a list of lot subscriptions
    public final void subscribeLots(List<RTRegisterAuctionLotsMap> auctions)
    {
        // Release stale subscriptions
        unsubscribeStale(auctions);

        // Retrieve lot subscription channel names
        ArrayList<String> channels = buildChannelNames(auctions);
        // Register auction lot subscriptions
        for (String name : channels) {
            if (this.subscribedChannels.contains(name)) {
                continue;
            }
            this.subscribedChannels.add(name);
            try {
                // Set subscribe options and message listener
                Channel channelBase = this.client.channels.get(name);
                channelBase.setOptions(this.channelOptions);
                channelBase.subscribe(messageListener);
            } catch (AblyException | NetworkOnMainThreadException e) {
                this.service.onError(e);
            }
        }

        this.subscribedChannels.toString();

        AppLog.dump();
    }

    // Subscribe to the customer's own channel, or release it when no customer id is given
    public final void subscribeCustomer(String customerId)
    {

        AppLog.dump();

        // A null or empty id means the customer channel is released and the customerChannel field
        // is cleared.
        if (null == customerId || customerId.isEmpty()) {
            if (null != this.customerChannel && !StripeTextUtils.isBlank(this.customerChannel.name)) {
                try {
                    // Unregister the customer channel
                    this.customerChannel.unsubscribe(messageListener);
                    this.client.channels.release(this.customerChannel.name);
                } catch (NetworkOnMainThreadException e) {
                    this.service.onError(e);
                }
            }
            this.customerChannel = null;
            return;
        }

        String name = String.format("v1:tenant:%s:customer:%s", this.tenantId, customerId);

        AppLog.dump();

        // Prevent repeated channel registration
        if (null != this.customerChannel && this.customerChannel.name.equals(name)) {
            return;
        }
        // Release the previous customer channel before switching
        subscribeCustomer(null);
        this.customerChannel = this.client.channels.get(name);

        AppLog.dump();

        try {
            // Set message listener on channel
            this.customerChannel.subscribe(messageListener);
        } catch (AblyException | NetworkOnMainThreadException e) {
            this.service.onError(e);
        }
    }

    // Release stale subscription before registering new ones
    public final void unsubscribeStale(List<RTRegisterAuctionLotsMap> auctions)
    {
        Channel channel;

        // Retrieve lot subscription registrations
        ArrayList<String> newCollection = buildChannelNames(auctions);
        // Build list of auction subscription channel names
        for (RTRegisterAuctionLotsMap record : auctions) {
            newCollection.add(String.format("v1:tenant:%s:public:auction:%s", this.tenantId, record.getAuctionId()));
        }

        // Return if empty list
        if (null == this.subscribedChannels || this.subscribedChannels.isEmpty()) {
            return;
        }

        // Proceed with updating subscription list
        ArrayList<String> oldCollection = new ArrayList<>(this.subscribedChannels);
        try {
            for (String channelName : oldCollection) {
                // Skips/leaves repeat subscriptions intact
                if (newCollection.contains(channelName)) {
                    continue;
                }
                // Look up channel and unregister "subscribe" callback
                channel = this.client.channels.get(channelName);
                channel.unsubscribe(messageListener);
                // Remove from internal list
                this.subscribedChannels.remove(channelName);
                // Free up server resources
                this.client.channels.release(channelName);
            }
        } catch (NetworkOnMainThreadException e) {
            this.service.onError(e);
        }
    }
}
