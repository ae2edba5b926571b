/*
 * Draws a full-screen guide overlay: a nine-patch background with rounded holes cut over chosen
 * rectangles, bitmaps placed relative to those holes, and tap regions that fire listeners. Callers
 * register holes with addViewRect or addPaddedRect, where padding from setHighlightPadding is
 * applied as each rect is added. Images are added with addHighlightItem, and taps with
 * addClickRegion or a TouchRegionListener. onDraw builds everything in an offscreen screen-sized
 * bitmap, then copies it to the view's canvas. dispatchTouchEvent handles taps, and reset clears
 * the registrations so the overlay can be reused.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import com.obrevel.R;

import java.util.ArrayList;
import java.util.List;

public class PartTransparentLayout extends View {
    /**
     * The offscreen canvas that draws into bitmap. ensureBitmap creates the two together.
     */
    public Canvas canvas;
    public Bitmap bitmap;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero means the guide_pop_bg nine-patch is painted, and any other value skips the background.
     */
    public int bgMask;

    public List<HighlightItem> highlightItems = new ArrayList<>();
    public List<ClickRegion> clickRegions = new ArrayList<>();
    public TouchRegionListener touchListener;

    public float downX;
    public float downY;
    /**
     * Pixel values, already converted from dp, that addPaddedRect adds around each rect.
     */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int cornerRadius;
    /**
     * Records that setCornerRadius has run, so ensureBitmap keeps that radius instead of its
     * default.
     */
    private boolean cornerRadiusSet;

    public PartTransparentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PartTransparentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartTransparentLayout(Context context) {
        super(context);
    }

    /**
     * Lazily creates a bitmap the size of the real screen. On any failure, including out of
     * memory, it returns false and onDraw draws nothing. The 5dp default radius is set only here,
     * on first creation, unless a radius was already set.
     */
    public final synchronized boolean ensureBitmap() {
        if (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(DisplayUtils.getInstance().getRealWidth(),
                        DisplayUtils.getInstance().getRealHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                if (!cornerRadiusSet) cornerRadius = DisplayUtils.getInstance().dpToPx(5);//默认是5，
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Items are drawn in the order they were added, so later ones end up on top.
     */
    public void addHighlightItem(HighlightItem item) {
        highlightItems.add(item);
    }

    public void addClickRegion(ClickRegion region) {
        clickRegions.add(region);
    }

    /**
     * A tap target in view pixels. Its coordinates are truncated to int when it is built.
     */
    public static class ClickRegion {
        public View.OnClickListener clickListener;
        public int left, top, right, bottom;
        public boolean enabled = true;

        public ClickRegion(float left, float top, float right, float bottom, View.OnClickListener listener) {
            this.clickListener = listener;
            this.top = (int) top;
            this.left = (int) left;
            this.right = (int) right;
            this.bottom = (int) bottom;
        }

        public boolean contains(float x, float y) {
            // Uses strict bounds, so a tap exactly on an edge misses.
            return x > left && x < right && y > top && y < bottom;
        }

        /**
         * The listener runs with a null View whatever enabled is. dispatchTouchEvent ignores the
         * returned flag.
         */
        public boolean onClick(View v) {
            clickListener.onClick(v);
            return enabled;
        }
    }

    /**
     * An image drawn next to a hole. leftOffset and topOffset act as the image's width and height
     * when it is placed left of or above the rect.
     */
    public static class HighlightItem {
        public RectF rect;
        public Bitmap bitmap;
        public int leftOffset;
        public int topOffset;

        public int x;

        public int y;

        /**
         * 0表示图片位于rect左侧，顶部对齐
         * 1表示图片位于rect上方，左侧对齐
         * 2表示图片位于rect右侧，顶部对齐
         * 3表示图片位于rect下方，左侧对齐
         * x,y为在此基础上的偏移
         */
        public int positionType = 0;


        public HighlightItem(Bitmap bitmap, int leftOffset, int topOffset) {
            this.bitmap = bitmap;
            this.leftOffset = leftOffset;
            this.topOffset = topOffset;
        }

        /**
         * The image's bottom edge, found by adding topOffset to its top. getDrawRight does the
         * same with leftOffset.
         */
        public float getDrawBottom() {
            return getDrawY() + topOffset;
        }

        public float getDrawRight() {
            return getDrawX() + leftOffset;
        }

        /**
         * Matches the y placement in onDraw. Example: positionType 3 with rect top 100, height 40
         * and y 5 gives 145. With no rect, or any other positionType, the result is y alone.
         */
        public float getDrawY() {
            int x = this.y;
            if (rect != null) {
                switch (positionType) {
                    case 0:
                        x = (int) (x + rect.top);
                        break;
                    case 1:
                        x = (int) (x + (rect.top - topOffset));
                        break;
                    case 2:
                        x = (int) (x + rect.top);
                        break;
                    case 3:
                        x = (int) (x + (rect.top + rect.height()));
                }

            }
            return x;
        }

        /**
         * Example: positionType 0 with rect.left 200, leftOffset 60 and x 0 gives 140, so the
         * image ends at the rect's left edge.
         */
        public float getDrawX() {
            int x = this.x;
            if (rect != null) {
                switch (positionType) {
                    case 0:
                        x = (int) (x + (rect.left - leftOffset));
                        break;
                    case 1:
                        x = (int) (x + rect.left);
                        break;
                    case 2:
                        x = (int) (x + rect.right);
                        break;
                    case 3:
                        x = (int) (x + rect.left);
                }

            }
            return x;
        }

        /**
         * Takes v's window position, moves it up by the status bar height when asked, and stores
         * the result as this item's rect. A null view returns null and leaves rect unchanged.
         */
        public RectF computeRectInWindow(View v,boolean shouldSubStatusbarHeight) {
            if (v == null) {
                return null;
            }
            int[] location = new int[2];
            v.getLocationInWindow(location);
            if(shouldSubStatusbarHeight){
                location[1]-=StringUtils.getStatusBarHeight();
            }
            RectF rect = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
            setRect(rect);
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }

    /**
     * Allows up to 20 pixels on each axis, so an up event within that distance of the down point
     * still counts as a tap.
     */
    public final boolean isNearDownPoint(float x, float y) {
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        return dx < 20 && dy < 20;
    }

    /**
     * setCornerRadius(5) also marks the radius as set. Clearing highlights removes the old holes
     * on the next draw.
     */
    public void reset() {
        highlightItems.clear();
        clickRegions.clear();
        touchListener = null;
        highlights.clear();
        bgMask=0;
        setCornerRadius(5);
        setHighlightPadding(0, 0, 0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // downX and downY are recorded first, then a down inside the listener's area goes to it
        // and its result is returned.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            if(touchListener!=null&&touchListener.contains(downX,downY)){
                return touchListener.onTouch(null,ev);
            }
        }
        // A tap is an up event near the down point, and only the first region containing the down
        // point fires. The method returns true for every event, so this view keeps the whole
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP && clickRegions != null && isNearDownPoint(ev.getX(), ev.getY())) {
            for (ClickRegion rect : clickRegions) {
                if (rect.contains(downX, downY)) {
                    rect.onClick(null);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Hole rectangles in bitmap pixels, each one already padded.
     */
    public List<RectF> highlights = new ArrayList<>();

    /**
     * Changes and stores the rect that was passed in. With 8px padding, a rect spanning 100 to 200
     * becomes 92 to 208, and adding the same rect twice pads it twice.
     */
    public RectF addPaddedRect(RectF rect) {
        rect.left -= paddingLeft;
        rect.top -= paddingTop;
        rect.right += paddingRight;
        rect.bottom += paddingBottom;
        highlights.add(rect);
        return rect;
    }

    /**
     * A null view returns an empty RectF that is not added. Otherwise the window-coordinate rect
     * is padded and that same object is returned.
     */
    public RectF addViewRect(View view,boolean shouldSubStatusbarHeight) {
        if (view == null) {
            return new RectF();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        //减去状态栏高度
        if(shouldSubStatusbarHeight){
            location[1]-=StringUtils.getStatusBarHeight();
        }
        RectF rect = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        addPaddedRect(rect);
        return rect;
    }

    @Override
    public void onDraw(Canvas b) {
        if (ensureBitmap()) {
            // Clears the previous frame so removed holes and items do not remain.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (bgMask == 0) {
                Bitmap background = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_pop_bg);
                // Decodes the nine-patch on every draw and stretches it over the real screen size.
                NinePatch patch = new NinePatch(background, background.getNinePatchChunk(), null);
                patch.draw(canvas, new Rect(0, 0, DisplayUtils.getInstance().getRealWidth(),
                        DisplayUtils.getInstance().getRealHeight()));
            }

            for (RectF rect : highlights) {
                canvas.save();
                Path path = new Path();
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                // Clipping to the rounded path and then drawing with CLEAR punches a transparent
                // hole. Stroking the same path under the clip shows only the inner half of the
                // 10px border.
                canvas.clipPath(path);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                paint.setStyle(Paint.Style.STROKE);//不填充
                paint.setStrokeWidth(10);  //线的宽度
                paint.setColor(Color.parseColor("#767676"));
                canvas.drawPath(path,paint);

                // Restoring drops the clip before the next hole is drawn.
                canvas.restore();
            }
            if (highlightItems != null) {
                for (HighlightItem highLightItem : highlightItems) {
                    int x = highLightItem.x;
                    int y = highLightItem.y;
                    RectF rect = highLightItem.rect;
                    if (rect != null) {
                        // Uses the same placement rules as HighlightItem.getDrawX and getDrawY.
                        switch (highLightItem.positionType) {
                            case 0:
                                y = (int) (y + rect.top);
                                x = (int) (x + (rect.left - highLightItem.leftOffset));
                                break;
                            case 1:
                                x = (int) (x + rect.left);
                                y = (int) (y + (rect.top - highLightItem.topOffset));
                                break;
                            case 2:
                                x = (int) (x + rect.right);
                                y = (int) (y + rect.top);
                                break;
                            case 3:
                                x = (int) (x + rect.left);
                                y = (int) (y + (rect.top + rect.height()));
                                break;
                        }

                    }

                    canvas.drawBitmap(highLightItem.bitmap, x, y, null);
                }
            }
            // Holes use window coordinates, less the status bar when asked, while the bitmap is
            // drawn at this view's origin. The two line up when the view's top-left matches that
            // origin.
            b.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * The arguments are in dp, and only rects added after this call are affected.
     */
    public void setHighlightPadding(int left, int top, int right, int bottom) {//设置要高亮区域大小的延伸
        this.paddingLeft = DisplayUtils.getInstance().dpToPx(left);
        this.paddingTop = DisplayUtils.getInstance().dpToPx(top);
        this.paddingRight = DisplayUtils.getInstance().dpToPx(right);
        this.paddingBottom = DisplayUtils.getInstance().dpToPx(bottom);
    }

    /**
     * Forwards touches for a pixel rectangle, and contains uses strict bounds like ClickRegion.
     * onTouch forwards whatever event it is given. PartTransparentLayout checks contains only on
     * ACTION_DOWN, and HighLightCallBackVP does not check it at all.
     */
    public static class TouchRegionListener implements View.OnTouchListener {
        public View.OnTouchListener touchListener;
        public int left, top, right, bottom;

        public TouchRegionListener(int left, int top, int right, int bottom, OnTouchListener listener) {
            this.touchListener = listener;
            this.top = top;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
        }

        public boolean contains(float x, float y) {
            return x > left && x < right && y > top && y < bottom;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return touchListener.onTouch(v, event);
        }
    }

    /**
     * Any nonzero value turns off the nine-patch background.
     */
    public void setBg_mask(int bg_mask) {
        this.bgMask = bg_mask;
    }
    /**
     * Takes the radius in dp, converts it to pixels at once and marks it as set.
     */
    public void setCornerRadius(int radiu) {//设置内部的view的矩形区域样式：转角弧
        this.cornerRadius = DisplayUtils.getInstance().dpToPx(radiu);
        this.cornerRadiusSet = true;
    }
}
