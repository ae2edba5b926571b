/*
 * Steps through sign-in task pages in one WebView, using the list passed as the "list" extra.
 * reset reads that list, and loadCurrentTask opens the first unfinished task and records when it
 * started. A page that finishes loading more than 4 seconds later is reported through
 * DdLotteryRewardHelper.reportVideo and marked finished on success. onNewIntent repeats reset with
 * the new list.
 */
package com.obrevel.dd_lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obrevel.R;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.ff.common.activity.BaseActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import analytics.RequestCallback;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CustomWebViewClient;
import common.WebViewUtils;

/**
 * 抽奖签到
 */
public class DdLotterySignWebview extends BaseActivity implements View.OnClickListener {
  public WebView     webView;
  public ProgressBar progressBar;

  /**
   * currentTask and startTime describe the page now loaded; onPageFinished reads both.
   */
  public ArrayList<DailySignTaskDetailBean> taskList;
  public DailySignTaskDetailBean            currentTask;
  public int                                taskIndex;
  public long                               startTime;

  //--------------------------------------------------------------------------
  public boolean advanceToUnfinishedTask() {
    // Skips finished tasks recursively. For finish flags [true, true, false] it ends with
    // taskIndex 2 and returns true. If all are finished it returns false, with currentTask left on
    // the last task.
    if (taskIndex >= taskList.size()) {
      return false;
    }

    currentTask = taskList.get(taskIndex);
    if (currentTask.finish) {
      taskIndex++;
      return advanceToUnfinishedTask();
    }
    return true;
  }

  public void loadCurrentTask() {
    // Always restarts from index 0, so finished tasks are found by their flags, not by a saved
    // index.
    taskIndex = 0;

    //有尚未完成的
    if (advanceToUnfinishedTask()) {
      webView.loadUrl(currentTask.url);
      startTime = System.currentTimeMillis();
    }
    else{
      // When every task is done, the first page is shown again with a notice. The catch covers an
      // empty list, where get(0) throws.
      try {
        webView.loadUrl(taskList.get(0).url);
        ToastUtils.showLong("已完成抽奖任务");
      }catch (Exception e){
      }
    }
  }

  //公有方法
  //--------------------------------------------------------------------------
  public static Intent createIntent(Context context, ArrayList<DailySignTaskDetailBean> list) {
    Intent intent = new Intent(context, DdLotterySignWebview.class);
    intent.putParcelableArrayListExtra("list",list);
    return intent;
  }


  //系统方法
  //--------------------------------------------------------------------------
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only this request code is routed to WebViewUtils.filePathCallback; every other result goes
    // to the Tencent SDK.
    if (requestCode == 180929) {

      Uri resultUri = null;
      if (data != null && resultCode == Activity.RESULT_OK) {
        resultUri = data.getData();
      }

      // The callback is completed with the Uri, or with null when nothing came back. It is cleared
      // afterwards so it is not delivered twice.
      if (WebViewUtils.filePathCallback != null) {
        WebViewUtils.filePathCallback.onReceiveValue(resultUri != null ? new Uri[]{resultUri} : null);
        WebViewUtils.filePathCallback = null;
      }


    }else{
      Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
      case R.id.btn_finish:
        finish();
        break;
      case R.id.refresh_lay:
        webView.reload();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dd_lottery_sign_task_webview);

    StringUtils.setStatusBarColor(this, R.color.transparent);
    StringUtils.setStatusBarLightMode(this, false);

    findViewById(R.id.btn_back).setOnClickListener(this);
    findViewById(R.id.btn_finish).setOnClickListener(this);

    webView = (WebView) findViewById(R.id.wv);
    progressBar = (ProgressBar) findViewById(R.id.pb);

    WebViewUtils.setupChromeClient(this, webView, progressBar);
    WebViewUtils.setupSettings(webView);
    WebViewUtils.setupJsInterface(this, webView);


    webView.setWebViewClient(new CustomWebViewClient() {
      @Override
      public void onPageFinished(final WebView view, final String url) {

        super.onPageFinished(view, url);
        // The progress check ignores onPageFinished calls made before the page reports full
        // progress.
        if (view.getProgress() == 100) {

          //计算停留时间
          long currentTimeMillis = System.currentTimeMillis();

          //停留超过4秒
          if (currentTimeMillis - startTime > 4000) {

            // A final local copy lets the callback mark the task that was current when the report
            // was sent. When every task was already finished, currentTask is a finished one, so
            // nothing is reported.
            final DailySignTaskDetailBean bean = currentTask;
            //未完成
            if (bean != null && !bean.finish) {
              String taskId = bean.task_id;
              DdLotteryRewardHelper.reportVideo(taskId, new RequestCallback()
              {
                @Override
                public void onSuccess() {
                  // 标记为已完成
                  bean.finish = true;
                }

                @Override
                public void onFail() {
                }
              });
            }

          }

        }
      }
    });


    reset();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Detaches the WebView from its parent before destroy; removeAllViews clears every child of
    // that parent.
    if (webView != null) {
      ((ViewGroup) webView.getParent()).removeAllViews();
      webView.destroy();
    }

  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent, and so reset, see the new list instead of the one the activity
    // was created with.
    setIntent(intent);

    reset();
  }

  public void reset() {
    taskList = getIntent().getParcelableArrayListExtra("list");
    loadCurrentTask();
  }


}
