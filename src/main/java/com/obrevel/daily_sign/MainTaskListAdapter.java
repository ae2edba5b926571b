/*
 * Binds MainTaskBean rows into a RecyclerView and turns a tap on a row into either a reward claim
 * through DailySignPresenter or a launch of the screen named by the task's type. setData swaps the
 * backing list and refreshes the whole list. Each ViewHolder keeps the bound task and the shared
 * presenter and restyles itself fully on every bind, because views are recycled. Rows at the top
 * background level run a countdown that asks the presenter to reload daily sign data when it ends.
 */
package com.obrevel.daily_sign;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.ProgressBarView;
import com.obrevel.dd_lottery.DdLotteryActivity;
import com.obrevel.everyday_188.Everyday188Activity;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.mini_program.MiniProgramActivity;
import com.obrevel.withdraw_lottery.WithdrawLotteryActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.StringUtils;
import common.CountDownCallback;

public class MainTaskListAdapter extends RecyclerView.Adapter<MainTaskListAdapter.ViewHolder> {
    /**
     * Null until setData is called; getItemCount reports 0 while it is null.
     */
    public List<MainTaskBean> mData;
    /**
     * Presenter used to claim rewards and to reload data when a countdown ends; every ViewHolder
     * gets it.
     */
    public DailySignPresenter listener;

