// Stand-in for the Kuaishou ad SDK's KsScene (com.kwad.sdk.api), which is not on the class path.
package com.kwad.sdk.api;

/**
 * An ad request: the position id and how many ads to load.
 */
public class KsScene {

    private final long posId;
    private int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
