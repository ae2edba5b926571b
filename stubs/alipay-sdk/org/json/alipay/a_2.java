// Stand-in for the JSON classes bundled with the Alipay SDK (org.json.alipay), which are not on the
// class path. It is backed by the platform's org.json; parse errors are thrown unchecked.
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * A JSON array. Nested objects and arrays are returned as b and a_2.
 */
public class a_2 {

    private final JSONArray json;

    public a_2(String text) {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public a_2(Collection<?> values) {
        json = new JSONArray(values);
    }

    a_2(JSONArray json) {
        this.json = json;
    }

    /**
     * The number of elements.
     */
    public int a() {
        return json.length();
    }

    /**
     * The element at the index, or null past the end.
     */
    public Object a(int index) {
        return b.wrap(json.opt(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
