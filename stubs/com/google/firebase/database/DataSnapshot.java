// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public long getChildrenCount() {
        return children(value).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        return children(value).keySet().stream().map(this::child).collect(Collectors.toList());
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(ref.child(name), children(value).get(name));
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A model class is filled field by field from the children. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) return type.cast(value);
        try {
            // Copies child values into fields as they are, with no conversion; failures become
            // IllegalArgumentException, where Firebase throws DatabaseException.
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object child = children(value).get(field.getName());
                field.setAccessible(true);
                if (child != null) field.set(object, child);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }
}
