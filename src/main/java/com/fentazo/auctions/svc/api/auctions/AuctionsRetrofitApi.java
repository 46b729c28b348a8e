/*
 * Declares the auctions backend's HTTP endpoints as a Retrofit service. Each method pairs a verb
 * and path template with the headers, path segments, queries and body it sends, and returns a Call
 * that does nothing until the caller executes or enqueues it. Most methods take the Authorization
 * value and the API version string as arguments, so the interface holds no token or other state.
 * Whoever builds the Retrofit instance supplies the base URL and converters. Methods that take
 * @Url skip the path templates and request whatever address the caller passes, resolved against
 * the base URL when it is relative.
 */
package com.fentazo.auctions.svc.api.auctions;

import android.text.Html;

import com.fentazo.auctions.fcm.DetachDeviceResponse;
import com.fentazo.auctions.fcm.RegisterDeviceResponse;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.job.lot.SendRequestConditionReportJob.RequestConditionReportRequest;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.svc.node.JoinRoomResponse;
import com.fentazo.auctions.svc.node.AblyStatusResponse;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.ConditionReportResponse;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AddressResponseWrapper;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.svc.node.AuthObject;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.BidResponse;
import com.fentazo.auctions.svc.node.BuyerNumbersServerResponse;
import com.fentazo.auctions.svc.node.CommentEntry;
import com.fentazo.auctions.svc.node.ConsignmentArtistResponse;
import com.fentazo.auctions.svc.node.ConsignmentMediumResponse;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.AuctionLotDetailResponse;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.svc.node.NotificationBannerEntry;
import com.fentazo.auctions.svc.node.CustomerDetailResponse;
import com.fentazo.auctions.svc.node.DeleteAccountRequest;
import com.fentazo.auctions.svc.node.DeleteAccountResponse;
import com.fentazo.auctions.svc.node.DeviceDetachEntry;
import com.fentazo.auctions.svc.node.DeviceEntry;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.fentazo.auctions.svc.node.EitherOrEntry;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.GetCurrentTimeUtcEntry;
import com.fentazo.auctions.svc.node.KycDocumentUploadResponse;
import com.fentazo.auctions.svc.node.LotCommentResponse;
import com.fentazo.auctions.svc.node.LotsSummaryResponse;
import com.fentazo.auctions.svc.node.RegisterCardResponse;
import com.fentazo.auctions.svc.node.RegisterToBidRequest;
import com.fentazo.auctions.svc.node.ResendEmailJobResponse;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.svc.node.SetupIntentResponse;
import com.fentazo.auctions.svc.node.SpincarResponse;
import com.fentazo.auctions.svc.node.DocumentUrlResponse;
import com.fentazo.auctions.svc.node.TenantResponse;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. A path starting with "/"
 * resolves against the host root of the base URL, so any path segment in the base URL is dropped
 * from these requests.
 */
public interface AuctionsRetrofitApi {

  /**
   * The contentType argument fills the Accept header, not Content-Type. With version "v" the
   * request goes to /v/tenant/, and the trailing slash is part of the path sent.
   */
  @GET("/{version}/tenant/")
  Call<TenantResponse> getPaymentProcessorType(@Header("Accept") String contentType,
                                               @Header("Authorization") String token,
                                               @Path("version") String version)
      throws ServerException;

  /**
   * The auctionId is URL-encoded into its segment, so an id containing "/" or a space becomes %2F
   * or %20 and stays one segment instead of changing the route.
   */
  @GET("/{version}/auction/{auctionId}/")
  Call<AuctionDetailResponse> getAuction(@Header("Authorization") String token,
                                         @Path("version") String version,
                                         @Path("auctionId") String
                                             auctionId) throws ServerException;

  /**
   * The mode value fills the last segment, with no trailing slash, so version "v" and mode "m"
   * request /v/auction/m. Each options entry becomes a query parameter, and Retrofit rejects a
   * null map, key or value rather than dropping it.
   */
  @GET("/{version}/auction/{mode}")
  Call<UpcomingAuctionsResponse> getAuctions(@Header("Authorization") String token,
                                             @Path("version") String version,
                                             @Path("mode") String mode,
                                             @QueryMap Map<String, String> options) throws
      ServerException;

