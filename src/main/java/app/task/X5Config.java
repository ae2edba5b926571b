package app.task;

/**
 * Whether the task pages may use Tencent's X5 web core; set through the entrance, process-wide.
 */
public class X5Config {

    public static boolean x5Enabled = false;
}
