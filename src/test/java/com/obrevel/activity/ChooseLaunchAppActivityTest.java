/*
 * Tests ChooseLaunchAppActivity, which lists installed packages and stores a chosen one in
 * NetworkStatus's app slots. A fake package is installed through Robolectric's package manager,
 * found by package name among the adapter's rows, and clicked. The test then checks that slot 1
 * holds it, slot 2 stays empty, the first slot's label and close icon update, and that a newly
 * opened chooser shows the same label. Clicking the first icon clears the slot again. The slots
 * outlive a single activity, so @After clears all three.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shortcut.NetworkStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch app chooser, as settings open it while shortcut launch is on. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLaunchAppActivityTest {

    /**
     * NetworkStatus keeps the slots beyond one activity instance, so each test leaves them empty
     * for the next.
     */
    @After
    public void clearSlots() {
        NetworkStatus.clearApp1();
        NetworkStatus.clearApp2();
        NetworkStatus.clearApp3();
    }

    private static ChooseLaunchAppActivity open() throws Exception {
        final ChooseLaunchAppActivity chooser = Robolectric.buildActivity(ChooseLaunchAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseLaunchAppActivity.class)).setup().get();
        // The package list loads after setup; the chooser is returned only once its content layout
        // is visible.
        assertTrue(LocalApi.idleUntil(() -> chooser.success_lay.getVisibility() == View.VISIBLE));
        return chooser;
    }

    @Test
    public void theChosenAppIsStoredInTheFirstSlotAndItsIconClearsIt() throws Exception {
        // The label set as nonLocalizedLabel is the text the chooser is expected to show for the
        // slot.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "小游戏";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        ChooseLaunchAppActivity chooser = open();
        // -1 means not found; the loop keeps the last matching position, and the assertion below
        // fails if there is none.
        int row = -1;
        for (int i = 0; i < chooser.adapter.getCount(); i++) {
            if (game.packageName.equals(chooser.adapter.getItem(i).packageName)) row = i;
        }
        assertTrue(row >= 0);
        // A null convertView makes the adapter build a fresh row, and clicking it fires the
        // listener the adapter set on that row.
        chooser.adapter.getView(row, null, chooser.lv).performClick();

        assertEquals("com.example.game", NetworkStatus.getApp1().packageName);
        assertEquals("小游戏", chooser.tv1.getText().toString());
        assertEquals(View.VISIBLE, chooser.close_icon1.getVisibility());
        assertFalse(NetworkStatus.hasApp2());
        // A second chooser reads the slot back from NetworkStatus, showing the choice is stored
        // rather than held by the first instance.
        assertEquals("小游戏", open().tv1.getText().toString());

        // Tapping a set slot's icon clears it; the label returns to "未设置" and the close icon turns
        // INVISIBLE rather than GONE.
        chooser.icon1.performClick();
        assertFalse(NetworkStatus.hasApp1());
        assertEquals("未设置", chooser.tv1.getText().toString());
        assertEquals(View.INVISIBLE, chooser.close_icon1.getVisibility());
    }
}
