/*
 * A bottom toolbar with picture, video, camera and emoji buttons under a text field. The
 * placeholder view is raised to the keyboard height by showUp and collapsed to 0 by showDown,
 * while isShowUp records which state is current. The picture, video and camera buttons notify the
 * optional listener and then collapse the panel. The emoji button toggles: it collapses when the
 * picker is showing, otherwise it lazily inflates the SmileyPicker, raises the placeholder and
 * asks for the keyboard to be hidden.
 */
package com.xiaomi.channel.releasepost.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.keyboard.KeyboardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.main.R;

public class BottomMultiOptionView extends RelativeLayout implements View.OnClickListener {
    private SmileyPicker mSmileyPicker;
    private EditText mEditText;
    private View mPlaceHolder;

    private ImageView mSelectPicBtn;
    private ImageView mSelectVideoBtn;
    private ImageView mSelectSmileyBtn;
    private ImageView mCameraBtn;

    /**
     * Stays 0, and so raises the placeholder by nothing, until setKeyBoardHeight or showUp gives a
     * height.
     */
    private int mKeyBoardHeight;
    private BottomMultiEventListener mListener;
    /**
     * True from showUp until showDown.
     */
    private boolean isShowUp = false;

    public BottomMultiOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bottom_multi_option_view, this);
        initViews(context);
    }

    private void initViews(Context context) {
        mSelectPicBtn = (ImageView) findViewById(R.id.pic_select_iv);
        mSelectPicBtn.setOnClickListener(this);

        mSelectVideoBtn = (ImageView) findViewById(R.id.video_select_iv);
        mSelectVideoBtn.setOnClickListener(this);

        mSelectSmileyBtn = (ImageView) findViewById(R.id.smiley_select_iv);
        mSelectSmileyBtn.setOnClickListener(this);

        mCameraBtn = (ImageView) findViewById(R.id.camera_select_iv);
        mCameraBtn.setOnClickListener(this);

        mPlaceHolder = findViewById(R.id.place_container);
    }

    /**
     * Rebinds an already inflated picker; otherwise initSmileyPickerIfNeed attaches the stored
     * EditText when it inflates.
     */
    public void bindSmileyEditText(EditText editText) {
        mEditText = editText;
        if (mSmileyPicker != null) {
            mSmileyPicker.setEditText(editText);
        }
    }

    public void setKeyBoardHeight(int height) {
        mKeyBoardHeight = height;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each media button notifies the listener only if one is set, but lowers the panel in
        // every case.
        if (id == R.id.pic_select_iv) {
            if (mListener != null) {
                mListener.onPicSelect();
            }
            showDown();
        } else if (id == R.id.video_select_iv) {
            if (mListener != null) {
                mListener.onVideoSelect();
            }
            showDown();
        } else if (id == R.id.smiley_select_iv) {
            if (isSmileyShowed()) {
                showDown();
            } else {
                showSmileyPicker();
            }
        } else if (id == R.id.camera_select_iv) {
            if (mListener != null) {
                mListener.onCameraOpen();
            }
            showDown();
        }
    }

    /**
     * 显示出来
     */
    private void showSmileyPicker() {
        initSmileyPickerIfNeed();
        // Passing false keeps showUp from hiding the picker that is about to be shown.
        if (!isShowUp()) {
            showUp(mKeyBoardHeight, false);
        }
        mSmileyPicker.showPickerWithHeight((Activity) getContext(), mKeyBoardHeight);
        // The keyboard is hidden through a delayed call after the picker is shown at the stored
        // height.
        KeyboardUtils.hideKeyboardDelayed((Activity) getContext());
    }

    /**
     * 返回表情视图是否显示
     */
    public boolean isSmileyShowed() {
        return null != mSmileyPicker && mSmileyPicker.isPickerShowing();
    }

    /**
     * 隐藏表情显示
     */
    private void hideSmileyPicker() {
        if (isSmileyShowed()) {
            mSmileyPicker.hide();
        }
    }

    /**
     * 如果需要，自动初始化表情界面
     */
    private void initSmileyPickerIfNeed() {
        if (null == mSmileyPicker) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.smiley_container);
            if (viewStub != null) {
                mSmileyPicker = (SmileyPicker) viewStub.inflate();
                SmileyParser.init();
                if (mEditText != null) {
                    mSmileyPicker.setEditText(mEditText);
                }
                if (!mSmileyPicker.isReady()) {
                    mSmileyPicker.reload();
                }
            }
        }
    }

    /**
     * 弹起输入框，键盘高度
     */
    public void showUp(int keyBoardHeight, boolean isTouchEdit) {
        // For example, showUp(700, true) stores 700, so a later showSmileyPicker also opens the
        // picker at 700.
        if (keyBoardHeight != mKeyBoardHeight) {
            mKeyBoardHeight = keyBoardHeight;
        }
        ViewGroup.LayoutParams lp = mPlaceHolder.getLayoutParams();
        lp.height = mKeyBoardHeight;
        mPlaceHolder.setLayoutParams(lp);
        // A touch on the edit text means the keyboard takes the space, so the picker is hidden
        // while the placeholder stays raised.
        if (isTouchEdit) {
            hideSmileyPicker();
        }
        isShowUp = true;
    }

    /**
     * 降下来
     */
    public void showDown() {
        // The picker is hidden before the placeholder height drops to 0.
        hideSmileyPicker();
        ViewGroup.LayoutParams lp = mPlaceHolder.getLayoutParams();
        lp.height = 0;
        mPlaceHolder.setLayoutParams(lp);
        isShowUp = false;
    }

    public boolean isShowUp() {
        return isShowUp;
    }

    public void setOnEventListener(BottomMultiEventListener listener) {
        this.mListener = listener;
    }

    public static interface BottomMultiEventListener {
        void onPicSelect();

        void onVideoSelect();

        void onCameraOpen();
    }
}
