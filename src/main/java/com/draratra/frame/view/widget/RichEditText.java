/*
 * EditText that keeps images as literal tags of the form <img src="url" /> in its text and draws
 * each tag with an ImageSpan. After every text change, parseHtmlToEdt rescans the text and
 * rebuilds maps keyed by tag position: start to URL, start to tag length, and a two-step split map
 * from start to midpoint and from midpoint to end. sortMap then orders the entries by start, and
 * the click listener uses that order to snap the cursor out of a tag. setText(String) loads each
 * tag's URL through the image loader and replaces the tag's range with the bitmap once it arrives.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 可编辑的图片EditText
 */
public class RichEditText extends EditText {
	private Context context; 
	/**
	 * URLs in scan or insertion order; parseHtmlToEdt clears them together with the maps.
	 */
	private ArrayList<String> mImageIds ; //图片地址标识数组
	private HashMap<String,Bitmap> mImageMap ; //图片键值对
	private ArrayList<String> mPhotoList;  //图片集合
	private HashMap<Integer,String> mapImageUrl;  //图片地址的集合
	private HashMap<Integer,Integer> mapImgUrlLen;//图片地址的长度(一个图片地址)
	/**
	 * Two entries per tag. For a tag at 10 of length 20, it holds 10→20 and 20→30.
	 */
	private HashMap<Integer, Integer> mapUrlCutRange; //图片地址内分割的区分范围
	/**
	 * Sorted snapshot of mapImageUrl, rebuilt by sortMap. It stays null until the first parse or
	 * save.
	 */
	private ArrayList<Map.Entry<Integer, String>> mapKeyList;//按位置排序的图片地址列表
		
	/**
	 * Marker URL: asyncAddPicView skips loading it, so its tag only shows the bitmap handed to
	 * addPic.
	 */
	private String imgDefUrl = "defaultimg";  //默认图片地址
	
	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (mImageIds  == null) {
			mImageIds  = new ArrayList<String>();
		}
		
		if (mImageMap == null){
			mImageMap = new HashMap<String,Bitmap>(5);
		}
		
		if (mPhotoList  == null) {
			mPhotoList  = new ArrayList<String>();
		}
		
		if (mapImageUrl == null){
			mapImageUrl = new HashMap<Integer,String>();
		}
		
		if (mapImgUrlLen == null){
			mapImgUrlLen = new HashMap<Integer,Integer>();
		}
		
		if (mapUrlCutRange == null){
			mapUrlCutRange = new  HashMap<Integer, Integer>();
		}

		this.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Log.d("rtxrtx", "content=" + ((RichEditText) arg0).getText());
				Log.d("rtxrtx", "start=" + RichEditText.this.getSelectionStart());
				Log.d("rtxrtx", "end=" + RichEditText.this.getSelectionEnd());
				// A cursor in the first half of a tag moves to the tag's start, and one in the
				// second half moves to its end. For a tag spanning 10–30, cursor 15 goes to 10,
				// cursor 25 goes to 30, and cursor 20 matches the first half and goes to 10.
				int start = RichEditText.this.getSelectionStart();
				
