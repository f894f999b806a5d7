// Part of the back end's stand-in server (see StandInServer): one answer in the envelope both
// front ends parse, {code, msg, data} (Q: 200 / 300 / 401; V: ApiResult, 200 / any other / 401).
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public static final int OK = 200;
    public static final int FAIL = 300;
    public static final int NOT_LOGGED_IN = 401;

    final int code;
    final String msg;
    final Object data;
    /** A body sent as it is, without the envelope (for the few paths that answer another shape). */
    final Object raw;

    private Reply(int code, String msg, Object data, Object raw) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.raw = raw;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "success", data, null);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data, null);
    }

    public static Reply fail(String msg) {
        return new Reply(FAIL, msg, null, null);
    }

    public static Reply of(int code, String msg, Object data) {
        return new Reply(code, msg, data, null);
    }

    public static Reply notLoggedIn() {
        return new Reply(NOT_LOGGED_IN, "Please log in", null, null);
    }

    public static Reply raw(Object body) {
        return new Reply(0, null, null, body);
    }

    public int code() {
        return code;
    }

    Object body() {
        if (raw != null) return raw;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** A JSON object built in place: Reply.ok(Reply.map("status", 1, "name", "x")). */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        return m;
    }
}
