/*
 * Static hex and key helpers around a block cipher. b turns hex text into bytes, c widens keys to
 * 24 bytes, f decrypts and g encrypts, and each builds its transformation name from byte arrays
 * held in other classes. e chains these for hex-in, hex-out decryption, and d builds a 16 byte key
 * from an 8 byte seed. j has nothing to do with the cipher: it remembers a saveable list scroll
 * state inside a Compose replaceable group, and subclasses supply three abstract hooks.
 */
package com.microsoft.identity.common.internal.cache;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.g0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.RememberSaveableKt;

import app.util.StringUtil;
import app.audio.ByteUtil;
import com.bbpos.bbdevice.i1_2;
import app.audio.DefaultKeys;
import com.google.android.gms.measurement.internal.w_2;
import app.frame.CardFrameDecoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class d_2 {
    public static final byte[] a = {-10, 65, 95, 21};
    public static final w_2 b = new w_2();

    public d_2() {}

    public d_2(int i) {}

    public abstract int h();

    public abstract boolean i();

    public abstract void k();

    // Encodes each byte as two lowercase hex digits.
    public static String a(byte[] bytes) {
        // The & 15 masks the sign extension from >>, so byte -1 gives high nibble 15 and low
        // nibble 15, written as "ff", while an empty array gives an empty string.
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            StringBuilder s = StringUtil.builderOf(hex);
            s.append(Integer.toString((bytes[i] >> 4) & 15, 16));
            hex = s.toString();
            StringBuilder s2 = StringUtil.builderOf(hex);
            s2.append(Integer.toString(bytes[i] & 15, 16));
            hex = s2.toString();
        }
        return hex;
    }

    public static byte[] b(String hex) {
        // Expects an even-length string of hex digits; each pair is parsed base 16 and then
        // narrowed, so "ff" gives 255, stored as byte -1.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return bytes;
    }

    // Expands an 8, 16 or 24 byte key to 24 bytes; other lengths give a zero key.
    public static byte[] c(byte[] key) {
        byte[] expanded = new byte[24];
        // An 8 byte key K is laid out as K K K.
        if (key.length == 8) {
            for (int i = 0; i < 8; i++) {
                expanded[i] = key[i];
                expanded[i + 8] = key[i];
                expanded[i + 16] = key[i];
            }
        } else if (key.length == 16) {
            for (int i2 = 0; i2 < 8; i2++) {
                expanded[i2] = key[i2];
                expanded[i2 + 8] = key[i2 + 8];
                expanded[i2 + 16] = key[i2];
            }
        } else if (key.length == 24) {
            for (int i3 = 0; i3 < 24; i3++) {
                expanded[i3] = key[i3];
            }
        }
        return expanded;
    }

    // Builds a 16 byte key from an 8 byte seed followed by its bitwise complement.
    public static String d(String seedText) {
        byte[] seed = ByteUtil.hexToBytes(seedText);
        byte[] key = new byte[16];
        if (seed.length == 8) {
            for (int i2 = 0; i2 < 8; i2++) {
                key[i2] = seed[i2];
                // The second half is the complement of the first, so a seed byte 0x0F pairs with
                // 0xF0.
                key[i2 + 8] = (byte) (~seed[i2]);
            }
        }
        return ByteUtil.bytesToHexString(key);
    }

    public static String e(String dataHex, String keyHex) {
        // Both arguments are hex text, and the key bytes reach the cipher only after c has widened
        // them inside f.
        byte[] data = b(dataHex);
        byte[] decrypted = f(data, b(keyHex));
        return a(decrypted);
    }

    // Decrypts block by block, then XORs every block after the first with the preceding input block.
    public static byte[] f(byte[] data, byte[] key) {
        // The 21 character transformation name is joined from 8, 7 and 6 bytes of three arrays,
        // and the key algorithm name comes from the first 6 bytes of the leading array.
        byte[] transformation = new byte[21];
        System.arraycopy(i1_2.g, 0, transformation, 0, 8);
        System.arraycopy(DefaultKeys.reservedBytes, 0, transformation, 8, 7);
        System.arraycopy(CardFrameDecoder.transformationSuffix, 0, transformation, 15, 6);
        byte[] algorithm = new byte[7];
        System.arraycopy(i1_2.g, 0, algorithm, 0, 6);
        SecretKeySpec spec = new SecretKeySpec(c(key), new String(algorithm));
        try {
            Cipher cipher = Cipher.getInstance(new String(transformation));
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, spec);
            byte[] doFinal = cipher.doFinal(data);
            // Starting at 8 leaves the first block as decrypted, so for 16 bytes of data, output
            // bytes 8 to 15 are XORed with input bytes 0 to 7.
            for (int i = 8; i < doFinal.length; i++) {
                doFinal[i] = (byte) (doFinal[i] ^ data[i - 8]);
            }
            return doFinal;
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException unused) {
            return null;
        }
    }

    // Encrypts in 8 byte blocks, chaining each block with the previous output starting from zeros.
    public static byte[] g(byte[] data, byte[] key) {
        byte[] transformation = new byte[21];
        System.arraycopy(i1_2.g, 0, transformation, 0, 8);
        System.arraycopy(DefaultKeys.reservedBytes, 0, transformation, 8, 7);
        System.arraycopy(CardFrameDecoder.transformationSuffix, 0, transformation, 15, 6);
        byte[] algorithm = new byte[7];
        System.arraycopy(i1_2.g, 0, algorithm, 0, 6);
        SecretKeySpec spec = new SecretKeySpec(c(key), new String(algorithm));
        try {
            Cipher cipher = Cipher.getInstance(new String(transformation));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, spec);
            // Output has the same length as data, and the data length must be a multiple of 8: a
            // trailing partial block reads past the end of data, and that exception, like cipher
            // errors, is caught below and becomes null.
            byte[] output = new byte[data.length];
            byte[] block = new byte[8];
            byte[] previous = new byte[8];
            for (int i = 0; i < data.length; i += 8) {
                int i2 = 0;
                while (true) {
                    if (i2 >= 8) {
                        break;
                    }
                    block[i2] = (byte) (data[i + i2] ^ previous[i2]);
                    i2++;
                }
                // doFinal runs once per 8 byte block, its result becomes the chaining value for
                // the next block, and only its first 8 bytes are copied into output.
                previous = cipher.doFinal(block);
                int i3 = 0;
                while (true) {
                    if (i3 >= 8) {
                        break;
                    }
                    output[i + i3] = previous[i3];
                    i3++;
                }
            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final LazyListState j(Composer composer) {
        // The start and end group calls must stay paired around the remember call.
        composer.startReplaceableGroup(690738113);
        Object[] inputs = new Object[0];
        g0_2 initializer = new g0_2(0, 0);
        // With no inputs and the LazyListState saver, the state survives recomposition and
        // saved-state restore.
        LazyListState state = (LazyListState) RememberSaveableKt.rememberSaveable(inputs, LazyListState.Companion.getSaver(), null, initializer, composer, 72, 4);
        composer.endReplaceableGroup();
        return state;
    }
}
