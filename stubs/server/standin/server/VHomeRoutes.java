// Part of the back end's stand-in server (see StandInServer): the V home module's methods
// (AiccHomeService): the community list, the news flashes (list, search, vote, detail, hot
// searches), the asset-hiding switch, and the ECOC plan (plan summary, ECOC wallet, records).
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

    @Override
    public void register(Registry r) {
        // CommunityActivity -> list of getHomePage
        r.v(c -> Reply.ok(seeded(c.state()).table(COMMUNITY).all()), "getHomePagesq");

        // QuaritoNewsActivity: page, rows, keyWord -> list of flashsBean (the caller's vote in "type")
        r.v(c -> {
            String key = c.param("keyWord");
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

        // NewsSearchActivity -> list of HotSearchBean
        r.v(c -> Reply.ok(List.of(Reply.map("key_word", "BTC"), Reply.map("key_word", "ECOC"), Reply.map("key_word", "AICC"))), "getHotSearch");

        // EcocPlanActivity, AiccShopActivity, AssetsActivity -> AssetHiddenStatusBean; isShow "1" shows the amounts
        r.vUser(c -> Reply.ok(Reply.map("isShow", String.valueOf(c.user().extra.getOrDefault("isShow", "1")))), "getAssetHiddenStatus");
        r.vUser(c -> {
            String show = c.param("isShow");
            if (!show.equals("0") && !show.equals("1")) return Reply.fail("isShow must be 0 or 1");
            c.user().extra.put("isShow", show);
            return Reply.ok("");
        }, "updateAssetHiddenStatus");

        // EcocPlanActivity -> EcocPlanBean: the ECOC held in the coin wallet and what its records add up to
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            State.Balance b = s.balance(u, State.COIN_WALLET, "ECOC");
            BigDecimal mine = sum(s, u, "mine", false), fee = sum(s, u, "reward", false);
            return Reply.ok(Reply.map("ddriveTotal", b.total(), "ddriveName", level(b.total()), "ddriveBili", "0.1",
                    "totalMine", mine, "totayMine", sum(s, u, "mine", true), "totalFee", fee, "totayFee", sum(s, u, "reward", true),
                    "ddriveimage", ""));
        }, "ddrivePre");

        // EcocPlanActivity, EcocPayWindow -> EcocWalletBean of ECOC in the coin wallet
        r.vUser(c -> {
            State.Balance b = c.state().balance(c.user(), State.COIN_WALLET, "ECOC");
            Map<String, Object> coin = c.state().coin("ECOC");
            return Reply.ok(Reply.map("id", c.user().id, "uid", c.user().id, "coinId", coin == null ? "" : coin.get("id"),
                    "total", b.available, "frozen", b.frozen, "borrow", 0, "borrowFrozen", 0, "borrowMine", 0, "borrowFee", 0, "ico", ""));
        }, "selectCoinWallet");

        // EcocBillFragment: ftype (record type, "" for all), page, rows -> EcocBillBean
        r.vUser(c -> {
            User u = c.user();
            String type = c.param("ftype");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rec : c.state().table(State.RECORDS).where(m -> m.get("userId").equals(u.id)
                    && "ECOC".equals(m.get("coin")) && (type.isEmpty() || type.equals(m.get("type"))))) {
                rows.add(Reply.map("fid", rec.get("id"), "fuid", u.id, "ftype", rec.get("type"), "ftype_s", rec.get("type"),
                        "famount", rec.get("amount"), "fcreatetime", String.valueOf(rec.get("time"))));
            }
            int page = c.intParam("page", 1), size = c.intParam("rows", 10);
            return Reply.ok(Reply.map("pageNum", page, "pageSize", size, "total", rows.size(),
                    "pages", (rows.size() + size - 1) / size, "list", Table.page(rows, page, size)));
        }, "ddriveRecord");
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

    private static State seeded(State s) {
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
