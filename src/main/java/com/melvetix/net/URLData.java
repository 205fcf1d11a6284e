package com.melvetix.net;

/**
 * One endpoint of the table in res/xml/url.xml: its key and address.
 */
public class URLData {
    /**
     * Lookups compare this with equals, so matching is exact and case-sensitive.
     */
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
