/*
 * Covers the management screen for one published task, opened for m1, under Robolectric with
 * LocalApi answering the manage info endpoint. The info response splits takers into lists by
 * state. The activity shows one of those lists at a time in its RecyclerView and names it in
 * currentListTypeText. Actions that change the task go through a CommonDialog confirm, post an
 * encrypted param to manageSet, and are followed by a reload.
 */
package com.obrevel.wanted;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import app.util2.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One published task's management: the takers by state, reviewing them, and checking all at once. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskManageDetailsTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One taker awaiting a check (u1) and two completed (u2, u3). No rejected list is given, which
     * the tab test relies on.
     */
    private static final String INFO = "{\"code\":\"200\",\"data\":{\"id\":\"m1\",\"title\":\"Alpha\",\"state\":1,"
            + "\"list_check\":[{\"id\":\"u1\",\"countdown\":600}],\"list_complete\":[{\"id\":\"u2\"},{\"id\":\"u3\"}]}}";

    @Test
    public void theCheckListComesFirstAndATakerOpensTheReviewTimeline() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manageInfo", INFO);
        WantedTaskManageDetailsActivity activity = open();
        // With a non-empty check list, the screen opens on that list and shows the check-all
        // action.
        assertEquals("待审核列表", activity.currentListTypeText.getText().toString());
        assertEquals(View.VISIBLE, activity.oneClickCheckLayout.getVisibility());

        // The click acts on a freshly bound view for position 0, taker u1.
        row(activity.recyclerView, 0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskTimelineActivity.class.getName(), next.getComponent().getClassName());
        // The timeline is opened with the taker entry's id, not the task id m1.
        assertEquals("u1", next.getStringExtra("id"));
    }

    @Test
    public void aTabWithoutTakersStaysOnTheCurrentList() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manageInfo", INFO);
        WantedTaskManageDetailsActivity activity = open();

        // The rejected list has no entries, so its tab only shows a toast and the label stays on
        // the check list.
        activity.findViewById(R.id.btn_reject).performClick();
        assertEquals("暂无已驳回任务", ShadowToast.getTextOfLatestToast());
        assertEquals("待审核列表", activity.currentListTypeText.getText().toString());

        // The completed list has entries, so this tab does switch, and the adapter then holds u2
        // and u3.
        activity.findViewById(R.id.btn_complete).performClick();
        assertEquals("已完成列表", activity.currentListTypeText.getText().toString());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void oneClickCheckPassesAllAndReloads() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manageInfo", INFO);
        WantedTaskManageDetailsActivity activity = open();

        activity.oneClickCheckLayout.performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        // The three requests are the first manageInfo, the manageSet and the reload's manageInfo,
        // so a count of at least three means the reload has been sent.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/manageSet") != null && api.requests.size() >= 3));
        String body = api.request("/app/bounty/manageSet").getBody().readUtf8();
        // The form body carries the action in its param field. The regex keeps only that field's
        // value, which is URL-decoded and then AES-decrypted into the JSON the activity built.
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("m1", param.getString("id"));
        assertEquals("one_click_check", param.getString("type"));
    }

    @Test
    public void theTaskButtonOpensItsDetailsToBrowse() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manageInfo", INFO);
        WantedTaskManageDetailsActivity activity = open();

        activity.findViewById(R.id.btn_to_task_detail).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives browseOnly true and task m1 from the loaded info.
        assertTrue(next.getBooleanExtra("browseOnly", false));
        assertEquals("m1", ((WantedTaskBean) next.getParcelableExtra("item")).id);
    }

    private WantedTaskManageDetailsActivity open() throws Exception {
        WantedTaskManageDetailsActivity activity = Robolectric.buildActivity(WantedTaskManageDetailsActivity.class,
                WantedTaskManageDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "m1", "Alpha")).setup().get();
        // Waits for successLayout, which becomes visible once manageInfo has loaded.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Creates and binds a holder directly through the adapter, so a row's click handlers can be
     * driven without measuring or laying out the RecyclerView.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
