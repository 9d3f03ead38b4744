/*
 * Shows the user's followed shops in a pull-to-refresh list, fifteen per page, loaded with
 * storeState 0 and only when this fragment's tab index is 0. Pull-to-refresh and load-more both go
 * through getData, which calls getDataList with the current page; its success callback clears the
 * list for page 1, appends the parsed shops, retitles the tab with the count and builds or
 * refreshes the adapter. Tapping a shop's end icon asks for confirmation, removes the follow and
 * refreshes; tapping a row opens that shop's first page.
 */
package com.draratra.eslc.view.fragment;

import android.content.Intent;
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
import com.draratra.eslc.model.enitity.response.ResShopListEnitity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.adapter.AttentionShopAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 * 关注店铺
 */
public class AttentionShopFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final long serialVersionUID = 1L;
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefreshUtil;
    private TipsLayout tipLayout;
    private View view;
    /**
     * Shared with the adapter, so entries added here show after notifyDataSetChanged without
     * building a new adapter.
     */
    private ArrayList<ResShopListEnitity> responses = new ArrayList<>(); //数据源
    /**
     * 1-based page number, reset to 1 by pull-to-refresh and incremented by load-more.
     */
    private int page = 1;
    private int index = 0; //页签标识

    public AttentionShopFragment() {
    }

    /**
     * The index is also put into the arguments bundle because onCreateView reads it back from
     * there, and arguments survive fragment re-creation while fields do not.
     */
    public AttentionShopFragment(int index){
        this.index = index;
        setArguments(new Bundle());
        getArguments().putInt("index", index);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        view = inflater.inflate(R.layout.fixed_include_com_listview_pulltorefresh, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon,
                pullRefreshListener);
    }

    @Override
    protected void initListener() {
        pullToRefreshUtil.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Only tab 0 starts an initial load; deleteCollect uses the same setRefreshing(false) call
        // to reload after a removal.
        if (index == 0) {
            pullToRefreshUtil.setRefreshing(false);
        }
    }

    /**
     * 实例化adapter
     */
    private void setAdapter() {
        // The adapter is built once, on the first successful load, and reused; later loads only
        // notify it since it already holds the responses list.
        if (baseAdapter == null) {
            baseAdapter = new AttentionShopAdapter(getActivity(), this, responses,
                    R.layout.layout_mine_item_collect_shop);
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
        switch (msg.what) {
            // A scan-code UI message opens the code scanner for a result under
            // Msg.REQUEST_CODE_SCAN_CODE.
            case Msg.UI_CODE_SCAN_CODE://扫码
                startToActivityForResult(CaptureActivity.class, Msg.REQUEST_CODE_SCAN_CODE);
                break;
        }
    }


    private void getDataList(int storeState, final int page) {
        ParseRequest.clear();
        ParseRequest.addHashtable("curpage", page);
        // The page key carries the page size, 15, while curpage carries the page number.
        ParseRequest.addHashtable("page", 15);
        ParseRequest.addHashtable("storeState", storeState);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("120036"),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        // Responses that arrive after the fragment is detached are dropped, since
                        // the title update needs the hosting activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Page 1 replaces the list and any other page appends, e.g. a load-more
                        // for page 2 adds up to 15 shops after the first 15.
                        if (page == 1) {
                            responses.clear();
                        }
                        responses.addAll(ParseResponse.<ResShopListEnitity>getRespList(msg
                                .obj.toString(), ResShopListEnitity.class));
                        // The title then shows how many shops are loaded so far, e.g. 全部店铺(30)
                        // after two full pages; the hosting activity must be a TabPageActivity for
                        // the cast.
                        pullToRefreshUtil.onRefreshComplete();

                            ((TabPageActivity)getActivity()).setTabPageTitle(AttentionShopFragment.this,
                                    "全部店铺("+responses.size()+")");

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
     * Removes one followed shop by its favorite id; on success the list is refreshed, on failure
     * the server message is toasted.
     */
    private void deleteCollect(final String favId){
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("120037", "favId",
                favId), new HttpUtil.HttpResultListener() {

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

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil
            .OnPullToRefreshListViewListener() {

        @Override
        public void loadData() {
        }

        @Override
        public void loadMore() {
            page += 1;
            // The loading display is switched off for requests started by the list's own gestures.
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void pullToRefresh(String search) {
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };
    private void getData(){
        // Tabs other than 0 never request data.
        if(index == 0){
            getDataList(0,page);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvEndIcon:
                // The end icon's tag holds the id sent to the removal request, which runs only
                // after the user confirms in the dialog.
                final String shopId = (String) v.getTag();
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCollect(shopId);
                    }
                });
                tipDlg.setContent("确定要取消收藏该店铺吗?");
                tipDlg.show();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the index into responses, and the shop's store id is
        // passed on as storeId.
        String shopId = responses.get((int)id).getStoreId();
        Intent intent = new Intent(getActivity(), ShopFirstPageActivity.class);
        intent.putExtra("storeId", shopId);
        startToActivity(intent);
    }
}
