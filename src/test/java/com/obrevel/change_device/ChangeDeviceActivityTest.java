/*
 * Exercises the screen for moving an account to this device against canned server replies. Each
 * test opens the screen through open, which answers the info request with a chosen review status
 * and one screenshot sample and waits until the loaded layout shows. From there the tests drive
 * the phone form through its confirm and result dialogs, the WeChat path without authorisation,
 * the read-only review state, and picking an image from a downloads document URI. Request bodies
 * are read back from LocalApi to check what was submitted.
 */
package com.obrevel.change_device;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving an account to this device, from the login's "change device" button. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void grantStorage() {
        // Granted before every test so the image-picking path gets past the storage permission and
        // reaches its own handling of the picked URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The status number is spliced into the info reply, so open(0) yields the editable form and
     * open(1) the in-review state; the single sample s1 gives itemMap exactly one upload item.
     */
    private ChangeDeviceActivity open(int status) throws Exception {
        api.answer("/app/user/changeDeviceInfo", "{\"code\":\"200\",\"data\":{\"status\":" + status
                + ",\"feedback\":\"in review\",\"screenshot_samples\":[{\"id\":\"s1\",\"sample\":\"/s1.png\","
                + "\"uploaded\":\"http://files.example/s1.png\"}]}}");
        final ChangeDeviceActivity screen = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
        // Loading is asynchronous, so the screen is returned only once the success layout is
        // visible, meaning the info reply has been applied.
        assertTrue(LocalApi.idleUntil(() -> screen.successLayout.getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void theOldPhoneAccountIsSubmittedAfterConfirmingAndTheScreenClosesOnSuccess() throws Exception {
        // The submit reply must be registered before the screen opens, because the confirm click
        // sends it during the test.
        api.answer("/app/user/changeDevice", "{\"code\":\"200\",\"msg\":\"submitted for review\"}");
        ChangeDeviceActivity screen = open(0);
        // Status 0 starts on the WeChat way, and the phone form only appears after usePhoneButton
        // is clicked.
        assertEquals(View.VISIBLE, screen.useWxLayout.getVisibility());

        screen.usePhoneButton.performClick();
        assertEquals(View.VISIBLE, screen.usePhoneLayout.getVisibility());
        screen.phoneNumberEdit.setText("13800000101");
        screen.passwordEdit.setText("oldpass");
        screen.submitButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog echoes the entered phone number and password on two lines, so the
        // user sees exactly what will be sent.
        assertEquals("注册手机号:13800000101\n登录密码:oldpass", ((TextView) confirm.findViewById(R.id.msg_tv)).getText().toString());
        confirm.findViewById(R.id.confirm_btn).performClick();

        // Waits for a dialog that is both newer than the confirm dialog and has the login-tips
        // view, which marks the result dialog rather than the confirm one still on top.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_login) != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("submitted for review", ((TextView) done.findViewById(R.id.msg_tv)).getText().toString());
        // Reading the recorded body proves the phone number and password typed into the form are
        // the values sent to the change endpoint.
        String body = api.request("/app/user/changeDevice").getBody().readUtf8();
        assertTrue(body.contains("13800000101"));
        assertTrue(body.contains("oldpass"));
        done.findViewById(R.id.btn_confirm).performClick();
        // Closing the result dialog after a successful submit finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWeChatWayWantsTheOldWeChatFirst() throws Exception {
        ChangeDeviceActivity screen = open(0);

        // Submitting on the default WeChat way without any WeChat authorisation only shows a
        // toast.
        screen.submitButton.performClick();

        assertTrue(Screens.toastShown("请用旧设备的微信号授权"));
    }

    @Test
    public void aRequestUnderReviewShowsItsStateInsteadOfTheForm() throws Exception {
        ChangeDeviceActivity screen = open(1);

        // With status 1 the upload area is hidden, and the state text and submit button both show
        // the same state label while the feedback field carries the server's feedback text.
        assertEquals(View.GONE, screen.uploadLayout.getVisibility());
        assertEquals("审核中", screen.stateText.getText().toString());
        assertEquals("in review", screen.stateFeedbackText.getText().toString());
        assertEquals("审核中", screen.submitButton.getText().toString());
    }

    @Test
    public void aPictureFromTheDownloadsWithATextIdAsksForTheFileManagerInsteadOfCrashing() throws Exception {
        // Registers a downloads document provider answering the documents provider interface, so
        // the framework treats the URI below as a document URI and the screen takes its document
        // branch.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        ChangeDeviceActivity screen = open(0);
        ChangeDeviceActivity.UploadItem item = screen.itemMap.values().iterator().next();

        // The document id "msf:12" is not a plain number, and the handler is expected to fall back
        // to a toast asking for the file manager rather than throw.
        screen.handlePickedImage(item, new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "msf:12")));

        assertTrue(Screens.toastShown("获取图片路径失败,请尝试使用<文件管理>选取图片"));
    }
}
