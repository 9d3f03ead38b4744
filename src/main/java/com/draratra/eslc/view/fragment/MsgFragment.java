/*
 * Lists message threads grouped by store, with one synthetic system-message row always placed
 * first. getDataList fetches the list, folds every entry whose store ID is "0" into that first
 * row, and rebinds the adapter. It runs on resume, on pull-to-refresh, after a delete and on three
 * UI message codes. The refreshing flag blocks a second fetch while one is pending, and guests
 * fetch nothing. Tapping a row opens that store's messages, a long press confirms and then sends a
 * delete for the store, and initData records a first-use date in preferences.
 */
package com.draratra.eslc.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMessages;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.msg.MsgContentListActivity;
import com.draratra.eslc.view.adapter.MsgAdapter;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SharePreferenceUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class MsgFragment extends BaseFragment{
	private View view;                                   //加载的布局
	private PullToRefreshUtil pullToRefreshUtil;         //下拉刷新的一个工具类
	/**
	 * Created lazily by setAdapter on the first successful fetch.
	 */
	private BaseAdapter baseAdapter;                  //fragment 的adapter
	private TipsLayout tipLayout;                   //提示布局
	private ArrayList<ResMessages> responses = new ArrayList<ResMessages>();
	/**
	 * Set before a list request starts and reset to false when its reply is handled; getDataList
	 * returns early while it is true.
	 */
	private boolean refreshing = false;
	/**
	 * Only pull-to-refresh triggers work here; loadData and loadMore do nothing.
	 */
	public PullToRefreshUtil.OnPullToRefreshListViewListener  pullRefreshListener  = new PullToRefreshUtil.OnPullToRefreshListViewListener(){

		@Override
		public void pullToRefresh(String lastTime) {
			getDataList();
		}

		@Override
		public void loadData() {

		}

		@Override
		public void loadMore() {

		}
	};
	//加载布局
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_msg, null);
		super.onCreateView(view);
		return view;
	}
	/**
	 *      初始化view
	 */
	@Override
	protected void initView() {

		// The helper wraps the list view with id pullLvCommon and reports pulls to
		// pullRefreshListener.
		pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view,
				R.id.pullLvCommon, pullRefreshListener);
		// A 1 dp divider, converted to pixels for the current screen density.
		pullToRefreshUtil.getListView().setDividerHeight(
				ScreenUtil.dip2px(1.0f));
		pullToRefreshUtil.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 	初始化监听器
	 */
	@Override
	protected void initListener() {
		pullToRefreshUtil.setOnItemLongClickListener(onItemLongClickListener);
	}
	/**
	 *    初始化数据，传递数值[默认时间]
	 */
	@Override
	protected void initData() {
		tvTitle.setText("消息");
		imvBack.setVisibility(View.GONE);
		// Writes the date only when none is stored. Calendar.MONTH counts from zero, hence the +1:
		// month index 2 is written as 3, and no zero padding is added, so day 5 stays 5.
		String time = (String) SharePreferenceUtils.getValue(getActivity(), "first_time", "");
		if(TextUtils.isEmpty(time)){
			Calendar c = Calendar.getInstance();
			time = c.get(Calendar.YEAR) +"-";
			time += c.get(Calendar.MONTH) +1 +"-";
			time += c.get(Calendar.DAY_OF_MONTH);
			SharePreferenceUtils.setValue(getActivity(), "first_time", time);
		}
	}
	//设置adapter
	private void setAdapter() {
		// The adapter is built once around the responses list itself. Later refreshes change that
		// list in place and only notify, so the list object must not be replaced.
		if (baseAdapter == null) {
			baseAdapter = new MsgAdapter(getActivity(),
					responses, R.layout.layout_msg_item);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	/**
	 *      处理消息，在后台
	 */
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}
	/**
	 *    处理UI消息
	 */
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// All three codes trigger a refetch; while one is already pending, the extra calls return
		// at once.
		case Msg.UI_CODE_UPDATE_MSG_COUNT:
		case Msg.UI_CODE_GET_MSG_COUNT:
		case Msg.UI_CODE_REFRESH_MSG:
			getDataList();
			break;
		default:
			break;
		}
	}

	/**
	 * 	获取数据列表
	 */
	private void getDataList() {
		// Drops the call while a fetch is pending or the user is a guest, so repeated triggers do
		// not stack up requests.
		if(refreshing || !User.isLogin){
			return;
		}
		refreshing = true;
		HttpUtil.setShowLoading(false);
		HttpUtil.request(getActivity(),
				ParseRequest.getRequest("020012"), new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						if(getActivity() == null){
							return;
						}
						// Cleared before it is rebuilt, because the adapter reads this same list.
						responses.clear();
						pullToRefreshUtil.onRefreshComplete();
						List<ResMessages> respList =
								ParseResponse.getRespList(msg.obj.toString(),
										ResMessages.class);
						// The synthetic first row uses store ID "0". Its time starts as a single
						// space, and its unread state comes from a local preference.
						ResMessages systemMsg = new ResMessages();
						systemMsg.setTime(" ");
						systemMsg.setFkStoreId("0");
						systemMsg.setStoreName("系统消息");
						// Until the system row has been opened it counts one unread; after that it
						// starts from zero.
						if(!sysMsgIsClicked()){
							systemMsg.setMsgReadyStatus(0);
							systemMsg.setReadNum(1);
						}else{
							systemMsg.setMsgReadyStatus(1);
							systemMsg.setReadNum(0);
						}
						responses.add(0,systemMsg);
						// 店铺 ID 为 "0" 的条目并入系统消息
						for(int i =0 ;i<respList.size();i++){
							// Each store-0 entry adds its readNum to the system row and overwrites
							// its time and read status, so the last match wins; starting from 1
							// with matches of 2 and 3 gives 6. Removing an entry shifts later
							// items down, hence i-- to check the same index again.
							ResMessages messages = respList.get(i);
							if("0".equals(messages.getFkStoreId())){
								systemMsg.setTime(messages.getTime());
								systemMsg.setReadNum(systemMsg.getReadNum()+messages.getReadNum());
								systemMsg.setMsgReadyStatus(messages.getMsgReadyStatus());
								respList.remove(messages);
								i--;
							}
						}
						// The remaining store threads follow the system row in the order the
						// server sent them.
						responses.addAll(respList);

						setAdapter();
						refreshing = false;
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
						refreshing = false;
						pullToRefreshUtil.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View arg0) {

	}
	/**
	 * Fetches first, then, if the host is MainActivity, posts a message-count update to its
	 * worker.
	 */
	@Override
	public void onResume() {
		getDataList();
		FragmentActivity act = getActivity();
		if (act instanceof MainActivity) {
			((MainActivity) act).worker.sendEmptyUiMessage(Msg.UI_CODE_UPDATE_MSG_COUNT);
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			break;
		}
	}
/**
 *     点击每条消息，跳转到相关的消息列表
 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			 Intent intent = new
			 Intent(getActivity(),MsgContentListActivity.class);
			 // Positions are shifted by one against responses, so position 1 maps to responses[0],
			 // the system row.
			 ResMessages msg = responses.get(position -1);
			 intent.putExtra("title",msg.getStoreName());
			 // The store ID, "0" for the system row, is passed along with the title to the message
			 // list screen.
			 intent.putExtra("fkStoreId",msg.getFkStoreId());
			 startToActivity(intent);
		}
	};
	/**
	 *    长按每条消息，提示是否删除
	 */
	public AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Uses the same offset of one as the click handler, and is final so the dialog's
			// callback can read it.
			final ResMessages msg = responses.get(position -1);
			TipDialog dlg = new TipDialog(getActivity(),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							deleteMsg(msg.getFkStoreId());
						}
					});
			dlg.setContent("您确定要删除该店铺消息？");
			dlg.show();
			// Returning true consumes the long press so that no item click follows it.
			return true;
		}
	};

	/**
	 *   删除消息
	 */
	private void deleteMsg(String fkStoreId){
		Hashtable<String, Object> request = new  Hashtable<String, Object>();
		request.put("fkStoreId",fkStoreId);
		request.put("deleteStatus", "0");
		// On success the list is fetched again so the deleted thread drops out; on failure the
		// server's text is shown and the list is left as it was.
		HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("020015", request),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						ToastUtil.showToast("删除成功！");
						getDataList();
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});

	}

	private boolean sysMsgIsClicked(){
		// Falls back to false when the key has never been written, so on a fresh install the
		// system row shows as unread.
		return (Boolean) SharePreferenceUtils.getValue(getActivity(),"sysMsgIsClicked",false);
	}
}
