/*
 * Hosts a WebView that walks the user through a list of daily lottery pages and marks each page
 * done once it finishes loading more than four seconds after it was started and the server accepts
 * a report. The task list and type arrive in the intent built by createIntent. reset reads them
 * back, refreshUI paints the counters, and loadCurrentTask uses selectNextTask to pick the first
 * unfinished entry, loads its url and stamps startTime. The page-finished hook measures from
 * startTime, reports cur through DailySignReporter, and on success flags it finished and repaints.
 * The start button fetches a fresh list on the background executor and posts the result back to
 * the main handler.
 */
package com.obrevel.daily_sign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.ff.common.activity.BaseActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.RequestCallback;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CustomWebViewClient;
import common.WaitingDialogHelper;
import common.WebViewUtils;

public class DailySignWebview extends BaseActivity implements View.OnClickListener {
    public ProgressBar progressBar;
    public WebView webView;
    public TextView btnStart;
    public TextView tvSignData;
    public TextView tvHint;
    public TextView tvInfo;
    public String type;
    /**
     * Tasks shown on this screen. reset replaces it from the intent and the start button replaces
     * it from the server. It may be null when the intent carries none, which refreshUI reports as
     * bad data.
     */
    public ArrayList<DailySignTaskDetailBean> list;

    /**
     * Set by selectNextTask. The page-finished hook reports this task and sets its finish flag
     * only after a successful report.
     */
    public DailySignTaskDetailBean cur;//当前正在做的

