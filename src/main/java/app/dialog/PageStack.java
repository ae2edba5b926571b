/*
 * Keeps pages in last-in, first-out order, and clear calls c() on each page before emptying the
 * stack.
 */
package app.dialog;

import com.alipay.sdk.widget.e_2;

import java.util.Stack;

/**
 *
 * 栈
 */
public class PageStack {
    public Stack<e_2> stack = new Stack<e_2>();

    /**
     * Popping an empty stack throws EmptyStackException, so check isEmpty first.
     */
    public e_2 pop() {
        return stack.pop();
    }
    public void push(e_2 page) {
        stack.push(page);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void clear() {
        if (isEmpty()) {
            return;
        }
        // Iterates bottom to top, in push order, calling c() on each page before the stack is
        // emptied.
        for (e_2 page:stack) {
            page.c();
        }
        stack.clear();
    }
}
