/*
 * Shows a shop's goods selection page using the same layout, WebView routing and share flow as the
 * shop home page. The page is filtered by the store, class, sale activity and keyword ids from the
 * launch intent. The page URL is built in initData but loaded only in the success callback of the
 * shop detail request, so a failed request leaves the WebView empty. The fetched details in
 * response then feed the title, sharing, and the storeId passed to goods detail.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.bean.JsObj;
import com.draratra.eslc.model.enitity.response.ResShopDetailEnitity02;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.LoadingWebView;

public class ShowGoodsCategoryActivity extends BaseActivity implements View.OnClickListener
{
	private LoadingWebView webContent;
	private ResShopDetailEnitity02 response;
	/**
	 * Built in initData and read by the success callback in getShopDetail, which loads it.
	 */
	private String url;
	
	//重写WebViewClient类  
    private WebViewClient webClient = new WebViewClient()
    {  
        @Override  
        public void onPageFinished(WebView view, String url) 
        {  
        	 super.onPageFinished(view, url);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        	// Same routing as the shop home page: other hosts and the mailto, geo and tel schemes
        	// open in the system, and shop.example links load here.
        	if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
        			|| !"shop.example".equals(Uri.parse(url).getHost()))//其他网站交给系统打开
        	{
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		try {
        			startActivity(intent);
        		} catch (ActivityNotFoundException e) {
        		}
        	}
        	else
        	{
        		view.loadUrl(url);
        	}
        	
        	// Returning true keeps the WebView from loading any URL by itself.
        	return true;
         };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	setContentView(R.layout.activity_firstpage_shop_first_page);//使用同一个布局
    	super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void initView() 
	{
		webContent = (LoadingWebView)findViewById(R.id.webContent);
		
		tvTitle.setClickable(true);		
		// The share action uses imvRight, so the right button is hidden.
		btnRight.setVisibility(View.GONE);
	}

	
	@Override
	protected void initListener() {
		tvTitle.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setBackgroundResource(R.drawable.com_ic_share);
        webContent.setWebViewClient(webClient);
        webContent.addProgressBar();
        webViewScrollChangeListener();
        
        JsObj jsObj = new JsObj(this);
        webContent.addJavascriptInterface(jsObj, "myjs");
        
        // Any missing extra is formatted as the text "null" in the page URL below.
        String fkStoreId  = this.getIntent().getStringExtra("fkStoreId");
        String fkClassId  = this.getIntent().getStringExtra("fkClassId");
        String saleAct_Id = this.getIntent().getStringExtra("saleAct_Id");
        String fkKeyVal   = this.getIntent().getStringExtra("fkKeyVal");
        
        // The request is sent before url is assigned, and the success callback reads url, so the
        // callback must run after this method returns.
        getShopDetail(fkStoreId);
        // Unlike the shop home page, this URL carries no user token.
        url = String.format("http://shop.example/statics/estore/v235/goods_select.html?imei=%s&fkStoreId=%s&fkClassId=%s&fkSaleActId=%s&fkKeyVal=%s", 
        		DeviceUtil.getDeviceID(this), fkStoreId, fkClassId, saleAct_Id, fkKeyVal);
	}
	
	@Override
	public void onClick(View arg0) 
	{
		super.onClick(arg0);
		try {
			// The share branch reads response directly; if it is still null, the exception is
			// swallowed by the catch below.
			if (arg0 == imvRight)
			{
				Message msg = new Message();
				msg.what = Msg.UI_CODE_SHARE;
				
				Bundle bundle = new Bundle();
				bundle.putString("name", response.getStoreName());
				// An empty store description falls back to the store name.
				bundle.putString("desc", response.getStoreDesc().equals("") ? response.getStoreName() : response.getStoreDesc());
				bundle.putString("logo", response.getStoreLogo());
				bundle.putString("url",  String.format("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=%s&fkShare=1", 
						response.getFkStoreId()));
				
				msg.setData(bundle);
				sendUiMessage(msg);
			}
			else if (arg0.getId() == R.id.tvTitle && response != null)
			{
				Intent intent = new Intent(this, ShopDetailActivity.class);
				intent.putExtra("shopDetail", response);
				startToActivity(intent);
			}
		} 
		catch (Exception e) {
		}
	}
	
	/**
	 * 设置滑动监听
	 */
	private void webViewScrollChangeListener()
	{
		webContent.setOnCustomScrollChangeListener(new LoadingWebView.ScrollInterface()
		{
			@SuppressLint("ResourceAsColor")
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) 
			{
				//web滑动的监听事件
			}
		});
	}
	
	@Override
	public void handleUiMessage(Message msg)
	{
		super.handleUiMessage(msg);
		
		if (msg.what == Msg.UI_CODE_SHOW_LOADING)
		{
			loadDlg.show();
		}
		else if (msg.what == Msg.UI_CODE_DISMISS_LOADING)
		{
			loadDlg.dismiss();
		}
		else if (msg.what == Msg.UI_CODE_SHARE)
		{
			Bundle bundle = msg.getData();
			String name = bundle.getString("name", "");
			String desc = bundle.getString("desc", "");
			// The logo URL gets a fixed query suffix; with no logo, the result is the suffix
			// alone.
			String logo = bundle.getString("logo", "") + "?imageView2/2/w/120";
			String url  = bundle.getString("url",  "");
			
			showShare(name, desc, logo, url);//弹出分享对话框
		}
		else if (msg.what == Msg.UI_CODE_INTO_GOODS_DETAIL) 
		{
			Intent msgIntent = (Intent) msg.obj;
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			// storeId comes from the fetched details here, not from the launch intent as on the
			// shop home page.
			intent.putExtra("storeId", response.getFkStoreId());//店铺ID
			intent.putExtra("fkStoreId", msgIntent.getStringExtra("fkStoreId"));//店铺ID
			intent.putExtra("fkGoodsId", msgIntent.getStringExtra("fkGoodsId"));//商品ID
			startToActivity(intent);//跳转到详细页面
		}
		else if (msg.what == Msg.UI_CODE_SHOP_FIRST_PAGE_TO_SHOP_DETAIL) 
		{
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("shopDetail", response);
			startToActivity(intent);
		}
		else if (msg.what == Msg.UI_CODE_SHOP_FIRST_PAGE_TO_GOODS_CLASS) 
		{
			Intent msgIntent = (Intent) msg.obj;
			// Retargets the incoming Intent at this same activity, so a new category page opens on
			// top with its own extras.
			msgIntent.setClass(this, ShowGoodsCategoryActivity.class);
			startToActivity(msgIntent);
		}
	}
	
	private void getShopDetail(String storeId)
	{
		// Uses the same request code 010012 keyed by fkStoreId as the shop home page.
		HttpUtil.request(this, ParseRequest.getRequestByOne("010012", "fkStoreId", storeId), new HttpUtil.HttpResultListener()
		{
			@Override
			public void success(Message msg)
			{
				response = ParseResponse.getRespObjByExplain(msg.obj.toString(), ResShopDetailEnitity02.class);
				tvTitle.setText(response.getStoreName());
				// The goods page loads only after the details have been parsed, so response is set
				// before the page can post messages.
				webContent.loadUrl(url);
			}
			
			@Override
			public void fail(Message msg) 
			{
				// On failure the page URL is never loaded, and only a toast with the reply text
				// appears.
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}
	
	public void showShare(String name, String desc, String logo, String url)
	{
		// ShareSDK is initialised on each share before the sheet is built.
		ShareSDK.initSDK(this);
	 	OnekeyShare oks = new OnekeyShare();
	 	//关闭sso授权  
	 	oks.disableSSOWhenAuthorize();
	 	
	 	// title标题
	 	oks.setTitle(name);
	 	
	 	
        // titleUrl是标题的网络链接
	 	oks.setTitleUrl(url);
	 	
        // text是分享文本
	 	oks.setText(desc);
	 	// The image comes from the logo URL, not from a local file.
	 	oks.setImagePath("");
	 	oks.setImageUrl(logo);//网络图片url
        oks.setUrl(url);    //网友点进链接后，可以看到分享的详情
	 	oks.setComment("评论");
	 	oks.setSite(getString(R.string.app_name));
	 	// The shop home share URL serves as the title, content and site link.
	 	oks.setSiteUrl(url);
	 	// 启动分享GUI
	 	oks.show(this);
	 	
	 }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	if (webContent != null)
    	{
    		// Releases the WebView on destroy; the field is nulled so a later call skips the
    		// release.
    		webContent.destroyWebView();
    		webContent.destroy();
    		webContent = null;
		}
    }

}
