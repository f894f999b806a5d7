// Part of the back end's stand-in server (see StandInServer): the Q front end's account paths:
// log in, register, the verification codes, real-name status, forgotten password.
package standin.server;

public final class QAccountRoutes implements Routes {
    @Override
    public void register(Registry r) {
        // LoginModelImpl: loginname, password (MD5), type (0 phone, 1 e-mail)
        r.q(Accounts::logIn, "/app/v1/login.shtml");

        // RegisterModelImpl: loginname, loginpassword (MD5), code, type (0 phone, 1 e-mail), areaCode, intro_user
        r.q(Accounts::register, "/app/v1/register.shtml");

        // SMS codes to a phone given in the request (phone or mobile; no login needed)
        r.q(c -> {
            String phone = c.anyParam("phone", "mobile", "loginname");
            if (phone.isEmpty()) return Reply.fail("Please enter the phone number");
            c.state().issueCode(State.smsKey(phone));
            return Reply.ok("The code has been sent", null);
        }, "/app/v1/sendmsg.html", "/app/v1/SendValidateCodeNoLogin.shtml", "/app/v1/sendmsgNoOAuth.shtml");

        // SMS codes to the logged-in user's phone (or to a new phone given in the request, when binding one)
        r.qUser(c -> {
            String phone = c.anyParam("phone", "mobile");
            if (phone.isEmpty()) phone = c.user().phone;
            if (phone.isEmpty()) return Reply.fail("No phone is bound");
            c.state().issueCode(State.smsKey(phone));
            return Reply.ok("The code has been sent", null);
        }, "/app/v1/sendValidateCode.shtml", "/app/v1/fusersendmsg.shtml", "/app/v1/postsendmsg.html");

        // E-mail codes to the address given
        r.q(c -> {
            String email = c.anyParam("email", "address", "loginname");
            if (!email.contains("@")) return Reply.fail("Please enter a valid e-mail address");
            c.state().issueCode(State.mailKey(email));
            return Reply.ok("The code has been sent", null);
        }, "/app/v1/sendValidateEmail.shtml");

        // UserFragmentNew, LoginActivity, NewUserSafeActivity: status, cardNo, name, type
        r.qUser(c -> Reply.ok(Accounts.qRealStatus(c.user())),
                "/app/v1/getRealAuthStatus.shtml", "/app/v1/getRealAuthStatus");

        // ForgetPwdModelImpl.queryUser: loginname -> which second factors are bound (ForgetPwdPresenterImpl)
        r.q(c -> {
            User u = c.state().findUser(c.param("loginname"));
            if (u == null) return Reply.fail("No such account");
            // an e-mail account is told that a reset mail went out (ForgetPwdEMSActivity): send it
            if (c.param("loginname").contains("@")) SigninRoutes.sendResetMail(c, u);
            return Reply.ok(Reply.map("isgoolebind", u.googleBound, "isphonebind", u.phoneBound,
                    "areacode", u.areaCode));
        }, "/app/v1/queryUser.shtml");

        // ForgetPwdModelImpl.findbackPassword: mobile, pcode (SMS), gcode (Google, when bound), newpassword, repassword (MD5)
        r.q(c -> {
            State s = c.state();
            User u = s.findUser(c.anyParam("mobile", "loginname"));
            if (u == null) return Reply.fail("No such account");
            if (c.param("newpassword").isEmpty() || !c.param("newpassword").equals(c.param("repassword"))) {
                return Reply.fail("The two passwords differ");
            }
            if (!s.codeMatches(State.smsKey(u.phone), c.param("pcode"))) return Reply.fail("Wrong SMS code");
            if (u.googleBound && !State.googleMatches(u, c.param("gcode"))) {
                return Reply.fail("Wrong Google code");
            }
            s.useCode(State.smsKey(u.phone), c.param("pcode"));
            u.loginPassword = c.param("newpassword").toLowerCase();
            WithdrawRoutes.noteSetting(c, u, "找回登录密码");
            s.closeSessions(u);
            return Reply.ok("The password has been reset", null);
        }, "/app/v1/findbackPassword.shtml");
    }
}
