/*
 * Shows exchange or withdrawal records, chosen by the "type" extra that launch stores. Type "1"
 * sets the coin exchange title, and any other value, or none, sets the withdrawal title.
 * WithdrawRecordPresenter loads on every onResume and is also the adapter's listener, so row
 * actions go straight to it. Loaded records and the ID card reach the adapter through setData.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.WithdrawRecordAdapter;
import app.presenter.WithdrawRecordPresenter;
import app.util2.StringUtils;

import com.obrevel.R;
import com.obrevel.model.ExchangeBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.ff.common.activity.BaseActivity;

import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {
    public WithdrawRecordPresenter presenter;

    public View loading_progressBar;
    public View net_err_lay;
    public View fail_btn;
    public TextView maintab_activity_head_middle;
    public ListView success_lay;
    public WithdrawRecordAdapter adapter;

    /**
     * "1".equals tolerates a missing extra: a null type simply counts as not type 1.
     */
    private boolean isType1() {
        return "1".equals(getType());
    }

    /**
     * The type travels as the "type" string extra and is read back by getType.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public String getType() {
        // Returns null when the screen was started without the extra.
        return getIntent().getStringExtra("type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);

        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarDarkText(this, true);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = (ListView)findViewById(R.id.success_lay);
        maintab_activity_head_middle = (TextView)findViewById(R.id.maintab_activity_head_middle);
        findViewById(R.id.fail_btn).setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        adapter = new WithdrawRecordAdapter(this);
        success_lay.setAdapter(adapter);
        // The empty view stands in for the list while the adapter has no rows.
        success_lay.setEmptyView(findViewById(R.id.empty_view));

        // The title is the only thing the type changes in this class.
        if(isType1()) {
            maintab_activity_head_middle.setText("金币兑换记录");
        } else {
            maintab_activity_head_middle.setText("提现记录");
        }


        presenter = new WithdrawRecordPresenter(this);
        // The listener is attached only once the presenter exists, so row callbacks go to it.
        adapter.setListener(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume refreshes the list after the user returns from another screen.
        presenter.loadWithdrawRecords();
    }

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

    /**
     * A null or empty list returns before anything is set, so the ID card is not updated either
     * and the adapter keeps its old rows. Otherwise the records are set and redrawn, and the card
     * is handed to the adapter after that.
     */
    public void setData(List<ExchangeBean> available_records, TransferOutQuantityBean.IDCard card) {
        if(available_records == null || available_records.isEmpty()) {
            return;
        }

        adapter.setRecords(available_records);
        adapter.notifyDataSetChanged();

        adapter.setIdCard(card);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and retry reloads the records.
        int id = v.getId();
        switch (id){
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadWithdrawRecords();
                break;
        }
    }

}
