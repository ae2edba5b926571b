package app.util2;

import com.ff.common.model.UserInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Signs the values the server checks (the "passcode" of a task or reward), and picks the text of
 * a share that brings none.
 */
public class SignHelper {

    private static final String[] TIPS = {
            "做任务赚零花钱，快来和我一起吧！",
            "我在这里轻松赚到了零花钱，你也来试试~",
            "邀请你一起做任务领奖励，点一下就能开始！",
    };

    /**
     * MD5, as lower-case hex, of the value followed by the user's id and token, which the server
     * also knows.
     */
    public static String createSignature(String value) {
        return md5(value + UserInfo.getUserId() + UserInfo.getUserInfo().getToken());
    }

    public static String sign(String value) {
        return createSignature(value);
    }

    public static String getRandomTip() {
        return TIPS[new Random().nextInt(TIPS.length)];
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
