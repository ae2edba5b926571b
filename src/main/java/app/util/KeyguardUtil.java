/*
 * Disables the keyguard through a KeyguardLock tagged "IN" taken from the application's
 * KeyguardManager. The lock object is not kept after the call.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.obrevel.application.MyApp;

public class KeyguardUtil {
    public static void disableKeyguard() {
        KeyguardManager km = (KeyguardManager) MyApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("IN");
        //解锁
        kl.disableKeyguard();
    }
}
