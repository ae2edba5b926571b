/*
 * Presents an invite screen whose main button opens a URL carried in the launching Intent, and
 * whose header back button closes the screen. getLaunchIntent stores the URL under the
 * "official_service_url" extra, and onClick reads it back to build an ACTION_VIEW intent. A failed
 * open is logged and also reported to the user with a short toast.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.util2.StringUtils;

public class InviteMasterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 获取启动本类的Intent.
	 */
	public static Intent getLaunchIntent(Context context,String officialServiceUrl){
		Intent intent = new Intent(context,InviteMasterActivity.class);
		intent.putExtra("official_service_url",officialServiceUrl);
		return intent;
	}


	private String getOfficialServiceUrl(){
		return getIntent().getStringExtra("official_service_url");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn:
				// A null extra makes Uri.parse throw, and so does a link no installed app can
				// view. Both reach the catch, which logs and shows a toast instead of crashing.
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getOfficialServiceUrl()));
					startActivity(intent);
				} catch (Exception e){
					Log.e("InviteMasterActivity", "Unable to open official service url", e);
					Toast.makeText(this, "无法打开链接", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.maintab_activity_head_left_btn:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_master);
		// The status bar is styled through the StringUtils helpers before the listeners are
		// attached.
		StringUtils.setStatusBarLightMode(this,true);
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.btn).setOnClickListener(this);
	}
}
