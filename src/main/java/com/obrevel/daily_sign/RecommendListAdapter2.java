/*
 * Shows recommended tasks like RecommendListAdapter, but with a second item layout that has a
 * label where the reward would be. When the task has high back text, the label shows it on its own
 * background; otherwise the label is empty on the plain label image. A tap opens the screenshot
 * CPL task detail screen with task_id as the "id" extra.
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

import app.util2.StringUtils;

public class RecommendListAdapter2 extends RecyclerView.Adapter<RecommendListAdapter2.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder; null gives an empty list. The owner
     * assigns it and must notify the adapter itself.
     */
    public List<RecommendTaskBean> tasks;

    public RecommendListAdapter2() {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so layout attributes on the item layout's root are
        // not resolved against the RecyclerView.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.recommend_cpl_task_item2, null));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleText;
        public TextView symbolText;

        public RecommendTaskBean task;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            symbolText = itemView.findViewById(R.id.symbol);
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        public void bind(RecommendTaskBean task) {
            this.task = task;
            titleText.setText(task.title);
            // Both branches set text and background, so a recycled row never keeps the previous
            // task's label. When StringUtils.isEmpty reports the info empty, the plain label is
            // used.
            if (!StringUtils.isEmpty(task.high_back_info)) {
                symbolText.setText(task.high_back_info);
                symbolText.setBackgroundResource(R.drawable.high_back_bg);
            } else {
                symbolText.setText("");
                symbolText.setBackgroundResource(R.mipmap.cpl_label_simple);
            }
            // The icon path goes through ImageLoader.getPrefixedUrl and is loaded at preview size.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.icon), iconView,
                    ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
            intent.putExtra("id", task.task_id);
            v.getContext().startActivity(intent);

        }
    }


}
