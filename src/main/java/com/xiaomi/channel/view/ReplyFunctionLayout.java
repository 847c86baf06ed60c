/*
 * A panel that holds a TalkPickerBox of menu items and is shown at keyboard height in place of the
 * soft keyboard. show and hide toggle the whole panel and the mIsPickerShowed flag, while
 * showState only toggles the inner picker. The panel consumes every touch that reaches it.
 */
package com.xiaomi.channel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.keyboard.KeyboardUtils;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkPickerBox;
import com.evteria.live.main.R;

import java.util.List;

public class ReplyFunctionLayout extends RelativeLayout {

    public static final String TAG = "ReplayFunctionLayout";

    /**
     * Values for showState. Any value other than SHOW_PICK hides the picker.
     */
    public static final int SHOW_PICK = 0;
    public static final int HIDE_PICK = 1;

    View mRootView;

    /**
     * Must be an Activity, because loadViewAndData casts it.
     */
    Context mContext;

    TalkPickerBox mTalkPickerBox;

    private int mPickerHeight;

    private boolean mIsPickerShowed;

    public ReplyFunctionLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ReplyFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ReplyFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = inflate(mContext, R.layout.reply_function_layout, this);

        mTalkPickerBox = (TalkPickerBox) mRootView.findViewById(R.id.function_picker);
    }

    public void showState(int state) {
        if (state == SHOW_PICK) {
            mTalkPickerBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the picker's space, so the panel keeps its height.
            mTalkPickerBox.setVisibility(View.INVISIBLE);
        }
    }

    public void show(Activity mActivity, int height) {
        mIsPickerShowed = true;
        // A height of zero or less falls back to the measured keyboard height. For example,
        // show(activity, 0) sizes the panel to the keyboard.
        mPickerHeight = height > 0 ? height : KeyboardUtils.getKeyboardHeight(mActivity);
        // Writes into the existing layout params, so the view must already have them, for example
        // by having been added to a parent.
        this.getLayoutParams().height = mPickerHeight;
        this.setVisibility(VISIBLE);
    }

    public boolean isPickerShowed() {
        return mIsPickerShowed;
    }

    public void hide() {
        mIsPickerShowed = false;
        this.setVisibility(GONE);
    }

    public void loadViewAndData(List<TalkMenuItem> items) {
        // Items are laid out for the keyboard height, not for mPickerHeight.
        mTalkPickerBox.setItems(items, KeyboardUtils.getKeyboardHeight((Activity) mContext));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true for every event so touches on the panel do not reach the views behind it.
        return true;
    }

}
