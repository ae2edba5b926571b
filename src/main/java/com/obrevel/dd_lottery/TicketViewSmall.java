/*
 * Compound view that shows a six-character ticket code, one character per text view. Both
 * constructors inflate the layout and bind all six views, so setData can be called right after
 * construction.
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

public class TicketViewSmall extends RelativeLayout {

    public TextView digitView1;

    public TextView digitView2;

    public TextView digitView3;

    public TextView digitView4;

    public TextView digitView5;

    public TextView digitView6;

    public TicketViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TicketViewSmall(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Passing this as root attaches the inflated children to this view, so findViewById below
        // finds tv1 to tv6 among them.
        View.inflate(context, R.layout.ddlottery_ticket_view_small, this);
        digitView1 = (TextView) findViewById(R.id.tv1);
        digitView2 = (TextView) findViewById(R.id.tv2);
        digitView3 = (TextView) findViewById(R.id.tv3);
        digitView4 = (TextView) findViewById(R.id.tv4);
        digitView5 = (TextView) findViewById(R.id.tv5);
        digitView6 = (TextView) findViewById(R.id.tv6);
    }

    // Only a six-digit ticket code is shown; anything else leaves the views unchanged
    public void setData(String code) {
        if (StringUtils.isEmpty(code) || code.length() != 6) {
            return;
        }
        // Each view gets the character at its index as a string; for example, "482913" puts 4 in
        // the first view and 3 in the sixth.
        digitView1.setText("" + code.charAt(0));
        digitView2.setText("" + code.charAt(1));
        digitView3.setText("" + code.charAt(2));
        digitView4.setText("" + code.charAt(3));
        digitView5.setText("" + code.charAt(4));
        digitView6.setText("" + code.charAt(5));
    }

}
