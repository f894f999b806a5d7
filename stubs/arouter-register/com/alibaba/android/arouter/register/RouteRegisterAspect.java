/*
 * Stand-in for ARouter's arouter-register Gradle plugin (a build-time transform that Maven cannot run).
 * The plugin finds the route tables that arouter-compiler generated in com.alibaba.android.arouter.routes
 * and makes LogisticsCenter.loadRouterMap() register each of them, so ARouter.init does not scan the APK's
 * dex (there is no dex on the JVM, under Robolectric). This aspect, woven by the build's AspectJ step into
 * the arouter-api classes, does the same at the same place: after loadRouterMap() it hands every
 * ARouter$$Root / $$Interceptors / $$Providers class found on the class path to LogisticsCenter.register.
 */
package com.alibaba.android.arouter.register;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@Aspect
public class RouteRegisterAspect {

    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String[] REGISTERED_PREFIXES = {"ARouter$$Root$$", "ARouter$$Interceptors$$", "ARouter$$Providers$$"};

    @After("execution(private static void com.alibaba.android.arouter.core.LogisticsCenter.loadRouterMap())")
    public void registerRoutes() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String className : routeClasses(LogisticsCenter.class.getClassLoader())) {
            register.invoke(null, className);
        }
    }

    /** The names of the route tables in {@link #ROUTES_PACKAGE}, from class directories and jars alike. */
    static TreeSet<String> routeClasses(ClassLoader loader) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        Enumeration<URL> roots = loader.getResources(dir);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8.name())).listFiles();
                if (files == null) continue;
                for (File f : files) add(names, f.getName());
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                        add(names, entry.substring(dir.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void add(TreeSet<String> names, String fileName) {
        if (!fileName.endsWith(".class")) return;
        String simple = fileName.substring(0, fileName.length() - ".class".length());
        for (String prefix : REGISTERED_PREFIXES) {
            if (simple.startsWith(prefix)) {
                names.add(ROUTES_PACKAGE + "." + simple);
                return;
            }
        }
    }
}
