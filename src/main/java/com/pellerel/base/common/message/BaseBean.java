package com.pellerel.base.common.message;

import java.io.Serializable;

/**
 * Base of the beans that travel in bundles and server replies. clone() gives a shallow copy: the
 * fields are copied, the objects they point to are shared.
 */
public class BaseBean implements Serializable, Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen: BaseBean implements Cloneable, so Object.clone does not throw
            // here.
            throw new AssertionError(e);
        }
    }
}
