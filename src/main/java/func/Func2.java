/*
 * Function that maps two arguments to a result.
 */
package func;

public interface Func2<T1, T2, R> {
    R apply(T1 t1, T2 t2);
}
