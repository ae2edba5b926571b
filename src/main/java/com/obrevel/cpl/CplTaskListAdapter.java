/*
 * Adapter for a mixed list where category header rows and task rows share one ViewHolder class.
 * getItemViewType asks the bean (1 for a header, 0 for a task), so the list view recycles rows
 * only within the same kind, and getView inflates the matching layout once per new row. bindTask
 * fills only the views that layout has, and getView then fixes the header's top divider by
 * position. Tapping a task opens an H5 detail page when adlink is set, otherwise the native detail
 * page; header taps do nothing.
 */
package com.obrevel.cpl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class CplTaskListAdapter extends BaseAdapter {
    /**
     * May be null, which getCount reports as 0; the elements must be CplTaskBean.
     */
    public List<CplTaskBean> tasks;

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public CplTaskBean getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds, 0 for a task and 1 for a header; every value from getItemViewType must stay
        // in 0..1, as the list view requires.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CplTaskBean task = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Any type other than 1 gets the task layout, matching the bean's rule that only
            // headers return 1.
            if(getItemViewType(position) != 1) {
                convertView = View.inflate(parent.getContext(), R.layout.cpl_task_list_item_lay, null);
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.cpl_task_list_category_item_lay, null);
            }
            holder = new ViewHolder();
            holder.initView(convertView);

        } else {
            // Because recycling is split by view type, a reused holder was built from the same
            // layout as this row's kind, so the null fields it has are ones bindTask will not
            // touch.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindTask(task);

        // Only header rows adjust the divider, and they set it both ways because rows are reused:
        // with headers at positions 0 and 5, the first hides its divider and the second shows it.
        if(task.isCategoryType()){
            if(position == 0) {
                // dividerTop is @Nullable, so the header layout must contain it or this call
                // fails.
                holder.dividerTop.setVisibility(View.GONE);
            }else {
                holder.dividerTop.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void setTasks(List tasks) {
        this.tasks = tasks;
        // Triggers a full redraw, and getView re-reads every item from the new list.
        notifyDataSetChanged();
    }

    public static class ViewHolder implements View.OnClickListener {

        @BindView(R.id.dividerTop) @Nullable
        public View dividerTop;

        @BindView(R.id.tv_category) @Nullable
        public TextView tv_category;

        @BindView(R.id.tv_name) @Nullable
        public TextView tv_name;
        @BindView(R.id.iv_icon) @Nullable
        public ImageView iv_icon;
        @BindView(R.id.tv_state) @Nullable
        public TextView tv_state;
        @BindView(R.id.tv_feedback_state) @Nullable
        public TextView tv_feedback_state;
        @BindView(R.id.symbol_high_back) @Nullable
        public TextView symbol_high_back;
        @BindView(R.id.symbol_easy) @Nullable
        public View symbol_easy;
        @BindView(R.id.symbol_brand_new) @Nullable
        public View symbol_brand_new;
        @BindView(R.id.tv_period) @Nullable
        public TextView tv_period;
        @BindView(R.id.tv_remain_time) @Nullable
        public TextView tv_remain_time;
        @BindView(R.id.tv_received_reward) @Nullable
        public TextView tv_received_reward;
        @BindView(R.id.tv_play_reward) @Nullable
        public TextView tv_play_reward;
        @BindView(R.id.tv_play_title) @Nullable
        public TextView tv_play_title;
        @BindView(R.id.layout_play_detail) @Nullable
        public View layout_play_detail;
        @BindView(R.id.tv_top_up_reward) @Nullable
        public TextView tv_top_up_reward;
        @BindView(R.id.tv_top_up_title) @Nullable
        public TextView tv_top_up_title;
        @BindView(R.id.layout_top_up_detail) @Nullable
        public View layout_top_up_detail;


        /**
         * The task last bound; bindSymbols and onClick both read it.
         */
        public CplTaskBean task;

        public void initView(View convertView) {
            // Fills the fields from whichever layout was inflated; the tag lets getView reuse this
            // holder for the same row view.
            ButterKnife.bind(this, convertView);
            convertView.setOnClickListener(this);
            convertView.setTag(this);
        }

        public void bindTask(CplTaskBean task) {
            this.task = task;
            // A header touches only tv_category; the task branch assumes every task-layout view is
            // present.
            if(task.isCategoryType()) {
                tv_category.setText(task.category);
            }else {
                tv_name.setText(task.name);
                tv_period.setText(task.period);
                tv_remain_time.setText(task.remain_time);
                ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.app_logo), iv_icon, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

                // Relies on this.task having just been set at the top of bindTask.
                bindSymbols();

                //bind play task
                if (task.havePlayTask()) {
                    layout_play_detail.setVisibility(View.VISIBLE);
                    tv_play_reward.setText(task.reward_play);
                    tv_play_title.setText(task.play_title);
                } else {
                    layout_play_detail.setVisibility(View.GONE);
                }

                //bind top up task
                if (task.haveTopUpTask()) {
                    layout_top_up_detail.setVisibility(View.VISIBLE);
                    tv_top_up_reward.setText(task.reward_top_up);
                    tv_top_up_title.setText(task.top_up_title);
                } else {
                    layout_top_up_detail.setVisibility(View.GONE);
                }

                // In-progress tasks show the state label and the received reward; other tasks
                // clear that text so a reused row does not keep another task's value.
                if (task.isGoingState()) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_received_reward.setText(task.reward_received);
                } else {
                    tv_state.setVisibility(View.GONE);
                    tv_received_reward.setText("");
                }

                // feedback_state 1 shows a gray label and 2 a yellow one, each with its own fixed
                // text; any other value hides the label.
                if(task.isPendingStateFeedback()){
                    tv_feedback_state.setVisibility(View.VISIBLE);
                    tv_feedback_state.setText("未同步待回复");
                    tv_feedback_state.setBackgroundResource(R.drawable.public_label_gray_solid);
                }else if(task.isRepliedStateFeedback()){
                    tv_feedback_state.setVisibility(View.VISIBLE);
                    tv_feedback_state.setText("未同步已回复");
                    tv_feedback_state.setBackgroundResource(R.drawable.public_label_yellow_solid);
                }else {
                    tv_feedback_state.setVisibility(View.GONE);
                }
            }
        }

        /**
         * One badge view shows one of two images: brand_new wins, otherwise an empty or null
         * adlink shows the public_label_quan image, and a non-empty adlink with brand_new false
         * hides it. For example, brand_new false with a null adlink shows public_label_quan.
         */
        public final void bindSymbols() {
            if(task.brand_new){
                symbol_brand_new.setVisibility(View.VISIBLE);
                symbol_brand_new.setBackgroundResource(R.mipmap.public_label_new);
            }else if (TextUtils.isEmpty(task.adlink)){
                symbol_brand_new.setVisibility(View.VISIBLE);
                symbol_brand_new.setBackgroundResource(R.mipmap.public_label_quan);
            }else {
                symbol_brand_new.setVisibility(View.GONE);
            }

            // In-progress tasks hide both the easy and high-back badges; other tasks show each
            // according to its own flag.
            if(task.isGoingState()){
                symbol_high_back.setVisibility(View.GONE);
                symbol_easy.setVisibility(View.GONE);
            } else{
                if(task.easy) {
                    symbol_easy.setVisibility(View.VISIBLE);
                }else {
                    symbol_easy.setVisibility(View.GONE);
                }

                if(task.haveHighBack()){
                    symbol_high_back.setText(task.high_back_info);
                    symbol_high_back.setVisibility(View.VISIBLE);
                }else {
                    symbol_high_back.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Header rows get the same listener but ignore taps.
            if(task.isCategoryType()) return;
            // A non-empty adlink routes to the H5 page, which receives url, id and feedback_state.
            if (task.adlink != null && !task.adlink.isEmpty()) {
                Intent i = new Intent(v.getContext(), ScreenshotCPLTaskH5DetailsActivity.class);
                i.putExtra("url", task.adlink);
                i.putExtra("id", task.task_id);
                i.putExtra("feedback_state", task.feedback_state);
                v.getContext().startActivity(i);
            } else {
                Intent i = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
                i.putExtra("id", task.task_id);
                try {
                    // If tag1 holds no Boolean, the cast or the unboxing of null throws, the catch
                    // swallows it, and the intent goes out without show_guide.
                    boolean showGuid = (Boolean) v.getTag(R.id.tag1);
                    // Resetting the tag to FALSE means the guide flag can pass true at most once
                    // per row view, until something sets tag1 again.
                    v.setTag(R.id.tag1, Boolean.FALSE);
                    i.putExtra("show_guide", showGuid);
                } catch (Exception e) {
                }
                v.getContext().startActivity(i);
            }

        }
    }
}
