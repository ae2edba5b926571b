/*
 * Shows a balance and a list of income entries. A WantedIncomeDetailPresenter, created in
 * onCreate, loads the data on every onResume and when the retry button is pressed. bindIncome
 * stores the entries, and showRV swaps either the RecyclerView or the empty view into the
 * container. When entries exist, the anonymous adapter appends one footer row of view type 1,
 * using a hint layout, after them. The show*Layout methods switch between the loading, error and
 * success layouts.
 */
package com.obrevel.wanted;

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

import com.obrevel.R;
import com.obrevel.gold_box.GoldBoxIncomeDetailModelBean;
import com.ff.common.activity.BaseActivity;

import app.util2.StringUtils;

import java.util.List;

/**
 * 赏金猎人
 */
public class WantedTaskIncomeDetailActivity extends BaseActivity implements View.OnClickListener {


    public static void launch(Context context) {
        Intent intent = new Intent(context, WantedTaskIncomeDetailActivity.class);
        context.startActivity(intent);
    }
    public WantedIncomeDetailPresenter presenter;

    public View loadingView;
    public View errorView;
    public View successView;
    public ViewGroup container;
    public View emptyView;

    public TextView balanceView;
    public RecyclerView recyclerView;
    /**
     * Serves both row kinds; for the footer, viewType 1, setItem does nothing, so only entry rows
     * get text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView rewardView;
        public TextView titleView;
        public TextView subtitleView;
        public int viewType;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            rewardView = view.findViewById(R.id.tv_reward);
            titleView = view.findViewById(R.id.tv_title);
            subtitleView = view.findViewById(R.id.tv_subtitle);
        }

        public void setItem(GoldBoxIncomeDetailModelBean.IncomeDetailItem item) {
            if(viewType != 1){
                titleView.setText(item.title);
                subtitleView.setText(item.subtitle);
                rewardView.setText(item.reward);
                // Entry rewards always get this fixed colour.
                rewardView.setTextColor(Color.parseColor("#FF6715"));
            }
        }
    }


    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> items;
    /**
     * Needs onCreate to have found balanceView; the entries are kept by reference and read by the
     * adapter on the next redraw.
     */
    public void bindIncome(WantedTaskIncomeModelBean bean){
        balanceView.setText(bean.balance);
        this.items = bean.list;
        showRV();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_withdraw:
                WantedTaskTransferOutToWXActivity.launch(this);
                break;
            case R.id.btn_top_up:
                RechargeDialog.show(this);
                break;
            // Retry from the error layout reloads the same way onResume does.
            case R.id.fail_btn:
                presenter.loadIncomeDetail();
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_income_detail);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setLightStatusBar(this, true);
        loadingView = findViewById(R.id.loading_progressBar);
        errorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        container = findViewById(R.id.container_main_layout);
        emptyView = findViewById(R.id.layout_empty);
        // Starts with the empty view visible; showRV or showEmptyView later decides what the
        // container holds.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 1 is the footer hint, inflated against the parent. Entry rows are inflated
                // with no parent, so layout_* attributes on that layout's root are not applied.
                if(viewType == 1){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_30days, parent, false);
                    return new ViewHolder(view, viewType);
                }else{
                    return new ViewHolder(View.inflate(WantedTaskIncomeDetailActivity.this, R.layout.income_detail_item, null), viewType);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                int itemViewType = getItemViewType(position);
                // The footer position has no entry behind it, so it is not bound.
                if(itemViewType != 1){
                    GoldBoxIncomeDetailModelBean.IncomeDetailItem item = WantedTaskIncomeDetailActivity.this.items.get(position);
                    holder.setItem(item);
                }
            }

            @Override
            public int getItemCount() {
                // Adds one row for the footer, but only when entries exist, so the footer never
                // shows alone: five entries give six rows, with the footer at position 5.
                return (items == null || items.isEmpty()) ? 0 : items.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Positions are requested only when the count is non-zero, so items is non-null
                // here; the position just past the last entry is the footer.
                return position == items.size() ? 1 : 0;
            }
        });
        balanceView = (TextView) findViewById(R.id.tv_balance);
        presenter = new WantedIncomeDetailPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, not only when it is first created.
        presenter.loadIncomeDetail();
    }

    /**
     * Null or empty entries fall back to the empty view.
     */
    public void showRV(){
        if(items == null || items.isEmpty()){
            showEmptyView();
            return;
        }
        // The container holds one child at a time. Clearing it first detaches whichever view was
        // there, since a view that still has a parent cannot be added again.
        container.removeAllViews();
        container.addView(recyclerView);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void showEmptyView(){
        container.removeAllViews();
        container.addView(emptyView);
    }

    /**
     * These three setters keep exactly one of the loading, error and success layouts visible.
     */
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }
}
