/*
 * Shows the player's gold race history as a summary of totals plus a scrolling list of past
 * periods. onCreate binds the views and list adapter, then creates the presenter, and each
 * onResume asks the presenter to reload. The presenter calls back showLoadingLayout, then either
 * showHistory followed by showSuccessLayout, or showErrorLayout. The adapter reads the shared
 * records field, so showHistory replaces that field before notifying it.
 */
package com.obrevel.gold_race;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.util2.StringUtils;

public class GoldRaceHistoryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 加载进度框
     */
    public View loadingView;
    /**
     * Shown by showErrorLayout; its fail_btn reruns the load.
     */
    public View netErrorLayout;
    /**
     * Content container; the three layout methods below each make exactly one of loading, error
     * and this view visible.
     */
    public View inviteSuccessLayout;
    public View failButton;

    public RecyclerView recordList;
    public View emptyLayout;

    /**
     * Backing list for the adapter; it stays null until a load succeeds, and the adapter counts
     * null as zero items.
     */
    public List<GoldRacePeriodBean> records;

    public GoldRaceHistoryPresenter presenter;
    public TextView goldTotalText;
    public TextView completeTimeText;
    public TextView participateTimeText;

    /**
     * Starts the screen from any Context without extras.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,GoldRaceHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Summary texts are set only when the list has entries, so an empty result leaves the previous
     * values in place while the empty layout is shown; the adapter is refreshed in both cases.
     */
    public void showHistory(GoldRaceHistoryModelBean bean) {
        records = bean.record;

        if(records == null || records.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            completeTimeText.setText(bean.completeTime);
            goldTotalText.setText(bean.goldTotal);
            participateTimeText.setText(bean.participateTime);
        }
        if(recordList.getAdapter() != null){
            recordList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fail_btn:
                // Retrying reruns the same load, which shows the loading layout again.
                presenter.loadData();
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_race_history);

        // White status bar with light mode on, so the bar's icons stay visible against it.
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        recordList = findViewById(R.id.rv);
        emptyLayout = findViewById(R.id.layout_empty);

        participateTimeText = findViewById(R.id.tv_participate_time);
        goldTotalText = findViewById(R.id.tv_gold);
        completeTimeText = findViewById(R.id.tv_complete_time);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        recordList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recordList.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_race_history_list_item,parent,false);
                return new ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                // records is non-null here because getItemCount returns 0 while it is null.
                holder.bind(records.get(position));
            }

            @Override
            public int getItemCount() {
                return records == null ? 0 : records.size();
            }
        });

        // Created last, after every view exists, because its callbacks touch them; loading starts
        // in onResume rather than here.
        presenter = new GoldRaceHistoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the history is refreshed after the user leaves
        // and comes back.
        presenter.loadData();
    }

    public void showErrorLayout(){
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }
}
