/*
 * Shows the user's collected goods as a paged pull-to-refresh list, lets them remove an entry
 * after a confirm dialog, and opens the goods detail screen for items whose status is "0".
 * Pull-down and load-more both go through getData, which posts request 010023 for the current
 * page. Its success callback clears goodsList only on page 1, appends the parsed goods, and calls
 * setAdapter, which switches the empty tip and creates or refreshes the adapter. The page field is
 * the shared paging state: the listeners change it before a request, and a failed load-more rolls
 * it back. Removing a collected item resets page to 1 and reloads.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResCollectGoodsListEnitity02;
import com.draratra.eslc.model.enitity.response.ResCollectGoodsListEnitity02.CollectGoodsEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.adapter.CollectGoodsAdapter02;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 收藏的商品列表界面
 */
public class CollectGoodsActivity extends BaseActivity implements OnClickListener, OnItemClickListener
{
    private PullToRefreshUtil pullToRefreshUtil;

    private BaseAdapter baseAdapter;

    /**
     * Filled in place by the load callback (cleared on page 1, appended on later pages) and handed
     * to the adapter when the adapter is first created.
     */
    private List<CollectGoodsEnitity> goodsList = new ArrayList<CollectGoodsEnitity>();

    // 当前页
    private int page = 1;

    // 列表提示
    private TipsLayout tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so any view lookups the base class makes during
        // creation already find this layout's views.
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);// 下拉刷新，上拉加载
        pullToRefreshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(1));// 分割线高度像素
    }

    @Override
    protected void initListener()
    {
        pullToRefreshUtil.setOnItemClickListener(this);
    }

    @Override
    protected void initData()
    {
        tvTitle.setText("收藏的商品");
        getData();
    }

    private void setAdapter()
    {
        // The tip depends only on the list after the load, so it shows after a page-1 load that
        // returns nothing, while an empty load-more on a non-empty list keeps it hidden.
        if (goodsList == null || goodsList.size() == 0)
        {
            tipLayout.show(R.drawable.com_no_order_status_image, "暂无收藏商品");
        }
        else
        {
            tipLayout.hide();
        }
        
        // The adapter is created once, on the first load callback, and reused afterwards; later
        // loads only notify it, since it was built on goodsList.
        if (baseAdapter == null)
        {
            baseAdapter = new CollectGoodsAdapter02(this, this, goodsList, R.layout.layout_mine_item_collect_goods);
            pullToRefreshUtil.setAdapter(baseAdapter);
        }
        else
        {
            baseAdapter.notifyDataSetChanged();
        }
    }

    private void getData()
    {
        // status is always 0 here; page is whatever the refresh listeners or the delete callback
        // set just before calling.
        getDataList(0, page);
    }

    /**
     * The final page parameter shadows the field, so the callbacks see the page this request was
     * made for even if the field changes before the reply.
     */
    private void getDataList(int status, final int page)
    {
        // 参数值使用Hashtable
        ParseRequest.clear();
        // Parameters go into ParseRequest's static table, cleared just before so nothing from an
        // earlier request is sent along; the page size is fixed at 15.
        ParseRequest.addHashtable("currentPage", page);
        ParseRequest.addHashtable("pageSize", 15);
        ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
        ParseRequest.addHashtable("status", status);
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("010023"), new HttpUtil.HttpResultListener()
        {

            @Override
            public void success(Message msg)
            {
                // Page 1 replaces the list and any later page appends, e.g. after pages 1 and 2
                // the list holds up to 30 items.
                if (page == 1)
                {
                    goodsList.clear();
                }

                // Only the first parsed response entry is read, as its goods list carries the
                // page's items; a null or empty parse adds nothing.
                List<ResCollectGoodsListEnitity02> list = ParseResponse.getRespList(msg.obj.toString(), ResCollectGoodsListEnitity02.class);
                if (list != null && list.size() > 0)
                {
                    goodsList.addAll(list.get(0).getGoodsList());
                }

                pullToRefreshUtil.onRefreshComplete();
                setAdapter();
            }

            @Override
            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
                // Undoes the increment made by loadMore: if loading page 3 fails, the field goes
                // back to 2 so the next load-more asks for page 3 again; a failed page 1 leaves it
                // at 1.
                if (page > 1) CollectGoodsActivity.this.page = page - 1;
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }

    private void deleteCollect(CollectGoodsEnitity goods)
    {

        // Unlike getDataList, this builds its own table and passes it in, so ParseRequest's shared
        // table is not touched.
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        request.put("fkGoodsId", goods.getFkGoodsId());
        request.put("fkStoreId", goods.getFkStoreId());
        request.put("isCollect", 1);
        request.put("imei", DeviceUtil.getDeviceID(this));

        HttpUtil.request(this, ParseRequest.getRequestByHashtable("010010", request), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg)
            {
                ToastUtil.showToast("删除成功！");
                // After a removal the whole list is reloaded from page 1, since the load callback
                // only clears goodsList when the page is 1.
                page = 1;
                getData();
            }

            @Override
            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener()
    {

        public void loadMore()
        {
            // The page is advanced before the request; the fail callback in getDataList steps it
            // back if the load does not succeed.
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

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imvCollect)//取消收藏
        {
            // The collect button's tag carries the entity for its row; it is captured here so the
            // dialog's confirm handler removes that item.
            final CollectGoodsEnitity goods = (CollectGoodsEnitity) v.getTag();

            tipDlg = new TipDialog(this, new OnClickListener() {

                @Override
                public void onClick(View v)//确定取消
                {
                    deleteCollect(goods);
                }
            });
            tipDlg.setContent("确定要取消收藏该商品吗?");
            tipDlg.show();
        }
        else if (v.getId() == R.id.imvBack)
        {
            finishToActivity();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    {
        View collectView = view.findViewById(R.id.imvCollect);
        // The row's entity is read from the tag on its collect button, not from the adapter by
        // position.
        final CollectGoodsEnitity item = (CollectGoodsEnitity) collectView.getTag();

        // Only goods with status "0" open the detail screen; clicks on other rows do nothing.
        if (item.getGoodsStatus().equals("0"))
        {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("imei", DeviceUtil.getDeviceID(this));
            intent.putExtra("fkStoreId", item.getFkStoreId());
            intent.putExtra("fkGoodsId", item.getFkGoodsId());
            startToActivity(intent);
        }

    }

}
