// Part of the back end's stand-in server (see StandInServer): the account security paths the V
// routes leave open: the Q security centre (phone, e-mail, Google authenticator, login and trade
// passwords), Q real-name verification (by ID, by document photos), Q VIP level and points, and
// the V face check's result.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SecurityRoutes implements Routes {
    /** What VIP6 costs (USDT from the coin wallet); LevelActivity shows it, VIPActivity buys it. */
    static final BigDecimal VIP6_PRICE = new BigDecimal("1000");
    static final String SCORES = "scores";
    /** Points for the steps LevelActivity lists, given once each. */
    static final int REAL_NAME_POINTS = 500, EMAIL_POINTS = 500, GOOGLE_POINTS = 500;

    @Override
    public void register(Registry r) {
        // ToRealActivity: name, country, type (0 ID card, 1 passport, ...), idenNo -> verified at once
        r.qUser(c -> {
            String bad = realName(c);
            if (bad != null) return Reply.fail(bad);
            score(c.state(), c.user(), REAL_NAME_POINTS, "实名认证");
            return Reply.ok("Real name verified", null);
        }, "/app/v1/realNameAuth.shtml");

        // PassportVerifyActivity (XRequest.requestUploadImg): the "file" part -> code 801, data.url
        r.qUser(c -> {
            if (c.anyUpload() == null) return Reply.fail("No file");
            return Reply.of(801, "success", Reply.map("url", c.server().keepUpload(c.front, c.anyUpload())));
        }, "/app/v1/user/upload");

        // PassportVerifyActivity: name, code, fcountry, dateOfBirth, ftype (0 ID card, 1 passport),
        // imageAdd (ID card: front, back, hand-held; passport: inside page, hand-held) -> under review
        r.qUser(c -> {
            String bad = realName(c, 3, 2);
            return bad != null ? Reply.fail(bad) : Reply.ok("Submitted, please wait for the review", null);
        }, "/app/v1/user/identityByPassport");

        // NewUserSafeActivity: ismailbind, email
        r.qUser(c -> Reply.ok(Reply.map("ismailbind", c.user().emailBound, "email", c.user().emailBound ? c.user().email : "")),
                "/app/v1/queryUserBindEmail.shtml");

        // BindPhoneActivity: areaCode, phone, newcode (SMS to the new phone), oldcode (SMS to the
        // bound phone, when changing it), googleCode (once Google is bound)
        r.qUser(c -> {
            State s = c.state();
            User u = c.user();
            String phone = c.param("phone").trim();
            if (phone.isEmpty()) return Reply.fail("Please enter the phone number");
            if (heldByOther(c, phone)) return Reply.fail("The phone number is bound to another account");
            if (u.phoneBound && !s.codeMatches(State.smsKey(u.phone), c.param("oldcode"))) return Reply.fail("Wrong SMS code of the bound phone");
            if (!s.codeMatches(State.smsKey(phone), c.param("newcode"))) return Reply.fail("Wrong SMS code of the new phone");
            if (u.googleBound && !State.googleMatches(u, c.param("googleCode"))) return Reply.fail("Wrong Google code");
            if (u.phoneBound) s.useCode(State.smsKey(u.phone), c.param("oldcode"));
            s.useCode(State.smsKey(phone), c.param("newcode"));
            if (u.loginName.equals(u.phone)) u.loginName = phone;
            u.phone = phone;
            u.areaCode = c.param("areaCode", u.areaCode);
            u.phoneBound = true;
            WithdrawRoutes.noteSetting(c, u, "绑定手机");
            return Reply.ok("Phone bound", null);
        }, "/app/v1/bindTelePhone.shtml");

        // BindEmailActivity: email -> a mail to it whose link (StandInServer.mailLink) binds it
        r.qUser(c -> {
            String email = c.param("email").trim();
            if (!email.contains("@")) return Reply.fail("Please enter a valid e-mail address");
            if (heldByOther(c, email)) return Reply.fail("The e-mail is bound to another account");
            if (c.user().emailBound) return Reply.fail("An e-mail is already bound");
            String code = c.state().issueCode(State.mailKey(email));
            c.user().extra.put("mailToBind", email);
            c.state().table(MAILS).insert(Reply.map("to", email.toLowerCase(), "link", c.server().qUrl()
                    + "/app/v1/confirmBindEmail.shtml?uid=" + c.user().id + "&email=" + email + "&code=" + code));
            return Reply.ok("A mail with the confirmation link has been sent", null);
        }, "/app/v1/SendBindEmail.shtml");

        // The link in that mail, opened in a browser: uid, email, code
        r.q(c -> {
            State s = c.state();
            User u = s.user(c.longParam("uid", 0));
            String email = c.param("email").trim();
            if (u == null || !email.equalsIgnoreCase(String.valueOf(u.extra.get("mailToBind")))
                    || !s.useCode(State.mailKey(email), c.param("code"))) return Reply.fail("The link is not valid");
            u.extra.remove("mailToBind");
            u.email = email;
            u.emailBound = true;
            WithdrawRoutes.noteSetting(c, u, "绑定邮箱");
            if (u.extra.put("emailPoints", true) == null) score(s, u, EMAIL_POINTS, "邮箱认证");
            return Reply.ok("E-mail bound", null);
        }, "/app/v1/confirmBindEmail.shtml");

        // BindGooleActivity: a new authenticator key for the user -> totpKey, username
        r.qUser(c -> {
            User u = c.user();
            if (u.googleBound) return Reply.fail("Google authenticator is already bound");
            String key = State.randomBase32(16);
            u.extra.put("pendingGoogleKey", key);
            return Reply.ok(Reply.map("totpKey", key, "username", u.loginName,
                    "qecode", "otpauth://totp/" + u.loginName + "?secret=" + key));
        }, "/app/v1/preperGoogle.shtml");

        // BindGooleActivity: totpKey (the key shown), code (the authenticator's code of it)
        r.qUser(c -> {
            User u = c.user();
            if (u.googleBound) return Reply.fail("Google authenticator is already bound");
            if (!c.param("totpKey").equals(u.extra.get("pendingGoogleKey"))) return Reply.fail("The key has expired, please start again");
            if (!State.googleMatches(u, c.param("code"))) return Reply.fail("Wrong Google code");
            u.googleKey = c.param("totpKey");
            u.googleBound = true;
            u.extra.remove("pendingGoogleKey");
            WithdrawRoutes.noteSetting(c, u, "绑定谷歌验证");
            score(c.state(), u, GOOGLE_POINTS, "谷歌认证");
            return Reply.ok("Google authenticator bound", null);
        }, "/app/v1/bindGoogle.shtml");

        // UserMPwdActivity (change: oldpassword) and SetLoginPassActivity (first set, no old one):
        // newpassword, repassword, phoneCode (once a phone is bound), googleCode (once Google is bound)
        r.qUser(c -> {
            User u = c.user();
            boolean change = !u.loginPassword.isEmpty();
            if (change && !u.loginPasswordMatches(c.param("oldpassword"))) return Reply.fail("Wrong login password");
            String bad = secondFactors(c);
            if (bad != null) return Reply.fail(bad);
            u.loginPassword = md5(c.param("newpassword"));
            WithdrawRoutes.noteSetting(c, u, change ? "修改登录密码" : "设置登录密码");
            return Reply.ok(change ? "Login password changed" : "Login password set", null);
        }, "/app/v1/ModifyLoginPassword.shtml");

        // SetTradePwdActivity, ResetTradePassWordActivity: newpassword, repassword (MD5), phoneCode,
        // googleCode (SetTradePwdActivity, once Google is bound)
        r.qUser(c -> {
            User u = c.user();
            boolean change = !u.tradePassword.isEmpty();
            String bad = secondFactors(c);
            if (bad != null) return Reply.fail(bad);
            u.tradePassword = md5(c.param("newpassword"));
            WithdrawRoutes.noteSetting(c, u, change ? "修改交易密码" : "设置交易密码");
            return Reply.ok(change ? "Trade password changed" : "Trade password set", null);
        }, "/app/v1/ModifyTradePassword.shtml");

        // LevelActivity: the user's level, points and what each step of the points rules shows
        r.qUser(c -> {
            User u = c.user();
            boolean charged = !c.state().table(State.RECORDS).where(x -> String.valueOf(u.id).equals(String.valueOf(x.get("userId")))
                    && "recharge".equals(x.get("type"))).isEmpty();
            return Reply.ok(Reply.map("fscore", u.score, "flevel", u.level, "firstcharge", charged ? 1 : 0,
                    "reg", "已完成", "realname", done(u.hasRealName(), REAL_NAME_POINTS), "phone", done(u.phoneBound, 0),
                    "email", done(u.emailBound, EMAIL_POINTS), "fcharge", done(charged, 0),
                    "fexxchange", done(u.googleBound, GOOGLE_POINTS), "fbuyub", done(u.level == 6, 0),
                    "buyVipPrice", VIP6_PRICE.toPlainString() + " USDT"));
        }, "/app/v1/scoreLevel.shtml");

        // VIPActivity: each coin's daily withdrawal limit at VIP0 ... VIP6
        r.qUser(c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map<String, Object> coin : c.state().table(State.COINS).all()) {
                BigDecimal base = new BigDecimal(String.valueOf(coin.get("minWithdraw"))).multiply(new BigDecimal(100));
                List<String> levels = new ArrayList<>();
                for (int i = 0; i <= 6; i++) levels.add(String.valueOf(base.multiply(new BigDecimal(1 + i)).doubleValue()));
                out.put(String.valueOf(coin.get("symbol")), levels);
            }
            return Reply.ok(out);
        }, "/app/v2/getVipLevel");

        // VIPActivity: tradePwd (MD5) -> VIP6, paid in USDT from the coin wallet
        r.qUser(c -> {
            State s = c.state();
            User u = c.user();
            if (u.level == 6) return Reply.fail("You are VIP6 already");
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            if (s.balance(u, State.COIN_WALLET, "USDT").available.compareTo(VIP6_PRICE) < 0) return Reply.fail("Insufficient USDT balance");
            s.credit(u, State.COIN_WALLET, "USDT", VIP6_PRICE.negate(), "vip");
            u.level = 6;
            return Reply.ok("You are VIP6 now", null);
        }, "/app/v1/buyVIP6.shtml");

        // ScoresGetRecordActivity: currentPage -> data.data rows fdata, fdatatype_s, fcreatetime (newest first)
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> x : c.state().table(SCORES).where("userId", c.user().id)) rows.add(0, x);
            int page = c.intParam("currentPage", 1);
            return Reply.ok(Reply.map("currentPage", page, "totalPages", Math.max(1, (rows.size() + 9) / 10),
                    "data", Table.page(rows, page, 10)));
        }, "/app/v1/userScoreLog.shtml");

        // com.valsaza.face FaceHomeActivity (UpdFaceRecognitionPre): result_code, result_message,
        // biz_no of the face check; code 1000 (the check service's "passed") passes the advanced
        // certification, anything else is refused with the check's message and changes nothing
        r.vUser(c -> {
            User u = c.user();
            if (!u.hasRealName()) return Reply.fail("Please complete the real-name verification first");
            u.extra.put("faceCheck", new LinkedHashMap<>(c.params()));
            boolean passed = "1000".equals(c.param("result_code"));
            if (passed) u.advancedCertification = 2;
            return passed ? Reply.ok("Face recognition passed", "")
                    : Reply.fail(c.param("result_message", "Face recognition failed"));
        }, "updFaceRecognition");
    }

    static final String MAILS = "mails";

    /** Why the second factors of a password change fail (SMS once a phone is bound, Google once bound), or null; uses the SMS code. */
    private static String secondFactors(Call c) {
        State s = c.state();
        User u = c.user();
        String p = c.param("newpassword").trim();
        if (p.isEmpty()) return "Please enter the new password";
        if (!p.equals(c.param("repassword").trim())) return "The passwords differ";
        if (u.phoneBound && !s.codeMatches(State.smsKey(u.phone), c.param("phoneCode"))) return "Wrong SMS code";
        if (u.googleBound && !State.googleMatches(u, c.param("googleCode"))) return "Wrong Google code";
        if (u.phoneBound) s.useCode(State.smsKey(u.phone), c.param("phoneCode"));
        return null;
    }

    /** The MD5 the app sends, kept lower case; a password sent as it is (SetLoginPassActivity) is hashed here. */
    private static String md5(String password) {
        String p = password.trim();
        return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : State.md5(p);
    }

    /**
     * A real-name submission, Q and V alike: by ID (no photos: name, idenNo, type; verified at once) or
     * by document photos (name, code, ftype, dateOfBirth, fcountry, and imageAdd with photos[ftype] of
     * them; under review). Refused, with the reason, when one is verified or under review already, a
     * field is empty, the type or an ID card number (type "0") is not one, a photo is missing or
     * another account holds the document; else kept, and null.
     */
    static String realName(Call c, int... photos) {
        User u = c.user();
        boolean byId = photos.length == 0;
        String name = c.param("name").trim(), number = c.param(byId ? "idenNo" : "code").trim().toUpperCase();
        String type = byId ? c.param("type", "0") : c.param("ftype");
        String[] images = byId ? new String[0] : c.param("imageAdd").split(",", -1);
        if (u.kycStatus == 1) return "The real name is already verified";
        if (u.kycStatus == 2) return "The verification is under review";
        if (name.isEmpty()) return "Please enter the name";
        if (number.isEmpty()) return "Please enter the document number";
        if (!byId && !type.matches("[0-" + (photos.length - 1) + "]")) return "Please choose the document type";
        if ("0".equals(type) && !number.matches("\\d{17}[\\dX]")) return "Please enter a valid ID card number";
        if (!byId && images.length != photos[Integer.parseInt(type)]) return "Please upload every photo";
        for (String p : images) if (p.trim().isEmpty() || "null".equals(p)) return "Please upload every photo";
        for (User x : c.state().users()) {
            if (x != u && (x.kycStatus == 1 || x.kycStatus == 2) && number.equals(x.idNumber)) return "The document is bound to another account";
        }
        u.realName = name;
        u.idNumber = number;
        u.idType = type;
        u.kycStatus = byId ? 1 : 2;
        u.extra.put("country", c.param(byId ? "country" : "fcountry"));
        if (!byId) {
            u.extra.put("dateOfBirth", c.param("dateOfBirth"));
            u.extra.put("identityImages", c.param("imageAdd"));
        }
        return null;
    }

    /** Whether an account other than the caller's has that phone number or e-mail address. */
    static boolean heldByOther(Call c, String phoneOrEmail) {
        User other = c.state().findUser(phoneOrEmail);
        return other != null && other != c.user();
    }

    private static String done(boolean done, int points) {
        return done ? "已完成" : points > 0 ? "+" + points + "积分" : "未完成";
    }

    /** Adds points to the user and writes the record ScoresGetRecordActivity lists. */
    static void score(State s, User u, int points, String why) {
        u.score += points;
        s.table(SCORES).insert(Reply.map("userId", u.id, "fdata", points, "fdatatype_s", why,
                "fcreatetime", String.valueOf(System.currentTimeMillis())));
    }
}
