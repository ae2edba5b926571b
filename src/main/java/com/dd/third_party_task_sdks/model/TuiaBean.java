package com.dd.third_party_task_sdks.model;

import androidx.annotation.Keep;

/**
 * A loaded Tuia ad, read from the SDK's JSON answer: the page its click opens.
 */
@Keep
public class TuiaBean {
    public String click_url;
}
