// Part of the back end's stand-in server (see StandInServer): the account answers both front ends
// share: the user record as the app parses it ("userinfo": Q LoginPresenterImpl /
// RegisterPresenterImpl, V LoginBeans.userinfos) and the login answer around it.
package standin.server;

import java.util.Map;

public final class Accounts {
    private Accounts() {
    }

    /** The "userinfo" object. Flags are booleans, ids and levels numbers, the rest text ("" when unset). */
    public static Map<String, Object> userinfo(State state, User u) {
        Map<String, Object> m = Reply.map(
                "fid", u.id,
                "fshowid", u.showId,
                "floginname", u.loginName,
                "fnickname", u.nickname,
                "floginpassword", u.loginPassword,
                "ftradepassword", u.tradePassword,
                "ftelephone", u.phone,
                "fareacode", u.areaCode,
                "femail", u.email,
                "frealname", u.realName,
                "fidentityno", u.idNumber,
                "fidentitytype", u.idType,
                "fstatus", 1,
                "fhasrealvalidate", u.hasRealName(),
                "fistelephonebind", u.phoneBound,
                "fismailbind", u.emailBound,
                "fgooglebind", u.googleBound,
                "advancedCertification", String.valueOf(u.advancedCertification),
                "fsafelevel", safeLevel(u),
                "fintrouid", u.inviterId == 0 ? "" : String.valueOf(state.user(u.inviterId).showId),
                "finvalidateintrocount", invitees(state, u),
                "fregistertime", u.registeredAt,
                "flastlogintime", u.lastLoginAt,
                "level", u.level,
                "score", u.score);
        m.putAll(imInfo(u));
        return m;
    }

    /** The user's IM sign-in (ImInfoBean): identifier and signature, as the login answer and api/getImInfo carry them. */
    public static Map<String, Object> imInfo(User u) {
        return Reply.map("identifier", "u" + u.showId, "urlSig", "");
    }

    /** The security level SafeActivity shows: 低 / 中 / 高 by how many of phone, e-mail, Google, trade password, real name are set. */
    public static String safeLevel(User u) {
        int n = (u.phoneBound ? 1 : 0) + (u.emailBound ? 1 : 0) + (u.googleBound ? 1 : 0)
                + (u.tradePassword.isEmpty() ? 0 : 1) + (u.hasRealName() ? 1 : 0);
        return n <= 2 ? "低" : n <= 3 ? "中" : "高";
    }

    public static int invitees(State state, User u) {
        int n = 0;
        for (User x : state.users()) if (x.inviterId == u.id) n++;
        return n;
    }

    /** What a login or registration answers: the user record and the new session's keys. */
    public static Map<String, Object> loginData(State state, User u, String token) {
        return Reply.map(
                "userinfo", userinfo(state, u),
                "token", token,
                "secretKey", state.secretOf(token),
                "realValidateType", u.kycStatus,
                "fOtcAccount", u.loginName,
                "fOtcFlag", u.merchant ? "2" : "1");
    }

    /** Real-name status as V reads it (status; Q also cardNo, name, type). */
    public static Map<String, Object> realStatus(User u) {
        return Reply.map("status", u.kycStatus, "cardNo", u.idNumber, "name", u.realName, "type", u.idType);
    }

    /** The same for Q, which numbers the status -1 none, 0 under review, 1 passed, 2 rejected (UserFragmentNew, LoginActivity). */
    public static Map<String, Object> qRealStatus(User u) {
        Map<String, Object> m = realStatus(u);
        m.put("status", new int[]{-1, 1, 0, 2}[u.kycStatus]);
        return m;
    }

    /** Log in (both fronts): loginname, password (MD5) -> the login data with a new session's token. */
    public static Reply logIn(Call c) {
        State s = c.state();
        User u = s.findUser(c.param("loginname"));
        if (u == null || !u.loginPasswordMatches(c.param("password"))) {
            return Reply.fail("Wrong account or password");
        }
        noteLogin(c, u);
        return Reply.ok(loginData(s, u, s.openSession(u)));
    }

    /**
     * Register (both fronts): loginname, loginpassword (MD5), code, type (0 phone, 1 e-mail), areaCode, intro_user.
     * Creates the account after the code check and logs it in; a refusal leaves the state alone.
     */
    public static Reply register(Call c) {
        State state = c.state();
        String loginName = c.param("loginname");
        String passwordMd5 = c.param("loginpassword");
        String code = c.param("code");
        boolean byEmail = "1".equals(c.param("type"));
        String areaCode = c.param("areaCode");
        String inviter = c.param("intro_user");
        if (loginName.isEmpty() || passwordMd5.isEmpty()) return Reply.fail("Account and password are required");
        if (state.findUser(loginName) != null) return Reply.fail("This account is already registered");
        String key = byEmail ? State.mailKey(loginName) : State.smsKey(loginName);
        if (!state.codeMatches(key, code)) return Reply.fail("Wrong verification code");
        User intro = null;
        if (!inviter.isEmpty()) {
            intro = state.findUser(inviter);
            if (intro == null) return Reply.fail("No such inviter");
        }
        state.useCode(key, code);
        User u = state.addUser(loginName, passwordMd5);
        if (!byEmail && !areaCode.isEmpty()) u.areaCode = areaCode;
        if (intro != null) u.inviterId = intro.id;
        noteLogin(c, u);
        return Reply.ok(loginData(state, u, state.openSession(u)));
    }

    /** Records a login of the user (time, ip, front end). */
    private static void noteLogin(Call c, User u) {
        u.logins.add(Reply.map("time", System.currentTimeMillis(), "ip", "127.0.0.1", "front", c.front.name()));
    }
}
