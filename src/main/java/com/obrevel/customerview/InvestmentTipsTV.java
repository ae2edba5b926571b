/*
 * Draws its text itself, next to an orange rounded bubble that holds prefixStr, and wraps the
 * lines with Paint.breakText. The first line starts after the bubble and padding, and later lines
 * use the full width. getTotalLineNumber repeats the same wrapping to count lines, and onMeasure
 * turns that count into the height, so both must break the text the same way. All drawing uses
 * this view's own paint field, not getPaint().
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util2.DisplayUtils;

import com.obrevel.R;

public class InvestmentTipsTV extends TextView {

    public Paint paint = new Paint();
    /**
     * Serves as the first line's baseline and as the line-to-line step in onDraw.
     */
    public int baselineY = DisplayUtils.getInstance().dpToPx(12);
    public float bubbleWidth = DisplayUtils.getInstance().dpToPx(50);
    public float bubbleHeight = DisplayUtils.getInstance().dpToPx(15);
    public float padding = DisplayUtils.getInstance().dpToPx(4);
    public String prefixStr;

    public InvestmentTipsTV(Context context) {
        super(context);
    }

    public InvestmentTipsTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvestmentTipsTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTotalLineNumber() {
        String str = getText().toString();
        int count = 0;
        int charsCount = 0;
        boolean first = true;
        do {
            if (first) {
                // The first line has less room because the bubble width and padding are
                // subtracted. breakText measures forward and returns how many characters fit.
                charsCount = paint.breakText(str, true, getMeasuredWidth() - bubbleWidth - padding, null);
                first = false;
            } else {
                charsCount = paint.breakText(str, true, getMeasuredWidth(), null);
            }
            // Stops when nothing fits, which ends the loop. Empty text therefore counts as 0
            // lines.
            if (charsCount <= 0) {
                break;
            }
            count++;
            str = str.substring(charsCount);
        } while (!str.equals("")); //如果进行了处理后剩下的字符串为空，那么就退出循环
        return count;
    }

    @Override
    public void onDraw(Canvas canvas) {
        String str = getText().toString();
        paint.setColor(getResources().getColor(R.color.public_orange));
        canvas.drawRoundRect(new RectF(0, 0, bubbleWidth, bubbleHeight), 5, 5, paint);
        paint.setColor(Color.parseColor("#ffffff"));
        // prefixStr, set through setPrefixStr, is drawn in white inside the bubble at horizontal
        // offset prefixX.
        canvas.drawText(prefixStr, 0 + prefixX, baselineY, paint);
        paint.setColor(Color.parseColor("#666666"));
        // The line count is evaluated on the full text, while str is consumed one line per pass in
        // step with it.
        for (int i = 1; i <= getTotalLineNumber(); i++) {
            int charsCount = 0;
            if (i == 1) {
                charsCount = paint.breakText(str, true, getMeasuredWidth() - bubbleWidth - padding, null); //先判断剩下的文字大小（已经换行后的）估计能否"塞进"一个TextView
                canvas.drawText(str.substring(0, charsCount), 0 + bubbleWidth + padding, baselineY, paint);
            } else {
                charsCount = paint.breakText(str, true, getMeasuredWidth(), null);
                canvas.drawText(str.substring(0, charsCount), 0, i * baselineY + i * padding, paint);
            }
            str = str.substring(charsCount);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float textViewHeight;
        // Allots bubbleHeight + padding (19dp) per line, so 3 lines give 57dp.
        textViewHeight = getTotalLineNumber() * (padding + bubbleHeight); //计算出TextView总共需要多大的高度
        setMeasuredDimension(getMeasuredWidth(), (int) textViewHeight); //设置"测量"好的高度
    }

    public float prefixX;

    public void setPrefixStr(String prefixStr) {
        this.prefixStr = prefixStr;
    }
}
