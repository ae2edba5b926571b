package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.model.NewpersonTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The newcomer tasks, handed their bean under "item". */
@RunWith(RobolectricTestRunner.class)
public class NewpersonTaskActivityTest {

    private static HashMap<String, String> task(String status, String price) {
        HashMap<String, String> map = new HashMap<>();
        map.put(NewpersonTaskBean.KEYSTATUS, status);
        map.put(NewpersonTaskBean.KEYPRICE, price);
        return map;
    }

    @Test
    public void theTasksShowTheirRewardsAndATaskOpensTheNoviceDialog() {
        NewpersonTaskBean bean = new NewpersonTaskBean();
        bean.total = "1.5";
        bean.first_share = task("0", "0.5");
        bean.first_dget = task("1", "0.3");
        bean.first_invite = task("0", "0.2");
        bean.first_vtask = task("0", "0.7");
        NewpersonTaskActivity screen = Robolectric.buildActivity(NewpersonTaskActivity.class,
                new Intent().putExtra("item", bean)).setup().get();

        assertEquals("1.5", screen.totalTv.getText().toString());
        assertEquals("0.5", screen.moneyTv1.getText().toString());
        assertEquals(View.GONE, screen.doneIv1.getVisibility());
        assertEquals(View.VISIBLE, screen.doneIv2.getVisibility());
        assertEquals(View.GONE, screen.rewardLay2.getVisibility());

        screen.findViewById(R.id.first_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
