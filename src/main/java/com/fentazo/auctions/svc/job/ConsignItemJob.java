package com.fentazo.auctions.svc.job;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.RawHttpRequest;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.JsonParser;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

/**
 * Files a consignment: uploads each photo (multipart, POST /v1/image/), names the uploaded images'
 * ids in the record, then posts the record (POST /v1/consignment/). Reports
 * ConsignItemSuccessEvent or ConsignItemErrorEvent; never retried.
 */
public class ConsignItemJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    private final ConsignmentRecord record;
    private final String[] imagePaths;

    public ConsignItemJob(ConsignmentRecord record, String[] imagePaths) {
        super(x_2.l(1000, "consign-item"));
        this.record = record;
        this.imagePaths = imagePaths;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String[] imageIds = new String[imagePaths.length];
        for (int i = 0; i < imagePaths.length; i++) {
            imageIds[i] = uploadImage(new File(imagePaths[i]));
        }
        record.setImages(imageIds);
        GenericServerResponse response = apiService.consignItem(record);
        if (response == null || response.hasError()) {
            String message = response == null ? null : response.getError().message;
            EventBus.getDefault().post(new ConsignItemErrorEvent(new Throwable(message)));
            return;
        }
        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    /** The id the server gives the uploaded image; an error answer throws with its message. */
    private static String uploadImage(File image) throws IOException {
        String name = image.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        RawHttpRequest request = new RawHttpRequest(new OkHttpClient(), AuctionsApiURLs.getImageURL())
                .post()
                .acceptsJson()
                .bearerToken(AuthController.getInstance().getAuthToken())
                .part("image", image, type);
        int code = request.code();
        JsonObject body;
        try (InputStream stream = request.stream()) {
            body = (JsonObject) JsonParser.getInstance().fromJson(stream, JsonObject.class);
        }
        if (code >= 400 || body == null || !body.has("response")) {
            String message = body != null && body.has("error")
                    ? body.getAsJsonObject("error").get("message").getAsString() : "HTTP " + code;
            throw new IOException(message);
        }
        return body.getAsJsonObject("response").get("id").getAsString();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }
}
