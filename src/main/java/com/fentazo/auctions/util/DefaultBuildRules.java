package com.fentazo.auctions.util;

import android.content.res.Resources;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.Fieldset;

/**
 * The build settings of this brand that the code reads. The auctions server's address is a
 * setting: the system property "auctions.server.url" (the replacement server in stubs/ sets it
 * to where it listens); without it the app uses RESTServerPrefs' cluster address. Auth0 sign-in is
 * a setting too: the system property "auctions.auth0.login" ("true" turns it on; off by default).
 */
public class DefaultBuildRules {

    public static final String SERVER_URL_PROPERTY = "auctions.server.url";
    public static final String AUTH0_LOGIN_PROPERTY = "auctions.auth0.login";

    private static DefaultBuildRules sInstance;

    public static DefaultBuildRules getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultBuildRules();
        }
        return sInstance;
    }

    public String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY);
    }

    /** The realtime (Ably) service as host:port, from the system property "ably.realtime.host"; null: Ably's own. */
    public String getAblyRealtimeHost() {
        return System.getProperty("ably.realtime.host");
    }

    /** The timed auctions' event web socket (used when Ably is off), from the system property "timed.events.url". */
    public String getTimedEventsUrl() {
        return System.getProperty("timed.events.url");
    }

    public boolean isPhillipsBrand() {
        return false;
    }

    public int getClusterNumber() {
        return 2;
    }

    /** The brand's colours, graphics and configuration come from the tenant's branding file. */
    public boolean useBrandAutomationConfig() {
        return true;
    }

    public boolean isBonhamsBrand() {
        return false;
    }

    public boolean isUsingCustomMenuBackground() {
        return false;
    }

    public boolean isUsingExtendedEndTimeInHeader() {
        return false;
    }

    public boolean isFeatureEnableCreditCardSCA() {
        return false;
    }

    public boolean isUsingAutoLoginAfterRegistration() {
        return false;
    }

    public boolean hasUserRegistrationAgeConfirmation() {
        return false;
    }

    public boolean isDisableUserProfileEditing() {
        return false;
    }

    public boolean isSavedSearchesEnabled() {
        return true;
    }

    public boolean isLiveSalesEnabled() {
        return true;
    }

    public boolean isAccountInfoEnabled() {
        return true;
    }

    public boolean isFeatureAuth0Login() {
        return Boolean.getBoolean(AUTH0_LOGIN_PROPERTY);
    }

    /** The brand's own privacy policy page; this brand has none (the server's page is used). */
    public String customPrivacyPolicy() {
        return null;
    }

    /** The brand's own terms and conditions page; this brand has none (the server's page is used). */
    public String customTermsAndConditionsUrl() {
        return null;
    }

    public boolean isFeatureCustomerEmailVerificationEnabled() {
        return true;
    }

    public boolean isUsingAnonymousPushNotifications() {
        return false;
    }

    public boolean isShippingOptionsEnabled() {
        return true;
    }

    /** The brand's CardSecure site (CardConnect's card tokenizer); the auctions server serves it here. */
    public String getCardSecureUrl() {
        return getServerUrl();
    }

    /** The tenant's NMI gateway key; this brand has none. */
    public String getNMIToken() {
        return "";
    }

    /** The tenant's Stripe publishable key; this brand has none. */
    public String getStripeToken() {
        return "pk_test_brentwoodwine";
    }

    public boolean isRealEstateHybrid() {
        return false;
    }

    /** Documents show in the plain list of view_document, with a title row. */
    public boolean isFeatureDocumentRepository() {
        return false;
    }

    /** The page the retail cart's header links to, with its title: this brand has none. */
    public String getRetailCartHeaderUrl() {
        return null;
    }

    public String getRetailCartHeaderUrlTitle() {
        return null;
    }

    /** This brand has the standard screens, not the premium ones. */
    public boolean hasPremiumLayout() {
        return false;
    }

    /** No pickup-only auctions for this brand. */
    public boolean hasFeaturePickupOnly() {
        return false;
    }

    /** The fields asked for with an auction; null: the server's default set. */
    public Fieldset[] getAuctionFieldsets() {
        return null;
    }

    public Fieldset[] getAuctionDetailFieldsets() {
        return null;
    }

    /** The sell process asks for the item's category (medium) before its photos. */
    public boolean hasCategories() {
        return true;
    }

    /** Consigned items are measured by width and height only (no depth). */
    public boolean isConsignmentDepthEnabled() {
        return false;
    }

    /** The lot lists show their header (e.g. the auction's information) even when they are empty. */
    public boolean isHeaderViewDisabled() {
        return false;
    }

    /** An empty search of the catalogue offers no button to browse all lots. */
    public boolean isBrowseLotsButtonEnabled() {
        return false;
    }

    /** Categories are listed by name. */
    public boolean isCategoriesCustomSortOrderEnabled() {
        return false;
    }

    /** The link shared with a lot; null: built from the branding's web module. */
    public String getShareLotUrl() {
        return null;
    }

    /** No custom share texts for this brand: the standard ones are used. */
    public String getCustomShareText(Resources res, int shareType, AuctionSummaryEntry auction, AuctionLotDetailEntry lot, String title) {
        return null;
    }

    public String getCustomShareShortFormText(Resources res, int shareType, AuctionSummaryEntry auction, AuctionLotDetailEntry lot, String title) {
        return null;
    }

    /** The registration form's title is required. */
    public boolean isTitleOptionalDuringRegistration() {
        return false;
    }

    /** A new account's password needs at least six characters. */
    public boolean isValidatingPasswordLength() {
        return true;
    }

    /** The registration form links its terms checkbox to the terms and conditions page. */
    public boolean isTermsAvailable() {
        return true;
    }

    /** The two-step registration asks for the password twice. */
    public boolean hasRegistrationPasswordConfirmation() {
        return true;
    }

    /** The reset password page, which stays inside the app's web view; this brand resets in the app. */
    public String getResetPasswordUrl() {
        return null;
    }

    /** Links leaving a static page open in the browser without asking first. */
    public boolean isOpenExternalBrowserWithConfirmation() {
        return false;
    }

    /** The web registration page for an auction; null: bidders register in the app. */
    public String getFeatureAuctionRegistrationUrl() {
        return null;
    }

    /** Lots show their starting price until bids come in. */
    public boolean shouldDisplayStartingPrice() {
        return true;
    }

    public boolean hasBuyersPremiumSupport() {
        return false;
    }

    public boolean isUsingBoldCurrencyText() {
        return false;
    }

    public boolean isStacksBrand() {
        return false;
    }

    public boolean isFeatureLiveBidTimedCount() {
        return false;
    }

    public boolean hideEndedTextForPassedState() {
        return false;
    }

    /** The auction house's phone number, from the tenant's branding configuration. */
    public String getClientPhoneNumber() {
        return BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations().getClientPhoneNumber();
    }

    public boolean isFeatureLotDetailsSwipeable() {
        return false;
    }

    public boolean isGroupBiddingEnabled() {
        return true;
    }

    public String errorMessageAuctionRegistrationRequired() {
        return null;
    }

    public boolean isUsingPerLotCustomIncrement() {
        return false;
    }

    public boolean isAllowingLowerBids() {
        return false;
    }
}
