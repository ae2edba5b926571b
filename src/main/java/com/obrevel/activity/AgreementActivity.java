/*
 * Shows one of five HTML documents bundled in the app's assets in a WebView, chosen by the int
 * extra "type" that launch sets. A missing extra falls back to TYPE_AGREEMENT, and a value outside
 * 0–4 matches no branch, so nothing is loaded. onClick finishes the activity for the header back
 * button's id.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.util2.StringUtils;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	public static int TYPE_AGREEMENT = 0;
	public static int TYPE_THIRD_PARTY = 1;
	public static int TYPE_PRIVACY = 2;
	public static int TYPE_WANTED_TASK_AGREEMENT = 3;
	public static int TYPE_TAX_AGREEMENT = 4;

	/**
	 * Starts the activity from any Context; pass one of the TYPE_ constants above as type.
	 */
	public static void launch(Context context, int type) {
		Intent in = new Intent(context, AgreementActivity.class);
		in.putExtra("type", type);
		context.startActivity(in);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		StringUtils.setStatusBarLightMode(this, true);
		wv = (WebView) findViewById(R.id.wv);
		// Picks the asset page from the type: 0 agreement, 1 third party, 2 privacy, 3 offer
		// agreement, 4 tax.
		int type = getIntent().getIntExtra("type", TYPE_AGREEMENT);
		if (type == TYPE_AGREEMENT) {
			wv.loadUrl("file:///android_asset/agreement.html");
		} else if (type == TYPE_THIRD_PARTY) {
			wv.loadUrl("file:///android_asset/cooperation_three_party.html");
		} else if (type == TYPE_PRIVACY) {
			wv.loadUrl("file:///android_asset/privacy.html");
		} else if (type == TYPE_WANTED_TASK_AGREEMENT) {
			wv.loadUrl("file:///android_asset/offer_agreement.html");
		} else if (type == TYPE_TAX_AGREEMENT) {
			wv.loadUrl("file:///android_asset/cooperation_tax_friend.html");
		}
	}

	public WebView wv;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		}
	}

}
