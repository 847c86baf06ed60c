/*
 * Bottom reply bar for a post: an input box with Send, a smiley picker, an @ button, an
 * add-picture button and a row of like, comment and favorite buttons. Every tap goes through
 * onClick, which sends tourists to login first and otherwise forwards to the OnBtnClickListener. A
 * few flags tie the flows together: keyboardOn stops repeated focus or unfocus calls,
 * mInReplyViewBtnOptEventFlag lets onBackPressed close the smiley panel, and selectedPic collects
 * gallery picks across rounds. The input's display-length limit is maxNum, which is 1000 by
 * default (or the maxInputNum attribute), drops to 100 after setToCommentId and is restored on
 * send.
 */
package com.xiaomi.channel.micommunity.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.smiley.view.SmileyPicker;
import com.evteria.live.image.TextHelper;
import com.evteria.live.main.R;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.view.ThumbUpAnimView;

import java.util.ArrayList;
import java.util.Iterator;

public class ReplyView extends RelativeLayout implements View.OnClickListener {


    public interface OnBtnClickListener {
        void sendReplyEvent();

        void clickAtPeople();

        void clickLike();

        void clickComment();

        void clickAddToFavorite();

        void onAddPic();

        void onRemove(String path);

        void onPreview(View view, int positon, ArrayList<MediaItem> array);
    }


    private EditText mInputEt;

    TextView mSendTv;

    private ThumbUpAnimView mLikeView;

    private ImageView mCommentIv;

    private ImageView mAddToFav;

    private ImageView mAddPic;

    private ImageView mSmileIv;

    private ImageView mAtIv;

    private View mBottomContainer;

    private TextView commentCountTv;

    private int commentCount;


    private FrameLayout mPlaceContainer;

    private View mPlaceHolderView;

    private SmileyPicker mSmileyPicker;

    /**
     * Read from the ifNeedPlaceHolder attribute, default true. When false,
     * setPlaceHolderViewHeight does nothing, so no space is reserved under the bar.
     */
    private boolean mIsNeedPlaceHolder = true;

    private final int INPUT_MAX_NUM_100 = 100;

    private final int INPUT_MAX_NUM_1000 = 1000;

    /**
     * Stored by setMaxLength. The InputFilter installed there is what enforces the raw character
     * limit, separately from maxNum.
     */
    private int mMaxLength;


    /**
     * maxNumInit is the configured limit. maxNum is the live limit the text watcher checks;
     * setToCommentId lowers it to 100 and send restores it from maxNumInit.
     */
    private int maxNumInit = INPUT_MAX_NUM_1000;
    int maxNum = INPUT_MAX_NUM_1000;

    private ReplyPicAdapter picAdapter;

    private RecyclerView picRecycler;


    // 显示表情时改为true,重置为初始状态时为false
    private boolean mInReplyViewBtnOptEventFlag;


    OnBtnClickListener mListener;


    /**
     * Non-null while replying to a specific comment. setEditTextFocus keeps the add-picture button
     * hidden in that state, and send resets it to null.
     */
    private String toCommentId;


    /**
     * Tracks whether this view last showed the keyboard. setEditTextFocus and clearEditTextFocus
     * return early on a matching state, and showSmileyPick sets it false so the next focus request
     * shows the keyboard again.
     */
    private boolean keyboardOn;

    /**
     * Remembered because send calls showBottomArea(false), which makes the favorite button visible
     * again; send then calls hideCollectionBtn again to keep it hidden.
     */
    private boolean hideCollectionBtn = false;

    /**
     * Grows with every gallery pick through addAll and is null until the first pick. Send clears
     * it, and the adapter's remove callback trims it.
     */
    ArrayList<MediaItem> selectedPic;

