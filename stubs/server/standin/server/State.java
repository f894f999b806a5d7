// Part of the back end's stand-in server (see StandInServer): everything it knows, in memory.
// Only the seed (coins, pairs, one user for tries) is fixed; the rest comes from the requests.
package standin.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    /** The user for tries: this account, this password (MD5 of it is stored), this trade password. */
    public static final String SEED_ACCOUNT = "13800000000";
    public static final String SEED_PASSWORD = "Test1234";
    public static final String SEED_TRADE_PASSWORD = "123456";
    public static final String SEED_EMAIL = "trader@example.com";

    /** Wallets a balance can live in: the exchange (spot) wallet and the OTC wallet. */
    public static final String COIN_WALLET = "coin";
    public static final String OTC_WALLET = "otc";

    // Table names for the kinds the areas share; an area may open further tables by name.
    public static final String COINS = "coins";
    public static final String PAIRS = "pairs";
    public static final String ORDERS = "orders";
    public static final String TRADES = "trades";
    public static final String ADVERTS = "adverts";
    public static final String OTC_ORDERS = "otcOrders";
    public static final String ADDRESSES = "addresses";
    public static final String CARDS = "cards";
    public static final String PAYMENTS = "payments";
    public static final String APPEALS = "appeals";
    public static final String RECORDS = "records";
    public static final String FAVOURITES = "favourites";
    public static final String ALARMS = "alarms";
    public static final String UPLOADS = "uploads";

    public static final class Balance {
        public BigDecimal available = BigDecimal.ZERO;
        public BigDecimal frozen = BigDecimal.ZERO;

        public BigDecimal total() {
            return available.add(frozen);
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private long nextUserId = 1;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, Balance> balances = new LinkedHashMap<>();
    private final Map<String, Table> tables = new HashMap<>();
    /** Verification codes by "sms:" + phone, "mail:" + e-mail, "google:" + user id. */
    private final Map<String, String> codes = new HashMap<>();

    State() {
        seed();
    }

    // ---- users and sessions ----

    /** A new account with the given login name (phone or e-mail) and password MD5. */
    public User addUser(String loginName, String passwordMd5) {
        User u = new User(nextUserId++, loginName);
        u.loginPassword = passwordMd5 == null ? "" : passwordMd5.toLowerCase();
        if (loginName.contains("@")) {
            u.email = loginName;
            u.emailBound = true;
        } else {
            u.phone = loginName;
            u.phoneBound = true;
        }
        users.put(u.id, u);
        return u;
    }

    public User user(long id) {
        return users.get(id);
    }

    /** The user whose login name, phone, e-mail or shown id is this, or null. */
    public User findUser(String account) {
        if (account == null || account.trim().isEmpty()) return null;
        String a = account.trim();
        for (User u : users.values()) {
            if (a.equalsIgnoreCase(u.loginName) || a.equals(u.phone) || a.equalsIgnoreCase(u.email)
                    || a.equals(String.valueOf(u.showId))) {
                return u;
            }
        }
        return null;
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Opens a session for the user and returns its key (Q accessKey / V token). */
    public String openSession(User u) {
        String token = randomHex(16);
        sessions.put(token, u.id);
        secrets.put(token, randomHex(16));
        u.lastLoginAt = System.currentTimeMillis();
        return token;
    }

    /** The secret key handed out with the session (Q signs with it). */
    public String secretOf(String token) {
        return secrets.get(token);
    }

    /** The user of a session key, or null. */
    public User sessionUser(String token) {
        if (token == null) return null;
        Long id = sessions.get(token.trim());
        return id == null ? null : users.get(id);
    }

    public void closeSession(String token) {
        if (token == null) return;
        sessions.remove(token);
        secrets.remove(token);
    }

    /** Ends every session of the user (after a password change). */
    public void closeSessions(User u) {
        sessions.entrySet().removeIf(e -> {
            boolean mine = e.getValue() == u.id;
            if (mine) secrets.remove(e.getKey());
            return mine;
        });
    }

    // ---- verification codes ----

    /** Issues a fresh 6-digit code for the key ("sms:" + phone, "mail:" + e-mail, ...) and returns it. */
    public String issueCode(String key) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(key, code);
        return code;
    }

    /** The last code issued for the key, or null. */
    public String lastCode(String key) {
        return codes.get(key);
    }

    /** True when the code is the one issued for the key. */
    public boolean codeMatches(String key, String code) {
        String c = codes.get(key);
        return c != null && code != null && c.equals(code.trim());
    }

    /** Checks the code and, when it matches, uses it up. */
    public boolean useCode(String key, String code) {
        if (!codeMatches(key, code)) return false;
        codes.remove(key);
        return true;
    }

    public static String smsKey(String phone) {
        return "sms:" + (phone == null ? "" : phone.trim());
    }

    public static String mailKey(String email) {
        return "mail:" + (email == null ? "" : email.trim().toLowerCase());
    }

    public static String googleKey(User u) {
        return "google:" + u.id;
    }

    // ---- balances ----

    /** The user's balance of a coin (by symbol) in a wallet; created at zero. */
    public Balance balance(User u, String wallet, String coin) {
        return balances.computeIfAbsent(u.id + "|" + wallet + "|" + coin.toUpperCase(), k -> new Balance());
    }

    /** The user's balances in one wallet, by coin symbol. */
    public Map<String, Balance> balances(User u, String wallet) {
        Map<String, Balance> out = new LinkedHashMap<>();
        String prefix = u.id + "|" + wallet + "|";
        for (Map.Entry<String, Balance> e : balances.entrySet()) {
            if (e.getKey().startsWith(prefix)) out.put(e.getKey().substring(prefix.length()), e.getValue());
        }
        return out;
    }

    /** Adds to (or, negative, takes from) the available amount and writes a record of it. */
    public Map<String, Object> credit(User u, String wallet, String coin, BigDecimal amount, String type) {
        Balance b = balance(u, wallet, coin);
        b.available = b.available.add(amount);
        return record(u, wallet, coin, amount, type);
    }

    /** Moves an amount from available to frozen; false (and nothing moved) when too little is available. */
    public boolean freeze(User u, String wallet, String coin, BigDecimal amount) {
        Balance b = balance(u, wallet, coin);
        if (amount.signum() < 0 || b.available.compareTo(amount) < 0) return false;
        b.available = b.available.subtract(amount);
        b.frozen = b.frozen.add(amount);
        return true;
    }

    /** Moves an amount back from frozen to available (at most what is frozen). */
    public void unfreeze(User u, String wallet, String coin, BigDecimal amount) {
        Balance b = balance(u, wallet, coin);
        BigDecimal a = amount.min(b.frozen);
        b.frozen = b.frozen.subtract(a);
        b.available = b.available.add(a);
    }

    /** Appends a balance movement to the records table and returns the row. */
    public Map<String, Object> record(User u, String wallet, String coin, BigDecimal amount, String type) {
        return table(RECORDS).insert(Reply.map("userId", u.id, "wallet", wallet, "coin", coin.toUpperCase(),
                "amount", amount, "type", type, "time", System.currentTimeMillis()));
    }

    // ---- tables ----

    /** The table of that name, opened empty on first use. */
    public Table table(String name) {
        return tables.computeIfAbsent(name, k -> new Table(1));
    }

    /** The coin row for a symbol ("BTC") or an id ("9"), or null. */
    public Map<String, Object> coin(String symbolOrId) {
        if (symbolOrId == null) return null;
        List<Map<String, Object>> c = table(COINS).where(row -> symbolOrId.trim().equalsIgnoreCase(String.valueOf(row.get("symbol"))));
        return !c.isEmpty() ? c.get(0) : table(COINS).get(symbolOrId);
    }

    /** The pair row for a symbol ("BTC/USDT", "BTC_USDT") or an id ("54"), or null. */
    public Map<String, Object> pair(String symbolOrId) {
        if (symbolOrId == null) return null;
        String s = symbolOrId.trim().toUpperCase().replace('_', '/');
        Map<String, Object> p = table(PAIRS).first("symbol", s);
        return p != null ? p : table(PAIRS).get(symbolOrId);
    }

    // ---- helpers ----

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- seed ----

    private void seed() {
        Table coins = tables.computeIfAbsent(COINS, k -> new Table(1));
        coin(coins, 1, "USDT", "Tether", "1", "0.0001", "10");
        coin(coins, 9, "BTC", "Bitcoin", "0.0005", "0.001", "0.001");
        coin(coins, 10, "ETH", "Ethereum", "0.005", "0.01", "0.01");
        coin(coins, 11, "LTC", "Litecoin", "0.001", "0.01", "0.1");
        coin(coins, 12, "AICC", "AICC", "1", "0.01", "10");
        coin(coins, 13, "ECOC", "ECOC", "1", "0.01", "10");
        coin(coins, 14, "GL", "谷粒", "0", "0", "1");
        // USDT on the ERC20 chain: a coin of its own (id 53) that the V deposit screen picks for USDT
        coin(coins, 53, "USDT_erc20", "USDT_erc20", "1", "0.0001", "10");
        coins.get(53).put("chainOf", "USDT");
        // what the V coin intro shows: release date, white paper, website, block explorer, description
        intro(coins, 1, "2014-10-06", "https://tether.to/wp-content/uploads/2016/06/TetherWhitePaper.pdf", "https://tether.to",
                "https://www.omniexplorer.info", "与美元 1:1 锚定的稳定币。");
        intro(coins, 9, "2009-01-03", "https://bitcoin.org/bitcoin.pdf", "https://bitcoin.org",
                "https://www.blockchain.com/explorer", "点对点的电子现金系统，总量 2100 万枚。");
        intro(coins, 10, "2015-07-30", "https://ethereum.org/whitepaper", "https://ethereum.org",
                "https://etherscan.io", "支持智能合约的去中心化平台。");
        intro(coins, 11, "2011-10-07", "https://litecoin.org", "https://litecoin.org",
                "https://blockchair.com/litecoin", "基于比特币的点对点加密货币，出块更快。");
        intro(coins, 12, "2018-06-01", "https://aicc.example.com/whitepaper.pdf", "https://aicc.example.com",
                "https://explorer.aicc.example.com", "平台的交易与分红币。");
        intro(coins, 13, "2019-03-01", "https://ecoc.example.com/whitepaper.pdf", "https://ecoc.example.com",
                "https://explorer.ecoc.example.com", "平台生态挖矿所得的币。");

        Table pairs = tables.computeIfAbsent(PAIRS, k -> new Table(1));
        pair(pairs, 1, "BTC", "USDT", "42000.00", "41500.00", 2, 4);
        pair(pairs, 2, "ETH", "USDT", "2200.00", "2250.00", 2, 4);
        pair(pairs, 3, "LTC", "USDT", "70.00", "68.50", 2, 4);
        pair(pairs, 54, "AICC", "USDT", "0.5000", "0.4800", 4, 2);
        pair(pairs, 55, "ECOC", "USDT", "1.2000", "1.2500", 4, 2);

        User u = addUser(SEED_ACCOUNT, md5(SEED_PASSWORD));
        u.nickname = "trader";
        u.tradePassword = md5(SEED_TRADE_PASSWORD);
        u.email = SEED_EMAIL;
        u.emailBound = true;
        balance(u, COIN_WALLET, "USDT").available = new BigDecimal("10000");
        balance(u, COIN_WALLET, "BTC").available = new BigDecimal("1");
        balance(u, COIN_WALLET, "ETH").available = new BigDecimal("10");
        balance(u, COIN_WALLET, "AICC").available = new BigDecimal("5000");
        balance(u, OTC_WALLET, "USDT").available = new BigDecimal("1000");
        balance(u, OTC_WALLET, "BTC").available = new BigDecimal("0.5");
    }

    private static void coin(Table t, long id, String symbol, String name, String fee, String minTrade, String minWithdraw) {
        Map<String, Object> c = Reply.map("symbol", symbol, "name", name, "withdrawFee", new BigDecimal(fee),
                "minTrade", new BigDecimal(minTrade), "minWithdraw", new BigDecimal(minWithdraw),
                "canRecharge", true, "canWithdraw", true);
        t.put(id, c);
    }

    private static void intro(Table t, long id, String release, String whiteBook, String website, String block, String info) {
        t.get(id).putAll(Reply.map("gmtRelease", release, "whiteBook", whiteBook, "linkWebsite", website, "linkBlock", block, "info", info));
    }

    private static void pair(Table t, long id, String base, String quote, String price, String open,
                             int priceDigits, int amountDigits) {
        BigDecimal p = new BigDecimal(price);
        BigDecimal o = new BigDecimal(open);
        Map<String, Object> r = Reply.map("symbol", base + "/" + quote, "base", base, "quote", quote,
                "price", p, "open", o, "high", p.max(o), "low", p.min(o), "volume", BigDecimal.ZERO,
                "priceDigits", priceDigits, "amountDigits", amountDigits,
                "buyFee", new BigDecimal("0.001"), "sellFee", new BigDecimal("0.001"));
        t.put(id, r);
    }

    // ---- security: the Google authenticator's time-based codes (RFC 6238: HMAC-SHA1, 30 s, 6 digits) ----

    /** The key whose codes the user's authenticator shows: the bound one, else the one last shown (preperGoogle). */
    public static String shownGoogleKey(User u) {
        return u.googleBound ? u.googleKey : String.valueOf(u.extra.getOrDefault("pendingGoogleKey", ""));
    }

    /** The code of a base32 key for the 30-second step that holds the time (ms). */
    public static String totp(String base32Key, long millis) {
        try {
            String k = base32Key.toUpperCase().replace("=", "").replace(" ", "");
            byte[] key = new byte[k.length() * 5 / 8];
            long buf = 0;
            int bits = 0, n = 0;
            for (char ch : k.toCharArray()) {
                buf = (buf << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch);
                bits += 5;
                if (bits >= 8) key[n++] = (byte) (buf >> (bits -= 8));
            }
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30_000).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the code is the shown key's code now or one step before or after (clock drift). */
    public static boolean googleMatches(User u, String code) {
        String key = shownGoogleKey(u);
        if (key.isEmpty() || code == null) return false;
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) if (totp(key, now + step * 30_000L).equals(code.trim())) return true;
        return false;
    }

    /** A new authenticator key: base32 text of that many characters. */
    public static String randomBase32(int chars) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < chars; i++) key.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(RANDOM.nextInt(32)));
        return key.toString();
    }
}
