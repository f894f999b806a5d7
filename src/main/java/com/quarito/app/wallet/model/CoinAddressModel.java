/*
 * Serializable pair of strings for a platform address and platform coin types, read and written
 * through plain accessors with no checks.
 */
package com.quarito.app.wallet.model;

import java.io.Serializable;

/**
 * Both fields start null, since only the implicit no-argument constructor exists.
 */
public class CoinAddressModel implements Serializable {

    private String fvirtualaddressIsPlatform; // 平台地址
    private String fvirtualcointypesPlatform;

    public String getFvirtualaddressIsPlatform() {
        return fvirtualaddressIsPlatform;
    }

    public void setFvirtualaddressIsPlatform(String fvirtualaddressIsPlatform) {
        this.fvirtualaddressIsPlatform = fvirtualaddressIsPlatform;
    }

    public String getFvirtualcointypesPlatform() {
        return fvirtualcointypesPlatform;
    }

    public void setFvirtualcointypesPlatform(String fvirtualcointypesPlatform) {
        this.fvirtualcointypesPlatform = fvirtualcointypesPlatform;
    }
}
