/*
 * Holds attribute values keyed by attribute code, optionally tagged with the YxClass they follow.
 * Every Map method delegates to an inner map that may be null. Reads on a null map return zero,
 * false, null or a new empty collection, and writes create a HashMap first. DataCopier builds
 * output records with the class-only constructor and wraps plain list elements with the map
 * constructor.
 */
package com.brasanor.dto.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YxData implements Map<String, Object> {
    YxClass yxClass;
    Map<String, Object> values;

    public YxData(YxClass yxClass) {
        // Values stay null until the first put or putAll.
        this.yxClass = yxClass;
    }

    public YxData() {
        this.values = new HashMap<>(8);
    }

    public YxData(Map<String, Object> values) {
        // The given map is used directly, so writes through this record change it; the class stays
        // null.
        this.values = values;
    }

    public YxClass getYxClass() {
        return yxClass;
    }

    /**
     * May return null when nothing was ever put.
     */
    public Map<String, Object> readValues() {
        return values;
    }

    @Override
    public int size() {
        return values == null ? 0 : values.size();
    }

    @Override
    public boolean isEmpty() {
        return values == null || values.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return values != null && values.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return values != null && values.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return values == null ? null : values.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        if (values == null) {
            values = new HashMap<>(8);
        }
        return values.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return values == null ? null : values.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        if (values == null) {
            values = new HashMap<>(8);
        }
        values.putAll(m);
    }

    @Override
    public void clear() {
        if (values != null)
            values.clear();
    }

    @Override
    public Set<String> keySet() {
        // On a null map these return new empty collections, so changes to them are not kept.
        return values == null ? new HashSet<>(0) : values.keySet();
    }

    @Override
    public Collection<Object> values() {
        return values == null ? new ArrayList<>() : values.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return values == null ? new HashSet<>() : values.entrySet();
    }
}
