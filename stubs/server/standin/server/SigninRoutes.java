// Part of the back end's stand-in server (see StandInServer): the sign-in area's paths that the
// account routes lack: Q third-party sign-in (thirdcheck, thirdlogin), the reset mail of a
// forgotten password and its link, and the version on sale (V version_android) with its APK.
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public final class SigninRoutes implements Routes {
    /** Third-party accounts bound to users: thirdtype ("qq", "wx"), openid, uid. */
    static final String THIRD_BINDINGS = "thirdBindings";
    /** Mails the server sent: to, subject, body, token. */
    static final String MAILS = "mails";
    /** The versions the back office put on sale: version, remark, isupdate, file (an uploads id). */
    static final String VERSIONS = "appVersions";
    static final String RESET_PATH = "/app/v1/resetPasswordByMail.shtml";

    @Override
    public void register(Registry r) {
        // LoginActivity, after the QQ / WeChat sign-in: openid, thirdtype -> the bound user's login, or 201
        r.q(c -> {
            User u = boundUser(c.state(), c.param("thirdtype"), c.param("openid"));
            if (u == null) return Reply.of(201, "This account is not bound yet", null);
            return Reply.ok(Accounts.loginData(c.state(), u, c.state().openSession(u)));
        }, "/app/v1/thirdcheck.shtml");

        // ThirdLoginBindActivity: isbind 1 binds an existing account (loginname, password as typed),
        // isbind 0 opens a new one for the third party; nickname (URL-encoded), openid, thirdtype
        r.q(c -> {
            State s = c.state();
            String type = c.param("thirdtype");
            String openId = c.param("openid");
            if (openId.isEmpty()) return Reply.fail("The third-party sign-in gave no account");
            if (boundUser(s, type, openId) != null) return Reply.fail("This account is already bound");
            User u;
            if ("1".equals(c.param("isbind"))) {
                u = s.findUser(c.param("loginname"));
                if (u == null || !u.loginPasswordMatches(State.md5(c.param("password")))) {
                    return Reply.fail("Wrong account or password");
                }
            } else {
                u = s.addUser(type + "_" + openId, "");
                u.phone = "";
                u.phoneBound = false;
                u.nickname = decode(c.param("nickname"));
            }
            s.table(THIRD_BINDINGS).insert(Reply.map("thirdtype", type, "openid", openId, "uid", u.id));
            return Reply.ok(Accounts.loginData(s, u, s.openSession(u)));
        }, "/app/v1/thirdlogin.shtml");

        // the link of the reset mail (QAccountRoutes queryUser sends it): a page with the new-password
        // form, which posts back here with the token and newpassword as typed
        r.q(c -> {
            State s = c.state();
            String token = c.param("token");
            Map<String, Object> mail = s.table(MAILS).first("token", token);
            if (token.isEmpty() || mail == null) return page("<p>This link is not valid</p>");
            String note = "";
            if ("POST".equals(c.method)) {
                String pw = c.param("newpassword");
                if (pw.length() >= 6) {
                    User u = s.findUser((String) mail.get("to"));
                    mail.put("token", "");
                    u.loginPassword = State.md5(pw);
                    s.closeSessions(u);
                    return page("<p>The password has been reset. Log in with the new password.</p>");
                }
                note = "<p>The password is too short</p>";
            }
            return page(note + "<form method=\"post\" action=\"" + RESET_PATH + "?token=" + token + "\">"
                    + "<p>New password <input name=\"newpassword\" type=\"password\"></p>"
                    + "<p><button type=\"submit\">Reset</button></p></form>");
        }, RESET_PATH);

        // AiccHomeFragment, AiccSettingActivity: the version on sale; 1.0 (the installed one) while none is offered
        r.v(c -> {
            List<Map<String, Object>> all = c.state().table(VERSIONS).all();
            if (all.isEmpty()) return Reply.ok(Reply.map("version", "1.0", "downloadurl", "", "remark", "", "isupdate", 0));
            Map<String, Object> v = all.get(all.size() - 1);
            return Reply.ok(Reply.map("version", v.get("version"), "remark", v.get("remark"),
                    "isupdate", v.get("isupdate"), "downloadurl", c.server().vUrl() + "/files/" + v.get("file")));
        }, "version_android");
    }

    /** Sends the user the mail with the link that resets the login password. */
    static void sendResetMail(Call c, User u) {
        String token = State.md5(u.email + System.nanoTime());
        c.state().table(MAILS).insert(Reply.map("to", u.email, "subject", "Reset your password", "token", token,
                "body", "Open this link to set a new login password: " + c.server().qUrl() + RESET_PATH + "?token=" + token));
    }

    private static Reply page(String body) {
        return PagesRoutes.page("Reset your password", body);
    }

    private static User boundUser(State s, String type, String openId) {
        for (Map<String, Object> b : s.table(THIRD_BINDINGS).where("openid", openId)) {
            if (type.equals(b.get("thirdtype"))) return s.user((Long) b.get("uid"));
        }
        return null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
