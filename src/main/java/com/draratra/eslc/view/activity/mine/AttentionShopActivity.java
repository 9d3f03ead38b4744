/*
 * Lists the shops the user follows, fetched page by page with request code 010020 and the device
 * ID, in a pull-to-refresh list. Pull and load-more gestures move the shared page counter and go
 * through getDataList, whose success handler replaces or extends the responses list that the
 * adapter reads. Tapping a row opens that shop's front page. A long press asks for confirmation,
 * then sends request 010021 and reloads from page 1. Share and distance taps reach onClick with
 * the row entity as the view tag, and open a share sheet or a map.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResShopListEnitity02;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.firstpage.MapActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.adapter.AttentionShopAdapter02;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;

public class AttentionShopActivity extends BaseActivity implements View.OnClickListener {
	
	private PullToRefreshUtil 					pullToRefreshUtil;
	private BaseAdapter							baseAdapter;
	private TipsLayout							tipLayout;
	/**
	 * Shop key from the latest long press. The dialog's confirm button reads it at click time, so
	 * it refers to the most recently pressed row.
	 */
	private String								deleteId;
	
	
	/**
	 * Next page to request, starting at 1. A pull resets it and load-more increments it before the
	 * request is sent.
	 */
	private int     							page=1;
	private String  							keyWord="";
	/**
	 * Backing list handed to the adapter. Page 1 results replace its contents and later pages are
	 * appended, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList<ResShopListEnitity02> 	responses=new ArrayList<ResShopListEnitity02>();
	
	protected TipDialog 						tipDlg;
	
	public  PullToRefreshUtil.OnPullToRefreshListViewListener     pullRefreshListener=new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String search) {
			// Restarting at page 1 makes the success handler clear the list instead of appending
			// to it.
			page=1;
			keyWord=search;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}
		@Override
		public void loadData() {
			
		}
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate so that any view lookups made during that
		// call find this screen's views.
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		
		tvTitle.setText("关注的店铺");
		imvRight.setImageResource(R.drawable.com_home_shopping_cart);
		
		tipLayout=(TipsLayout) findViewById(R.id.tipLayout);
		
		pullToRefreshUtil=new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefreshUtil.getListView().setDividerHeight(20);
		pullToRefreshUtil.setOnItemLongClickListener(new OnItemLongClickListenerImpl());
	}

	class OnItemLongClickListenerImpl implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions run one ahead of the data index, so position 1 maps to
			// responses.get(0).
			ResShopListEnitity02 enitity=responses.get(position-1);
			deleteId=enitity.getPkId();
			
			// The dialog is built once and reused; later long presses only update its tag and show
			// it again.
			if(tipDlg==null){
				tipDlg=new TipDialog(AttentionShopActivity.this,new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete(deleteId,(int)id);
					}
				});
				tipDlg.setContent("店铺还有好东西等着你，真的这么狠心不想看到店铺？");
			}
			tipDlg.setTag(enitity.getPkId());
			tipDlg.show();
			return true;
		}
		
	}
	
	
	/**
	 * On success the list reloads from page 1 so the removed shop drops out. On failure the
	 * server's message is shown and responses is left untouched.
	 */
	private void delete(String pkId, final int position){
		HttpUtil.request(this,ParseRequest.getRequestByOne("010021","pkId",pkId), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				ToastUtil.showToast("删除成功");
				page=1;
				getData();
			}
			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	
	@Override
	protected void initListener() {
		pullToRefreshUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ResShopListEnitity02 enitity=responses.get(position-1);
				Intent intent=new Intent(AttentionShopActivity.this, ShopFirstPageActivity.class);
				intent.putExtra("storeId", enitity.getFkStoreId());
				startToActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		getData();
	}
	
	private void getData(){
		getDataList(page, keyWord);
	}
	
	
	private void getDataList(final int page, final String keyword){
		// ParseRequest is used through static calls, so clearing it first keeps parameters from an
		// earlier request out of this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("currentPage",page);
		// Each page holds up to 15 shops, so with pages 1 and 2 loaded, responses holds at most 30
		// entries.
		ParseRequest.addHashtable("pageSize",15);
		ParseRequest.addHashtable("imei",DeviceUtil.getDeviceID(this));

		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010020"), new HttpUtil.HttpResultListener() {
						
					@Override
					public void success(Message msg) {
						// The page parameter, not the field, decides this, so each reply is
						// applied for the page it was requested for.
						if(page==1){
							responses.clear();
						}
						responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResShopListEnitity02.class));
						pullToRefreshUtil.onRefreshComplete();
						setAdapter();
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
						pullToRefreshUtil.onRefreshComplete();
					}
				});
	}

	private void setAdapter(){
		// An empty list shows the placeholder but does not return, so the adapter is still created
		// or notified below.
		if(responses==null || responses.size()==0){
			tipLayout.show(R.drawable.com_no_order_status_image, "暂无收藏店铺");
		}
		// The adapter is created once with the responses list and afterwards only notified,
		// because that list is changed in place.
		if (baseAdapter == null) {
			baseAdapter = new AttentionShopAdapter02(this,this, responses, R.layout.layout_mine_item_collect_shop02);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intentMap = null;
		switch (v.getId()) {
        case R.id.imvEndIcon:
            // The clicked view's tag holds the row entity. The share link embeds its store id, so
            // store 88 yields fkStoreId=88&fkShare=1.
            ResShopListEnitity02 item=(ResShopListEnitity02) v.getTag();
            String name=item.getStoreName();
            String desc=item.getBusinessItem();
            String logo=item.getStoreLogo();
            String url=String.format("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=%s&fkShare=1", item.getFkStoreId());
            showShare(name, desc, logo, url);
            break;
		case R.id.lmics_distance:
			ResShopListEnitity02 enitity = (ResShopListEnitity02) v.getTag();
			intentMap = new Intent(this, MapActivity.class);
			// Coordinates become string extras by appending an empty string; for example 31.2
			// becomes "31.2".
			intentMap.putExtra("latitude", enitity.getLatitude() + "");
			intentMap.putExtra("longitude", enitity.getLongitude() + "");
			startToActivity(intentMap);
			break;
		}
	}
	
	public void showShare(String name,String desc,String logo,String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
 
		// title标题
		oks.setTitle(name);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(desc);
		// imagePath是图片的本地路径
		oks.setImagePath("");
		// imageUrl是图片的网络路径
		oks.setImageUrl(logo);
		// url是分享的链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
	 
		// 启动分享GUI
		oks.show(this);
	}
}
