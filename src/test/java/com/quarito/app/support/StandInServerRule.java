package com.quarito.app.support;

import java.lang.reflect.Method;

import org.junit.rules.ExternalResource;

/**
 * Starts the back end's stand-in server (stubs/server, standin.server.StandInServer) in this JVM,
 * once, on free loopback ports, and points the app at it: system properties quarito.server (Q,
 * NetUtil), quarito.vserver (V, HttpEngine and the upload calls), quarito.xmpp (the XMPP host) and
 * quarito.web (Q, NetUtil.HTTPAPPUPDATE: the CNY recharge pages).
 * Use it as {@code @ClassRule public static StandInServerRule server = new StandInServerRule();}
 * so the properties are set before the app's classes read them. Each test class starts from the
 * seed state (the rule resets the server before the class); the tests of one class share it.
 *
 * The server is loaded by the system class loader, not by Robolectric's sandbox loader, so every
 * sandbox in the JVM shares the one server; tests reach it through the static methods below.
 */
public class StandInServerRule extends ExternalResource {
    private static Object server;

    @Override
    protected void before() {
        start();
        call("reset");
    }

    /** Starts the server (once per JVM) and sets the properties; returns the Q base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                Class<?> c = ClassLoader.getSystemClassLoader().loadClass("standin.server.StandInServer");
                server = c.getMethod("shared").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
            System.setProperty("quarito.server", (String) call("qUrl"));
            System.setProperty("quarito.vserver", (String) call("vUrl"));
            System.setProperty("quarito.xmpp", "127.0.0.1");
            System.setProperty("quarito.web", (String) call("qUrl"));
        }
        return System.getProperty("quarito.server");
    }

    /** The last SMS code the server sent to the phone, or null. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** The last e-mail code the server sent to the address, or null. */
    public static String emailCode(String email) {
        return (String) call("emailCode", email);
    }

    /** A current Google code for the account (what its authenticator app shows), or null. */
    public static String googleCode(String account) {
        return (String) call("googleCode", account);
    }

    /** The seed user: account, password, trade password. */
    public static String[] seedUser() {
        return (String[]) call("seedUser");
    }

    /** Calls a public method of the server object that takes and returns plain types (String, numbers). */
    public static Object call(String method, Object... args) {
        start();
        for (Method m : server.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(server, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("stand-in server: " + method + " failed", e);
                }
            }
        }
        throw new IllegalArgumentException("stand-in server has no method " + method + "/" + args.length);
    }
}
