// Stand-in for com.github.Aspsine:SwipeToLoadLayout (its refresh trigger), which no registry serves.
package swipetoloadlayout;

/**
 * Implemented by the refresh header: told when a refresh starts.
 */
public interface f {

    /** The refresh has started. */
    void a();
}
