// Part of the back end's stand-in server (see StandInServer): the V front end's hub methods
// (AiccHomeService) that the five tabs of AiccMainActiivty call: home (banners, market strip,
// ranking lists, notices, articles, sign-in, help), market (pair lists, favourites), trading
// (pair ticker, depth, own orders, place and cancel), OTC (trade settings, adverts, quick order).
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class VHubRoutes implements Routes {

    /** The back office's settings that getConfig answers (seed). */
    private static final Map<String, String> CONFIG = Map.of("indexImage", "", "stockSwitch", "1");
    static final String BANNERS = "vBanners";
    static final String ARTICLES = "vArticles";
    static final String SIGNS = "vSigns";
    /** The unit ids CommissionPopWindow sends as buyCoinId -> the quote coin. */
    private static final Map<String, String> UNIT_IDS = Map.of("29", "USDT", "11", "ETH", "54", "AICC", "9", "BTC");

    @Override
    public void register(Registry r) {
        // AiccHomeFragment: the banners -> ApiResults<getHomePage>
        r.v(c -> Reply.ok(seeded(c.state()).table(BANNERS).all()), "getHomePage");

        // AiccHomeFragment: the market strip -> ApiResults<indexmarketFilterBean>
        r.v(c -> Reply.ok(pairRows(c.state(), null)), "indexmarketFilter");

        // RisingListFragment / NewListFragment: rising, turnover and new pairs -> ApiResults<NewListBean>
        r.v(c -> Reply.ok(pairRows(c.state(), Comparator.comparing((Map<String, Object> m) -> dec(m.get("rose"))).reversed())), "upMarket");
        r.v(c -> Reply.ok(pairRows(c.state(), Comparator.comparing((Map<String, Object> m) -> dec(m.get("total"))).reversed())), "downMarket");
        r.v(c -> Reply.ok(pairRows(c.state(), Comparator.comparing((Map<String, Object> m) -> -Long.parseLong((String) m.get("tradeId"))))), "newCoinMarket");

        // AiccHomeFragment: notices (type) -> List<SystemMsgBean>; the latest one -> LastArticleBean
        r.v(c -> Reply.ok(seeded(c.state()).table(ARTICLES).where("farticletype", c.param("type", "2"))), "getNewArticle");
        r.v(c -> {
            List<Map<String, Object>> all = seeded(c.state()).table(ARTICLES).all();
            Map<String, Object> a = all.get(all.size() - 1);
            return Reply.ok(Reply.map("fid", a.get("fid"), "ftitle", a.get("ftitle"), "fcontent", a.get("fcontent"),
                    "intro", a.get("fdescription"), "fcreatedate", a.get("fcreatedate"), "lastArticleIsClose", "0"));
        }, "getLastArticle");
        r.v(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : seeded(c.state()).table(ARTICLES).all()) {
                rows.add(Reply.map("fid", a.get("fid"), "ftitle", a.get("ftitle"), "fcontent", a.get("fcontent"),
                        "findeximg", "", "url", "", "fcreatedate", System.currentTimeMillis()));
            }
            return Reply.ok(Reply.map("currentPage", "1", "size", String.valueOf(rows.size()),
                    "total", String.valueOf(rows.size()), "data", rows));
        }, "noticeList");

        // key -> value of the back office's settings: the home pop-up picture (AiccHomeFragment, none set) and
        // whether the dividend pool takes subscriptions (AiccDetailsActivity)
        r.v(c -> Reply.ok(Reply.map("value", CONFIG.getOrDefault(c.param("key"), ""))), "getConfig");
        // the community picture
        r.v(c -> Reply.ok(Reply.map("baseData", Reply.map("id", "1", "value", "", "valueInt", "0",
                "dataDesc", "community", "remark", ""))), "getCommunityImage");
        // AiccHomeFragment, AiccMyFragment: the help centre
        r.v(c -> Reply.ok(List.of(Reply.map("helpName", "帮助中心", "url", "about:blank"))), "indexHelp");

        // SignWindow: the user's sign-ins of this month; userSign signs today once
        r.vUser(c -> {
            List<Map<String, Object>> mine = c.state().table(SIGNS).where("uid", c.user().id);
            String today = LocalDate.now().toString();
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> s : mine) days.add(Reply.map("isSignin", "1", "signinTime", s.get("day")));
            boolean signed = mine.stream().anyMatch(s -> today.equals(s.get("day")));
            return Reply.ok(Reply.map("dateCount", String.valueOf(LocalDate.now().lengthOfMonth()),
                    "isSigninToday", signed ? "1" : "0", "count", String.valueOf(mine.size()), "fullDayList", days));
        }, "getSignList");
        r.vUser(c -> {
            String today = LocalDate.now().toString();
            Table signs = c.state().table(SIGNS);
            if (signs.where(s -> c.user().id == (long) s.get("uid") && today.equals(s.get("day"))).size() > 0) {
                return Reply.fail("Already signed in today");
            }
            signs.insert(Reply.map("uid", c.user().id, "day", today));
            return Reply.ok("Signed in", "");
        }, "userSign");

        // MarketAllFragment: the tabs (pair groups) and the quote coins
        r.v(c -> Reply.ok(Reply.map("typeMap", List.of(Reply.map("typeName", "USDT", "typeID", 1)),
                "tradeTypeList", List.of(Reply.map("name", "主板", "id", 1)))), "indexV2");
        r.v(c -> Reply.ok(List.of(Reply.map("buyCoinId", "1", "buyName", "USDT"))), "buyCoinV2");

        // AiccOptionalFragment: buyCoinId, tradeTypeId, isSelf (1 = favourites only) -> ArrayList<MarketOptionalBean>
        r.v(c -> {
            State s = c.state();
            User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table(State.PAIRS).all()) {
                boolean self = u != null && isSelf(s, u, p.get("id"));
                if ("1".equals(c.param("isSelf")) && !self) continue;
                Map<String, Object> m = optional(s, p);
                m.put("isSelf", self ? 1 : 0);
                out.add(m);
            }
            return Reply.ok(out);
        }, "getMarketOptional");
        // AddSelfClickListener (addself: tradeid, type 1 add / 0 remove), AiccOptionalFragment (addselfs)
        r.vUser(c -> favourite(c), "addself");
        r.vUser(c -> favourite(c), "addselfs");

        // AiccTradingFragment: coinid (pair id) -> TradinggetCoinMarketBean
        r.v(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("coinid", "54"));
            if (p == null) return Reply.fail("No such pair");
            Map<String, Object> m = ticker(p);
            User u = c.user();
            m.put("coinid", String.valueOf(p.get("id")));
            m.put("coinname", p.get("symbol"));
            m.put("shortname", p.get("base"));
            m.put("isSelf", u != null && isSelf(s, u, p.get("id")) ? "1" : "0");
            m.put("buyCoinName", p.get("quote"));
            m.put("sellCoinName", p.get("base"));
            m.put("buyCoinTotal", u == null ? "0" : plain(s.balance(u, State.COIN_WALLET, (String) p.get("quote")).available));
            m.put("sellCoinTotal", u == null ? "0" : plain(s.balance(u, State.COIN_WALLET, (String) p.get("base")).available));
            m.put("priceDigit", String.valueOf(p.get("priceDigits")));
            m.put("countDigit", String.valueOf(p.get("amountDigits")));
            m.put("cnyDigit", "2");
            m.put("url", "");
            return Reply.ok(m);
        }, "getCoinMarketAicc");

        // AiccTradingFragment: symbol (pair id), asksnum, bidsnum -> the order book of the open orders
        r.v(c -> {
            State s = c.state();
            Map<String, Object> p = s.pair(c.param("symbol", "54"));
            if (p == null) return Reply.fail("No such pair");
            Object pid = p.get("id");
            return Reply.ok(Reply.map("cnyExchangeRate", "7", "cnyAsset", plain(dec(p.get("price")).multiply(BigDecimal.valueOf(7))),
                    "depth", Reply.map("lastPrice", plain(dec(p.get("price"))),
                            "asks", book(s, pid, "sell", c.intParam("asksnum", 5)),
                            "bids", book(s, pid, "buy", c.intParam("bidsnum", 5)))));
        }, "getFullDepth");

        // AiccTradingFragment: tradeId, status (0 open / 1 history), pageNum, pagesieze -> getUserEntrustBean;
        // CommissionActivity's filters: sellCoinName (the coin), type (an fstatus code), buyCoinId (the unit),
        // orderType (0 buy / 1 sell)
        r.vUser(c -> {
            State s = c.state();
            long uid = c.user().id;
            String pair = c.param("tradeId");
            String status = c.param("status");
            String coin = c.param("sellCoinName");
            String fstatus = c.param("type");
            String side = c.param("orderType");
            Map<String, Object> unit = c.param("buyCoinId").isEmpty() ? null
                    : s.coin(UNIT_IDS.getOrDefault(c.param("buyCoinId"), c.param("buyCoinId")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : s.table(State.ORDERS).where(o -> (long) o.get("uid") == uid
                    && (pair.isEmpty() || pair.equals(String.valueOf(o.get("pairId"))))
                    && (status.isEmpty() || "0".equals(status) == "open".equals(o.get("state"))))) {
                Map<String, Object> row = entrust(s, o);
                if (!coin.isEmpty() && !coin.equalsIgnoreCase(String.valueOf(row.get("sellSymbolName")))) continue;
                if (!c.param("buyCoinId").isEmpty() && (unit == null || !unit.get("symbol").equals(row.get("buySymbolName")))) continue;
                if (!fstatus.isEmpty() && !fstatus.equals(row.get("fstatus"))) continue;
                if (!side.isEmpty() && !side.equals(row.get("fmatchtype"))) continue;
                rows.add(row);
            }
            int size = c.intParam("pagesieze", 20);
            int pages = Math.max(1, (rows.size() + size - 1) / size);
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNum", 1), size), "pageSize", String.valueOf(size),
                    "totalRows", rows.size(), "currentPage", c.param("pageNum", "1"), "totalPages", pages));
        }, "getUserEntrust");

        // AiccTradingFragment: tradeId, tradeAmount, limited (1 market / 0 limit), tradeCnyPrice, tradePwd (MD5, optional)
        r.vUser(c -> place(c, true, c.param("tradeId"), c.param("tradeCnyPrice"), null), "buyCoinSubmit", "buyCoinSubmit_ECOC");
        r.vUser(c -> place(c, false, c.param("tradeId"), c.param("tradeCnyPrice"), null), "sellCoinSubmit", "sellCoinSubmit_ECOC");
        // Stop orders: symbol, stopPrice, tradePrice, tradeAmount, tradePwd
        r.vUser(c -> place(c, true, c.param("symbol"), c.param("tradePrice"), c.param("stopPrice")), "cny_buy");
        r.vUser(c -> place(c, false, c.param("symbol"), c.param("tradePrice"), c.param("stopPrice")), "cny_sell");

        // AiccTradingFragment: id -> cancels the own open order, its frozen funds come back
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> o = s.table(State.ORDERS).get(c.param("id"));
            if (o == null || (long) o.get("uid") != c.user().id) return Reply.fail("No such order");
            if (!"open".equals(o.get("state"))) return Reply.fail("The order is no longer open");
            s.unfreeze(c.user(), State.COIN_WALLET, (String) o.get("frozenCoin"), dec(o.get("frozen")));
            o.put("state", "cancelled");
            return Reply.ok("Cancelled", "");
        }, "cancelEntrust");

        // AiccOtc2Fragment: the OTC coins of the buy and sell tabs -> getTradeSettingBean
        r.v(c -> {
            List<Map<String, Object>> buy = new ArrayList<>();
            List<Map<String, Object>> sell = new ArrayList<>();
            for (String coin : List.of("USDT", "BTC")) {
                Map<String, Object> co = c.state().coin(coin);
                buy.add(setting(co, "0"));
                sell.add(setting(co, "1"));
            }
            return Reply.ok(Reply.map("buytrade", buy, "selltrade", sell));
        }, "getTradeSetting");

        // OtcBuyFragment / OtcSellFragment: coinid, type (0 buy / 1 sell), pageNumber, pageSize -> listAdvertiseBean
        r.v(c -> {
            State s = seeded(c.state());
            String coin = c.param("coinid");
            String type = c.param("type", "0");
            List<Map<String, Object>> rows = s.table(State.ADVERTS).where(a -> "open".equals(a.get("state"))
                    && (coin.isEmpty() || coin.equals(a.get("fcoinid"))) && type.equals(a.get("side")));
            int page = c.intParam("pageNumber", 1);
            int size = c.intParam("pageSize", 10);
            return Reply.ok(Reply.map("pageNumber", page, "pageSize", size, "jsonArray", Table.page(rows, page, size)));
        }, "listAdvertise");

        // OtcBuyFragment / OtcSellFragment: advertiseId, type (1 by money famount / 0 by count fcount)
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> a = s.table(State.ADVERTS).get(c.param("advertiseId"));
            if (a == null || !"open".equals(a.get("state"))) return Reply.fail("No such advert");
            BigDecimal price = dec(a.get("fprice"));
            BigDecimal count = "1".equals(c.param("type")) && c.decimalParam("famount") != null
                    ? c.decimalParam("famount").divide(price, 8, RoundingMode.DOWN) : c.decimalParam("fcount");
            if (count == null || count.signum() <= 0) return Reply.fail("Please enter the amount");
            if (count.compareTo(dec(a.get("fleftcount"))) > 0) return Reply.fail("The advert has not that much left");
            a.put("fleftcount", plain(dec(a.get("fleftcount")).subtract(count)));
            Map<String, Object> o = s.table(State.OTC_ORDERS).insert(Reply.map("uid", c.user().id, "advertiseId", a.get("id"),
                    "fcount", plain(count), "fprice", plain(price), "famount", plain(count.multiply(price)), "fstatus", "0"));
            return Reply.ok(Reply.map("fid", String.valueOf(o.get("id")), "fphone", a.get("phone"), "fstatus", "0"));
        }, "creatFlashOrder");
    }

    // ---- helpers ----

    /** Banners, notices and two OTC adverts, put in on first use. */
    private static State seeded(State s) {
        if (s.table(BANNERS).size() == 0) {
            s.table(BANNERS).insert(Reply.map("fid", "1", "ftitle", "AICC 上线", "fimg", "banner1.png", "furl", "",
                    "fstype", "6", "activeid", "", "coinid", "54", "coinname", "AICC/USDT", "ftype", "1", "frank", "1"));
            s.table(BANNERS).insert(Reply.map("fid", "2", "ftitle", "帮助中心", "fimg", "banner2.png", "furl", "about:blank",
                    "fstype", "1", "activeid", "", "coinid", "", "coinname", "", "ftype", "1", "frank", "2"));
            s.table(ARTICLES).insert(Reply.map("fid", "1", "farticletype", "2", "ftitle", "关于 ECOC/USDT 交易对上线的公告",
                    "fdescription", "ECOC/USDT", "fcontent", "ECOC/USDT 交易对已上线。", "fcreatedate", LocalDate.now().toString()));
            s.table(ARTICLES).insert(Reply.map("fid", "2", "farticletype", "2", "ftitle", "系统维护公告",
                    "fdescription", "维护", "fcontent", "系统将于周日凌晨维护。", "fcreatedate", LocalDate.now().toString()));
            advert(s, "1", "0", "6.50", "5000");
            advert(s, "1", "1", "6.40", "3000");
        }
        return s;
    }

    private static void advert(State s, String coinId, String side, String price, String left) {
        Map<String, Object> co = s.coin(coinId);
        s.table(State.ADVERTS).insert(Reply.map("state", "open", "side", side, "nickName", "merchant" + side, "name", "merchant" + side,
                "phone", "13900000000", "fcoinid", coinId, "fcoinName", co.get("symbol"), "fprice", price, "fleftcount", left,
                "limitPrice", "100", "maxnum", "50000", "minnum", "100", "fcurrency", "1", "currencyName", "CNY",
                "isAlipay", 1, "isBank", 1, "isWechat", 0, "fsuccessamount", "12", "creditRate", "100", "vip", "0",
                "totalValue", left, "appLogo", "", "fauthType", "1", "fremarks", ""));
    }

    private static Map<String, Object> setting(Map<String, Object> coin, String type) {
        return Reply.map("fid", String.valueOf(coin.get("id")), "fcoinid", String.valueOf(coin.get("id")), "coinName", coin.get("symbol"),
                "ftype", type, "fswitch", "1", "fstatus", "1", "ffees", "0", "fuserfees", "0", "fbusifees", "0",
                "fuserlimit", "0", "fbusilimit", "0", "ftradeid", String.valueOf(coin.get("id")), "fcreatetime", "");
    }

    /** The pairs in the NewListBean / indexmarketFilterBean shape, in table order or sorted. */
    private static List<Map<String, Object>> pairRows(State s, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.table(State.PAIRS).all()) {
            Map<String, Object> m = ticker(p);
            m.put("id", String.valueOf(p.get("id")));
            m.put("tradeId", String.valueOf(p.get("id")));
            m.put("tradeName", p.get("symbol"));
            m.put("sellsymbolName", p.get("base"));
            m.put("buysymbolName", p.get("quote"));
            m.put("sellsymbol", String.valueOf(s.coin((String) p.get("base")).get("id")));
            m.put("buysymbol", String.valueOf(s.coin((String) p.get("quote")).get("id")));
            m.put("coinDigit", String.valueOf(p.get("priceDigits")));
            m.put("cnyDigit", "2");
            m.put("type", "1");
            out.add(m);
        }
        if (order != null) out.sort(order);
        return out;
    }

    /** price, high, low, total (24 h volume), rose (per cent against the open), CNY and USD prices. */
    private static Map<String, Object> ticker(Map<String, Object> p) {
        BigDecimal price = dec(p.get("price"));
        BigDecimal open = dec(p.get("open"));
        BigDecimal rose = open.signum() == 0 ? BigDecimal.ZERO
                : price.subtract(open).multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", plain(price));
        m.put("high", plain(dec(p.get("high"))));
        m.put("low", plain(dec(p.get("low"))));
        m.put("total", plain(dec(p.get("volume"))));
        m.put("rose", plain(rose));
        m.put("priceUSD", plain(price));
        m.put("priceCNY", plain(price.multiply(BigDecimal.valueOf(7)).setScale(2, RoundingMode.HALF_UP)));
        m.put("cnyAsset", m.get("priceCNY"));
        return m;
    }

    private static Map<String, Object> optional(State s, Map<String, Object> p) {
        Map<String, Object> t = ticker(p);
        Map<String, Object> base = s.coin((String) p.get("base"));
        Map<String, Object> quote = s.coin((String) p.get("quote"));
        return Reply.map("symbol", p.get("symbol"), "tradeName", p.get("symbol"), "tradeId", String.valueOf(p.get("id")),
                "coinid", base.get("id"), "coinname", base.get("name"), "shortname", p.get("base"), "sellName", p.get("base"),
                "buyName", p.get("quote"), "sellCoinId", String.valueOf(quote.get("id")), "typeName", p.get("quote"), "type", 1,
                "price", t.get("price"), "priceCNY", t.get("priceCNY"), "priceUSD", dec(t.get("priceUSD")), "rose", dec(t.get("rose")),
                "high", dec(t.get("high")), "low", dec(t.get("low")), "total", t.get("total"),
                "priceDigit", String.valueOf(p.get("priceDigits")), "countDigit", String.valueOf(p.get("amountDigits")),
                "coinDigit", p.get("priceDigits"), "fdigit", String.valueOf(p.get("priceDigits")), "cnyDigit", "2",
                "priceoffset", "", "amountoffset", "", "url", "", "mining", false, "isChosen", false);
    }

    private static boolean isSelf(State s, User u, Object pairId) {
        return s.table(State.FAVOURITES).where(f -> u.id == (long) f.get("uid")
                && String.valueOf(pairId).equals(f.get("pairId"))).size() > 0;
    }

    private static Reply favourite(Call c) {
        State s = c.state();
        Map<String, Object> p = s.pair(c.anyParam("tradeid", "tradeId"));
        if (p == null) return Reply.fail("No such pair");
        String pid = String.valueOf(p.get("id"));
        boolean add = !"0".equals(c.param("type", "1"));
        Table fav = s.table(State.FAVOURITES);
        for (Map<String, Object> f : fav.where(f -> c.user().id == (long) f.get("uid") && pid.equals(f.get("pairId")))) {
            fav.remove((long) f.get("id"));
        }
        if (add) fav.insert(Reply.map("uid", c.user().id, "pairId", pid));
        return Reply.ok(add ? "Added" : "Removed", Reply.map());
    }

    /** Places an order: checks the trade password, freezes the quote coin (buy) or the base coin (sell). */
    private static Reply place(Call c, boolean buy, String pairId, String priceText, String stop) {
        State s = c.state();
        User u = c.user();
        Map<String, Object> p = s.pair(pairId);
        if (p == null) return Reply.fail("No such pair");
        // The trading tab sends no trade password; one that is sent must match.
        if (c.has("tradePwd") && !u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
        BigDecimal amount = c.decimalParam("tradeAmount");
        if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
        boolean market = "1".equals(c.param("limited"));
        BigDecimal price = market ? dec(p.get("price")) : c.decimalParam(stop != null ? "tradePrice" : "tradeCnyPrice");
        if (price == null || price.signum() <= 0) return Reply.fail("Please enter the price");
        String coin = (String) (buy ? p.get("quote") : p.get("base"));
        BigDecimal frozen = buy ? price.multiply(amount) : amount;
        if (!s.freeze(u, State.COIN_WALLET, coin, frozen)) return Reply.fail("Insufficient balance");
        s.table(State.ORDERS).insert(Reply.map("uid", u.id, "pairId", p.get("id"), "side", buy ? "buy" : "sell",
                "price", price, "amount", amount, "left", amount, "stopPrice", stop == null ? "" : stop,
                "frozenCoin", coin, "frozen", frozen, "state", "open", "time", System.currentTimeMillis()));
        return Reply.ok("The order has been placed", "");
    }

    private static Map<String, Object> entrust(State s, Map<String, Object> o) {
        Map<String, Object> p = s.pair(String.valueOf(o.get("pairId")));
        boolean buy = "buy".equals(o.get("side"));
        boolean open = "open".equals(o.get("state"));
        return Reply.map("fid", String.valueOf(o.get("id")), "ftradeid", String.valueOf(o.get("pairId")),
                "fcoinname", p.get("symbol"), "buySymbolName", p.get("quote"), "sellSymbolName", p.get("base"),
                "fprize", plain(dec(o.get("price"))), "fcount", plain(dec(o.get("amount"))), "fleftcount", plain(dec(o.get("left"))),
                "famount", plain(dec(o.get("price")).multiply(dec(o.get("amount")))), "fsuccessamount", "0",
                "ftype_s", buy ? "买入" : "卖出", "fmatchtype", buy ? "0" : "1",
                "fstatus", open ? "1" : "5", "fstatus_s", open ? "未成交" : "已撤销", "stopPrice", o.get("stopPrice"),
                "fcreatetime", String.valueOf(o.get("time")), "flastupdattime", o.get("time"), "ffees", "0");
    }

    /** The open orders of one side, summed by price: sells lowest first, buys highest first. */
    private static List<Map<String, Object>> book(State s, Object pairId, String side, int levels) {
        TreeMap<BigDecimal, BigDecimal> sums = "sell".equals(side) ? new TreeMap<>() : new TreeMap<>(Comparator.reverseOrder());
        for (Map<String, Object> o : s.table(State.ORDERS).where(o -> pairId.equals(o.get("pairId"))
                && side.equals(o.get("side")) && "open".equals(o.get("state")) && "".equals(o.get("stopPrice")))) {
            sums.merge(dec(o.get("price")), dec(o.get("left")), BigDecimal::add);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<BigDecimal, BigDecimal> e : sums.entrySet()) {
            if (out.size() >= levels) break;
            out.add(Reply.map("price", plain(e.getKey()), "amount", plain(e.getValue())));
        }
        return out;
    }

    private static BigDecimal dec(Object v) {
        if (v instanceof BigDecimal) return (BigDecimal) v;
        if (v == null || String.valueOf(v).isEmpty()) return BigDecimal.ZERO;
        return new BigDecimal(String.valueOf(v));
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }
}