    /**
     * Bridges the picture adapter to this view: it keeps selectedPic in step with deletions and
     * passes remove and preview events on to mListener.
     */
    ReplyPicAdapter.OnRemoveItemListener removeItemListener = new ReplyPicAdapter.OnRemoveItemListener() {
        @Override
        public void onRemoveItem(MediaItem imagePath) {
            if (selectedPic == null) {
                return;
            }
            Iterator<MediaItem> it = selectedPic.iterator();
            while (it.hasNext()) {
                MediaItem str = it.next();
                // Matching is by path and the loop keeps going after a hit, so if one picture was
                // picked in two rounds, both copies are removed.
                if (str.getPath().equals(imagePath.getPath())) {
                    it.remove();
                }
            }

            if (mListener != null) {
                mListener.onRemove(imagePath.getPath());
            }
        }

        @Override
        public void onPreview(View v, int position, ArrayList<MediaItem> list) {
            if (mListener != null) {
                mListener.onPreview(v, position, list);
            }
        }
    };


    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence beforeS;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.beforeS = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text sits at exactly maxNum and has no smileys. beforeS is the live text, so
            // this writes the same text back (cursor to the end) and the edit is kept.
            if (beforeS != null && SmileyParser.getSmileyCount(s) == 0 && TextHelper.getDisplayLength(s.toString()) == maxNum) {
                setTextWithoutNotifyWatcher(beforeS);
                return;
            }
            int realCount = SmileyParser.getDisplayLength(s);
            int dstLen = s.length();
            // Example: maxNum 100, text holding 2 smileys with a display length of 110 gives
            // dstLen = 100 + 2*4 = 108, capped at the raw length. Each smiley gets 4 extra raw
            // characters of room, and both branches truncate to dstLen.
            if (realCount > maxNum) {
                int e = SmileyParser.getSmileyCount(s);
                if (e > 0)
                    dstLen = maxNum + e * 4;
                else
                    dstLen = maxNum;
                if (dstLen > s.length())
                    dstLen = s.length();

                String resultText;
                if (realCount == s.length()) {
                    resultText = TextHelper.truncate(s.toString(), dstLen);
                } else {
                    resultText = TextHelper.truncate(s.toString(), dstLen);
                }
                // The truncated text is written with the watcher detached, so this callback does
                // not run again on its own output.
                setTextWithoutNotifyWatcher(resultText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box with no picked pictures hides Send. onSelectPicFromGallery shows it
            // again when pictures are picked.
            if (TextUtils.isEmpty(s.toString()) && (selectedPic == null || selectedPic.isEmpty())) {
                mSendTv.setVisibility(GONE);
            } else {
                mSendTv.setVisibility(VISIBLE);
            }
        }
    };


    /**
     * Without attributes, loadAttrs is skipped, so the defaults apply: a 1000 limit and the
     * placeholder on.
     */
    public ReplyView(Context context) {
        super(context);
        initView();
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttrs(attrs);
        initView();
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(attrs);
        initView();
    }


    /**
     * Must run after loadAttrs. It wires every button to onClick, scales the input font, starts
     * collapsed with the action row showing, and in tourist mode makes the input unfocusable so a
     * tap goes to login instead of opening the keyboard.
     */
    private void initView() {
        inflate(getContext(), R.layout.mi_community_reply_view, this);
        mInputEt = (EditText) findViewById(R.id.text_editor);
        mSendTv = (TextView) findViewById(R.id.send_btn);
        mLikeView = (ThumbUpAnimView) findViewById(R.id.like_view);
        mLikeView.setHasSpreadAnim(false);
        mLikeView.setTxtAnimGone();
        mCommentIv = (ImageView) findViewById(R.id.comment_iv);
        mAddToFav = (ImageView) findViewById(R.id.add_to_fav);
        mAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        mBottomContainer = findViewById(R.id.bottom_area);
        mSmileIv = (ImageView) findViewById(R.id.show_smiley_btn);
        mAtIv = (ImageView) findViewById(R.id.iv_at_people);
        mPlaceContainer = (FrameLayout) findViewById(R.id.place_holder_container);
        mPlaceHolderView = findViewById(R.id.place_holder_view);
        picRecycler = findViewById(R.id.pic_list);

        mLikeView.setOnClickListener(this);
        mCommentIv.setOnClickListener(this);

        mSendTv.setOnClickListener(this);
        mSmileIv.setOnClickListener(this);
        mAtIv.setOnClickListener(this);
        mAddToFav.setOnClickListener(this);
        mAddPic.setOnClickListener(this);
        mInputEt.addTextChangedListener(textWatcher);

        // getTextSize returns pixels, so setting the result back in PX applies the font scale
        // once; for example, 42px at scale 1.15 becomes 48.3px.
        float textSize = mInputEt.getTextSize();
        float scale = FontSizeUtils.getFontScale(getContext());
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);

