/*
 * Checks existence while tolerating null: a null file reports false instead of throwing.
 */
package app.util4;

import java.io.File;

public class FileUtils2 {
    public static boolean exists(File file) {
        return file != null && file.exists();
    }
}