  /**
   * The CommentEntry is serialized by whichever converter the Retrofit instance has. The reply
   * uses LotCommentResponse, the same type editLotComment returns.
   */
  @POST("/{version}/auction-lot/{lotId}/comments")
  Call<LotCommentResponse> postLotComment(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Path("lotId") String lotId,
                                          @Body CommentEntry entry) throws ServerException;

  /**
   * The caller passes the full branding address. The fixed Content-Type line is still added as a
   * request header even though a GET carries no body.
   */
  @GET
  @Headers("Content-Type: application/json")
  Call<JsonObject> getBranding(
      @Url String address,
      @Header("Authorization") String token);


  /**
   * limit and offset go out as the query parameters n and o. For example, "20" and "40" give
   * ?n=20&o=40. A null for either is left off the URL entirely.
   */
  @GET("/{version}/auction-lot/{lotId}/comments")
  Call<AuctionLotCommentsResponse> getAuctionLotComments(@Header("Authorization") String token,
                                                         @Path("version") String version,
                                                         @Path("lotId") String lotId,
                                                         @Query("n") String limit,
                                                         @Query("o") String offset)
      throws ServerException;

  /**
   * Uses the comment-list path plus the comment id, and sends the whole CommentEntry with PUT
   * rather than POST.
   */
  @PUT("/{version}/auction-lot/{lotId}/comments/{commentId}")
  Call<LotCommentResponse> editLotComment(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Path("lotId") String lotId,
                                          @Path("commentId") String commentId,
                                          @Body CommentEntry entry) throws ServerException;

  /**
   * Form-encoded login at the unversioned /login/ path. Each params entry becomes one form field,
   * and Retrofit rejects a null key or value in the map.
   */
  @FormUrlEncoded
  @POST("/login/")
  Call<AuthObject> login(@Header("Accept") String contentType,
                         @Header("Authorization") String token,
                         @FieldMap Map<String, String> params) throws ServerException;

  /**
   * Form-encoded registration: the fields travel as key=value pairs to /{version}/customer/.
   * unifiedRegistration sends a typed body instead.
   */
  @POST("/{version}/customer/")
  @FormUrlEncoded
  Call<AuthObject> registerNewUser(@Header("Accept") String contentType,
                                   @Header("Authorization") String token,
                                   @Path("version") String version,
                                   @FieldMap Map<String, String> params) throws ServerException;

  /**
   * Posts to /{version}/customer, without the trailing slash that registerNewUser uses. The
   * UserRegistrationRequest is converted into the body, and both methods return an AuthObject.
   */
  @POST("/{version}/customer")
  Call<AuthObject> unifiedRegistration(@Header("Accept") String contentType,
                                   @Header("Authorization") String token,
                                   @Path("version") String version,
                                   @Body UserRegistrationRequest userRegistrationRequest) throws ServerException;

  /**
   * Fetches any URL with no auth header and yields the body as a String; producing a String
   * depends on a converter registered with the Retrofit instance.
   */
  @GET
  Call<String> getString(@Url String url);

  /**
   * Returns the profile of whoever owns the token passed in the Authorization header.
   */
  @GET("/{version}/me")
  Call<CustomerDetailResponse> getCurrentUserInfo(@Header("Authorization") String token,
                                                  @Path("version") String version)
      throws ServerException;

  /**
   * Same arguments and response type as getCurrentUserInfo, but requests the /me-sync path.
   */
  @GET("/{version}/me-sync")
  Call<CustomerDetailResponse> getCurrentUserInfoWithSync(@Header("Authorization") String token,
                                                  @Path("version") String version)
      throws ServerException;

  /**
   * Registers a push device under the signed-in customer's /me/devices/ path.
   * registerDeviceAnonymousPush sends the same DeviceEntry to a customer-level path instead.
   */
  @POST("/{version}/me/devices/")
  Call<RegisterDeviceResponse> registerDevice(@Header("Authorization") String token,
                                              @Path("version") String version,
                                              @Body DeviceEntry device) throws ServerException;

  /**
   * Same body and response type as registerDevice; only the path differs:
   * /{version}/customer/device/.
   */
  @POST("/{version}/customer/device/")
  Call<RegisterDeviceResponse> registerDeviceAnonymousPush(@Header("Authorization") String token,
                                                           @Path("version") String version,
                                                           @Body DeviceEntry device) throws ServerException;

