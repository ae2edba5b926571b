package com.yj.zbsdk.core.request;

import com.yj.zbsdk.core.utils.NetVerifyUtils;

import org.json.JSONObject;

/**
 * Reads an answer as whether the server did what was asked (code 200).
 */
public class ResponseConverter implements RequestConverter<Boolean, Boolean> {

    @Override
    public Boolean parse(String body) throws Exception {
        return new JSONObject(body).optInt("code") == NetVerifyUtils.SUCCESS;
    }

    @Override
    public Boolean convert(Boolean data) {
        return data;
    }
}
