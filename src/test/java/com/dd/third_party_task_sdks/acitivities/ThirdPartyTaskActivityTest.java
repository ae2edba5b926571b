package com.dd.third_party_task_sdks.acitivities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner task walls, listed from the server as the home entry opens the screen by name. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void thePartnerWallsAreListed() throws Exception {
        api.answer("/app/task/more", "{\"code\":\"200\",\"data\":[{\"type\":0,\"name\":\"Walls\"},{\"type\":1,\"name\":\"Play wall\",\"entry_text\":\"Go\"}]}");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ThirdPartyTaskActivity.class.getName());
        ThirdPartyTaskActivity activity = Robolectric.buildActivity(ThirdPartyTaskActivity.class, intent).setup().get();

        assertTrue(LocalApi.idleUntil(() -> activity.adapter.getCount() == 2));
        assertEquals(View.VISIBLE, activity.inviteSuccessLayout.getVisibility());
        View row = activity.adapter.getView(1, null, activity.listView);
        assertEquals("Play wall", ((ThirdPartyTaskAdapter.ViewHolder) row.getTag()).nameText.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheRetry() throws Exception {
        api.answer("/app/task/more", "{\"code\":\"500\"}");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ThirdPartyTaskActivity.class.getName());
        ThirdPartyTaskActivity activity = Robolectric.buildActivity(ThirdPartyTaskActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.netErrLayout.getVisibility() == View.VISIBLE));
    }
}
