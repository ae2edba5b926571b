/*
 * Holds static host and key strings plus accessors that each rebuild a string on every call. Each
 * rebuild parses a base-33 BigInteger literal, takes its two's-complement byte array and decodes
 * it with the platform default charset. leaveTaskTip and timeNotEnoughTip only forward to the
 * third and fourth of these accessors.
 */
package app.ads;

import java.math.BigInteger;

public class AdServerConfig {

    public static String serverHost = "test.adserver.example";

    public static String secretKey = "YOUR_APP_SECRET_";

    public static String bgColorKey = "mdtec_bg_color";



    public static String decodeFirstPart() {

        BigInteger i = new BigInteger("34noerhnwp487i3qlq8nruooc0gddu8i", 33);
        return new String(i.toByteArray());
    }

    public static String decodeSecondPart() {

        BigInteger i = new BigInteger("3k0ws", 33);
        return new String(i.toByteArray());
    }

    public static String decodeThirdPart() {

        // toByteArray returns the minimal two's-complement form, so for this negative literal the
        // sign is part of the bytes turned into text.
        BigInteger i = new BigInteger("-425h0daa7qsohd2nf35tp1k5tl3kq45rc37war", 33);
        return new String(i.toByteArray());
    }

    public static String decodeFourthPart() {

        BigInteger i = new BigInteger("-2g23t9ewie64euub8iewig9i0urnlibr9uanrp8o0oe2ho7wksgdvd", 33);
        return new String(i.toByteArray());
    }

    public static String leaveTaskTip() {
        return decodeThirdPart();
    }

    public static String timeNotEnoughTip() {
        return decodeFourthPart();
    }
}
