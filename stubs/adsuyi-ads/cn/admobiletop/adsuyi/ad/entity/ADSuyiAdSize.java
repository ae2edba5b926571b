// Stand-in for the ADSuyi ad SDK's ADSuyiAdSize (cn.admobiletop.adsuyi), which is not on the class
// path.
package cn.admobiletop.adsuyi.ad.entity;

/**
 * A requested ad size in pixels; a height of 0 lets the ad choose it.
 */
public class ADSuyiAdSize {

    private final int width;
    private final int height;

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }
}
