/*
 * Server response type that adds a response field holding one Comment to the generic server
 * response.
 */
package com.fentazo.auctions.svc.node;

import comment.Comment;

public class LotCommentResponse extends GenericServerResponse {
    private Comment response;

    public Comment getComment() {
        return null;
    }
}
