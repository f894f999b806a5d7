/*
 * Enumerates the four keys that identify configuration values.
 */
package com.gardatra.core.app;

public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    INTERCEPTOR
}
