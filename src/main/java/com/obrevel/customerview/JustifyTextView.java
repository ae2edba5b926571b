/*
 * Redraws the TextView's own line layout with justification. Every line except the last, and
 * except lines ending in a newline, is spread character by character to fill the view width.
 * onDraw walks getLayout()'s lines and keeps a running baseline in baselineY, which drawScaledText
 * also reads, and a two-space indent is kept unstretched.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
	public int viewWidth;
	public int baselineY;

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		TextPaint p = getPaint();
		p.setColor(getCurrentTextColor());
		p.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		baselineY = 0;
		// baselineY is 0 at this point, so this sets the first baseline to the text size.
		baselineY += (int) (baselineY + getTextSize());
		Layout layout = getLayout();
		for (int i = 0; i < layout.getLineCount(); i++) {
			int lineStart = layout.getLineStart(i);
			int lineEnd = layout.getLineEnd(i);
			String line = text.substring(lineStart, lineEnd);
			float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
			// The last line and lines that end a paragraph are drawn unchanged.
			if (needScale(line) && i < layout.getLineCount() - 1) {
				drawScaledText(canvas, lineStart, line, width);
			} else {
				canvas.drawText(line, 0, baselineY, p);
			}
			baselineY += getLineHeight();
		}
	}

	public final boolean needScale(String content) {
		boolean res = true;
		if (content.length() == 0 || content.charAt(content.length() - 1) == '\n') {
			res = false;
		}
		return res;
	}

	public final void drawScaledText(Canvas canvas, int lineStart, String line, float lineWidth) {
		float x = 0;

		if (hasIndent(lineStart, line)) {
			String blanks = "  ";
			canvas.drawText(blanks, x, baselineY, getPaint());
			float bw = StaticLayout.getDesiredWidth(blanks, getPaint());
			x += bw;

			line = line.substring(2);
		}

		// The spare width is shared over the characters, minus 1px each. A 1000px view with a
		// 900px line of 50 characters gives 100 / 50 - 1 = 1px extra per character.
		float d = (viewWidth - lineWidth) / line.length() - 1;

		for (int i = 0; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			float cw = StaticLayout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, x, baselineY, getPaint());
			x += cw + d;
		}
	}

	public final boolean hasIndent(int lineStart, String line) {
		boolean b = false;
		// Only a line longer than 3 characters that starts with two spaces counts as indented, so
		// the line stays non-empty once the indent is removed.
		if ((line.length() > 3) && (line.charAt(0) == ' ') && (line.charAt(1) == ' ')) {
			b = true;
		}
		return b;
	}
}
