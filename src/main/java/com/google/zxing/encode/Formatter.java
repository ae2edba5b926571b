package com.google.zxing.encode;

/**
 * Formats one value of a contact field before {@link ContactEncoder} writes it.
 */
public interface Formatter {

    /**
     * @param value the trimmed value
     * @param index the value's position in its source list
     */
    CharSequence format(CharSequence value, int index);
}
