/*
 * Shows the form for applying to become a distributor, filled in from the User fields and,
 * optionally, a store passed in the intent. On start it loads the list of stores to join and the
 * current application status. If an application is already waiting, the status call hides the form
 * and shows the waiting view. Asking for a verification code starts a 60-second countdown: a
 * one-second Timer task sends UI messages, and handleUiMessage decrements time and updates the
 * button. Submitting runs check, which validates the form and sends a ReqApplyDistributionEnitity.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqApplyDistributionEnitity;
import com.draratra.eslc.model.enitity.response.ResJoinShopListEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.SelectAreaActivity;
import com.draratra.eslc.view.widget.EditItem1;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 申请分销Activity
 */
public class ApplyDistributionActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvReject;
	private TextView tvGetVerifyCode;
	private LinearLayout llWaitApply;
	private ScrollView scvContent;
	private EditItem1 ediApplyer;
	private EditItem1 ediPhoneNo;
	private EditItem1 ediVerifyCode;
	private EditItem1 ediJoinShop;
	private EditItem1 ediSelectArea;
	private EditItem1 ediDetailAddress;

	/**
	 * joinShop holds the selected store's id, while ediJoinShop shows its name.
	 */
	private String applyer, phone, verifyCode, joinShop, area, detailAddress;
	private String storeId, storeName;
	/**
	 * This is filled by getJoinShopList and handed to SelectJoinShopActivity. It stays empty if
	 * the list request fails or has not returned yet.
	 */
	private ArrayList<ResJoinShopListEnitity> responses = new ArrayList<ResJoinShopListEnitity>();
	private Timer timer;
	/**
	 * time counts down from 60. isPause is false only while a countdown runs, and the timer task
	 * only sends ticks when it is false.
	 */
	private int time = 60;
	private boolean isPause = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_apply_distribution);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvReject = (TextView) findViewById(R.id.tvReject);
		tvGetVerifyCode = (TextView) findViewById(R.id.tvGetVerifyCode);
		llWaitApply = (LinearLayout) findViewById(R.id.llWaitApply);
		scvContent = (ScrollView) findViewById(R.id.scvContent);
		ediApplyer = (EditItem1) findViewById(R.id.ediApplyer);
		ediPhoneNo = (EditItem1) findViewById(R.id.ediPhoneNo);
		ediVerifyCode = (EditItem1) findViewById(R.id.ediVerifyCode);
		ediJoinShop = (EditItem1) findViewById(R.id.ediJoinShop);
		ediSelectArea = (EditItem1) findViewById(R.id.ediSelectArea);
		ediDetailAddress = (EditItem1) findViewById(R.id.ediDetailAddress);
	}

	@Override
	protected void initListener() {
		tvReject.setOnClickListener(this);
		tvGetVerifyCode.setOnClickListener(this);
		ediJoinShop.setOnClickListener(this);
		ediSelectArea.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		tvTitle.setText("申请分销");

		ediJoinShop.setClickEnable(true);
		ediSelectArea.setClickEnable(true);
		ediApplyer.setText(User.username);
		ediPhoneNo.setText(User.mobile);
		ediSelectArea.setText(User.area);
		ediDetailAddress.setText(User.address);

		storeId = getIntent().getStringExtra("storeId");
		storeName = getIntent().getStringExtra("storeName");
		// A store is preselected only when both the id and the name are passed.
		if (!StringUtil.isEmpty(storeId) && !StringUtil.isEmpty(storeName)) {
			ediJoinShop.setText(storeName);
			joinShop = storeId;
		}

		getJoinShopList();
		getDistributionStatus();

		// The timer uses a daemon thread and ticks every second after a one-second delay. It runs
		// for the life of the activity and is stopped in onDestroy.
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
	}

	private void check() {
		applyer = ediApplyer.getText();
		phone = ediPhoneNo.getText();
		verifyCode = ediVerifyCode.getText();
		String joinShopName = ediJoinShop.getText();
		area = ediSelectArea.getText();
		detailAddress = ediDetailAddress.getText();
		// Only the applicant, phone, code and store are required. The area and the address are
		// sent as they are.
		if (StringUtil.isEmpty(applyer)) {
			ToastUtil.showToast("请输入申请人");
		} else if (StringUtil.isEmpty(phone)) {
			ToastUtil.showToast("请输入电话号码");
		} else if (StringUtil.isEmpty(verifyCode)) {
			ToastUtil.showToast("请输入验证码");
		} else if (StringUtil.isEmpty(joinShopName)) {
			ToastUtil.showToast("请选择加盟店铺");
		} else {
			ReqApplyDistributionEnitity request = new ReqApplyDistributionEnitity();
			request.setUserName(applyer);
			request.setMobile(phone);
			request.setVerification(verifyCode);
			// The id comes from joinShop, while the check above tests the shown name. So a name
			// typed or set without an id still passes the check.
			request.setStoreId(joinShop);
			request.setAreaInfo(area);
			request.setAddress(detailAddress);
			applyDistribution(request);
		}
	}

	private void getDistributionStatus() {
		HttpUtil.request(this, ParseRequest.getRequest("120058"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// A flag of "1" means an application is already pending, so the form is
						// swapped for the waiting view.
						if (ParseResponse.getRespString(msg.obj.toString(),
								"flag").equals("1")) {
							llWaitApply.setVisibility(View.VISIBLE);
							scvContent.setVisibility(View.GONE);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	private void applyDistribution(ReqApplyDistributionEnitity request) {
		HttpUtil.request(this,
				ParseRequest.getRequestByObj("120055", request),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						llWaitApply.setVisibility(View.VISIBLE);
						scvContent.setVisibility(View.GONE);
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	private void getVerifyCode(String phone) {
		ParseRequest.clear();
		ParseRequest.addHashtable("mobile", phone);
		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("120054"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						ToastUtil.showToast("验证码已经发送");
						// Starting the countdown only after the send succeeds keeps the button
						// disabled, as set in onClick, until the countdown ends.
						isPause = false;
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
						// This re-enables the button that onClick disabled, so the user can try
						// again.
						tvGetVerifyCode.setEnabled(true);
					}
				});
	}

	private void getJoinShopList() {
		HttpUtil.request(this, ParseRequest.getRequest("120053"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						responses.clear();
						responses.addAll(ParseResponse.getRespList(
								msg.obj.toString(),
								ResJoinShopListEnitity.class));
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The task runs on the timer's thread, so it only sends a message. The countdown and
			// all view changes happen in handleUiMessage.
			if (!isPause) {
				sendEmptyUiMessage(Msg.UI_CODE_UPDATE_VERIFY_CODE);
			}
		}
	};

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case Msg.UI_CODE_UPDATE_VERIFY_CODE:
			// The first tick shows "59s". After 60 ticks time reaches 0, is reset to 60, and the
			// button is enabled again with the resend text.
			time--;
			if (time == 0) {
				time = 60;
				isPause = true;
				tvGetVerifyCode.setEnabled(true);
				tvGetVerifyCode.setText("重新发送");
			} else {
				tvGetVerifyCode.setEnabled(false);
				tvGetVerifyCode.setText(time + "s");
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == tvReject) {
			check();
		} else if (view == tvGetVerifyCode) {
			String phone = ediPhoneNo.getText();
			if (StringUtil.isEmpty(phone)) {
				ToastUtil.showToast("请先输入手机号码");
			} else {
				tvGetVerifyCode.setEnabled(false);
				getVerifyCode(phone);
			}
		} else if (view == ediJoinShop) {
			Intent intent = new Intent(this, SelectJoinShopActivity.class);
			intent.putExtra("list", responses);
			startToActivityForResult(intent, Msg.REQUEST_CODE_SELECT_JOIN_SHOP);
		} else if (view == ediSelectArea) {
			startToActivityForResult(SelectAreaActivity.class, Msg.REQUEST_CODE_GET_AREA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == Msg.REQUEST_CODE_SELECT_JOIN_SHOP) {
				ResJoinShopListEnitity enitity = (ResJoinShopListEnitity) data
						.getSerializableExtra("enitity");
				if (enitity != null) {
					ediJoinShop.setText(enitity.getStoreName());
					joinShop = enitity.getStoreId();
				}
			} else if (requestCode == Msg.REQUEST_CODE_GET_AREA) {
				// Only the area text is kept. Unlike the address screen, the codes from
				// SelectAreaActivity are not read here.
				area = data.getStringExtra("address");
				ediSelectArea.setText(area);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the tick messages after the activity is gone.
		timer.cancel();
	}
}