    /**
     * Packs the list under "list" and the type under "type", the same keys reset reads back, so
     * both sides must change together.
     */
    public static Intent createIntent(Context ctx, ArrayList<DailySignTaskDetailBean> list, String type) {
        Intent intent = new Intent(ctx, DailySignWebview.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Scan position for selectNextTask; loadCurrentTask sets it back to 0 before each scan.
     */
    public int taskIndex;

    /**
     * 选择下一个未完成的任务
     *
     * @return 还有未完成的任务 true ,否则 false
     */
    public boolean selectNextTask() {
        // Recurses one step per finished task. With three tasks where the first two are finished,
        // it returns true with cur at index 2. Once taskIndex reaches the list size it returns
        // false and cur keeps its last value.
        if (list != null && taskIndex >= list.size()) return false;
        if (list != null)
            cur = list.get(taskIndex);
        if (cur.finish) {
            taskIndex++;
            return selectNextTask();
        }
        return true;
    }

    /**
     * True only when list is non-null and every entry is finished; an empty list counts 0 of 0 and
     * so reports true.
     */
    public boolean allFinish() {
        if (list != null) {
            int fCount = 0;
            for (DailySignTaskDetailBean dailySignWebviewTasksBean : list) {
                if (dailySignWebviewTasksBean.finish) {
                    fCount++;
                }
            }

            if (fCount == list.size()) {//任务都完成了
                return true;
            }
        }
        return false;
    }

    /**
     * Shows finished over total, e.g. 2 of 3 finished gives "2/3次". showHint only matters while
     * tasks remain, and a null list shows the error hint instead.
     */
    public void refreshUI(boolean showHint) {
        if (list != null) {
            int fcount = 0;
            for (DailySignTaskDetailBean dailySignWebviewTasksBean : list) {
                if (dailySignWebviewTasksBean.finish) {
                    fcount++;
                }
            }

            tvInfo.setText("完成" + list.size() + "次抽奖");
            tvSignData.setText(fcount + "/" + list.size() + "次");
            tvHint.setVisibility(View.GONE);
            if (allFinish()) {
                showAllFinishUI();
            } else {
                btnStart.setText("立即抽奖");
                tvHint.setText("马上就可以领取奖励了,继续抽奖");
                if (showHint) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("数据有误,请返回后重试");
        }
    }

    public void showAllFinishUI() {
        btnStart.setText("抽奖已完成");
        tvHint.setText("抽奖已完成，返回查看签到奖励吧");
        tvHint.setVisibility(View.VISIBLE);
    }

    /**
     * 加载 当前的抽奖页面
     */
    public void loadCurrentTask() {
        tvHint.setVisibility(View.GONE);
        // Scanning restarts at index 0 on every call, so earlier tasks are skipped by their finish
        // flag rather than by a saved position.
        taskIndex = 0;
        if (selectNextTask()) {
            webView.loadUrl(cur.url);
            // startTime is set only when an unfinished task is loaded, and the page-finished hook
            // measures from it.
            startTime = System.currentTimeMillis();
        } else {
            // When nothing is left, the first page is loaded again for viewing and the toast is
            // shown; any exception here, such as get(0) on an empty list, is swallowed.
            try {
                //跳转到第一个任务
                if (list != null)
                    webView.loadUrl(list.get(0).url);
                ToastUtils.showLong("已完成今日抽奖任务");
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results under this code go to the pending web file chooser callback; every other result
        // is handed to Tencent.onActivityResultData with TencentUtil's shared listener.
        if (requestCode == 180929) {

            Uri result = null;
            // A picked file is taken only when the result is OK and carries data; otherwise result
            // stays null.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();

            }
            ValueCallback callback = WebViewUtils.filePathCallback;
            // The callback is always answered and cleared. On cancel it receives null.
            if (callback != null) {
                // 这里是针对从文件中选图片的返回
                callback.onReceiveValue(result != null ? new Uri[]{result} : null);
                WebViewUtils.filePathCallback = null;
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_start:
                // Once all tasks are finished the button just closes the screen. Otherwise it
                // refetches the list for this type, so the server's state replaces the intent's
                // copy.
                if (allFinish()) {
                    finish();
                } else {
                    WaitingDialogHelper.showWaitingDialog(this);
                    // The network call runs on the shared executor, and its result is posted to
                    // the main handler because handling it touches views and the WebView.
                    AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", type);
                            final ApiResponse<DailySignWebviewTasksBean> response = ApiClient.fetch("/app/ad/daily_sign_webview_tasks",
                                    params, DailySignWebviewTasksBean.class);
                            AppEnvironmentHolder.getEnvironment()
                                    .getHandler()
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
                                            WaitingDialogHelper.dismissWaitingDialog();
                                            if (response.isSuccess()) {
                                                DailySignWebviewTasksBean bean = response.getParsedData();
                                                // The fetched list replaces the current one, and
                                                // loadCurrentTask starts again from its first
                                                // unfinished task.
                                                list = bean.task;
                                                loadCurrentTask();
                                            } else {
                                                ToastUtils.showLong(response.getMessage());
                                            }
                                        }
                                    });
                        }
                    });
                }
                break;
            case R.id.refresh_lay://重刷
                webView.reload();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_sign_task_webview);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDarkMode(this, false);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        tvHint = findViewById(R.id.tv_hint);
        tvInfo = findViewById(R.id.tv_info);
        tvSignData = findViewById(R.id.tv_sign_data);
        btnStart = findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);

        webView = findViewById(R.id.wv);
        progressBar = findViewById(R.id.pb);

        // The WebView is configured here, before reset at the end of onCreate loads the first
        // page.
        WebViewUtils.setupChromeClient(this, webView, progressBar);
        WebViewUtils.setupSettings(webView);
        WebViewUtils.setupJsInterface(this, webView);

        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int progress = view.getProgress();
                // Only a fully loaded page counts, and it must then finish more than 4000 ms after
                // startTime. A load started at t that finishes at t+4500 ms qualifies; one that
                // finishes at t+3000 ms does not.
                if (progress == 100) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 4000) {//页面加载超过 4 秒,判定当前任务完成
                        //上报云端
                        if (cur != null && !cur.finish) {
                            DailySignReporter.reportWebview(cur.task_id, new RequestCallback() {
                                @Override
                                public void onSuccess() {
                                    cur.finish = true;
                                    // Passing true shows the continue hint while tasks remain.
                                    refreshUI(true);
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
        // reset reads the intent and loads the first task, so it has to run after the views and
        // WebViewClient are in place.
        reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView's parent is emptied before destroy, so the view is detached from the layout
        // first.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Time the current task's page load began, in milliseconds from System.currentTimeMillis.
     */
    public long startTime;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes reset read the new extras instead of those the activity was first
        // started with.
        setIntent(intent);
        reset();
    }

    /**
     * Shared by onCreate and onNewIntent: it reloads type and list from the current intent, paints
     * the counters without the hint, then loads the first unfinished task.
     */
    public void reset() {
        type = getIntent().getStringExtra("type");
        list = getIntent().getParcelableArrayListExtra("list");
        refreshUI(false);
        loadCurrentTask();
    }

}
