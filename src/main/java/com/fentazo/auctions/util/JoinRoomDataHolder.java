package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.JoinRoomResponse;

/**
 * Hands the answer to joining a live room to the live auction service: the join sets it just
 * before the room starts, and the service reads it when it starts.
 */
public final class JoinRoomDataHolder {

    private static JoinRoomResponse sData;

    private JoinRoomDataHolder() {
    }

    public static void setData(JoinRoomResponse response) {
        sData = response;
    }

    public static boolean hasData() {
        return sData != null;
    }

    public static JoinRoomResponse getData() {
        return sData;
    }
}
