/*
 * Shows a balance header and an eight-slot prize wheel, and spins a highlight around the slots
 * until it lands on a winning id. The host calls setData first. That call stores the list and
 * fills the slot labels, and startSpin later reads the same list through getItemData to compare
 * ids, so a spin needs data already set. Each spin frame dims all eight slots and then restores
 * full opacity on one, so exactly one slot looks lit at a time. The styling setters only touch
 * views found during construction and may be called in any order.
 */
package com.obrevel.withdraw_lottery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevel.R;

import java.util.List;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;

import analytics.ActionCallback;

public class SudokuLotteryView extends FrameLayout {

  public SudokuLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateViews();
  }

  public SudokuLotteryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateViews();
  }

  public SudokuLotteryView(Context context) {
    super(context);
    inflateViews();
  }



  /**
   * Inflates without attaching so the layout root keeps its own params when added below; every
   * setter dereferences these fields, so they are all looked up here in the constructor.
   */
  public final void inflateViews() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.sudoku_lottery_lay, this,
        false);
    balanceText = view.findViewById(R.id.tv_balance);
    balanceSubText = view.findViewById(R.id.tv_balance_sub);
    noBalanceText = view.findViewById(R.id.tv_no_balance);
    amountText1 = view.findViewById(R.id.tv1);
    amountText2 = view.findViewById(R.id.tv2);
    amountText3 = view.findViewById(R.id.tv3);
    amountText4 = view.findViewById(R.id.tv4);
    amountText5 = view.findViewById(R.id.tv5);
    amountText6 = view.findViewById(R.id.tv6);
    amountText7 = view.findViewById(R.id.tv7);
    amountText8 = view.findViewById(R.id.tv8);
    subText1 = view.findViewById(R.id.tv1_sub);
    subText2 = view.findViewById(R.id.tv2_sub);
    subText3 = view.findViewById(R.id.tv3_sub);
    subText4 = view.findViewById(R.id.tv4_sub);
    subText5 = view.findViewById(R.id.tv5_sub);
    subText6 = view.findViewById(R.id.tv6_sub);
    subText7 = view.findViewById(R.id.tv7_sub);
    subText8 = view.findViewById(R.id.tv8_sub);
    itemView1 = view.findViewById(R.id.item1);
    itemView2 = view.findViewById(R.id.item2);
    itemView3 = view.findViewById(R.id.item3);
    itemView4 = view.findViewById(R.id.item4);
    itemView5 = view.findViewById(R.id.item5);
    itemView6 = view.findViewById(R.id.item6);
    itemView7 = view.findViewById(R.id.item7);
    itemView8 = view.findViewById(R.id.item8);

    addView(view);
  }


  /**
   * Needs at least eight beans: slot i shows bean i's amount, and get(i) throws for a shorter
   * list. Extra beans stay in lotteryList but are never shown or spun to. A balance that
   * StringUtils.isEmpty rejects swaps the balance and its caption for the no-balance text.
   */
  public void setData(String balance, List<LotteryBean> lotteryBeanList) {
    lotteryList = lotteryBeanList;
    if (StringUtils.isEmpty(balance)) {
      balanceText.setVisibility(GONE);
      balanceSubText.setVisibility(GONE);
      noBalanceText.setVisibility(VISIBLE);
    } else {
      balanceText.setVisibility(VISIBLE);
      balanceSubText.setVisibility(VISIBLE);
      noBalanceText.setVisibility(GONE);
      balanceText.setText(balance);
    }
    for (int i = 0; i < 8; i++) {
      LotteryBean bean = lotteryBeanList.get(i);
      bindAmount(i, bean);
    }
  }

  public void setBalanceColor(int color) {
    balanceText.setTextColor(color);
    balanceSubText.setTextColor(color);
  }


  public void setBalanceSub(String sub){
    balanceSubText.setText(sub);
  }

  /**
   * The value goes to setBackgroundResource, so it must be a drawable or color resource id, not an
   * ARGB int.
   */
  public void setItemBg(int color){
    itemView1.setBackgroundResource(color);
    itemView2.setBackgroundResource(color);
    itemView3.setBackgroundResource(color);
    itemView4.setBackgroundResource(color);
    itemView5.setBackgroundResource(color);
    itemView6.setBackgroundResource(color);
    itemView7.setBackgroundResource(color);
    itemView8.setBackgroundResource(color);
  }


  /**
   * Only type 1 rewrites the eight slot captions; any other value leaves the captions the layout
   * supplies.
   */
  public void setRewardType(int type){
    if (type==1){
      subText1.setText("入账余额");
      subText2.setText("入账余额");
      subText3.setText("入账余额");
      subText4.setText("入账余额");
      subText5.setText("入账余额");
      subText6.setText("入账余额");
      subText7.setText("入账余额");
      subText8.setText("入账余额");
    }
  }




  /**
   * Index 0 maps to the first slot and 7 to the eighth; any other index falls through the switch
   * and changes nothing.
   */
  public final void bindAmount(int index, LotteryBean bean) {
    switch (index) {
    case 0:
      amountText1.setText(bean.amount);
      break;
    case 1:
      amountText2.setText(bean.amount);
      break;
    case 2:
      amountText3.setText(bean.amount);
      break;
    case 3:
      amountText4.setText(bean.amount);
      break;
    case 4:
      amountText5.setText(bean.amount);
      break;
    case 5:
      amountText6.setText(bean.amount);
      break;
    case 6:
      amountText7.setText(bean.amount);
      break;
    case 7:
      amountText8.setText(bean.amount);
      break;
    }
  }

  /**
   * 开始转动
   *
   * @param winId    中奖奖品的id
   */
  public void startSpin(String winId, ActionCallback callback) {
    // Keyframes 0 to 31 over 3000 ms with a linear interpolator hold each integer for about 97 ms
    // (3000/31), and value % 8 walks the highlight four laps around the eight slots.
    ValueAnimator va =
        ValueAnimator.ofInt(0, 1,2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);
    va.setDuration(3000);
    va.setInterpolator(new LinearInterpolator());
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        int index = value % 8;
        dimItemsOf(SudokuLotteryView.this);
        lightenItemOf(SudokuLotteryView.this, index);
        // Ids are compared only on the last lap, values 24 to 31, so three full laps always come
        // first; e.g. a winning bean at index 5 stops the wheel at value 29. With a null or
        // unmatched id the animation runs to 31 and the callback never fires.
        if (value > 23) {
          if (winId != null) {
            LotteryBean currentItem = itemDataOf(SudokuLotteryView.this, index);
            if (winId.equals(currentItem.id)) {
              // Cancelling inside the update leaves the winning slot lit because no later frame
              // dims it; the callback then runs 500 ms later through the environment's handler.
              va.cancel();
              //奖品id相等
              AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                  callback.onSuccess(null);
                }
              }, 500);
            }
          }
        }


      }
    });
    va.start();
  }

  /**
   * These static helpers only forward to the instance methods the spin listener uses.
   */
  public static void dimItemsOf(SudokuLotteryView view) {
    view.dimAllItems();
  }

  public static void lightenItemOf(SudokuLotteryView view, int index) {
    view.lightenItem(index);
  }

  public static LotteryBean itemDataOf(SudokuLotteryView view, int index) {
    return view.getItemData(index);
  }

  /**
   * Half opacity marks an unlit slot; lightenItem then raises one slot back to full opacity.
   */
  public final void dimAllItems() {
    itemView1.setAlpha(0.5f);
    itemView2.setAlpha(0.5f);
    itemView3.setAlpha(0.5f);
    itemView4.setAlpha(0.5f);
    itemView5.setAlpha(0.5f);
    itemView6.setAlpha(0.5f);
    itemView7.setAlpha(0.5f);
    itemView8.setAlpha(0.5f);
  }

  /**
   * An index outside 0 to 7 leaves every slot dimmed.
   */
  public final void lightenItem(int index) {
    switch (index) {
    case 0:
      itemView1.setAlpha(1f);
      break;
    case 1:
      itemView2.setAlpha(1f);
      break;
    case 2:
      itemView3.setAlpha(1f);
      break;
    case 3:
      itemView4.setAlpha(1f);
      break;
    case 4:
      itemView5.setAlpha(1f);
      break;
    case 5:
      itemView6.setAlpha(1f);
      break;
    case 6:
      itemView7.setAlpha(1f);
      break;
    case 7:
      itemView8.setAlpha(1f);
      break;
    }
  }

  /**
   * Reads the list stored by setData; before that the field is null and this call throws.
   */
  public final LotteryBean getItemData(int index) {
    return lotteryList.get(index);
  }

  public TextView balanceText;
  public TextView balanceSubText;
  public TextView noBalanceText;
  public TextView amountText1;
  public TextView amountText2;
  public TextView amountText3;
  public TextView amountText4;
  public TextView amountText5;
  public TextView amountText6;
  public TextView amountText7;
  public TextView amountText8;

  public TextView subText1;
  public TextView subText2;
  public TextView subText3;
  public TextView subText4;
  public TextView subText5;
  public TextView subText6;
  public TextView subText7;
  public TextView subText8;

  /**
   * Set by setData and shared with the spin, which matches ids by slot index.
   */
  public List<LotteryBean> lotteryList;
  public View itemView1;
  public View itemView2;
  public View itemView3;
  public View itemView4;
  public View itemView5;
  public View itemView6;
  public View itemView7;
  public View itemView8;
}
