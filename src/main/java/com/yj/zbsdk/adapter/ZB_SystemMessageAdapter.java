/*
 * Binds each Zb_SystemMessageData into a zb_item_system_message row of title, content and time.
 * The base adapter supplies the item list, view creation and a default vertical layout manager.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_my_message.Zb_SystemMessageData;

import java.util.List;

/**
 * The rows of the system messages and notices.
 */
public class ZB_SystemMessageAdapter extends BaseListAdapter<Zb_SystemMessageData> {

    public ZB_SystemMessageAdapter(Context context, List<Zb_SystemMessageData> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_system_message;
    }

    /**
     * Binding sets text only; the rows have no click handling.
     */
    @Override
    protected void bind(Holder holder, Zb_SystemMessageData item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_system_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.item_system_content)).setText(item.content);
        ((TextView) holder.itemView.findViewById(R.id.item_system_time)).setText(item.time);
    }
}
