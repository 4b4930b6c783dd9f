/*
 * Runs one POST on the AsyncTask's background thread and delivers the outcome on the main thread
 * through onPostExecute. doInBackground picks the body and content type together: JSON when the
 * constructor was given it, otherwise the first execute argument, or an empty string, as form
 * data. Any status other than 200, or any exception such as a 10-second timeout, becomes the
 * string "error", so callers must check for it before parsing.
 */
package cn.miteren.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request and hands the reply to the handler as Message(what, obj = reply), or "error"
 * when the request failed. The body is the JSON given to the constructor, else the form string
 * given to execute.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {

    private final Handler handler;
    private final String url;
    private final String json;
    private final int what;

    public HttpRequestTask(Context context, Handler handler, String url, int what) {
        this(context, handler, url, null, what);
    }

    public HttpRequestTask(Context context, Handler handler, String url, String json, int what) {
        this.handler = handler;
        this.url = url;
        this.json = json;
        this.what = what;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Example: json null and execute("a=1") sends a=1 as form data; when json is set,
            // execute's arguments are ignored.
            String body = json != null ? json : (params.length > 0 ? params[0] : "");
            connection.setRequestProperty("Content-Type", json != null
                    ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Other success codes, such as 201, also count as failures here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return "error";
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until the end of the stream and decodes the whole reply as
                // UTF-8 afterwards, so a multibyte character split across chunks stays intact.
                for (int n; (n = in.read(buffer)) != -1; ) reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.log("request " + url + " failed: " + e);
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread; obtainMessage sets what and obj in one step.
        handler.sendMessage(handler.obtainMessage(what, result));
    }
}
