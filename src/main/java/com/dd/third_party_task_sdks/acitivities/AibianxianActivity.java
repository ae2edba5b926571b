/*
 * Hosts a third-party task SDK page inside a FragmentActivity. onCreate chooses a device
 * identifier and initializes IBXSdk with the static appId and channel, the user id and that
 * identifier. It then posts a request, and on success turns the result string into an IBXFragment
 * added to the flfragment container on the UI thread. While that fragment exists, back key presses
 * go to it.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.AppEnvironmentHolder;

import com.aiyingli.ibxmodule.IBXFragment;
import com.aiyingli.ibxmodule.IBXListener;
import com.aiyingli.ibxmodule.IBXSdk;
import com.aiyingli.ibxmodule.LogUtil;
import com.ayl.deviceinfo.util.IMEIUtil;
import com.dd.third_party_task_sdks.R;

public class AibianxianActivity extends FragmentActivity {

    /**
     * Read by onCreate when it initializes the SDK, so any value must be assigned before this
     * activity is created.
     */
    public static String appId = "";
    public static String channel = "";
    /*****IMEI号*******/
    public String imei = "";
    public IBXFragment fragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aibianxian_activity);
        // The getOaid value is used when it is non-empty; otherwise loadImei supplies the
        // identifier, which is empty from Android 10 on.
        final String androidId = AppEnvironmentHolder.getEnvironment().getOaid();
        String userId = AppEnvironmentHolder.getEnvironment().getUserId();
        String oaid = "";
        if(!TextUtils.isEmpty(androidId)){
            oaid = androidId;
        }else{
            loadImei();
            oaid =imei;
        }
        IBXSdk.getInstance().init(getApplication(), appId, userId, oaid, channel);
        IBXSdk.getInstance().post(new IBXListener() {
            @Override
            public void failed(Object error) {
                LogUtil.info("error.failed");
            }

            @Override
            public void success(final String result) {
                LogUtil.info("Aibianxian.request:",result);
                // The SDK callback may arrive off the main thread, so the fragment transaction
                // runs on the UI thread; commitAllowingStateLoss avoids an exception if the
                // activity has already saved its state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            fragment = IBXFragment.getInstance(result);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.flfragment, fragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment is set, it receives back presses and the activity itself doesn't
        // finish on back; before the request succeeds, back behaves normally.
        if(fragment!=null && keyCode == KeyEvent.KEYCODE_BACK){
            fragment.onKeyDown(keyCode, event);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }




    /**
     * 获取imei
     */
    public final void loadImei() {

        Application application= getApplication();
        // Below Q the IMEI is read through IMEIUtil; from Q on, apps without privileged access
        // can't read it, so an empty string is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imei= IMEIUtil.getIMEI(application);
        }else{
            imei= "";
        }
    }



}
