/*
 * Tencent share trampoline with no layout of its own. The two static factories build intents for
 * it, and their url_or_image extra picks the mode. onCreate reads the extras and starts either an
 * image share of a TaskItem or a URL share through TencentUtil. The activity closes only when a
 * result arrives, after it has passed that result to the Tencent SDK.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrevel.social_lib.wxutils.TencentUtil;
import com.ff.common.model.TaskItem;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareActivity extends Activity {

    public static Intent getShareImageTypeIntent(Context context, TaskItem taskItem) {
        Intent intent = new Intent(context, QqShareActivity.class);
        // The value shareImageType is the one onCreate checks for; any other value, including
        // none, is treated as a URL share.
        intent.putExtra("url_or_image", "shareImageType");
        intent.putExtra("item", taskItem);
        return intent;
    }

    public static Intent getShareUrlTypeIntent(Context context, int type, String appName, String
            des, String shareUrl, ArrayList<String> imgUrls, String from, String taskId, String
            shareTaksID) {
        Intent intent = new Intent(context, QqShareActivity.class);
        intent.putExtra("url_or_image", "shareUrl");
        intent.putExtra("type", type);
        intent.putExtra("appName", appName);
        intent.putExtra("des", des);
        intent.putExtra("url", shareUrl);
        intent.putExtra("imgUrls", imgUrls);
        intent.putExtra("from", from);
        intent.putExtra("taskId", taskId);
        // The shareTaksID argument is stored under the key readShareTaskId, which is the key
        // onCreate reads.
        intent.putExtra("readShareTaskId", shareTaksID);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the SDK with the shared static listener TencentUtil.gIUiListener, so
        // share callbacks arrive there and not in this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
        // Finishing here, right after any result, keeps this invisible activity from staying on
        // the back stack.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("shareImageType".equals(getIntent().getStringExtra("url_or_image"))) {
            TencentUtil.shareImageType(this, (TaskItem) getIntent()
                    .getParcelableExtra("item"));
        } else {
            // A missing type extra defaults to 0.
            int type = getIntent().getIntExtra("type", 0);
            String appName = getIntent().getStringExtra("appName");
            String imageUrl = null;
            String des = getIntent().getStringExtra("des");
            String url = getIntent().getStringExtra("url");
            ArrayList<String> urls = getIntent().getStringArrayListExtra("imgUrls");
            // Only the first image URL is shared. With a null or empty list, imageUrl stays null.
            if (urls != null && !urls.isEmpty()) {
                imageUrl = urls.get(0);
            }
            String from = getIntent().getStringExtra("from");
            String taskId = getIntent().getStringExtra("taskId");
            String readShareTaskId = getIntent().getStringExtra("readShareTaskId");
            TencentUtil.shareUrlType(this, type, appName, des, imageUrl, url, taskId, readShareTaskId);
        }
    }


}
