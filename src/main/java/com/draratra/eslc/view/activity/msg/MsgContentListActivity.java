/*
 * Lists the messages of one store, or the system messages when fkStoreId is "0". getData runs on
 * open, on pull-to-refresh and on load-more; each time it fetches the list with code "020013" and
 * also sends "020014" with the same id. The responses list is shared with an adapter that is
 * created once in setAdapter and only notified afterwards. For system messages it sets the
 * "sysMsgIsClicked" preference and always puts a fixed welcome row first.
 */
package com.draratra.eslc.view.activity.msg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMsgContent;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.MsgContentAdapter;
import com.draratra.frame.controller.util.SharePreferenceUtils;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Description:消息 详细记录
 */
public class MsgContentListActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshUtil pullToRefreshUtil;
    private BaseAdapter baseAdapter;
    /**
     * Taken from the Intent and sent unchanged in both requests; the string "0" selects the
     * system-message branch.
     */
    private String fkStoreId;
    private TipsLayout tipLayout;

    private int page = 1;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * the adapter sees changes through notifyDataSetChanged.
     */
    private ArrayList<ResMsgContent.Rows> responses = new ArrayList<ResMsgContent.Rows>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        fkStoreId = getIntent().getStringExtra("fkStoreId");
        // pullRefreshListener is a field initializer, so it is already assigned by the time
        // initData runs.
        pullToRefreshUtil = new PullToRefreshUtil(this,null, R.id.pullLvCommon, pullRefreshListener);
        getData();
    }

    private void setAdapter(){
        // The adapter is built on the first successful load and bound to the list; later loads
        // only notify it.
        if(baseAdapter == null){
            baseAdapter = new MsgContentAdapter(this, responses, R.layout.layout_msg_content_item);
            pullToRefreshUtil.setAdapter(baseAdapter);
        }else{
            baseAdapter.notifyDataSetChanged();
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
            case 1: {
            	pullToRefreshUtil.onRefreshComplete();
            }
            break;
            default:
            break;
        }
    }

    /** 刷新，加载更多 */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil
            .OnPullToRefreshListViewListener() {

        @Override
        public void loadData() {
        }

        @Override
        public void pullToRefresh(String indicate) {
        	HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
        	page++;
        	HttpUtil.setShowLoading(false);
            getData();
        }
    };

    /**
     * Both requests are sent one after the other without waiting, since the status request does
     * not use the list result.
     */
    private void getData() {
        getDataList();
        changeMsgStatus();
    }

	private void getDataList() {
    	//fkStoreId ==0 表示系统消息
    	Hashtable<String , Object> request = new Hashtable<>();
    	request.put("fkStoreId",fkStoreId);

    	HttpUtil.request(this, ParseRequest.getRequestByHashtable("020013",request), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// Each successful load clears and replaces the whole list, so after load-more only
				// the rows of the latest response are shown.
				responses.clear();
		    	ResMsgContent respObj = ParseResponse.
							getRespObj(msg.obj.toString(), ResMsgContent.class);
				// In the system case a welcome row is added at index 0 whether the response is
				// null, has null rows, or has rows; its time comes from the "first_time"
				// preference, with a default written in the code.
				if("0".equals(fkStoreId)){
					SharePreferenceUtils.setValue(MsgContentListActivity.this,"sysMsgIsClicked",true);
					if(respObj == null){
						respObj = new ResMsgContent();
						ResMsgContent.Rows row = respObj.new Rows();
						row.setMsgContent("欢迎使用e云店，您的私人购物中心，关注心仪的店铺，享受便捷的购物，如需任何帮助请联系电话4000000000或QQ100000001。");
						row.setStoreLogo("");
						row.setTime((String) SharePreferenceUtils.getValue(MsgContentListActivity.this, "first_time", "2016-01-01"));
						List<ResMsgContent.Rows> list = new ArrayList<>();
						list.add(0,row);
						respObj.setRows(list);
					}else {
						ResMsgContent.Rows row = respObj.new Rows();
						row.setMsgContent("欢迎使用e云店，您的私人购物中心，关注心仪的店铺，享受便捷的购物，如需任何帮助请联系电话4000000000或QQ100000001。");
						row.setStoreLogo("");
						row.setTime((String) SharePreferenceUtils.getValue(MsgContentListActivity.this,"first_time","2016-01-01"));
						if(respObj.getRows() == null){
							List<ResMsgContent.Rows> list = new ArrayList<>();
							respObj.setRows(list);
						}

						respObj.getRows().add(0, row);
					}

				}

				// 非系统消息时响应或其列表可能为空
				if (respObj != null && respObj.getRows() != null) {
					for (ResMsgContent.Rows obj : respObj.getRows()) {
						obj.setStoreLogo(respObj.getStoreLogo());
					}

					responses.addAll(respObj.getRows());
				}
				pullToRefreshUtil.onRefreshComplete();
				setAdapter();
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
				// On failure the current list is kept unchanged and only the refresh indicator is
				// stopped.
				pullToRefreshUtil.onRefreshComplete();
			}
		});
    }

    /***
     * 修改消息状态
     * */
    public void changeMsgStatus(){

        // The request carries the single key fkStoreId, and both callbacks ignore the result, so a
        // failure here is not shown to the user.
        HttpUtil.request(MsgContentListActivity.this, ParseRequest.getRequestByOne("020014", "fkStoreId", fkStoreId), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {

            }

            @Override
            public void fail(Message msg) {

            }
        });

    }

}
