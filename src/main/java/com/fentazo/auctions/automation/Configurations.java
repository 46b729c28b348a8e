/*
 * Holds a client's branding and feature configuration and answers the app's questions about it
 * through typed getters. Most feature switches are ints in three states: VAL_NOT_SET (-1) before
 * any value arrives, then 0 or 1 from the boolean setters, and most flag getters are true only
 * when the stored value is exactly 1. Text settings are kept and returned as raw strings. The
 * product and industry strings are resolved on read into the Product and Industry enums, falling
 * back to CORE and null. The product resolution also gates isTimedChoiceBidding, so setProduct
 * changes that flag's answer.
 */
package com.fentazo.auctions.automation;

import java.util.ArrayList;

public class Configurations {
    /**
     * Sentinel for an int flag that was never assigned. Because the flag getters test for exactly
     * 1, an unset flag reads as false, and the boolean setters then overwrite it with 1 or 0.
     */
    private final int VAL_NOT_SET = -1;

    /**
     * Text settings have no default and stay null until assigned; their getters hand them back
     * unchanged, null included.
     */
    private String auctionRegistrationMinAge;
    private String bidPageAdditionalInfoText;
    private String biddingRoomFooterText;
    private int bypassUserRegistration = VAL_NOT_SET;
    private String clientBaseUrlString;
    private String clientEmail;
    private String clientPhoneNumber;
    private String createAccountUrl;
    private String feature_auction_registration_url;
    private String feature_time_sync_difference_in_seconds;
    private String googleAnalyticsKey;
    private String gcmSenderId;
    private String homeAddressLabel;
    private int isAllowingToDeleteNormalAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToDeleteProxyAbsenteeBid = VAL_NOT_SET;
    private int isAllowingToLowerAbsenteeBid = VAL_NOT_SET;
    private int isCategoriesCustomSortOrderEnabled = VAL_NOT_SET;
    private int isCategoriesEnabled = VAL_NOT_SET;
    private int isFavoriteArtistsEnabled = VAL_NOT_SET;
    private int isConsignmentEnabled = VAL_NOT_SET;
    private int isUsingCreditCards = VAL_NOT_SET;
    private int isUsingAccountCreationMessage = VAL_NOT_SET;
    private int isUsingNoOverlayAuctionCell = VAL_NOT_SET;
    private int isUsingAnonymousUserDescriptionInBiddingRoom = VAL_NOT_SET;
    private int isUsingComments = VAL_NOT_SET;
    private int isUsingRetailModule = VAL_NOT_SET;
    private int showContactUsBottonsOnLotReview = VAL_NOT_SET;
    private int showsReserveMetStatus = VAL_NOT_SET;
    private int showMakeAnOfferButton = VAL_NOT_SET;
    private int shouldDisplayStartingPrice = VAL_NOT_SET;
    /**
     * The one flag that starts at 1 instead of VAL_NOT_SET, so showSortByEstimates() is true until
     * setShowSortByEstimates(false) stores 0.
     */
    private int showSortByEstimatesFilterOption = 1;
    private int showSortByMostRecentlyListedFilterOption = VAL_NOT_SET;
    private int showSortByBidsFilterOption = VAL_NOT_SET;
    private int showSortByVintageFilterOption = VAL_NOT_SET;
    private int menuLabelIsUppercase = VAL_NOT_SET;
    private int menuItemsHaveIcons = VAL_NOT_SET;
    private int feature_auction_registration_pickup_flag = VAL_NOT_SET;
    private int feature_bid_status_custom_color_overlay = VAL_NOT_SET;
    private int feature_customer_email_verification_enabled = VAL_NOT_SET;
    private int featureDocumentRepository = VAL_NOT_SET;
    private int feature_enable_buy_now_button = VAL_NOT_SET;
    private int feature_enable_country_picker_fields = VAL_NOT_SET;
    private int feature_enable_credit_card_sca = VAL_NOT_SET;
    private int feature_enable_uppercase_auction_registration_fields = VAL_NOT_SET;
    private int feature_filter_zero_bid_timed_auction_lots = VAL_NOT_SET;
    private int feature_live_bid_timed_count = VAL_NOT_SET;
    private int feature_pick_up_only = VAL_NOT_SET;
    private int feature_show_fair_warning_countdown_timer = VAL_NOT_SET;
    private int feature_show_invoice_buyers_premium = VAL_NOT_SET;
    private int featureWebSocketListenAuctionLotsMap = VAL_NOT_SET;
    private int isLiveBiddingUseHalfIncrement = VAL_NOT_SET;
    private int usesWhiteSplashIcon = VAL_NOT_SET;
    private boolean useUnifiedLogin;
    private int useUnifiedLoginV2 = VAL_NOT_SET;
    private int hideAMBranding = VAL_NOT_SET;
    private int disableCroppingForAuctionImage = VAL_NOT_SET;
    /**
     * No initializer, so this starts at the int default 0 rather than VAL_NOT_SET;
     * isEnabledCrashReporting() reads false in both cases until it holds 1.
     */
    private int enable_crash_reporting;
    private int enable_spincar = VAL_NOT_SET;
    private int blockAbsenteeBidsBelowStartingPrice = VAL_NOT_SET;
    private int externalAuctionLotsLinkForZeroLotAuctions = VAL_NOT_SET;
    private int allowSpendingLimitToBeSetByCustomer = VAL_NOT_SET;
    private int disableUserProfileEditing = VAL_NOT_SET;
    private int allowJumpIncrementBidding = VAL_NOT_SET;
    private int choice_bidding_timed = VAL_NOT_SET;
    private int hasBuyersPremiumSupport = VAL_NOT_SET;
    private int enableChoiceAbsenteeBid = VAL_NOT_SET;
    /**
     * Also defaults to 0 when never assigned; getKycDocumentsUploadSizeLimit passes out the raw
     * number with no unit or bounds applied here.
     */
    private int kycDocumentsUploadSizeLimit;
    private BrandedString titleForArtist;
    private BrandedString titleForCategories;
    private String titleForLogin;
    /**
     * Raw industry text; only getIndustry interprets it, and it recognises just the winev2 value.
     */
    private String industry;
    /**
     * Raw product code as set by setProduct; getProduct matches it case-insensitively and
     * isPremiumEnabled case-sensitively.
     */
    private String product;
    private String menuOptionAccountTitle;
    private String registrationCreditCardCustomTextBlock;
    private String resetPasswordUrl;
    private String retailCartHeaderUrl;
    private String retailCartHeaderUrlTitle;
    private String shareLotUrl;
    private String userCountry;
    /**
     * Returned by getPickupLocationOptions as this same list, so changes a caller makes to it show
     * up here; null until assigned.
     */
    private ArrayList<String> feature_pickup_location_options;

