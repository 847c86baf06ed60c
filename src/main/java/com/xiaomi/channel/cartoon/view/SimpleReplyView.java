/*
 * Provides a reply bar with a text field, a send button and a lazily inflated smiley picker. It
 * also has a placeholder view that grows to the saved keyboard height, so the content above stays
 * clear of the keyboard or picker. The keyboardOn flag lets focus and unfocus calls skip when the
 * field is already in that state. mInReplyViewBtnOptEventFlag records that the smiley button
 * started the current interaction, so a back press can close it. A text watcher caps input at 100
 * display characters, leaves extra room for smileys, and shows or hides the send button.
 */
package com.xiaomi.channel.cartoon.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.image.TextHelper;
import com.evteria.live.main.R;

public class SimpleReplyView extends RelativeLayout implements View.OnClickListener {
    TextView mSendTv;
    private EditText mInputEt;
    private ImageView mSmileIv;
    private SmileyPicker mSmileyPicker;

    private FrameLayout mPlaceContainer;
    private View mPlaceHolderView;
    private boolean mIsNeedPlaceHolder = true;

    private OnBtnClickListener mListener;
    private boolean mInReplyViewBtnOptEventFlag;//是否在回复框按钮点击事件流中使用

    private int mMaxLength;

    public SimpleReplyView(Context context) {
        super(context);
        // The attribute-less constructor skips loadAttrs, so the placeholder stays enabled.
        initView();
    }

