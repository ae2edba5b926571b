/*
 * Binds each TaskStep into a zb_item_cpl_task row of name, reward and status text, relying on the
 * base adapter for the item list and view creation.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep;

import java.util.List;

/**
 * The steps of a CPL task with their rewards; a reached step (status 1) is marked done.
 */
public class CPL_TaskAdapter extends BaseListAdapter<TaskStep> {

    public CPL_TaskAdapter(Context context, List<TaskStep> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_cpl_task;
    }

    /**
     * Any status other than 1, including 0 or an unknown code, shows the not-done text.
     */
    @Override
    protected void bind(Holder holder, TaskStep item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_step_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_step_reward)).setText(item.reward);
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_step_status)).setText(item.status == 1 ? "已完成" : "未完成");
    }
}
