/*
 * Background job that posts a new comment or edits an existing one on a lot, and reports the
 * result on the default EventBus. The two-argument constructor creates a post with null commentId,
 * author and title, while the five-argument one sets isEdit. onRun sends a CommentEntry built from
 * body, authorName and title to postLotComment or editLotComment. It then posts
 * LotCommentResponseEvent for a non-null response and LotCommentsErrorEvent otherwise.
 */
package jobs;

import com.fentazo.auctions.event.LotCommentResponseEvent;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class PostLotCommentJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final String commentId;
    public final String body;
    public final String authorName;
    public final String title;
    public final boolean isEdit;

    public PostLotCommentJob(String auctionId, String body) {
        // Built with the same arguments QueryLotCommentsJob passes to r2_2.h.
        super(r2_2.h(1000, "query-auction-lots-comments"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.commentId = null;
        this.body = body;
        this.authorName = null;
        this.title = null;
        this.isEdit = false;
    }

    /** Edits the comment commentId of the lot with the new body. */
    public PostLotCommentJob(String auctionId, String commentId, String body, String authorName, String title) {
        super(r2_2.h(1000, "query-auction-lots-comments"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.commentId = commentId;
        this.body = body;
        this.authorName = authorName;
        this.title = title;
        this.isEdit = true;
    }

    @Override
    public void onRun() throws IOException {
        String title = this.title;
        AuctionsApiServiceAdapter service = this.apiService;
        String entry = this.auctionId;

        LotCommentResponse response;
        // The edit path needs commentId (the edit constructor).
        if (this.isEdit) {
            String commentId = this.commentId;
            // commentId picks the comment to change; body, authorName and title are sent as its
            // replacement content.
            CommentEntry comment = new CommentEntry(this.body, this.authorName, this.title);
            response = service.editLotComment(entry, commentId, comment);
        } else
            response = service.postLotComment(entry, new CommentEntry(this.body, this.authorName, title));

        // A null response counts as failure and is reported as an error event with a generic
        // message rather than thrown, so onRun returns normally either way.
        if (response != null) {
            LogUtil.LOGD("c", "Response: " + response);
            EventBus bus = EventBus.getDefault();
            response.getComment();
            // The success event carries no data from the response.
            bus.post(new LotCommentResponseEvent());
        } else {
            EventBus bus = EventBus.getDefault();
            bus.post(
                    new LotCommentsErrorEvent(new
                            Throwable("Unknown error when trying to post a comment."))
            );
        }

    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions from either API call arrive here; they are logged and reported as
        // LotCommentsErrorEvent, and the false return stops any retry.
        LogUtil.LOGE("c", throwable, "Error posting lot comment.");
        EventBus bus = EventBus.getDefault();
        bus.post(new LotCommentsErrorEvent(throwable));
        return false;
    }
}
