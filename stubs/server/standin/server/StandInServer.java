// STAND-IN for the exchange's back end, which cannot be had: a small HTTP server (JDK
// com.sun.net.httpserver, Gson for JSON) that keeps its state in memory (State) and answers the
// paths the app calls, in the JSON envelope the calling code parses ({code, msg, data}).
// It listens on the loopback address only, on two ports: one for the Q front end (com.quarito.app,
// NetUtil paths, system property quarito.server) and one for the V front end (com.valsaza.*,
// AiccHomeService methods, system property quarito.vserver). The paths live in the *Routes
// classes of this package, one per area; each is found and registered at start.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class StandInServer {
    private static final boolean LOG = Boolean.getBoolean("standin.log");
    private static StandInServer shared;

    private volatile State state = new State();
    private final Registry registry = new Registry();
    private final HttpServer q;
    private final HttpServer v;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .registerTypeAdapter(BigDecimal.class, new TypeAdapter<BigDecimal>() {
                @Override
                public void write(JsonWriter out, BigDecimal value) throws IOException {
                    if (value == null) out.nullValue();
                    else out.jsonValue(value.stripTrailingZeros().toPlainString());
                }

                @Override
                public BigDecimal read(JsonReader in) throws IOException {
                    return new BigDecimal(in.nextString());
                }
            }).create();

    private StandInServer() throws IOException {
        for (Routes r : discoverRoutes()) {
            registry.owner = r.getClass().getSimpleName();
            r.register(registry);
        }
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        q = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        v = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        q.createContext("/", ex -> serve(Front.Q, ex));
        v.createContext("/", ex -> serve(Front.V, ex));
        q.setExecutor(pool);
        v.setExecutor(pool);
        q.start();
        v.start();
    }

    /** Starts a new server on two free loopback ports. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /** The one server of this class loader, started on first use. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) shared = start();
        return shared;
    }

    public void stop() {
        q.stop(0);
        v.stop(0);
        pool.shutdownNow();
    }

    /** Base URL of the Q front end's back end (what NetUtil.m_httpHeadroot reads), no trailing slash. */
    public String qUrl() {
        return "http://127.0.0.1:" + q.getAddress().getPort();
    }

    /** Base URL of the V front end's back end (what HttpEngine and the upload calls read), no trailing slash. */
    public String vUrl() {
        return "http://127.0.0.1:" + v.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Forgets everything the requests did: back to the seed (coins, pairs, the user for tries). */
    public void reset() {
        state = new State();
    }

    // ---- what a test asks the server itself (plain types, so a test can call them by reflection) ----

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        State state = this.state;
        synchronized (state) {
            return state.lastCode(State.smsKey(phone));
        }
    }

    /** The last e-mail code sent to the address, or null. */
    public String emailCode(String email) {
        State state = this.state;
        synchronized (state) {
            return state.lastCode(State.mailKey(email));
        }
    }

    /** What the user's authenticator app shows now: the code of the key shown to the account, or null without one. */
    public String googleCode(String account) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null || State.shownGoogleKey(u).isEmpty()) return null;
            return State.totp(State.shownGoogleKey(u), System.currentTimeMillis());
        }
    }

    /** The back office's answer to a real-name submission under review: passed or rejected. False when none is waiting. */
    public boolean reviewRealName(String account, boolean passed) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null || u.kycStatus != 2) return false;
            u.kycStatus = passed ? 1 : 3;
            return true;
        }
    }

    /** The seed user's account, password and trade password. */
    public String[] seedUser() {
        return new String[]{State.SEED_ACCOUNT, State.SEED_PASSWORD, State.SEED_TRADE_PASSWORD};
    }

    // ---- serving ----

    private void serve(Front front, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Registry.Route route = registry.find(front, path);
            if (route == null) {
                System.err.println("stand-in server: no " + front + " path " + ex.getRequestMethod() + " " + path);
                send(ex, 404, Reply.of(404, "No such path: " + path, null).body());
                return;
            }
            Call call = new Call(this, front, ex);
            Reply reply;
            State st = state;
            synchronized (st) {
                call.state = st;
                call.token = sessionKey(front, call);
                call.user = st.sessionUser(call.token);
                if (route.needsUser && call.user == null) {
                    reply = Reply.notLoggedIn();
                } else {
                    reply = route.handler.handle(call);
                }
            }
            if (LOG) System.err.println("stand-in server: " + front + " " + path + " " + call.params() + " -> " + reply.code);
            send(ex, 200, reply.body());
        } catch (Exception e) {
            System.err.println("stand-in server: " + front + " " + ex.getRequestURI() + " failed");
            e.printStackTrace();
            send(ex, 500, Reply.of(500, String.valueOf(e), null).body());
        } finally {
            ex.close();
        }
    }

    /** Q: the accessKey the request helpers add (header or parameter); V: the "token" header HttpEngine sets. */
    private static String sessionKey(Front front, Call c) {
        String[] names = front == Front.Q ? new String[]{"accessKey", "api_key", "token"} : new String[]{"token"};
        for (String n : names) {
            String h = c.header(n);
            if (h != null && !h.trim().isEmpty()) return h.trim();
        }
        String p = c.anyParam(names);
        return p.isEmpty() ? null : p;
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        Map<String, Object> row;
        State state = this.state;
        synchronized (state) {
            row = state.table(State.UPLOADS).get(URLDecoder.decode(id.substring(id.lastIndexOf('/') + 1), "UTF-8"));
        }
        if (row == null) {
            send(ex, 404, Reply.of(404, "No such file", null).body());
            return;
        }
        byte[] bytes = (byte[]) row.get("bytes");
        Object type = row.get("contentType");
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type.toString());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps an uploaded file and returns the URL it is served at (under hk/: Q keeps a QR picture's
     *  address from there on, BindWeChatAliAccountActivity.getCodeAddress). */
    public String keepUpload(Front front, Call.Upload up) {
        Map<String, Object> row = state.table(State.UPLOADS).insert(Reply.map("name", up.fileName,
                "contentType", up.contentType, "bytes", up.bytes));
        return (front == Front.Q ? qUrl() : vUrl()) + "/files/hk/" + row.get("id");
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        // a raw text body is a web page (the Q recharge pages); everything else goes out as JSON
        byte[] bytes = (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body instanceof String ? "text/html" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- finding the *Routes classes of this package ----

    private static List<Routes> discoverRoutes() throws IOException {
        String pkg = StandInServer.class.getPackage().getName();
        String dir = pkg.replace('.', '/');
        ClassLoader loader = StandInServer.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = loader.getResources(dir);
        for (URL url : Collections.list(urls)) {
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files == null) continue;
                for (File f : files) addName(names, pkg, f.getName());
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection conn = url.openConnection();
                try (JarFile jar = ((JarURLConnection) conn).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String n = e.getName();
                        if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
                            addName(names, pkg, n.substring(dir.length() + 1));
                        }
                    }
                }
            }
        }
        List<Routes> out = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, true, loader);
                if (Routes.class.isAssignableFrom(c) && !c.isInterface()) {
                    out.add((Routes) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + name, e);
            }
        }
        return out;
    }

    private static void addName(TreeSet<String> names, String pkg, String file) {
        if (file.endsWith("Routes.class") && !file.contains("$")) {
            names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
        }
    }

    // otcassets: the back office

    /** Makes the account a merchant (V shows the merchant row and shop). False when there is no such account. */
    public boolean makeMerchant(String account) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null) return false;
            u.merchant = true;
            return true;
        }
    }

    /** A deposit of the coin (symbol or id) arrives on the chain at the user's deposit address: credited to the
     *  coin wallet (a chain's variant, USDT_erc20, to its coin) with a record of its tx id and address. */
    public boolean deposit(String account, String coin, String amount) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            Map<String, Object> row = state.coin(coin);
            if (u == null || row == null) return false;
            Map<String, Object> rec = state.credit(u, State.COIN_WALLET, WithdrawRoutes.walletSymbol(row), new BigDecimal(amount), "recharge");
            rec.put("txid", "0x" + State.randomHex(32));
            rec.put("address", OtcAssetsRoutes.depositAddress(state, u, row).get("fadderess"));
            return true;
        }
    }

    // ---- security ----

    /** The link of the last mail sent to the address to confirm its binding (SendBindEmail), or null. */
    public String mailLink(String email) {
        State state = this.state;
        synchronized (state) {
            List<Map<String, Object>> mails = state.table(SecurityRoutes.MAILS).where("to", email.trim().toLowerCase());
            return mails.isEmpty() ? null : (String) mails.get(mails.size() - 1).get("link");
        }
    }

    // shop: the back office posts goods, ships paid orders (ShopRoutes), pays the ECOC plan's mining and rewards and the dividend pool (VHomeRoutes)

    private static final String[] GOODS_COLOURS = {"8E24AA", "00897B", "3949AB", "6D4C41"};

    /** Posts goods priced in a coin (USDT, AICC, GL) with formats "name:price:stock;..."; returns the goods id. */
    public String postGoods(String name, String coin, String desc, String formats) {
        State state = this.state;
        synchronized (state) {
            Map<String, Object> g = state.table(ShopRoutes.GOODS).insert(Reply.map("name", name, "coin", coin.toUpperCase(),
                    "desc", desc));
            // a goods picture, in a colour of its own, for the shop grid, the order confirmation and the order list
            g.put("img", VMyRoutes.image(state, vUrl(), "goods-" + g.get("id") + ".png", GOODS_COLOURS[(int) ((Long) g.get("id") % GOODS_COLOURS.length)], 300, 300));
            for (String f : formats.split(";")) {
                String[] p = f.split(":");
                state.table(ShopRoutes.FORMATS).insert(Reply.map("goodsId", g.get("id"), "name", p[0],
                        "price", new BigDecimal(p[1]), "count", Integer.parseInt(p[2])));
            }
            return String.valueOf(g.get("id"));
        }
    }

    /** Ships a paid order with the carrier's number; false when no paid order has that number. */
    public boolean shipShopOrder(String orderNumber, String logisticsNumber) {
        State state = this.state;
        synchronized (state) {
            Map<String, Object> o = state.table(ShopRoutes.ORDERS).first("orderNumber", orderNumber);
            if (o == null || !"1".equals(o.get("status"))) return false;
            o.put("status", "2");
            o.put("logisticsNumber", logisticsNumber);
            return true;
        }
    }

    /** The ECOC plan's batch: credits what the user's node mined ("mine") or earned ("reward"), withdrawable from the plan. */
    public boolean payEcoc(String account, String kind, String amount) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null || !kind.matches("mine|reward")) return false;
            state.credit(u, kind.equals("mine") ? VHomeRoutes.ECOC_MINE : VHomeRoutes.ECOC_FEE, "ECOC", new BigDecimal(amount), kind);
            return true;
        }
    }

    /** The dividend pool's payout: each holding earns perShare AICC a share (DividendHistroyActivity's dividend records). */
    public int payDividends(String perShare) {
        State state = this.state;
        synchronized (state) {
            int paid = 0;
            for (Map<String, Object> h : state.table(VHomeRoutes.STOCKS).all()) {
                BigDecimal amount = new BigDecimal(String.valueOf(h.get("total"))).multiply(new BigDecimal(perShare));
                if (amount.signum() <= 0) continue;
                state.credit(state.user((Long) h.get("uid")), State.COIN_WALLET, "AICC", amount, "dividend");
                paid++;
            }
            return paid;
        }
    }

    // orders: the other side of OTC orders
    /** Opens an account with this trade password and a deposit of a coin in its OTC wallet; returns a session key for it. */
    public String otcAccount(String account, String tradePassword, String coin, String amount) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null) u = state.addUser(account, State.md5(tradePassword));
            u.tradePassword = State.md5(tradePassword);
            state.credit(u, State.OTC_WALLET, coin, new BigDecimal(amount), "deposit");
            return state.openSession(u);
        }
    }

    /** The account's OTC wallet balance of a coin as "available/frozen", or null. */
    public String otcBalance(String account, String coin) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null) return null;
            State.Balance b = state.balance(u, State.OTC_WALLET, coin);
            return b.available.stripTrailingZeros().toPlainString() + "/" + b.frozen.stripTrailingZeros().toPlainString();
        }
    }

    // withdraw: the back office's reward codes and CNY recharges

    /** Issues a reward code worth that amount of the coin (redeemed once, in HuoDongNewActivity) and returns it. */
    public String issueRewardCode(String coin, String amount) {
        State state = this.state;
        synchronized (state) {
            String code = State.randomHex(4).toUpperCase();
            state.table(WithdrawRoutes.REWARD_CODES).insert(Reply.map("code", code, "coin", coin.toUpperCase(),
                    "amount", new BigDecimal(amount)));
            return code;
        }
    }

    /** The user's CNY recharges not yet paid in are received: each is credited to the CNY wallet. Returns how many. */
    public int receiveCnyRecharges(String account) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            int n = 0;
            for (Map<String, Object> op : state.table(WithdrawRoutes.CNY_OPS).where("userId", u == null ? -1 : u.id)) {
                if (!"1".equals(String.valueOf(op.get("inouttype"))) || !String.valueOf(op.get("fstatus_s")).startsWith("等待")) continue;
                op.put("fstatus_s", "充值成功");
                state.credit(u, State.COIN_WALLET, WithdrawRoutes.CNY, (BigDecimal) op.get("famount"), "recharge");
                n++;
            }
            return n;
        }
    }

    // ---- community: what the exchange's staff do (system messages, cards, events, rewards, answers) ----

    /** Posts a system message (article type 10, the message centre's list) and returns its fid. */
    public String postSystemMessage(String title, String content) {
        State state = this.state;
        synchronized (state) {
            Table articles = VHubRoutes.seeded(state).table(VHubRoutes.ARTICLES);
            Map<String, Object> a = articles.insert(Reply.map("farticletype", "10", "ftitle", title, "fdescription", title,
                    "fcontent", content, "fcreatedate", String.valueOf(System.currentTimeMillis()), "findeximg", "", "fkeyword", ""));
            a.put("fid", String.valueOf(a.get("id")));
            return (String) a.get("fid");
        }
    }

    /** Puts a card on the community page: fstype 2 subscription, 3 activity, 4 flash sale, 5 dividend, 6 a pair's trading, 7 ECOC plan. */
    public void postCommunityCard(String fstype, String title, String activeid, String coinid, String coinname) {
        postCommunityCard(fstype, title, activeid, coinid, coinname, "");
    }

    /** The same with the web page the card opens (furl; a help card, fstype 1, opens only that). */
    public void postCommunityCard(String fstype, String title, String activeid, String coinid, String coinname, String furl) {
        State state = this.state;
        synchronized (state) {
            Map<String, Object> card = VHomeRoutes.seeded(state).table(VHomeRoutes.COMMUNITY).insert(Reply.map("ftitle", title,
                    "fimg", "", "furl", furl, "fstype", fstype, "activeid", activeid, "coinid", coinid, "coinname", coinname, "ftype", "2"));
            card.put("fid", String.valueOf(card.get("id")));
            card.put("frank", String.valueOf(card.get("id")));
        }
    }

    /** Opens a subscription event: the coin sold at a USDT price, its quota and the limits of one subscription; returns its id. */
    public String openSubscription(String name, String coin, String price, String quota, String minBuy, String maxBuy) {
        State state = this.state;
        synchronized (state) {
            return String.valueOf(state.table(CommunityRoutes.EVENTS).insert(Reply.map("name", name, "coin", coin.toUpperCase(),
                    "intro", name, "price", new BigDecimal(price), "quota", new BigDecimal(quota), "left", new BigDecimal(quota),
                    "minBuy", new BigDecimal(minBuy), "maxBuy", new BigDecimal(maxBuy))).get("id"));
        }
    }

    /** Opens a VSYS flash sale (times in ms since the epoch): each order freezes usdt; at the result time the first winners get vsys. */
    public void openFlashSale(long start, long end, long result, String usdt, String vsys, int winners) {
        State state = this.state;
        synchronized (state) {
            state.table(CommunityRoutes.SALES).insert(Reply.map("start", start, "end", end, "result", result,
                    "usdt", new BigDecimal(usdt), "vsys", new BigDecimal(vsys), "winners", winners));
        }
    }

    /** Pays the invitation rewards of an invitee's trade: its inviter gets a direct reward, the inviter's inviter a team reward. */
    public void payRebate(String inviteeAccount, String coin, String amount) {
        State state = this.state;
        synchronized (state) {
            User from = state.findUser(inviteeAccount);
            User up = from == null || from.inviterId == 0 ? null : state.user(from.inviterId);
            for (String kind : new String[]{"rebate", "teamRebate"}) {
                if (up == null) return;
                State.Balance b = state.balance(up, State.COIN_WALLET, coin);
                b.available = b.available.add(new BigDecimal(amount));
                state.record(up, State.COIN_WALLET, coin, new BigDecimal(amount), kind).put("fromUser", from.id);
                up = up.inviterId == 0 ? null : state.user(up.inviterId);
            }
        }
    }

    /** Staff's answer to a help question: the thread shows it and the question counts as handled. */
    public boolean answerQuestion(String id, String answer) {
        State state = this.state;
        synchronized (state) {
            Map<String, Object> q = state.table(CommunityRoutes.QUESTIONS).get(id);
            if (q == null) return false;
            q.putAll(Reply.map("fanswer", answer, "fisanswer", "1", "fstatus", "2", "fstatus_s", "已处理",
                    "fupdatetime", String.valueOf(System.currentTimeMillis())));
            return true;
        }
    }

    // ---- signin: the back office's app versions and the mails sent ----

    /** Puts a version on sale: the APK file it names is served for download. isupdate 1 forces the update. */
    public void offerAppVersion(String version, String remark, int isupdate, String apkFile) throws IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(apkFile).toPath());
        State state = this.state;
        synchronized (state) {
            Object file = state.table(State.UPLOADS).insert(Reply.map("name", new File(apkFile).getName(),
                    "contentType", "application/vnd.android.package-archive", "bytes", bytes)).get("id");
            state.table(SigninRoutes.VERSIONS).insert(Reply.map("version", version, "remark", remark,
                    "isupdate", isupdate, "file", file));
        }
    }

    /** The text of the last mail sent to the address, or null. */
    public String lastMail(String email) {
        State state = this.state;
        synchronized (state) {
            List<Map<String, Object>> mails = state.table(SigninRoutes.MAILS).where(m -> email.equalsIgnoreCase((String) m.get("to")));
            return mails.isEmpty() ? null : (String) mails.get(mails.size() - 1).get("body");
        }
    }
}
