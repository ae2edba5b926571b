package view.action;

/**
 * Runs before a view's own click listener; see {@link ViewActionHelper}.
 */
public interface ClickInterceptor {

    /**
     * Returns true to consume the click, so the view's own listener does not run.
     */
    boolean call();
}
