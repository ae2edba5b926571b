/*
 * Tests ConfirmPhoneNumberActivity opened with task_id "55". submit() types a number and taps
 * submit. An 11-digit number opens a confirmation dialog showing it, and its confirm button posts
 * the task id and number to /app/task/confirm_phone. Success finishes the screen with result code
 * 1; a refused answer toasts the server's msg and keeps it open. A 10-digit number is rejected
 * with a toast before any dialog opens.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming the phone number for a task, from its Intent with the task's id. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPhoneNumberActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Every test goes through this helper, so the task id is always "55" and the screen is already
     * past its submit tap when returned.
     */
    private ConfirmPhoneNumberActivity submit(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPhoneNumberActivity.class)
                .putExtra("task_id", "55");
        ConfirmPhoneNumberActivity screen = Robolectric.buildActivity(ConfirmPhoneNumberActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number_edit)).setText(phone);
        screen.findViewById(R.id.submit_btn).performClick();
        return screen;
    }

    @Test
    public void theConfirmedNumberIsSentForTheTaskAndTheScreenReturnsDone() throws Exception {
        final ConfirmPhoneNumberActivity screen = submit("13800000051");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's ff text view repeats the typed number so it can be checked before sending.
        assertEquals("13800000051", ((android.widget.TextView) dialog.findViewById(R.id.ff)).getText().toString());

        // The request is sent only from the dialog's confirm button, not from the submit tap.
        dialog.findViewById(R.id.confirm_btn).performClick();

        assertTrue(LocalApi.idleUntil(screen::isFinishing));
        // 1 is the result code the screen finishes with after a confirmed number.
        assertEquals(1, shadowOf(screen).getResultCode());
        String body = api.request("/app/task/confirm_phone").getBody().readUtf8();
        assertTrue(body.contains("task_id=55"));
        assertTrue(body.contains("mobile=13800000051"));
    }

    @Test
    public void aRefusedNumberShowsTheServersMessageAndStays() throws Exception {
        api.answer("/app/task/confirm_phone", "{\"code\":\"400\",\"msg\":\"number taken\"}");
        ConfirmPhoneNumberActivity screen = submit("13800000051");

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        // The toast comes after the reply, so the test waits for the msg text rather than reading
        // it at once.
        assertTrue(LocalApi.idleUntil(() -> "number taken".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNumberThatIsNotElevenLongOpensNoDialog() {
        // Ten digits, one short of the eleven the screen accepts.
        submit("1380000005");
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        // Null means no dialog was opened at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
