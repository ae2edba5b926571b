/*
 * Shows a list of third-party tasks that the presenter loads, under a two-colour hint line. It
 * also starts three task-wall SDKs and an ad manager. onCreate creates the presenter, then the
 * adapter that wraps it, and the presenter reports back through the TaskView callbacks. onDestroy
 * releases the ad manager and the shared SDK resources started here.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.third_party_task_sdks.AppWallSdk;
import com.dd.third_party_task_sdks.OfferWallSdk;
import com.dd.third_party_task_sdks.PointsWallSdk;
import com.dd.third_party_task_sdks.SdkResources;
import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.a.TaskAdapter;
import com.obrevel.h.ThirdPartyTaskPresenter;
import com.obrevel.i.TaskView;
import com.obrevel.model.ThirdPartyTaskBean;

import java.util.List;

import tj.zl.op.ads.AdManager;

public class ThirdPartyTaskActivity extends BaseActivity implements View.OnClickListener, TaskView {
    TextView topHintText;
    ListView listView;
    View loadingView, netErrView, inviteSuccessView;
    ThirdPartyTaskPresenter presenter;
    TaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_task);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrView = findViewById(R.id.net_err_lay);
        inviteSuccessView = findViewById(R.id.invite_success_lay);
        netErrView.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        topHintText = (TextView) findViewById(R.id.top_hint_tv);
        listView = (ListView) findViewById(R.id.lv);
        // The leading rate phrase is coloured orange and the rest grey. The span ranges depend on
        // that prefix length, so both setSpan calls must keep using the same literal as the text.
        String text = "100积分=1元"
                + ",积分奖励换算后发放到豆豆余额,每天不定时更新任务,一天后在任务里签到还可获得额外奖励。";
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6e51")), 0, "100积分=1元".length(),
                0);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), "100积分=1元".length(),
                styledText.length(), 0);
        topHintText.setText(styledText);

        //初始化
        presenter = new ThirdPartyTaskPresenter(this);
        presenter.loadTasks();
        // The adapter takes the presenter as its constructor argument, so the presenter has to
        // exist first.
        adapter = new TaskAdapter(presenter);
        listView.setAdapter(adapter);

        // Each wall SDK gets init before load, and the teardown for these calls is in onDestroy.
        OfferWallSdk.init(this);
        OfferWallSdk.load(this);
        PointsWallSdk.init(this);
        PointsWallSdk.load();
        AppWallSdk.init(this);
        AppWallSdk.load(this);
        AdManager.getInstance(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.net_err_lay:
                // Tapping the error layout retries the load; it is the only retry path on this
                // screen.
                presenter.loadTasks();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance(this).release();
        SdkResources.release();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrView.setVisibility(View.GONE);
        inviteSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrView.setVisibility(View.GONE);
        // In the content state, invite_success_lay is the view shown; this method does not change
        // the list's visibility.
        inviteSuccessView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        netErrView.setVisibility(View.VISIBLE);
        inviteSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void showTasks(List<ThirdPartyTaskBean> list) {
        adapter.setTasks(list);
    }

    @Override
    public Activity getActivity() {
        // Exposes this activity as the Activity that TaskView requires.
        return this;
    }
}
