// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database, not served here).
// Not the library: the value at one path of the in-process FirebaseDatabase replacement, at the time of an event.
// getValue(Class) rebuilds what the app wrote: a bean or Kotlin data class (no-argument constructor, setters or
// public fields), a map, a list, a string, a number or a boolean.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.castMap(value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) {
            return null;
        }
        if (type.isPrimitive()) {
            type = boxed(type);
        }
        if (type == Object.class) {
            return plain(v);
        }
        if (type == String.class || type == Boolean.class) {
            return type.cast(v);
        }
        if (type == Character.class) {
            return ((String) v).charAt(0);
        }
        if (Number.class.isAssignableFrom(type)) {
            Number n = (Number) v;
            // Narrowing truncates silently; the library throws a DatabaseException for
            // out-of-range numbers.
            if (type == Integer.class) return n.intValue();
            if (type == Long.class) return n.longValue();
            if (type == Double.class) return n.doubleValue();
            if (type == Float.class) return n.floatValue();
            if (type == Short.class) return n.shortValue();
            if (type == Byte.class) return n.byteValue();
            return n;
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(v)) return constant;
            }
            // The library throws DatabaseException here and on other failed conversions, such as a
            // string read as a number, where this stub throws IllegalArgumentException or
            // ClassCastException.
            throw new IllegalArgumentException("No " + type.getName() + " named " + v);
        }
        if (Map.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
            return plain(v);
        }
        return toBean(FirebaseDatabase.castMap(v), type);
    }

    /** A map, or a list where the keys are 0, 1, 2 …, as the app wrote it. */
    private static Object plain(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> node = FirebaseDatabase.castMap(v);
        boolean isList = true;
        int i = 0;
        for (String key : node.keySet()) {
            if (!key.equals(String.valueOf(i++))) isList = false;
        }
        // Only keys exactly 0, 1, 2 … become a list; the library also lists sparse integer keys,
        // padding gaps with null, so keys 0, 1, 3 give four items.
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object item : node.values()) list.add(plain(item));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : node.entrySet()) map.put(e.getKey(), plain(e.getValue()));
        return map;
    }

    private static Object toBean(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : node.entrySet()) {
                String key = e.getKey();
                // Annotations such as PropertyName and Exclude, which the library honours, are not
                // read.
                Method setter = setter(type, key);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(key);
                    if (!Modifier.isStatic(field.getModifiers())) field.set(bean, convert(e.getValue(), field.getType()));
                } catch (NoSuchFieldException ignored) {
                    // a value the class has no property for is left out
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not make a " + type.getName() + " from " + node, e);
        }
    }

    private static Method setter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) return m;
        }
        return null;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }
}
