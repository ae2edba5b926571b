package app.download;

import com.telsaria.jtrw.impl.PayResultCallback;

/**
 * A PayResultCallback that ignores every outcome; override what you need.
 */
public class PayCallbackAdapter implements PayResultCallback {

    @Override
    public void postPayStart() {
    }

    @Override
    public void postPayFinish() {
    }

    @Override
    public void postPayError(String resultCode, String resultDesc) {
    }
}
