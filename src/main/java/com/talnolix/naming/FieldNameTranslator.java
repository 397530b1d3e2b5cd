package com.talnolix.naming;

import java.lang.reflect.Field;

/**
 * A policy that turns a Java field into the name it goes by elsewhere (JSON keys, columns ...).
 */
public interface FieldNameTranslator {

    /**
     * Returns the name to use for the field f.
     */
    String translate(Field f);
}
