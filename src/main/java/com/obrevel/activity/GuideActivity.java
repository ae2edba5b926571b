/*
 * First-run flow that pages through three guide images, with a radio group as the page indicator,
 * while a blocking privacy dialog is shown on top. The privacy dialog must be confirmed to stay on
 * the screen; cancelling it finishes the activity. On the last page, a button stores the "guided"
 * flag in default shared preferences and moves on to LoginV2Activity. The back key is swallowed
 * throughout, so the user leaves only by one of these paths.
 */
package com.obrevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.login.LoginV2Activity;
import com.ff.common.activity.BaseActivity;

import app.AppEnvironmentHolder;

/**
 * 引导画面
 *
 */
public class GuideActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    public RadioGroup radioGroup;
    public ViewPager vp;

    /**
     * Page images in display order. The array length drives the page count, the last-page check
     * and the indicator, so the layout's radio group needs at least as many buttons as entries.
     */
    public int[] img = new int[] {
            R.mipmap.lead_01, R.mipmap.lead_02, R.mipmap.lead_03_new
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        this.radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        vp = (ViewPager) this.findViewById(R.id.vp);
        vp.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return img.length;
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                final View view;
                final ImageView iv;
                // The last page inflates a layout that holds both the image and the finish button.
                // Earlier pages are a bare ImageView that fills and crops the page.
                if (position == img.length - 1) {
                    view = LayoutInflater.from(GuideActivity.this).inflate(
                            R.layout.activity_guide_finish_button_layout, container, false);
                    iv = (ImageView) view.findViewById(R.id.iv);
                    //按钮
                    view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                        // Marks the guide as seen with a synchronous commit before starting
                        // LoginV2Activity and finishing, so the flag is saved before this screen
                        // goes away.
                        @Override public void onClick(View v) {
                            //读取偏好设置
                            SharedPreferences sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(
                                            AppEnvironmentHolder.getEnvironment().getContext());
                            //更改状态
                            sharedPreferences.edit()
                                    .putBoolean("guided", true)
                                    .commit();
                            Intent intent = new Intent(GuideActivity.this, LoginV2Activity.class);
                            startActivity(intent);
                            GuideActivity.this.finish();
                        }
                    });
                } else {
                    // The same ImageView serves as both the page view and the image target, so the
                    // shared setImageResource call below works for both branches.
                    view = iv = new ImageView(GuideActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                iv.setImageResource(img[position]);
                // destroyItem removes exactly the view returned here. isViewFromObject matches by
                // identity because the page view itself is the key object.
                container.addView(view);
                return view;
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(this);
        // Page 0 is selected and its radio button checked by hand, because selecting the page that
        // is already current does not trigger onPageSelected.
        vp.setCurrentItem(0);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);

        // The runtime permission request is made only on API 23 and up, where these permissions
        // are granted at run time; request code 100 tags it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 100);
        }

        // The privacy dialog ignores back presses and outside touches, so one of its buttons must
        // be used. Its content is set after show() because AlertDialog installs its own layout
        // when shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        View view = View.inflate(this, R.layout.dialog_privacy, null);
        alertDialog.setContentView(view);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining finishes the guide screen as well as closing the dialog.
                GuideActivity.this.finish();
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(GuideActivity.this);
                // Agreement is committed synchronously under MyApp.PRIVACY_AGREED_KEY before the
                // environment cache is cleared and the dialog closes.
                sp.edit().putBoolean(MyApp.PRIVACY_AGREED_KEY, true).commit();
                AppEnvironmentHolder.getEnvironment().clearCache();
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.layout_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy agreement without dismissing the dialog, so the choice is
                // still waiting when the user comes back.
                AgreementActivity.launch(GuideActivity.this, AgreementActivity.TYPE_PRIVACY);
            }
        });
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        // The indicator hides on the last page, where the finish button takes its place, and shows
        // again if the user swipes back.
        if (position == img.length - 1) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回true：不让实现按返回键有效
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the dialog buttons and the last-page button as the
            // only ways off this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
