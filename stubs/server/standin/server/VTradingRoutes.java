// Part of the back end's stand-in server (see StandInServer): the V trading module's methods
// (AiccHomeService) for the OTC orders of the user: the order history list, one order's details,
// and cancelling an order that is not paid yet. The orders are those creatFlashOrder put in.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VTradingRoutes implements Routes {
    /** OTCHisFragment's queryType (2..6) -> the order status it lists; 1 lists all. */
    private static final String[] QUERY_STATUS = {null, null, "0", "1", "2", "3", "4"};

    @Override
    public void register(Registry r) {
        // OTCHisFragment: queryType, type (0 buy / 1 sell), pageNumber, pageSize -> allOrderCurrentBean
        r.vUser(c -> {
            State s = c.state();
            int q = c.intParam("queryType", 1);
            String status = q >= 0 && q < QUERY_STATUS.length ? QUERY_STATUS[q] : null;
            String type = c.param("type", "0");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : s.table(State.OTC_ORDERS).where(o -> own(c, o))) {
                Map<String, Object> row = order(s, o);
                if (type.equals(row.get("ftype")) && (status == null || status.equals(row.get("fstatus")))) rows.add(row);
            }
            int size = c.intParam("pageSize", 10);
            int page = c.intParam("pageNumber", 1);
            return Reply.ok(Reply.map("totalRows", String.valueOf(rows.size()), "pageSize", String.valueOf(size),
                    "currentPage", String.valueOf(page), "totalPages", Math.max(1, (rows.size() + size - 1) / size),
                    "data", Table.page(rows, page, size)));
        }, "allOrderCurrent");

        // BuyDetailActivity, SellDetailActivity, WaitBuyPayActivity, OrderFinishActivity: fid -> queryOrderInfoBean
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> o = s.table(State.OTC_ORDERS).get(c.param("fid"));
            if (o == null || !own(c, o)) return Reply.fail("No such order");
            Map<String, Object> row = order(s, o);
            Map<String, Object> a = s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
            List<Map<String, Object>> payments = new ArrayList<>();
            if (a != null) {
                if (on(a.get("isBank"))) payments.add(payment(a, "0", "银行卡"));
                if (on(a.get("isWechat"))) payments.add(payment(a, "1", "微信"));
                if (on(a.get("isAlipay"))) payments.add(payment(a, "2", "支付宝"));
            }
            boolean buy = "0".equals(row.get("ftype"));
            String merchant = a == null ? "" : String.valueOf(a.get("name"));
            String merchantPhone = a == null ? "" : String.valueOf(a.get("phone"));
            String me = c.user().realName.isEmpty() ? c.user().phone : c.user().realName;
            // fcreatetime is read by the detail screens as the payment countdown in milliseconds
            long left = Math.max(0, 15 * 60 * 1000L - (System.currentTimeMillis() - created(o)));
            return Reply.ok(Reply.map("fid", row.get("fid"), "forderid", row.get("forderid"), "coinName", row.get("coinName"),
                    "fcoinid", row.get("fcoinid"), "fcount", row.get("fcount"), "fprice", row.get("fprice"),
                    "famount", row.get("famount"), "fstatus", row.get("fstatus"), "isBuy", buy ? "1" : "0",
                    "isAppealUser", row.get("isAppealUser"), "isIm", "0", "fbussinessIdentifier", "otc" + o.get("advertiseId"),
                    "fcreatetime", String.valueOf(left), "remainingTime", String.valueOf(left / 1000), "remainingTimeLong", String.valueOf(left),
                    "buyfrealname", buy ? me : merchant, "buyftelephone", buy ? c.user().phone : merchantPhone,
                    "sellfrealname", buy ? merchant : me, "sellftelephone", buy ? merchantPhone : c.user().phone,
                    "fOtcPayments", payments));
        }, "queryOrderInfo");

        // BuyDetailActivity: fid -> cancels the own unpaid order; the advert gets its amount back
        r.vUser(c -> {
            State s = c.state();
            Map<String, Object> o = s.table(State.OTC_ORDERS).get(c.param("fid"));
            if (o == null || !own(c, o)) return Reply.fail("No such order");
            if (!"0".equals(String.valueOf(o.get("fstatus")))) return Reply.fail("Only an unpaid order can be cancelled");
            Map<String, Object> a = s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
            if (a != null) a.put("fleftcount", dec(a.get("fleftcount")).add(dec(o.get("fcount"))).stripTrailingZeros().toPlainString());
            o.put("fstatus", "3");
            return Reply.ok("The order has been cancelled", "");
        }, "cancelOrder");
    }

    private static boolean own(Call c, Map<String, Object> o) {
        return String.valueOf(c.user().id).equals(String.valueOf(o.get("uid")));
    }

    /** One OTC order in the allOrderCurrentBean.datas shape; the user's side is the advert's. */
    private static Map<String, Object> order(State s, Map<String, Object> o) {
        Map<String, Object> a = s.table(State.ADVERTS).get(String.valueOf(o.get("advertiseId")));
        String coinId = a == null ? "" : String.valueOf(a.get("fcoinid"));
        Map<String, Object> coin = coinId.isEmpty() ? null : s.coin(coinId);
        String side = String.valueOf(o.getOrDefault("ftype", a == null ? "0" : a.get("side")));
        String payType = a == null ? "" : on(a.get("isBank")) ? "0" : on(a.get("isWechat")) ? "1" : on(a.get("isAlipay")) ? "2" : "";
        return Reply.map("fid", String.valueOf(o.get("id")), "forderid", String.valueOf(o.getOrDefault("forderid", o.get("id"))),
                "fadvertise", String.valueOf(o.get("advertiseId")), "fcoinid", coinId,
                "coinName", coin == null ? "" : coin.get("symbol"), "currencyName", "CNY", "ftype", side,
                "fstatus", String.valueOf(o.get("fstatus")), "fprice", String.valueOf(o.get("fprice")),
                "fcount", String.valueOf(o.get("fcount")), "famount", String.valueOf(o.get("famount")),
                "fcreatetime", String.valueOf(created(o)), "username", a == null ? "OTC" : String.valueOf(a.get("name")),
                "isBusiness", a == null ? "1" : String.valueOf(a.get("vip")), "isAppealUser", String.valueOf(o.getOrDefault("appealUser", "0")),
                "fpaytype", payType, "fuid", String.valueOf(o.get("uid")));
    }

    private static Map<String, Object> payment(Map<String, Object> a, String payId, String payName) {
        return Reply.map("fpayid", payId, "fpayName", payName, "fname", a.get("name"), "faccount", a.get("phone"),
                "fbankname", "0".equals(payId) ? "中国银行" : "", "fbranchinfo", "", "fqrcodeaddress", "", "fstatus", "1");
    }

    /** The time the order was put in; orders without one take it now, once. */
    private static long created(Map<String, Object> o) {
        Object t = o.get("createTime");
        if (t == null) {
            t = System.currentTimeMillis();
            o.put("createTime", t);
        }
        return Long.parseLong(String.valueOf(t));
    }

    private static boolean on(Object flag) {
        return "1".equals(String.valueOf(flag));
    }

    private static BigDecimal dec(Object v) {
        return v == null || String.valueOf(v).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v));
    }
}