    /**
     * Matches the stored text against WINE_V2's code winev2, ignoring case, and returns null for
     * anything else, including no value: "WineV2" gives WINE_V2, "wine" gives null. The null check
     * comes first so an unset industry never has equalsIgnoreCase called on it.
     */
    public Industry getIndustry() {
        return industry != null && industry.equalsIgnoreCase(Industry.WINE_V2.toString()) ? Industry.WINE_V2 : null;
    }

    /**
     * Scans the Product values and returns the first whose code equals the stored text, ignoring
     * case, so "REAL_ESTATE" resolves to REAL_ESTATE. Null or unknown text matches nothing and
     * falls back to CORE, because equalsIgnoreCase returns false for a null argument.
     */
    public Product getProduct() {
        for (Product product : Product.values()) {
            if (product.toString().equalsIgnoreCase(this.product)) {
                return product;
            }
        }
        return Product.CORE;
    }

    public boolean isPremiumEnabled() {
        // Exact, case-sensitive comparison with the code, so "CORE_PREMIUM_1" makes getProduct
        // return CORE_PREMIUM_1 while this stays false. The literal sits on the left so a null
        // product gives false.
        return "core_premium_1".equals(product);
    }

    public boolean allowJumpIncrementBidding() {
        return allowJumpIncrementBidding == 1;
    }

    /**
     * Returns the key stored by setHockeyAppKey; it is null until that setter runs.
     */
    public String getAppCenterAppKey() {
        return hockeyAppKey;
    }

    /**
     * The minimum age is kept as text, not a number, and is returned exactly as stored.
     */
    public String getAuctionRegistrationMinAge() {
        return auctionRegistrationMinAge;
    }

