/*
 * Shows a list of managed tasks in a RecyclerView, each row bound from a WantedTaskManageBean
 * whose state picks the badge, the count entries, the action buttons and the bottom text that
 * appear. setData replaces the list, redraws all rows and passes the same list to the presenter's
 * updateEmptyView, so setCallback must be called first. A click on the row opens the task details.
 * Stop, pause and restart go through a dialog and then submitSettings, while add opens an amount
 * dialog. Each successful action calls load(true) on the presenter, which is how rows come to show
 * new states.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;

import org.json.JSONObject;

import analytics.EmptyActionCallback;
import app.util2.ToastUtils;

public class WantedTaskManageListAdapter extends RecyclerView.Adapter<WantedTaskManageListAdapter.ViewHolder> {
	/**
	 * The list is assigned by setData without copying, and a null list gives zero rows.
	 */
	public java.util.List<WantedTaskManageBean> tasks;
	/**
	 * The presenter is used for empty-view updates and for reloads after actions, and it must be
	 * set before setData or any click action that can succeed.
	 */
	public WantedTaskManagePresenter callback;

	public WantedTaskManageBean getItem(int index) {
		return tasks.get(index);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wanted_task_manage_list_item_lay, parent, false);
		return new ViewHolder(view);
	}

	public void setCallback(WantedTaskManagePresenter callback) {
		this.callback = callback;
	}

	@Override
	public int getItemCount() {
		// A null list, which is the state before the first setData, counts as empty.
		return tasks == null ? 0 : tasks.size();
	}

	/**
	 * A raw List is accepted, so an element of another type fails only when getItem casts it while
	 * a row is bound.
	 */
	public void setData(java.util.List data) {
		this.tasks = data;
		notifyDataSetChanged();
		// This runs after notifyDataSetChanged, so the presenter gets the same list the rows now
		// show, even when that list is null or empty.
		callback.updateEmptyView(data);
	}

	/**
	 * The holder keeps one row's views and handles all of the row's clicks, and task tracks the
	 * item last bound so that clicks act on the row's current task.
	 */
	public class ViewHolder
	    extends RecyclerView.ViewHolder
	    implements View.OnClickListener {

		public WantedTaskManageBean task;


		public View stateLayout;
		public TextView perRewardText;
		public TextView amountTotalText;
		public TextView checkAmountText;
		public TextView ongoingAmountText;
		public TextView completeAmountText;
		public TextView disputeFailAmountText;
		public TextView idText;
		public TextView stateText;
		public View entriesLayout;
		public View buttonsLayout;
		public TextView pauseButton;
		public TextView restartButton;
		public TextView addButton;
		public TextView groupButton;
		public TextView bottomText;
		public TextView stopButton;

		public TextView amountRemainText;

		public TextView titleText;
		public View ongoingButton;
		public View checkingButton;
		public View completeButton;
		public View disputeFailButton;

		public ImageView icon;
		public TextView launchTypeText;

		public ViewHolder(View itemView) {
			super(itemView);
			initViews(itemView);
		}

		/**
		 * Views are looked up once per holder and reused on every bind; each lookup assumes the id
		 * exists in the item layout.
		 */
		public void initViews(View root) {
			icon = (ImageView) root.findViewById(R.id.iv_icon);
			checkingButton = root.findViewById(R.id.btn_checking);
			stateLayout = root.findViewById(R.id.layout_state);
			titleText = (TextView) root.findViewById(R.id.tv_title);
			ongoingButton = root.findViewById(R.id.btn_ongoing);
			completeButton = root.findViewById(R.id.btn_complete);
			disputeFailButton = root.findViewById(R.id.btn_dispute_fail);
			buttonsLayout = root.findViewById(R.id.layout_btns);
			entriesLayout = root.findViewById(R.id.layout_entries);

			stopButton = (TextView) root.findViewById(R.id.btn_stop);
			stopButton.setOnClickListener(this);
			addButton = (TextView) root.findViewById(R.id.btn_add);
			addButton.setOnClickListener(this);
			pauseButton = (TextView) root.findViewById(R.id.btn_pause);
			pauseButton.setOnClickListener(this);
			restartButton = (TextView) root.findViewById(R.id.btn_restart);
			restartButton.setOnClickListener(this);
			groupButton = (TextView) root.findViewById(R.id.btn_group);
			groupButton.setOnClickListener(this);
			checkAmountText = (TextView) root.findViewById(R.id.tv_check_amount);
			ongoingAmountText = (TextView) root.findViewById(R.id.tv_ongoing_amount);
			completeAmountText = (TextView) root.findViewById(R.id.tv_complete_amount);
			disputeFailAmountText = (TextView) root.findViewById(R.id.tv_dispute_fail_amount);

			perRewardText = (TextView) root.findViewById(R.id.tv_per_reward);
			amountTotalText = (TextView) root.findViewById(R.id.tv_amount_total);
			amountRemainText = (TextView) root.findViewById(R.id.tv_remain_amount);
			bottomText = (TextView) root.findViewById(R.id.tv_bottom);

			launchTypeText = (TextView) root.findViewById(R.id.tv_launch_type);

			idText = (TextView) root.findViewById(R.id.tv_id);
			stateText = (TextView) root.findViewById(R.id.tv_state);

			// The row and the five action buttons share this holder as their click listener, and
			// onClick tells them apart by view id.
			root.setOnClickListener(this);
			// Tagging the row view with its holder lets code that holds only the view reach it.
			root.setTag(this);
		}

		public void bind(WantedTaskManageBean item) {
			// The item is stored before the null check, so a null item still replaces task, but
			// the method then returns before any view changes.
			this.task = item;
			if (item == null)
				return;

			ImageLoader.getInstance().loadIcon(item.logo, icon);
			titleText.setText(item.title);

			if (item.isPDDType()) {
				launchTypeText.setText("拼多多");
			}
			else {
				launchTypeText.setText("淘宝");
			}
			idText.setText(item.id_show);
			// Each of these lines is a label followed by the value inside a grey font tag. For
			// example, a perReward of 3 shows the label and then 3 in #555555.
			perRewardText.setText(Html.fromHtml("单价:<font color='#555555'>" + item.perReward + "</font>"));
			amountTotalText.setText(Html.fromHtml("总量:<font color='#555555'>" + item.amount_total + "</font>"));
			amountRemainText.setText(Html.fromHtml("剩余:<font color='#555555'>" + item.amount_remain + "</font>"));

			checkAmountText.setText(item.amount_check);
			ongoingAmountText.setText(item.amount_ongoing);
			completeAmountText.setText(item.amount_complete);
			disputeFailAmountText.setText(item.amount_dispute_fail);

			// These defaults are reset on every bind because holders are reused: count entries
			// shown, buttons and bottom text hidden. Each state branch below changes only what
			// differs, and a state that matches no branch keeps these defaults.
			entriesLayout.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.GONE);
			bottomText.setVisibility(View.GONE);

			// The checks run in this order, and only the first one that matches applies.
			if (item.isOngoingState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_shelf);
				stateText.setText("已上架");
				buttonsLayout.setVisibility(View.VISIBLE);
				// The group button appears only in the ongoing state, and only when the task
				// allows group settings.
				if (item.canSettingGroup) {
					groupButton.setVisibility(View.VISIBLE);
				}
				else {
					groupButton.setVisibility(View.GONE);
				}
				stopButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.VISIBLE);
				restartButton.setVisibility(View.GONE);
			}
			else if (item.isCheckingState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_examine);
				stateText.setText("审核中");
				entriesLayout.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
				bottomText.setVisibility(View.VISIBLE);
				bottomText.setText(item.startTime);
			}
			else if (item.isPauseState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_suspend);
				stateText.setText("已暂停");
				buttonsLayout.setVisibility(View.VISIBLE);
				groupButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				restartButton.setVisibility(View.VISIBLE);
			}
			else if (item.isStoppingState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
				stateText.setText("下架中");
				buttonsLayout.setVisibility(View.GONE);
			}
			else if (item.isStopState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
				stateText.setText("已下架");
				buttonsLayout.setVisibility(View.GONE);
			}
			else if (item.isCompleteState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
				stateText.setText("已完成");
				buttonsLayout.setVisibility(View.VISIBLE);
				groupButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				restartButton.setVisibility(View.GONE);
			}
			else if (item.isCheckFailState()) {
				stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
				stateText.setText("审核失败");
				entriesLayout.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
				bottomText.setVisibility(View.VISIBLE);
				bottomText.setText(item.fail_reason);
			}
		}

		@Override
		public void onClick(View v) {
			Context cxt;
			// This value is captured for the dialog listeners below, while the group, add and
			// default cases read task directly at click time.
			final WantedTaskManageBean chosen = task;
			switch (v.getId()) {
				case R.id.btn_stop:
					cxt = itemView.getContext();
					// The listener passed to the dialog submits the stop action with an empty
					// extra argument, and on success it reloads the list through the presenter.
					WantedTaskManageDetailsActivity.showOfflineDialog(cxt, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// task is read when the dialog was opened, not when it is confirmed.
							WantedTaskManageDetailsPresenter.submitSettings(itemView.getContext(), chosen.id, WantedTaskManageDetailRepository.actionStop, "", new EmptyActionCallback() {
								@Override
								public void onSuccess(JSONObject data) {
									callback.load(true);
								}
							});
						}
					});
					break;
				case R.id.btn_pause:
					cxt = itemView.getContext();
					// This follows the same path as stop, but with the pause action.
					WantedTaskManageDetailsActivity.showPauseDialog(cxt, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WantedTaskManageDetailsPresenter.submitSettings(itemView.getContext(), chosen.id, WantedTaskManageDetailRepository.actionPause, "", new EmptyActionCallback() {
								@Override
								public void onSuccess(JSONObject data) {
									callback.load(true);
								}
							});
						}
					});
					break;
				case R.id.btn_group:
					// Group management is opened by the task's categoryId rather than its id.
					WantedTaskGroupManageActivity.launch(itemView.getContext(), task.categoryId, false);
					break;
				case R.id.btn_add:
					cxt = itemView.getContext();

					// Adding more is refused with a long toast once the auto-stop time has run
					// out. Otherwise the dialog receives the task id and unit reward and reloads
					// the list on success.
					if (task.isAutoStopTimeRunOut()) {
						ToastUtils.showLong("该任务已超出设置时效，不可进行加量操作，建议做下架处理");
					}
					else {
						new WantedAddAmountDialog(cxt, task.id, task.perReward, new EmptyActionCallback() {
							@Override
							public void onSuccess(JSONObject data) {
								callback.load(true);
							}
						}).show();
					}

					break;

				case R.id.btn_restart:
					cxt = itemView.getContext();

					// Restarting follows the same time-out guard as adding, and only if the guard
					// passes does it go through the restart dialog and submitSettings.
					if (task.isAutoStopTimeRunOut()) {
						ToastUtils.showLong("该任务已超出设置时效，不可进行重新启动操作，建议做下架处理");
					}
					else {
						WantedTaskManageDetailsActivity.showRestartDialog(cxt, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								WantedTaskManageDetailsPresenter.submitSettings(itemView.getContext(), chosen.id, WantedTaskManageDetailRepository.actionRestart, "", new EmptyActionCallback() {
									@Override
									public void onSuccess(JSONObject data) {
										callback.load(true);
									}
								});
							}
						});
					}

					break;

				// This case is reached by clicks on the row itself, since each other view given
				// this listener has a case above.
				default:
					cxt = itemView.getContext();
					WantedTaskManageDetailsActivity.start(cxt, task.id, task.title);
			}
		}
	}
}
