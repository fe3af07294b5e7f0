// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry here serves.
// Not the library: a small working replacement that keeps the values the app writes in a tree in this app process,
// by path, and answers reads and value listeners from that tree. Nothing leaves the machine.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Object instanceOwner;

    /** Children are kept in Firebase's key order: integer keys first, by value, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One database for each run of the app: a new application process starts with its own. */
    public static synchronized FirebaseDatabase getInstance() {
        Object app = ActivityThread.currentApplication();
        if (instance == null || instanceOwner != app) {
            instance = new FirebaseDatabase();
            instanceOwner = app;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    // ---- the tree ----

    synchronized Object read(List<String> path) {
        return copy(find(path));
    }

    /**
     * Keys are not checked here; the library rejects path keys containing characters such as . # $
     * [ ].
     */
    void write(List<String> path, Object value) {
        Object tree = toTree(value);
        synchronized (this) {
            if (path.isEmpty()) {
                root.clear();
                if (tree instanceof Map) root.putAll(castMap(tree));
            } else {
                TreeMap<String, Object> node = root;
                List<TreeMap<String, Object>> parents = new ArrayList<>();
                for (String key : path.subList(0, path.size() - 1)) {
                    Object next = node.get(key);
                    if (!(next instanceof TreeMap)) {
                        if (tree == null) return;
                        next = new TreeMap<String, Object>(KEY_ORDER);
                        node.put(key, next);
                    }
                    parents.add(node);
                    node = castMap(next);
                }
                String last = path.get(path.size() - 1);
                if (tree == null) node.remove(last); else node.put(last, tree);
                // a node left with no children no longer exists
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            }
            for (Listener listener : listeners) {
                if (isPrefix(listener.path, path) || isPrefix(path, listener.path)) schedule(listener);
            }
        }
    }

    private Object find(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
    }

    // ---- value listeners ----

    private static final Object NOT_SENT = new Object();

    private class Listener {
        final List<String> path;
        final ValueEventListener callback;
        final boolean once;
        Object lastSent = NOT_SENT;
        boolean scheduled;

        Listener(List<String> path, ValueEventListener callback, boolean once) {
            this.path = path;
            this.callback = callback;
            this.once = once;
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener callback, boolean once) {
        Listener listener = new Listener(path, callback, once);
        listeners.add(listener);
        schedule(listener);
    }

    synchronized void removeListener(List<String> path, ValueEventListener callback) {
        listeners.removeIf(l -> l.callback == callback && l.path.equals(path));
    }

    /** Events reach the app on its main thread, once per change of the value at the listener's path. */
    private void schedule(Listener listener) {
        if (listener.scheduled) return;
        listener.scheduled = true;
        mainHandler.post(() -> {
            Object value;
            synchronized (FirebaseDatabase.this) {
                listener.scheduled = false;
                if (!listeners.contains(listener)) return;
                value = read(listener.path);
                if (listener.lastSent != NOT_SENT && Objects.equals(listener.lastSent, value)) return;
                listener.lastSent = value;
                if (listener.once) listeners.remove(listener);
            }
            listener.callback.onDataChange(new DataSnapshot(new DatabaseReference(this, listener.path), value));
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    // ---- values: what the app writes becomes maps of strings, longs, doubles and booleans ----

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        // Enums are written by toString() here, which differs from the library's use of the
        // constant's name when toString is overridden; the library also rejects Character values
        // instead of storing them as text.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            // Any key type is turned into text here; the library rejects maps whose keys are not
            // strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(node, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) put(node, String.valueOf(i++), item);
        } else {
            for (Method m : value.getClass().getMethods()) {
                String name = propertyName(m);
                if (name != null) {
                    try {
                        put(node, name, m.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Could not read " + name + " of " + value.getClass().getName(), e);
                    }
                }
            }
            for (Field f : value.getClass().getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || node.containsKey(f.getName())) continue;
                try {
                    put(node, f.getName(), f.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Could not read " + f.getName() + " of " + value.getClass().getName(), e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) node.put(key, tree);
    }

    /** The bean property that a public getter reads (getFoodId -> foodId, isDone -> done), or null. */
    static String propertyName(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String n = m.getName();
        int prefix = n.startsWith("get") ? 3 : n.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
        if (prefix == 0 || n.length() == prefix || m.getReturnType() == void.class) return null;
        return Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : castMap(node).entrySet()) copy.put(e.getKey(), copy(e.getValue()));
        return copy;
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> castMap(Object node) {
        return (TreeMap<String, Object>) node;
    }

    static Long asIndex(String key) {
        // Up to ten digits count as an integer key here, so keys above the 32-bit range sort as
        // numbers, while the library treats only keys that fit a 32-bit integer that way.
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) return null;
        for (int i = 0; i < key.length(); i++) if (!Character.isDigit(key.charAt(i))) return null;
        return Long.parseLong(key);
    }

    // ---- keys made by push(): time-ordered, so children come back in the order they were pushed ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;

    static synchronized String nextPushId() {
        // Two pushes in one millisecond get distinct ids here by moving the time forward; the
        // library keeps the time and increments the random part instead.
        long time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        lastPushTime = time;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 8; i < 20; i++) id[i] = PUSH_CHARS.charAt((int) (Math.random() * 64));
        return new String(id);
    }
}
