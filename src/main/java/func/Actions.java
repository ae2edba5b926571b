/*
 * Holds one shared no-op object that is both an Action and an Action1. empty() returns that same
 * instance, typed with whatever parameters the caller's context infers.
 */
package func;

public final class Actions {
    public static final EmptyAction empty = new EmptyAction();

    public static final class EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> implements Action,
            Action1<T0> {

        @Override
        public void call() {
        }

        @Override
        public void call(T0 t0) {
        }
    }

    public static <T0, T1, T2, T3, T4, T5, T6, T7, T8>
    EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> empty() {
        return empty;
    }
}
