/*
 * Serves several roles chosen by kind. It can be an event bus, where fire hands each event to
 * every registered observer and to matching subscriptions. For kind 5 it is a case-insensitive
 * string settings map, for kind 0 a formatted message pair, and for the other constructors a plain
 * holder. observers and subscriptions change type with the role, so each method's casts hold only
 * for the constructor that created matching objects. fire, register and unregister share the
 * instance monitor as their lock.
 */
package event;

import app.compat.CompositeHandler;

import bus.Subscription;

import emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class EventBus2 implements Emitter {

    public final int kind;
    public final Object observers;
    public Object subscriptions;

    /**
     * Issues a new event
     *
     * @param event event
     */
    public final synchronized void fire(Enum event, Object... args) {
        // Both collections are copied first, so a listener that registers or unregisters during
        // dispatch changes the live collections without disturbing this loop. The monitor is
        // reentrant, so such calls from the same thread do not block.
        List<Object> snapshot = new ArrayList<Object>((List<?>) observers);
        Iterator<Object> iterator = snapshot.iterator();
        while (iterator.hasNext()) {

            dispatch(iterator.next(), event, args);
        }

        Iterator<Map.Entry<Object, Object>> entries = new HashMap<Object, Object>((Map<?, ?>) subscriptions).entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Object, Object> entry = entries.next();
            Subscription subscription = (Subscription) entry.getValue();
            Object filter = subscription.event;
            // a subscription without an event receives every event
            if (filter != event && filter != null) {
                continue;
            }
            // Each subscription dispatches through its own bus, which may be a different one from
            // this.
            subscription.bus.dispatch(subscription.listener, event, args);
        }

    }

    /**
     * Unregister listener for all events
     *
     * @param listener listener object
     */
    public final synchronized void unregister(Object listener) {
        ((List<Object>)observers).remove(listener);
        ((Map<Object, Subscription>)subscriptions).remove(listener);
    }


    /**
     * Register any listener for all kind of events
     *
     * @param listener listener object
     */
    public final synchronized void register(Object listener) {
        // contains uses equals, so an equal listener is never added twice. register only touches
        // observers, never subscriptions.
        if (!((List<Object>) observers).contains(listener)) {
            ((List<Object>) observers).add(listener);
        }

    }

    public abstract void dispatch(Object object, Enum event, Object... args);

    /**
     * Works only when observers is the TreeMap created by the kind 5 constructor. A missing key
     * returns "" instead of null, and keys match regardless of case.
     */
    public final String getValue(String key) {
        String value = (String) ((TreeMap<String, String>) this.observers).get(key);
        return value == null ? "" : value;
    }

    public final void setValue(String key, String value) {
        ((TreeMap<String, String>) this.observers).put(key, value);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Both fields are cast to String here, so a kind 0 instance must be built with
                // string values.
                return "RetailErrorMessage{name='" + (String)this.subscriptions + '\'' + ", error='" + (String)this.observers + '\'' + '}';
            default:
                return super.toString();
        }
    }

    public EventBus2(int kind, Object subscriptions, Object observers) {
        this.kind = kind;
        this.observers = observers;
        this.subscriptions = subscriptions;
    }


    public EventBus2(long[] first, long[] second) {
        this.kind = 4;
        this.observers = first;
        this.subscriptions = second;
    }

    public EventBus2(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                this.observers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                break;
            default:
                this.subscriptions = new HashMap<Object, Subscription>();
                this.observers = new ArrayList<Object>();
        }
    }

    public EventBus2(io.ably.lib.rest.b_2 client) {
        this.kind = 2;
        this.observers = new CompositeHandler();
        this.subscriptions = client;
    }
}
