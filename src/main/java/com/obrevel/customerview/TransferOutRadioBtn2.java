/*
 * A second style of withdrawal-amount option, with a title and a subtitle. Like
 * TransferOutRadioBtn, setBean tags and redraws the view, and selection drives the host activity's
 * bottom panel. Here the balance is read from the presenter's model string, no coupon is applied,
 * and no kind opens another activity.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.model.TransferOutQuantityBean;

import app.presenter.WithdrawPresenter;

public class TransferOutRadioBtn2 extends RelativeLayout {

	public TextView titleView;
	public TextView subtitleView;
	public ImageView cornerView;
	public TransferOutToWXActivity view;
	public TransferOutQuantityBean quantityBean;
	public WithdrawPresenter presenter;

	public TransferOutRadioBtn2(Context context) {
		super(context);
		initView(context);
	}

	public TransferOutRadioBtn2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TransferOutRadioBtn2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public final void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.activity_transfer_out_to_wx_layout_btn2, this, true);
		titleView = view.findViewById(R.id.tv_title);
		subtitleView = view.findViewById(R.id.tv_subtitle);
		cornerView = view.findViewById(R.id.symbol_corner);
		setClipChildren(false);
	}
	
	/**
	 * Three badge kinds, checked in order with the first match winning; otherwise the corner is
	 * hidden. The subtitle is refreshed from amount_sub_show on every update.
	 */
	public void updateView(TransferOutQuantityBean bean){
		if(bean.isCouponReward()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_gift25);
		}else if(bean.lackVip()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_vip);
		}else if(bean.novice()){
			cornerView.setVisibility(View.VISIBLE);
			cornerView.setImageResource(R.mipmap.exchange_tips_novice);
		}else{
			cornerView.setVisibility(View.GONE);
		}
		setTv_title(bean.amount_show);
		subtitleView.setText(bean.amount_sub_show);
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
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
	}

	public void setPresenter(WithdrawPresenter presenter){
		this.presenter = presenter;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Deselection or a missing bean returns after only the selected state changes; view and
		// presenter must be set before any selection.
		if(getBean() == null || !selected){
			return;
		}
		view.btn_bottom_submit.setBackgroundResource(R.drawable.public_button_orange);
		view.btn_bottom_submit.setEnabled(true);
		view.showLayoutBottom(false);
		view.tv_fee.setVisibility(GONE);

		// The balance string is parsed as a float and widened to double; a non-numeric string
		// throws NumberFormatException here.
		double balance = Float.parseFloat(presenter.model.balance);
		boolean moreThanCapital = balance < quantityBean.amount;
		// Time-limited unavailability is checked before the balance, so it wins even when funds
		// are short: balance 5 against amount 10 on such an option shows the time-limited message,
		// not the shortfall.
		if (quantityBean.timeLimited && quantityBean.unavailable){
			view.showUnavailableTimeLimited(quantityBean);
		}else if (moreThanCapital) {
			view.showInsufficient(true);
		} else {
			// With enough balance, tax comes before ID card; the last call passes true and no
			// coupon.
			if (quantityBean.needPayTax()){
				view.showPayTax(quantityBean.tax_url);
			}else if (quantityBean.needIDCard()){
				view.showIDCard(quantityBean.idCard);
			}else{
				view.showSufficientAndAvailable(true, null, quantityBean.amount, quantityBean.fee, quantityBean.available_today);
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
