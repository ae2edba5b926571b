/*
 * Binds each HistoryDTO into a zb_item_appeal_details row: name, content, time and up to three
 * picture slots. Unlike the chat adapter, it builds each picture address by prefixing
 * Config.imageBaseUrl() to the entry's own img paths, so no separate address list is needed.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.Config;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_apply.HistoryDTO;

import java.util.List;

/**
 * The entries of an appeal's history, with up to three pictures each.
 */
public class ZB_AppealDetailsAdapter extends BaseListAdapter<HistoryDTO> {

    public ZB_AppealDetailsAdapter(Context context, List<HistoryDTO> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_appeal_details;
    }

    @Override
    protected void bind(Holder holder, HistoryDTO item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_history_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_history_content)).setText(item.content);
        ((TextView) holder.itemView.findViewById(R.id.item_history_time)).setText(item.created_at);
        ImageView[] pictures = {
                (ImageView) holder.itemView.findViewById(R.id.item_history_img1),
                (ImageView) holder.itemView.findViewById(R.id.item_history_img2),
                (ImageView) holder.itemView.findViewById(R.id.item_history_img3)};
        // Each of the three slots is set shown or hidden on every bind, so a recycled row never
        // keeps pictures from its previous entry. Pictures past the third are not shown.
        for (int i = 0; i < pictures.length; i++) {
            pictures[i].setVisibility(i < item.img.size() ? View.VISIBLE : View.GONE);
            if (i < item.img.size()) ImageLoader.getInstance().load(Config.imageBaseUrl() + item.img.get(i), pictures[i]);
        }
    }
}
