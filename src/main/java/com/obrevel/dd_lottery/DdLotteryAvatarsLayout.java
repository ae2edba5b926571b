/*
 * Lays out up to fourteen avatar image URLs as 30dp circular icons in two centered horizontal
 * rows, the first seven on top and the rest in a second row 10dp below. Each non-empty call to
 * setData throws away the previous rows and builds new ones. Both constructors call initView, so
 * the vertical, centered setup holds however the view is created.
 */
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

public class DdLotteryAvatarsLayout extends LinearLayout {
    public DdLotteryAvatarsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<String> avatars) {
        // A null or empty list returns at once and leaves the avatars from the last call on
        // screen.
        if (null != avatars && !avatars.isEmpty()) {
            // Old rows are cleared first so that repeated calls replace the avatars instead of
            // stacking more rows.
            removeAllViews();
            LinearLayout firstRow = new LinearLayout(getContext());
            firstRow.setOrientation(HORIZONTAL);
            // Each row is only as wide as its avatars.
            android.widget.LinearLayout.LayoutParams firstRowParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            firstRow.setLayoutParams(firstRowParams);


            LinearLayout secondRow = new LinearLayout(getContext());
            secondRow.setOrientation(HORIZONTAL);
            android.widget.LinearLayout.LayoutParams secondRowParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            secondRowParams.topMargin = DisplayUtils.getInstance().dpToPx(10.0F);
            secondRow.setLayoutParams(secondRowParams);

            // 最多 14 个头像，每行 7 个
            for (int i = 0; i < 14 && i < avatars.size(); i++) {
                String avatar = avatars.get(i);

                CircularImage image = new CircularImage(getContext());
                // Each avatar is 30dp square with 3dp on each side, so a full row of seven is 7 ×
                // 36dp = 252dp wide.
                final android.widget.LinearLayout.LayoutParams avatarParams = new android.widget.LinearLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(30.0F), DisplayUtils.getInstance().dpToPx(30.0F));
                avatarParams.leftMargin = DisplayUtils.getInstance().dpToPx(3.0F);
                avatarParams.rightMargin = DisplayUtils.getInstance().dpToPx(3.0F);
                image.setLayoutParams(avatarParams);

                // Indexes 0–6 go to the top row and 7–13 to the bottom row; for example, 10
                // avatars give rows of 7 and 3.
                if (i < 7) {
                    firstRow.addView(image);
                } else {
                    secondRow.addView(image);
                }

                ImageLoader.getInstance().loadIcon(avatar, image, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            }

            // Both rows are always added, even when the second is empty, and the order of adding
            // puts the first row on top.
            addView(firstRow);
            addView(secondRow);
        }
    }

    public DdLotteryAvatarsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
