/*
 * One bar of a bar chart: values, colors, width and column position, plus drawing rectangles
 * computed from the owning Histogram's gridRows and maxValue. getRect must be called before
 * getRectSecond, and isPointIn returns false until it has been. Both rectangles are cached on
 * first call, so later changes to amount or the histogram leave an already computed bar unchanged.
 * Transient fields are skipped by serialization.
 */
package com.obrevel.model;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

import com.obrevel.customerview.Histogram;

import app.util2.DisplayUtils;

/**
 * 柱状统计图中一根柱子的数据
 */
public class HistogramItem {
    public transient Histogram histogram;
    public String label;
    public String date;
    public int people;
    /**
     * 柱子的值
     */
    public float amount;

    /**
     * 第二种粒子的值
     */
    public float amount_second;

    /**
     * 第二种粒子的颜色
     */
    public transient int color_second = Color.parseColor("#fec765");
    /**
     * 柱子的颜色
     */
    public String color = "#f9a61a";
    /**
     * 柱子的宽度
     */
    public transient int width = DisplayUtils.getInstance().dpToPx(10.0F);

    private transient RectF rect;
    private transient RectF rect_second;

    // 柱子所在的列序号，从0开始
    public int position;


    public HistogramItem() {
    }


    /**
     * 获取第二种粒子对应的矩形，需先调用 getRect
     *
     * @param rowLen 行的长度
     * @return 根据累计值给定的矩形大小
     */
    public RectF getRectSecond(float rowLen) {
        if (rect_second == null) {
            if (rect == null) {
                throw new RuntimeException("you should call getRect(float rowHeight,float columnLength) first");
            }
            // The second rectangle spans from the full bar's top down to just above the amount
            // segment, i.e. the second value stacked on top; with rowLen 10, gridRows 7, maxValue
            // 100 and amount 50 the subtracted height is 25.
            float height = rowLen * (histogram.gridRows - 2) * amount / histogram.maxValue;
            rect_second = new RectF(rect.left, rect.top, rect.right, rect.bottom - height);
        }
        return rect_second;
    }


    /**
     * 获取绘制的矩形
     *
     * @param rowLen    行的长度
     * @param columnLen 列的长度
     * @return 根据给定的参数返回矩形
     */
    public RectF getRect(float rowLen, float columnLen) {
        if (rect == null) {
            // Worked example with position 1, columnLen 40, width 10, rowLen 10, gridRows 7,
            // maxValue 100, amount 50, amount_second 20: left 55, bottom 60, height 50, top 35,
            // then minus 10 gives 25, so the bar is (55,25,65,60).
            float left = position * columnLen + (columnLen - width) / 2.0f;
            int rows = histogram.gridRows;
            float bottom = rowLen * (rows - 1);
            float height = rowLen * (rows - 2);
            float top = bottom - height * amount / histogram.maxValue;
            float secondHeight = height * amount_second / histogram.maxValue;
            top -= secondHeight;
            rect = new RectF(left, top, left + width, bottom);
        }
        return rect;
    }

    /**
     * 点是否点击在矩形内部
     *
     * @return true 点在矩形内部
     */
    public boolean isPointIn(Point point) {
        boolean pointIn = false;
        if (rect == null) {
            return false;
        }
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        if (point.x > rect.left && point.x < rect.right) {
            if (point.y > rect.top && point.y < rect.bottom) {
                pointIn = true;
            }
        }
        return pointIn;
    }

    /**
     * 获取对应柱状图上的颜色信息
     */
    public int getColor() {
        // Color.parseColor throws IllegalArgumentException when color is not a parsable color
        // string.
        return Color.parseColor(color);
    }

    /**
     * 是否是今日实时收益数据
     */
    public boolean isToday() {
        return "今日".equals(label);
    }


    /**
     * 是否有双色数据柱子，一个条形图里面包含两种颜色的值
     */
    public boolean hasSecondData() {
        // Only a positive second value counts; zero or negative means a single-color bar.
        return amount_second > 0;
    }

}
