/*
 * Mutable download record of name, URL, path and status; the strings default to empty and status
 * to 0.
 */
package app.download;

public class TaskInfo2 {
    public String name = "";
    public String url = "";
    public String path = "";
    public int status = 0;

    public TaskInfo2() {
    }
}
