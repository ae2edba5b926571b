/*
 * Holds an integer state and a progress string; state 1 satisfies isPendingState, state 2
 * satisfies isPendingTomorrowState, and any other value satisfies neither.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

@Keep
public class HomeActivityEnvelopeBean2 {
    public int state;

    public boolean isPendingState() {
        return state == 1;
    }

    public boolean isPendingTomorrowState() {
        return state == 2;
    }

    public String progress;
}
