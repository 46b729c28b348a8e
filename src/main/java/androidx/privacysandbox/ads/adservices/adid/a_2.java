package androidx.privacysandbox.ads.adservices.adid;

/**
 * The ad id as the app's shrunk code names it (AdIdFutures' future): ads-adservices' AdId.
 */
public final class a_2 {
    public final AdId adId;

    public a_2(AdId adId) {
        this.adId = adId;
    }
}
