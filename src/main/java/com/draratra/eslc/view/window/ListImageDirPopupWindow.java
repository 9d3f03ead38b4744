/*
 * Shows a full-screen popup listing image folders and reports the folder the user taps. The
 * constructor inflates the layout, builds the list with no folder selected and keeps the panel
 * hidden. The five-argument showAtLocation then shows the window, marks the selected folder and
 * slides the panel in from the bottom. Touching the area outside the panel closes the window.
 */
package com.draratra.eslc.view.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.draratra.eslc.R;
import com.draratra.eslc.model.bean.ImageFloderBean;
import com.draratra.eslc.view.adapter.SelectPicFolderAdapter;

import java.util.List;

public class ListImageDirPopupWindow extends PopupWindow{

    public interface interSelectFolder{
        public void selectFolder(int position);
    }

    private Activity mActivity;
    /**
     * Receives the picked folder; item clicks call it without a null check, so it must be
     * non-null.
     */
    private interSelectFolder iSelectFolder;
    //数据
    private List<ImageFloderBean> folders;
    private SelectPicFolderAdapter adapter;
    private ListView lvFolder;
    private LinearLayout llMain;

    private View mMainView;

    public ListImageDirPopupWindow(Activity context, List<ImageFloderBean> folders, interSelectFolder iSelectFolder){
        super(context);

        mMainView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fixed_view_com_window_img_folder, null);
        this.mActivity = context;
        this.folders = folders;
        this.iSelectFolder = iSelectFolder;

        initView(mMainView);
        initWindowData();
        setContentView(mMainView);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.anim.com_window_in_from_bottom);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        //点击外部区域关闭窗口
        mMainView.findViewById(R.id.llOut).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch continue to other handlers after the window
                // starts dismissing.
                dismiss();
                return false;
            }
        });
    }

    private void initView(View mainView){
        lvFolder = (ListView)mainView.findViewById(R.id.lvFolder);
        llMain = (LinearLayout) mainView.findViewById(R.id.llMain);
    }

    private void initWindowData() {
        // The panel starts hidden so showPopWindow can animate it in after the window appears.
        llMain.setVisibility(View.GONE);
        // -1 marks no folder until showAtLocation passes a selection.
        adapter = new SelectPicFolderAdapter(folders,-1);
        lvFolder.setAdapter(adapter);
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long index) {
                // Passes the adapter's item id for the row, cast to int, rather than the row
                // position i.
                iSelectFolder.selectFolder((int)index);
            }
        });
    }

    /**
     * Shows the window first, then marks the folder at index select and animates the panel in.
     */
    public void showAtLocation(View itemView, int gravity, int x, int y, int select){
        super.showAtLocation(itemView,gravity,x,y);
        setAdapter(select);
        showPopWindow();
    }

    private void setAdapter(int select){
        // The constructor always builds the adapter, so here the selection is updated in place and
        // the list redrawn.
        if(adapter == null){
            adapter = new SelectPicFolderAdapter(folders,select);
            lvFolder.setAdapter(adapter);
        }else {
            adapter.setCurSelPosition(select);
            adapter.notifyDataSetChanged();
        }
    }

    public void showPopWindow(){
        llMain.setAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.com_window_in_from_bottom));
        llMain.setVisibility(View.VISIBLE);
    }

}
