package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import java.util.ArrayList;

/**
 * Posted with a page of a lot's comments and its paging data.
 */
public final class LotCommentsResponseEvent {

    public final ArrayList<CommentEntry> comments;

    public final QueryInfo commentResponse;

    public LotCommentsResponseEvent(ArrayList<CommentEntry> comments, QueryInfo commentResponse) {
        this.comments = comments;
        this.commentResponse = commentResponse;
    }
}
