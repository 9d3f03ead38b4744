/*
 * List adapter that inflates every row from one layout id, caches each row's child views in a
 * ViewHolder stored as the row's tag, and leaves filling the row to the subclass's convert. The
 * holder's position is updated before each convert, so code in convert can tell which item a
 * recycled row now shows.
 */
package com.draratra.frame.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: 子类只需在convert中把数据填入条目布局
 * 
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Read directly by getCount and getItem, so changes to this list appear only after
	 * notifyDataSetChanged.
	 */
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public BaseCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The parent is passed with attachToRoot false, so the layout's params apply without
			// the row being added twice.
			holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
		} else {
			// A recycled row was created in this method, so its tag is the holder that the
			// ViewHolder constructor set.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mPosition = position;
		convert(holder, getItem(position));
		return holder.mConvertView;
	}

	/**
	 * @desc 填充一个条目
	 */
	public abstract void convert(ViewHolder helper, T item);

	/**
	 * 条目控件缓存
	 */
	public static class ViewHolder {
		/**
		 * Keyed by view id: each id is looked up with findViewById once per row and is served from
		 * here after that.
		 */
		private final SparseArray<View> mViews = new SparseArray<View>();
		private final View mConvertView;
		private int mPosition;

		private ViewHolder(View convertView) {
			mConvertView = convertView;
			convertView.setTag(this);
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			// The cast is unchecked, so asking for the wrong view type fails with a
			// ClassCastException at the caller.
			return (V) view;
		}

		public int getPosition() {
			return mPosition;
		}
	}
}
