// Part of the back end's stand-in server (see StandInServer): the V home module's methods
// (AiccHomeService): the community list, the news flashes (list, search, vote, detail, hot
// searches), the asset-hiding switch, the ECOC plan (plan summary, ECOC wallet, records, transfers
// into the plan and withdrawals out of it), and the AICC dividend pool (subscribe shares, renew, redeem,
// the holdings and their records).
package standin.server;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VHomeRoutes implements Routes {
    static final String COMMUNITY = "vCommunity";
    static final String NEWS = "vNews";
    static final String VOTES = "vNewsVotes";
    static final String SEARCHES = "vNewsSearches";
    static final String STOCKS = "vStocks";
    /** The ECOC plan's own balances: the ECOC put in (pool), what it mined, the rewards. */
    static final String ECOC_POOL = "ecocPool", ECOC_MINE = "ecocMine", ECOC_FEE = "ecocFee";
    /** EcocBillFragment's ftype "1".."4" -> the record kind. */
    private static final String[] ECOC_KINDS = {"", "mine", "reward", "ecocIn", "ecocOut"};
    private static final String[] ECOC_NAMES = {"", "节点开采", "节点奖励", "转入", "提币"};
    /** The dividend pool: shares on offer, most shares a purchase / a user, AICC a share, days a term. */
    private static final BigDecimal STOCK_TARGET = new BigDecimal("100000"), STOCK_SINGLE = new BigDecimal("1000"),
            STOCK_USER = new BigDecimal("10000"), STOCK_RATE = BigDecimal.ONE;
    private static final int STOCK_DAYS = 30;
    /** DividendFraAdapter's record types -> the record kind. */
    private static final Map<String, String> STOCK_KINDS = Map.of("4", "redeem", "5", "renew", "14", "dividend");

    @Override
    public void register(Registry r) {
        // CommunityActivity -> list of getHomePage
        r.v(c -> Reply.ok(seeded(c.state()).table(COMMUNITY).all()), "getHomePagesq");

        // QuaritoNewsActivity: page, rows, keyWord -> list of flashsBean (the caller's vote in "type")
        r.v(c -> {
            String key = c.param("keyWord");
            if (!key.trim().isEmpty()) c.state().table(SEARCHES).insert(Reply.map("key_word", key.trim()));
            List<Map<String, Object>> hits = seeded(c.state()).table(NEWS).where(n -> key.isEmpty()
                    || String.valueOf(n.get("title")).contains(key) || String.valueOf(n.get("content")).contains(key));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : Table.page(hits, c.intParam("page", 1), c.intParam("rows", 10))) out.add(news(c, n));
            return Reply.ok(out);
        }, "flashs");

        // CommunityInfoActivity: informationId -> flashsBean
        r.v(c -> {
            Map<String, Object> n = seeded(c.state()).table(NEWS).get(c.param("informationId"));
            return n == null ? Reply.fail("No such news") : Reply.ok(news(c, n));
        }, "getInformation");

        // QuaritoNewsActivity: informationId, type (1 good, 2 bad) -> the item with its new counts; one vote a user
        r.vUser(c -> {
            State s = seeded(c.state());
            Map<String, Object> n = s.table(NEWS).get(c.param("informationId"));
            String type = c.param("type");
            if (n == null) return Reply.fail("No such news");
            if (!type.equals("1") && !type.equals("2")) return Reply.fail("Unknown vote");
            if (!s.table(VOTES).where(v -> v.get("userId").equals(c.user().id) && v.get("newsId").equals(n.get("id"))).isEmpty()) {
                return Reply.fail("You have voted already");
            }
            s.table(VOTES).insert(Reply.map("userId", c.user().id, "newsId", n.get("id"), "type", type));
            String field = type.equals("1") ? "up" : "down";
            n.put(field, Integer.parseInt(String.valueOf(n.get(field))) + 1);
            return Reply.ok(news(c, n));
        }, "upDown");

        // NewsSearchActivity -> list of HotSearchBean: the words searched in the news, most searched first
        r.v(c -> {
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (Map<String, Object> q : c.state().table(SEARCHES).all()) counts.merge((String) q.get("key_word"), 1, Integer::sum);
            List<Map<String, Object>> out = new ArrayList<>();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
                    .forEach(e -> out.add(Reply.map("key_word", e.getKey())));
            return Reply.ok(out);
        }, "getHotSearch");

        // EcocPlanActivity, AssetsActivity (type 2), AiccShopActivity (type 1) -> AssetHiddenStatusBean; isShow "1" shows the amounts
        r.vUser(c -> Reply.ok(Reply.map("isShow", String.valueOf(c.user().extra.getOrDefault("isShow" + c.param("type"), "1")))), "getAssetHiddenStatus");
        r.vUser(c -> {
            String show = c.param("isShow");
            if (!show.equals("0") && !show.equals("1")) return Reply.fail("isShow must be 0 or 1");
            c.user().extra.put("isShow" + c.param("type"), show);
            return Reply.ok("");
        }, "updateAssetHiddenStatus");

        // EcocPlanActivity -> EcocPlanBean: the ECOC put in the plan and what its records add up to
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            State.Balance b = s.balance(u, ECOC_POOL, "ECOC");
            BigDecimal mine = sum(s, u, "mine", false), fee = sum(s, u, "reward", false);
            return Reply.ok(Reply.map("ddriveTotal", b.total(), "ddriveName", level(b.total()), "ddriveBili", "0.1",
                    "totalMine", mine, "totayMine", sum(s, u, "mine", true), "totalFee", fee, "totayFee", sum(s, u, "reward", true),
                    "ddriveimage", VMyRoutes.image(c, "ecoc-levels.png", "1989FA")));
        }, "ddrivePre");

        // EcocPlanActivity, EcocPayWindow, WithdrawActivity -> EcocWalletBean: ECOC in the coin wallet and in the plan
        r.vUser(c -> {
            State.Balance b = c.state().balance(c.user(), State.COIN_WALLET, "ECOC");
            Map<String, Object> coin = c.state().coin("ECOC");
            State.Balance pool = c.state().balance(c.user(), ECOC_POOL, "ECOC");
            return Reply.ok(Reply.map("id", c.user().id, "uid", c.user().id, "coinId", coin == null ? "" : coin.get("id"),
                    "total", b.available, "frozen", b.frozen, "borrow", pool.available, "borrowFrozen", pool.frozen,
                    "borrowMine", c.state().balance(c.user(), ECOC_MINE, "ECOC").available,
                    "borrowFee", c.state().balance(c.user(), ECOC_FEE, "ECOC").available, "ico", ""));
        }, "selectCoinWallet");

        // EcocBillFragment: ftype (record type, "" for all), page, rows -> EcocBillBean
        r.vUser(c -> {
            User u = c.user();
            int t = c.intParam("ftype", 0);
            String type = t > 0 && t < ECOC_KINDS.length ? ECOC_KINDS[t] : "";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : c.state().table(State.RECORDS).where(m -> m.get("userId").equals(u.id)
                    && "ECOC".equals(m.get("coin")) && List.of(ECOC_KINDS).contains(m.get("type"))
                    && (type.isEmpty() || type.equals(m.get("type"))))) {
                int k = List.of(ECOC_KINDS).indexOf(rec.get("type"));
                rows.add(Reply.map("fid", rec.get("id"), "fuid", u.id, "ftype", String.valueOf(k), "ftype_s", ECOC_NAMES[k],
                        "famount", rec.get("amount"), "fcreatetime", dateTime((Long) rec.get("time"))));
            }
            int page = c.intParam("page", 1), size = c.intParam("rows", 10);
            return Reply.ok(Reply.map("pageNum", page, "pageSize", size, "total", rows.size(),
                    "pages", (rows.size() + size - 1) / size, "list", Table.page(rows, page, size)));
        }, "ddriveRecord");

        // EcocPayWindow: amount, tradePwd, type (1 from the available / 2 from the frozen ECOC) -> into the plan;
        // WithdrawActivity: amount, tradePwd, type (3 the plan's ECOC / 4 its rewards / 5 what it mined) -> back to the coin wallet
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            BigDecimal amount = c.decimalParam("amount");
            if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
            String type = c.param("type");
            State.Balance coin = s.balance(u, State.COIN_WALLET, "ECOC");
            if (type.equals("1") || type.equals("2")) {
                boolean frozen = type.equals("2");
                if ((frozen ? coin.frozen : coin.available).compareTo(amount) < 0) return Reply.fail("Insufficient balance");
                if (frozen) coin.frozen = coin.frozen.subtract(amount);
                else coin.available = coin.available.subtract(amount);
                s.balance(u, ECOC_POOL, "ECOC").available = s.balance(u, ECOC_POOL, "ECOC").available.add(amount);
                s.record(u, ECOC_POOL, "ECOC", amount, "ecocIn");
                return Reply.ok("Transferred into the plan", "");
            }
            String from = type.equals("3") ? ECOC_POOL : type.equals("4") ? ECOC_FEE : type.equals("5") ? ECOC_MINE : null;
            if (from == null) return Reply.fail("Unknown transfer type");
            State.Balance b = s.balance(u, from, "ECOC");
            if (b.available.compareTo(amount) < 0) return Reply.fail("Insufficient balance");
            b.available = b.available.subtract(amount);
            coin.available = coin.available.add(amount);
            s.record(u, from, "ECOC", amount, "ecocOut");
            return Reply.ok("Withdrawn to the coin wallet", "");
        }, "transfer");

        stocks(r);
    }

    private static void stocks(Registry r) {
        // AiccDetailsActivity -> getStockBean: the shares on offer, the per cent left, the user's allowance
        r.vUser(c -> {
            BigDecimal sold = BigDecimal.ZERO, mine = BigDecimal.ZERO, invited = BigDecimal.ZERO;
            for (Map<String, Object> h : c.state().table(STOCKS).all()) {
                sold = sold.add(dec(h.get("total")));
                if (h.get("uid").equals(c.user().id)) mine = mine.add(dec(h.get("total")));
                // 推荐奖励: the shares that the users this one invited hold
                if (c.state().user((Long) h.get("uid")).inviterId == c.user().id) invited = invited.add(dec(h.get("total")));
            }
            BigDecimal left = STOCK_TARGET.subtract(sold);
            return Reply.ok(Reply.map("targetAicc", STOCK_TARGET.toPlainString(), "singleAicc", STOCK_SINGLE.toPlainString(),
                    "surplus", left.multiply(BigDecimal.valueOf(100)).divide(STOCK_TARGET, 2, java.math.RoundingMode.DOWN).toPlainString(),
                    "surplusBuy", STOCK_USER.subtract(mine).min(left).max(BigDecimal.ZERO).toPlainString(), "zhbl", STOCK_RATE.toPlainString(),
                    "stockAicc", sold.toPlainString(), "nowAicc", left.toPlainString(), "tjjl", invited.toPlainString(), "images", "", "targetAiccUs", ""));
        }, "getStock");

        // AiccDetailsActivity: stockAicc (shares, a multiple of 500), payWord (MD5) -> freezes the AICC they cost
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            if (!u.tradePasswordMatches(c.param("payWord"))) return Reply.fail("Wrong trade password");
            BigDecimal shares = c.decimalParam("stockAicc");
            if (shares == null || shares.signum() <= 0 || shares.remainder(BigDecimal.valueOf(500)).signum() != 0) {
                return Reply.fail("Please enter a multiple of 500 shares");
            }
            if (shares.compareTo(STOCK_SINGLE) > 0) return Reply.fail("At most " + STOCK_SINGLE + " shares at a time");
            BigDecimal sold = BigDecimal.ZERO, mine = BigDecimal.ZERO;
            for (Map<String, Object> h : s.table(STOCKS).all()) {
                sold = sold.add(dec(h.get("total")));
                if (h.get("uid").equals(u.id)) mine = mine.add(dec(h.get("total")));
            }
            if (shares.compareTo(STOCK_TARGET.subtract(sold)) > 0 || shares.add(mine).compareTo(STOCK_USER) > 0) {
                return Reply.fail("Not that many shares are left");
            }
            BigDecimal cost = shares.multiply(STOCK_RATE);
            if (!s.freeze(u, State.COIN_WALLET, "AICC", cost)) return Reply.fail("Insufficient balance");
            java.time.LocalDate today = java.time.LocalDate.now();
            String time = dateTime(System.currentTimeMillis());
            Map<String, Object> same = holding(c, time);
            if (same != null) {
                same.put("total", dec(same.get("total")).add(shares));
                same.put("frozenAicc", dec(same.get("frozenAicc")).add(cost));
            } else {
                s.table(STOCKS).insert(Reply.map("uid", u.id, "time", time, "total", shares, "frozenAicc", cost,
                        "expireTime", today.plusDays(STOCK_DAYS).toString()));
            }
            s.record(u, State.COIN_WALLET, "AICC", cost, "subscribe");
            return Reply.ok("Subscribed", "");
        }, "stock");

        // DividendActivity -> list of getMyStockRecordBean: the user's holdings
        r.vUser(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : c.state().table(STOCKS).where(h -> h.get("uid").equals(c.user().id) && dec(h.get("total")).signum() > 0)) {
                out.add(Reply.map("time", h.get("time"), "total", plain(h.get("total")),
                        "frozenAicc", plain(h.get("frozenAicc")), "expireTime", h.get("expireTime")));
            }
            return Reply.ok(out);
        }, "getMyStockRecord");

        // DividendActivity: time (the holding), count (shares), validateCode (SMS), payWord -> gives back the AICC of the shares
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> h = holding(c);
            if (h == null) return Reply.fail("No such holding");
            BigDecimal count = c.decimalParam("count");
            if (count == null || count.signum() <= 0 || count.compareTo(dec(h.get("total"))) > 0) return Reply.fail("Please enter the shares to redeem");
            Reply denied = confirm(c);
            if (denied != null) return denied;
            BigDecimal back = dec(h.get("frozenAicc")).multiply(count).divide(dec(h.get("total")), 8, java.math.RoundingMode.DOWN);
            s.unfreeze(u, State.COIN_WALLET, "AICC", back);
            h.put("total", dec(h.get("total")).subtract(count));
            h.put("frozenAicc", dec(h.get("frozenAicc")).subtract(back));
            s.record(u, State.COIN_WALLET, "AICC", count, "redeem");
            return Reply.ok("Redeemed", "");
        }, "redeem");

        // DividendActivity: time (the holding), validateCode (SMS), payWord -> one more term
        r.vUser(c -> {
            Map<String, Object> h = holding(c);
            if (h == null) return Reply.fail("No such holding");
            Reply denied = confirm(c);
            if (denied != null) return denied;
            h.put("expireTime", java.time.LocalDate.parse(String.valueOf(h.get("expireTime"))).plusDays(STOCK_DAYS).toString());
            c.state().record(c.user(), State.COIN_WALLET, "AICC", dec(h.get("total")), "renew");
            return Reply.ok("Renewed", "");
        }, "reNew");

        // DividendRecordFragment, RedemptionRecordFragment, RenewalFragment: type (4 redeem / 5 renew / 14 dividend), page, rows
        r.vUser(c -> {
            String type = c.param("type");
            String kind = STOCK_KINDS.get(type);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : c.state().table(State.RECORDS).where(m -> m.get("userId").equals(c.user().id)
                    && "AICC".equals(m.get("coin")) && m.get("type").equals(kind))) {
                rows.add(0, Reply.map("type", type, "amount", plain(rec.get("amount")),
                        "time", java.time.Instant.ofEpochMilli((Long) rec.get("time")).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString(),
                        "create_time", String.valueOf((Long) rec.get("time") / 1000)));
            }
            return Reply.ok(Table.page(rows, c.intParam("page", 1), c.intParam("rows", 10)));
        }, "getStockListByType");
    }

    private static Map<String, Object> holding(Call c) {
        return holding(c, c.param("time"));
    }

    /** The user's holding subscribed at that time (holdings of the same second are one). */
    private static Map<String, Object> holding(Call c, String time) {
        for (Map<String, Object> h : c.state().table(STOCKS).where(h -> h.get("uid").equals(c.user().id))) {
            if (String.valueOf(h.get("time")).equals(time)) return h;
        }
        return null;
    }

    /** The SMS code sent by sendValidateCode_noPhone and the trade password; null when both match. */
    private static Reply confirm(Call c) {
        if (!c.user().tradePasswordMatches(c.param("payWord"))) return Reply.fail("Wrong trade password");
        if (!c.state().useCode(State.smsKey(c.user().phone), c.param("validateCode"))) return Reply.fail("Wrong SMS code");
        return null;
    }

    private static String plain(Object v) {
        return dec(v).stripTrailingZeros().toPlainString();
    }

    /** A record's time as the ECOC ledger and the holdings show it: "yyyy-MM-dd HH:mm:ss". */
    private static String dateTime(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDateTime()
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static BigDecimal dec(Object v) {
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(String.valueOf(v));
    }

    private static Map<String, Object> news(Call c, Map<String, Object> n) {
        Map<String, Object> out = Reply.map("id", String.valueOf(n.get("id")), "title", n.get("title"), "content", n.get("content"),
                "dateStr", n.get("dateStr"), "up", String.valueOf(n.get("up")), "down", String.valueOf(n.get("down")),
                "inviteUrl", "https://localhost/invite", "type", "0");
        User u = c.user();
        if (u != null) {
            for (Map<String, Object> v : c.state().table(VOTES).where("newsId", n.get("id"))) {
                if (v.get("userId").equals(u.id)) out.put("type", v.get("type"));
            }
        }
        return out;
    }

    private static BigDecimal sum(State s, User u, String type, boolean today) {
        long since = today ? java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() : 0;
        BigDecimal t = BigDecimal.ZERO;
        for (Map<String, Object> rec : s.table(State.RECORDS).where(m -> m.get("userId").equals(u.id) && "ECOC".equals(m.get("coin"))
                && type.equals(m.get("type")) && ((Number) m.get("time")).longValue() >= since)) {
            t = t.add((BigDecimal) rec.get("amount"));
        }
        return t;
    }

    private static String level(BigDecimal held) {
        if (held.compareTo(new BigDecimal("10000")) >= 0) return "V3";
        if (held.compareTo(new BigDecimal("1000")) >= 0) return "V2";
        return held.signum() > 0 ? "V1" : "V0";
    }

    static State seeded(State s) {
        if (s.table(COMMUNITY).size() == 0) {
            s.table(COMMUNITY).insert(Reply.map("fid", "1", "ftitle", "ECO 节点计划", "fimg", "community1.png", "furl", "",
                    "fstype", "7", "activeid", "", "coinid", "", "coinname", "", "ftype", "2", "frank", "1"));
            s.table(COMMUNITY).insert(Reply.map("fid", "2", "ftitle", "V 系统", "fimg", "community2.png", "furl", "",
                    "fstype", "4", "activeid", "", "coinid", "", "coinname", "", "ftype", "2", "frank", "2"));
            String now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            s.table(NEWS).insert(Reply.map("title", "BTC 突破新高", "content", "BTC 今日上涨。", "dateStr", now, "up", 3, "down", 1));
            s.table(NEWS).insert(Reply.map("title", "ECOC 节点计划开放", "content", "ECOC 节点计划本期开放。", "dateStr", now, "up", 5, "down", 0));
        }
        return s;
    }
}
