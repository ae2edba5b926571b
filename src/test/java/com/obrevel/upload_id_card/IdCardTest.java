/*
 * Drives the two ID-card screens under Robolectric against the LocalApi rule. Each test logs in
 * and registers canned JSON answers for server paths. It then opens a screen through the same
 * static start(...) call the withdraw screen makes, clicks its views, and checks toasts, the
 * finishing state and the recorded request body. Binding covers refusing a 17-digit number, the
 * agreement toggle, and posting only the ID number when a real name is stored. Uploading covers
 * picking both card sides through GET_CONTENT results, then the multipart post and the confirm
 * dialog that closes the screen.
 */
package com.obrevel.upload_id_card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID card screens that the withdraw screen opens when the server asks for an ID card. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * needUpload chooses which screen open() starts, and explain gives the screen some text to
     * show.
     */
    private static TransferOutQuantityBean.IDCard card(boolean needUpload) {
        TransferOutQuantityBean.IDCard card = new TransferOutQuantityBean.IDCard();
        card.needUpload = needUpload;
        card.explain = "需要申报";
        return card;
    }

    /** Opens the screen from the intent that the withdraw screen's start(...) sends. */
    private static <T extends Activity> T open(Class<T> type, boolean needUpload) {
        // A plain set-up Activity gives start(...) a context whose started intents the shadow
        // records.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (needUpload) {
            UploadIDCardActivity.start(caller, card(true));
        } else {
            BindIDCardActivity.start(caller, card(false));
        }
        // This pops the intent that start(...) queued, so the class check below sees exactly what
        // the withdraw screen would launch.
        Intent sent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // Building from the sent intent, not a fresh one, means the screen reads the extras that
        // start(...) packed.
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    @Test
    public void theIdNumberIsBoundWithTheStoredRealName() throws Exception {
        LocalApi.logIn("u1", "t1");
        // The screen shows this stored name masked: with two characters, 张三 becomes *三, so the
        // first character is hidden.
        UserInfo.addUserInfo(new JSONObject().put("WX_realName", "张三"));
        // The answer is registered before opening, so it is in place when submit posts.
        api.answer("/app/user/bindIdCard", "{\"code\":\"200\"}");
        final BindIDCardActivity bind = open(BindIDCardActivity.class, false);
        assertEquals("*三", bind.realNameText.getText().toString());

        // This number has 17 digits, one short of 18, so submit must only toast. The next line
        // adds the 18th digit.
        bind.idCardEdit.setText("44030019900101123");
        bind.submitButton.performClick();
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        bind.idCardEdit.setText("440300199001011234");
        bind.submitButton.performClick();

        // Submitting is asynchronous, so the test idles until the screen finishes; the assert
        // fails if it never does.
        assertTrue(LocalApi.idleUntil(bind::isFinishing));
        // clone() reads a copy of the body buffer, so the recorded request keeps its bytes.
        String sent = api.request("/app/user/bindIdCard").getBody().clone().readUtf8();
        // Because the name came from stored user info, only idcard is posted and no realname field
        // is sent.
        assertTrue(sent.contains("idcard=440300199001011234") && !sent.contains("realname="));
        assertEquals("验证成功，请继续提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAgreeingNothingIsSent() throws Exception {
        LocalApi.logIn("u1", "t1");
        BindIDCardActivity bind = open(BindIDCardActivity.class, false);
        bind.realNameEdit.setText("张三");
        bind.idCardEdit.setText("440300199001011234");

        // The screen starts agreed, so this one click turns agreement off and submit must refuse
        // with the agreement toast.
        bind.agreeButton.performClick();
        bind.submitButton.performClick();

        assertEquals("请先阅读并同意《关于共享经济用户服务协议》", ShadowToast.getTextOfLatestToast());
        // A null request means nothing ever reached that path.
        assertNull(api.request("/app/user/bindIdCard"));
    }

    @Test
    public void bothSidesArePickedAndUploadedWithTheName() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/uploadIdCard", "{\"code\":\"200\"}");
        final UploadIDCardActivity upload = open(UploadIDCardActivity.class, true);
        // A real 40×30 PNG is written to the cache dir, so both pick results point at a file that
        // can be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "side.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((EditText) upload.findViewById(R.id.et_real_name)).setText("张三");
        // Submitting before any picture is picked must only toast.
        upload.submitButton.performClick();
        assertEquals("请选择完图片后再上传", ShadowToast.getTextOfLatestToast());

        // Sides 0 and 1 are the two card faces. Each image click must start a GET_CONTENT pick for
        // a result, and delivering the file URI must show that side's delete button.
        for (int side = 0; side < 2; side++) {
            upload.items.get(side).imageView.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // receiveResult answers the pending pick with RESULT_OK and the file URI as data, as a
            // gallery would.
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            assertEquals(View.VISIBLE, upload.items.get(side).deleteView.getVisibility());
        }
        upload.submitButton.performClick();

        // Success is shown as a dialog with btn_confirm, so waiting for it also waits for the
        // upload's answer.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.btn_confirm));
        String sent = api.request("/app/user/uploadIdCard").getBody().clone().readUtf8();
        // The parts named realname, 0 and 1 carry the typed name and the two sides.
        assertTrue(sent.contains("name=\"realname\"") && sent.contains("name=\"0\"") && sent.contains("name=\"1\""));
        // Only confirming the success dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(upload.isFinishing());
    }
}
