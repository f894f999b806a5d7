package com.gardatra.core.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.gardatra.core.db.DbHelper;
import com.gardatra.core.xmpp.bean.UserBean;
import com.gardatra.core.xmpp.rxbus.RxBus;
import com.gardatra.core.xmpp.rxbus.event.FriendListenerEvent;
import com.gardatra.core.xmpp.rxbus.event.HandleEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.Subject;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat service against a real XMPP server: Debian's prosody, started on this machine for the
 * class with a configuration of its own (temporary data directory, a self-signed certificate made
 * at start, TLS required, in-band registration, PLAIN over TLS) on the host quarito.xmpp names and
 * a free port given to the service as quarito.xmpp.port.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {
    @ClassRule public static final Prosody PROSODY = new Prosody();

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    @SuppressWarnings("unchecked")
    public void listen() throws Exception {
        Field bus = RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Subject<Object>) bus.get(RxBus.getInstance())).subscribe(events::add);
    }

    private static ConnectionService startAndBind() {
        ConnectionService started = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1).get();
        return ((ConnectionService.LocalBinder) started.onBind(new Intent())).getService();
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (Object e; System.currentTimeMillis() < end; ) {
            e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (type.isInstance(e)) return type.cast(e);
        }
        throw new AssertionError("no " + type.getSimpleName() + " posted");
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static List<String> stored(String userId) {
        List<String> out = new java.util.ArrayList<>();
        try (Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT content FROM msg WHERE user_id = ?", new String[]{userId})) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    @Test
    public void twoAccountsRegisterLogInBefriendAndChat() throws Exception {
        ConnectionService alice = startAndBind();
        ConnectionService bob = startAndBind();
        alice.registerAccount("alice", "secret1", null);
        bob.registerAccount("bob", "secret2", null);

        alice.login("alice", "secret1");
        assertTrue((Boolean) field(next(HandleEvent.class), "success"));
        bob.login("bob", "secret2");
        assertTrue((Boolean) field(next(HandleEvent.class), "success"));
        assertEquals("bob", bob.GetUser().getUser_id());

        String host = ConnectionService.SERVER_NAME;
        alice.requestListener();
        bob.requestListener();
        assertTrue(alice.addFriend("bob", "Bob", new String[]{"friends"}));
        FriendListenerEvent request = next(FriendListenerEvent.class);
        assertEquals("subscrib", field(request, "type"));
        assertEquals("alice@" + host, ((String) field(request, "from")).split("/")[0]);
        bob.accept("alice@" + host);
        bob.refuse("carol@" + host);

        long end = System.currentTimeMillis() + 10000;
        while ((alice.getUserInfo("bob@" + host) == null || alice.getUserInfo("bob@" + host).getType() != RosterPacket.ItemType.both)
                && System.currentTimeMillis() < end) Thread.sleep(100);
        assertEquals(RosterPacket.ItemType.both, alice.getUserInfo("bob@" + host).getType());
        List<UserBean> groups = alice.getContact();
        assertEquals(1, groups.size());
        assertEquals("friends", field(groups.get(0), "groupName"));
        assertEquals("bob@" + host, field(((List<?>) field(groups.get(0), "details")).get(0), "userIp"));

        ChatManager.getInstanceFor(alice.getConnection()).createChat("bob@" + host)
                .sendMessage("{\"type\":\"text\",\"data\":\"hello bob\"}");
        Message received = next(Message.class);
        assertEquals("hello bob", received.getBody());
        assertEquals("alice@" + host, received.getFrom());
        assertEquals(List.of("hello bob"), stored("bob"));
    }

    @Test
    public void aNameAlreadyTakenIsReportedAsNotRegistered() {
        assertTrue(startAndBind().registerAccount("frank", "secret4", null));
        assertFalse(startAndBind().registerAccount("frank", "another-one", null));
    }

    @Test
    public void aWrongPasswordLogsNobodyInThenTheRightOneGetsWhatCameMeanwhile() throws Exception {
        ConnectionService dave = startAndBind();
        ConnectionService erin = startAndBind();
        dave.registerAccount("dave", "right-one", null);
        erin.registerAccount("erin", "secret3", null);
        dave.login("dave", "wrong-one");
        assertFalse((Boolean) field(next(HandleEvent.class), "success"));
        assertNull(dave.GetUser());
        try (Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT user_id FROM user", null)) {
            assertEquals(0, c.getCount());
        }

        // erin writes while dave is offline; his login with the right password hands it over
        erin.login("erin", "secret3");
        assertTrue((Boolean) field(next(HandleEvent.class), "success"));
        ChatManager.getInstanceFor(erin.getConnection()).createChat("dave@" + ConnectionService.SERVER_NAME)
                .sendMessage("{\"type\":\"text\",\"data\":\"while you were away\"}");
        Roster.getInstanceFor(erin.getConnection()).reloadAndWait(); // answered after the message: the server holds it
        dave.login("dave", "right-one");
        assertEquals("erin@" + ConnectionService.SERVER_NAME, next(Message.class).getFrom());
        assertEquals("dave", dave.GetUser().getUser_id());
        assertEquals(List.of("while you were away"), stored("dave"));
    }

    /** Runs prosody (Debian's package; .ci/run installs it) for one test class. */
    public static final class Prosody extends ExternalResource {
        private Process process;
        private File dir;

        @Override
        protected void before() throws Exception {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("quarito.xmpp.port", String.valueOf(port));
            String host = System.getProperty("quarito.xmpp", "127.0.0.1");
            System.setProperty("quarito.xmpp", host);
            dir = Files.createTempDirectory("prosody").toFile();
            new File(dir, "data").mkdir();
            run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1", "-subj", "/CN=" + host,
                    "-keyout", dir + "/key.pem", "-out", dir + "/cert.pem");
            String d = dir.getAbsolutePath();
            Files.writeString(new File(dir, "prosody.cfg.lua").toPath(), String.join("\n",
                    "run_as_root = true", "daemonize = false",
                    "pidfile = \"" + d + "/prosody.pid\"", "data_path = \"" + d + "/data\"", "certificates = \"" + d + "\"",
                    "log = { { levels = { min = \"warn\" }, to = \"console\" } }",
                    "modules_enabled = { \"roster\", \"saslauth\", \"tls\", \"disco\", \"register\", \"offline\" }",
                    "modules_disabled = { \"s2s\" }",
                    "allow_registration = true", "c2s_require_encryption = true", "authentication = \"internal_plain\"",
                    "interfaces = { \"127.0.0.1\" }", "c2s_ports = { " + port + " }",
                    "s2s_ports = { }", "c2s_direct_tls_ports = { }",
                    "ssl = { key = \"" + d + "/key.pem\", certificate = \"" + d + "/cert.pem\" }",
                    "VirtualHost \"" + host + "\"", ""));
            process = new ProcessBuilder("prosody", "--config", d + "/prosody.cfg.lua", "-F")
                    .redirectErrorStream(true).redirectOutput(new File(dir, "prosody.log")).start();
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException("prosody did not start on port " + port);
        }

        @Override
        protected void after() {
            if (process != null) process.destroy();
            try {
                if (process != null) process.waitFor(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            run("rm", "-rf", dir.getAbsolutePath());
        }

        private static void run(String... command) {
            try {
                if (new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start().waitFor() != 0) throw new IllegalStateException(command[0] + " failed");
            } catch (java.io.IOException | InterruptedException e) {
                throw new IllegalStateException(command[0] + " failed", e);
            }
        }
    }
}