  /**
   * Deletes the bid on one lot within an auction registration. The reply is left as a raw
   * JsonObject rather than a typed response.
   */
  @DELETE("/{version}/me/registrations/{auctionId}/bids/{lotId}")
  Call<JsonObject> deleteBidForLot(@Header("Authorization") String token,
                                   @Path("version") String version,
                                   @Path("auctionId") String auctionId,
                           @Path("lotId") String lotId)
      throws ServerException;

  /**
   * Three methods POST to this same registration path and differ only in body. This one sends a
   * typed RegisterToBidRequest; updateRegistrationEntry and updateMaxSpendable send a raw
   * RequestBody.
   */
  @POST("/{version}/me/registrations/{auctionId}")
  Call<GenericServerResponse> registerForAuction(@Header("Authorization") String token,
                                                 @Path("version") String version,
                                                 @Path("auctionId") String auctionId,
                                                 @Body RegisterToBidRequest body) throws ServerException;
  /**
   * Retrofit passes a RequestBody through without conversion, so the caller sets both its bytes
   * and its media type.
   */
  @POST("/{version}/me/registrations/{auctionId}")
  Call<GenericServerResponse> updateRegistrationEntry(@Header("Authorization") String token,
                                                 @Path("version") String version,
                                                 @Path("auctionId") String auctionId,
                                                 @Body RequestBody body) throws ServerException;

  /**
   * Typed overload: the BidEntry goes through the converter. Both submitBidForLot overloads share
   * this path and return raw JSON.
   */
  @POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
  Call<JsonObject> submitBidForLot(@Header("Authorization") String token,
                                 @Path("version") String version,
                                 @Path("auctionId") String auctionId,
                                 @Path("lotId") String lotId,
                                 @Body BidEntry bidEntries) throws ServerException;

  /**
   * Raw overload: the caller-built RequestBody is sent as-is, skipping the converter, so the
   * caller picks the payload shape.
   */
  @POST("/{version}/me/registrations/{auctionId}/bids/{lotId}")
  Call<JsonObject> submitBidForLot(@Header("Authorization") String token,
                                 @Path("version") String version,
                                 @Path("auctionId") String auctionId,
                                 @Path("lotId") String lotId,
                                 @Body RequestBody body) throws ServerException;

  /**
   * The lotId argument fills the {auctionId} segment. The whole array is sent as one body, and the
   * reply is a single BidResponse.
   */
  @POST("/{version}/me/registrations/{auctionId}/bids")
  Call<BidResponse> submitBidForGroup(@Header("Authorization") String token,
                                      @Path("version") String version,
                                      @Path("auctionId") String lotId,
                                      @Body BidEntry[] entries) throws ServerException;

  /**
   * Posts an EitherOrEntry under the registration's /bids/either-or path.
   */
  @POST("/{version}/me/registrations/{auctionId}/bids/either-or")
  Call<GenericServerResponse> setQuantity(@Header("Authorization") String token,
                                 @Path("version") String version,
                                 @Path("auctionId") String auctionId,
                                 @Body EitherOrEntry item) throws ServerException;

  /**
   * The group sits under /either-or/groups/ directly below the registration, not under /bids as in
   * setQuantity. This method declares no ServerException.
   */
  @DELETE("/{version}/me/registrations/{auctionId}/either-or/groups/{groupId}")
  Call<GenericServerResponse> deleteGroup(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Path("auctionId") String auctionId,
                                          @Path("groupId") String groupId);

  /**
   * Create a new credit card object.
   */
  @POST("/{version}/me/credit-card")
  Call<RegisterCardResponse> createCreditCard(@Header("Authorization") String token,
                                              @Path("version") String version,
                                              @Body TokenizedCreditCard creditCard)
      throws ServerException;

  /**
   * Edit an already saved credit card.
   */
  @POST("/{version}/me/credit-card/{card_id}")
  Call<RegisterCardResponse> editCreditCard(@Header("Authorization") String token,
                                            @Path("version") String version,
                                            @Path("card_id") String cardId,
                                            @Body EditCreditCardRequest creditCard)
      throws ServerException;

  /**
   * The card id in the path names the target card. The body is whatever JsonElement the caller
   * passes, converted like any other body.
   */
  @POST("/{version}/me/credit-card/{card_id}/preferred")
  Call<RegisterCardResponse> setPreferredCreditCard(@Header("Authorization") String token,
                                    @Path("version") String version,
                                    @Path("card_id") String cardId,
                                    @Body JsonElement emptyBody)
      throws ServerException;

