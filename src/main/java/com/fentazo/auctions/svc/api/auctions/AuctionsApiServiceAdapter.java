package com.fentazo.auctions.svc.api.auctions;

import com.fentazo.auctions.fcm.DetachDeviceResponse;
import com.fentazo.auctions.fcm.RegisterDeviceResponse;
import com.fentazo.auctions.svc.api.interceptors.AuctionsApiRequestInterceptor;
import com.fentazo.auctions.svc.api.interceptors.ErrorInterceptor;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.lot.SendRequestConditionReportJob;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.KycDocumentUploadResponse;
import com.fentazo.auctions.svc.node.KycRecord;
import com.fentazo.auctions.svc.node.AblyStatusResponse;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.ConditionReportResponse;
import com.fentazo.auctions.svc.node.AddressResponseWrapper;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.DocumentUrlResponse;
import com.fentazo.auctions.svc.node.SpincarResponse;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.NotificationBannerEntry;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BuyerNumbersServerResponse;
import com.fentazo.auctions.svc.node.ConsignmentMediumResponse;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DeleteAccountRequest;
import com.fentazo.auctions.svc.node.DeleteAccountResponse;
import com.fentazo.auctions.svc.node.DeviceDetachEntry;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.ResendEmailJobResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.SetupIntentResponse;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.Card;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.RESTServerPrefs;
import com.google.gson.JsonObject;

import android.net.Uri;
import android.text.Html;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Runs AuctionsRetrofitApi's calls on the auctions server (RESTServerPrefs' URL) for the app's
 * jobs: each method executes its call on the job's thread, with the Authorization header from
 * AuctionsApiAuthHeaderBuilder, and returns the parsed body. Error responses are turned into
 * ServerExceptions by ErrorInterceptor.
 */
public class AuctionsApiServiceAdapter {

    private static final String VERSION = "v1";
    private static final String JSON = "application/json";

    private final AuctionsApiAuthHeaderBuilder authHeaderBuilder;
    private AuctionsRetrofitApi api;
    private String apiServerUrl;

    public AuctionsApiServiceAdapter(AuthController authController) {
        authHeaderBuilder = new AuctionsApiAuthHeaderBuilder(authController);
    }

