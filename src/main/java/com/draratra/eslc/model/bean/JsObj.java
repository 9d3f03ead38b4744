/*
 * Receives calls from JavaScript in a WebView page and turns each into an Android Message for the
 * hosting BaseActivity, with the code in what choosing the action. Arguments travel as Intent
 * extras in obj, as a String in obj, or as a Bundle attached with setData, so the activity's
 * handler must read each code's data from the matching place.
 */
package com.draratra.eslc.model.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.draratra.eslc.app.Msg;
import com.draratra.eslc.view.activity.base.BaseActivity;

// Bridge for page scripts; each call is forwarded to the activity as a UI message code
public class JsObj {
	
	/**
	 * Set once by the constructor and used by every bridge call; nothing here checks it for null.
	 */
	BaseActivity activity;

	public JsObj(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Bridge methods run on the WebView's JavaScript thread, not the main thread, so each one only
	 * posts a message and never touches views.
	 */
	@JavascriptInterface
	public void hideLoading(String isRefresh){
		activity.sendEmptyUiMessage(Msg.UI_CODE_DISMISS_LOADING);
	}
	
	@JavascriptInterface
	public void skipCommodityDetails(String goodsPkId,String rStoreId){
		Message message = new Message();
		Intent intent = new Intent();
		// The Intent only carries extras inside the message; the receiver must read these exact
		// keys.
		intent.putExtra("fkGoodsId", goodsPkId);
		intent.putExtra("fkStoreId", rStoreId);
		message.what = Msg.UI_CODE_INTO_GOODS_DETAIL;
		message.obj = intent;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void addShopingCart(){
		activity.sendEmptyUiMessage(Msg.UI_CODE_SHOW_SELECT_GOODS_AMOUNT_WINDOW);
	}
	
	@JavascriptInterface
	public void errorMessage(String name){
		Message message = new Message();
		message.what = Msg.UI_CODE_SHOW_MSG;
		message.obj = name;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void seeProfile(){
		activity.sendEmptyUiMessage(Msg.UI_CODE_SHOP_FIRST_PAGE_TO_SHOP_DETAIL);
	}
	
	@JavascriptInterface
	public void showShare(String name,String content,String imgUrl,String url){
		Message message = new Message();
		message.what = Msg.UI_CODE_SHARE;
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		// content is stored under desc and imgUrl under logo, so the receiver reads those keys,
		// not the parameter names.
		bundle.putString("desc", content);
		bundle.putString("logo", imgUrl);
		bundle.putString("url", url);
		message.setData(bundle);
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void toGraphicDetailsActivity(){
		Message message = new Message();
		message.what = Msg.UI_CODE_GRAPHICDETAILS;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void skipClassSelect(String pkId,String rStoreId,String saleActId,String fkKeyVal){
		Message message = new Message();
		Intent intent = new Intent();
		intent.putExtra("fkStoreId", rStoreId);
		// pkId is passed on as fkClassId and saleActId as saleAct_Id.
		intent.putExtra("fkClassId", pkId);
		intent.putExtra("saleAct_Id", saleActId);
		intent.putExtra("fkKeyVal", fkKeyVal);
		message.what = Msg.UI_CODE_SHOP_FIRST_PAGE_TO_GOODS_CLASS;
		message.obj = intent;
		activity.sendUiMessage(message);
	}

}
