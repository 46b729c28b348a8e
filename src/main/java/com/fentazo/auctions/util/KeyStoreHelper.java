/*
 * Encrypts and decrypts strings with an AES key that is stored in SharedPreferences wrapped by an
 * RSA key pair kept in the Android Keystore. Construction through getInstance makes sure the RSA
 * pair, a stored fallback IV and the wrapped AES key all exist. encrypt and decrypt call getAes
 * each time, which unwraps the AES key with the RSA private key. encrypt emits Base64 of a random
 * 12-byte IV followed by GCM ciphertext and tag; decrypt tries that layout first and falls back to
 * the stored IV. getInstance returns null if setup throws.
 */
package com.fentazo.auctions.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

@SuppressLint("NewApi")
public class KeyStoreHelper {
    private static final String TAG = KeyStoreHelper.class.getSimpleName();

    private static final String SHARED_PREFERENCES_NAME = "keystore";

    /**
     * Preference key for the Base64 of the RSA-encrypted 16-byte AES key.
     */
    private static final String PREFS_AES_KEY = "PREFS_AES_KEY";
    /**
     * Preference key for the IV used on values that carry no IV prefix.
     */
    private static final String PREFS_PUBLIC_IV = "PREFS_PUBLIC_IV";

    private static KeyStoreHelper instance;

    private final SharedPreferencesHelper preferences;

    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "key_alias";
    private static final String AES_MODE = "AES/GCM/NoPadding";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    /**
     * A 12-byte IV plus a 128-bit (16-byte) tag means any value in the prefixed layout is at least
     * 28 bytes long.
     */
    private static final int GCM_IV_LENGTH = 12;
    private static final int GCM_TAG_LENGTH = 128;
    private final KeyStore keyStore;

    /**
     * Order matters: the keystore must be loaded before aliases are queried, and the RSA pair must
     * exist before generateAes wraps the AES key with it.
     */
    private KeyStoreHelper(final Context context)
            throws NoSuchPaddingException, NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException,
            CertificateException, IOException, UnrecoverableEntryException, InvalidKeyException {

        keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);
        preferences = SharedPreferencesHelper.create(context, SHARED_PREFERENCES_NAME);
        if (! keyStore.containsAlias(KEY_ALIAS)) {
            generateRsaPair(context);
        }

