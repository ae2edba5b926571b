/*
 * A RecyclerView decoration that reserves space after each item and paints a divider drawable into
 * it. The divider goes below items when orientation is LinearLayoutManager.VERTICAL and to their
 * right otherwise. getItemOffsets sizes the gap from the divider's intrinsic height or width.
 * onDraw walks the attached children and places the divider just past each child's bottom or right
 * edge plus its margin, so it lands in that gap. divider and orientation are not assigned here, so
 * the caller must set divider before layout, or both methods fail on null.
 */
package com.obrevel.customerview;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    /**
     * Compared only against VERTICAL, so any other value, including the default 0 that equals
     * LinearLayoutManager.HORIZONTAL, gives horizontal dividers.
     */
    public int orientation;

    @SuppressLint("NewApi")
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top = 0;
        // Each divider spans the parent's whole height, from 0 to getHeight(), regardless of
        // padding.
        final int bottom = parent.getHeight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A child with right 300 and rightMargin 8 and a 2-pixel divider gives a divider from
            // x 308 to 310.
            final int left = child.getRight() + params.rightMargin;

            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        c.restore();
    }

    @SuppressLint("NewApi")
    public final void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left = 0;
        // Each divider spans the parent's whole width, from 0 to getWidth().
        final int right = parent.getWidth();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A child with bottom 400 and bottomMargin 0 and a 1-pixel divider gives a divider
            // from y 400 to 401.
            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the trailing side gets space, so the last item also gets a gap after it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no layout manager, nothing is drawn, though getItemOffsets still reports the gaps.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
