/*
 * Screen listing the user's past gold trees in a two-column grid, with totals for gold earned and
 * trees finished. onCreate wires the views and an adapter that reads historyList, and each
 * onResume asks HistoryPresenter to load. Each show*Layout method makes exactly one of the
 * loading, error and success layouts visible, and bindHistoryData fills the totals and the grid.
 * The retry button reloads the same way. Tapping water on an unfinished tree opens
 * GoldTreeActivity and closes this screen.
 */
package com.obrevel.gold_tree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.util2.StringUtils;

public class GoldTreeHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the screen with a plain intent and no extras, since the screen fetches its own data
     * on resume.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GoldTreeHistoryActivity.class));
    }

    /**
     * Null until the first bindHistoryData call; the adapter reports zero items while it is null.
     */
    public @Nullable
    List<GoldTreeHistoryBean> historyList;
    public View loadingLayout;
    public View netErrorLayout;
    public View successLayout;
    public View failButton;
    public HistoryPresenter presenter;
    public RecyclerView recyclerView;
    public TextView goldAmountText;
    public TextView finishAmountText;

    /**
     * Keeps the given list reference and redraws the whole grid; the adapter reads historyList on
     * every bind, so the new list takes effect at once.
     */
    public void bindHistoryData(GoldTreeHistoryModelBean goldTreeHistoryModelBean) {
        this.finishAmountText.setText(goldTreeHistoryModelBean.finishAmount);
        this.goldAmountText.setText(goldTreeHistoryModelBean.goldAmount);
        this.historyList = goldTreeHistoryModelBean.list;
        // The adapter is set in onCreate; this guard only skips the refresh if data arrives before
        // that.
        if (this.recyclerView.getAdapter() != null) {
            this.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.fail_btn) {
            // Retry reloads through the presenter, as onResume does.
            this.presenter.loadHistory();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_tree_history);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        this.loadingLayout = findViewById(R.id.loading_progressBar);
        this.netErrorLayout = findViewById(R.id.net_err_lay);
        this.successLayout = findViewById(R.id.invite_success_lay);
        this.failButton = findViewById(R.id.fail_btn);
        this.failButton.setOnClickListener(this);
        this.recyclerView = findViewById(R.id.rv);
        this.goldAmountText = findViewById(R.id.tv_gold_amount);
        this.finishAmountText = findViewById(R.id.tv_finish_amount);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        // Two columns, so each history item takes half the grid width.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Called only for positions below getItemCount, which is zero while historyList is
                // null, so the list is set whenever this runs.
                holder.bind(GoldTreeHistoryActivity.this.historyList.get(position));
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_tree_history_list_item, parent, false);
                return new ViewHolder(root);
            }

            @Override
            public int getItemCount() {
                return GoldTreeHistoryActivity.this.historyList == null ? 0 : GoldTreeHistoryActivity.this.historyList.size();
            }
        });

        // The presenter is created last; the first load comes from onResume, which always follows
        // onCreate.
        presenter = new HistoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the totals and list when the user returns from
        // another screen.
        this.presenter.loadHistory();
    }

    public void showErrorLayout() {
        this.loadingLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.VISIBLE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        this.loadingLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inner holder so that its water button can start GoldTreeActivity and finish the enclosing
     * activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public GoldTreeHistoryBean bean;
        public TextView serialNumberText;
        public TextView rewardText;

        public TextView timeText;
        public TextView typeText;
        public View treeView;
        public TextView waterButton;

        public ViewHolder(View root) {
            super(root);
            this.timeText = root.findViewById(R.id.tv_time);
            this.typeText = root.findViewById(R.id.tv_type);
            this.serialNumberText = root.findViewById(R.id.tv_serial_number);
            this.rewardText = root.findViewById(R.id.tv_reward);
            this.treeView = root.findViewById(R.id.view_tree);
            this.waterButton = root.findViewById(R.id.btn_water);
            this.waterButton.setOnClickListener(this);
        }

        /**
         * Any type other than 1 is labelled 进宝树, including 0 or unknown values.
         */
        public void bind(GoldTreeHistoryBean bean) {
            this.bean = bean;
            if (bean.isType1()) {
                this.typeText.setText("招财树");
            } else {
                this.typeText.setText("进宝树");
            }

            // The tree picture comes from GoldTreePresenter.getTreeIcon using the raw type and
            // stage.
            this.treeView.setBackgroundResource(GoldTreePresenter.getTreeIcon(bean.type, bean.stage));
            this.serialNumberText.setText(bean.id);
            this.rewardText.setText(bean.reward);

            // A grown tree (stage 5 or more) shows its serial number, reward and time and hides
            // the water button. For example, a stage-3 tree hides those, shows the not-grown
            // message and offers watering. Both branches set all four views because recycled
            // holders keep the previous item's state.
            if (bean.finish()) {
                this.serialNumberText.setVisibility(View.VISIBLE);
                this.rewardText.setVisibility(View.VISIBLE);
                this.timeText.setText(bean.time);
                this.waterButton.setVisibility(View.GONE);
            } else {
                this.serialNumberText.setVisibility(View.GONE);
                this.rewardText.setVisibility(View.GONE);
                this.timeText.setText("树木尚未长成哦~");
                this.waterButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Finishing after the launch takes this screen off the back stack, so Back from the
            // tree screen does not return here.
            if (v.getId() == R.id.btn_water) {
                GoldTreeActivity.launch(GoldTreeHistoryActivity.this);
                GoldTreeHistoryActivity.this.finish();
            }
        }
    }
}
