/*
 * A comment input bar that offers album, camera and emoji buttons below an externally supplied
 * EditText. Construction inflates the layout, wires the three buttons to onClick and puts the
 * touch listener on the bar itself. Callers bind the EditText with bindInitInfo, set the listener
 * with setListener and feed keyboard heights through setKeyBoardHeight. That height is saved to
 * KeyboardHeightPrefs and read back to size the lazily inflated SmileyPicker. A tap while the
 * placeholder container has height collapses the emoji picker, the keyboard and the whole bar
 * together.
 */
package com.xiaomi.channel.releasepost.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.keyboard.KeyboardUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.main.R;

/**
 * 轻量回复的输入栏View
 */
public class BottomCommentOptView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{
    private EditText mEditText;
    private Context mContext;
    /**
     * Gates both the album and the camera buttons: when false, onClick shows a toast instead of
     * calling the listener.
     */
    private boolean mCanSelectPic = true;
    private TextView mSellectPicBtn;

    /**
     * 表情选择视图
     */
    private SmileyPicker mSmilerContainer;

    /**
     * 表情占位的FrameLayout
     */
    private FrameLayout mPlaceContainer;

    /**
     * 表情选择器占位
     */
    private View mPlaceHolderContainer;

    /**
     * 是否显示占位布局
     */
    private boolean mNeedShowPlaceHolder;

    /**
     * Receives album and camera requests from onClick; it is only assigned through setListener.
     */
    private onSlightCommentReplyViewListener mListener;

