/*
 * Opens one period's detail page with an id and type 0 and canned answers, then checks the titles,
 * the winner list, the lucky-bag flow and the error layout. open() waits until either the success
 * layout or the network-error layout shows, and asserts that one did. users(n) builds the avatars2
 * winner list. The lucky-bag tests queue a second answer for the bag claim before opening the
 * page.
 */
package com.obrevel.dd_lottery;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One period's result, as the lottery's win or lucky-bag row opens it. */
@RunWith(RobolectricTestRunner.class)
public class DdLotteryDetailActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * type is fixed at 0 here, so every test exercises the first session's detail.
     */
    private DdLotteryDetailActivity open(String id) throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), DdLotteryDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", 0);
        final DdLotteryDetailActivity activity = Robolectric.buildActivity(DdLotteryDetailActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE
                || activity.netErrorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Builds a JSON array of n winners with ids u0 to u(n-1) and tickets "10000" plus the index.
     * For example, n=3 gives tickets 100000, 100001 and 100002. The comma is added only before
     * entries after the first, and n=0 gives "[]".
     */
    private static String users(int n) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            s.append(i == 0 ? "" : ",").append("{\"id\":\"u").append(i).append("\",\"ticket\":\"10000").append(i).append("\"}");
        }
        return s.append("]").toString();
    }

    @Test
    public void aWonPeriodShowsTheRewardAndMoreListsEveryWinner() throws Exception {
        LocalApi.logIn("7", "tk");
        // The header uses id_for_show "11", not the id "w11"; state 1 with reward "100" gives the
        // winning title.
        api.answer("/app/act/ddLotteryDetail", "{\"code\":\"200\",\"data\":{\"id\":\"w11\",\"id_for_show\":\"11\",\"state\":1,"
                + "\"reward\":\"100\",\"ticket1\":\"123456\",\"avatars2\":" + users(8) + "}}");
        DdLotteryDetailActivity activity = open("w11");
        assertEquals("第11期开奖结果", activity.headTitleView.getText().toString());
        assertEquals("恭喜您中奖100", activity.titleView.getText().toString());
        // Eight winners arrive, but only six rows show until more is pressed; after the click all
        // eight show and the button hides.
        assertEquals(6, activity.recyclerView.getAdapter().getItemCount());

        activity.moreButton.performClick();
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.moreButton.getVisibility());

        activity.findViewById(R.id.btn_share).performClick();
        assertEquals(DdLotteryShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLosingTicketOpensItsLuckyBagAndShowsTheReward() throws Exception {
        LocalApi.logIn("7", "tk");
        // State 2 with lucky_bag_state 2 gives the lucky-bag title and shows the open-bag button
        // instead of a reward.
        api.answer("/app/act/ddLotteryDetail", "{\"code\":\"200\",\"data\":{\"id\":\"p10\",\"state\":2,"
                + "\"lucky_bag\":{\"lucky_bag_state\":2}}}");
        api.answer("/app/act/lotteryLuckyBag", "{\"code\":\"200\",\"data\":{\"reward\":\"30金币\"}}");
        DdLotteryDetailActivity activity = open("p10");
        assertEquals("获得一个现金福袋", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.openLuckyBagButton.getVisibility());

        activity.openLuckyBagButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward) != null));
        // The claim request carries the period id from the detail answer as id_period.
        assertTrue(api.request("/app/act/lotteryLuckyBag").getBody().clone().readUtf8().contains("id_period=p10"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("30金币", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
    }

    @Test
    public void aRefusedLuckyBagShowsTheServersMessage() throws Exception {
        api.answer("/app/act/ddLotteryDetail", "{\"code\":\"200\",\"data\":{\"id\":\"p10\",\"state\":2,"
                + "\"lucky_bag\":{\"lucky_bag_state\":2}}}");
        // A non-200 claim answer shows its msg as a toast; the wait is needed because the claim
        // completes asynchronously.
        api.answer("/app/act/lotteryLuckyBag", "{\"code\":\"300\",\"msg\":\"福袋已领取\"}");
        DdLotteryDetailActivity activity = open("p10");

        activity.openLuckyBagButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> "福袋已领取".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        // A 500 answer with no data leaves the page on its network-error layout.
        api.answer("/app/act/ddLotteryDetail", "{\"code\":\"500\"}");
        DdLotteryDetailActivity activity = open("x");
        assertEquals(View.VISIBLE, activity.netErrorLayout.getVisibility());
    }
}
