// Part of the back end's stand-in server (see StandInServer): the V front end's "my" screens
// (AiccHomeService methods called by com.valsaza.moudlemy): team, OTC chat list, assets,
// asset records, withdrawal addresses, coin info, transfers, payment accounts, invitations,
// account security.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VMyRoutes implements Routes {
    @Override
    public void register(Registry r) {
        // MyTeamActivity: pageNo, pageSize, phone (optional filter) -> MyTeamBean
        r.vUser(c -> {
            State s = c.state();
            User me = c.user();
            String phone = c.param("phone");
            List<Map<String, Object>> rows = new ArrayList<>();
            int big = 0, small = 0, real = 0;
            for (User x : s.users()) {
                if (x.inviterId != me.id) continue;
                String area = String.valueOf(x.extra.getOrDefault("area", "0"));
                if ("1".equals(area)) small++; else big++;
                if (x.hasRealName()) real++;
                if (!phone.isEmpty() && !x.phone.contains(phone)) continue;
                int team = team(s, x);
                rows.add(Reply.map("id", String.valueOf(x.id), "uid", String.valueOf(x.showId), "area", area,
                        "directNumber", String.valueOf(Accounts.invitees(s, x)), "teamNumber", String.valueOf(team),
                        "teamNumberActive", String.valueOf(team), "name", x.realName, "phone", x.phone,
                        "hasrealvalidate", x.hasRealName(), "realNameNum", String.valueOf(realInvitees(s, x)),
                        "canUpdate", "0"));
            }
            int page = c.intParam("pageNo", 1), size = c.intParam("pageSize", 10);
            int total = team(s, me);
            Map<String, Object> relation = Reply.map("uid", String.valueOf(me.showId), "lv", String.valueOf(me.level),
                    "directRealNameNumber", String.valueOf(real), "teamNumber", String.valueOf(total),
                    "name", me.realName, "phone", me.phone, "bigAreaCount", String.valueOf(big),
                    "smallAreaCount", String.valueOf(small), "bigAreaCountActive", String.valueOf(big),
                    "smallAreaCountActive", String.valueOf(small), "realNameNum", String.valueOf(real),
                    "teamActiveNumber", String.valueOf(total));
            Map<String, Object> list = Reply.map("currentPage", String.valueOf(page),
                    "totalPages", Math.max(1, (rows.size() + size - 1) / size), "pageSize", String.valueOf(size),
                    "totalRows", String.valueOf(rows.size()), "data", Table.page(rows, page, size));
            return Reply.ok(Reply.map("userRelation", relation, "userList", list));
        }, "getMyTeamInfo");

        // MyTeamActivity: uid (the member's show id), type (0 large area, 1 small area)
        r.vUser(c -> {
            for (User x : c.state().users()) {
                if (x.inviterId == c.user().id && String.valueOf(x.showId).equals(c.param("uid"))) {
                    x.extra.put("area", "1".equals(c.param("type")) ? "1" : "0");
                    return Reply.ok("Changed", "");
                }
            }
            return Reply.fail("Not a member of your team");
        }, "updateArea");

        // ChatListFragment: the OTC orders of the user, one chat each -> List<IMChatBean>
        r.vUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : c.state().table(State.OTC_ORDERS).all()) {
                if (!String.valueOf(c.user().id).equals(String.valueOf(o.get("uid")))) continue;
                // the counterparty is the advert's merchant; fcreatetime is what ChatActivity counts down: the
                // milliseconds left of the 15 minutes to pay
                Map<String, Object> a = c.state().table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
                long created = Long.parseLong(String.valueOf(o.computeIfAbsent("createTime", k -> o.getOrDefault("time", System.currentTimeMillis()))));
                long left = Math.max(0, 15 * 60 * 1000L - (System.currentTimeMillis() - created));
                String side = String.valueOf(o.getOrDefault("ftype", a == null ? "0" : a.get("side")));
                out.add(Reply.map("fid", o.get("id"), "forderid", String.valueOf(o.getOrDefault("forderid", o.get("id"))),
                        "username", a == null ? "OTC" : String.valueOf(a.get("name")), "famount", o.get("famount"),
                        "fstatus", o.get("fstatus"), "isBuy", "0".equals(side) ? 1 : 0, "fbussinessIdentifier", "otc" + o.get("advertiseId"),
                        "fcreatetime", left, "createTimeLong", created));
            }
            return Reply.ok(out);
        }, "getOTCImList");

        // CurrencyActivity (and the transfer/withdraw screens): every coin that can be withdrawn -> CoinBean
        r.vUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> coin : c.state().table(State.COINS).all()) out.add(coinInfo(c, coin));
            return Reply.ok(Reply.map("result", out));
        }, "getTakeoutAllCoinInfo");

        // CoinActivity: coinId -> CoinBean.ResultBean (limits, fee, the available balance)
        r.vUser(c -> {
            Map<String, Object> coin = c.state().coin(c.anyParam("coinId", "coinid"));
            return coin == null ? Reply.fail("No such coin") : Reply.ok(coinInfo(c, coin));
        }, "getTakeoutCoinInfo");

        // WithdrawMoneyAddressActivity, AAcActivity, CoinActivity: coinId (optional) -> List<MoneyAddressBean>
        r.vUser(c -> {
            String only = c.param("coinId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> coin : c.state().table(State.COINS).all()) {
                if (!only.isEmpty() && !only.equals(String.valueOf(coin.get("id")))) continue;
                List<Map<String, Object>> mine = c.state().table(WITHDRAW_ADDRESSES).where(a ->
                        c.user().id == ((Number) a.get("fuid")).longValue() && coin.get("id").equals(a.get("fcoinid")));
                out.add(Reply.map("id", coin.get("id"), "name", coin.get("symbol"), "shortname", coin.get("symbol"),
                        "symbol", coin.get("symbol"), "addressCount", mine.size(), "address", mine,
                        "isRecharge", true, "isWithdraw", true, "status", 1, "type", 0));
            }
            return Reply.ok(out);
        }, "takeoutaddress");

        // MoneyAddressEditActivity: coinaddress, coinid, pcode (SMS code), remark, tradePwd (MD5)
        r.vUser(c -> {
            User u = c.user();
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            if (c.param("coinaddress").trim().isEmpty()) return Reply.fail("Please enter the address");
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            if (!c.state().useCode(State.smsKey(u.phone), c.param("pcode"))) return Reply.fail("Wrong SMS code");
            Map<String, Object> a = c.state().table(WITHDRAW_ADDRESSES).insert(Reply.map("fuid", u.id, "fcoinid", coin.get("id"),
                    "fadderess", c.param("coinaddress").trim(), "fremark", c.param("remark"),
                    "fcreatetime", System.currentTimeMillis()));
            a.put("fid", a.get("id"));
            return Reply.ok("Added", "");
        }, "addUserVWAddress");

        // AAcActivity: fid
        r.vUser(c -> {
            Map<String, Object> a = c.state().table(WITHDRAW_ADDRESSES).get(c.param("fid"));
            if (a == null || c.user().id != ((Number) a.get("fuid")).longValue()) return Reply.fail("No such address");
            c.state().table(WITHDRAW_ADDRESSES).remove(((Number) a.get("id")).longValue());
            return Reply.ok("Deleted", "");
        }, "del_withdraw_address");

        // RechargeActivity: coinid -> VcAddressBean (the user's deposit address of that coin, the one Q shows; tag "0": none)
        r.vUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            Map<String, Object> a = OtcAssetsRoutes.depositAddress(c.state(), c.user(), coin);
            return Reply.ok(Reply.map("fid", a.get("id"), "fadderess", a.get("fadderess"), "fuid", c.user().id,
                    "fcoinid", coin.get("id"), "fshortname", coin.get("symbol"), "fcreatetime", a.get("fcreatetime"), "tag", "0"));
        }, "GetVCAddress");

        // CoinActivity: address, coinid, withdrawAmount, memo, phoneCode (SMS code), tradePwd (MD5)
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> coin = s.coin(c.param("coinid"));
            BigDecimal amount = c.decimalParam("withdrawAmount");
            if (coin == null) return Reply.fail("No such coin");
            if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
            if (amount.compareTo(new BigDecimal(String.valueOf(coin.get("minWithdraw")))) < 0) return Reply.fail("Below the minimum withdrawal");
            if (c.param("address").trim().isEmpty()) return Reply.fail("Please enter the address");
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            if (!s.useCode(State.smsKey(u.phone), c.param("phoneCode"))) return Reply.fail("Wrong SMS code");
            String symbol = WithdrawRoutes.walletSymbol(coin);
            State.Balance b = s.balance(u, State.COIN_WALLET, symbol);
            if (b.available.compareTo(amount) < 0) return Reply.fail("Insufficient balance");
            b.available = b.available.subtract(amount);
            Map<String, Object> rec = s.record(u, State.COIN_WALLET, symbol, amount.negate(), "withdraw");
            rec.put("address", c.param("address").trim());
            rec.put("fee", coin.get("withdrawFee"));
            return Reply.ok("Withdrawal submitted", "");
        }, "withdrawUserVirtualWallet");

        // HistoryActivity: symbol (coin id), currentPage -> recordBean (the coin's withdrawals, newest first)
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> coin = s.coin(c.param("symbol"));
            String symbol = coin == null ? "" : WithdrawRoutes.walletSymbol(coin);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : s.table(State.RECORDS).all()) {
                if (!String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId")))
                        || !symbol.equals(rec.get("coin")) || !"withdraw".equals(rec.get("type"))) continue;
                rows.add(0, recordRow(rec));
            }
            int page = c.intParam("currentPage", 1);
            return Reply.ok(Reply.map("symbol", symbol, "type", c.param("type"), "list", Reply.map(
                    "totalPages", Math.max(1, (rows.size() + 9) / 10), "currentPage", String.valueOf(page), "pageSize", "10",
                    "totalRows", String.valueOf(rows.size()), "data", Table.page(rows, page, 10))));
        }, "record");

        // AssetsActivity / AeeetsFragment: type (0 coin wallet, 1 OTC wallet), isHidden ("1": leave out
        // empty balances), coinName (part of the symbol) -> getUserCapitalBean, valued in CNY and BTC
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            String wallet = "1".equals(c.param("type")) ? State.OTC_WALLET : State.COIN_WALLET;
            String part = c.param("coinName").trim().toUpperCase();
            BigDecimal cny = BigDecimal.ZERO, totalCny = BigDecimal.ZERO;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> coin : s.table(State.COINS).all()) {
                String symbol = String.valueOf(coin.get("symbol"));
                for (String w : new String[] {State.COIN_WALLET, State.OTC_WALLET}) {
                    State.Balance b = s.balance(u, w, symbol);
                    BigDecimal coinCny = b.total().multiply(QHubRoutes.usdtPrice(s, symbol)).multiply(QHubRoutes.USDT_CNY);
                    totalCny = totalCny.add(coinCny);
                    if (!w.equals(wallet)) continue;
                    cny = cny.add(coinCny);
                    if ("1".equals(c.param("isHidden")) && b.total().signum() == 0) continue;
                    if (!symbol.contains(part)) continue;
                    rows.add(Reply.map("fid", String.valueOf(coin.get("id")), "fcoinid", String.valueOf(coin.get("id")),
                            "fcoinName", symbol, "fshortname", symbol, "fuid", String.valueOf(u.id),
                            "ftotal", b.available.toPlainString(), "ffrozen", b.frozen.toPlainString(), "fborrow", "0",
                            "cnyAsset", coinCny.setScale(2, RoundingMode.DOWN).toPlainString(),
                            "isRecharge", "1", "isWithdraw", "1", "floginname", u.loginName, "frealname", u.realName));
                }
            }
            return Reply.ok(Reply.map("cnyAssets", cny.setScale(2, RoundingMode.DOWN).toPlainString(),
                    "btcAssets", btc(s, cny), "totalCnyAssets", totalCny.setScale(2, RoundingMode.DOWN).toPlainString(),
                    "totalBtcAssets", btc(s, totalCny), "usdAssets",
                    totalCny.divide(QHubRoutes.USDT_CNY, 2, RoundingMode.DOWN).toPlainString(), "wallet", rows));
        }, "getUserCapital");

        // AssetsActivity: getAssetHiddenStatus / updateAssetHiddenStatus are VHomeRoutes' (shared by its screens)

        // DetailsAssetActivity: symbol (coin id), currentPage, type (optional record kind, see RECORD_TYPES)
        // -> recordBean (the user's records of that coin in the coin wallet, signed, newest first)
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> coin = s.coin(c.param("symbol"));
            if (coin == null) return Reply.fail("No such coin");
            String symbol = String.valueOf(coin.get("symbol"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : s.table(State.RECORDS).all()) {
                if (!String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId"))) || !symbol.equals(rec.get("coin"))
                        || !State.COIN_WALLET.equals(rec.get("wallet"))) continue;
                Map<String, Object> row = recordRow(rec);
                row.put("famount", ((BigDecimal) rec.get("amount")).toPlainString());
                if (c.has("type") && !c.param("type").equals(row.get("ftype"))) continue;
                rows.add(0, row);
            }
            int page = c.intParam("currentPage", 1);
            return Reply.ok(Reply.map("symbol", symbol, "type", c.param("type"), "list", Reply.map(
                    "totalPages", Math.max(1, (rows.size() + 9) / 10), "currentPage", String.valueOf(page), "pageSize", "10",
                    "totalRows", String.valueOf(rows.size()), "data", Table.page(rows, page, 10))));
        }, "ZCrecord");

        // TransfersActivity: coinid -> getUserTradeCapitalBean (the coin's available amount in each wallet)
        r.vUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            String symbol = String.valueOf(coin.get("symbol"));
            return Reply.ok(Reply.map(
                    "otcWallet", Reply.map("total", c.state().balance(c.user(), State.OTC_WALLET, symbol).available.toPlainString()),
                    "coinWallet", Reply.map("total", c.state().balance(c.user(), State.COIN_WALLET, symbol).available.toPlainString())));
        }, "getUserTradeCapital");

        // TransfersActivity: coinId, type, amount, tradePwd (MD5)
        r.vUser(VMyRoutes::transfer, "transferbytype");

        // PayAccountActivity: the user's payment accounts -> List<PaymentListBean>
        r.vUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : mine(c)) out.add(payment(p));
            return Reply.ok(out);
        }, "queryPayment");

        // AddBankActivity / AddWxActivity / AddZfbActivity: fpayid (0 bank card, 1 WeChat, 2 Alipay), fname,
        // account, fbankname, fbranchinfo (bank), fqrcodeaddress (WeChat/Alipay), tradepass (MD5)
        r.vUser(c -> {
            String bad = checkPayment(c);
            if (bad != null) return Reply.fail(bad);
            long now = System.currentTimeMillis();
            Map<String, Object> p = Reply.map("uid", c.user().id, "fstatus", 1, "fcreatetime", now);
            fillPayment(c, p);
            c.state().table(State.PAYMENTS).insert(p);
            return Reply.ok("Added", null);
        }, "create_payment");

        // The same screens editing an account: fid and the fields of create_payment
        r.vUser(c -> {
            Map<String, Object> p = myPayment(c);
            if (p == null) return Reply.fail("No such payment account");
            String bad = checkPayment(c);
            if (bad != null) return Reply.fail(bad);
            fillPayment(c, p);
            return Reply.ok("Saved", "");
        }, "updatePayment");

        // PayAccountActivity: fid, tradepass (MD5)
        r.vUser(c -> {
            Map<String, Object> p = myPayment(c);
            if (p == null) return Reply.fail("No such payment account");
            if (!c.user().tradePasswordMatches(c.param("tradepass"))) return Reply.fail("Wrong trade password");
            c.state().table(State.PAYMENTS).remove(((Number) p.get("id")).longValue());
            return Reply.ok("Deleted", "");
        }, "deletePayment");

        // The payment screens before an edit: the user's open adverts are taken down
        r.vUser(c -> {
            OtcAssetsRoutes.takeDownAdverts(c.state(), c.user());
            return Reply.ok("Done", "");
        }, "autoDeleteAdvertise");

        // AddWxActivity / AddZfbActivity: the payment QR code image (multipart "file") -> uploadBean
        r.vUser(c -> {
            if (c.anyUpload() == null) return Reply.fail("No file");
            return Reply.ok(Reply.map("url", c.server().keepUpload(c.front, c.anyUpload())));
        }, "upload");

        // ShareFrActivity: the user's invitation (code, link, posters as stored images, the rules image)
        r.vUser(c -> {
            User u = c.user();
            String base = c.server().vUrl();
            List<Map<String, Object>> posters = new ArrayList<>();
            for (String colour : POSTER_COLOURS) {
                // a phone poster's size: DrawLongPictureUtil makes the saved poster as wide, the invite link under it
                String url = image(c.state(), base, "poster-" + colour + ".png", colour, 1080, 1920);
                posters.add(Reply.map("bigImage", url, "smaImage", url));
            }
            return Reply.ok(Reply.map("inviteId", u.showId, "inviteUrl", base + "/register?inviteCode=" + u.showId,
                    "inviteBgUrl", posters, "rulesImgUrl", image(c, "invite-rules.png", "1989FA"),
                    "androidDownloadUrl", base + "/download/android", "iosDownloadUrl", base + "/download/ios"));
        }, "getInviteInfo");

        // ShareFrActivity / ShareListActivity: the users the user invited, and the rewards earned
        r.vUser(c -> {
            State s = c.state();
            User me = c.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User x : s.users()) {
                if (x.inviterId != me.id || x.id == me.id) continue;
                String phone = x.phone.length() >= 7 ? x.phone.substring(0, 3) + "****" + x.phone.substring(x.phone.length() - 4) : x.phone;
                rows.add(Reply.map("telephone", phone, "registerTime", x.registeredAt,
                        "status", x.hasRealName() ? "生效中" : "未生效"));
            }
            BigDecimal direct = rewards(c, "rebate"), team = rewards(c, "teamRebate");
            return Reply.ok(Reply.map("directNumber", String.valueOf(rows.size()), "teamNumber", String.valueOf(team(s, me)),
                    "inviteCount", String.valueOf(rows.size()), "directReward", direct.toPlainString(),
                    "teamReward", team.toPlainString(), "rebateMoney", direct.add(team).toPlainString(), "inviteUserList", rows));
        }, "getInviteUserList");

        // ShareEarningActivity: the kinds of invitation reward -> List<EarningTypeBean>
        r.vUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] k : EARNING_TYPES) out.add(Reply.map("ftype", k[0], "name", k[2]));
            return Reply.ok(out);
        }, "getEarningType");

        // ShareEarningFragment: ftype, page, rows -> ShareEarningBean (the user's rewards of that kind, newest first)
        r.vUser(c -> {
            String kind = "";
            for (String[] k : EARNING_TYPES) if (k[0].equals(c.param("ftype"))) kind = k[1];
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : c.state().table(State.RECORDS).all()) {
                if (!String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId"))) || !kind.equals(rec.get("type"))) continue;
                User from = rec.get("fromUser") == null ? null : c.state().user(((Number) rec.get("fromUser")).longValue());
                rows.add(0, Reply.map("ftelephone", from == null ? "" : from.phone, "short_name", rec.get("coin"),
                        "ffees", ((BigDecimal) rec.get("amount")).toPlainString(),
                        "createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((Long) rec.get("time")))));
            }
            return Reply.ok(Reply.map("list", Table.page(rows, c.intParam("page", 1), c.intParam("rows", 20))));
        }, "getEarningData");

        // ResetLoginPsdActivity: oldpassword, newpassword, repassword (MD5), phoneCode (from sendValidateCode_noPhone);
        // a googleCode, when a client sends one, must be the bound authenticator's (the V screen sends none)
        r.vUser(c -> {
            User u = c.user();
            if (!u.loginPasswordMatches(c.param("oldpassword"))) return Reply.fail("Wrong login password");
            if (u.googleBound && c.has("googleCode") && !State.googleMatches(u, c.param("googleCode"))) return Reply.fail("Wrong Google code");
            String bad = newPassword(c);
            if (bad != null) return Reply.fail(bad);
            u.loginPassword = c.param("newpassword").trim().toLowerCase();
            WithdrawRoutes.noteSetting(c, u, "修改登录密码");
            return Reply.ok("Login password changed", "");
        }, "ModifyLoginPassword");

        // JyPsdActivity: newpassword, repassword (MD5), phoneCode (from sendValidateCode_noPhone)
        r.vUser(c -> {
            String bad = newPassword(c);
            if (bad != null) return Reply.fail(bad);
            c.user().tradePassword = c.param("newpassword").trim().toLowerCase();
            WithdrawRoutes.noteSetting(c, c.user(), "修改交易密码");
            return Reply.ok("Trade password set", "");
        }, "ModifyTradePassword");

        // BindPhoneActivity: areaCode, phone, newcode (from sendValidateCode to that phone)
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            String phone = c.param("phone").trim();
            if (phone.isEmpty()) return Reply.fail("Please enter the phone number");
            if (SecurityRoutes.heldByOther(c, phone)) return Reply.fail("The phone number is bound to another account");
            if (!s.useCode(State.smsKey(phone), c.param("newcode"))) return Reply.fail("Wrong SMS code");
            u.phone = phone;
            u.areaCode = c.param("areaCode", u.areaCode);
            u.phoneBound = true;
            WithdrawRoutes.noteSetting(c, u, "绑定手机");
            return Reply.ok("Phone bound", "");
        }, "bindTelePhone");

        // BindEmailActivity: email -> a code sent to it
        r.vUser(c -> {
            String email = c.param("email").trim();
            if (!email.contains("@")) return Reply.fail("Please enter a valid e-mail address");
            if (SecurityRoutes.heldByOther(c, email)) return Reply.fail("The e-mail is bound to another account");
            c.state().issueCode(State.mailKey(email));
            return Reply.ok("The code has been sent", "");
        }, "SendBindEmail");

        // BindEmailActivity (bindEmailPre.bindEmail): email, ecode
        r.vUser(c -> {
            String email = c.param("email").trim();
            if (SecurityRoutes.heldByOther(c, email)) return Reply.fail("The e-mail is bound to another account");
            if (!c.state().useCode(State.mailKey(email), c.param("ecode"))) return Reply.fail("Wrong e-mail code");
            c.user().email = email;
            c.user().emailBound = true;
            WithdrawRoutes.noteSetting(c, c.user(), "绑定邮箱");
            return Reply.ok("E-mail bound", "");
        }, "mailValidate");

        // UnBindEmailActivity: a code to the bound phone, a code to the bound e-mail
        r.vUser(c -> {
            if (!c.user().phoneBound) return Reply.fail("No phone is bound");
            c.state().issueCode(State.smsKey(c.user().phone));
            return Reply.ok("The code has been sent", "");
        }, "SendUnbindPhoneCode");
        r.vUser(c -> {
            if (!c.user().emailBound) return Reply.fail("No e-mail is bound");
            c.state().issueCode(State.mailKey(c.user().email));
            return Reply.ok("The code has been sent", "");
        }, "send_unbind_mail_code");

        // UnBindEmailActivity: phoneCode, emailCode
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            if (!u.emailBound) return Reply.fail("No e-mail is bound");
            if (!s.codeMatches(State.smsKey(u.phone), c.param("phoneCode"))) return Reply.fail("Wrong SMS code");
            if (!s.codeMatches(State.mailKey(u.email), c.param("emailCode"))) return Reply.fail("Wrong e-mail code");
            s.useCode(State.smsKey(u.phone), c.param("phoneCode"));
            s.useCode(State.mailKey(u.email), c.param("emailCode"));
            u.emailBound = false;
            WithdrawRoutes.noteSetting(c, u, "解绑邮箱");
            u.email = "";
            return Reply.ok("E-mail unbound", "");
        }, "mail_unbind");

        // AiccGooglCodeActivity: a new authenticator key for the user -> preperGoogleBean
        r.vUser(c -> {
            User u = c.user();
            if (u.googleBound) return Reply.fail("Google authenticator is already bound");
            StringBuilder key = new StringBuilder();
            java.security.SecureRandom random = new java.security.SecureRandom();
            for (int i = 0; i < 16; i++) key.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(random.nextInt(32)));
            u.extra.put("pendingGoogleKey", key.toString());
            return Reply.ok(Reply.map("totpKey", key.toString(), "qecode", "otpauth://totp/" + u.loginName + "?secret=" + key,
                    "googleAppUrl", c.server().vUrl() + "/download/google-authenticator"));
        }, "preperGoogle");

        // AiccBindGoogleActivity: totpKey (from preperGoogle), code (the authenticator's code)
        r.vUser(c -> {
            User u = c.user();
            if (!c.param("totpKey").equals(u.extra.get("pendingGoogleKey"))) return Reply.fail("The key has expired, please start again");
            if (!State.googleMatches(u, c.param("code"))) return Reply.fail("Wrong Google code");
            u.googleKey = c.param("totpKey");
            u.googleBound = true;
            WithdrawRoutes.noteSetting(c, u, "绑定谷歌验证");
            u.extra.remove("pendingGoogleKey");
            return Reply.ok("Google authenticator bound", "");
        }, "bindGoogle");

        // AuthenticationsActivity: name, idenNo, type ("0" ID card) checked by the real-name service
        r.vUser(c -> {
            String bad = SecurityRoutes.realName(c);
            return bad != null ? Reply.fail(bad) : Reply.ok("Verified", "");
        }, "realNameAuth");
    }

    static final String WITHDRAW_ADDRESSES = "withdrawAddresses";

    /** The record kinds as the asset filter numbers them ("1" withdrawal ... "7" dividend), with their names. */
    private static final String[][] RECORD_TYPES = {{"withdraw", "1", "提币"}, {"recharge", "2", "充币"},
            {"system", "3", "系统"}, {"rebate", "4", "返佣"}, {"redeem", "5", "赎回"}, {"subscribe", "6", "申购"},
            {"dividend", "7", "分红"}, {"transfer", "0", "划转"}};

    /** One record in the recordBean row shape; kinds the filter has no number for get "0". */
    private static Map<String, Object> recordRow(Map<String, Object> rec) {
        String kind = String.valueOf(rec.get("type"));
        String code = "0", name = kind;
        for (String[] t : RECORD_TYPES) if (t[0].equals(kind)) { code = t[1]; name = t[2]; }
        Object fee = rec.get("fee");
        return Reply.map("fid", String.valueOf(rec.get("id")), "fcoinname", String.valueOf(rec.get("coin")),
                "famount", ((BigDecimal) rec.get("amount")).abs().toPlainString(), "ffees", fee == null ? "0" : String.valueOf(fee),
                "ftype", code, "ftype_s", name, "fstatus", "1", "fstatus_s", "withdraw".equals(kind) ? "处理中" : "已完成",
                "createTime", String.valueOf(rec.get("time")), "fwithdrawaddress", String.valueOf(rec.getOrDefault("address", "")),
                "funiquenumber", String.valueOf(rec.getOrDefault("txid", "")));
    }

    /** The invitation reward kinds: ftype, the record type, the name shown. */
    private static final String[][] EARNING_TYPES = {{"1", "rebate", "直推奖励"}, {"2", "teamRebate", "团队奖励"}};

    private static final String[] POSTER_COLOURS = {"E53935", "43A047", "FB8C00"};

    /** The sum of the user's records of one reward kind. */
    private static BigDecimal rewards(Call c, String kind) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> rec : c.state().table(State.RECORDS).all()) {
            if (String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId"))) && kind.equals(rec.get("type"))) {
                sum = sum.add((BigDecimal) rec.get("amount"));
            }
        }
        return sum;
    }

    /** The URL of a stored image of one colour, made and stored on first use. */
    static String image(Call c, String name, String colour) {
        return image(c.state(), c.server().vUrl(), name, colour, 60, 90);
    }

    /** The same at the given size (a poster's, a goods picture's), served from the V base URL. */
    static String image(State s, String base, String name, String colour, int width, int height) {
        Table uploads = s.table(State.UPLOADS);
        Map<String, Object> row = uploads.first("name", name);
        if (row == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) img.setRGB(x, y, Integer.parseInt(colour, 16));
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", png);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            row = uploads.insert(Reply.map("name", name, "contentType", "image/png", "bytes", png.toByteArray()));
        }
        // the name in the path too: ids start again when a test resets the server, an image loader's cache keys by URL
        return base + "/files/" + name.substring(0, name.lastIndexOf('.')) + "/" + row.get("id");
    }

    /** TransfersActivity (V) and Otc_tranfer_Activity (Q): coinId, type ("0" from the OTC wallet to the coin wallet,
     *  "1" back), amount, the trade password (MD5; V tradePwd, Q tradePassword). */
    static Reply transfer(Call c) {
        State s = c.state();
        User u = c.user();
        Map<String, Object> coin = s.coin(c.param("coinId"));
        BigDecimal amount = c.decimalParam("amount");
        if (coin == null) return Reply.fail("No such coin");
        if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
        if (!u.tradePasswordMatches(c.anyParam("tradePwd", "tradePassword"))) return Reply.fail("Wrong trade password");
        boolean fromOtc = !"1".equals(c.param("type"));
        String from = fromOtc ? State.OTC_WALLET : State.COIN_WALLET, to = fromOtc ? State.COIN_WALLET : State.OTC_WALLET;
        String symbol = String.valueOf(coin.get("symbol"));
        if (s.balance(u, from, symbol).available.compareTo(amount) < 0) return Reply.fail("Insufficient balance");
        s.credit(u, from, symbol, amount.negate(), "transfer");
        s.credit(u, to, symbol, amount, "transfer");
        return Reply.ok("Transferred", "");
    }

    /** The user's payment accounts, oldest first. */
    static List<Map<String, Object>> mine(Call c) {
        return c.state().table(State.PAYMENTS).where(p -> c.user().id == ((Number) p.get("uid")).longValue());
    }

    /** The user's payment account named by fid, or null. */
    static Map<String, Object> myPayment(Call c) {
        for (Map<String, Object> p : mine(c)) if (String.valueOf(p.get("id")).equals(c.param("fid"))) return p;
        return null;
    }

    /** Why a payment account can't be saved, or null. */
    static String checkPayment(Call c) {
        String type = c.param("fpayid");
        if (!type.equals("0") && !type.equals("1") && !type.equals("2")) return "Unknown payment type";
        if (c.param("fname").trim().isEmpty() || c.param("account").trim().isEmpty()) return "Please enter the name and the account";
        if (type.equals("0") && c.param("fbankname").trim().isEmpty()) return "Please enter the bank";
        if (!c.user().tradePasswordMatches(c.param("tradepass"))) return "Wrong trade password";
        return null;
    }

    static void fillPayment(Call c, Map<String, Object> p) {
        p.put("fpayid", Integer.parseInt(c.param("fpayid")));
        p.put("fname", c.param("fname").trim());
        p.put("faccount", c.param("account").trim());
        p.put("fbankname", c.param("fbankname").trim());
        p.put("fbranchinfo", c.param("fbranchinfo").trim());
        p.put("fqrcodeaddress", c.param("fqrcodeaddress"));
        p.put("flasttime", System.currentTimeMillis());
    }

    /** A payment row in the PaymentListBean shape. */
    static Map<String, Object> payment(Map<String, Object> p) {
        Map<String, Object> out = Reply.map("fid", p.get("id"), "fuid", p.get("uid"));
        for (String k : new String[] {"fpayid", "fname", "faccount", "fqrcodeaddress", "fbankname", "fbranchinfo",
                "fstatus", "fcreatetime", "flasttime"}) out.put(k, p.get(k));
        out.put("fpayName", new String[] {"银行卡", "微信", "支付宝"}[(Integer) p.get("fpayid")]);
        return out;
    }

    /** Why the new password of newpassword/repassword can't be set (the SMS code phoneCode included), or null. */
    private static String newPassword(Call c) {
        String p = c.param("newpassword").trim();
        if (p.isEmpty()) return "Please enter the new password";
        if (!p.equalsIgnoreCase(c.param("repassword").trim())) return "The passwords differ";
        if (!c.state().useCode(State.smsKey(c.user().phone), c.param("phoneCode"))) return "Wrong SMS code";
        return null;
    }

    /** A CNY value in BTC at the BTC/USDT price. */
    private static String btc(State s, BigDecimal cny) {
        BigDecimal btcCny = QHubRoutes.usdtPrice(s, "BTC").multiply(QHubRoutes.USDT_CNY);
        return btcCny.signum() == 0 ? "0" : cny.divide(btcCny, 8, RoundingMode.DOWN).toPlainString();
    }

    /** CoinBean.ResultBean of a coin row, with the user's available balance. */
    private static Map<String, Object> coinInfo(Call c, Map<String, Object> coin) {
        String symbol = String.valueOf(coin.get("symbol"));
        return Reply.map("id", coin.get("id"), "name", symbol, "shortname", symbol, "tag", "0",
                "walletTotal", c.state().balance(c.user(), State.COIN_WALLET, WithdrawRoutes.walletSymbol(coin)).available.toPlainString(),
                "withdrawFee", coin.get("withdrawFee"), "withdrawMin", coin.get("minWithdraw"),
                "withdrawMax", WithdrawRoutes.maxNow(c.state(), c.user(), coin).toPlainString(),
                "withdrawTimes", String.valueOf(WithdrawRoutes.timesLeft(c.state(), c.user(), coin)), "rechargeMin", coin.get("minWithdraw"));
    }

    /** Everyone below u in the invitation tree. */
    private static int team(State s, User u) {
        int n = 0;
        for (User x : s.users()) if (x.inviterId == u.id && x.id != u.id) n += 1 + team(s, x);
        return n;
    }

    private static int realInvitees(State s, User u) {
        int n = 0;
        for (User x : s.users()) if (x.inviterId == u.id && x.hasRealName()) n++;
        return n;
    }
}
