/*
 * Holds a customer's account profile: names, contact numbers, addresses, credit cards, auction
 * registrations, status flags and dates, with field names matching JSON keys and two keys renamed
 * through SerializedName. Lookup helpers scan the addresses array, the registrations array and the
 * card list to pick entries by type or id. updateCreditCard and removeCreditCard edit the card
 * list in place. The record moves between Android components as a Parcelable: writeToParcel and
 * CustomerDetailRecord(Parcel) share one long field order, with custom_fields carried as JSON text
 * and dates as epoch milliseconds.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * CustomerDetail
 * <p>
 * Details of a customer account.
 */
public class CustomerDetailRecord extends ItemEntry {

    /**
     * Free-form JSON object; it is parcelled as its toString text and parsed again with Gson on
     * the way back, staying null when absent.
     */
    private JsonObject custom_fields;

    private String title;

    private String name;

    private String given_name;

    private String family_name;

    private String facebook_uid;

    private String login_email;

    private String phone_number;

    private String fax_number;

    private String preferred_email;

    private String paddle;

    private List<CreditCardEntry> credit_cards;

    private AddressEntry[] addresses;

    private RegistrationEntry[] auction_registrations;

    private EitherOrEntry either_or;

    private String shipping_address_id;

    private String company_name;

    private String username_alias;

    private String phone_number_country;

    private String phone_number_local_number;

    private String fax_number_country;

    private String fax_number_local_number;

    private String date_of_birth;

    private String nationality;

    private String preferred_timezone;

    @SerializedName("requires_auction_registration_document")
    private boolean requiresRegistrationDocument;

    @SerializedName("is_kyc_uploaded")
    private boolean kycUploaded;

    private String owner_alias;

    private boolean auto_approve_auction_registrations;

    private RegistrationEntry auction_registration;

    private boolean is_email_verified;

    /**
     * approved, reviewed and registered are parcelled as epoch milliseconds, with -1 written when
     * a date is null.
     */
    private Date approved;

    private Date reviewed;

    private Date registered;

    private TenantEntry tenant;

    /**
     * Time this object was created (or equivalently : downloaded).
     */
    public final Date _timestampOfRequest = new Date();

    public CustomerDetailRecord() {
    }

    public boolean isEmailVerified() {
        return is_email_verified;
    }

    public String getOwnerAlias() {
        return owner_alias;
    }

    public boolean requiresAuctionRegistrationDocument() {
        return requiresRegistrationDocument;
    }

    public boolean isKycUploaded() {
        return kycUploaded;
    }

    public String getUsernameAlias() {
        return username_alias;
    }

    public AddressEntry getBillingAddress() {
        // Returns the first address whose type is "billing", or null when none matches.
        for (AddressEntry address : this.addresses) {

            if (address.getType().equals("billing")) {
                return address;
            }
        }
        return null;
    }

    public AddressEntry getShippingAddress() {
        if (null != this.addresses) {
            for (AddressEntry address : addresses) {
                // The first address in array order that matches shipping_address_id or has type
                // "home" or "shipping" wins; with [home, shipping id "s"] and shipping_address_id
                // "s", the home entry is returned because it comes first.
                if ((!TextUtils.isEmpty(shipping_address_id) && shipping_address_id.equals(address.getId())) || "home".equals(address.getType()) || "shipping".equals(address.getType())) {
                    return address;
                }
            }
        }
        return null;
    }

    public AddressEntry getHomeAddress() {
        // Null when addresses is null or holds no "home" entry.
        if (null != this.addresses) {
            for (AddressEntry address : addresses) {
                if ("home".equals(address.getType())) {
                    return address;
                }
            }
        }
        return null;
    }

    public String getCompanyName() {
        return company_name;
    }

    public void setShippingAddressId(String addressId) {
        this.shipping_address_id = addressId;
    }

    public String getShippingAddressId() {
        return shipping_address_id;
    }

    public RegistrationEntry[] getRegistrations() {
        return auction_registrations;
    }

    public RegistrationEntry[] getRegistrations(String auction_id) {
        // Collects every registration whose auction id equals the argument into a new array, which
        // is empty when none match.
        List<RegistrationEntry> regnList = new ArrayList<RegistrationEntry>();
        for (RegistrationEntry entry : auction_registrations) {
            if (entry.getAuctionId().equals(auction_id)) {
                regnList.add(entry);
            }
        }
        RegistrationEntry[] results = new RegistrationEntry[regnList.size()];
        return regnList.toArray(results);
    }

    public boolean isUserRegisteredToAuction(String auction_id) {
        // Returns true at the first registration for the auction, so several registrations for it
        // give the same answer.
        for (RegistrationEntry entry : auction_registrations) {
            if (entry.getAuctionId().equals(auction_id)) {
                return true;
            }
        }
        return false;
    }

