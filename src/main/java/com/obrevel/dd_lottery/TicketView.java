/*
 * A custom view that shows a six-digit ticket number, one character per TextView, inflated from
 * ddlottery_ticket_view into this RelativeLayout.
 */
package com.obrevel.dd_lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrevel.R;

import app.util2.StringUtils;

public class TicketView extends RelativeLayout {
  public TextView digitView1,digitView2,digitView3,digitView4,digitView5,digitView6;

  /**
   * Both constructors call initViews, so the digit fields exist whichever constructor the layout
   * inflater uses.
   */
  public TicketView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews(context);
  }

  public TicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context);
  }

  public final void initViews(Context context){
    View.inflate(context, R.layout.ddlottery_ticket_view, this);

    digitView1 = (TextView) findViewById(R.id.tv1);
    digitView2 = (TextView) findViewById(R.id.tv2);
    digitView3 = (TextView) findViewById(R.id.tv3);
    digitView4 = (TextView) findViewById(R.id.tv4);
    digitView5 = (TextView) findViewById(R.id.tv5);
    digitView6 = (TextView) findViewById(R.id.tv6);
  }

  /**
   * Ignores empty strings and any length other than 6, leaving the digits already shown. For
   * example, "860236" puts 8, 6, 0, 2, 3 and 6 into tv1 to tv6.
   */
  public void setData(String data){
    if(StringUtils.isEmpty(data))
      return;
    if(data.length() != 6)
      return;
    digitView1.setText(data.charAt(0) + "");
    digitView2.setText(data.charAt(1) + "");
    digitView3.setText(data.charAt(2) + "");
    digitView4.setText(data.charAt(3) + "");
    digitView5.setText(data.charAt(4) + "");
    digitView6.setText(data.charAt(5) + "");
  }
}
