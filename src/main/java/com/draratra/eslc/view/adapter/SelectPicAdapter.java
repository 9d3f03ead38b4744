/*
 * Backs a photo-picker grid in which each cell loads an image by path and shows a marker
 * reflecting the bean's isSelect flag. The list is kept by reference, so the caller changes the
 * beans and then asks the adapter to redraw. Every cell is made square, a third of the screen
 * width minus 8dp, with the size computed once in the constructor and applied to each new holder.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratra.eslc.R;
import com.draratra.eslc.model.bean.SelectPhotoBean;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.List;

public class SelectPicAdapter extends BaseAdapter
{

	private Context mContext;
	private List<SelectPhotoBean> mImageList = null;
	private RelativeLayout.LayoutParams mImageParam;

	public SelectPicAdapter(Context context, List<SelectPhotoBean> imagePathList)
	{
		mContext = context;
		mImageList = imagePathList;
		// E.g. a 1080px screen where 8dp is 24px gives (1080 - 24) / 3 = 352px for both width and
		// height.
		mImageParam = new RelativeLayout.LayoutParams((ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8)) / 3, (ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8)) / 3);
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows. getItem and getView don't check for null, but they are
		// only reached for positions below this count.
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHold holder;
		if (convertView == null)
		{
			// The cell is inflated with no parent, so the holder sets the image's layout params
			// itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fixed_layout_com_item_select_photo, null);
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHold) convertView.getTag();
		}

		SelectPhotoBean bean = mImageList.get(position);
		// The image path is stored as the ImageView's tag before loadImage is called with that
		// same path.
		holder.iv_photo.setTag(bean.getImagePath());
		ImageUtil.getInstance().loadImage(bean.getImagePath(), holder.iv_photo);
		
		if (bean.isSelect())
			holder.view_select.setBackgroundResource(R.drawable.com_ic_select_photo_selected);
		else
			holder.view_select.setBackgroundResource(R.drawable.com_ic_select_photo_normal);

		return convertView;
	}

	private class ViewHold
	{
		ImageView iv_photo;
		View view_select;

		public ViewHold(View view)
		{
			iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			// The params are applied once, when the holder is created, and recycled cells keep
			// them.
			iv_photo.setLayoutParams(mImageParam);
			view_select = view.findViewById(R.id.view_select);
		}

	}

}
