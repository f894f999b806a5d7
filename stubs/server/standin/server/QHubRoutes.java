// Part of the back end's stand-in server (see StandInServer): the Q hub's paths, those its five tabs
// (home, trade, OTC, assets, me) ask for when they open: the market lists of the home tab with its
// banners, notices and favourites, and the user's assets. Prices come from the pairs table.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QHubRoutes implements Routes {
    /** What one USDT is worth in CNY, for the CNY columns. */
    static final BigDecimal USDT_CNY = new BigDecimal("7");
    static final String BANNERS = "banners";
    static final String NOTICES = "notices";

    @Override
    public void register(Registry r) {
        // HomePageFragmentNew.getIndexMarket: an object keyed by pair name ("BTC_USDT")
        r.q(c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map<String, Object> p : c.state().table(State.PAIRS).all()) {
                out.put(String.valueOf(p.get("symbol")).replace('/', '_'), market(c.state(), p));
            }
            return Reply.ok(out);
        }, "/app/v2/getIndexMarket");

        // the horizontal list (biggest rises first), the new coins (newest pair first), the falls
        r.q(c -> Reply.ok(sorted(c.state(), "rose", true)), "/app/indexmarketFilter");
        r.q(c -> Reply.ok(sorted(c.state(), "tradeId", true)), "/app/v2/newCoinMarket");
        r.q(c -> Reply.ok(sorted(c.state(), "rose", false)), "/app/v2/downMarket");

        // carousel and notice strip (seeded content)
        r.q(c -> Reply.ok(seeded(c).table(BANNERS).all()), "/app/v2/index/BannerApp");
        // id: the category (farticletype: 2 announcements, 1 hot topics, 3 media), lan: the language
        r.q(c -> Reply.ok(Reply.map("data", seeded(c).table(NOTICES).where(n -> c.param("id", "2").equals(String.valueOf(n.get("farticletype")))
                && c.param("lan", "2").equals(String.valueOf(n.get("lan")))))), "/app/v2/notice/noticeList");

        // favourites: the ids of the pairs the user marked (none with no session); addself adds one (type 0) or removes it (type 1)
        r.q(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (c.user() == null) return Reply.ok(out);
            for (Map<String, Object> f : c.state().table(State.FAVOURITES).where("userId", c.user().id)) {
                out.add(Reply.map("id", f.get("tradeId")));
            }
            return Reply.ok(out);
        }, "/app/v2/coin/selectself");
        r.qUser(c -> {
            State s = c.state();
            Map<String, Object> pair = s.pair(c.param("tradeid"));
            if (pair == null) return Reply.fail("No such pair");
            Table fav = s.table(State.FAVOURITES);
            List<Map<String, Object>> mine = fav.where(f -> String.valueOf(c.user().id).equals(String.valueOf(f.get("userId")))
                    && String.valueOf(pair.get("id")).equals(String.valueOf(f.get("tradeId"))));
            if ("1".equals(c.param("type"))) {
                for (Map<String, Object> f : mine) fav.remove(((Number) f.get("id")).longValue());
            } else if (mine.isEmpty()) {
                fav.insert(Reply.map("userId", c.user().id, "tradeId", pair.get("id")));
            }
            return Reply.ok(null);
        }, "/app/v2/coin/addself");

        // NewProperFragment.getUserCapital: the coin wallet, valued in CNY and BTC
        r.qUser(c -> {
            State s = c.state();
            User u = c.user();
            BigDecimal cny = BigDecimal.ZERO;
            List<Map<String, Object>> wallet = new ArrayList<>();
            for (Map<String, Object> coin : s.table(State.COINS).all()) {
                if (coin.containsKey("chainOf")) continue;
                String symbol = String.valueOf(coin.get("symbol"));
                State.Balance b = s.balance(u, State.COIN_WALLET, symbol);
                BigDecimal coinCny = b.total().multiply(usdtPrice(s, symbol)).multiply(USDT_CNY);
                cny = cny.add(coinCny);
                Map<String, Object> pair = s.pair(symbol + "/USDT");
                wallet.add(Reply.map("fid", coin.get("id"), "fcoinid", coin.get("id"), "fcoinName", symbol,
                        "fshortname", symbol, "flogo", "", "ftotal", b.available, "ffrozen", b.frozen,
                        "fborrow", BigDecimal.ZERO, "cnyAsset", coinCny.setScale(2, RoundingMode.DOWN),
                        "firstTradeId", pair == null ? 0 : pair.get("id"), "firstType", 0,
                        "isWithdraw", coin.get("canWithdraw"), "isRecharge", coin.get("canRecharge"),
                        "frealname", u.realName, "floginname", u.loginName, "fnickname", u.nickname,
                        "fupdatetime", System.currentTimeMillis()));
            }
            BigDecimal btcCny = usdtPrice(s, "BTC").multiply(USDT_CNY);
            BigDecimal btc = btcCny.signum() == 0 ? BigDecimal.ZERO : cny.divide(btcCny, 8, RoundingMode.DOWN);
            // wallet: the CNY account (NewUserProperActivity's first row)
            State.Balance rmb = s.balance(u, State.COIN_WALLET, "CNY");
            return Reply.ok(Reply.map("cnyAssets", cny, "btcAssets", btc,
                    "usdAssets", cny.divide(USDT_CNY, 2, RoundingMode.DOWN), "vwallet", wallet,
                    "wallet", Reply.map("fid", 0, "ftotal", rmb.available, "ffrozen", rmb.frozen, "fborrow", BigDecimal.ZERO,
                            "isWithdraw", true, "isRecharge", true)));
        }, "/app/v1/getUserCapital", "/app/v1/getUserCapital.shtml");
    }

    /** A coin's price in USDT (1 for USDT, 0 when no pair with USDT exists). */
    static BigDecimal usdtPrice(State s, String symbol) {
        if ("USDT".equalsIgnoreCase(symbol)) return BigDecimal.ONE;
        Map<String, Object> pair = s.pair(symbol + "/USDT");
        return pair == null ? BigDecimal.ZERO : (BigDecimal) pair.get("price");
    }

    /** One pair in the shape of the market lists. */
    static Map<String, Object> market(State s, Map<String, Object> p) {
        BigDecimal price = (BigDecimal) p.get("price");
        BigDecimal open = (BigDecimal) p.get("open");
        BigDecimal rose = open.signum() == 0 ? BigDecimal.ZERO
                : price.subtract(open).multiply(new BigDecimal(100)).divide(open, 4, RoundingMode.HALF_UP);
        // what one unit of the quote coin is worth in CNY: the lists show price x priceCNY
        BigDecimal priceCny = usdtPrice(s, String.valueOf(p.get("quote"))).multiply(USDT_CNY);
        return Reply.map("tradeId", p.get("id"), "tradeName", p.get("symbol"), "price", price, "rose", rose,
                "total", p.get("volume"), "priceCNY", priceCny, "cnyDigit", 2, "type", MarketRoutes.qType(p),
                "typename", p.get("quote"), "mining", false);
    }

    private static List<Map<String, Object>> sorted(State s, String key, boolean descending) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.table(State.PAIRS).all()) out.add(market(s, p));
        out.sort((a, b) -> {
            int cmp = new BigDecimal(String.valueOf(a.get(key))).compareTo(new BigDecimal(String.valueOf(b.get(key))));
            return descending ? -cmp : cmp;
        });
        return out;
    }

    /** The home tab's seeded content: two banners and two notices with plain pictures the stand-in serves, put in on first use. */
    static synchronized State seeded(Call c) {
        State s = c.state();
        Table banners = s.table(BANNERS);
        if (banners.size() == 0) {
            banners.insert(Reply.map("fid", 1, "fkey", "banner1", "ftype", 1, "fvalue", "/img/banner1.png",
                    "fvalue_s", "", "furl", "notice/detail?id=1", "fdescription", "Welcome"));
            banners.insert(Reply.map("fid", 2, "fkey", "banner2", "ftype", 1, "fvalue", "/img/banner2.png",
                    "fvalue_s", "", "furl", "notice/detail?id=2", "fdescription", "New pairs"));
        }
        Table notices = s.table(NOTICES);
        if (notices.size() == 0) {
            long now = System.currentTimeMillis();
            notices.insert(Reply.map("fid", 1, "ftitle", "Welcome to the exchange", "ftitle_sort", "Welcome",
                    "fcontext", "Trading is open.", "farticletype", 2, "lan", 2, "ftype", 2, "fistop", "true",
                    "fcreatedate", now, "fupdatetime", now, "findeximg", VMyRoutes.image(c, "notice1.png", "2E7D32")));
            notices.insert(Reply.map("fid", 2, "ftitle", "AICC/USDT is listed", "ftitle_sort", "AICC listed",
                    "fcontext", "The AICC/USDT pair can now be traded.", "farticletype", 2, "lan", 2, "ftype", 2,
                    "fistop", "false", "fcreatedate", now, "fupdatetime", now, "findeximg", VMyRoutes.image(c, "notice2.png", "6A1B9A")));
        }
        return s;
    }
}
