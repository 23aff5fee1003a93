package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleySingleton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gameserver.GameServer;
import testsupport.Services;

/**
 * The start in its host: the stand-in server, the manifest's application, the launcher activity
 * created, started, resumed and focused, then the game's part played from the script named by
 * -Dunity.script (default stubs/unity/sample.txt), one Unity call a line:
 * {@code Class.method arg...} (a static call, as AndroidJavaClass.CallStatic) or
 * {@code currentActivity.method arg...} or {@code Class.getInstance.method arg...} (on what a static
 * getter returns); arguments are 'text', "text with \" escapes", bare words, {@code null},
 * {@code $} (the last call's result), {@code currentActivity} (a Context), {@code proxy} (a
 * callback that prints what it is told, as Unity's AndroidJavaProxy) or {@code @path} (a file's
 * bytes). Lines
 * {@code !background} and {@code !foreground} move the activity; {@code #} starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UnityLauncher {
    private static final String[] PACKAGES = {"com.unity3d.player.", "com.valdarix.plug.unity.", "com.common.ranklist.", ""};
    private static final Pattern TOKEN = Pattern.compile("'([^']*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    private ActivityController<CustomUnityPlayerActivity> controller;
    private int errors;
    private String last;

    @BeforeClass
    public static void server() {
        GameServer.start();
    }

    @Test
    public void play() throws Exception {
        Robolectric.setupContentProvider(media.MediaStoreStandIn.class, "media");
        // the device is on a validated Wi-Fi network
        Services.onValidatedWifi();
        controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).create().start().resume().visible();
        controller.windowFocusChanged(true);
        pump();
        String script = System.getProperty("unity.script", "stubs/unity/sample.txt");
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Throwable e) {
                errors++;
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            Intent started = shadowOf(CustomUnityPlayerActivity.currentActivity).getNextStartedActivity();
            if (started != null) System.out.println("started " + started);
            pump();
        }
        assertEquals("failed script lines", 0, errors);
    }

    private void run(String line) throws Exception {
        if (line.equals("!background")) {
            controller.windowFocusChanged(false).pause().stop();
            // as Android tells the application once its UI is hidden
            RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            return;
        }
        if (line.equals("!foreground")) {
            controller.restart().start().resume().windowFocusChanged(true);
            return;
        }
        List<String> args = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        }
        String target = args.remove(0);
        int dot = target.lastIndexOf('.');
        String name = target.substring(dot + 1);
        Object self = null;
        Class<?> type;
        if (target.startsWith("currentActivity.")) {
            self = CustomUnityPlayerActivity.currentActivity;
            type = self.getClass();
        } else {
            String owner = target.substring(0, dot);
            try {
                type = findClass(owner);
            } catch (ClassNotFoundException e) {
                int d = owner.lastIndexOf('.');
                Method getter = findClass(owner.substring(0, d)).getMethod(owner.substring(d + 1));
                getter.setAccessible(true);
                self = getter.invoke(null);
                type = self.getClass();
            }
        }
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()
                    || (self == null) != Modifier.isStatic(method.getModifiers())) continue;
            Object[] values;
            try {
                values = convert(method.getParameterTypes(), args);
            } catch (IllegalArgumentException e) {
                continue;
            }
            method.setAccessible(true);
            Object result = method.invoke(self, values);
            last = String.valueOf(result);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + (result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result));
            }
            return;
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    private Object[] convert(Class<?>[] types, List<String> args) throws Exception {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String a = args.get(i).equals("$") ? last : args.get(i);
            Class<?> t = types[i];
            if (a.equals("null") && !t.isPrimitive()) values[i] = null;
            else if (t == String.class) values[i] = a;
            else if (t == int.class || t == Integer.class) values[i] = Integer.parseInt(a);
            else if (t == long.class || t == Long.class) values[i] = Long.parseLong(a);
            else if (t == float.class || t == Float.class) values[i] = Float.parseFloat(a);
            else if (t == double.class || t == Double.class) values[i] = Double.parseDouble(a);
            else if (t == boolean.class || t == Boolean.class) values[i] = Boolean.parseBoolean(a);
            else if (t == byte[].class) values[i] = a.startsWith("@") ? Files.readAllBytes(Paths.get(a.substring(1))) : a.getBytes(StandardCharsets.UTF_8);
            else if (t.isAssignableFrom(Activity.class) && a.equals("currentActivity")) values[i] = CustomUnityPlayerActivity.currentActivity;
            else if (t.isInterface() && a.equals("proxy")) values[i] = Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (p, m, v) -> {
                System.out.println(t.getSimpleName() + "." + m.getName() + Arrays.toString(v));
                return null;
            });
            else throw new IllegalArgumentException(a);
        }
        return values;
    }

    /** Runs the main looper in step with real time until no request is in flight and nothing new happened for 300 ms. */
    static void pump() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Context app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis(), quiet = start, last = start;
        int seen = UnityPlayer.messages.size();
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() - start < 20000) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
            int[] inFlight = {0};
            // a request whose reply an earlier test's looper dropped stays in the queue: it is not in flight
            VolleySingleton.getInstance(app).getRequestQueue().cancelAll(r -> !r.hasHadResponseDelivered() && ++inFlight[0] < 0);
            if (inFlight[0] > 0 || UnityPlayer.messages.size() != seen) {
                quiet = now;
                seen = UnityPlayer.messages.size();
            }
        }
    }
}
