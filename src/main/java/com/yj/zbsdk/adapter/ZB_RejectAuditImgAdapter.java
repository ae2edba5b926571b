/*
 * Binds each ZbUserCommitContentDTO into zb_item_audit_img. content is loaded as the picture
 * address and text fills the caption, so content must hold a picture address here.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO;

import java.util.List;

/**
 * The pictures the user handed in, each with its step's text.
 */
public class ZB_RejectAuditImgAdapter extends BaseListAdapter<ZbUserCommitContentDTO> {

    public ZB_RejectAuditImgAdapter(Context context, List<ZbUserCommitContentDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_audit_img;
    }

    @Override
    protected void bind(Holder holder, ZbUserCommitContentDTO item, int position) {
        // content goes to the loader as is, with no base address added, unlike the appeal history
        // pictures.
        ImageLoader.getInstance().load(item.content, (ImageView) holder.itemView.findViewById(R.id.item_audit_img));
        ((TextView) holder.itemView.findViewById(R.id.item_audit_img_text)).setText(item.text);
    }
}