    public void setRegistrations(RegistrationEntry[] entries) {
        this.auction_registrations = entries;
    }

    public String getFacebookUID() {
        return this.facebook_uid;
    }

    public String getTitle() {
        return this.title;
    }

    public String getGivenName() {
        return this.given_name;
    }

    public String getFamilyName() {
        return this.family_name;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoneNumber() {
        return this.phone_number;
    }

    public String getFaxNumber() {
        return this.fax_number;
    }

    public String getEmail() {
        return this.preferred_email;
    }

    public String getSelf_url() {
        return self_url;
    }

    public String getPreferredTimezone() {
        return preferred_timezone;
    }

    /**
     * @return the tenant entry of this customer.
     */
    public TenantEntry getTenant() {
        return tenant;
    }

    public String getPhoneNumberCountry() {
        return phone_number_country;
    }

    public String getPhoneNumberLocalNumber() {
        return phone_number_local_number;
    }

    public String getFaxNumberCountry() {
        return fax_number_country;
    }

    public String getFaxNumberLocalNumber() {
        return fax_number_local_number;
    }

    public List<CreditCardEntry> getCreditCards() {
        return this.credit_cards;
    }

    public CreditCardEntry getCreditCard(String cardId) {
        // Matches on getCardId and returns null when the list is null or no card matches.
        if (this.credit_cards != null) {
            for (CreditCardEntry entry : this.credit_cards) {
                if (entry.getCardId().equals(cardId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public void removeCreditCard(String cardId) {
        if (this.credit_cards != null) {
            // Removal goes through the iterator so the list can shrink during the loop, and every
            // card whose getCreditCardId equals cardId is removed, not only the first.
            Iterator<CreditCardEntry> iterator = credit_cards.iterator();
            while (iterator.hasNext()) {
                CreditCardEntry creditCardEntry = iterator.next();
                if (creditCardEntry.getCreditCardId().equals(cardId)) {
                    iterator.remove();
                }
            }
        }
    }

    public void updateCreditCard(CreditCardEntry creditCardEntry) {
        // The list is created on first use.
        if (credit_cards == null) {
            credit_cards = new ArrayList();
        }
        // contains and indexOf rely on CreditCardEntry.equals; with [A, B] and an updated B', the
        // card replaces B at index 1, giving [A, B'] in the same order, while a card with no equal
        // entry is appended.
        if (credit_cards.contains(creditCardEntry)) {
            int index = credit_cards.indexOf(creditCardEntry);
            credit_cards.remove(index);
            credit_cards.add(index, creditCardEntry);
        } else {
            credit_cards.add(creditCardEntry);
        }
    }

    public CreditCardEntry getCreditCard() {
        // Returns the most recently appended card, the last in the list, or null when the list is
        // null or empty.
        if (null != credit_cards && credit_cards.size() > 0) {
            return credit_cards.get(credit_cards.size() - 1);
        }
        return null;
    }

    public AddressEntry[] getAddresses() {
        return addresses;
    }

    public RegistrationEntry getAuctionRegistration() {
        return this.auction_registration;
    }

    public Boolean getAutoApproveAuctionRegistrations() {
        // Boxes the primitive flag, so the result is never null.
        return this.auto_approve_auction_registrations;
    }

    public EitherOrEntry getEitherOr() {
        return either_or;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // custom_fields goes first as a string; a null object is written as a null string, which
        // the reader checks so that it skips parsing.
        String strJSON = null;
        if (custom_fields != null) {
            strJSON = custom_fields.toString();
        }
        dest.writeString(strJSON);

        // row_id and self_url are written directly here instead of through super.writeToParcel,
        // and the Parcel constructor reads them in the same position.
        dest.writeString(row_id);
        dest.writeString(self_url);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(given_name);
        dest.writeString(family_name);
        dest.writeString(facebook_uid);
        dest.writeString(login_email);
        dest.writeString(phone_number);
        dest.writeString(fax_number);
        dest.writeString(preferred_email);
        dest.writeString(paddle);
        // Cards go as a generic list, while addresses and registrations go as typed arrays that
        // the reader rebuilds through their CREATORs.
        dest.writeList(credit_cards);
        dest.writeTypedArray(addresses, flags);
        dest.writeTypedArray(auction_registrations, flags);
        dest.writeParcelable(either_or, flags);
        dest.writeString(shipping_address_id);
        dest.writeString(company_name);
        dest.writeString(username_alias);
        dest.writeString(phone_number_country);
        dest.writeString(phone_number_local_number);
        dest.writeString(fax_number_country);
        dest.writeString(fax_number_local_number);
        dest.writeString(date_of_birth);
        dest.writeString(nationality);
        dest.writeString(preferred_timezone);
        dest.writeByte(requiresRegistrationDocument ? (byte) 1 : 0);
        dest.writeByte(kycUploaded ? (byte) 1 : 0);
        dest.writeString(owner_alias);
        dest.writeByte(is_email_verified ? (byte) 1 : 0);
        // -1 stands for a missing date; the reader creates a Date only for values above 0.
        if (approved != null) {
            dest.writeLong(approved.getTime());
        } else {
            dest.writeLong(-1L);
        }
        if (reviewed != null) {
            dest.writeLong(reviewed.getTime());
        } else {
            dest.writeLong(-1L);
        }
        if (registered != null) {
            dest.writeLong(registered.getTime());
        } else {
            dest.writeLong(-1L);
        }
        dest.writeParcelable(tenant, flags);
        // The auto-approve flag and the single auction registration come last and must stay last
        // in the reader as well.
        dest.writeByte((byte) (auto_approve_auction_registrations ? 1 : 0));
        dest.writeParcelable(auction_registration, flags);
    }

    public static final transient String CACHE_TAG = "CustomerDetailRecord";

    public static final Parcelable.Creator<CustomerDetailRecord> CREATOR = new Parcelable.Creator<CustomerDetailRecord>() {
        @Override
        public CustomerDetailRecord createFromParcel(Parcel source) {
            return new CustomerDetailRecord(source);
        }

        @Override
        public CustomerDetailRecord[] newArray(int size) {
            return new CustomerDetailRecord[size];
        }
    };

    public String getDateOfBirth() {
        return date_of_birth;
    }

    public String getNationality() {
        return nationality;
    }

    /**
     * Reads every value in exactly the order writeToParcel wrote it. _timestampOfRequest is not
     * parcelled, so a rebuilt record gets the time it was unparcelled, not the time of the
     * original request.
     */
    public CustomerDetailRecord(Parcel in) {

        String strJSON = in.readString();
        if (null != strJSON) {
            // Parsing text back into a JsonObject rebuilds an object equal in content to the one
            // that was written.
            this.custom_fields = new Gson().fromJson(strJSON, JsonObject.class);
        }

        this.row_id = in.readString();
        this.self_url = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.given_name = in.readString();
        this.family_name = in.readString();

        this.facebook_uid = in.readString();
        this.login_email = in.readString();
        this.phone_number = in.readString();
        this.fax_number = in.readString();
        this.preferred_email = in.readString();
        this.paddle = in.readString();
        // The list is created first because readList fills an existing list, using
        // CreditCardEntry's class loader to rebuild the elements.
        this.credit_cards = new ArrayList<CreditCardEntry>();
        in.readList(credit_cards, CreditCardEntry.class.getClassLoader());
        this.addresses = in.createTypedArray(AddressEntry.CREATOR);
        this.auction_registrations = in.createTypedArray(RegistrationEntry.CREATOR);
        this.either_or = in.readParcelable(EitherOrEntry.class.getClassLoader());
        this.shipping_address_id = in.readString();
        this.company_name = in.readString();
        this.username_alias = in.readString();
        this.phone_number_country = in.readString();
        this.phone_number_local_number = in.readString();
        this.fax_number_country = in.readString();
        this.fax_number_local_number = in.readString();
        this.date_of_birth = in.readString();
        this.nationality = in.readString();
        this.preferred_timezone = in.readString();
        // These flags are restored as true only for the byte 1, matching the 1 or 0 written by
        // writeToParcel.
        this.requiresRegistrationDocument = (1 == in.readByte());
        this.kycUploaded = (1 == in.readByte());
        this.owner_alias = in.readString();
        this.is_email_verified = (1 == in.readByte());
        long approved = in.readLong();
        // Only positive times become Dates, so the -1 written for a null date leaves the field
        // null.
        if (approved > 0) {
            this.approved = new Date(approved);
        }
        long reviewed = in.readLong();
        if (reviewed > 0) {
            this.reviewed = new Date(reviewed);
        }
        long registered = in.readLong();
        if (registered > 0) {
            this.registered = new Date(registered);
        }
        this.tenant = in.readParcelable(TenantEntry.class.getClassLoader());
        // Any non-zero byte counts as true here, matching the 1 or 0 written for this flag.
        this.auto_approve_auction_registrations = in.readByte() != 0;
        this.auction_registration = in.readParcelable(RegistrationEntry.class.getClassLoader());
    }

    public JsonObject getCustomFields() {
        return custom_fields;
    }
}
