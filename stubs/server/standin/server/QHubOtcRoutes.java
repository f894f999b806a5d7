// Part of the back end's stand-in server (see StandInServer): the Q OTC tab (NewOTCFragment): the open
// adverts of a coin, one side at a time, in the shape the tab parses. Adverts live in State.ADVERTS in
// the row shape the V front uses (state, side "0" = the merchant sells / "1" = buys, fcoinid, fprice,
// fleftcount, minnum, maxnum, isBank/isWechat/isAlipay, ...); two merchants' adverts for BTC and USDT
// are put in on first use when there are none. The quick buy finds the cheapest selling advert that
// can serve the amount; an order (State.OTC_ORDERS, V's row shape) takes its count off the advert.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class QHubOtcRoutes implements Routes {

    @Override
    public void register(Registry r) {
        // getbuydata / getsaledata: coinid, currenyid, type (0 buy / 1 sell), payTypeId (optional),
        // limitPrice (optional: only adverts that need no more than this), pageNumber, pageSize
        r.q(c -> {
            State s = seeded(c.state());
            String coin = c.param("coinid");
            String side = c.param("type", "0");
            String pay = c.param("payTypeId");
            BigDecimal limit = c.decimalParam("limitPrice");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table(State.ADVERTS).where(a -> "open".equals(a.get("state"))
                    && (coin.isEmpty() || coin.equals(String.valueOf(a.get("fcoinid")))) && side.equals(String.valueOf(a.get("side")))
                    && (pay.isEmpty() || payTypes(a).contains(Integer.valueOf(pay)))
                    && (limit == null || QHubTradeRoutes.dec(a.get("minnum")).compareTo(limit) <= 0))) {
                rows.add(advert(s, a));
            }
            int page = c.intParam("pageNumber", 1);
            int size = c.intParam("pageSize", 10);
            return Reply.ok(Reply.map("pageNumber", page, "pageSize", size, "jsonArray", Table.page(rows, page, size)));
        }, "/app/v1/listAdvertise");

        // getMatchOrder / getMatchOrderV2 (quick buy): the cheapest open selling advert of the coin that has
        // the count (type 0, fcount) or the money (type 1, famount) left, within its limits; V2 only those
        // taking payTypeId
        r.qUser(c -> {
            Map<String, Object> a = match(seeded(c.state()), c, null);
            return a == null ? Reply.fail("No advert matches") : Reply.ok(flat(c.state(), a, -1));
        }, "/app/v1/otc/flashTrade");
        r.qUser(c -> {
            int pay = c.intParam("payTypeId", 0);
            Map<String, Object> a = match(seeded(c.state()), c, pay);
            return a == null ? Reply.fail("No advert matches") : Reply.ok(flat(c.state(), a, pay));
        }, "/app/v1/otc/flashTradeV2");

        // buyCoin: advertiseId, type (0 count fcount / 1 money famount) -> data.fid
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> a = s.table(State.ADVERTS).get(c.param("advertiseId"));
            if (a == null || !"open".equals(a.get("state"))) return Reply.fail("No such advert");
            BigDecimal price = QHubTradeRoutes.dec(a.get("fprice"));
            BigDecimal count = "1".equals(c.param("type")) && c.decimalParam("famount") != null
                    ? c.decimalParam("famount").divide(price, 8, RoundingMode.DOWN) : c.decimalParam("fcount");
            return OrdersRoutes.take(s, c.user(), a, count, o -> Reply.ok(Reply.map("fid", String.valueOf(o.get("id")))));
        }, "/app/v1/otc/creatFlashOrder");

        // createOrder: advertiseId, fcount, fprice, famount, ftype, ... -> data.data.fid
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> a = s.table(State.ADVERTS).get(c.param("advertiseId"));
            if (a == null || !"open".equals(a.get("state"))) return Reply.fail("No such advert");
            return OrdersRoutes.take(s, c.user(), a, c.decimalParam("fcount"),
                    o -> Reply.ok(Reply.map("data", Reply.map("fid", String.valueOf(o.get("id"))))));
        }, "/app/v1/createOrder");
    }

    private static Map<String, Object> match(State s, Call c, Integer pay) {
        String coin = c.anyParam("coinId", "coinid");
        boolean byMoney = "1".equals(c.param("type"));
        BigDecimal want = c.decimalParam(byMoney ? "famount" : "fcount");
        if (want == null || want.signum() <= 0) return null;
        Map<String, Object> best = null;
        for (Map<String, Object> a : s.table(State.ADVERTS).where(a -> "open".equals(a.get("state"))
                && "0".equals(String.valueOf(a.get("side"))) && coin.equals(String.valueOf(a.get("fcoinid"))))) {
            if (pay != null && !payTypes(a).contains(pay)) continue;
            BigDecimal price = QHubTradeRoutes.dec(a.get("fprice"));
            BigDecimal money = byMoney ? want : want.multiply(price);
            BigDecimal count = byMoney ? want.divide(price, 8, RoundingMode.DOWN) : want;
            if (count.compareTo(QHubTradeRoutes.dec(a.get("fleftcount"))) > 0) continue;
            if (money.compareTo(QHubTradeRoutes.dec(a.get("minnum"))) < 0 || money.compareTo(QHubTradeRoutes.dec(a.get("maxnum"))) > 0) continue;
            if (best == null || price.compareTo(QHubTradeRoutes.dec(best.get("fprice"))) < 0) best = a;
        }
        return best;
    }

    /** The advert as one object (the quick-buy answer), with the one payment type asked for or the first it takes. */
    private static Map<String, Object> flat(State s, Map<String, Object> a, int pay) {
        List<Integer> types = payTypes(a);
        Map<String, Object> sup = new java.util.LinkedHashMap<>(sup(s, a));
        sup.put("payTypeId", pay >= 0 ? pay : types.isEmpty() ? 0 : types.get(0));
        return sup;
    }

    /** 0 bank, 1 WeChat, 2 Alipay: the ways the advert's merchant takes payment. */
    private static List<Integer> payTypes(Map<String, Object> a) {
        List<Integer> out = new ArrayList<>();
        if ("1".equals(String.valueOf(a.get("isBank")))) out.add(0);
        if ("1".equals(String.valueOf(a.get("isWechat")))) out.add(1);
        if ("1".equals(String.valueOf(a.get("isAlipay")))) out.add(2);
        return out;
    }

    private static Map<String, Object> advert(State s, Map<String, Object> a) {
        return Reply.map("id", a.get("id"), "limitPrice", a.get("limitPrice"), "supData", sup(s, a), "payType", payTypes(a));
    }

    /** fuid: the owner by the number the Q app holds (fshowid), 0 for a seed merchant. */
    private static Map<String, Object> sup(State s, Map<String, Object> a) {
        Map<String, Object> trades = Reply.map("completioinrate", 100,
                "ftrades", QHubTradeRoutes.dec(a.get("fsuccessamount")).intValue());
        User owner = OrdersRoutes.owner(s, a);
        Map<String, Object> sup = Reply.map("fid", a.get("id"), "fuid", owner == null ? 0 : owner.showId,
                "fstatus", 1, "fcoinid", a.get("fcoinid"), "fcoinName", a.get("fcoinName"),
                "fcurrency", a.get("fcurrency"), "currencyName", a.get("currencyName"),
                "ftype", a.get("side"), "famount", a.get("totalValue"), "fprice", a.get("fprice"),
                "fmaxnum", a.get("maxnum"), "fminnum", a.get("minnum"), "fsuccessamount", a.get("fsuccessamount"),
                "flockedamount", 0, "fsuccesscouont", QHubTradeRoutes.dec(a.get("fsuccessamount")).intValue(),
                "fleftcount", a.get("fleftcount"), "fremark", a.get("fremarks"), "fauthType", a.get("fauthType"),
                "accountName", a.get("name"), "nickName", a.get("nickName"), "fOtcAccount", trades);
        return sup;
    }

    /** Two merchants' adverts (one selling, one buying) for BTC and for USDT, when there are no adverts yet. */
    private static synchronized State seeded(State s) {
        if (s.table(State.ADVERTS).size() == 0) {
            advert(s, "9", "0", "Satoshi OTC", "300000.00", "2.5");
            advert(s, "9", "1", "Nakamoto Desk", "290000.00", "1.8");
            advert(s, "1", "0", "Satoshi OTC", "7.05", "50000");
            advert(s, "1", "1", "Nakamoto Desk", "6.95", "30000");
        }
        return s;
    }

    private static void advert(State s, String coinId, String side, String merchant, String price, String left) {
        Map<String, Object> co = s.coin(coinId);
        s.table(State.ADVERTS).insert(Reply.map("state", "open", "side", side, "nickName", merchant, "name", merchant,
                "phone", "13900000000", "fcoinid", coinId, "fcoinName", co.get("symbol"), "fprice", price, "fleftcount", left,
                "limitPrice", "100", "maxnum", "50000", "minnum", "100", "fcurrency", "1", "currencyName", "CNY",
                "isAlipay", 1, "isBank", 1, "isWechat", "0".equals(side) ? 1 : 0, "fsuccessamount", "12",
                "creditRate", "100", "vip", "0", "totalValue", left, "appLogo", "", "fauthType", "1", "fremarks", ""));
    }
}
