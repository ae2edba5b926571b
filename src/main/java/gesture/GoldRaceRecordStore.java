package gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ff.imagezoomdrag.ZoomDragImageIV;

/**
 * Pinch-zoom and drag for a ZoomDragImageIV, applied to its image matrix. A drag is only taken
 * while the image is zoomed in and can still move that way, so at its edges the pager gets it.
 */
public class GoldRaceRecordStore {
    private static final float MAX_ZOOM = 4f;

    public final ZoomDragImageIV imageView;
    /** Zoom relative to the fitted image. */
    public float zoom = 1f;
    public float lastX, lastY, lastSpacing;
    public boolean pinching;

    public GoldRaceRecordStore(ZoomDragImageIV imageView) {
        this.imageView = imageView;
    }

    public void reset() {
        zoom = 1f;
        pinching = false;
    }

    /**
     * Returns whether the event was used for zooming or panning.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (imageView.bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                pinching = lastSpacing > 10f;
                return pinching;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // The finger left on screen becomes the drag origin, so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    return zoomBy(event);
                }
                return dragBy(event);
            default:
                pinching = false;
                return false;
        }
    }

    private boolean zoomBy(MotionEvent event) {
        float spacing = spacing(event);
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * spacing / lastSpacing));
        float factor = newZoom / zoom;
        lastSpacing = spacing;
        zoom = newZoom;
        if (zoom == 1f) {
            imageView.resetMatrix();
            return true;
        }
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        imageView.setImageMatrix(matrix);
        return true;
    }

    private boolean dragBy(MotionEvent event) {
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        lastX = event.getX();
        lastY = event.getY();
        if (zoom <= 1f) {
            return false;
        }
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        RectF bounds = new RectF(0, 0, imageView.bitmap.getWidth(), imageView.bitmap.getHeight());
        matrix.mapRect(bounds);
        // Keeps the image covering the view on each axis where it is larger than the view.
        dx = clamp(dx, imageView.getWidth() - bounds.right, -bounds.left);
        dy = clamp(dy, imageView.getHeight() - bounds.bottom, -bounds.top);
        if (dx == 0 && dy == 0) {
            return false;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
        return true;
    }

    // Zero when the image is not larger than the view on this axis (min above max).
    private static float clamp(float delta, float min, float max) {
        return min > max ? 0 : Math.max(min, Math.min(max, delta));
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
