/*
 * Sends images, links and text to WeChat chats or the timeline through the WeChat SDK. Image
 * shares get a bitmap from a URL, a local file or a supplied bitmap on a new thread, then either
 * pass a content URI through FileProvider or embed the bitmap. Link shares build a URL, title and
 * thumbnail and send a webpage message. Callers set the reward texts on WXEntryActivity, and for
 * links an observer that shareToWX registers under the request's transaction id for
 * WXEntryActivity.onResp.
 */
package com.obrevel.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import com.obrevel.R;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageFileUtils;
import com.ff.imgloader.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppEnvironmentHolder;

import app.util2.LogUtils2;
import app.util2.ShareUrls;
import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import app.wxlogin.WxAuthCallback;

import analytics.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;

@Keep
public class WXUtil {

    /**
     * Used by shareUrlType and shareToWX, where 1 maps to the timeline scene and 2 to a single
     * chat; the image and text methods take string scenes instead.
     */
    public static final int SHARE_TO_WX_FRIENDS = 1;//分享好友圈
    public static final int SHARE_TO_WX_FRIEND = 2;//分享好友


    public static boolean checkVersionValid(IWXAPI wxapi){
        // Compares the installed WeChat's supported API level with a fixed threshold;
        // shareImageToWX needs this and Android N or later before it shares by file path.
        return wxapi.getWXAppSupportAPI() >= 0x27000D00;
    }

