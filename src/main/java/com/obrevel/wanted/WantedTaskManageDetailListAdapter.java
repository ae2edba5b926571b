/*
 * Lists the rows of one managed task's detail screen, and updateData sets a single state shared by
 * every row together with the list. Each row shows an icon, title, timestamp and a coloured state
 * label, or, for checking rows, a countdown that asks the presenter given to setListener to reload
 * when it ends. Tapping a row opens the task timeline for that item's id.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.wanted.WantedTaskManageBean.ListItemBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import common.CountDownCallback;
import app.util2.StringUtils;

public class WantedTaskManageDetailListAdapter extends RecyclerView.Adapter<WantedTaskManageDetailListAdapter.ViewHolder> {
    /**
     * No initializer, so it is 0; that is also the default of state, so before updateData the
     * adapter counts as ongoing.
     */
    public static int STATE_ONGOING;
    public static int STATE_COMPLETE = 1;
    public static int STATE_CLOSE = 2;
    public static int STATE_DISPUTING = 3;
    public static int STATE_REJECT = 4;
    public static int STATE_CHECK = 5;
    public List<ListItemBean> items;
    public WantedTaskManageDetailsPresenter listener;
    public int state;
    /**
     * ListItemBean defines no equals or hashCode here, so keys match by identity. Weak keys let an
     * entry go once its item is no longer held elsewhere, and a reloaded list of new objects gets
     * fresh deadlines from their own countdown values.
     */
    private final Map<ListItemBean, Long> deadlines = new WeakHashMap<>();

    public ListItemBean getItem(int position) {
        return items.get(position);
    }

    public boolean isClosed() {
        return state == STATE_CLOSE;
    }

    public boolean isComplete() {
        return state == STATE_COMPLETE;
    }

    public boolean isDisputing() {
        return state == STATE_DISPUTING;
    }

    public boolean isChecking() {
        return state == STATE_CHECK;
    }

    public boolean isOngoing() {
        return state == STATE_ONGOING;
    }

    public boolean isRejected() {
        return state == STATE_REJECT;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleText;
        public TextView timestampText;
        public TextView stateText;
        public CountDownTextView countdownText;
        public View countdownLayout;
        public ListItemBean item;

        public ViewHolder(View v) {
            super(v);
            findViews(v);
        }

        public void findViews(View v) {
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            timestampText = (TextView) v.findViewById(R.id.tv_timestamp);
            countdownText = (CountDownTextView) v.findViewById(R.id.tv_countdown);
            countdownLayout = v.findViewById(R.id.layout_check_countdown);
            stateText = (TextView) v.findViewById(R.id.tv_state);
            v.setOnClickListener(this);
            v.setTag(this);
        }

        public void bind(final ListItemBean item) {
            this.item = item;
            ImageLoader.getInstance().loadIcon(item.logo, iconView);
            titleText.setText(item.title);
            timestampText.setText(item.timestamp);
            // Holders are recycled, so the old timer is cancelled and the row goes back to a
            // visible grey label with the countdown hidden; without this a reused row would keep
            // the previous row's timer and colour.
            countdownText.cancelTimer();
            countdownLayout.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            stateText.setTextColor(Color.parseColor("#999999"));
            if (isClosed()) {
                stateText.setText("已关闭");
            } else if (isOngoing()) {
                stateText.setText("进行中");
                stateText.setTextColor(Color.parseColor("#F9A61A"));
            } else if (isComplete()) {
                stateText.setText("已完成");
            } else if (isRejected()) {
                stateText.setText("已驳回");
            } else if (isDisputing()) {
                stateText.setText("仲裁中");
            } else if (isChecking()) {
                stateText.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                // Only checking rows count down, towards a deadline taken from item.countdown
                // seconds at first bind, with a tick every 1000 ms. setListener must be called
                // before such rows are bound, because onFinish calls listener.load(false).
                long now = SystemClock.elapsedRealtime();
                Long end = deadlines.get(item);
                if (end == null) {
                    end = now + item.countdown * 1000L;
                    deadlines.put(item, end);
                }
                // Whole seconds left, rounded up and never negative. Example: countdown 90 bound
                // at time 0 and rebound 30.4 s later gives end - now = 59600, then +999 = 60599,
                // and /1000 = 60. Past the deadline the result clamps to 0.
                int remaining = (int) Math.max(0L, (end - now + 999L) / 1000L);
                countdownText.start2(remaining, 1000L, new CountDownCallback() {
                    @Override
                    public void onTick(int remainingSeconds) {
                        countdownText.setText("剩余" + StringUtils.formatTime(remainingSeconds));
                    }

                    @Override
                    public void onFinish() {
                        listener.load(false);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // The listener sits on the whole row view, so a tap opens the timeline unless the
            // view's id is btn_restart.
            if (v.getId() != R.id.btn_restart) {
                WantedTaskTimelineActivity.launch(itemView.getContext(), item.id);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so getItem is never called on null.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItemBean item = getItem(position);
        holder.bind(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.wanted_task_manage_dedtal_list_item_lay;
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list and the shared state together and redraws every row; the raw List is
     * assumed to hold ListItemBean.
     */
    public void updateData(int state, List list) {
        this.state = state;
        items = list;
        notifyDataSetChanged();
    }

    public void setListener(WantedTaskManageDetailsPresenter listener) {
        this.listener = listener;
    }
}
