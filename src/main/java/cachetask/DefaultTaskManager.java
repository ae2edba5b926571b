package cachetask;

/**
 * The task manager a cache uses unless configured otherwise.
 */
public class DefaultTaskManager implements TaskManager {
}
