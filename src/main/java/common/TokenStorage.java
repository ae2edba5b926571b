/*
 * Keeps an AES-encrypted token in a file at a fixed path on external storage. writeToken writes
 * only when that file does not exist yet, so the first token stored stays. readToken reads the
 * whole file and decrypts it, returning null on any failure.
 */
package common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.crypto.AesCrypto;

public class TokenStorage {

    public static String readToken() {
        FileInputStream fis = null;
        try {

            File file = getTokenFile();
            fis = new FileInputStream(file);
            // The buffer is sized by available(), which for a local file is its remaining byte
            // count, and one read fills it.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            // The platform default charset is used here and in writeToken, so both sides must
            // agree.
            String encrypted = new String(b);
            return AesCrypto.decrypt(encrypted);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }

            }
        }
        return null;
    }

    public static File getTokenFile() {
        File tokenFile = null;
        try {
            // Parent directories are created so a later write can create the file. Any failure is
            // swallowed, and then null is returned.
            tokenFile = new File(Environment.getExternalStorageDirectory() + "/com.tencent.mobileqq/ff_token");
            tokenFile.getParentFile().mkdirs();
        } catch (Exception ee) {
        }
        return tokenFile;
    }

    public static void writeToken(String token) {

        // If the file already exists, the new token is ignored rather than overwriting it.
        if (!tokenExists()) {
            File tokenFile = getTokenFile();

            FileOutputStream fos = null;

            String encrypted = AesCrypto.encrypt(token);
            try {
                fos = new FileOutputStream(tokenFile);
                fos.write(encrypted.getBytes());
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ee) {
                    }
                }
            }
        }
    }

    public static boolean tokenExists() {
        try {
            File tokenFile = getTokenFile();

            // A null file from getTokenFile throws here, and the catch turns that into false.
            return tokenFile.exists();
        } catch (Exception ee) {

        }

        return false;
    }


}
