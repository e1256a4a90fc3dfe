/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, using a key and IV built once when
 * the class loads. decrypt never throws: if decoding, decryption or UTF-8 conversion fails, the
 * caller gets the original string back.
 */
package app.auth;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class DesCipher {
    // Returns the input unchanged when decoding or decryption fails
    public static String decrypt(String str) {
        // Stays null when decryption fails, so the UTF-8 conversion below throws and the outer
        // catch returns the input.
        byte[] result = null;
        try {
            //  Decode base64 to get bytes
            byte[] dec = Base64.decode(str.getBytes(), Base64.DEFAULT);
            try {
                Cipher cp = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cp.init(Cipher.DECRYPT_MODE, key, iv);
                result = cp.doFinal(dec);
            } catch (Exception ignored) {
            }
            str = new String(result, "UTF8");
        } catch (Exception ignored) {
        }
        return str;
    }

    public static final SecretKey key;
    public static IvParameterSpec iv = null;

    /**
     * Runs once on class load; a failure is only printed, and key is assigned after the try so the
     * final field gets exactly one value, null on failure, on every path.
     */
    static
    {
        {
            DESKeySpec keySpec = null;
            SecretKey secretKey = null;
            try {
                byte[] keyArray = "".getBytes("UTF-8");
                keySpec = new DESKeySpec(keyArray);
                iv = new IvParameterSpec(new byte[0]);
                secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            key = secretKey;
        }
    }
}
