/*
 * Holds static connection settings: a host, and a scheme prefix set from an ssl flag. setEnv picks
 * a host by index from a fixed three-entry table, but only while host is empty; setHost replaces
 * host with any non-empty value and sets c to false.
 */
package com.taobao.sophix.d.a;

import android.text.TextUtils;

import com.taobao.sophix.e.d;

public class ConnectConfig {
    private static final String[] d_11 = new String[] {"hotfix-api.aliyuncs.com",
        "pre-hotfix-api.aliyun.com", "10.101.84.136"};
    public static String host;
    public  static String b  = "https://";
    public static boolean c = true;

    public static void setEnv(int env, boolean ssl) {
        // Once host is non-empty, setEnv only logs and returns.
        if (!TextUtils.isEmpty(host)) {
            d.d("ConnectConfig", "fail to set env because host is already set");
            return;
        }
        // Indices outside 0..2 change nothing; env 1 takes the second entry.
        if (env >= 0 && env <= 2) {
            host = d_11[env];
            a(ssl);
        }
    }

    public static void setHost(String host, boolean ssl) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        ConnectConfig.host = host;
        a(ssl);
        c = false;
        d.b("ConnectConfig", "setHost", "host", host, "https", ssl);
    }

    // Chooses the URL scheme prefix.
    private static void a(boolean ssl) {
        if (ssl) {
            b = "https://";
        } else {
            b = "http://";
        }
    }

}
