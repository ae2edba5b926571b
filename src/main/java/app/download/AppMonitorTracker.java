package app.download;

import android.content.Context;
import android.os.CountDownTimer;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppMonitorTracker implements MonitorPresenter {

    public long startTime;
    public int retryCount;
    public int intervalSeconds;
    public String packageName;
    public MonitorCallback listener;
    public List<AppMonitorRecodeBean> records = new ArrayList<>();
    public boolean active = true;
    public Context context;

    public Timer timer;
    public CountDownTimer countDownTimer;
    public boolean finished = false;
    public String currentApp;
    public int maxRecords;
    public AutoStopDialog tracker;
    public boolean autoStart = true;

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        active = false;
    }

    public AppMonitorTracker(MonitorCallback listener) {

        this.listener = listener;
        tracker = new AutoStopDialog();
    }

    public static boolean setFinished(AppMonitorTracker monitor, boolean finished) {
        monitor.finished = finished;
        return finished;
    }
}
