/*
 * Pager adapter that serves fragments from a list swapped in whole by setFragments; getItem and
 * getCount both read that list, so the pager shows exactly its entries, in list order.
 */
package com.draratra.eslc.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 页面适配器
 */
public class TabPageAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public TabPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		// Makes the pager query getCount again after the swap; the list is stored by reference, so
		// later edits by the caller show through too.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
