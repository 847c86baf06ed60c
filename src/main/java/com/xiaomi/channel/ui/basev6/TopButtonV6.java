/*
 * Top-bar text button with a fixed size, single-line centered 12dip text, and a text color and
 * background chosen by a style type. The constructor reads the type and a wrap-content flag from
 * the TopButton styleable. Unless wrap-content is set, it applies the standard width and height,
 * then calls setType. setType and setLongMode can be called later to restyle the button or widen
 * it.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.MLTextView;

public class TopButtonV6 extends MLTextView {
    final static float TOP_BUTTON_TEXT_SIZE = 12; // 顶部按钮文字大小

    public static final int TYPE_NORMAL = 0; // 普通样式
    public static final int TYPE_LIGHT = 1; // 强调样式
    public static final int TYPE_BLACK = 2; // 黑色样式
    public static final int TYPE_NIGHT = 3; // 夜间样式
    public static final int TYPE_RECHARGE = 4; // 充值样式
    public static final int TYPE_YELLOW = 5;

	private int mType = TYPE_NORMAL;

    public TopButtonV6(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		// Attributes are read by index, so index 0 is the style type and index 1 is the
		// wrap-content flag, following the order in the TopButton styleable.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopButton);
		mType = a.getInteger(0, TYPE_NORMAL);
		boolean isWrapContent = a.getBoolean(1, false);
		// The TypedArray is recycled before any values are used, because both have already been
		// copied into locals.
		a.recycle();
		Resources res = getResources();
		
		// With wrap-content set, neither width nor height is forced, and the text decides the
		// size.
		if( !isWrapContent ) { 
			setWidth( (int)res.getDimension(R.dimen.top_button_width));
			setHeight((int)res.getDimension(R.dimen.top_button_height));
		}
		
		setSingleLine(true);
        // Uses dip units, so the text size follows screen density rather than the user's font
        // scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TOP_BUTTON_TEXT_SIZE);
        setGravity(Gravity.CENTER);
        setType(mType);
    }
    
    /**
     * 设置长按钮样式
     */
    public void setLongMode(boolean isLongMode){
    	Resources res = getResources();
    	if( isLongMode){
    		setWidth( (int)res.getDimension(R.dimen.top_button_width_long));
    	}else{ 
    		setWidth( (int)res.getDimension(R.dimen.top_button_width));
    	}
    }

    /**
     * 设置按钮样式
     *
     * @param type 样式类型(TYPE_NORMAL ~ TYPE_YELLOW)
     */
    public void setType(int type) {
    	// The type is stored even when it matches no case; then csl stays null, and the current
    	// text color and background are left as they were.
    	mType = type;
    	
    	ColorStateList csl = null;
    	switch (mType) {
	        case TYPE_NORMAL:
	        	csl = getResources().getColorStateList(R.color.color_top_btn_text_normal);
	        	setBackgroundResource(R.drawable.top_btn_normal_bg);
	            break;
	        case TYPE_LIGHT:
	        	csl = getResources().getColorStateList(R.color.color_top_btn_text_emphasize);
	        	setBackgroundResource(R.drawable.top_btn_emphasize_bg);
	            break;
	        case TYPE_BLACK:
	        	csl = getResources().getColorStateList(R.color.color_top_btn_text_emphasize);
	        	setBackgroundResource(R.drawable.top_btn_on_black_bg);
	        	break;
	        case TYPE_NIGHT:
	        	csl = getResources().getColorStateList(R.color.color_top_btn_text_emphasize);
	        	setBackgroundResource(R.drawable.top_btn_night_bg);
	            break;
	        case TYPE_RECHARGE:
	        	csl = getResources().getColorStateList(R.color.color_common_back);
	        	setBackgroundResource(R.drawable.mibi_recharge_button);
	            break;
	        case TYPE_YELLOW:
	            csl = getResources().getColorStateList(R.color.color_common_green);
	            setBackgroundResource(R.drawable.top_btn_normal_bg);
	            break;
	        default:
	        	break;
    	}
    	
    	if (csl != null) {
    		setTextColor(csl);
    	}
    }
}
