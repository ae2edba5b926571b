/*
 * Shows picked files in a three-column grid whose adapter, Cells, draws one cell per entry in
 * datas plus a trailing "+" cell while fewer than maxNum are picked. Tapping "+" runs pick, which
 * starts an ACTION_GET_CONTENT picker for mimeType() under requestCode() from the hosting
 * Activity. The host must then pass the result to onResult, which appends a Media and redraws.
 * datas is the one list shared by onResult, the adapter and each cell's remove button. Subclasses
 * change only mimeType and requestCode.
 */
package com.yj.zbsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.core.result.ActivityResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picked pictures (at most nine) with a "+" cell that opens the picker; "×" removes one.
 * The host screen hands its activity results to onResult.
 */
public class NineRecylerView extends RecyclerView {

    /** One picked file: its content Uri, name and size in bytes. */
    public static class Media {
        /**
         * The picked content Uri as text; binding parses it back with Uri.parse to show the
         * picture.
         */
        public String url;
        public String name;
        /**
         * Byte count as text, or "0" when the provider gives no size.
         */
        public String size;
    }

    /**
     * getDatas returns this same list, so a change made by a caller shows in the grid after the
     * next refresh.
     */
    private final List<Media> datas = new ArrayList<>();
    /**
     * Once datas reaches this count, getItemCount drops the "+" cell and onResult ignores further
     * results.
     */
    private int maxNum = 9;

    public NineRecylerView(Context context) {
        this(context, null);
    }

    public NineRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns, matching the parent.getWidth() / 3 cell height in onCreateViewHolder.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new Cells());
    }

    /** The kind of file picked, e.g. "image/*". */
    protected String mimeType() {
        return "image/*";
    }

    /** The request code of this grid's picker. */
    protected int requestCode() {
        // Subclasses return their own code, so each grid on a screen accepts only its own picker's
        // result in onResult.
        return 0x4E39;
    }

    public List<Media> getDatas() {
        return datas;
    }

    public void setMaxNum(int maxNum) {
        // Redraws so the "+" cell appears or disappears; lowering the limit below datas.size()
        // removes no entries, since getItemCount then just shows all of them.
        this.maxNum = maxNum;
        getAdapter().notifyDataSetChanged();
    }

    /** Adds the file picked for this grid; other results are left alone. */
    public void onResult(ActivityResult result) {
        // The size check also drops a result that arrives after the grid filled up.
        if (result.requestCode != requestCode() || result.resultCode != Activity.RESULT_OK
                || result.data == null || result.data.getData() == null || datas.size() >= maxNum) {
            return;
        }
        Uri uri = result.data.getData();
        Media media = new Media();
        media.url = uri.toString();
        // Fallbacks kept when the query fails, returns no row or lacks a column.
        media.name = uri.getLastPathSegment();
        media.size = "0";
        // try-with-resources closes the cursor, and a null cursor is allowed; a RuntimeException
        // from the provider is swallowed, keeping the fallbacks.
        try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for an absent column, hence the >= 0 checks.
                int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (name >= 0 && cursor.getString(name) != null) media.name = cursor.getString(name);
                if (size >= 0) media.size = String.valueOf(cursor.getLong(size));
            }
        } catch (RuntimeException ignored) {
        }
        datas.add(media);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The context must be an Activity; the result goes to that Activity's onActivityResult, not
     * here.
     */
    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType());
        ((Activity) getContext()).startActivityForResult(intent, requestCode());
    }

    private class Cells extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Before layout the parent width is 0, so the height falls back to WRAP_CONTENT; e.g.
            // a 1080 px wide grid gives 360 px cells.
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            // Child order is image 0, label 1, remove 2, and onBindViewHolder relies on it through
            // getChildAt.
            cell.addView(new ImageView(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView remove = new TextView(parent.getContext());
            remove.setText("×");
            remove.setTextColor(Color.RED);
            remove.setPadding(12, 0, 12, 0);
            cell.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            // Anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            View remove = cell.getChildAt(2);
            // The "+" cell sits at index datas.size(); e.g. 2 picked with maxNum 9 gives 3 items,
            // and position 2 is "+".
            if (position == datas.size()) {
                image.setImageDrawable(null);
                label.setText("+");
                remove.setVisibility(GONE);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick();
                    }
                });
                return;
            }
            Media media = datas.get(position);
            // Only image grids show a thumbnail; other types, such as video, show the file name
            // instead.
            boolean picture = mimeType().startsWith("image");
            image.setImageURI(picture ? Uri.parse(media.url) : null);
            label.setText(picture ? "" : media.name);
            remove.setVisibility(VISIBLE);
            // Clears the pick listener a recycled "+" cell may still carry.
            cell.setOnClickListener(null);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because earlier removals shift it; -1
                    // while an update is pending fails the range check.
                    int at = holder.getAdapterPosition();
                    if (at >= 0 && at < datas.size()) {
                        datas.remove(at);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // E.g. 9 picked with maxNum 9 gives 9 cells and no "+", while 0 picked gives the
            // single "+" cell.
            return datas.size() < maxNum ? datas.size() + 1 : datas.size();
        }
    }
}