				if (mapKeyList != null){
					for (Map.Entry<Integer, String> mapping:mapKeyList){
						Integer key = mapping.getKey();
						Integer div = mapUrlCutRange.get(key);

						if (start >= key && start <=div && mapImageUrl.get(key) != null){
							RichEditText.this.setSelection(key);
							return ;
						}
						
						if (start >= div && start <= mapUrlCutRange.get(div)){
							RichEditText.this.setSelection(mapUrlCutRange.get(div));
							return ;
						}
					}
				}
			}
		});

		/** 监视文字的输入 */
		this.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				Log.e("rtxrtx", "CharSequence arg0=" + arg0);
			}

			/**
			 * 方法描述：编辑框内容改变之前的方法回调
			 * 参数说明：
			 * start:将被替换的文本的起始位置
			 * count:将被替换的文本的长度
			 * after:替换后新文本的长度
			 * 
			 * @see android.text.TextWatcher#beforeTextChanged
			 */
			public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
				// Matches an edit that replaces exactly one whole tag: it starts at a tag start,
				// count equals the tag length, and the replacement length differs. It then removes
				// that URL and the first id.
				Log.e("rtxrtx", "CharSequence arg0=" + arg0);
				/** 判断是否整段替换了一个图片标签 */
				if (mapImgUrlLen != null && mapImgUrlLen.size() > 0	 &&
						mapImgUrlLen.get(start) != null &&
						count == mapImgUrlLen.get(start) && after != mapImgUrlLen.get(start) &&
						mapImageUrl.get(start) != null){
					if (mImageIds != null && mImageIds.size() > 0){
						mapImageUrl.remove(start);  //清除这个图片
					}
					
					mImageIds.remove(0); //清除标识 
				}
			}

			/**
			 * 方法描述：编辑框内容改变之后的方法回调
			 * 传入的参数为编辑框的内容
			 * 参数说明：
			 * arg0:输入完毕后的内容，完整内容
			 * @see android.text.TextWatcher#afterTextChanged
			 */
			public void afterTextChanged(Editable arg0) {
				Log.e("rtxrtx", "CharSequence arg0=" + arg0);
				// Rescans the whole text, so tag positions shifted by edits before them are
				// re-keyed. On empty text, the parse returns early and the maps keep their
				// previous entries.
				parseHtmlToEdt(arg0.toString());
			}
		});
	}
	
	/**
	 * 设置文本并渲染其中的图片
	 * @param content
	 */
	public void setText(String content) {
		super.setText(content);
		// Parsing fills mapKeyList, which the loop below needs to find each tag.
		parseHtmlToEdt(content);
		
		if (mapKeyList != null){
			for (Map.Entry<Integer, String> mapping:mapKeyList){
				Integer key = mapping.getKey();
				String value = mapping.getValue();
				
				int start = key;
				// For a tag at 0 of length 20, the range 0..20 is what the loaded image later
				// replaces.
				int end = (start + mapImgUrlLen.get(key));
				asyncAddPicView(value, start, end);  //加载渲染图片
			}
		}
		
	}
	
	/**
	 * 在光标位置添加默认图片
	 * @param bitmap
	 */
	public void addPic(Bitmap bitmap) {
		// Records the tag at the cursor. The -1,-1 arguments then make the insertion use the
		// current selection as well.
		saveInfo(imgDefUrl);
		addPic(bitmap, imgDefUrl,-1,-1);
	}
	
   /**
    * 在光标位置添加图片
    * @param bitmap
    * @param imageUrl
    */
	public void addPic(Bitmap bitmap ,String imageUrl) {
		saveInfo(imageUrl);
		addPic(bitmap, imageUrl,-1,-1);
	}
	
	/** 添加图片，默认加在光标位置 网络地址 */
	public void addPic(String imageUrl) {
		saveInfo(imageUrl);
		// The tag is inserted only when loading completes, at whatever selection exists then. If
		// loading fails or is cancelled, nothing is inserted.
		asyncAddPicView(imageUrl,-1,-1);
	}    

	/**
	 * 方法描述：保存图片信息
	 */
	private void saveInfo(String imageUrl ) {
		// For cursor 5 and a tag length of 24, this stores 5→17 and 17→29 in the split map.
		int start = getSelectionStart(); 
		String imgTag = getHtmlImgTag(imageUrl);
		int urlLen = imgTag.length();
		
		mapImageUrl.put(start, imageUrl);
		mImageIds.add(imageUrl);
		mapImgUrlLen.put(start, urlLen); //存放图片标签长度
		mapUrlCutRange.put(start, (urlLen /2 + start));  //存放分界线
		mapUrlCutRange.put(urlLen /2 + start, start + urlLen);  //存放分界线
		
		sortMap(); 
	}

	/**
	 * 异步渲染图片
	 * @param imageUrl
	 */
	private void asyncAddPicView(final String imageUrl,final int start,final int end) {
		if (!imageUrl.equals(imgDefUrl)){
			ImageUtil.getLoader().loadImage(imageUrl, new ImageLoadingListener(){

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					Bitmap bitmap = arg2;				
					// Bitmaps wider than the screen width minus 30 px are scaled by that ratio.
					// With a 1080 px screen and a 2100 px bitmap, the factor is 1050/2100 = 0.5.
					if (bitmap.getWidth() > (ScreenUtil.getScreenWidth() - 30 ) ){
						bitmap =  ImageUtil.ZoomImage(bitmap, (float)(ScreenUtil.getScreenWidth() - 30 ) / bitmap.getWidth() );
					}
					
					addPic(bitmap, imageUrl,start,end);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
			});
		}
	}

	/**
	 * 添加图片到指定的位置
	 * @param bitmap
	 * @param imagePath
	 */
	private void addPic(Bitmap bitmap, String imagePath,int start,int end) {
		Drawable db = new BitmapDrawable(getResources(), bitmap);
		db.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// 创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
		ImageSpan imageSpan = new ImageSpan(db);
		// The span covers the tag text itself, so the editable content still holds the URL while
		// the image is drawn over it.
		SpannableString spannableString = new SpannableString(getHtmlImgTag(imagePath));
		spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 将选择的图片追加到EditText中光标所在位置
		Editable e = getText();
		
		int st = getSelectionStart();
		int en = getSelectionEnd();
		// Both values must be non-negative to override the selection. Otherwise the current
		// selection is replaced, including any selected text.
		if (start >=0 && end >= 0){
			st = start;
			en = end;
		}
		
		e.replace(st, en , spannableString);
	}
	
	/**
	 * 方法描述：解析内容中的图片标签
	 * @param content
	 */
	private void parseHtmlToEdt(String content) {   
		// Returns before clearing, so the old maps stay in place for empty input.
		if (content == null || content.equals("")){
			return ;
		}
		
	    mapImageUrl.clear();
	    mImageIds.clear();
	    mapImgUrlLen.clear();
	    mapUrlCutRange.clear();
	    
	    String strContent = content;
		int start = 0;
		int end = 0;
		while(start != -1 && end != -1){
			final String endFlag =  "/>";
			final String startFlag = "<img src=";
			start = strContent .indexOf(startFlag,start);			
			// Takes the URL between the opening quote and the two characters before "/>". For <img
			// src="a.png" /> at 0, "/>" is at 17 and substring(10,15) is "a.png".
			end = strContent.indexOf(endFlag, start + startFlag.length() + 3);// 标签至少是<img src="" />
			if (start != -1 && end != -1){
				StringBuffer strBuffer = new StringBuffer();
				strBuffer.append(strContent.substring(start + startFlag.length() + 1,end - 2));
				
				String imgUrl = strBuffer.toString();
				String imgTag = getHtmlImgTag(imgUrl);
				int urlLen = imgTag.length();
				
				mapImageUrl.put(start,imgUrl); 
				mImageIds.add(imgUrl);
				mapImgUrlLen.put(start, urlLen);
				mapUrlCutRange.put( start, urlLen /2 +start  );
				mapUrlCutRange.put( urlLen /2 + start, start + urlLen);
				end = end - start;
				// Start becomes the index of the "/>" just found, so the next search resumes after
				// this tag.
				start +=  end; 
			}
		}
		
		sortMap();
	}

	/**
	 * 方法描述：集合根据Key值排序
	 */
	private void sortMap() {
		if (mapImageUrl != null){
			// Ascending start order makes the click listener test tags from left to right.
			mapKeyList = new ArrayList<Map.Entry<Integer,String>>( mapImageUrl .entrySet());  
			Collections.sort(mapKeyList, new Comparator<Map.Entry<Integer, String>>() {  
			    public int compare(final Map.Entry<Integer, String> mapping1,final Map.Entry<Integer, String> mapping2) {  
			        return mapping1.getKey().compareTo(mapping2.getKey());  
			    }
			  
			}); 
		}
	}
	
	
	/** 得到网络图片Html格式 */
	private String getHtmlImgTag(String src) {
		// The format must match what parseHtmlToEdt expects: a quoted URL, then a space, then
		// "/>".
		return "<img src=\"" + src + "\" />";
	}
}
