/*
 * Shows an investment task passed whole as the serializable "bean" extra: its background image,
 * and a download button bound once in onCreate through a DownloadButtonBinder built from
 * "investment_task". The activity registers with DownloadStatusManager in onResume and unregisters
 * in onDestroy, both under its local class name. It forwards each download event to MyApp.handler
 * wrapped in InvestmentEventRunnable.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.InvestmentTaskBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.download.DownloadButtonBinder;
import com.ff.common.download.DownloadEvent;
import com.ff.common.download.DownloadStatusManager;
import com.ff.imgloader.ImageLoader;

public class InvestmentDetailActivity extends BaseActivity implements View.OnClickListener, DownloadStatusManager.DownloadStatusListener {

    InvestmentTaskBean task;

    ImageView iconView;

    TextView downloadButton;

    ProgressBar downloadProgress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_detail);
        // The bean is used right away below for the image path and the download data; this screen
        // loads nothing else.
        task = (InvestmentTaskBean) getIntent().getSerializableExtra("bean");
        downloadButton = (TextView) findViewById(R.id.download_btn);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        iconView = (ImageView) findViewById(R.id.iv);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.app_bg), iconView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        DownloadButtonBinder buttonBinder = new DownloadButtonBinder("investment_task");
        // The button is bound only once, from task.getDownloadTaskBean(). This screen has no
        // presenter and no reload.
        DownloadButtonBinder.bind(task.getDownloadTaskBean(), downloadButton, downloadProgress, buttonBinder,
                -1, R.drawable.download_btn_bg);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadEvent(final DownloadEvent event) {
        MyApp.handler.post(new InvestmentEventRunnable(this, event));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, but unregistering waits for onDestroy, so the
        // listener stays registered while the screen is paused or stopped.
        DownloadStatusManager.getInstance().register(getLocalClassName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadStatusManager.getInstance().unregister(getLocalClassName());
    }
}
