/*
 * Backs the task ListView with two row kinds, category headers and task entries, chosen per item
 * by isCategory. Rows are recycled through a ViewHolder kept in each view's tag. The holder also
 * records the bean currently shown and routes row clicks to the listener given to the constructor.
 * setTasks swaps the list and triggers a redraw.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.third_party_task_sdks.R;
import com.obrevel.model.ThirdPartyTaskBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class ThirdPartyTaskAdapter extends BaseAdapter {
    /**
     * Set on every inflated row, so each click reaches it with the row View, whose tag is the
     * ViewHolder.
     */
    public View.OnClickListener clickListener;
    public List<ThirdPartyTaskBean> tasks;

    public ThirdPartyTaskAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list, before setTasks is first called, gives no rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public ThirdPartyTaskBean getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Two view types make ListView recycle header rows only into header rows and task rows only
     * into task rows, so a reused holder matches its layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a category header and 1 a task entry; getView inflates by the same split.
        if(getItem(position).isCategory()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setTasks(List<ThirdPartyTaskBean> tasks) {
        this.tasks = tasks;
        // The list reference is kept as given, so later changes to it need another notify call.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only a fresh view is inflated and bound; a recycled one already carries its holder in
        // its tag.
        if(convertView == null) {
            if(getItemViewType(position) != 0) {
                view = View.inflate(parent.getContext(), R.layout.third_party_task_list_item_lay, null);
            } else {
                view = View.inflate(parent.getContext(), R.layout.third_party_task_list_category_item_lay, null);
            }
            holder = new ViewHolder();
            holder.bindViews(view, clickListener);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ThirdPartyTaskBean task = getItem(position);
        // Refreshed on every bind so the holder points at the bean now shown, not the one from
        // before recycling.
        holder.task = task;
        holder.nameText.setText(task.name);
        if(task.isCategory()) {
            // The first header has no divider above it; e.g. headers at positions 0 and 4 show a
            // divider only at 4.
            if(position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Each optional field is set both ways, shown or hidden, because a recycled row may
            // still show the previous task's values.
            holder.entryText.setText(task.entry_text);

            if(task.haveTag1()) {
                holder.tag1Text.setText(task.tag1);
                holder.tag1Text.setVisibility(View.VISIBLE);
            } else {
                holder.tag1Text.setVisibility(View.GONE);
            }

            if(task.haveTag2()) {
                holder.tag2Text.setText(task.tag2);
                holder.tag2Text.setVisibility(View.VISIBLE);
            } else {
                holder.tag2Text.setVisibility(View.GONE);
            }

            if(task.haveTips()) {
                holder.tipsText.setText(task.tips);
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setSelected(true);
            } else {
                holder.tipsText.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.icon_url), holder.icon, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        }
        return view;
    }

    public static class ViewHolder {
        public ThirdPartyTaskBean task;
        public ImageView icon;
        public View divider;
        public TextView nameText;
        public TextView tag1Text;
        public TextView tag2Text;
        public TextView tipsText;
        public TextView entryText;

        /**
         * Looks up views by id for both layouts; category rows read only nameText and divider, so
         * ids absent from one layout leave those fields null there.
         */
        public void bindViews(View view, View.OnClickListener listener) {
            icon = (ImageView) view.findViewById(R.id.icon);
            divider = view.findViewById(R.id.divider);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            tag1Text = (TextView) view.findViewById(R.id.tv_tag1);
            tag2Text = (TextView) view.findViewById(R.id.tv_tag2);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            entryText = (TextView) view.findViewById(R.id.entry_btn);

            view.setTag(this);
            view.setOnClickListener(listener);
        }
    }
}
