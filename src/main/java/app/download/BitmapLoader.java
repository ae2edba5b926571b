/*
 * Decodes image bytes into a Bitmap and stores a source string and a callback for the caller, but
 * decode never reads or invokes either field.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader implements BitmapDecoder {

    public String source;
    public BitmapCallback callback;

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapLoader(String url, BitmapCallback callback) {
        super();
        this.callback = callback;
        this.source = url;
    }

    @Override
    public Bitmap decode(byte[] imageData) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the header, so outMimeType is known before a pixel config is
        // chosen, and no pixel memory is allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length,
                opts);
        // JPEG carries no alpha, so RGB_565 uses 16 bits per pixel, while PNG gets ARGB_4444 to
        // keep alpha at 16 bits. Any other type keeps the default config.
        if (opts.outMimeType != null
                && opts.outMimeType.equals("image/jpeg")) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        } else if (opts.outMimeType != null
                && opts.outMimeType.equals("image/png")) {
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }
        // 设置为false,解析Bitmap对象加入到内存中
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(imageData, 0,
                imageData.length, opts);
    }
}
