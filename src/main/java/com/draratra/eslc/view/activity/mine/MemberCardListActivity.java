/*
 * Shows the member cards the user can claim in a paged pull-to-refresh list and lets them claim
 * one through the card's button. getDataList posts request 120043 with the current page and 15 per
 * page. Its success callback clears responses on page 1, appends the parsed cards, and either
 * shows the empty tip or hides it and creates or refreshes the adapter. The refresh listeners set
 * page before each load, and a failed load-more rolls it back. Claiming sends request 120044 with
 * the card id taken from the clicked button's tag.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMemberCardEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.MemberCardAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 会员卡管理界面
 */
public class MemberCardListActivity extends BaseActivity implements OnClickListener
{
    private PullToRefreshUtil pullToRefreshUtil;

    private BaseAdapter baseAdapter;

    private int page = 1;

    private ArrayList<ResMemberCardEnitity> responses = new ArrayList<ResMemberCardEnitity>();

    private TipsLayout tipLayout;

    private TextView tvBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Setting the layout before super.onCreate means any view lookups the base class makes
        // during creation already see these views.
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        tvBottom = (TextView) findViewById(R.id.tvBottom);
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void initData()
    {
        tvTitle.setText("我的会员卡");

        // The pull-to-refresh helper is created here rather than in initView, so it exists only
        // once initData has run; getData follows and its callbacks use it.
        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);// 下拉刷新，上拉加载
        getData();
    }

    private void setAdapter()
    {
        if (baseAdapter == null)
        {
            // Created on the first load that returns cards and reused after that; later loads only
            // notify it.
            baseAdapter = new MemberCardAdapter(this, this, responses, R.layout.layout_mine_item_member_card);
            pullToRefreshUtil.setAdapter(baseAdapter);
        }
        else
        {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (v.getId() == R.id.btnGetCard)
        {
            // 领取会员卡
            ResMemberCardEnitity item = (ResMemberCardEnitity) v.getTag();

            // The button's tag holds the card entity for its row, so the claim uses that row's
            // card id.
            getMemberCard(item.getCardId());
        }
    }

    private void getMemberCard(String cardId)
    {
        // Built with getRequestByOne and a single "cardId" parameter, so ParseRequest's shared
        // table is not used.
        HttpUtil.request(this, ParseRequest.getRequestByOne("120044", "cardId", cardId), new HttpUtil.HttpResultListener()
        {
            @Override
            public void success(Message msg)
            {
                pullToRefreshUtil.setRefreshing(false);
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

    private void getDataList(final int page)
    {
        Hashtable<String, Object> requests = new Hashtable<String, Object>();
        requests.put("curpage", page);
        // "page" carries the page size of 15, while "curpage" carries the page number.
        requests.put("page", 15);

        HttpUtil.request(this, ParseRequest.getRequestByHashtable("120043", requests), new HttpUtil.HttpResultListener()
        {
            public void success(Message msg)
            {
                if (page == 1)
                {
                    responses.clear();
                }

                responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResMemberCardEnitity.class));

                if (responses != null)
                {
                    // On an empty list the tip is shown and an existing adapter is notified so old
                    // rows go away; if no adapter exists yet, none is created.
                    if (responses.size() == 0)
                    {
                        tipLayout.show(R.drawable.mine_ic_no_member_card, "你还没有相关会员卡可领取");
                        if (baseAdapter != null) baseAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        tipLayout.hide();
                        setAdapter();
                    }
                }

                pullToRefreshUtil.onRefreshComplete();
            }

            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
                // Rolls back a failed load-more, e.g. a failed page 2 sets the field back to 1; a
                // failed page 1 is left as is.
                if (page > 1) MemberCardListActivity.this.page = page - 1;
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            // A message with what 1 only resets the pull-to-refresh bar.
            case 1:
                pullToRefreshUtil.onRefreshComplete();// 复位下拉刷新条
                break;
        }
    }

}
