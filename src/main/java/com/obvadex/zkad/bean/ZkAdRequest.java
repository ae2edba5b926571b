/*
 * Carries the position id, template size in dp and annotation to ZKAdNative, which sends all four
 * to the server and applies the size to each returned ad. The fields are written only through
 * Builder.
 */
package com.obvadex.zkad.bean;

/**
 * A request for direct ads: the position id, the template size in dp and the caller's annotation.
 */
public class ZkAdRequest {

    private String positionId;
    /**
     * The default of 0 means no fixed size: the rendered ad then fills its parent's width and
     * wraps its height.
     */
    private float expressViewWidth;
    private float expressViewHeight;
    private String annotation;

    public String getPositionId() {
        return positionId;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public String getAnnotation() {
        return annotation;
    }

    public static class Builder {
        /**
         * build returns this same object, so a setter called after build still changes a request
         * already handed out. Use one Builder per request.
         */
        private final ZkAdRequest request = new ZkAdRequest();

        public Builder setPositionId(String positionId) {
            request.positionId = positionId;
            return this;
        }

        public Builder setExpressViewWidth(float width) {
            request.expressViewWidth = width;
            return this;
        }

        public Builder setExpressViewHeight(float height) {
            request.expressViewHeight = height;
            return this;
        }

        public Builder setAnnotation(String annotation) {
            request.annotation = annotation;
            return this;
        }

        public ZkAdRequest build() {
            return request;
        }
    }
}
