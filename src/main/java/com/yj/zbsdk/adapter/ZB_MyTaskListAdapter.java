/*
 * Binds ZbMyTaskData into zb_item_my_task rows and reports taps to an OnChildClickListener. Row
 * filling lives in the static bindRow so that ZB_MyTaskListAdapter1 can reuse it. bind adds one
 * click handler shared by the row and its give-up button, and the listener tells the two apart by
 * the view passed in.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;

import java.util.List;

/**
 * The rows of the user's tasks. Taps on a row and on its give-up button (btnGiveUp) go to the
 * listener with the view tapped.
 */
public class ZB_MyTaskListAdapter extends BaseListAdapter<ZbMyTaskData> {

    public interface OnChildClickListener {
        <T> void onChildClick(View v, T item, int position);
    }

    private OnChildClickListener listener;

    public ZB_MyTaskListAdapter(Context context, List<ZbMyTaskData> datas) {
        super(context, datas);
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_my_task;
    }

    @Override
    protected void bind(Holder holder, final ZbMyTaskData item, final int position) {
        bindRow(holder.itemView, item);
        // One handler serves both views; v is either the row itself or the button, whichever was
        // tapped.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChildClick(v, item, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        // The button gets the handler even while hidden; a GONE view receives no taps.
        holder.itemView.findViewById(R.id.btnGiveUp).setOnClickListener(click);
    }

    /** Fills a row of R.layout.zb_item_my_task; the give-up button shows while the task is to be handed in. */
    static void bindRow(View row, ZbMyTaskData item) {
        // item.task must be non-null, since title and app name both read from it. The price unit
        // follows is_coin: only the string "1" picks the coin unit, and any other value, null
        // included, picks the other.
        ImageLoader.getInstance().load(item.head_img, (ImageView) row.findViewById(R.id.item_my_task_head));
        ((TextView) row.findViewById(R.id.item_my_task_title)).setText(item.task.title);
        ((TextView) row.findViewById(R.id.item_my_task_type)).setText(item.task_type_name + " | " + item.task.app_name);
        ((TextView) row.findViewById(R.id.item_my_task_price)).setText(item.user_amount + ("1".equals(item.is_coin) ? "金币" : "元"));
        ((TextView) row.findViewById(R.id.item_my_task_status)).setText(item.status_str);
        TextView giveUp = (TextView) row.findViewById(R.id.btnGiveUp);
        giveUp.setText("放弃任务");
        // Status is compared as a string, so only "1" shows the button; null or any other value
        // hides it.
        giveUp.setVisibility("1".equals(item.status) ? View.VISIBLE : View.GONE);
    }
}
