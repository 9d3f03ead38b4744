/*
 * Shows the user's favorited goods in a pull-to-refresh list, fifteen per page, with the tab index
 * choosing the query: tab 0 asks for goodsStatus 2 and is titled 全部商品, any other tab asks for
 * goodsStatus 0 and is titled 已下架. initData loads at once through getData, and pull and load-more
 * reuse it with the page counter; success clears on page 1, appends, retitles the tab with the
 * count and builds or refreshes the adapter. Unfavoriting is confirmed in a dialog, sent by pkId
 * and followed by a refresh; tapping a row opens the goods detail page.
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
import com.draratra.eslc.model.enitity.response.ResGoodsListEnitity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.adapter.CollectGoodsAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 * 收藏的商品
 */
public class CollectGoodsFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final long serialVersionUID = 1L;
    private BaseAdapter baseAdapter;
    private PullToRefreshUtil pullToRefreshUtil;
    private TipsLayout tipLayout;
    private View view;
    /**
     * Shared with the adapter, so appended goods show after notifyDataSetChanged.
     */
    private ArrayList<ResGoodsListEnitity> responses = new ArrayList<>(); //数据源
    private int page = 1;
    private int index = 0; //页签标识

    public CollectGoodsFragment() {
    }

    /**
     * The index is also stored in the arguments bundle, which onCreateView reads back and which
     * survives fragment re-creation.
     */
    public CollectGoodsFragment(int index){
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
        // Every tab loads on start, by calling getData directly rather than through setRefreshing.
        getData();
    }

    /**
     * 实例化adapter
     */
    private void setAdapter() {
        // Built once on the first successful load; later loads only notify it because it already
        // holds responses.
        if (baseAdapter == null) {
            baseAdapter = new CollectGoodsAdapter(getActivity(), this, responses,
                    R.layout.layout_mine_item_collect_goods);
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

    private void getData(){
        // Tab 0 maps to goodsStatus 2 and every other tab to 0; the title chosen in getDataList
        // follows the same split.
        if(index == 0){
            getDataList(2,page);
        }else {
            getDataList(0,page);
        }
    }

    private void getDataList(int goodsStatus, final int page) {
        ParseRequest.clear();
        ParseRequest.addHashtable("curpage", page);
        // The page key is the page size, 15; curpage is the page number.
        ParseRequest.addHashtable("page", 15);
        ParseRequest.addHashtable("goodsStatus", goodsStatus);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("120038"),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        // Results arriving after detach are ignored, since the title update needs
                        // the hosting activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Page 1 replaces the list; later pages append up to 15 more goods each.
                        if (page == 1) {
                            responses.clear();
                        }
                        responses.addAll(ParseResponse.<ResGoodsListEnitity>getRespList(msg
                                .obj.toString(), ResGoodsListEnitity.class));
                        pullToRefreshUtil.onRefreshComplete();
                        // The count is what has been loaded so far, e.g. 已下架(15) after one full
                        // page; the host must be a TabPageActivity for the cast.
                        if (index == 0) {
                            ((TabPageActivity)getActivity()).setTabPageTitle(CollectGoodsFragment.this,
                                    "全部商品("+responses.size()+")");
                        }else {
                            ((TabPageActivity)getActivity()).setTabPageTitle(CollectGoodsFragment.this,
                                    "已下架("+responses.size()+")");
                        }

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
     * Removes one favorite by its pkId; on success the list is refreshed with
     * setRefreshing(false), on failure the server message is toasted and the list stays as it is.
     */
    private void deleteCollect(final String pkId){
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("120039", "pkId",
                pkId), new HttpUtil.HttpResultListener() {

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
            // The page counter is advanced before the request, so getData asks for the next page.
            page += 1;
            HttpUtil.setShowLoading(false);
            getData();
        }

        @Override
        public void pullToRefresh(String search) {
            // A pull resets to page 1, which makes the success callback replace rather than
            // append.
            page = 1;
            HttpUtil.setShowLoading(false);
            getData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvCollect:
                // The collect icon's tag holds the pkId sent to the removal request, which runs
                // only after the user confirms.
                final String pkId = (String) v.getTag();
                tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCollect(pkId);
                    }
                });
                tipDlg.setContent("确定要取消收藏该商品吗?");
                tipDlg.show();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id indexes responses, and the entry's store id, goods id and rStoreId are passed
        // to the detail page as fkStoreId, fkGoodsId and rStoreId.
        String shopId = responses.get((int)id).getStoreId();
        String goodsId = responses.get((int)id).getGoodsId();
        String rStoreId = responses.get((int)id).getrStoreId();
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("fkStoreId", shopId);
        intent.putExtra("rStoreId", rStoreId);
        intent.putExtra("fkGoodsId", goodsId);
        startToActivity(intent);
    }
}
