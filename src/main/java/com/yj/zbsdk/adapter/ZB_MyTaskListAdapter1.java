/*
 * Same rows as ZB_MyTaskListAdapter, built by its static bindRow, with one handler on the row and
 * its give-up button. Taps go to this class's own OnItemClickListener, with the tapped view, the
 * item and the position.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;

import java.util.List;

/**
 * The rows of the user's tasks, as ZB_MyTaskListAdapter; taps go to an OnItemClickListener.
 */
public class ZB_MyTaskListAdapter1 extends BaseListAdapter<ZbMyTaskData> {

    public interface OnItemClickListener {
        <T> void onItemClick(View view, T item, int position);
    }

    /**
     * May stay null, in which case taps are dropped.
     */
    private OnItemClickListener listener;

    public ZB_MyTaskListAdapter1(Context context, List<ZbMyTaskData> datas) {
        super(context, datas);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_my_task;
    }

    @Override
    protected void bind(Holder holder, final ZbMyTaskData item, final int position) {
        ZB_MyTaskListAdapter.bindRow(holder.itemView, item);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, item, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        // Both views share the handler, so the listener must check the view to tell a give-up tap
        // from a row tap.
        holder.itemView.findViewById(R.id.btnGiveUp).setOnClickListener(click);
    }
}
