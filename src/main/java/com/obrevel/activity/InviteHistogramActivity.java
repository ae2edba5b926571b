/*
 * Shows a bar chart of invite results. onCreate finds the loading, error and success panels, binds
 * the detail labels, registers itself as the chart's bar listener and asks a HistogramPresenter to
 * load. The HistogramView methods let the presenter switch panels and hand the bars to
 * initializeHistogram. Tapping a bar copies its date, pending amount, reward and person count into
 * the labels, and the retry button reloads.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.customerview.Histogram;
import com.obrevel.model.HistogramItem;
import com.ff.common.activity.BaseActivity;

import java.util.List;

import app.util2.StringUtils;

import app.presenter.HistogramPresenter;

import app.callback.HistogramView;

public class InviteHistogramActivity extends BaseActivity implements View.OnClickListener,
        HistogramView, Histogram.OnBarClickListener {

    public HistogramPresenter presenter;
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public View fail_btn;
    public Histogram histogram;

    /**
     * These four labels are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_pending_reward)
    public TextView tv_pending_reward;
    @BindView(R.id.tv_rewards)
    public TextView tv_rewards;
    @BindView(R.id.tv_invite_person)
    public TextView tv_invite_person;

    /**
     * Created on first use by showWaitingDialog and reused afterwards.
     */
    public ProgressDialog pd;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, InviteHistogramActivity.class);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    public void showWaitingDialog() {
        // Only one non-cancelable dialog is ever built, so the user cannot dismiss it; it closes
        // only through dismissWaitingDialog.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void dismissWaitingDialog() {
        // Dismisses only when the dialog exists and is showing, so calling this early or twice
        // does nothing.
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;

            case R.id.fail_btn:
                // Retry runs the same load that onCreate starts.
                presenter.loadHistogram();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(HistogramItem item) {
        tv_date.setText(item.date);
        // Appending an empty string turns each value into text, so setText always receives a
        // String.
        tv_pending_reward.setText(item.amount_second + "");
        tv_rewards.setText(item.amount + "");
        tv_invite_person.setText(item.people + "");
    }

    @Override
    public void initializeHistogram(List<HistogramItem> data) {
        histogram.setData(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_histogram);

        //初始化状态相关
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        //点击屏幕重试
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        // The date label starts on today's date until a bar is tapped.
        tv_date.setText(StringUtils.formatDate(System.currentTimeMillis()));
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        histogram = (Histogram) findViewById(R.id.histogram);
        // Set before the load starts, so a tap on any drawn bar reaches onClick(HistogramItem).
        histogram.clickListener = this;

        //获取数据绘制柱形图
        presenter = new HistogramPresenter(this);
        presenter.loadHistogram();
    }

}
