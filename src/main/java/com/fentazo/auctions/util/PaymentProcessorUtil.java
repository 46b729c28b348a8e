/*
 * Turns a card into a TokenizedCreditCard for whichever payment processor the UserController
 * reports for the stored context. getTokenizedCreditCard picks the processor and then gets the
 * token in one of two ways. For two processors it passes on a token the caller already has. For
 * the other two it builds one here: getStripeToken asks the Stripe SDK for a card token, and
 * getNMIToken encrypts the card fields on the device. The context and controller given to the
 * constructor are used only for these processor lookups.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import androidx.compose.material.s4_2;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.TokenizedCreditCard;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;
import encoding.ByteEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public class PaymentProcessorUtil {
    public static final String CARD_PROCESSOR_BRAINTREE = "braintree";
    private static final String CARD_PROCESSOR_CARDCONNECT = "cardconnect";
    private static final String CARD_PROCESSOR_NMI = "nmi";
    private static final String CARD_PROCESSOR_STRIPE = "stripe";
    private Context mContext;
    private UserController mUserController;

    public PaymentProcessorUtil(Context context, UserController userController) {
        mContext = context;
        mUserController = userController;
    }

    /**
     * Builds the CARD_PROCESSOR_NMI token with no network call: the card fields are AES-encrypted,
     * and the AES key is RSA-encrypted with the certificate key held in the build rules.
     */
    private String getNMIToken(Card card) {
        String key = DefaultBuildRules.getInstance().getNMIToken();

        if (!(key.startsWith("***") && key.endsWith("***"))) {
            throw new IllegalArgumentException("Key is not valid. Should start and end with '***'");
        }

        // Only the first two '|'-separated parts are read. The first part, minus its three leading
        // asterisks, is the id. The second part, minus its three trailing asterisks, is the
        // encoded certificate, so "***abc|XYZ***" gives "abc" and "XYZ". A key with no '|' throws
        // at keyParts[1].
        final String[] keyParts = key.split("\\|");
        final String Id = keyParts[0].substring(3);

        RSAPublicKey rsaPubKey;

        try {
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            String keyString = keyParts[1].substring(0, keyParts[1].length() - 3);
            byte[] encoded = ByteEncoder.decode(keyString);

            final ByteArrayInputStream inStream = new ByteArrayInputStream(encoded);
            final X509Certificate cert =
                    (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(inStream);

            // The certificate's public key is rebuilt by the RSA KeyFactory from its encoded form,
            // so it can be used as an RSAPublicKey.
            rsaPubKey =
                    (RSAPublicKey)
                            keyFactory.generatePublic(
                                    new X509EncodedKeySpec(cert.getPublicKey().getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            rsaPubKey = null;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();

            rsaPubKey = null;
        } catch (IOException e) {
            e.printStackTrace();

            rsaPubKey = null;
        } catch (CertificateException e) {
            e.printStackTrace();

            rsaPubKey = null;
        }

        final String expMonth;
        // The expiry is sent as MMYY: month 3 and year 2027 become "03" + "27" = "0327".
        // substring(2, 4) needs a year of at least four digits.
        if (card.getExpMonth() < 10) {
            expMonth = String.format("0%1$s", card.getExpMonth());
        } else {
            expMonth = String.valueOf(card.getExpMonth());
        }
        s4_2 c =
                new s4_2(
                        card.getNumber(),
                        expMonth + String.valueOf(card.getExpYear()).substring(2, 4),
                        card.getCVC());

        String data;

        // The plaintext is an ampersand-joined key=value string. ccnumber and ccexp are always
        // present; cvv, cc_start_date and cc_issue_number are added only when their values are
        // non-null. Values are appended unescaped.
        data = "ccnumber=" + c.c;
        data += "&ccexp=" + c.d;
        if (c.b != null) data += "&cvv=" + c.b;
        if (c.e != null) data += "&cc_start_date=" + c.e;
        if (c.f != null) data += "&cc_issue_number=" + c.f;

        try {
            // A new 256-bit AES key and a new 16-byte IV are made on every call, so the same card
            // gives a different ciphertext each time.
            final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(256);

            final Key aesKey = keyGen.generateKey();
            final byte[] iv = SecureRandom.getSeed(16);
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);

            final Cipher providedCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            providedCipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);

            final byte[] encryptedData = providedCipher.doFinal(data.getBytes());

            // Only the 32-byte AES key goes through RSA, so the RSA input stays the same size
            // however long the card data is.
            final Cipher asymCipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");

            asymCipher.init(Cipher.ENCRYPT_MODE, rsaPubKey);

            final byte[] encryptedKey = asymCipher.doFinal(aesKey.getEncoded());
            // Joins the fixed "GWSC|1|" prefix, the id, and the encoded wrapped key, IV and
            // ciphertext with '|'. The whole string is then encoded once more and returned.
            byte[] sbuilder =
                    ("GWSC|1|"
                                    + Id
                                    + "|"
                                    + new String(ByteEncoder.encode(0, encryptedKey))
                                    + "|"
                                    + new String(ByteEncoder.encode(0, iv))
                                    + "|"
                                    + new String(ByteEncoder.encode(0, encryptedData)))
                            .getBytes();
            return ByteEncoder.encode(16, sbuilder);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Encryption Failed";
    }

    /**
     * Creates a Stripe card token from the card's number, expiry, CVC, name and billing address,
     * using the key from the build rules. createCardTokenSynchronous blocks on a network request.
     * Its exceptions propagate to the caller, and a null token gives a null id.
     */
    private String getStripeToken(Card card) throws Exception {
        Stripe stripe =
                new Stripe(
                        BaseApplication.getAppInstance().getApplicationContext(),
                        DefaultBuildRules.getInstance().getStripeToken());
        com.stripe.android.model.Address address =
                new com.stripe.android.model.Address(
                        card.getAddressCity(),
                        card.getAddressCountry(),
                        card.getAddressLine1(),
                        card.getAddressLine2(),
                        card.getAddressZip(),
                        card.getAddressState());
        CardParams cardParams =
                new CardParams(
                        card.getNumber(),
                        card.getExpMonth(),
                        card.getExpYear(),
                        card.getCVC(),
                        card.getName(),
                        address);
        Token stripeToken = stripe.createCardTokenSynchronous(cardParams);

        return stripeToken != null ? stripeToken.getId() : null;
    }

    /**
     * Checks processors in a fixed order: cardconnect, then a processor type equal to
     * CARD_PROCESSOR_NMI, then stripe, then braintree. A user matching several gets the first
     * match. The cardconnect and braintree tokens come from the caller unchanged, while the NMI
     * and Stripe tokens are computed from card. If nothing matches, the method returns null.
     */
    public TokenizedCreditCard getTokenizedCreditCard(
            Card card, String braintreeToken, String cardconnectToken) throws Exception {
        String cardToken;
        String paymentProcessor;

        if (mUserController.isCardConnect(mContext)) {
            cardToken = cardconnectToken;
            paymentProcessor = CARD_PROCESSOR_CARDCONNECT;
        } else if (CARD_PROCESSOR_NMI.equals(mUserController.getProcessorType(mContext))) {
            cardToken = getNMIToken(card);
            paymentProcessor = CARD_PROCESSOR_NMI;
        } else if (mUserController.isStripe(mContext)) {
            paymentProcessor = CARD_PROCESSOR_STRIPE;
            cardToken = getStripeToken(card);
        } else if (mUserController.isBraintree(mContext)) {
            cardToken = braintreeToken;
            paymentProcessor = CARD_PROCESSOR_BRAINTREE;
        } else {
            return null;
        }

        return new TokenizedCreditCard(paymentProcessor, cardToken);
    }
}
