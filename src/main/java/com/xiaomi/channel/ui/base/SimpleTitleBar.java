/*
 * A title bar that inflates a fixed layout with a back image, a title and a right-hand text
 * button. Title text, right text and their visibility can come from XML attributes. By default the
 * back button hides the soft keyboard for a focused EditText and finishes the host Activity.
 * Setters and getters expose the three child views for further changes.
 */
package com.xiaomi.channel.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;

/**
 * 简单的 标题栏， 左边 为 返回， 中间为标题， 右边不定。
 * 可以设置 标题，右边按钮的背景
 * 
 */
public class SimpleTitleBar  extends RelativeLayout {

    ImageView mBackBtn;
    TextView mTitle;
    TextView mRightBtn;
    
    /**
     * Matched case-insensitively against the visibility attribute strings.
     */
    private final String VISIBLE = "visible";
    private final String GONE = "gone";
    private final String INVISIBLE = "invisible";
    
    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls below can find
        // the children.
        inflate(context, R.layout.simple_title_bar_layout, this);
        
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SimpleTitleBar);
        mBackBtn = (ImageView) findViewById(R.id.titlebar_left_btn);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        mRightBtn = (TextView) findViewById(R.id.titlebar_right_text);
        
        int title = a.getResourceId(0, 0);
        int rightBtnText = a.getResourceId(1, 0);
        // A missing title resource clears the title, while a missing right text keeps the layout's
        // default text.
        if(title > 0){
            mTitle.setText(getResources().getString(title));
        }else{
            mTitle.setText("");
        }
        if(rightBtnText > 0){
            mRightBtn.setText(getResources().getString(rightBtnText));
        }
        
        // Visibility attributes are plain strings; when one is missing or empty, that view keeps
        // its layout visibility. Both are read before recycle.
        String rightBtnVisibility= a.getString(2);
        if(!TextUtils.isEmpty(rightBtnVisibility)){
            int visibility = getVisibility(rightBtnVisibility);
            mRightBtn.setVisibility(visibility);
        }
        String titleVisibility= a.getString(3);
        a.recycle();
        if(!TextUtils.isEmpty(titleVisibility)){
            int visibility = getVisibility(titleVisibility);
            mTitle.setVisibility(visibility);
        }
        
        // This default listener is replaced by setLeftBtnOnClickListener. It does nothing when the
        // context is not itself an Activity.
        mBackBtn.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
                Context context = getContext();
                if(context instanceof Activity) {
                    Activity act = (Activity) context;
                    View view = act.getCurrentFocus();
                    if (view instanceof EditText) {
                        EditText et = (EditText) view;
                        if (et != null) {
                            KeyBoardUtils.hideSoftInput(act, et);
                        }
                    }
                    act.finish();
                }
            }
        });
    }

    /**
     * Unrecognised strings fall back to GONE. For example, "Visible" gives VISIBLE, while "hidden"
     * gives GONE.
     */
    private int getVisibility(String visibility){
        int value = View.GONE ;
        if(VISIBLE.equalsIgnoreCase(visibility)){
            value = View.VISIBLE;
        }else if(GONE.equalsIgnoreCase(visibility)){
            value = View.GONE;
        }else if(INVISIBLE.equalsIgnoreCase(visibility)){
            value = View.INVISIBLE;
        }
        return value;
    }
    
    /**
     * The int overloads treat the argument as a string resource id, not as a number to show.
     */
    public void setTitle(int title){
        mTitle.setText(title);
    }
    public void setTitle(String title){
        mTitle.setText(title);
    }
    public void setRightText(int text){
        mRightBtn.setText(text);
    }
    public void setRightText(String text){
        mRightBtn.setText(text);
    }
    public void setLeftBtnOnClickListener(android.view.View.OnClickListener l){
        mBackBtn.setOnClickListener(l);
    }
    public void setRightBtnOnClickListener(android.view.View.OnClickListener l){
        mRightBtn.setOnClickListener(l);
    }
    public void setTitleOnClickListener(android.view.View.OnClickListener l){
        mTitle.setOnClickListener(l);
    }
    public void setRightBtnBg(int resid){
        mRightBtn.setBackgroundResource(resid);
    }
    
    public TextView getTitleView() {
        return mTitle;
    }
    
    public ImageView getLeftView() {
        return mBackBtn;
    }
    
    public TextView getRightView() {
        return mRightBtn;
    }
    
    /**
     * Does the same as setRightBtnOnClickListener.
     */
    public void setRightOnClickListener(android.view.View.OnClickListener l) {
        mRightBtn.setOnClickListener(l);
    }
    
    public void setRightEnabled(boolean enabled) {
        mRightBtn.setEnabled(enabled);
    }
}
