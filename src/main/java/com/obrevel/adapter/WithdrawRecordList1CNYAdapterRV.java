/*
 * RecyclerView adapter for withdrawal records: each row shows amount, title, time and icon, then
 * one of three states. A failed record shows a red resubmit button with the failure reason. A
 * record under review shows a grey label that does nothing, with its review text, and any other
 * record shows 已到账. Resubmitting goes to ID-card binding when an ID card has been set through
 * setIdCard; otherwise it asks NotVipFragment to request that record's withdrawal again. idCard is
 * read at click time, so setting it after binding still changes what existing buttons do.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.model.WithdrawRecord1CNYItemBean;
import com.obrevel.upload_id_card.BindIDCardActivity;
import com.obrevel.vip.NotVipFragment;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.ToastUtils;

public class WithdrawRecordList1CNYAdapterRV extends RecyclerView.Adapter<WithdrawRecordList1CNYAdapterRV.ViewHolder> {
    /**
     * Null until setData; getItemCount then reports 0.
     */
    public List<WithdrawRecord1CNYItemBean> items;
    /**
     * Context used to open the ID-card screen and to request the withdrawal from resubmit clicks.
     */
    public Activity activity;
    public WithdrawRecordList1CNYAdapterRV(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public WithdrawRecord1CNYItemBean getItem(int position) {
        return items.get(position);
    }

    public void setData(List<WithdrawRecord1CNYItemBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WithdrawRecord1CNYItemBean item = getItem(position);
        holder.item=item;
        holder.amountView.setText(item.cost);
        holder.titleView.setText(item.title);
        holder.timeView.setText(item.create_time);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.iv_icon), holder.iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        // The failed check comes first, so a record that is both failed and under review shows as
        // failed.
        if (item.isFailState()){
            holder.statusView.setVisibility(View.GONE);
            holder.resubmitView.setVisibility(View.VISIBLE);
            holder.resubmitView.setText("重新提交");
            holder.resubmitView.setBackgroundResource(R.drawable.round_fc6e51);
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.failReasonView.setText(item.fail_reason);
            holder.failReasonView.setTextColor(Color.parseColor("#FC6E51"));
            // A new listener is made on each bind so that it captures this row's item.
            holder.resubmitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set ID card wins: its info is shown as a toast and the binding screen
                    // opens with it; without one, the withdrawal for item.id is requested again.
                    if (idCard!=null){
                        ToastUtils.showLong(idCard.info);
                        BindIDCardActivity.start(activity,idCard);
                    }else {
                        NotVipFragment.requestWithdraw(false,item.id,activity,null);
                    }
                }
            });
        }else if (item.isExaminingState()){
            holder.statusView.setVisibility(View.GONE);
            holder.resubmitView.setVisibility(View.VISIBLE);
            holder.resubmitView.setText("审核中");
            holder.resubmitView.setBackgroundResource(R.drawable.round_cdcdcd);
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.failReasonView.setTextColor(Color.parseColor("#555555"));
            holder.failReasonView.setText(item.checking_status);
            // Removes any listener a recycled failed row left behind, so tapping the review label
            // does nothing.
            holder.resubmitView.setOnClickListener(null);
        }else {
            // The button is hidden here, so a listener left from an earlier failed row cannot be
            // triggered by taps.
            holder.statusView.setText("已到账");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.resubmitView.setVisibility(View.GONE);
            holder.failReasonView.setVisibility(View.GONE);
        }
    }

    /**
     * Null means resubmitting requests the withdrawal directly; set through setIdCard.
     */
    public TransferOutQuantityBean.IDCard idCard;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_record_list_1cny_item_lay_rv, parent, false);
        return new ViewHolder(view);
    }

    public void setIdCard(TransferOutQuantityBean.IDCard idcard) {
        this.idCard=idcard;
    }

    /**
     * Static holder with no reference to the adapter, so the click handling is set up in
     * onBindViewHolder instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public WithdrawRecord1CNYItemBean item;
        public TextView amountView;
        public TextView timeView;
        public TextView titleView;
        public TextView statusView;
        public TextView failReasonView;
        public TextView resubmitView;
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View v) {
            amountView = v.findViewById(R.id.tv_amount);
            timeView = v.findViewById(R.id.tv_time);
            titleView = v.findViewById(R.id.tv_title);
            statusView = v.findViewById(R.id.tv_status);
            failReasonView = v.findViewById(R.id.tv_fail_reason);
            resubmitView = v.findViewById(R.id.btn_resubmit);
            iconView = v.findViewById(R.id.iv_icon);
            // Tags the row with its holder so code holding only the view can reach it.
            v.setTag(this);
        }
    }
}
