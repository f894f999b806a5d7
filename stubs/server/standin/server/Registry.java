// Part of the back end's stand-in server (see StandInServer): the path table of both front ends.
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class Registry {
    static final class Route {
        final Handler handler;
        final boolean needsUser;
        final String owner;

        Route(Handler handler, boolean needsUser, String owner) {
            this.handler = handler;
            this.needsUser = needsUser;
            this.owner = owner;
        }
    }

    private final Map<String, Route> q = new HashMap<>();
    private final Map<String, Route> v = new HashMap<>();
    String owner = "";

    /**
     * Q paths as NetUtil and the literals write them, without the query ("/app/v1/login.shtml").
     * Give every spelling the app uses (with and without ".shtml"). Open to anyone.
     */
    public void q(Handler h, String... paths) {
        for (String p : paths) put(q, p, new Route(h, false, owner));
    }

    /** Q paths that need a logged-in user: without a valid accessKey the answer is code 401. */
    public void qUser(Handler h, String... paths) {
        for (String p : paths) put(q, p, new Route(h, true, owner));
    }

    /**
     * V paths by AiccHomeService method name: a request is matched on the last segment of its
     * path, so "login" answers /api/login as well as /app/v1/login.
     */
    public void v(Handler h, String... methods) {
        for (String m : methods) put(v, m, new Route(h, false, owner));
    }

    /** V methods that need a logged-in user: without a valid token header the answer is code 401. */
    public void vUser(Handler h, String... methods) {
        for (String m : methods) put(v, m, new Route(h, true, owner));
    }

    private static void put(Map<String, Route> table, String key, Route r) {
        Route old = table.put(key, r);
        if (old != null) {
            throw new IllegalStateException("path " + key + " registered by both " + old.owner + " and " + r.owner);
        }
    }

    Route find(Front front, String path) {
        if (front == Front.Q) {
            Route r = q.get(path);
            if (r == null && path.length() > 1 && path.endsWith("/")) r = q.get(path.substring(0, path.length() - 1));
            return r;
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String last = p.substring(p.lastIndexOf('/') + 1);
        int dot = last.indexOf('.');
        return v.get(dot > 0 ? last.substring(0, dot) : last);
    }
}
