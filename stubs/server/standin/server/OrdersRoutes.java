// Part of the back end's stand-in server (see StandInServer): the OTC orders of both front ends after
// they are put in (QHubOtcRoutes, VHubRoutes): one order's details, marking it paid, releasing the
// coins, cancelling it, appeals, the Q order lists and the Q OTC coin settings. An order (State.OTC_ORDERS)
// is between its taker (uid) and the advert's owner; on a selling advert ("side" 0) the taker buys.
// Status: 0 unpaid, 1 paid, 2 done, 3 cancelled, 4 under appeal. The seller's coins are frozen in the
// OTC wallet (an owner's selling advert freezes them when it goes up, a taker who sells when ordering)
// and go to the buyer's OTC wallet on release; the seed merchants' adverts have no owner, whose side
// is not kept.
package standin.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class OrdersRoutes implements Routes {
    /** The list tabs' queryType (2..6) -> the order status they list (as V's OTCHisFragment). */
    private static final String[] QUERY_STATUS = {null, null, "0", "1", "2", "3", "4"};
    private static final long PAY_MILLIS = 15 * 60 * 1000L;

    @Override
    public void register(Registry r) {
        // Select_Otc_Trade_Activity, Otc_order_Activity: the OTC coins, "0" buy and "1" sell
        r.q(c -> {
            List<Map<String, Object>> buy = new ArrayList<>();
            List<Map<String, Object>> sell = new ArrayList<>();
            for (String symbol : new String[]{"BTC", "USDT"}) {
                Map<String, Object> coin = c.state().coin(symbol);
                buy.add(Reply.map("fid", coin.get("id"), "ftradeid", coin.get("id"), "fcoinid", coin.get("id"), "coinName", symbol, "ftype", 0, "fstatus", 1));
                sell.add(Reply.map("fid", coin.get("id"), "ftradeid", coin.get("id"), "fcoinid", coin.get("id"), "coinName", symbol, "ftype", 1, "fstatus", 1));
            }
            return Reply.ok(Reply.map("0", buy, "1", sell));
        }, "/app/v1/getTradeSetting");

        // the Q order screens: fid -> data.otcOrder
        r.qUser(c -> {
            Map<String, Object> o = mine(c);
            return o == null ? Reply.fail("No such order") : Reply.ok(Reply.map("otcOrder", qOrder(c.state(), o, c.user())));
        }, "/app/v1/queryOrderInfo");
        r.qUser(OrdersRoutes::commit, "/app/v1/commitOrder");
        r.vUser(OrdersRoutes::commit, "commitOrder");
        r.qUser(OrdersRoutes::cancel, "/app/v1/cancelOrder");

        // Otc_order_fragment: queryType (tab), type (0 buy / 1 sell / else both), coin (id), begindate, enddate, pageNumber, pageSize
        r.qUser(c -> qList(c), "/app/v1/allOrderCurrent", "/app/v1/allOrderHistory");

        // Otc_create_appeal_Activity: the picture (multipart "file") -> {state, url}
        r.qUser(c -> c.anyUpload() == null ? Reply.fail("No file")
                : Reply.raw(Reply.map("state", "SUCCESS", "url", c.server().keepUpload(c.front, c.anyUpload()))), "/app/v1/otc/upload");
        // createAppeal: forderid, ftype, fappealdes, imageAdd (V also fphone); Q reads code 801 as filed
        r.qUser(OrdersRoutes::appeal, "/app/v1/createAppeal");
        r.vUser(OrdersRoutes::appeal, "createAppeal");
        // Otc_ad_appeal_Activity: fid -> the appeal; OtcAppealActivity: fid -> SrearAppealBean
        r.qUser(c -> {
            Map<String, Object> a = appealOf(c);
            if (a == null) return Reply.fail("No appeal for this order");
            Map<String, Object> out = Reply.map("fid", a.get("id"), "forderid", a.get("orderId"), "forderidVO", a.get("orderId"),
                    "ftype", a.get("ftype"), "fappealdes", a.get("fappealdes"), "fphone", a.get("fphone"), "fstatus", 0,
                    "fcomplainantid", a.get("uid"), "fcreatetime", date((Long) a.get("time")), "handleResult", 0);
            return Reply.ok(out);
        }, "/app/v1/otc/checkOrderAppeal");
        r.vUser(c -> {
            Map<String, Object> a = appealOf(c);
            return a == null ? Reply.fail("No appeal for this order")
                    : Reply.ok(Reply.map("fappealdes", a.get("fappealdes"), "imageAdd", a.get("images")));
        }, "srearAppeal");
    }

    // ---- the order's sides ----

    static Map<String, Object> advert(State s, Map<String, Object> o) {
        return s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
    }

    /** The owner of the order's advert, or null for a seed merchant. */
    static User merchant(State s, Map<String, Object> o) {
        Map<String, Object> a = advert(s, o);
        return a == null ? null : owner(s, a);
    }

    /** The advert's owner, or null for a seed merchant's. */
    static User owner(State s, Map<String, Object> a) {
        Object uid = a.get("uid");
        return uid == null ? null : s.user(Long.parseLong(String.valueOf(uid)));
    }

    /** The user who took the advert (opened the order). */
    static User taker(State s, Map<String, Object> o) {
        return s.user(((Number) o.get("uid")).longValue());
    }

    /** True when the taker buys (the advert sells). */
    static boolean takerBuys(State s, Map<String, Object> o) {
        Map<String, Object> a = advert(s, o);
        return a == null || "0".equals(String.valueOf(a.get("side")));
    }

    static User buyer(State s, Map<String, Object> o) {
        return takerBuys(s, o) ? taker(s, o) : merchant(s, o);
    }

    static User seller(State s, Map<String, Object> o) {
        return takerBuys(s, o) ? merchant(s, o) : taker(s, o);
    }

    /**
     * The receiving party's (the seller's) own accounts of the kinds the advert takes; null when the
     * seller is a seed merchant, who has no accounts kept.
     */
    static List<Map<String, Object>> payee(State s, Map<String, Object> o) {
        User u = seller(s, o);
        return u == null ? null : accounts(s, u, advert(s, o));
    }

    /** u's own receiving accounts of the kinds the advert takes. */
    static List<Map<String, Object>> accounts(State s, User u, Map<String, Object> a) {
        String[] flags = {"isBank", "isWechat", "isAlipay"};
        return s.table(State.PAYMENTS).where(p -> u.id == ((Number) p.get("uid")).longValue()
                && "1".equals(String.valueOf(a.get(flags[Integer.parseInt(String.valueOf(p.get("fpayid")))]))));
    }

    /**
     * u takes count coins of the advert: the opened order answered as the caller's screen reads it, or why it
     * can't be opened (a taker who sells needs a receiving account of a kind the advert takes; see open).
     */
    static Reply take(State s, User u, Map<String, Object> a, BigDecimal count, Function<Map<String, Object>, Reply> answer) {
        if ("1".equals(String.valueOf(a.get("side"))) && accounts(s, u, a).isEmpty()) {
            return Reply.fail("Please add a receiving account of a kind the advert takes");
        }
        Map<String, Object> o = open(s, u, a, count);
        return o == null ? Reply.fail("The advert or your OTC balance has not that much left") : answer.apply(o);
    }

    /** The order of the fid parameter when the caller is one of its two sides, else null. */
    static Map<String, Object> mine(Call c) {
        Map<String, Object> o = c.state().table(State.OTC_ORDERS).get(c.anyParam("fid", "forderid"));
        return o != null && isParty(c.state(), o, c.user()) ? o : null;
    }

    static boolean isParty(State s, Map<String, Object> o, User u) {
        return u.equals(buyer(s, o)) || u.equals(seller(s, o));
    }

    /**
     * Puts in an unpaid order for count coins of the advert: taken off what it has left, and, when the
     * taker sells, the taker's coins frozen. Null (nothing changed) when either has too little.
     */
    static Map<String, Object> open(State s, User u, Map<String, Object> a, BigDecimal count) {
        BigDecimal left = QHubTradeRoutes.dec(a.get("fleftcount"));
        if (count == null || count.signum() <= 0 || count.compareTo(left) > 0) return null;
        boolean sells = "1".equals(String.valueOf(a.get("side")));
        if (sells && !s.freeze(u, State.OTC_WALLET, String.valueOf(a.get("fcoinName")), count)) return null;
        BigDecimal price = QHubTradeRoutes.dec(a.get("fprice"));
        a.put("fleftcount", QHubTradeRoutes.plain(left.subtract(count)));
        return s.table(State.OTC_ORDERS).insert(Reply.map("uid", u.id, "advertiseId", a.get("id"),
                "fcount", QHubTradeRoutes.plain(count), "fprice", QHubTradeRoutes.plain(price),
                "famount", QHubTradeRoutes.plain(count.multiply(price)), "fstatus", "0", "createTime", System.currentTimeMillis()));
    }

    // ---- handlers ----

    /** fid, fstatus (1: the buyer has paid, 2: the seller releases the coins), trade password (tradepassword / tradePwd). */
    private static Reply commit(Call c) {
        State s = c.state();
        Map<String, Object> o = mine(c);
        if (o == null) return Reply.fail("No such order");
        String pwd = c.anyParam("tradepassword", "tradePwd");
        String to = c.param("fstatus");
        String now = String.valueOf(o.get("fstatus"));
        if (("2".equals(to) || !pwd.isEmpty()) && !c.user().tradePasswordMatches(pwd)) return Reply.fail("Wrong trade password");
        if ("1".equals(to)) {
            if (!c.user().equals(buyer(s, o))) return Reply.fail("Only the buyer marks the order paid");
            if (!"0".equals(now)) return Reply.fail("The order is not waiting for payment");
            o.put("fstatus", "1");
            o.put("payTime", System.currentTimeMillis());
            if (c.has("fpaytype")) o.put("fpaytype", c.param("fpaytype"));
            return Reply.ok("Marked as paid", "");
        }
        if (!"2".equals(to)) return Reply.fail("Unknown order step");
        if (!c.user().equals(seller(s, o))) return Reply.fail("Only the seller releases the coins");
        if (!List.of("0", "1", "4").contains(now)) return Reply.fail("The order is over");
        Map<String, Object> a = advert(s, o);
        String coin = String.valueOf(a.get("fcoinName"));
        BigDecimal count = QHubTradeRoutes.dec(o.get("fcount"));
        State.Balance b = s.balance(c.user(), State.OTC_WALLET, coin);
        b.frozen = b.frozen.subtract(count);
        s.record(c.user(), State.OTC_WALLET, coin, count.negate(), "otc");
        User buyer = buyer(s, o);
        if (buyer != null) s.credit(buyer, State.OTC_WALLET, coin, count, "otc");
        a.put("fsuccessamount", QHubTradeRoutes.plain(QHubTradeRoutes.dec(a.get("fsuccessamount")).add(count)));
        o.put("fstatus", "2");
        o.put("doneTime", System.currentTimeMillis());
        return Reply.ok("The coins have been released", "");
    }

    /** fid: either side cancels an unpaid order; the advert gets its count back, a selling taker the coins. */
    static Reply cancel(Call c) {
        State s = c.state();
        Map<String, Object> o = mine(c);
        if (o == null) return Reply.fail("No such order");
        if (!"0".equals(String.valueOf(o.get("fstatus")))) return Reply.fail("Only an unpaid order can be cancelled");
        Map<String, Object> a = advert(s, o);
        BigDecimal count = QHubTradeRoutes.dec(o.get("fcount"));
        a.put("fleftcount", QHubTradeRoutes.plain(QHubTradeRoutes.dec(a.get("fleftcount")).add(count)));
        User seller = seller(s, o);
        if (!takerBuys(s, o) && seller != null) s.unfreeze(seller, State.OTC_WALLET, String.valueOf(a.get("fcoinName")), count);
        o.put("fstatus", "3");
        return Reply.ok("The order has been cancelled", "");
    }

    private static Reply appeal(Call c) {
        State s = c.state();
        Map<String, Object> o = mine(c);
        if (o == null) return Reply.fail("No such order");
        if (c.param("fappealdes").trim().isEmpty()) return Reply.fail("Please describe the problem");
        if (!List.of("0", "1").contains(String.valueOf(o.get("fstatus")))) return Reply.fail("This order can't be appealed");
        List<String> images = new ArrayList<>();
        for (String i : c.param("imageAdd").split(",")) if (!i.trim().isEmpty()) images.add(i.trim());
        s.table(State.APPEALS).insert(Reply.map("orderId", o.get("id"), "uid", c.user().id, "ftype", c.param("ftype"),
                "fappealdes", c.param("fappealdes"), "fphone", c.param("fphone", c.user().phone), "images", images,
                "time", System.currentTimeMillis()));
        o.put("backStatus", o.get("fstatus"));
        o.put("fstatus", "4");
        o.put("appealUser", String.valueOf(c.user().id));
        return c.front == Front.Q ? Reply.of(801, "The appeal has been filed", "") : Reply.ok("The appeal has been filed", "");
    }

    private static Map<String, Object> appealOf(Call c) {
        Map<String, Object> o = mine(c);
        if (o == null) return null;
        List<Map<String, Object>> all = c.state().table(State.APPEALS).where("orderId", o.get("id"));
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Reply qList(Call c) {
        State s = c.state();
        int q = c.intParam("queryType", 1);
        String status = q >= 0 && q < QUERY_STATUS.length ? QUERY_STATUS[q] : null;
        String type = c.param("type");
        String coin = c.param("coin");
        String from = c.param("begindate");
        String to = c.param("enddate");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : s.table(State.OTC_ORDERS).where(o -> isParty(s, o, c.user()))) {
            Map<String, Object> row = qOrder(s, o, c.user());
            String created = date(created(o));
            boolean buys = c.user().equals(buyer(s, o));
            if ((status == null || status.equals(String.valueOf(o.get("fstatus"))))
                    && (!"0".equals(type) || buys) && (!"1".equals(type) || !buys)
                    && (coin.isEmpty() || coin.equals(String.valueOf(row.get("fcoinid"))))
                    && (from.isEmpty() || created.compareTo(from) >= 0) && (to.isEmpty() || created.compareTo(to) <= 0)) {
                rows.add(0, row);
            }
        }
        return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNumber", 1), c.intParam("pageSize", 10)), "count", rows.size()));
    }

    /**
     * One order as the Q screens read it for the viewer: users by the number the Q app holds (fshowid):
     * fbussinessid the advert's owner, fuserid the taker, fuid the viewer; username the viewer's other
     * side; ftype the advert's side.
     */
    private static Map<String, Object> qOrder(State s, Map<String, Object> o, User viewer) {
        Map<String, Object> a = advert(s, o);
        User m = merchant(s, o);
        User taker = taker(s, o);
        long created = created(o);
        // the seller's own receiving accounts (payee); a seed merchant shows its bank card
        List<Map<String, Object>> payments = new ArrayList<>();
        List<Map<String, Object>> accounts = payee(s, o);
        if (accounts == null) accounts = List.of(Reply.map("fpayid", 0, "fname", a.get("name"), "faccount", a.get("phone"),
                "fbankname", "Bank of China", "fbranchinfo", "", "fqrcodeaddress", ""));
        for (Map<String, Object> p : accounts) {
            int pay = Integer.parseInt(String.valueOf(p.get("fpayid")));
            payments.add(Reply.map("fid", p.containsKey("id") ? p.get("id") : 0, "fuid", p.containsKey("uid") ? p.get("uid") : 0, "fpayid", pay,
                    "fpayName", new String[]{"Bank card", "WeChat", "Alipay"}[pay], "fname", p.get("fname"), "faccount", p.get("faccount"),
                    "fbankname", p.get("fbankname"), "fbranchinfo", p.get("fbranchinfo"), "fqrcodeaddress", p.get("fqrcodeaddress"), "fstatus", 1));
        }
        return Reply.map("fid", o.get("id"), "forderid", String.valueOf(o.get("id")), "fadvertise", a.get("id"),
                "fbussinessid", m == null ? 0 : m.showId, "fuserid", taker.showId, "fuid", viewer.showId, "freference", o.get("id"),
                "fcoinid", a.get("fcoinid"), "coinName", a.get("fcoinName"), "fcurrency", a.get("fcurrency"), "currencyName", a.get("currencyName"),
                "ftype", Integer.parseInt(String.valueOf(a.get("side"))), "fstatus", Integer.parseInt(String.valueOf(o.get("fstatus"))),
                "fprice", o.get("fprice"), "fcount", o.get("fcount"), "famount", o.get("famount"), "ffees", "0",
                "fcreatetime", date(created), "fpaytime", o.containsKey("payTime") ? date((Long) o.get("payTime")) : "",
                "fcompletetime", o.containsKey("doneTime") ? date((Long) o.get("doneTime")) : "", "createTimeLong", Math.max(0, PAY_MILLIS - (System.currentTimeMillis() - created)),
                "createTimeStamp", String.valueOf(created), "fOtcPayments", payments,
                "username", viewer.equals(m) ? taker.otcName() : a.get("name"));
    }

    /** The time the order was put in; orders without one take it now, once. */
    static long created(Map<String, Object> o) {
        Object t = o.get("createTime");
        if (t == null) o.put("createTime", t = o.containsKey("time") ? o.get("time") : System.currentTimeMillis());
        return Long.parseLong(String.valueOf(t));
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
