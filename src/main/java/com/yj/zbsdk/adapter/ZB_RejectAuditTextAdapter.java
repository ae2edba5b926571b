/*
 * Binds the same ZbUserCommitContentDTO type as the picture adapter, but as text: text goes in the
 * title view and content in the body view of zb_item_audit_text.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO;

import java.util.List;

/**
 * The texts the user handed in, each under its step's text.
 */
public class ZB_RejectAuditTextAdapter extends BaseListAdapter<ZbUserCommitContentDTO> {

    public ZB_RejectAuditTextAdapter(Context context, List<ZbUserCommitContentDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_audit_text;
    }

    /**
     * Here content is shown as plain text rather than loaded as a picture.
     */
    @Override
    protected void bind(Holder holder, ZbUserCommitContentDTO item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_audit_text_title)).setText(item.text);
        ((TextView) holder.itemView.findViewById(R.id.item_audit_text_content)).setText(item.content);
    }
}
