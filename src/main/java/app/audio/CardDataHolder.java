/*
 * Keeps twelve untyped fields that serve one of three layouts, chosen by how the object is built:
 * Material shape parts (four corner treatments, four corner sizes, four edges), the arguments of
 * an OctetKeyPair, or text parsed from a card data packet. Constructors and setters fill the
 * fields, and toShapeAppearanceModel, toOctetKeyPair and toHashtable cast them back. Each reader
 * therefore works only on an instance filled for its own layout, and throws ClassCastException on
 * a field of another type.
 */
package app.audio;

import app.audio.HexUtils;
import app.audio.ByteUtil;
import strings.StringUtil;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.OctetKeyPair;
import com.nimbusds.jose.util.Base64URL;

import java.net.URI;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public final class CardDataHolder
{
    /**
     * Casts each of the eleven packet fields to String and stores it under its own name, leaving
     * out keyStore. A shape instance fails the cast, and a null field, as after the curve
     * constructor, makes Hashtable.put throw NullPointerException.
     */
    public static Hashtable toHashtable(CardDataHolder holder)
    {
        Hashtable hashtable = new Hashtable<>();
        hashtable.put("formatID", (String) holder.formatID);
        hashtable.put("finalMessage", (String) holder.finalMessage);
        hashtable.put("encCardData", (String) holder.encCardData);
        hashtable.put("encCardRandomNumber", (String) holder.encCardRandomNumber);
        hashtable.put("ksn", (String) holder.ksn);
        hashtable.put("encPan", (String) holder.encPan);
        hashtable.put("encPanRandomNumber", (String) holder.encPanRandomNumber);
        hashtable.put("panSequenceNumber", (String) holder.panSequenceNumber);
        hashtable.put("expiryDate", (String) holder.expiryDate);
        hashtable.put("macData", (String) holder.macData);
        hashtable.put("macRandomNumber", (String) holder.macRandomNumber);
        /* Builds a text summary of the fields; the result is not used */
        StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(StringUtil.appendText(StringUtil.appendPair(new StringBuilder("formatID: "),
                (String) holder.formatID, "\r\n"), "finalMessage: "), (String) holder.finalMessage, "\r\n"), "encCardData: "), (String) holder.encCardData,
                "\r\n"), "encCardRandomNumber: "), (String) holder.encCardRandomNumber, "\r\n"), "ksn: "), (String) holder.ksn, "\r\n"), "encPan: "),
                (String) holder.encPan, "\r\n"), "encPanRandomNumber: "), (String) holder.encPanRandomNumber, "\r\n"), "panSequenceNumber: ")
                .append((String) holder.panSequenceNumber).append("\r\n");
        return hashtable;
    }

    /**
     * Null and any treatment other than the two checked types match neither branch.
     */
    public static void checkCorner(CornerTreatment paramShapeAppearanceModel)
    {
        if ((paramShapeAppearanceModel instanceof RoundedCornerTreatment))
        {
            ((RoundedCornerTreatment)paramShapeAppearanceModel).getClass();
            return;
        }
        if ((paramShapeAppearanceModel instanceof CutCornerTreatment))
        {
            ((CutCornerTreatment)paramShapeAppearanceModel).getClass();
        }
    }

    /**
     * For shapes, formatID, finalMessage, encCardData and encCardRandomNumber are the four
     * corners; for keys, finalMessage is the curve, encCardData is x and encCardRandomNumber is
     * the private value.
     */
    public Object finalMessage;

    public Object encCardRandomNumber;

    public Object macData;

    public Object encCardData;

    public Object ksn;

    public Object formatID;

    public Object encPanRandomNumber;

    /**
     * Holds the left edge for shapes, the KeyStore for keys, and the MessageParser for parsed
     * packets.
     */
    public Object keyStore;

    public Object panSequenceNumber;

    public Object expiryDate;

    public Object macRandomNumber;

    public Object encPan;

    public final OctetKeyPair toOctetKeyPair()
    {
        try
        {
            // Null selects the constructor without a private value, as after the curve
            // constructor. After the default constructor this field holds a
            // RoundedCornerTreatment, so the cast throws ClassCastException, which the catch below
            // does not cover.
            Base64URL privateValue = (Base64URL) encCardRandomNumber;
            if(privateValue == null)
                return new OctetKeyPair((Curve) finalMessage, (Base64URL) encCardData, (KeyUse) ksn, (Set) encPan, (Algorithm) encPanRandomNumber, (String) formatID, (URI) panSequenceNumber, (Base64URL) expiryDate, (Base64URL) macData, (List) macRandomNumber, (KeyStore) keyStore);
            else
               return new OctetKeyPair((Curve) finalMessage, (Base64URL) encCardData, (Base64URL) encCardRandomNumber, (KeyUse) ksn, (Set) encPan, (Algorithm) encPanRandomNumber, (String) formatID, (URI) panSequenceNumber, (Base64URL) expiryDate, (Base64URL) macData, (List) macRandomNumber, (KeyStore) keyStore);
        }
        catch(IllegalArgumentException e)
        {
            // An IllegalArgumentException from OctetKeyPair is rethrown as IllegalStateException,
            // with the same message and the original as its cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
	
	/**
	 * Mirrors the ShapeAppearanceModel constructor. Corners top-left, top-right, bottom-right and
	 * bottom-left come from formatID, finalMessage, encCardData and encCardRandomNumber; sizes
	 * come from ksn, encPan, encPanRandomNumber and panSequenceNumber; edges top, right, bottom
	 * and left come from expiryDate, macData, macRandomNumber and keyStore.
	 */
	public final ShapeAppearanceModel toShapeAppearanceModel() {
        return ShapeAppearanceModel.builder()
                .setTopLeftCorner((CornerTreatment) formatID).setTopRightCorner((CornerTreatment) finalMessage)
                .setBottomRightCorner((CornerTreatment) encCardData).setBottomLeftCorner((CornerTreatment) encCardRandomNumber)
                .setTopLeftCornerSize((CornerSize) ksn).setTopRightCornerSize((CornerSize) encPan)
                .setBottomRightCornerSize((CornerSize) encPanRandomNumber).setBottomLeftCornerSize((CornerSize) panSequenceNumber)
                .setTopEdge((EdgeTreatment) expiryDate).setRightEdge((EdgeTreatment) macData)
                .setBottomEdge((EdgeTreatment) macRandomNumber).setLeftEdge((EdgeTreatment) keyStore).build();
    }
	/**
	 * A non-null value sends toOctetKeyPair to its private-value branch but makes
	 * toShapeAppearanceModel fail its CornerTreatment cast.
	 */
	public final void setEncCardRandomNumber(com.nimbusds.jose.util.Base64URL paramString)
    {
        encCardRandomNumber = paramString;
    }

    public final void setPanSequenceNumber(float f)
    {
        panSequenceNumber = new AbsoluteCornerSize(f);
    }

    public final void setEncPanRandomNumber(float f)
    {
        encPanRandomNumber = new AbsoluteCornerSize(f);
    }

    public final void setKsn(float f)
    {
        ksn = new AbsoluteCornerSize(f);
    }

    public final void setEncPan(float f)
    {
        encPan = new AbsoluteCornerSize(f);
    }

    /**
     * setAllSizes(8f) leaves ksn, encPan, encPanRandomNumber and panSequenceNumber each holding a
     * new AbsoluteCornerSize of 8.
     */
    public final void setAllSizes(float f)
    {
        setKsn(f);
        setEncPan(f);
        setEncPanRandomNumber(f);
        setPanSequenceNumber(f);
    }

    /**
     * Defaults give rounded corners of size zero and plain edges, so toShapeAppearanceModel finds
     * the types it casts to.
     */
    public CardDataHolder() {
        this.formatID = new RoundedCornerTreatment();
        this.finalMessage = new RoundedCornerTreatment();
        this.encCardData = new RoundedCornerTreatment();
        this.encCardRandomNumber = new RoundedCornerTreatment();
        this.ksn = new AbsoluteCornerSize(0.0f);
        this.encPan = new AbsoluteCornerSize(0.0f);
        this.encPanRandomNumber = new AbsoluteCornerSize(0.0f);
        this.panSequenceNumber = new AbsoluteCornerSize(0.0f);
        this.expiryDate = new EdgeTreatment();
        this.macData = new EdgeTreatment();
        this.macRandomNumber = new EdgeTreatment();
        this.keyStore = new EdgeTreatment();
    }

    /**
     * Defaults are filled first, then each is replaced by the model's matching getter, so
     * toShapeAppearanceModel passes back the same parts.
     */
    public CardDataHolder(ShapeAppearanceModel paramShapeAppearanceModel) {
        this.formatID = new RoundedCornerTreatment();
        this.finalMessage = new RoundedCornerTreatment();
        this.encCardData = new RoundedCornerTreatment();
        this.encCardRandomNumber = new RoundedCornerTreatment();
        this.ksn = new AbsoluteCornerSize(0.0f);
        this.encPan = new AbsoluteCornerSize(0.0f);
        this.encPanRandomNumber = new AbsoluteCornerSize(0.0f);
        this.panSequenceNumber = new AbsoluteCornerSize(0.0f);
        this.expiryDate = new EdgeTreatment();
        this.macData = new EdgeTreatment();
        this.macRandomNumber = new EdgeTreatment();
        this.keyStore = new EdgeTreatment();
        formatID = paramShapeAppearanceModel.getTopLeftCorner();
        finalMessage = paramShapeAppearanceModel.getTopRightCorner();
        encCardData = paramShapeAppearanceModel.getBottomRightCorner();
        encCardRandomNumber = paramShapeAppearanceModel.getBottomLeftCorner();
        ksn = paramShapeAppearanceModel.getTopLeftCornerSize();
        encPan = paramShapeAppearanceModel.getTopRightCornerSize();
        encPanRandomNumber = paramShapeAppearanceModel.getBottomRightCornerSize();
        panSequenceNumber = paramShapeAppearanceModel.getBottomLeftCornerSize();
        expiryDate = paramShapeAppearanceModel.getTopEdge();
        macData = paramShapeAppearanceModel.getRightEdge();
        macRandomNumber = paramShapeAppearanceModel.getBottomEdge();
        keyStore = paramShapeAppearanceModel.getLeftEdge();
    }
	
	 public CardDataHolder(com.nimbusds.jose.jwk.Curve curve, com.nimbusds.jose.util.Base64URL x)
    {
        // The curve is checked first, so a null curve is reported even when x is null too; all
        // other fields stay null.
        if (curve == null)
            throw new IllegalArgumentException("The curve must not be null");
        finalMessage = curve;
        
        if (x == null)
            throw new IllegalArgumentException("The 'x' coordinate must not be null");
        encCardData = x;

    }

    /**
     * Header: byte 1 is the format ID, bytes 2-3 the big-endian finalMessage length, bytes 7-8 the
     * big-endian encCardData length, and bytes 9-12 one-byte lengths; byte 0 is not read.
     */
    public CardDataHolder(MessageParser cr, byte[] b)
    {
        /* Set cardReaderContext */
        keyStore = cr;

        // Thirteen bytes cover the header read below; each later field is bounds-checked by
        // copyField.
        if (b == null || b.length < 13)
            throw new IllegalArgumentException("Card data packet is too short");

        /* Populate format ID field */
        formatID = ByteUtil.byteToHex(b[1]);
        // Masking with 0xff reads bytes as unsigned; b[2]=0x01 and b[3]=0x02 give 258.
        int fml = ((b[2] & 0xff) << 8) | (b[3] & 0xff);

        // finalMessage starts at offset 4, so it overlaps header bytes 7-12 and the fields after
        // them.
        byte[] fmb = copyField(b, 4, fml);
        finalMessage = HexUtils.toHex(fmb);


        /* Field lengths; the variable-length fields start at offset 13 */
        int eccl = ((b[7] & 0xff) << 8) | (b[8] & 0xff);
        // Byte 10 sizes encPanRandomNumber, which is read fifth, after ksn and encPan, which are
        // sized by bytes 11 and 12.
        int eccrnl = (int) b[9] & 0xff;
        int ecprnl = (int) b[10] & 0xff;
        int kl = (int) b[11] & 0xff;
        int epl = (int) b[12] & 0xff;
 
        // Offsets add up the lengths already consumed. With lengths 16, 8, 10, 16 and 8, the
        // fields start at 13, 29, 37, 47 and 63, the fixed fields at 71, 74, 78 and 82, and the
        // packet needs 86 bytes.
        byte[] ec = copyField(b, 13, eccl);
          encCardData = HexUtils.toHex(ec);

        /* Populate the encrypted card random number field */
        byte[] ecrn = copyField(b, 13 + ec.length, eccrnl);
          encCardRandomNumber = HexUtils.toHex(ecrn);

        /* Populate the ksn field */
        byte[] ks = copyField(b, 13 + ec.length + ecrn.length, kl);
          ksn = HexUtils.toHex(ks);

        /* Populate the encrypted pan field */
        byte[] ep = copyField(b, 13 + ec.length + ecrn.length + ks.length, epl);
          encPan = HexUtils.toHex(ep);

        /* Populate the encrypted pan random number field */
        byte[] eprn = copyField(b, 13 + ec.length + ecrn.length + ks.length + ep.length, ecprnl);
          encPanRandomNumber = HexUtils.toHex(eprn);

        /* Populate the pan sequence field */
        byte[] psn = copyField(b, 13 + ec.length + ecrn.length + ks.length + ep.length + eprn.length, 3);
          // The sequence and expiry bytes become text in the platform default charset instead of
          // hex.
          panSequenceNumber = new String(psn);

        int index = 13 + ec.length + ecrn.length + ks.length + ep.length + eprn.length + 3;

        /* Populate the expiration date field */
        byte[] ed = copyField(b, index, 4);
          expiryDate = new String(ed);

        index += 4;

        /* Populate the calculated MAC field */
        byte[] cmb = copyField(b, index, 4);
          macData = HexUtils.toHex(cmb);

        index += 4;

        /* Populate the calculated MAC random number field */
        byte[] cmrnb = copyField(b, index, 4);
          macRandomNumber = HexUtils.toHex(cmrnb);
    }

    /**
     * Subtracting length from b.length, instead of adding it to offset, keeps the check free of
     * int overflow. With b.length 20, offset 13 and length 8, 13 > 12 throws, while length 0 at
     * offset b.length gives an empty array.
     */
    private static byte[] copyField(byte[] b, int offset, int length)
    {
        if (offset < 0 || length < 0 || offset > b.length - length)
            throw new IllegalArgumentException("Card data packet is too short");
        byte[] field = new byte[length];
        System.arraycopy(b, offset, field, 0, length);
        return field;
    }
}
