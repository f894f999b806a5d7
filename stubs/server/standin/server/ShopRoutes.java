// Part of the back end's stand-in server (see StandInServer): the V shop's methods (AiccHomeService):
// goods and their formats (posted by the back office, StandInServer.postGoods), the order from
// confirmation to payment, cancellation, shipping (back office, StandInServer.shipShopOrder) and
// receipt, the shipping address book, and the earnings the shop header and EarnListFragment show.
package standin.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShopRoutes implements Routes {
    static final String GOODS = "shopGoods", FORMATS = "shopFormats", ORDERS = "shopOrders", ADDRESSES = "shopAddresses";
    /** The coin ids the shop screens send (AiccShopActivity.tabCoinIds, EarnListFragment) -> the coin. */
    static final Map<String, String> COIN_IDS = Map.of("29", "USDT", "68", "GL", "54", "AICC");
    /** EarnListFragment's type -> the record kind that books it, and the name a row shows. */
    private static final String[][] EARN_KINDS = {{"1", "shop", "商品购买"}, {"2", "signReward", "签到奖励"},
            {"3", "applyReward", "申购奖励"}, {"4", "rebate", "直推奖励"}, {"5", "teamRebate", "业绩奖励"}};

    @Override
    public void register(Registry r) {
        // AiccShopActivity: page, rows -> list of GoodsListBean (the price of the first format)
        r.v(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : Table.page(c.state().table(GOODS).all(), c.intParam("page", 1), c.intParam("rows", 10))) {
                Map<String, Object> f = format(c.state(), g, "");
                out.add(Reply.map("id", str(g.get("id")), "goodsName", g.get("name"), "img", g.get("img"),
                        "price", f == null ? "" : plain(f.get("price")), "coinId", coinId(g.get("coin"))));
            }
            return Reply.ok(out);
        }, "getGoodsList");

        // GoodsDetailActivity: id -> GoodsDetailBean, with its first format chosen
        r.v(c -> {
            Map<String, Object> g = c.state().table(GOODS).get(c.param("id"));
            if (g == null) return Reply.fail("No such goods");
            Map<String, Object> f = format(c.state(), g, "");
            return Reply.ok(Reply.map("id", str(g.get("id")), "name", g.get("name"), "img", g.get("img"),
                    "imgList", Reply.map("url", g.get("img")), "video", "", "desc", g.get("desc"),
                    "price", f == null ? "" : plain(f.get("price")), "count", f == null ? "0" : str(f.get("count")),
                    "formatId", f == null ? "" : str(f.get("id")), "formatName", f == null ? "" : f.get("name")));
        }, "getGoodsInfo");

        // GoodsDetailActivity: goodsId -> list of GoodsFormatBean
        r.v(c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : c.state().table(FORMATS).where("goodsId", c.param("goodsId"))) {
                out.add(Reply.map("id", str(f.get("id")), "name", f.get("name"), "price", plain(f.get("price")), "count", str(f.get("count"))));
            }
            return Reply.ok(out);
        }, "getFormatList");

        // ComfirmOrderActivity: goodsId, formatId, count -> SureOrderBean
        r.vUser(c -> {
            Map<String, Object> g = c.state().table(GOODS).get(c.param("goodsId"));
            Map<String, Object> f = g == null ? null : format(c.state(), g, c.param("formatId"));
            if (f == null) return Reply.fail("No such goods");
            return Reply.ok(Reply.map("receive", "快递", "remark", g.get("desc"),
                    "orderPrice", plain(dec(f.get("price")).multiply(BigDecimal.valueOf(Math.max(0, c.intParam("count", 0)))))));
        }, "getSureOrderInfo");

        // ComfirmOrderActivity: goodsId, formatId, count, userAddressId -> GenerateOrderBean (an unpaid order)
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> g = s.table(GOODS).get(c.param("goodsId"));
            Map<String, Object> f = g == null ? null : format(s, g, c.param("formatId"));
            if (f == null) return Reply.fail("No such goods");
            int count = c.intParam("count", 0);
            if (count < 1) return Reply.fail("Please choose the quantity");
            if (count > (Integer) f.get("count")) return Reply.fail("Not enough stock");
            Map<String, Object> a = s.table(ADDRESSES).get(c.param("userAddressId"));
            if (a == null || !a.get("uid").equals(c.user().id)) return Reply.fail("Please choose the shipping address");
            Map<String, Object> o = s.table(ORDERS).insert(Reply.map("uid", c.user().id, "goodsId", g.get("id"),
                    "formatId", f.get("id"), "count", count, "price", f.get("price"),
                    "orderPrice", dec(f.get("price")).multiply(BigDecimal.valueOf(count)), "coin", g.get("coin"),
                    "status", "0", "createTime", System.currentTimeMillis() / 1000, "address", address(a), "addressUpdates", 0,
                    "logisticsNumber", ""));
            o.put("orderNumber", "SC" + LocalDate.now().toString().replace("-", "") + (100000 + (Long) o.get("id")));
            return Reply.ok(Reply.map("orderNumber", o.get("orderNumber")));
        }, "generOrder");

        // ComfirmOrderActivity, ShopOrderDetailActivity: orderNumber, payWord (MD5), validateCode (SMS) -> pays it
        r.vUser(c -> {
            State s = c.state();
            User u = c.user();
            Map<String, Object> o = order(c);
            if (o == null) return Reply.fail("No such order");
            if (!"0".equals(o.get("status"))) return Reply.fail("The order is not waiting for payment");
            if (!u.tradePasswordMatches(c.param("payWord"))) return Reply.fail("Wrong trade password");
            if (!s.useCode(State.smsKey(u.phone), c.param("validateCode"))) return Reply.fail("Wrong SMS code");
            Map<String, Object> f = s.table(FORMATS).get((Long) o.get("formatId"));
            int count = (Integer) o.get("count");
            if (f == null || (Integer) f.get("count") < count) return Reply.fail("Not enough stock");
            String coin = (String) o.get("coin");
            BigDecimal price = dec(o.get("orderPrice"));
            if (s.balance(u, State.COIN_WALLET, coin).available.compareTo(price) < 0) return Reply.fail("Insufficient balance");
            s.credit(u, State.COIN_WALLET, coin, price.negate(), "shop");
            f.put("count", (Integer) f.get("count") - count);
            o.put("status", "1");
            return Reply.ok("Paid", Reply.map("orderPrice", plain(price), "business", "", "payType", coinName(coin)));
        }, "shopping");

        // ShopOrderListFragment: page, rows, logisticsStatus (none for all) -> list of ShopOrderListBean, newest first
        r.vUser(c -> {
            State s = c.state();
            String status = c.param("logisticsStatus");
            List<Map<String, Object>> mine = s.table(ORDERS).where(o -> o.get("uid").equals(c.user().id)
                    && (status.isEmpty() || status.equals(o.get("status"))));
            java.util.Collections.reverse(mine);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Table.page(mine, c.intParam("page", 1), c.intParam("rows", 10))) {
                Map<String, Object> g = s.table(GOODS).get((Long) o.get("goodsId"));
                Map<String, Object> f = s.table(FORMATS).get((Long) o.get("formatId"));
                out.add(Reply.map("orderNumber", o.get("orderNumber"), "coinName", coinName(o.get("coin")),
                        "createTime", str(o.get("createTime")), "orderPrice", plain(o.get("orderPrice")),
                        "logisticsStatus", o.get("status"), "detail", Reply.map("count", str(o.get("count"))),
                        "goods", Reply.map("name", g.get("name"), "formatName", f.get("name"), "url", g.get("img"))));
            }
            return Reply.ok(out);
        }, "getOrderList");

        // ShopOrderDetailActivity: orderNumber -> ShopOrderDetailBean
        r.vUser(c -> {
            Map<String, Object> o = order(c);
            if (o == null) return Reply.fail("No such order");
            Map<String, Object> g = c.state().table(GOODS).get((Long) o.get("goodsId"));
            Map<String, Object> f = c.state().table(FORMATS).get((Long) o.get("formatId"));
            return Reply.ok(Reply.map("logistics_status", o.get("status"), "receive_type", "快递", "goodsPrice", plain(o.get("price")),
                    "goodsId", str(g.get("id")), "goodsFormatName", f.get("name"), "create_time", str(o.get("createTime")),
                    "address_update_size", str(o.get("addressUpdates")), "goodsDesc", g.get("desc"), "remark", g.get("desc"),
                    "goodsName", g.get("name"), "goodsPicture", g.get("img"), "count", str(o.get("count")),
                    "logistics_number", o.get("logisticsNumber"), "order_number", o.get("orderNumber"), "userAddress", o.get("address"),
                    "order_price", plain(o.get("orderPrice")), "coin_id", coinId(o.get("coin")), "coinName", coinName(o.get("coin"))));
        }, "orderDetail");

        // ShopOrderDetailActivity: orderNumber -> an unpaid order cancelled
        r.vUser(c -> move(c, "0", "5", "Cancelled", "Only an unpaid order can be cancelled"), "cancelScOrder");
        // ShopOrderListFragment, ShopOrderDetailActivity: orderNumber -> a shipped order received
        r.vUser(c -> move(c, "2", "3", "Receipt confirmed", "The order has not been shipped"), "sureReceiveOrder");

        // ShopOrderDetailActivity: orderNumber, name, mobile, provinceId, cityId, districtId, address -> once, before shipping
        r.vUser(c -> {
            Map<String, Object> o = order(c);
            if (o == null) return Reply.fail("No such order");
            if (!"0".equals(o.get("status")) && !"1".equals(o.get("status"))) return Reply.fail("The order has been shipped");
            if ((Integer) o.get("addressUpdates") > 0) return Reply.fail("The address can be changed only once");
            Reply bad = invalid(c);
            if (bad != null) return bad;
            Map<String, Object> a = fields(c, Reply.map("id", ((Map<?, ?>) o.get("address")).get("id"), "isDefault", "2"));
            o.put("address", a);
            o.put("addressUpdates", 1);
            return Reply.ok("Address changed", "");
        }, "updateOrderAddress");

        addresses(r);
        earnings(r);
    }

    private static void addresses(Registry r) {
        // PostAddressActivity: page, rows; ComfirmOrderActivity: isDefault "1" -> list of AddressBean
        r.vUser(c -> {
            String def = c.param("isDefault");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : c.state().table(ADDRESSES).where(a -> a.get("uid").equals(c.user().id)
                    && (def.isEmpty() || def.equals(a.get("isDefault"))))) {
                out.add(address(a));
            }
            return Reply.ok(Table.page(out, c.intParam("page", 1), c.intParam("rows", 0)));
        }, "findAddressList");

        // AddAddressActivity: name, mobile, provinceId, cityId, districtId, address, isDefault ("1" default, "2" not)
        r.vUser(c -> {
            Reply bad = invalid(c);
            if (bad != null) return bad;
            Map<String, Object> a = c.state().table(ADDRESSES).insert(fields(c, Reply.map("uid", c.user().id)));
            defaultOnly(c, a);
            return Reply.ok("Address added", "");
        }, "addAddress");

        // AddAddressActivity, PostAddressActivity (default): id and the fields of addAddress
        r.vUser(c -> {
            Map<String, Object> a = mine(c);
            if (a == null) return Reply.fail("No such address");
            Reply bad = invalid(c);
            if (bad != null) return bad;
            a.putAll(fields(c, Reply.map()));
            defaultOnly(c, a);
            return Reply.ok("Address saved", "");
        }, "updateAddress");

        // PostAddressActivity: id
        r.vUser(c -> {
            Map<String, Object> a = mine(c);
            if (a == null) return Reply.fail("No such address");
            c.state().table(ADDRESSES).remove((Long) a.get("id"));
            return Reply.ok("Address deleted", "");
        }, "delAddress");
    }

    private static void earnings(Registry r) {
        // AiccShopActivity's header: coinId -> IndexEarningBean (rewards in all / today, and the balance)
        r.vUser(c -> {
            String coin = COIN_IDS.getOrDefault(c.param("coinId"), "");
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            BigDecimal all = BigDecimal.ZERO, now = BigDecimal.ZERO;
            for (Map<String, Object> rec : records(c, coin, "")) {
                BigDecimal a = dec(rec.get("amount"));
                if (a.signum() <= 0) continue;
                all = all.add(a);
                if ((Long) rec.get("time") >= today) now = now.add(a);
            }
            return Reply.ok(Reply.map("todayEarnings", plain(now), "allEarnings", plain(all),
                    "total", plain(coin.isEmpty() ? BigDecimal.ZERO : c.state().balance(c.user(), State.COIN_WALLET, coin).available)));
        }, "getIndexEarnings");

        // EarnListFragment: coinId, type (none for all), page, rows -> list of EarningsBean, newest first
        r.vUser(c -> {
            String coin = COIN_IDS.getOrDefault(c.param("coinId"), "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> rec : records(c, coin, c.param("type"))) {
                String[] k = kind(rec.get("type"));
                out.add(0, Reply.map("id", str(rec.get("id")), "earnings", plain(rec.get("amount")),
                        "fromUserName", rec.get("fromUser") == null ? "" : c.state().user(((Number) rec.get("fromUser")).longValue()).loginName, "coin_id", coinId(coin),
                        "create_time", str((Long) rec.get("time") / 1000), "text", k[2]));
            }
            return Reply.ok(Table.page(out, c.intParam("page", 1), c.intParam("rows", 20)));
        }, "getMyEarningsList");
    }

    /** The user's records of the coin that the earnings list shows, of one type ("1".."5") or all. */
    private static List<Map<String, Object>> records(Call c, String coin, String type) {
        return c.state().table(State.RECORDS).where(m -> m.get("userId").equals(c.user().id) && coin.equals(m.get("coin"))
                && kind(m.get("type")) != null && (type.isEmpty() || type.equals(kind(m.get("type"))[0])));
    }

    private static String[] kind(Object recordType) {
        for (String[] k : EARN_KINDS) if (k[1].equals(recordType)) return k;
        return null;
    }

    /** The goods' format of that id, or its first one (the detail screen's choice before any pick). */
    private static Map<String, Object> format(State s, Map<String, Object> g, String formatId) {
        List<Map<String, Object>> all = s.table(FORMATS).where("goodsId", g.get("id"));
        for (Map<String, Object> f : all) if (str(f.get("id")).equals(formatId)) return f;
        return formatId.isEmpty() || formatId.equals("null") ? (all.isEmpty() ? null : all.get(0)) : null;
    }

    private static Map<String, Object> order(Call c) {
        Map<String, Object> o = c.state().table(ORDERS).first("orderNumber", c.param("orderNumber"));
        return o != null && o.get("uid").equals(c.user().id) ? o : null;
    }

    private static Reply move(Call c, String from, String to, String done, String refused) {
        Map<String, Object> o = order(c);
        if (o == null) return Reply.fail("No such order");
        if (!from.equals(o.get("status"))) return Reply.fail(refused);
        o.put("status", to);
        return Reply.ok(done, "");
    }

    private static Map<String, Object> mine(Call c) {
        Map<String, Object> a = c.state().table(ADDRESSES).get(c.param("id"));
        return a != null && a.get("uid").equals(c.user().id) ? a : null;
    }

    private static Reply invalid(Call c) {
        if (c.param("name").trim().isEmpty()) return Reply.fail("Please enter the receiver");
        if (!c.param("mobile").trim().matches("\\+?[0-9 -]{5,20}")) return Reply.fail("Please enter a valid phone number");
        if (c.param("provinceId").isEmpty() || c.param("provinceId").equals("null")) return Reply.fail("Please choose the region");
        if (c.param("address").trim().isEmpty()) return Reply.fail("Please enter the street address");
        return null;
    }

    private static Map<String, Object> fields(Call c, Map<String, Object> into) {
        for (String k : new String[]{"name", "mobile", "provinceId", "cityId", "districtId", "address"}) into.put(k, c.param(k).trim());
        if (c.has("isDefault")) into.put("isDefault", "1".equals(c.param("isDefault")) ? "1" : "2");
        return into;
    }

    /** A new default address takes the mark from the user's others. */
    private static void defaultOnly(Call c, Map<String, Object> a) {
        if (!"1".equals(a.get("isDefault"))) return;
        for (Map<String, Object> o : c.state().table(ADDRESSES).where("uid", c.user().id)) if (o != a) o.put("isDefault", "2");
    }

    private static Map<String, Object> address(Map<String, Object> a) {
        return Reply.map("id", str(a.get("id")), "name", a.get("name"), "mobile", a.get("mobile"), "provinceId", a.get("provinceId"),
                "cityId", a.get("cityId"), "districtId", a.get("districtId"), "address", a.get("address"), "isDefault", a.get("isDefault"));
    }

    static String coinId(Object coin) {
        for (Map.Entry<String, String> e : COIN_IDS.entrySet()) if (e.getValue().equals(coin)) return e.getKey();
        return "";
    }

    private static String coinName(Object coin) {
        return "GL".equals(coin) ? "谷粒" : String.valueOf(coin);
    }

    private static BigDecimal dec(Object v) {
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(String.valueOf(v));
    }

    private static String plain(Object v) {
        return dec(v).stripTrailingZeros().toPlainString();
    }

    private static String str(Object v) {
        return String.valueOf(v);
    }
}
