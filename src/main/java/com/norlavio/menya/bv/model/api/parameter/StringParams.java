/*
 * Builds key=value text for a post body by appending each pair plus a trailing item separator to
 * one StringBuilder, and getParams returns it minus its last character. clean resets the builder
 * for reuse, and updateSplitChar changes the separators only for pairs added afterward.
 */
package com.norlavio.menya.bv.model.api.parameter;

import com.norlavio.menya.bv.model.api.parameter.abs.AbsParams;
import com.norlavio.menya.bv.model.api.parameter.abs.IGetParams;

/**
 * String
 * Content of post
 * Format: key=value&
 */
public class StringParams extends AbsParams<String, String, String> {

    private StringBuilder paramsBuilder = null;

    private char itemSplit = '&';
    private char valueSplit = '=';

    public StringParams() {
        paramsBuilder = new StringBuilder();
    }

    @Override
    public String getParams() {
        String params = paramsBuilder.toString();
        if (params.isEmpty()) {
            return params;
        }
        // drop the trailing item separator
        return params.substring(0, params.length() - 1);
    }

    @Override
    public IGetParams addParameter(String k, String v) {

        // Adding (a,1) then (b,2) yields a=1&b=2&, which getParams returns as a=1&b=2.
        paramsBuilder
                .append(k)
                .append(valueSplit)
                .append(v)
                .append(itemSplit);

        return this;
    }

    public StringParams clean() {

        // An empty builder is left as it is.
        if (paramsBuilder.length() > 0) {
            this.paramsList.clear();
            this.paramsBuilder.delete(0, this.paramsBuilder.length());
        }

        return this;
    }

    public StringParams updateSplitChar(char itemSplit, char valueSplit) {

        this.itemSplit = itemSplit;
        this.valueSplit = valueSplit;

        return this;
    }

}