        if (! preferences.contains(PREFS_PUBLIC_IV)) {
            generateRandomIV();
        }
        generateAes(context);
    }

    private void generateAes(Context context) throws NoSuchPaddingException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, NoSuchProviderException, InvalidKeyException, KeyStoreException, CertificateException, InvalidAlgorithmParameterException {
        // The AES key is made only once; replacing it would leave every value already encrypted
        // undecryptable. 16 random bytes give AES-128.
        if (! preferences.contains(PREFS_AES_KEY)) {
           final byte[] aesKey = new byte[16];
            new SecureRandom().nextBytes(aesKey);

            final byte[] encrypted = rsaEncrypt(context,aesKey);
            // A null result means rsaEncrypt had to regenerate the RSA pair and already stored the
            // wrapped key itself.
            if (encrypted != null) {
                final String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
                preferences.putString(PREFS_AES_KEY, encoded);
            }
        }
    }

    private byte[] generateCipherOutPutStream(KeyStore.PrivateKeyEntry privateKeyEntry, byte[] aesKey) throws InvalidKeyException, IOException, NoSuchPaddingException, NoSuchAlgorithmException {
        final Cipher inputCipher = Cipher.getInstance(RSA_MODE);
        // Encrypts with the certificate's public key; closing the CipherOutputStream finishes the
        // cipher, so close must come before toByteArray.
        inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, inputCipher);
        cipherOutputStream.write(aesKey);
        cipherOutputStream.close();
        return outputStream.toByteArray();
    }

    private void generateRandomIV() {
        // 12 bytes, matching GCM_IV_LENGTH; each call replaces the stored IV.
        final byte[] iv = new SecureRandom().generateSeed(12);
        final String encoded = Base64.encodeToString(iv, Base64.DEFAULT);
        preferences.putString(PREFS_PUBLIC_IV, encoded);
    }

    private void generateRsaPair(final Context context)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException, CertificateException, IOException {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        // The generated key pair may originate for one year from creation; consumption is not time-limited.
        end.add(Calendar.YEAR, 1);

        // ECB and PKCS1 padding are set so the key accepts the RSA_MODE transformation used in
        // rsaEncrypt and rsaDecrypt.
        final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSubject(new X500Principal("CN=" + KEY_ALIAS))
                .setCertificateSerialNumber(BigInteger.ONE)
                .setKeyValidityStart(start.getTime())
                .setKeyValidityForOriginationEnd(end.getTime())
                .build();
        final KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE);
        kpg.initialize(spec);
        kpg.generateKeyPair();
    }



    private Key getAes() throws NoSuchPaddingException, NoSuchAlgorithmException, IOException, UnrecoverableEntryException, NoSuchProviderException, InvalidKeyException, KeyStoreException {
        final byte[] decrypted = rsaDecrypt(Base64.decode(preferences.getString(PREFS_AES_KEY), Base64.DEFAULT));
        return new SecretKeySpec(decrypted, "AES");
    }

    /**
     * On any setup exception the failure is logged and null returned, so callers must check;
     * instance stays null, so the next call tries again.
     */
    public static KeyStoreHelper getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new KeyStoreHelper(context);
            } catch (NoSuchPaddingException | NoSuchProviderException | NoSuchAlgorithmException |
                    InvalidAlgorithmParameterException | KeyStoreException | CertificateException | IOException | UnrecoverableEntryException | InvalidKeyException e) {
                e.printStackTrace();
                LogUtil.LOGD(TAG, "Failed to initialize");
            }
        }
        return instance;
    }

    private byte[] rsaDecrypt(byte[] bytes) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, IOException, UnrecoverableEntryException, KeyStoreException {
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);

        final Cipher output = Cipher.getInstance(RSA_MODE);
        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

        final CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(bytes), output);
        // Collects decrypted bytes one at a time into a list, then copies them into an array of
        // the exact length.
        final ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }

        final byte[] bytes1 = new byte[values.size()];
        for(int i = 0; i < bytes1.length; i++) {
            bytes1[i] = values.get(i);
        }
        return bytes1;
    }

    /**
     * If reading the key entry throws, a new RSA pair and IV are generated and the AES key is
     * wrapped and stored here, then null is returned so generateAes doesn't store it again.
     */
    private byte[] rsaEncrypt(Context context,byte[] aesKey) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, IOException, UnrecoverableEntryException, KeyStoreException, CertificateException, InvalidAlgorithmParameterException {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        try {
            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
        } catch (Exception e) {
            generateRsaPair(context);
            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
            generateRandomIV();
            final String encoded = Base64.encodeToString(generateCipherOutPutStream(privateKeyEntry, aesKey), Base64.DEFAULT);
            preferences.putString(PREFS_AES_KEY, encoded);
            return null;
        }
        return generateCipherOutPutStream(privateKeyEntry, aesKey);
    }

    @Nullable
    public String decrypt(String toDecrypt) {
        try {
            final Key key = getAes();
            final Cipher cipher = Cipher.getInstance(AES_MODE);
            final byte[] originalBytes = Base64.decode(toDecrypt.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // For example, "hello" encrypted by encrypt gives 12 + 5 + 16 = 33 bytes, which passes
            // this check; shorter input skips straight to the stored IV.
            if (originalBytes.length >= GCM_IV_LENGTH + GCM_TAG_LENGTH / 8) {
                try {
                    // Treats the first 12 bytes as the IV and decrypts the rest; a tag mismatch
                    // raises BadPaddingException and falls through.
                    final GCMParameterSpec prefixSpec = new GCMParameterSpec(GCM_TAG_LENGTH, originalBytes, 0, GCM_IV_LENGTH);
                    cipher.init(Cipher.DECRYPT_MODE, key, prefixSpec);
                    final byte[] decrypted = cipher.doFinal(originalBytes, GCM_IV_LENGTH, originalBytes.length - GCM_IV_LENGTH);
                    return new String(decrypted);
                } catch (BadPaddingException e) {
                    // value was encrypted with the IV kept in the preferences
                }
            }
            // Fallback: the whole buffer is ciphertext plus tag, decrypted with the IV from the
            // preferences.
            final String iv = preferences.getString(PREFS_PUBLIC_IV);
            final GCMParameterSpec spec = new GCMParameterSpec(GCM_TAG_LENGTH, Base64.decode(iv, Base64.DEFAULT));
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            final byte[] decrypted = cipher.doFinal(originalBytes);

            return new String(decrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException |
                 BadPaddingException | IllegalBlockSizeException | IOException | UnrecoverableEntryException | KeyStoreException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            // Any failure is logged with the input and yields null.
            LogUtil.LOGD(TAG, "Failed to decrypt: " + toDecrypt);
        }
        return null;
    }

    @Nullable
    public String encrypt(String toEncrypt) {
        try {
            // A fresh random IV for every call, so encrypting the same text twice gives different
            // output.
            final byte[] iv = new byte[GCM_IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(AES_MODE);
            final GCMParameterSpec spec = new GCMParameterSpec(GCM_TAG_LENGTH, iv);
            cipher.init(Cipher.ENCRYPT_MODE, getAes(), spec);
            final byte[] encrypted = cipher.doFinal(toEncrypt.getBytes(StandardCharsets.UTF_8));
            // Layout is IV followed by ciphertext and tag, the order decrypt expects.
            final byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            return Base64.encodeToString(combined, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException |
                 BadPaddingException | IOException | IllegalBlockSizeException |
                 UnrecoverableEntryException | KeyStoreException | InvalidKeyException |
                 InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            LogUtil.LOGD(TAG, "Failed to encrypt");
        }
        return null;
    }


}
