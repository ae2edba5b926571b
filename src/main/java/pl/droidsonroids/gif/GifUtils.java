/*
 * Helpers that let an ImageView show GIF resources and URIs through GifDrawable and read the
 * GifView styled attributes. loadAttributes builds ResourceAttributes, whose constructor reads the
 * loop count and freeze setting and tries to set src and background as GIFs. The loop count is
 * then applied to whatever drawables ended up on the view.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class GifUtils {

    /**
     * Resource type names that are tried as GIF sources; resources of other types are left to the
     * view.
     */
    public static final List<String> resourceTypes =
            Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Does nothing for null or non-GIF drawables, since instanceof is false for both.
     */
    public static void applyLoopCount(int loopCount, android.graphics.drawable.Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.setLoopCount(loopCount);
        }
    }

    /**
     * Ratio of the screen density to the resource's density. A default-density resource counts as
     * 160 dpi, so on a 480 dpi screen the scale is 3.0; a resource with no density gives 1.0.
     */
    public static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        int resourceDensity = value.density;
        if (resourceDensity == TypedValue.DENSITY_DEFAULT) {
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (resourceDensity == TypedValue.DENSITY_NONE) {
            resourceDensity = 0;
        }
        int targetDensity = resources.getDisplayMetrics().densityDpi;
        if (resourceDensity > 0 && targetDensity > 0) {
            return (float) targetDensity / resourceDensity;
        }
        return 1.0f;
    }

    public static ResourceAttributes loadAttributes(ImageView view, AttributeSet attrs, int defStyleAttr,
                                             int defStyleRes) {
        // Returns defaults here: a loop count of -1 and no resource ids.
        if (attrs == null || view.isInEditMode()) { // no GIF handling in the layout editor
            return new ResourceAttributes();
        }

        final ResourceAttributes result = new ResourceAttributes(view, attrs, defStyleAttr,
                defStyleRes);
        int loopCount = result.mLoopCount;
        // A negative loop count means the attribute was absent, so existing drawables are left as
        // they are. This runs after the constructor may have set GIF drawables.
        if (loopCount >= 0) {
            applyLoopCount(loopCount, view.getDrawable());
            applyLoopCount(loopCount, view.getBackground());
        }
        return result;
    }

    /**
     * Returns false for a null URI or when the content cannot be read as a GIF, leaving the view's
     * drawable unchanged.
     */
    public static boolean setImageUri(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Sets the GIF as src or background and returns true. A type outside resourceTypes, a missing
     * resource or an unreadable GIF returns false without touching the view.
     */
    public static boolean setResourceDrawable(ImageView view, boolean isSrc, int id) {
        Resources resources = view.getResources();
        if (resources != null) {
            try {
                final String resourceType = resources.getResourceTypeName(id);
                if (resourceTypes.contains(resourceType)) {
                    GifDrawable gifDrawable = new GifDrawable(resources, id);
                    if (isSrc) {
                        view.setImageDrawable(gifDrawable);
                    } else {
                        view.setBackground(gifDrawable);
                    }
                    return true;
                }
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    public static class BaseAttributes {
        private static final boolean DEFAULT_FREEZE_FRAMES = false;
        private static final int DEFAULT_LOOP_COUNT = -1;
        public final int mLoopCount;
        public boolean mFreezesAnimation = DEFAULT_FREEZE_FRAMES;

        public BaseAttributes() {
            mLoopCount = DEFAULT_LOOP_COUNT;
        }

        public BaseAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.GifView,
                    defStyleAttr, defStyleRes);
            mFreezesAnimation = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, DEFAULT_FREEZE_FRAMES);
            mLoopCount = typedArray.getInt(R.styleable.GifView_loopCount, DEFAULT_LOOP_COUNT);
            typedArray.recycle();
        }
    }

    public static class ResourceAttributes extends BaseAttributes {
        public final int srcResId;
        public final int backgroundResId;

        public ResourceAttributes() {
            srcResId = 0;
            backgroundResId = 0;
        }

        public ResourceAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);

            srcResId = getResourceId(view, attrs, true);
            backgroundResId = getResourceId(view, attrs, false);
        }

        /**
         * Looks up the android src or background attribute. Returns the id only when its type is
         * raw, drawable or mipmap and setResourceDrawable failed. Returns 0 when the GIF was set,
         * when the attribute is absent, or for any other type. Calling this sets the view's
         * drawable as a side effect.
         */
        public static int getResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {
            int id = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android",
                    isSrc ? "src" : "background", 0);
            if (id > 0) {
                final String resourceType = view.getResources().getResourceTypeName(id);
                if (resourceTypes.contains(resourceType) && !setResourceDrawable(view, isSrc, id)) {
                    return id;
                }
            }
            return 0;
        }
    }


}
