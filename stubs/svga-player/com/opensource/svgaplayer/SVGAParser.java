/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer), which no registry here serves.
 * It plays no SVGA animation: parse() reads the named asset as a still picture and completes with
 * it, or reports an error when the asset can't be read, on the main thread as the library does.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetName, final ParseCompletion callback) {
        Bitmap still = null;
        try (InputStream in = context.getAssets().open(assetName)) {
            still = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            still = null;
        }
        final Bitmap result = still;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(result));
                }
            }
        });
    }
}
