// Part of the back end's stand-in server (see StandInServer): the market paths of both front ends:
// the pair list by partition (Q QuotesDetailActivity, KLineActivity; V search), candles, order-book
// depth and recent trades of a pair (Q KLineActivity and its two tabs, V AiccKLineActivity and its
// tabs), a coin's intro, one notice, and the Q price alert. Candles and recent trades are made from
// State.TRADES: the fills of the order matching (QHubTradeRoutes calls trade()) on top of a seeded
// history of each pair (one trade an hour over the last day, from the pair's open to its price).
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MarketRoutes implements Routes {
    /** The seed's partitions by pair symbol (the rest: ecology): main board and innovation zone. */
    private static final List<String> MAIN = List.of("BTC/USDT", "ETH/USDT");
    private static final List<String> INNOVATION = List.of("AICC/USDT", "ECOC/USDT");
    private static final long HOUR = 3600_000L;

    @Override
    public void register(Registry r) {
        // QuotesDetailActivity (and its search, from the same list), KLineActivity's header: every pair
        // with its partition (type 7 main, 8 innovation, 0 ecology), high, low and the user's star
        r.q(c -> {
            State s = c.state();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table(State.PAIRS).all()) {
                Map<String, Object> m = QHubRoutes.market(s, p);
                m.put("coinid", p.get("id"));
                m.put("typeName", p.get("quote"));
                m.put("high", p.get("high"));
                m.put("low", p.get("low"));
                m.put("isSelf", c.user() != null && qSelf(s, c.user(), p) ? 1 : 0);
                out.add(m);
            }
            return Reply.ok(out);
        }, "/app/v1/getIndexMarket", "/app/v1/getIndexMarket.shtml");

        // KLineActivity: symbol (pair id), step (seconds) -> a JSON text of [time, open, high, low, close, volume] rows
        r.q(c -> {
            Map<String, Object> p = c.state().pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            StringBuilder sb = new StringBuilder("[");
            for (BigDecimal[] k : candles(c.state(), p, c.longParam("step", 60))) {
                if (sb.length() > 1) sb.append(',');
                sb.append('[').append(k[0].toPlainString());
                for (int i = 1; i < k.length; i++) sb.append(',').append(QHubTradeRoutes.plain(k[i]));
                sb.append(']');
            }
            return Reply.ok(sb.append(']').toString());
        }, "/app/v1/getKLineBean.shtml");

        // Q DepthFragment, V AiccDepthFragment: symbol (pair id) -> the whole book and the pair's digits
        Handler depth = c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            return Reply.ok(Reply.map("coinDigit", String.valueOf(p.get("amountDigits")),
                    "priceDigit", String.valueOf(p.get("priceDigits")),
                    "buy", QHubTradeRoutes.book(s, p.get("id"), "buy", Integer.MAX_VALUE),
                    "sell", QHubTradeRoutes.book(s, p.get("id"), "sell", Integer.MAX_VALUE)));
        };
        r.q(depth, "/app/v1/kline/fulldepthByObject");
        r.v(depth, "fulldepthByObject");

        // Alarm_clock_Activity: fcoinid (pair id), fmaxprice, fminprice -> the user's alert on the pair, on
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("fcoinid"));
            if (p == null) return Reply.fail("No such pair");
            BigDecimal max = c.decimalParam("fmaxprice");
            BigDecimal min = c.decimalParam("fminprice");
            if (max == null || min == null || min.signum() < 0 || max.compareTo(min) < 0) {
                return Reply.fail("The high price must not be below the low price");
            }
            Map<String, Object> a = alarm(s, c.user(), p);
            if (a == null) a = s.table(State.ALARMS).insert(Reply.map("userId", c.user().id, "tradeId", p.get("id")));
            a.put("fmaxprice", QHubTradeRoutes.plain(max));
            a.put("fminprice", QHubTradeRoutes.plain(min));
            a.put("fisopen", true);
            return Reply.ok("The price alert is on", null);
        }, "/app/v1/openPriceClock");
        // Alarm_clock_Activity: fcoinid -> the alert off
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("fcoinid"));
            Map<String, Object> a = p == null ? null : alarm(s, c.user(), p);
            if (a == null || !Boolean.TRUE.equals(a.get("fisopen"))) return Reply.fail("No price alert is on for this pair");
            a.put("fisopen", false);
            return Reply.ok("The price alert is off", null);
        }, "/app/v1/closePriceClock");

        // NoticeDetailActivity, Notice_into_activity: id -> {farticle} of the home tab's notices
        r.q(c -> {
            Map<String, Object> n = QHubRoutes.seeded(c).table(QHubRoutes.NOTICES).first("fid", c.param("id"));
            if (n == null) return Reply.fail("No such notice");
            return Reply.ok(Reply.map("farticle", Reply.map("fid", n.get("fid"), "ftitle", n.get("ftitle"),
                    "fcontent", n.get("fcontext"), "fupdatetime", n.get("fupdatetime"))));
        }, "/app/v2/notice/noticeDetail");

        // AiccKLineActivity: symbol (pair id), step (seconds) -> the candles
        r.v(c -> {
            Map<String, Object> p = c.state().pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            List<Map<String, Object>> out = new ArrayList<>();
            for (BigDecimal[] k : candles(c.state(), p, c.longParam("step", 60))) {
                out.add(Reply.map("Date", k[0].toPlainString(), "Open", QHubTradeRoutes.plain(k[1]),
                        "High", QHubTradeRoutes.plain(k[2]), "Low", QHubTradeRoutes.plain(k[3]),
                        "Close", QHubTradeRoutes.plain(k[4]), "Volume", QHubTradeRoutes.plain(k[5])));
            }
            return Reply.ok(out);
        }, "getKLine");

        // AiccKLineActivity: coinid (pair id) -> the ticker and the user's star
        r.v(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("coinid"));
            if (p == null) return Reply.fail("No such pair");
            Map<String, Object> m = VHubRoutes.ticker(p);
            m.put("isSelf", c.user() != null && VHubRoutes.isSelf(s, c.user(), p.get("id")) ? 1 : 0);
            return Reply.ok(m);
        }, "getCoinMarket");

        // AiccTransactionFragment: symbol, successcount -> {trades}
        r.v(c -> {
            Map<String, Object> p = c.state().pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            return Reply.ok(Reply.map("trades", trades(c.state(), p, c.intParam("successcount", 20))));
        }, "getMarket");

        // AiccIntroductionFragment: coinName (symbol) -> the coin's names, intro, price, and the amount all users hold
        r.v(c -> {
            State s = c.state();
            Map<String, Object> coin = s.coin(c.param("coinName"));
            if (coin == null) return Reply.fail("No such coin");
            String symbol = String.valueOf(coin.get("symbol"));
            BigDecimal held = BigDecimal.ZERO;
            for (User u : s.users()) {
                for (String w : List.of(State.COIN_WALLET, State.OTC_WALLET)) held = held.add(s.balance(u, w, symbol).total());
            }
            Map<String, Object> out = Reply.map("nameZh", coin.get("name"), "nameEn", symbol,
                    "total", QHubTradeRoutes.plain(held), "circulation", QHubTradeRoutes.plain(held),
                    "price", QHubTradeRoutes.plain(QHubRoutes.usdtPrice(s, symbol)) + " USDT");
            // the coin row's intro (State's seed), "" where it has none
            for (String k : List.of("gmtRelease", "whiteBook", "linkWebsite", "linkBlock", "info")) out.put(k, coin.getOrDefault(k, ""));
            return Reply.ok(out);
        }, "getSystemCoinInfo");

        // SearchPairActivity: coinName (upper-case text) -> the pairs whose symbol holds it, with the user's star
        r.v(c -> {
            State s = c.state();
            String key = c.param("coinName").trim().toUpperCase();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table(State.PAIRS).all()) {
                if (key.isEmpty() || !String.valueOf(p.get("symbol")).contains(key)) continue;
                Map<String, Object> m = VHubRoutes.optional(s, p);
                m.put("isSelf", c.user() != null && VHubRoutes.isSelf(s, c.user(), p.get("id")) ? 1 : 0);
                out.add(m);
            }
            return Reply.ok(out);
        }, "getTradeCoinList");

        // HtmlDataActivity: id -> one of the V notices (SystemMsgBean)
        r.v(c -> {
            Map<String, Object> a = VHubRoutes.seeded(c.state()).table(VHubRoutes.ARTICLES).first("fid", c.param("id"));
            return a == null ? Reply.fail("No such notice") : Reply.ok(a);
        }, "getNewArticleById");
    }

    // ---- helpers other areas call ----

    /** Writes one fill of the matching into the trades: pair, price, coin count, the taker's side. */
    static void trade(State s, Map<String, Object> p, BigDecimal price, BigDecimal amount, boolean takerBuys) {
        history(s, p);
        s.table(State.TRADES).insert(Reply.map("pairId", p.get("id"), "price", price, "amount", amount,
                "side", takerBuys ? "buy" : "sell", "time", System.currentTimeMillis()));
    }

    /** The pair's partition as Q's QuotesDetailActivity numbers it: 7 main, 8 innovation, 0 ecology. */
    static int qType(Map<String, Object> p) {
        String symbol = String.valueOf(p.get("symbol"));
        return MAIN.contains(symbol) ? 7 : INNOVATION.contains(symbol) ? 8 : 0;
    }

    /** True when the pair is in V's partition (AiccMarketFragment's tradeTypeId: 6 all, 7 main, 9 innovation). */
    static boolean inVPartition(Map<String, Object> p, String tradeTypeId) {
        int q = qType(p);
        return tradeTypeId.isEmpty() || "6".equals(tradeTypeId) || ("7".equals(tradeTypeId) && q == 7)
                || ("9".equals(tradeTypeId) && q == 8);
    }

    // ---- trades and candles ----

    /** The pair's seeded history, put in on first use: one trade an hour over the last day, open to price. */
    private static void history(State s, Map<String, Object> p) {
        Table t = s.table(State.TRADES);
        if (!t.where("pairId", p.get("id")).isEmpty()) return;
        BigDecimal open = QHubTradeRoutes.dec(p.get("open"));
        BigDecimal price = QHubTradeRoutes.dec(p.get("price"));
        int digits = ((Number) p.get("priceDigits")).intValue();
        long now = System.currentTimeMillis();
        for (int i = 0; i <= 24; i++) {
            BigDecimal at = open.add(price.subtract(open).multiply(BigDecimal.valueOf(i)).divide(BigDecimal.valueOf(24), digits, RoundingMode.HALF_UP));
            t.insert(Reply.map("pairId", p.get("id"), "price", at, "amount", BigDecimal.ONE, "side", i % 2 == 0 ? "buy" : "sell",
                    "time", now - (24 - i) * HOUR - 1000, "seed", true));
        }
    }

    /** Candles of step seconds, oldest first: {start ms, open, high, low, close, volume}. */
    private static List<BigDecimal[]> candles(State s, Map<String, Object> p, long step) {
        history(s, p);
        long ms = Math.max(1, step) * 1000;
        TreeMap<Long, BigDecimal[]> byStart = new TreeMap<>();
        for (Map<String, Object> t : s.table(State.TRADES).where("pairId", p.get("id"))) {
            long time = ((Number) t.get("time")).longValue();
            BigDecimal price = QHubTradeRoutes.dec(t.get("price"));
            BigDecimal amount = QHubTradeRoutes.dec(t.get("amount"));
            BigDecimal[] k = byStart.get(time / ms * ms);
            if (k == null) {
                byStart.put(time / ms * ms, new BigDecimal[]{BigDecimal.valueOf(time / ms * ms), price, price, price, price, amount});
            } else {
                k[2] = k[2].max(price);
                k[3] = k[3].min(price);
                k[4] = price;
                k[5] = k[5].add(amount);
            }
        }
        return new ArrayList<>(byStart.values());
    }

    /** The pair's turnover of the last 24 hours in CNY: price times amount of its trades, at the quote coin's CNY price. */
    static BigDecimal turnoverCny(State s, Map<String, Object> p) {
        history(s, p);
        long since = System.currentTimeMillis() - 24 * HOUR;
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> t : s.table(State.TRADES).where("pairId", p.get("id"))) {
            if (((Number) t.get("time")).longValue() < since) continue;
            sum = sum.add(QHubTradeRoutes.dec(t.get("price")).multiply(QHubTradeRoutes.dec(t.get("amount"))));
        }
        return sum.multiply(QHubRoutes.usdtPrice(s, (String) p.get("quote"))).multiply(QHubRoutes.USDT_CNY).setScale(2, RoundingMode.HALF_UP);
    }

    /** The latest trades of the pair, newest first, as both trade tabs read them (time, type, price, amount). */
    static List<Map<String, Object>> trades(State s, Map<String, Object> p, int count) {
        history(s, p);
        List<Map<String, Object>> all = s.table(State.TRADES).where("pairId", p.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        for (int i = all.size() - 1; i >= 0 && out.size() < Math.max(count, 1); i--) {
            Map<String, Object> t = all.get(i);
            out.add(Reply.map("time", f.format(new Date(((Number) t.get("time")).longValue())),
                    "type", "buy".equals(t.get("side")) ? "买入" : "卖出",
                    "price", QHubTradeRoutes.plain(QHubTradeRoutes.dec(t.get("price"))),
                    "amount", QHubTradeRoutes.plain(QHubTradeRoutes.dec(t.get("amount")))));
        }
        return out;
    }

    // ---- the user's marks ----

    /** Q favourites: State.FAVOURITES rows userId, tradeId (QHubRoutes' addself). */
    private static boolean qSelf(State s, User u, Map<String, Object> p) {
        return !s.table(State.FAVOURITES).where(f -> String.valueOf(u.id).equals(String.valueOf(f.get("userId")))
                && String.valueOf(p.get("id")).equals(String.valueOf(f.get("tradeId")))).isEmpty();
    }

    private static Map<String, Object> alarm(State s, User u, Map<String, Object> p) {
        List<Map<String, Object>> mine = s.table(State.ALARMS).where(a -> String.valueOf(u.id).equals(String.valueOf(a.get("userId")))
                && String.valueOf(p.get("id")).equals(String.valueOf(a.get("tradeId"))));
        return mine.isEmpty() ? null : mine.get(0);
    }
}
