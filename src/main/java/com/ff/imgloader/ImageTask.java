/*
 * Runnable tagged with a string key that ImageTaskManager uses to detect duplicate tasks.
 */
package com.ff.imgloader;

public abstract class ImageTask implements Runnable {
    public String key;

    public ImageTask(String strKey) {
        this.key = strKey;
    }
}
