package com.telsaria.jtrw.impl;

/**
 * Told whether a picture was saved, with the saved file or the reason it failed.
 */
public interface OnSaveImageListener {

    void onSaveSuccess(String filePath);

    void onSaveFailure(String msg);
}
