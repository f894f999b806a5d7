// Part of the back end's stand-in server (see StandInServer): the Q trade tab (NewTradeFragment and its
// two order lists): the order book of a pair, the user's two balances for it, limit, market and
// stop-limit orders (matched against the book at the resting order's price; fees from the pair row; a
// stop-limit order enters the book when the last price reaches its trigger), the user's open and past
// orders and cancelling one, the user's price alarm on a pair. Orders live in State.ORDERS in the same row shape the V front uses
// (uid, pairId, side, price, amount, left, stopPrice, frozenCoin, frozen, state, time).
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class QHubTradeRoutes implements Routes {

    @Override
    public void register(Registry r) {
        // NewTradeFragment.getDepth: symbol (pair id), buysellcount; TransactionFragment: successcount (the latest trades)
        r.q(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            int levels = c.intParam("buysellcount", 6);
            BigDecimal price = dec(p.get("price"));
            BigDecimal cny = price.multiply(QHubRoutes.usdtPrice(s, String.valueOf(p.get("quote"))))
                    .multiply(QHubRoutes.USDT_CNY).setScale(2, RoundingMode.DOWN);
            return Reply.ok(Reply.map("coinDigit", p.get("amountDigits"), "priceDigit", p.get("priceDigits"),
                    "lastPrice", price.setScale(((Number) p.get("priceDigits")).intValue(), RoundingMode.DOWN).toPlainString(),
                    "cnyAsset", plain(cny),
                    "buys", book(s, p.get("id"), "buy", levels), "sells", book(s, p.get("id"), "sell", levels),
                    "trades", MarketRoutes.trades(s, p, c.intParam("successcount", 20))));
        }, "/app/v1/getMarketBean.shtml");

        // NewTradeFragment.getwollet: symbol -> the quote coin (wallet) and the base coin (vwallet)
        r.qUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> p = s.pair(c.param("symbol"));
            if (p == null) return Reply.fail("No such pair");
            boolean favourite = !s.table(State.FAVOURITES).where(f -> String.valueOf(u.id).equals(String.valueOf(f.get("userId")))
                    && String.valueOf(p.get("id")).equals(String.valueOf(f.get("tradeId")))).isEmpty();
            return Reply.ok(Reply.map("selfSelect", favourite ? 1 : 0,
                    "wallet", wallet(s, u, String.valueOf(p.get("quote"))),
                    "vwallet", wallet(s, u, String.valueOf(p.get("base")))));
        }, "/app/v1/getUserTradeCapital");

        r.qUser(c -> place(c, true, null), "/app/v1/buyCoinSubmit");
        r.qUser(c -> place(c, false, null), "/app/v1/sellCoinSubmit");
        // stop-limit: symbol, tradePrice, tradeAmount, stopPrice, tradePwd; waits out of the book until the
        // last price reaches stopPrice (a buy: at or above it, a sell: at or below it)
        r.qUser(c -> place(c, true, c.decimalParam("stopPrice")), "/app/v1/stopLimit/cny_buy");
        r.qUser(c -> place(c, false, c.decimalParam("stopPrice")), "/app/v1/stopLimit/cny_sell");

        // NewTradeFragment.getPriceClock: tradeid -> the user's price alarm on the pair (State.ALARMS rows:
        // userId, tradeId, fisopen, fmaxprice, fminprice), closed when there is none
        r.qUser(c -> {
            long uid = c.user().id;
            String tradeId = c.param("tradeid");
            List<Map<String, Object>> mine = c.state().table(State.ALARMS).where(a -> String.valueOf(uid).equals(String.valueOf(a.get("userId")))
                    && tradeId.equals(String.valueOf(a.get("tradeId"))));
            if (mine.isEmpty()) return Reply.ok(Reply.map("fisopen", false, "fmaxprice", "0", "fminprice", "0"));
            Map<String, Object> a = mine.get(0);
            return Reply.ok(Reply.map("fisopen", Boolean.parseBoolean(String.valueOf(a.get("fisopen"))),
                    "fmaxprice", String.valueOf(a.get("fmaxprice")), "fminprice", String.valueOf(a.get("fminprice"))));
        }, "/app/v1/getUserPriceClock");

        // Trade_Commission_fragment (status 0: open) and Trade_Commission_histroy_fragment (status 1: done)
        r.qUser(c -> {
            State s = c.state();
            long uid = c.user().id;
            String tradeId = c.param("tradeId");
            boolean open = "0".equals(c.param("status", "0"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : s.table(State.ORDERS).where(o -> uid == ((Number) o.get("uid")).longValue()
                    && (tradeId.isEmpty() || tradeId.equals(String.valueOf(o.get("pairId"))))
                    && open == "open".equals(o.get("state")))) {
                rows.add(0, entrust(s, o));
            }
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 10)),
                    "count", rows.size()));
        }, "/app/v1/getUserEntrust.shtml");

        // Current_list_adapter.cancelEntrust: id
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> o = s.table(State.ORDERS).get(c.param("id"));
            if (o == null || ((Number) o.get("uid")).longValue() != c.user().id) return Reply.fail("No such order");
            if (!"open".equals(o.get("state"))) return Reply.fail("The order is no longer open");
            s.unfreeze(c.user(), State.COIN_WALLET, String.valueOf(o.get("frozenCoin")), dec(o.get("frozen")));
            o.put("frozen", BigDecimal.ZERO);
            o.put("state", "cancelled");
            return Reply.ok("The order has been cancelled", null);
        }, "/app/v1/cancelEntrust.shtml");
    }

    /**
     * buyCoinSubmit / sellCoinSubmit: tradeId, tradeCnyPrice, tradeAmount, limited ("0" limit, "1" market),
     * tradePwd (MD5; V's trade tab sends none). A market buy spends tradeAmount of the quote coin; every
     * other order is a coin count. A stop-limit order (path cny_buy / cny_sell) is never a market order.
     */
    static Reply place(Call c, boolean buy, BigDecimal stop) {
        State s = c.state();
        User u = c.user();
        Map<String, Object> p = s.pair(c.anyParam("tradeId", "symbol"));
        if (p == null) return Reply.fail("No such pair");
        boolean askPwd = c.front == Front.Q || c.has("tradePwd");
        if (askPwd && u.tradePassword.isEmpty()) return Reply.fail("Please set a trade password first");
        if (askPwd && !u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
        boolean stopLimit = c.path.contains("cny_");
        if (stopLimit && (stop == null || stop.signum() <= 0)) return Reply.fail("Please enter the trigger price");
        boolean market = !stopLimit && "1".equals(c.param("limited"));
        BigDecimal amount = c.decimalParam("tradeAmount");
        if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
        BigDecimal price = market ? BigDecimal.ZERO : c.decimalParam(stopLimit ? "tradePrice" : "tradeCnyPrice");
        if (!market && (price == null || price.signum() <= 0)) return Reply.fail("Please enter the price");
        int amountDigits = ((Number) p.get("amountDigits")).intValue();
        if (!(market && buy)) amount = amount.setScale(amountDigits, RoundingMode.DOWN);
        if (amount.signum() <= 0) return Reply.fail("The amount is too small");
        String coin = String.valueOf(buy ? p.get("quote") : p.get("base"));
        BigDecimal frozen = buy && !market ? price.multiply(amount) : amount;
        if (!s.freeze(u, State.COIN_WALLET, coin, frozen)) return Reply.fail("Insufficient balance");
        Map<String, Object> o = s.table(State.ORDERS).insert(Reply.map("uid", u.id, "pairId", p.get("id"),
                "side", buy ? "buy" : "sell", "price", price, "amount", market && buy ? BigDecimal.ZERO : amount,
                "left", market && buy ? BigDecimal.ZERO : amount, "money", market && buy ? amount : BigDecimal.ZERO,
                "market", market, "stopPrice", stopLimit ? plain(stop) : "", "frozenCoin", coin, "frozen", frozen, "state", "open",
                "deal", BigDecimal.ZERO, "dealCount", BigDecimal.ZERO, "fees", BigDecimal.ZERO,
                "time", System.currentTimeMillis()));
        if (stopLimit) {
            trigger(s, p);
        } else {
            match(s, p, o);
        }
        return Reply.ok("The order has been placed", Reply.map("id", o.get("id")));
    }

    /** Stop-limit orders of the pair whose trigger the last price has reached go into the book. */
    private static void trigger(State s, Map<String, Object> p) {
        BigDecimal last = dec(p.get("price"));
        for (Map<String, Object> o : s.table(State.ORDERS).where(o -> p.get("id").equals(o.get("pairId"))
                && "open".equals(o.get("state")) && !"".equals(o.get("stopPrice")))) {
            int cmp = last.compareTo(dec(o.get("stopPrice")));
            if ("buy".equals(o.get("side")) ? cmp >= 0 : cmp <= 0) {
                o.put("triggeredAt", o.get("stopPrice"));
                o.put("stopPrice", "");
                match(s, p, o);
            }
        }
    }

    /** Fills the new order against the other side of the book, best price first, at the resting price. */
    private static void match(State s, Map<String, Object> p, Map<String, Object> taker) {
        boolean buy = "buy".equals(taker.get("side"));
        boolean market = Boolean.TRUE.equals(taker.get("market"));
        int amountDigits = ((Number) p.get("amountDigits")).intValue();
        List<Map<String, Object>> makers = s.table(State.ORDERS).where(o -> o != taker && p.get("id").equals(o.get("pairId"))
                && !taker.get("side").equals(o.get("side")) && "open".equals(o.get("state")) && "".equals(o.get("stopPrice"))
                && !Boolean.TRUE.equals(o.get("market")));
        Comparator<Map<String, Object>> byPrice = Comparator.comparing(o -> dec(o.get("price")));
        makers.sort(buy ? byPrice : byPrice.reversed());
        for (Map<String, Object> m : makers) {
            BigDecimal price = dec(m.get("price"));
            if (!market && (buy ? price.compareTo(dec(taker.get("price"))) > 0 : price.compareTo(dec(taker.get("price"))) < 0)) break;
            BigDecimal q = dec(m.get("left"));
            if (market && buy) {
                q = q.min(dec(taker.get("frozen")).divide(price, amountDigits, RoundingMode.DOWN));
            } else {
                q = q.min(dec(taker.get("left")));
            }
            if (q.signum() <= 0) break;
            fill(s, p, buy ? taker : m, buy ? m : taker, price, q);
            MarketRoutes.trade(s, p, price, q, buy);
            p.put("price", price);
            p.put("high", dec(p.get("high")).max(price));
            p.put("low", dec(p.get("low")).min(price));
            p.put("volume", dec(p.get("volume")).add(q));
        }
        if (!makers.isEmpty()) trigger(s, p);
        if (market) { // what a market order could not fill goes back
            s.unfreeze(s.user(((Number) taker.get("uid")).longValue()), State.COIN_WALLET,
                    String.valueOf(taker.get("frozenCoin")), dec(taker.get("frozen")));
            taker.put("frozen", BigDecimal.ZERO);
            taker.put("state", "done");
        }
    }

    /** One fill of q coins at price between a buy and a sell order: funds move, fees are taken. */
    private static void fill(State s, Map<String, Object> p, Map<String, Object> buy, Map<String, Object> sell,
                             BigDecimal price, BigDecimal q) {
        String base = String.valueOf(p.get("base"));
        String quote = String.valueOf(p.get("quote"));
        BigDecimal money = price.multiply(q);
        User buyer = s.user(((Number) buy.get("uid")).longValue());
        User seller = s.user(((Number) sell.get("uid")).longValue());
        // the buyer pays money from what was frozen; a limit buy frozen at a higher price gets the difference back
        BigDecimal released = Boolean.TRUE.equals(buy.get("market")) ? money : dec(buy.get("price")).multiply(q);
        takeFrozen(s, buyer, quote, money, buy, released);
        BigDecimal buyFee = q.multiply(dec(p.get("buyFee")));
        s.credit(buyer, State.COIN_WALLET, base, q.subtract(buyFee), "trade");
        takeFrozen(s, seller, base, q, sell, q);
        BigDecimal sellFee = money.multiply(dec(p.get("sellFee")));
        s.credit(seller, State.COIN_WALLET, quote, money.subtract(sellFee), "trade");
        done(buy, q, money, buyFee);
        done(sell, q, money, sellFee);
    }

    private static void takeFrozen(State s, User u, String coin, BigDecimal spent, Map<String, Object> o, BigDecimal released) {
        State.Balance b = s.balance(u, State.COIN_WALLET, coin);
        b.frozen = b.frozen.subtract(released);
        b.available = b.available.add(released.subtract(spent));
        o.put("frozen", dec(o.get("frozen")).subtract(released));
        s.record(u, State.COIN_WALLET, coin, spent.negate(), "trade");
    }

    private static void done(Map<String, Object> o, BigDecimal q, BigDecimal money, BigDecimal fee) {
        o.put("deal", dec(o.get("deal")).add(money));
        o.put("dealCount", dec(o.get("dealCount")).add(q));
        o.put("fees", dec(o.get("fees")).add(fee));
        if (!Boolean.TRUE.equals(o.get("market")) || "sell".equals(o.get("side"))) {
            o.put("left", dec(o.get("left")).subtract(q));
            if (dec(o.get("left")).signum() == 0) o.put("state", "done");
        }
    }

    /** One order in the shape Trade_Commission_fragment reads. */
    static Map<String, Object> entrust(State s, Map<String, Object> o) {
        Map<String, Object> p = s.pair(String.valueOf(o.get("pairId")));
        boolean buy = "buy".equals(o.get("side"));
        boolean market = Boolean.TRUE.equals(o.get("market"));
        BigDecimal dealCount = dec(o.get("dealCount"));
        BigDecimal count = market && buy ? dealCount : dec(o.get("amount"));
        int status;
        String statusText;
        if ("open".equals(o.get("state"))) {
            status = dealCount.signum() == 0 ? 1 : 2;
            statusText = dealCount.signum() == 0 ? "Open" : "Partly filled";
        } else if ("done".equals(o.get("state")) && dealCount.signum() > 0) {
            status = 3;
            statusText = "Filled";
        } else {
            status = 4;
            statusText = "Cancelled";
        }
        Map<String, Object> base = s.coin(String.valueOf(p.get("base")));
        Map<String, Object> quote = s.coin(String.valueOf(p.get("quote")));
        return Reply.map("fid", o.get("id"), "fuid", o.get("uid"), "ftradeid", o.get("pairId"),
                "fbuycoinid", quote.get("id"), "fsellcoinid", base.get("id"),
                "fstatus", status, "fstatus_s", statusText, "ftype", buy ? 0 : 1, "fmatchtype", market ? 1 : o.containsKey("triggeredAt") || !"".equals(o.get("stopPrice")) ? 4 : 0,
                "flast", dealCount.signum() == 0 ? "0" : plain(dec(o.get("deal")).divide(dealCount, 8, RoundingMode.DOWN)),
                "fprize", plain(dec(o.get("price"))), "fcount", plain(count),
                "famount", plain(market ? dec(o.get("money")) : dec(o.get("price")).multiply(count)),
                "stopPrice", plain(dec(o.containsKey("triggeredAt") ? o.get("triggeredAt") : o.get("stopPrice"))),
                "fsuccessamount", plain(dec(o.get("deal"))),
                "fleftcount", plain(market && buy ? BigDecimal.ZERO : dec(o.get("left"))),
                "ffees", plain(dec(o.get("fees"))), "fleftfees", "0", "fsource", 0, "fsource_s", "App",
                "fcreatetime", String.valueOf(o.get("time")), "flastupdattime", String.valueOf(o.get("time")),
                "buySymbolName", p.get("quote"), "sellSymbolName", p.get("base"), "uuidTime", 0, "fagentid", 0);
    }

    /** The open orders of one side, summed by price: sells lowest first, buys highest first. */
    static List<Map<String, Object>> book(State s, Object pairId, String side, int levels) {
        TreeMap<BigDecimal, BigDecimal> sums = "sell".equals(side) ? new TreeMap<>() : new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> o : s.table(State.ORDERS).where(o -> pairId.equals(o.get("pairId"))
                && side.equals(o.get("side")) && "open".equals(o.get("state")) && "".equals(o.get("stopPrice"))
                && !Boolean.TRUE.equals(o.get("market")))) {
            sums.merge(dec(o.get("price")), dec(o.get("left")), BigDecimal::add);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<BigDecimal, BigDecimal> e : sums.entrySet()) {
            if (out.size() >= levels) break;
            out.add(Reply.map("price", plain(e.getKey()), "amount", plain(e.getValue())));
        }
        return out;
    }

    private static Map<String, Object> wallet(State s, User u, String coin) {
        State.Balance b = s.balance(u, State.COIN_WALLET, coin);
        return Reply.map("fshortname", coin, "ftotal", plain(b.available), "ffrozen", plain(b.frozen));
    }

    static BigDecimal dec(Object v) {
        if (v instanceof BigDecimal) return (BigDecimal) v;
        if (v == null || String.valueOf(v).isEmpty()) return BigDecimal.ZERO;
        return new BigDecimal(String.valueOf(v));
    }

    static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }
}
