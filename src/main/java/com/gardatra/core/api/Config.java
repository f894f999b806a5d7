/*
 * Holds one constant base URL for API requests, nested under API.
 */
package com.gardatra.core.api;

public class Config {

    public static class API {
        public static final String base_url = "https://api.example:8443";

    }

}
