// Stand-in for xUtils3 (org.xutils.http.RequestParams): url, headers, form body, timeouts, download file.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: url, headers and body parameters (a UTF-8 form body on POST, the query on GET),
 * and for a download the file to save to.
 */
public class RequestParams {

    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 15 * 1000;
    private String saveFilePath;
    private boolean autoResume;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * Sets a header, replacing an earlier value of the same name.
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * The response is written to this file (parent folders created) and the result is the File.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * With auto-resume a partial file at the save path is continued with a Range request.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    String getUri() {
        return uri;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    boolean hasBodyParams() {
        return !bodyParams.isEmpty();
    }

    /**
     * The body parameters as application/x-www-form-urlencoded text, UTF-8.
     */
    String formBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] kv : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(kv[0], "UTF-8")).append('=');
                if (kv[1] != null) {
                    sb.append(URLEncoder.encode(kv[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The url with the body parameters appended as its query (used for GET).
     */
    String uriWithQuery() {
        if (!hasBodyParams()) {
            return uri;
        }
        return uri + (uri.contains("?") ? "&" : "?") + formBody();
    }

    @Override
    public String toString() {
        return uriWithQuery();
    }
}
