package androidx.activity.result;

import android.content.Intent;

import com.fentazo.auctions.LotCommentsFragment;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.ui.WriteCommentActivity;

/**
 * Shrunk holder of a kind and the object it acts for (d).
 */
public final class i_2 {
    public final int kind;
    public final Object d;

    public i_2(int kind, Object d) {
        this.kind = kind;
        this.d = d;
    }

    /** Kind 11 (d a LotCommentsFragment): opens the screen writing a comment on its lot. */
    public void j0() {
        if (kind == 11) {
            LotCommentsFragment fragment = (LotCommentsFragment) d;
            fragment.startActivity(new Intent(fragment.requireContext(), WriteCommentActivity.class)
                    .putExtra(WriteCommentActivity.EXTRA_LOT_ID, fragment.lot.getId()));
        }
    }

    /** Kind 11: opens the same screen on a comment of the lot, to edit it. */
    public void edit(CommentEntry comment) {
        if (kind == 11) {
            LotCommentsFragment fragment = (LotCommentsFragment) d;
            fragment.startActivity(new Intent(fragment.requireContext(), WriteCommentActivity.class)
                    .putExtra(WriteCommentActivity.EXTRA_LOT_ID, fragment.lot.getId())
                    .putExtra(WriteCommentActivity.EXTRA_COMMENT_ID, comment.getId())
                    .putExtra(WriteCommentActivity.EXTRA_BODY, comment.getBody())
                    .putExtra(WriteCommentActivity.EXTRA_TITLE, comment.getTitle()));
        }
    }
}
