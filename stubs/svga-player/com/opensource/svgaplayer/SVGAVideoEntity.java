/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer), which no registry here serves.
 * The parsed animation: here only the still picture that the asset holds.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGAVideoEntity {

    final Bitmap still;

    SVGAVideoEntity(Bitmap still) {
        this.still = still;
    }
}
