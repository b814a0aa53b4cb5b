package net.tsz.afinal.http;

/**
 * Replaces afinal's AjaxCallBack (afinal is not served by any registry): the callback of
 * FinalHttp.download, called on the main thread. Subclasses override what they need.
 */
public class AjaxCallBack<T> {
    /** count: total bytes (0 when the server sends no length); current: bytes in the file so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status code, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
