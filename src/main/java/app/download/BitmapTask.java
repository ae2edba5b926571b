/*
 * Runs on a worker thread: it streams the response from the loader's source address into memory
 * and passes the bytes to the loader's decode. It then releases one permit of the dispatcher's
 * shared limitSemaphore in finally, before posting the result, so a failed download still frees
 * its slot.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image of a BitmapLoader, decodes it and hands the bitmap (null on failure) to the
 * loader's callback on the dispatcher's callback thread; then frees the dispatcher's slot.
 */
public class BitmapTask implements Runnable {
    public final DownloadDispatcher dispatcher;
    public final BitmapLoader request;
    public final Context context;

    public BitmapTask(DownloadDispatcher dispatcher, BitmapLoader request, Context context) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.source).openConnection();
            // Ten seconds each to connect and between reads; a timeout throws into the catch and
            // leaves bitmap null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            in.close();
            conn.disconnect();
            bitmap = request.decode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            dispatcher.limitSemaphore.release();
        }
        // The anonymous Runnable can capture only a final variable, so the result is copied into
        // one.
        final Bitmap result = bitmap;
        dispatcher.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // A loader without a callback is still downloaded and decoded, but its bitmap is
                // dropped.
                if (request.callback != null) {
                    request.callback.onBitmapLoaded(result);
                }
            }
        });
    }
}
