/*
 * Stands in for NMI's payment gateway, which can't be had here: the merchant's public key that
 * the app encrypts cards with on the device (a certificate and its id, in the "***id|certificate***"
 * form the app reads), and the gateway's reading of such a payload (GWSC|1|id|key|iv|data: the AES
 * key wrapped with the gateway's RSA key, the card fields encrypted with it) back into its card.
 * The gateway's key pair is a test pair kept in nmi-key.json beside this file.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.YearMonth;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NmiStandIn {

    /** The system property the app's build rules read the merchant's public key from. */
    public static final String KEY_PROPERTY = "nmi.public.key";
    private static JsonObject keys;

    private NmiStandIn() {
    }

    private static synchronized JsonObject keys() {
        if (keys == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/nmi-key.json"), StandardCharsets.UTF_8)) {
                keys = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    /** The merchant's public key as the gateway hands it out for the app. */
    public static String publicKey() {
        return "***" + keys().get("key_id").getAsString() + "|" + keys().get("certificate").getAsString() + "***";
    }

    /**
     * The card of an encrypted payload (brand, last4, exp_month, exp_year), or null when it is not
     * one of this gateway's payloads or its card number or expiry is not valid.
     */
    public static JsonObject card(String payload) {
        Map<String, String> fields = new HashMap<>();
        try {
            String[] parts = new String(Base64.getMimeDecoder().decode(payload), StandardCharsets.UTF_8).split("\\|");
            if (parts.length != 6 || !"GWSC".equals(parts[0]) || !"1".equals(parts[1])
                    || !keys().get("key_id").getAsString().equals(parts[2])) {
                return null;
            }
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys().get("private_key").getAsString())));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(parts[3]));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Base64.getMimeDecoder().decode(parts[4])));
            for (String pair : new String(aes.doFinal(Base64.getMimeDecoder().decode(parts[5])), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            return null;
        }
        String number = fields.getOrDefault("ccnumber", "");
        String expiry = fields.getOrDefault("ccexp", "");
        if (!number.matches("[0-9]{12,19}") || !StripeStandIn.luhn(number) || !expiry.matches("[0-9]{4}")) {
            return null;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2));
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) {
            return null;
        }
        JsonObject card = new JsonObject();
        card.addProperty("brand", StripeStandIn.brand(number));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        return card;
    }
}
