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
            row = state.table(State.UPLOADS).get(URLDecoder.decode(id, "UTF-8"));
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

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String keepUpload(Front front, Call.Upload up) {
        Map<String, Object> row = state.table(State.UPLOADS).insert(Reply.map("name", up.fileName,
                "contentType", up.contentType, "bytes", up.bytes));
        return (front == Front.Q ? qUrl() : vUrl()) + "/files/" + row.get("id");
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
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

    /** A deposit of the coin (symbol) arrives on the chain: credited to the coin wallet with a record. */
    public boolean deposit(String account, String coin, String amount) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null || state.coin(coin) == null) return false;
            state.credit(u, State.COIN_WALLET, coin, new BigDecimal(amount), "recharge");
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

    // shop: the back office posts goods, ships paid orders (ShopRoutes), runs the ECOC plan's mining and pays the dividend pool (VHomeRoutes)

    /** Posts goods priced in a coin (USDT, AICC, GL) with formats "name:price:stock;..."; returns the goods id. */
    public String postGoods(String name, String coin, String desc, String formats) {
        State state = this.state;
        synchronized (state) {
            Map<String, Object> g = state.table(ShopRoutes.GOODS).insert(Reply.map("name", name, "coin", coin.toUpperCase(),
                    "desc", desc, "img", ""));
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

    /** The ECOC plan's mining batch: credits what the user's node mined (withdrawable from the plan); false without the user. */
    public boolean mineEcoc(String account, String amount) {
        State state = this.state;
        synchronized (state) {
            User u = state.findUser(account);
            if (u == null) return false;
            state.credit(u, VHomeRoutes.ECOC_MINE, "ECOC", new BigDecimal(amount), "mine");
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
