/*
 * Function that maps one argument to a result.
 */
package func;

public interface Func1<T, R> {
    R call(T t);
}
