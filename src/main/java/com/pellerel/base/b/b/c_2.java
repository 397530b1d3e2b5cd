package com.pellerel.base.b.b;

/**
 * The view a presenter reports to; screens and fragments implement the contracts that extend it.
 */
public interface c_2 {
    void toastMsg(String msg);
}
