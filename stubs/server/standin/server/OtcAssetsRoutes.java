// Part of the back end's stand-in server (see StandInServer): the Q front end's OTC receiving accounts,
// transfers between the coin and the OTC wallet, the wallet's totals, a coin's records and deposit
// addresses (NetUtil paths called by com.quarito.app.newadd and .wallet). The receiving accounts are the
// rows the V screens keep (State.PAYMENTS); deposit addresses are made on a user's first request for them.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OtcAssetsRoutes implements Routes {
    static final String DEPOSIT_ADDRESSES = "depositAddresses";

    /** The record kinds of Q's coin records: the record type, the number the app filters by, the name shown. */
    private static final String[][] Q_RECORD_TYPES = {{"recharge", "1", "充币"}, {"withdraw", "2", "提币"},
            {"dividend", "6", "分红奖励"}, {"rebate", "7", "邀请奖励"}, {"system", "8", "活动赠送"}};

    @Override
    public void register(Registry r) {
        // NewUserProperActivity, NewRmbCashActivity (TradePresenterImpl.requestUserWalletV): symbol (pair id) ->
        // the CNY account (wallet, read as the RMB balance), the base coin (vwallet) and the totals in CNY
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            BigDecimal total = cnyTotal(s, c.user(), State.COIN_WALLET).add(s.balance(c.user(), State.COIN_WALLET, "CNY").total());
            return Reply.ok(Reply.map("wallet", wallet(s, c.user(), State.COIN_WALLET, WithdrawRoutes.CNY),
                    "vwallet", wallet(s, c.user(), State.COIN_WALLET, String.valueOf(p.get("base"))),
                    "totalAsset", total, "asset", total, "rmblever", 0, "coinlever", 0));
        }, "/app/v1/getUserTradeCapital.shtml");

        // Otc_Asset_Activity: the OTC wallet, per coin and in total
        r.qUser(c -> {
            State s = c.state();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> coin : coins(s)) {
                String symbol = String.valueOf(coin.get("symbol"));
                State.Balance b = s.balance(c.user(), State.OTC_WALLET, symbol);
                BigDecimal cny = b.total().multiply(QHubRoutes.usdtPrice(s, symbol)).multiply(QHubRoutes.USDT_CNY);
                Map<String, Object> pair = s.pair(symbol + "/USDT");
                rows.add(Reply.map("id", coin.get("id"), "coinId", coin.get("id"), "fcoinName", symbol,
                        "total", b.available, "frozen", b.frozen, "cnyPrice", cny.setScale(2, RoundingMode.DOWN),
                        "btcPrice", btc(s, cny), "usdPrice", cny.divide(QHubRoutes.USDT_CNY, 2, RoundingMode.DOWN),
                        "firstTradeId", pair == null ? 0 : pair.get("id"), "firstType", 0));
            }
            BigDecimal cny = cnyTotal(s, c.user(), State.OTC_WALLET);
            return Reply.ok(Reply.map("cnyAssets", cny.setScale(2, RoundingMode.DOWN), "btcAssets", btc(s, cny),
                    "usdAssets", cny.divide(QHubRoutes.USDT_CNY, 2, RoundingMode.DOWN), "userOtcWallet", rows));
        }, "/app/v1/otc/financial");

        // Otc_tranfer_Activity: coinid -> the coin's available amount in each wallet
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            String symbol = String.valueOf(coin.get("symbol"));
            return Reply.ok(Reply.map("coinWallet", Reply.map("total", c.state().balance(c.user(), State.COIN_WALLET, symbol).available),
                    "otcWallet", Reply.map("total", c.state().balance(c.user(), State.OTC_WALLET, symbol).available)));
        }, "/app/v1/otc/getUserWallet");

        // Otc_tranfer_Activity: coinId, amount, type, tradePassword (MD5): the V transfer (VMyRoutes.transfer)
        r.qUser(VMyRoutes::transfer, "/app/v1/otc/transferbytype");

        // AccountsReceivableActivity: the user's receiving accounts (PaymentListBean rows)
        r.qUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : VMyRoutes.mine(c)) out.add(VMyRoutes.payment(p));
            // a QR picture's kept address (hk/...) goes out as the URL it is served at
            for (Map<String, Object> p : out) {
                if (String.valueOf(p.get("fqrcodeaddress")).startsWith("hk/")) p.put("fqrcodeaddress", c.server().qUrl() + "/files/" + p.get("fqrcodeaddress"));
            }
            return Reply.ok(out);
        }, "/app/v1/otc/queryPayment");

        // BindBankAccountActivity / BindWeChatAliAccountActivity: fpayid (0 bank, 1 WeChat, 2 Alipay), fname,
        // account, fbankname, fbranchinfo, fqrcodeaddress, tradepass (MD5)
        r.qUser(c -> {
            String bad = VMyRoutes.checkPayment(c);
            if (bad != null) return Reply.fail(bad);
            Map<String, Object> p = Reply.map("uid", c.user().id, "fstatus", 1, "fcreatetime", System.currentTimeMillis());
            VMyRoutes.fillPayment(c, p);
            c.state().table(State.PAYMENTS).insert(p);
            return Reply.ok("Added", null);
        }, "/app/v1/otc/create_payment");

        // The same screens editing an account: fid and the fields of create_payment
        r.qUser(c -> {
            Map<String, Object> p = VMyRoutes.myPayment(c);
            if (p == null) return Reply.fail("No such payment account");
            String bad = VMyRoutes.checkPayment(c);
            if (bad != null) return Reply.fail(bad);
            VMyRoutes.fillPayment(c, p);
            return Reply.ok("Saved", "");
        }, "/app/v1/otc/updatePayment");

        // AccountsReceivableActivity before an edit: accountStatus 1 while the user has open adverts
        r.qUser(c -> Reply.ok(Reply.map("accountStatus", openAdverts(c.state(), c.user()).isEmpty() ? 0 : 1)),
                "/app/v1/otc/checkoutUserStatus");
        r.qUser(c -> {
            takeDownAdverts(c.state(), c.user());
            return Reply.ok("Done", "");
        }, "/app/v1/otc/autoDeleteAdvertise");

        // Asset_detail_Activity: symbol (coin id), type (1 deposits, 2 withdrawals, 6/7/8 rewards), currentPage
        // -> data.list.data, newest first
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("symbol"));
            if (coin == null) return Reply.fail("No such coin");
            List<Map<String, Object>> rows = records(c, coin, c.param("type"));
            int page = c.intParam("currentPage", 1);
            return Reply.ok(Reply.map("list", Reply.map("totalPages", Math.max(1, (rows.size() + 9) / 10),
                    "currentPage", page, "totalRows", rows.size(), "data", Table.page(rows, page, 10))));
        }, "/app/v1/financial/recordBean");

        // ChargeCoinRecordActivity, VtrCoinTXRecordsActivity: coinid, type (1 deposits, 2 withdrawals),
        // currentPage, pageSize -> data.data
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            List<Map<String, Object>> rows = records(c, coin, c.param("type"));
            int page = c.intParam("currentPage", 1), size = c.intParam("pageSize", 10);
            return Reply.ok(Reply.map("totalPages", Math.max(1, (rows.size() + size - 1) / size), "currentPage", page,
                    "data", Table.page(rows, page, size)));
        }, "/app/v1/getUserVWOperationRecord.shtml");

        // VtrCoinTXRecordsActivity: fid -> a withdrawal still being processed is cancelled, the amount comes back
        r.qUser(c -> {
            Map<String, Object> rec = c.state().table(State.RECORDS).get(c.param("fid"));
            if (rec == null || !String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId"))) || !"withdraw".equals(rec.get("type"))) {
                return Reply.fail("No such withdrawal");
            }
            if (rec.containsKey("status")) return Reply.fail("This withdrawal can no longer be cancelled");
            BigDecimal amount = ((BigDecimal) rec.get("amount")).abs();
            State.Balance b = c.state().balance(c.user(), String.valueOf(rec.get("wallet")), String.valueOf(rec.get("coin")));
            b.available = b.available.add(amount);
            rec.put("status", "cancelled");
            return Reply.ok("Cancelled", "");
        }, "/app/v1/CancelWithdrawCoin.shtml");

        // Charge_money_Activity, NewCoinChargeActivity: coinid -> the user's deposit address of the coin, made on
        // the first request
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            return Reply.ok(depositAddress(c.state(), c.user(), coin));
        }, "/app/v1/GetVCAddress", "/app/v1/GetVCAddress.shtml");

        // NewCoinChargeActivity: the deposit addresses the user has
        r.qUser(c -> Reply.ok(c.state().table(DEPOSIT_ADDRESSES).where("fuid", c.user().id)), "/app/v1/GetVCAddressList.shtml");

        // NewCoinChargeActivity: the coins that take deposits (asked for without a session)
        r.q(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> coin : coins(c.state())) {
                if (Boolean.TRUE.equals(coin.get("canRecharge"))) {
                    out.add(Reply.map("coinid", coin.get("id"), "coinname", coin.get("name"), "shortname", coin.get("symbol"), "coinType", 0));
                }
            }
            return Reply.ok(out);
        }, "/app/v1/getCoinList.shtml");

        // Charge_money_Activity, Get_coin_Activity: coinid -> userSetting (the coin's deposit and withdrawal limits)
        r.qUser(c -> {
            Map<String, Object> coin = c.state().coin(c.param("coinid"));
            if (coin == null) return Reply.fail("No such coin");
            return Reply.ok(Reply.map("userSetting", Reply.map("rechargeMin", coin.get("minWithdraw"),
                    "withdrawMin", ((BigDecimal) coin.get("minWithdraw")).toPlainString(), "withdrawFee", ((BigDecimal) coin.get("withdrawFee")).toPlainString(), "withdrawMax", 1000000,
                    "total", c.state().balance(c.user(), State.COIN_WALLET, String.valueOf(coin.get("symbol"))).available)));
        }, "/app/v1/getUserSetting");
    }

    /** The user's open adverts. */
    static List<Map<String, Object>> openAdverts(State s, User u) {
        String me = String.valueOf(u.id);
        return s.table(State.ADVERTS).where(a -> "open".equals(a.get("state"))
                && me.equals(String.valueOf(a.getOrDefault("uid", a.get("userId")))));
    }

    /** Takes the user's open adverts down; what a sell advert has left comes back to the OTC wallet. */
    static void takeDownAdverts(State s, User u) {
        for (Map<String, Object> a : openAdverts(s, u)) {
            if ("0".equals(String.valueOf(a.get("side")))) {
                s.unfreeze(u, State.OTC_WALLET, String.valueOf(a.get("fcoinName")), QHubTradeRoutes.dec(a.get("fleftcount")));
            }
            a.put("state", "closed");
        }
    }

    /** The coins in their own right (not a chain's entry of another coin). */
    private static List<Map<String, Object>> coins(State s) {
        return s.table(State.COINS).where(coin -> !coin.containsKey("chainOf"));
    }

    private static Map<String, Object> wallet(State s, User u, String wallet, String coin) {
        State.Balance b = s.balance(u, wallet, coin);
        return Reply.map("fshortname", coin, "ftotal", b.available, "ffrozen", b.frozen);
    }

    /** What the user's balances in one wallet are worth in CNY. */
    private static BigDecimal cnyTotal(State s, User u, String wallet) {
        BigDecimal cny = BigDecimal.ZERO;
        for (Map.Entry<String, State.Balance> e : s.balances(u, wallet).entrySet()) {
            cny = cny.add(e.getValue().total().multiply(QHubRoutes.usdtPrice(s, e.getKey())).multiply(QHubRoutes.USDT_CNY));
        }
        return cny;
    }

    private static BigDecimal btc(State s, BigDecimal cny) {
        BigDecimal btcCny = QHubRoutes.usdtPrice(s, "BTC").multiply(QHubRoutes.USDT_CNY);
        return btcCny.signum() == 0 ? BigDecimal.ZERO : cny.divide(btcCny, 8, RoundingMode.DOWN);
    }

    /** The user's coin-wallet records of the coin of one Q kind (all kinds when type is empty), newest first. */
    private static List<Map<String, Object>> records(Call c, Map<String, Object> coin, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : c.state().table(State.RECORDS).all()) {
            if (!String.valueOf(c.user().id).equals(String.valueOf(rec.get("userId"))) || !coin.get("symbol").equals(rec.get("coin"))
                    || !State.COIN_WALLET.equals(rec.get("wallet"))) continue;
            String[] kind = null;
            for (String[] t : Q_RECORD_TYPES) if (t[0].equals(rec.get("type"))) kind = t;
            if (kind == null || !type.isEmpty() && !type.equals(kind[1])) continue;
            boolean cancelled = "cancelled".equals(rec.get("status"));
            String status = cancelled ? "已撤销" : "withdraw".equals(kind[0]) ? "处理中" : "已完成";
            String time = WithdrawRoutes.date((Long) rec.get("time"));   // a date, as the record screens show it
            rows.add(0, Reply.map("fid", rec.get("id"), "fcoinname", coin.get("symbol"), "famount", ((BigDecimal) rec.get("amount")).abs(),
                    "ffees", rec.getOrDefault("fee", 0), "fbtcfees", 0, "ftype", Integer.parseInt(kind[1]), "ftype_s", kind[2],
                    "fstatus", cancelled ? 4 : "withdraw".equals(kind[0]) ? 1 : 3, "fstatus_s", status,
                    "createTime", time, "fcreatetime", time, "fupdatetime", time, "fconfirmations", "recharge".equals(kind[0]) ? 6 : 0,
                    "frechargeaddress", "recharge".equals(kind[0]) ? depositAddress(c.state(), c.user(), coin).get("fadderess") : "",
                    "fwithdrawaddress", String.valueOf(rec.getOrDefault("address", ""))));
        }
        return rows;
    }

    /** The user's deposit address of the coin, made (a random one) on first use. */
    static Map<String, Object> depositAddress(State s, User u, Map<String, Object> coin) {
        Table t = s.table(DEPOSIT_ADDRESSES);
        for (Map<String, Object> a : t.where("fuid", u.id)) if (coin.get("id").equals(a.get("fcoinid"))) return a;
        String symbol = String.valueOf(coin.get("symbol"));
        String address = (symbol.equals("BTC") || symbol.equals("LTC") ? "1" : "0x") + State.randomHex(20);
        return t.insert(Reply.map("fuid", u.id, "fcoinid", coin.get("id"), "fshortname", symbol, "fadderess", address,
                "fcreatetime", System.currentTimeMillis()));
    }
}
