/*
 * Connects a PullToRefreshListView, found by id, to a list screen that has an optional search
 * header and a LoadMoreFtView footer, and forwards user actions to one
 * OnPullToRefreshListViewListener. A pull-down refresh, the search key and the clear button all
 * call pullToRefresh with the current search text. A footer retry calls loadData, and the pull
 * view's middle-item-visible event calls loadMore. The caller reports results back through
 * setFootViewStatus, onRefreshComplete and update. Each of these paths calls the listener without
 * a null check.
 */
package com.draratra.frame.view.prefresh;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.ProjectApplication;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.view.prefresh.LoadMoreFtView.LoadAgain;
import com.draratra.frame.view.prefresh.PullToRefreshBase.Mode;
import com.draratra.frame.view.prefresh.PullToRefreshBase.OnMiddleItemVisibleListener;
import com.draratra.frame.view.prefresh.PullToRefreshBase.OnRefreshListener;

/**
 * PullToRefreshListView 封装类
 */
public class PullToRefreshUtil {
    private ListView listView;
    private LoadMoreFtView footView;
    private OnPullToRefreshListViewListener listener;
    private BaseAdapter baseAdapter;
    private PullToRefreshListView pullRefreshListView;
    private EditText edtSearch;
    private ImageView imvClear;
    private View headView;

    public interface OnPullToRefreshListViewListener {
        /**
         * 第一次加载,初始化数据
         */
        void loadData();

        /**
         * 下拉刷新
         */
        void pullToRefresh(String keyWords);

        /**
         * 上拉加载更多
         */
        void loadMore();
    }

