package androidx.core.text;

import io.ably.lib.util.InternalMap;

/**
 * Shrunk catch-all class: the constructor's number picks which of the merged classes it is.
 * 14: io.ably's InternalMap (app.realtime2.ChannelManager's base): c is its map of channels by name.
 */
public class i_2 extends InternalMap<Object, Object> {
    public final int kind;
    public final Object c;

    public i_2(int kind, int n) {
        this.kind = kind;
        this.c = map;
    }
}
