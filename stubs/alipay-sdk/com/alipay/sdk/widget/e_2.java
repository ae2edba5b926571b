// Stand-in for a helper of the Alipay SDK (com.alipay.sdk), which is not on the class path. It
// does no real work of that SDK.
package com.alipay.sdk.widget;

/**
 * A page of the SDK's own screens, kept on a page stack.
 */
public abstract class e_2 {

    /**
     * Releases the page when the stack is cleared.
     */
    public abstract void c();
}
