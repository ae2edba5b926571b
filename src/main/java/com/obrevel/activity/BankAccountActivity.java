/*
 * Read-only view of the saved bank card, filled once in onCreate from the UserInfo singleton: the
 * bank icon is fetched from the server by bank code, and the card number and ID number are shown
 * through StringUtils.mask.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import app.util2.StringUtils;
import com.ff.common.activity.BaseActivity;
import com.ff.common.app.AppConfig;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

public class BankAccountActivity extends BaseActivity implements View.OnClickListener {

	ImageView bankIconView;
	TextView bankNameView;
	TextView accountNumView;
	TextView realNameView;
	TextView personIdView;
	TextView areaView;
	TextView branchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_account);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

		bankIconView = (ImageView) findViewById(R.id.bank_icon_iv);
		bankNameView = (TextView) findViewById(R.id.bank_name_tv);
		accountNumView = (TextView) findViewById(R.id.bank_account_tv);
		realNameView = (TextView) findViewById(R.id.name_tv);
		personIdView = (TextView) findViewById(R.id.person_id_tv);
		areaView = (TextView) findViewById(R.id.area_tv);
		branchView = (TextView) findViewById(R.id.bank_branch_tv);

		// The icon URL is the configured base URL, then static/images/bank/, then the stored bank
		// code, then .png.
		ImageLoader.getInstance().loadIcon(
				AppConfig.getInstance().getBaseUrl() + "static/images/bank/" + UserInfo.getUserInfo().getBank_code() + ".png",
				bankIconView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
		bankNameView.setText(UserInfo.getUserInfo().getBank_name());
		String accountNum = UserInfo.getUserInfo().getBank_account_num();
		// mask gets 4 and length minus 4, so for a 16-digit number the arguments are 4 and 12; the
		// number must be non-null, as length() is called on it.
		accountNumView.setText(StringUtils.mask(accountNum, 4, accountNum.length() - 4));
		realNameView.setText(UserInfo.getUserInfo().getRealname());
		String code = UserInfo.getUserInfo().getSfz_code();
		// Same bounds for the ID number; an 18-character number gives 4 and 14.
		personIdView.setText(StringUtils.mask(code, 4, code.length() - 4));
		areaView.setText(UserInfo.getUserInfo().getArea());
		branchView.setText(UserInfo.getUserInfo().getBankBranch());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		}
	}
}
