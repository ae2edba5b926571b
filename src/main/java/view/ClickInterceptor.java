package view;

/**
 * Asked before a view's own click runs; returning true consumes the click.
 */
public interface ClickInterceptor {
    boolean call();
}
