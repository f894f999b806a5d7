// Part of the back end's stand-in server (see StandInServer): the community area. V: the invite
// list and share links (getRelation, getShareInfo, getShareByKey, getShare, getShare2),
// the subscription events (applyPre, applySubmit, v2ApplyPre,
// applyRecord) and the flash sale (getBuyVsysConfig, vsysBuySubmit, getBuyVsysResult). Q: the help
// questions (types, ask and reply, list, thread). The events, cards, messages and answers come from
// the back office (StandInServer's community methods).
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CommunityRoutes implements Routes {
    static final String EVENTS = "vApplyEvents";
    static final String APPLIES = "vApplies";
    static final String SALES = "vFlashSales";
    static final String SALE_ORDERS = "vFlashOrders";
    static final String QUESTIONS = "qQuestions";
    /** The coin the subscriptions and the flash sale are paid in. */
    static final String PAY_COIN = "USDT";

    @Override
    public void register(Registry r) {
        // InviteListActivity: page, rows -> InviteListBean (the direct invitees, each with its team)
        r.vUser(c -> {
            State s = c.state();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User x : s.users()) {
                if (x.inviterId != c.user().id || x.id == c.user().id) continue;
                rows.add(Reply.map("floginname", x.loginName, "team_number", String.valueOf(team(s, x)),
                        "fregistertime", String.valueOf(x.registeredAt)));
            }
            return Reply.ok(Reply.map("direct_number", String.valueOf(rows.size()), "team_number", String.valueOf(team(s, c.user())),
                    "children", Table.page(rows, c.intParam("page", 1), c.intParam("rows", 20))));
        }, "getRelation");

        // ShopShareActivity: the user's invite code, link and poster -> ShopShareInfoBean
        r.vUser(c -> Reply.ok(Reply.map("invite", String.valueOf(c.user().showId), "inviteUrl", inviteUrl(c),
                "scShareBg", "")), "getShareInfo");
        // ShopShareActivity (key "store"), AiccHdActivity, VSYSActivity (shareId): what a share carries
        r.v(c -> Reply.ok(share(c, "邀请好友", "注册即可参与商城与活动")), "getShareByKey");
        r.v(c -> Reply.ok(share(c, "申购活动", "一起参与申购")), "getShare");
        r.v(c -> Reply.ok(share(c, "VSYS 抢购", "一起参与抢购")), "getShare2");


        // AiccHdActivity: applyId -> applyPreBean (the event, the quota left, the user's USDT)
        r.vUser(c -> {
            Map<String, Object> e = c.state().table(EVENTS).get(c.param("applyId"));
            if (e == null) return Reply.fail("No such subscription");
            return Reply.ok(Reply.map("applyName", e.get("name"), "sellName", e.get("coin"), "price", plain(e.get("price")),
                    "minBuy", plain(e.get("minBuy")), "maxBuy", plain(e.get("maxBuy")), "surplus", plain(e.get("left")),
                    "total", plain(c.state().balance(c.user(), State.COIN_WALLET, PAY_COIN).available),
                    "applyUrl", "", "smsCode", "apply"));
        }, "applyPre");
        // ActivityActivity: applyId -> V2ApplyPreBean (name, pictures, quota)
        r.v(c -> {
            Map<String, Object> e = c.state().table(EVENTS).get(c.param("applyId"));
            if (e == null) return Reply.fail("No such activity");
            return Reply.ok(Reply.map("applyName", e.get("name"), "applyIntroduce", e.get("intro"), "sellName", e.get("coin"),
                    "minBuy", plain(e.get("minBuy")), "maxBuy", plain(e.get("maxBuy")), "surplus", plain(e.get("left")),
                    "surplusTotal", plain(e.get("quota")), "round", "1", "applyUrls", List.of(VMyRoutes.image(c, "apply-" + e.get("id") + ".png", "F39927")), "smsCode", "apply"));
        }, "v2ApplyPre");
        // AiccHdActivity: applyId, tradeAmount, tradePwd (MD5), pcode (SMS) -> pays price x amount in USDT
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> e = s.table(EVENTS).get(c.param("applyId"));
            if (e == null) return Reply.fail("No such subscription");
            BigDecimal amount = c.decimalParam("tradeAmount");
            if (amount == null || amount.signum() <= 0) return Reply.fail("Please enter the amount");
            if (amount.compareTo(dec(e.get("minBuy"))) < 0) return Reply.fail("At least " + plain(e.get("minBuy")) + " a subscription");
            if (amount.compareTo(dec(e.get("maxBuy"))) > 0) return Reply.fail("At most " + plain(e.get("maxBuy")) + " a subscription");
            if (amount.compareTo(dec(e.get("left"))) > 0) return Reply.fail("Only " + plain(e.get("left")) + " left");
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            if (!s.useCode(State.smsKey(u.phone), c.param("pcode"))) return Reply.fail("Wrong verification code");
            BigDecimal pay = amount.multiply(dec(e.get("price")));
            if (s.balance(u, State.COIN_WALLET, PAY_COIN).available.compareTo(pay) < 0) return Reply.fail("Insufficient balance");
            s.credit(u, State.COIN_WALLET, PAY_COIN, pay.negate(), "apply");
            s.credit(u, State.COIN_WALLET, (String) e.get("coin"), amount, "apply");
            e.put("left", dec(e.get("left")).subtract(amount));
            Map<String, Object> row = s.table(APPLIES).insert(Reply.map("uid", u.id, "activityId", String.valueOf(e.get("id")),
                    "applyAmount", plain(amount), "payAmount", plain(pay), "buyCoinName", e.get("coin"), "sellCoinName", PAY_COIN,
                    "createTime", String.valueOf(System.currentTimeMillis()), "currentRound", "1", "fuid", String.valueOf(u.showId)));
            row.put("orderNumber", "SG" + (100000 + (long) row.get("id")));
            return Reply.ok("Subscribed", "");
        }, "applySubmit");
        // ActivityHisActivity: page, pageSize -> ApplyRecordBean (the user's subscriptions, newest first)
        r.vUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : c.state().table(APPLIES).where("uid", c.user().id)) rows.add(0, a);
            int page = c.intParam("page", 1), size = c.intParam("pageSize", 10);
            String pages = String.valueOf(Math.max(1, (rows.size() + size - 1) / size));
            return Reply.ok(Reply.map("pageNum", String.valueOf(page), "pageSize", String.valueOf(size), "total", String.valueOf(rows.size()),
                    "pages", pages, "endRow", pages, "list", Table.page(rows, page, size)));
        }, "applyRecord");

        // VSYSActivity: the open flash sale -> getBuyVsysConfigBean (times in ms since the epoch)
        r.v(c -> {
            Map<String, Object> sale = sale(c.state());
            if (sale == null) return Reply.fail("No flash sale is on");
            return Reply.ok(Reply.map("bgImageUrl", "", "buyUsdtLimit", plain(sale.get("usdt")),
                    "durationStart", String.valueOf(sale.get("start")), "durationEnd", String.valueOf(sale.get("end")),
                    "resultTime", String.valueOf(sale.get("result")), "smsCode", "vsys"));
        }, "getBuyVsysConfig");
        // VSYSActivity: tradePwd (MD5), pcode (SMS) -> freezes the sale's USDT, one order a user
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> sale = sale(s);
            long now = System.currentTimeMillis();
            if (sale == null || now < (long) sale.get("start") || now >= (long) sale.get("end")) return Reply.fail("The flash sale is not open");
            if (order(s, sale, u) != null) return Reply.fail("You have taken part already");
            if (!u.tradePasswordMatches(c.param("tradePwd"))) return Reply.fail("Wrong trade password");
            if (!s.useCode(State.smsKey(u.phone), c.param("pcode"))) return Reply.fail("Wrong verification code");
            if (!s.freeze(u, State.COIN_WALLET, PAY_COIN, dec(sale.get("usdt")))) return Reply.fail("Insufficient balance");
            Map<String, Object> o = s.table(SALE_ORDERS).insert(Reply.map("uid", u.id, "saleId", sale.get("id"), "won", null));
            o.put("orderid", "QG" + (100000 + (long) o.get("id")));
            return Reply.ok("Submitted", Reply.map("orderid", o.get("orderid")));
        }, "vsysBuySubmit");
        // VSYSActivity: -> getBuyVsysResultBean; once the result time is past, the first orders win
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> sale = sale(s);
            Map<String, Object> o = sale == null ? null : order(s, sale, c.user());
            if (o == null) return Reply.ok(Reply.map("orderid", "0"));
            if (System.currentTimeMillis() >= (long) sale.get("result")) draw(s, sale);
            boolean won = Boolean.TRUE.equals(o.get("won"));
            return Reply.ok(Reply.map("orderid", o.get("orderid"), "successfulPurchase", o.get("won") == null ? null : won ? "1" : "0",
                    "buyCount", won ? plain(sale.get("vsys")) : "0"));
        }, "getBuyVsysResult");

        // OnlineQAActivity: the question types (their names are the app's strings)
        r.q(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i <= 7; i++) out.add(Reply.map("id", String.valueOf(i)));
            return Reply.ok(out);
        }, "/app/v1/getQuestionType.shtml");
        // OnlineQAActivity: type, content, pid 0 -> a new question; QADetailAtivity: content, question (its id) -> a reply
        r.qUser(c -> {
            State s = c.state();
            String content = c.param("content").trim();
            if (content.isEmpty()) return Reply.fail("Please describe the question");
            Map<String, Object> parent = c.has("question") ? s.table(QUESTIONS).get(c.param("question")) : null;
            if (c.has("question") && (parent == null || !parent.get("uid").equals(c.user().id))) return Reply.fail("No such question");
            String type = parent != null ? (String) parent.get("ftype") : c.param("type");
            if (!type.matches("[0-7]")) return Reply.fail("Please choose the question type");
            Map<String, Object> q = s.table(QUESTIONS).insert(Reply.map("uid", c.user().id, "pid", parent == null ? 0L : parent.get("id"),
                    "ftype", type, "fdesc", content, "fcreatetime", String.valueOf(System.currentTimeMillis()),
                    "fstatus", "1", "fstatus_s", "未处理", "ftelephone", c.user().phone, "fanswer", "", "fisanswer", "0", "fupdatetime", ""));
            q.put("fid", String.valueOf(q.get("id")));
            return Reply.ok("Submitted", "");
        }, "/app/v1/question.shtml");
        // QARecordsAtivity: the user's questions, newest first -> data.data
        r.qUser(c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> q : c.state().table(QUESTIONS).where("uid", c.user().id)) {
                if ((long) q.get("pid") == 0) rows.add(0, q);
            }
            return Reply.ok(Reply.map("data", Table.page(rows, c.intParam("pageNum", 1), 20)));
        }, "/app/v1/getQuestionList.shtml");
        // QADetailAtivity: id -> the question, then the replies under it
        r.qUser(c -> {
            Map<String, Object> q = c.state().table(QUESTIONS).get(c.param("id"));
            if (q == null || !q.get("uid").equals(c.user().id)) return Reply.fail("No such question");
            List<Map<String, Object>> rows = new ArrayList<>(List.of(q));
            rows.addAll(c.state().table(QUESTIONS).where("pid", q.get("id")));
            return Reply.ok(rows);
        }, "/app/v1/getQuestionDetail.shtml");
    }

    // ---- helpers ----

    /** The help centre's page (indexHelp), kept with the uploads and served from /files/. */
    static String helpPage(Call c) {
        Table files = c.state().table(State.UPLOADS);
        Map<String, Object> page = files.first("name", "help.html");
        if (page == null) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body><h1>帮助中心</h1>");
            for (String[] topic : HELP) html.append("<h2>").append(topic[0]).append("</h2><p>").append(topic[1]).append("</p>");
            page = files.insert(Reply.map("name", "help.html", "contentType", "text/html;charset=UTF-8",
                    "bytes", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        return c.server().vUrl() + "/files/" + page.get("id");
    }

    private static final String[][] HELP = {
            {"如何充币", "在“我的资产”中选择币种，点击“充币”，向显示的地址转入该币种。"},
            {"如何提币", "在“我的资产”中选择币种，点击“提币”，填写地址、数量和交易密码。"},
            {"交易密码", "交易密码用于下单、提币和划转，可在“安全中心”设置或重置。"},
            {"邀请好友", "在“邀请好友”页分享邀请码或二维码，好友交易后您可获得直推奖励。"}};

    private static String inviteUrl(Call c) {
        return c.server().vUrl() + "/register?inviteCode=" + (c.user() == null ? "" : c.user().showId);
    }

    private static Map<String, Object> share(Call c, String title, String intro) {
        return Reply.map("title", title, "intro", intro, "imageUrl", "", "pageUrl", inviteUrl(c));
    }

    /** The latest flash sale, or null. */
    private static Map<String, Object> sale(State s) {
        List<Map<String, Object>> all = s.table(SALES).all();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Map<String, Object> order(State s, Map<String, Object> sale, User u) {
        return s.table(SALE_ORDERS).where(o -> o.get("saleId").equals(sale.get("id")) && o.get("uid").equals(u.id))
                .stream().findFirst().orElse(null);
    }

    /** The sale's draw, once: the first orders up to the winners' number pay and get the VSYS, the rest get their USDT back. */
    private static void draw(State s, Map<String, Object> sale) {
        int winners = (int) sale.get("winners");
        BigDecimal usdt = dec(sale.get("usdt"));
        for (Map<String, Object> o : s.table(SALE_ORDERS).where("saleId", sale.get("id"))) {
            if (o.get("won") != null) continue;
            User u = s.user((long) o.get("uid"));
            boolean won = winners-- > 0;
            o.put("won", won);
            if (won) {
                s.balance(u, State.COIN_WALLET, PAY_COIN).frozen = s.balance(u, State.COIN_WALLET, PAY_COIN).frozen.subtract(usdt);
                s.record(u, State.COIN_WALLET, PAY_COIN, usdt.negate(), "vsys");
                s.credit(u, State.COIN_WALLET, "VSYS", dec(sale.get("vsys")), "vsys");
            } else {
                s.unfreeze(u, State.COIN_WALLET, PAY_COIN, usdt);
            }
        }
    }

    static int team(State s, User u) {
        int n = 0;
        for (User x : s.users()) if (x.inviterId == u.id && x.id != u.id) n += 1 + team(s, x);
        return n;
    }

    private static BigDecimal dec(Object v) {
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(String.valueOf(v));
    }

    private static String plain(Object v) {
        return dec(v).stripTrailingZeros().toPlainString();
    }
}
