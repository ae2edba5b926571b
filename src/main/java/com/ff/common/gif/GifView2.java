/*
 * Shows a GIF by one of two paths chosen at run time. On API 28 and up, ImageDecoder builds a
 * drawable that play() sets and starts when it is Animatable. On older versions, or when decoding
 * throws IOException, BitmapFactory decodes a still bitmap instead.
 */
package com.ff.common.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import resource.RawResource;

/**
 * ImageView that plays an animated GIF from res/raw or from a file. From Android 9 the GIF is
 * decoded as an animated drawable and started; earlier versions show its first frame.
 */
public class GifView2 extends ImageView {

    public GifView2(Context context) {
        super(context);
    }

    public GifView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFile(RawResource file) {
        // An IOException here is printed and falls through to the bitmap decode below, so the view
        // still gets an image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                play(ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), file.resId)));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setImageBitmap(BitmapFactory.decodeResource(getResources(), file.resId));
    }

    public void setFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Same two-path choice as the resource overload, reading from the file.
                play(ImageDecoder.decodeDrawable(ImageDecoder.createSource(file)));
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    private void play(Drawable drawable) {
        setImageDrawable(drawable);
        // A decoded drawable that is not Animatable, such as a still image, is shown without being
        // started.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
