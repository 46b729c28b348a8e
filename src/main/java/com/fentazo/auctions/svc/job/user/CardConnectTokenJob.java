package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * With CardConnect, the card form's card is first tokenized by CardConnect's CardSecure service
 * (its number never reaches the auctions server); the token then goes with the card to
 * RegisterCreditCardJob.
 */
public class CardConnectTokenJob extends BaseJob {

    private static final String TAG = CardConnectTokenJob.class.getSimpleName();
    private final Card card;

    public CardConnectTokenJob(Card card) {
        super(x_2.l(1000, "cardsecure-tokenize"));
        this.card = card;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        JsonObject request = new JsonObject();
        request.addProperty("account", card.getNumber());
        request.addProperty("expiry", String.format("%02d%02d", card.getExpMonth(), card.getExpYear() % 100));
        request.addProperty("cvv", card.getCVC());
        HttpURLConnection connection = (HttpURLConnection) new URL(DefaultBuildRules.getInstance().getCardSecureUrl()
                + "/cardsecure/api/v1/ccn/tokenize").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer;
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            answer = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (answer.has("errorcode") && answer.get("errorcode").getAsInt() != 0 || !answer.has("token")) {
            throw new ServerException(answer.has("message") ? answer.get("message").getAsString() : "The card could not be tokenized.");
        }
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(
                new RegisterCreditCardJob(card, null, answer.get("token").getAsString()));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to tokenize the card");
        EventBus.getDefault().post(new RegisterCreditCardFailedEvent(throwable));
        return false;
    }
}
