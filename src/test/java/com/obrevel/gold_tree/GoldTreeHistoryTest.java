/*
 * Opens the gold tree history with a reply holding one grown tree (type 1, stage 5, with a reward
 * and a time) and one growing tree (type 2, stage 2). It checks the gold total and that the grown
 * row hides its water button and shows its time. It also checks that the growing row's water
 * button starts MainTabActivity on page 1 and finishes the history screen. Rows are built straight
 * from the adapter, not taken from the laid-out list.
 */
package com.obrevel.gold_tree;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gold tree's history: grown trees with their reward, growing ones with a way back to water them. */
@RunWith(RobolectricTestRunner.class)
public class GoldTreeHistoryTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aGrowingTreeLeadsBackToTheTreeTab() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/develop/history", "{\"code\":\"200\",\"data\":{\"goldAmount\":\"3000\",\"finishAmount\":\"1\","
                + "\"list\":[{\"id\":\"7\",\"type\":1,\"stage\":5,\"reward\":\"3000\",\"time\":\"2026-12-01\"},"
                + "{\"id\":\"8\",\"type\":2,\"stage\":2}]}}");
        GoldTreeHistoryActivity activity = Robolectric.buildActivity(GoldTreeHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoldTreeHistoryActivity.class)).setup().get();
        // The reply is handled asynchronously; the visible success layout marks that the list and
        // totals are filled.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        assertEquals("3000", activity.goldAmountText.getText().toString());

        // Row 0 is the type 1, stage 5 entry, which carries a reward and a time and so offers no
        // watering.
        View grown = row(activity.recyclerView, 0);
        assertEquals(View.GONE, grown.findViewById(R.id.btn_water).getVisibility());
        assertEquals("2026-12-01", ((TextView) grown.findViewById(R.id.tv_time)).getText().toString());
        View growing = row(activity.recyclerView, 1);
        growing.findViewById(R.id.btn_water).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing currentPage extra fail the check instead of passing by
        // accident.
        assertEquals(1, next.getIntExtra("currentPage", -1));
        // Leaving for the tree tab also closes the history screen, so pressing back does not
        // return to it.
        assertTrue(activity.isFinishing());
    }

    /**
     * Creating and binding a fresh holder yields the row view for any position, whether or not the
     * list has laid it out. The view type is looked up first so each row is inflated from the
     * right layout.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
