package com.obrevel.dd_lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obrevel.customerview.CircularImage;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.DisplayUtils;

/**
 * Vertical stack of two horizontal rows that together show at most 14 circular avatars, seven per
 * row.
 */
public class DdLotteryAvatarsLayout extends LinearLayout {
    public DdLotteryAvatarsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A null or empty list returns early and leaves any rows already shown in place. Otherwise the
     * old rows are cleared first, so calling this again replaces them.
     */
    public void setData(List<String> avatars) {
        if (null != avatars && !avatars.isEmpty()) {
            removeAllViews();
            LinearLayout layout1 = new LinearLayout(getContext());
            layout1.setOrientation(HORIZONTAL);
            // -2 is WRAP_CONTENT, so each row is only as wide as its avatars.
            android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout1.setLayoutParams(params1);


            LinearLayout layout2 = new LinearLayout(getContext());
            layout2.setOrientation(HORIZONTAL);
            android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The second row is added even when there are seven or fewer avatars. In that case it
            // simply has no children.
            params2.topMargin = DisplayUtils.getInstance().dpToPx(10.0F);
            layout2.setLayoutParams(params2);

            // 最多 14 个头像，每行 7 个
            for (int i = 0; i < 14 && i < avatars.size(); i++) {
                String avatar = avatars.get(i);

                CircularImage image = new CircularImage(getContext());
                // Each avatar is 30dp square with 3dp on each side, so a full row of seven is 7 ×
                // 36 = 252dp wide.
                final android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(30.0F), DisplayUtils.getInstance().dpToPx(30.0F));
                params3.leftMargin = DisplayUtils.getInstance().dpToPx(3.0F);
                params3.rightMargin = DisplayUtils.getInstance().dpToPx(3.0F);
                image.setLayoutParams(params3);

                if (i < 7) {
                    layout1.addView(image);
                } else {
                    layout2.addView(image);
                }

                ImageLoader.getInstance().loadIcon(avatar, image, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            }

            addView(layout1);
            addView(layout2);
        }
    }

    public DdLotteryAvatarsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
