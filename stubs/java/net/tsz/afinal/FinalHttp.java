package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replaces afinal's FinalHttp (afinal is not served by any registry): only download, which fetches
 * the URL into the target file with HttpURLConnection on a background thread and reports progress,
 * success and failure to the callback on the main thread.
 */
public class FinalHttp {

    /** isResume: go on from the bytes already in target when the server accepts a Range. */
    public void download(final String url, final String target, final boolean isResume,
            final AjaxCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final File file = new File(target);
                int code = 0;
                try {
                    long current = isResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (current > 0) {
                        conn.setRequestProperty("Range", "bytes=" + current + "-");
                    }
                    code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
                    }
                    if (code == HttpURLConnection.HTTP_OK) {
                        current = 0;
                    }
                    long length = conn.getContentLengthLong();
                    long count = length < 0 ? 0 : current + length;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, current > 0);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            loading(main, callBack, count, current);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (count > 0 && current < count) {
                        throw new IOException("download ended at " + current + " of " + count);
                    }
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    final int errorNo = code;
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void loading(Handler main, final AjaxCallBack<File> callBack, final long count,
            final long current) {
        main.post(new Runnable() {
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }
}
