/*
 * Shows a paged, pull-to-refresh list of distribution orders inside a TabPageActivity tab,
 * filtered by a status derived from the index argument. initData starts the first load, and the
 * refresh listener resets or advances the page field before getData picks the status and
 * getDataList posts request "120073". Each successful response updates the shared responses list,
 * ends the refresh, sets the tab title and fills or updates the adapter. A click on an imvCollect
 * view asks for confirmation and then posts request "120039" with the view's tagged pkId.
 */
package com.draratra.eslc.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResDistributionOrderListEnitity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.adapter.DistributionOrderAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

public class DistributionOrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private static final long serialVersionUID = 1L;
    private View view;
    private TipsLayout tipLayout;
    private PullToRefreshUtil pullToRefreshUtil;
    private BaseAdapter baseAdapter;

    private ArrayList<ResDistributionOrderListEnitity> responses = new ArrayList();

    private int page = 1;
    private int index = 0;

    public DistributionOrderFragment() {
    }

    /**
     * Keeps index in the fragment arguments for onCreateView. That method reads the arguments
     * without a null check, so the no-argument constructor needs arguments set before the view is
     * created.
     */
    public DistributionOrderFragment(int index) {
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
        pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
    }

    @Override
    protected void initListener() {
        // Item clicks reach onItemClick, which does nothing.
        pullToRefreshUtil.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Index 0 sends status 1. Any other index, such as 1, sends status 0.
     */
    private void getData() {
        if (index == 0) {
            getDataList(1, page);
        } else {
            getDataList(0, page);
        }
    }

    /**
     * Builds the adapter once over the responses list, passing this fragment as well, and attaches
     * it. Later loads change that same list and only call notifyDataSetChanged. An empty list
     * still gets an adapter, and no empty-state tip is shown.
     */
    private void setAdapter() {
        if (baseAdapter == null) {
            baseAdapter = new DistributionOrderAdapter(getActivity(), this, responses, R.layout.layout_mine_item_distribution_order);
            pullToRefreshUtil.setAdapter(baseAdapter);
        } else {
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
        // The scan-code message opens CaptureActivity for a result under REQUEST_CODE_SCAN_CODE.
        // Other message codes reach only the base class.
        switch (msg.what) {
            case Msg.UI_CODE_SCAN_CODE:
                startToActivityForResult(CaptureActivity.class, Msg.REQUEST_CODE_SCAN_CODE);
                break;
        }
    }


    /**
     * The page parameter shadows the field and is captured by the callback. Page 1 replaces the
     * list, and later pages append to it.
     */
    private void getDataList(int status, int page) {
        ParseRequest.clear();
        ParseRequest.addHashtable("curpage", page);
        ParseRequest.addHashtable("status", status);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("120073"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                // Returns when the fragment is no longer attached, because the title update below
                // needs the activity.
                if (getActivity() == null)
                    return;
                if (page == 1)
                    responses.clear();
                responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResDistributionOrderListEnitity.class));
                // Ends the refresh, then the next line sets this tab's title: index 0 gives "已结算"
                // and any other index gives "未结算". That cast needs the host activity to be a
                // TabPageActivity.
                pullToRefreshUtil.onRefreshComplete();
                ((TabPageActivity) getActivity()).setTabPageTitle(DistributionOrderFragment.this, index == 0 ? "已结算" : "未结算");
                setAdapter();

            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }

    /**
     * 删除收藏
     */
    private void deleteCollect(String pkId) {
        // Posts request "120039" with pkId. Success calls setRefreshing(false) on the refresh
        // helper, and failure only shows the server message.
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("120039", "pkId", pkId), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                pullToRefreshUtil.setRefreshing(false);
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    @Override
    public void onClick(View clicked) {
        // Only imvCollect clicks are handled. The view's tag must hold the pkId String, or the
        // cast fails.
        if (clicked.getId() == R.id.imvCollect) {
            final String pkId = (String) clicked.getTag();
            // Nothing is sent until the dialog's click listener runs deleteCollect with the
            // captured pkId.
            tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCollect(pkId);
                }
            });
            tipDlg.setContent("确定要取消收藏该商品吗?");
            tipDlg.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 下拉刷新监听
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String selectIndex) {
            // Resetting to page 1 makes the next successful response replace the list rather than
            // append to it.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadMore() {
            // The field is advanced before getData reads it, so load-more requests the next page.
            page++;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void loadData() {

        }
    };

}