    /** The API on the server URL as it is now; rebuilt when the setting changes. */
    private synchronized AuctionsRetrofitApi api() {
        String serverUrl = RESTServerPrefs.getInstance().getServerURL();
        if (api == null || !serverUrl.equals(apiServerUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuctionsApiRequestInterceptor())
                    .addInterceptor(new ErrorInterceptor(JsonParser.getInstance()))
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .client(client)
                    .addConverterFactory(JsonParser.getInstance().getGsonConverterFactory())
                    .build()
                    .create(AuctionsRetrofitApi.class);
            apiServerUrl = serverUrl;
        }
        return api;
    }

    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        return response.body();
    }

    private String auth() {
        return authHeaderBuilder.getAuthHeader();
    }

    private static RequestBody json(String json) {
        return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
    }

    public TenantResponse getPaymentProcessorType() throws IOException {
        return execute(api().getPaymentProcessorType(JSON, auth(), VERSION));
    }

    public JsonObject getBranding(String address) throws IOException {
        return execute(api().getBranding(address, auth()));
    }

    public AuthObject login(String username, String password) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return execute(api().login(JSON, auth(), params));
    }

    /** Auth0 sign-in: the Auth0 session's token as the bearer of the versioned login call. */
    public AuthObject loginByAuth0(String sessionKey) throws IOException {
        return execute(api().loginWithAzure("Bearer " + sessionKey, VERSION, json("{}")));
    }

    /** Azure AD sign-in: the Azure access token as the bearer, with the buyer number picked. */
    public AuthObject loginWithAzure(String token, String buyerNumber) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("buyer_number", buyerNumber);
        return execute(api().loginWithAzure("Bearer " + token, VERSION, json(body.toString())));
    }

    /** The buyer numbers of the Azure AD account whose access token this is. */
    public BuyerNumbersServerResponse getBuyerNumbers(String token) throws IOException {
        return execute(api().getBuyerNumbers("Bearer " + token, VERSION, json("{}")));
    }

    /** Ends the Azure AD session (its sign-out page on the server). */
    public Call<Html> logoutFromAzure() throws IOException {
        return api().loginOutFromAzure(Uri.parse(RESTServerPrefs.getInstance().getServerURL()).buildUpon()
                .appendEncodedPath(VERSION + "/services/azure/logout").build().toString());
    }

    public AuthObject registerNewUser(UserRegistrationRequest request) throws IOException {
        return execute(api().unifiedRegistration(JSON, auth(), VERSION, request));
    }

    public CustomerDetailResponse getCurrentUserInfo() throws IOException {
        return execute(api().getCurrentUserInfo(auth(), VERSION));
    }

    public CustomerDetailResponse getCurrentUserInfoWithSync() throws IOException {
        return execute(api().getCurrentUserInfoWithSync(auth(), VERSION));
    }

    public RegisterDeviceResponse registerDevice(DeviceEntry device, boolean anonymous) throws IOException {
        return execute(anonymous ? api().registerDeviceAnonymousPush(auth(), VERSION, device)
                : api().registerDevice(auth(), VERSION, device));
    }

    public DetachDeviceResponse detachDevice(DeviceDetachEntry entry) throws IOException {
        return execute(api().detachDevice(auth(), VERSION, entry));
    }

    private static CreditCardEntry card(RegisterCardResponse response) {
        return response == null ? null : response.response;
    }

    public CreditCardEntry createCreditCard(TokenizedCreditCard creditCard) throws IOException {
        return card(execute(api().createCreditCard(auth(), VERSION, creditCard)));
    }

    /**
     * Tokenizes the card with the tenant's payment processor, then adds it: the helper hands its
     * second argument on as the CardConnect token and its third as the Braintree nonce.
     */
    public CreditCardEntry createCreditCard(Card card, String brainTreeCardNonce, String cardToken) throws Exception {
        return createCreditCard(RegistrationRequestHelper.createTokenizedCreditCard(card, cardToken, brainTreeCardNonce));
    }

    public CreditCardEntry updateCreditCard(EditCreditCardRequest request, String cardId) throws IOException {
        return card(execute(api().editCreditCard(auth(), VERSION, cardId, request)));
    }

    public RegisterCardResponse setPreferredCreditCard(String cardId) throws IOException {
        return execute(api().setPreferredCreditCard(auth(), VERSION, cardId, new JsonObject()));
    }

    public GenericServerResponse deleteCreditCard(String cardId) throws IOException {
        return execute(api().deleteCreditCard(auth(), VERSION, cardId));
    }

    public AddressEntry createBillingAddress(AddressEntry entry) throws IOException {
        return execute(api().createBillingAddress(auth(), VERSION, entry));
    }

    public AddressEntry createShippingAddress(AddressEntry entry) throws IOException {
        return execute(api().createShippingAddress(auth(), VERSION, entry));
    }

    public AddressResponseWrapper createUserAddress(AddressEntry entry) throws IOException {
        return execute(api().createUserAddress(auth(), VERSION, entry));
    }

    public AddressEntry updateUserAddress(String id, AddressEntry entry) throws IOException {
        return execute(api().updateUserAddress(auth(), VERSION, id, entry));
    }

    public GenericServerResponse updateCustomerData(UpdateCustomerRequest request) throws IOException {
        return execute(api().updateCustomerData(auth(), VERSION, request));
    }

    public DeleteAccountResponse deleteAccount(DeleteAccountRequest request) throws IOException {
        return execute(api().deleteAccount(auth(), VERSION, request));
    }

    public SetupIntentResponse getSetupIntent() throws IOException {
        return execute(api().getSetupIntent(auth(), VERSION));
    }

    public CurrencyResponse getCurrency() throws IOException {
        return execute(api().getCurrency(auth(), VERSION));
    }

    public GenericServerResponse requestConditionReport(String lotId,
            SendRequestConditionReportJob.RequestConditionReportRequest request) throws IOException {
        return execute(api().requestConditionReport(auth(), VERSION, lotId, request));
    }

    public GenericServerResponse confirmNda(String lotId) throws IOException {
        return execute(api().confirmNda(auth(), VERSION, lotId));
    }

    public GenericServerResponse consignItem(ConsignmentRecord record) throws IOException {
        return execute(api().consignItem(auth(), VERSION, record));
    }

    public ConsignmentMediumResponse getConsignmentMedium() throws IOException {
        return execute(api().getConsignmentMedium(auth(), VERSION));
    }

    public SavedSearchResponse getSavedSearch() throws IOException {
        return execute(api().getSavedSearch(auth(), VERSION));
    }

    public GenericServerResponse saveSearch(SavedSearchEntry entry) throws IOException {
        return execute(api().saveSearch(auth(), VERSION, entry));
    }

    public GenericServerResponse saveExistingSearch(SavedSearchEntry entry) throws IOException {
        return execute(api().saveExistingSearch(auth(), VERSION, entry.getId(), entry));
    }

    public SavedSearchResponse deleteSearch(String id) throws IOException {
        return execute(api().deleteSearch(auth(), VERSION, id));
    }

    /** Follows what the address names (an artist's watch_url). */
    public GenericServerResponse watchItem(String url) throws IOException {
        return execute(api().watchItem(JSON, auth(), url));
    }

    public GenericServerResponse unwatchItem(String url) throws IOException {
        return execute(api().unwatchItem(JSON, auth(), url));
    }

    /** A page of artists from an address of AuctionsApiURLs.getArtistsURL() (or a next page's). */
    public ArtistsResponse getArtists(String url, boolean useSession) throws IOException {
        return execute(api().getArtists(useSession ? auth() : null, url));
    }

    public ConditionReportResponse conditionReportRequest(String lotId) throws IOException {
        return execute(api().conditionReportRequest(auth(), VERSION, lotId));
    }

    public ResendEmailJobResponse resendEmail(String accessToken) throws IOException {
        return execute(api().resendEmail(JSON, "Bearer " + accessToken, VERSION));
    }

    public GenericServerResponse resetPassword(UserResetPasswordJob.UserResetPasswordRequest request) throws IOException {
        return execute(api().resetPassword(auth(), VERSION, request));
    }

    public GenericServerResponse changePassword(UserChangePasswordJob.UserChangePasswordRequest request) throws IOException {
        return execute(api().changePassword(auth(), VERSION, request));
    }

    public JsonObject submitBidForLot(String auctionId, String lotId, BidEntry bid) throws IOException {
        return execute(api().submitBidForLot(auth(), VERSION, auctionId, lotId, bid.getAsTypedInput()));
    }

    public JsonObject deleteBidForLot(String auctionId, String lotId) throws IOException {
        return execute(api().deleteBidForLot(auth(), VERSION, auctionId, lotId));
    }

    public GenericServerResponse setQuantity(String auctionId, EitherOrEntry item) throws IOException {
        return execute(api().setQuantity(auth(), VERSION, auctionId, item));
    }

    public KycDocumentUploadResponse kycDocumentUpload(KycRecord record) throws IOException {
        return execute(api().kycDocumentUpload(auth(), VERSION, record.getRequestBody(), record.getMultipartBodyPart()));
    }

    public GenericServerResponse updateRegistrationEntry(String auctionId, Object request) throws IOException {
        return execute(api().updateRegistrationEntry(auth(), VERSION, auctionId, json(JsonParser.getInstance().toJson(request))));
    }

    /** The query of a URL the app built (AuctionsApiUrlParamBuilder), its '+' lists kept as they are. */
    private static Map<String, String> query(Uri uri) {
        Map<String, String> options = new LinkedHashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    options.put(Uri.decode(part.substring(0, eq)), Uri.decode(part.substring(eq + 1)));
                }
            }
        }
        return options;
    }

    /** A page of auctions from a URL of AuctionsApiURLs (/{version}/auction/{mode}?...). */
    public UpcomingAuctionsResponse getAuctions(String url, boolean useSession) throws IOException {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        return execute(api().getAuctions(useSession ? auth() : null, segments.get(0),
                segments.get(segments.size() - 1), query(uri)));
    }

    public AuctionDetailResponse getAuction(String auctionId) throws IOException {
        return execute(api().getAuction(auth(), VERSION, auctionId));
    }

    /** One auction from its address (/{version}/auction/{id}/...). */
    public AuctionDetailResponse getAuctionDetails(String url) throws IOException {
        List<String> segments = Uri.parse(url).getPathSegments();
        return execute(api().getAuction(auth(), segments.get(0), segments.get(segments.indexOf("auction") + 1)));
    }

    /** A page of lots from its full address (an auction's lots URL with its query, or a next page's). */
    public AuctionLotsResponse getAuctionLots(String url, boolean useSession) throws IOException {
        return execute(api().getAuctionLots(useSession ? auth() : null, url));
    }

    /** The notification banner at its address (AuctionsApiURLs.getNotificationBannerUrl()). */
    public NotificationBannerEntry getNotificationBanner(String url, boolean useSession) throws IOException {
        return execute(api().getNotificationBanner(useSession ? auth() : null, url));
    }

    /** A page of categories from its full address. */
    public CategoriesResponse getCategories(String url, boolean useSession) throws IOException {
        return execute(api().getCategories(useSession ? auth() : null, url));
    }

    public AuctionLotDetailResponse getAuctionLotDetails(String lotId) throws IOException {
        return execute(api().getAuctionLotDetails(auth(), VERSION, lotId));
    }

    /** The server answered with no body. */
    public void generateNullResponseException() throws ServerException {
        throw new ServerException("Empty response from the server");
    }

    /** A page of a lot's comments: limit comments from offset. */
    public AuctionLotCommentsResponse getAuctionLotComments(String lotId, String limit, String offset) throws IOException {
        return execute(api().getAuctionLotComments(auth(), VERSION, lotId, limit, offset));
    }

    public LotCommentResponse postLotComment(String lotId, CommentEntry comment) throws IOException {
        return execute(api().postLotComment(auth(), VERSION, lotId, comment));
    }

    public LotCommentResponse editLotComment(String lotId, String commentId, CommentEntry comment) throws IOException {
        return execute(api().editLotComment(auth(), VERSION, lotId, commentId, comment));
    }

    /** The address a document (its DocumentEntry url) can be read at. */
    public DocumentUrlResponse getDocumentUrl(String url) throws IOException {
        return execute(api().getDocumentUrl(auth(), url));
    }

    /** The address of a lot's Spincar 360° view (the lot's spincar_url). */
    public SpincarResponse getSpincarURL(String url) throws IOException {
        return execute(api().getSpincarURL(url));
    }

    /** Joins the auction's live room. */
    public JoinRoomResponse joinRoom(String auctionId) throws IOException {
        return execute(api().joinRoom(auth(), VERSION, auctionId));
    }

    /** Whether timed-auction updates come through Ably, asked at the given address. */
    public AblyStatusResponse getAblyStatus(String url, String tenantId, String timeStamp, String authorizationToken) throws IOException {
        return execute(api().getAblyStatus(url, authorizationToken, timeStamp, tenantId));
    }
}
