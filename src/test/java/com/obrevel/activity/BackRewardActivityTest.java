/*
 * Tests that a back_reward home entry's launch Intent opens BackRewardActivity, which posts a
 * claim to /app/act/backReward and fills its views from the stubbed answer. Each test registers
 * the answer before open(), because the request goes out as the activity starts. The success case
 * checks the posted form fields, the amount and balance texts, the single task button and the
 * screen it opens. The refused case checks that the error layout shows.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome-back reward, opened by a home entry of type back_reward. */
@RunWith(RobolectricTestRunner.class)
public class BackRewardActivityTest {

    /**
     * Stub server rule: each test registers answers on it by path and reads back the requests it
     * recorded.
     */
    @Rule
    public LocalApi api = new LocalApi();

    private BackRewardActivity open() throws Exception {
        LocalApi.logIn("u1", "t1");
        HomeEntryBean entry = new HomeEntryBean();
        entry.type = HomeEntryBean.BACK_REWARD;
        entry.task_id = "7";
        // The Intent comes from the entry itself, so the test also covers how the entry turns its
        // type and task_id into a launch.
        Intent intent = entry.getLaunchIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(BackRewardActivity.class, intent).setup().get();
    }

    @Test
    public void theRewardIsClaimedAndShownAndItsTaskOpens() throws Exception {
        api.answer("/app/act/backReward", "{\"code\":\"200\",\"data\":{\"amount\":\"0.50\",\"balance\":\"3.20\","
                + "\"hint\":\"欢迎回来\",\"taskList\":[{\"type\":\"rank\",\"title\":\"看排行\"}]}}");
        BackRewardActivity reward = open();

        // The reply arrives after setup, so the test waits until the success layout shows and
        // fails if it never does.
        assertTrue(LocalApi.idleUntil(() -> reward.success_lay.getVisibility() == View.VISIBLE));
        // The claim is a form body carrying the entry's task_id "7" and a passcode field whose
        // value is not checked.
        String body = api.request("/app/act/backReward").getBody().readUtf8();
        assertTrue(body.contains("task_id=7"));
        assertTrue(body.contains("passcode="));
        assertEquals("0.50", reward.tv_amount.getText().toString());
        // The balance "3.20" from the answer is shown wrapped as "当前余额：3.20元".
        assertEquals("当前余额：3.20元", reward.tv_balance.getText().toString());
        assertEquals("看排行", reward.btn1.getText().toString());
        // taskList holds one task, so only the first button is used and the second stays hidden.
        assertEquals(View.GONE, reward.btn2.getVisibility());

        reward.btn1.performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedClaimShowsTheErrorLayout() throws Exception {
        api.answer("/app/act/backReward", "{\"code\":\"400\",\"msg\":\"已经领过了\"}");
        BackRewardActivity reward = open();

        // A "400" code counts as failure: the error layout shows and the success layout stays
        // hidden.
        assertTrue(LocalApi.idleUntil(() -> reward.net_err_lay.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, reward.success_lay.getVisibility());
    }
}
