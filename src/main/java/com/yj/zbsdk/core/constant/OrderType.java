package com.yj.zbsdk.core.constant;

/**
 * Where a task screen is opened from: the task lists (ORDER) or the user's own orders (MYORDER).
 * Its code goes to the details request as the source.
 */
public enum OrderType {
    ORDER(0),
    MYORDER(1);

    private final int code;

    OrderType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public int value() {
        return code;
    }

    public int getOrderType() {
        return code;
    }
}
