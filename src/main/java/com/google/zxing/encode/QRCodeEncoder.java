/*
 * Turns a string into a square QR code bitmap, black modules on white, with the ZXing
 * QRCodeWriter; setQRCode picks the size from the view and prints any encoding failure, leaving
 * the view's old image.
 */
package com.google.zxing.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text (a share URL) as a black-on-white QR code bitmap into an image view.
 */
public class QRCodeEncoder {

    /**
     * The code fills the view's width; a view not laid out yet gets 200dp.
     */
    public static void setQRCode(Context context, ImageView imageView, String content) {
        // getWidth is 0 before layout, so the fallback turns 200dp into pixels: at density 3 that
        // is 600.
        int size = imageView.getWidth() > 0 ? imageView.getWidth()
                : (int) (200 * context.getResources().getDisplayMetrics().density);
        try {
            imageView.setImageBitmap(encode(content, size));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws WriterException when the content cannot be encoded, so callers other than setQRCode
     * must handle it.
     */
    public static Bitmap encode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet zone is one module wide instead of ZXing's default of four, so more of the
        // square is code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The sizes come from the matrix and not from size, because the writer returns a larger
        // matrix when size is too small for the code.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
