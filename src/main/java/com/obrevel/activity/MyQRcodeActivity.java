/*
 * Shows the user's invite code next to a QR code that encodes a share URL built from it, and saves
 * that QR image to external storage on a long press. onCreate fills the code text and schedules
 * the QR rendering 200 ms later on the app's main handler. The long-click handler hands saving to
 * the app's executor, which reads the bitmap back out of the ImageView. onActivityResult forwards
 * results to the Tencent SDK through a shared listener.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.google.zxing.encode.QRCodeEncoder;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;

import app.shortcut.StateLayoutView;
import app.util2.ShareUrls;
import app.util2.ToastUtils;

public class MyQRcodeActivity extends BaseActivity implements View.OnClickListener, StateLayoutView,
        View.OnLongClickListener {

    public View view;
    public ImageView user_personal_qrcode_iv;
    public TextView invite_code_tv;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Tencent SDK so TencentUtil.gIUiListener receives the outcome of
        // a Tencent share started from this screen.
        Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout by hand so the root view is also kept in the view field.
        setContentView(view=View.inflate(MyQRcodeActivity.this,R.layout.activity_my_qrcode,null));
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        user_personal_qrcode_iv = (ImageView) this.findViewById(R.id.user_personal_qrcode_iv);
        user_personal_qrcode_iv.setOnLongClickListener(this);
        invite_code_tv = (TextView) this.findViewById(R.id.invite_code_tv);
        invite_code_tv.setText(UserInfo.getUserInfo().getInvite_code());

        // The QR code is drawn 200 ms after creation, so the ImageView has no QR drawable until
        // then and an earlier long press finds nothing to save.
        MyApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The encoded content is the share URL from ShareUrls.buildShareUrl, built from
                // the same invite code shown in invite_code_tv.
                QRCodeEncoder.setQRCode(MyApp.getInstance(), user_personal_qrcode_iv,
                        ShareUrls.buildShareUrl(UserInfo.getUserInfo().getInvite_code()));
            }
        }, 200L);
    }

    @Override
    public void showErrorLayout() {
    }

    @Override
    public void showLoadingLayout() {
    }

    @Override
    public void showSuccessLayout() {
    }

    public void setInviteMoney(String invite_money) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.maintab_activity_head_left_btn:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        saveQRCoderBitmapToSDcard();
        // Returning true consumes the long press.
        return true;
    }

    public void saveQRCoderBitmapToSDcard() {
        // The JPEG encoding and file writing run on the app executor, away from the main thread.
        MyApp.getInstance().executor.execute(new Runnable() {

            @Override
            public void run() {
                FileOutputStream fos = null;
                // Saving needs a BitmapDrawable with a bitmap. A missing drawable, any other
                // drawable type, or a null bitmap ends with the same "failed to save QR code"
                // toast.
                Drawable drawable = user_personal_qrcode_iv.getDrawable();
                if (drawable == null) {
                    ToastUtils.showLong("保存二维码失败");
                    return;
                }
                if (!(drawable instanceof BitmapDrawable)) {
                    ToastUtils.showLong("保存二维码失败");
                    return;
                }
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap b = bd.getBitmap();
                if (b == null) {
                    ToastUtils.showLong("保存二维码失败");
                    return;
                }
                try {
                    // Always writes to the fixed name qrcode.jpg in the external storage root,
                    // deleting any earlier copy first, so each save replaces the previous one.
                    File f = new File(Environment.getExternalStorageDirectory(), "qrcode.jpg");
                    if (f.exists()) {
                        f.delete();
                    }
                    fos = new FileOutputStream(f);
                    // Quality 100 is the highest JPEG setting; the success toast shows the full
                    // file path.
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    ToastUtils.showLong("二维码已保存在:" + f.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("保存二维码失败");
                } finally {
                    // The stream is closed in finally so it is released even when compress or
                    // opening the file throws, and a failed close is only logged.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
