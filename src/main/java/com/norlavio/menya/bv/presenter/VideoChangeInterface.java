/*
 * Callback through which editing reports whether conversion is busy, with text to show.
 */
package com.norlavio.menya.bv.presenter;

public interface VideoChangeInterface {
    void VideoChangedRun(boolean run, String text);
}
