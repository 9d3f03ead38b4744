/*
 * Shows and edits the signed-in member's profile: the user name, avatar, phone binding, default
 * receiver summary and WeChat value, all read from the static User fields. Each onResume refetches
 * the profile into User.response and re-runs initData, which keeps any unsaved edit in the name
 * field. An avatar change goes from camera or picker to crop, then saves the bitmap to tempFile
 * and uploads it; the upload's success message in handleUiMessage updates User.avatar. Binding a
 * phone goes getPhoneType, then the password and code dialog, then bindPhone, which caches the
 * credentials and logs in again through autoLogin. The back key and back button both offer to save
 * a changed name before closing.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.controller.util.HttpUtil.HttpResultListener;
import com.draratra.eslc.controller.util.QiniuUpLoadPicture;
import com.draratra.eslc.model.enitity.request.ReqLoginEnitity;
import com.draratra.eslc.model.enitity.response.ResLoginEnitity;
import com.draratra.eslc.model.enitity.response.ResMyInfoEnitity02;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.SelectPicActivity;
import com.draratra.eslc.view.activity.main.ModifyPasswordActivity;
import com.draratra.eslc.view.activity.main.SelectCollectStoreActivity;
import com.draratra.eslc.view.widget.DisplayItem;
import com.draratra.eslc.view.window.SelPhotoStyleWindow;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class MyInforActivity extends BaseActivity implements OnClickListener {

    private EditText edtUserName;

    private EditText ediPhone;

    private DisplayItem dspModifyPassword;

    private ImageView imvHeadImage;

    /**
     * Camera output target and the file the cropped bitmap is written to before upload; initData
     * gives it a fresh file name each time it runs.
     */
    private File tempFile;

    private SelPhotoStyleWindow selectPhotoWindow;

    private TextView tvBind;

    /**
     * userName holds the edited name captured when leaving the page; userNameOrg is the name as
     * last loaded from User.username, or "" when that is null, and is compared with the field to
     * detect an edit.
     */
    private String userName;
    private String userNameOrg;

    /**
     * Shared by the save-name prompt and the bind dialog; the bind dialog's confirm listener reads
     * it back to set its dismiss flag.
     */
    TipDialog tipDlg;
    /**
     * Belongs to the bind dialog and stays null until showInputPass inflates it, which is why the
     * timer checks it before each update.
     */
    private TextView tvGetVerifyCode;
    /**
     * Number taken from ediPhone when the bind link is tapped; getPhoneType, getVerifyCode and
     * bindPhone all send this same value.
     */
    private String phone = "";
    /**
     * Set from the getPhoneType response; autoLogin reads it after logging in again and opens
     * SelectCollectStoreActivity when it equals 2.
     */
    protected int status;

    /**
     * The layout is set before super.onCreate, so any view lookups made during the base class's
     * onCreate find this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_my_infor);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        dspModifyPassword = (DisplayItem) findViewById(R.id.dspModifyPassword);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        ediPhone = (EditText) findViewById(R.id.ediPhone);
        dspWechat = (DisplayItem) findViewById(R.id.dspWeChat);
        imvHeadImage = (ImageView) findViewById(R.id.imvHeadImage);
        memberReciever = (TextView) findViewById(R.id.tvReceiverName);
        recieverPhone = (TextView) findViewById(R.id.tvReceiverPhone);
        tvDefault = (TextView) findViewById(R.id.tvDefault);
        tvReceiverAddress = (TextView) findViewById(R.id.tvReceiverAddress);

        imvAdd = (ImageView) findViewById(R.id.imvAdd);

        btnSave = (Button) findViewById(R.id.btnSave);
        tvBind = (TextView) findViewById(R.id.tvBind);
    }

    @Override
    protected void initListener() {
        dspModifyPassword.setOnClickListener(this);
        imvHeadImage.setOnClickListener(this);
        imvAdd.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        ediPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The bind link shows only when the typed text is exactly 11 characters and the stored
            // User.mobile is shorter than 11; with User.mobile "" typing the 11th digit shows it
            // and deleting one hides it again. INVISIBLE keeps the link's layout space.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11 && User.mobile.length() < 11) {
                    tvBind.setVisibility(View.VISIBLE);
                } else {
                    tvBind.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Runs at first setup and again after every getMyInfo success, so each step here must be safe
     * to repeat. The password change item is hidden when User.loginType is 1.
     */
    @Override
    protected void initData() {
        if (User.loginType == 1) {
            dspModifyPassword.setVisibility(View.GONE);
        } else {
            dspModifyPassword.setVisibility(View.VISIBLE);
        }

        tvTitle.setText("我的资料");
        // A non-null userNameOrg that differs from the field means the user has typed an edit that
        // is not yet saved, so a refetch leaves the field alone; userNameOrg is still reset to
        // User.username below.
        if (userNameOrg != null && !userNameOrg.equals(edtUserName.getText().toString())) {
            // 重新取回资料时不覆盖正在修改的用户名
        } else if (!TextUtils.isEmpty(User.username)) {
            edtUserName.setText(User.username);
        } else {
            edtUserName.setHint("用户名");
        }

        // Keeps userNameOrg non-null, so the equals checks in onClick and onKeyDown always have a
        // receiver.
        if (User.username == null) {
            userNameOrg = "";
        } else {
            userNameOrg = User.username;
        }
        edtUserName.setSelection(edtUserName.getText().toString().length()); //将光标移至文字末尾

        if (User.response != null) {

            // With no receiver name all four receiver views are hidden; otherwise name, phone and
            // address are filled from the fetched profile.
            if (TextUtils.isEmpty(User.response.getMemberReciever())) {
                recieverPhone.setVisibility(View.GONE);
                memberReciever.setVisibility(View.GONE);
                tvDefault.setVisibility(View.GONE);
                tvReceiverAddress.setVisibility(View.GONE);
            } else {
                recieverPhone.setText(User.response.getRecieverPhone());
                memberReciever.setText(User.response.getMemberReciever());
                tvReceiverAddress.setText(User.response.getDefaultFullAddress());
            }
            ediPhone.setText(User.mobile);
            // A stored mobile of full 11-character length locks the phone field, so an already
            // bound number cannot be edited here.
            if (User.mobile.length() == 11)
                ediPhone.setEnabled(false);
            dspWechat.setValue(User.response.getWechatId());
        }
        ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
        ImageUtil.loadNetImage(User.avatar, imvHeadImage);
        tempFile = new File(Config.SDCARD_FOLDER, ImageUtil.getPhotoFileName());
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    /**
     * The upload success message carries the image URL in obj; it becomes User.avatar and is
     * reloaded into the head image.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Msg.UI_CODE_UPLOAD_PICTURE_SUCCESS:
                imgUrl = msg.obj.toString();
                User.avatar = imgUrl;
                ImageUtil.loadNetImage(User.avatar, imvHeadImage);
                break;
        }
    }

    /**
     * 修改用户名
     */
    private void modifyUserName(final String username) {
        HttpUtil.request(this, ParseRequest.getRequestByOne("020009", "username", username), new HttpResultListener() {
            @Override
            public void success(Message msg) {
                ToastUtil.showToast("修改成功!");
                User.username = username;
                finishToActivity();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });

    }

    private Button btnSave;

    private TextView memberReciever;
    private TextView recieverPhone;

    private TextView tvDefault;
    private TextView tvReceiverAddress;

    private String imgUrl;

    private ImageView imvAdd;

    @Override
    public void onClick(View arg0) {
        if (arg0 == dspModifyPassword) {
            startToActivity(ModifyPasswordActivity.class);
        } else if (arg0 == imvAdd) {
            if (User.isLogin)
                startToActivity(MyAddressListActivity.class);
        } else if (arg0 == imvHeadImage) {
            showSelPhotosWindow();
        } else if (arg0.getId() == R.id.btn_left) {
            selectPhotoWindow.dismiss();
            // EXTRA_OUTPUT makes the camera write the full image into tempFile, so the result
            // handler crops tempFile rather than reading the returned intent.
            Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            super.startToActivityForResult(cameraintent, Msg.REQUEST_CODE_TAKE_PHOTOS);
        } else if (arg0.getId() == R.id.btn_right) {
            selectPhotoWindow.dismiss();
            Intent intent = new Intent(MyInforActivity.this,SelectPicActivity.class);
            // "max" set to 1 limits the picker to one image.
            intent.putExtra("max", 1);
            super.startActivityForResult(intent, Msg.REQUEST_CODE_SELECT_PHOTOS);
        } else if (arg0 == imvBack) {
            // Same check as onKeyDown: an empty name, or one equal to User.username, closes
            // without asking; otherwise the prompt's confirm saves and its cancel closes.
            if (!userNameOrg.equals(edtUserName.getText().toString())) {//修改了
                userName = edtUserName.getText().toString();
                if (userName == null || userName.length() == 0 || userName.equals(User.username)) {
                    finishToActivity();
                } else {
                    tipDlg = new TipDialog(this, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            modifyUserName(userName);
                        }
                    });
                    tipDlg.setCancelOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finishToActivity();
                        }
                    });
                    tipDlg.setContent("用户名已修改,需要保存吗?");
                    tipDlg.show();
                }
            } else {
                finishToActivity();
            }
        } else if (arg0 == btnSave) {
            modifyUserName(edtUserName.getText().toString());
            finishToActivity();
        } else if (tvBind == arg0) { //绑定手机号
            // The number is captured now, so later edits to the field do not change what the code
            // request and bind request send.
            phone = ediPhone.getText().toString();
            getPhoneType();
        } else if (arg0.getId() == R.id.tvGetVerifyCode) { //获取验证码
            getVerifyCode();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        HttpUtil.request(this, ParseRequest.getRequestByOne("020020", "mobile", phone), new HttpResultListener() {
            @Override
            public void success(Message msg) {
                ToastUtil.showToast("验证码发送成功!");
                timer.start();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * 获取手机类型
     */
    private void getPhoneType() {
        // A status of 5 shows a toast saying the number is already bound to a WeChat account; any
        // other status opens the password and code dialog. The status is also kept for autoLogin.
        HttpUtil.request(this, ParseRequest.getRequestByOne("020021", "mobile", phone), new HttpResultListener() {
            @Override
            public void success(Message msg) {
                status = ParseResponse.getRespInt(msg.obj.toString(), "status");
                if (5 == status) {
                    ToastUtil.showToast("该手机号码已绑定微信账号");
                } else {
                    showInputPass();
                }

            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * The inflated view's tvGetVerifyCode click goes to onClick, which requests a code for the
     * captured phone.
     */
    private void showInputPass() {

        View view = getLayoutInflater().inflate(R.layout.layout_input_password, null);

        final EditText verifyCode = (EditText) view.findViewById(R.id.ctVerifyCode);

        tvGetVerifyCode = (TextView) view.findViewById(R.id.tvGetVerifyCode);

        final EditText ediPassword = (EditText) view.findViewById(R.id.tvPassword);

        tvGetVerifyCode.setOnClickListener(this);

        tipDlg = new TipDialog(this, view, new OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = ediPassword.getText().toString();
                String code = verifyCode.getText().toString();

                // setDismiss receives false while the password or code is empty and true only when
                // both are filled, just before bindPhone is called.
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast("请输入密码");
                    tipDlg.setDismiss(false);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请输入验证码");
                    tipDlg.setDismiss(false);
                } else {
                    tipDlg.setDismiss(true);
                    bindPhone(pass, code);
                }

            }
        });

        tipDlg.show();
    }

    /**调用接口 绑定手机号码*/
    protected void bindPhone(final String pass, String code) {

        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("mobile", phone);
        request.put("verifyCode", code);
        request.put("password", pass);

        HttpUtil.request(this, ParseRequest.getRequestByHashtable("020019", request), new HttpResultListener() {
            @Override
            public void success(Message msg) {
                ToastUtil.showToast("账号绑定成功");
                User.isLogin = false;
                User.token = "";
                ACacheUtil.get(MyInforActivity.this).put("account", phone);
                ACacheUtil.get(MyInforActivity.this).put("password", pass);
                autoLogin();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, picker or crop leaves the avatar
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Msg.REQUEST_CODE_SELECT_PHOTOS) {
                // The picker returns a "paths" list; each entry is sent to crop, and with max 1
                // there is a single one.
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
                if (paths == null || paths.size() == 0)
                    return;
                for (String path : paths)
                    startPhotoZoom(new File(path));
            } else if (requestCode == Msg.REQUEST_CODE_TAKE_PHOTOS) {
                startPhotoZoom(tempFile);
            } else if (requestCode == Msg.REQUEST_CODE_CROP_PHOTOS) { // 裁剪照片
                // The crop returns the bitmap in the "data" extra because return-data is true;
                // each missing layer ends handling quietly.
                if (data == null)
                    return;
                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;
                Bitmap bmp = bundle.getParcelable("data");
                if (bmp == null)
                    return;
                // The bitmap is written over tempFile and uploaded from that path; the resulting
                // URL arrives later through handleUiMessage.
                new FileUtil().SavePicInSdcard(bmp, tempFile.getPath());
                QiniuUpLoadPicture.uploadPicture(this, tempFile.getPath());
            }
        }
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to 300 by 300 pixels, returned inline as a bitmap
     * rather than as a file.
     */
    protected void startPhotoZoom(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        super.startToActivityForResult(intent, Msg.REQUEST_CODE_CROP_PHOTOS);
    }

    /**
     * Hides the keyboard first, builds the window only once and reuses it, and anchors it on the
     * title view.
     */
    protected void showSelPhotosWindow() {
        DeviceUtil.showSoftkeyboard(edtUserName, false);
        if (selectPhotoWindow == null)
            selectPhotoWindow = new SelPhotoStyleWindow(this, this, "拍照", "相册", R.drawable.com_ic_camera, R.drawable.com_ic_photoalbum);
        selectPhotoWindow.show(tvTitle);
    }

    /**
     * Only a back key press is intercepted, and only when the name was edited to a non-empty value
     * other than User.username.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!userNameOrg.equals(edtUserName.getText().toString())) {
                userName = edtUserName.getText().toString();
                if (userName != null && userName.length() != 0 && !userName.equals(User.username)) {
                    tipDlg = new TipDialog(this, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            modifyUserName(userName);
                        }
                    });
                    tipDlg.setCancelOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finishToActivity();
                        }
                    });
                    tipDlg.setContent("用户名已修改,需要保存吗?");
                    tipDlg.show();
                    // Returning false keeps the key from reaching super, so the page stays open
                    // until a prompt button saves or closes it.
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取我的信息
     */
    private void getMyInfo() {
        // Turns off the loading indicator for this background refresh. ParseRequest is cleared
        // before the imei is added so that parameters from earlier requests are not sent along.
        HttpUtil.setShowLoading(false);
        ParseRequest.clear();
        ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("020005"), new HttpResultListener() {
            private ResMyInfoEnitity02 response;

            @Override
            public void success(Message msg) {
                // The parsed profile goes into User.response, which initData reads when it runs
                // right after.
                response = ParseResponse.getRespObj(msg.obj.toString(), ResMyInfoEnitity02.class);
                User.response = response;
                initData();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /*******倒计时********/
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            if (tvGetVerifyCode != null){
                tvGetVerifyCode.setEnabled(false);
                tvGetVerifyCode.setText("重发(" + millisUntilFinished / 1000 + ")");
            }
        }

        public void onFinish() {
            if (tvGetVerifyCode != null){
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setText("发送验证码");
            }
        }
    };

    /**
     * Refetches the profile every time the page returns to the front, for example after the
     * address list or the password page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyInfo();
    }

    /***
     * 自动登录
     */
    private void autoLogin() {
        String account = ACacheUtil.get(this).getAsString("account");
        String password = ACacheUtil.get(this).getAsString("password");
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {

        } else {
            final ReqLoginEnitity request = new ReqLoginEnitity();
            request.setUserName(account);
            request.setUserPwd(password);
            request.setDevice("Android");
            request.setImei(DeviceUtil.getDeviceID(this));

            HttpUtil.request(this, ParseRequest.getRequestByObj("020001", request), new HttpResultListener() {
                @Override
                public void success(Message msg) {
                    ResLoginEnitity response = ParseResponse.getRespObj(msg.obj.toString(), ResLoginEnitity.class);
                    User.username = response.getUserName();
                    User.mobile = response.getMobile();
                    User.avatar = response.getAvatar();
                    User.userId = response.getUserId();
                    User.imei = request.getImei();
                    User.token = response.getToken();
                    User.isLogin = true;

                    Set<String> tags = new HashSet<String>();
                    tags.add("EYD_WAN_TXY");
                    JPushInterface.setAliasAndTags(MyInforActivity.this, User.userId, tags, null);

                    getMyInfo();
                    // status still holds the getPhoneType result from the bind flow; a value of 2
                    // leads on to SelectCollectStoreActivity.
                    if (status == 2){
                        Intent intent = new Intent(MyInforActivity.this,SelectCollectStoreActivity .class);
                        MyInforActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void fail(Message msg) {
                    ToastUtil.showToast(msg.obj.toString());
                }
            });
        }
    }

    private DisplayItem dspWechat;
}
