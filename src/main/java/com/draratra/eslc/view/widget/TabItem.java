/*
 * Draws one tab: a title, an icon, a red badge and a second icon, all inflated into this
 * RelativeLayout. Initial text, icon, badge text and badge visibility come from the MysItem XML
 * attributes, read once in init. The setters below change those child views directly. The getters
 * hand out the icon, the second icon and the inner layout so callers can alter them further.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 选项卡子项
 */
public class TabItem extends RelativeLayout {

	//图标ID
	private int iconId;
	//标题文本
	private String title;
	//仅Icon组件
	private ImageView imvIcon;
	//仅Text提示语组件
	private TextView tvTip;
	//数量
	private String amount;
	//红点提示
	private TextView tvRedPoint;
	private RelativeLayout relativeLayout;
	private ImageView scalIcon;
	//红点是否可见,为VISIBLE时显示
	private int redPointVisiable;
	
	public TabItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	//初始化控件
	private void init(Context context, AttributeSet attrs)
	{
		//获取配置属性
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MysItem, 0, 0);
        try {
        	title = a.getString(R.styleable.MysItem_title);
        	iconId = a.getResourceId(R.styleable.MysItem_icon, 0);
			amount = a.getString(R.styleable.MysItem_redPointAmount);
			// Defaults to 1, which is not View.VISIBLE (0), so the badge stays hidden unless the
			// attribute is set to 0.
			redPointVisiable = a.getInt(R.styleable.MysItem_redPointVisiable, 1);
        } finally {
        	// The finally block frees the TypedArray after the reads, even if one of them throws.
        	a.recycle();
        }
        //默认背景
        setBackgroundResource(R.drawable.com_selector_bg_displayitem);
        //初始化控件
		View view = LayoutInflater.from(context).inflate(R.layout.widget_tabitem, this, true);
        tvTip = (TextView)view.findViewById(R.id.tvTip);
		imvIcon = (ImageView)view.findViewById(R.id.imvIcon);
		tvRedPoint = (TextView)view.findViewById(R.id.tvRedPoint);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.wt_relativeLayout);
		scalIcon = (ImageView) view.findViewById(R.id.wt_scal);
        // Absent attributes leave the layout's own text, image and badge text in place.
        if(title != null)
            tvTip.setText(title);
        if(iconId != 0)
        	imvIcon.setImageResource(iconId);
		if(amount != null)
			tvRedPoint.setText(amount);
		if(redPointVisiable == View.VISIBLE)
			tvRedPoint.setVisibility(View.VISIBLE);
		else
			tvRedPoint.setVisibility(View.GONE);
	}
	
	//设置红点可视化
	public void setRedPointVisibility(int visibility) {
		tvRedPoint.setVisibility(visibility);
	}

	public void setRedPointAmount(int amount){
		tvRedPoint.setVisibility(View.VISIBLE);
		// Above 99 the badge shows 99+ in smaller 10dp text, 0 hides it, and anything else,
		// negatives included, is shown as-is at 13dp; for example, 150 gives 99+ and 7 gives 7.
		if(amount>99){
			tvRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			tvRedPoint.setText("99+");
		}else if(amount == 0){
			tvRedPoint.setVisibility(View.GONE);
		}else{
			tvRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
			tvRedPoint.setText(amount+"");
		}

	}

    //设置文本
    public void setTipText(String text)
    {
    	tvTip.setText(text);
    }

	//设置文本颜色
	public void setTipColor(int res)
	{
		tvTip.setTextColor(res);
	}
	
	//设置提示语是否可见
	public void setTipTextVisiable(boolean visi)
	{
		if(visi)
			tvTip.setVisibility(View.VISIBLE);
		else
			tvTip.setVisibility(View.GONE);
	}
    
    //设置Icon
    public void setIcon(int resId)
    {
    	imvIcon.setImageResource(resId);
    }

	//获取Icon
	public ImageView getIcon(){
		return imvIcon;
	}

	public ImageView getScalIcon(){
		return scalIcon;
	}

	public RelativeLayout getLayout() {
		return relativeLayout;
	}

	//setRealVisiable
	public void setRealVisiable(boolean visiable){
		if(visiable){
			relativeLayout.setVisibility(View.VISIBLE);
		}else{
			relativeLayout.setVisibility(View.GONE);
		}
	}

	public void setScalVisiable(boolean visiable){
		if(visiable){
			scalIcon.setVisibility(View.VISIBLE);
		}else{
			scalIcon.setVisibility(View.GONE);
		}
	}

}
