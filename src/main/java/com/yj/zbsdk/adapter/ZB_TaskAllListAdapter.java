/*
 * Fills one row layout for two kinds of task, zb tasks and ASO tasks, and routes taps on the row
 * and on its "go" button. bind fills the row by the item's runtime type and sets both click
 * handlers. Each handler passes the tap to whichever listener is set, or falls back to open, which
 * starts the matching details screen through SDKManager with the ORDER source code. The two
 * listener fields are independent, so both may be set at once.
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
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData;

import java.util.List;

/**
 * The rows of a task list, zb tasks (ZbTaskInfoData) and ASO tasks (AsoTaskInfoData) alike. A tap
 * goes to the listener set; without one it opens the task.
 */
public class ZB_TaskAllListAdapter extends BaseListAdapter<Object> {

    /** Told of the tapped task. */
    public interface OnItemClickListener {
        <T> void onItemClick(T info, int position);
    }

    /** Told of a tap on a row, or on its "go" button. */
    public interface ItemClickListener {
        void onItemClick(int position);

        void onFinishTask(int position);
    }

    /**
     * When both listeners are set, this one takes the row tap ahead of itemClickListener; the go
     * button never uses it.
     */
    private OnItemClickListener onItemClickListener;
    private ItemClickListener itemClickListener;

    public ZB_TaskAllListAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    public void setListenr(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setListenr(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_task_all_list;
    }

    @Override
    protected void bind(Holder holder, final Object item, final int position) {
        ImageView head = (ImageView) holder.itemView.findViewById(R.id.item_img_head);
        TextView title = (TextView) holder.itemView.findViewById(R.id.item_title);
        TextView price = (TextView) holder.itemView.findViewById(R.id.item_price);
        TextView type = (TextView) holder.itemView.findViewById(R.id.item_type_name);
        TextView residue = (TextView) holder.itemView.findViewById(R.id.item_residue);
        TextView go = (TextView) holder.itemView.findViewById(R.id.btn_finish);
        // The button text is set on every bind, since rows are reused.
        go.setText("去完成");
        if (item instanceof ZbTaskInfoData) {
            ZbTaskInfoData task = (ZbTaskInfoData) item;
            ImageLoader.getInstance().load(task.head_img, head);
            title.setText(task.title);
            // Price is a plus sign, the price, then the coin unit when is_coin is 1 and the money
            // unit otherwise: price 2 with is_coin 1 gives "+2金币", and with is_coin 0 gives "+2元".
            price.setText("+" + task.price + (task.is_coin == 1 ? "金币" : "元"));
            type.setText(task.type_name + " | " + task.app_name);
            residue.setText("剩余" + task.balance_count);
        } else if (item instanceof AsoTaskInfoData) {
            AsoTaskInfoData task = (AsoTaskInfoData) item;
            ImageLoader.getInstance().load(task.head_img, head);
            title.setText(task.title);
            price.setText("+" + task.price + (task.is_coin == 1 ? "金币" : "元"));
            // ASO rows show only the app name, with no type name in front.
            type.setText(task.app_name);
            residue.setText("剩余" + task.balance_count);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap order: onItemClickListener with the item, else itemClickListener with
                // the position only, else open. position is the value captured at this bind.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                } else {
                    open(item);
                }
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go button only checks itemClickListener; with none set, it opens the task as
                // an unhandled row tap does.
                if (itemClickListener != null) {
                    itemClickListener.onFinishTask(position);
                } else {
                    open(item);
                }
            }
        });
    }

    /**
     * Picks the details screen by type; a zb task whose task_type is "aso" also goes to the ASO
     * screen. Items of any other type do nothing.
     */
    private void open(Object item) {
        if (item instanceof AsoTaskInfoData) {
            SDKManager.get().startAsoTaskDetailsWithUI(((AsoTaskInfoData) item).id, OrderType.ORDER.getCode());
        } else if (item instanceof ZbTaskInfoData) {
            ZbTaskInfoData task = (ZbTaskInfoData) item;
            if ("aso".equals(task.task_type)) {
                SDKManager.get().startAsoTaskDetailsWithUI(task.id, OrderType.ORDER.getCode());
            } else {
                SDKManager.get().startZBaonTaskDetailsWithUI(task.id, OrderType.ORDER.getCode());
            }
        }
    }
}
