/*
 * Binds TaskStep items, the same type CPL_TaskAdapter uses, into zb_item_cpl_rank rows showing
 * place, name and reward.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep;

import java.util.List;

/**
 * The places of a CPL task's rank group with their rewards.
 */
public class CPL_TaskRankAdapter extends BaseListAdapter<TaskStep> {

    public CPL_TaskRankAdapter(Context context, List<TaskStep> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_cpl_rank;
    }

    /**
     * Fills the three text views straight from the item's fields, with no formatting and no status
     * logic.
     */
    @Override
    protected void bind(Holder holder, TaskStep item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_rank_place)).setText(item.rank);
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_rank_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_rank_reward)).setText(item.reward);
    }
}
