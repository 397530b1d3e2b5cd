// Stand-in for com.github.Aspsine:SwipeToLoadLayout (its swipe trigger), which no registry serves.
package swipetoloadlayout;

/**
 * Implemented by the refresh header and the load-more footer: told how a swipe goes.
 */
public interface SwipeTrigger {

    /** A swipe toward this view has begun. */
    void onPrepare();

    /**
     * The swipe moved.
     *
     * @param y distance swiped so far
     * @param isComplete whether the distance is enough to trigger the load
     * @param automatic whether the move comes from the code rather than a finger
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger was lifted. */
    void onRelease();

    /** The load finished. */
    void onComplete();

    /** Back to rest, ready for the next swipe. */
    void onReset();
}
