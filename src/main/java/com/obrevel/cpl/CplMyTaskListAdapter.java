/*
 * List adapter for the user's own tasks, with one row layout per item and a ViewHolder kept in
 * each row's tag. setTasks swaps in a new list and asks the list view to redraw. getView inflates
 * and binds a row only when no recycled view is given, then fills it from the CplTaskBean at that
 * position. Tapping a row opens the native task detail screen with the task id.
 */
package com.obrevel.cpl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class CplMyTaskListAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0 and getItem is never reached.
     */
    public List<CplTaskBean> tasks;

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public CplTaskBean getItem(int position) {
        // No bounds check; this relies on the list view asking only for positions below getCount.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries the holder that initView stored in its tag, so lookups
        // and the click listener are set up once per row view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.cpl_my_task_list_item_lay, null);
            holder = new ViewHolder();
            holder.initView(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text, the icon and both detail blocks' visibility are rewritten here, so a
        // recycled row shows nothing left over from its previous task.
        holder.bindTask(getItem(position));
        return convertView;
    }

    /**
     * Raw List: each element must be a CplTaskBean, or getItem fails with a ClassCastException
     * when the row is drawn.
     */
    public void setTasks(List tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and also acts as that row's click listener, using the task it last
     * bound.
     */
    public static class ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.iv_icon)
        public ImageView iv_icon;
        @BindView(R.id.tv_reward)
        public TextView tv_reward;
        @BindView(R.id.tv_period)
        public TextView tv_period;
        @BindView(R.id.tv_remain_time)
        public TextView tv_remain_time;
        @BindView(R.id.tv_received_reward)
        public TextView tv_received_reward;
        @BindView(R.id.tv_play_reward)
        public TextView tv_play_reward;
        @BindView(R.id.tv_play_title)
        public TextView tv_play_title;
        /**
         * The layout may omit this container; bindTask then skips the play block entirely.
         */
        @BindView(R.id.layout_play_detail)
        @Nullable
        public View layout_play_detail;
        @BindView(R.id.tv_top_up_reward)
        public TextView tv_top_up_reward;
        @BindView(R.id.tv_top_up_title)
        public TextView tv_top_up_title;
        @BindView(R.id.layout_top_up_detail)
        @Nullable
        public View layout_top_up_detail;

        /**
         * The task most recently passed to bindTask; onClick reads it, so a row must be bound
         * before it can be tapped.
         */
        public CplTaskBean task;

        /**
         * Must run before bindTask, since it fills the view fields; the tag lets getView find this
         * holder again on reuse.
         */
        public void initView(View convertView) {
            ButterKnife.bind(this, convertView);
            convertView.setOnClickListener(this);
            convertView.setTag(this);
        }

        public void bindTask(CplTaskBean task) {
            this.task = task;
            tv_name.setText(task.name);
            tv_period.setText(task.period);
            tv_remain_time.setText(task.remain_time);
            // The logo path goes through getPrefixedUrl and is loaded square at PREVIEWPICSIZE in
            // both dimensions.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.app_logo), iv_icon, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

            //bind play task
            if (layout_play_detail != null) {
                // The block shows only when reward_play is non-empty: reward_play "5" makes it
                // visible with reward and title, while null or "" hides it.
                if (task.havePlayTask()) {
                    layout_play_detail.setVisibility(View.VISIBLE);
                    tv_play_reward.setText(task.reward_play);
                    tv_play_title.setText(task.play_title);
                } else {
                    layout_play_detail.setVisibility(View.GONE);
                }
            }

            //bind top up task
            if (layout_top_up_detail != null) {
                // Same rule for top-up, keyed on reward_top_up.
                if (task.haveTopUpTask()) {
                    layout_top_up_detail.setVisibility(View.VISIBLE);
                    tv_top_up_reward.setText(task.reward_top_up);
                    tv_top_up_title.setText(task.top_up_title);
                } else {
                    layout_top_up_detail.setVisibility(View.GONE);
                }
            }

            tv_received_reward.setText(task.reward_received);
            tv_reward.setText(task.reward);
        }

        @Override
        public void onClick(View v) {
            // Starts the detail screen from the tapped view's context, passing task_id under the
            // extra key "id".
            Intent i = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
            i.putExtra("id", task.task_id);
            v.getContext().startActivity(i);
        }
    }
}
