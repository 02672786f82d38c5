/*
 * Blocking GET that returns the body as UTF-8 text or null, plus a connectivity check. execute
 * waits for the answer or a timeout, so Android requires it to run off the main thread. One shared
 * instance holds the HttpConfig whose timeouts apply to each connection.
 */
package lib.common.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET over HttpURLConnection, so the JVM's proxy settings apply.
 */
public class NetworkUtil {
    private static NetworkUtil instance;
    private HttpConfig config = new HttpConfig.Builder().build();

    /**
     * Created lazily on the first call; every caller then shares one config.
     */
    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Both a missing ConnectivityManager and no active network count as offline.
        return info != null && info.isConnected();
    }

    public void setConfig(HttpConfig config) {
        this.config = config;
    }

    /**
     * Returns the body of a 2xx answer, or null when the request fails.
     */
    public String execute(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With the default config, connecting and reading may each wait up to 15 s, so an
            // unresponsive server can take about 30 s to fail.
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            // Sends the request and waits for the status. An answer such as 404 or 500 returns
            // null without reading the body.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                // Reads in chunks of up to 8192 bytes until the end of the stream; a 20000-byte
                // body takes at least three reads.
                while ((count = input.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w("NetworkUtil", "execute " + url + ": " + e);
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
