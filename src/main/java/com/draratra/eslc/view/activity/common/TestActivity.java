/*
 * Demonstrates a rich text editor with photo insertion and a selection popup. One button opens
 * SelItemWindow with a prompt row and two choices, and the other launches the camera, which saves
 * to tempFile. Each photo, whether just taken or returned as a list of paths, goes to
 * startPhotoZoom for a 500 by 500 crop, and the cropped Bitmap is added to richEdt. The camera,
 * crop and insert steps run as a chain of activity results, told apart in onActivityResult by the
 * request codes in Msg.
 */
package com.draratra.eslc.view.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.window.SelItemWindow;
import com.draratra.eslc.view.window.SelItemWindow.SelectItemEnitity;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.RichEditText;

import java.io.File;
import java.util.ArrayList;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private RichEditText richEdt;
	
	private TextView tvTakePhoto;
	private TextView tvGetPhoto;
	
	/**
	 * Camera output target, named once in initData; the camera writes here and onActivityResult
	 * reads the same File back for cropping, so it must not change between the two.
	 */
	private File tempFile;

	/**
	 * Backs the popup; onItemClick indexes into it by the clicked row id, so it must keep the
	 * order built in onClick.
	 */
	ArrayList<SelectItemEnitity> datas = new ArrayList<SelectItemEnitity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_com_test);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		richEdt = (RichEditText) findViewById(R.id.richEdt);
		tvTakePhoto = (TextView) findViewById(R.id.tvTakePhoto);
		tvGetPhoto = (TextView) findViewById(R.id.tvGetPhoto);
	}

	@Override
	protected void initListener() {
		tvTakePhoto.setOnClickListener(this);
		tvGetPhoto.setOnClickListener(this);
	}
 
	@Override
	protected void initData() {
		tempFile = new File(Config.SDCARD_FOLDER,ImageUtil.getPhotoFileName());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvGetPhoto) {
			// Cleared first so that repeated clicks rebuild the three entries instead of appending
			// duplicates.
			datas.clear();
			// The last constructor argument is the id that onItemClick tests: this header row uses
			// -1, and the choices use 0 and 1.
			SelectItemEnitity data0 = new SelectItemEnitity("你的分销申请是否通过?", ResUtil.getColor(R.color.com_gray), 15, -1);
			SelectItemEnitity data1 = new SelectItemEnitity("通过", ResUtil.getColor(R.color.com_red), 15, 0);
			SelectItemEnitity data2 = new SelectItemEnitity("不通过", ResUtil.getColor(R.color.com_blue), 15, 1);
			datas.add(data0);
			datas.add(data1);
			datas.add(data2);
			
			SelItemWindow window = new SelItemWindow(this, this, datas);
			// The popup is anchored to tvTitle, which comes from BaseActivity, and reports row
			// clicks back to this activity's onItemClick.
			window.show(tvTitle);
		} else if(v == tvTakePhoto) {
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the image to tempFile, so the TAKE_PHOTOS branch
			// reads that file and ignores the result Intent.
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
			super.startToActivityForResult(cameraintent, Msg.REQUEST_CODE_TAKE_PHOTOS);
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through and nothing happens.
        if(resultCode == RESULT_OK) {
			if (requestCode == Msg.REQUEST_CODE_SELECT_PHOTOS) {
				// Each returned path gets its own crop request, so several paths start several
				// crop activities in turn.
				ArrayList<String> paths = (ArrayList<String>)data.getSerializableExtra("paths");
				if(paths != null && paths.size() != 0) {
					for(String path : paths) {
						startPhotoZoom(new File(path));
					}
				}
			} else if (requestCode == Msg.REQUEST_CODE_TAKE_PHOTOS) {
				startPhotoZoom(tempFile);
			} else if (requestCode == Msg.REQUEST_CODE_CROP_PHOTOS) {//取得裁剪后的图片
				if (data != null) {
					Bundle bundle = data.getExtras();
		            if(bundle != null)  {
		            	// The cropped image is read as a Bitmap from the "data" extra; if any step
		            	// along the way is null, the insert is simply skipped.
		            	Bitmap bmp = bundle.getParcelable("data"); 
		            	if(bmp != null) {
		            		richEdt.addPic(bmp);
		            	}
		            }
				}
			}
        }
    }

	//裁剪图片
    protected void startPhotoZoom(File file) {
		// The file and the sizes 500 and 500 go to ImageUtil.getCropIntent; the result comes back
		// to onActivityResult under REQUEST_CODE_CROP_PHOTOS.
		Intent intent = ImageUtil.getCropIntent(file,500,500);
		super.startToActivityForResult(intent, Msg.REQUEST_CODE_CROP_PHOTOS);
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is cast to int and used as the index into datas, and then the item's own id
		// picks the branch; ids 0, 1 and 2 each show that id in a toast.
		SelectItemEnitity item = datas.get((int)id);
		if(item.getId() == 0) {
			ToastUtil.showToast("id=" + item.getId());
		} else if(item.getId() == 1) {
			ToastUtil.showToast("id=" + item.getId());
		} else if(item.getId() == 2) {
			ToastUtil.showToast("id=" + item.getId());
		} 
	}
	
}
