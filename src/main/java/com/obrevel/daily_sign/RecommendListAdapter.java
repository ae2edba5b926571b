/*
 * Shows recommended tasks with icon, title and reward, and opens the screenshot CPL task detail
 * screen for the tapped one. setData replaces the list and refreshes every row. Each ViewHolder
 * keeps its bound task, so the click sends that task's task_id as the "id" extra.
 */
package com.obrevel.daily_sign;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ViewHolder> {
    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    public List<RecommendTaskBean> tasks;

    public RecommendListAdapter() {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so layout attributes on the item layout's root are
        // not resolved against the RecyclerView.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.recommend_cpl_task_item, null));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleText;
        public TextView rewardText;

        public RecommendTaskBean task;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            rewardText = itemView.findViewById(R.id.tv_reward);
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        public void bind(RecommendTaskBean task) {
            this.task = task;
            titleText.setText(task.title);
            rewardText.setText(task.reward);
            // The icon path goes through ImageLoader.getPrefixedUrl and is loaded at preview size
            // in both dimensions.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.icon), iconView,
                    ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        }

        @Override
        public void onClick(View v) {
            // Starts the detail activity by class with an "id" extra, the key that the detail
            // screen is given here.
            Intent intent = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
            intent.putExtra("id", task.task_id);
            v.getContext().startActivity(intent);

        }
    }

    public void setData(List<RecommendTaskBean> t) {
        this.tasks = t;
        notifyDataSetChanged();
    }
}
