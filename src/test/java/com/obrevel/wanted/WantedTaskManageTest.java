/*
 * Tests the screen listing the tasks the user has published, split by state into tabs that share
 * one RecyclerView, under Robolectric with LocalApi answering the manage endpoint. Opening waits
 * for the first load. Row actions go through a confirm dialog and post an encrypted param to
 * manageSet, after which a second manage request reloads the lists. count tallies recorded
 * requests by path so that reload can be told apart from the first load.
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

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import app.util2.CommonDialog;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My published tasks: the lists by state, pausing one, and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskManageTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One ongoing task (m1), two paused (m2, m3), and empty checking and over lists. The balance
     * is never asserted.
     */
    private static final String MANAGE = "{\"code\":\"200\",\"data\":{\"balance\":\"12.00\","
            + "\"list_ongoing\":[{\"id\":\"m1\",\"title\":\"Alpha\",\"state\":1}],"
            + "\"list_paused\":[{\"id\":\"m2\",\"title\":\"Beta\",\"state\":2},{\"id\":\"m3\",\"title\":\"Gamma\",\"state\":2}],"
            + "\"list_checking\":[],\"list_over\":[]}}";

    @Test
    public void theTabsShowEachStateAndARowOpensItsManagement() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manage", MANAGE);
        WantedTaskManageActivity activity = open();
        // The paused tab's label counts list_paused and so shows 2, while the recycler starts on
        // the ongoing list with its single task.
        assertEquals("已暂停(2)", activity.pausedCountText.getText().toString());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_paused).performClick();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // Row 1 of the paused list is m3, whose id is passed to the per-task management screen.
        row(activity.recyclerView, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskManageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m3", next.getStringExtra("id"));
    }

    @Test
    public void pausingAnOngoingTaskAsksThenSendsIt() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manage", MANAGE);
        WantedTaskManageActivity activity = open();

        // Row 0 of the ongoing list is m1. Its pause button first opens a CommonDialog, and only
        // the dialog's confirm sends the request.
        row(activity.recyclerView, 0).findViewById(R.id.btn_pause).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        // Waiting for manage to have been requested twice ensures the reload after manageSet has
        // gone out, not just the first load.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/manageSet") != null && count("/app/bounty/manage") == 2));
        String body = api.request("/app/bounty/manageSet").getBody().readUtf8();
        // The regex isolates the param field, whose value is URL-decoded and then decrypted into
        // the JSON that holds id and type.
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("m1", param.getString("id"));
        assertEquals("pause", param.getString("type"));
    }

    @Test
    public void addingAmountPricesTheUnitsAndSendsThem() throws Exception {
        LocalApi.logIn("1", "t");
        // Adds a per-unit price of 1.50元 to m1 only, inserted right after its title.
        api.answer("/app/bounty/manage", MANAGE.replace("\"title\":\"Alpha\",", "\"title\":\"Alpha\",\"perReward\":\"1.50元\","));
        WantedTaskManageActivity activity = open();

        row(activity.recyclerView, 0).findViewById(R.id.btn_add).performClick();
        WantedAddAmountDialog dialog = (WantedAddAmountDialog) ShadowDialog.getLatestDialog();
        // Two increments select two units, so the confirm text prices them at 2 × 1.50 = 3.00元.
        dialog.findViewById(R.id.btn0_increase).performClick();
        dialog.findViewById(R.id.btn0_increase).performClick();
        assertEquals("付3.00元加量", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/manageSet") != null && count("/app/bounty/manage") == 2));
        String body = api.request("/app/bounty/manageSet").getBody().readUtf8();
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("add", param.getString("type"));
        // The request carries the unit count 2, not the 3.00 price.
        assertEquals("2", param.getString("amount"));
    }

    @Test
    public void theHeadOpensTheIncomeAndIssueOpensTheCategoryPicker() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/manage", MANAGE);
        WantedTaskManageActivity activity = open();

        // Each click starts one activity, and each getNextStartedActivity read takes the oldest
        // unread intent, so the clicks and reads must alternate.
        activity.findViewById(R.id.btn_head_layout_right).performClick();
        assertEquals(WantedTaskIncomeDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_issue).performClick();
        assertEquals(WantedTaskCategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private WantedTaskManageActivity open() throws Exception {
        WantedTaskManageActivity activity = Robolectric.buildActivity(WantedTaskManageActivity.class,
                WantedTaskManageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waits for successLayout, which becomes visible once the manage data has loaded.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Counts recorded requests to one path after dropping any query string, so
     * /app/bounty/manage?x=1 matches /app/bounty/manage while /app/bounty/manageSet does not.
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().replaceAll("\\?.*", "").equals(path)) {
                n++;
            }
        }
        return n;
    }
}
