// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (com.kwad.sdk.api), which is not on the class
// path.
package com.kwad.sdk.api;

/**
 * How a video ad is played (orientation, sound, ...).
 */
public class KsVideoPlayConfig {
}
