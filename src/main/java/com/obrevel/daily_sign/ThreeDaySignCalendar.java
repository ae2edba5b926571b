/*
 * A three-day sign-in calendar view that inflates its layout into itself and exposes each day's
 * views as public fields for other code to fill in. Each of the three days has a container, a date
 * label, a hook view and a state label, numbered 1 to 3.
 */
package com.obrevel.daily_sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;

public class ThreeDaySignCalendar extends FrameLayout{
    public View sign1Layout, sign2Layout, sign3Layout;
    public TextView date1Text, date2Text, date3Text;
    public View hook1, hook2, hook3;
    public TextView state1Text, state2Text, state3Text;


    public ThreeDaySignCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Turns off clipping, so children may draw outside this frame's bounds.
        setClipChildren(false);
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // findViewById lookups below must run after this call.
        inflate(context, R.layout.three_day_sign_calendar,this);
        sign1Layout = this.findViewById(R.id.layout_3day_sign1);
        sign2Layout = this.findViewById(R.id.layout_3day_sign2);
        sign3Layout = this.findViewById(R.id.layout_3day_sign3);
        date1Text = this.findViewById(R.id.tv_date1);
        date2Text = this.findViewById(R.id.tv_date2);
        date3Text = this.findViewById(R.id.tv_date3);
        hook1 = this.findViewById(R.id.symbol_hook1);
        hook2 = this.findViewById(R.id.symbol_hook2);
        hook3 = this.findViewById(R.id.symbol_hook3);
        state1Text = this.findViewById(R.id.tv_state1);
        state2Text = this.findViewById(R.id.tv_state2);
        state3Text = this.findViewById(R.id.tv_state3);
    }
}
