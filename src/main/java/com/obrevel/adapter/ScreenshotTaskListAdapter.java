/*
 * RecyclerView adapter for a list of screenshot tasks. Each row shows the name, type labels,
 * reward, required number, difficulty stars, icon and, for tasks in progress, a live countdown.
 * Countdown views of rows that are counting are kept in a task-id map shared with the caller, and
 * binding registers or unregisters them. Each holder is the callback of its own countdown and
 * drops its task from the list when time runs out. Clicking a row opens the launcher or screen
 * that matches the task type, and one row view is recorded for a guide.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.AppStoreTask.AppStoreTaskActivity;
import com.obrevel.R;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotRedbookDetailActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.StarRater;
import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.wanted.WantedTaskListActivity;
import com.ff.imgloader.ImageLoader;

import app.util.RewardsDialog;

import java.util.List;
import java.util.Map;

import app.util2.StringUtils;

import app.sdk.MokuLauncher;

import app.sdk.TaskSdkLauncher;

import common.CountDownCallback;

public class ScreenshotTaskListAdapter extends RecyclerView.Adapter<ScreenshotTaskListAdapter.ViewHolder> {

    /**
     * Null until setData; getItemCount then reports 0.
     */
    public List<ScreenshotTaskBean> beans;
    /**
     * The same map object the caller passes in, keyed by task_id, so the caller sees which rows
     * are counting down.
     */
    public Map<String, CountDownTextView> countDownViews;
    public View guideView;

    public void removeCountDownView(String taskId) {
        countDownViews.remove(taskId);
    }

    public ScreenshotTaskListAdapter(Map<String, CountDownTextView> countDownViews) {
        this.countDownViews = countDownViews;
    }

    public void putCountDownView(String taskId, CountDownTextView expireView) {
        countDownViews.put(taskId, expireView);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public ScreenshotTaskBean getBean(int position) {
        return beans.get(position);
    }

    /**
     * Takes a raw List, so element types are not checked here; a wrong element only fails with a
     * ClassCastException when its row is bound.
     */
    public void setData(List beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Only called while binding position 0 or 2, so the list is non-empty at that point.
     */
    public final boolean isFirstTaskWanted() {
        return getBean(0).isWantedTask();
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotTaskListAdapter.ViewHolder holder, int position) {
        final ScreenshotTaskBean bean = getBean(position);
        // A recycled holder still carries its previous task; that entry is removed only if the map
        // still points at this holder's view, so an entry another row has registered for the same
        // task stays.
        if (holder.bean != null && countDownViews.get(holder.bean.task_id) == holder.expireView) {
            removeCountDownView(holder.bean.task_id);
        }
        holder.bean = bean;


        holder.nameView.setText(bean.name);

        holder.updateTopUpReturn(bean);
        holder.updateExtraLabel(bean);
        holder.updateCouponView(bean);
        holder.updateVipReward(bean);

        holder.requireNumberView.setText(bean.requireNumber);
        holder.rewardsView.setText(bean.rewards);
        holder.starRater.setRate(bean.rate_difficulty);


        // Going tasks tick every 1000 ms until expire_time with the holder as callback; other
        // tasks hide the view and cancel its timer, because a recycled view may still be counting
        // for a previous task.
        if (bean.isGoingStatus()) {
            holder.expireView.setVisibility(View.VISIBLE);
            holder.expireView.start2(holder.bean.expire_time, 1000L, holder);
            putCountDownView(bean.task_id, holder.expireView);
        } else {
            holder.expireView.setVisibility(View.GONE);
            holder.expireView.cancelTimer();
            removeCountDownView(bean.task_id);
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.app_logo), holder.iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

        //记下用于引导的条目视图
        switch (position) {
            // Example: if the first task is a wanted task, row 0 is skipped and the row at
            // position 2 becomes guideView; otherwise row 0 does. guideView is only ever set here,
            // never cleared.
            case 0:
                if (!isFirstTaskWanted()) {
                    guideView = holder.itemView;
                }
                break;

            case 2:
                if (isFirstTaskWanted())
                    guideView = holder.itemView;
                break;
        }
    }

    @NonNull
    @Override
    public ScreenshotTaskListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screenshot_task_list_item_lay, parent, false);
        return new ScreenshotTaskListAdapter.ViewHolder(view);
    }

    /**
     * Removes by equals and redraws every row; the countdown's onFinish uses it.
     */
    public void removeBean(ScreenshotTaskBean bean) {
        beans.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views and its bean; as CountDownCallback it receives the ticks and the end
     * of the countdown started in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountDownCallback {
        public CountDownTextView expireView;
        public TextView nameView;
        public TextView rewardsView;
        public TextView vipRewardView;
        public TextView extraRewardView;
        public TextView couponView;
        public ScreenshotTaskBean bean;
        public TextView requireNumberView;
        public StarRater starRater;
        public ImageView iconView;
        public TextView topUpReturnView;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View v) {
            // The click listener is on the whole row, so onClick receives the row view itself.
            itemView.setOnClickListener(this);
            starRater = v.findViewById(R.id.star_rater);
            iconView = v.findViewById(R.id.icon_iv);
            nameView = v.findViewById(R.id.name_tv);
            topUpReturnView = v.findViewById(R.id.tv_top_up_return);
            vipRewardView = v.findViewById(R.id.symbol_reward_vip);
            extraRewardView = v.findViewById(R.id.symbol_extra_reward);
            couponView = v.findViewById(R.id.symbol_extra_reward_coupon);
            rewardsView = v.findViewById(R.id.tv_rewards);
            requireNumberView = v.findViewById(R.id.tv_require_number);
            expireView = v.findViewById(R.id.expire_time_tv);
            // Both the countdown view and the row carry this holder as their tag, so code holding
            // only a view can reach the holder.
            expireView.setTag(this);
            v.setTag(this);
        }


        public void updateTopUpReturn(ScreenshotTaskBean bean) {
            if (bean.isTopUpReturnTask()) {
                topUpReturnView.setVisibility(View.VISIBLE);
            } else {
                topUpReturnView.setVisibility(View.GONE);
            }
        }

        public void updateVipReward(ScreenshotTaskBean bean) {
            if (bean.extraRewardVip()) {
                vipRewardView.setVisibility(View.VISIBLE);
            } else {
                vipRewardView.setVisibility(View.GONE);
            }
        }

        public void updateCouponView(ScreenshotTaskBean bean) {
            if (bean.extra_reward_coupon) {
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }
        }

        /**
         * Only one label is shown, checked in the order Moku, wanted, surprise, new-user; a Moku
         * task that is also a wanted task shows 畅玩任务.
         */
        public void updateExtraLabel(ScreenshotTaskBean bean) {
            if (bean.isMoku()) {
                extraRewardView.setVisibility(View.VISIBLE);
                extraRewardView.setText("畅玩任务");
                extraRewardView.setTextColor(Color.parseColor("#f9a61a"));
                extraRewardView.setBackgroundResource(R.drawable.public_label_yellow);
            } else if (bean.isWantedTask()) {
                extraRewardView.setVisibility(View.VISIBLE);
                extraRewardView.setText("互助任务");
                extraRewardView.setTextColor(Color.parseColor("#f9a61a"));
                extraRewardView.setBackgroundResource(R.drawable.public_label_yellow);
            } else if (bean.extraRewardSurprise()) {
                extraRewardView.setVisibility(View.VISIBLE);
                extraRewardView.setText("惊喜加成");
                extraRewardView.setTextColor(Color.parseColor("#fc6e51"));
                extraRewardView.setBackgroundResource(R.drawable.public_label_red);
            } else if (bean.extraRewardNewUser()) {
                extraRewardView.setVisibility(View.VISIBLE);
                extraRewardView.setText("新手加成");
                extraRewardView.setTextColor(Color.parseColor("#f9a61a"));
                extraRewardView.setBackgroundResource(R.drawable.public_label_yellow);

            } else {
                extraRewardView.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            // The rewards dialog opens only when the clicked view has this id; any other view
            // falls through to the task-type routing below.
            if (v.getId() == R.id.layout_total_reward_click_region) {
                RewardsDialog.showRewardsDialog(v.getContext(), bean.total_reward, bean.timeline);
            } else {
                // The context is cast to Activity, so the Moku and task-SDK branches need the row
                // inflated from an Activity context.
                if (bean.isMoku()) {
                    MokuLauncher.startMoku((Activity) v.getContext());
                } else if (bean.isWantedTask()) {
                    WantedTaskListActivity.launch(v.getContext());
                } else {
                    Intent intent = null;
                    // Branches that set an intent end at the shared extras below; the task-SDK
                    // branch returns early because it builds no intent.
                    if (bean.isAppStoreTask()) {
                        intent = new Intent(v.getContext(), AppStoreTaskActivity.class);
                    } else {
                        if (bean.isScreenshotGameTask()) {
                            intent = new Intent(v.getContext(), ScreenshotGameTaskDetailsActivity.class);
                        } else if (bean.isMeitianZhuan()) {
                            TaskSdkLauncher.startTaskSdk((Activity) v.getContext());
                            return;
                        } else {
                            if (bean.isReadbookTask())
                                intent = new Intent(v.getContext(), ScreenshotRedbookDetailActivity.class);
                            else
                                intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                        }

                    }

                    // Every detail screen reached here gets the task id and the task name as the
                    // id and title extras.
                    intent.putExtra("id", bean.task_id);
                    intent.putExtra("title", bean.name);
                    v.getContext().startActivity(intent);
                }
            }
        }

        @Override
        public void onTick(int timeleft) {
            expireView.setText("进行中 " + StringUtils.formatTime(timeleft));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the task leaves the list and all rows are redrawn.
            removeBean(bean);
        }
    }
}
