/*
 * Symmetric AES in CBC mode with PKCS5 padding, using the static key and IV strings as their UTF-8
 * bytes. The key must be 16, 24 or 32 bytes and the IV exactly 16, or init throws. Ciphertext is
 * carried as Android Base64 with the DEFAULT flag. Each method reports failure in its own way:
 * decrypt returns "error", and encrypt returns its input unchanged.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */
public class AesCrypto {

    public static String secretKey = "YOUR_SECRET_KEY_";

    public static String ivVector = "YOUR_IV_16_BYTES";


    public static String decrypt(String encrypted) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES/CBC/PKCS5PADDING");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivVector.getBytes("UTF-8"));

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // Malformed Base64, a wrong key or bad padding all throw here and become the "error"
            // result.
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            return new String(original, "UTF-8");
        } catch (Exception e) {
            // A caller cannot tell this from a real plaintext that is literally "error".
            return "error";
        }
    }

    public static String encrypt(String text) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES/CBC/PKCS5PADDING");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivVector.getBytes("UTF-8"));

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

            // The DEFAULT flag wraps lines every 76 characters and appends a newline, and
            // decrypt's Base64.decode accepts that form.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only after an exception, and it returns the plaintext as given.
        return text;
    }
}
