// Firebase Realtime Database stand-in, in memory.
package com.google.firebase.database;

import java.util.Map;
import java.util.HashMap;

public class DatabaseReference extends Query {
    private static final Map<String, Object> TREE = new HashMap<>(); // holds the root under ""

    DatabaseReference(String path) {
        super(path, null, null, 0);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes nested Maps and plain values; null removes the node. */
    public void setValue(Object value) {
        String[] keys = keys();
        Map<String, Object> node = TREE;
        for (int i = 0; i < keys.length - 1; i++) { // copies the nodes on the way: results told stay as they were
            Map<String, Object> copy = new HashMap<>(DataSnapshot.children(node.get(keys[i])));
            node.put(keys[i], copy);
            node = copy;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        update();
    }

    Object node() {
        Object node = TREE;
        for (String key : keys()) node = DataSnapshot.children(node).get(key);
        return node;
    }

    private String[] keys() {
        return (path.isEmpty() ? "" : "/" + path).split("/", -1);
    }
}
