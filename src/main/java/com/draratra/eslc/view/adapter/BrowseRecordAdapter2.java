/*
 * Feeds a pinned-header list where every browse record forms its own section. Each section has
 * exactly one item, so getSectionCount equals the record count. getSectionHeaderView shows the
 * record's browse date, and getItemView shows the goods with a status label. The context must also
 * implement View.OnClickListener and View.OnLongClickListener, because the constructor casts it to
 * both. Each goods view is tagged with its record, so those listeners read the record from the
 * view. showShare opens the ShareSDK one-key share panel for a name, description, logo and link.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResBrowseRecordEnitity;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.prefresh.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

/**
 * 浏览记录分组适配器，每组一个商品，组头显示浏览日期
 */
public class BrowseRecordAdapter2 extends SectionedBaseAdapter {
	private Context context;
	private View.OnClickListener clicklistener;
	private View.OnLongClickListener longClicklistener;
	private List<ResBrowseRecordEnitity> mDatas;
	
	public BrowseRecordAdapter2(Context context, List<ResBrowseRecordEnitity> mDatas,int itemLayoutId) {
		this.context = context;
		// The context is cast to both listener types here. A context that lacks either interface
		// makes construction throw ClassCastException.
		this.clicklistener = (View.OnClickListener) context;
		this.longClicklistener = (View.OnLongClickListener) context;
		this.mDatas=mDatas;
	}

	@Override
	public Object getItem(int section, int position) {
		// Item lookup through the adapter returns nothing. Callers get the record from the view's
		// tag set in getItemView instead.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mDatas.size();
	}

	@Override
	public int getCountForSection(int section) {
		// One item per section. Because of this, getItemView ignores position and indexes mDatas
		// by section alone.
		return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ResBrowseRecordEnitity data = mDatas.get(section);
		View layout = convertView;
		// A recycled view is reused as is. Every field below is set again on each call, so no
		// value from a previous record stays behind.
		if (convertView == null) {
			layout = LayoutInflater.from(context).inflate(R.layout.layout_mine_item_browse_record_goods, null);
		}
		
		ImageView imvGoods = (ImageView) layout.findViewById(R.id.imvDefault);
		ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);

		TextView tvStatus = (TextView) layout.findViewById(R.id.tvStatus);
		// Visibility is reset to VISIBLE first, because a recycled view may have been hidden by an
		// earlier record. Status 1 shows "已下架", 2 shows "已删除" and 3 shows "已售罄". Any other value
		// hides the label.
		tvStatus.setVisibility(View.VISIBLE);
		if (data.getGoodsStatus() == 1) {
			tvStatus.setText("已下架");
		} else if (data.getGoodsStatus() == 2) {
			tvStatus.setText("已删除");
		} else if (data.getGoodsStatus() == 3) {
			tvStatus.setText("已售罄");
		} else {
			tvStatus.setVisibility(View.GONE);
		}
		TextView tvName = (TextView) layout.findViewById(R.id.tvLeftFirst);

		tvName.setText(data.getGoodsName());

		TextView tvLeftTwo = (TextView) layout.findViewById(R.id.tvLeftTwo);
		tvLeftTwo.setTextColor(context.getResources().getColor(R.color.com_red));
		tvLeftTwo.setText("￥" + data.getGoodsSalePrice());
		
		
		LinearLayout llRight=(LinearLayout) layout.findViewById(R.id.llRight);
		llRight.setVisibility(View.GONE);
		
		TextView tvLeftThree=(TextView) layout.findViewById(R.id.tvLeftThree);
		tvLeftThree.setVisibility(View.GONE);
		
		TextView tvLeftFour=(TextView) layout.findViewById(R.id.tvLeftFour);
		tvLeftFour.setVisibility(View.GONE);

		ImageView imvEndIcon = (ImageView) layout.findViewById(R.id.imvEndIcon);
		imvEndIcon.setVisibility(View.GONE);

		// The record is tagged on the whole row, so the click and long-click listeners can get it
		// with getTag.
		layout.setTag(data);
		layout.setOnClickListener(clicklistener);
		layout.setOnLongClickListener(longClicklistener);
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ResBrowseRecordEnitity data = mDatas.get(section);
		View layout = convertView;
		if (convertView == null) {
			layout = LayoutInflater.from(context).inflate(
					R.layout.layout_com_item_text2, null);
		}
		
		TextView tvDate=(TextView) layout.findViewById(R.id.tvLeftFirst);
		tvDate.setText(data.getBrowseDate());
		return layout;
	}

	
	/**
	 * The given url is used as the title link, the share link and the site URL. The image comes
	 * from the network logo, and the site name is the app name. The SDK is initialised with the
	 * context before the panel is built and shown.
	 */
	public void showShare(String name,String desc,String logo,String url) {
		// 初始化SDK
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		// 标题
		oks.setTitle(name);
		// 标题链接
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(desc);
		// 本地图片路径
		oks.setImagePath("");
		// 网络图片地址
		oks.setImageUrl(logo);
		oks.setUrl(url);
		// 评论
		oks.setComment("评论");
		// 网站名称
		oks.setSite(context.getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(context);
	}


}
