/*
 * Debug screen that sets up a test layout, gives its task in the recent-apps list a name and icon,
 * loads two images through the shared image loader, and prints device and install identifiers into
 * a text view. A click handler sends two image ids to ad playback and ad loading calls. rate() is
 * a standalone calculation that only writes its results to the log.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalia.AdMobileAdUtil;
import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.imgloader.ImageLoader;
import com.kuaishou.KsAdUtil;

import app.AppEnvironmentHolder;
import app.util2.DeviceInfo;
import app.util2.LogUtils2;

/**
 * 测试用的界面，功能都写这里进行调试
 *
 */
public class DemoActivity extends Activity implements View.OnClickListener{
    public TextView tv;
    public View btn;
    public View btn2;
    public EditText et;
    public ImageView iv_wx;
    public ImageView iv_wx2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // The decoded bitmap is used only as the icon of the task description set next, which
        // changes how this task appears in the recent-apps list.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.invite_left_android);
        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription("obrevel demo", bitmap);
        setTaskDescription(description);
        tv = (TextView) findViewById(R.id.tv);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_wx2 = (ImageView) findViewById(R.id.iv_wx2);
        btn = findViewById(R.id.btn);
        btn2 = findViewById(R.id.btn2);

        findViewById(R.id.btn).setOnClickListener(this);
        et = (EditText) findViewById(R.id.et);

        // Both loads ask for a square HEADPICSIZE target with the last flag false. The second
        // builds its URL from a site-relative path through getPrefixedUrl.
        ImageLoader.getInstance().loadIcon("http://wx.qlogo.cn/mmopen/placeholder_avatar/0", iv_wx, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl("/static/2.0/index_topbg_festival.jpg"), iv_wx2, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        // MyApp.installInfo is read through toString, so it must be set before this screen opens.
        tv.setText("oaid:" + AppEnvironmentHolder.getEnvironment().getOaid() + " open install info:" + MyApp.installInfo.toString() + DeviceInfo.getImei() + " model:" + Build.MODEL + " display:" + Build.DISPLAY);
        et.setText("203.0.113.132");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx:
                KsAdUtil.getInstance().playVideo(this, 5915000001L, null);
                break;
            case R.id.iv_wx2:
                AdMobileAdUtil.getInstance().loadAd(this, null);
                break;
        }
    }

    /**
     * Logs the monthly rate of 120000 repaid in 12 parts of 10000, where a fixed monthly charge of
     * 1800 is divided by the principal left after that month's repayment. Month 1 leaves 110000
     * and gives 1800 / 110000 * 100 ≈ 1.64%; month 11 leaves 10000 and gives 18%.
     */
    public void rate() {
        //12个月的列表
        float monthlength = 12;
        float monlx = 1800;
        float monthlyrate_sum = 0;
        //总本金
        float totalamount = 120000;
        //月还 10000
        float monthlyRepayment = 10000;
        float surplus = totalamount;
        //循环12个月的利率
        for (int j = 1; j <= monthlength; j++) {

            //剩余本金
            surplus = surplus - monthlyRepayment;
            float monthlyrate = 0;
            // Month 12 leaves exactly 0 because every amount here is a whole number that a float
            // holds exactly. That month logs a rate of 0 and adds nothing to the sum, which also
            // avoids dividing by zero.
            if (surplus == 0) {
                LogUtils2.logInfo(String.format("第%d期；本金%.2f；利息%.2f；本期利率%.2f%%；", j, surplus, monlx, monthlyrate));
            } else {
                monthlyrate = monlx / surplus * 100;

                //第几期利率相加
                monthlyrate_sum += monthlyrate;
                LogUtils2.logInfo(String.format("第%d期；本金%.2f；利息%.2f；本期利率%.2f%%；", j, surplus, monlx, monthlyrate));
            }
        }
        // The sum of months 1 to 11 is divided by 12 and then doubled to give the second logged
        // figure.
        float ratepm = monthlyrate_sum / 12;
        float anualrate = ratepm * 2;
        LogUtils2.logInfo(String.format("总13期累计利率%.2f%%;平均利率%.2f%%", monthlyrate_sum, anualrate));
    }
}
