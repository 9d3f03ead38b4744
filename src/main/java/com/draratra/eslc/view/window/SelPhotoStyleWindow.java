/*
 * Shows a bottom popup with two labelled icon buttons and a cancel button. The constructor stores
 * the labels, icon resource ids and the caller's click listener, then wires the buttons and fills
 * them in. The two choices are reported to the caller's listener; cancel closes the window here.
 */
package com.draratra.eslc.view.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.draratra.eslc.R;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ScreenUtil;

public class SelPhotoStyleWindow extends BasePopupWindow {

    private Button btnLeft;
    private Button btnRight;
    private Button btnCancel;

    private View.OnClickListener clickListener;
    private String left;
    private String right;
    private int leftIcon;
    private int rightIcon;

    public SelPhotoStyleWindow(Context context, View.OnClickListener clickListener,  String left,  String right, int leftIcon, int rightIcon) {
        super(context, R.layout.fixed_view_com_window_select_photo);
        // setData must come before initListener and initData, which read the stored listener,
        // labels and icons.
        setData(clickListener,left,right,leftIcon,rightIcon);
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        btnLeft = (Button)mainView.findViewById(R.id.btn_left);
        btnRight = (Button)mainView.findViewById(R.id.btn_right);
        btnCancel = (Button)mainView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initListener() {
        btnCancel.setOnClickListener(this);
        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        setPosition(POS_BOTTOM);
        setWidthHeight(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setAnimation(R.anim.com_window_in_from_bottom,R.anim.com_window_out_to_bottom);

        btnRight.setText(right);
        btnLeft.setText(left);

        // Both icons are drawn as 70dp squares, converted to pixels for the current screen
        // density.
        int iconWidth = ScreenUtil.dip2px(70.0F);
        int iconHeight = ScreenUtil.dip2px(70.0F);
        // leftIcon and rightIcon must be valid drawable resource ids, or getDrawable throws
        // Resources.NotFoundException.
        Drawable leftDrawable = context.getResources().getDrawable(leftIcon);
        // setCompoundDrawables draws nothing without bounds, so setBounds comes first; the icon is
        // placed above the label.
        leftDrawable.setBounds(0, 0, iconWidth, iconHeight);
        btnLeft.setCompoundDrawables(null,leftDrawable,null,null);

        Drawable rightDrawable = context.getResources().getDrawable(rightIcon);
        rightDrawable.setBounds(0, 0, iconWidth, iconHeight);
        btnRight.setCompoundDrawables(null,rightDrawable,null,null);

    }

    public void setData(View.OnClickListener clickListener,  String left,  String right, int leftIcon, int rightIcon){
        this.left = left;
        this.right = right;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Only cancel is handled here; left and right clicks go to the caller's listener.
        if(view == btnCancel)
            close();
    }
}
