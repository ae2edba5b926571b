/*
 * Builds NewpersonTaskActivity from a NewpersonTaskBean passed as the "item" extra, with four
 * tasks whose price and status strings task() packs into maps. One test checks the total, a reward
 * amount, and which done markers and reward layouts are visible. The other checks that a task tap
 * shows a dialog until the "noviceFromNerpersonActivityFinished" preference is true, and a toast
 * after that. The default shared preferences are cleared after each test so the flag does not
 * carry over.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.model.NewpersonTaskBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The new-person tasks: each reward shown, the done ones marked, a tap explains where to do them. */
@RunWith(RobolectricTestRunner.class)
public class NewpersonTaskActivityTest {

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private static HashMap<String, String> task(String price, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put(NewpersonTaskBean.KEYPRICE, price);
        map.put(NewpersonTaskBean.KEYSTATUS, status);
        return map;
    }

    private static NewpersonTaskActivity open() {
        NewpersonTaskBean bean = new NewpersonTaskBean();
        bean.total = "3.00";
        bean.first_share = task("1.00", "0");
        // Only first_dget has status "1", so only the second row is expected to show its done
        // marker and hide its reward layout. The tasks with status "0" keep their marker gone.
        bean.first_dget = task("1.50", "1");
        bean.first_invite = task("0.20", "0");
        bean.first_vtask = task("0.50", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewpersonTaskActivity.class).putExtra("item", bean);
        return Robolectric.buildActivity(NewpersonTaskActivity.class, intent).setup().get();
    }

    @Test
    public void theRewardsShowAndOnlyTheDoneTaskIsMarkedDone() {
        NewpersonTaskActivity activity = open();

        assertEquals("3.00", activity.totalTv.getText().toString());
        assertEquals("1.00", activity.moneyTv1.getText().toString());
        assertEquals(View.GONE, activity.doneIv1.getVisibility());
        assertEquals(View.VISIBLE, activity.doneIv2.getVisibility());
        assertEquals(View.GONE, activity.rewardLay2.getVisibility());
        assertEquals(View.GONE, activity.doneIv3.getVisibility());
    }

    @Test
    public void aTapExplainsTheTaskUntilTheGuideWasFinished() {
        NewpersonTaskActivity activity = open();
        activity.findViewById(R.id.first_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.i_know_tv));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("noviceFromNerpersonActivityFinished", true).commit();
        // Resets the recorded dialogs so the assertNull below cannot see the dialog from the first
        // click.
        ShadowDialog.reset();
        activity.findViewById(R.id.first_download).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("请在锁屏解锁页面完成此任务", ShadowToast.getTextOfLatestToast());
    }
}