    public BottomCommentOptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        loadAttrs(attrs);
    }

    public BottomCommentOptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        loadAttrs(attrs);
    }

    /**
     * This constructor skips loadAttrs, so mNeedShowPlaceHolder keeps its default false and
     * setPlaceHolderViewHeight returns without resizing anything.
     */
    public BottomCommentOptView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With this view as the root, inflate attaches the layout and returns the root itself, so
        // mParnet is this bar and the touch listener below covers it.
        RelativeLayout mParnet = (RelativeLayout) inflate(getContext(), R.layout.layout_silght_comment_reply_view, this);
        mSellectPicBtn = (TextView) BottomCommentOptView.this.findViewById(R.id.pic_sellect_tv);
        TextView mSellectSmileyBtn = (TextView) BottomCommentOptView.this.findViewById(R.id.simle_sellect_tv);
        TextView mTakePictureBtn = (TextView) BottomCommentOptView.this.findViewById(R.id.camera_sellect_tv);
        mPlaceContainer = (FrameLayout) BottomCommentOptView.this.findViewById(R.id.place_container);
        mPlaceHolderContainer = BottomCommentOptView.this.findViewById(R.id.place_holder_view);
        mSellectPicBtn.setOnClickListener(this);
        mSellectSmileyBtn.setOnClickListener(this);
        mTakePictureBtn.setOnClickListener(this);
        mParnet.setOnTouchListener(this);
    }

    private void loadAttrs(AttributeSet attrs) {
        TypedArray mTyparray = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyView);
        // Defaults to true when the XML does not set the attribute.
        mNeedShowPlaceHolder = mTyparray.getBoolean(R.styleable.ReplyView_ifNeedPlaceHolder, true);
        mTyparray.recycle();
    }

    /**
     * The bound EditText receives emoji input and is used to hide the keyboard and, in onTouch, to
     * check focus, so bind it before the user interacts.
     */
    public void bindInitInfo(EditText editText) {
        mEditText = editText;
    }

    /**
     * 设置键盘高度，便于显示和隐藏
     */
    public void setKeyBoardHeight(int keyBoardHeight) {
        // A height of zero is ignored, so neither the placeholder nor the saved height is reset to
        // 0.
        if (keyBoardHeight != 0) {
            setPlaceHolderViewHeight(keyBoardHeight);
            // Saved with the same true flag that getKeyBoardHeight reads with, so the emoji picker
            // later opens at this height, e.g. 800 px.
            KeyboardHeightPrefs.saveKeyboardHeightMode(keyBoardHeight, true);
        }
    }

    /**
     * 设置点击相册选取图片标题是否可点击的状态
     * @param enable 是否可以选取图片
     */
    public void setEnableSelectPicBtn(boolean enable) {
        mCanSelectPic = enable;
        mSellectPicBtn.setEnabled(enable);
    }

    /**
     * 设置键盘做占位的布局的高度
     */
    public void setPlaceHolderViewHeight(int heightVal) {
        if (!mNeedShowPlaceHolder){
            return;
        }
        if (mPlaceHolderContainer != null) {
            // Fresh params give the placeholder full width and exactly heightVal pixels of height,
            // replacing whatever params it had.
            FrameLayout.LayoutParams mparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightVal);
            mPlaceHolderContainer.setLayoutParams(mparams);
        }
    }

    /**
     * 返回键盘高度
     */
    public int getKeyBoardHeight() {
        return KeyboardHeightPrefs.getKeyboardHeightFor(true);
    }

    /**
     * 返回表情视图是否显示
     */
    public boolean isSmilerShow() {
        // False until the picker has been inflated on the first emoji click.
        return null != mSmilerContainer && mSmilerContainer.isPickerShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pic_sellect_tv) {
            if (mCanSelectPic) {
                // The keyboard is hidden before the listener leaves for the album page; the camera
                // branch repeats this.
                KeyboardUtils.hideKeyboard(mContext, mEditText);
                mListener.onJumpPicSelectPage();
            } else {
                ToastHelper2.showResId(R.string.can_not_select_pic_tips);
            }
        } else if (id == R.id.simle_sellect_tv) {
            // The emoji button only shows the picker; closing it happens through onTouch.
            showSmilerContainer();
        } else if (id == R.id.camera_sellect_tv) {
            if (mCanSelectPic) {
                KeyboardUtils.hideKeyboard(mContext, mEditText);
                mListener.onJumpTakePhotoPage();
            } else {
                ToastHelper2.showResId(R.string.can_not_select_pic_tips);
            }
        }
    }

    private void showSmilerContainer() {
        initSmilerContainerIfNeed();
        // The picker may already be inflated here, but it is not shown when there is no context or
        // the activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mSmilerContainer.showPickerWithHeight((Activity) mContext, getKeyBoardHeight());
        }
    }

    private void hideSmilerContainer() {
        if (mSmilerContainer != null) {
            mSmilerContainer.hide();
        }
    }

    private void initSmilerContainerIfNeed() {
        if (mSmilerContainer == null) {
            // The stub is looked up only while mSmilerContainer is null; after inflating, the
            // picker reference is kept for every later call.
            ViewStub viewStub = (ViewStub) findViewById(R.id.smiley_container);
            if (viewStub != null) {
                mSmilerContainer = (SmileyPicker) viewStub.inflate();
                // The parser is initialised before the EditText is attached, and a picker that
                // reports not ready is reloaded.
                SmileyParser.init();
                mSmilerContainer.setEditText(mEditText);
                if (!mSmilerContainer.isReady()) {
                    mSmilerContainer.reload();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A placeholder container with height means the panel area is open, so a press
                // hides the picker and keyboard, sets the whole bar GONE and consumes the event.
                if (mPlaceContainer.getHeight() > 0) {
                    hideSmilerContainer();
                    KeyboardUtils.hideKeyboard(mContext, mEditText);
                    setVisibility(View.GONE);
                    return true;
                } else {
                    // Otherwise the press is consumed only while the EditText has focus.
                    return mEditText.hasFocus();
                }
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;

        }
        // Move, up and all other actions are never consumed.
        return false;
    }

    public void setListener(onSlightCommentReplyViewListener listener) {
        this.mListener = listener;
    }

    public static interface onSlightCommentReplyViewListener {
        /**
         * 跳转到相册页面
         */
        void onJumpPicSelectPage();

        /**
         * 跳转到相机页面
         */
        void onJumpTakePhotoPage();
    }
}
