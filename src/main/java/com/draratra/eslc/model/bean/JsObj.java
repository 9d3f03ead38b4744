package com.draratra.eslc.model.bean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.draratra.eslc.view.activity.base.BaseActivity;

// Bridge for page scripts; each call is forwarded to the activity as a UI message code
public class JsObj {
	
	BaseActivity activity;

	public JsObj(BaseActivity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void hideLoading(String isRefresh){
		activity.sendEmptyUiMessage(514);
	}
	
	@JavascriptInterface
	public void skipCommodityDetails(String goodsPkId,String rStoreId){
		Message message = new Message();
		Intent intent = new Intent();
		intent.putExtra("fkGoodsId", goodsPkId);
		intent.putExtra("fkStoreId", rStoreId);
		message.what = 517;
		message.obj = intent;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void addShopingCart(){
		activity.sendEmptyUiMessage(518);
	}
	
	@JavascriptInterface
	public void errorMessage(String name){
		Message message = new Message();
		message.what = 519;
		message.obj = name;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void seeProfile(){
		activity.sendEmptyUiMessage(520);
	}
	
	@JavascriptInterface
	public void showShare(String name,String content,String imgUrl,String url){
		Message message = new Message();
		message.what = 521;
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("desc", content);
		bundle.putString("logo", imgUrl);
		bundle.putString("url", url);
		message.setData(bundle);
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void toGraphicDetailsActivity(){
		Message message = new Message();
		message.what = 534;
		activity.sendUiMessage(message);
	}
	
	@JavascriptInterface
	public void skipClassSelect(String pkId,String rStoreId,String saleActId,String fkKeyVal){
		Message message = new Message();
		Intent intent = new Intent();
		intent.putExtra("fkStoreId", rStoreId);
		intent.putExtra("fkClassId", pkId);
		intent.putExtra("saleAct_Id", saleActId);
		intent.putExtra("fkKeyVal", fkKeyVal);
		message.what = 535;
		message.obj = intent;
		activity.sendUiMessage(message);
	}

}
