/*
 * Entry point for QQ and Qzone sharing through the Tencent SDK. shareUrlType fills in defaults for
 * an empty target URL, summary, image and title, builds a req_type 1 bundle and posts the SDK call
 * to the environment handler. shareImageType uses the TaskItem to pick QQ or Qzone and a plain or
 * QR-marked image, then starts one of four worker threads that prepare a local file and post back
 * to the handler. Both paths share one lazily created Tencent instance. When no listener is
 * passed, both create a default listener that toasts the result and reports rewards, and store it
 * in gIUiListener.
 */
package com.obrevel.social_lib.wxutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.ff.common.model.TaskItem;
import com.ff.common.model.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import analytics.ApiClient;
import analytics.ShareRewardApi;
import app.AppEnvironmentHolder;
import app.util2.ShareUrls;
import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;

@Keep
public class TencentUtil {

    /**
     * shareUrlType compares shareType against these two values; any other value shares nothing.
     */
    public static final int SHARE_TO_QQ_ZONE = 3;
    public static final int SHARE_TO_QQ = 4;
    /**
     * Used as appName only for link shares to QQ friends; image shares pass their own fixed text
     * instead.
     */
    private static final String APP_NAME = "星光乐园";
    private static final int THUMB_SIZE = 150;
    /**
     * Created on the first call to getTencentInstance with the context passed then. Every later
     * call reuses it, whatever context it passes.
     */
    private static Tencent tencent;
    /**
     * Read only when the Tencent instance is first created, so changing it afterwards does not
     * affect the cached instance.
     */
    public static String mAppid = "YOUR_QQ_APP_ID";
    /**
     * Holds the most recent default listener made by shareImageType or shareUrlType. It is written
     * only when the caller passes a null listener.
     */
    public static IUiListener gIUiListener;

