/*
 * Holds the reply to a lot-selection request: a Data block with a success flag and an error.
 */
package com.fentazo.auctions.lot_group.selection.messages;

import com.fentazo.auctions.svc.node.ErrorMessage;
import com.fentazo.auctions.svc.node.RTMessage;

public class UserSelectLotsResponse extends RTMessage {

    private Data data;

    @Override
    public String toString() {
        return "UserSelectLotsResponse{" +
                "data=" + data +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Both getters dereference data directly, so they throw if the reply has no data block.
     */
    public ErrorMessage getError() {
        return data.error;
    }

    public boolean isSuccess() {
        return data.success;
    }

    public static final class Data {

        private ErrorMessage error;
        private boolean success;

        private Data() {
        }

        @Override
        public String toString() {
            return "Data{" +
                    "success=" + success +
                    ", error=" + error +
                    '}';
        }

    }
}
