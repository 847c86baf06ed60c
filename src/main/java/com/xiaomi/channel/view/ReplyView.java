/*
 * A reply bar with a text editor, a send button, an optional attached image and two bottom panels
 * (smileys and extra functions). The panels are inflated from ViewStubs on first use. Each panel
 * opens at the keyboard height stored in KeyboardHeightPrefs, and opening one hides the other.
 * Sending passes the editor text and the attached image path to the reply listener, then clears
 * both. A flag records whether a panel was opened from one of the bar's own buttons;
 * hideExtraPanel clears it.
 */
package com.xiaomi.channel.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.event.EditTextEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 键盘高度统一通过 {@link #getKeyBoardHeight} 从 {@link KeyboardHeightPrefs} 获取
 */
public class ReplyView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "ApplyView";
    /**
     * Called on send with the untrimmed editor text and the attached image path. The path is null
     * when only text is sent, and the text may be empty when only an image is attached.
     */
    public interface onReplyListener {
        void sendReplyEvent(String replyText, String replyImgPath);
    }

    public interface onAtPeopleListener {
        void onAtPeople();
    }
    /** ==是否需要占位view== */
    private boolean ifNeedPlaceHolder = true;

    RelativeLayout mRootView;
    View mPlaceHolderView;
    RelativeLayout mReplyContainer;
    FrameLayout mPlaceContainer;
    EditText mEditText;
    TextView mSendBtn;
    ImageView smileyBtn;
    ImageView moreFunBtn;
    ImageView atPeoleBtn;
    ImageView deleteImage;
    RelativeLayout imageContainer;
    BaseImageView mBaseImageView;
    /**
     * Set to true when the smiley or more-function button is tapped, and reset by hideExtraPanel;
     * read through isInReplyViewBtnOptEvent.
     */
    private boolean mInReplyViewBtnOptEventFlag;
    Context mContext;
    private onReplyListener mOnReplyListener;
    private onAtPeopleListener mAtPeopleListener;
    /**
     * File path of the attached image; null means no image. Set by addImageView and cleared on
     * send, on delete and by clearPicture.
     */
    private String mSelectUrl;

    /**
     * Created with no looper argument, so it posts to the thread that constructs the view;
     * showFunctionPick uses it to defer hiding the keyboard.
     */
    Handler mHandler = new Handler();

    /**
     * Without an AttributeSet, loadAttrs is not called, so ifNeedPlaceHolder keeps its default of
     * true.
     */
    public ReplyView(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initView();
        loadAttrs(attrs);
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        loadAttrs(attrs);
    }

    private void loadAttrs(AttributeSet attrs) {
        // The ifNeedPlaceHolder attribute defaults to true when it is absent from the XML.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyView);
        ifNeedPlaceHolder = ta.getBoolean(R.styleable.ReplyView_ifNeedPlaceHolder, true);
        ta.recycle();
    }

    /** ==根据默认的xml文件，初始化UI== */
    private void initView() {
        // Inflating with this view as the root attaches the layout and returns the root, so
        // mRootView is this ReplyView itself; the cast works because ReplyView is a
        // RelativeLayout.
        mRootView = (RelativeLayout) inflate(getContext(), R.layout.reply_view, this);
        mPlaceHolderView = mRootView.findViewById(R.id.place_holder_view);
        mReplyContainer = (RelativeLayout) mRootView.findViewById(R.id.reply_container);
        mPlaceContainer = (FrameLayout) mRootView.findViewById(R.id.place_holder_container);
        mEditText = (EditText) mRootView.findViewById(R.id.text_editor);
        moreFunBtn = (ImageView) findViewById(R.id.more_function_btn);
        mSendBtn = (TextView) findViewById(R.id.send_btn);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        mBaseImageView = (BaseImageView) findViewById(R.id.reply_img);
        deleteImage = (ImageView) findViewById(R.id.delete_img);
        smileyBtn = (ImageView) findViewById(R.id.show_smiley_btn);
        atPeoleBtn = (ImageView) findViewById(R.id.iv_at_people);
        mSendBtn.setOnClickListener(this);
        smileyBtn.setOnClickListener(this);
        moreFunBtn.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        atPeoleBtn.setOnClickListener(this);

        mRootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // On a down touch, if the at button is hidden and the placeholder
                        // container has a height, both panels and the keyboard are closed and the
                        // touch is consumed. Otherwise, the touch is consumed only when the editor
                        // has focus, after the event is posted; all other touches fall through
                        // with false.
                        if (atPeoleBtn.getVisibility() != View.VISIBLE && mPlaceContainer.getHeight() > 0) {
                            hideExtraPanel();
                            EventBus.getDefault().post(new EditTextEvent(2));
                            KeyboardUtils.hideKeyboard(mContext, mEditText);
                            return true;
                        } else {
                            if (mEditText.hasFocus()) {
                                EventBus.getDefault().post(new EditTextEvent(2));
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /* 按键监听 */
    @Override
    public void onClick(View v) {
        int i  = v.getId();
        if (i == R.id.send_btn) {// 点击发送按钮
            // Sending needs an image or non-blank text. The trim is used only for this check: "  "
            // with no image shows a toast, while "  hi " is sent as "  hi ".
            if (mSelectUrl != null || !TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                hideExtraPanel();
                KeyboardUtils.hideKeyboard(mContext, mEditText);// 关闭键盘
                String s = mEditText.getText().toString();// 获取输入框的内容
                // The listener is called without a null check, so setOnReplyListener must be
                // called before the first send.
                mOnReplyListener.sendReplyEvent(s, mSelectUrl);
                // The editor and the selected image path are both cleared after sending.
                mEditText.setText("");// 清空输入框的内容
                mSelectUrl = null;
                imageContainer.setVisibility(View.GONE);
            } else {
                ToastHelper2.showResId(R.string.post_pic_text_edit_content);
            }

        } else  if (i == R.id.show_smiley_btn) {
            // The flag is set before the panel opens, so a caller that checks
            // isInReplyViewBtnOptEvent sees that the bar itself triggered the change.
            mInReplyViewBtnOptEventFlag = true;
            showSmileyPick();
        } else if (i == R.id.more_function_btn) {
            mInReplyViewBtnOptEventFlag = true;
            // Only one image can be attached: the function panel stays closed while a preview is
            // visible, until the user deletes it.
            if (imageContainer.getVisibility() == View.VISIBLE) {
                ToastHelper2.showResId(R.string.must_delete_present_picture);
            } else {
                showFunctionPick();
            }
        } else if (i == R.id.delete_img) {
            mSelectUrl = null;
            imageContainer.setVisibility(View.GONE);
        } else if (i == R.id.iv_at_people) {
            if (mAtPeopleListener != null) {
                mAtPeopleListener.onAtPeople();
            }
        }
    }

    public boolean isInReplyViewBtnOptEvent() {
        return mInReplyViewBtnOptEventFlag;
    }

    /**
     * Replaces any earlier attachment with the new path and shows its preview; the image is sent
     * with the next send.
     */
    public void addImageView(String filePath) {
        mSelectUrl = filePath;
        FileUri fileUri = new FileUri(filePath);
        FrescoImageLoader.loadImage(mBaseImageView, fileUri);
        imageContainer.setVisibility(View.VISIBLE);
    }

    public int getKeyBoardHeight(){
        // Reads with mode flag true, the same flag setKeyBoardHeight saves under, so both panels
        // open at the last saved height.
        return KeyboardHeightPrefs.getKeyboardHeightFor(true);
    }

    public void setKeyBoardHeight(int height){
        // A height of 0 is ignored, so neither the placeholder nor the saved value is overwritten
        // with zero.
        if(height!=0){
            setPlaceHolderViewHeight(height);
            KeyboardHeightPrefs.saveKeyboardHeightMode(height, true);
        }
    }
    /** ==设置占位view的高度== */
    public void setPlaceHolderViewHeight(int val) {
        if (!ifNeedPlaceHolder) {
            return;
        }
        if (mPlaceHolderView != null) {
            // The width matches the parent and the height is the given value in pixels; with
            // ifNeedPlaceHolder false the call does nothing.
            FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, val);
            mPlaceHolderView.setLayoutParams(ll);
        }
    }

    /**
     * Handed to the function box only when it is first inflated, so register items before the
     * first showFunctionPick; later registrations do not reach a box that already exists.
     */
    List<TalkMenuItem> entranceItems;
    public void registerExtendMenuItem(List<TalkMenuItem> items) {
        entranceItems = items;
    }

    /**
     * Can be called before either panel has been inflated; each hide is skipped while its panel is
     * still null.
     */
    public void hideExtraPanel() {
        mInReplyViewBtnOptEventFlag = false;

        if (mFunctionBox != null) {
            mFunctionBox.hide();
        }

        if (smileyPicker != null) {
            smileyPicker.hide();
        }
    }

    public void setEditTextFocus() {
        hideExtraPanel();//隐藏底部板块
        // The editor is made focusable in both modes before requestFocus, so focus can be taken
        // and the keyboard shown for it.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(mContext, mEditText);//显示键盘
    }

    public void clearEditTextFocus() {
        mEditText.clearFocus();
        hideExtraPanel();//隐藏底部板块
        KeyboardUtils.hideKeyboard(mContext, mEditText);//关闭键盘
    }

    /** ==清空选择的图片== */
    public void clearPicture() {
        mSelectUrl = null;
        imageContainer.setVisibility(View.GONE);
    }

    /**
     * True while either panel is showing.
     */
    public boolean ifShowPanel() {
        if ((smileyPicker != null && smileyPicker.isPickerShowing()) ||
                (mFunctionBox != null && mFunctionBox.isPickerShowed())) {
            return true;
        }

        return false;
    }

    public void showSmileyPick() {
        initSmileyPickIfNecessary();

        if (mFunctionBox != null && mFunctionBox.isPickerShowed()) {
            mFunctionBox.hide();
        }

        // The context is cast to Activity, so this view must be created with an Activity context;
        // nothing opens while that Activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            smileyPicker.showPickerWithHeight((Activity) mContext, getKeyBoardHeight());
        }
    }

    private SmileyPicker smileyPicker;

    public void initSmileyPickIfNecessary() {
        // The stub is inflated once and the resulting picker is kept. If the stub cannot be found,
        // the method returns and smileyPicker stays null.
        if (smileyPicker == null) {
            ViewStub picker = (ViewStub) findViewById(R.id.smiley_picker);
            if (picker == null) {
                return;
            }

            smileyPicker = (SmileyPicker) picker.inflate();
            SmileyParser.init();
            // The picker is bound to this editor. All four click-listener callbacks below have
            // empty bodies, so those events have no effect in this view.
            smileyPicker.setEditText(mEditText);
            smileyPicker.setOnSmileyPickerClickListener(new SmileyPicker.SmileyPickerClickListener() {
                @Override
                public void onClick(AnimeItem2 animationItem) {

                }

                @Override
                public void onAnimeStoreOpen() {

                }

                @Override
                public void onFavoriteStickerClick(FavoriteSticker sticker) {

                }

                @Override
                public void onFavoriteStickerManage() {

                }
            });
            // reload is called only when the picker reports it is not ready.
            if (!smileyPicker.isReady()) {
                smileyPicker.reload();
            }
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setEditorHitText(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void hideMoreFunBtn() {
        moreFunBtn.setVisibility(View.GONE);
    }

    public void showMoreFunBtn() {
        moreFunBtn.setVisibility(View.VISIBLE);
    }

    public void showFunctionPick() {
        initFunctionPickIfNecessary();

        // The smiley panel is hidden first, so only one panel is visible at a time.
        if (smileyPicker != null && smileyPicker.isPickerShowing()) {
            smileyPicker.hide();
        }

        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mFunctionBox.show((Activity) mContext, getKeyBoardHeight());
        }

        // A delay of 0 still queues the keyboard hide, so it runs on a later pass of the message
        // loop rather than inside this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(mContext, mEditText);
            }
        }, 0);
    }

    private ReplyFunctionLayout mFunctionBox;

    protected void initFunctionPickIfNecessary() {
        if (mFunctionBox == null) {
            ViewStub functionViewStub = (ViewStub) findViewById(R.id.function_box);
            if (functionViewStub == null) {
                return;
            }

            // The function box receives whatever entranceItems holds at this moment, which may be
            // null if nothing was registered.
            mFunctionBox =  (ReplyFunctionLayout)functionViewStub.inflate();
            if(mFunctionBox != null) {
                mFunctionBox.loadViewAndData(entranceItems);
            }
        }
    }

    public void showAtBtn(boolean showAtButton) {
        // The at button and the more-function button are mutually exclusive: showing one hides the
        // other.
        atPeoleBtn.setVisibility(showAtButton ? View.VISIBLE : View.GONE);
        moreFunBtn.setVisibility(showAtButton ? View.GONE : View.VISIBLE);
    }

    public void setOnReplyListener(onReplyListener onSendListener) {
        mOnReplyListener = onSendListener;
    }

    public void setAtPeopleListener(onAtPeopleListener atPeopleListener) {
        mAtPeopleListener = atPeopleListener;
    }
}
