/*
 * Text block that folds long text to a fixed number of lines and shows a toggle label to expand it
 * or fold it again. setDesc applies the current state. In the NO_COUNT state it first measures the
 * text with a StaticLayout at textWidth and picks SHRINKUP or NONE from the line count. Clicks on
 * the text or the label flip between SHRINKUP and SPREAD, and each resolved or toggled state is
 * reported together with the caller's key. A long press on the text offers to copy it.
 */
package com.xiaomi.channel.ui.view;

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

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Text with more measured lines than this is folded; shorter text shows up to this many lines
     * with no toggle.
     */
    private static final int DEFAULT_MAX_LINE_COUNT = 10;
    /**
     * Lines kept visible while folded: for example, 12 measured lines fold to 8 and the spread
     * label is shown.
     */
    private static final int DEFAULT_SHOW_LINE_COUNT = 8;

    public static final int COLLAPSIBLE_STATE_NO_COUNT = -1;
    public static final int COLLAPSIBLE_STATE_NONE = 0;
    public static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
    public static final int COLLAPSIBLE_STATE_SPREAD = 2;
    private String shrinkup;
    private String spread;

    private MLTextView desc;
    private TextView descOp;
    /**
     * Starts at 0, which is COLLAPSIBLE_STATE_NONE, so setDesc measures nothing unless
     * setState(COLLAPSIBLE_STATE_NO_COUNT) was called first.
     */
    private int mState;
    
    private View.OnClickListener clickListener;
    
    /**
     * Width in pixels used to measure the text. Set it before setDesc in the NO_COUNT state so
     * line counts match the displayed width.
     */
    private int textWidth;
    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;
    
    private String key;
    private OnStateChangeListener listener;

    public interface OnStateChangeListener {
    	public void onStateChange(String key, int newState, boolean byUser);
    }
    
    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        shrinkup = context.getString(R.string.desc_shrinkup);
        spread = context.getString(R.string.desc_spread);
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the padding below applies to the whole block.
        View view = inflate(context, R.layout.expandable_textview, this);
        view.setPadding(0, -1, 0, 0);
        desc = (MLTextView) view.findViewById(R.id.desc_tv);
        descOp = (TextView) view.findViewById(R.id.desc_op_tv);
        desc.setOnClickListener(this);
        descOp.setOnClickListener(this);
        // Returning false leaves a long press on the container unconsumed.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        desc.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMenu(context);
                // Returns true after showing the menu, so the long press is consumed and no
                // click follows.
                return true;
            }
        });
    }

    /**
     * Shows a one-item dialog; choosing index 0 copies the current text and confirms with a toast.
     */
    private void showMenu(final Context context) {
        MyAlertDialog dialog = new MyAlertDialog.Builder(getContext()).setItems(new String[] {
            context.getString(R.string.copy_message_body)
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        CommonUtils.copyToClipboard(desc.getText(), true);
                        ToastUtils.showToast(context, R.string.wall_copy_text_succeed);
                        break;
                }

            }
        }).create();
        dialog.show();
    }

    public void setState(int state) {
        mState = state;
    }

    public void setTextWidth(int width) {
        this.textWidth = width;
    }
    
    /**
     * Call setState first, and setTextWidth as well when measuring. The text is set last, after
     * max lines, listeners and the label match the state.
     */
    public final void setDesc(CharSequence charSequence) {
        switch (mState) {
        case COLLAPSIBLE_STATE_SPREAD:
            desc.setMaxLines(Integer.MAX_VALUE);
            desc.setOnClickListener(this);
            descOp.setVisibility(View.VISIBLE);
            descOp.setText(shrinkup);
            break;
        case COLLAPSIBLE_STATE_SHRINKUP:
            desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
            desc.setOnClickListener(this);
            descOp.setVisibility(View.VISIBLE);
            descOp.setText(spread);
            break;
        case COLLAPSIBLE_STATE_NO_COUNT:
            // Measurement uses the plain string with smiley spans added, so any styling in the
            // given CharSequence does not affect the count.
            Layout layout = createWorkingLayout(charSequence.toString());
            // A null layout, from a failed measurement, counts as short text and ends in
            // COLLAPSIBLE_STATE_NONE.
            if (layout != null && layout.getLineCount() > DEFAULT_MAX_LINE_COUNT) {
                desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);// 折叠
                desc.setOnClickListener(this);
                descOp.setVisibility(View.VISIBLE);
                descOp.setText(spread);
                mState = COLLAPSIBLE_STATE_SHRINKUP;
            } else {
                desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
                // Short text has no toggle, so text clicks go to the listener from
                // setDescClickListener instead of toggling.
                desc.setOnClickListener(clickListener);
                descOp.setVisibility(View.GONE);
                mState = COLLAPSIBLE_STATE_NONE;
            }
            // Reported with byUser false. A caller can keep the resolved state under the key and
            // pass it back through setState, which skips measuring next time.
            if(listener != null && !TextUtils.isEmpty(key)) {
                listener.onStateChange(key, mState, false);
            }
            break;
        case COLLAPSIBLE_STATE_NONE:
            desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
            desc.setOnClickListener(clickListener);
            descOp.setVisibility(View.GONE);
            break;
        }
        desc.setText(charSequence);
    }
    
    /**
     * Smiley spans are added at desc's text size before layout, so smiley images take the width
     * they will have on screen. Any exception is logged and yields null.
     */
    private Layout createWorkingLayout(String workingText) {
        StaticLayout layout;
        CharSequence newText = SmileyParser.getInstance().addSmileySpans(getContext(),
                workingText == null ? "" : workingText, desc.getTextSize(), true);
        try {
                layout = new StaticLayout(newText, desc.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
        } catch (Exception e) {
            MyLog.e(e);
            layout = null;
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only SPREAD and SHRINKUP toggle. In NONE the state stays the same, but the listener
        // below is still called.
        if (mState == COLLAPSIBLE_STATE_SPREAD) {
            // Shrink up
            desc.setMaxLines(DEFAULT_SHOW_LINE_COUNT);
            descOp.setVisibility(View.VISIBLE);
            descOp.setText(spread);
            mState = COLLAPSIBLE_STATE_SHRINKUP;
        } else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {
            // Open up
            desc.setMaxLines(Integer.MAX_VALUE);
            descOp.setVisibility(View.VISIBLE);
            descOp.setText(shrinkup);
            mState = COLLAPSIBLE_STATE_SPREAD;
        }
        // Notified with byUser true. A NumberFormatException thrown by the listener is logged and
        // swallowed; other exceptions propagate.
        if(listener != null && !TextUtils.isEmpty(key)) {
        	try {
        		listener.onStateChange(key, mState, true);
        	} catch (NumberFormatException e) {
        		// ignore
        		MyLog.e(e);
        	}
        }
    }
    
    public void setKey(String key) {
    	this.key = key;
    }

    public void setDescClickListener(View.OnClickListener l) {
        clickListener = l;
    }
    
    /**
     * Resource-based drawables on desc get 4dp padding, while the Drawable overload below sets the
     * padding to 0.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        this.desc.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.desc.setCompoundDrawablePadding(DisplayUtils.dip2px(4));
    }
    
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    	this.desc.setCompoundDrawables(left, top, right, bottom);
    	this.desc.setCompoundDrawablePadding(DisplayUtils.dip2px(0));
    }
    
    public void setOnStateChangeListener(OnStateChangeListener l) {
    	this.listener = l;
    }
    
    public void setTextColor(int color) {
        this.desc.setTextColor(color);
    }
    
    /**
     * Applied to both views so the toggle label matches the text size.
     */
    public void setTextSize(int unit, float size) {
        this.desc.setTextSize(unit, size);
        this.descOp.setTextSize(unit, size);
    }
    
    public void setContentGravity(int gravity) {
        desc.setGravity(gravity);
    }
    
    public void setMinLines(int count) {
        desc.setMinLines(count);
    }

	public MLTextView getDesc() {
		return desc;
	}

	public TextView getDescOp() {
		return descOp;
	}
}
