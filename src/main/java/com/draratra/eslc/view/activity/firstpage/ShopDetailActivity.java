/*
 * Shows a store's profile from the ResShopDetailEnitity02 passed in the "shopDetail" extra, and
 * turns each row into an action. initView finds and styles the item views, initListener routes
 * their clicks to onClick, and initData copies the profile fields into them. The address row and
 * its end icon open MapActivity with the store's coordinates. The phone row asks for confirmation
 * before placing a call, and the code row builds a QR image with the store logo in a dialog. The
 * VIP row loads rules from the server into a dialog list, QQ opens a chat, and the WeChat id is
 * copied to the clipboard.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResShopDetailEnitity02;
import com.draratra.eslc.model.enitity.response.ShopVipRuleEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.ShopVipRuleAdapter;
import com.draratra.eslc.view.widget.DisplayItem;
import com.draratra.eslc.view.widget.EditItem;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.scode.EncodingHandler;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * 店铺详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Address row; its left block and end icon are looked up inside it and both open the map.
     */
    private RelativeLayout rlItem;
    private DisplayItem dspPhoneNo;
    private DisplayItem dspCode;
    private DisplayItem dspVipRule;
    private EditItem ediQQ;
    private EditItem ediWeixin;

    private TextView tvPosition;
    private ImageView imvPosition;
    private LinearLayout llLeftItem;

    private ImageView imvHeadImage;//头像
    private TextView tvShopDesc;//店铺信息
    private TextView tvShopName;
    private TextView storeLabel1;
    private TextView storeLabel2;
    private TextView storeLabel3;

    /**
     * Set in initData and read by every click handler, so no action can run before initData has
     * filled it.
     */
    private ResShopDetailEnitity02 response;//上一页传入的店铺信息数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firstpage_shop_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        dspPhoneNo = (DisplayItem) findViewById(R.id.dspPhoneNo);
        dspCode = (DisplayItem) findViewById(R.id.dspCode);
        dspVipRule = (DisplayItem) findViewById(R.id.dspVipRule);
        // Row titles are restyled in code to gray: 12 for phone, QQ and WeChat, and 13 for the
        // code and VIP rows.
        TextView itemTitle = dspPhoneNo.getmTvTitle();
        itemTitle.setTextColor(getResources().getColor(R.color.com_gray_808080));
        itemTitle.setTextSize(12.0f);
        itemTitle = dspCode.getmTvTitle();
        itemTitle.setTextColor(getResources().getColor(R.color.com_gray_808080));
        itemTitle.setTextSize(13.0f);
        itemTitle = dspVipRule.getmTvTitle();
        itemTitle.setTextColor(getResources().getColor(R.color.com_gray_808080));
        itemTitle.setTextSize(13.0f);

        rlItem = (RelativeLayout) findViewById(R.id.rlItem);
        // These ids are looked up inside rlItem rather than the whole window, so the matches come
        // only from the address row.
        llLeftItem = (LinearLayout) rlItem.findViewById(R.id.llLeftItem);
        tvPosition = (TextView) rlItem.findViewById(R.id.tvText);
        imvPosition = (ImageView) rlItem.findViewById(R.id.imvEndIcon);
        imvHeadImage = (ImageView) findViewById(R.id.imvDefault);
        tvShopDesc = (TextView) findViewById(R.id.tvShopDesc);
        tvShopName = (TextView) findViewById(R.id.afsd_storeName);
        storeLabel1 = (TextView) findViewById(R.id.afsd_storeLabel1);
        storeLabel2 = (TextView) findViewById(R.id.afsd_storeLabel2);
        storeLabel3 = (TextView) findViewById(R.id.afsd_storeLabel3);
        ediQQ = (EditItem) findViewById(R.id.ediQQ);
        ediWeixin = (EditItem) findViewById(R.id.ediWeixin);

        itemTitle = ediQQ.getTvTitle();
        itemTitle.setTextColor(getResources().getColor(R.color.com_gray_808080));
        itemTitle.setTextSize(12.0f);
        itemTitle = ediWeixin.getTvTitle();
        itemTitle.setTextColor(getResources().getColor(R.color.com_gray_808080));
        itemTitle.setTextSize(12.0f);
    }

    @Override
    protected void initListener() {
        dspVipRule.setOnClickListener(this);
        dspPhoneNo.setOnClickListener(this);
        dspCode.setOnClickListener(this);
        llLeftItem.setOnClickListener(this);
        imvPosition.setOnClickListener(this);
        ediQQ.setOnClickListener(this);
        ediWeixin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("店铺资料");
        response = (ResShopDetailEnitity02) getIntent().getSerializableExtra("shopDetail");
        ImageUtil.loadNetImage(response.getStoreLogo(), imvHeadImage);
        tvShopName.setText(response.getStoreName());
        // Each label is shown only when it has text; otherwise GONE removes it and its space from
        // the layout, and the same holds for labels 2 and 3.
        if (!StringUtil.isEmpty(response.getStoreLabel1())) {
            storeLabel1.setText(response.getStoreLabel1());
            storeLabel1.setVisibility(View.VISIBLE);
        } else {
            storeLabel1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(response.getStoreLabel2())) {
            storeLabel2.setText(response.getStoreLabel2());
            storeLabel2.setVisibility(View.VISIBLE);
        } else {
            storeLabel2.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(response.getStoreLabel3())) {
            storeLabel3.setText(response.getStoreLabel3());
            storeLabel3.setVisibility(View.VISIBLE);
        } else {
            storeLabel3.setVisibility(View.GONE);
        }
        tvShopDesc.setText(response.getStoreDesc());
        ediQQ.setTitle(response.getQq());
        ediWeixin.setTitle(response.getWeixin());
        tvPosition.setText(response.getDetailAddress());
        dspPhoneNo.setTitle(response.getPhone());
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both the end icon and the left block of the address row open the map at the same
        // coordinates.
        if (view == imvPosition) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("latitude", response.getStoreLatitude());
            intent.putExtra("longitude", response.getStoreLongitude());
            startToActivity(intent);

        } else if (view == llLeftItem) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("latitude", response.getStoreLatitude());
            intent.putExtra("longitude", response.getStoreLongitude());
            startToActivity(intent);

        } else if (view == dspPhoneNo) {
            // An empty phone number only shows a toast. Otherwise a TipDialog shows the number,
            // and its confirm button dismisses the dialog and starts ACTION_CALL, which places the
            // call directly instead of opening the dialer.
            if (StringUtil.isEmpty(response.getPhone())) {
                ToastUtil.showToast("店家没有留下电话哦");
            } else {
                tipDlg = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDlg.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + response.getPhone()));
                        // The call intent runs in a new task; request code 2 is used for its
                        // result.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startToActivityForResult(intent, 2);
                    }
                });
                tipDlg.setContent(response.getPhone());
                tipDlg.setSureStr("拨打电话");
                tipDlg.show();
            }
        } else if (view == dspCode) {
            showCode();
        } else if (view == dspVipRule) {
            showVipRule();
        } else if (view == ediQQ) {
            // A missing QQ number gives a toast. Otherwise a Tencent instance is created on each
            // click and opens a chat with the store's QQ.
            if (response.getQq() != null && !TextUtils.isEmpty(response.getQq())) {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                mTencent.startWPAConversation(this, response.getQq(), "");
            } else {
                ToastUtil.showToast("店家没有留下QQ哦");
            }
        } else if (view == ediWeixin) {
            if (response.getWeixin() != null && !TextUtils.isEmpty(response.getWeixin())) {
                // Copies the WeChat id to the system clipboard and confirms with a short toast; an
                // empty id only shows a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(response.getWeixin());
                Toast.makeText(this,"微信号已复制",Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.showToast("店家没有留下微信哦");
            }
        }
    }

    private void showVipRule() {
        getVipRuleData();
    }

    /**
     * Turns the loading indicator on for this request and off again in both callbacks. On success,
     * a header row ("会员等级", "折扣", "积分规则", flagged true) is put at index 0, so three rules from the
     * server give four rows in the dialog, with headings first.
     */
    public void getVipRuleData() {
        HttpUtil.setShowLoading(true);
        HttpUtil.request(this, ParseRequest.getRequestByOne("010017", "fkStoreId", response.getFkStoreId()), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                List<ShopVipRuleEntity> shopVipRuleEntities = ParseResponse.getRespList(msg.obj.toString(), ShopVipRuleEntity.class);
                shopVipRuleEntities.add(0, new ShopVipRuleEntity("会员等级", "折扣", "积分规则", true));
                setAdapter(shopVipRuleEntities);
                HttpUtil.setShowLoading(false);
            }

            @Override
            public void fail(Message msg) {
                HttpUtil.setShowLoading(false);
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * Does nothing for a null list. Otherwise it puts a ListView into a TipDialog that closes on
     * an outside touch. The window height is fixed at 250dp converted to pixels, and it is applied
     * through the window attributes before show so the dialog opens at that size.
     */
    public void setAdapter(List<ShopVipRuleEntity> shopVipRuleEntities) {
        if (shopVipRuleEntities != null) {
            TipDialog dialog = new TipDialog(this, null);
            View contentView = getLayoutInflater().inflate(R.layout.layout_shop_detail_vip_rule, null);
            dialog.setContentView(contentView);
            ListView listView = (ListView) contentView.findViewById(R.id.lsVipRule);
            BaseAdapter adapter = new ShopVipRuleAdapter(this, shopVipRuleEntities, R.layout.layout_firstpage_shop_vip_rule_item);
            listView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = ScreenUtil.dip2px(250);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * Builds the store's QR code from getCodeUrl, with the store logo loaded at 50x50 as the
     * center image or the launcher icon if no bitmap comes back. The code's size is the screen
     * width minus 80, so a width of 1080 gives 1000. If encoding throws WriterException, the trace
     * is printed and the dialog still opens with no image set.
     */
    private void showCode() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_firstpage_shop_code2, null);
        ImageView imvCode = (ImageView) contentView.findViewById(R.id.imvCode);
        try {
            Bitmap bitmap = ImageUtil.loadNetImageSync(response.getStoreLogo(), 50, 50);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            Bitmap qrCodeBitmap = EncodingHandler.createLogoCode(response.getCodeUrl(), bitmap, ScreenUtil.getScreenWidth() - 80);
            imvCode.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        TipDialog code = new TipDialog(this, null);
        code.setCanceledOnTouchOutside(true);
        code.setContentView(contentView);
        code.show();
    }

}
