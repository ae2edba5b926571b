/*
 * Draws a bar chart of HistogramItem values, with labelled horizontal grid lines, a label under
 * each column and one bar per item, plus a second bar when the item has second data. setData
 * stores the items, links each item back to this view, raises maxValue to the largest combined
 * amount and reports any item for today to the click listener. onDraw splits the view into
 * gridRows by gridColumns cells and asks each item for its bar rectangles from that cell size.
 * Taps are found in dispatchTouchEvent by comparing the down and up points and hit-testing items
 * at the down point.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DisplayUtils;

import com.obrevel.model.HistogramItem;

import java.math.BigDecimal;
import java.util.List;

public class Histogram extends View {
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<HistogramItem> items;

	/**
	 * maxValue only grows, because setData never resets it, so it keeps the largest combined
	 * amount seen across all calls.
	 */
	public float maxValue;
	public int clickSlop = 10;
	public Point downPoint;
	public OnBarClickListener clickListener;

	public int gridRows = 6;
	public int gridColumns = 8;
	public int textColor = Color.parseColor("#888888");
	public int gridColor = Color.parseColor("#eaeaea");
	public float textSize = DisplayUtils.getInstance().dpToPx(9);

	public interface OnBarClickListener {
		void onClick(HistogramItem item);
	}

	public Histogram(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint = new Point((int) ev.getX(), (int) ev.getY());
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// downPoint is set on ACTION_DOWN. A tap counts only if the finger moved less than
			// clickSlop pixels on both axes, and the first item containing the down point wins.
			if (items != null && Math.abs(downPoint.x - ev.getX()) < clickSlop && Math.abs(downPoint.y - ev.getY()) < clickSlop) {
				for (HistogramItem item : items) {
					if (item.isPointIn(downPoint)) {
						if (clickListener != null) {
							clickListener.onClick(item);
						}
						break;
					}
				}
			}
		}
		// Returning true claims the whole gesture, so the later UP event reaches this method too.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (items == null) {
			return;
		}
		int h = getMeasuredHeight() / gridRows;
		int w = getMeasuredWidth() / gridColumns;

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		// The top row and the bottom label row get no scale step, so maxValue is spread over
		// gridRows - 2 steps. With 6 rows and a maxValue of 400, each step is 100.
		float gridValue = maxValue / (gridRows - 2);
		for (int i = 1; i < gridRows; i++) {
			paint.setColor(textColor);
			// Line i is labelled with gridRows - 1 - i steps. With 6 rows, i = 1 gives 4 × 100 =
			// 400 and i = 5 gives 0, rounded half-up to two decimals.
			String num = BigDecimal.valueOf((gridRows - 2 - i + 1) * gridValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			canvas.drawText(num, 0, i * h + textSize / 2, paint);

			paint.setColor(gridColor);
			paint.setStrokeWidth(0);
			//y轴无分割线
			canvas.drawLine(w, i * h, getMeasuredWidth(), i * h, paint);

		}
		for (HistogramItem item : items) {
			// Centres the label in its column and clamps it to 0 when the text is wider than the
			// column. position then picks the column.
			float x = (w - paint.measureText(item.label)) / 2;
			if (x < 0) {
				x = 0;
			}
			paint.setColor(textColor);
			// The label baseline sits in the middle of the bottom row.
			canvas.drawText(item.label, x + item.position * w, getMeasuredHeight() - h / 2 + textSize / 2, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(item.getColor());
			canvas.drawRect(item.getRect(h, w), paint);

			//两个数据的柱状图
			if (item.hasSecondData()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(item.color_second);
				canvas.drawRect(item.getRectSecond(h), paint);
			}

		}
	}

	public void setData(List<HistogramItem> data) {
		items = data;
		if (data != null) {
			for (HistogramItem item : items) {
				item.histogram = this;
				float amount = item.amount + item.amount_second;
				if (amount > maxValue) {
					maxValue = amount;
				}
				if (item.isToday()) {
					if (clickListener != null) {
						clickListener.onClick(item);
					}
				}
			}
		}
	}
}
