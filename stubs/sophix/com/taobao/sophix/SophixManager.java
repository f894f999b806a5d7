// Stand-in for the unserved Sophix hot-fix SDK (com.taobao.sophix), which cannot be had here: there is no patch service.
package com.taobao.sophix;

import android.util.Log;

/** Hot-fix patches: none can be fetched, so a query finds nothing to load. */
public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.i("Sophix", "patch service not available: no patch loaded");
    }
}
