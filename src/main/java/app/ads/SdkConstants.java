/*
 * Central static strings for the SDK: the SharedPreferences file names, the keys stored in them,
 * and event type codes "2" to "7". It also has accessors that rebuild strings from base-33
 * BigInteger literals on each call, using the platform default charset. AppDownloader uses
 * decodeKeyA and decodeKeyB both as class names to load and as names for the service-running
 * check. monitorUrl and addRecordUrl only forward to decodeKeyC and decodeKeyD.
 */
package app.ads;

import java.math.BigInteger;

public class SdkConstants {

    /**
     * Name of the preference file that AppDownloader.saveToPrefs writes to, opened in
     * MODE_PRIVATE.
     */
    public static String configPrefName = "md_ad_config";

    public static String imeiPrefName = "md_ad_imei";

    public static String appIdKey = "app_id";

    public static String userIdKey = "user_id";

    public static String appKeyKey = "app_key";

    public static String accountIdKey = "account_id";

    /**
     * Passed as the event type in the MonitorRequest that AppDownloader sends when opening a link
     * or starting a download.
     */
    public static String typeTwo = "2";//下载

    public static String typeThree = "3";

    public static String typeFour = "4";

    public static String typeFive = "5";

    public static String typeSix = "6";

    public static String typeSeven = "7";

    public static String submitPosKey = "submitPos";

    public static String durationKey = "duration";

    public static String submitPosH5Key = "submitPos_h5";

    public static String durationH5Key = "duration_h5";

    public static String shouGuanCacheKey = "shou_guan_cache";

    public static String videoCacheKey = "video_chache";

    public static String appImeiKey = "app_imei";

    public static String appVimeiKey = "app_vimei";

    public static String appCimeiKey = "app_cimei";

    /**
     * Holds the same value as AdServerConfig.bgColorKey, so both fields must change together if
     * the key changes.
     */
    public static String bgColorKey = "mdtec_bg_color";

    public static String titleColorKey = "mdtec_title_color";

    public static String backButtonKey = "mdtec_backbutton";

    /**
     * The result is used as a fully qualified class name for ClassLoader.loadClass in
     * AppDownloader, so the decoded bytes must form a valid class name.
     */
    public static String decodeKeyA() {

        BigInteger i = new BigInteger("pa0q23l92l3dnrlosdglaq73ep78d0ft8ccapbel4ep81ms1sekwbfk79ua9u6tqrgct", 33);
        return new String(i.toByteArray());
    }

    public static String decodeKeyB() {

        BigInteger i = new BigInteger("1d4pnuhe7559t9kq4fs6wwgb0w1at1oo61j8529p5d1cab07oivgpsvlmcw6fuma0enh1i18", 33);
        return new String(i.toByteArray());
    }

    public static String decodeKeyC() {

        BigInteger i = new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4pkbn6mmlo6a", 33);
        return new String(i.toByteArray());
    }

    public static String decodeKeyD() {

        BigInteger i = new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4rr3ikatkbf8", 33);
        return new String(i.toByteArray());
    }

    public static String decodeKeyE() {

        BigInteger i = new BigInteger("3e2e5qulv46cns6vr15d6f06tg1hiie0uvk0kgqapk0fswei7l72gfts8a49r1hmi80", 33);
        return new String(i.toByteArray());
    }

    public static String decodeKeyF() {

        BigInteger i = new BigInteger("2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgtg7jc02aqp0taaao9", 33);
        return new String(i.toByteArray());
    }


    public static String decodeKeyG() {

        BigInteger i = new BigInteger("4ckvc8194dqk1wvpd1esaca4nddk1aq6srh7atpvdp958kmd1p8cdpje6q8", 33);
        return new String(i.toByteArray());
    }

    public static String monitorUrl() {
        return decodeKeyC();
    }

    public static String addRecordUrl() {
        return decodeKeyD();
    }
}
