/*
 * Converts bytes to and from lowercase hex, widens DES keys to the 24 bytes DESede takes, and runs
 * triple-DES CBC with a zero IV over 8-byte blocks: computeMac encrypts to build a chained MAC and
 * decryptMacBlock decrypts. Each of the two keeps one cached ECB cipher and its key copy in static
 * fields under its own lock. Each reinitialises its cipher only when the caller's key bytes differ
 * from the cached copy.
 */
package app.switchmap;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {
    public static final Object macLock = new Object();
    public static Cipher macCipher;
    public static byte[] macKey;
    public static final Object decryptLock = new Object();
    public static Cipher decryptCipher;
    public static byte[] decryptKey;

    /**
     * The & 15 strips the sign extension that >> brings in, so byte 0xAB (-85) gives digits 10 and
     * 11, printed as "ab".
     */
    public static String bytesToHex(byte[] bArray) {
        String output = "";

        for(int i = 0; i < bArray.length; ++i) {
            output = output + Integer.toString((bArray[i] >> 4) & 15, 16);
            output = output + Integer.toString(bArray[i] & 15, 16);
        }

        return output;
    }

    /**
     * Each pair of characters becomes one byte: "ff" parses to 255 and the cast turns it into -1.
     * An odd-length string makes the last substring call throw, and non-hex characters throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];

        for(int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte)Integer.parseInt(hex.substring(i, i + 2), 16);
        }

        return bytes;
    }

    /**
     * An 8-byte key K gives K|K|K, a 16-byte key K1K2 gives K1|K2|K1, and a 24-byte key is copied
     * as is. Other lengths match no branch.
     */
    public static byte[] toTripleDesKey(byte[] key) {
        byte[] tripleDesKey = new byte[24];
        int i;
        if(key.length == 8) {
            for(i = 0; i < 8; ++i) {
                tripleDesKey[i] = key[i];
                tripleDesKey[i + 8] = key[i];
                tripleDesKey[i + 16] = key[i];
            }
        } else if(key.length == 16) {
            for(i = 0; i < 8; ++i) {
                tripleDesKey[i] = key[i];
                tripleDesKey[i + 8] = key[i + 8];
                tripleDesKey[i + 16] = key[i];
            }
        } else if(key.length == 24) {
            for(i = 0; i < 24; ++i) {
                tripleDesKey[i] = key[i];
            }
        }

        return tripleDesKey;
    }

    /**
     * Only an 8-byte input is expanded: the second half is the bitwise complement of the first, so
     * byte 0x0F pairs with 0xF0.
     */
    public static String toDoubleLengthKey(String single) {
        byte[] singlekey = HexUtil.hexToBytes(single);
        byte[] doublekey = new byte[16];
        if(singlekey.length == 8) {
            for(int pos = 0; pos < 8; ++pos) {
                doublekey[pos] = singlekey[pos];
                doublekey[pos + 8] = (byte)(~singlekey[pos]);
            }
        }

        return HexUtil.bytesToHex(doublekey);
    }

    public static byte[] decryptMacBlock(byte[] encryptedMacBlock, byte[] key) {
        synchronized(decryptLock) {
            try {
                if(decryptCipher == null) {
                    decryptCipher = Cipher.getInstance("DESede/ECB/NoPadding");
                }

                // Contents are compared, not references, and the cloned copy keeps later edits to
                // the caller's array from being mistaken for the cached key.
                if(!Arrays.equals(key, decryptKey)) {
                    SecretKeySpec keySpec = new SecretKeySpec(toTripleDesKey(key), "DESede");
                    decryptKey = key.clone();
                    decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
                }

                // NoPadding needs a multiple of 8 bytes; any other length raises
                // IllegalBlockSizeException, and the method returns null.
                byte[] decrypted = decryptCipher.doFinal(encryptedMacBlock);

                // CBC chaining with a zero IV: XOR each block with the previous ciphertext block
                for(int i = 8; i < decrypted.length; ++i) {
                    // For example, decrypted byte 8 is XORed with ciphertext byte 0 and byte 15
                    // with byte 7, while bytes 0-7 stay as the cipher returned them.
                    decrypted[i] ^= encryptedMacBlock[i - 8];
                }

                return decrypted;
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
                return null;
            }
        }
    }

    /**
     * s8 starts at zero and carries each encrypted block into the next XOR. For 16 input bytes,
     * output[0..7] = E(P1) and output[8..15] = E(P2 XOR E(P1)), so the last 8 bytes hold the final
     * chained value. A length that is not a multiple of 8 overruns input; the exception is printed
     * and null is returned.
     */
    public static byte[] computeMac(byte[] input, byte[] key) {
        synchronized(macLock) {
            try {
                if(macCipher == null) {
                    macCipher = Cipher.getInstance("DESede/ECB/NoPadding");
                }

                if(!Arrays.equals(key, macKey)) {
                    SecretKeySpec keySpec = new SecretKeySpec(toTripleDesKey(key), "DESede");
                    macKey = key.clone();
                    macCipher.init(Cipher.ENCRYPT_MODE, keySpec);
                }

                byte[] output = new byte[input.length];
                byte[] f8 = new byte[8];
                byte[] s8 = new byte[8];

                for(int i = 0; i < input.length; i += 8) {
                    for(int j = 0; j < 8; ++j) {
                        f8[j] = (byte)(input[i + j] ^ s8[j]);
                    }

                    s8 = macCipher.doFinal(f8);

                    for(int j = 0; j < 8; ++j) {
                        output[i + j] = s8[j];
                    }
                }

                return output;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
