/*
 * Checks that a logged-in user's invite code, added to UserInfo before the activity is built,
 * shows in the invite code text view, and that the QR image view ends up holding a BitmapDrawable.
 * Logging in and adding the code before setup() means both values exist when the activity is
 * created.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.ff.common.model.UserInfo;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My QR code, as the person centre's QR row opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyQRcodeActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theInviteCodeAndItsQrCodeAreShown() throws Exception {
        LocalApi.logIn("u1", "t1");
        UserInfo.addUserInfo(new JSONObject().put("invite_code", "AB12"));
        final MyQRcodeActivity qr = Robolectric.buildActivity(MyQRcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyQRcodeActivity.class)).setup().get();

        assertEquals("AB12", qr.invite_code_tv.getText().toString());
        // The image is polled rather than read at once, because the bitmap need not be in place
        // right after setup(). If idleUntil returns false, the test fails.
        assertTrue(LocalApi.idleUntil(() -> qr.user_personal_qrcode_iv.getDrawable() instanceof BitmapDrawable));
    }
}
