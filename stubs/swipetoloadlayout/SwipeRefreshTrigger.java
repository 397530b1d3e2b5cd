// Stand-in for com.github.Aspsine:SwipeToLoadLayout (its refresh trigger), which no registry serves.
package swipetoloadlayout;

/**
 * Implemented by the refresh header: told when a refresh starts.
 */
public interface SwipeRefreshTrigger {

    /** The refresh has started. */
    void onRefresh();
}
