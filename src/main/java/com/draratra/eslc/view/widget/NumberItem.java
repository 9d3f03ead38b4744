/*
 * Builds a quantity stepper from an inflated layout holding a minus button, an editable number
 * field and a plus button, with the value kept as text in that field. Plus and minus clicks read
 * the field as an int, step it within minNumber and maxNumber, and write it back. Every write then
 * passes through the text watcher, which clamps values above maxNumber and reports the result to
 * the optional INumberChangeListener. Empty text reads as 0. setNumberClickAble switches between
 * stepping and a mode where tapping the row background reports -1 instead.
 */
package com.draratra.eslc.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratra.eslc.R;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 数量编辑组件
 */
public class NumberItem extends LinearLayout implements View.OnClickListener{

	private LinearLayout llBack;
	private Button btnPlus;//加号
	private Button btnMinus;//减号
	private EditText edtNumber;//数值
	
	/**
	 * Lower bound used only by the minus button; typed or set values below it are not clamped.
	 */
	private int minNumber = 1;//最小值
	/**
	 * Upper bound enforced by both the text watcher, which clamps typed or set values, and the
	 * plus button.
	 */
	private int maxNumber = 99999;//最大值
	private Context context;//上下文
	
	private INumberChangeListener iNumberChangeListener;//数值变化接口,直接在内部调用
	/**
	 * Toast texts shown at the bounds; an empty tip suppresses the toast.
	 */
	private String overSizeTip = ""; //大於最大值時提示語
	private String underSizeTip = "";

	//数值变化接口
	public interface INumberChangeListener
	{
		/**
		 * result is the current value, 0 when the field is empty, or -1 when the row background is
		 * tapped in non-clickable mode; numberItem is the widget that raised it.
		 */
		public void onNumberChanged(int result, LinearLayout numberItem);
	}
	
	public void setINumberChangeListener(INumberChangeListener listener)
	{
		this.iNumberChangeListener = listener;
	}
	
	public NumberItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public NumberItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public NumberItem(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	
	//初始化控件
	@SuppressLint("InflateParams")
	private void init()
	{
		//载入控件
		View view = LayoutInflater.from(context).inflate(R.layout.widget_numberinput, null);
		btnPlus = (Button)view.findViewById(R.id.btnPlus);
		btnMinus = (Button)view.findViewById(R.id.btnMinus);
		edtNumber = (EditText)view.findViewById(R.id.et_number);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
		
		//设置事件
		edtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field reports 0 and leaves the text untouched, so the user can clear it
				// while typing.
				if(edtNumber.getText().toString().equals(""))
				{
					if(iNumberChangeListener != null)
						iNumberChangeListener.onNumberChanged(0, NumberItem.this);
				}
				else
				{
					int result = Integer.parseInt(edtNumber.getText().toString());
					// A value above maxNumber is replaced by maxNumber; with the default 99999,
					// typing 123456 leaves 99999. The setText call re-enters this watcher with the
					// clamped value, so the listener hears 99999 from that inner call and again
					// from this one.
					if(result > maxNumber)
					{
						result = maxNumber;
						if(!StringUtil.isEmpty(overSizeTip))
							ToastUtil.showToast(overSizeTip);
						edtNumber.setText(result+"");
					}
						
					if(iNumberChangeListener != null)
						iNumberChangeListener.onNumberChanged(result, NumberItem.this);
				}
			}
		});
		
		// The layout was inflated without a parent, so it has to be added here to appear inside
		// this LinearLayout.
		addView(view);
		
		btnPlus.setOnClickListener(this);
		btnMinus.setOnClickListener(this);
	}

	 // 实现点击事件接口
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnMinus:
                int minusnumber = getIntValue();
                // At or below minNumber nothing changes and only the tip is shown; with min 1, a
                // value of 1 stays 1, and an empty field (read as 0) stays empty.
                if (minusnumber <= minNumber) {
                	if(!StringUtil.isEmpty(underSizeTip))
                		ToastUtil.showToast(underSizeTip);
				}else {
                	minusnumber--;
                	edtNumber.setText(minusnumber+"");
				}
                break;
            case R.id.btnPlus:
                int addnumber = getIntValue();
                // The test is strictly greater than, so a value equal to maxNumber still steps up
                // by one; the watcher then clamps the new text back to maxNumber and shows the
                // over-size tip.
                if (addnumber > maxNumber) {
                	if(!StringUtil.isEmpty(overSizeTip))
                		ToastUtil.showToast(overSizeTip);
				}else {
                	addnumber++;
                	edtNumber.setText(addnumber+"");
				}
                break;
            default:
                break;
        }
    }

    //改变最小值
    public void setMinNumber(int minNumber)
    {
    	this.minNumber = minNumber;
    }
    
    //改变最大值
    public void setMaxNumber(int maxNumber)
    {
    	this.maxNumber = maxNumber;
    }
    
    //最小限制
    public int getMinNumber()
    {
    	return minNumber;
    }
    
    //最大限制
    public int getMaxNumber()
    {
    	return maxNumber;
    }
    
    //取得数量
    public int getNumber()
    {
    	// Empty text counts as 0.
    	return getIntValue();
    }
    
    //设置数量
    public void setNumber(int number)
    {
    	// Goes through the text watcher, so a number above maxNumber is clamped and the listener
    	// notified; nothing raises it to minNumber.
    	this.edtNumber.setText(number + "");
    }
    
    //改变数量背景
    public void setNumberBackground(int resid)
    {
    	this.edtNumber.setBackgroundResource(resid);
    }
    
    //是否支持点击
    public void setNumberClickAble(boolean isEnable)
    {
    	this.btnMinus.setClickable(isEnable);
    	this.btnPlus.setClickable(isEnable);

        // When stepping is disabled, the background row becomes clickable and reports -1 through
        // the change listener; when enabled, the listener stays attached but the row is not
        // clickable.
        this.llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iNumberChangeListener != null)
                    iNumberChangeListener.onNumberChanged(-1, NumberItem.this);
            }
        });
        this.llBack.setClickable(!isEnable);//设置监听会使其可点击，故在其后设置

    	
    }
    
    //取得Int值
    private int getIntValue()
    {
    	// Maps empty text to 0 before parsing.
    	return Integer.parseInt(edtNumber.getText().toString().equals("") ? 
                "0" : edtNumber.getText().toString());
    }
    
    //设置edittext的焦点事件
    public void setFocusListener(OnFocusChangeListener focusListener)
    {
    	edtNumber.setOnFocusChangeListener(focusListener);
    }
    
    public void setOversizeTip(String oversizeTip){
    	overSizeTip = oversizeTip;
    }
    
    public void setUndersizeTip(String undersizeTip){
    	underSizeTip = undersizeTip;
    }
    //edittext获取焦点
    public void getFocus(){
    	edtNumber.requestFocus();
    }

	//设置文本并获取焦点
	public void setText(String text){
		// The text goes through the watcher, so it is clamped and reported like typed input.
		edtNumber.setText(text);
		edtNumber.requestFocus();
	}

	public EditText getEdtNumber(){
		return edtNumber;
	}
}
