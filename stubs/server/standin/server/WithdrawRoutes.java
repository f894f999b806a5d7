// Part of the back end's stand-in server (see StandInServer): the Q wallet's withdrawal side: coin
// withdrawals and their limits, withdrawal addresses, CNY recharge (the two web pages under
// NetUtil.HTTPAPPUPDATE and the native flow), CNY withdrawal to bank cards, reward codes, and the
// login and setting-change records.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class WithdrawRoutes implements Routes {
    static final String CNY = "CNY";
    static final String CNY_OPS = "cnyOperations";
    static final String BANK_CARDS = "withdrawBankCards";
    static final String REWARD_CODES = "rewardCodes";
    static final String SETTING_LOG = "settingLog";
    /** The banks a card can be bound at (getWithdrawBankInfoList) and recharged to (getRechargeIndexArgs). */
    static final String[] BANKS = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
    /** The CNY limits: the smallest and largest withdrawal, the smallest recharge, the withdrawal fee rate. */
    static final int CNY_MIN_WITHDRAW = 100, CNY_MAX_WITHDRAW = 50000, CNY_MIN_RECHARGE = 100;
    static final BigDecimal CNY_FEE_RATE = new BigDecimal("0.005");
    /** A coin's withdrawals a day, unless its row says otherwise. */
    static final int WITHDRAW_TIMES = 10;
    /** The step of the fees a user can choose for a withdrawal (ChoiceFeesActivity). */
    static final BigDecimal FEE_STEP = new BigDecimal("0.0001");

    @Override
    public void register(Registry r) {
        // ---- coin withdrawals ----

        // Quota_Activity: symbol (coin id) -> the limits as they are
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("symbol"));
            if (coin == null) return Reply.fail("No such coin");
            return Reply.ok(Reply.map("minWithdraw", coin.get("minWithdraw"), "maxWithdraw", maxWithdraw(coin),
                    "withdrawDayLimit", dayLimit(coin)));
        }, "/app/v1/coinLimit");

        // NewCoinCashActivity: symbol (coin id) -> the limits in whole coins (it parses them as integers)
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("symbol"));
            if (coin == null) return Reply.fail("No such coin");
            return Reply.ok(Reply.map("minWithdraw", whole((BigDecimal) coin.get("minWithdraw")),
                    "maxWithdraw", whole(maxWithdraw(coin)), "withdrawDayLimit", whole(dayLimit(coin))));
        }, "/app/v1/coinLimit.shtml");

        // Get_coin_Activity: coinid, address, withdrawAmount, tradePwd (MD5), phoneCode, googleCode
        r.qUser(c -> withdrawCoin(c, c.state().coin(c.param("coinid")), c.param("address"),
                c.param("tradePwd"), c.param("phoneCode"), c.param("googleCode")), "/app/v2/withdrawUserVirtualWallet");

        // NewCoinCashActivity (VtrCoinTXRequest): coinid, addressid (a saved address), withdrawAmount,
        // btcfees, tradePwd (as typed), phoneCode, googleCode
        r.qUser(c -> {
            Map<String, Object> a = address(c, c.param("addressid"));
            if (a == null) return Reply.fail("Please choose a withdrawal address");
            return withdrawCoin(c, c.state().coin(c.param("coinid")), String.valueOf(a.get("fadderess")),
                    State.md5(c.param("tradePwd")), c.param("phoneCode"), c.param("googleCode"));
        }, "/app/v1/withdrawUserVirtualWallet.shtml");

        // ---- withdrawal addresses (the table V's screens use too) ----

        // CoinlistActivity: every coin with the user's addresses of it
        r.qUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> coin : c.state().table(State.COINS).all()) {
                out.add(Reply.map("id", coin.get("id"), "name", coin.get("symbol"), "address", addresses(c, coin.get("id"))));
            }
            return Reply.ok(out);
        }, "/app/user/takeoutaddress.shtml");

        // CoinAddressListActivity, CoinAddressList_second_Activity: coinid -> the user's addresses of it
        r.qUser(c -> Reply.ok(addresses(c, c.param("coinid"))), "/app/v1/GetUserVWAddress.shtml");

        // AddCoinAddress1Activity: coinid, coinaddress, remark, tradePass (MD5), pcode, gcode
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            if (c.param("coinaddress").trim().isEmpty()) return Reply.fail("Please enter the address");
            if (!c.user().tradePasswordMatches(c.param("tradePass"))) return Reply.fail("Wrong trade password");
            String wrong = secondFactor(c, c.param("pcode"), c.param("gcode"));
            if (wrong != null) return Reply.fail(wrong);
            Map<String, Object> a = c.state().table(VMyRoutes.WITHDRAW_ADDRESSES).insert(Reply.map("fuid", c.user().id,
                    "fcoinid", coin.get("id"), "fadderess", c.param("coinaddress").trim(), "fremark", c.param("remark"),
                    "fcreatetime", System.currentTimeMillis()));
            a.put("fid", a.get("id"));
            return Reply.ok("Added", null);
        }, "/app/v1/addUserVWAddress.shtml");

        // DeleteCoinAddressActivity: fid
        r.qUser(c -> {
            Map<String, Object> a = address(c, c.param("fid"));
            if (a == null) return Reply.fail("No such address");
            c.state().table(VMyRoutes.WITHDRAW_ADDRESSES).remove(((Number) a.get("id")).longValue());
            return Reply.ok("Deleted", null);
        }, "/app/v2/user/del_withdraw_address.shtml");

        // ---- CNY ----

        // NewRmbChargeActivity, NewRmbCashActivity: the CNY limits (whole numbers) and the fee rate
        r.qUser(c -> Reply.ok(Reply.map("minWithdraw", String.valueOf(CNY_MIN_WITHDRAW),
                "maxWithdraw", String.valueOf(CNY_MAX_WITHDRAW), "minRecharge", String.valueOf(CNY_MIN_RECHARGE),
                "cnyWithdrawFees", CNY_FEE_RATE.toPlainString())), "/app/v1/cnyLimit.shtml");

        // NewRmbChargeActivity: the exchange's receiving banks and accounts, and the cents that mark a transfer
        r.qUser(c -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) banks.add(Reply.map("fid", i + 1, "fbankname", BANKS[i]));
            return Reply.ok(Reply.map("bankinfos", banks, "randomMoney", 10 + c.user().id * 37 % 90,
                    "alipayaccount", "pay@exchange.example", "alipaycode", "", "wechataccount", "exchange-pay", "wechatcode", ""));
        }, "/app/v1/getRechargeIndexArgs.shtml");

        // NewRmbChargeActivity: money, type ("bank" with sbank, or a wallet with account) -> the transfer to make
        r.qUser(c -> {
            BigDecimal money = c.decimalParam("money");
            if (money == null || money.compareTo(BigDecimal.valueOf(CNY_MIN_RECHARGE)) < 0) {
                return Reply.fail("The smallest recharge is " + CNY_MIN_RECHARGE + " CNY");
            }
            boolean bank = "bank".equals(c.param("type"));
            int b = Math.max(1, Math.min(BANKS.length, c.intParam("sbank", 1)));
            Map<String, Object> op = recharge(c, money, bank ? BANKS[b - 1] : c.param("type"), c.param("account"));
            return Reply.ok(Reply.map("fbankname", op.get("fbank"), "fbanknumber", "6222020000" + String.format("%06d", b),
                    "fbankaddress", op.get("fbank") + " 总行营业部", "fownername", "Exchange Ltd", "money", money.toPlainString(),
                    "tradeid", op.get("id"), "userid", c.user().id));
        }, "/app/v1/userRecharge.shtml");

        // SubmitRemittanceActivity: operationid, bank, account, payee, phone: the user says the money was sent
        r.qUser(c -> {
            Map<String, Object> op = cnyOp(c, c.param("operationid"));
            if (op == null || !"1".equals(String.valueOf(op.get("inouttype")))) return Reply.fail("No such recharge");
            op.put("fbank", c.param("bank", String.valueOf(op.get("fbank"))));
            op.put("faccount", c.param("account"));
            op.put("fstatus_s", "等待到账");
            return Reply.ok("Submitted", null);
        }, "/app/v1/finishRecharge.shtml");

        // ChargeWebActivity / ChargeRecordActivity: the two web pages (token in the query)
        r.q(c -> c.user() == null ? html("人民币充值", "<p>请先登录</p>") : rechargePage(c), "/deposit/cny.html");
        r.q(c -> c.user() == null ? html("人民币充值记录", "<p>请先登录</p>") : html("人民币充值记录", opsTable(c, "1")),
                "/deposit/cny/recordBean.html");

        // BankListActivity: the user's cards
        r.qUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> card : c.state().table(BANK_CARDS).where("userId", c.user().id)) {
                out.add(Reply.map("fid", card.get("id"), "fname", card.get("bank"), "fbanknumber", card.get("account"),
                        "faddress", card.get("address"), "frealname", card.get("username")));
            }
            return Reply.ok(out);
        }, "/app/v1/getUserWithdrawBankInfo.shtml");

        // BindBankCardActivity: the banks to choose from
        r.qUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) out.add(Reply.map("fid", i + 1, "fcnname", BANKS[i]));
            return Reply.ok(out);
        }, "/app/v1/getWithdrawBankInfoList.shtml");

        // BindBankCardActivity: account, bankid, prov, city, dist, address, username, phoneCode, googleCode
        r.qUser(c -> {
            int bank = c.intParam("bankid", 0);
            if (bank < 1 || bank > BANKS.length) return Reply.fail("Please choose the bank");
            if (c.param("account").trim().length() < 16) return Reply.fail("The card number is too short");
            String wrong = secondFactor(c, c.param("phoneCode"), c.param("googleCode"));
            if (wrong != null) return Reply.fail(wrong);
            c.state().table(BANK_CARDS).insert(Reply.map("userId", c.user().id, "bank", BANKS[bank - 1],
                    "account", c.param("account").trim(), "username", c.param("username"),
                    "address", c.param("prov") + c.param("city") + c.param("dist") + " " + c.param("address")));
            return Reply.ok("The card is bound", null);
        }, "/app/v1/addUserWithdrawBankInfo.shtml");

        // BankListActivity: fid
        r.qUser(c -> {
            Map<String, Object> card = c.state().table(BANK_CARDS).get(c.param("fid"));
            if (card == null || !mine(c, card)) return Reply.fail("No such card");
            c.state().table(BANK_CARDS).remove(((Number) card.get("id")).longValue());
            return Reply.ok("Deleted", null);
        }, "/app/v1/DelUserWithdrawBankInfo.shtml");

        // NewRmbCashActivity: withdrawBalance, cardid, tradePwd (as typed), phoneCode, googleCode;
        // the amount (its fee taken out of it, as the screen shows) is frozen until the withdrawal is paid out or cancelled
        r.qUser(c -> {
            State s = c.state();
            BigDecimal amount = c.decimalParam("withdrawBalance");
            Map<String, Object> card = s.table(BANK_CARDS).get(c.param("cardid"));
            if (card == null || !mine(c, card)) return Reply.fail("Please choose a bank card");
            if (amount == null || amount.compareTo(BigDecimal.valueOf(CNY_MIN_WITHDRAW)) < 0
                    || amount.compareTo(BigDecimal.valueOf(CNY_MAX_WITHDRAW)) > 0) {
                return Reply.fail("A withdrawal is " + CNY_MIN_WITHDRAW + " to " + CNY_MAX_WITHDRAW + " CNY");
            }
            if (!c.user().tradePasswordMatches(State.md5(c.param("tradePwd")))) return Reply.fail("Wrong trade password");
            String wrong = secondFactor(c, c.param("phoneCode"), c.param("googleCode"));
            if (wrong != null) return Reply.fail(wrong);
            BigDecimal fee = amount.multiply(CNY_FEE_RATE).setScale(2, RoundingMode.UP);
            if (!s.freeze(c.user(), State.COIN_WALLET, CNY, amount)) return Reply.fail("Insufficient balance");
            s.table(CNY_OPS).insert(Reply.map("userId", c.user().id, "inouttype", 2, "famount", amount, "ffees", fee,
                    "fbank", card.get("bank"), "faccount", card.get("account"), "fstatus_s", "等待提现",
                    "fcreatetime", now()));
            return Reply.ok("The withdrawal is submitted", null);
        }, "/app/v1/withdrawUserWallet.shtml");

        // CashingRecordActivity: currentPage, pageSize, inouttype (1 recharges, 2 withdrawals), newest first
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> op : c.state().table(CNY_OPS).where("userId", c.user().id)) {
                if (c.param("inouttype", "2").equals(String.valueOf(op.get("inouttype")))) rows.add(0, opRow(op));
            }
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("currentPage", 1), c.intParam("pageSize", 10))));
        }, "/app/v1/getUserWalletOperationRecord.shtml");

        // CashingRecordActivity: fid: a waiting withdrawal is cancelled and its money freed
        r.qUser(c -> {
            Map<String, Object> op = cnyOp(c, c.param("fid"));
            if (op == null || !"2".equals(String.valueOf(op.get("inouttype"))) || !"等待提现".equals(op.get("fstatus_s"))) {
                return Reply.fail("This withdrawal can no longer be cancelled");
            }
            op.put("fstatus_s", "已撤销");
            c.state().unfreeze(c.user(), State.COIN_WALLET, CNY, (BigDecimal) op.get("famount"));
            return Reply.ok("The withdrawal is cancelled", null);
        }, "/app/v1/CancelWithdrawCny.shtml");

        // LoginRecordFragment / SafeSetFragment (and the dead native recharge records): fid of a recharge not yet paid in
        r.qUser(c -> {
            Map<String, Object> op = cnyOp(c, c.param("fid"));
            if (op == null || !"1".equals(String.valueOf(op.get("inouttype"))) || String.valueOf(op.get("fstatus_s")).contains("成功")
                    || "已撤销".equals(op.get("fstatus_s"))) {
                return Reply.fail("This recharge can no longer be cancelled");
            }
            op.put("fstatus_s", "已撤销");
            return Reply.ok("The recharge is cancelled", null);
        }, "/app/v1/CancelRechargeCny.shtml");

        // ---- reward codes ----

        // HuoDongNewActivity: code -> the code's coins are credited once
        r.qUser(c -> {
            Map<String, Object> code = c.state().table(REWARD_CODES).first("code", c.param("code").trim());
            if (code == null) return Reply.fail("No such reward code");
            if (code.get("usedBy") != null) return Reply.fail("This reward code has been used");
            code.put("usedBy", c.user().id);
            code.put("usedAt", System.currentTimeMillis());
            c.state().credit(c.user(), State.COIN_WALLET, String.valueOf(code.get("coin")), (BigDecimal) code.get("amount"), "reward");
            return Reply.ok("Redeemed: " + ((BigDecimal) code.get("amount")).toPlainString() + " " + code.get("coin"), null);
        }, "/app/v1/validateRewardCode.shtml");

        // HuodongRecordActivity: pageNum -> the codes the user redeemed, newest first
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> code : c.state().table(REWARD_CODES).where("usedBy", c.user().id)) {
                rows.add(0, Reply.map("ftype_s", code.get("coin"), "famount", ((BigDecimal) code.get("amount")).toPlainString(),
                        "fstate", true, "fupdatetime", date((Long) code.get("usedAt"))));
            }
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNum", 1), 10)));
        }, "/app/v1/getUserRewardCodeRecord.shtml");

        // ---- records ----

        // LoginRecordFragment: currentPage -> the user's logins, newest first
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : c.user().logins) rows.add(0, Reply.map("fupdatetime", l.get("time"), "fip", l.get("ip")));
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("currentPage", 1), 10)));
        }, "/app/v1/userLoginLog.shtml");

        // SafeSetFragment: currentPage -> the user's setting changes (see noteSetting), newest first
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : c.state().table(SETTING_LOG).where("userId", c.user().id)) {
                rows.add(0, Reply.map("fupdatetime", l.get("time"), "ftype_s", l.get("what"), "fip", l.get("ip")));
            }
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("currentPage", 1), 10)));
        }, "/app/v1/userSettingLog.shtml");
    }

    /** Writes a security-setting change of the user (what the setting-change records list); the handlers that change one call it. */
    public static void noteSetting(Call c, User u, String what) {
        c.state().table(SETTING_LOG).insert(Reply.map("userId", u.id, "what", what, "ip", "127.0.0.1",
                "time", System.currentTimeMillis()));
    }

    // ---- coin withdrawals ----

    /** The largest single withdrawal of the coin: its row's maxWithdraw, else 100000 times its smallest. */
    static BigDecimal maxWithdraw(Map<String, Object> coin) {
        Object m = coin.get("maxWithdraw");
        return m != null ? new BigDecimal(String.valueOf(m)) : ((BigDecimal) coin.get("minWithdraw")).multiply(BigDecimal.valueOf(100000));
    }

    /** What may be withdrawn of the coin in a day: its row's withdrawDayLimit, else twice the largest withdrawal. */
    static BigDecimal dayLimit(Map<String, Object> coin) {
        Object m = coin.get("withdrawDayLimit");
        return m != null ? new BigDecimal(String.valueOf(m)) : maxWithdraw(coin).multiply(BigDecimal.valueOf(2));
    }

    /** A limit in whole coins, as NewCoinCashActivity parses it (0: none below one coin). */
    static String whole(BigDecimal v) {
        return v.setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** The user's withdrawals of the coin today (records of the last 24 hours). */
    static List<Map<String, Object>> withdrawalsToday(State s, User u, String symbol) {
        long since = System.currentTimeMillis() - 24L * 3600 * 1000;
        return s.table(State.RECORDS).where(rec -> String.valueOf(u.id).equals(String.valueOf(rec.get("userId")))
                && symbol.equals(rec.get("coin")) && "withdraw".equals(rec.get("type")) && (Long) rec.get("time") >= since
                && !"cancelled".equals(rec.get("status")));
    }

    /** What the user may still withdraw of the coin now: the largest withdrawal, at most what is left of today's limit. */
    static BigDecimal maxNow(State s, User u, Map<String, Object> coin) {
        BigDecimal done = BigDecimal.ZERO;
        for (Map<String, Object> rec : withdrawalsToday(s, u, walletSymbol(coin))) done = done.add(((BigDecimal) rec.get("amount")).abs());
        return maxWithdraw(coin).min(dayLimit(coin).subtract(done).max(BigDecimal.ZERO));
    }

    /** How many withdrawals of the coin the user has left today. */
    static int timesLeft(State s, User u, Map<String, Object> coin) {
        Object t = coin.get("withdrawTimes");
        int times = t == null ? WITHDRAW_TIMES : Integer.parseInt(String.valueOf(t));
        return Math.max(0, times - withdrawalsToday(s, u, walletSymbol(coin)).size());
    }

    /** The balance a coin row draws on: a chain's variant ("USDT_erc20") is the coin before the underscore. */
    static String walletSymbol(Map<String, Object> coin) {
        return String.valueOf(coin.get("symbol")).split("_")[0].toUpperCase();
    }

    /** One coin withdrawal after the checks: limits, trade password (MD5), second factor, balance. */
    private static Reply withdrawCoin(Call c, Map<String, Object> coin, String address, String tradePwdMd5,
                                      String phoneCode, String googleCode) {
        State s = c.state();
        User u = c.user();
        BigDecimal amount = c.decimalParam("withdrawAmount");
        if (coin == null) return Reply.fail("No such coin");
        if (address.trim().isEmpty()) return Reply.fail("Please enter the address");
        if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
        if (amount.compareTo((BigDecimal) coin.get("minWithdraw")) < 0) return Reply.fail("Below the minimum withdrawal");
        if (amount.compareTo(maxNow(s, u, coin)) > 0 || timesLeft(s, u, coin) == 0) return Reply.fail("Over today's withdrawal limit");
        if (!u.tradePasswordMatches(tradePwdMd5)) return Reply.fail("Wrong trade password");
        String wrong = secondFactor(c, phoneCode, googleCode);
        if (wrong != null) return Reply.fail(wrong);
        String symbol = walletSymbol(coin);
        State.Balance b = s.balance(u, State.COIN_WALLET, symbol);
        if (b.available.compareTo(amount) < 0) return Reply.fail("Insufficient balance");
        b.available = b.available.subtract(amount);
        Map<String, Object> rec = s.record(u, State.COIN_WALLET, symbol, amount.negate(), "withdraw");
        rec.put("address", address.trim());
        // the fee the user chose (NewCoinCashActivity's ChoiceFeesActivity sends btcfees, the index of 0.0001 ... 0.001)
        rec.put("fee", c.has("btcfees") ? FEE_STEP.multiply(BigDecimal.valueOf(c.intParam("btcfees", 0) + 1)) : coin.get("withdrawFee"));
        return Reply.ok("Withdrawal submitted", null);
    }

    /** Null when the codes pass: the Google code when one is bound, else the SMS code when a phone is bound. */
    static String secondFactor(Call c, String phoneCode, String googleCode) {
        User u = c.user();
        if (u.googleBound) return c.state().useCode(State.googleKey(u), googleCode) ? null : "Wrong Google code";
        if (u.phoneBound) return c.state().useCode(State.smsKey(u.phone), phoneCode) ? null : "Wrong SMS code";
        return null;
    }

    // ---- addresses ----

    private static List<Map<String, Object>> addresses(Call c, Object coinId) {
        return c.state().table(VMyRoutes.WITHDRAW_ADDRESSES).where(a -> c.user().id == ((Number) a.get("fuid")).longValue()
                && String.valueOf(coinId).equals(String.valueOf(a.get("fcoinid"))));
    }

    /** The user's address of that id, or null. */
    private static Map<String, Object> address(Call c, String id) {
        Map<String, Object> a = c.state().table(VMyRoutes.WITHDRAW_ADDRESSES).get(id);
        return a == null || c.user().id != ((Number) a.get("fuid")).longValue() ? null : a;
    }

    // ---- CNY ----

    private static boolean mine(Call c, Map<String, Object> row) {
        return String.valueOf(c.user().id).equals(String.valueOf(row.get("userId")));
    }

    private static Map<String, Object> cnyOp(Call c, String id) {
        Map<String, Object> op = c.state().table(CNY_OPS).get(id);
        return op == null || !mine(c, op) ? null : op;
    }

    /** A new CNY recharge, waiting for the user's transfer. */
    private static Map<String, Object> recharge(Call c, BigDecimal money, String bank, String account) {
        return c.state().table(CNY_OPS).insert(Reply.map("userId", c.user().id, "inouttype", 1, "famount", money,
                "ffees", BigDecimal.ZERO, "fbank", bank, "faccount", account, "fstatus_s", "等待付款", "fcreatetime", now()));
    }

    private static Map<String, Object> opRow(Map<String, Object> op) {
        return Reply.map("fid", op.get("id"), "faccount", op.get("faccount"), "famount", op.get("famount"),
                "fbank", op.get("fbank"), "fcreatetime", op.get("fcreatetime"), "ffees", op.get("ffees"),
                "fstatus_s", op.get("fstatus_s"));
    }

    /** The recharge page: a form for the amount and the paying account; a posted form makes a recharge. */
    private static Reply rechargePage(Call c) {
        String note = "";
        if (c.has("money")) {
            BigDecimal money = c.decimalParam("money");
            if (money == null || money.compareTo(BigDecimal.valueOf(CNY_MIN_RECHARGE)) < 0) {
                note = "<p>最低充值 " + CNY_MIN_RECHARGE + " CNY</p>";
            } else {
                Map<String, Object> op = recharge(c, money, BANKS[0], c.param("account"));
                note = "<p>充值单 " + op.get("id") + " 已提交：请向 " + BANKS[0] + " 6222020000000001 (Exchange Ltd) 转账 "
                        + money.toPlainString() + " CNY</p>";
            }
        }
        return html("人民币充值", note + "<form method=\"post\" action=\"cny.html?token=" + c.token() + "\">"
                + "<p>金额 <input name=\"money\" type=\"number\"></p><p>付款账户 <input name=\"account\"></p>"
                + "<p><button type=\"submit\">提交</button></p></form>"
                + "<p><a href=\"cny/recordBean.html?token=" + c.token() + "\">充值记录</a></p>");
    }

    private static String opsTable(Call c, String inouttype) {
        StringBuilder sb = new StringBuilder("<table><tr><th>单号</th><th>时间</th><th>金额</th><th>银行</th><th>状态</th></tr>");
        List<Map<String, Object>> ops = c.state().table(CNY_OPS).where("userId", c.user().id);
        for (int i = ops.size() - 1; i >= 0; i--) {
            Map<String, Object> op = ops.get(i);
            if (!inouttype.equals(String.valueOf(op.get("inouttype")))) continue;
            sb.append("<tr><td>").append(op.get("id")).append("</td><td>").append(op.get("fcreatetime")).append("</td><td>")
                    .append(((BigDecimal) op.get("famount")).toPlainString()).append("</td><td>").append(escape(op.get("fbank")))
                    .append("</td><td>").append(op.get("fstatus_s")).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    private static Reply html(String title, String body) {
        return Reply.raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    private static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
