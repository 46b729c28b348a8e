/*
 * Carries one identity document file and its type for upload. It turns them into the multipart
 * pieces an OkHttp request needs: a "documents" file part whose image media type comes from the
 * file extension, and a text "type" field. It is also Parcelable, so it can pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order, documents
 * first and then type.
 */
package com.fentazo.auctions.svc.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class KycRecord implements Parcelable {
    /**
     * Sent as the value of the "type" form field built in getRequestBody.
     */
    private static final String KYC_KEY = "kyc";
    private static final String MEDIA_TYPE_IMAGE = "image/";

    @Expose
    @SerializedName("documents")
    private File documents;

    @Expose
    @SerializedName("type")
    private String type;

    public KycRecord() {
    }

    public MultipartBody.Part getMultipartBodyPart() {
        // The extension is taken after the last dot and lower-cased, so "scan.JPG" gives media
        // type "image/jpg". A file with no dot uses the whole lower-cased name as the extension.
        // documents must be set before calling.
        String documentType = getDocuments().getName()
                .substring(getDocuments().getName().lastIndexOf(".") + 1)
                .toLowerCase()
                .replace(".", "");

        // The File itself becomes the body, so OkHttp reads its bytes when the request is written,
        // not at this point.
        RequestBody requestFile = RequestBody.create(getDocuments(), MediaType.parse(MEDIA_TYPE_IMAGE + documentType));

        String documentsName = getDocuments().getName();

        // The part is named "documents", and the file's own name is sent as the part's filename.
        return MultipartBody.Part.Companion.createFormData("documents", documentsName, requestFile);
    }

    /**
     * Builds a map with one entry, "type", whose value is the constant "kyc" sent as text/plain.
     */
    public Map<String, RequestBody> getRequestBody() {
        Map<String, RequestBody> bodyMap = new HashMap<>();
        bodyMap.put("type", RequestBody.create(KYC_KEY, MediaType.parse("text/plain")));

        return bodyMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the File as a Serializable value. The Parcel constructor reads it back
        // first, then type, in the same order.
        dest.writeValue(this.documents);
        dest.writeString(this.type);
    }

    public KycRecord(Parcel in) {
        this.documents = (File) in.readValue(File.class.getClassLoader());
        this.type = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<KycRecord> CREATOR = new Creator<KycRecord>() {
        @Override
        public KycRecord createFromParcel(Parcel source) {
            return new KycRecord(source);
        }

        @Override
        public KycRecord[] newArray(int size) {
            return new KycRecord[size];
        }
    };

    public File getDocuments() {
        return documents;
    }

    public String getType() {
        return type;
    }

    public void setDocuments(File documents) {
        this.documents = documents;
    }

    public void setType(String type) {
        this.type = type;
    }
}
