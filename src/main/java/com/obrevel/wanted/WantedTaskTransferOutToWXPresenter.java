/*
 * Drives the transfer-out screen. Loading the withdrawal info and submitting a withdrawal both run
 * the model call on MyApp's executor and post the result back through MyApp.mainHandler, where the
 * activity is updated. Loading switches the view between its loading, success and error layouts.
 * Submitting shows a waiting dialog, unpacks the result Bundle, and then either launches the
 * success screen or reports the failure.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import analytics.ApiResponse;
import com.obrevel.application.MyApp;
import common.WaitingDialogHelper;
import com.obrevel.daily_sign.DailySignTaskDetailBean;

import java.util.ArrayList;

public class WantedTaskTransferOutToWXPresenter {
	public WantedTaskTransferOutToWXActivity view;
	public WantedTaskTransferOutToWXModel model;
	
	/**
	 * Key of the failure Bundle's boolean flag, passed to submitFail as its first argument.
	 */
	public final String booleanKey = "250";
	
	public WantedTaskTransferOutToWXPresenter(WantedTaskTransferOutToWXActivity view) {
		this.view = view;
		model = new WantedTaskTransferOutToWXModel();
	}

	public void loadInformation() {

		//api 数据请求
           view.showLoadingLayout();
            MyApp.getInstance().executor.execute(new Runnable() {
				@Override
				public void run() {
					final ApiResponse response = model.loadWithdrawInfo();

					// Results are posted back through the main handler, and the view is updated
					// there.
					MyApp.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// On success, model.withdrawInfo supplies the balance and the
							// unmodifiable name.
							if(response.isSuccess()){
                                view.showSuccessLayout();
								//钱余额数据填入
								view.setBalance(model.withdrawInfo.balance);

								//初始化名字
								view.initInformation(model.withdrawInfo.name_unmodifiable);

							}else{
								view.showErrorLayout();
							}
						}
					});
				}
			});


	}

	public void submitTransfer() {

		//显示等待框
        WaitingDialogHelper.showWaitingDialog(view);

		MyApp.getInstance().executor.execute(new Runnable() {
			@Override
			public void run() {
				// The name, withdrawal password and amount are read from the view inside the
				// background task and sent in one model call.
				final Bundle result = model.submitWithdraw(view.getRealName(),view.getWithdrawPassword(),view.getAmount());
				MyApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {

						// Any exception from dismissing the waiting dialog is ignored so the
						// result is still handled.
						try {
							WaitingDialogHelper.dismissWaitingDialog();
						} catch (Exception e) {

						}

						// Success depends on the ISSUCCESS flag; a missing key reads as false and
						// takes the failure branch.
						if (result.getBoolean("ISSUCCESS")) {

							//任务奖励
							ArrayList taskList = (ArrayList) result.getSerializable("taskList");
							ArrayList taskList2 = (ArrayList) result.getSerializable("taskList2");

							ArrayList couponList = null;
							// couponList is read inside a try, so a failed cast leaves it null
							// instead of aborting the success path.
							try {
								couponList = (ArrayList) result.getSerializable("couponList");
							} catch (Exception e) {

							}
							DailySignTaskDetailBean reward_video_bean = result.getParcelable("reward_video_bean");
							boolean showWxRedEnvelope = result.getBoolean("showWxRedEnvelope");
							//调用成功界面
							view.launchWithdrawSuccess(taskList, taskList2, couponList, reward_video_bean, showWxRedEnvelope);

						} else {
							// Failure passes the flag stored under booleanKey, false if absent,
							// together with the message string.
							boolean is250 = result.getBoolean(booleanKey);
							String msg = result.getString("msg");
							view.submitFail(is250,msg);
						}

					}
				});
			}
		});
	}
	
	
}