    public SimpleReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
        initView();
    }

    public SimpleReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mi_cartoon_reply_view, this);
        mInputEt = (EditText) findViewById(R.id.text_editor);
        mSendTv = (TextView) findViewById(R.id.send_btn);
        mSmileIv = (ImageView) findViewById(R.id.show_smiley_btn);
        mPlaceContainer = (FrameLayout) findViewById(R.id.place_holder_container);
        mPlaceHolderView = findViewById(R.id.place_holder_view);

        mSendTv.setOnClickListener(this);
        mSmileIv.setOnClickListener(this);
        mInputEt.addTextChangedListener(textWatcher);
        float defaultTextSize = mInputEt.getTextSize();
        float multiple = FontSizeUtils.getFontScale(getContext());
        // Pixels are used so the already resolved size is scaled only once; for example, 40px at a
        // font scale of 1.2 becomes 48px.
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * multiple);
    }

    private void loadAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyView);
        mIsNeedPlaceHolder = ta.getBoolean(R.styleable.ReplyView_ifNeedPlaceHolder, true);
        ta.recycle();
    }


    public void setJumpListener(OnBtnClickListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn) {
            // Trimming only decides whether anything was typed; the field keeps its untrimmed
            // text.
            String msg = mInputEt.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                //当前评论为空，消息提示，不进行评论
                ToastHelper2.showResId(R.string.input_empty);
                return;
            } else {
                //发送消息后隐藏键盘
                hideExtraPanel();
                mInputEt.setHint(GlobalData.getApplication().getResources().getString(R.string.master_say_something));
                KeyboardUtils.hideKeyboard(getContext(), mInputEt);
                setPlaceHolderViewHeight(0);
                clearEditTextFocus();

                // The listener runs before the field is cleared, so it can still read the typed
                // text through getInputEt.
                if (mListener != null) {
                    mListener.sendReplyEvent();
                }

                //清除文本
                mInReplyViewBtnOptEventFlag = false;
                mInputEt.setText("");
            }
        } else if (id == R.id.show_smiley_btn) {
            // The first tap creates and shows the picker; a tap while the picker is showing
            // switches back to the keyboard.
            if ((mSmileyPicker == null)
                    || (!mSmileyPicker.isPickerShowing())) {
                mInReplyViewBtnOptEventFlag = true;
                showSmileyPick();
            } else {
                mInReplyViewBtnOptEventFlag = false;
                setEditTextFocus();
            }
        }
    }

    private boolean keyboardOn;

    //文本框输入
    public void setEditTextFocus() {
        // keyboardOn is set here and cleared by clearEditTextFocus or showSmileyPick, so repeated
        // calls do not request the keyboard again.
        if (keyboardOn) {
            // 已经打开
            return;
        }

        hideExtraPanel();
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mInputEt);
        keyboardOn = true;
        if (mInReplyViewBtnOptEventFlag) {
            mInReplyViewBtnOptEventFlag = false;
        }
        // The placeholder takes the saved keyboard height at once instead of waiting for a
        // measurement.
        int height = getKeyBoardHeight();
        setPlaceHolderViewHeight(height);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        // Replaces any filters already on the field; the text watcher's fixed limit of 100 still
        // applies on its own.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};

        mInputEt.setFilters(filters);
    }


    public void hideExtraPanel() {
        if (mSmileyPicker != null) {
            mSmileyPicker.hide();
        }
    }

    public void clearEditTextFocus() {
        if (!keyboardOn) {
            // 已经关闭
            return;
        }

        mInputEt.clearFocus();
        hideExtraPanel();
        KeyboardUtils.hideKeyboard(getContext(), mInputEt);
        keyboardOn = false;
    }

    public void showSmileyPick() {
        initSmileyPickIfNecessary();
        // The picker takes the keyboard's place, so the flag is cleared to let the next
        // setEditTextFocus show the keyboard again.
        keyboardOn = false;
        // The context must be an Activity, or the cast throws.
        if (getContext() != null
                && !((Activity) getContext()).isFinishing()) {

            mSmileyPicker.showPickerWithHeight((Activity) getContext(), getKeyBoardHeight());
        }
    }

    public void initSmileyPickIfNecessary() {
        if (mSmileyPicker == null) {
            // A ViewStub can be inflated only once, so the null check on the picker limits this to
            // a single inflation.
            ViewStub stub = (ViewStub) findViewById(R.id.smiley_picker);
            if (stub != null) {
                mSmileyPicker = (SmileyPicker) stub.inflate();
                SmileyParser.getInstance();
                mSmileyPicker.setEditText(mInputEt);
                if (!mSmileyPicker.isReady()) {
                    mSmileyPicker.reload();
                }
            }
        }
    }

    public int getKeyBoardHeight() {
        return KeyboardHeightPrefs.getKeyboardHeightFor(true);
    }

    public void setKeyBoardHeight(int keyboardHeight) {
        // A height of zero is ignored, so it never overwrites a saved height or collapses the
        // placeholder.
        if (keyboardHeight != 0) {
            setPlaceHolderViewHeight(keyboardHeight);
            KeyboardHeightPrefs.saveKeyboardHeightMode(keyboardHeight, true);
        }
    }

    public void setPlaceHolderViewHeight(int height) {
        // When the ifNeedPlaceHolder attribute is false, every resize is skipped, including the
        // reset to 0.
        if (!mIsNeedPlaceHolder) {
            return;
        }
        if (mPlaceHolderView != null) {
            // The new params replace the old ones, keeping full width and setting only the height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mPlaceHolderView.setLayoutParams(lp);
        }
    }

    public boolean onBackPressed() {
        // The placeholder collapses on every back press. The method returns true, meaning handled,
        // only during a smiley-button interaction.
        setPlaceHolderViewHeight(0);
        if (mInReplyViewBtnOptEventFlag) {
            hideExtraPanel();
            clearEditTextFocus();
            mInReplyViewBtnOptEventFlag = false;
            return true;
        }

        return false;
    }

    public EditText getInputEt() {
        return mInputEt;
    }

    public boolean isInReplyViewBtnOptEvent() {
        return mInReplyViewBtnOptEventFlag;
    }

    TextWatcher textWatcher = new TextWatcher() {
        CharSequence before;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //无表情且已达字数上限时，恢复为修改前的文本
            if (this.before != null && SmileyParser.getSmileyCount(s) == 0
                    && TextHelper.getDisplayLength(s.toString()) == 100) {
                setTextWithoutNotifyWatcher(this.before);
                return;
            }
            int oriLengthWithoutSmiley = SmileyParser.getLengthWithoutSmiley(s);
            int msgLength = s.length();
            // Over the limit, the cut point is 100 plus 3 for each smiley, capped at the current
            // length; two smileys give 100 + 2 × 3 = 106.
            if (oriLengthWithoutSmiley > 100) {
                int smileyCount = SmileyParser.getSmileyCount(s);
                int realMsgLength = 100;
                if (smileyCount > 0) {
                    realMsgLength = 100 + smileyCount * 3;
                }
                if (realMsgLength > msgLength) {
                    realMsgLength = msgLength;
                }
                String subStr;
                if (oriLengthWithoutSmiley != s.length()) {
                    subStr = TextHelper.truncate(s.toString(), realMsgLength);
                } else {
                    subStr = TextHelper.truncate(s.toString(), realMsgLength);
                }
                setTextWithoutNotifyWatcher(subStr);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Text made only of whitespace still shows the button; the send handler then rejects
            // it.
            if (TextUtils.isEmpty(s.toString())) {
                mSendTv.setVisibility(View.GONE);
            } else {
                mSendTv.setVisibility(View.VISIBLE);
            }
        }
    };

    final void setTextWithoutNotifyWatcher(CharSequence content) {
        // The watcher is detached so that setting text here does not run the length checks again.
        // Smiley spans are rebuilt and the cursor is moved to the end.
        mInputEt.removeTextChangedListener(textWatcher);
        CharSequence msgWithSmiley = SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), content, mInputEt.getTextSize(), true);
        mInputEt.setText(msgWithSmiley);
        mInputEt.setSelection(msgWithSmiley.length());
        mInputEt.addTextChangedListener(textWatcher);
    }

    public interface OnBtnClickListener {
        void sendReplyEvent();
    }
}
