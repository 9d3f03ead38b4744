/*
 * Lists image folders for the photo picker. Each row shows a cover decoded from the folder's first
 * image path, the image count and the folder name, plus a check mark on the row at the stored
 * selected position. The context comes from BaseApplication, so no activity is needed to build the
 * adapter. setCurSelPosition only moves the mark, and the caller must call notifyDataSetChanged to
 * redraw.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.bean.ImageFloderBean;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

public class SelectPicFolderAdapter extends BaseAdapter
{

	private Context mContext;
	private List<ImageFloderBean> mDataList;
	private LayoutInflater mLayoutInflater;
	/**
	 * -1 marks no row, because no row index equals it. The constructor replaces it with the value
	 * passed in.
	 */
	private int position = -1;

	public SelectPicFolderAdapter(List<ImageFloderBean> data,int position)
	{
		this.mDataList = data;
		mContext = BaseApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		this.position = position;
	}

	@Override
	public int getCount()
	{
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHold hold;

		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.fixed_layout_com_item_img_folder,null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else
		{
			hold = (ViewHold) convertView.getTag();
		}

		ImageFloderBean bean = mDataList.get(position);
		// The bitmap is decoded during each getView call, sampled against the target ImageView.
		hold.imvDefault.setImageBitmap(ImageUtil.decodeSampledBitmapFromResource(bean.getFirstImagePath(), hold.imvDefault));
		// this.position is the selected index, while the unqualified position is the row being
		// bound.
		if(this.position == position)
		{
			hold.imvIsSelect.setVisibility(View.VISIBLE);
		}else
		{
			hold.imvIsSelect.setVisibility(View.INVISIBLE);
		}
		// The count is followed by "张", e.g. 12 shows "12张".
		hold.tvFolderCount.setText(bean.getCount() + "张");
		// Only the first "/" is removed, e.g. "/DCIM" shows "DCIM" and "/a/b" shows "a/b".
		hold.tvFolderName.setText(bean.getName().replaceFirst("/", ""));

		return convertView;
	}
	
	/**
	 * This does not refresh the list by itself.
	 */
	public void setCurSelPosition(int position)
	{
		this.position = position;
	}

	class ViewHold
	{
		public ImageView imvDefault, imvIsSelect;
		public TextView tvFolderCount, tvFolderName;

		public ViewHold(View view)
		{
			imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
			imvIsSelect = (ImageView) view.findViewById(R.id.imvIsSelect);
			tvFolderCount = (TextView) view.findViewById(R.id.tvFolderCount);
			tvFolderName = (TextView) view.findViewById(R.id.tvFolderName);
		}
	}
}
