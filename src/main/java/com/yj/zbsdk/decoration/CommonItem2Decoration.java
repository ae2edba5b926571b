package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given pixels above the first row and below every row, with the same margin on the
 * sides, for a list of cards.
 */
public class CommonItem2Decoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CommonItem2Decoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
        outRect.set(space, top, space, space);
    }
}
