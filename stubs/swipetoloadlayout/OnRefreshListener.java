// Stand-in for com.github.Aspsine:SwipeToLoadLayout (OnRefreshListener), which no registry serves.
package swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
