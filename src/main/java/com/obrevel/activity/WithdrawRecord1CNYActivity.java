/*
 * Shows withdrawal records: three summary counts above a ListView of entries. onCreate builds the
 * views and the adapter and creates RecordPresenter without loading. onResume loads, so the
 * records refresh every time the screen comes back to the foreground. Results come back through
 * setData, and the three show*Layout methods pick which of loading, error and content is visible.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.Withdraw1CnyRecordAdapter;
import app.presenter.RecordPresenter;
import app.util2.StringUtils;

import com.obrevel.R;
import com.obrevel.model.WithdrawRecord1CNYModelBean;
import com.ff.common.activity.BaseActivity;

public class WithdrawRecord1CNYActivity extends BaseActivity implements View.OnClickListener {
    public RecordPresenter presenter;

    public View loading_progressBar;
    public View net_err_lay;
    public ListView lv;
    public View success_lay;
    public View fail_btn;

    public TextView tv_success_withdraw;
    public TextView tv_failed;
    public TextView tv_examining;

    public Withdraw1CnyRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record_1cny);

        // A white status bar with dark icons, so the icons stay readable.
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarDarkText(this, true);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        lv = (ListView)findViewById(R.id.lv);
        success_lay = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);

        tv_success_withdraw = (TextView)findViewById(R.id.tv_success_withdraw);
        tv_failed = (TextView)findViewById(R.id.tv_failed);
        tv_examining = (TextView)findViewById(R.id.tv_examining);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        adapter = new Withdraw1CnyRecordAdapter(this);
        lv.setAdapter(adapter);
        // A transparent selector removes the list's press highlight.
        lv.setSelector(R.drawable.transparency_drawable);
        // The empty view replaces the list whenever the adapter reports no rows.
        lv.setEmptyView(findViewById(R.id.empty_view));

        // Only created here. The first load happens in onResume, which always follows onCreate.
        presenter = new RecordPresenter(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        presenter.loadRecords();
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
     * The three summary texts are always updated. A null or empty list returns early, so the
     * adapter keeps whatever rows it had before. For example, a reload with no entries still
     * changes the counts but leaves the earlier rows shown.
     */
    public void setData(WithdrawRecord1CNYModelBean records) {
        tv_examining.setText(records.examining);
        tv_success_withdraw.setText(records.withdraw_success);
        tv_failed.setText(records.examine_fail);

        if(records.list == null || records.list.isEmpty()) {
            return;
        }

        adapter.setRecords(records.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and retry reloads through the presenter.
        int id = v.getId();
        switch (id){
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadRecords();
                break;
        }
    }

    /**
     * Starts the screen from any context. No extras are needed.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WithdrawRecord1CNYActivity.class);
        context.startActivity(intent);
    }
}
