/*
 * Binds membership plans into grid cells with their name and price. The plan whose select flag is
 * set is drawn selected and fully opaque, and the others at 60% opacity. A tap moves the flag to
 * the tapped plan, redraws every cell, then reports the plan to the listener.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData;

import java.util.List;

/**
 * The membership plans as cells of a grid; one is selected at a time, and the tapped one goes to
 * the listener.
 */
public class ZB_VipStyleAdapter extends BaseListAdapter<Zb_SendVipRuleData> {

    public interface ItemClickListener {
        <T> void onItemClick(T data, int position);
    }

    private ItemClickListener listener;

    public ZB_VipStyleAdapter(Context context, List<Zb_SendVipRuleData> datas) {
        super(context, datas);
    }

    public void setListenr(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_vip_style;
    }

    @Override
    protected void bind(Holder holder, final Zb_SendVipRuleData item, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_vip_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_vip_price)).setText(item.real_price);
        holder.itemView.setSelected(item.select);
        holder.itemView.setAlpha(item.select ? 1f : 0.6f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, so only the tapped object ends up selected even if two
                // plans hold equal data. Every row is redrawn because the old selection may be in
                // any row.
                for (Zb_SendVipRuleData plan : mDatas) plan.select = plan == item;
                notifyDataSetChanged();
                if (listener != null) listener.onItemClick(item, position);
            }
        });
    }
}
