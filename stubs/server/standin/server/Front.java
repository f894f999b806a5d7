// Part of the back end's stand-in server (see StandInServer): the two front ends it answers, each
// on its own port (their paths overlap, e.g. /app/v1/otc/upload).
package standin.server;

public enum Front {
    /** com.quarito.app: Volley / xUtils, NetUtil paths such as /app/v1/login.shtml, session key = accessKey. */
    Q,
    /** com.valsaza.*: Retrofit service AiccHomeService, one path per service method, session key = "token" header. */
    V
}
