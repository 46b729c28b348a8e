package com.fentazo.auctions.automation;

import android.content.Context;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * Downloads the tenant's branding file from its brand config URL, keeps it in the app's files and
 * loads it; ends with a BrandingDownloadSuccess or BrandingDownloadError event.
 */
public class BrandingResourcesDownloadJob extends BaseJob {

    private final transient AuctionsApiServiceAdapter apiService;
    private final TenantEntry tenantEntry;
    private final transient Context context;

    public BrandingResourcesDownloadJob(AuctionsApiServiceAdapter apiService, TenantEntry tenantEntry, Context context) {
        super(x_2.l(1000, "branding-download"));
        this.apiService = apiService;
        this.tenantEntry = tenantEntry;
        this.context = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        JsonObject branding = apiService.getBranding(tenantEntry.getBrandConfigUrl());
        BrandingController brandingController = BaseApplication.getAppInstance().getBrandingController();
        File file = brandingController.getJsonFile(tenantEntry);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(branding.toString());
        }
        if (!brandingController.loadDataFile()) {
            throw new IllegalStateException("The downloaded branding can't be read");
        }
        EventBus.getDefault().post(new BrandingDownloadSuccessEvent(file));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new BrandingDownloadErrorEvent(throwable));
        return false;
    }
}
