/*
 * Shows a lottery page with a top image, an activity list and a cooperation list, each item an
 * image that opens a web page when tapped. RecreationalLotteryPresenter loads the data in the
 * background and drives the loading, error and success layouts through the view methods here.
 * Activity items of the Tuia type also register an ad exposure through TuiaAdLoader and
 * OxCustomerTm. The last Tuia id and TuiaBean are kept in fields so a tap can report a click and
 * open its link, and onResume can expose the ad again.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.check.ox.sdk.OxCustomerTm;
import com.dd.third_party_task_sdks.R;
import com.dd.third_party_task_sdks.model.RecreationalLotteryBean;
import com.dd.third_party_task_sdks.model.TuiaBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.custom_view.AutoAdjustHeightImageView;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.AppEnvironmentHolder;
import app.sdk.TuiaAdLoader;
import app.shortcut.WaitingDialogView;
import app.util2.ActivityLauncher;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;

public class RecreationalLotteryActivity extends BaseActivity implements View.OnClickListener,RecreationalLotteryView,WaitingDialogView {
	public View loadingLayout;
	public View netErrLayout;
	public View successLayout;
	public RecreationalLotteryPresenter presenter;

	public ImageView topImage;
	public View rulesLayout;
	public View activityLayout,cooperationLayout;
	public ViewGroup cooperationContainer;
	public ViewGroup activityContainer;

	@Override
	public void showTopImage(String url) {
		ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(url),topImage, ImageLoader.FULLWIDTH,ImageLoader.FULLWIDTH,false);
	}

	@Override
	public void showCooperationList(List<RecreationalLotteryBean> list) {
		// Clearing first lets a retry rebuild the list instead of appending to it.
		cooperationContainer.removeAllViews();
		if(list != null && !list.isEmpty()) {
			for(RecreationalLotteryBean bean : list) {
				// Each bean adds two children, divider then image; with two beans the container
				// holds line, img, line, img until index 0 is removed, leaving img, line, img.
				View lineView = new View(this);
				lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				lineView.setBackgroundResource(R.mipmap.public_line_side);
				cooperationContainer.addView(lineView);

				AutoAdjustHeightImageView imageView = new AutoAdjustHeightImageView(this, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = params.bottomMargin = DisplayUtils.getInstance().dpToPx(15.0F);
				imageView.setLayoutParams(params);
				imageView.setId(R.id.iv);
				cooperationContainer.addView(imageView);
				// All items share the id iv and this listener; onClick finds the tapped item's
				// bean through tag1.
				imageView.setOnClickListener(this);
				imageView.setTag(R.id.tag1, bean);
				// Overwritten on every pass, so the rules button ends up carrying the last
				// cooperation item, which onClick reads for its target_url.
				rulesLayout.setTag(R.id.tag1, bean);

				ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.img_url), imageView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
			}
			// drop the divider in front of the first item
			cooperationContainer.removeViewAt(0);
			cooperationLayout.setVisibility(View.VISIBLE);
		}else {
			cooperationLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showActivityList(List<RecreationalLotteryBean> list) {
		activityContainer.removeAllViews();
		if(list != null && !list.isEmpty()) {
			for(RecreationalLotteryBean bean : list) {
				View lineView = new View(this);
				lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				lineView.setBackgroundResource(R.mipmap.public_line_side);
				activityContainer.addView(lineView);

				AutoAdjustHeightImageView imageView = new AutoAdjustHeightImageView(this, null);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = params.bottomMargin = DisplayUtils.getInstance().dpToPx(15.0F);
				imageView.setLayoutParams(params);
				imageView.setId(R.id.iv);
				activityContainer.addView(imageView);
				imageView.setOnClickListener(this);
				imageView.setTag(R.id.tag1, bean);
				// tuiaId ends as the id of the last Tuia item in the list; exposure is sent with
				// the tuiaBean held at that moment, null until a callback has delivered one.
				if(bean.isTuiaType()){
					tuiaId = bean.tuia_id;
					// customerTm must exist here; onCreate creates it after starting the load, so
					// the list has to arrive after onCreate returns.
					TuiaAdLoader.exposeTuiaAd(customerTm, tuiaBean, tuiaId, new TuiaAdLoader.TuiaAdCallback() {

						@Override
						public void onAdLoaded(TuiaBean tuiaBean) {
							RecreationalLotteryActivity.this.tuiaBean = tuiaBean;
						}
					});
				}
				ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.img_url), imageView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
			}
			// drop the divider in front of the first item
			activityContainer.removeViewAt(0);
			activityLayout.setVisibility(View.VISIBLE);
		}else {
			activityLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Restarts the whole load, which clears and rebuilds both lists.
		if(id == R.id.fail_btn) {
			presenter.loadData();
		}else if(id == R.id.maintab_activity_head_left_btn) {
			finish();
		}else if(id == R.id.iv) {
			RecreationalLotteryBean bean = (RecreationalLotteryBean) view.getTag(R.id.tag1);
			// A Tuia item opens the ad's click_url; the single held tuiaBean serves every Tuia
			// item. With one held, the click is reported and the page opens at once; otherwise the
			// ad is loaded first and the page opens from the callback.
			if (bean.isTuiaType()){
				if(tuiaBean != null){
					AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							// Reported on the executor; the page below opens without waiting for
							// it.
							customerTm.adClicked();
							LogUtils2.logInfoTagged("tuia", "adClicked");
						}
					});
					Intent intent = ActivityLauncher.createIntentForClass(this, "com.obrevel.activity.MyWebview");
					// When no Intent comes back, the tap does nothing.
					if (intent != null) {
						intent.putExtra("url", tuiaBean.click_url);
						intent.putExtra("type", "normaltype");
						startActivity(intent);
					}
				}else {
					// The callback stores the loaded bean, so later taps on any Tuia item take the
					// branch above.
					TuiaAdLoader.loadTuiaAd(customerTm, bean.tuia_id,new TuiaAdLoader.TuiaAdCallback() {
						@Override
						public void onAdLoaded(TuiaBean tuiaBean) {
							RecreationalLotteryActivity.this.tuiaBean = tuiaBean;
							Intent intent = ActivityLauncher.createIntentForClass(RecreationalLotteryActivity.this, "com.obrevel.activity.MyWebview");
							if (intent != null) {
								intent.putExtra("url", tuiaBean.click_url);
								intent.putExtra("type", "normaltype");
								startActivity(intent);
							}
						}
					}, this);
				}
			}else {
				// Non-Tuia items open their own target_url.
				Intent intent = ActivityLauncher.createIntentForClass(this, "com.obrevel.activity.MyWebview");
				if (intent != null) {
					intent.putExtra("url", bean.target_url);
					intent.putExtra("type", "normaltype");
					startActivity(intent);
				}
			}
		}else if(id == R.id.layout_rules) {
			// The tag is the last cooperation item set by showCooperationList, so the rules page
			// gets that item's target_url.
			RecreationalLotteryBean bean = (RecreationalLotteryBean) view.getTag(R.id.tag1);
			Intent intent = ActivityLauncher.createIntentForClass(this, "com.obrevel.activity.RecreationalLotteryRulesActivity");
			if (intent != null) {
				intent.putExtra("target_url", bean.target_url);
				startActivity(intent);
			}
		}
	}

	public ProgressDialog waitingDialog;

	@Override
	public void showWaitingDialog() {
		// Created on first use and reused; cancelable, so the user can close it.
		if(waitingDialog == null){
			waitingDialog = new ProgressDialog(this);
			waitingDialog.setCancelable(true);
		}
		waitingDialog.show();
	}

	@Override
	public void dismissWaitingDialog() {
		if(waitingDialog != null && waitingDialog.isShowing()){
			// Any exception from dismiss is swallowed, so closing the dialog never throws.
			try {
				waitingDialog.dismiss();
			}catch (Exception e){}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recreational_lottery);
		StringUtils.setStatusBarColor(this, R.color.public_orange);

		loadingLayout = findViewById(R.id.loading_progressBar);
		netErrLayout = findViewById(R.id.net_err_lay);
		successLayout = findViewById(R.id.success_lay);
		findViewById(R.id.fail_btn).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

		rulesLayout = findViewById(R.id.layout_rules);
		rulesLayout.setOnClickListener(this);

		topImage = (ImageView) findViewById(R.id.iv_top);
		activityLayout = findViewById(R.id.layout_activity);
		cooperationLayout = findViewById(R.id.layout_cooperation);

		activityContainer = (ViewGroup) findViewById(R.id.activity_container);
		cooperationContainer = (ViewGroup) findViewById(R.id.cooperation_container);

		presenter = new RecreationalLotteryPresenter(this);
		presenter.loadData();

		customerTm = new OxCustomerTm(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// customerTm stays null until the last step of onCreate.
		if(customerTm != null){
			customerTm.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// tuiaId keeps the int default 0 until a Tuia item has been listed, so exposure repeats on
		// resume only after one was shown.
		if(tuiaId != 0){
			TuiaAdLoader.exposeTuiaAd(customerTm, tuiaBean, tuiaId,new TuiaAdLoader.TuiaAdCallback() {
				@Override
				public void onAdLoaded(TuiaBean tuiaBean) {
					RecreationalLotteryActivity.this.tuiaBean = tuiaBean;
				}
			});
		}
	}

	/**
	 * Each of the three state methods leaves exactly one of the loading, error and success layouts
	 * visible.
	 */
	@Override
	public void showLoadingLayout() {
		loadingLayout.setVisibility(View.VISIBLE);
		netErrLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
	}

	@Override
	public void showErrorLayout() {
		loadingLayout.setVisibility(View.GONE);
		netErrLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
	}

	@Override
	public void showSuccessLayout() {
		loadingLayout.setVisibility(View.GONE);
		netErrLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Id of the last Tuia item listed, 0 when none; customerTm lives from onCreate to onDestroy;
	 * tuiaBean is the last ad delivered by any TuiaAdLoader callback.
	 */
	public int tuiaId;
	public OxCustomerTm customerTm;
	public TuiaBean tuiaBean;

}
