/*
 * Lets the user pick images from the device's media store, grouped by folder, and returns their
 * file paths. initData reads the limit, binds the grid adapter to curPhotos and posts MSG_LOAD.
 * The background handler reads every image path, newest modified first, into allPhotos and a map
 * keyed by parent directory, then sends the folder list as MSG_SHOW. The UI handler stores that
 * list and shows all photos. Taps toggle a photo's selection and keep its path in paths. The
 * folder label opens a popup whose choice swaps the grid contents, and the right button returns
 * paths with RESULT_OK.
 */
package com.draratra.eslc.view.activity.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.bean.ImageFloderBean;
import com.draratra.eslc.model.bean.SelectPhotoBean;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.SelectPicAdapter;
import com.draratra.eslc.view.window.ListImageDirPopupWindow;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从相册选择图片,extra max 为最多可选张数;返回 RESULT_OK 与所选路径 paths(ArrayList<String>)
 */
public class SelectPicActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ListImageDirPopupWindow.interSelectFolder {

	private static final int MSG_LOAD = 1;//后台扫描图片
	private static final int MSG_SHOW = 2;//显示图片

	private GridView gvPhoto;
	private TextView tvFolder;
	private TextView tvFolderCount;
	private ListImageDirPopupWindow folderWindow;
	private SelectPicAdapter adapter;

	private int max;
	/**
	 * Index of the folder chosen in the popup, -1 until selectFolder runs; it is passed to the
	 * popup each time the popup is shown.
	 */
	private int curFolder = -1;
	private List<SelectPhotoBean> allPhotos = new ArrayList<SelectPhotoBean>();
	private List<ImageFloderBean> folders = new ArrayList<ImageFloderBean>();
	/**
	 * Maps a parent directory path to its photos; these are the same SelectPhotoBean objects held
	 * in allPhotos, so a selection flag set in one view shows in the other.
	 */
	private HashMap<String, List<SelectPhotoBean>> folderPhotos = new HashMap<String, List<SelectPhotoBean>>();
	/**
	 * showPhotos clears and refills this list, which is the one handed to the adapter, then
	 * notifies the adapter.
	 */
	private List<SelectPhotoBean> curPhotos = new ArrayList<SelectPhotoBean>();
	/**
	 * Chosen image paths in the order they were picked; its size is checked against max and shown
	 * on the right button.
	 */
	private ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_select_photo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		gvPhoto = (GridView) findViewById(R.id.grid_photo);
		tvFolder = (TextView) findViewById(R.id.tvFolder);
		tvFolderCount = (TextView) findViewById(R.id.tvFolderCount);
	}

	@Override
	protected void initListener() {
		gvPhoto.setOnItemClickListener(this);
		tvFolder.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("选择图片");
		// Without a max extra, only one image may be selected.
		max = getIntent().getIntExtra("max", 1);
		btnRight.setVisibility(View.VISIBLE);
		setRightText();
		adapter = new SelectPicAdapter(this, curPhotos);
		gvPhoto.setAdapter(adapter);
		sendEmptyBackgroundMessage(MSG_LOAD);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == MSG_LOAD) {
			List<ImageFloderBean> folders = new ArrayList<ImageFloderBean>();//后台先归入局部表, 显示时再交给UI线程
			// Only the DATA column (the file path) is read, sorted by DATE_MODIFIED descending, so
			// allPhotos and each folder's list start with the most recently modified image.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor leaves the lists empty, but MSG_SHOW is still sent, so the grid shows
			// zero photos.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					SelectPhotoBean photo = new SelectPhotoBean();
					photo.setImagePath(path);
					allPhotos.add(photo);
					//按所在文件夹归类
					String dir = new File(path).getParent();
					List<SelectPhotoBean> photos = folderPhotos.get(dir);
					// The first image met in a directory creates both its list and its folder
					// entry, so a folder's firstImagePath is its newest image and folders are
					// ordered by their newest image.
					if (photos == null) {
						photos = new ArrayList<SelectPhotoBean>();
						folderPhotos.put(dir, photos);
						ImageFloderBean folder = new ImageFloderBean();
						folder.setDir(dir);
						folder.setFirstImagePath(path);
						folders.add(folder);
					}
					photos.add(photo);
				}
				cursor.close();
			}
			// Counts are filled in after the scan because a folder's list keeps growing until the
			// cursor ends; e.g. three images in one directory give that folder a count of 3.
			for (ImageFloderBean folder : folders)
				folder.setCount(folderPhotos.get(folder.getDir()).size());
			sendUiMessage(Message.obtain(null, MSG_SHOW, folders));
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == MSG_SHOW) {
			// Folders built on the background thread are added to the field here, on the UI
			// thread, before the popup can read them.
			folders.addAll((List<ImageFloderBean>) msg.obj);
			showPhotos("所有图片", allPhotos);
		}
	}

	private void showPhotos(String name, List<SelectPhotoBean> photos) {
		curPhotos.clear();
		curPhotos.addAll(photos);
		adapter.notifyDataSetChanged();
		tvFolder.setText(name);
		tvFolderCount.setText(photos.size() + "张");
	}

	private void setRightText() {
		btnRight.setText("完成(" + paths.size() + "/" + max + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectPhotoBean photo = curPhotos.get(position);
		// Deselecting is always allowed; a new pick is refused with a toast once paths holds max
		// entries, e.g. with max 3 and three picked, a fourth tap only shows the toast and the
		// button stays at 3/3.
		if (photo.isSelect()) {
			photo.setSelect(false);
			// remove(Object) takes out the first path string equal to this photo's path.
			paths.remove(photo.getImagePath());
		} else if (paths.size() >= max) {
			ToastUtil.showToast("最多只能选择" + max + "张图片");
			return;
		} else {
			photo.setSelect(true);
			paths.add(photo.getImagePath());
		}
		adapter.notifyDataSetChanged();
		setRightText();
	}

	@Override
	public void selectFolder(int position) {
		curFolder = position;
		folderWindow.dismiss();
		ImageFloderBean folder = folders.get(position);
		// The first slash in the folder's name is removed before it is shown, and the grid then
		// shows that folder's list from the map.
		showPhotos(folder.getName().replaceFirst("/", ""), folderPhotos.get(folder.getDir()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnRight) {
			Intent data = new Intent();
			// Callers read the result back as the paths extra; if nothing was picked, it is an
			// empty list.
			data.putExtra("paths", paths);
			setResult(RESULT_OK, data);
			finishToActivity();
		} else if (v == tvFolder) {
			// The popup is created with the folders list on the first tap and reused on later
			// taps.
			if (folderWindow == null)
				folderWindow = new ListImageDirPopupWindow(this, folders, this);
			folderWindow.showAtLocation(gvPhoto, Gravity.BOTTOM, 0, 0, curFolder);
		}
	}
}
