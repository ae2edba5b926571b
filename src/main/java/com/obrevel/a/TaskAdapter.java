/*
 * Binds third-party task beans to recycled list rows. setTasks replaces the list and refreshes the
 * view. getView inflates a row only when none is recycled, caches its child views in a TaskHolder
 * kept as the row's tag, and stores the current task in that holder on every bind. The click
 * listener therefore finds the right task on the tapped view.
 */
package com.obrevel.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.ThirdPartyTaskBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

/**
 * Third-party task walls. Row taps go to the listener given at construction, with the row's
 * TaskHolder, and so its task, as the tapped view's tag.
 */
public class TaskAdapter extends BaseAdapter {

    /**
     * Attached only to newly inflated rows, so reassigning this field later leaves rows that
     * already exist on the old listener.
     */
    public View.OnClickListener clickListener;
    /**
     * Null until setTasks is called; getCount treats null as an empty list.
     */
    public List<ThirdPartyTaskBean> tasks;

    public TaskAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTasks(List<ThirdPartyTaskBean> tasks) {
        this.tasks = tasks;
        // The list is kept by reference and the rows are redrawn from it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public ThirdPartyTaskBean getItem(int position) {
        // No bounds or null check; this relies on being called only for positions below getCount.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.third_party_task_list_item_lay, null);
            holder = new TaskHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.entryText = (TextView) convertView.findViewById(R.id.entry_btn);
            convertView.setTag(holder);
            convertView.setOnClickListener(clickListener);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }
        ThirdPartyTaskBean task = getItem(position);
        // Rewritten on each bind because a recycled row carries the holder of an earlier position;
        // a stale task here would send clicks to the wrong task.
        holder.task = task;
        holder.nameText.setText(task.name);
        holder.titleText.setText(task.title);
        holder.entryText.setText(task.entry_text);
        // The icon URL is passed through getPrefixedUrl and loaded at preview size, in both
        // dimensions, into the cached ImageView.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.icon_url), holder.icon,
                ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        return convertView;
    }

    public static class TaskHolder {
        public ThirdPartyTaskBean task;
        public ImageView icon;
        public TextView nameText;
        public TextView titleText;
        public TextView entryText;
    }
}
