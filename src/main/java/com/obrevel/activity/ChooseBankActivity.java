/*
 * Lists the banks the user can pick for a card. ChooseBankPresenter loads them on creation and
 * switches the screen between loading, error and content through showLoading, showError and
 * showContent, each showing one of the progress bar, error layout and list layout and hiding the
 * other two; loaded banks reach the adapter through onBanksLoaded. The retry button on the error
 * layout reloads.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obrevel.R;
import com.obrevel.adapter.BankListAdapter;
import com.obrevel.choose_address.ChooseBankPresenter;
import com.obrevel.choose_address.ChooseBankView;
import com.obrevel.model.BankBean;
import com.ff.common.activity.BaseActivity;

import java.util.List;

public class ChooseBankActivity extends BaseActivity implements View.OnClickListener, ChooseBankView {

	ListView listView;

	ProgressBar progressBar;
	RelativeLayout errorLayout;
	LinearLayout successLayout;

	Button retryButton;

	/**
	 * Created with the field so the ListView can be given its adapter before any data exists.
	 */
	BankListAdapter adapter = new BankListAdapter();

	ChooseBankPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bank);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		errorLayout = (RelativeLayout) findViewById(R.id.net_err_lay);
		successLayout = (LinearLayout) findViewById(R.id.success_lay);

		retryButton = (Button) findViewById(R.id.fail_btn);
		retryButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);

		presenter = new ChooseBankPresenter(this);
		// Called last, after every view used by showLoading, showError, showContent and
		// onBanksLoaded has been found.
		presenter.loadBanks();
	}

	@Override
	public void onBanksLoaded(List<BankBean> banks) {
		adapter.setData(banks);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.fail_btn:
			// Retrying simply repeats the initial load.
			presenter.loadBanks();
			break;
		}
	}

	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		progressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError() {
		progressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
	}
}
