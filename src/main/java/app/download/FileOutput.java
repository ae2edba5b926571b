/*
 * Opens a file for reading and writing and offers its descriptor and a buffered stream over it.
 * The stream shares the descriptor, so its writes land at the RandomAccessFile's current position,
 * which callers can move with seek.
 */
package app.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileOutput {
    public final RandomAccessFile file;
    public final FileDescriptor fd;
    public final BufferedOutputStream out;


    public FileOutput(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        fd = this.file.getFD();
        out = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }
}