    public String getBidPageAdditionalInfoText() {
        return bidPageAdditionalInfoText;
    }

    public String getBiddingRoomFooterText() {
        return biddingRoomFooterText;
    }

    public String getClientBaseUrlString() {
        return clientBaseUrlString;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public String getCreateAccountUrl() {
        return createAccountUrl;
    }

    public String getFeatureAuctionRegistrationUrl() {
        return feature_auction_registration_url;
    }

    /**
     * Returned as raw text with no parsing here, so callers must convert it to a number and handle
     * null themselves.
     */
    public String getFeatureTimeSyncDifferenceInSeconds() {
        return feature_time_sync_difference_in_seconds;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getGoogleAnalyticsKey() {
        return googleAnalyticsKey;
    }

    public String getHomeAddressLabel() {
        return homeAddressLabel;
    }

    public int getKycDocumentsUploadSizeLimit() {
        return kycDocumentsUploadSizeLimit;
    }

    /**
     * Returns the stored list itself, not a copy; null when no options were assigned.
     */
    public ArrayList<String> getPickupLocationOptions() {
        return feature_pickup_location_options;
    }

    public String getRegistrationCreditCardCustomTextBlock() {
        return registrationCreditCardCustomTextBlock;
    }

    public String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    public String getRetailCartHeaderUrl() {
        return retailCartHeaderUrl;
    }

    public String getRetailCartHeaderUrlTitle() {
        return retailCartHeaderUrlTitle;
    }

    public String getShareLotUrl() {
        return shareLotUrl;
    }

    public String getTitleForAccountMenu() {
        return menuOptionAccountTitle;
    }

    public BrandedString getTitleForArtist() {
        return titleForArtist;
    }

    public BrandedString getTitleForCategories() {
        return titleForCategories;
    }

    public String getTitleForLogin() {
        return titleForLogin;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public boolean hasBuyersPremiumSupport() {
        return hasBuyersPremiumSupport == 1;
    }

    public boolean hasFeaturePickupOnly() {
        return feature_pick_up_only == 1;
    }

    public boolean hasFeatureShowFairWarningCountdownTimerEnable() {
        return feature_show_fair_warning_countdown_timer == 1;
    }

    public boolean isAllowingToDeleteNormalAbsenteeBid() {
        return isAllowingToDeleteNormalAbsenteeBid == 1;
    }

    public boolean isAllowingToDeleteProxyAbsenteeBid() {
        return isAllowingToDeleteProxyAbsenteeBid == 1;
    }

    public boolean isAllowingToLowerAbsenteeBid() {
        return isAllowingToLowerAbsenteeBid == 1;
    }

    public boolean isBlockAbsenteeBidsBelowStartingPrice() {
        return blockAbsenteeBidsBelowStartingPrice == 0;
    }

    public boolean isBypassUserRegistration() {
        return bypassUserRegistration == 1;
    }

    public boolean isCategoriesCustomSortOrderEnabled() {
        return isCategoriesCustomSortOrderEnabled == 1;
    }

    public boolean isCategoriesEnabled() {
        return isCategoriesEnabled == 1;
    }

    public boolean isConsignmentEnabled() {
        return isConsignmentEnabled == 1;
    }

    public final boolean isCroppingForAuctionImageDisabled() {
        return disableCroppingForAuctionImage == 1;
    }

    public boolean isDisableUserProfileEditing() {
        return disableUserProfileEditing == 1;
    }

    public boolean isEnableChoiceAbsenteeBid() {
        return enableChoiceAbsenteeBid == 1;
    }

    public boolean isEnabledCrashReporting() {
        return enable_crash_reporting == 1;
    }

    public boolean isEnabledSpincar() {
        return enable_spincar == 1;
    }

    public boolean isFavoriteArtistsEnabled() {
        return isFavoriteArtistsEnabled == 1;
    }

    public boolean isFeatureAuctionRegistrationPickup() {
        return feature_auction_registration_pickup_flag == 1;
    }

    public boolean isFeatureBidStatusCustomColorOverlay() {
        return feature_bid_status_custom_color_overlay == 1;
    }

    public boolean isFeatureCustomerEmailVerificationEnabled() {
        return feature_customer_email_verification_enabled == 1;
    }

    public boolean isFeatureDocumentRepository() {
        return featureDocumentRepository == 1;
    }

    public boolean isFeatureEnableBuyNowButton() {
        return feature_enable_buy_now_button == 1;
    }

    public boolean isFeatureEnableCountryPickerFields() {
        return feature_enable_country_picker_fields == 1;
    }

    public boolean isFeatureEnableCreditCardSCA() {
        return feature_enable_credit_card_sca == 1;
    }

    public boolean isFeatureEnableUppercaseAuctionRegistrationFields() {
        return feature_enable_uppercase_auction_registration_fields == 1;
    }

    public boolean isFeatureFilterZeroBidTimedAuctionLots() {
        return feature_filter_zero_bid_timed_auction_lots == 1;
    }

    public boolean isFeatureLiveBidTimedCount() {
        return feature_live_bid_timed_count == 1;
    }

    public boolean isFeatureShowInvoiceBuyersPremium() {
        return feature_show_invoice_buyers_premium == 1;
    }

    public boolean isFeatureWebSocketListenAuctionLotsMap() {
        return featureWebSocketListenAuctionLotsMap == 1;
    }

    public boolean isHidingAMBranding() {
        return hideAMBranding == 1;
    }

    public boolean isLiveBiddingUseHalfIncrement() {
        return isLiveBiddingUseHalfIncrement == 1;
    }

    public boolean isMenuItemIconVisible() {
        return menuItemsHaveIcons == 1;
    }

    public boolean isMenuLabelUppercase() {
        return menuLabelIsUppercase == 1;
    }

    /**
     * True only when the choice_bidding_timed flag is 1 and the product resolves to CORE through
     * getProduct, which includes an unset or unrecognised product. For example, "real_estate" with
     * the flag at 1 gives false.
     */
    public boolean isTimedChoiceBidding() {
        return choice_bidding_timed == 1 && getProduct() == Product.CORE;
    }

    public boolean isUsingAccountCreationMessage() {
        return isUsingAccountCreationMessage == 1;
    }

    public boolean isUsingAnonymousUserDescriptionInBiddingRoom() {
        return isUsingAnonymousUserDescriptionInBiddingRoom == 1;
    }

    public boolean isUsingComments() {
        return isUsingComments == 1;
    }

    public boolean isUsingCreditCards() {
        return isUsingCreditCards == 1;
    }

    public boolean isUsingNoOverlayAuctionCell() {
        return isUsingNoOverlayAuctionCell == 1;
    }

    public boolean isUsingRetailModule() {
        return isUsingRetailModule == 1;
    }

    public boolean isUsingWhiteSplashIcon() {
        return usesWhiteSplashIcon == 1;
    }

    /**
     * Boolean setters like this one store 1 or 0, so once called the flag can no longer hold
     * VAL_NOT_SET. Passing false and never calling the setter both make the getter return false.
     */
    public void setAllowingToDeleteNormalAbsenteeBid(
            boolean isAllowingToDeleteNormalAbsenteeBid) {
        this.isAllowingToDeleteNormalAbsenteeBid = (isAllowingToDeleteNormalAbsenteeBid) ? 1 : 0;
    }

    public void setAllowingToDeleteProxyAbsenteeBid(boolean isAllowingToDeleteProxyAbsenteeBid) {
        this.isAllowingToDeleteProxyAbsenteeBid = (isAllowingToDeleteProxyAbsenteeBid) ? 1 : 0;
    }

    public void setAllowingToLowerAbsenteeBid(boolean isAllowingToLowerAbsenteeBid) {
        this.isAllowingToLowerAbsenteeBid = (isAllowingToLowerAbsenteeBid) ? 1 : 0;
    }

    public void setBypassUserRegistration(boolean bypassUserRegistration) {
        this.bypassUserRegistration = (bypassUserRegistration) ? 1 : 0;
    }

    public void setCategoriesEnabled(boolean isCategoriesEnabled) {
        this.isCategoriesEnabled = (isCategoriesEnabled) ? 1 : 0;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    public void setConsignmentEnabled(boolean isConsignmentEnabled) {
        this.isConsignmentEnabled = (isConsignmentEnabled) ? 1 : 0;
    }

    /**
     * Stores the int unchanged, unlike the boolean setters. isCroppingForAuctionImageDisabled is
     * true only for exactly 1, so a stored 2 or -1 reads as false.
     */
    public final void setDisableCroppingForAuctionImage(int disableCroppingForAuctionImage) {
        this.disableCroppingForAuctionImage = disableCroppingForAuctionImage;
    }

    public void setFavoriteArtistsEnabled(boolean isFavoriteArtistsEnabled) {
        this.isFavoriteArtistsEnabled = (isFavoriteArtistsEnabled) ? 1 : 0;
    }

    public void setGoogleAnalyticsKey(String googleAnalyticsKey) {
        this.googleAnalyticsKey = googleAnalyticsKey;
    }

    /**
     * The only writer of hockeyAppKey, which getAppCenterAppKey then returns.
     */
    public void setHockeyAppKey(String hockeyAppKey) {
        this.hockeyAppKey = hockeyAppKey;
    }

    public void setIsCategoriesCustomSortOrderEnabled(boolean isCategoriesCustomSortOrderEnabled) {
        this.isCategoriesCustomSortOrderEnabled = (isCategoriesCustomSortOrderEnabled) ? 1 : 0;
    }

    /**
     * Stores the code without checking it; getProduct, isPremiumEnabled and isTimedChoiceBidding
     * interpret it anew each time they are called.
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Takes the raw int, like setDisableCroppingForAuctionImage; showContactUsButtonsOnLotReview()
     * is true only when it is 1.
     */
    public void setShowContactUsButtonsOnLotReview(int showContactUsBottonsOnLotReview) {
        this.showContactUsBottonsOnLotReview = showContactUsBottonsOnLotReview;
    }

    public void setShowSortByBids(boolean showSortByBidsFilterOption) {
        this.showSortByBidsFilterOption = (showSortByBidsFilterOption) ? 1 : 0;
    }

    /**
     * Passing false here is the only way in this class to turn the estimates sort off, since its
     * field starts at 1.
     */
    public void setShowSortByEstimates(boolean showSortByEstimatesFilterOption) {
        this.showSortByEstimatesFilterOption = (showSortByEstimatesFilterOption) ? 1 : 0;
    }

    public void setShowSortByMostRecentlyListed(boolean showSortByMostRecentlyListedFilterOption) {
        this.showSortByMostRecentlyListedFilterOption
                = (showSortByMostRecentlyListedFilterOption) ? 1 : 0;
    }

    public void setShowSortByVintage(boolean showSortByVintageFilterOption) {
        this.showSortByVintageFilterOption = (showSortByVintageFilterOption) ? 1 : 0;
    }

    public boolean shouldAllowSpendingLimitToBeSetByCustomer() {
        return allowSpendingLimitToBeSetByCustomer == 1;
    }

    public boolean shouldDisplayStartingPrice() {
        return shouldDisplayStartingPrice == 1;
    }

    public boolean shouldExternalAuctionLotsLinkForZeroLotAuctions() {
        return externalAuctionLotsLinkForZeroLotAuctions == 1;
    }

    public boolean showContactUsButtonsOnLotReview() {
        return showContactUsBottonsOnLotReview == 1;
    }

    public boolean showMakeAnOfferButton() {
        return showMakeAnOfferButton == 1;
    }

    public boolean showSortByBids() {
        return showSortByBidsFilterOption == 1;
    }

    public boolean showSortByEstimates() {
        return showSortByEstimatesFilterOption == 1;
    }

    public boolean showSortByMostRecentlyListed() {
        return showSortByMostRecentlyListedFilterOption == 1;
    }

    public boolean showSortByVintage() {
        return showSortByVintageFilterOption == 1;
    }

    public boolean showsReserveMetStatus() {
        return showsReserveMetStatus == 1;
    }

    /**
     * Answers from the int flag useUnifiedLoginV2, and is true only when it holds 1.
     */
    public boolean useUnifiedLogin() {
        return useUnifiedLoginV2 == 1;
    }

    /**
     * Declared after the methods, which Java allows; it is written only by setHockeyAppKey and
     * read only by getAppCenterAppKey.
     */
    private String hockeyAppKey;
}
