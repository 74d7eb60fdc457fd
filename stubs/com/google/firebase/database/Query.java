// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Listeners are called later, on the main Looper. */
public class Query {
    private static class Watch {
        Query query;
        Object listener;
        boolean child;
        Object seen = this; // the result last told
    }

    private static final List<Watch> WATCHES = new ArrayList<>();
    final String path;
    private final String order;
    private final Double equal;
    private final int last;

    Query(String path, String order, Double equal, int last) {
        this.path = path;
        this.order = order;
        this.equal = equal;
        this.last = last;
    }

    public Query orderByChild(String name) {
        return new Query(path, name, equal, last);
    }

    /**
     * Accepts only a double here; Firebase also has String and boolean overloads.
     */
    public Query equalTo(double value) {
        return new Query(path, order, value, last);
    }

    public Query limitToLast(int count) {
        return new Query(path, order, equal, count);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(path), result());
        post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return watch(listener, false);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        return watch(listener, true);
    }

    private <T> T watch(T listener, boolean child) {
        Watch w = new Watch();
        w.query = this;
        w.listener = listener;
        w.child = child;
        WATCHES.add(w);
        tell(w);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        WATCHES.removeIf(w -> w.listener == listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        WATCHES.removeIf(w -> w.listener == listener);
    }

    static void update() {
        for (Watch w : new ArrayList<>(WATCHES)) tell(w);
    }

    /** Tells the listener its query's result, unless told it last. */
    private static void tell(Watch w) {
        Object now = w.query.result();
        if (Objects.equals(now, w.seen)) return;
        Map<String, Object> before = DataSnapshot.children(w.seen), after = DataSnapshot.children(now);
        w.seen = now;
        DatabaseReference ref = new DatabaseReference(w.query.path);
        if (!w.child) {
            DataSnapshot snapshot = new DataSnapshot(ref, now);
            post(() -> ((ValueEventListener) w.listener).onDataChange(snapshot));
            return;
        }
        String previous = null; // a child listener is told of new children only
        for (String key : after.keySet()) {
            DataSnapshot snapshot = new DataSnapshot(ref.child(key), after.get(key));
            String p = previous;
            if (!before.containsKey(key)) post(() -> ((ChildEventListener) w.listener).onChildAdded(snapshot, p));
            previous = key;
        }
    }

    Object result() {
        Object node = new DatabaseReference(path).node();
        if (!(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> rows = new ArrayList<>(DataSnapshot.children(node).entrySet());
        rows.sort(Map.Entry.comparingByKey()); // then by orderByChild's child
        if (order != null) rows.sort((a, b) -> compare(field(a), field(b)));
        if (equal != null) rows.removeIf(e -> compare(field(e), equal) != 0);
        Map<String, Object> result = new LinkedHashMap<>();
        rows.subList(last > 0 ? Math.max(0, rows.size() - last) : 0, rows.size()).forEach(e -> result.put(e.getKey(), e.getValue()));
        return result;
    }

    private Object field(Map.Entry<String, Object> row) {
        return DataSnapshot.children(row.getValue()).get(order);
    }

    /** Those without the child first, then numbers ascending. */
    private static int compare(Object a, Object b) {
        // Compares only numbers, so a string or boolean child throws ClassCastException, where
        // Firebase orders null, false, true, numbers, strings, then objects.
        if (a == null || b == null) return Boolean.compare(a != null, b != null);
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
