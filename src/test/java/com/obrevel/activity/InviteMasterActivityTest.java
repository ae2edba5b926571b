/*
 * Checks that both invite-master screens, opened through their launch intents with an address,
 * start a view intent for that address when their button is clicked. The first screen also
 * finishes when the header's left button is clicked. Robolectric only records a started intent and
 * opens nothing, so each test reads that intent back from the shadow.
 */
package com.obrevel.activity;

import android.content.Intent;

import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite-master pages: their button opens the official service address they were handed. */
@RunWith(RobolectricTestRunner.class)
public class InviteMasterActivityTest {

    @Test
    public void theMasterPageOpensTheServiceAddress() {
        Intent intent = InviteMasterActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "http://svc.example/master");
        InviteMasterActivity master = Robolectric.buildActivity(InviteMasterActivity.class, intent).setup().get();

        // The click's view intent is taken from the shadow's queue of started activities, then its
        // action and data are checked.
        master.findViewById(R.id.btn).performClick();
        Intent view = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://svc.example/master", view.getDataString());
        // The header's left button acts as back and finishes the screen.
        master.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        assertTrue(master.isFinishing());
    }

    @Test
    public void theSecondMasterPageOpensTheServiceAddress() {
        Intent intent = InviteMaster2Activity.getLaunchIntent(RuntimeEnvironment.getApplication(), "http://svc.example/m2");
        InviteMaster2Activity master = Robolectric.buildActivity(InviteMaster2Activity.class, intent).setup().get();

        master.findViewById(R.id.btn).performClick();
        assertEquals("http://svc.example/m2", shadowOf(master).getNextStartedActivity().getDataString());
    }
}
