/*
 * Tests the activity board, logged in as u1, whose pages come from /app/user/notice/u1. One page
 * carries one banner and one post, and a post row opens MyWebview at that post's info path. Each
 * pull-up must ask for the page after the last one loaded, so the requests carry page_index 0, 1
 * and 2 in order and the adapter grows by one post each time.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity board, opened from the message centre's activity row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBoardActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void setUp() throws Exception {
        // The user id u1 is part of the board's request path.
        LocalApi.logIn("u1", "t1");
    }

    /**
     * Builds one page with one banner and one post whose id is also in its title and info path.
     */
    private static String page(String postId) {
        return "{\"code\":\"200\",\"data\":{\"banner\":[{\"type\":\"web\",\"image_url\":\"b.png\"}],"
                + "\"posts\":[{\"id\":\"" + postId + "\",\"title\":\"活动" + postId + "\",\"publish_date\":\"2024-05-01\",\"is_hot\":\"1\"}]}}";
    }

    /**
     * The answer is set before the activity is built because the first page loads during setup.
     */
    private ActivityBoardActivity open() throws Exception {
        api.answer("/app/user/notice/u1", page("p1"));
        ActivityBoardActivity board = Robolectric.buildActivity(ActivityBoardActivity.class, new Intent()).setup().get();
        assertTrue(LocalApi.idleUntil(() -> board.success_lay.getVisibility() == View.VISIBLE));
        return board;
    }

    /** The bodies of the board's page requests, in order. */
    private List<String> pageRequests() {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest r : api.requests) {
            // startsWith matches the path whatever follows it, and clone leaves each body readable
            // again.
            if (r.getPath().startsWith("/app/user/notice/u1")) bodies.add(r.getBody().clone().readUtf8());
        }
        return bodies;
    }

    @Test
    public void theBoardShowsItsBannerAndPostsAndAPostOpensItsPage() throws Exception {
        ActivityBoardActivity board = open();
        assertEquals(1, board.adapter.getCount());
        // The head view holds one child per banner.
        assertEquals(1, board.headView.getChildCount());

        // The row is built straight from the adapter, so clicking it runs the adapter's click
        // handling without a real list layout.
        View row = board.adapter.getView(0, null, board.list_view);
        row.performClick();
        Intent page = shadowOf(board).getNextStartedActivity();
        assertEquals(MyWebview.class.getName(), page.getComponent().getClassName());
        // The post id p1 ends the info URL.
        assertTrue(page.getStringExtra("url").endsWith("/app/user/noticeInfo/p1"));
    }

    @Test
    public void eachPullUpAsksForThePageAfterTheLastOneLoaded() throws Exception {
        ActivityBoardActivity board = open();

        api.answer("/app/user/notice/u1", page("p2"));
        // The pull-up is called directly instead of by a gesture.
        board.onPullUpToRefresh(board.success_lay);
        assertTrue(LocalApi.idleUntil(() -> board.adapter.getCount() == 2));
        api.answer("/app/user/notice/u1", page("p3"));
        board.onPullUpToRefresh(board.success_lay);
        assertTrue(LocalApi.idleUntil(() -> board.adapter.getCount() == 3));

        List<String> pages = pageRequests();
        // Three requests: the first load and two pull-ups.
        assertEquals(3, pages.size());
        // The second and third bodies must carry page_index 1 and 2.
        assertTrue(pages.get(1).contains("page_index=1"));
        assertTrue(pages.get(2).contains("page_index=2"));
    }
}
