/*
 * Turns a Letter into a Packet and back using a byte layout in which each part is preceded by its
 * size as five ASCII decimal digits. encode optionally compresses the body, then, when encrypt is
 * set, adds a key part encrypted with the server public key and encrypts the body with randomKey
 * and the device ID. decode undoes this in reverse order.
 */
package letter;

import com.alipay.sdk.util.l_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

import config.SecurityConfig;
import crypto.Compressor;
import crypto.KeyCipher;
import crypto.PayloadCipher;

public final class LetterCodec {

    /**
     * Expects exactly the five digit characters written by formatLength; anything else throws
     * NumberFormatException, which decode catches.
     */
    public static int parseLength(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Zero-pads to five digits with a fixed locale so the digits stay ASCII, e.g. 42 becomes
     * "00042"; lengths up to 99999 fit the five-byte field decode reads.
     */
    public static String formatLength(int i) {
        return String.format(Locale.US, "%05d", i);
    }

    public static byte[] encryptKey(String randomKey, String serverPublicKey) {
        return KeyCipher.encrypt(randomKey, serverPublicKey);
    }

    public static byte[] encryptPayload(String randomKey, byte[] data, String deviceID) {
        return PayloadCipher.encrypt(randomKey, data, deviceID);
    }

    /**
     * Writes each part prefixed with its length as five decimal digits.
     */
    public static byte[] packParts(byte[]... parts) {
        if (parts == null || parts.length == 0) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (byte[] part : parts) {
                dos.write(formatLength(part.length).getBytes());
                dos.write(part);
            }
            dos.flush();
            bytes = baos.toByteArray();
        } catch (Exception e) {
            // On any write failure, including a null part, bytes stays null and the method returns
            // null.
            com.alipay.sdk.util.d_2.d(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e1) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }

    public static byte[] decryptPayload(String randomKey, byte[] data, String deviceID) {
        return PayloadCipher.decrypt(randomKey, data, deviceID);
    }

    public boolean encrypt;
    public String randomKey;

    public LetterCodec(boolean useEncrypt) {
        encrypt = useEncrypt;
        // The same key serves every encode and decode on this instance, so a reply is decrypted
        // with the key sent out in this instance's key part.
        randomKey = l_2.e(24);
    }

    public Letter decode(Packet packet, String deviceID) {
        ByteArrayInputStream bais = null;
        String envelope = null;
        String body = null;
        try {
            bais = new ByteArrayInputStream(packet.getData());
            byte[] buf = new byte[5];
            bais.read(buf);
            int envelopSize = parseLength(new String(buf));
            buf = new byte[envelopSize];
            bais.read(buf);
            envelope = new String(buf);
            buf = new byte[5];
            bais.read(buf);
            // Only two length-prefixed parts are read, envelope then payload, so incoming data
            // carries no key part; a zero length leaves body null.
            int dataSize = parseLength(new String(buf));
            if (dataSize > 0) {
                buf = new byte[dataSize];
                bais.read(buf);
                // Decrypt before decompressing because encode compresses first and encrypts the
                // result.
                if (encrypt) {
                    buf = decryptPayload(randomKey, buf, deviceID);
                }
                if (packet.isCompressed()) {
                    buf = Compressor.decompress(buf);
                }
                body = new String(buf);
            }
        } catch (Exception e) {
            com.alipay.sdk.util.d_2.d(e);
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                }
            }
        }
        // A failure before the envelope is read yields null; an envelope with an empty payload
        // still yields a Letter with a null body.
        return (envelope == null && body == null) ? null : new Letter(envelope, body);
    }

    public Packet encode(Letter message, boolean compress, String deviceID) {
        if (message == null) {
            return null;
        }
        byte[] envelope = message.getEnvelop().getBytes();
        byte[] body = message.getBody().getBytes();
        if (compress) {
            try {
                body = Compressor.compress(body);
            } catch (Exception e) {
                // If compression fails the body is sent uncompressed and the Packet's flag records
                // that, so decode skips decompression for it.
                compress = false;
            }
        }
        byte[] data = null;
        if (encrypt) {
            byte[] keyTrunk = encryptKey(randomKey, SecurityConfig.SERVER_PUBLIC_KEY);
            byte[] messageTrunk = encryptPayload(randomKey, body, deviceID);
            data = packParts(envelope, keyTrunk, messageTrunk);
        } else {
            data = packParts(envelope, body);
        }
        return new Packet(compress, data);
    }
}