    /**
     * When contentView is null the view is looked up in the activity. The id must resolve to a
     * PullToRefreshListView there, or the cast or the calls that follow fail.
     */
    public PullToRefreshUtil(Activity activity, View contentView, int pullResId,
                             OnPullToRefreshListViewListener listener) {

        this.listener = listener;
        if (contentView != null) {
            pullRefreshListView = (PullToRefreshListView) contentView
                    .findViewById(pullResId);
        } else {
            pullRefreshListView = (PullToRefreshListView) activity
                    .findViewById(pullResId);
        }
        pullRefreshListView.mCanLoadMore = true;
        // 只能顶部开始拉
        pullRefreshListView.setMode(Mode.PULL_FROM_START);

        listView = pullRefreshListView.getRefreshableView();
        // 清空分隔线
        listView.setDivider(null);
        // 清空选择后的背景
        listView.setSelector(R.color.com_transparent);

        // The header is inflated from the application context with no parent, added, and then
        // removed again by setHeadViewShow(GONE). The reference is kept so that setHeadViewShow
        // with a visible value can add it back.
        headView = LayoutInflater.from(ProjectApplication.getAppContext())
                .inflate(R.layout.frame_layout_com_search_view, null);
        listView.addHeaderView(headView);

        imvClear = (ImageView) headView.findViewById(R.id.iv_clear);
        edtSearch = (EditText) headView.findViewById(R.id.et_search);
        setHeadViewShow(View.GONE);
        // 搜索框按键触发刷新
        edtSearch
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Fires on the IME send action or on an Enter key event. Returning false
                        // still lets the default handling run.
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || (event != null && event
                                .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            PullToRefreshUtil.this.listener
                                    .pullToRefresh(edtSearch.getText().toString());
                            ScreenUtil.showSoftInput(v, false);
                        }
                        return false;
                    }
                });
        imvClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the box, then refreshes with the query that is now empty.
                edtSearch.setText("");

                PullToRefreshUtil.this.listener
                        .pullToRefresh(edtSearch.getText().toString());
            }
        });

        // The footer starts in NUL, which is visible but shows no text and no spinner until
        // another status is set.
        footView = new LoadMoreFtView(ProjectApplication.getAppContext());
        footView.setStatus(LoadMoreFtView.NUL);
        footView.setmLoadagain(new LoadAgain() {

            @Override
            public void loadDataAgain() {
                // A retry shows the spinner and reloads through loadData, not loadMore.
                footView.setVisibility(View.VISIBLE);
                footView.setStatus(LoadMoreFtView.LOAD);
                PullToRefreshUtil.this.listener.loadData();
            }
        });
        listView.addFooterView(footView);

        // 添加监听器
        pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshUtil.this.listener.pullToRefresh(edtSearch.getText().toString());
            }
        });

        pullRefreshListView
                .setOnMiddleVisibleListener(new OnMiddleItemVisibleListener() {
                    @Override
                    public void onMiddleVisible() {
                        // FINISH is set as soon as loadMore returns, whether or not its data has
                        // arrived; setFootViewStatus can replace it afterwards.
                        footView.setVisibility(View.VISIBLE);
                        footView.setStatus(LoadMoreFtView.LOAD);
                        PullToRefreshUtil.this.listener.loadMore();
                        footView.setStatus(LoadMoreFtView.FINISH);
                    }
                });
    }

    /**
     * Takes a LoadMoreFtView status code. In BAD or REFRESH a tap on the footer triggers loadData.
     */
    public void setFootViewStatus(int status) {

        footView.setStatus(status);
    }

    public void onRefreshComplete() {
        pullRefreshListView.onRefreshComplete();
    }

    public ListView getListView() {
        return listView;
    }

    public LoadMoreFtView getFootView() {
        return footView;
    }

    /**
     * Only replaces the stored reference. The new view is added only by a later setHeadViewShow
     * with a visible value, and the search box and clear button still belong to the inflated
     * header.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListener(OnPullToRefreshListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置头部搜索框显示状态
     *
     * @param visible
     */
    public void setHeadViewShow(int visible) {

        // Any value other than GONE or INVISIBLE, including VISIBLE, adds the header.
        if (visible == View.GONE || visible == View.INVISIBLE) {
            listView.removeHeaderView(headView);
        } else {

            listView.addHeaderView(headView);
        }
    }


    /**
     * 设置搜索框文字
     *
     * @param searchStr
     */
    public void setSearchStr(String searchStr) {
        // A null string is ignored instead of clearing the box. Setting the text does not start a
        // refresh by itself.
        if (searchStr != null) {
            edtSearch.setText(searchStr);
        }
    }

    /**
     * 刷新头部布局背景颜色
     *
     * @param resId
     */
    public void setLoadingLayoutBkColor(int resId) {
        pullRefreshListView.getHeaderLayout().setBackgroundResource(resId);
    }

    /**
     * 设置每页加载数量
     *
     * @param number
     */
    public void setPageSize(int number) {
        pullRefreshListView.setPageSize(number);
    }

    /**
     * 设置适配器
     *
     * @param baseAdapter
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        // The adapter is kept so that update() can notify it.
        this.baseAdapter = baseAdapter;
        listView.setAdapter(baseAdapter);

    }

    /**
     * 更新数据
     */
    public void update() {
        // Does nothing until setAdapter has been called.
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加单击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        listView.setOnItemClickListener(listener);
    }

    /**
     * 添加长按事件
     *
     * @param longClicklistener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClicklistener) {

        listView.setOnItemLongClickListener(longClicklistener);
    }

    /**
     * 设置刷新状态
     *
     * @param isScroll
     */
    public void setRefreshing(boolean isScroll) {
        pullRefreshListView.setRefreshing(isScroll);
    }

    /**
     * 设置拉动模式
     *
     * @param mode
     */
    public void setMode(Mode mode) {
        pullRefreshListView.setMode(mode);
    }

    /**
     * 设置更多数据提示视图状态
     */
    public void setLoadMoreViewShow(int visible) {
        // Works like setHeadViewShow, but removes or adds the footer.
        if (visible == View.GONE || visible == View.INVISIBLE) {
            listView.removeFooterView(footView);
        } else {
            listView.addFooterView(footView);
        }
    }

}
