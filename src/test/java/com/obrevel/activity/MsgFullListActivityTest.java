/*
 * Tests one message category's list, opened with id 1 and a title. It checks the header title, the
 * type sent, the rows shown and marking all read from the header's right button. It also checks
 * that a tapped row opens its entry and is marked read. Both tests reuse the msgCenter stub and
 * the param helper from MsgCenterActivityTest.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One category's messages, opened from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MsgFullListActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One unread message whose entryBean type is rank, so a tap opens RankActivity.
     */
    private static final String LIST = "{\"code\":\"200\",\"data\":{\"list\":[{\"id\":\"m1\",\"title\":\"审核通过\","
            + "\"subtitle\":\"去看看\",\"time\":\"10:00\",\"read\":false,\"entryBean\":{\"type\":\"rank\"}}]}}";

    private MsgFullListActivity open() throws Exception {
        LocalApi.logIn("u1", "t1");
        // The list is fetched from the same msgCenter path as the centre and is told apart by the
        // type parameter.
        api.answer("/app/user/msgCenter", LIST);
        Intent intent = MsgFullListActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "1", "任务通知");
        MsgFullListActivity list = Robolectric.buildActivity(MsgFullListActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> list.success_lay.getVisibility() == View.VISIBLE));
        return list;
    }

    @Test
    public void theListShowsTheCategorysMessagesAndMarkAllReadSendsTheCategory() throws Exception {
        MsgFullListActivity list = open();
        assertEquals("任务通知", ((TextView) list.findViewById(R.id.maintab_activity_head_middle)).getText().toString());
        assertEquals("1", MsgCenterActivityTest.param(api.request("/app/user/msgCenter")).getString("type"));
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(View.GONE, list.empty_view.getVisibility());

        list.findViewById(R.id.btn_head_layout_right).performClick();
        // Marking read is sent in the background, so the test waits until the msgRead request is
        // recorded.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/user/msgRead") != null));
        assertEquals("1", MsgCenterActivityTest.param(api.request("/app/user/msgRead")).getString("type"));
        // The local item is flagged read as well as the server being told.
        assertTrue(list.adapter.list.get(0).read);
    }

    @Test
    public void tappingAMessageOpensItsEntryAndMarksItRead() throws Exception {
        MsgFullListActivity list = open();
        // A RecyclerView creates its rows only when laid out, so it gets a 1080 by 1920 size
        // before the test takes the first child.
        list.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.rv.layout(0, 0, 1080, 1920);
        View row = list.rv.getChildAt(0);
        assertNotNull(row);

        row.performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/user/msgRead") != null));
        assertEquals("m1", MsgCenterActivityTest.param(api.request("/app/user/msgRead")).getString("id"));
        // The tapped row's unread badge becomes invisible rather than gone, so the row keeps its
        // layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_msg_number).getVisibility());
    }
}
