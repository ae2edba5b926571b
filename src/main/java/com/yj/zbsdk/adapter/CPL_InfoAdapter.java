/*
 * Shows each TaskUserInfo as a name and value row of zb_item_cpl_info. The base adapter supplies
 * the item list, view inflation and layout manager, so this class only names the layout and fills
 * the two text views.
 */
package com.yj.zbsdk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpl_taskdetails.TaskUserInfo;

import java.util.List;

/**
 * The facts of the user's game account in a CPL task.
 */
public class CPL_InfoAdapter extends BaseListAdapter<TaskUserInfo> {

    public CPL_InfoAdapter(Context context, List<TaskUserInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int layoutOf(int viewType) {
        return R.layout.zb_item_cpl_info;
    }

    @Override
    protected void bind(Holder holder, TaskUserInfo item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_info_name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.item_cpl_info_value)).setText(item.value);
    }
}
