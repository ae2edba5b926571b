/*
 * Tests the invite screen against canned /app/invite/income answers. setUp logs in and puts invite
 * code ABC123 into UserInfo, which the screen uses for its code label, share link and clipboard
 * copy. open() builds the screen with the FROMNOTMAINTABACTIVITY launch intent and waits for the
 * success layout. Tests then check labels built from the answer, each entry's intent, the
 * clipboard and toast results of the share buttons, the retry after a failed load, and how a
 * reload on resume re-shows what a VIP answer hid.
 */
package com.obrevel.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.invite_income_details.InviteIncomeDetailActivity;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends, as the person centre and the home entries open it. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The answer has invite_income 12.00, invite_count 3, ancestor code XYZ9, signReward 0.3 and
     * is_master 0. The VIP test derives a second answer by inserting is_vip true after is_master.
     */
    private static final String INCOME = "{\"code\":\"200\",\"data\":{\"invite_money\":\"5\",\"percentage\":\"20%\","
            + "\"invite_income\":\"12.00\",\"pending_reward\":\"0.40\",\"invite_count\":\"3\",\"ancestor_invite_code\":\"XYZ9\","
            + "\"official_service_url\":\"http://svc.example/master\",\"is_master\":0,\"signReward\":\"0.3\",\"string_1\":\"规则一\"}}";

    @Before
    public void setUp() throws Exception {
        LocalApi.logIn("u1", "t1");
        // The invite code comes from UserInfo and not from the answer, so it is seeded before any
        // screen is built.
        UserInfo.addUserInfo(new JSONObject().put("invite_code", "ABC123"));
    }

    private InviteActivity open() throws Exception {
        Intent intent = InviteActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), InviteActivity.FROMNOTMAINTABACTIVITY);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> invite.success_lay.getVisibility() == View.VISIBLE));
        return invite;
    }

    @Test
    public void theScreenShowsTheCodeAndEarningsAndItsPagesOpen() throws Exception {
        api.answer("/app/invite/income", INCOME);
        InviteActivity invite = open();

        // Each label joins a fixed prefix with a value: 我的邀请码: with ABC123, 我的邀请人： with XYZ9, and
        // the envelope line with signReward 0.3 in its middle.
        assertEquals("我的邀请码:ABC123", invite.invite_code_tv.getText().toString());
        assertEquals("12.00", invite.invite_total_tv.getText().toString());
        assertEquals("3", invite.invite_person_total_tv.getText().toString());
        assertEquals("我的邀请人：XYZ9", invite.tv_ancestor_invite_code.getText().toString());
        assertEquals("好友领取1次每日签到奖励可获得0.3元", invite.tv_envelope.getText().toString());

        invite.findViewById(R.id.layout_invite_master).performClick();
        Intent master = shadowOf(invite).getNextStartedActivity();
        assertEquals(InviteMasterActivity.class.getName(), master.getComponent().getClassName());
        // The master entry passes the answer's official_service_url through as an extra of the
        // same name.
        assertEquals("http://svc.example/master", master.getStringExtra("official_service_url"));
        invite.findViewById(R.id.layout_title_right).performClick();
        assertEquals(InviteIncomeDetailActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        invite.findViewById(R.id.btn_get_invite_code).performClick();
        assertEquals(MyQRcodeActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        invite.findViewById(R.id.layout_to_section_vip).performClick();
        Intent vip = shadowOf(invite).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP section opens MainTabActivity with auto_scroll set to true.
        assertTrue(vip.getBooleanExtra("auto_scroll", false));
    }

    @Test
    public void theShareButtonsCopyTheLinkOrReportWhyTheyCannotShare() throws Exception {
        // commit() writes the share_url base synchronously, so it is stored before the screen is
        // opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("share_url", "http://s.example/i/").commit();
        api.answer("/app/invite/income", INCOME);
        InviteActivity invite = open();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);

        invite.findViewById(R.id.btn_share_link).performClick();
        assertEquals("http://s.example/i/ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        invite.invite_code_tv.performClick();
        // Tapping the code label copies the code alone and toasts 复制成功.
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.weixin_share_lay).performClick();
        // With the required app absent in the test environment, the first share button only toasts
        // that it must be installed.
        assertEquals("您还未安装微信，请先安装后再使用分享功能", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.qq_share_lay).performClick();
        // The second share button's failure arrives asynchronously, so the test waits for the
        // toast, which is 分享失败: followed by the error message.
        assertTrue(LocalApi.idleUntil(() -> "分享失败: QQ share not available".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryShowsTheData() throws Exception {
        api.answer("/app/invite/income", "{\"code\":\"500\",\"msg\":\"busy\"}");
        Intent intent = InviteActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), InviteActivity.FROMNOTMAINTABACTIVITY);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> invite.net_err_lay.getVisibility() == View.VISIBLE));
        // After a failed load, success_lay is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, invite.success_lay.getVisibility());

        api.answer("/app/invite/income", INCOME);
        // The retry button reloads using the answer registered just before it.
        invite.fail_btn.performClick();
        assertTrue(LocalApi.idleUntil(() -> invite.success_lay.getVisibility() == View.VISIBLE));
        assertEquals("12.00", invite.invite_total_tv.getText().toString());
    }

    @Test
    public void anOrdinaryUserAfterAVipLoadSeesAllFiveEnvelopesAgain() throws Exception {
        api.answer("/app/invite/income", INCOME.replace("\"is_master\":0", "\"is_master\":0,\"is_vip\":true"));
        Intent intent = InviteActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), InviteActivity.FROMNOTMAINTABACTIVITY);
        org.robolectric.android.controller.ActivityController<InviteActivity> controller =
                Robolectric.buildActivity(InviteActivity.class, intent).setup();
        InviteActivity invite = controller.get();
        assertTrue(LocalApi.idleUntil(() -> invite.success_lay.getVisibility() == View.VISIBLE));
        // With is_vip true, the fifth envelope and the VIP section are hidden.
        assertEquals(View.GONE, invite.view_envelope5.getVisibility());
        assertEquals(View.GONE, invite.layout_to_section_vip.getVisibility());

        api.answer("/app/invite/income", INCOME);
        // Pausing and resuming reloads the screen with the plain INCOME answer.
        controller.pause().resume();
        assertTrue(LocalApi.idleUntil(() -> invite.view_envelope5.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, invite.divider4.getVisibility());
        // The reload makes the fifth envelope, its divider and the VIP section visible again, so a
        // non-VIP answer undoes what the VIP answer hid.
        assertEquals(View.VISIBLE, invite.layout_to_section_vip.getVisibility());
    }
}
