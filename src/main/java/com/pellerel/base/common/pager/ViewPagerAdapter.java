/*
 * Pages a list of ready-made views, using each view itself as its page key. A view is added to the
 * container when paged in and removed when paged out. Titles come from a parallel list or are
 * generated as indexes, and the optional click and destroy listeners can be set at any time.
 */
package com.pellerel.base.common.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T extends View> extends PagerAdapter {

  private List<T> views;
  private List<String> titles;
  private ItemClickListener itemClickListener;
  private ItemDestroyListener destroyListener;

  /**
   * 使用构造器传入添加view的集合
   */
  public ViewPagerAdapter(List<T> views, List<String> titles) {
    this.views = views;
    this.titles = titles;
  }

  /**
   * Titles are the indexes as strings, fixed at construction: 3 views give "0", "1", "2".
   */
  public ViewPagerAdapter(List<T> views) {
    this.views = views;
    this.titles = new ArrayList<>();
    for (int i = 0; i < views.size(); i++) {
      this.titles.add("" + i);
    }
  }

  @Override
  public int getCount() {
    return views.size();
  }

  /**
   * An identity check is enough because instantiateItem returns the page view itself.
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    // AdapterView rejects setOnClickListener with a RuntimeException, so list-like pages get no
    // click hook.
    if (!(views.get(position) instanceof AdapterView)) {
      views.get(position).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The field is read at click time, so a listener set after the page was created is still
          // used.
          if (itemClickListener != null) {
            itemClickListener.onItemClick(container, position, v);
          }
        }
      });
    }
    container.addView(views.get(position));

    return views.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the stored view at position rather than the object argument; while the list is
    // unchanged this is the same view instantiateItem returned.
    container.removeView(views.get(position));
    if (destroyListener != null) {
      destroyListener.onItemDestroy(container, position, object);
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  public void setDestroyListener(ItemDestroyListener destroyListener) {
    this.destroyListener = destroyListener;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface ItemClickListener {
    void onItemClick(ViewGroup parent, int position, View view);
  }

  public interface ItemDestroyListener {
    void onItemDestroy(ViewGroup parent, int position, Object object);
  }
}
