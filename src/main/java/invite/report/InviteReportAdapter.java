/*
 * Feeds invite report rows to an AdapterView, inflating one row layout per item and reusing
 * recycled rows through a ViewHolder kept in the row's tag. setItems replaces the backing list as
 * given. addItems appends only rows that are not already present and refreshes the view when
 * something was added.
 */
package invite.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.Invite_report_form.InviteReportFormItemBean;
import com.obrevel.R;

import java.util.List;

/**
 * 邀请报表适配器
 */
public class InviteReportAdapter extends BaseAdapter {

    public List<InviteReportFormItemBean> items;


    //设置适配器的数据
    public void setItems(List list){
        // The list reference is stored as passed, so addItems later appends into that same list.
        this.items=list;
    }

    //添加尚未包含的数据，有新增时刷新列表
    public synchronized boolean addItems(List<InviteReportFormItemBean> list){
        boolean isAdd=false;
        if (list!=null){
            for (int i=0;i<list.size();i++){
                // Duplicates are judged by contains, which uses the items' equals. An item
                // repeated inside list is added only once, because the first copy is already in
                // items when the second is checked.
                if (!items.contains(list.get(i))){
                    items.add(list.get(i));
                    isAdd=true;
                }
            }
        }
        // Refreshing only on change avoids a redraw when every incoming row was already present;
        // the return value tells the caller whether anything was new.
        if (isAdd){
            notifyDataSetChanged();
        }
        return isAdd;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public InviteReportFormItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag (set in bindViews), so
        // findViewById runs only for newly inflated rows.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.invite_report_form_list_item_lay, parent, false);
            holder = new ViewHolder();
            holder.bindViews(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));

        return convertView;
    }

    public static class ViewHolder {
        public InviteReportFormItemBean item;
        public TextView dateView;//日期
        public TextView peopleView;//人数
        public TextView totalRewardView;//总金额
        public TextView totalRewardDetailView;//总金额明细，有时才显示
        public TextView averageView;//人均收益

        public void bindViews(View convertView) {
            dateView = convertView.findViewById(R.id.tv_date);
            peopleView = convertView.findViewById(R.id.tv_people);
            totalRewardView = convertView.findViewById(R.id.tv_total_reward);
            totalRewardDetailView = convertView.findViewById(R.id.tv_total_reward_detail);
            averageView = convertView.findViewById(R.id.tv_average);
            convertView.setTag(this);
        }

        public void bind(InviteReportFormItemBean item) {
            this.item = item;
            dateView.setText(item.date);
            peopleView.setText(item.people);
            totalRewardView.setText(item.totalReward);
            averageView.setText(item.average);

            // The detail line is set to GONE rather than left as it is, because a recycled row may
            // still show another item's detail.
            if (item.haveTotalRewardDetail()){
                totalRewardDetailView.setVisibility(View.VISIBLE);
                totalRewardDetailView.setText(item.totalRewardDetail);
            }else {
                totalRewardDetailView.setVisibility(View.GONE);
            }
        }
    }
}
