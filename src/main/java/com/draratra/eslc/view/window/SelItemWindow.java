/*
 * Presents a bottom popup with a list of text options and a cancel button. The constructor stores
 * the caller's listener and items, wires the list and cancel button, then places the window at the
 * bottom with slide animations and fills the list through SelectItemAdapter. Each option is a
 * SelectItemEnitity carrying its own text, color, size and id. Taps on options go straight to the
 * caller's item listener; cancel closes the window.
 */
package com.draratra.eslc.view.window;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.base.BasePopupWindow;
import com.draratra.frame.controller.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SelItemWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private TextView tvCancel;
    private ListView lvCommon;
    private ArrayList<SelectItemEnitity> datas = new ArrayList<SelectItemEnitity>();
    private BaseAdapter baseAdapter;

    public SelItemWindow(Context context, AdapterView.OnItemClickListener itemClickListener, ArrayList<SelectItemEnitity> datas) {
        super(context, R.layout.fixed_view_com_window_select_item);
        // setData must run first: initListener attaches itemClickListener and initData builds the
        // adapter from datas, so either would otherwise see null or the empty default list.
        setData(context,itemClickListener, datas);
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        // Both views must be found here before initListener runs, since it uses them.
        tvCancel = (TextView)mainView.findViewById(R.id.tvCancel);
        lvCommon = (ListView)mainView.findViewById(R.id.lvCommon);
    }

    @Override
    protected void initListener() {
        tvCancel.setOnClickListener(this);
        // The list uses the caller's listener, not this window's onItemClick.
        lvCommon.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        setPosition(POS_BOTTOM);
        setAnimation(R.anim.com_window_in_from_bottom,R.anim.com_window_out_to_bottom);

        baseAdapter = new SelectItemAdapter(context,datas, R.layout.layout_com_item_text3);
        lvCommon.setAdapter(baseAdapter);
    }

    public void setData(Context context, AdapterView.OnItemClickListener itemClickListener, ArrayList<SelectItemEnitity> datas) {
        // The context must implement View.OnClickListener, or this cast throws ClassCastException.
        clickListener = (View.OnClickListener)context;
        this.itemClickListener = itemClickListener;
        this.datas = datas;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is handled; it closes the window.
        if(view == tvCancel)
            close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Declared as an inner class so convert can read the outer datas list to find the last row.
     */
    public  class SelectItemAdapter extends BaseCommonAdapter<SelectItemEnitity>{

        public SelectItemAdapter(Context context, List<SelectItemEnitity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, SelectItemEnitity item) {
            TextView tvName = (TextView) helper.getView(R.id.tvLeftFirst);
            tvName.setText(item.getText());
            tvName.setTextColor(item.getTextColor());
            // setTextSize(float) takes scaled pixels, so the default 15 means 15sp.
            tvName.setTextSize(item.getTextSize());
            View vSplitLine = (View)helper.getView(R.id.vSplitLine);
            // The divider is hidden on the last row only; with three items, position 2 has none.
            if(helper.getPosition() == datas.size()-1)
                vSplitLine.setVisibility(View.GONE);
            else
                vSplitLine.setVisibility(View.VISIBLE);
        }
    }

    //文字数据
    public static class SelectItemEnitity extends BaseEnitity{
        private String text;
        /**
         * Constructors that omit color or size keep these defaults: blue from resources and 15.
         */
        private int textColor = ResUtil.getColor(R.color.com_blue);
        private float textSize = 15.0f;
        /**
         * Caller-defined value returned by getId and carried with the item for the caller.
         */
        private int id;

        public SelectItemEnitity(String text, float textSize,int id){
            this.text = text;
            this.textSize = textSize;
            this.id = id;
        }

        public SelectItemEnitity(String text,int id){
            this.text = text;
            this.id = id;
        }

        public SelectItemEnitity(String text, int textColor, float textSize,int id){
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
