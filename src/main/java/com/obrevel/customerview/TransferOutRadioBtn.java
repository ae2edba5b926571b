/*
 * A selectable withdrawal-amount option in the transfer-out screen. setBean stores the amount
 * bean, tags the view with it and shows its title and corner badge. Selecting the option either
 * opens another activity for two special kinds or fills the host activity's bottom panel by
 * comparing the balance plus the largest coupon with the amount. setiView and setPresenter must be
 * called before the first selection, since setSelected uses both without checks.
 */
package com.obrevel.customerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.model.CouponBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.vip.VipActivity;
import com.obrevel.withdraw_lottery.WithdrawLotteryActivity;
import com.ff.common.model.UserInfo;

import app.presenter.WithdrawPresenter;

public class TransferOutRadioBtn extends RelativeLayout {

	public TextView titleView;
	public ImageView cornerView;
	public TransferOutToWXActivity view;
	public TransferOutQuantityBean quantityBean;
	public WithdrawPresenter presenter;

	public TransferOutRadioBtn(Context context) {
		super(context);
		initView(context);
	}

	public TransferOutRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TransferOutRadioBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public final void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.activity_transfer_out_to_wx_layout_btn, this, true);
		titleView = view.findViewById(R.id.tv_title);
		cornerView = view.findViewById(R.id.symbol_corner);
		setClipChildren(false);
	}
	
	/**
	 * Branches are tested in order and only the first match shows a badge, so a bean that is both
	 * 1cny and novice gets the 1cny badge; no match hides the corner.
	 */
	public void updateView(TransferOutQuantityBean bean){
		if(bean.is1cny()){
			cornerView.setVisibility(View.VISIBLE);
			if(bean.novice_48hour){
				cornerView.setImageResource(R.mipmap.exchange_tips_gift1_before);
			}else{
				cornerView.setImageResource(R.mipmap.exchange_tips_gift1);
			}
		}else if(bean.isWithdrawLottery()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_novice2);
		}else if(bean.isCouponReward()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_gift25);
		}else if(bean.lackVip()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_vip);
		}else if(bean.novice()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_novice);
		}else if(bean.random()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_random);
		}else{
			cornerView.setVisibility(View.GONE);
		}
		setTv_title(bean.amount_show);
	}

	public TransferOutQuantityBean getBean() {
		return quantityBean;
	}

	public void setBean(TransferOutQuantityBean quantityBean) {
		this.quantityBean = quantityBean;
		setTag(quantityBean);
		updateView(quantityBean);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The title follows this view's enabled state.
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
	}

	public void setPresenter(WithdrawPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Deselection or a missing bean only changes the selected state.
		if(getBean() == null || !selected){
			return;
		}
		// Both special kinds return before the panel is touched; the lottery path also finishes
		// the host, so the context must be an Activity.
		if(getBean().is1cny()){
			VipActivity.launch(getContext());
			return;
		}else if(getBean().isWithdrawLottery()){
			WithdrawLotteryActivity.launch(getContext());
			((Activity)getContext()).finish();
			return;
		}
		view.btn_bottom_submit.setBackgroundResource(R.drawable.public_button_orange);
		view.btn_bottom_submit.setEnabled(true);
		view.tv_fee.setVisibility(GONE);
		view.showLayoutBottom(false);
		float balance  = UserInfo.getUserInfo().getBalanceF();
		CouponBean coupon = null;
		boolean moreThanCapital;
		// The largest coupon's amount string is parsed and added; for example, balance 8.0 with
		// coupon "2" gives 10.0, enough for an amount of 10.
		if(presenter.hasCoupons()){
			coupon = presenter.getMaxCoupon();
			balance += Float.parseFloat(coupon.amount);
		}
		// True when funds, coupon included, fall below the amount; that case takes priority over
		// every check below.
		moreThanCapital = balance < (float) quantityBean.amount;
		if (moreThanCapital) {
			view.showInsufficient(false);
		} else {
			// With enough funds, time-limited unavailability comes first, then tax, then ID card;
			// only when none applies is the coupon passed on with amount, fee and today's
			// availability.
			if (quantityBean.timeLimited && quantityBean.unavailable){
				view.showUnavailableTimeLimited(quantityBean);
			}else if (quantityBean.needPayTax()){
				view.showPayTax(quantityBean.tax_url);
			}else if (quantityBean.needIDCard()){
				view.showIDCard(quantityBean.idCard);
			}else{
				view.showSufficientAndAvailable(false, coupon, quantityBean.amount, quantityBean.fee, quantityBean.available_today);
			}
		}
	}
	
	public void setTv_title(String title) {
		this.titleView.setText(title);
	}

	public void setiView(TransferOutToWXActivity view) {
		this.view = view;
	}
}
