/*
 * Fills zb_item_appeal rows from Zb_AppealData: title, task number after a prefix, type name,
 * status text and creation time. A row tap starts the appeal chat screen for that row's appeal.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData;

import java.util.List;

/**
 * The rows of the appeal list; a tap opens the appeal's chat.
 */
public class ZB_AppealAdapter extends BaseListAdapter<Zb_AppealData> {

    public ZB_AppealAdapter(Context context, List<Zb_AppealData> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_appeal;
    }

    /**
     * item.task_task_type must be non-null, since its name is read on every bind.
     */
    @Override
    protected void bind(Holder holder, final Zb_AppealData item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_appeal_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.item_appeal_no)).setText("编号" + item.task_no);
        ((TextView) holder.itemView.findViewById(R.id.item_appeal_type)).setText(item.task_task_type.name);
        ((TextView) holder.itemView.findViewById(R.id.item_appeal_status)).setText(item.status_str);
        ((TextView) holder.itemView.findViewById(R.id.item_appeal_time)).setText(item.created_at);
        // Set anew on each bind, so a recycled row opens the appeal it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is named by a class string, and user_task_id is its only extra.
                mContext.startActivity(new Intent().setClassName(mContext, "com.yj.zbsdk.module.zb.ZB_AppealChatActivity")
                        .putExtra("user_task_id", item.user_task_id));
            }
        });
    }
}
