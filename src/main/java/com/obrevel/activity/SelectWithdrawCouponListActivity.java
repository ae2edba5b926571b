/*
 * Lets the user pick a withdrawal coupon from a list passed in through the launch intent, together
 * with the withdrawal amount. onCreate reads both extras and binds the list to the inner
 * SelectCouponListAdapter. Its ViewHolder renders each coupon and disables it when the user's
 * balance plus the coupon value falls short of the amount. Tapping an enabled coupon returns it
 * and the amount to the caller with result code 110 and closes the screen. The back button
 * finishes without setting a result.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.model.CouponBean;
import com.ff.common.model.UserInfo;

import java.util.ArrayList;

import app.AppEnvironmentHolder;

/**
 * 提现选择优惠券列表
 *
 */
public class SelectWithdrawCouponListActivity extends Activity implements View.OnClickListener {
    /**
     * Withdrawal amount from the intent, 0 when absent. Each ViewHolder reads it for the
     * availability check and puts it in the returned result.
     */
    public double amount;
    public RecyclerView rv;
    public SelectCouponListAdapter adapter;

    /**
     * The result reaches the caller's onActivityResult only if the caller starts this with
     * startActivityForResult. A null list gives an empty screen, since getItemCount treats null as
     * zero rows.
     */
    public static Intent getLaunchIntent(Context context, double amount, ArrayList<CouponBean> data) {
        Intent intent = new Intent(context, SelectWithdrawCouponListActivity.class);
        intent.putExtra("amount", amount);
        intent.putParcelableArrayListExtra("data", data);
        return intent;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_withdraw_coupon);
        rv = (RecyclerView) findViewById(R.id.rv);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        amount = getIntent().getDoubleExtra("amount", 0);
        ArrayList<CouponBean> data = getIntent().getParcelableArrayListExtra("data");
        adapter = new SelectCouponListAdapter(data);
        rv.setAdapter(adapter);
    }

    /**
     * A non-static inner class, so its holders can reach amount, setResult and finish of the
     * enclosing activity.
     */
    public class SelectCouponListAdapter extends RecyclerView.Adapter<SelectCouponListAdapter.ViewHolder> {
        public ArrayList<CouponBean> data;

        public SelectCouponListAdapter(ArrayList<CouponBean> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return null == data ? 0 : data.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.resetItem(data.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the context held by AppEnvironmentHolder rather than
            // parent.getContext(). attachToRoot is false because RecyclerView adds the view
            // itself.
            Context ctx = AppEnvironmentHolder.getEnvironment()
                    .getContext();
            View view = LayoutInflater.from(ctx).inflate(R.layout.select_coupon_list_activity_item, parent, false);
            return new ViewHolder(view);
        }
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_symbol1;
            public TextView tv_desc;
            public TextView tv_amount1;
            public TextView tv_amount2;
            public View tv_unavailable_hint;
            public View view_check_symbol;
            public View layout_item;

            public CouponBean bean;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_symbol1 = (TextView) itemView.findViewById(R.id.tv_symbol1);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                tv_amount1 = (TextView) itemView.findViewById(R.id.tv_amount1);
                tv_amount2 = (TextView) itemView.findViewById(R.id.tv_amount2);
                tv_unavailable_hint = itemView.findViewById(R.id.tv_unavailable_hint);
                view_check_symbol = itemView.findViewById(R.id.view_check_symbol);
                layout_item = itemView.findViewById(R.id.layout_item);
                // Only layout_item is clickable; once resetItem disables it, taps on that coupon
                // no longer reach onClick.
                layout_item.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                view_check_symbol.setSelected(true);
                Intent data = new Intent();
                // The caller receives "couponBean", the bean last bound to this holder, and the
                // unchanged "amount".
                data.putExtra("couponBean", bean);
                data.putExtra("amount", amount);
                setResult(110, data);
                finish();
            }

            /**
             * Holders are recycled, so each call sets the enabled or disabled state and all three
             * colors in full, overwriting whatever the previous coupon left.
             */
            public void resetItem(CouponBean bean) {
                this.bean = bean;
                tv_desc.setText(this.bean.desc);
                String a = this.bean.amount;
                // Splits the amount text at the dot into integer and fraction parts shown in two
                // views: "5.5" gives "5." and "5", while "5" has no fraction and shows "5." and
                // "0".
                String[] split = a.split("\\.");
                tv_amount1.setText(split[0] + ".");
                if (split.length > 1) {
                    tv_amount2.setText(split[1]);
                } else {
                    tv_amount2.setText("0");
                }
                // Compared as floats: with a balance of 3.0, coupon "2.0" and amount 10, 3 + 2 = 5
                // < 10, so the coupon is greyed out and marked unavailable; at amount 5 it stays
                // enabled. Float.parseFloat throws on text that is not a number.
                if (UserInfo.getUserInfo()
                        .getBalanceF() + Float.parseFloat(bean.amount) < (float) amount) {
                    layout_item.setEnabled(false);
                    tv_symbol1.setTextColor(Color.parseColor("#ababab"));
                    tv_amount1.setTextColor(Color.parseColor("#ababab"));
                    tv_amount2.setTextColor(Color.parseColor("#ababab"));
                    tv_unavailable_hint.setVisibility(View.VISIBLE);
                } else {
                    layout_item.setEnabled(true);
                    tv_symbol1.setTextColor(Color.parseColor("#fc6e51"));
                    tv_amount1.setTextColor(Color.parseColor("#fc6e51"));
                    tv_amount2.setTextColor(Color.parseColor("#fc6e51"));
                    tv_unavailable_hint.setVisibility(View.GONE);
                }
            }
        }
    }
}