  /*
    *
    * @param token user authorization token
    * @param cardId the id of the card.
    */
  @DELETE("/{version}/me/credit-card/{card_id}")
  Call<GenericServerResponse> deleteCreditCard(@Header("Authorization") String token,
                                               @Path("version") String version,
                                               @Path("card_id") String cardId) throws ServerException;

  /*
  Create a new billing address entry
   */
  @POST("/{version}/me/addresses/billing-address")
  Call<AddressEntry> createBillingAddress(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Body AddressEntry entry) throws ServerException;

  /*
  Create a new shipping address entry
   */
  @POST("/{version}/me/addresses/shipping-address")
  Call<AddressEntry> createShippingAddress(@Header("Authorization") String token,
                                           @Path("version") String version,
                                           @Body AddressEntry entry) throws ServerException;

  /*
  Create a new user address entry
   */
  @POST("/{version}/me/addresses")
  Call<AddressResponseWrapper> createUserAddress(@Header("Authorization") String token,
                                                 @Path("version") String version,
                                                 @Body AddressEntry entry) throws ServerException;

  /*
  update user address entry
   */
  @POST("/{version}/me/addresses/{id}")
  Call<AddressEntry> updateUserAddress(@Header("Authorization") String token,
                                           @Path("version") String version,
                                           @Path("id") String id,
                                           @Body AddressEntry entry) throws ServerException;

  /**
   * Sends the token together with two custom headers, requesttime and tenantid, to a URL the
   * caller builds. A null header value is left off the request.
   */
  @GET
  Call<AblyStatusResponse> getAblyStatus(@Url String url, @Header("Authorization") String token,
                                         @Header("requesttime") String requestTime,
                                         @Header("tenantid") String tenantId) throws ServerException;

  /**
   * Carries no Authorization header; the caller supplies the full address.
   */
  @GET
  Call<GetCurrentTimeUtcEntry> getCurrentTimeUtc(@Url String url) throws ServerException;

  /**
   * Fetches from a caller-supplied URL with no auth header and parses the reply into
   * SpincarResponse.
   */
  @GET
  Call<SpincarResponse> getSpincarURL(@Url String url) throws ServerException;

  /**
   * The token comes before the URL here; Retrofit binds parameters by annotation, not by position.
   */
  @GET
  Call<DocumentUrlResponse> getDocumentUrl(@Header("Authorization") String token, @Url String url) throws ServerException;

  /**
   * Posts a typed request body. conditionReportRequest posts to the same path with no body and
   * parses a different response type.
   */
  @POST("/{version}/auction-lot/{lot_id}/condition-report")
  Call<GenericServerResponse> requestConditionReport(@Header("Authorization") String token,
                                                     @Path("version") String version,
                                                     @Path("lot_id") String lotId,
                                                     @Body RequestConditionReportRequest body) throws ServerException;

  /**
   * Reads the same condition-report path with GET and leaves the result as a JsonObject for the
   * caller to pick apart.
   */
  @GET("/{version}/auction-lot/{lot_id}/condition-report")
  Call<JsonObject> getConditionReport(@Header("Authorization") String token,
                                                   @Path("version") String version,
                                                   @Path("lot_id") String lotId);

  @POST("/{version}/auction-lot/{lot_id}/sign-nda")
  Call<GenericServerResponse> confirmNda(@Header("Authorization") String token,
                                         @Path("version") String version,
                                         @Path("lot_id") String lotId) throws ServerException;

  /**
   * GET with only the token and version; the reply is parsed into SetupIntentResponse.
   */
  @GET("/{version}/me/setup-intent")
  Call<SetupIntentResponse> getSetupIntent(@Header("Authorization") String token,
                                      @Path("version") String version) throws ServerException;

  @GET
  Call<AuctionLotsResponse> getAuctionLots(@Header("Authorization") String token, @Url String url) throws ServerException;

  /**
   * Same pattern: the token plus a caller-built URL, parsed into NotificationBannerEntry.
   */
  @GET
  Call<NotificationBannerEntry> getNotificationBanner(@Header("Authorization") String token, @Url String url) throws ServerException;

  /**
   * Caller-built URL again; any filtering lives in the URL string.
   */
  @GET
  Call<CategoriesResponse> getCategories(@Header("Authorization") String token, @Url String url) throws ServerException;

