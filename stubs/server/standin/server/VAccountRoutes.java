// Part of the back end's stand-in server (see StandInServer): the V front end's account methods
// (AiccHomeService): log in and out, register, the verification codes, user info, the IM sign-in, real-name
// status, the login-password check, forgotten password by phone or e-mail.
package standin.server;

public final class VAccountRoutes implements Routes {
    @Override
    public void register(Registry r) {
        // LoginActivity: loginname, password (MD5) -> LoginBeans
        r.v(Accounts::logIn, "login");

        // SetPsdActivity: code, areaCode, loginname, intro_user, type (0 phone, 1 e-mail), loginpassword (MD5);
        // opened as a page (the invite link /register?inviteCode=...), the sign-up page
        r.v(c -> "GET".equals(c.method) && c.has("inviteCode") ? PagesRoutes.signUp(c) : Accounts.register(c), "register");

        // ForgetActivity, RetrievePsdActivity, BindPhoneActivity: areacode, mobile, msgtype, type
        r.v(c -> {
            String phone = c.param("mobile");
            if (phone.isEmpty()) return Reply.fail("Please enter the phone number");
            c.state().issueCode(State.smsKey(phone));
            return Reply.ok("The code has been sent", "");
        }, "sendValidateCode");

        // Screens that confirm an action of the logged-in user by SMS: msgtype, type
        r.vUser(c -> {
            User u = c.user();
            if (u.phone.isEmpty()) return Reply.fail("No phone is bound");
            c.state().issueCode(State.smsKey(u.phone));
            return Reply.ok("The code has been sent", "");
        }, "sendValidateCode_noPhone");

        // EmailRgsActivity: email
        r.v(c -> {
            String email = c.param("email");
            if (!email.contains("@")) return Reply.fail("Please enter a valid e-mail address");
            c.state().issueCode(State.mailKey(email));
            return Reply.ok("The code has been sent", "");
        }, "sendValidateEmail");

        // AiccMyFragment, PersonalActivity, SafeActivity -> LoginBeans (userinfo of the session's user)
        r.vUser(c -> Reply.ok(Accounts.loginData(c.state(), c.user(), c.token())), "getUserInfo");

        // ChatActivity, LoginActivity (when the IM sign-in needs fresh credentials) -> ImInfoBean of the session's user
        r.vUser(c -> Reply.ok(Accounts.imInfo(c.user())), "getImInfo");

        // PersonalActivity, SafeActivity, CertificationActivity -> status
        r.vUser(c -> Reply.ok(Accounts.realStatus(c.user())), "getRealAuthStatus");

        // AiccSettingActivity: ends the session of the token sent, answered ok without one too
        r.v(c -> {
            c.state().closeSession(c.token());
            return Reply.ok("Logged out", "");
        }, "outLogin");

        // SafeActivity (before changing the gesture lock): loginname, password (MD5)
        r.vUser(c -> c.user().loginPasswordMatches(c.param("password"))
                ? Reply.ok("", "") : Reply.fail("Wrong password"), "loginValidate");

        // RetrievePsdActivity: mobile, pcode -> fgooglebind ("true"/"false") for the reset screen
        r.v(c -> {
            User u = c.state().findUser(c.param("mobile"));
            if (u == null) return Reply.fail("No such account");
            if (!c.state().codeMatches(State.smsKey(u.phone), c.param("pcode"))) return Reply.fail("Wrong SMS code");
            return Reply.ok(Reply.map("fgooglebind", String.valueOf(u.googleBound)));
        }, "validatePcode");

        // RetrieveEmailActivity: email -> code sent, fgooglebind for the reset screen
        r.v(c -> {
            User u = c.state().findUser(c.param("email"));
            if (u == null || u.email.isEmpty()) return Reply.fail("No such account");
            c.state().issueCode(State.mailKey(u.email));
            return Reply.ok("The code has been sent", Reply.map("fgooglebind", String.valueOf(u.googleBound)));
        }, "SendBackEmail");

        // PsdResetActivity: mobile, pcode, gcode (when Google is bound), newpassword, repassword (MD5)
        r.v(c -> reset(c, c.state().findUser(c.param("mobile")), "pcode", true), "findbackPassword");
        // PsdResetActivity: email, ecode, gcode, newpassword, repassword
        r.v(c -> reset(c, c.state().findUser(c.param("email")), "ecode", false), "findbackPwdByEmail");
    }

    private static Reply reset(Call c, User u, String codeParam, boolean byPhone) {
        State s = c.state();
        if (u == null) return Reply.fail("No such account");
        String pw = c.param("newpassword");
        if (pw.isEmpty() || !pw.equals(c.param("repassword"))) return Reply.fail("The two passwords differ");
        String key = byPhone ? State.smsKey(u.phone) : State.mailKey(u.email);
        if (!s.codeMatches(key, c.param(codeParam))) return Reply.fail("Wrong verification code");
        if (u.googleBound && !State.googleMatches(u, c.param("gcode"))) return Reply.fail("Wrong Google code");
        s.useCode(key, c.param(codeParam));
        u.loginPassword = pw.toLowerCase();
        WithdrawRoutes.noteSetting(c, u, "找回登录密码");
        s.closeSessions(u);
        return Reply.ok("The password has been reset", "");
    }
}
