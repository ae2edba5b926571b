/*
 * Full message list for one category, chosen by the id and title extras that getLaunchIntent puts
 * on the Intent. onCreate builds a RecyclerView with the inner adapter and gives this activity to
 * MsgFullListPresenter, which is asked to load on each resume and on retry. Tapping a row launches
 * its entry and marks that message read both locally and through MsgCenterAdapter.markAsRead. The
 * header's right button marks every message read, sending one request on a background executor
 * while flagging all loaded items at once. Read state lives on the MsgFullBean objects themselves,
 * and rows are redrawn from them.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.msg_center.MsgFullBean;
import com.ff.common.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import app.presenter.MsgFullListPresenter;

import analytics.CommonParams;
import analytics.ApiClient;

import app.msg.ui.MsgCenterAdapter;

public class MsgFullListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cleared after the first onResume, so only that load receives true; the retry button always
	 * passes true.
	 */
	public boolean firstIn = true;
	public View loading_progressBar;
	public View net_err_lay;
	public View success_lay;
	public View empty_view;
	public View fail_btn;
	// view
	public RecyclerView rv;
	// view
	
	public MsgFullListAdapter adapter;
	
	public MsgFullListPresenter presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_full_list);
		
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		StringUtils.setLightStatusBar(this, true);
		
		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.success_lay);
		rv = (RecyclerView) findViewById(R.id.rv);
		
		findViewById(R.id.fail_btn).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
		
		((TextView)findViewById(R.id.maintab_activity_head_middle)).setText(getMyTitle());
		empty_view = findViewById(R.id.empty_view);
		
		adapter = new MsgFullListAdapter();
		LinearLayoutManager lm = new LinearLayoutManager(this);
		rv.setLayoutManager(lm);
		
		rv.setAdapter(adapter);
		// Created after the adapter and views, with this activity passed in.
		presenter = new MsgFullListPresenter(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		presenter.loadMessageList(firstIn);
		firstIn = false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fail_btn:
			presenter.loadMessageList(true);
			break;
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.btn_head_layout_right:
			// 一键已读
			AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					// The request runs on the environment's executor, off the main thread; it
					// sends one param field holding the CommonParams as a string, with id 0 and
					// type set to this screen's category id. Its result is not read.
					HashMap<String, String> params = new HashMap<String, String>();
					CommonParams param = new CommonParams();
					param.put("id", "0");
					param.put("type", getMyId());
					params.put("param", param.toString());
					ApiClient.post("/app/user/msgRead", params, Object.class);
				}
			});
			// Items are marked read right away, without waiting for the request, so the badges go
			// even if the request fails.
			adapter.setAllRead();
			break;
		default:
			break;
		}
	}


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
	
	public void setData(List<MsgFullBean> list){
		// A null or empty list shows the empty view; the adapter still receives the list, and a
		// null list gives zero rows.
		if(list == null || list.isEmpty()){
			empty_view.setVisibility(View.VISIBLE);
		}else{
			empty_view.setVisibility(View.GONE);
		}
		adapter.setData(list);
	}
	
	public String getMyId(){
		// Both getters return null when the activity was started without getLaunchIntent's extras.
		return getIntent().getStringExtra("id");
	}
	
	public String getMyTitle(){
		return getIntent().getStringExtra("title");
	}
	
	/**
	 * The message centre opens this screen this way, for example with id 1 and title 任务通知.
	 */
	public static Intent getLaunchIntent(Context context, String id, String title){
		Intent intent = new Intent(context, MsgFullListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		return intent;
	}
	
	public class MsgFullListAdapter extends RecyclerView.Adapter<MsgFullListAdapter.ViewHolder>{
		
		/**
		 * Holds the list it was given, not a copy, so setAllRead and row taps change the beans
		 * passed to setData.
		 */
		public List<MsgFullBean> list;
		
		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
			
			public TextView tv_title;
			public TextView tv_time;
			public TextView tv_subtitle;
			public View tv_msg_number;
			
			public MsgFullBean item;
			
			public ViewHolder(View itemView) {
				super(itemView);
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				tv_time = (TextView) itemView.findViewById(R.id.tv_time);
				tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
				tv_msg_number = itemView.findViewById(R.id.tv_msg_number);
				// The whole row is clickable; the holder's item is set by reset when the row is
				// bound.
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// 跳转
				if(item.entryBean != null){
					// Rows without an entryBean do nothing on tap and stay unread. The entry is
					// launched first; an unread item is then flagged, reported through
					// MsgCenterAdapter.markAsRead by its id, and redrawn through reset to hide its
					// badge.
					item.entryBean.launch(MsgFullListActivity.this);
					if(!item.read){
						item.read = true;
						MsgCenterAdapter.markAsRead(item.id);
						reset(item);
					}
				}
			}
			
			public void reset(MsgFullBean fullBean){
				item = fullBean;
				// A markup failure is swallowed. Both texts are cleared first, so a recycled holder
				// never keeps the previous row's title or subtitle.
				tv_title.setText("");
				tv_subtitle.setText("");
				try {
					tv_title.setText(Html.fromHtml(item.title));
					tv_subtitle.setText(Html.fromHtml(item.subtitle));
				} catch (Exception e) {
					
				}
				// Set outside the try block, so the time updates even when the markup fails.
				tv_time.setText(item.time);
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
				// shift once a message is read.
				if(item.read){
					tv_msg_number.setVisibility(View.INVISIBLE);
				}else{
					tv_msg_number.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		@Override
		public int getItemCount() {
			// No list yet means zero rows, so binding is never asked for before setData.
			return (list == null) ? 0 : list.size();
		}
		
		public void setAllRead(){
			// Flags every loaded bean and redraws all rows; does nothing before a list is set.
			if(list != null){
				for(MsgFullBean item : list){
					item.read = true;
				}
				notifyDataSetChanged();
			}
		}

		public void setData(List<MsgFullBean> list){
			this.list = list;
			notifyDataSetChanged();
		}
		
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.reset(list.get(position));
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with the environment's context and attachToRoot false, since RecyclerView
			// attaches the row itself.
			View view = LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext()).inflate(R.layout.msg_full_list_item_lay, parent, false);
			return new MsgFullListAdapter.ViewHolder(view);
		}
		
		
		
	}
	
}
