/*
 * Holds one download change as a plain value: a TYPE_ code, the package it concerns and a progress
 * number, all public and set by the one constructor.
 */
package com.ff.common.download;

/**
 * A change of one download that DownloadStatusManager passes to its listeners.
 */
public class DownloadEvent {
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_COMPLETED = 2;
    public static final int TYPE_FAILED = 3;
    public static final int TYPE_PAUSED = 4;
    public static final int TYPE_INSTALLED = 5;

    public int type;
    public String packageName;
    public int progress;

    public DownloadEvent(int type, String packageName, int progress) {
        this.type = type;
        this.packageName = packageName;
        this.progress = progress;
    }
}
