package cachetask;

/**
 * Runs a cache's background work.
 */
public interface TaskManager {
}
