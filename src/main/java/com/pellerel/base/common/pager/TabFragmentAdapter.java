/*
 * Backs a tabbed pager with two parallel lists, fragments and titles, indexed by page position.
 * Pages come from the fragment list, while titles wrap around the title list.
 */
package com.pellerel.base.common.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's lists by reference, so addFragment also grows those lists and outside
     * changes show up in the pager.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Modulo wraps the index: with 3 titles, page 4 shows titles[1]; an empty title list
        // throws ArithmeticException.
        return titles.get(position % titles.size());
    }

    /**
     * Without the super call the fragment is not detached, so it stays attached after paging out.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不执行销毁操作
    }

    public List<String> getTitles() {
        return titles;
    }
}
