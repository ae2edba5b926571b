/*
 * Shows a gold history: three totals and one list that switches between income and exchange
 * entries. onCreate sets up an adapter that reads the items field, then creates a
 * GoldBoxIncomeDetailPresenter and calls loadData once. The show*Layout methods toggle between
 * loading, error and content, and bindData fills the totals and selects the income tab. The two
 * tab cases in onClick point items at one of the lists held in presenter.model.detailBean and
 * refresh the adapter, so those lists have to be loaded before a tab is used.
 */
package com.obrevel.gold_box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.util2.StringUtils;

public class GoldBoxIncomeDetailActivity extends BaseActivity implements View.OnClickListener {
    public GoldBoxIncomeDetailPresenter presenter;

    public View loadingView, netErrorLayout, successLayout, emptyView;
    public TextView goldAvailableText, goldAllText, goldExchangedText;
    public RadioButton incomeButton, payoutButton;
    public RecyclerView recyclerView;
    /**
     * Points at whichever list is on screen. It stays null until a tab is chosen, and the adapter
     * then shows no rows.
     */
    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box_income_detail);

        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);

        goldAvailableText = (TextView) findViewById(R.id.tv_gold_available);
        goldAllText = (TextView) findViewById(R.id.tv_gold_all);
        goldExchangedText = (TextView) findViewById(R.id.tv_gold_exchanged);
        payoutButton = (RadioButton) findViewById(R.id.btn_payout_detail);
        incomeButton = (RadioButton) findViewById(R.id.btn_income_detail);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Bound once; the adapter keeps no data of its own and rereads items on every bind and
        // count. Reassigning items and calling notifyDataSetChanged is therefore all it takes to
        // switch lists.
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.setItem(items.get(position));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // With a null parent, the row root's layout params from XML are not applied, and
                // the layout manager supplies its defaults.
                return new ViewHolder(View.inflate(GoldBoxIncomeDetailActivity.this, R.layout.gold_box_income_detail_item, null));
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        });

        presenter = new GoldBoxIncomeDetailPresenter(this);
        // Loads only once here; this screen has no reload on resume.
        presenter.loadData();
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

    public void bindData(GoldBoxIncomeDetailModelBean bean) {
        // The totals are Strings, so they are shown exactly as received.
        goldAvailableText.setText(bean.gold_available);
        goldAllText.setText(bean.gold_all);
        goldExchangedText.setText(bean.gold_exchanged);

        // Delivers a click to the income button's listener. The btn_income_detail case below is
        // what sets items to the income list and refreshes the adapter.
        incomeButton.performClick();

        // The empty view appears only when both lists are null. Two empty but non-null lists keep
        // it hidden and simply show no rows.
        if(bean.income == null && bean.exchange == null){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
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
            case R.id.btn_to_section2:
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("currentPage", 1);
                startActivity(intent);
                // Finishing after the launch means back from MainTabActivity does not return to
                // this screen.
                finish();
                break;
            case R.id.btn_income_detail:
                // Both checked states are set by hand so that only one tab looks selected.
                incomeButton.setChecked(true);
                payoutButton.setChecked(false);
                // Assigns the model's own list object; the adapter shows that list as it is, with
                // no copy.
                items = presenter.model.detailBean.income;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            case R.id.btn_payout_detail:
                incomeButton.setChecked(false);
                payoutButton.setChecked(true);
                items = presenter.model.detailBean.exchange;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * Static because it needs nothing from the activity. It copies title, subtitle and reward into
     * the row's three TextViews.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, subtitleText, rewardText;

        public ViewHolder(View itemView) {
            super(itemView);

            rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        public void setItem(GoldBoxIncomeDetailModelBean.IncomeDetailItem item) {
            titleText.setText(item.title);
            subtitleText.setText(item.subtitle);
            rewardText.setText(item.reward);
        }
    }
}
