/*
 * Lists distribution applications for review in a paged pull-to-refresh list and lets the reviewer
 * approve or reject one through a popup menu. Tapping a row's status icon stores that row's entity
 * in curSelectItem and shows the SelItemWindow built from datas. Picking an option calls
 * distributionVerify, which sends request 120070 for curSelectItem. Loading works like the other
 * list screens: the refresh listeners set page, getDataList posts request 120069, and the success
 * callback clears responses on page 1, appends the parsed entries and refreshes the adapter. A
 * failed load-more rolls page back by one.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResDistributionVerifyListEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.DistributorVerifyAdapter;
import com.draratra.eslc.view.window.SelItemWindow;
import com.draratra.eslc.view.window.SelItemWindow.SelectItemEnitity;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销申请审核
 */
public class DistributorVerifyActivity extends BaseActivity implements OnItemClickListener
{

    private PullToRefreshUtil pullToRefreshUtil;

    private BaseAdapter baseAdapter;

    private List<ResDistributionVerifyListEnitity> responses = new ArrayList<ResDistributionVerifyListEnitity>();

    private int page = 1;

    /**
     * Popup entries in display order: a title row with id -1, then "通过" with id 0 and "不通过" with
     * id 1; the item id, not the position, decides the action.
     */
    private ArrayList<SelectItemEnitity> datas = new ArrayList<SelectItemEnitity>();

    private SelItemWindow window;

    /**
     * Set each time a status icon is tapped, before the popup opens, and read by
     * distributionVerify when an option is picked.
     */
    private ResDistributionVerifyListEnitity curSelectItem;

    private TipsLayout tipLayout;

    private OnItemClickListener onItemClickListener = new OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Treats the clicked row's id as an index into datas, e.g. id 1 gives the "通过" entry
            // whose item id is 0.
            SelectItemEnitity item = datas.get((int) id);

            // Item id 0 maps to state 1 and item id 1 to state 0; the title row's id -1 matches
            // neither branch, so tapping it only closes the window.
            if (item.getId() == 0)
            {
                // 点击通过
                distributionVerify(1);
            }
            else if (item.getId() == 1)
            {
                // 点击就拒绝
                distributionVerify(0);
            }

            window.close();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);// 下拉刷新，上拉加载
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    protected void initData()
    {
        tvTitle.setText("分销申请审核");

        pullToRefreshUtil.setRefreshing(false);

        // Cleared before adding so the three entries are not duplicated if initData runs again;
        // all three use text size 15.
        datas.clear();
        SelectItemEnitity emptyData = new SelectItemEnitity("你的分销申请是否通过?", ResUtil.getColor(R.color.com_gray), 15, -1);
        SelectItemEnitity data0 = new SelectItemEnitity("通过", ResUtil.getColor(R.color.com_red), 15, 0);
        SelectItemEnitity data2 = new SelectItemEnitity("不通过", ResUtil.getColor(R.color.com_blue), 15, 1);

        datas.add(emptyData);
        datas.add(data0);
        datas.add(data2);
    }

    private void setAdapter()
    {

        // The adapter is created on the first successful load and reused; notifyDataSetChanged
        // runs in both cases, since responses is filled before this is called.
        if (baseAdapter == null)
        {
            baseAdapter = new DistributorVerifyAdapter(this, responses, R.layout.layout_mine_item_distributor_verify);
            pullToRefreshUtil.setAdapter(baseAdapter);
        }
        
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (v.getId() == R.id.imvVerifyStatus)
        {
            curSelectItem = (ResDistributionVerifyListEnitity) v.getTag();
            // The popup is built once on first use and reused, since datas does not change after
            // initData.
            if (window == null)
            {
                window = new SelItemWindow(this, onItemClickListener, datas);
            }
            window.show(tvTitle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {

    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener()
    {
        public void loadMore()
        {
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        public void pullToRefresh(String lastRefreshTime)
        {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData()
        {
        }
    };

    private void getData()
    {
        getDataList(page);
    }

    // 获取分销申请审核列表
    private void getDataList(final int page)
    {

        ParseRequest.clear();
        // Only the page number is sent, as "curpage"; no page size is set for this request.
        ParseRequest.addHashtable("curpage", page);
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("120069"), new HttpUtil.HttpResultListener()
        {

            @Override
            public void success(Message msg)
            {
                // Page 1 replaces the list and later pages append to it, so an empty first page
                // leaves an empty list.
                if (page == 1)
                {
                    responses.clear();
                }

                responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResDistributionVerifyListEnitity.class));
                pullToRefreshUtil.onRefreshComplete();
                setAdapter();

            }

            @Override
            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
                // Rolls back a failed load-more, e.g. a failed page 4 resets the field to 3; page
                // 1 is left as is.
                if (page > 1) DistributorVerifyActivity.this.page = page - 1;
                pullToRefreshUtil.onRefreshComplete();
            }

        });
    }

    // 点击通过或者拒绝
    private void distributionVerify(int status)
    {
        ParseRequest.clear();
        // Uses the row stored by the last status-icon tap; state is 1 for approve and 0 for
        // reject, following the popup mapping.
        ParseRequest.addHashtable("pkId", curSelectItem.getPkId());
        ParseRequest.addHashtable("state", status);
        
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("120070"), new HttpUtil.HttpResultListener()
        {

            @Override
            public void success(Message msg)
            {
                // Success does not change responses directly; only the refresh helper's
                // setRefreshing is called.
                pullToRefreshUtil.setRefreshing(false);
            }

            @Override
            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }

}
