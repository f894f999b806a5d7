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

public final class VHubRoutes implements Routes {

    /** The back office's settings that getConfig answers (seed). */
    private static final Map<String, String> CONFIG = Map.of("stockSwitch", "1");
    static final String BANNERS = "vBanners";
    static final String ARTICLES = "vArticles";
    static final String SIGNS = "vSigns";
    /** The unit ids CommissionPopWindow sends as buyCoinId -> the quote coin. */
    private static final Map<String, String> UNIT_IDS = Map.of("29", "USDT", "11", "ETH", "54", "AICC", "9", "BTC");

    @Override
    public void register(Registry r) {
        // AiccHomeFragment: the banners -> ApiResults<getHomePage>
        r.v(c -> Reply.ok(banners(c).all()), "getHomePage");

        // AiccHomeFragment: the market strip -> ApiResults<indexmarketFilterBean>
        r.v(c -> Reply.ok(pairRows(c.state(), null)), "indexmarketFilter");

        // RisingListFragment / NewListFragment: rising, turnover and new pairs -> ApiResults<NewListBean>
        r.v(c -> Reply.ok(pairRows(c.state(), Comparator.comparing((Map<String, Object> m) -> dec(m.get("rose"))).reversed())), "upMarket");
        // downMarket: the turnover list, headed 24H成交额(CNY): total is the turnover in CNY
        r.v(c -> {
            List<Map<String, Object>> rows = pairRows(c.state(), null);
            for (Map<String, Object> m : rows) m.put("total", plain(MarketRoutes.turnoverCny(c.state(), c.state().pair((String) m.get("id")))));
            rows.sort(Comparator.comparing((Map<String, Object> m) -> dec(m.get("total"))).reversed());
            return Reply.ok(rows);
        }, "downMarket");
        r.v(c -> Reply.ok(pairRows(c.state(), Comparator.comparing((Map<String, Object> m) -> -Long.parseLong((String) m.get("tradeId"))))), "newCoinMarket");

        // AiccHomeFragment: notices (type) -> List<SystemMsgBean>; the latest one -> LastArticleBean
        r.v(c -> Reply.ok(seeded(c.state()).table(ARTICLES).where("farticletype", c.param("type", "2"))), "getNewArticle");
        r.v(c -> {
            List<Map<String, Object>> all = seeded(c.state()).table(ARTICLES).where("farticletype", "2");
            Map<String, Object> a = all.get(all.size() - 1);
            // lastArticleIsClose: "1" an ordinary notice the user closes, "0" one that keeps the hub covered
            return Reply.ok(Reply.map("fid", a.get("fid"), "ftitle", a.get("ftitle"), "fcontent", a.get("fcontent"),
                    "intro", a.get("fdescription"), "fcreatedate", a.get("fcreatedate"), "lastArticleIsClose", a.get("lastArticleIsClose")));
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

        // key -> value of the back office's settings: the home pop-up picture (AiccHomeFragment, a plain picture the
        // stand-in serves) and whether the dividend pool takes subscriptions (AiccDetailsActivity)
        r.v(c -> Reply.ok(Reply.map("value", "indexImage".equals(c.param("key")) ? VMyRoutes.image(c, "indexImage.png", "1B5E9E")
                : CONFIG.getOrDefault(c.param("key"), ""))), "getConfig");
        // the community picture
        r.v(c -> Reply.ok(Reply.map("baseData", Reply.map("id", "1", "value", "", "valueInt", "0",
                "dataDesc", "community", "remark", ""))), "getCommunityImage");
        // AiccHomeFragment, AiccMyFragment: the help centre
        r.v(c -> Reply.ok(List.of(Reply.map("helpName", "帮助中心", "url", CommunityRoutes.helpPage(c)))), "indexHelp");

        // SignWindow: the user's sign-ins of this month; userSign signs today once
        r.vUser(c -> {
            List<Map<String, Object>> mine = c.state().table(SIGNS).where("uid", c.user().id);
            java.util.Set<Object> signedDays = new java.util.HashSet<>();
            for (Map<String, Object> s : mine) signedDays.add(s.get("day"));
            LocalDate today = LocalDate.now();
            boolean signed = signedDays.contains(today.toString());
            // the streak: the days signed in a row up to today (or up to yesterday while today is not signed)
            int streak = 0;
            for (LocalDate d = signed ? today : today.minusDays(1); signedDays.contains(d.toString()); d = d.minusDays(1)) streak++;
            // the calendar: every day of this month from the 1st
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1)) {
                days.add(Reply.map("isSignin", signedDays.contains(d.toString()) ? "1" : "0", "signinTime", d.toString()));
            }
            return Reply.ok(Reply.map("dateCount", String.valueOf(streak),
                    "isSigninToday", signed ? "1" : "0", "count", String.valueOf(mine.size()), "fullDayList", days));
        }, "getSignList");
        r.vUser(c -> {
            String today = LocalDate.now().toString();
            Table signs = c.state().table(SIGNS);
            if (signs.where(s -> c.user().id == (long) s.get("uid") && today.equals(s.get("day"))).size() > 0) {
                return Reply.fail("Already signed in today");
            }
            signs.insert(Reply.map("uid", c.user().id, "day", today));
            // a sign-in earns one 谷粒 (what the sign-in window counts)
            c.state().credit(c.user(), State.COIN_WALLET, "GL", BigDecimal.ONE, "signReward");
            return Reply.ok("Signed in", "");
        }, "userSign");

        // MarketAllFragment: the tabs (pair groups) and the quote coins
        r.v(c -> Reply.ok(Reply.map("typeMap", List.of(Reply.map("typeName", "USDT", "typeID", 1)),
                "tradeTypeList", List.of(Reply.map("name", "主板", "id", 1)))), "indexV2");
        // MarketAllFragment: type (the partition, AiccMarketFragment's tradeTypeId) -> the quote coins of its pairs
        r.v(c -> {
            Map<String, Map<String, Object>> quotes = new LinkedHashMap<>();
            for (Map<String, Object> p : c.state().table(State.PAIRS).all()) {
                if (!MarketRoutes.inVPartition(p, c.param("type"))) continue;
                Map<String, Object> q = c.state().coin((String) p.get("quote"));
                quotes.putIfAbsent((String) p.get("quote"), Reply.map("buyCoinId", String.valueOf(q.get("id")), "buyName", q.get("symbol")));
            }
            return Reply.ok(new ArrayList<>(quotes.values()));
        }, "buyCoinV2");

        // AiccOptionalFragment: buyCoinId (the quote coin), tradeTypeId (partition), isSelf (1 = favourites only),
        // one of nameSort / priceSort / roseSort ("0" high to low, "1" low to high) -> ArrayList<MarketOptionalBean>
        r.v(c -> {
            State s = c.state();
            User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : s.table(State.PAIRS).all()) {
                boolean self = u != null && isSelf(s, u, p.get("id"));
                if ("1".equals(c.param("isSelf")) && !self) continue;
                if (!MarketRoutes.inVPartition(p, c.param("tradeTypeId"))) continue;
                if (c.has("buyCoinId") && !c.param("buyCoinId").equals(String.valueOf(s.coin((String) p.get("quote")).get("id")))) continue;
                Map<String, Object> m = optional(s, p);
                m.put("isSelf", self ? 1 : 0);
                out.add(m);
            }
            String sort = c.has("nameSort") ? "nameSort" : c.has("priceSort") ? "priceSort" : c.has("roseSort") ? "roseSort" : null;
            if (sort != null) {
                Comparator<Map<String, Object>> by = sort.equals("nameSort") ? Comparator.comparing(m -> (String) m.get("tradeName"))
                        : Comparator.comparing(m -> dec(m.get(sort.equals("priceSort") ? "price" : "rose")));
                out.sort("0".equals(c.param(sort)) ? by.reversed() : by);
            }
            return Reply.ok(out);
        }, "getMarketOptional");
        // AiccKLineActivity, AddSelfClickListener, SearchPairActivity (addself: tradeid, type 0 add / 1 remove),
        // EditSelfActivity (addselfs: tradeids "5,9,", type 1)
        r.vUser(c -> favourite(c, Reply.map()), "addself");
        r.vUser(c -> favourite(c, ""), "addselfs");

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
                            "asks", QHubTradeRoutes.book(s, pid, "sell", c.intParam("asksnum", 5)),
                            "bids", QHubTradeRoutes.book(s, pid, "buy", c.intParam("bidsnum", 5)))));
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
                if (!side.isEmpty() && !side.equals("buy".equals(o.get("side")) ? "0" : "1")) continue;
                rows.add(row);
            }
            int size = c.intParam("pagesieze", 20);
            int pages = Math.max(1, (rows.size() + size - 1) / size);
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNum", 1), size), "pageSize", String.valueOf(size),
                    "totalRows", rows.size(), "currentPage", c.param("pageNum", "1"), "totalPages", pages));
        }, "getUserEntrust");

        // AiccTradingFragment: tradeId, tradeAmount, limited (1 market / 0 limit), tradeCnyPrice, tradePwd (MD5, optional);
        // placed and matched as the Q trade tab's orders
        r.vUser(c -> placed(QHubTradeRoutes.place(c, true, null)), "buyCoinSubmit", "buyCoinSubmit_ECOC");
        r.vUser(c -> placed(QHubTradeRoutes.place(c, false, null)), "sellCoinSubmit", "sellCoinSubmit_ECOC");
        // Stop orders: symbol, stopPrice, tradePrice, tradeAmount, tradePwd
        r.vUser(c -> placed(QHubTradeRoutes.place(c, true, c.decimalParam("stopPrice"))), "cny_buy");
        r.vUser(c -> placed(QHubTradeRoutes.place(c, false, c.decimalParam("stopPrice"))), "cny_sell");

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
            return OrdersRoutes.take(s, c.user(), a, count,
                    o -> Reply.ok(Reply.map("fid", String.valueOf(o.get("id")), "fphone", a.get("phone"), "fstatus", "0")));
        }, "creatFlashOrder");
    }

    // ---- helpers ----

    /** The home banners, put in on first use: plain pictures the stand-in serves; the help banner opens the help centre's page. */
    static Table banners(Call c) {
        Table t = c.state().table(BANNERS);
        if (t.size() == 0) {
            t.insert(Reply.map("fid", "1", "ftitle", "AICC 上线", "fimg", VMyRoutes.image(c, "banner1.png", "1989FA"), "furl", "",
                    "fstype", "6", "activeid", "", "coinid", "54", "coinname", "AICC/USDT", "ftype", "1", "frank", "1"));
            t.insert(Reply.map("fid", "2", "ftitle", "帮助中心", "fimg", VMyRoutes.image(c, "banner2.png", "F39927"),
                    "furl", CommunityRoutes.helpPage(c), "fstype", "1", "activeid", "", "coinid", "", "coinname", "", "ftype", "1", "frank", "2"));
        }
        return t;
    }

    /** Notices and two OTC adverts, put in on first use. */
    static State seeded(State s) {
        if (s.table(ARTICLES).size() == 0) {
            s.table(ARTICLES).insert(Reply.map("fid", "1", "farticletype", "2", "ftitle", "关于 ECOC/USDT 交易对上线的公告",
                    "fdescription", "ECOC/USDT", "fcontent", "ECOC/USDT 交易对已上线。", "fcreatedate", LocalDate.now().toString(),
                    "lastArticleIsClose", "1"));
            s.table(ARTICLES).insert(Reply.map("fid", "2", "farticletype", "2", "ftitle", "系统维护公告",
                    "fdescription", "维护", "fcontent", "系统将于周日凌晨维护。", "fcreatedate", LocalDate.now().toString(),
                    "lastArticleIsClose", "1"));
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
    static Map<String, Object> ticker(Map<String, Object> p) {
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

    static Map<String, Object> optional(State s, Map<String, Object> p) {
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

    /** The user's favourites are State.FAVOURITES rows userId, tradeId, shared with Q's addself. */
    static boolean isSelf(State s, User u, Object pairId) {
        return s.table(State.FAVOURITES).where(f -> String.valueOf(u.id).equals(String.valueOf(f.get("userId")))
                && String.valueOf(pairId).equals(String.valueOf(f.get("tradeId")))).size() > 0;
    }

    /** Adds (type 0) or removes (type 1) the pairs of tradeid or tradeids; data: what the caller parses. */
    private static Reply favourite(Call c, Object data) {
        State s = c.state();
        List<Map<String, Object>> pairs = new ArrayList<>();
        for (String id : c.anyParam("tradeids", "tradeid", "tradeId").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> p = s.pair(id);
            if (p == null) return Reply.fail("No such pair");
            pairs.add(p);
        }
        if (pairs.isEmpty()) return Reply.fail("Please choose a pair");
        boolean add = "0".equals(c.param("type", "0"));
        Table fav = s.table(State.FAVOURITES);
        for (Map<String, Object> p : pairs) {
            boolean had = false;
            for (Map<String, Object> f : fav.where(f -> String.valueOf(c.user().id).equals(String.valueOf(f.get("userId")))
                    && String.valueOf(p.get("id")).equals(String.valueOf(f.get("tradeId"))))) {
                had = true;
                if (!add) fav.remove((long) f.get("id"));
            }
            if (add && !had) fav.insert(Reply.map("userId", c.user().id, "tradeId", p.get("id")));
        }
        return Reply.ok(add ? "收藏成功" : "已取消收藏", data);
    }

    /** The answer to a placed order as V reads it (ApiResult<String>): the message, no data. */
    private static Reply placed(Reply r) {
        return r.code() == Reply.OK ? Reply.ok(r.msg, "") : r;
    }

    /** One order in the getUserEntrustBean shape, from the Q row: fstatus 1 open, 2 partly filled, 3 filled, 5 cancelled,
     *  6 an open stop order not yet triggered (it keeps its stopPrice until the last price reaches it);
     *  fmatchtype the order type as Q's (1 market, 4 stop, 0 limit); fstatus_s 未成交 for an untriggered one too, the
     *  text for which the entrust list shows 撤单. */
    private static Map<String, Object> entrust(State s, Map<String, Object> o) {
        Map<String, Object> q = QHubTradeRoutes.entrust(s, o);
        int status = (int) q.get("fstatus");
        boolean untriggered = "open".equals(o.get("state")) && !"".equals(o.get("stopPrice"));
        boolean buy = "buy".equals(o.get("side"));
        return Reply.map("fid", String.valueOf(o.get("id")), "ftradeid", String.valueOf(o.get("pairId")),
                "fcoinname", s.pair(String.valueOf(o.get("pairId"))).get("symbol"), "buySymbolName", q.get("buySymbolName"),
                "sellSymbolName", q.get("sellSymbolName"), "fprize", q.get("fprize"), "fcount", q.get("fcount"),
                "fleftcount", q.get("fleftcount"), "famount", q.get("famount"), "fsuccessamount", q.get("fsuccessamount"),
                "fcompcount", plain(dec(o.get("dealCount"))), "flast", q.get("flast"),
                "ftype_s", buy ? "买入" : "卖出", "fmatchtype", String.valueOf(q.get("fmatchtype")),
                "fstatus", untriggered ? "6" : status == 4 ? "5" : String.valueOf(status),
                "fstatus_s", new String[]{"", "未成交", "部分成交", "完全成交", "已撤销"}[status],
                "stopPrice", o.get("stopPrice"), "fcreatetime", String.valueOf(o.get("time")), "flastupdattime", o.get("time"), "ffees", q.get("ffees"));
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