    public static Tencent getTencentInstance(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance(mAppid, context);
        }
        return tencent;
    }

    /**
     * 分享图片到QQ
     *
     * @param imageUrl
     * @param appName
     * @param activity
     * @param iUiListener
     */
    private static void shareImageToQQ(String imageUrl, String appName, Activity activity, IUiListener iUiListener) {
        // Each of these private helpers starts a new thread per call. The actual Tencent call
        // happens later, on the handler, inside the matching runnable.
        new QQImageShareThread(imageUrl, appName, activity, iUiListener).start();
    }

    /**
     * 分享图片到QQ空间
     *
     * @param imageUrl
     * @param appName
     * @param activity
     * @param iUiListener
     */
    private static void shareImageToQzone(String imageUrl, String appName, Activity activity, IUiListener iUiListener) {
        new QzoneImageShareThread(imageUrl, appName, activity, iUiListener).start();
    }

    /**
     * 分享图片， 不需要 IUiListener
     *
     * @param activity
     * @param task
     */
    public static void shareImageType(Activity activity, TaskItem task) {
        // Passing null makes the three-argument overload create a TaskShareListener and store it
        // in gIUiListener.
        shareImageType(activity, task, null);
    }

    /**
     * 分享带二维码的图片到QQ
     *
     * @param imageUrl
     * @param appName
     * @param activity
     * @param iUiListener
     */
    private static void shareQRCodeMarkImageToQQ(String imageUrl, String appName, Activity activity, IUiListener iUiListener) {
        new QQQrCodeShareThread(imageUrl, appName, activity, iUiListener).start();
    }

    /**
     * 分享带二维码的图片到Qzone
     *
     * @param imageUrl
     * @param appName
     * @param activity
     * @param iUiListener
     */
    private static void shareQRCodeMarkImageToQzone(final String imageUrl, String appName, Activity activity, IUiListener iUiListener) {
        new QzoneQrCodeShareThread(imageUrl, appName, activity, iUiListener).start();
    }

    /**
     * 分享到QQ好友
     *
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     * @param appName
     * @param activity
     * @param iUiListener
     */
    public static void shareToQQ(final String title, final String summary, final String targetUrl, final String imageUrl, final String appName, final Activity activity, final IUiListener iUiListener) {
        // req_type 1 is a link share with a remote image URL. The Tencent call runs on the
        // environment handler's thread, not the caller's.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("appName", appName);

        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
            @Override
            public void run() {
                getTencentInstance(activity).shareToQQ(activity, bundle, iUiListener);
            }
        });
    }

    /**
     * 分享到QQ空间
     *
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrls
     * @param activity
     * @param iUiListener
     */
    private static void shareToQzone(final String title, final String summary, final String targetUrl, final ArrayList<String> imageUrls, final Activity activity, final IUiListener iUiListener) {

        // The Qzone link share also uses req_type 1 but takes the image as a list, and no appName
        // is put in.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
            @Override
            public void run() {
                getTencentInstance(activity).shareToQzone(activity, params, iUiListener);
            }
        });
    }

    /**
     * 分享链接， 不需要 IUiListener
     *
     * @param activity
     * @param shareType
     * @param title
     * @param summary
     * @param imageUrl
     * @param targetUrl
     * @param rewardKey
     * @param rewardTaskId
     */
    public static void shareUrlType(Activity activity, int shareType, String title, String summary, String imageUrl, String targetUrl, String rewardKey, String rewardTaskId) {
        shareUrlType(activity, shareType, title, summary, imageUrl, targetUrl, rewardKey, rewardTaskId, null);
    }

    /**
     * task must not be null, since it is read right away. QQ is checked before Qzone, and if the
     * task asks for neither, nothing is shared. A default listener is still created and stored in
     * that case.
     */
    public static void shareImageType(Activity activity, TaskItem task, IUiListener iUiListener) {

        if (iUiListener == null) {
            iUiListener = new TaskShareListener(task);
            gIUiListener = iUiListener;
        }

        if (task.isShareToQQ()) {
            if (task.isShareWaterMarkImage()) {
                // The same fixed text goes in the appName slot for all four image paths. The
                // watermark flag chooses the QR-code thread over the plain cached-image thread.
                shareQRCodeMarkImageToQQ(task.share_img_url, "星光乐园，每天滑一滑，50元话费不费力~快去下载吧", activity, iUiListener);
            } else {
                shareImageToQQ(task.share_img_url, "星光乐园，每天滑一滑，50元话费不费力~快去下载吧", activity, iUiListener);
            }
        } else if (task.isShareToQzone()) {
            if (task.isShareWaterMarkImage()) {
                shareQRCodeMarkImageToQzone(task.share_img_url, "星光乐园，每天滑一滑，50元话费不费力~快去下载吧", activity, iUiListener);
            } else {
                shareImageToQzone(task.share_img_url, "星光乐园，每天滑一滑，50元话费不费力~快去下载吧", activity, iUiListener);
            }
        }

    }

    /**
     * @param activity
     * @param shareType    分享类型
     * @param title        标题 可为空
     * @param summary      内容，targetUrl 为空时可为空（随机取文案），<br>
     *                     否则不能为空
     * @param imageUrl     图片url 可为空
     * @param targetUrl    分享网页地址，为空时使用邀请链接
     * @param iUiListener
     */
    public static void shareUrlType(Activity activity, int shareType, String title, String summary, String imageUrl, String targetUrl, String rewardKey, String rewardTaskId, IUiListener iUiListener) {

        if (iUiListener == null) {
            // rewardTaskId becomes the listener's rewardExtra, and is reported through
            // reportShareReward on success.
            iUiListener = new ShareResultListener(rewardKey, rewardTaskId);
            gIUiListener = iUiListener;
        }

        // With no target URL, the invite link is the user's invite code added to
        // ApiClient.shareUrlPrefix when that prefix is non-empty, or else built by ShareUrls.
        // Example: prefix "P" and code "AB12" give "PAB12". An empty summary then gets a random
        // tip, and an empty image gets the link-share picture.
        if (StringUtils.isEmpty(targetUrl)) {
            if (!StringUtils.isEmpty(ApiClient.shareUrlPrefix)) {
                targetUrl = ApiClient.shareUrlPrefix + UserInfo.getUserInfo().getInvite_code();
            } else {
                targetUrl = ShareUrls.buildShareUrl(UserInfo.getUserInfo().getInvite_code());
            }
            if (StringUtils.isEmpty(summary)) {
                summary = SignHelper.getRandomTip();
            }
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = "http://www.sharehost.example/static/images/share_link_img.png";
            }
        } else {
            // With a caller-supplied target URL, the summary is required. An empty one throws
            // IllegalArgumentException before anything is posted, although the default listener
            // has already been stored by then.
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = "http://www.sharehost.example/static/images/share_logo.png";
            }
            if (StringUtils.isEmpty(summary)) {
                throw new IllegalArgumentException("summary can't be empty.");
            }
        }

        if (StringUtils.isEmpty(title)) {
            title = "星光乐园";
        }

        // shareType 3 goes to Qzone with the image wrapped in a one-element list. shareType 4 goes
        // to QQ friends with APP_NAME. Any other value returns without sharing.
        if (shareType == SHARE_TO_QQ_ZONE) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            shareToQzone(title, summary, targetUrl, imageUrls, activity, iUiListener);
        } else if (shareType == SHARE_TO_QQ) {
            shareToQQ(title, summary, targetUrl, imageUrl, APP_NAME, activity, iUiListener);
        }
    }

    /**
     * 默认任务分享监听器
     */
    public static class TaskShareListener
            implements IUiListener {

        public final TaskItem task;

        public TaskShareListener(TaskItem task) {
            this.task = task;
        }

        /**
         * Only a completed share reports task.id. Error and cancel just show a toast.
         */
        @Override
        public void onComplete(Object o) {
            ToastUtils.showWithDuration("分享成功", Toast.LENGTH_SHORT);
            ShareRewardApi.reportTaskShared(task.id);
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showWithDuration("分享失败: " + uiError.errorMessage, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            ToastUtils.showWithDuration("取消分享", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 默认链接分享监听器
     */
    public static class ShareResultListener
            implements IUiListener {

        public final String rewardKey;
        public final String rewardExtra;

        /**
         * rewardExtra receives the rewardTaskId passed to shareUrlType.
         */
        public ShareResultListener(String rewardKey, String rewardExtra) {
            this.rewardKey = rewardKey;
            this.rewardExtra = rewardExtra;
        }

        @Override
        public void onComplete(Object o) {
            ToastUtils.showWithDuration("分享成功", Toast.LENGTH_SHORT);
            // Each non-empty value triggers its own report: rewardKey through reportTaskShared and
            // rewardExtra through reportShareReward. If both are empty, only the toast appears.
            if (!TextUtils.isEmpty(rewardKey)) {
                ShareRewardApi.reportTaskShared(rewardKey);
            }
            if (!TextUtils.isEmpty(rewardExtra)) {
                ShareRewardApi.reportShareReward(rewardExtra);
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showWithDuration("分享失败: " + uiError.errorMessage, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            ToastUtils.showWithDuration("取消分享", Toast.LENGTH_SHORT);
        }
    }
}
