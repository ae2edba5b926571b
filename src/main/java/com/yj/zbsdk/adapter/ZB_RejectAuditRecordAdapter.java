/*
 * Binds each ZbHistoryDTO into a zb_item_audit_record row of content and creation time, with the
 * base adapter holding the items and making the views.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO;

import java.util.List;

/**
 * The review record of a rejected submission, one row per step.
 */
public class ZB_RejectAuditRecordAdapter extends BaseListAdapter<ZbHistoryDTO> {

    public ZB_RejectAuditRecordAdapter(Context context, List<ZbHistoryDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_audit_record;
    }

    /**
     * Only content and created_at are shown; no other field of the entry reaches the row.
     */
    @Override
    protected void bind(Holder holder, ZbHistoryDTO item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_record_content)).setText(item.content);
        ((TextView) holder.itemView.findViewById(R.id.item_record_time)).setText(item.created_at);
    }
}
