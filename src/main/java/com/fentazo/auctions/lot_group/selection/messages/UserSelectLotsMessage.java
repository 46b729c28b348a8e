/*
 * Builds the request a user sends to pick lots in a lot-group selection: a fixed type string plus
 * a Message payload that the setters fill in. Only this class can create the payload, since
 * Message's constructor is private.
 */
package com.fentazo.auctions.lot_group.selection.messages;

import com.fentazo.auctions.svc.node.RTMessage;

import java.util.List;

public class UserSelectLotsMessage extends RTMessage {

    private String type;
    private final Message message;

    public UserSelectLotsMessage() {
        this.type = "lot-group-select-lots";
        this.message = new Message();
    }

    @Override
    public String toString() {
        return "UserSelectLotsMessage{" +
                "type='" + type + '\'' +
                ", message=" + message +
                ", id='" + id + '\'' +
                '}';
    }

    public void setAccessToken(String accessToken) {
        this.message.access_token = accessToken;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this message.
     */
    public void setLotsIds(List<String> lotsIds) {
        this.message.lots = lotsIds;
    }

    public void setNotInterested(boolean notInterested) {
        this.message.not_interested = notInterested;
    }

    public void setSubjectTo(boolean subjectTo) {
        this.message.subject_to = subjectTo;
    }

    public static final class Message {

        private String access_token;
        private List<String> lots;
        private boolean not_interested;
        private boolean subject_to;

        private Message() {
        }

        @Override
        public String toString() {
            // access_token is left out of this string, while lots and both flags are printed.
            return "Message{" +
                    "lots=" + lots +
                    ", not_interested=" + not_interested +
                    ", subject_to=" + subject_to +
                    '}';
        }

    }
}
