package crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for letter bodies: the random key's bytes are the key (24 characters give AES-192) and
 * the MD5 of the device id is the IV, so both ends need the same key and device id.
 */
public class PayloadCipher {

    public static byte[] encrypt(String randomKey, byte[] data, String deviceID) {
        return run(Cipher.ENCRYPT_MODE, randomKey, data, deviceID);
    }

    public static byte[] decrypt(String randomKey, byte[] data, String deviceID) {
        return run(Cipher.DECRYPT_MODE, randomKey, data, deviceID);
    }

    private static byte[] run(int mode, String randomKey, byte[] data, String deviceID) {
        try {
            byte[] iv = MessageDigest.getInstance("MD5").digest(String.valueOf(deviceID).getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(randomKey.getBytes(), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
