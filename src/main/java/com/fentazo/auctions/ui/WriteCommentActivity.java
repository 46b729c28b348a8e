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
 * Writes a comment on the lot whose id is in EXTRA_LOT_ID (PostLotCommentJob); closes once it is
 * posted, so the comments screen it was opened from reloads them.
 */
public class WriteCommentActivity extends ToolbarActivity {

    public static final String EXTRA_LOT_ID = "WriteCommentActivity.lotId";

    @Override
    public int getContentView() {
        return R.layout.activity_write_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comment_write);
        findViewById(R.id.btnPost).setOnClickListener(clicked -> BaseApplication.getAppInstance().getJobManager()
                .addJobInBackground(new PostLotCommentJob(getIntent().getStringExtra(EXTRA_LOT_ID),
                        ((EditText) findViewById(R.id.txtComment)).getText().toString())));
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
