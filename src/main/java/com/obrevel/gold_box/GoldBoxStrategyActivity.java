/*
 * Shows the gold box level ladder: the current level and a horizontal list of levels with their
 * capacities. onCreate builds an adapter over the levels field, then creates a
 * GoldBoxStrategyPresenter and calls loadData once. The show*Layout methods switch between
 * loading, error and content. bindData stores the levels, refreshes the list and, a second later,
 * scrolls toward the current level. Rows read the current level from presenter.model.strategyBean,
 * so that model must be loaded before rows bind.
 */
package com.obrevel.gold_box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;

public class GoldBoxStrategyActivity extends BaseActivity implements View.OnClickListener {
    public GoldBoxStrategyPresenter presenter;

    public View failButton, loadingView, netErrorLayout, successLayout;
    public TextView currentLevelText;
    public RecyclerView recyclerView;
    /**
     * Null until bindData runs; until then the adapter reports no rows.
     */
    public List<GoldBoxStrategyModelBean.GoldBoxStrategyLevelBean> levels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box_strategy);

        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        currentLevelText = (TextView) findViewById(R.id.tv_current_level);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.bindItem(levels.get(position));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated from the parent's context with no root, so the row XML's root layout
                // params are dropped.
                View view = View.inflate(parent.getContext(), R.layout.gold_box_strategy_levels_item, null);
                return new ViewHolder(view);
            }

            @Override
            public int getItemCount() {
                return levels == null ? 0 : levels.size();
            }
        });

        presenter = new GoldBoxStrategyPresenter(this);
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadData();
                break;
        }
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void bindData(final GoldBoxStrategyModelBean bean) {
        levels = bean.levels;
        recyclerView.getAdapter().notifyDataSetChanged();
        currentLevelText.setText("当前等级：Lv" + bean.currentLv);
        // Runs on the shared app handler one second later. The target is currentLv + 2, so Lv3
        // scrolls until adapter position 5 is visible.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(bean.currentLv + 2);
            }
        }, 1000);
    }

    /**
     * An inner class, not static, because bindItem reads the activity's levels and presenter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView levelText, capacityText;
        public View leftDivider, rightDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            leftDivider = itemView.findViewById(R.id.divider_left);
            rightDivider = itemView.findViewById(R.id.divider_right);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            capacityText = (TextView) itemView.findViewById(R.id.tv_capacity);
        }

        public void bindItem(GoldBoxStrategyModelBean.GoldBoxStrategyLevelBean bean) {
            levelText.setText("Lv" + bean.lv);
            capacityText.setText("容量" + bean.capacity);
            // Both dividers are reset to visible first because holders are reused; a recycled end
            // row would otherwise keep a hidden divider.
            rightDivider.setVisibility(View.VISIBLE);
            leftDivider.setVisibility(View.VISIBLE);
            // Level 1 hides its left divider, and the level equal to the list size hides its
            // right; with five levels, Lv1 and Lv5 are the ends.
            if(bean.lv == 1){
                leftDivider.setVisibility(View.INVISIBLE);
            }
            if(bean.lv == levels.size()){
                rightDivider.setVisibility(View.INVISIBLE);
            }
            // Levels up to and including the current one are selected. With currentLv 3, Lv1 to
            // Lv3 are selected and Lv4 is not.
            if(presenter.model.strategyBean.currentLv >= bean.lv){
                levelText.setSelected(true);
            }else {
                levelText.setSelected(false);
            }
        }
    }

    /**
     * Starts the screen with no extras; the screen loads its own data.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GoldBoxStrategyActivity.class));
    }
}
