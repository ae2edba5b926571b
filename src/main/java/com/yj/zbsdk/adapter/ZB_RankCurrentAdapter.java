/*
 * Binds RankData into zb_item_rank rows: rank number, user id, task count and reward. The row
 * whose user_id equals myId gets a tinted background.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.RankData;

import java.util.List;

/**
 * The rows of this week's rank board from the fourth place on; the user's own row is marked.
 */
public class ZB_RankCurrentAdapter extends BaseListAdapter<RankData> {

    /**
     * Set by setMyId; while it is null no row matches, so none is tinted.
     */
    private String myId;

    public ZB_RankCurrentAdapter(Context context, List<RankData> datas) {
        super(context, datas);
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_rank;
    }

    @Override
    protected void bind(Holder holder, RankData item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_rank_no)).setText(String.valueOf(item.rank));
        ((TextView) holder.itemView.findViewById(R.id.item_rank_user)).setText("ID: " + item.user_id);
        ((TextView) holder.itemView.findViewById(R.id.item_rank_tasks)).setText(item.task_count);
        ((TextView) holder.itemView.findViewById(R.id.item_rank_reward)).setText(item.reward);
        // Set on every bind, transparent included, so a recycled row drops the tint of the user's
        // row. A null user_id never matches.
        holder.itemView.setBackgroundColor(item.user_id != null && item.user_id.equals(myId) ? Color.parseColor("#FFF3E0") : Color.TRANSPARENT);
    }
}
