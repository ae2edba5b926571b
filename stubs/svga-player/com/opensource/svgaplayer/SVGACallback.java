/*
 * Stand-in for the SVGA player library (com.opensource.svgaplayer), which no registry here serves.
 * It renders no SVGA animation: see SVGAParser.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
