/*
 * Lists screenshot tasks. Each row's holder binds a task and shows a status label and color chosen
 * from the task's status checks. For tasks awaiting re-upload it runs a per-second countdown whose
 * view is stored in ScreenshotTaskListFragment.delegate_map; when the countdown ends, the holder
 * marks the task failed and rebinds. A tap opens either a rewards dialog or a detail screen chosen
 * by task type.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.AppStoreTask.AppStoreTaskActivity;
import com.obrevel.R;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotRedbookDetailActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.fragment.ScreenshotTaskListFragment;
import com.obrevel.model.ScreenshotTaskBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import common.CountDownCallback;
import app.util.RewardsDialog;
import app.util2.StringUtils;

public class ScreenshotTaskAdapter extends BaseAdapter {

	public List<ScreenshotTaskBean> items;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ScreenshotTaskBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScreenshotTaskHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.screenshot_my_task_list_item_lay, null);
			holder = new ScreenshotTaskHolder();
			holder.bindViews(convertView);
		} else {
			holder = (ScreenshotTaskHolder) convertView.getTag();
		}
		ScreenshotTaskBean task = getItem(position);
		holder.bind(task);
		return convertView;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * One holder per row view is both the click listener for three regions and the countdown
	 * callback; its task field decides what clicks and timer events act on.
	 */
	public static class ScreenshotTaskHolder implements OnClickListener, CountDownCallback {
		public ScreenshotTaskBean task;
		public TextView nameView;
		public TextView dateView;
		public TextView receivedView;
		public TextView statusView;
		public TextView totalRewardView;
		public TextView infoView;
		public CountDownTextView countDownView;
		public ImageView iconView;
		public View reuploadLayout;
		public View subTaskLayout;
		
		public void bindViews(View view) {
			iconView = (ImageView) view.findViewById(R.id.icon_iv);
			nameView = (TextView) view.findViewById(R.id.name_tv);
			dateView = (TextView) view.findViewById(R.id.cpdate_tv);
			infoView = (TextView) view.findViewById(R.id.tv_info);
			countDownView = (CountDownTextView) view.findViewById(R.id.expire_time_tv);
			statusView = (TextView) view.findViewById(R.id.status_tv);
			reuploadLayout = view.findViewById(R.id.layout_reupload);
			totalRewardView = (TextView) view.findViewById(R.id.tv_total_reward);
			receivedView = (TextView)view.findViewById(R.id.tv_received_reward);
			subTaskLayout = view.findViewById(R.id.layout_sub_task);
			// The total-reward region, main layout and re-upload layout share this listener and
			// are told apart by id in onClick.
			view.findViewById(R.id.layout_total_reward_click_region).setOnClickListener(this);
			view.findViewById(R.id.layout_main).setOnClickListener(this);
			view.findViewById(R.id.layout_reupload).setOnClickListener(this);
			view.setTag(this);
		}
		
		public void bind(ScreenshotTaskBean task){
			this.task = task;
			nameView.setText(task.name);
			dateView.setText(task.cpdate);
			// Resets the timer and the views the branches below change, so a recycled row does not
			// keep the previous task's countdown, re-upload layout or info text.
			countDownView.cancelTimer();
			reuploadLayout.setVisibility(View.GONE);
			receivedView.setText(task.receivedReward);
			totalRewardView.setText(task.total_reward);
			statusView.setVisibility(View.VISIBLE);
			infoView.setVisibility(View.INVISIBLE);
			// Branches are checked in order and the first match wins. Pending shows the estimated
			// check time, success shows no info line, and fail and timeout show fail_reason.
			// Re-upload hides the status label and shows the re-upload layout instead.
			if(task.isCheckPendingStatus()){
				statusView.setText("待审核");
				statusView.setTextColor(Color.parseColor("#2bc6b6"));
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(task.estimateCheckTime);
			}else if(task.isSuccessStatus()){
				statusView.setText("审核成功");
				statusView.setTextColor(Color.parseColor("#FFBB01"));
			}else if(task.isCheckFailStatus()){
				statusView.setText("任务失败");
				statusView.setTextColor(Color.parseColor("#999999"));
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(task.fail_reason);
			}else if(task.isTimeoutStatus()){
				statusView.setText("任务超时");
				statusView.setTextColor(Color.parseColor("#999999"));
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(task.fail_reason);
			}else if(task.isReuploadStatus()){
				statusView.setVisibility(View.GONE);
				reuploadLayout.setVisibility(View.VISIBLE);
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(task.fail_reason);
				// Counts down from reupload_left_time at a 1000 ms interval, calling onTick and
				// onFinish on this holder. The view is then stored in the fragment's static map
				// under the task id.
				countDownView.start2(task.reupload_left_time, 1000L, this);
				ScreenshotTaskListFragment.delegate_map.put(task.task_id, countDownView);
			}
			
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(task.app_logo), iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE,false);
			
			// The sub-task layout appears only for tasks with a sign task, which is also the
			// condition for the rewards dialog in onClick.
			if(task.haveSignTask()){
				subTaskLayout.setVisibility(View.VISIBLE);
			}else{
				subTaskLayout.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Marks the task failed and rebinds, so the row is redrawn from the new status; bind
		 * starts by cancelling the timer.
		 */
		@Override
		public void onFinish() {
			task.setStatusToFail();
			bind(task);
		}

		@Override
		public void onTick(int allSeconds) {
			// The label is a fixed prefix followed by allSeconds formatted by
			// StringUtils.formatTime.
			String time = "剩余时间 " + StringUtils.formatTime(allSeconds);
			countDownView.setText(time);
		}
		
		@Override
		public void onClick(View v) {
			// The reward region does nothing for tasks without a sign task; every other registered
			// region opens a detail activity.
			if(v.getId() == R.id.layout_total_reward_click_region){
				if(task.haveSignTask()){
					RewardsDialog.showRewardsDialog(v.getContext(), task.total_reward,task.timeline);
				}
			}else{
				Intent intent;
				// App-store, screenshot-game and isReadbookTask tasks each have their own
				// activity, tested in that order; any other task opens the general detail screen.
				// Both extras are always added, with reUpload fixed to "1".
				if(task.isAppStoreTask()){
					intent = new Intent(v.getContext(), AppStoreTaskActivity.class);
				}else if(task.isScreenshotGameTask()){
					intent = new Intent(v.getContext(), ScreenshotGameTaskDetailsActivity.class);
				}else if(task.isReadbookTask()){
					intent = new Intent(v.getContext(), ScreenshotRedbookDetailActivity.class);
				}else{
					intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
				}
				intent.putExtra("id", task.task_id);
				intent.putExtra("reUpload","1");
				v.getContext().startActivity(intent);
			}
		}
	}
}
