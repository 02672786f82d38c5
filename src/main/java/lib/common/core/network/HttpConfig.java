/*
 * Builder-made pair of timeouts in milliseconds, read directly by NetworkUtil within the package.
 */
package lib.common.core.network;

/**
 * Timeouts for NetworkUtil's requests.
 */
public class HttpConfig {
    int connectTimeout;
    int readTimeout;

    public static class Builder {
        /**
         * Both timeouts default to 15000 ms. The builder has no setters, so every build gets these
         * values.
         */
        private int connectTimeout = 15000;
        private int readTimeout = 15000;

        public HttpConfig build() {
            HttpConfig config = new HttpConfig();
            config.connectTimeout = connectTimeout;
            config.readTimeout = readTimeout;
            return config;
        }
    }
}
