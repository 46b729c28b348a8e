package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LotCommentResponseEvent;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;

import de.greenrobot.event.EventBus;

import jobs.PostLotCommentJob;

/**
 * Writes a comment on the lot whose id is in EXTRA_LOT_ID (PostLotCommentJob), or edits the one in
 * EXTRA_COMMENT_ID (its text in EXTRA_BODY); closes once it is posted, so the comments screen it was
 * opened from reloads them.
 */
public class WriteCommentActivity extends ToolbarActivity {

    public static final String EXTRA_LOT_ID = "WriteCommentActivity.lotId";
    public static final String EXTRA_COMMENT_ID = "WriteCommentActivity.commentId";
    public static final String EXTRA_BODY = "WriteCommentActivity.body";
    public static final String EXTRA_TITLE = "WriteCommentActivity.title";

    @Override
    public int getContentView() {
        return R.layout.activity_write_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        setTitle(commentId == null ? R.string.comment_write : R.string.comment_edit);
        EditText text = findViewById(R.id.txtComment);
        if (commentId != null && savedInstanceState == null) {
            text.setText(getIntent().getStringExtra(EXTRA_BODY));
        }
        String lotId = getIntent().getStringExtra(EXTRA_LOT_ID);
        findViewById(R.id.btnPost).setOnClickListener(clicked -> BaseApplication.getAppInstance().getJobManager()
                .addJobInBackground(commentId == null ? new PostLotCommentJob(lotId, text.getText().toString())
                        : new PostLotCommentJob(lotId, commentId, text.getText().toString(), null,
                                getIntent().getStringExtra(EXTRA_TITLE))));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LotCommentResponseEvent event) {
        finish();
    }

    public void onEventMainThread(LotCommentsErrorEvent event) {
        CroutonWrapper.showAlert(this, event.getError().getLocalizedMessage());
    }
}
