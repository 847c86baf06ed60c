/*
 * Bottom reply bar: an edit box with like, at-people, smiley, image-preview and send controls,
 * plus smiley and function panels that are inflated on first use and open at the saved keyboard
 * height. Clicks go through onClick to either local panel logic or the OnBottomBtnClickListener,
 * which receives the built CommentSendModel on send. The model gathers the text, an optional
 * picked image path from addImageView and an optional reply target from setSubReply, and is
 * dropped after each send. Panel and keyboard state are tracked in mSendBtnflag and
 * mInReplyViewBtnOptEventFlag. Package helpers such as the touch listener and the hide-keyboard
 * task read mContext, mEditText and mPlaceContainer directly.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.view.ReplyFunctionLayout;

import java.util.List;

public class ReplyView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "ReplyView";

    /**
     * Spacer whose height setPlaceHolderViewHeight sets to the keyboard height.
     */
    View mPlaceHolderView;

    LinearLayout mReplyContainer;

    /**
     * ReplyViewRootTouchListener checks this container's height; a non-zero height on touch down
     * makes it close the panels and the keyboard.
     */
    FrameLayout mPlaceContainer;

    ImageView mIvLike;

    ImageView mIvAtPeople;

    EditText mEditText;

    View mSendBtn;

    /**
     * Inflated with this view as the attached root, so it refers to this ReplyView itself and the
     * root touch listener covers the whole bar.
     */
    LinearLayout mRootView;

    RelativeLayout imageContainer;

    BaseImageView mBaseImageView;

    ImageView deleteImage;

    ImageView smileyBtn;

    Context mContext;

    /**
     * Local path of the picked image, set by addImageView and cleared by clearPicture; null means
     * no picture is attached.
     */
    private String mSelectUrl;

    private SmileyPicker smileyPicker;

    private ReplyFunctionLayout mFunctionBox;

    /**
     * Handed to the function box only when it is first inflated, so it must be registered before
     * the first showFunctionPick.
     */
    List<TalkMenuItem> entranceItems;

    /**
     * Set true by a smiley or function button click and cleared only by hideExtraPanel; hosts read
     * it through isInReplyViewBtnOptEvent.
     */
    private boolean mInReplyViewBtnOptEventFlag = false;

    /**
     * Bit flags: 0x0001 is set while the keyboard is reported shown and 0x0002 once the smiley
     * picker is opened; each clearing step keeps the other bit.
     */
    private int mSendBtnflag;

    private com.xiaomi.channel.view.ReplyView.onReplyListener mOnReplyListener;

    private OnBottomBtnClickListener mOnBottomBtnClickListener;

    /**
     * Read from the ifNeedPlaceHolder XML attribute; the one-argument constructor never reads
     * attributes, so it stays true there.
     */
    private boolean ifNeedPlaceHolder = true;

    /**
     * Created on demand by sendComment or setSubReply and nulled by reset after each send, so a
     * reply target never carries over to the next comment.
     */
    private CommentSendModel commentSendModel;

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

    /**
     * A missing attribute defaults to true, and the TypedArray is recycled right after the single
     * read.
     */
    private void loadAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyView);
        ifNeedPlaceHolder = typedArray.getBoolean(R.styleable.ReplyView_ifNeedPlaceHolder, true);
        typedArray.recycle();
    }

    private void initView() {
        mRootView = (LinearLayout) inflate(getContext(), R.layout.microbroadcast_reply_view, this);
        mPlaceHolderView = mRootView.findViewById(R.id.place_holder_view);
        mReplyContainer = (LinearLayout) mRootView.findViewById(R.id.reply_container);
        mPlaceContainer = (FrameLayout) mRootView.findViewById(R.id.place_holder_container);
        mEditText = (EditText) mRootView.findViewById(R.id.text_editor);
        mIvAtPeople = (ImageView) findViewById(R.id.iv_at_people);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        mBaseImageView = (BaseImageView) findViewById(R.id.reply_img);
        deleteImage = (ImageView) findViewById(R.id.delete_img);
        smileyBtn = (ImageView) findViewById(R.id.show_smiley_btn);
        mSendBtn = findViewById(R.id.send_btn);

        mIvLike.setOnClickListener(this);
        smileyBtn.setOnClickListener(this);
        mIvAtPeople.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        mRootView.setOnTouchListener(new ReplyViewRootTouchListener(this));

        // getTextSize returns pixels, so the scaled size is set in PX units to avoid a second sp
        // conversion; for example, 42px at scale 1.2 becomes 50.4px.
        float textSize = mEditText.getTextSize();
        float scale = FontSizeUtils.getBubbleScaleMedium(getContext());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
    }

    /**
     * Does nothing without a listener. The text is copied into the model before validation, and
     * the image path only when it is non-empty. The send is refused with a toast when no image was
     * picked and the text is empty; whitespace-only text still passes because it is not trimmed.
     */
    private void sendComment() {
        if (mOnBottomBtnClickListener != null) {
            if (commentSendModel == null) {
                commentSendModel = new CommentSendModel();
            }
            commentSendModel.setContent(mEditText.getText().toString());
            if (!TextUtils.isEmpty(mSelectUrl)) {
                commentSendModel.setLocalPath(mSelectUrl);
            }
            if ((mSelectUrl == null) && TextUtils.isEmpty(mEditText.getText().toString())) {
                ToastHelper2.showResId(R.string.post_pic_text_edit_content);
                return;
            }
            // The panels and keyboard close and the box clears before the callback, and reset then
            // drops the model, so the listener holds the only reference to it.
            hideExtraPanel();
            KeyboardUtils.hideKeyboard(mContext, mEditText);
            mEditText.setText("");
            mOnBottomBtnClickListener.onSendBtnClick(commentSendModel);
            reset();
        }
    }

    /**
     * Also restores the default hint, replacing any reply-target hint set through
     * setEditorHitText.
     */
    private void reset() {
        commentSendModel = null;
        mEditText.setHint(GlobalData.app().getResources().getString(R.string.master_say_something));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn) {
            sendComment();
        } else if (id == R.id.show_smiley_btn) {
            // The flag is raised before the panel opens, so it is already set while the panel and
            // keyboard change.
            mInReplyViewBtnOptEventFlag = true;
            showSmileyPick();
        } else if (id == R.id.more_function_btn) {
            mInReplyViewBtnOptEventFlag = true;
            showFunctionPick();
        } else if (id == R.id.delete_img) {
            clearPicture();
        } else {
            if (id == R.id.iv_at_people) {
                if (mOnBottomBtnClickListener != null) {
                    mOnBottomBtnClickListener.onAtPeopleClick();
                }
            } else if (id == R.id.iv_like) {
                if (mOnBottomBtnClickListener != null) {
                    mOnBottomBtnClickListener.onLikeBtnClick();
                }
            }
        }
    }

    /**
     * Reports whether a smiley or function panel was opened from this bar and has not yet been
     * closed by hideExtraPanel.
     */
    public boolean isInReplyViewBtnOptEvent() {
        return mInReplyViewBtnOptEventFlag;
    }

    public interface OnBottomBtnClickListener {
        void onSendBtnClick(CommentSendModel commentSendModel);

        void onAtPeopleClick();

        void onLikeBtnClick();
    }

    /**
     * Stores the path used by the next sendComment, loads it into the preview through Fresco as a
     * file URI, and reveals the preview container.
     */
    public void addImageView(String selectUrl) {
        mSelectUrl = selectUrl;
        FileUri request = new FileUri(mSelectUrl);
        FrescoImageLoader.loadImage(mBaseImageView, request);
        imageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the height saved by setKeyBoardHeight; both calls pass true, so they use the same
     * stored mode.
     */
    public int getKeyBoardHeight() {
        return KeyboardHeightPrefs.getKeyboardHeightFor(true);
    }

    /**
     * A height of 0 is ignored, so a closed keyboard never overwrites the saved height that the
     * panels open with.
     */
    public void setKeyBoardHeight(int keyBoardHeigth) {
        if (keyBoardHeigth != 0) {
            setPlaceHolderViewHeight(keyBoardHeigth);
            KeyboardHeightPrefs.saveKeyboardHeightMode(keyBoardHeigth, true);
        }
    }

    public void setPlaceHolderViewHeight(int height) {
        if (!ifNeedPlaceHolder) {
            return;
        }
        if (mPlaceHolderView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            mPlaceHolderView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Created when the view is constructed, so it posts to the thread that built the view.
     */
    Handler mHandler = new Handler();

    /**
     * true sets bit 0x0001; false ANDs the flags with 0x0002, clearing the keyboard bit and
     * keeping the smiley bit. Example: flags 0x0003 with false become 0x0002.
     */
    public void setSendFlagShowKeyboard(boolean showKeyboard) {
        if (showKeyboard) {
            mSendBtnflag |= 0x0001;
        } else {
            mSendBtnflag &= 0x0002;
        }
        enterSendMode();
    }

    public void enterSendMode() {
        if ((mSendBtnflag & 0x03) > 0) {

        } else {

        }
    }

    /**
     * Takes effect only if called before the function box is first inflated.
     */
    public void registerExtendMenuItem(List<TalkMenuItem> entranceItems1) {
        this.entranceItems = entranceItems1;
    }

    /**
     * ANDing with 0x0001 clears the smiley bit and keeps the keyboard bit; the keyboard itself is
     * not touched here.
     */
    public void hideExtraPanel() {
        mInReplyViewBtnOptEventFlag = false;
        if (mFunctionBox != null) {
            mFunctionBox.hide();
        }
        if (smileyPicker != null) {
            smileyPicker.hide();
        }
        mSendBtnflag &= 0x0001;
        enterSendMode();
    }

    /**
     * Panels close first, so the keyboard does not open alongside a picker.
     */
    public void setEditTextFocus() {
        hideExtraPanel();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(mContext, mEditText);
    }

    public void clearEditTextFocus() {
        mEditText.clearFocus();
        hideExtraPanel();
        KeyboardUtils.hideKeyboard(mContext, mEditText);
    }

    /**
     * Hides the preview; the next send then carries no local path, because sendComment copies only
     * a non-empty mSelectUrl.
     */
    public void clearPicture() {
        mSelectUrl = null;
        imageContainer.setVisibility(View.GONE);
    }

    public boolean ifShowPanel() {
        return (smileyPicker != null && smileyPicker.isPickerShowing()) ||
                (mFunctionBox != null && mFunctionBox.isPickerShowed());
    }

    /**
     * The function box is hidden first so only one panel shows. The picker opens at the saved
     * keyboard height and the keyboard then hides, leaving the picker in its place. mContext must
     * be an Activity, because it is cast without a check.
     */
    public void showSmileyPick() {
        initSmileyPickIfNecessary();
        if (mFunctionBox != null && mFunctionBox.isPickerShowed()) {
            mFunctionBox.hide();
        }

        if (mContext != null && !((Activity) mContext).isFinishing()) {
            smileyPicker.showPickerWithHeight((Activity) mContext, getKeyBoardHeight());
        }
        KeyboardUtils.hideKeyboard(mContext, mEditText);

        mSendBtnflag |= 0x0002;
        enterSendMode();
    }

    /**
     * A ViewStub exists only until it is inflated, so the picker reference is cached, and a
     * missing stub leaves smileyPicker null. The picker is bound to mEditText and reloads its data
     * if it is not ready.
     */
    public void initSmileyPickIfNecessary() {
        if (smileyPicker == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.smiley_picker);
            if (viewStub != null) {
                smileyPicker = (SmileyPicker) viewStub.inflate();
                SmileyParser.getInstance();
                smileyPicker.setEditText(mEditText);
                smileyPicker.setOnSmileyPickerClickListener(new ReplyViewSmileyPickerClickListener(this));

                if (!smileyPicker.isReady()) {
                    smileyPicker.reload();
                }
            }
        }
    }

    public void setEditorHitText(CharSequence text) {
        mEditText.setHint(text);
    }

    /**
     * Fills the reply target from the comment's sender and comment id, so the next send replies to
     * that comment; commentModel and its sender must be non-null.
     */
    public void setSubReply(CommentInfo.CommentModel commentModel) {
        if (commentSendModel == null) {
            commentSendModel = new CommentSendModel();
        }
        commentSendModel.setToUid(commentModel.getFromUser().getUid());
        commentSendModel.setToNickName(commentModel.getFromUser().getUsername());
        commentSendModel.setToCommentId(commentModel.getCommentId());
        KeyboardUtils.showKeyboard(getContext(), mEditText);
    }

    public void hideMoreFunBtn() {
        mIvAtPeople.setVisibility(View.GONE);
    }

    public void showMoreFunBtn() {
        mIvAtPeople.setVisibility(View.VISIBLE);
    }

    /**
     * Works like showSmileyPick but does not set bit 0x0002. It hides the keyboard through a
     * zero-delay post, which runs after the current message has finished showing the box.
     */
    public void showFunctionPick() {
        initFunctionPickIfNecessary();
        if (smileyPicker != null && smileyPicker.isPickerShowing()) {
            smileyPicker.hide();
        }

        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mFunctionBox.show((Activity) mContext, getKeyBoardHeight());
        }

        mHandler.postDelayed(new ReplyViewHideKeyboardTask(this), 0);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getAtIv() {
        return mIvAtPeople;
    }

    public ImageView getLikeIv() {
        return mIvLike;
    }

    /**
     * Swaps the like icon background between the highlighted and normal drawables.
     */
    public void setLike(boolean isLike) {
        if (isLike) {
            mIvLike.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.mitalk_broadcast_icon_card_thumbs_highlight));
        } else {
            mIvLike.setBackground(GlobalData.app().getResources().getDrawable(R.drawable.mitalk_broadcast_icon_card_thumbs_normal));
        }
    }

    /**
     * The stub is inflated once, and the current entranceItems are passed only at that point.
     */
    protected void initFunctionPickIfNecessary() {
        if (mFunctionBox == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.function_box);
            if (viewStub != null) {
                mFunctionBox = (ReplyFunctionLayout) viewStub.inflate();
                if (mFunctionBox != null) {
                    mFunctionBox.loadViewAndData(entranceItems);
                }
            }
        }
    }

    public void setOnBottomBtnClickListener(OnBottomBtnClickListener onBottomBtnClickListener) {
        mOnBottomBtnClickListener = onBottomBtnClickListener;
    }
}
