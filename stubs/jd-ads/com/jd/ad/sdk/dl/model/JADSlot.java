// Stand-in for the JD ad SDK's JADSlot (com.jd.ad.sdk), which is not on the class path.
package com.jd.ad.sdk.dl.model;

/**
 * An ad request: the slot id and the ad's size in dp.
 */
public class JADSlot {

    private String slotID;
    private float width;
    private float height;

    public static class Builder {
        private final JADSlot slot = new JADSlot();

        public Builder setSlotID(String slotID) {
            slot.slotID = slotID;
            return this;
        }

        public Builder setSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public JADSlot build() {
            return slot;
        }
    }
}
