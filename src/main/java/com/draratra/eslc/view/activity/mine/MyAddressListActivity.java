/*
 * Lists the user's delivery addresses and reloads the whole list after every change.
 * getAddressList fetches the full list and copies it into the one response list the adapter holds,
 * so setAdapter builds the adapter once and afterwards only notifies it. If the caller passed
 * isSelectAddress, tapping an item returns that address as the result. The edit icon and the add
 * button open AddAddressActivity, and a RESULT_OK return triggers a reload. A long press asks for
 * confirmation, then deletes and reloads, and pull-to-refresh reloads with the loading indicator
 * turned off.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.AddressEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.MyAddressAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class MyAddressListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private TextView tvAddAddress;
    private PullToRefreshUtil pullToRefreshUtil;
    private BaseAdapter baseAdapter;
    private TipsLayout tipLayout;

    private int page = 1;
    /**
     * The adapter keeps this same list instance, so fetched data is copied into it with clear and
     * addAll rather than assigning a new list, which the adapter would never see.
     */
    private List<AddressEntity> response = new ArrayList<>();
    /**
     * Read once from the launching intent; when false, tapping an item does nothing.
     */
    private boolean isSelectAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fixed_activity_com_listview_refresh);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvAddAddress = (TextView) findViewById(R.id.tvBottom);
    }

    @Override
    protected void initListener() {
        tvAddAddress.setOnClickListener(this);
    }

    private void deleteAddress(String addressPkId) {
        // On success the list is fetched again from the server rather than the deleted entry being
        // removed locally.
        HttpUtil.request(this, ParseRequest.getRequestByOne("010019", "pkId", addressPkId), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                ToastUtil.showToast("删除成功！");
                getAddressList();
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的收货地址");
        tvAddAddress.setText("新增收货地址");
        tvAddAddress.setVisibility(View.VISIBLE);
        isSelectAddress = getIntent().getBooleanExtra("isSelectAddress", false);

        // Must exist before getAddressList runs, because both of its callbacks call
        // pullToRefreshUtil and setAdapter hands it the adapter.
        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        getAddressList();
    }

    private void setAdapter() {
        if (baseAdapter == null) {
            // onClick and onLongClick below expect the item views to carry their AddressEntity as
            // the view tag, and they tell item parts apart by the ids llLeftItem and imvEndIcon.
            baseAdapter = new MyAddressAdapter(this, this, this, response, R.layout.layout_com_item4);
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
            // Message code 1 only ends the refresh animation; other codes are left to the base
            // class.
            case 1:
                pullToRefreshUtil.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    private void getAddressList() {
        HttpUtil.request(this, ParseRequest.getRequest("010015"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                List<AddressEntity> data = ParseResponse.getRespList(msg.obj.toString(), AddressEntity.class);
                // response is assigned only in its declaration, so this copy runs on every
                // successful fetch, and an empty result empties the list shown.
                if (response != null) {
                    response.clear();
                    response.addAll(data);
                }
                setAdapter();
                // The fail branch also ends the refresh, so the pull header never stays spinning
                // whichever way the request ends.
                pullToRefreshUtil.onRefreshComplete();
            }

            @Override
            public void fail(Message msg) {
                pullToRefreshUtil.onRefreshComplete();
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvAddAddress) {
            startToActivityForResult(AddAddressActivity.class, Msg.REQUEST_CODE_MODIFY_ADDRESS);
        } else if (v.getId() == R.id.llLeftItem) {// 选中地址
            // The tag is cast to AddressEntity here; outside select mode the tap is ignored.
            if (isSelectAddress) {
                Intent intent = new Intent();
                intent.putExtra("address", (AddressEntity) v.getTag());
                // The chosen address goes back under the key "address" with RESULT_OK, and this
                // screen then closes.
                setResult(RESULT_OK, intent);
                finishToActivity();
            }
        } else if (v.getId() == R.id.imvEndIcon) {// 编辑地址
            Intent intent = new Intent(MyAddressListActivity.this, AddAddressActivity.class);
            // The extra key is spelled "enitity"; any reader of this extra must use the same
            // spelling.
            intent.putExtra("enitity", (AddressEntity) v.getTag());
            startToActivityForResult(intent, Msg.REQUEST_CODE_MODIFY_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Adding and editing share this request code, so either one returning RESULT_OK
            // reloads the list; a cancelled screen leaves it as it is.
            case Msg.REQUEST_CODE_MODIFY_ADDRESS:
                if (resultCode == RESULT_OK) {
                    getAddressList();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.llLeftItem) {// 长按删除地址
            // Captured as final when the long press happens, so the dialog's confirm listener
            // deletes exactly the entry that was pressed.
            final AddressEntity entity = (AddressEntity) v.getTag();
            TipDialog dialog = new TipDialog(MyAddressListActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(entity.getPkId());
                }
            });
            dialog.setContent("确定要删除该地址？");
            dialog.show();
            // Returning true consumes the long press, so Android does not also deliver a click for
            // the same touch.
            return true;
        }
        return false;
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String label) {
            page = 1;
            // Turns off the loading indicator for the request that follows, since the pull header
            // already shows progress.
            HttpUtil.setShowLoading(false);
            getAddressList();
        }

        @Override
        public void loadMore() {
            HttpUtil.setShowLoading(false);
            page++;
        }

        @Override
        public void loadData() {
        }
    };
}
