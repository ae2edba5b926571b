/*
 * Holds one flag that cannot change after construction; the nested Builder collects it, and build
 * copies its current value into a new config.
 */
package app.cache;

/**
 * Per-request cache settings, made with a Builder.
 */
public class RequestConfig {
    public final boolean enabled;

    public RequestConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public static class Builder {
        /**
         * Stays false unless setEnabled is called, so a fresh Builder builds a disabled config.
         */
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(enabled);
        }
    }
}
