/*
 * Wraps a remark input: the layout is inflated straight into this RelativeLayout, the methods
 * below forward hint, text and enabled state to its EditText, and a separate status view marks the
 * field as required.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.draratra.eslc.R;

public class RemarkEditItem extends RelativeLayout {

    //-------------------------------UI------------------------------------
    private View mViewStatus;
    private EditText mEtRemark;

    /**
     * Only the attribute-set constructor exists, so the view is built from an XML layout or with
     * an explicit AttributeSet.
     */
    public RemarkEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this view the parent, so no addView is needed and the returned
        // view is this object.
        View contentview = inflater.inflate(R.layout.widget_remarkedititem,this,true);
        mViewStatus = contentview.findViewById(R.id.view_status);
        mEtRemark = (EditText)contentview.findViewById(R.id.edtRemark);
    }

    public void setHint(String hint){
        mEtRemark.setHint(hint);
    }

    public void setRemark(String emark){
        mEtRemark.setText(emark);
    }
    public String getRemark(){
        return mEtRemark.getText().toString();
    }

    /**
     * GONE rather than INVISIBLE frees the marker's space when the field is optional.
     */
    public void setIsNecessary(boolean isNecessary){
        if(isNecessary){
            mViewStatus.setVisibility(VISIBLE);
        }else{
            mViewStatus.setVisibility(GONE);
        }

    }

    public void setEditEnable(boolean isEnable){
        mEtRemark.setEnabled(isEnable);
    }


}
