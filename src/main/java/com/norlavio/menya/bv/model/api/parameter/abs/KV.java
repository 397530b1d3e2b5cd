/*
 * Immutable pair: the private constructor forces creation through get, and both references are
 * final with no setters.
 */
package com.norlavio.menya.bv.model.api.parameter.abs;

/**
 * One key and value pair.
 */
public class KV<K, V> {

    private final K key;
    private final V value;

    private KV(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> KV<K, V> get(K key, V value) {
        return new KV<K, V>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
