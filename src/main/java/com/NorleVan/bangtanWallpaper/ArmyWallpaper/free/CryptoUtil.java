/*
 * Derives short hex key fragments and 16-character keys from the app's package name plus a table
 * of decoded constant strings, and encrypts or decrypts text with those keys. The static
 * initializer fills cryptoStrings before any method runs. hexDigest uses entry 5 as the digest
 * algorithm name, while encrypt and decrypt use entry 6 as the key algorithm and entry 4 as the
 * cipher transformation. Both cipher methods hash their seed with hexDigest and take the first 16
 * hex characters as the key, so the same seed always yields the same key.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtil {

    /**
     * Filled once by the static block and looked up by fixed index below, so the order of decoded
     * entries matters to every method.
     */
    private static final String[] cryptoStrings;

    // Decodes the XOR-masked strings; every entry after the first is preceded by its length.
    static {
        // Thirteen slots, one per decoded segment: more than 13 segments would overrun the array,
        // and fewer would leave trailing null entries.
        String[] values = new String[13];
        int count = 0;
        String encoded = "";
        // limit marks the end of the current encoded block and length the size of its first
        // segment. When the first block is used up, the loop switches to a second block with limit
        // 7 and first length 3.
        int limit = 59;
        int length = 3;
        int start = 0;
        boolean lastPart = false;
        while (true) {
            char[] chars = encoded.substring(start, start + length).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends on the position modulo 7, so the key repeats every seven
                // characters. XOR with the same mask is its own inverse.
                switch (pos % 7) {
                    case 0: mask = 4; break;
                    case 1: mask = 80; break;
                    case 2: mask = 88; break;
                    case 3: mask = 14; break;
                    case 4: mask = 57; break;
                    case 5: mask = 7; break;
                    default: mask = 16; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            values[count++] = new String(chars).intern();
            // next is the index just past this segment. Reaching limit ends the current block, and
            // the second finished block ends the loop.
            int next = start + length;
            if (next >= limit) {
                if (lastPart) {
                    break;
                }
                encoded = "";
                limit = 7;
                length = 3;
                start = 0;
                lastPart = true;
                continue;
            }
            // The character right after a segment is read as a number, the length of the next
            // segment, which starts one past it.
            length = encoded.charAt(next);
            start = next + 1;
        }
        cryptoStrings = values;
    }

    /**
     * Hashes the package name plus entry 11 and keeps the first 6 hex characters, i.e. 24 bits of
     * the digest. The other key-part getters do the same with a different entry.
     */
    static String getPrimaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[11])
                .substring(0, 6);
    }

    /**
     * Works like the key-part getters, but with a caller-supplied suffix and 16 characters, the
     * same length that encrypt and decrypt cut from their seed hash.
     */
    public static String getPackageHash16(Context context, String suffix) {
        return hexDigest(context.getPackageName() + suffix)
                .substring(0, 16);
    }

    /**
     * Returns "" if the algorithm is unavailable. In that case the getters' substring(0, 6) throws
     * StringIndexOutOfBoundsException, while encrypt's outer catch turns it into "".
     * input.getBytes() uses the platform default charset.
     */
    static String hexDigest(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(cryptoStrings[5]);
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : bytes) {
                StringBuilder single = new StringBuilder(
                        Integer.toHexString((b + 256) % 256));
                while (single.length() < 2) {
                    single.insert(0, "0");
                }
                hexString.append(single);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encrypt(String plainText, String keySeed) {
        try {
            // The 16 hex characters become 16 ASCII bytes, a 128-bit key.
            String key = hexDigest(keySeed).substring(0, 16);
            byte[] encrypted = null;
            // Any failure in key setup or encryption is swallowed here and leaves encrypted null.
            // If the Base64 step then fails, the outer catch logs the error and returns "".
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), cryptoStrings[6]);
                Cipher cipher = Cipher.getInstance(cryptoStrings[4]);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                encrypted = cipher.doFinal(plainText.getBytes());
            } catch (Exception ignored) {
            }
            // NO_WRAP keeps the output on one line and matches the flag decrypt decodes with.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logIfEnabled(e.getMessage());
            return "";
        }
    }

    static String getSecondaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[7])
                .substring(0, 6);
    }

    /**
     * Returns "" for null input and null if key derivation throws. On success it returns the
     * decrypted text. If decryption failed, decrypted is still null, new String(null) throws, and
     * the result is "".
     */
    public static String decrypt(String cipherText, String keySeed) {
        byte[] decrypted = null;
        if (cipherText == null) return "";
        try {
            String key = hexDigest(keySeed).substring(0, 16);
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), cryptoStrings[6]);
                Cipher cipher = Cipher.getInstance(cryptoStrings[4]);
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            } catch (Exception e) {
                // Logs the offending cipher text, then entry 2 as a separator, then the error
                // message.
                Logger.getInstance().logIfEnabled(cipherText
                        + cryptoStrings[2] + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            return new String(decrypted);
        } catch (Exception ignored) {
            return "";
        }
    }

    static String getTertiaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[10])
                .substring(0, 6);
    }

    static String getQuaternaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[3])
                .substring(0, 6);
    }

    static String getQuinaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[0])
                .substring(0, 6);
    }

    static String getSenaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[8])
                .substring(0, 6);
    }

    static String getSeptenaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[12])
                .substring(0, 6);
    }

    static String getOctonaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[9])
                .substring(0, 6);
    }

    /**
     * The nine key-part getters use entries 0, 1, 3 and 7 to 12. Entries 2, 4, 5 and 6 serve as
     * log separator, cipher transformation, digest name and key algorithm, so each of the 13
     * decoded strings has exactly one role.
     */
    static String getNonaryKeyPart(Context context) {
        return hexDigest(context.getPackageName() + cryptoStrings[1])
                .substring(0, 6);
    }
}
