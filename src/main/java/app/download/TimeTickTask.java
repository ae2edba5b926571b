/*
 * A timer task that formats the current time as month.day hours:minutes:seconds on each run and
 * posts it to the service's floating window on the main thread, since views may only be touched
 * there. It does nothing while the service has no floating window.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class TimeTickTask extends TimerTask {
    public final ScreenShotHelperService service;

    @Override
    public void run() {
        final FloatingWindow fv = service.floatView;
        if (fv != null) {
            String time = "";
            try {
                // If formatting fails, time stays an empty string and is still posted.
                SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm:ss");
                time = format.format(new Date(System.currentTimeMillis()));
            } catch (Exception e) {
            }
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new DelayedTextSetter(fv, time));
        }
    }

    public TimeTickTask(ScreenShotHelperService service) {
        this.service = service;
    }
}
