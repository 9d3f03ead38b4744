/*
 * Shows the user's commission totals, fetched from the server, and offers withdrawal, store
 * sharing and a tabbed commission breakdown. getData replaces response with the parsed result.
 * setAdapter then writes the three amounts into coloured text and enables the withdraw button only
 * for a positive withdrawable amount. Pulling from either end calls getData again through
 * pullEventListener. Sharing reads the store fields of whichever response was fetched last, and
 * the details button opens TabPageActivity with four fragments handed over through a static
 * setter.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMyCommissionInfoEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.fragment.CommissionDetailFragment;
import com.draratra.eslc.view.widget.EditItem;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshScrollView;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;

/**
 * 我的佣金
 */
public class MyCommissionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCommissionCash;
    private ColorTextView tvCommissionTotalMoney;
    private ColorTextView tvCanCrashMoney;
    private ColorTextView tvCrashedMoney;
    private EditItem ediShare;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TipsLayout tipLayout;

    private BaseAdapter baseAdapter;
    private int page = 1;
    /**
     * Replaced as a whole by each successful fetch.
     */
    private ResMyCommissionInfoEnitity response = new ResMyCommissionInfoEnitity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_my_commission);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvCommissionCash = (TextView) findViewById(R.id.tvCommissionCash);
        tvCrashedMoney = (ColorTextView) findViewById(R.id.tvCrashedMoney);
        tvCanCrashMoney = (ColorTextView) findViewById(R.id.tvCanCrashMoney);
        tvCommissionTotalMoney = (ColorTextView) findViewById(R.id.tvCommissionTotalMoney);
        ediShare = (EditItem) findViewById(R.id.ediShare);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
    }

    @Override
    protected void initListener() {
        tvCommissionCash.setOnClickListener(this);
        ediShare.setOnClickListener(this);
        // BOTH allows pulling down and pulling up; pullEventListener handles the two directions.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnPullEventListener(pullEventListener);
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的佣金");
        // Withdrawal stays disabled until a fetch reports an amount above the threshold used in
        // setAdapter.
        tvCommissionCash.setEnabled(false);
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("明细");

        getData();
    }

    private void setAdapter() {
        tvCommissionTotalMoney.setInitText("佣金总收入:");
        // Each line is rebuilt from a label, a red amount and a unit suffix; "%.2f" rounds to two
        // decimals, so 12.5 shows as "￥12.50", with the decimal separator following the default
        // locale.
        tvCommissionTotalMoney.addColorText(String.format("￥%.2f", response.getCommissionAmount()), ResUtil.getColor(R.color.com_red));
        tvCommissionTotalMoney.addText("元");

        tvCanCrashMoney.setInitText("可提现金额:");
        tvCanCrashMoney.addColorText(String.format("￥%.2f", response.getCanWithdrawalAmount()), ResUtil.getColor(R.color.com_red));
        tvCanCrashMoney.addText("元");

        tvCrashedMoney.setInitText("已提现金额:");
        tvCrashedMoney.addColorText(String.format("￥%.2f", response.getWithdrawalAmount()), ResUtil.getColor(R.color.com_red));
        tvCrashedMoney.addText("元");

        // A small threshold is used instead of comparing with zero, so 0, negative amounts and
        // values such as 0.0000005 all disable withdrawal, while 0.01 enables it.
        if (response.getCanWithdrawalAmount() < 0.000001) {
            tvCommissionCash.setEnabled(false);
        } else {
            tvCommissionCash.setEnabled(true);
        }
    }

    private void getData() {
        HttpUtil.request(this, ParseRequest.getRequest("120074"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                response = ParseResponse.getRespObj(msg.obj.toString(), ResMyCommissionInfoEnitity.class);

                // The refresh header is closed before the amounts are redrawn; the fail branch
                // also closes it, so it never stays open.
                pullToRefreshScrollView.onRefreshComplete();
                setAdapter();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                pullToRefreshScrollView.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvCommissionCash) {// 提现
            Intent intent = new Intent(this, ToCashActivity.class);
            intent.putExtra("applyType", "1");
            startToActivity(intent);

        } else if (v == ediShare) {// 分享

            // The share link puts the current store id into its query string, and showShare uses
            // the same link as the title link, the content URL and the site URL.
            String storeLink = String.format("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=%s&fkShare=1", response.getStoreId());
            showShare(response.getStoreName(), response.getStoreDesc(), response.getStoreLogo(), storeLink);
        } else if (v == btnRight) {
            // Titles and fragments are matched by position into four tabs, so both lists must keep
            // the same length and order; the fragments get indexes 0 to 3.
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<Fragment> fragments = new ArrayList<>();

            titles.clear();
            titles.add("全部");
            titles.add("一级分销");
            titles.add("二级分销");
            titles.add("普通会员");

            fragments.clear();
            fragments.add(new CommissionDetailFragment(0));
            fragments.add(new CommissionDetailFragment(1));
            fragments.add(new CommissionDetailFragment(2));
            fragments.add(new CommissionDetailFragment(3));

            // Fragments cannot travel in an Intent, so they are handed over through a static
            // setter before the activity starts, while titles go as a string list extra.
            TabPageActivity.setFragments(fragments);
            Intent intent = new Intent(this, TabPageActivity.class);
            intent.putExtra("pageTitle", "佣金明细");
            intent.putStringArrayListExtra("titles", titles);
            startToActivity(intent);
        }
    }

    public void showShare(String storeName, String storeDesc, String storeLogo, String storeLink) {
        // ShareSDK is initialised on every share, just before the share panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(storeName);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(storeLink);
        // text是分享文本
        oks.setText(storeDesc);
        // imagePath是图片的本地路径
        oks.setImagePath("");
        // imageUrl是网络图片地址
        oks.setImageUrl(storeLogo);
        // url是分享链接
        oks.setUrl(storeLink);
        // comment是对这条分享的评论
        oks.setComment("评论");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(storeLink);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Acts only once a pull is released and the view enters REFRESHING. A pull from the top resets
     * page to 1, and any other direction increments it. Either way getData fetches the whole
     * summary again, with the loading indicator turned off because the pull header already shows
     * progress.
     */
    private PullToRefreshBase.OnPullEventListener<ScrollView> pullEventListener = new PullToRefreshBase.OnPullEventListener<ScrollView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            if (state == PullToRefreshBase.State.REFRESHING) {// 松手后下拉刷新或上拉加载
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                } else {
                    page++;
                }
                HttpUtil.setShowLoading(false);
                getData();
            }
        }
    };
}
