/*
 * Maps each key to an ArrayList of values in a HashMap, creating a key's list on its first
 * addValue and refusing values already in the list by equals. Removals take values out of the
 * lists but leave the lists in place, even when empty, so containsKey and size still count those
 * keys. It has no locking of its own; MessageCenter wraps its calls in synchronized methods.
 */
package com.cytatro.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {

    private HashMap<K, ArrayList<V>> map;

    /**
     * @param value
     * @return if contains specific value, return true, otherwise return false;
     */
    public boolean containsValue(V value) {
        for (Map.Entry<K, ArrayList<V>> entry : map.entrySet()) {
            if(entry.getValue() != null && entry.getValue().contains(value)) {
                return true;
            }
        }
        return false;
    }

    public void addValue(K key, V value) {
        ArrayList<V> array = map.get(key);
        if (array == null) {
            array = new ArrayList<>();
            map.put(key, array);
        }
        if(!array.contains(value)) {
            array.add(value);
        }
    }

    public void removeValue(K key, V value) {
        ArrayList<V> array = map.get(key);
        if(array != null) {
            // Removes the first equal value; since addValue keeps at most one copy, this takes the
            // value out of that key's list completely.
            array.remove(value);
        }
    }

    public void removeValueFromAll(V value) {
        for (Map.Entry<K, ArrayList<V>> entry : map.entrySet()) {
            if(entry.getValue() != null) {
                entry.getValue().remove(value);
            }
        }
    }

    public MultiValueMap(int maxSize) {
        // Capacities below 8 are raised to 8, so new MultiValueMap(2) starts out the same as the
        // no-argument form.
        if (maxSize < 8) {
            maxSize = 8;
        }
        map = new HashMap<>(maxSize);
    }

    public MultiValueMap() {
        this(8);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public Set<Map.Entry<K, ArrayList<V>>> entrySet() {
        return map.entrySet();
    }

    /**
     * Returns the stored list itself, so changes to it change the map; returns null for an unknown
     * key.
     */
    public ArrayList<V> get(K key) {
        return map.get(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public ArrayList<V> remove(K key){
        return map.remove(key);
    }

    public int size() {
        return map.size();
    }

    public Collection<ArrayList<V>> values() {
        return map.values();
    }
}
