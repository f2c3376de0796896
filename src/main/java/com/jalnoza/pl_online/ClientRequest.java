/*
 * Downloads, on a background thread, the body of the first URL passed to execute and returns it
 * decoded as UTF-8.
 */
package com.jalnoza.pl_online;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of the given URL off the UI thread; the result is the body, or "" when the request
 * fails.
 */
public class ClientRequest extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connecting and reading each give up after 10 seconds, which surfaces as an
            // IOException and so as an empty result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 yields the same empty string as a failure, so a caller
            // cannot tell an empty body from an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            if (PluginOnline.ENABLE_DEBUG) {
                e.printStackTrace();
            }
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
