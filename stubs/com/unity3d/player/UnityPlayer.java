/*
 * Stand-in for the game engine's player (the engine is not rebuilt here): a plain view for the
 * game's surface, UnitySendMessage, which prints each message the app sends to the engine, and the
 * engine's side of the calls: each line of input holds calls "MethodName arg1 arg2 ...", split by
 * ";", made by name on the activity or on UserSDKManager, as the engine does.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every message the app has sent, as "method: message", in order. */
    public static final List<String> messages = new ArrayList<>();
    public static PrintStream out = System.out;
    /** The engine's activity, set when it is created. */
    public static android.app.Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static synchronized void UnitySendMessage(String object, String method, String message) {
        String line = method + ": " + message;
        messages.add(line);
        out.println(line);
        out.flush();
    }

    /**
     * Makes one engine call: the first word names a method of the target (or, failing that, of the
     * second class given), the rest are its arguments, converted to the parameter types. Returns
     * what the method returns.
     */
    public static Object call(Object target, Class<?> fallback, String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        List<String> args = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            args.add(words[i].equals("\"\"") ? "" : words[i]);
        }
        Method method = find(target.getClass(), words[0], args.size());
        Object receiver = target;
        if (method == null) {
            method = find(fallback, words[0], args.size());
            receiver = null;
        }
        if (method == null) {
            throw new NoSuchMethodException(words[0] + " with " + args.size() + " arguments");
        }
        method.setAccessible(true);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(types[i], args.get(i));
        }
        return method.invoke(receiver, values);
    }

    private static Method find(Class<?> type, String name, int count) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == count) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == double.class) return Double.parseDouble(value);
        if (type == float.class) return Float.parseFloat(value);
        return value;
    }

    /**
     * Reads engine calls a line at a time until the input ends; after each line the idler lets the
     * app's main looper run. A value a call returns is printed as "MethodName -> value".
     */
    public static void run(Object target, Class<?> fallback, InputStream in, Runnable idler) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            List<String> results = new ArrayList<>();
            for (String each : line.split(";")) {
                if (each.trim().isEmpty()) {
                    continue;
                }
                String name = each.trim().split("\\s+")[0];
                try {
                    Object result = call(target, fallback, each);
                    if (result != null) {
                        results.add(name + " -> " + result);
                    }
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    results.add(name + " failed: " + cause);
                }
            }
            idler.run();
            results.forEach(out::println);
            out.flush();
        }
    }
}
