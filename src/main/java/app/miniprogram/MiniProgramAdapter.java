/*
 * Fills a list widget with MiniProgramItemBean rows, reusing each inflated row through a
 * ViewHolder kept in the view's tag. Each row shows the name, cpdate, received and total reward
 * and a logo. The sub-task area is shown only for items that have a sign task, and for those items
 * a tap on the total-reward region opens a rewards dialog.
 */
package app.miniprogram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.mini_program.MiniProgramItemBean;
import com.ff.imgloader.ImageLoader;

import app.util.RewardsDialog;

import java.util.List;

public class MiniProgramAdapter extends BaseAdapter {

    public List<MiniProgramItemBean> items;

    @Override
    public int getCount() {
        // A null list counts as empty, so setItems(null) shows no rows and getItem is never asked
        // for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public MiniProgramItemBean getItem(int position) {
        return items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
        // Makes the widget query getCount and getView again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder wired once; a recycled row reuses the holder that
        // bindViews stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.mini_program_my_task_list_item_lay, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so it overwrites every text, the icon and
        // the sub-task visibility left by the previous item.
        holder.bind(getItem(position));

        return convertView;
    }

    public static class ViewHolder implements View.OnClickListener {
        public TextView totalRewardView;

        public TextView receivedRewardView;

        public View subTaskLayout;

        public TextView nameView;

        public TextView cpDateView;

        public ImageView iconView;

        /**
         * The item last bound to this row; onClick reads it, so a click on a recycled row acts on
         * the row's current item.
         */
        public MiniProgramItemBean item;

        public void bindViews(View view) {
            iconView = view.findViewById(R.id.icon_iv);
            nameView = view.findViewById(R.id.name_tv);
            cpDateView = view.findViewById(R.id.cpdate_tv);
            totalRewardView = view.findViewById(R.id.tv_total_reward);
            receivedRewardView = view.findViewById(R.id.tv_received_reward);
            subTaskLayout = view.findViewById(R.id.layout_sub_task);
            // Both regions report to this holder, but onClick has a case only for the reward
            // region, so taps on the main layout do nothing here.
            view.findViewById(R.id.layout_total_reward_click_region).setOnClickListener(this);
            view.findViewById(R.id.layout_main).setOnClickListener(this);

            view.setTag(this);
        }

        public void bind(MiniProgramItemBean data) {
            this.item = data;
            nameView.setText(data.name);
            cpDateView.setText(data.cpdate);
            receivedRewardView.setText(data.receivedReward);
            totalRewardView.setText(data.total_reward);

            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(data.app_logo), iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

            // Visibility is set in both branches because a recycled row would otherwise keep its
            // previous item's state.
            if (data.haveSignTask()) {
                subTaskLayout.setVisibility(View.VISIBLE);
            } else {
                subTaskLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_total_reward_click_region:
                    if (item.haveSignTask()) {
                        RewardsDialog.showRewardsDialog(v.getContext(), item.total_reward, item.timeline);
                    }
                    break;
            }
        }
    }
}
