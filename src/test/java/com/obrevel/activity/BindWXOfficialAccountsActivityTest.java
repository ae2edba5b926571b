/*
 * Tests binding the WeChat official account. open() logs in, stubs /app/about/bindWX with the
 * value to copy, and waits until the screen's content shows. The code typed into the field is then
 * submitted with the bind button to /app/user/boundwx. On success the account name from the answer
 * is stored in UserInfo and the success dialog's confirm button closes the screen. On refusal the
 * server's msg is toasted and the screen stays open.
 */
package com.obrevel.activity;

import android.app.Dialog;
import android.view.View;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding the WeChat official account, as the withdraw screens open it. */
@RunWith(RobolectricTestRunner.class)
public class BindWXOfficialAccountsActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private BindWXOfficialAccountsActivity open() throws Exception {
        LocalApi.logIn("121", "tk121");
        api.answer("/app/about/bindWX", "{\"code\":\"200\",\"data\":{\"copy_value\":\"obrevel-official\"}}");
        final BindWXOfficialAccountsActivity screen = Robolectric.buildActivity(BindWXOfficialAccountsActivity.class).setup().get();
        // The copy value is fetched after setup, so callers get the screen only once its content
        // layout is visible.
        assertTrue(LocalApi.idleUntil(() -> screen.success_lay.getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void theCodeFromTheOfficialAccountBindsItAndTheScreenCloses() throws Exception {
        // The account name and icon sit at the top level of this answer, not under data.
        api.answer("/app/user/boundwx", "{\"code\":\"200\",\"WXOfficialAccounts\":\"Ann\",\"wx_icon\":\"http://img.example/a.png\"}");
        BindWXOfficialAccountsActivity screen = open();
        // copy_value from the bindWX answer is shown on the copy button after the "点击复制:" prefix.
        assertEquals("点击复制:obrevel-official", screen.btn_copy.getText().toString());

        screen.et_verification_code.setText("8642");
        screen.findViewById(R.id.btn_bind).performClick();

        // The success dialog opens only after the reply, so the test waits for a dialog holding
        // btn_confirm before looking at the request.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.btn_confirm));
        assertTrue(api.request("/app/user/boundwx").getBody().readUtf8().contains("verifyCode=8642"));
        // A successful bind writes the returned WXOfficialAccounts value into the shared user
        // info.
        assertEquals("Ann", UserInfo.getUserInfo().getWXOfficialAccounts());
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        api.answer("/app/user/boundwx", "{\"code\":\"400\",\"msg\":\"code wrong\"}");
        BindWXOfficialAccountsActivity screen = open();
        screen.et_verification_code.setText("0000");

        screen.findViewById(R.id.btn_bind).performClick();

        // The msg field of the refused answer is what the toast shows.
        assertTrue(Screens.toastShown("code wrong"));
        assertFalse(screen.isFinishing());
    }
}
