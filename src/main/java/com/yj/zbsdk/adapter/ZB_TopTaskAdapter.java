/*
 * Binds recommended zb tasks into grid cells that show an image, a title and a price. Tapping a
 * cell opens the zb task details with the ORDER source.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.core.constant.OrderType;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.ZbTaskInfoData;

import java.util.List;

/**
 * The recommended tasks at the top of the task home, as cells of a grid; a tap opens the task.
 */
public class ZB_TopTaskAdapter extends BaseListAdapter<ZbTaskInfoData> {

    public ZB_TopTaskAdapter(Context context, List<ZbTaskInfoData> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_top_task;
    }

    @Override
    protected void bind(Holder holder, final ZbTaskInfoData item, int position) {
        // The price follows the same rule as the task list: a price of 5 shows "+5金币" when is_coin
        // is 1 and "+5元" otherwise.
        ImageLoader.getInstance().load(item.head_img, (ImageView) holder.itemView.findViewById(R.id.item_top_img));
        ((TextView) holder.itemView.findViewById(R.id.item_top_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.item_top_price)).setText("+" + item.price + (item.is_coin == 1 ? "金币" : "元"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the zb details screen; task_type is not checked here.
                SDKManager.get().startZBaonTaskDetailsWithUI(item.id, OrderType.ORDER.getCode());
            }
        });
    }
}
