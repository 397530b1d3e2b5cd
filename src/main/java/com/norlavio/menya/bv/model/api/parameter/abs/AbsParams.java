/*
 * Base for parameter builders that stores each added key and value as a KV entry in paramsList and
 * returns itself so calls chain.
 */
package com.norlavio.menya.bv.model.api.parameter.abs;

import java.util.ArrayList;
import java.util.List;

/**
 * Add new paramater of abstract class
 */
public abstract class AbsParams<T, K, V> implements IGetParams<T, K, V> {

    protected List<KV<K, V>> paramsList = null;

    public AbsParams() {
        this.paramsList = new ArrayList<KV<K, V>>();
    }

    @Override
    public IGetParams addParameter(K k, V v) {

        this.paramsList.add(KV.get(k, v));

        return this;
    }
}
