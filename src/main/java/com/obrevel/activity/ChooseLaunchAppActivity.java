/*
 * Lets the user fill up to three launch-screen app slots from a list and clear them again.
 * AppSlotPresenter drives the screen through the AppSlotView callbacks. It switches between the
 * loading, error and success layouts, supplies the list through setData, and fills or empties each
 * slot through setAppN and unSetAppN. onCreate asks the presenter to restore saved slots and then
 * load the list. A tap on a slot icon asks it to remove that slot's app, and the retry button
 * reloads the list.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.AppInfo;

import java.util.List;

import app.adapter.AppChooserAdapter;
import app.callback.AppSlotView;
import app.presenter.AppSlotPresenter;

/**
 * 选择启动页应用
 */
public class ChooseLaunchAppActivity extends BaseActivity implements
		View.OnClickListener, AppSlotView {
	public View loading_progressBar;
	public View net_err_lay;
	public View success_lay;
	public View fail_btn;
	public ImageView icon1;
	public ImageView icon2;
	public ImageView icon3;

	public ImageView close_icon1;
	public ImageView close_icon2;
	public ImageView close_icon3;

	public TextView tv1;
	public TextView tv2;
	public TextView tv3;
    /**
     * Label shown under an empty slot by the unSetApp methods.
     */
    public String unSet="未设置";
	public ListView lv;
	/**
	 * Built around the presenter rather than this activity, and refilled through setData.
	 */
	public AppChooserAdapter adapter;

	public AppSlotPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_launch_app);
		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.success_lay);
		fail_btn = findViewById(R.id.fail_btn);
		fail_btn.setOnClickListener(this);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);

		icon1 = (ImageView) findViewById(R.id.icon1);
		icon2 = (ImageView) findViewById(R.id.icon2);
		icon3 = (ImageView) findViewById(R.id.icon3);
		icon1.setOnClickListener(this);
		icon2.setOnClickListener(this);
		icon3.setOnClickListener(this);

		close_icon1 = (ImageView) findViewById(R.id.close_icon1);
		close_icon2 = (ImageView) findViewById(R.id.close_icon2);
		close_icon3 = (ImageView) findViewById(R.id.close_icon3);

		lv = (ListView) findViewById(R.id.lv);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(
				this);

		// Saved slots are restored first and then the app list is requested. The adapter is built
		// and attached only after both calls.
		presenter = new AppSlotPresenter(this);
		presenter.restoreApps();
		presenter.loadTopApps();

		adapter = new AppChooserAdapter(presenter);
		lv.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;

		case R.id.icon1:
			// Tapping the slot icon itself, not its close mark, clears slot one through the
			// presenter.
			presenter.removeApp1();

			break;
		case R.id.icon2:
			presenter.removeApp2();

			break;
		case R.id.icon3:
			presenter.removeApp3();

			break;
		// The retry button on the error layout repeats the list load.
		case R.id.fail_btn:// 失败
			presenter.loadTopApps();

			break;
		}
	}

	/**
	 * 显示加载框
	 */
	@Override
	public void showLoadingLayout() {
		// Each of the three state methods leaves exactly one of loading, error and success
		// visible.
		loading_progressBar.setVisibility(View.VISIBLE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.GONE);
	}

	/**
	 * 显示错误
	 */
	@Override
	public void showErrorLayout() {
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.VISIBLE);
		success_lay.setVisibility(View.GONE);
	}

	/**
	 * 显示成功
	 */
	@Override
	public void showSuccessLayout() {
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.VISIBLE);
	}

	@Override
	public void setData(List<AppInfo> list) {
		// Replaces the adapter's items and redraws the list.
		adapter.setItems(list);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void setApp1(AppInfo app1) {
		// A filled slot shows its close mark, the app's icon and the app's name.
		close_icon1.setVisibility(View.VISIBLE);
		icon1.setImageDrawable(app1.icon);
		tv1.setText(app1.appName);
	}

	@Override
	public void setApp2(AppInfo app2) {
		close_icon2.setVisibility(View.VISIBLE);
		icon2.setImageDrawable(app2.icon);
		tv2.setText(app2.appName);
	}

	@Override
	public void setApp3(AppInfo app3) {
		close_icon3.setVisibility(View.VISIBLE);
		icon3.setImageDrawable(app3.icon);
		tv3.setText(app3.appName);
	}

	@Override
	public void unSetApp1() {
		// INVISIBLE rather than GONE keeps the close mark's space, so the slot does not shift when
		// it is cleared. The icon goes back to the add image and the label to unSet.
		close_icon1.setVisibility(View.INVISIBLE);
		icon1.setImageResource(R.mipmap.user_install_up_add);
		tv1.setText(unSet);
	}

	@Override
	public void unSetApp2() {
		close_icon2.setVisibility(View.INVISIBLE);
		icon2.setImageResource(R.mipmap.user_install_up_add);
		tv2.setText(unSet);
	}

	@Override
	public void unSetApp3() {
		close_icon3.setVisibility(View.INVISIBLE);
		icon3.setImageResource(R.mipmap.user_install_up_add);
		tv3.setText(unSet);
	}

}