        commentCountTv = findViewById(R.id.comment_count);

        showBottomArea(false);
        if (UserAccountManager.getInstance().isTouristMode()) {
            mInputEt.setFocusable(false);
            mInputEt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) getContext(), 0);
                }
            });
        }
    }

    /**
     * true shows the editing area and hides the like, comment, count and favorite views; false
     * does the reverse, and shows the count only when it is above zero.
     */
    public void showBottomArea(boolean showEdit) {
        if (showEdit) {
            mBottomContainer.setVisibility(View.VISIBLE);
            //赞的显示
            mLikeView.setVisibility(View.GONE);
            mCommentIv.setVisibility(View.GONE);
            commentCountTv.setVisibility(View.GONE);
            mAddToFav.setVisibility(View.GONE);
        } else {
            mBottomContainer.setVisibility(View.GONE);
            mLikeView.setVisibility(View.VISIBLE);
            mCommentIv.setVisibility(View.VISIBLE);
            commentCountTv.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
            mAddToFav.setVisibility(View.VISIBLE);
        }
    }

    public void setCommentCount(int count) {
        this.commentCount = count;
        //评论的显示
        if (count > 0) {
            commentCountTv.setVisibility(View.VISIBLE);
            String str;
            // Counts of 1000 or more are shown as "999+". A count of zero hides the label.
            if (commentCount < 1000) {
                str = "" + this.commentCount;
            } else {
                str = "999+";
            }
            commentCountTv.setText(str);
        } else {
            commentCountTv.setVisibility(View.GONE);
        }
    }

    private void loadAttrs(AttributeSet attrs) {
        // Reads the two custom attributes, then recycles the TypedArray as the framework requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyView);
        mIsNeedPlaceHolder = a.getBoolean(R.styleable.ReplyView_ifNeedPlaceHolder, true);
        maxNumInit = a.getInt(R.styleable.ReplyView_maxInputNum, INPUT_MAX_NUM_1000);
        maxNum = maxNumInit;
        a.recycle();
    }

    public void setJumpListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // This check comes before any branch, so in tourist mode every button, including like and
        // send, goes to login.
        if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) getContext(), 0)) {
            return;
        }
        if (viewId == R.id.send_btn) {
            // Send goes ahead with trimmed text or at least one picture; whitespace alone with no
            // pictures shows a toast.
            if ((selectedPic == null || selectedPic.size() == 0) && TextUtils.isEmpty(mInputEt.getText().toString().trim())) {
                ToastHelper2.showResId(R.string.input_empty);
                return;
            }
            toCommentId = null;
            maxNum = maxNumInit;
            if (mListener != null) {
                // The listener runs before the input and selectedPic are cleared below, so it can
                // still read getInputEt() and the pictures.
                mListener.sendReplyEvent();
            }
            mInputEt.setHint(GlobalData.getApplication().getResources().getString(R.string.master_say_something));
            hideExtraPanel();
            showBottomArea(false);
            KeyboardUtils.hideKeyboard(getContext(), mInputEt);
            setPlaceHolderViewHeight(0);
            mInReplyViewBtnOptEventFlag = false;
            if (selectedPic != null) {
                selectedPic.clear();
            }
            // Clearing the text fires the watcher. Because selectedPic was just emptied,
            // afterTextChanged hides Send.
            mInputEt.setText("");
            if (hideCollectionBtn) {
                hideCollectionBtn();
            }
        } else if (viewId == R.id.show_smiley_btn) {
            // Toggles the panel: if the picker is showing, focus goes back to the keyboard;
            // otherwise the picker opens and the flag lets back close it.
            if (mSmileyPicker != null && mSmileyPicker.isPickerShowing()) {
                mInReplyViewBtnOptEventFlag = false;
                setEditTextFocus();
            } else {
                mInReplyViewBtnOptEventFlag = true;
                showSmileyPick();
            }
        } else if (viewId == R.id.iv_at_people) {
            if (mListener != null) {
                mListener.clickAtPeople();
            }
        } else if (viewId == R.id.like_view) {
            if (mListener != null) {
                mListener.clickLike();
            }
        } else if (viewId == R.id.comment_iv) {
            if (mListener != null) {
                mListener.clickComment();
            }
        } else if (viewId == R.id.add_to_fav) {
            if (mListener != null) {
                mListener.clickAddToFavorite();
            }
        } else if (viewId == R.id.iv_add_pic) {
            if (mListener != null) {
                mListener.onAddPic();
                // Focus is dropped only when a listener exists, so the keyboard stays up if nobody
                // handles the pick.
                clearEditTextFocus();
            }
        }
    }

    public void closePicEntry() {
        if (mAddPic != null) {
            mAddPic.setVisibility(GONE);
        }
    }

    /**
     * Does nothing while keyboardOn is true. hideExtraPanel hides the picture list too, so the
     * list is shown again below when pictures are pending.
     */
    public void setEditTextFocus() {
        if (keyboardOn) {
            return;
        }
        hideExtraPanel();
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        if (mAddPic != null && toCommentId == null) {
            mAddPic.setVisibility(VISIBLE);
        }
        KeyboardUtils.showKeyboard(getContext(), mInputEt);
        keyboardOn = true;
        if (selectedPic != null && !selectedPic.isEmpty()) {
            picRecycler.setVisibility(View.VISIBLE);
        }
        if (mInReplyViewBtnOptEventFlag) {
            mInReplyViewBtnOptEventFlag = false;
        }
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        mInputEt.setFilters(filters);
    }

    /**
     * Hides both the smiley picker and the picture list; the input focus and keyboard are left
     * alone.
     */
    public void hideExtraPanel() {
        if (mSmileyPicker != null) {
            mSmileyPicker.hide();
        }
        if (picRecycler != null) {
            picRecycler.setVisibility(GONE);
        }
    }

    public void clearEditTextFocus() {
        if (!keyboardOn) {
            return;
        }
        mInputEt.clearFocus();
        hideExtraPanel();
        KeyboardUtils.hideKeyboard(getContext(), mInputEt);
        keyboardOn = false;
    }


    /**
     * The picker is sized to the saved keyboard height so the layout does not jump. The context is
     * cast to Activity, so this view must live in one.
     */
    public void showSmileyPick() {
        initSmileyPickIfNecessary();
        keyboardOn = false;
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            mSmileyPicker.showPickerWithHeight((Activity)getContext(), getKeyBoardHeight());
        }
    }

    /**
     * Inflates the ViewStub only once. After inflating, the stub is no longer in the tree, so the
     * null check on mSmileyPicker is what prevents a second lookup.
     */
    public void initSmileyPickIfNecessary() {
        if (mSmileyPicker == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.smiley_picker);
            if (vs != null) {
                mSmileyPicker = (SmileyPicker) vs.inflate();
                SmileyParser.getInstance();
                mSmileyPicker.setEditText(mInputEt);
                if (!mSmileyPicker.isReady()) {
                    mSmileyPicker.reload();
                }
            }
        }
    }

    public int getKeyBoardHeight() {
        return KeyboardHeightPrefs.getKeyboardHeightForLandscape(true);
    }

    /**
     * A zero height is ignored, so a transient zero neither collapses the placeholder nor
     * overwrites the saved height.
     */
    public void setKeyBoardHeight(int height) {
        if (height != 0) {
            setPlaceHolderViewHeight(height);
            KeyboardHeightPrefs.saveKeyboardHeightModeForLandscape(height, true);
        }
    }

    /**
     * The placeholder reserves space under the bar for the keyboard or picker; passing 0 collapses
     * it.
     */
    public void setPlaceHolderViewHeight(int height) {
        if (!mIsNeedPlaceHolder) {
            return;
        }
        if (mPlaceHolderView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            mPlaceHolderView.setLayoutParams(params);
        }
    }

    /**
     * Empty or null results are ignored. Each call builds a new adapter that shows only this
     * result list, while selectedPic keeps adding across calls.
     */
    public void onSelectPicFromGallery(ArrayList<MediaItem> result) {
        if (picRecycler == null) {
            return;
        }
        if (result == null || result.size() == 0) {
            return;
        }
        // Focus is set first because it hides the picture list, which is then made visible again.
        setEditTextFocus();

        picRecycler.setVisibility(VISIBLE);
        picRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        picAdapter = new ReplyPicAdapter();
        picRecycler.setAdapter(picAdapter);
        picAdapter.setDataList(result);
        picAdapter.setListener(removeItemListener);
        if (selectedPic == null) {
            selectedPic = new ArrayList<>();
        }
        selectedPic.addAll(result);
        mSendTv.setVisibility(VISIBLE);
    }

    /**
     * Always collapses the placeholder. It returns true, consuming back, only while the smiley
     * panel flag is set, and in that case also drops focus and restores the action row.
     */
    public boolean onBackPressed() {
        setPlaceHolderViewHeight(0);
        if (mInReplyViewBtnOptEventFlag) {
            clearEditTextFocus();
            showBottomArea(false);
            mInReplyViewBtnOptEventFlag = false;
            return true;
        }
        return false;
    }


    public EditText getInputEt() {
        return mInputEt;
    }

    /**
     * The animation plays only when liking, never when unliking.
     */
    public void setLikeView(boolean isLike, boolean needAnim) {
        mLikeView.updateState(isLike, "");
        if (needAnim && isLike) {
            mLikeView.startAnim();
        }
    }

    public void setAddFavView(boolean isAdd) {
        if (isAdd) {
            mAddToFav.setImageResource(R.drawable.collection_selected);
        } else {
            mAddToFav.setImageResource(R.drawable.collection_normal);
        }
    }

    /**
     * Hides the comment icon along with the favorite button. The flag makes send hide them again
     * after it restores the action row.
     */
    public void hideCollectionBtn() {
        hideCollectionBtn = true;
        if (mAddToFav != null) {
            mAddToFav.setVisibility(View.GONE);
            mCommentIv.setVisibility(View.GONE);
        }
    }


    /**
     * Detaches the watcher so the rewrite does not loop, turns smiley codes into image spans at
     * the input's text size, moves the cursor to the end, then reattaches the watcher.
     */
    final void setTextWithoutNotifyWatcher(CharSequence text) {
        mInputEt.removeTextChangedListener(textWatcher);
        CharSequence parseText = SmileyParser.getInstance().parse(GlobalData.getApplication(), text, mInputEt.getTextSize(), true);
        mInputEt.setText(parseText);
        mInputEt.setSelection(parseText.length());
        mInputEt.addTextChangedListener(textWatcher);
    }

    /**
     * Lowers the limit to 100 for a reply to a comment. Existing longer text is cut only on the
     * next edit, when the watcher runs.
     */
    public void setToCommentId(String toCommentId) {
        this.toCommentId = toCommentId;
        maxNum = INPUT_MAX_NUM_100;
    }

    public boolean isInReplyViewBtnOptEvent() {
        return mInReplyViewBtnOptEventFlag;
    }
}
