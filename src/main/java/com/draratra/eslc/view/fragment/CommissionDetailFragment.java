/*
 * Shows a paged, pull-to-refresh list of commission detail records, where the index argument picks
 * the level sent to the server. The refresh listener sets or advances the page field, getData maps
 * index to a level, and getDataList posts request "120075". On success the shared responses list
 * is cleared when the page is 1, new records are appended, and setAdapter shows an empty-state tip
 * or the list. initData starts no load, and onResume calls setRefreshing(false) on the refresh
 * helper.
 */
package com.draratra.eslc.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.CommissionDetailEnitity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.adapter.CommissionDetailAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

public class CommissionDetailFragment extends BaseFragment {


    private static final long serialVersionUID = 1L;
    private View view;
    private TipsLayout tipLayout;
    private PullToRefreshUtil pullToRefreshUtil;
    private BaseAdapter baseAdapter;

    private ArrayList<CommissionDetailEnitity> responses = new ArrayList<>();

    /**
     * One-based page number shared by the refresh listener and getData.
     */
    private int page = 1;
    private int index = 0;

    public CommissionDetailFragment() {
    }

    /**
     * Stores index in the fragment arguments so that onCreateView can read it back. onCreateView
     * reads the arguments without a null check, so an instance built with the no-argument
     * constructor needs arguments set first.
     */
    public CommissionDetailFragment(int index) {
        this.index = index;
        setArguments(new Bundle());
        getArguments().putInt("index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        tipLayout = view.findViewById(R.id.tipLayout);
        pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        pullToRefreshUtil.setRefreshing(false);
    }

    /**
     * An empty list shows the not-found icon with a no-order-data message. Otherwise the adapter
     * is built once over the responses list and attached. Later loads change that same list and
     * only call notifyDataSetChanged.
     */
    private void setAdapter() {
        if (responses == null || responses.size() == 0) {
            tipLayout.show(R.drawable.com_ic_not_found, "暂时没有订单数据");
        } else {
            tipLayout.hide();
            if (baseAdapter == null) {
                baseAdapter = new CommissionDetailAdapter(getActivity(), responses, R.layout.layout_mine_item_commission_detail);
                pullToRefreshUtil.setAdapter(baseAdapter);
            } else {
                baseAdapter.notifyDataSetChanged();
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
        switch (msg.what) {
            case Msg.UI_CODE_SCAN_CODE:
                startToActivityForResult(CaptureActivity.class, Msg.REQUEST_CODE_SCAN_CODE);
                break;
        }
    }

    /**
     * Sends the index itself as the level for index 0 to 3, so index 2 requests level 2 at the
     * current page. Any other index sends no request.
     */
    private void getData() {
        if (index == 0) {
            getDataList(0, page);
        } else if (index == 1) {
            getDataList(1, page);
        } else if (index == 2) {
            getDataList(2, page);
        } else if (index == 3) {
            getDataList(3, page);
        }
    }

    /**
     * The page parameter shadows the field and is captured by the callback, so the check below
     * uses this request's own page. For example, load-more moves the field from 1 to 2, the
     * request carries curpage 2, and its rows are appended.
     */
    private void getDataList(int level, int page) {
        // ParseRequest is called statically, so it is cleared before this request's curpage,
        // "page" and level values are added.
        ParseRequest.clear();
        ParseRequest.addHashtable("curpage", page);
        ParseRequest.addHashtable("page", 15);
        ParseRequest.addHashtable("level", level);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("120075"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                if (page == 1)
                    responses.clear();
                responses.addAll(ParseResponse.getRespList(msg.obj.toString(), CommissionDetailEnitity.class));
                pullToRefreshUtil.onRefreshComplete();
                setAdapter();
            }

            @Override
            public void fail(Message msg) {
                // On failure the server message is shown and the refresh is ended, leaving the
                // list unchanged.
                ToastUtil.showToast(msg.obj.toString());
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * 下拉刷新监听
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String selectIndex) {
            // Going back to page 1 makes the next successful response replace the list.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The field is advanced before getData, which reads it for curpage.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

}
