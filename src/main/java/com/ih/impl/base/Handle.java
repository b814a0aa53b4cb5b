/*
 * The base for API handles. Subclasses call one of three request forms, each of which builds a URL
 * or form body and goes through send. send does the HTTP exchange on a new thread, then posts to
 * the main looper, where the callback gets onSuccess with the body or onFailure with an error
 * text, tagged with the request's tag.
 */
package com.ih.impl.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ih.impl.constants.Urls;
import com.ih.impl.util.SignatureUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the API handles: sends a request over HTTP on its own thread and hands the answer,
 * or the failure, to the callback on the main thread under the request's tag.
 */
public class Handle {

    private static final int TIMEOUT = 15000;

    protected Context mContext;
    protected CallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Handle(Context context, CallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    //网关接口：按方法名POST到网关，tag为方法名
    protected void request(String method, HashMap<String,String> params) {
        // method is added outside the signed map, so it is not part of the digest. For example,
        // method m with a=1 posts "method=m&" followed by the encoded pairs and sign, in HashMap
        // order.
        send(Urls.GATEWAY, "method=" + method + "&" + query(params), method, mCallBack);
    }

    //完整地址（以?结尾）加参数，GET；callBack为空时用构造时的回调
    protected void request(String url, String tag, HashMap<String,String> params, CallBack callBack) {
        // The URL is used exactly as given, so it must already end with ? or & for the query to
        // attach.
        send(url + query(params), null, tag, callBack != null ? callBack : mCallBack);
    }

    //现成的GET地址
    protected void request(String url, String tag) {
        send(url, null, tag, mCallBack);
    }

    //参数须已签名编码，未签名的在此签名
    private static String query(HashMap<String,String> params) {
        // Signing happens in place through SignatureUtil.encode, so the caller's map ends up
        // URL-encoded with sign added. A map that already has sign is sent unchanged, so its
        // values must already be encoded.
        if (!params.containsKey(SignatureUtil.SIGN)) SignatureUtil.encode(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String,String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        return sb.toString();
    }

    private void send(final String url, final String body, final String tag, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Only 200 counts as success. Any other status reports "HTTP " plus the code,
                    // such as "HTTP 404", and an exception reports its toString.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = read(conn.getInputStream());
                        error = null;
                    } else {
                        error = "HTTP " + code;
                    }
                } catch (Exception e) {
                    error = e.toString();
                } finally {
                    // Runs after the body has been read, on both the success and the failure path.
                    if (conn != null) conn.disconnect();
                }
                final String answer = result;
                final String failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs on the main thread, and a null callback silently drops
                        // the outcome.
                        if (callBack == null) return;
                        if (failure == null) {
                            callBack.onSuccess(tag, answer);
                        } else {
                            callBack.onFailure(tag, failure);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
