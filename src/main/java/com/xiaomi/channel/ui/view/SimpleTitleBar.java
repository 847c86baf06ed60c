/*
 * Inflates a title bar layout and binds its three children: a left image button, a center title
 * and a right text button. The constructor reads texts and visibilities from the SimpleTitleBar
 * styleable attributes. It also gives the left button a default handler that hides the soft
 * keyboard for a focused EditText and finishes the hosting Activity. The later setters and getters
 * only change or expose those three child views, so they depend on the constructor having inflated
 * the layout first.
 */
package com.xiaomi.channel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class SimpleTitleBar extends RelativeLayout{
	private final String VISIBLE = "visible";
	private final String GONE = "gone";
    private final String INVISIBLE = "invisible";
	TextView mRightBtn;
	TextView mTitle;
	ImageView mBackBtn;

	public SimpleTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come before the findViewById calls below, because they look the children
		// up inside this layout.
		View.inflate(context, R.layout.simple_title_bar_layout, this);
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleBar);
		mBackBtn = (ImageView)findViewById(R.id.titlebar_left_btn);
		mTitle = (TextView)findViewById(R.id.titlebar_title);
		mRightBtn = (TextView)findViewById(R.id.titlebar_right_text);
		
		// Attributes are read by their index in the SimpleTitleBar styleable array. A missing
		// resource gives 0, which leaves the title empty and keeps the right text the layout
		// already set.
		int title = t.getResourceId(2, 0);
		int right = t.getResourceId(1, 0);
		
		if (title > 0) {
		    mTitle.setText(getResources().getString(title));
		} else {
		    mTitle.setText("");
		}
		if(right > 0) {
			mRightBtn.setText(getResources().getString(right));
		}
		
		// A visibility string is applied only when present, so an absent attribute keeps the
		// layout's own visibility. An unrecognized value becomes GONE through getVisibility.
		String rvis = t.getString(0);
        if (!TextUtils.isEmpty(rvis)) {
            int vis = getVisibility(rvis);
            mRightBtn.setVisibility(vis);
        }
        
        String mvis = t.getString(3);
        // Recycled after the last attribute read; t must not be used past this point.
        t.recycle();
        if (!TextUtils.isEmpty(mvis)) {
            int vis = getVisibility(mvis);
            mTitle.setVisibility(vis);
        }
		
		// Default back behavior. A context that is not an Activity makes the click do nothing, and
		// setLeftBtnOnClickListener replaces this handler entirely.
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				if(context instanceof Activity) {
					Activity act = (Activity)context;
					View currentFocus = act.getCurrentFocus();
					if(currentFocus instanceof EditText){
						EditText et = (EditText)currentFocus;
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
	 * Case-insensitive match of "visible", "gone" or "invisible"; any other string falls back to
	 * View.GONE.
	 */
	private int getVisibility(String value) {
        int vis = View.GONE;
        if (VISIBLE.equalsIgnoreCase(value)) {
            vis = View.VISIBLE;
        } else if (GONE.equalsIgnoreCase(value)) {
            vis = View.GONE;
        } else if (INVISIBLE.equalsIgnoreCase(value)) {
            vis = View.INVISIBLE;
        }
        return vis;
    }
	
	public void setTitle(int title) {
	    mTitle.setText(title);
	    TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
	    // Re-reads the current font-size index through TextSizeUtils, then sizes the title in
	    // pixels from the main-tab size table at that index.
	    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
	}
	
	public void setTitle(String title) {
	    mTitle.setText(title);
	    TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
	    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
	}
	
	public void setRightText(int res) {
	    mRightBtn.setText(res);
	}
	
	public void setRightText(String text) {
	    mRightBtn.setText(text);
	}
	
	public void setLeftBtnOnClickListener(OnClickListener onClickListener) {
	    mBackBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * This method and setRightOnClickListener set the same listener on the right view, so
	 * whichever is called last takes effect.
	 */
	public void setRightBtnOnClickListener(OnClickListener onClickListener) {
		mRightBtn.setOnClickListener(onClickListener);
	}
	
	public void setTitleOnClickListener(OnClickListener onClickListener) {
	    mTitle.setOnClickListener(onClickListener);
	}
	
	public void setRightBtnBg(int resId) {
		mRightBtn.setBackgroundResource(resId);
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
	
	public void setRightOnClickListener(OnClickListener listener) {
	    mRightBtn.setOnClickListener(listener);
	}
	
	public void setRightEnabled(boolean enable) {
	    mRightBtn.setEnabled(enable);
	}
}
