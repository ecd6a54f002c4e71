package com.jalsaria.network;

import com.jalsaria.network.api.BaseUrlProvider;

public class ApiUrl {
    private final BaseUrlProvider baseUrl;

    /**
     * With no base, getUrl works on the path alone.
     */
    public ApiUrl() {
        this("");
    }

    public ApiUrl(String baseUrl) {
        this.baseUrl = new ApiUrl.StringBaseUrl(baseUrl);
    }

    public ApiUrl(BaseUrlProvider baseUrl) {
        this.baseUrl = baseUrl;
    }

    // Joins base URL and path, collapsing double slashes except the one after the scheme
    public String getUrl(String path) {
        // The provider is asked on every call, so the base may change over time. Example: "api/" +
        // "/v1" gives "api/v1", and "http://h/" + "/v1" gives "http://h/v1".
        return (this.baseUrl.getBaseUrl() + path).replaceAll("(?<!:)//", "/");
    }

    public BaseUrlProvider getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Fixed base used by the String constructor.
     */
    static final class StringBaseUrl implements BaseUrlProvider {
        private final String url;

        private StringBaseUrl(String url) {
            this.url = url;
        }

        public String getBaseUrl() {
            return this.url;
        }
    }
}
