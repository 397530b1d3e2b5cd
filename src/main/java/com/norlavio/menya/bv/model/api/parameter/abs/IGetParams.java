package com.norlavio.menya.bv.model.api.parameter.abs;

/**
 * Common method for getting params
 * Suport generic
 */
public interface IGetParams<T, K, V> {

    /**
     * Get Params
     *
     * @return
     */
    T getParams();

    /**
     * Add new params
     *
     * @param k
     * @param v
     * @return
     */
    IGetParams addParameter(K k, V v);

}
