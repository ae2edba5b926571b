/*
 * Five-star rating display: initView inflates the layout once, and setRate colours the stars from
 * a float rating, yellow for filled and gray for empty.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obrevel.R;

public class StarRater extends FrameLayout {
    
    public View star1;
    public View star2;
    public View star3;
    public View star4;
    public View star5;

    public StarRater(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StarRater(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    /**
     * Called from both constructors; the five star fields stay null until it has run.
     */
    public final void initView(Context context){
        View.inflate(context, R.layout.star_rater, this);
        star1 = findViewById(R.id.start1);
        star2 = findViewById(R.id.start2);
        star3 = findViewById(R.id.start3);
        star4 = findViewById(R.id.start4);
        star5 = findViewById(R.id.start5);
    }
    
    public void setRate(float rate){
        // Rounds half up, so 3.5 gives four yellow stars and 2.4 gives two; zero or less leaves
        // all gray, and 4.5 or more fills all five.
        int r  = Math.round(rate);
        // All stars are first set gray, so a lower rating after a higher one clears the extra
        // yellow stars.
        star1.setBackgroundResource(R.mipmap.screen_list_star_icon_gray);
        star2.setBackgroundResource(R.mipmap.screen_list_star_icon_gray);
        star3.setBackgroundResource(R.mipmap.screen_list_star_icon_gray);
        star4.setBackgroundResource(R.mipmap.screen_list_star_icon_gray);
        star5.setBackgroundResource(R.mipmap.screen_list_star_icon_gray);
        if (r > 0) {
            star1.setBackgroundResource(R.mipmap.screen_list_star_icon_yellow);
        }
        if (r > 1) {
            star2.setBackgroundResource(R.mipmap.screen_list_star_icon_yellow);
        }
        if (r > 2) {
            star3.setBackgroundResource(R.mipmap.screen_list_star_icon_yellow);
        }
        if (r > 3) {
            star4.setBackgroundResource(R.mipmap.screen_list_star_icon_yellow);
        }
        if (r > 4) {
            star5.setBackgroundResource(R.mipmap.screen_list_star_icon_yellow);
        }
    }
}
