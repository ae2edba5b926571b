/*
 * List adapter for the user's own tasks, one row per WantedTaskBean, with a view holder kept in
 * each row view's tag so recycled rows skip the view lookups. bind first resets every view to its
 * default and then applies the one status branch that matches, because a recycled row may still
 * show another task's status, timer or icon. Rows in the re-upload or dispute-eligible states
 * start a countdown and register the timer view in ScreenshotTaskListFragment.delegate_map under
 * the task id. Tapping a row opens that task's details.
 */
package com.obrevel.wanted;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import common.CountDownCallback;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.fragment.ScreenshotTaskListFragment;
import app.util2.StringUtils;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class WantedMyTaskListAdapter extends BaseAdapter {
    public List<WantedTaskBean> tasks;

    /**
     * Replaces the list reference and redraws; null is allowed and shows an empty list.
     */
    public void setTasks(List tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public WantedTaskBean getItem(int position) {
        // Requires tasks to be non-null; getCount returns 0 when it is null, so no items are
        // requested then.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WantedMyTaskViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.wanted_my_task_list_item_lay, null);
            holder = new WantedMyTaskViewHolder();
            holder.bindViews(convertView);

        } else {
            // bindViews stored the holder in the tag when this row view was first inflated.
            holder = (WantedMyTaskViewHolder) convertView.getTag();
        }
        WantedTaskBean task = getItem(position);
        holder.bind(task);
        return convertView;
    }


    public static class WantedMyTaskViewHolder implements View.OnClickListener, CountDownCallback  {
        /** 任务logo */
        public ImageView iconView;
        /** 任务标题 */
        public TextView titleView;
        public TextView timeView;
        /** 任务进度 */
        public TextView statusView;
        public CountDownTextView countDownView;
        /** 任务信息 */
        public TextView infoView;
        /** 任务收入文本 */
        public TextView rewardView;

        public TextView uploadButton;

        public View bottomLayout,rewardLayout, reuploadLayout,stateSymbolView;
        public WantedTaskBean task;
        public TextView rewardPrefixView;
        /**
         * The status label's text and colors as defined in the layout, captured once so bind can
         * restore them after states that relabel or recolor it.
         */
        private CharSequence defaultStatusText;
        private ColorStateList defaultStatusColors;

        public void bindViews(View rootView) {
            iconView = (ImageView) rootView.findViewById(R.id.icon_iv);
            titleView = (TextView) rootView.findViewById(R.id.name_tv);
            uploadButton = (TextView) rootView.findViewById(R.id.btn_upload_screenshot);
            timeView = (TextView) rootView.findViewById(R.id.cpdate_tv);
            infoView = (TextView) rootView.findViewById(R.id.tv_info);
            countDownView = (CountDownTextView) rootView.findViewById(R.id.expire_time_tv);
            statusView = (TextView) rootView.findViewById(R.id.status_tv);
            reuploadLayout = rootView.findViewById(R.id.layout_reupload);
            bottomLayout = rootView.findViewById(R.id.layout_bottom);
            rewardLayout = rootView.findViewById(R.id.layout_reward);
            stateSymbolView = rootView.findViewById(R.id.symbol_state);
            rewardView = (TextView) rootView.findViewById(R.id.tv_received_reward);
            rewardPrefixView = (TextView) rootView.findViewById(R.id.tv_received_prefix);
            defaultStatusText = statusView.getText();
            defaultStatusColors = statusView.getTextColors();

            rootView.findViewById(R.id.layout_main).setOnClickListener(this);
            rootView.findViewById(R.id.layout_reupload).setOnClickListener(this);
            // Stores the holder so getView can retrieve it when the row is recycled.
            rootView.setTag(this);
        }

        public void bind(WantedTaskBean task) {
            this.task = task;
            titleView.setText(task.title);
            timeView.setText(task.timestamp);
            // Stops any countdown left from the task this row showed before; only the re-upload
            // and dispute branches restart it.
            countDownView.cancelTimer();
            reuploadLayout.setVisibility(View.GONE);
            rewardPrefixView.setVisibility(View.GONE);
            rewardView.setText(task.reward);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(defaultStatusText);
            statusView.setTextColor(defaultStatusColors);
            infoView.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            stateSymbolView.setVisibility(View.GONE);
            // Branches are tested in this order and the first match wins; a task that matches none
            // keeps the defaults set above, including the layout's status text.
            if (task.isCheckPendingStatus()) {
                statusView.setText("待审核");
                statusView.setTextColor(Color.parseColor("#2bc6b6"));
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(task.examineTime);
            } else if (task.isDisputingState()) {
                statusView.setText("仲裁中");
                statusView.setTextColor(Color.parseColor("#D6A585"));
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(task.examineTime);
            } else if (task.isSuccessStatus()) {
                // Completed tasks show the reward prefix and hide the bottom area.
                rewardPrefixView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else if (task.isCheckFailStatus()) {
                // Failed and rejected-dispute rows hide both the reward and the bottom area and
                // show a state icon instead.
                rewardLayout.setVisibility(View.GONE);
                statusView.setText("任务失败");
                bottomLayout.setVisibility(View.GONE);
                stateSymbolView.setVisibility(View.VISIBLE);
                stateSymbolView.setBackgroundResource(R.mipmap.public_info_fail);
            } else if (task.isDisputeFailState()) {
                rewardLayout.setVisibility(View.GONE);
                statusView.setText("仲裁驳回");
                bottomLayout.setVisibility(View.GONE);
                stateSymbolView.setVisibility(View.VISIBLE);
                stateSymbolView.setBackgroundResource(R.mipmap.public_info_reject);

            }

            else if (task.isReuploadStatus()) {
                statusView.setVisibility(View.GONE);
                reuploadLayout.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(task.fail_reason);
                // Counts down from task.countdown with a step of 1000, reporting each tick to this
                // holder's onTick.
                countDownView.start2(task.countdown, 1000,this);
                // Registers the running timer view in the fragment's map under the task id.
                ScreenshotTaskListFragment.delegate_map.put(task.id, countDownView);
                uploadButton.setText("驳回重传");
                countDownView.setTextColor(Color.parseColor("#F9A61A"));
                uploadButton.setBackgroundResource(R.drawable.public_button_orange);

            }

            else if (task.isCanDisputeState()) {
                // Same layout as the re-upload state, but labelled for applying for arbitration
                // and with its own colors.
                statusView.setVisibility(View.GONE);
                reuploadLayout.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(task.fail_reason);
                countDownView.start2(task.countdown, 1000,this);
                ScreenshotTaskListFragment.delegate_map.put(task.id, countDownView);
                uploadButton.setText("申请仲裁");
                countDownView.setTextColor(Color.parseColor("#D6A585"));
                uploadButton.setBackgroundResource(R.drawable.round_d6a585);
            }
            // The icon is loaded for every state, at preview size, from the prefixed logo URL.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.logo), iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        }

        @Override
        public void onClick(View v) {
            // With only a default case, both the main area and the re-upload area open the details
            // screen for the bound task with both flags false.
            switch (v.getId()) {

                default:
                    WantedTaskDetailsActivity.start(v.getContext(), task, false, false);
                    break;
            }
        }

        @Override
        public void onTick(int leftTime) {
            // Each tick writes leftTime, formatted by StringUtils.formatTime, into the timer view.
            String dText = StringUtils.formatTime(leftTime);
            countDownView.setText(dText);
        }

        @Override
        public void onFinish() {

        }
    }

}