    public static boolean checkAndroidNotBelowN(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static String getFileUri(Context context, File file ) {
        if ( file != null && file.exists() ) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, "com.obrevel.fileprovider", file);
            // Read access is granted to the WeChat package so it can open the content URI; a null
            // or missing file yields null instead.
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri.toString();
        }
        return null;
    }

    /**
     * Thumbnails are scaled to exactly 90 by 90, so images that are not square are stretched.
     */
    private static final int THUMB_SIZE = 90;
    /**
     * Set by the nine-argument shareUrlType on every call, including to null, and read by
     * shareToWX.
     */
    private static WxAuthCallback observer;

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null){
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void shareImageToWX(final String imageUrl, final String scene){
        shareImageToWX(imageUrl,null,null,scene);
    }

    public static void shareImageToWX(final String imageUrl, final String imageLocalFile, final Bitmap shareBitmap, final String scene){
        new Thread() {
            public void run() {
                Bitmap storedBitmap = null;
                String localFile = null;
                String url = null;
                // Without a bitmap the URL takes precedence over the local file; with neither,
                // storedBitmap stays null and nothing is sent.
                if (shareBitmap == null) {
                    if (!StringUtils.isEmpty(imageUrl)) {
                        url = imageUrl;
                        storedBitmap = ImageLoader.getInstance().loadImageFromDiskThenInternet(url, ImageLoader.FULL_HEIGHT,
                                ImageLoader.FULL_HEIGHT, false);
                    } else if (!StringUtils.isEmpty(imageLocalFile)) {
                        localFile = imageLocalFile;
                        storedBitmap = ImageLoader.extractThumbNail(localFile, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH,
                                false);
                    }
                } else {
                    // With a bitmap supplied, the URL or local file only names the file for the
                    // content-URI branch; with neither, the bitmap is saved as a JPEG to get a
                    // path.
                    if (!StringUtils.isEmpty(imageUrl)) {
                        url = imageUrl;
                    } else if (!StringUtils.isEmpty(imageLocalFile)) {
                        localFile = imageLocalFile;
                    } else {
                        localFile = ImageFileUtils.saveShareJpeg(shareBitmap);
                    }
                    storedBitmap = shareBitmap;
                }
                if (storedBitmap != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(AppEnvironmentHolder.getEnvironment().getContext(), WXEntryActivity.appId);
                    WXImageObject imgObj;
                    if (checkVersionValid(api) && checkAndroidNotBelowN()) {//针对7.0以上手机，使用content provider路径
                        // For a URL the path comes from ImageLoader.getLocalImageFilePath;
                        // otherwise the local file is used.
                        File temp = new File(url != null ? ImageLoader.getLocalImageFilePath(url) : localFile);
                        String uri = getFileUri(AppEnvironmentHolder.getEnvironment().getContext(), temp);
                        imgObj = new WXImageObject();
                        imgObj.setImagePath(uri);
                    } else {
                        imgObj = new WXImageObject(storedBitmap);
                    }
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    //用压缩后的图
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(storedBitmap, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "" + SystemClock.uptimeMillis();
                    req.message = msg;
                    // Scene "1" is the timeline and "2" a single chat; any other string leaves
                    // req.scene at its default.
                    if ("1".equals(scene)){
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }else if ("2".equals(scene)){
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    api.sendReq(req);

                }
            }
        }.start();
    }


    /**
     * Checks that WeChat is installed, stores shareSuccessText for the reward report in
     * WXEntryActivity, then routes by scene: "1" and "2" share the image directly, and "5" and "6"
     * share it with a QR code added. shareSuccessExtra is not set here.
     */
    public static void shareImageType(final Activity activity, final String imageUrl, final String scene,final String shareSuccessText) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.appId);
        api.registerApp(WXEntryActivity.appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("您还未安装微信，请先安装后再使用分享功能");
            return;
        }
        WXEntryActivity.shareSuccessText = shareSuccessText;
        if ("1".equals(scene)){
            // The timeline needs the installed WeChat's supported API level at or above this
            // threshold; lower versions get a toast instead.
            if (api.getWXAppSupportAPI() >= 0x21020001){
                shareImageToWX(imageUrl,scene);
            }else {
                ToastUtils.showLong("您的微信版本还不支持分享到朋友圈，请升级到微信最新版本后再使用");
            }
        }else if ("2".equals(scene)){
            shareImageToWX(imageUrl,scene);
        }else if ("5".equals(scene)){
            shareQRCodeMarkImageToWX(api,imageUrl,scene);
        }else if ("6".equals(scene)){
            shareQRCodeMarkImageToWX(api,imageUrl,scene);
        }
    }

    private static void shareQRCodeMarkImageToWX(final IWXAPI api, final String imageUrl, final String scene){
        new Thread() {
            public void run() {
                // ImageLoader.addQRCode returns the marked image's file path, or null when it
                // fails, which leads to the toast below.
                final String qrcodeMarkImagePath = ImageLoader.addQRCode(imageUrl);
                if (qrcodeMarkImagePath != null) {
                    try {
                        WXImageObject imgObj = new WXImageObject();
                        // The image is passed by path here, without the content-URI and version
                        // check used by shareImageToWX.
                        imgObj.setImagePath(qrcodeMarkImagePath);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        Bitmap bitmap = BitmapFactory.decodeFile(qrcodeMarkImagePath);
                        if (bitmap != null) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                            msg.thumbData = bmpToByteArray(thumbBmp, true);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "" + SystemClock.uptimeMillis();
                        req.message = msg;
                        if ("5".equals(scene)){
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }else if ("6".equals(scene)){
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.logInfoException(e);
                        ToastUtils.showLong("获取图片失败，请确认内存足够后重试");
                    }
                } else {
                    ToastUtils.showLong("获取图片失败，请确认内存足够后重试qrcodeMarkImagePath");
                }
            }
        }.start();
    }

    public static void shareUrlType(final Activity activity, final int type, final String id, final String invite_code, final String content, final String shareSuccessText, final String shareSuccessExtra){
        shareUrlType(activity, type, id, invite_code, content, shareSuccessText, shareSuccessExtra, null);
    }

    public static void shareUrlType(final Activity activity, final int type, final String id, final String invite_code, final String content, final String shareSuccessText, final String shareSuccessExtra, final Object imgRes){
        shareUrlType(activity, type, id, invite_code, content, shareSuccessText, shareSuccessExtra, imgRes, null);
    }

    /**
     * Builds the URL, title and thumbnail, then sends a webpage message through shareToWX.
     * Example: with invite_code null, content null and id empty, the thumbnail is share_link_img,
     * the URL is shareUrlPrefix plus the user's invite code (or ShareUrls.buildShareUrl when the
     * prefix is empty), and the title is a random tip.
     */
    public static void shareUrlType(final Activity activity, final int type, final String id, final String invite_code, final String content, final String shareSuccessText, final String shareSuccessExtra, final Object imgRes, final WxAuthCallback observer2){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.appId);
        api.registerApp(WXEntryActivity.appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信，请先安装后再使用分享功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both reward texts are overwritten before the send, null included, so WXEntryActivity
        // reports them on success.
        WXEntryActivity.shareSuccessText = shareSuccessText;
        WXEntryActivity.shareSuccessExtra=shareSuccessExtra;
        // Replaced on every call, so a later share drops an earlier observer unless shareToWX has
        // already captured or registered it.
        WXUtil.observer = observer2;
        Object thumb = null;
        String url = null;
        String title = null;
        //id显示标题
        if (invite_code == null){
            //默认图
            thumb = R.mipmap.share_link_img;
            //默认地址
            if (!StringUtils.isEmpty(ApiClient.shareUrlPrefix)){
                url = ApiClient.shareUrlPrefix + UserInfo.getUserInfo().getInvite_code();
            }else {
                url = ShareUrls.buildShareUrl(UserInfo.getUserInfo().getInvite_code());
            }
            //title单独处理
        }else {
            thumb = R.mipmap.share_logo;
        }
        //外部自定义需要显示的分享图片
        if (imgRes != null){
            // imgRes overrides either default; shareToWX treats an Integer as a drawable resource
            // id and a String as an image URL.
            thumb = imgRes;
        }
        // A non-null invite_code is used as the share URL itself, and it has already switched the
        // default thumbnail to share_logo.
        if (invite_code != null){
            url = invite_code;
        }
        // content only selects the title rule; its text is not put into the message. With content
        // set, a null id gives the fixed promotion title.
        if (content != null){
            if (id == null) {
                title = "来自乐享盒子的推广链接，点一下呗~";
            } else {
                title = id;
            }
        }else {
            if (!StringUtils.isEmpty(id)) {
                title = id;
            } else {
                title = SignHelper.getRandomTip();
            }
        }
        // For the timeline the title becomes the message title with an empty description; for a
        // single chat it becomes the description with an empty title. Other types send nothing.
        if (type == SHARE_TO_WX_FRIENDS){
            if (api.getWXAppSupportAPI() >= 0x21020001){
                shareToWX(api,url, title,"",thumb,type);
            }else{
                Toast.makeText(activity, "您的微信版本还不支持分享到朋友圈，请升级到微信最新版本后再使用", Toast.LENGTH_SHORT).show();
            }
        }else if (type == SHARE_TO_WX_FRIEND){
            shareToWX(api,url,"",title,thumb,type);
        }
    }

    static private void shareToWX(final IWXAPI api, final String url, final String title, final String description, final Object thumb, final int  shareObj){
        // An Integer thumbnail is decoded from resources and sent on the calling thread, and a
        // String is loaded as an image URL on a new thread; any other type, null included, sends
        // nothing.
        if (thumb instanceof Integer){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap bmp = BitmapFactory.decodeResource(AppEnvironmentHolder.getEnvironment().getContext().getResources(), (Integer) thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // This transaction is the key that WXEntryActivity.dispatchResult uses to find the
            // observer registered next.
            req.transaction = "" + System.currentTimeMillis();

            if(WXUtil.observer != null)
                WXEntryActivity.registerCallback(req.transaction, WXUtil.observer);
            req.message = msg;
            if (shareObj == SHARE_TO_WX_FRIENDS){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }else if (shareObj == SHARE_TO_WX_FRIEND){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        }else if (thumb instanceof String){
            // The observer is captured before the thread starts, so a later shareUrlType call
            // cannot swap it for this request.
            final WxAuthCallback callback = WXUtil.observer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmapIn = ImageLoader.getInstance().loadImageFromDiskThenInternet((String) thumb, ImageLoader.FULL_HEIGHT,
                            ImageLoader.FULL_HEIGHT, false);
                    // If the image cannot be loaded, nothing is sent and no callback is
                    // registered.
                    if (bitmapIn != null) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = description;
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapIn, THUMB_SIZE, THUMB_SIZE, true);
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "" + System.currentTimeMillis();
                        if (callback != null){
                            WXEntryActivity.registerCallback(req.transaction, callback);
                        }
                        req.message = msg;
                        if (shareObj == SHARE_TO_WX_FRIENDS){
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }else if (shareObj == SHARE_TO_WX_FRIEND){
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }

                        api.sendReq(req);
                    }
                }
            }).start();
        }
    }

    /**
     * Sends plain text on a new thread, using the text as both the object body and the
     * description; type "1" is the timeline and "2" a single chat. No install check is made and no
     * reward text is set.
     */
    public static void shareTextToWx(final Context context,  final String description, final String type){
        new Thread() {
            public void run() {
                WXTextObject textObj = new WXTextObject();
                textObj.text = description;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = description;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "" + SystemClock.uptimeMillis();
                req.message = msg;
                if ("1".equals(type)){
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }else if ("2".equals(type)){
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                WXAPIFactory.createWXAPI(context, WXEntryActivity.appId).sendReq(req);
            }
        }.start();
    }

    /**
     * Passes only the bitmap, so the four-argument overload saves it as a JPEG to get a file path.
     */
    public static void shareImageToWX(final Context context, final Bitmap shareBitmap,  final String type){
        shareImageToWX(null,null,shareBitmap,type);
    }

}
