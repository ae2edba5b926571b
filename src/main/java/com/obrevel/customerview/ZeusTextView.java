/*
 * Text view that draws its own text in place of the standard layout: the first five characters in
 * a fixed colour, then the rest in the current text colour, wrapped line by line to the measured
 * width. super.onDraw is not called, so padding, gravity and the normal text layout are not
 * applied.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util2.StringUtils;

public class ZeusTextView extends TextView{

	public int measuredWidth;

	public int baseline;

	public ZeusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZeusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZeusTextView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		textPaint.setColor(Color.parseColor("#f9a61a"));
		float textSize = getTextSize();
		textPaint.setTextSize(textSize);
		textPaint.drawableState = getDrawableState();

		measuredWidth = this.getMeasuredWidth();

		baseline = (int) this.getTextSize();

		float width;
		String text = getText().toString();
		// The text needs at least five characters for these substrings; the head is drawn from x =
		// 0.
		String head = text.substring(0, 5);
		String rest = text.substring(5);

		//draw first line
		width = textPaint.measureText(head);
		canvas.drawText(head, 0, baseline, textPaint);
		textPaint.setColor(getCurrentTextColor());
		float[] widths = new float[]{};
		// The rest fills the width the head leaves: with a width of 300 and a head 80 wide, up to
		// 220 pixels of it fit on the first line.
		int index = textPaint.breakText(rest, true, measuredWidth - width, widths);
		canvas.drawText(rest.substring(0, index), width, baseline, textPaint);
		//draw other line
		rest = rest.substring(index);
		while (!StringUtils.isEmpty(rest)) {
            int line = textPaint.breakText(rest, true, measuredWidth, null);
            // Each later line starts at x = 0, one line height below the previous one, beginning
            // from a baseline equal to the text size.
            baseline += getLineHeight();
            canvas.drawText(rest.substring(0, line), 0, baseline, textPaint);
            rest = rest.substring(line);
        }
	}
}
