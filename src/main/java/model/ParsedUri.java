package model;

import java.net.URI;
import java.util.Map;

/**
 * A link taken apart by UrlParser: the whole URI, the link without its query (scheme://host/path)
 * and the query parameters by name. Parameters stay null when the link has no query.
 */
public class ParsedUri {

    private URI uri;
    private String baseUrl;
    private Map<String, String> params;

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
