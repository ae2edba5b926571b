/*
 * Lists tasks, and each row shows a title, a platform label, a reward, a remaining count and, for
 * tasks in the going status, a ticking countdown. Countdown views are registered in a map keyed by
 * task id, which the constructor's caller supplies. A view is added when a going task is bound and
 * its entry is removed otherwise. When a row's countdown finishes, its holder removes the task.
 * The optional empty view is shown whenever the list ends up empty.
 */
package com.obrevel.wanted;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.ff.imgloader.ImageLoader;

import common.CountDownCallback;
import app.util2.StringUtils;

import java.util.List;
import java.util.Map;

public class WantedTaskListAdapter extends RecyclerView.Adapter<WantedTaskListAdapter.ViewHolder> {
    /**
     * Set by setData; removeTask changes this same list.
     */
    public List<WantedTaskBean> tasks;

    public View emptyView;
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Owned by the caller and written here, so it holds the latest CountDownTextView bound for
     * each going task id.
     */
    public Map<String, CountDownTextView> countdownViews;

    /**
     * The item view most recently bound at position 0.
     */
    public View firstItemView;
    public WantedTaskListAdapter(Map<String, CountDownTextView> countdownViews) {
        this.countdownViews = countdownViews;
    }

    /**
     * Needs setData to have run first; the empty view appears once the last task is removed.
     */
    public void removeTask(WantedTaskBean taskBean){
        tasks.remove(taskBean);
        notifyDataSetChanged();
        if(tasks.isEmpty()){
            showEmpty();
        }
    }

    public void putCountdown(String taskId, CountDownTextView countDownTextView){
        countdownViews.put(taskId, countDownTextView);
    }
    public void removeCountdown(String taskId){
        countdownViews.remove(taskId);
    }

    /**
     * A null or empty list shows the empty view, and any other list hides it.
     */
    public void setData(List data){
        tasks = data;
        notifyDataSetChanged();
        if(tasks != null && !tasks.isEmpty()){
            hideEmpty();
        }else{
            showEmpty();
        }
    }

    public WantedTaskBean getTask(int position){
        return tasks.get(position);
    }

    /**
     * Both toggles do nothing until setEmptyView has been called.
     */
    public void hideEmpty() {
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmpty(){
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WantedTaskBean task = getTask(position);
        holder.task = task;
        holder.nameView.setText(task.title);
        holder.bindLaunchType(task);
        holder.rewardsView.setText(task.reward);
        holder.remainView.setText("剩余:"+task.remain +"份");
        // Going tasks count down from task.countdown, ticking every 1000 ms with this holder as
        // callback. Other tasks cancel the timer, because a recycled holder may still be counting
        // for an earlier row, and drop their map entry.
        if(task.isGoingStatus()){
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.countdownView.start2(holder.task.countdown, 1000L, holder);
            putCountdown(task.id, holder.countdownView);
        }else{
            holder.countdownView.setVisibility(View.GONE);
            holder.countdownView.cancelTimer();
            removeCountdown(task.id);
        }
        // The logo URL gets the loader's prefix and is loaded at the preview size in both
        // dimensions.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.logo),holder.iconView, ImageLoader.PREVIEWPICSIZE,ImageLoader.PREVIEWPICSIZE, false);
        if(position == 0){
            firstItemView = holder.itemView;
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wanted_task_list_item_lay,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountDownCallback {
        public ImageView iconView;
        public TextView nameView;
        public TextView launchTypeView;
        public TextView rewardsView;
        public TextView remainView;
        public CountDownTextView countdownView;
        public WantedTaskBean task;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(@NonNull View convertView){
            // A tap anywhere on the row opens the details screen.
            itemView.setOnClickListener(this);
            iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            nameView = (TextView) convertView.findViewById(R.id.name_tv);
            launchTypeView = convertView.findViewById(R.id.tv_launch_type);
            rewardsView = convertView.findViewById(R.id.tv_rewards);
            remainView = convertView.findViewById(R.id.tv_remain);
            countdownView = (CountDownTextView) convertView.findViewById(R.id.expire_time_tv);
            // Both the row and the countdown view carry the holder as tag, so code holding either
            // view can reach it.
            countdownView.setTag(this);
            convertView.setTag(this);
        }



        public void bindLaunchType(WantedTaskBean item) {
            // Any task that is not isPDDType gets the second label.
            if(item.isPDDType()){
                launchTypeView.setText("拼多多");
            }else{
                launchTypeView.setText("淘宝");
            }

        }

        @Override
        public void onClick(View v) {
            v.getId();
            // Passes the bound task bean as it is.
            WantedTaskDetailsActivity.start(v.getContext(), task, false, false);
        }

        @Override
        public void onTick(int time) {
            // Each tick shows the label 进行中 (in progress) followed by the time formatted by
            // StringUtils.formatTime.
            countdownView.setText("进行中 "+StringUtils.formatTime(time));
        }

        @Override
        public void onFinish() {
            // A finished countdown removes its task from the list, which also shows the empty view
            // when no tasks are left.
            removeTask(task);
        }
    }
}
