// Part of the back end's stand-in server (see StandInServer): the V trading module's methods
// (AiccHomeService) for the OTC orders of the user: the order history list, one order's details,
// and cancelling an order that is not paid yet (the orders are those creatFlashOrder and flashTradeV2 put in); and
// the user's own OTC shop: the adverts the user puts up (a sell advert holds its coins frozen in the
// OTC wallet until it is taken off), their list by status, one advert's details, taking one off.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VTradingRoutes implements Routes {
    /** OTCHisFragment's queryType (2..6) -> the order status it lists; 1 lists all. */
    private static final String[] QUERY_STATUS = {null, null, "0", "1", "2", "3", "4"};
    /** The shop's advert statuses (id, name); the first tab lists all. */
    private static final String[] AD_STATUS = {"", "全部", "0", "审核中", "1", "出售中", "2", "已下架"};
    private static final String[] OTC_COINS = {"USDT", "BTC"};

    @Override
    public void register(Registry r) {
        // OTCHisFragment, TradOrderHisActivity: queryType, type (0 buy / 1 sell; none: both), pageNumber, pageSize -> allOrderCurrentBean
        r.vUser(c -> orders(c, false), "allOrderCurrent");
        // TradOrderHisActivity's history tab: the same, of the orders that are over (done, cancelled, appeal settled)
        r.vUser(c -> orders(c, true), "allOrderHistory");

        // BuyDetailActivity, SellDetailActivity, WaitBuyPayActivity, OrderFinishActivity: fid -> queryOrderInfoBean
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> o = s.table(State.OTC_ORDERS).get(c.param("fid"));
            if (o == null || !OrdersRoutes.isParty(s, o, c.user())) return Reply.fail("No such order");
            Map<String, Object> row = order(s, o, c.user());
            Map<String, Object> a = s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
            // the seller's own receiving accounts; a seed merchant's advert shows its name and phone
            List<Map<String, Object>> payments = new ArrayList<>();
            List<Map<String, Object>> payee = a == null ? List.of() : OrdersRoutes.payee(s, o);
            if (payee != null) for (Map<String, Object> p : payee) payments.add(VMyRoutes.payment(p));
            else {
                if (on(a.get("isBank"))) payments.add(payment(a, "0", "银行卡"));
                if (on(a.get("isWechat"))) payments.add(payment(a, "1", "微信"));
                if (on(a.get("isAlipay"))) payments.add(payment(a, "2", "支付宝"));
            }
            // once paid, the method paid with (commitOrder's fpaytype) comes first
            payments.sort(java.util.Comparator.comparing(p -> !String.valueOf(p.get("fpayid")).equals(o.get("fpaytype"))));
            boolean buy = c.user().equals(OrdersRoutes.buyer(s, o));
            String merchant = a == null ? "" : String.valueOf(a.get("name"));
            String merchantPhone = a == null ? "" : String.valueOf(a.get("phone"));
            String me = c.user().otcName();
            // fcreatetime is the order's time; remainingTimeLong the payment countdown in milliseconds;
            // isIm "1": both sides can chat about the order (the IM stand-in signs every user in)
            long left = Math.max(0, 15 * 60 * 1000L - (System.currentTimeMillis() - created(o)));
            return Reply.ok(Reply.map("fid", row.get("fid"), "forderid", row.get("forderid"), "coinName", row.get("coinName"),
                    "fcoinid", row.get("fcoinid"), "fcount", row.get("fcount"), "fprice", row.get("fprice"),
                    "famount", row.get("famount"), "fstatus", row.get("fstatus"), "isBuy", buy ? "1" : "0",
                    "isAppealUser", row.get("isAppealUser"), "isIm", "1", "fbussinessIdentifier", "otc" + o.get("advertiseId"),
                    "fcreatetime", String.valueOf(created(o)), "remainingTime", String.valueOf(left / 1000), "remainingTimeLong", String.valueOf(left),
                    "buyfrealname", buy ? me : merchant, "buyftelephone", buy ? c.user().phone : merchantPhone,
                    "sellfrealname", buy ? merchant : me, "sellftelephone", buy ? merchantPhone : c.user().phone,
                    "fOtcPayments", payments));
        }, "queryOrderInfo");

        // BuyDetailActivity: fid -> cancels the own unpaid order; the advert gets its amount back
        r.vUser(OrdersRoutes::cancel, "cancelOrder");
        // BuyFragment (QucikBuysActivity): coinId, tradetype (0 buy / 1 sell), type (0 by count fcount / 1 by money famount),
        // payTypeId (0 bank, 1 WeChat, 2 Alipay) -> an unpaid order on the best open advert of that coin and side
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> coin = s.coin(c.param("coinId"));
            if (coin == null) return Reply.fail("Please choose the coin");
            String side = "1".equals(c.param("tradetype")) ? "1" : "0";
            String pay = c.param("payTypeId");
            String flag = "0".equals(pay) ? "isBank" : "1".equals(pay) ? "isWechat" : "2".equals(pay) ? "isAlipay" : null;
            if (flag == null) return Reply.fail("Please choose a payment method");
            Map<String, Object> best = null;
            for (Map<String, Object> a : s.table(State.ADVERTS).where(a -> "open".equals(a.get("state")) && side.equals(a.get("side"))
                    && String.valueOf(coin.get("id")).equals(String.valueOf(a.get("fcoinid"))) && on(a.get(flag)))) {
                int cmp = dec(a.get("fprice")).compareTo(best == null ? BigDecimal.ZERO : dec(best.get("fprice")));
                if (best == null || ("0".equals(side) ? cmp < 0 : cmp > 0)) best = a;
            }
            if (best == null) return Reply.fail("No advert takes this order");
            BigDecimal price = dec(best.get("fprice"));
            BigDecimal count = "1".equals(c.param("type")) && c.decimalParam("famount") != null
                    ? c.decimalParam("famount").divide(price, 8, java.math.RoundingMode.DOWN) : c.decimalParam("fcount");
            if (count == null || count.signum() <= 0) return Reply.fail("Please enter the amount");
            if (count.compareTo(dec(best.get("fleftcount"))) > 0) return Reply.fail("The advert has not that much left");
            best.put("fleftcount", dec(best.get("fleftcount")).subtract(count).stripTrailingZeros().toPlainString());
            Map<String, Object> o = s.table(State.OTC_ORDERS).insert(Reply.map("uid", c.user().id, "advertiseId", best.get("id"),
                    "fcount", count.stripTrailingZeros().toPlainString(), "fprice", price.stripTrailingZeros().toPlainString(),
                    "famount", count.multiply(price).stripTrailingZeros().toPlainString(), "fstatus", "0"));
            Map<String, Object> row = order(s, o, c.user());
            row.put("fstatusString", "待付款");
            return Reply.ok(row);
        }, "flashTradeV2");
        shop(r);
    }

    private static Reply orders(Call c, boolean over) {
        State s = c.state();
        int q = c.intParam("queryType", 1);
        String status = q >= 0 && q < QUERY_STATUS.length ? QUERY_STATUS[q] : null;
        String type = c.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : s.table(State.OTC_ORDERS).where(o -> OrdersRoutes.isParty(s, o, c.user()))) {
            Map<String, Object> row = order(s, o, c.user());
            if ((type.isEmpty() || type.equals(row.get("ftype"))) && (status == null || status.equals(row.get("fstatus")))
                    && (!over || List.of("2", "3", "5").contains(row.get("fstatus")))) rows.add(row);
        }
        int size = c.intParam("pageSize", 10);
        int page = c.intParam("pageNumber", 1);
        return Reply.ok(Reply.map("totalRows", String.valueOf(rows.size()), "pageSize", String.valueOf(size),
                "currentPage", String.valueOf(page), "totalPages", Math.max(1, (rows.size() + size - 1) / size),
                "data", Table.page(rows, page, size)));
    }

    private void shop(Registry r) {
        // OtcShopActivity: the advert statuses, one tab each -> List<advertiseOrderStatusBean>
        r.v(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < AD_STATUS.length; i += 2) out.add(Reply.map("statusId", AD_STATUS[i], "statusName", AD_STATUS[i + 1]));
            return Reply.ok(out);
        }, "advertiseOrderStatus");

        // OtcBuyShopFragment / OtcSellShopFragment: type (1 buy / 0 sell), status, pageNumber, pageSize -> advertiseAllOrderBean
        r.vUser(c -> {
            String type = c.param("type");
            String status = c.param("status");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : c.state().table(State.ADVERTS).where(a -> own(c, a))) {
                if (type.equals(a.get("ftype")) && (status.isEmpty() || status.equals(adStatus(a)))) rows.add(advert(a));
            }
            int page = c.intParam("pageNumber", 1);
            int size = c.intParam("pageSize", 10);
            return Reply.ok(Reply.map("pageNumber", String.valueOf(page), "pageSize", String.valueOf(size), "jsonArray", Table.page(rows, page, size)));
        }, "advertiseAllOrder");

        // ReleaseOtcActivity: the sides, the OTC coins (with the user's OTC balance), the currencies and the user's payment methods
        r.vUser(c -> {
            State s = c.state();
            List<Map<String, Object>> coins = new ArrayList<>();
            for (String symbol : OTC_COINS) {
                Map<String, Object> coin = s.coin(symbol);
                coins.add(Reply.map("coinId", String.valueOf(coin.get("id")), "coinName", symbol, "amountAccuracy", "4",
                        "priceAccuracy", "2", "dealAccuracy", "2", "totalAccuracy", "2",
                        "coinBuyNum", s.balance(c.user(), State.OTC_WALLET, symbol).available.stripTrailingZeros().toPlainString()));
            }
            List<Map<String, Object>> payments = new ArrayList<>();
            for (Map<String, Object> p : s.table(State.PAYMENTS).where(p -> own(c, p))) {
                payments.add(Reply.map("fid", String.valueOf(p.get("id")), "fpayid", String.valueOf(p.get("fpayid"))));
            }
            return Reply.ok(Reply.map("tradeTypeList", List.of(Reply.map("tradeId", "1", "tradeName", "买入"), Reply.map("tradeId", "0", "tradeName", "卖出")),
                    "coinList", coins,
                    "settlementList", List.of(Reply.map("coinid", "1", "coinname", "CNY", "fdailysellmaximum", "500000", "fdailybuymaximum", "500000")),
                    "paymentList", payments));
        }, "advertiseCreateOrderParam");

        // ReleaseOtcActivity: type (1 buy / 0 sell), coinid, currency, amount, price, minnum, maxnum, payments (ids), selfremark, tradePwd
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            Map<String, Object> coin = s.coin(c.param("coinid"));
            if (coin == null) return Reply.fail("Please choose the coin");
            if (c.param("currency").isEmpty()) return Reply.fail("Please choose the currency");
            BigDecimal amount = c.decimalParam("amount");
            BigDecimal price = c.decimalParam("price");
            if (amount == null || amount.signum() <= 0 || price == null || price.signum() <= 0) return Reply.fail("Please enter the amount and the price");
            boolean bank = false, wechat = false, alipay = false;
            for (String id : c.param("payments").split(",")) {
                Map<String, Object> p = id.isEmpty() ? null : s.table(State.PAYMENTS).get(id);
                if (p == null || !own(c, p)) continue;
                String pay = String.valueOf(p.get("fpayid"));
                bank |= "0".equals(pay);
                wechat |= "1".equals(pay);
                alipay |= "2".equals(pay);
            }
            if (!(bank || wechat || alipay)) return Reply.fail("Please choose a payment method");
            String type = "0".equals(c.param("type")) ? "0" : "1";
            String symbol = String.valueOf(coin.get("symbol"));
            if ("0".equals(type) && !s.freeze(u, State.OTC_WALLET, symbol, amount)) return Reply.fail("Insufficient balance");
            String name = u.otcName();
            Map<String, Object> a = s.table(State.ADVERTS).insert(Reply.map("uid", u.id, "state", "open", "side", type, "ftype", type,
                    "fstatus", "1", "nickName", name, "name", name, "phone", u.phone, "fcoinid", String.valueOf(coin.get("id")),
                    "fcoinName", symbol, "fprice", price.stripTrailingZeros().toPlainString(), "famount", amount.stripTrailingZeros().toPlainString(),
                    "fleftcount", amount.stripTrailingZeros().toPlainString(), "limitPrice", c.param("minnum"), "maxnum", c.param("maxnum"),
                    "minnum", c.param("minnum"), "fcurrency", c.param("currency"), "currencyName", "CNY",
                    "isAlipay", alipay ? 1 : 0, "isBank", bank ? 1 : 0, "isWechat", wechat ? 1 : 0, "fsuccessamount", "0", "creditRate", "100",
                    "vip", "0", "totalValue", amount.stripTrailingZeros().toPlainString(), "appLogo", "", "fauthType", "1",
                    "fremarks", c.param("selfremark"), "fcreatetime", String.valueOf(System.currentTimeMillis())));
            return Reply.ok("The advert is up", Reply.map("orderId", String.valueOf(a.get("id"))));
        }, "advertiseCreateOrder");

        // ReleaseDetailActivity: fid -> advertiseOrderDetailBean
        r.vUser(c -> {
            Map<String, Object> a = c.state().table(State.ADVERTS).get(c.param("fid"));
            if (a == null || !own(c, a)) return Reply.fail("No such advert");
            List<String> pays = new ArrayList<>();
            if (on(a.get("isBank"))) pays.add("银行卡");
            if (on(a.get("isWechat"))) pays.add("微信");
            if (on(a.get("isAlipay"))) pays.add("支付宝");
            BigDecimal left = dec(a.get("fleftcount"));
            return Reply.ok(Reply.map("fid", String.valueOf(a.get("id")), "ftype", a.get("ftype"), "coinLogo", a.get("appLogo"),
                    "price", a.get("fprice"), "currencyName", a.get("currencyName"), "coinName", a.get("fcoinName"),
                    "amount", left.stripTrailingZeros().toPlainString(), "minNum", a.get("minnum"), "maxNum", a.get("maxnum"),
                    "payment", String.join("/", pays), "fstatus", adStatus(a),
                    "total", dec(a.get("fprice")).multiply(left).stripTrailingZeros().toPlainString()));
        }, "advertiseOrderDetail");

        // OtcBuyShopFragment / OtcSellShopFragment / ReleaseDetailActivity: fid, tradePassword -> takes the own advert off;
        // what a sell advert has left comes back to the OTC wallet
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> a = s.table(State.ADVERTS).get(c.param("fid"));
            if (a == null || !own(c, a)) return Reply.fail("No such advert");
            if (!c.user().tradePasswordMatches(c.param("tradePassword"))) return Reply.fail("Wrong trade password");
            if ("2".equals(adStatus(a))) return Reply.fail("The advert is already off");
            if ("0".equals(a.get("ftype"))) s.unfreeze(c.user(), State.OTC_WALLET, String.valueOf(a.get("fcoinName")), dec(a.get("fleftcount")));
            a.put("fstatus", "2");
            a.put("state", "closed");
            return Reply.ok("The advert is off", "");
        }, "advertisePutOffOrder");
    }

    /** One own advert in the advertiseAllOrderBean.jsonArrays shape. */
    private static Map<String, Object> advert(Map<String, Object> a) {
        return Reply.map("id", String.valueOf(a.get("id")), "fcoinid", a.get("fcoinid"), "fcoinName", a.get("fcoinName"),
                "appLogo", a.get("appLogo"), "fcurrency", a.get("fcurrency"), "currencyName", a.get("currencyName"),
                "fprice", a.get("fprice"), "fcreatetime", a.get("fcreatetime"), "fleftcount", a.get("fleftcount"),
                "isBank", String.valueOf(a.get("isBank")), "isWechat", String.valueOf(a.get("isWechat")),
                "isAlipay", String.valueOf(a.get("isAlipay")), "fstatus", adStatus(a));
    }

    /** An advert closed elsewhere (autoDeleteAdvertise) reads as taken off. */
    private static String adStatus(Map<String, Object> a) {
        return "closed".equals(a.get("state")) ? "2" : String.valueOf(a.get("fstatus"));
    }

    private static boolean own(Call c, Map<String, Object> o) {
        return String.valueOf(c.user().id).equals(String.valueOf(o.get("uid")));
    }

    /** One OTC order in the allOrderCurrentBean.datas shape; the user's side is the advert's; isAppealUser "1" when u filed its appeal. */
    private static Map<String, Object> order(State s, Map<String, Object> o, User u) {
        Map<String, Object> a = s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
        String coinId = a == null ? "" : String.valueOf(a.get("fcoinid"));
        Map<String, Object> coin = coinId.isEmpty() ? null : s.coin(coinId);
        String side = String.valueOf(o.getOrDefault("ftype", a == null ? "0" : a.get("side")));
        String payType = a == null ? "" : on(a.get("isBank")) ? "0" : on(a.get("isWechat")) ? "1" : on(a.get("isAlipay")) ? "2" : "";
        return Reply.map("fid", String.valueOf(o.get("id")), "forderid", String.valueOf(o.getOrDefault("forderid", o.get("id"))),
                "fadvertise", String.valueOf(o.get("advertiseId")), "fcoinid", coinId,
                "coinName", coin == null ? "" : coin.get("symbol"), "currencyName", "CNY", "ftype", side,
                "fstatus", String.valueOf(o.get("fstatus")), "fprice", String.valueOf(o.get("fprice")),
                "fcount", String.valueOf(o.get("fcount")), "famount", String.valueOf(o.get("famount")),
                "fcreatetime", String.valueOf(created(o)), "username", a == null ? "OTC" : String.valueOf(a.get("name")),
                "isBusiness", a == null ? "1" : String.valueOf(a.get("vip")), "isAppealUser", String.valueOf(u.id).equals(String.valueOf(o.get("appealUser"))) ? "1" : "0",
                "fpaytype", payType, "fuid", String.valueOf(o.get("uid")));
    }

    private static Map<String, Object> payment(Map<String, Object> a, String payId, String payName) {
        return Reply.map("fpayid", payId, "fpayName", payName, "fname", a.get("name"), "faccount", a.get("phone"),
                "fbankname", "0".equals(payId) ? "中国银行" : "", "fbranchinfo", "", "fqrcodeaddress", "", "fstatus", "1");
    }

    /** The time the order was put in; orders without one take it now, once. */
    private static long created(Map<String, Object> o) {
        return OrdersRoutes.created(o);
    }

    private static boolean on(Object flag) {
        return "1".equals(String.valueOf(flag));
    }

    private static BigDecimal dec(Object v) {
        return v == null || String.valueOf(v).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v));
    }
}
