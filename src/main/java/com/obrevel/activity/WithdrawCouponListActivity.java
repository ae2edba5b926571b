/*
 * Lists withdrawal coupons in a vertical RecyclerView. onCreate wires the back and retry buttons,
 * attaches CouponListAdapter and asks DataPresenter to load. Results arrive through the
 * CouponListView callback setData, which swaps the adapter's list and redraws every row. The three
 * show*Layout methods decide which of the loading view, the error view and the list is visible.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppEnvironmentHolder;
import app.callback.CouponListView;
import app.presenter.DataPresenter;

import com.obrevel.R;
import com.obrevel.model.CouponBean;
import com.ff.common.activity.BaseActivity;

import java.util.List;

public class WithdrawCouponListActivity extends BaseActivity implements View.OnClickListener, CouponListView {
    public DataPresenter presenter;

    public View loading_progressBar;
    public View net_err_lay;
    public RecyclerView success_lay;
    /**
     * Built with the activity, so it already exists when onCreate attaches it and whenever setData
     * fills it.
     */
    public CouponListAdapter adapter = new CouponListAdapter();

    public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

        /**
         * Null until setData runs. getItemCount counts null as an empty list, so no row is bound
         * before data arrives.
         */
        public List<CouponBean> data;

        @Override
        public int getItemCount() {
            return data == null?0:data.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the environment context rather than the parent's. attachToRoot is
            // false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext()).inflate(R.layout.coupon_list_activity_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.resetItem(data.get(position));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_symbol1;
            public TextView tv_desc;
            public TextView tv_amount1;
            public TextView tv_amount2;

            public View view_used_symbol;

            public ViewHolder(View view) {
                super(view);

                tv_symbol1 = view.findViewById(R.id.tv_symbol1);
                tv_desc = view.findViewById(R.id.tv_desc);
                tv_amount1 = view.findViewById(R.id.tv_amount1);
                tv_amount2 = view.findViewById(R.id.tv_amount2);

                view_used_symbol = view.findViewById(R.id.view_used_symbol);
            }

            /**
             * Splits the amount at each dot: "12.50" shows "12." and "50", "12" shows "12." and
             * "0", and for "1.2.3" only "1." and "2" are shown. Used coupons are greyed (#ababab)
             * and show the used mark. Unused ones are orange (#fc6e51) with the mark hidden. Both
             * branches set every view because holders are recycled, and a reused row would
             * otherwise keep its previous colours.
             */
            public void resetItem(CouponBean bean) {
                tv_desc.setText(bean.desc);
                // The dot is escaped because split takes a regex. A bare "." would match every
                // character and give an empty array.
                String[] amountSplit = bean.amount.split("\\.");
                tv_amount1.setText(amountSplit[0] + ".");
                if(amountSplit.length > 1) {
                    tv_amount2.setText(amountSplit[1]);
                } else {
                    tv_amount2.setText("0");
                }

                if(bean.used) {
                    tv_symbol1.setTextColor(Color.parseColor("#ababab"));
                    tv_amount1.setTextColor(Color.parseColor("#ababab"));
                    tv_amount2.setTextColor(Color.parseColor("#ababab"));

                    view_used_symbol.setVisibility(View.VISIBLE);
                } else {
                    tv_symbol1.setTextColor(Color.parseColor("#fc6e51"));
                    tv_amount1.setTextColor(Color.parseColor("#fc6e51"));
                    tv_amount2.setTextColor(Color.parseColor("#fc6e51"));

                    view_used_symbol.setVisibility(View.GONE);
                }
            }
        }
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, WithdrawCouponListActivity.class);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen, and the error layout's retry button reloads through
        // the presenter.
        int id_ = v.getId();
        switch (id_){
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_coupon);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        // A vertical, non-reversed list. Without a layout manager the RecyclerView would show no
        // rows.
        success_lay.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        success_lay.setAdapter(adapter);

        presenter = new DataPresenter(this);
        presenter.loadData();
    }

    /**
     * In each of the three layout methods, exactly one of loading, error and list is visible.
     */
    public void showLoadingLayout(){
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout(){
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void setData(List<CouponBean> data) {
        adapter.data = data;
        adapter.notifyDataSetChanged();
    }

}
