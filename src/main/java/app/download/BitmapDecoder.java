package app.download;

import android.graphics.Bitmap;

/**
 * Turns downloaded image bytes into a bitmap.
 */
public interface BitmapDecoder {
    Bitmap decode(byte[] imageData);
}
