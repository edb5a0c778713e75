/*
 * Stand-in for the xUtils library (org.xutils), which no registry reached here serves: only the
 * synchronous HTTP GET that AppBiz calls, done with the JDK's own HttpURLConnection.
 */
package org.xutils;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    public static HttpManager http() {
        return HTTP;
    }

    public static final class HttpManager {
        /**
         * Sends a GET to the request's address and returns the response body. A status other
         * than 2xx, or no answer, throws.
         */
        public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
            HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " from " + params.getUri());
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    in.transferTo(body);
                    // Only String works as resultType in this stub, and any other type throws
                    // ClassCastException, whereas xUtils also converts the body into types such as
                    // byte[] or JSONObject.
                    return resultType.cast(body.toString(StandardCharsets.UTF_8));
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
