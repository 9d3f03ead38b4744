package com.draratra.eslc.view.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.frame.base.BaseWorkerFragment;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;

/**
 * Fragment version of BaseActivity. It does not register the close receiver and does not handle
 * UI_CODE_CLOSE_ACTIVITY.
 */
public abstract class BaseFragment extends BaseWorkerFragment implements View.OnClickListener{

    protected LoadingDialog loadDlg;
    protected TipDialog tipDlg;
    protected View view;
    protected ImageView imvBack;
    protected TextView tvTitle;
    protected ImageView imvRight;
    protected Button btnRight;
    protected TextView myRedPoint;


    /**
     * Not the framework onCreateView: subclasses must call this themselves with the inflated root.
     * The root must be stored before setTopBarHeight, which searches inside it.
     */
    public void onCreateView(View view) {
        this.view = view;
        // 沉浸式状态栏
        setTopBarHeight();

        imvBack = (ImageView) view.findViewById(R.id.imvBack);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        imvRight = (ImageView) view.findViewById(R.id.imvRight);
        btnRight = (Button) view.findViewById(R.id.btnRight);

        // May be null when the layout has no red-point view; it is not null-checked here.
        myRedPoint = (TextView) view.findViewById(R.id.imvRightRedPoint);

        loadDlg = new LoadingDialog(getActivity());
        loadDlg.setMessage("请稍候...");

        if (imvBack != null) {
            imvBack.setOnClickListener(this);
        }
        if (imvRight != null) {
            imvRight.setOnClickListener(this);
        }
        if (btnRight != null) {
            btnRight.setOnClickListener(this);
        }

        // An exception in initView skips initListener and initData; it is printed and setup
        // continues.
        try {
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Acts on the host activity's window, so the fragment must already be attached.
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setTopBarHeight() {
        RelativeLayout rlTopBar;
        LinearLayout.LayoutParams paramsLinearLayout;
        RelativeLayout.LayoutParams paramsRelativeLayout;
        View vSystemSplit = view.findViewById(R.id.vSystemSplit);
        if (DeviceUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
            // the top bar may sit in a RelativeLayout or a LinearLayout
            rlTopBar = (RelativeLayout) view.findViewById(R.id.rlTopBar);
            if (rlTopBar != null) {
                try {
                    // The cast that does not match the parent layout throws and is ignored, so
                    // exactly one of the two blocks takes effect.
                    paramsRelativeLayout = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
                    paramsRelativeLayout.height = ScreenUtil.dip2px(50);
                    rlTopBar.setLayoutParams(paramsRelativeLayout);
                } catch (Exception e) {
                }
            }
            if (rlTopBar != null) {
                try {
                    paramsLinearLayout = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
                    paramsLinearLayout.height = ScreenUtil.dip2px(50);
                    rlTopBar.setLayoutParams(paramsLinearLayout);
                } catch (Exception e) {
                }
            }
            if (vSystemSplit != null) {
                vSystemSplit.setVisibility(View.GONE);
            }
        } else {
            setTranslucentStatus(true);
            SystemBarTintUtil mTintManager = new SystemBarTintUtil(getActivity());
            mTintManager.setNavigationBarAlpha(0);
            mTintManager.setStatusBarAlpha(0);
        }
    }


    @Override
    public void onClick(View v) {
        // No shared buttons are handled; subclasses decide what back and right buttons do.
        switch (v.getId()){
            default:
                break;
        }
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();


    protected void startToActivity(Class cls){        
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
        // The transition is set on the host activity right after starting, matching BaseActivity's
        // slide.
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }

    protected void startToActivity(Intent intent){
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }
    
    protected void startToActivityForResult(Class cls,int requestCode){        
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent,requestCode);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }
    
    protected void startToActivityForResult(Intent intent,int requestCode){
        startActivityForResult(intent,requestCode);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出        
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }
    
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Unlike BaseActivity there is no try block here, so a failing dialog call propagates.
        if (msg.what == Msg.UI_CODE_SHOW_LOADING) {
            loadDlg.show();
        } else if (msg.what == Msg.UI_CODE_DISMISS_LOADING) {
            loadDlg.dismiss();
        } else if (msg.what == Msg.UI_CODE_LOGIN) {
            showLoginTipDlg();
        }
    }

    private void showLoginTipDlg(){
        // Confirm opens login. Cancel broadcasts "closeActivity", which closes every BaseActivity
        // whose static flag allows it.
        tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(LoginActivity.class);
            }
        });
        tipDlg.setContent("登录已过期,请重新登录");
        tipDlg.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送广播关闭
                getActivity().sendBroadcast(new Intent("closeActivity"));
            }
        });
        tipDlg.show();

        // Clears the session immediately on showing the dialog, before the user chooses.
        setUserData();
    }

    private void setUserData(){
        User.isLogin = false;
        User.isSwitchFirstPage = true;
        User.username = "";
        User.password = "";
        User.userId = "";
        User.imei = "";
        User.avatar = "";
        User.mobile = "";
        User.pushEnable = "1";
        User.token = "";
        User.longitude = 0;
        User.latitude = 0;
        User.city = "";
        User.area = "";
        User.address = "";
        User.msgCount = 0;

        // Removes the stored account and password so the next launch does not log in
        // automatically.
        ACacheUtil.get(getActivity()).remove("account");
        ACacheUtil.get(getActivity()).remove("password");

        JPushInterface.setAliasAndTags(getActivity(), "", null, null);
    }
}
