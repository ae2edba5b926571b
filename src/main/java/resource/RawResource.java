package resource;

/**
 * Names a file under res/raw by its resource id, e.g. a GIF for GifView2.setFile.
 */
public class RawResource {
    public final int resId;

    public RawResource(int resId) {
        this.resId = resId;
    }
}
