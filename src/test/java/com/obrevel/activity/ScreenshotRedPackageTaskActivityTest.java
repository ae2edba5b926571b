/*
 * Drives the red package board against local API answers. Each card test opens the board, waits
 * for nine cards, then binds a card by hand and clicks it. A card whose run has not started calls
 * the start endpoint and shows its new progress. A card with all of its tasks done shows a win
 * dialog; the dialog's positive button calls the open endpoint, closes the board and starts the
 * opened-red-package screen with the reward. The header's right button starts the income screen.
 */
package com.obrevel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.ff.common.dialog.WinDialog;
import com.obrevel.testing.LocalApi;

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

/** The red package board: a card starts a screenshot run; a finished card's red package opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotRedPackageTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds the board through its full setup with a bare intent, so it starts in the state a real
     * launch gives it.
     */
    private static ScreenshotRedPackageTaskActivity open() {
        return Robolectric.buildActivity(ScreenshotRedPackageTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenshotRedPackageTaskActivity.class)).setup().get();
    }

    /**
     * Creates and binds a card holder through the adapter directly, so no RecyclerView layout pass
     * is needed. Calling it again after a state change yields a freshly bound holder that reflects
     * the updated item.
     */
    private static ScreenshotRedPackageTaskActivity.CardViewHolder card(ScreenshotRedPackageTaskActivity activity, int index) {
        ScreenshotRedPackageTaskActivity.CardViewHolder holder =
                activity.adapter.createCardHolder(new FrameLayout(activity), 0);
        activity.adapter.bindCard(holder, index);
        return holder;
    }

    @Test
    public void aCardTappedStartsItsRun() throws Exception {
        api.answer("/app/ad/screenshotRedPackageStart", "{\"code\":\"200\",\"data\":{\"position\":3,\"reward\":\"1.00\","
                + "\"totalTask\":5,\"completedTask\":0,\"isRedPackageTaskStarted\":true}}");
        ScreenshotRedPackageTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.adapter.getItemCount() == 9));

        card(activity, 2).itemView.performClick();

        assertTrue(LocalApi.idleUntil(() -> activity.adapter.items.get(2).isRedPackageTaskStarted));
        assertTrue(api.request("/app/ad/screenshotRedPackageStart").getBody().readUtf8().contains("position=3"));
        // The progress text is read from a newly bound holder: completedTask 0 and totalTask 5
        // from the start answer give 0/5.
        assertEquals("进度:0/5", card(activity, 2).progressText.getText().toString());
    }

    @Test
    public void aFinishedCardsRedPackageOpens() throws Exception {
        api.answer("/app/ad/screenshotRedPackage", "{\"code\":\"200\",\"data\":{\"position\":1,\"reward\":\"1.00\","
                + "\"totalTask\":5,\"completedTask\":5,\"isRedPackageTaskStarted\":true}}");
        api.answer("/app/ad/screenshotRedPackageOpen", "{\"code\":\"200\",\"data\":{\"reward\":\"1.00\"}}");
        ScreenshotRedPackageTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.adapter.getItemCount() == 9));

        // With the answered item at 5 of 5 tasks done, a tap on the first card is expected to show
        // the win dialog instead of sending a start request.
        card(activity, 0).itemView.performClick();
        WinDialog win = (WinDialog) ShadowDialog.getLatestDialog();
        win.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(LocalApi.idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenedRedPackageActivity.class.getName(), next.getComponent().getClassName());
        // The next intent is built into a real activity to check that the reward 1.00 from the
        // open answer reaches its reward view.
        OpenedRedPackageActivity opened = Robolectric.buildActivity(OpenedRedPackageActivity.class, next).setup().get();
        assertEquals("1.00", opened.rewardView.getText().toString());
    }

    @Test
    public void theHeaderOpensTheRedPackageIncome() throws Exception {
        ScreenshotRedPackageTaskActivity activity = open();

        activity.findViewById(com.obrevel.R.id.btn_head_layout_right).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotRedPackageIncomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
