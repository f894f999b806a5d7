// Part of the back end's stand-in server (see StandInServer): the Q OTC tab (NewOTCFragment): the open
// adverts of a coin, one side at a time, in the shape the tab parses. Adverts live in State.ADVERTS in
// the row shape the V front uses (state, side "0" = the merchant sells / "1" = buys, fcoinid, fprice,
// fleftcount, minnum, maxnum, isBank/isWechat/isAlipay, ...); two merchants' adverts for BTC and USDT
// are put in on first use when there are none.
package standin.server;

import java.math.BigDecimal;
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
        Map<String, Object> trades = Reply.map("completioinrate", 100,
                "ftrades", QHubTradeRoutes.dec(a.get("fsuccessamount")).intValue());
        Map<String, Object> sup = Reply.map("fid", a.get("id"), "fuid", a.get("uid") == null ? 0 : a.get("uid"),
                "fstatus", 1, "fcoinid", a.get("fcoinid"), "fcoinName", a.get("fcoinName"),
                "fcurrency", a.get("fcurrency"), "currencyName", a.get("currencyName"),
                "ftype", a.get("side"), "famount", a.get("totalValue"), "fprice", a.get("fprice"),
                "fmaxnum", a.get("maxnum"), "fminnum", a.get("minnum"), "fsuccessamount", a.get("fsuccessamount"),
                "flockedamount", 0, "fsuccesscouont", QHubTradeRoutes.dec(a.get("fsuccessamount")).intValue(),
                "fleftcount", a.get("fleftcount"), "fremark", a.get("fremarks"), "fauthType", a.get("fauthType"),
                "accountName", a.get("name"), "nickName", a.get("nickName"), "fOtcAccount", trades);
        return Reply.map("id", a.get("id"), "limitPrice", a.get("limitPrice"), "supData", sup, "payType", payTypes(a));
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
