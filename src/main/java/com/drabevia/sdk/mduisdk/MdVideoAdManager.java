/*
 * Runs one rewarded-video ad cycle, from fetching coin tasks to reporting what the user did with
 * the ad. loadAd fetches video-type coin tasks on a worker thread, asks the ad SDK for matching ad
 * entities, and posts the encrypted task list to the server. It keeps the first ad the server
 * returns and fires onAdPrepare when that ad maps back to a fetched entity. show then opens
 * VideoWebview, whose broadcasts drive click reports, opening or downloading the advertised app,
 * and task submission; download, install and foreground-time steps chain through receivers and the
 * handler. These steps share mutable fields (the chosen bean and entity, orderId, uniqueKey,
 * downloadPath, displayCount), so show must follow an onAdPrepare.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.drabevia.sdk.mduisdk.shouguan.CommonUtil;
import com.drabevia.sdk.mduisdk.shouguan.SgConstant;
import com.drabevia.sdk.mduisdk.shouguan.ShougunaUtil;
import com.drabevia.sdk.mduisdk.shouguan.VideoWebview;
import com.drabevia.sdk.mduisdk.shouguan.bean.SgResponse;
import com.drabevia.sdk.mduisdk.shouguan.bean.ShouGuanAdBean;
import com.drabevia.sdk.mduisdk.shouguan.bean.ShouGunaTasks;
import com.drabevia.sdk.mduisdk.shouguan.bean.TaskBean;
import com.mdtmsdk.AbsTMSConfig;
import com.mdtmsdk.ManagerCreator;
import com.mdtmsdk.TMSDKContext;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.AdConfig;
import com.mdtmsdk.module.ad.StyleAdEntity;
import com.mdtmsdk.module.coin.CoinManager;
import com.mdtmsdk.module.coin.CoinRequestInfo;
import com.mdtmsdk.module.coin.CoinTask;
import com.mdtmsdk.module.coin.CoinTaskType;
import com.mdtmsdk.module.coin.SubmitResultItem;

import app.ads.ResultCallback;
import app.ads.SdkConstants;
import app.toast.ActivityUtils;
import app.util2.StringUtils;
import app.toast.DeviceIdUtils;
import app.toast.HttpClient2;
import app.toast.Logger;
import app.toast.PrefUtils;
import app.crypto.AesCrypto;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MdVideoAdManager {

    /**
     * Set by registerActionReceiver and reset to null by VIDEO_CLOSE and exit, so the next
     * showVideo registers a fresh receiver instead of registering twice.
     */
    public ActionReceiver actionReceiver;

    /**
     * A load ends in onAdPrepare or onNoAd; onNoAd from requestCoinTasks is called on its worker
     * thread. The other callbacks follow showVideo and the video page's broadcasts.
     */
    public interface MdAdListener {
        void onAdPrepare();//广告准备就绪

        void onAdClick();//广告点击

        void onAdComplete();//提交任务

        void onAdClose();//关闭广告

        void onNoAd();//未请求到广告

        void onVideoShow();//视频展示
    }

    public Activity activity;
    public CoinManager coinManager;
    /**
     * Fully qualified because the bare name AdManager in this class resolves to the same-package
     * class that supplies the initialization flag, sdkVersion and stored ids.
     */
    public com.mdtmsdk.module.ad.AdManager adManager;//广告接口
    public ShougunaUtil shouGuanUtil;
    public ShouGunaTasks tasks;
    public BroadcastReceiver downloadReceiver;
    /**
     * Set to true by startDownload, which returns early while it is true; cleared when the
     * download completes and again by showVideo.
     */
    public boolean downloading;//正在下载，防止多次触发
    public BroadcastReceiver installReceiver;
    public String packageName;
    /**
     * Shared by startDownload, the download receiver (which rebuilds the same path) and the
     * install receiver (which deletes the file after install).
     */
    public String downloadPath;
    public int submitResult;
    public String orderId;
    /**
     * Comma-free list of event names read from prefs; each reporting step calls submitTask only
     * when this string contains its event name, so with the empty default only the SUBMIT_TASK
     * broadcast submits.
     */
    public String monitorEvents;
    public String uniqueKey;
    /**
     * Seconds the handler has seen the ad app on top; reset by showVideo, by the install receiver
     * before the loop starts, and by the loop itself when it finishes.
     */
    public int displayCount;//广告应用打开计时
    /**
     * Taken from the video page's broadcasts and sent along with submissions and error uploads;
     * submitTask zeroes it for task type 103.
     */
    public int displayTime;
    /**
     * Threshold in handler ticks that displayCount must pass before the foreground loop stops.
     */
    public int displayDuration;
    public int h5Duration;
    public List<StyleAdEntity> styleAdEntities = new ArrayList<>();
    public List<ShouGuanAdBean> shouGuanAdBeans = new ArrayList<>();
    /**
     * The first bean from the server's reply; submitTask reads it without a null check, so it must
     * be set by a successful load.
     */
    public ShouGuanAdBean shouGuanAdBean;
    /**
     * Entity matched to shouGuanAdBean by unique key in sendUserTask; showVideo and DOWNLOAD_H5
     * report against it.
     */
    public StyleAdEntity styleAdEntity;
    public MdAdListener listener;
    /**
     * 104 is the video task type; sendUserTask pairs it with COIN_VIDEO_EXIT and 103 with
     * COIN_DOWNLOAD_APP_AD.
     */
    public int defaultTaskType = 104;
    public HashMap<AdConfig, List<StyleAdEntity>> adEntityMap;
    public int reportThreshold;
    /**
     * Written by show and used as the prefix of the downloaded APK's file name.
     */
    public String lastShowTime = "";
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmm");
    /**
     * Set only when requestCoinTasks succeeds; submitTask returns without submitting while this is
     * null or empty.
     */
    public ArrayList<CoinTaskType> coinTaskTypes;
    //每秒检查广告应用是否在前台，累计打开时长
    public Handler handler = new Handler() {
        // Ticks once per second: msg.obj carries the entity, arg2 the task type. A tick counts
        // only when the ad app's package is on top, but the loop keeps rescheduling either way
        // until displayCount passes displayDuration.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int dragType = msg.arg2;
            StyleAdEntity styleAdEntity = (StyleAdEntity) msg.obj;
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(ActivityUtils.getTopPackageName(activity)) && ActivityUtils.getTopPackageName(activity).equals(styleAdEntity.mPkgName)) {
                    displayCount = displayCount + 1;
                }
                Logger.d("MdVideoAdManager","openTime:"+displayCount+"   duration:"+displayDuration+" app:"+ActivityUtils.getTopPackageName(activity));
                // Reports app activation once; the extra increment moves the count to 2 so later
                // ticks don't match 1 again.
                if (displayCount == 1) {
                    Logger.log("MdVideoAdManager","打开上报 onAdAppActive");
                    AdAppReportResult result = adManager.onAdAppActive(styleAdEntity);
                    shouGuanUtil.sendMonitor("onAdAppActive", styleAdEntity, dragType, new Gson().toJson(result), orderId);
                    displayCount++;
                }
                // With displayDuration 5, counting ticks on top go 1→reported→2, then 3, 4, 5, 6;
                // at 6 the optional submit runs, the count resets and no further message is
                // posted.
                if (displayCount > displayDuration) {
                    if (monitorEvents.contains("onAdAppActive")) {
                        submitTask(dragType);
                    }
                    displayCount = 0;
                } else {
                    // A fresh Message is needed because the looper recycles msg after this method
                    // returns.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = styleAdEntity;
                    message.arg2 = dragType;
                    sendMessageDelayed(message, 1000);
                    Logger.d("MdVideoAdManager", "sendMessageDelayed");
                }
            }
        }
    };

    /**
     * Sets up SDK managers and loads the config values the later steps depend on.
     */
    public MdVideoAdManager(Activity activity) {
        this.activity = activity;
        shouGuanUtil = new ShougunaUtil(activity);
        // The SDK context is initialized only once per process; the test flag chooses which server
        // address the config returns.
        if (!AdManager.getInstance(activity).isInitialized()) {
            //初始化
            if (AdManager.isTestServer) {
                TMSDKContext.init(activity.getApplicationContext(), new AbsTMSConfig() {
                    @Override
                    public String getServerAddress() {
                        return "mazutest.3g.qq.com";
                    }
                });
            } else {
                TMSDKContext.init(activity.getApplicationContext(), new AbsTMSConfig() {
                    @Override
                    public String getServerAddress() {
                        return "mazu.3g.qq.com";
                    }
                });
            }
        }
        // A failure here is only printed, leaving coinManager or adManager null for every later
        // call.
        try {
            coinManager = ManagerCreator.getManager(CoinManager.class);
            adManager=ManagerCreator.getManager(com.mdtmsdk.module.ad.AdManager.class);
            adManager.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing prefs give 0 for the durations and threshold and an empty monitorEvents.
        displayDuration = PrefUtils.getInt(activity, SdkConstants.configPrefName, SdkConstants.durationKey, 0);
        h5Duration = PrefUtils.getInt(activity, SdkConstants.configPrefName, SdkConstants.durationH5Key, 0);
        monitorEvents = PrefUtils.getString(activity, SdkConstants.configPrefName, SdkConstants.submitPosH5Key, "");
        reportThreshold = PrefUtils.getInt(activity, SdkConstants.configPrefName, SdkConstants.videoCacheKey, 0);
    }

    /**
     * 退出时调用此方法清除资源
     */
    public void exit() {
        // Each unregister is wrapped because a receiver that already unregistered itself throws on
        // a second unregister.
        if (downloadReceiver != null) {
            try {
                activity.unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (installReceiver != null) {
            try {
                activity.unregisterReceiver(installReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only actionReceiver is cleared; the other two keep their references, so a repeated exit
        // lands in the catch blocks.
        if (actionReceiver!=null) {
            try {
                activity.unregisterReceiver(actionReceiver);
                actionReceiver=null;
            } catch (Exception e) {
                e.printStackTrace();
                actionReceiver=null;
            }
        }

    }

    /**
     * Linear search over the entities gathered by the last sendUserTask; returns the first with an
     * equal unique key, or null, including when uniquekey is null.
     */
    public final StyleAdEntity findEntityByUniqueKey(String uniquekey){
        for(StyleAdEntity styleAdEntity : styleAdEntities){
            if(styleAdEntity.mUniqueKey.equals(uniquekey))
                return styleAdEntity;
        }
        return null;
    }


    /**
     * Runs on a new thread because GetTasks and the ad fetch in loadAdsForTasks block; any
     * exception ends the load with onNoAd.
     */
    public final void requestCoinTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CoinRequestInfo coinRequestInfo = shouGuanUtil.getCoinInfo();
                    ArrayList<CoinTaskType> coinTaskTypes = new ArrayList<CoinTaskType>();
                    ArrayList<Integer> mTypes = new ArrayList<Integer>();
                    mTypes.add(104);
                    // GetTasks fills coinTaskTypes as an out-parameter and returns 0 on success;
                    // only video tasks (104) are requested.
                    int ret = coinManager.GetTasks(coinRequestInfo, mTypes, coinTaskTypes);
                    if (ret == 0 && coinTaskTypes.size() > 0) {
                        // Kept on the instance because submitTask later looks up the order to
                        // submit in this list.
                        MdVideoAdManager.this.coinTaskTypes=coinTaskTypes;
                        loadAdsForTasks(MdVideoAdManager.this.coinTaskTypes);
                    } else {
                        shouGuanUtil.uploadErrorCode(ret, "sgtask.gettasks", "", orderId, displayTime, uniqueKey, displayCount);
                        if (listener != null) {
                            listener.onNoAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onNoAd();
                    }
                }
            }
        }).start();
    }

    //展示视频
    public final void showVideo(ShouGuanAdBean shouGuanAdBean) {
        // A null bean returns before any state changes. Otherwise the ad's package, key and order
        // id are copied to fields for the receivers and submitTask.
        if(shouGuanAdBean==null)
            return;
        displayCount = 0;
        packageName = shouGuanAdBean.getMPkgName();
        uniqueKey = shouGuanAdBean.getmUniqueKey();
        // Drops pending ticks so a foreground count from an earlier ad cannot continue into this
        // one.
        handler.removeCallbacksAndMessages(null);
        orderId=shouGuanAdBean.getOrder_id();

        // Reports the styleAdEntity field chosen in sendUserTask; the parameter only supplies the
        // keys above.
        adManager.onAdDisplay(styleAdEntity);
        shouGuanUtil.sendMonitor("onAdDisplay", styleAdEntity, 104, "",orderId);
        Logger.log("MdVideoAdManager","展示上报onAdDisplay");
        // Drops everything from the first '?' of the stored page URL and appends the video path,
        // so "a/b/?x=1" becomes "a/b/video?params=".
        String baseUrl = PrefUtils.getString(activity, SdkConstants.configPrefName, "cpah5_url", "").split("\\?")[0] + "video?params=";
        shouGuanAdBean.setSdkversion(AdManager.sdkVersion);
        // The single-argument URLEncoder.encode uses the platform default charset.
        String urlViewo = baseUrl + URLEncoder.encode(new Gson().toJson(shouGuanAdBean));
        Logger.d("MdVideoAdManager", "urlViewo:" + urlViewo);
        Intent intent = new Intent(activity, VideoWebview.class);
        intent.putExtra("video_url", urlViewo);
        intent.putExtra("DURATION_H5", h5Duration);
        activity.startActivity(intent);
        downloading = false;
        // Registers only when no receiver is live, so repeated shows don't stack receivers.
        if (actionReceiver == null) {
            registerActionReceiver();
        }
        if (listener != null) {
            listener.onVideoShow();
        }
        downloading=false;
    }

    /**
     * Posts the fetched tasks with their ad entities to the server and lets its reply choose the
     * ad to show.
     */
    public final void sendUserTask(ArrayList<CoinTaskType> coinTaskTypes, HashMap<AdConfig, List<StyleAdEntity>> adEntityMap) {
        String cid = AdManager.getInstance(activity).getValue(SdkConstants.appIdKey);
        String imei = DeviceIdUtils.getImei(activity);
        String cuid = AdManager.getInstance(activity).getValue(SdkConstants.userIdKey);
        tasks = new ShouGunaTasks();
        List<TaskBean> taskBeanList = new ArrayList<>();
        // Cleared so findEntityByUniqueKey only sees entities from this round.
        styleAdEntities.clear();

        for (CoinTaskType coinTaskType : coinTaskTypes) {
            TaskBean taskBean = new TaskBean();
            taskBean.setTask_type(coinTaskType.task_type);
            // A config matches by business and task type; if several keys match the same task, the
            // last one iterated wins.
            for (AdConfig adConfig : adEntityMap.keySet()) {
                //下载任务
                if ((adConfig.getBusiness() == AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD&&coinTaskType.task_type== 103)
                    //视频任务
                    ||(adConfig.getBusiness() == AdConfig.BUSINESS.COIN_VIDEO_EXIT&&coinTaskType.task_type== 104)
                    ) {
                    taskBean.setAdEntitys(adEntityMap.get(adConfig));
                    taskBean.setCoinTasks(coinTaskType.coinTasks);
                }
            }
            // Task types with no matching config are still sent, with no ad entities.
            if(taskBean.getAdEntitys()!=null){
                styleAdEntities.addAll(taskBean.getAdEntitys());
            }
            taskBeanList.add(taskBean);
        }
        tasks.setTasks(taskBeanList);
        String requestDetial = "cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&tasks=" + new Gson().toJson(tasks.getTasks());
        // The whole query is AES-encrypted and then URL-encoded so it travels as one form value.
        String sign = "sign=" + URLEncoder.encode(AesCrypto.encrypt(requestDetial)) + "&sdkversion=" + AdManager.sdkVersion + "&video=1";
        HttpClient2.post(SgConstant.USER_TASK_URL, sign, new ResultCallback() {
            @Override
            public void onFailure() {
                Logger.d("MdVideoAdManager", "onFailure ");
                if (listener != null) {
                    listener.onNoAd();
                }
            }

            @Override
            public void onFailure(String response) {
                Logger.d("MdVideoAdManager", "onFailure response:" + response);
                if (listener != null) {
                    listener.onNoAd();
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger.d("MdVideoAdManager", "onSuccess response:" + response);
                // An empty response body fires neither onAdPrepare nor onNoAd.
                if (!TextUtils.isEmpty(response)) {
                    SgResponse sgResponse = new Gson().fromJson(response, SgResponse.class);
                    Logger.d("MdVideoAdManager", "sendUserTask response:" + response);
                    shouGuanAdBeans = sgResponse.getData();
                    if (shouGuanAdBeans != null && shouGuanAdBeans.size() > 0) {
                        // Only the first returned bean is used; if its key maps to no fetched
                        // entity, the load ends in onNoAd.
                        shouGuanAdBean = shouGuanAdBeans.get(0);
                        styleAdEntity = findEntityByUniqueKey(shouGuanAdBean.getmUniqueKey());
                        if (styleAdEntity != null) {
                            if (listener != null) {
                                listener.onAdPrepare();
                            }
                        } else {
                            if (listener != null) {
                                listener.onNoAd();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onNoAd();
                        }
                    }
                }
            }
        });
    }

    /**
     * The result arrives through the listener: onAdPrepare when show can be called, otherwise
     * onNoAd.
     */
    public void loadAd(MdAdListener listener) {
        this.listener = listener;
        requestCoinTasks();
    }

    /**
     * showVideo runs on the UI thread, while lastShowTime is set on the caller's thread, possibly
     * before the runnable runs.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVideo(shouGuanAdBean);
            }
        });
        // Minute resolution: a show at 09:30 gives a value ending in "-0930", so two shows of the
        // same URL in one minute share a download file name.
        lastShowTime = dateFormat.format(System.currentTimeMillis());
    }

    //注册视频页回调广播
    public final void registerActionReceiver() {
        // These action strings must match the checks in ActionReceiver.onReceive.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("SUBMIT_TASK");
        actionFilter.addAction("DOWNLOAD_H5");
        actionFilter.addAction("VIDEO_CLOSE");
        actionFilter.addAction("jumpNewPage");
        actionReceiver = new ActionReceiver();
        // These are the app's own video page's actions; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts of the same names out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(actionReceiver, actionFilter);
        }
    }

    /**
     * Handles the video page's broadcasts; submitTask runs synchronously inside onReceive,
     * including its blocking SDK call.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("dbg", "action:" + intent.getAction());
            if ("SUBMIT_TASK".equals(intent.getAction())) {
                Logger.d("MdVideoAdManager", "SUBMIT_TASK");
                // Read before submitTask, which sends displayTime with the report.
                displayTime = intent.getIntExtra("DIASPLAY_TIME", 0);
                submitTask(104);
                if (listener != null) {
                    listener.onAdComplete();
                }
            } else if ("jumpNewPage".equals(intent.getAction())) {
                Logger.log("MdVideoAdManager","jumpNewPage");
                // Looks the entity up by the uniqueKey set in showVideo rather than using the
                // styleAdEntity field.
                StyleAdEntity styleAdEntity=findEntityByUniqueKey(uniqueKey);
                adManager.onAdClick(styleAdEntity);
                String fromClose = intent.getStringExtra("fromClose");
                fromClose = TextUtils.isEmpty(fromClose) ? "0" : fromClose;
                // The last argument before orderId is "1" here and "0" in DOWNLOAD_H5, telling the
                // two click paths apart in the monitor report; fromClose defaults to "0".
                shouGuanUtil.sendMonitor("onAdClick", styleAdEntity, 104, "", fromClose, "1",orderId);
                Logger.log("MdVideoAdManager","点击上报onAdClick");
                if(listener!=null){
                    listener.onAdClick();
                }
            } else if ("VIDEO_CLOSE".equals(intent.getAction())) {
                if (listener != null) {
                    listener.onAdClose();
                }
                // Unregisters itself on close; the field is nulled either way so the next
                // showVideo registers again.
                try {
                    activity.unregisterReceiver(actionReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionReceiver = null;
            } else if ("DOWNLOAD_H5".equals(intent.getAction())) {
                displayTime = intent.getIntExtra("DIASPLAY_TIME", 0);
                Logger.d("MdVideoAdManager","mDispalyTime："+displayTime);
                // Without a chosen entity the whole download branch is skipped, including the
                // listener callback.
                if (styleAdEntity != null) {
                    String fromClose = intent.getStringExtra("fromClose");
                    fromClose = TextUtils.isEmpty(fromClose) ? "0" : fromClose;
                    // isHaveClick true means a click was already reported for this ad, so the SDK
                    // click report is skipped while the listener is still notified.
                    if (!intent.getBooleanExtra("isHaveClick", false)) {
                        adManager.onAdClick(styleAdEntity);
                        shouGuanUtil.sendMonitor("onAdClick", styleAdEntity, 104, "", fromClose, "0",orderId);
                        Logger.log("MdVideoAdManager","点击上报onAdClick");
                    }else{
                        Logger.log("MdVideoAdManager","已上报过点击，此次不上报");
                    }
                    if(listener!=null){
                        listener.onAdClick();
                    }
                    // Checks the bean's package but opens packageName, which showVideo copied from
                    // the same bean.
                    if (ActivityUtils.isAppInstalled(activity, shouGuanAdBean.getMPkgName())) {
                        ActivityUtils.openApp(activity, packageName);
                    } else {
                        startDownload(styleAdEntity, "下载应用", "广告应用", 104);
                    }
                    if (monitorEvents.contains("onAdClick")) {
                        submitTask(104);
                    }
                }
            }
        }

    }

    /**
     * Submits the order for this ad under the given task type and always reports the attempt and
     * its SDK result to the server.
     */
    public final void submitTask(final int taskType) {
        Logger.d("MdVideoAdManager","shouGuanAdBean:"+shouGuanAdBean);
        // A type-103 task already marked as submitted is not sent again; other types can submit
        // repeatedly.
        if(shouGuanAdBean.getSubmit_status()==1&&taskType ==103){
            Logger.d("MdVideoAdManager","submitTask:已经提交过任务，返回");
            return;
        }

        if(taskType ==103){
            displayTime=0;
        }
        String cid = AdManager.getInstance(activity).getValue(SdkConstants.appIdKey);
        String imei = DeviceIdUtils.getImei(activity);
        String cuid = AdManager.getInstance(activity).getValue(SdkConstants.userIdKey);

        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
        coinRequestInfo.accountId = "" + PrefUtils.getInt(activity, SdkConstants.configPrefName, SdkConstants.accountIdKey, 0);
        coinRequestInfo.loginKey = "YOUR_LOGIN_KEY";


        ArrayList<CoinTask> coinTasks = new ArrayList<CoinTask>();

        // Uses the first task type equal to taskType that has tasks, and from it the first task
        // whose order_id equals orderId.
        if (coinTaskTypes != null && coinTaskTypes.size() > 0) {
            for (CoinTaskType coinTaskType : coinTaskTypes) {
                if (coinTaskType.task_type==taskType&&coinTaskType.coinTasks!=null&&coinTaskType.coinTasks.size()>0){
                    for (CoinTask coinTask : coinTaskType.coinTasks) {
                        if(orderId.equals(coinTask.order_id)){
                            coinTasks.add(coinTask);
                            break;
                        }
                    }
                    // Stops after the first matching type even when no order matched, so coinTasks
                    // can be empty when submitted.
                    break;
                }
            }

        } else {
            //操作失败
            return;
        }
        Gson gson=new Gson();
        ArrayList<SubmitResultItem> submitResultItems=new ArrayList<SubmitResultItem>();
        // Blocking SDK call; submitResultItems is filled as an out-parameter.
        submitResult = coinManager.SubmitBatchTask(coinRequestInfo, coinTasks, submitResultItems);
        Logger.d("MdVideoAdManager","orderId:"+orderId);
        Logger.d("MdVideoAdManager","111submitResultItems:"+ gson.toJson(submitResultItems)+"   ret:"+submitResult);
        // Status becomes 1 only when the call returns 0 and the first item's errorCode is 0; a
        // return of 0 with errorCode 5 sets submitResult to -1 and leaves status 0.
        shouGuanAdBean.setSubmit_status(0);
        if (submitResult == 0) {
            if (submitResultItems.size() > 0) {
                SubmitResultItem submitResultItem = submitResultItems.get(0);
                if (submitResultItem != null && submitResultItem.errorCode == 0) {
                    shouGuanAdBean.setSubmit_status(1);
                } else {
                    submitResult = -1;
                }
            } else {
                submitResult = -1;
            }
        } else {
            // An error code is uploaded only when the SDK call itself fails, not for the -1 cases
            // above.
            shouGuanUtil.uploadErrorCode(submitResult, "sgtask.submitbatchtask", taskType + "", orderId, displayTime, uniqueKey, displayCount);
        }


        // Sent whatever the outcome, carrying the request, the submitted tasks and the SDK's
        // per-item results.
        String requestDetial = "cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&taskType=" + taskType + "&coinRequestInfo=" + gson.toJson(coinRequestInfo) + "&submitTasks=" + gson.toJson(coinTasks) + "&submitResultItems=" + gson.toJson(submitResultItems) + "&displayTime=" + displayTime + "&mUniqueKey=" + uniqueKey ;

        String sign = URLEncoder.encode(AesCrypto.encrypt(requestDetial));
        Logger.d("MdVideoAdManager", "submitTask :111111 mDispalyTime:" + displayTime);
        String param = "sign=" + sign + "&sdkversion=" + AdManager.sdkVersion;
        HttpClient2.post(SgConstant.SUBMIT_TASK_URL, param, new ResultCallback() {
            @Override
            public void onFailure() {
                Logger.d("MdVideoAdManager", "submitTask onFailure ");
            }

            @Override
            public void onFailure(String response) {
                Logger.d("MdVideoAdManager", "submitTask onFailure response:" + response);
            }

            @Override
            public void onSuccess(String response) {
                Logger.d("MdVideoAdManager", "submitTask onSuccess response:" + response);
            }
        });
    }

    /**
     * Waits for the enqueued download to finish, then reports it, prepares the install receiver
     * and launches the installer.
     */
    public final void registerDownloadReceiver(final long downloadId, final StyleAdEntity styleAdEntity, final String apkName, final int taskType) {
        final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Unregisters on the first completion broadcast it gets, before the id is
                    // compared.
                    activity.unregisterReceiver(downloadReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                // Only the enqueued download proceeds.
                if (id == downloadId) {
                    // Rebuilt here to match the destination startDownload gave DownloadManager.
                    downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_DOWNLOADS + File.separator  + "external_files/" +apkName;
                    AdAppReportResult adAppReportResult= adManager.onAdAppDownloadSucceed(styleAdEntity, downloadPath);
                    if (monitorEvents.contains("onAdAppDownloadSucceed")) {
                        submitTask(taskType);
                    }
                    Logger.log("MdVideoAdManager","下载完成上报 onAdAppDownloadSucceed");
                    shouGuanUtil.sendMonitor("onAdAppDownloadSucceed", styleAdEntity, taskType, new Gson().toJson(adAppReportResult),orderId);
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // The queried status is only logged.
                    if (c != null && c.moveToFirst()) {
                        Logger.d("MdVideoAdManager", "status：" + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                    }
                    if (c != null) {
                        c.close();
                    }
                    downloading = false;
                    // Registered before the installer starts so the package-added broadcast isn't
                    // missed.
                    registerInstallReceiver(styleAdEntity, taskType);
                    Logger.d("MdVideoAdManager", "下载成功:" + downloadPath);
                    ActivityUtils.installApk(activity, downloadPath);
                }
            }
        };
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * After the advertised package is installed, reports it, deletes the APK and starts the
     * foreground-time loop.
     */
    public final void registerInstallReceiver(final StyleAdEntity styleAdEntity, final int taskType) {
        IntentFilter filterInstall = new IntentFilter();
        filterInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterInstall.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a "package:" URI, so the filter must declare this scheme to
        // match them.
        filterInstall.addDataScheme("package");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores installs of any other package; the receiver stays registered until the
                // ad's package arrives.
                if (intent.getData() == null || !TextUtils.equals(styleAdEntity.mPkgName, intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                try {
                    activity.unregisterReceiver(installReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The APK is no longer needed once the package is installed.
                StringUtils.deleteFile(new File(downloadPath), true);
                AdAppReportResult adAppReportResult = adManager.onAdAppInstall(styleAdEntity);
                if (monitorEvents.contains("onAdAppInstall")) {
                    submitTask(taskType);
                }
                Logger.log("MdVideoAdManager","安装上报 onAdAppInstall");
                shouGuanUtil.sendMonitor("onAdAppInstall", styleAdEntity, taskType, new Gson().toJson(adAppReportResult),orderId);
                // Starts the handler loop at once from zero; arg2 carries the task type for the
                // later submit.
                displayCount = 0;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = styleAdEntity;
                message.arg2 = taskType;
                handler.sendMessage(message);
            }
        };
        activity.registerReceiver(installReceiver, filterInstall);
    }

    /**
     * Downloads the ad's APK through DownloadManager, or installs a copy already saved under the
     * same name.
     */
    public final void startDownload(StyleAdEntity styleAdEntity, String villageTxt, String descTxt, final int taskType) {
        // Name is lastShowTime, an underscore, the URL's MD5 and ".apk", so the same URL shown in
        // a different minute downloads again.
        String downloadFileName = lastShowTime + "_" + CommonUtil.getMD5(styleAdEntity.mDownloadUrl)+".apk";
        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                Environment.DIRECTORY_DOWNLOADS + File.separator  + "external_files/" +downloadFileName;
        // A download already in progress blocks a second one.
        if (downloading) {
            return;
        }
        // An existing file goes straight to the installer without download reports or an install
        // receiver.
        if (new File(downloadPath).exists()) {
            ActivityUtils.installApk(activity, downloadPath);
        } else {
            downloading = true;

            // The optional submit runs before the SDK's download-start report.
            if (monitorEvents.contains("onAdAppDownloadStart")) {
                submitTask(taskType);
            }
            AdAppReportResult adAppReportResult=adManager.onAdAppDownloadStart(styleAdEntity);
            shouGuanUtil.sendMonitor("onAdAppDownloadStart", styleAdEntity, taskType, new Gson().toJson(adAppReportResult),orderId);
            Logger.log("MdVideoAdManager","开始下载上报 onAdAppDownloadStart");

            DownloadManager.Request request = null;
            try {

                request = new DownloadManager.Request(Uri.parse(styleAdEntity.mDownloadUrl));

            } catch (Throwable throwable) {
                Logger.d("MdVideoAdManager", "DownloadManager.Request (Throwable)" + throwable.getMessage());
                return;
            }
            request.setTitle(descTxt);
            request.setDescription(villageTxt);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
                // For video tasks the notification shows during and after the download instead of
                // only on completion.
                if (taskType == 104) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
            // Same directory and name as downloadPath, so the receiver and installer find the
            // file.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS + "/external_files/", downloadFileName);
            final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            registerDownloadReceiver(downloadId, styleAdEntity, downloadFileName, taskType);

        }
    }

    //加载能获取到广告就准备就绪
    public final void loadAdsForTasks(ArrayList<CoinTaskType> coinTaskTypes) {
        // Requests ad entities only for video tasks and hands the result to sendUserTask.
        List<AdConfig> adConfigList = new ArrayList<>();
        for (CoinTaskType coinTaskType :coinTaskTypes){
            // Reads the type from the first coin task, so each task type must carry at least one
            // task.
            int adType = coinTaskType.coinTasks.get(0).task_type;
            AdConfig.BUSINESS business = null;
            Bundle bundle = new Bundle();
            if(adType== 104){
                business= AdConfig.BUSINESS.COIN_VIDEO_EXIT;
                // Asks for as many ads as there are coin tasks; three video tasks request three
                // ads.
                bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), coinTaskType.coinTasks.size());
            }
            if(business!=null)
                adConfigList.add(new AdConfig(business, bundle));
        }
        // Returns the map directly, so this waits on requestCoinTasks' worker thread; other task
        // types add no config.
        adEntityMap = adManager.getMultPositionAdByList(adConfigList,5000);
        sendUserTask(coinTaskTypes,adEntityMap);
    }

}
