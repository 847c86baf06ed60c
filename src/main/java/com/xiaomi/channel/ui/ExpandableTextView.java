/*
 * Shows a block of text that is cut to eight lines, with a label to expand it, when it would run
 * past ten lines. The caller sets a state with setState and a measuring width with setTextWidth,
 * then passes the text to setDesc. setDesc applies the line limit and label for that state; in the
 * not-counted state it first lays the text out off-screen to choose between collapsed and plain.
 * Taps on the text or the label then flip between collapsed and expanded, and a registered
 * listener with a non-empty key hears each change.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ToastUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    
    /**
     * NO_COUNT means the line count is not yet known; setDesc measures the text and replaces it
     * with NONE or SHRINKUP.
     */
    public final static int COLLAPSIBLE_STATE_NO_COUNT = -1;
    public final static int COLLAPSIBLE_STATE_NONE = 0;
    public final static int COLLAPSIBLE_STATE_SHRINKUP = 1;
    public final static int COLLAPSIBLE_STATE_SPREAD = 2;
    
    /**
     * Text is collapsed only when it needs more than ten lines, and then shows eight: 11 lines
     * become 8 plus the expand label, while 10 lines show in full with no label.
     */
    private final static int DEFAULT_MAX_LINE_COUNT = 10;
    private final static int DEFAULT_SHOW_LINE_COUNT = 8;
    
    private int mState;

    /**
     * Wrap width in pixels for the off-screen measurement; set it before setDesc in the NO_COUNT
     * state, since it decides how many lines the text takes.
     */
    private int textWidth;
    private final float lineSpacingMultiplier = 1.0f;
    private final float lineAdditionalVerticalPadding = 0.0f;
    private MLTextView desc;
    private TextView descOp;
    private String shrinkup;
    private String spread;
    /**
     * The caller's click handler, attached to the text only when no toggle is shown, so taps on
     * short text reach the caller instead of toggling.
     */
    private View.OnClickListener clickListener;

    private String key;
    private OnStateChangeListener listener;
    
    public ExpandableTextView(Context context) {
        this(context, null);
    }
    
    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shrinkup = context.getString(R.string.desc_shrinkup);
        this.spread = context.getString(R.string.desc_spread);
        View view = inflate(context, R.layout.expandable_textview, this);
        view.setPadding(0, -1, 0, 0);
        this.desc = (MLTextView) view.findViewById(R.id.desc_tv);
        this.descOp = (TextView) view.findViewById(R.id.desc_op_tv);
        desc.setOnClickListener(this);
        descOp.setOnClickListener(this);
        
        this.setOnLongClickListener(new OnLongClickListener() {
           @Override
            public boolean onLongClick(View v) {
                return false;
            } 
        });
        
        //长按显示菜单
        desc.setOnLongClickListener(new OnLongClickListener() {           
            @Override
            public boolean onLongClick(View v) {
                // Returns true after opening the menu, so the long press is consumed and no
                // click follows.
                showMenu(context);
                return true;
            }
        });
    }
    
    private void showMenu(final Context context){
        final String []items = new String[] {
            context.getString(R.string.copy_message_body),
        };
        MLAlertDialog dialog = (new MLAlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                case 0:
                    // Copies the whole content of the text view, not just the visible lines,
                    // because the line limit only affects display.
                    CommonUtils.copyToClipboard(desc.getText(), true);
                    ToastUtils.showToast(context, R.string.wall_copy_text_succeed);
                    break;
                }
            }
        })).create();
        
        dialog.show();
    }

    /**
     * Takes effect only on the next setDesc or tap; it updates no views and notifies no listener.
     */
    public void setState(int state) {
        this.mState = state;
    }
    
    public void setTextWidth(int width) {
       this.textWidth = width; 
    }
    
    /**
     * Sets the line limit, label and click handler for the current state before the text itself;
     * the text must not be null in the NO_COUNT state, where it is converted to a string for
     * measuring.
     */
    public final void setDesc(CharSequence charSequence) {
        switch (mState) {
               
            case COLLAPSIBLE_STATE_NONE:
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                desc.setOnClickListener(clickListener);
                descOp.setVisibility(GONE);
                break;
                
            case COLLAPSIBLE_STATE_SHRINKUP:
                desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
                desc.setOnClickListener(this);
                descOp.setVisibility(VISIBLE);
                descOp.setText(spread);
                break;
                
            case COLLAPSIBLE_STATE_SPREAD:
                desc.setMaxLines(Integer.MAX_VALUE);
                desc.setOnClickListener(this);
                descOp.setVisibility(VISIBLE);
                descOp.setText(shrinkup);
                break;
                
            case COLLAPSIBLE_STATE_NO_COUNT:
                // Measures the plain string, so spans already in the text are dropped and only
                // smiley spans are re-added.
                Layout layout = createWorkingLayout(charSequence.toString());
                // A failed measurement yields null, which is treated like short text and ends in
                // NONE.
                if (layout != null && layout.getLineCount() > DEFAULT_MAX_LINE_COUNT) {
                    desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
                    desc.setOnClickListener(this);
                    descOp.setVisibility(VISIBLE);
                    descOp.setText(spread);
                    mState = COLLAPSIBLE_STATE_SHRINKUP;
                } else {
                    desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                    desc.setOnClickListener(clickListener);
                    descOp.setVisibility(GONE);
                    mState = COLLAPSIBLE_STATE_NONE;
                }

    			// Only this measured outcome is reported from setDesc, with fromUser false; states
    			// set directly through setState are not announced.
    			if (listener != null && !TextUtils.isEmpty(key)) {
                	listener.onStateChange(key, mState, false);
                }

                break;
                
        }
        desc.setText(charSequence);
    }
    
    /**
     * Builds a layout with the text view's paint and textWidth, turning smileys into spans at the
     * current text size so they take the same room as on screen; null text becomes empty.
     */
    private Layout createWorkingLayout(String workingText) {
        CharSequence newText = SmileyParser.getInstance().addSmileySpans(getContext(),
                (workingText == null) ? "" : workingText, desc.getTextSize(), true);

        StaticLayout staticLayout;
        try {
            staticLayout = new StaticLayout(newText, desc.getPaint(), textWidth,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding,
                    false);
        } catch (Exception e) {
            MyLog.e(e);
            staticLayout = null;
        }
        return staticLayout;
    }

    /**
     * Only SHRINKUP and SPREAD flip; in NONE or NO_COUNT nothing changes, yet the listener is
     * still called with the unchanged state.
     */
    @Override
    public void onClick(View v) {
        if(mState == COLLAPSIBLE_STATE_SPREAD) {
            desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
            descOp.setVisibility(VISIBLE);
            descOp.setText(spread);
            this.mState = COLLAPSIBLE_STATE_SHRINKUP;
        } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
            desc.setMaxLines(Integer.MAX_VALUE);
            descOp.setVisibility(VISIBLE);
            descOp.setText(shrinkup);
            this.mState = COLLAPSIBLE_STATE_SPREAD;
        }
        if (listener != null && !TextUtils.isEmpty(key)) {
            // Only NumberFormatException thrown by the listener is caught and logged; any other
            // exception propagates into the click dispatch.
            try {
                listener.onStateChange(key, mState, true);
            } catch (NumberFormatException e) {
                MyLog.e(e);
            }
        }
    }

    public void setKey(String key) {
    	this.key = key;
    }
	
	public void setDescClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}

    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        desc.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        desc.setCompoundDrawablePadding(DisplayUtils.dip2px(4));
    }
	
	/**
	 * Unlike the resource-id variant, these drawables must already have bounds set, and no gap is
	 * added between icon and text.
	 */
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		desc.setCompoundDrawables(left, top, right, bottom);
		desc.setCompoundDrawablePadding(DisplayUtils.dip2px(0));
	}

	public void setOnStateChangeListener(OnStateChangeListener l ) {
		this.listener = l;
	}
	
	public void setTextColor(int color) {
	    this.desc.setTextColor(color);
	}
	
	public void setTextSize(int unit, float size) {
	    this.desc.setTextSize(unit, size);
	    this.descOp.setTextSize(unit, size);
	}
	
	public void setContentGravity(int gravity) {
	    this.desc.setGravity(gravity);
	}
	
	public void setMinLines(int i) {
	    this.desc.setMinLines(i);
	}
	
	/**
	 * state is the value after the change; fromUser is true for taps and false for the measured
	 * result in setDesc.
	 */
	public static interface OnStateChangeListener {
		public void onStateChange(String key, int state, boolean fromUser);
	}
}