  /**
   * Unlike the lot comment paths, this lot path ends in a slash, so version "v" and lot "7"
   * request /v/auction-lot/7/.
   */
  @GET("/{version}/auction-lot/{lotId}/")
  Call<AuctionLotDetailResponse> getAuctionLotDetails(@Header("Authorization") String token,
                                                      @Path("version") String version,
                                                      @Path("lotId") String lotId) throws ServerException;

  /**
   * Needs only the token and version; nothing in the request names a currency.
   */
  @GET("/{version}/currency")
  Call<CurrencyResponse> getCurrency(@Header("Authorization") String token, @Path("version") String version) throws ServerException;

  /**
   * POSTs the caller-built RequestBody (the someString parameter) to the buyer-numbers path
   * without conversion.
   */
  @POST("/{version}/services/azure/buyer-numbers")
  Call<BuyerNumbersServerResponse> getBuyerNumbers(@Header("Authorization") String token,
                                                   @Path("version") String version, @Body RequestBody someString) throws ServerException;

  /**
   * Watching and unwatching share one caller-built URL and differ only by verb: POST here, DELETE
   * in unwatchItem. contentType fills Accept, and the POST goes out with an empty body.
   */
  @POST
  Call<GenericServerResponse> watchItem(@Header("Accept") String contentType,
                                        @Header("Authorization") String token,
                                        @Url String url) throws ServerException;

  /**
   * A bodyless DELETE; the URL alone names the item.
   */
  @DELETE
  Call<GenericServerResponse> unwatchItem(@Header("Accept") String contentType,
                                          @Header("Authorization") String token,
                                          @Url String url) throws ServerException;

  /**
   * Per-auction summary counts, read with GET; the path has no trailing slash.
   */
  @GET("/{version}/auction/{auctionId}/summary-counts")
  Call<LotsSummaryResponse> getLotsSummary(@Header("Authorization") String token,
                                       @Path("version") String version,
                                       @Path("auctionId") String auctionId) throws ServerException;

  /**
   * Detaches a device by POSTing a DeviceDetachEntry body rather than using DELETE.
   */
  @POST("/{version}/customer/detach-device")
  Call<DetachDeviceResponse> detachDevice(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Body DeviceDetachEntry deviceDetachEntry) throws ServerException;

  /**
   * The custom field name cf_artist is fixed in the path; only the token and version vary. This
   * method declares no ServerException.
   */
  @GET("/{version}/services/consignment/custom-field-allowed-values/cf_artist")
  Call<ConsignmentArtistResponse> getConsignmentArtist(@Header("Authorization") String token, @Path("version") String version);

  /**
   * Same shape as getConsignmentArtist, but for the cf_medium field.
   */
  @GET("/{version}/services/consignment/custom-field-allowed-values/cf_medium")
  Call<ConsignmentMediumResponse> getConsignmentMedium(@Header("Authorization") String token, @Path("version") String version);

  /**
   * Caller-built URL, so any search or paging values must be inside the URL string.
   */
  @GET
  Call<ArtistsResponse> getArtists(@Header("Authorization") String token, @Url String url) throws ServerException;

  /**
   * Same path as requestConditionReport, but POSTs an empty body and maps the reply to
   * ConditionReportResponse.
   */
  @POST("/{version}/auction-lot/{lot_id}/condition-report")
  Call<ConditionReportResponse> conditionReportRequest(@Header("Authorization") String token,
                                                       @Path("version") String version,
                                                       @Path("lot_id") String lotId) throws ServerException;

  /**
   * Lists the token owner's saved searches as a SavedSearchResponse.
   */
  @GET("/{version}/me/saved-search")
  Call<SavedSearchResponse> getSavedSearch(@Header("Authorization") String token, @Path("version") String version) throws ServerException;

  /**
   * Creates a saved search. saveExistingSearch posts the same entry type to a path ending in the
   * search id.
   */
  @POST("/{version}/me/saved-search")
  Call<GenericServerResponse> saveSearch(@Header("Authorization") String token, @Path("version") String version, @Body SavedSearchEntry entry) throws ServerException;

  /**
   * Addresses an existing search by id, using POST rather than PUT.
   */
  @POST("/{version}/me/saved-search/{id}")
  Call<GenericServerResponse> saveExistingSearch(@Header("Authorization") String token, @Path("version") String version, @Path("id") String id, @Body SavedSearchEntry entry) throws ServerException;

  /**
   * Unlike the other saved-search writes, deletion is parsed as SavedSearchResponse, the same type
   * getSavedSearch returns.
   */
  @DELETE("/{version}/me/saved-search/{id}")
  Call<SavedSearchResponse> deleteSearch(@Header("Authorization") String token, @Path("version") String version, @Path("id") String id);

