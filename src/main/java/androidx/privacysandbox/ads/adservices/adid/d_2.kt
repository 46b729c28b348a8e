package androidx.privacysandbox.ads.adservices.adid

/**
 * The ad id manager as the app's shrunk code names it (AdIdFutures): ads-adservices' AdIdManager,
 * whose ad id comes as a_2.
 */
class d_2(val manager: AdIdManager) {

    suspend fun getAdId(): a_2 = a_2(manager.getAdId())
}
