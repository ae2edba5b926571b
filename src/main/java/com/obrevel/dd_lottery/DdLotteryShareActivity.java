/*
 * Shows the lottery share image and sends it to WeChat or QQ. The URL comes from the static
 * DdLotteryModelRequest.shareUrl through ImageLoader.getPrefixedUrl, so the picture displayed and
 * the one shared are the same. QQ shares go through the Tencent SDK, and onActivityResult forwards
 * results to it with TencentUtil.gIUiListener so the share outcome is delivered.
 */
package com.obrevel.dd_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obrevel.R;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.obrevel.wxapi.WXUtil;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.TaskItem;
import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.Tencent;

import app.util2.StringUtils;

/**
 * 活动分享界面
 */
public class DdLotteryShareActivity extends BaseActivity implements View.OnClickListener {
  public ImageView shareImage;

  public static void launch(Context context) {
    Intent intent = new Intent(context, DdLotteryShareActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.maintab_activity_head_left_btn:
        finish();
        break;
      // The two WeChat targets differ only in the type string passed to WXUtil.shareImageType.
      case R.id.layout_wx_timeline:
        WXUtil.shareImageType(this, ImageLoader.getPrefixedUrl(DdLotteryModelRequest.shareUrl), "1", "");
        break;
      case R.id.layout_wx_friend:
        WXUtil.shareImageType(this, ImageLoader.getPrefixedUrl(DdLotteryModelRequest.shareUrl), "2", "");
        break;
      case R.id.layout_qq_friend:
        // QQ sharing takes a TaskItem instead of plain arguments; only the share type, mode and
        // image URL are filled in.
        TaskItem taskItem = new TaskItem();
        taskItem.share_type = "4";
        taskItem.share_mode = "3";
        taskItem.share_img_url = ImageLoader.getPrefixedUrl(DdLotteryModelRequest.shareUrl);
        TencentUtil.shareImageType( this,taskItem);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_dd_lottery_share);

    StringUtils.setStatusBarColor(this, R.color.pure_white);
    StringUtils.setStatusBarLightMode(this, true);

    findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

    shareImage = (ImageView) findViewById(R.id.iv);
    // shareUrl is read at this moment in onCreate and loaded at full height.
    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(DdLotteryModelRequest
        .shareUrl), shareImage, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
  }
}
