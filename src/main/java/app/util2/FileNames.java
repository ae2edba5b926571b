package app.util2;

/**
 * File names taken from paths.
 */
public class FileNames {

    /**
     * The part after the last '/', e.g. "/a/b/photo.jpg" gives "photo.jpg", or "photo" without the
     * extension.
     */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot <= 0 ? name : name.substring(0, dot);
    }
}
