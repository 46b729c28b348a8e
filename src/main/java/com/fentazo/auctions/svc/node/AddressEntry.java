/*
 * Models a postal address with street, second line, locality, region, postal code, country and
 * type fields, and carries it across Android Parcels by extending ItemEntry. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order after the superclass
 * data, or every later field is read shifted. Equality compares the address fields and may fill in
 * a missing country name from the country code as it runs.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressEntry extends ItemEntry {
    public static final String TYPE_SHIPPING = "shipping";
    public static final String TYPE_BILLING = "billing";
    public static final String TYPE_HOME = "home";

    private String address_name;
    private String street_address;
    /**
     * Initialized here so getAddressLine2 can test its size and the Parcel constructor can fill it
     * in place; field initializers run after super(in), so the list exists when readStringList is
     * called.
     */
    private List<String> extended_address = new ArrayList<>();
    private String locality;
    private String region;
    private String postal_code;
    private String country_code;
    private String country;
    private String created_at;
    private String updated_at;
    private String created;
    private String last_updated;
    private String type;
    private boolean active;


    public String getAddressName() {
        return address_name;
    }


    public String getAddressLine1() {
        return street_address;
    }


    public void setAddressLine1(String addressLine1) {
        this.street_address = addressLine1;
    }

    /**
     * Returns only the first stored element, or null when the list is empty; any further elements
     * are not exposed.
     */
    public String getAddressLine2() {
        if (extended_address.size() == 0) {
            return null;
        }
        return extended_address.get(0);
    }


    /**
     * Replaces any existing list with a one-element list, so setAddressLine2("Suite 4") makes
     * getAddressLine2 return "Suite 4"; passing null stores a null element instead of emptying the
     * list.
     */
    public void setAddressLine2(String addressLine2) {
        extended_address = new ArrayList<>();
        extended_address.add(addressLine2);
    }


    public String getLocality() {
        return locality;
    }


    public void setLocality(String city) {
        this.locality = city;
    }


    public String getState() {
        return region;
    }


    public void setState(String state) {
        this.region = state;
    }


    public String getPostalCode() {
        return postal_code;
    }


    public void setPostalCode(String postalCode) {
        this.postal_code = postalCode;
    }


    public String getCountry() {
        if (country == null) {
            // return empty string instead of null
            return "" ;
        }

        return country;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setAddressName(String address_name) {
        this.address_name = address_name;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String country) {
        this.country_code = country;
    }

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public AddressEntry() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass state; any
     * nonzero byte for active decodes as true.
     */
    public AddressEntry(Parcel in) {
        super(in);
        address_name = in.readString();
        street_address = in.readString();
        in.readStringList(extended_address);
        locality = in.readString();
        region = in.readString();
        postal_code = in.readString();
        country_code = in.readString();
        country = in.readString();
        created = in.readString();
        last_updated = in.readString();
        type = in.readString();
        active = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AddressEntry that = (AddressEntry) o;

        // Street address must match, and a null street address on this object makes the objects
        // unequal.
        if (!(this.street_address != null && this.street_address.equals(that.street_address))) {
            return false;
        }

        if (!(this.extended_address != null ? this.extended_address.equals(that.extended_address) : that.extended_address == null)) {
            return false;
        }

        // From here on, a field that is null on this object is skipped rather than compared, so
        // only fields set here must match.
        if (this.address_name != null && !this.address_name.equals(that.address_name)) {
            return false;
        }

        if (this.locality != null && !this.locality.equals(that.locality)) {
            return false;
        }

        // handle the case where the country is not set but the country code is
        if ((this.country == null || TextUtils.isEmpty(this.country)) && this.country_code != null) {
            this.country = new Locale("", this.getCountryCode()).getDisplayCountry();
        }

        // handle the case where that country is not set but that country code is
        if ((that.country == null || TextUtils.isEmpty(that.country)) && that.country_code != null) {
            that.country = new Locale("", that.getCountryCode()).getDisplayCountry();
        }

        if (this.country != null && !this.country.equals(that.country)) {
            return false;
        }

        if (this.postal_code != null && !this.postal_code.equals(that.postal_code)) {
            return false;
        }

        if (this.region != null && !this.region.equals(that.region)) {
            return false;
        }

        return this.type == null || this.type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0 to the hash.
        int result = address_name != null ? address_name.hashCode() : 0;
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // field order changes the value.
        result = 31 * result + (street_address != null ? street_address.hashCode() : 0);
        result = 31 * result + (extended_address != null ? extended_address.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (postal_code != null ? postal_code.hashCode() : 0);
        result = 31 * result + (country_code != null ? country_code.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Writes the superclass state first, then each field in the order the Parcel constructor reads
     * them back; active becomes one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address_name);
        dest.writeString(street_address);
        dest.writeStringList(extended_address);
        dest.writeString(locality);
        dest.writeString(region);
        dest.writeString(postal_code);
        dest.writeString(country_code);
        dest.writeString(country);
        dest.writeString(created);
        dest.writeString(last_updated);
        dest.writeString(type);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    /**
     * Android uses this to rebuild entries from a Parcel through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<AddressEntry> CREATOR = new Parcelable.Creator<AddressEntry>() {
        public AddressEntry createFromParcel(Parcel in) {
            return new AddressEntry(in);
        }

        public AddressEntry[] newArray(int size) {
            return new AddressEntry[size];
        }
    };


}
