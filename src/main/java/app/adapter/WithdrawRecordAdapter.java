/*
 * Shows a list of withdrawal records and handles the retry of records marked for resubmission.
 * setRecords, setIdCard and setListener fill the shared fields that getView and its click handlers
 * read. getView reuses rows through a ViewHolder cached in the row's tag, resets the status area,
 * then styles it by matching the record's status text. When a record asks to be resubmitted, a tap
 * either sends the user to bind an ID card, if idCard is set, or posts the record id to
 * /app/user/wxpay on a background executor. Back on the handler, it shows the reply and asks the
 * presenter to reload the list.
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
import com.obrevel.model.ExchangeBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.upload_id_card.BindIDCardActivity;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.presenter.WithdrawRecordPresenter;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

public class WithdrawRecordAdapter extends BaseAdapter {


    public List<ExchangeBean> records;
    public Activity activity;
    /**
     * Optional: loadWithdrawRecords is called after a resubmit request finishes only when this is
     * non-null.
     */
    public WithdrawRecordPresenter listener;
    /**
     * When non-null, a resubmit tap opens ID-card binding instead of sending the request. It is
     * read at tap time, so setting it after the rows are drawn still takes effect.
     */
    public TransferOutQuantityBean.IDCard idCard;

    public WithdrawRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ExchangeBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list must hold ExchangeBean items: the raw type is assigned unchecked, and a wrong
     * element fails with a ClassCastException only when getItem returns it.
     */
    public void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setIdCard(TransferOutQuantityBean.IDCard idCard) {
        this.idCard = idCard;
    }

    public void setListener(WithdrawRecordPresenter listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.withdraw_record_list_item_lay, null);

            holder = new ViewHolder();
            holder.findViews(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final ExchangeBean record = holder.item = getItem(position);
        holder.amountView.setText(record.cost);
        holder.titleView.setText(record.title);
        holder.timeView.setText(record.create_time);
        // These resets clear the background, the click action and the extra line left by a
        // recycled row's previous state. The branches below add them back only where a state needs
        // them.
        holder.statusView.setText(record.status);
        holder.statusView.setBackground(null);
        holder.statusView.setOnClickListener(null);
        holder.failReasonRetryView.setVisibility(View.GONE);

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(record.iv_icon), holder.iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

        // The status text picks the layout. Calling equals on the literal means a null status
        // simply falls through to the last branch.
        if ("提现失败".equals(record.status)) {
            holder.failedReasonView.setVisibility(View.VISIBLE);
            holder.failedReasonView.setText("失败原因：" + record.remsg);
            holder.statusView.setTextColor(Color.parseColor("#f9a61a"));
        } else if ("重新提交".equals(record.status)) {
            holder.failedReasonView.setVisibility(View.GONE);
            holder.failReasonRetryView.setVisibility(View.VISIBLE);
            holder.failReasonRetryView.setText(record.remsg);
            holder.failReasonRetryView.setTextColor(Color.parseColor("#fc6e51"));
            holder.statusView.setTextColor(Color.WHITE);
            holder.statusView.setBackgroundResource(R.drawable.round_fc6e51);
            // A new listener is set on every bind and captures this row's record, so a reused row
            // never resubmits the record it showed before.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(idCard != null){
                        ToastUtils.showLong(idCard.info);
                        BindIDCardActivity.start(activity, idCard);
                    }else{
                        // The dialog is shown on the UI thread before the request is handed to the
                        // executor. It is dismissed only in the callback posted back afterwards.
                        WaitingDialogHelper.showWaitingDialog(v.getContext());

                        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The id travels inside CommonParams, serialised with toString
                                // into a single "param" entry.
                                Map<String, String> params = new HashMap<String, String>();
                                CommonParams commonParams = new CommonParams();
                                commonParams.put("id", record.id);
                                params.put("param", commonParams.toString());
                                final ApiResponse response = ApiClient.request("/app/user/wxpay", params, Object.class);
                                // Views, toasts and the listener are touched only after posting
                                // back through the environment's handler, not on the executor
                                // thread.
                                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any exception from dismissing the dialog is swallowed,
                                        // so the toast and the reload still run.
                                        try {
                                            WaitingDialogHelper.dismissWaitingDialog();
                                        }catch (Exception e){}
                                        ToastUtils.showLong(response.getMessage());
                                        if (listener != null)
                                            listener.loadWithdrawRecords();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else if ("审核中".equals(record.status)) {
            holder.failedReasonView.setVisibility(View.GONE);
            holder.statusView.setTextColor(Color.parseColor("#2bc6b6"));
        } else {
            holder.failedReasonView.setVisibility(View.GONE);
            holder.statusView.setTextColor(Color.parseColor("#999999"));
            // Any other status shows the fee, when non-empty, in the retry line that the reset
            // above hid.
            if(!StringUtils.isEmpty(record.fee)) {
                holder.failReasonRetryView.setVisibility(View.VISIBLE);
                holder.failReasonRetryView.setText(record.fee);
                holder.failReasonRetryView.setTextColor(Color.parseColor("#ABABAB"));
            }
        }
        return convertView;
    }


    public static class ViewHolder {
        public TextView amountView;
        public TextView timeView;
        public TextView titleView;
        public TextView statusView;
        public TextView failedReasonView;
        public TextView failReasonRetryView;
        public ImageView iconView;

        public ExchangeBean item;

        public void findViews(View container) {
            amountView = container.findViewById(R.id.tv_amount);
            timeView = container.findViewById(R.id.tv_time);
            titleView = container.findViewById(R.id.tv_title);
            statusView = container.findViewById(R.id.tv_status);
            failedReasonView = container.findViewById(R.id.tv_failed_reason);
            failReasonRetryView = container.findViewById(R.id.tv_fail_reason_resubmit);
            iconView = container.findViewById(R.id.iv_icon);
            container.setTag(this);
        }
    }
}
