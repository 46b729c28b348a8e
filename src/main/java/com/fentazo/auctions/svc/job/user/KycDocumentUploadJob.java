package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.KycDocumentUploadSuccessEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.KycDocumentUploadResponse;
import com.fentazo.auctions.svc.node.KycRecord;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;
import events.ThrowableEvent;

/**
 * Uploads the customer's identity document (KYC) an auction registration asks for, then reloads
 * the customer, whose record then says the document is there.
 */
public class KycDocumentUploadJob extends BaseUserJob {

    private static final String TAG = KycDocumentUploadJob.class.getSimpleName();
    private final KycRecord record;

    public KycDocumentUploadJob(KycRecord record) {
        super(x_2.l(1000, "kyc-document-upload"));
        this.record = record;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        KycDocumentUploadResponse response = apiService.kycDocumentUpload(record);
        if (response == null || response.hasError()) {
            throw response == null ? new ServerException("The document could not be uploaded.") : new ServerException(response.getError());
        }
        refreshUserData();
        EventBus.getDefault().post(new KycDocumentUploadSuccessEvent());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to upload the document");
        EventBus.getDefault().post(new ThrowableEvent(throwable));
        return false;
    }
}
