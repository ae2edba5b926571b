/*
 * Message-centre screen: three category rows with unread badges and subtitles, a list of messages,
 * and an optional group QR entry. It builds its views and adapter in onCreate, then hands itself
 * to MsgCenterPresenter, which is asked to load on every resume and on the retry button. The three
 * show layout methods, setData and resetWxGroupQr switch the loading, error and content panes and
 * fill the rows; none of them is called from within this class. Taps open the full list for a
 * category, the activity board, or the QR dialog.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.WxGroupQrDialog;
import com.obrevel.msg_center.MsgCenterModelBean;
import com.ff.common.activity.BaseActivity;

import app.msg.ui.MsgCenterAdapter;

import app.presenter.MsgCenterPresenter;

import app.util2.StringUtils;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only the first resume passes true; later resumes keep the content shown while reloading.
	 */
	public boolean firstIn = true;
	public View loading_progressBar;
	public View net_err_lay;
	public View success_lay;	
	public View fail_btn;
	
	// view
	public TextView tv_msg_number_task;
	public TextView tv_msg_number_invitation;
	public TextView tv_msg_number_activity;
	public TextView tv_task_subtitle;
	public TextView tv_invitation_subtitle;
	public TextView tv_activity_subtitle;
	public View view_wx_group_qr;
	public ListView lv;
	// view
	
	public MsgCenterAdapter adapter;
	
	public MsgCenterPresenter presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		StringUtils.setLightStatusBar(this, true);
		
		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.success_lay);
		
		findViewById(R.id.fail_btn).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		view_wx_group_qr = findViewById(R.id.view_wx_group_qr);
		
		tv_msg_number_task = (TextView) findViewById(R.id.tv_msg_number_task);
		tv_msg_number_invitation = (TextView) findViewById(R.id.tv_msg_number_invitation);
		tv_msg_number_activity = (TextView) findViewById(R.id.tv_msg_number_activity);
		tv_task_subtitle = (TextView) findViewById(R.id.tv_task_subtitle);
		tv_invitation_subtitle = (TextView) findViewById(R.id.tv_invitation_subtitle);
		tv_activity_subtitle = (TextView) findViewById(R.id.tv_activity_subtitle);
		lv = (ListView) findViewById(R.id.lv);
		
		view_wx_group_qr.setOnClickListener(this);
		findViewById(R.id.layout_task).setOnClickListener(this);
		findViewById(R.id.layout_invitation).setOnClickListener(this);
		findViewById(R.id.layout_activity).setOnClickListener(this);
		adapter = new MsgCenterAdapter();
		lv.setAdapter(adapter);
		// Built last, after every view and the adapter are in place, and given this activity.
		presenter = new MsgCenterPresenter(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		presenter.loadMessages(firstIn);
		firstIn = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fail_btn:
			// A retry always passes true, like the first load.
			presenter.loadMessages(true);
			break;
		case R.id.layout_task:
			// Two categories go to the full list as type ids 1 and 2 with their on-screen titles;
			// the third row opens a different screen.
			startActivity(MsgFullListActivity.getLaunchIntent(this, "1", "任务通知"));
			break;
		case R.id.layout_invitation:
			startActivity(MsgFullListActivity.getLaunchIntent(this, "2", "邀请通知"));
			break;
		case R.id.layout_activity:
			startActivity(new Intent(this, ActivityBoardActivity.class));
			break;
		case R.id.view_wx_group_qr:
			// The url is read from the presenter's model at tap time, so model and its msgCenter
			// must be set by then.
			String url = presenter.model.msgCenter.wx_group_url;
			WxGroupQrDialog d = new WxGroupQrDialog(MsgCenterActivity.this, url, WxGroupQrDialog.TYPE_APP, new WxGroupQrDialog.CloseListener() {
				@Override
				public void close(String report_reason) {
					// Closing clears the url on the model and hides the entry, so it stays hidden
					// until the model gets a new url; the close reason is then reported.
					presenter.model.msgCenter.wx_group_url = null;
					resetWxGroupQr(null);
					WxGroupQrDialog.reportReason(WxGroupQrDialog.TYPE_APP, report_reason);
				}
			});
			d.show();
			break;
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * After each of these three methods exactly one of the three panes is visible.
	 */
	public void showLoadingLayout(){
		loading_progressBar.setVisibility(View.VISIBLE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.GONE);
	}
	
	public void showErrorLayout(){
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.VISIBLE);
		success_lay.setVisibility(View.GONE);
	}
	
	public void showSuccessLayout(){
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.VISIBLE);
	}
	
	public void setData(MsgCenterModelBean model){
		// A badge shows only for a count above zero; zero or negative hides it. The count is
		// joined to a string because TextView.setText(int) would read the number as a string
		// resource id.
		if(model.msg_amount_task > 0){
			tv_msg_number_task.setText("" + model.msg_amount_task);
			tv_msg_number_task.setVisibility(View.VISIBLE);
		}else{
			tv_msg_number_task.setVisibility(View.GONE);
		}
		if(model.msg_amount_invitation > 0){
			tv_msg_number_invitation.setText("" + model.msg_amount_invitation);
			tv_msg_number_invitation.setVisibility(View.VISIBLE);
		}else{
			tv_msg_number_invitation.setVisibility(View.GONE);
		}
		if(model.msg_amount_activity > 0){
			tv_msg_number_activity.setText("" + model.msg_amount_activity);
			tv_msg_number_activity.setVisibility(View.VISIBLE);
		}else{
			tv_msg_number_activity.setVisibility(View.GONE);
		}
		// Subtitles are parsed as HTML markup rather than shown as plain text.
		tv_task_subtitle.setText(Html.fromHtml(model.task_subtitle));
		tv_invitation_subtitle.setText(Html.fromHtml(model.invitation_subtitle));
		tv_activity_subtitle.setText(Html.fromHtml(model.activity_subtitle));
		// The message list goes to the adapter as it arrives.
		adapter.setData(model.list);
	}
	
	public void resetWxGroupQr(String url){
		// The entry is hidden when StringUtils.isEmpty reports the url empty and shown otherwise;
		// the dialog's close callback passes null here.
		if(StringUtils.isEmpty(url)){
			view_wx_group_qr.setVisibility(View.GONE);
		}else{
			view_wx_group_qr.setVisibility(View.VISIBLE);
		}
	}
	
}
