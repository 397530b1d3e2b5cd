// Stand-in for com.github.Aspsine:SwipeToLoadLayout (OnLoadMoreListener), which no registry serves.
package swipetoloadlayout;

public interface OnLoadMoreListener {

    void onLoadMore();
}
