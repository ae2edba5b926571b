/*
 * Shows a list of withdrawal records held as WithdrawRecord1CNYItemBean, each with amount, title,
 * time, icon and a state area. setRecords swaps in the list and asks for a redraw. getView reuses
 * rows through a ViewHolder kept in the row's tag, then picks one of three layouts from the
 * record. A failed record shows its reason and a resubmit button that calls
 * NotVipFragment.requestWithdraw with the record id. A record under review shows its checking
 * status beside a round_cdcdcd button with no click action. Any other record shows the "已到账"
 * label.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.WithdrawRecord1CNYItemBean;
import com.obrevel.vip.NotVipFragment;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class Withdraw1CnyRecordAdapter extends BaseAdapter {


    public List<WithdrawRecord1CNYItemBean> records;
    /**
     * Passed to NotVipFragment.requestWithdraw when a failed record is resubmitted.
     */
    public Activity activity;

    public Withdraw1CnyRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public WithdrawRecord1CNYItemBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setRecords(List<WithdrawRecord1CNYItemBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent. The holder then looks up the child views once and stores
            // itself in the row's tag, so reused rows skip these lookups.
            convertView = View.inflate(parent.getContext(), R.layout.withdraw_record_list_1cny_item_lay, null);

            holder = new ViewHolder();
            holder.findViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The record is also stored on the holder and captured as final, so the click listener
        // below resubmits this row's own record.
        final WithdrawRecord1CNYItemBean record = holder.item = getItem(position);
        holder.amountView.setText(record.cost);
        holder.titleView.setText(record.title);
        holder.timeView.setText(record.create_time);

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(record.iv_icon), holder.iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);


        // Each of the three branches sets the visibility of statusView, resubmitButton and
        // failReasonView, so a recycled row from another state is fully overwritten. Failure is
        // checked before review, so a record that matches both gets the failure layout.
        if (record.isFailState()) {
            holder.statusView.setVisibility(View.GONE);
            holder.resubmitButton.setVisibility(View.VISIBLE);
            holder.resubmitButton.setText("重新提交");
            holder.resubmitButton.setBackgroundResource(R.drawable.round_fc6e51);
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.failReasonView.setText(record.fail_reason);
            holder.failReasonView.setTextColor(Color.parseColor("#FC6E51"));
            holder.resubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record id picks which withdrawal to send again; false and null are
                    // passed as they stand.
                    NotVipFragment.requestWithdraw(false, record.id, activity, null);
                }
            });
        } else if (record.isExaminingState()) {
            holder.statusView.setVisibility(View.GONE);
            holder.resubmitButton.setVisibility(View.VISIBLE);
            holder.resubmitButton.setText("审核中");
            holder.resubmitButton.setBackgroundResource(R.drawable.round_cdcdcd);
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.failReasonView.setTextColor(Color.parseColor("#555555"));
            holder.failReasonView.setText(record.checking_status);
            // Clearing the listener stops a reused row that last showed a failed record from
            // resubmitting that old record when tapped.
            holder.resubmitButton.setOnClickListener(null);
        } else {
            // The status text is set only here because the other two states hide statusView.
            holder.statusView.setText("已到账");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.resubmitButton.setVisibility(View.GONE);
            holder.failReasonView.setVisibility(View.GONE);

        }
        return convertView;
    }


    public static class ViewHolder {
        public TextView amountView;
        public TextView timeView;
        public TextView titleView;
        public TextView statusView;
        public TextView failReasonView;
        public TextView resubmitButton;
        public ImageView iconView;

        public WithdrawRecord1CNYItemBean item;

        public void findViews(View container) {
            amountView = container.findViewById(R.id.tv_amount);
            timeView = container.findViewById(R.id.tv_time);
            titleView = container.findViewById(R.id.tv_title);
            statusView = container.findViewById(R.id.tv_status);
            failReasonView = container.findViewById(R.id.tv_fail_reason);
            resubmitButton = container.findViewById(R.id.btn_resubmit);
            iconView = container.findViewById(R.id.iv_icon);
            container.setTag(this);
        }
    }
}
