/*
 * Starts QqShareActivity from getShareUrlTypeIntent with type 4, a title and task id t7, after an
 * invite code is added to UserInfo. The share is expected to fail: the test waits for a toast
 * ending in "QQ share not available". It then delivers request code 10103 with result 0 and
 * expects the screen to be finishing.
 */
package com.obrevel.activity;

import android.content.Intent;

import com.ff.common.model.UserInfo;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** The QQ share screen as the lock screen starts it for a link task. */
@RunWith(RobolectricTestRunner.class)
public class QqShareActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aLinkShareReportsTheOutcomeAndTheScreenClosesOnTheResult() throws Exception {
        LocalApi.logIn("u1", "t1");
        UserInfo.addUserInfo(new JSONObject().put("invite_code", "ABC123"));
        Intent intent = QqShareActivity.getShareUrlTypeIntent(RuntimeEnvironment.getApplication(), 4, "分享任务",
                null, null, null, null, "t7", null);
        ActivityController<QqShareActivity> controller = Robolectric.buildActivity(QqShareActivity.class, intent).setup();

        assertTrue(LocalApi.idleUntil(() -> "分享失败: QQ share not available".equals(ShadowToast.getTextOfLatestToast())));
        // onActivityResult is called directly on the activity with no data intent, rather than
        // through the shadow.
        controller.get().onActivityResult(10103, 0, null);
        assertTrue(controller.get().isFinishing());
    }
}
