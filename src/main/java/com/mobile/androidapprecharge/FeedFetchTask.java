/*
 * Runs one HTTP GET on a background thread, reads the whole body as UTF-8 text and hands it to the
 * callback's onResponse on the main thread. A non-200 status or any exception yields null, which
 * leads to onError instead. onFinished follows either way, so callers put cleanup such as
 * dismissing a dialog there.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// GETs the url off the main thread; the answer, or the failure, reaches the callback on the main thread.
public class FeedFetchTask extends AsyncTask<Void, Void, String> {

    private final String url;
    private final ResponseCallback callback;

    public FeedFetchTask(Context context, String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms each for connecting and reading, so a silent server ends in onError instead
            // of an endless wait.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            callback.onResponse(result);
        } else {
            callback.onError();
        }
        callback.onFinished();
    }
}
