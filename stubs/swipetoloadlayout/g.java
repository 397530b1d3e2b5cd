// Stand-in for com.github.Aspsine:SwipeToLoadLayout (its swipe trigger), which no registry serves.
package swipetoloadlayout;

/**
 * Implemented by the refresh header and the load-more footer: told how a swipe goes.
 */
public interface g {

    /** A swipe toward this view has begun. */
    void b();

    /**
     * The swipe moved.
     *
     * @param y distance swiped so far
     * @param isComplete whether the distance is enough to trigger the load
     * @param automatic whether the move comes from the code rather than a finger
     */
    void a(int y, boolean isComplete, boolean automatic);

    /** The finger was lifted. */
    void c();

    /** The load finished. */
    void d();

    /** Back to rest, ready for the next swipe. */
    void e();
}
