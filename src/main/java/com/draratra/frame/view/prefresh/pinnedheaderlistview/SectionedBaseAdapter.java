/*
 * Flattens sections into one list for a ListView. Each section takes one header position followed
 * by its items, and subclasses supply the counts, items and the two kinds of views. Every
 * flat-position call walks the sections from the start to map a position to a section and an
 * in-section index, with -1 marking the header.
 */
package com.draratra.frame.view.prefresh.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组适配器：每组一个组头加若干项，依次展开为列表位置
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	/**
	 * 列表位置所在的组
	 */
	public int getSectionForPosition(int position) {
		int section = 0;
		// Trace with sections of 2 and 3 items: position 3 becomes 0 in section 1, which is its
		// header; position 4 becomes 1 in section 1, which is item 0.
		while (position > getCountForSection(section)) {
			position -= getCountForSection(section) + 1;
			section++;
		}
		return section;
	}

	/**
	 * 列表位置在组内的序号，组头为 -1
	 */
	public int getPositionInSectionForPosition(int position) {
		int section = 0;
		while (position > getCountForSection(section)) {
			position -= getCountForSection(section) + 1;
			section++;
		}
		// The header sits at offset 0 of each section, so subtracting one gives -1 for the header
		// and 0 for the first item.
		return position - 1;
	}
}
