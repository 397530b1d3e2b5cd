// Stand-in for com.github.Aspsine:SwipeToLoadLayout (its load-more trigger), which no registry serves.
package swipetoloadlayout;

/**
 * Implemented by the load-more footer: told when loading more starts.
 */
public interface SwipeLoadMoreTrigger {

    /** Loading more has started. */
    void onLoadMore();
}
