/*
 * Shows a list of download trial tasks in a RecyclerView, one row per task with an icon, a name
 * and an action button whose label and click behaviour depend on the task's state. The adapter
 * holds the list and a presenter, and each bind copies that presenter into the row holder so the
 * holder's callbacks can ask it to reload the sign tasks. A tap on an unfinished row either claims
 * the task first or goes straight to launching the installed app or opening a download dialog.
 */
package com.obrevel.question_task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.common.model.DownloadTaskAppBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import analytics.EmptyActionCallback;
import app.download2.DownloadFile;
import app.download2.TaskButtonListener;
import app.presenter.SignTaskPresenter;
import app.util2.StringUtils;

import org.json.JSONObject;

public class SignTaskAppAdapter extends RecyclerView.Adapter<SignTaskAppAdapter.VH> {
    /**
     * Null until setData is called; getItemCount reports zero in that case, so nothing is bound.
     */
    public List<DownloadTaskAppBean> tasks;
    public SignTaskPresenter listener;

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {
        DownloadTaskAppBean bean = tasks.get(position);
        // Holders are reused across positions, so the presenter is set again on every bind rather
        // than once at creation.
        viewHolder.setListener(listener);
        viewHolder.bind(bean);
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.sign_task_app_item_lay, viewGroup, false);
        return new VH(view);
    }

    public void setListener(SignTaskPresenter listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks == null? 0 : tasks.size();
    }

    /**
     * Replaces the list reference outright and redraws every row; passing null empties the list.
     */
    public void setData(List<DownloadTaskAppBean> newDatas) {
        tasks = newDatas;
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {
        public View iconView;
        public TextView nameView;
        public TextView actionView;
        public DownloadTaskAppBean task;
        public SignTaskPresenter listener;

        public VH(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv_name);
            actionView =  itemView.findViewById(R.id.btn);
        }

        public void bind(DownloadTaskAppBean bean) {
            task = bean;
            nameView.setText(bean.appName);
            ImageLoader.getInstance().loadIcon(bean.appIcon, iconView);
            // Finished rows get a dimmed label and lose their click listener, since a recycled
            // holder may still carry one from an unfinished task.
            if (bean.isFinishState()) {
                actionView.setText("已完成");
                actionView.setAlpha(0.5f);
                itemView.setOnClickListener(null);
            } else {
                actionView.setText("打开试玩");
                actionView.setAlpha(1.0f);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Tasks still in the normal state are claimed first; the callback reloads
                        // the sign tasks when the dialog closes or, on success, marks the task as
                        // doing and replays the click.
                        if (bean.isNormalState()) {
                            DownloadDialog.claimTask(view.getContext(), task.id, new EmptyActionCallback() {
                                @Override
                                public void onClose() {
                                    listener.loadSignTasks();
                                }

                                @Override
                                public void onSuccess(JSONObject object) {
                                    task.setIsDoing();
                                    // Runs this same handler again, so a successful claim moves on
                                    // to the launch-or-download branch without a second tap,
                                    // provided the task no longer reports the normal state.
                                    itemView.performClick();
                                }
                            });
                        } else {
                            // An installed package is launched directly; otherwise a download
                            // dialog opens with auto-start enabled.
                            if (StringUtils.isAppInstalled(bean.appPackageName)) {
                                DownloadFile file = bean.getDownLoadFile();
                                TaskButtonListener.launchApp(iconView.getContext(), file, bean.type);
                            } else {
                                new DownloadDialog(view.getContext(), task).enableAutoStart().show();
                            }
                        }
                    }
                });
            }
        }

        public void setListener(SignTaskPresenter listener) {
            this.listener = listener;
        }
    }
}