    public MainTaskListAdapter(DailySignPresenter listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_task_list_item, parent,
                        false);
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // using the parent's layout params.
        return new ViewHolder(itemView, listener);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Elements must be MainTaskBean, because onBindViewHolder reads them as such. The whole list
     * is rebound, since no item-level change is reported.
     */
    public void setData(List t) {
        mData = t;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ProgressBarView progress;
        public TextView tvProgressInfo;
        public CountDownTextView tvTipsCountdown;
        public View layoutCountdown;
        public TextView tvTips;
        public View ivHot;
        public TextView tvTitle;
        public TextView btn;
        public View iv;

        /**
         * Task last bound to this holder; onClick reads it, so a tap always acts on the row
         * currently shown.
         */
        public MainTaskBean task;
        public DailySignPresenter listener;

        public ViewHolder(View v, DailySignPresenter listener) {
            super(v);
            this.listener = listener;
            bindViews(v);
        }

        public void bindViews(View v) {
            rootView = v.findViewById(R.id.root);
            layoutCountdown = v.findViewById(R.id.layout_countdown);
            tvTipsCountdown = v.findViewById(R.id.tv_countdown);
            tvTitle = v.findViewById(R.id.tv_title);
            iv = v.findViewById(R.id.iv);
            ivHot = v.findViewById(R.id.iv_hot);
            progress = v.findViewById(R.id.progress);
            tvProgressInfo = v.findViewById(R.id.tv_progress_info);
            tvTips = v.findViewById(R.id.tv_tips);
            btn = v.findViewById(R.id.btn);
            // Only the root view gets the click listener; the button has none of its own.
            v.setTag(this);
            rootView.setOnClickListener(this);
        }

        /**
         * Every visibility, text and background is set on each bind, because a recycled holder may
         * still show the previous task's state.
         */
        public void bind(MainTaskBean task) {
            this.task = task;
            tvTitle.setText(task.title);
            ImageLoader.getInstance().loadIcon(task.icon, iv);
            if (StringUtils.isEmpty(task.tips)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(task.tips);
            }
            if (task.hot) {
                ivHot.setVisibility(View.VISIBLE);
            } else {
                ivHot.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(task.progress_info)) {
                tvProgressInfo.setVisibility(View.GONE);
            } else {
                tvProgressInfo.setVisibility(View.VISIBLE);
                tvProgressInfo.setText(task.progress_info);
            }
            // A negative percent hides the bar, e.g. -1 means no progress, while 0 still shows an
            // empty bar.
            if (task.percent < 0) {
                progress.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
                progress.setData(task.percent);
            }
            btn.setText(task.btn_text);

            // The countdown is hidden and any timer left from the previously bound task is
            // cancelled before the switch, so only rows with bg 2 keep a running timer.
            layoutCountdown.setVisibility(View.GONE);
            tvTipsCountdown.cancelTimer();
            // bg 1 and 2 choose the highlighted backgrounds; any other value, 0 included, takes
            // the default.
            switch (task.bg) {
                default:
                    rootView.setBackgroundResource(R.drawable.public_pop_bg);
                    break;
                case 1:
                    rootView.setBackgroundResource(R.drawable.checkin_list_list_important);
                    break;
                case 2:
                    layoutCountdown.setVisibility(View.VISIBLE);
                    // Counts down from the task's countdown value every 1000 ms and shows the
                    // remaining time. When it ends, the presenter reloads daily sign data with
                    // false.
                    tvTipsCountdown.start2(task.countdown, 1000, new CountDownCallback() {
                        @Override
                        public void onTick(int count) {
                            tvTipsCountdown.setText("剩余" + StringUtils.formatCountdown(count));
                        }

                        @Override
                        public void onFinish() {
                            listener.loadDailySign(false);
                        }

                    });
                    rootView.setBackgroundResource(R.drawable.checkin_list_list_important_most);
                    break;
            }

            //按钮颜色
            if (task.normalState()) {
                btn.setBackgroundResource(R.drawable.base_gradient_circle);
                btn.setTextColor(Color.parseColor("#ffffff"));
            } else if (task.pendingRewardState()) {
                btn.setBackgroundResource(R.drawable.base_gradient_circle_green);
                btn.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn.setBackground(null);
                btn.setTextColor(Color.parseColor("#B1B1B1"));
                rootView.setBackgroundResource(R.drawable.checkin_thread_list_finish_bg);
            }
        }

        @Override
        public void onClick(View v) {
            // Claimed tasks ignore taps. Pending tasks with a non-empty id claim the reward even
            // if their type names a destination, while pending tasks without an id fall through to
            // type routing.
            if (task.receiveRewardState()) {
                return;
            }
            if (task.pendingRewardState() && !StringUtils.isEmpty(task.id)) {
                listener.claimDailyReward(task.id);
            } else if (task.isWebview()) {
                // For webview tasks, param holds the page address opened in the in-app webview.
                MyWebview.launch(v.getContext(), task.param);
            } else if (task.isBrowser()) {
                //使用浏览器打开
                try {
                    // param is parsed as a URI for an external viewer. If starting it fails, for
                    // instance when no app handles the URI, the exception is caught and only
                    // logged.
                    Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(task.param));
                    v.getContext().startActivity(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (task.isJumpToVip()) {
                //VIP
                Intent intent = new Intent(v.getContext(), MainTabActivity.class);
                // MainTabActivity opens on the page given by the currentPage extra; the gold box
                // VIP branch also passes auto_scroll.
                intent.putExtra("currentPage", 3);
                v.getContext().startActivity(intent);
            } else if (task.isJumpToGoldBoxVip()) {
                //VIP
                Intent intent = new Intent(v.getContext(), MainTabActivity.class);
                intent.putExtra("currentPage", 1);
                intent.putExtra("auto_scroll", true);
                v.getContext().startActivity(intent);
            } else if (task.isJumpToWithdrawLottery()) {
                WithdrawLotteryActivity.launch(v.getContext());
            } else if (task.isJumpToEveryday188()) {
                Everyday188Activity.launch(v.getContext());
            } else if (task.isJumpToWithdraw()) {
                TransferOutToWXActivity.launch(v.getContext());
            } else if (task.isJumpToQuestionTask()) {
                TaskManageActivity.launch(v.getContext());
            } else if (task.isJumpToQuestionSignTask()) {
                // Opens the task management screen with the "pass_sign_section" key, instead of
                // the plain launch used for question tasks.
                Intent intent = TaskManageActivity.getLaunchIntent(v.getContext(), "pass_sign_section");
                v.getContext().startActivity(intent);
            } else if (task.isJumpToDdLottery()) {
                DdLotteryActivity.launch(v.getContext());
            } else if (task.isJumpToCplTask()) {
                CplTaskActivity.launch(v.getContext());
            } else if (task.isJumpToMiniProgram()) {
                MiniProgramActivity.launch(v.getContext());
            } else if (task.isJumpToCplTaskSpecified()) {
                //参数是id
                ScreenshotCPLTaskDetailsActivity.launch(v.getContext(), task.param);
            } else if (task.isGoldBox()) {
                GoldTreeActivity.launch(v.getContext());
            } else {
                //开宝箱
                //页面跳转到首页
                Intent intent = new Intent(v.getContext(), MainTabActivity.class);
                // Any unmatched type, null included, lands here. It opens the home page first and
                // then broadcasts the start_dialog_task action.
                intent.putExtra("currentPage", 0);
                v.getContext().startActivity(intent);
                //广播开宝箱
                Intent openBoxIntent = new Intent("com.obrevel.home_activity.start_dialog_task");
                v.getContext().sendBroadcast(openBoxIntent);

            }

        }

    }
}
