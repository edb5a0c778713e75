/*
 * Stand-in for xUtils' RequestParams (see org.xutils.x): the members AppBiz calls. A run that
 * serves the address itself maps its host to this machine with the system property
 * xutils.hosts, e.g. -Dxutils.hosts=www.config-server.example=127.0.0.1:8080.
 */
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String bodyContentType;
    private String bodyContent;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    /**
     * The address with its host replaced where xutils.hosts maps it.
     */
    public String getUri() {
        String mapping = System.getProperty("xutils.hosts", "");
        for (String entry : mapping.split(",")) {
            String[] pair = entry.split("=", 2);
            // Only the first matching entry applies, and a host followed by a port or no slash
            // stays unchanged; xUtils itself does no such rewriting.
            if (pair.length == 2 && uri.contains("://" + pair[0].trim() + "/")) {
                return uri.replace("://" + pair[0].trim() + "/", "://" + pair[1].trim() + "/");
            }
        }
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
