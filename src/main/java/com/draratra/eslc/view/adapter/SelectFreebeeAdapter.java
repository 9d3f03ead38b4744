/*
 * Lists stores, each with a nested list of goods to pick a freebee from. Each goods child shows
 * its first spec entry's image and spec values, plus an activity badge. Tapping a child builds
 * request parameters, fetches that goods' detail, decodes the response and opens
 * SelectGiftSpcWindow anchored at the view given to the constructor. The adapter passes itself to
 * the window as its click listener, and a click on tvEnter rebinds the whole list through
 * notifyDataSetChanged.
 */
package com.draratra.eslc.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02;
import com.draratra.eslc.model.enitity.response.ResStoreGoodsEntity;
import com.draratra.eslc.view.activity.firstpage.SelectFreebeeActivity;
import com.draratra.eslc.view.window.SelectGiftSpcWindow;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class SelectFreebeeAdapter extends BaseCommonAdapter<ResStoreGoodsEntity> implements View.OnClickListener{

	/**
	 * The success callback casts this context to SelectFreebeeActivity to read its background, so
	 * the adapter must be built with that activity.
	 */
	private Context context;
	/**
	 * This view is the anchor handed to showPopWindow.
	 */
	private View view;
	public SelectFreebeeAdapter(Context context, List<ResStoreGoodsEntity> mDatas, int itemLayoutId, View view) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.view = view;

	}

	@Override
	public void convert(ViewHolder helper, final ResStoreGoodsEntity item) {
		
		ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
		ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
		
		RelativeLayout llInfo = helper.getView(R.id.llInfo);
		llInfo.setVisibility(View.GONE);
		TextView tvShopName = helper.getView(R.id.tvShopName);
		tvShopName.setText(item.getStoreName());
		
		EditableListLinearLayout<ResStoreGoodsEntity.Goods> llParent = helper.getView(R.id.llGoodsList);
		llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
			
			@Override
			public void OnItemClick(View vChild, int position) {
				getGoodsDetail(item,position);
			}
		});
		// A color resource ID is passed here; the class-level @SuppressLint("ResourceAsColor")
		// covers that lint check.
		llParent.setSplitColor(R.color.com_background);
		llParent.setDataList(item.getRows(), R.layout.layout_firstpage_freebee_item, new EditableListLinearLayout.IConvert<ResStoreGoodsEntity.Goods>() {

			@Override
			public void convert(View vChild, final ResStoreGoodsEntity.Goods data) {
				
				ImageView imvGoods = (ImageView) vChild.findViewById(R.id.imvGoods);
				imvGoods.setClickable(false);
				TextView tvName = (TextView) vChild.findViewById(R.id.tvGoodsName);
				TextView tvGoodsStyleNum = (TextView) vChild.findViewById(R.id.tvGoodsStyleNum);
				TextView tvColor = (TextView) vChild.findViewById(R.id.tvColor);
				// Only index 0 of listSpecGds is read, for the image here and for the spec values
				// below. An empty list would throw IndexOutOfBoundsException.
				ImageUtil.loadNetImage(data.getListSpecGds().get(0).getSpecgdsImgSrc(), imvGoods);
				tvName.setText(data.getGoodsName());
				
				ImageView imvActivity = (ImageView) vChild.findViewById(R.id.imvActivity);
				// A saleActType of -1 hides the badge with INVISIBLE rather than GONE, so the
				// badge keeps its space and the texts don't shift between rows.
				if(data.getActivity().getSaleActType() != -1){
					imvActivity.setVisibility(View.VISIBLE);
				}else{
					imvActivity.setVisibility(View.INVISIBLE);
				}
				
				tvGoodsStyleNum.setText(data.getStyleNum());
				tvColor.setText(data.getListSpecGds().get(0).getSpecval1Name() + " " +data.getListSpecGds().get(0).getSpecval2Name());
			}
		});
	}

	/**
	 * 获取商品详情数据接口
	 */
	private void getGoodsDetail(final ResStoreGoodsEntity item, final int position) {
		// ParseRequest builds the parameters through static calls. Clearing it first keeps keys
		// from an earlier request out of this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("fkGoodsId", item.getRows().get(position).getFkGoodsId());
		ParseRequest.addHashtable("fkStoreId", item.getFkStoreId());
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(context));
		// The request code string is passed as is to getRequestByHashtable, which wraps the
		// parameters added above.
		HttpUtil.request(context, ParseRequest.getRequestByHashtable("010003"), new HttpUtil.HttpResultListener() {

			@Override
			public void success(Message msg) {
				try {
					// The "data" field of the response is a string. It goes through
					// DESUtil.decode, the decoded text is parsed as JSON, and its "row" field is
					// mapped by Gson to ResGoodsDetailEnitity02.
					String dataJson = new JSONObject(msg.obj
							.toString()).getString("data");
					String data = DESUtil.decode(dataJson);
					String rowJson = new JSONObject(data).getString("row");
					Gson gson = new Gson();
					ResGoodsDetailEnitity02 goodsData = gson.fromJson(rowJson,
							ResGoodsDetailEnitity02.class);
					// Only JSONException is caught here, so any other exception raised in this
					// block leaves the callback.
					if (goodsData != null) {

						// The window receives the detail, the activity's background and the tapped
						// goods entry, looked up again by position from item.getRows().
						SelectGiftSpcWindow window = new SelectGiftSpcWindow(
								context, SelectFreebeeAdapter.this, goodsData,
								((SelectFreebeeActivity) context).background,item.getRows().get(position));
						window.showPopWindow(view);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj
						.toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only tvEnter triggers a refresh. All other clicks routed to this adapter are ignored.
		if(v.getId() == R.id.tvEnter){
			notifyDataSetChanged();
		}
	}
}
