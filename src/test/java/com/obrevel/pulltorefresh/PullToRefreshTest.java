package com.obrevel.pulltorefresh;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obrevel.pulltorefresh.LoadingLayout.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pull-to-refresh list's states, as the list screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * A touch at x 10 and the given y, with down time and event time both now and meta state 0.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    private static void drag(MyPullToRefreshView view, float from, float to) {
        MotionEvent down = event(MotionEvent.ACTION_DOWN, from);
        view.onInterceptTouchEvent(down);
        MotionEvent move = event(MotionEvent.ACTION_MOVE, to);
        // Moves and the up go to onTouchEvent only if the view intercepted the move, as a parent
        // would route them. They land at to plus the drag distance again: from 100 to 400 ends at
        // 700, a further 300 pixels of pull.
        if (view.onInterceptTouchEvent(move)) {
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, to + (to - from)));
            view.onTouchEvent(event(MotionEvent.ACTION_UP, to + (to - from)));
        }
    }

    @Test
    public void aPullDownRefreshesUntilCompleteAndNoMoreDataStopsLoadMore() {
        MyPullToRefreshView view = new MyPullToRefreshView(RuntimeEnvironment.getApplication());
        // calls[0] counts pull-down refreshes and calls[1] pull-up loads; an array lets the
        // anonymous listener change them.
        final int[] calls = new int[2];
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                calls[1]++;
            }
        });

        drag(view, 100, 400);
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
        assertEquals(State.REFRESHING, view.getHeaderLoadingLayout().state);

        // A second full drag while the first refresh runs must not reach the listener again.
        drag(view, 100, 400);
        assertEquals("no second refresh while one runs", 1, calls[0]);

        // The list screens end a refresh this way, returning the header to RESET.
        view.onPullDownRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(State.RESET, view.getHeaderLoadingLayout().state);

        view.setHasMoreData(false);
        assertEquals(State.NO_MORE_DATA, view.getFooterLoadingLayout().state);
        // Dragging up from 400 to 100 is a pull-up. With no more data it must not call
        // onPullUpToRefresh.
        drag(view, 400, 100);
        assertEquals(0, calls[1]);
    }
}
