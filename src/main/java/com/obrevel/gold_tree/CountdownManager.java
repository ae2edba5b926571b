/*
 * Runs a single app-wide browse countdown through static state and mirrors each one-second tick
 * onto every attached CountdownTaskUI. When the timer ends, it marks those views done and reports
 * the task id through TaskApi.finishTask. attachUi registers and shows a view only while a
 * countdown runs; otherwise it hides the view.
 */
package com.obrevel.gold_tree;

import android.os.CountDownTimer;
import android.view.View;

import com.obrevel.R;

import java.util.ArrayList;
import java.util.List;

import analytics.EmptyActionCallback;

public class CountdownManager {

    public static CountDownTimer timer;
    public static boolean running;
    public static List<CountdownTaskUI> uiList = new ArrayList<>();
    /**
     * Duration in seconds: 16 gives a 16000 ms timer with one onTick per 1000 ms. Each tick shows
     * millisUntilFinished / 1000, with the fraction dropped.
     */
    public static int countdownSeconds = 16;

    public static void attachUi(CountdownTaskUI ui) {
        if (running) {
            uiList.add(ui);
            ui.setVisibility(View.VISIBLE);
        } else {
            ui.setVisibility(View.GONE);
        }
    }

    public static void startCountdown(String taskId) {
        // Cancelling first keeps a single timer alive, so an earlier task's onFinish, and its
        // finishTask report, never fires.
        stopCountdown();
        timer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (CountdownTaskUI ui : uiList) {
                    ui.countdownText.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                running = false;
                for (CountdownTaskUI ui : uiList) {
                    ui.countdownText.setText("");
                    ui.countdownText.setBackgroundResource(R.mipmap.tree_pop_look_finish);
                    ui.tipsText.setText("浏览完成");
                }
                TaskApi.finishTask(taskId, new EmptyActionCallback());
            }
        };
        timer.start();
        running = true;
    }

    public static void stopCountdown() {
        if (timer != null) {
            running = false;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Views stay registered after the countdown ends, so callers must detach them; attaching the
     * same view twice adds two entries, and remove drops one.
     */
    public static void detachUi(CountdownTaskUI ui) {
        uiList.remove(ui);
    }
}
