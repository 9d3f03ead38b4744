/*
 * Creates a new delivery address or edits an existing one, then sends it to the server. initData
 * picks the mode: with no "enitity" extra it is a new address, otherwise the form and the ids are
 * filled from that entity. The receiver field opens the contacts picker and the area field opens
 * SelectAreaActivity. Their results come back through onActivityResult, which fills the form and
 * the province, city and area codes. saveAddress checks the form, builds the request in the shared
 * ParseRequest table, and on success returns the saved values to the caller under "address".
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.AddressEntity;
import com.draratra.eslc.model.enitity.response.ResAddressEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.SelectAreaActivity;
import com.draratra.eslc.view.widget.EditItem;
import com.draratra.eslc.view.widget.EditItem2;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * ESL云-新增/编辑收货地址Activity
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditItem ediReceiver;
    private EditItem ediPhoneNo;
    private EditItem2 ediDetailAddress;
    private EditItem ediArea;
    private TextView tvSaveAddress;
    private ImageView imvSelect;

    /**
     * pkId is only set in edit mode and is then sent with the request. The three codes are only
     * known once an entity or an area result has supplied them.
     */
    private String pkId, provinceCode, cityCode, areaCode;
    /**
     * 1 means default address and 0 means not default. It always matches the check image on
     * imvSelect, and a new address starts as default.
     */
    private int setDefault = 1;
    private AddressEntity enitity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_add_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ediReceiver = (EditItem) findViewById(R.id.ediReceiver);
        ediPhoneNo = (EditItem) findViewById(R.id.ediPhoneNo);
        ediDetailAddress = (EditItem2) findViewById(R.id.ediDetailAddress);
        ediArea = (EditItem) findViewById(R.id.ediArea);
        ediArea.setValueTextSize(21);
        ediDetailAddress.setValueSingleLine(false);

        tvSaveAddress = (TextView) findViewById(R.id.tvBottom);
        imvSelect = (ImageView) findViewById(R.id.imvSelect);
    }

    @Override
    protected void initListener() {
        ediReceiver.setOnClickListener(this);
        tvSaveAddress.setOnClickListener(this);
        ediArea.setOnClickListener(this);
        imvSelect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        enitity = (AddressEntity) getIntent().getSerializableExtra("enitity");
        if (enitity == null) {
            tvTitle.setText("新增收货地址");
            ediDetailAddress.setText(User.address);
        } else {
            tvTitle.setText("编辑收货地址");
            ediReceiver.setText(enitity.getMemberReciever());
            ediPhoneNo.setText(enitity.getRecieverPhone());
            // The area is shown as the province, city and area names joined with no separator.
            ediArea.setValue(enitity.getProvinceName() + enitity.getCityName() + enitity.getAreaName());
            ediDetailAddress.setText(enitity.getDetailAddress());

            pkId = enitity.getPkId();
            provinceCode = enitity.getProvinceCode();
            cityCode = enitity.getCityCode();
            areaCode = enitity.getAreaCode();

            if (enitity.getIsDefaultAddress() == 0) {
                imvSelect.setImageBitmap(null);
                setDefault = 0;
            } else {
                imvSelect.setImageResource(R.drawable.com_ic_check_select);
                setDefault = 1;
            }
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == ediReceiver) {
            Intent it = new Intent(Intent.ACTION_PICK);
            it.setData(ContactsContract.Contacts.CONTENT_URI);
            // The picked contact's URI comes back in onActivityResult under
            // REQUEST_CODE_GET_CONTACTS.
            startToActivityForResult(it, Msg.REQUEST_CODE_GET_CONTACTS);
        } else if (view == tvSaveAddress) {
            try {
                // Any exception thrown while checking or sending the address is caught here, so
                // the click gives no feedback in that case.
                saveAddress();
            } catch (Exception ex) {
            }
        } else if (view == ediArea) {
            startToActivityForResult(SelectAreaActivity.class, Msg.REQUEST_CODE_GET_AREA);
        } else if (view == imvSelect) {
            // The image and setDefault are switched together, so the value sent on save always
            // matches what the user sees.
            if (setDefault == 1) {
                imvSelect.setImageBitmap(null);
                setDefault = 0;
            } else {
                imvSelect.setImageResource(R.drawable.com_ic_check_select);
                setDefault = 1;
            }
        }
    }

    private void saveAddress() {
        // ParseRequest is used through static calls, so its table is cleared first so that keys
        // from an earlier request are not sent with this one. When a check below fails, nothing is
        // sent and the next save clears the table again.
        ParseRequest.clear();
        if (!StringUtil.isEmpty(pkId)) {
            ParseRequest.addHashtable("pkId", pkId);
        }
        // The checks run in order and only the first failure is shown as a toast. areaCode and the
        // detail address are not checked, so they may be sent empty or null.
        if (TextUtils.isEmpty(ediReceiver.getText().toString())) {
            ToastUtil.showToast("请输入收货人");
        } else if (TextUtils.isEmpty(ediPhoneNo.getText())) {
            ToastUtil.showToast("手机号码不能为空");
        } else if (!PatternUtil.isMobileNO(ediPhoneNo.getText())) {
            ToastUtil.showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(ediArea.getValue().toString())) {
            ToastUtil.showToast("选择所在地区");
        } else if (StringUtil.isEmpty(provinceCode)) {
            ToastUtil.showToast("省编号不能为空！");
        } else if (StringUtil.isEmpty(cityCode)) {
            ToastUtil.showToast("市编号不能为空！");
        } else {
            ParseRequest.addHashtable("memberReciever", ediReceiver.getText());
            ParseRequest.addHashtable("provinceCode", provinceCode);
            ParseRequest.addHashtable("cityCode", cityCode);
            ParseRequest.addHashtable("areaCode", areaCode);
            ParseRequest.addHashtable("detailAddress", ediDetailAddress.getText());
            ParseRequest.addHashtable("recieverPhone", ediPhoneNo.getText());
            ParseRequest.addHashtable("isDefaultAddress", setDefault);
            HttpUtil.request(this, ParseRequest.getRequestByHashtable("010018"), new HttpUtil.HttpResultListener() {
                @Override
                public void success(Message msg) {
                    ToastUtil.showToast("保存成功！");
                    // The result is built from the form values rather than from the server reply.
                    // pkId is only copied in edit mode.
                    ResAddressEnitity enitity = new ResAddressEnitity();
                    if (!StringUtil.isEmpty(pkId)) {
                        enitity.setPkId(pkId);
                    }
                    enitity.setAddress(ediDetailAddress.getText());
                    enitity.setMobile(ediPhoneNo.getText());
                    enitity.setAreaInfo(ediArea.getValue());
                    enitity.setIsDefault(setDefault);
                    enitity.setReceiver(ediReceiver.getText());
                    Intent intent = new Intent();
                    intent.putExtra("address", enitity);
                    setResult(RESULT_OK, intent);
                    finishToActivity();
                }

                @Override
                public void fail(Message msg) {
                    ToastUtil.showToast(msg.obj.toString());
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Msg.REQUEST_CODE_GET_CONTACTS:// 选择联系人
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    contactsResult(uri);
                }
                break;
            case Msg.REQUEST_CODE_GET_AREA:// 选择所在地区结果
                if (resultCode == RESULT_OK) {
                    // SelectAreaActivity returns the display text and the three codes together.
                    // Storing the codes here is what lets the province and city checks in
                    // saveAddress pass.
                    String area = data.getStringExtra("address");
                    provinceCode = data.getStringExtra("provinceCode");
                    cityCode = data.getStringExtra("cityCode");
                    areaCode = data.getStringExtra("areaCode");

                    ediArea.setValue(area);
                }
                break;
        }
    }


    private void contactsResult(Uri uri) {
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // The picked contact's _ID is read from the first row and used to query that
                // contact's phone rows.
                cursor.moveToFirst();
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                // The name starts as the contact's display name, so it is still shown when the
                // contact has no phone rows. In that case phoneNumber stays null.
                String phoneNumber = null, contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (phone.getCount() > 0) {
                    // The loop stops at the first row that has both a number and a name. If no row
                    // qualifies, the values from the last row are kept, even when they are null.
                    for (int ii = 0; ii < phone.getCount(); ii++) {
                        phone.moveToPosition(ii);
                        phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        if (phoneNumber != null && contactName != null) {
                            phoneNumber = phoneNumber.replaceAll(" ", "");
                            break;
                        }
                    }
                }
                phone.close();

                // For example, "+86 138-0000-0000" loses its spaces in the loop and becomes
                // "+86138-0000-0000", and here it becomes "13800000000".
                if (phoneNumber != null) phoneNumber = phoneNumber.replace("+86", "").replaceAll("-", "");
                cursor.close();

                ediReceiver.setText(contactName);
                ediPhoneNo.setText(phoneNumber);
            }
        } catch (Exception ex) {
            // Any query or cursor failure is swallowed, and the form is left unchanged.
            ex.getMessage();
        }
    }
}
