/*
 * Callback that takes one argument and returns nothing.
 */
package func;

public interface Action1<T> {
    void call(T t);
}
