/*
 * Keeps an opaque grey bitmap the size of the view and draws only that bitmap, so whatever lies
 * beneath shows through where its pixels are cleared. onSizeChanged creates and fills the bitmap.
 * Touch moves cut transparent strokes into it, and on lift getCoveredShare samples the pixels
 * still opaque for the listener. reset refills it for another go.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Grey scratch layer over the prize below it. Finger strokes erase the layer, and each time the
 * finger lifts the listener gets the share of the layer still covered, from 1 (untouched) down to 0.
 */
public class ScratchAwardView extends View {

    public interface ScratchProgressListener {
        void onProgress(ScratchAwardView view, float percent);
    }

    public static final int COVER_COLOR = 0xffc8c8c8;
    public Bitmap cover;
    public Canvas coverCanvas;
    public Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public ScratchProgressListener listener;

    public ScratchAwardView(Context context) {
        this(context, null);
    }

    public ScratchAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the stroked pixels fully transparent instead of painting a colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The default stroke is 40 pixels, not dp, so it looks thinner on dense screens;
        // setStrokeWidth changes it.
        erasePaint.setStrokeWidth(40);
    }

    public void setStrokeWidth(float width) {
        erasePaint.setStrokeWidth(width);
    }

    public void setOnScratchListener(ScratchProgressListener listener) {
        this.listener = listener;
    }

    /** Covers the whole view again. */
    public void reset() {
        if (cover != null) {
            cover.eraseColor(COVER_COLOR);
        }
        path.reset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size replaces the bitmap with a fully covered one, so scratching done before a
        // resize is lost. A zero size keeps the old bitmap.
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            cover.eraseColor(COVER_COLOR);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null) {
            // Until the bitmap exists, touches are not consumed.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // The whole path since the finger went down is redrawn on each move; clearing
                // pixels that are already clear changes nothing. A tap without movement erases
                // nothing.
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onProgress(this, getCoveredShare());
                }
                break;
        }
        return true;
    }

    /** Share of the layer not yet erased, sampled on a 10-pixel grid. */
    public float getCoveredShare() {
        int covered = 0, total = 0;
        for (int x = 0; x < cover.getWidth(); x += 10) {
            for (int y = 0; y < cover.getHeight(); y += 10) {
                total++;
                // The top byte of an ARGB pixel is its alpha, so a partly erased anti-aliased edge
                // still counts as covered. A 100 x 50 view gives 10 x 5 = 50 samples, and 20
                // opaque ones give 0.4.
                if ((cover.getPixel(x, y) >>> 24) != 0) {
                    covered++;
                }
            }
        }
        return total == 0 ? 0 : (float) covered / total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }
}
