package com.ih.impl.base;

/**
 * What the caller of a {@link Handle} gets back, on the main thread. The tag names the request:
 * the gateway method (e.g. "ih.train.order.get") or the page tag (e.g. "getCityDetail").
 */
public interface CallBack {

    void onSuccess(String tag, String result);

    /**
     * error is "HTTP " plus the status for a non-200 reply, or the exception's text.
     */
    void onFailure(String tag, String error);
}
