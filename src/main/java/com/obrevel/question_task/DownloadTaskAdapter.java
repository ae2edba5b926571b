/*
 * Lists download tasks in a RecyclerView, and each row shows an icon, a name, a state tag and an
 * action label whose text and click behaviour follow the task's state. setData replaces the list
 * and mode and rebinds every row. onBindViewHolder hands the fragment to the holder on each bind,
 * and the holder calls its reloadActivity when a countdown ends or a claim dialog is closed. A row
 * click opens ScreenshotTaskDetailsActivity in screenshot mode and claims a normal-state task
 * through DownloadDialog.claimTask. Otherwise it launches the installed app or opens an
 * auto-starting DownloadDialog.
 */
package com.obrevel.question_task;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.fragment.TaskItemFragment;
import com.ff.common.model.DownloadTaskAppBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.StringUtils;

import org.json.JSONObject;

import app.download2.TaskButtonListener;

import analytics.EmptyActionCallback;

import common.CountDownCallback;

public class DownloadTaskAdapter extends RecyclerView.Adapter<DownloadTaskAdapter.VH> {
    public List<DownloadTaskAppBean> tasks;

    /**
     * true 截图
     */
    public boolean screenshotMode;

    public TaskItemFragment fragment;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.download_task_app_item_lay, parent, false);
        // The mode is fixed into each holder when it is created and bind does not update it, so
        // holders created before a setData mode change keep the old mode.
        return new VH(view, screenshotMode);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        DownloadTaskAppBean task = tasks.get(position);
        holder.setFragment(fragment);
        holder.bind(task);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return tasks == null ? 0 : tasks.size();
    }

    public void setData(List<DownloadTaskAppBean> tasks, boolean screenshotMode) {
        this.tasks = tasks;
        this.screenshotMode = screenshotMode;

        notifyDataSetChanged();
    }

    public void setFragment(TaskItemFragment fragment) {
        this.fragment = fragment;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public View iconView;
        public TextView nameView;
        public TextView actionView;
        public CountDownTextView tagView;

        public boolean screenshotMode;

        public DownloadTaskAppBean task;

        public TaskItemFragment fragment;

        public VH(View itemView, boolean screenshotMode) {
            super(itemView);

            this.screenshotMode = screenshotMode;

            iconView = itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            actionView = (TextView) itemView.findViewById(R.id.btn);
            tagView = (CountDownTextView) itemView.findViewById(R.id.tv_tag);
        }

        /**
         * Doing tasks get a filled orange button with white text; every other state gets an
         * outlined button with orange text.
         */
        public void updateButtonStyle(DownloadTaskAppBean task) {
            if (task.isDoingState()) {
                actionView.setBackgroundResource(R.drawable.public_button_orange);
                actionView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                actionView.setBackgroundResource(R.drawable.public_invite_orange_empty_1px);
                actionView.setTextColor(Color.parseColor("#F9A61A"));
            }
        }

        public void updateTag(DownloadTaskAppBean task) {
            // Holders are recycled, so any timer left from the previous task is cancelled and the
            // tag is reset to visible with its default background before the new state is applied.
            tagView.cancelTimer();
            tagView.setVisibility(View.VISIBLE);
            tagView.setBackgroundResource(R.drawable.speed_task_label);

            // Checked in order: in-progress countdown first, then sign-tomorrow, then sign. A task
            // matching none hides the tag with INVISIBLE, which keeps its layout space.
            if (task.isDoingState()) {
                tagView.start2(task.countdown, 1000, new CountDownCallback() {
                    @Override
                    public void onTick(int remainSecond) {
                        // Shows the formatted countdown minus its first three characters; the list
                        // is reloaded when the countdown ends.
                        tagView.setText(StringUtils.formatCountdown(remainSecond).substring(3));
                    }

                    @Override
                    public void onFinish() {
                        fragment.reloadActivity();
                    }
                });
            } else if (task.signTomorrow) {
                tagView.setText("明日签到");
                tagView.setBackgroundResource(R.drawable.public_tips_red_light);
            } else if (task.sign) {
                tagView.setText("签到");
            } else {
                tagView.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(final DownloadTaskAppBean task) {
            this.task = task;

            nameView.setText(task.appName);
            ImageLoader.getInstance().loadIcon(task.appIcon, iconView);

            updateTag(task);
            updateButtonStyle(task);

            // No-quota is checked before finished, so a task in both states shows the no-quota
            // label. Both cases dim the button to half opacity and remove the row's click
            // listener.
            if (task.isNoQuota()) {
                actionView.setText("已抢光");
                actionView.setAlpha(0.5f);
                itemView.setOnClickListener(null);
            } else if (task.isFinishState()) {
                actionView.setText("已完成");
                actionView.setAlpha(0.5f);
                itemView.setOnClickListener(null);
            } else {
                actionView.setText(task.reward);
                actionView.setAlpha(1f);
                itemView.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 // Screenshot mode always opens the details screen by task id,
                                 // whatever the task's state.
                                 if (screenshotMode) {
                                     Intent i = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                                     i.putExtra("id", VH.this.task.id);
                                     v.getContext().startActivity(i);
                                 } else if (task.isNormalState()) {
                                     DownloadDialog.claimTask(v.getContext(), VH.this.task.id, new EmptyActionCallback() {
                                         @Override
                                         public void onSuccess(JSONObject object) {
                                             // After a successful claim, the row is refreshed as
                                             // in progress and the click is replayed, so this
                                             // handler runs again with the updated task.
                                             VH.this.task.setIsDoing();
                                             updateTag(VH.this.task);
                                             updateButtonStyle(VH.this.task);

                                             itemView.performClick();
                                         }

                                         @Override
                                         public void onClose() {
                                             // Closing any claim failure dialog reloads the list
                                             // through the fragment.
                                             fragment.reloadActivity();
                                         }
                                     });
                                 } else {
                                     // An installed app is launched directly; otherwise an
                                     // auto-starting DownloadDialog opens with the reward, a fixed
                                     // unit and a fixed subtitle.
                                     if (StringUtils.isAppInstalled(task.appPackageName)) {
                                         TaskButtonListener.launchApp(iconView.getContext(), task.getDownLoadFile(), task.type);
                                     } else {
                                         DownloadDialog downloadDialog = new DownloadDialog(v.getContext(), VH.this.task).enableAutoStart();

                                         downloadDialog.showReward(task.reward, "元")
                                                 .setSubTitle("安装注册试玩30秒即可领取奖励")
                                                 .show();
                                     }
                                 }
                             }
                         }
                );
            }
        }

        public void setFragment(TaskItemFragment fragment) {
            this.fragment = fragment;
        }
    }
}