  /**
   * A bodyless POST, so Retrofit sends an empty body; contentType fills the Accept header.
   */
  @POST("/{version}/customer/resend-email")
  Call<ResendEmailJobResponse> resendEmail(@Header("Accept") String contentType,
                                     @Header("Authorization") String token,
                                     @Path("version") String version) throws ServerException;

  /**
   * Generic JSON fetch from a caller-built URL. The caller sets the User-agent header on each
   * call, and a null value for it or for the token leaves that header off.
   */
  @GET
  @Headers("Content-Type: application/json")
  Call<JsonObject> getJson(@Url String url, @Header("User-agent") String userAgent,
                           @Header("Authorization") String token);

  /**
   * Submits the ConsignmentRecord as the body to /{version}/consignment/, with a trailing slash.
   */
  @POST("/{version}/consignment/")
  Call<GenericServerResponse> consignItem(@Header("Authorization") String token,
                                          @Path("version") String version,
                                          @Body ConsignmentRecord record) throws ServerException;

  /**
   * Deletes a saved address by id; the path matches updateUserAddress, but the verb is DELETE.
   */
  @DELETE("/{version}/me/addresses/{id}")
  Call<GenericServerResponse> deleteUserAddress(@Header("Authorization") String token,
                                         @Path("version") String version,
                                         @Path("id") String addressId);

  /**
   * The request body type is nested in UserResetPasswordJob; it is sent to the /logins/reset path.
   */
  @POST("/{version}/logins/reset")
  Call<GenericServerResponse> resetPassword(@Header("Authorization") String token,
                                         @Path("version") String version,
                                         @Body UserResetPasswordJob.UserResetPasswordRequest body
                                         ) throws ServerException;

  /**
   * The header parameter is named authorization rather than token, but it fills the same
   * Authorization header.
   */
  @POST("/{version}/logins/update-secret")
  Call<GenericServerResponse> changePassword(@Header("Authorization") String authorization,
                                             @Path("version") String version,
                                             @Body UserChangePasswordJob.UserChangePasswordRequest body
  ) throws ServerException;

  /**
   * Profile updates go by POST to /me/customer with an UpdateCustomerRequest body.
   */
  @POST("/{version}/me/customer")
  Call<GenericServerResponse> updateCustomerData(@Header("Authorization") String token,
                                                 @Path("version") String version,
                                                 @Body UpdateCustomerRequest body) throws ServerException;

  @GET
  Call<Html> loginOutFromAzure(@Url String url) throws ServerException;

  /**
   * Versioned login that sends a caller-built RequestBody unconverted. login instead uses the
   * unversioned /login/ path with form fields.
   */
  @POST("/{version}/login/")
  Call<AuthObject> loginWithAzure(@Header("Authorization") String authorization,
                                  @Path("version") String version,
                                  @Body RequestBody body) throws ServerException;

  @Multipart
  @POST("/{version}/customer/upload-document")
  Call<KycDocumentUploadResponse> kycDocumentUpload(@Header("Authorization") String authorization,
                                                    @Path("version") String version,
                                                    @PartMap Map<String, RequestBody> partMap,
                                                    @Part MultipartBody.Part document);

  /**
   * The third raw-body method on the registration path, with the same shape as
   * updateRegistrationEntry. It declares no ServerException.
   */
  @POST("/{version}/me/registrations/{auctionId}")
  Call<GenericServerResponse> updateMaxSpendable(@Header("Authorization") String authorization,
                                                 @Path("version") String version,
                                                 @Path("auctionId") String auctionId,
                                                 @Body RequestBody body);

  // DELETE with a request body, which @DELETE does not allow
  @HTTP(method = "DELETE", path = "/{version}/customer/delete-account", hasBody = true)
  Call<DeleteAccountResponse> deleteAccount(@Header("Authorization") String authorization,
                                            @Path("version") String version,
                                            @Body DeleteAccountRequest body) throws ServerException;

  /**
   * Joins an auction's live room: the room's socket address and the customer as the room knows them.
   */
  @POST("/{version}/auction/{auctionId}/join-room")
  Call<JoinRoomResponse> joinRoom(@Header("Authorization") String token,
                                  @Path("version") String version,
                                  @Path("auctionId") String auctionId) throws ServerException;
}
