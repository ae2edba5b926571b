/*
 * Shows the WeChat account bound to the current user, read from the UserInfo singleton, and lets
 * the user rebind it. resetUI() redraws from UserInfo on every onResume and after each successful
 * bind or change, so the screen always reflects what UserInfo holds. Rebinding needs a bound
 * mobile number and goes through a confirmation dialog. changeWx() then gets an authorization
 * code, sends it to the server on a background executor, and applies the returned name and avatar
 * on the handler's thread.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserEnvironment;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;

import java.util.HashMap;

import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.AppEnvironmentHolder;
import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import analytics.EmptyActionCallback;

import common.WaitingDialogHelper;

import org.json.JSONObject;

/**
 * 微信帐号
 */
public class WxAccountActivity extends BaseActivity implements View.OnClickListener{
		
		/**
		 * Confirmation shown before rebinding when the user has a WeChat real name; it tells them
		 * to authorize with a WeChat account verified under that same name.
		 */
		private void showConfirmDialog() {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			View v = View.inflate(this, R.layout.change_wx_confirm_dialog, null);
			TextView tv_tips2 = (TextView) v.findViewById(R.id.tv_tips2);
			TextView btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
			TextView btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
			View layout_tips2 = v.findViewById(R.id.layout_tips2);
			if (UserInfo.getUserInfo().haveWXRealName()) {
				layout_tips2.setVisibility(View.VISIBLE);
				// Masks the first character, so a name "ABC" becomes "*BC"; substring(1) needs the
				// name to have at least one character.
				String realname = "*" + UserInfo.getUserInfo().getWX_realName().substring(1);
				SpannableString sp = new SpannableString("换绑微信也请用" + realname + "实名认证的微信授权，否则会影响提现。");
				// The span offsets follow the fixed text. The 7-character prefix is grey, the
				// masked name from offset 7 to 7 plus its length is orange, and the rest is grey.
				// With "*BC" the orange span covers 7 to 10. Changing the prefix text means
				// changing the 7s.
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), 7, realname.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 7 + realname.length(), sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_tips2.setText(sp);
			} else
				layout_tips2.setVisibility(View.GONE);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					changeWx();
				}
			});
			dialog.show();
			// Set after show() so the AlertDialog's own layout, installed on first show, does not
			// replace this view.
			dialog.setContentView(v);
		}
		/**
		 * Asks WeChat for authorization and sends the returned code to the change-account
		 * endpoint. The network call runs on the environment's executor, so it stays off the
		 * calling thread. The result is handled in a Runnable posted to the environment's handler,
		 * where UserInfo is updated and the views are redrawn.
		 */
		public void changeWx() {
			WxLogin.authorize(this,new EmptyActionCallback(){
				@Override
				public void onSuccess(final JSONObject jsonObject) {
					AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							WaitingDialogHelper.showWaitingDialog(WxAccountActivity.this);
							// Falls back to "0" when authorization returned no JSON object.
							String code = "0";
							if (jsonObject != null) {
								code = jsonObject.optString("code");
							}
							HashMap<String, String> paramss = new HashMap<>();
							CommonParams param = new CommonParams();
							param.put("code", code);
							// The code goes into the serialized CommonParams under "param", and a
							// UserEnvironment tagged "loginViaWeChat" is serialized by Gson under
							// "pjson".
							paramss.put("param", param.toString());
							UserEnvironment env = new UserEnvironment("loginViaWeChat");
							paramss.put("pjson", new Gson().toJson(env));
							final ApiResponse responseBean = ApiClient.request("/app/user/changeWx", paramss, WXUserInfoBean.class);
							AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
								@Override
								public void run() {
									// On success the parsed body is the WXUserInfoBean requested
									// above; its name and avatar replace the stored ones before
									// resetUI redraws. Otherwise the server's message is shown.
									if (responseBean.isSuccess()) {
										UserInfo.getUserInfo().setWXOfficialAccounts(((WXUserInfoBean) responseBean.getParsedData()).name);
										UserInfo.getUserInfo().setWx_icon(((WXUserInfoBean) responseBean.getParsedData()).avatar);
										resetUI();
									} else {
										ToastUtils.showLong(responseBean.getMessage());
									}
								}
							});
							WaitingDialogHelper.dismissWaitingDialog();
						}
					});
				}
			});
		}

	public ImageView iv;
	public TextView tv_nickname;
	public TextView tv_real_name;
	public View btn_bind_wx;
	public View btn_change_wx;
	public View layout_bound;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_account);
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		StringUtils.setLightStatusBar(this,true);
		
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.iv);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		btn_bind_wx = findViewById(R.id.btn_bind_wx);
		layout_bound = findViewById(R.id.layout_bound);
		btn_change_wx = findViewById(R.id.btn_change_wx);
		btn_change_wx.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resetUI();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// WxLogin.login hands back the user info itself, so this path makes no request of its
			// own and stores and redraws the result right away.
			case R.id.btn_bind_wx : WxLogin.login(this,new WxUserInfoCallback(){
					@Override
					public void onFail(String errorMsg) {
						ToastUtils.showLong(errorMsg);
					}
					@Override
					public void onSuccess(WXUserInfoBean bean) {
						UserInfo.getUserInfo().setWXOfficialAccounts(bean.name);
						UserInfo.getUserInfo().setWx_icon(bean.avatar);
						resetUI();
					}
				});break;
			case R.id.maintab_activity_head_left_btn : finish();break;
			case R.id.btn_change_wx:{
				// Rebinding is refused without a mobile number. With a WeChat real name, the
				// custom dialog with the name warning is used; otherwise a generic notice is
				// shown. Both confirm buttons dismiss their dialog and then call changeWx.
				if(StringUtils.isEmpty(UserInfo.getUserInfo().getMobile()))
					ToastUtils.showLong("无法换绑，请先绑定手机号");
				else if (UserInfo.getUserInfo().haveWXRealName())
					showConfirmDialog();
				else{
					final CommonDialog dialog = new CommonDialog(this);
					dialog.setTitleText("换绑须知").setSubTitleHtml("换绑后，旧微信账号不能再登录及绑定示例应用账号，请谨慎操作。")
							.setCancelButton("取消换绑", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							}).setConfirmButton("确认换绑", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							changeWx();
						}
					}).show();
					return;
				}
			}
		}
	}
	
	/**
	 * Switches between the bound layout and the bind button, treating a null UserInfo as unbound.
	 * When bound, an empty real name shows "**" in its place.
	 */
	public void resetUI(){
		UserInfo userInfo = UserInfo.getUserInfo();
		if(userInfo!=null&&userInfo.hasBindWXOfficialAccounts()){
			layout_bound.setVisibility(View.VISIBLE);
			btn_bind_wx.setVisibility(View.GONE);
			btn_change_wx.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(),iv,ImageLoader.HEADPICSIZE,ImageLoader.HEADPICSIZE,false);
			tv_nickname.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
			if(StringUtils.isEmpty(UserInfo.getUserInfo().getWX_realName()))
				tv_real_name.setText("**");
			else
				tv_real_name.setText(UserInfo.getUserInfo().getWX_realName());
		}else{
			layout_bound.setVisibility(View.GONE);
			btn_bind_wx.setVisibility(View.VISIBLE);
			btn_change_wx.setVisibility(View.GONE);
		}
	}
}
