/*
 * Runs a floating text editor that is configured entirely by intent extras and hands its result
 * back to the caller through setResult. onCreate reads the extras, binds the views and listeners,
 * and loads the attachment on an IO task. It also turns any prefilled "@name<uuid>" markup into
 * mention chips. Contacts picked in RecipientsSelectActivity come back through onActivityResult
 * and are inserted as chips at the cursor saved in onPause. On confirm,
 * convertSpannableStringToPlainString flattens the chips back into markup and collects their uuids
 * into mAtTargets, which goes into the result Intent with the text, privacy type, sync flag,
 * attachment and image path. A text watcher keeps the remaining-character counter and
 * mAddedAtUUIDSet in step with the editor.
 */
package com.xiaomi.channel.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.WidgetDrawableSpan;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.network.Network;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

public class FloatInputActivity extends BaseActivity {
    private static final String ANNOTATION_KEY = "at_content";
    /**
     * EXTRA_* keys are read from the launching Intent in onCreate, initBottomRightTv and
     * handleAttachment. RESULT_* keys name the extras of the Intent passed to setResult by the
     * confirm button. RESULT_SERIALIZABLE_DATA is also read as an input and returned unchanged.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_HINT_TEXT = "extra_hint_text";
    public static final String EXTRA_BTN_TEXT = "extra_btn_text";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_SUB_EXT = "extra_sub_ext";
    public static final String EXTRA_IS_AT_BTN_VISIBLE = "extra_is_at_btn_visible";
    public static final String EXTRA_IS_SINA_BTN_VISIBLE = "extra_is_sina_btn_visible";
    public static final String EXTRA_IS_SHOW_QUIT_CONFIRM = "extra_is_show_quit_confirm";
    public static final String EXTRA_IS_LOCATION_BTN_VISIBLE = "extra_is_location_btn_visible";
    public static final String EXTRA_IS_MUC_JOIN_ANSWER_QUESTION = "extra_is_muc_join_answer_question";
    public static final String EXTRA_FORWARD_ORI_CONTENT = "extra_forward_ori_content";
    public static final String EXTRA_FORWARD_ORI_TYPE = "extra_forward_ori_type";
    /**
     * Read with a default of 10000. It sets both the counter shown in mCharLimitTV and the
     * LengthFilter applied around contact picking.
     */
    public static final String EXTRA_CHAR_LIMIT = "extra_char_limit";
    public static final String EXTRA_IS_CHECK_NETWORK = "extra_is_check_network";
    public static final String EXTRA_IS_SHOW_DYNAMIC_PRIVACY_TYPE = "extra_show_dynamic_privilege_type";
    public static final String EXTRA_FORWARD_CAN_CHANGE_PRIVACY = "extra_forward_can_change_privacy";
    /**
     * onCreate reads this key and the next one through literal strings that equal these constants'
     * values.
     */
    public static final String EXTRA_REPLY_COMMENT_TO = "extra_reply_comment_to";
    public static final String EXTRA_REPLY_COMMENT_TO_NAME = "extra_reply_comment_to_name";
    public static final String EXTRA_QUIT_CONFIRM_DIALOG_CONTENT_STRING_ID = "extra_quit_confirm_dialog_content_string_id";
    public static final String RESULT_IMAGE_PATH = "result_image_path";

    public static final String RESULT_PRIVACY_TYPE = "result_privacy_type";
    public static final String RESULT_SYNC_SINA_FLAG = "result_sync_sina_flag";
    public static final String RESULT_TEXT = "result_text";
    public static final String RESULT_SUB_EXT = "result_sub_ext";
    public static final String RESULT_SERIALIZABLE_DATA = "result_serializable_data";
    public static final String RESULT_AT_TARGETS = "result_at_targets";
    public static final String RESULT_ATTACHMENT = "result_attachment";
    public static final String EXTRA_SUB_ID = "extra_sub_id";
    public static final String EXTRA_ATTACHMENT_ID = "extra_attachment_id";
    public static final String EXTRA_SHOW_EXPRESSION = "extra_show_expression";
    public static final String EXTRA_ATTACHMENT = "extra_attachment";
    public static final String EXTRA_IS_SHOW_LEFT_AVATAR = "extra_is_show_left_avatar";
    /**
     * A value of 0 keeps the confirm button always enabled. Otherwise the value is the minimum raw
     * text length checked in setEnaleForOkBtn; the default is 1.
     */
    public static final String EXTRA_MIN_LEN_ENABLE_OK_BUTTON = "extra_min_len_enable_ok_button";
    public static final String EXTRA_IS_SHOW_CHAR_LIMIT = "extra_is_show_char_limit";

    public static final String EXTRA_SHARE_FILE_PATH = "extra_share_file_path";
    public static final String EXTRA_SHARE_BMP = "extra_share_bmp";

    private static final String TAG = "FloatInputActivity";
    private XMTitleBar mTitleBar;
    private MLDraweeView mAvatar;
    private EditText mInput;
    private ImageView mExpressionBtn;
    private TextView mCharLimitTV;
    private ImageView mLoactionBtn;
    private ImageView mAtBtn;
    private ImageView mSinaBtn;
    private LinearLayout mInputCover;

    private LinearLayout mInputArea;

    private ImageView mImageThumbnail;
    private String mImagePath;

    // 仅用于转发动态
    private TextView mForwardOriContent;
    private TextView mForwardOriType;
    private LinearLayout mOriContentDisplayArea;

    /**
     * The prefilled EXTRA_TEXT after conversion to chips, or null when there was none.
     * showQuitConfirmDialog closes without asking while the editor text still equals this.
     */
    private Editable mOriginEditable = null;
    /**
     * Uuids of the mention chips currently in the editor. afterTextChanged rebuilds it from the
     * annotations on every edit, so deleting a chip lets that contact be picked again.
     * onActivityResult consults it to skip contacts that are already mentioned.
     */
    private final Set<String> mAddedAtUUIDSet = new HashSet<String>();

    private View mAboveLayout;

    private String mSubExt;
    private ViewGroup mSubscribeArea;

    private Attachment mAtt;
    private String mMimeType;

    private SmileyPicker mSmileyPicker;

    private View mShareArea;
    private Bitmap mBitmap;

    private UserBuddy mMyseftBed;

    private String mReplyCommentTo;
    private String mReplyCommentToName;
    /**
     * Comma-joined uuids of every mention, built by convertSpannableStringToPlainString just
     * before the result is sent. It stays empty until then.
     */
    private String mAtTargets = new String();
    /**
     * An opaque value taken from the launching Intent and passed back under the same key, so the
     * caller can match the result to its request.
     */
    private Serializable mResultData;

    private int mCharLimit;

    /**
     * mLeftCnt is mCharLimit minus the current text length, and it can go negative during an edit.
     * mLeftCntBefore holds the last non-negative value and is used to truncate an edit that
     * overshoots the limit.
     */
    private int mLeftCnt;
    private int mLeftCntBefore;

    /**
     * The privacy toggle. Its tag holds the Integer type set by setPrivacyType, which the confirm
     * handler parses into RESULT_PRIVACY_TYPE.
     */
    private TextView mBottonRightTv;
    private Dialog mGuideDlg;
    /**
     * Toggled by the sina button, or set after a successful bind. getSyncFlag turns it into the
     * SYNC_FLAG_SINA bit.
     */
    private boolean mIsSyncSina = false;

    private View.OnClickListener mSubExtClickListener;

    private int mEnableOkButtonMinLen = 1;
    private int mQuitConfirmDialogContentStringId;
    public static final int Token = Utils.getRequestCode();

    private boolean mIsCheckNetwork = true;
    private boolean mIsShowQuitConfirm = true;
    private boolean mIsCanChangePrivacy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on whether a sub ext is present. The views looked up below are
        // dereferenced without null checks, so both layouts must provide every id used here,
        // including smiley_picker, share_area and input_edit.
        mSubExt = getIntent().getStringExtra(EXTRA_SUB_EXT);
        if (TextUtils.isEmpty(mSubExt)) {
            setContentView(R.layout.float_input_activity);
        } else {
            setContentView(R.layout.float_input_sub_activity);
        }

        mTitleBar = (XMTitleBar) findViewById(R.id.titlebar);
        mAvatar = (MLDraweeView) findViewById(R.id.avatar);
        mInput = (EditText) findViewById(R.id.input_edit);
        mInputCover = (LinearLayout) findViewById(R.id.input_edit_cover);
        mCharLimitTV = (TextView) findViewById(R.id.char_number);
        mImageThumbnail = (ImageView) findViewById(R.id.image_thumbnail);
        mExpressionBtn = (ImageView) findViewById(R.id.expression_btn);
        mLoactionBtn = (ImageView) findViewById(R.id.location_btn);
        mAtBtn = (ImageView) findViewById(R.id.at_btn);

        mAboveLayout = findViewById(R.id.above_layout);
        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        // Initialises the picker before setEditText attaches it to mInput further down.
        mSmileyPicker.initSmiley(false);

        mSinaBtn = (ImageView) findViewById(R.id.sina_btn);

        mOriContentDisplayArea = (LinearLayout) this.findViewById(R.id.original_content_display);
        mForwardOriContent = (TextView) this.findViewById(R.id.forward_original_content);
        mForwardOriType = (TextView) this.findViewById(R.id.forward_original_type);
        mInputArea = (LinearLayout) this.findViewById(R.id.input_area);
        mShareArea = this.findViewById(R.id.share_area);
        if (!TextUtils.isEmpty(mSubExt)) {
        }

        mReplyCommentTo = getIntent().getStringExtra("extra_reply_comment_to");
        mReplyCommentToName = getIntent().getStringExtra("extra_reply_comment_to_name");
        mEnableOkButtonMinLen = getIntent().getIntExtra(EXTRA_MIN_LEN_ENABLE_OK_BUTTON, 1);
        // The quit dialog message defaults to R.string.wall_give_up_content when the caller gives
        // no string id.
        mQuitConfirmDialogContentStringId = getIntent().getIntExtra("extra_quit_confirm_dialog_content_string_id", R.string.wall_give_up_content);
        mIsCheckNetwork = getIntent().getBooleanExtra(EXTRA_IS_CHECK_NETWORK, true);
        mIsShowQuitConfirm =  getIntent().getBooleanExtra(EXTRA_IS_SHOW_QUIT_CONFIRM, true);

        // The current user. It supplies the avatar and the SINA_WEIBO binding check in the sina
        // click handler, and both use it without a null check.
        mMyseftBed = UserBuddyBiz.getMeBuddy();

        // Tapping the editor while the smiley picker is open closes the picker. This also restores
        // the above layout's weight and the expression icon.
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSmileyPicker.isShown()) {
                    hideSmileyPicker();
                }
            }
        });

        mSmileyPicker.setEditText(mInput, false);

        // The left avatar is shown unless the caller opts out. The network image is loaded only
        // when a thumbnail URL exists and the SD card is not busy; otherwise the default avatar
        // resource is used.
        if (getIntent().getBooleanExtra(EXTRA_IS_SHOW_LEFT_AVATAR, true)) {
            mAvatar.setVisibility(View.VISIBLE);
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mMyseftBed.getAvatarUrl());
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                HttpImage shi = new HttpImage(photoUrl, mMyseftBed.getAvatarUrl());
                shi.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
                shi.filter = new AvatarFilter();
                FrescoImageWorker.loadImage(shi, mAvatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                mAvatar.setImageResource(R.drawable.all_avatar_user_default);
            }
        } else {
            mAvatar.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
            mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_BTN_TEXT))) {
            mTitleBar.setRightText(getIntent().getStringExtra(EXTRA_BTN_TEXT));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_HINT_TEXT))) {
            mInput.setHint(getIntent().getStringExtra(EXTRA_HINT_TEXT));
        }

        // Starts the background attachment load. The thumbnail appears later through a post to the
        // global UI handler.
        handleAttachment();

        boolean isShowAt = getIntent().getBooleanExtra(EXTRA_IS_AT_BTN_VISIBLE, true);
        mAtBtn.setVisibility(isShowAt ? View.VISIBLE : View.GONE);

        boolean isShowLocation = getIntent().getBooleanExtra(EXTRA_IS_LOCATION_BTN_VISIBLE, false);
        mLoactionBtn.setVisibility(isShowLocation ? View.VISIBLE : View.GONE);

        boolean isShowSina = getIntent().getBooleanExtra(EXTRA_IS_SINA_BTN_VISIBLE, true);
        // This flag hides the whole share area, not only the sina button.
        mShareArea.setVisibility(isShowSina ? View.VISIBLE : View.GONE);

        mResultData = getIntent().getSerializableExtra(RESULT_SERIALIZABLE_DATA);

        mCharLimit = getIntent().getIntExtra(EXTRA_CHAR_LIMIT, 10000);
        mLeftCnt = mCharLimit;
        // Sets up the privacy toggle. The confirm handler reads mBottonRightTv's visibility and
        // tag, so this must run before any confirm click.
        initBottomRightTv();

        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        // Cancel goes through the same quit confirmation as the back key.
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitConfirmDialog();
            }
        });
        mAtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the editor at mCharLimit through a LengthFilter before leaving for the
                // contact picker; onActivityResult sets the same filter again afterwards. The
                // confirm handler clears all filters before flattening chips, because flattening
                // lengthens the text and an active LengthFilter would cut the replacement.
                mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCharLimit)});
                MiliaoStatistic.recordAction(FloatInputActivity.this, 2010);
                hideSoftInput();
                Intent intent = new Intent(FloatInputActivity.this, RecipientsSelectActivity.class);
                intent.putExtra("extra_selected_types", 2);
                intent.putExtra("extra_selected_mode", 1);
                intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            }
        });

        mSinaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiliaoStatistic.recordAction(FloatInputActivity.this, 2011);
                // If the account already has a SINA_WEIBO external id, the button only toggles
                // syncing. Otherwise it runs authorisation, binds the returned access token on a
                // background task, and switches syncing on only after the bind succeeds.
                if (mMyseftBed.getExternalIdInfos().containsExternalId("SINA_WEIBO")) {
                    mIsSyncSina = !mIsSyncSina;
                } else {
                    hideSoftInput();
                    SnsUtils.reTakeSinaAccessToken(FloatInputActivity.this, new AuthCompleteListener<SinaAccount, Void>() {

                        @Override
                        public Void OnAuthCompleteListener(SinaAccount data) {
                            String uuid = MLAccount.getInstance().getUUID();
                            Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
                                    FloatInputActivity.this, uuid, "SINA_WEIBO", "",
                                    data.getAccessToken(), "", false, new Sns.SnsListener() {

                                        @Override
                                        protected void onSnsBinded(final String snsType, String openId) {
                                            super.onSnsBinded(snsType, openId);
                                            // The flag is written on the UI thread, the same
                                            // thread on which getSyncFlag reads it during the
                                            // confirm click.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mIsSyncSina = true;
                                                }
                                            });

                                        }

                                    });
                            AsyncTaskUtils.exe(1, bindSnsTask, new Void[0]);
                            return null;
                        }
                    });
                }
            }
        });

        mExpressionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between the smiley picker and the soft keyboard. show/hideSmileyPicker
                // also swap the button icon between its keyboard and expression forms.
                if (!mSmileyPicker.isPickerShowed()) {
                    MiliaoStatistic.recordAction(FloatInputActivity.this, 2009);
                    // 隐藏输入法,显示表情页
                    hideSoftInput();
                    showSmileyPicker();
                } else {
                    // 隐藏表情页,显示输入法
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(FloatInputActivity.this, mInput);
                }
            }
        });

        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callers can skip the network check with EXTRA_IS_CHECK_NETWORK set to false, in
                // which case the result is always sent.
                boolean isNetworkAvailable = true;
                if (mIsCheckNetwork) {
                    isNetworkAvailable = Network.hasNetwork(FloatInputActivity.this);
                }
                if (isNetworkAvailable) {
                    Editable edit = mInput.getText();
                    // The length measured here is the displayed text, where each chip counts as
                    // its "@name" label rather than the longer flattened markup.
                    if (edit.length() <= mCharLimit) {
                        mInput.setFilters(new InputFilter[]{});
                        // Rewrites the editor's own Editable in place and sets mAtTargets, so it
                        // must run before edit.toString() and mAtTargets are read below. For
                        // example, a chip labelled "@Ann" with annotation "@Ann<123>" becomes the
                        // literal text "@Ann<123>", and mAtTargets becomes "123".
                        convertSpannableStringToPlainString(edit);

                        Intent data = new Intent();
                        data.putExtra(RESULT_TEXT, SmileyParser.getInstance()
                                .convertString(edit.toString(), 1).toString());
                        data.putExtra(RESULT_SUB_EXT, mSubExt);
                        data.putExtra(RESULT_AT_TARGETS, mAtTargets);
                        data.putExtra(RESULT_SERIALIZABLE_DATA, mResultData);
                        data.putExtra(RESULT_SYNC_SINA_FLAG, getSyncFlag());
                        data.putExtra(RESULT_ATTACHMENT, mAtt);
                        data.putExtra(RESULT_IMAGE_PATH, mImagePath);
                        // The privacy type is added only when the toggle is visible. The tag is
                        // the Integer set by setPrivacyType, parsed back through toString.
                        if (mBottonRightTv.getVisibility() == View.VISIBLE) {
                            data.putExtra(RESULT_PRIVACY_TYPE, Integer.valueOf(mBottonRightTv.getTag().toString()));
                        }
                        FloatInputActivity.this.setResult(Activity.RESULT_OK, data);
                        hideSoftInput();
                        finish();
                    } else {
                        Toast.makeText(FloatInputActivity.this,
                                getString(R.string.float_activity_over_limit, String.valueOf(mCharLimit)), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FloatInputActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            //动态修改输入框的字数
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the remaining count on every change. Example: limit 10, previous text
                // 8 chars (mLeftCntBefore = 2), then 5 chars are pasted, giving length 13 and
                // mLeftCnt = -3. The text is cut to its first 10 - 2 = 8 chars, the cursor moves
                // to 8, and an over-limit toast is shown.
                setEnaleForOkBtn();
                mLeftCnt = mCharLimit;
                String text = mInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    mLeftCnt -= mInput.getText().length();
                }
                if (mLeftCnt < 0) {
                    SmileyParser.setText(mInput, text.substring(0, mCharLimit - mLeftCntBefore));
                    mInput.setSelection(mCharLimit - mLeftCntBefore);
                    Toast.makeText(FloatInputActivity.this, getString(R.string.float_activity_over_limit, String.valueOf(mCharLimit)), Toast.LENGTH_SHORT).show();
                } else {
                    mLeftCntBefore = mLeftCnt;
                }

                mCharLimitTV.setText(String.valueOf(mLeftCnt));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilding the uuid set after each edit means a deleted chip no longer blocks
                // re-adding that contact.
                refreshAddedAtSet();
            }
        });

        // Prefilled text goes through convertPlainStringToSpannableString before display, so
        // "@name<uuid>" markup appears as chips. The converted form is kept as mOriginEditable for
        // the unchanged-text check when quitting.
        String extraText = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(extraText)) {
            Editable editable = Editable.Factory.getInstance().newEditable(extraText);
            convertPlainStringToSpannableString(editable);
            SmileyParser.setText(mInput, editable);
            mOriginEditable = editable;
        }

        boolean showCharLimit = getIntent().getBooleanExtra(EXTRA_IS_SHOW_CHAR_LIMIT, true);
        if (showCharLimit) {
            // The initial counter subtracts the length of any prefilled text that has just been
            // set.
            mCharLimitTV.setText(String.valueOf(mCharLimit - mInput.getText().length()));
            mCharLimitTV.setVisibility(View.VISIBLE);
        } else {
            mCharLimitTV.setVisibility(View.INVISIBLE);
        }

        mInput.requestFocus();

        // The original-content area is shown when either the forwarded content or the forwarded
        // type is present.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT))
                && TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE))) {
            mOriContentDisplayArea.setVisibility(View.GONE);
        } else {
            mOriContentDisplayArea.setVisibility(View.VISIBLE);
            // In the group-join answer mode, the key label is hidden and the content wraps to at
            // most three lines instead of one.
            boolean isMucJoin = getIntent().getBooleanExtra(EXTRA_IS_MUC_JOIN_ANSWER_QUESTION, false);
            if (isMucJoin) {
                findViewById(R.id.original_content_key).setVisibility(View.GONE);
            }
            mInput.setSelection(0);
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT))) {
                mForwardOriContent.setVisibility(View.VISIBLE);
                if (isMucJoin) {
                    mForwardOriContent.setSingleLine(false);
                    mForwardOriContent.setMaxLines(3);
                }
                mForwardOriContent.setText(WallManager.convertToDisplayFormat(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT), false, mForwardOriContent.getTextSize(), this, R.color.class_E));
            } else {
                mForwardOriContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE))) {
                mForwardOriType.setVisibility(View.VISIBLE);
                mForwardOriType.setText(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE));
            } else {
                mForwardOriType.setVisibility(View.GONE);
            }
        }

        // Either opens the smiley picker or, by default, hides it and raises the keyboard. Both
        // actions are posted to the editor's queue with a delay rather than run directly in
        // onCreate.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_EXPRESSION, false)) {
            mInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSmileyPicker();
                }
            }, 30);
        } else {
            mInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(FloatInputActivity.this, mInput);
                }
            }, 100);
        }

        // The one-time guide appears only with the main layout (no sub ext) and only when the
        // title equals the publish or forward string.
        if (TextUtils.isEmpty(mSubExt) && (getString(R.string.wall_publish_new_wall)
                .equals(getIntent().getStringExtra(EXTRA_TITLE))
                || getString(R.string.wall_menu_forward)
                .equals(getIntent().getStringExtra(EXTRA_TITLE)))) {
            initUserGuide();
        }

    }

    /**
     * Shows the guide image once per install. The preference flag is set right after the dialog is
     * shown, so it stays set however the dialog is dismissed.
     */
    private void initUserGuide() {
        boolean device = PreferenceUtils.getSettingBoolean(this,
                "first_enter_float_input", false);
        if (!device) {
            showTipsDialog(R.drawable.conversation_guide_float_input);
            PreferenceUtils.setSettingBoolean(this, "first_enter_float_input", true);
        }
    }

    /**
     * Builds a full-screen tip dialog. Tapping the container or the bottom image dismisses it and
     * raises the keyboard. The bottom image is filled only when the layout contains it and a
     * positive resource id is given.
     */
    private void showTipsDialog(int tipsImg) {
        mGuideDlg = new Dialog(this, R.style.Theme_TipPopupDialog2);
        mGuideDlg.setContentView(R.layout.new_tips_float_input);
        mGuideDlg.setCancelable(true);

        View container = mGuideDlg.findViewById(R.id.tips_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // The container height is changed before show(), so the first layout of the dialog uses
        // the display height.
        params.height = getWindowManager().getDefaultDisplay().getHeight();

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideTipsDialog();
                KeyBoardUtils.showKeyBoard(mContext, mInput);
            }
        };
        container.setOnClickListener(listener);

        final ImageView tipsImgBottom = (ImageView) mGuideDlg.findViewById(R.id.tips_img_bottom);

        if (tipsImgBottom != null && tipsImg > 0) {
            tipsImgBottom.setVisibility(View.VISIBLE);
            tipsImgBottom.setImageResource(tipsImg);
            tipsImgBottom.setOnClickListener(listener);
        }

        mGuideDlg.show();
    }

    private void hideTipsDialog() {
        // Dismisses only a dialog that is still showing while the activity is alive, then drops
        // the reference so later calls do nothing.
        if (mGuideDlg != null && mGuideDlg.isShowing() && !isFinishing()) {
            mGuideDlg.dismiss();
            mGuideDlg = null;
        }
    }

    /**
     * Type 0 shows the friend_dynamic string and every other value shows public_dynamic. The raw
     * type is kept as the view's tag for the confirm handler and the click listener.
     */
    private void setPrivacyType(int type) {
        if (type == 0) {
            mBottonRightTv.setText(getString(R.string.friend_dynamic));
        } else {
            mBottonRightTv.setText(getString(R.string.public_dynamic));
        }
        mBottonRightTv.setTag(type);
    }

    /**
     * Works out the default privacy type. If changing is not allowed, the type is always 0.
     * Otherwise it is 0 once the stored pre_key_privacy_friend_times count reaches 2, and 1 before
     * that. Example: count 0 gives default 1; the user switches to 0 and the count becomes 1; on
     * the next open the default is 1 again; another switch makes the count 2; from then on the
     * default is 0.
     */
    private void initBottomRightTv() {
        boolean isShowDynamicPrivilege = getIntent().getBooleanExtra(EXTRA_IS_SHOW_DYNAMIC_PRIVACY_TYPE, false);
        mIsCanChangePrivacy = getIntent().getBooleanExtra(EXTRA_FORWARD_CAN_CHANGE_PRIVACY, true);
        mBottonRightTv = (TextView) findViewById(R.id.float_input_bottom_right_tv);
        if (isShowDynamicPrivilege) {
            mBottonRightTv.setVisibility(View.VISIBLE);
            if (!mIsCanChangePrivacy) {
                setPrivacyType(0);
            } else {
                int times = MLPreferenceUtils.getSettingInt(mContext, "pre_key_privacy_friend_times", 0);
                if (times >= 2) {
                    setPrivacyType(0);
                } else {
                    setPrivacyType(1);
                }
            }

            // When changes are not allowed the view is disabled, so its click listener never
            // fires.
            mBottonRightTv.setEnabled(mIsCanChangePrivacy);

            mBottonRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click flips the type. Switching to 1 resets the stored count to 0, and
                    // switching to 0 increments it, which is what drives the default in the next
                    // session.
                    int type = Integer.valueOf(view.getTag().toString());
                    boolean isFriend = (type == 0) ? true : false;
                    setPrivacyType(isFriend ? 1 : 0);
                    if (isFriend) {
                        MLPreferenceUtils.setSettingInt(mContext, "pre_key_privacy_friend_times", 0);
                    } else {
                        int times = MLPreferenceUtils.getSettingInt(mContext, "pre_key_privacy_friend_times", 0);
                        times++;
                        MLPreferenceUtils.setSettingInt(mContext, "pre_key_privacy_friend_times", times);
                    }
                }
            });
        } else {
            mBottonRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picker. When KeyBoardUtils has recorded a keyboard height, mAboveLayout is fixed
     * to the height that KeyBoardUtils.getAboveLayoutHeight reports. The expression button then
     * shows the keyboard icon so the next tap returns to typing.
     */
    private void showSmileyPicker() {
        mSmileyPicker.show(this);
        if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }
        mExpressionBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_keyboard_btn));
    }

    /**
     * Hides the picker and gives mAboveLayout its weight back. When isMIUIV6 is set, the
     * expression icon is swapped back after 50 ms instead of at once.
     */
    private void hideSmileyPicker() {
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
        if (isMIUIV6) {
            mExpressionBtn.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mExpressionBtn.setImageDrawable(getResources().getDrawable(
                            R.drawable.chat_bottom_enter_expression_btn));
                }
            }, 50);
        } else {
            mExpressionBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.chat_bottom_enter_expression_btn));
        }
    }

    /**
     * Applies only when the picker height differs from KeyBoardUtils' default. Setting the weight
     * to 0 makes the fixed height take effect instead of a share of the leftover LinearLayout
     * space.
     */
    private void lockHeightOfAboveView(int height) {
        if (mSmileyPicker.getPickerHeight() != KeyBoardUtils.getDefaultPickerHeight()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout
                    .getLayoutParams();
            params.height = height;
            params.weight = 0f;
        }
    }

    /**
     * Restores weight 1 so the view takes the remaining space again. The height set by
     * lockHeightOfAboveView stays in the params but is overridden by the weight.
     */
    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout
                .getLayoutParams();
        params.weight = 1f;
    }

    /**
     * Enables confirm when the minimum length is 0. Otherwise confirm is enabled when the trimmed
     * text is non-empty and the raw length reaches the minimum, or when an attachment or image
     * path exists. Example with a minimum of 5: "  ab " trims to "ab" and has raw length 5, so
     * confirm is enabled.
     */
    private void setEnaleForOkBtn() {
        if (mEnableOkButtonMinLen == 0) {
            mTitleBar.setRightTextEnabled(true);
        } else {
            if ((!TextUtils.isEmpty(mInput.getText().toString().trim()) && mInput.getText()
                    .toString().length() >= mEnableOkButtonMinLen) || mAtt != null || !TextUtils.isEmpty(mImagePath)) {
                 mTitleBar.setRightTextEnabled(true);
             } else {
                 mTitleBar.setRightTextEnabled(false);
             }
        }


    }

    /**
     * The first back press closes an open smiley picker; a later one goes to the quit
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        if (mSmileyPicker.isShown()) {
            hideSmileyPicker();
        } else {
            showQuitConfirmDialog();
        }
    }

    /**
     * Finishes at once when confirmation is turned off or the text still matches the prefill.
     * Otherwise it asks only if something would be lost: non-blank text, an attachment, an image
     * path or a sub ext. The direct finishes rely on the Activity's default result,
     * RESULT_CANCELED.
     */
    private void showQuitConfirmDialog() {
        if (mIsShowQuitConfirm && (mOriginEditable == null ||
                !mInput.getEditableText().toString().equals(mOriginEditable.toString()))) {
            boolean isDirty = mInput.getText().toString().trim().length() > 0
                    || mAtt != null || !TextUtils.isEmpty(mImagePath) || !TextUtils.isEmpty(mSubExt);
            if (isDirty) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(mQuitConfirmDialogContentStringId);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the user confirms, hiding the keyboard, setting the result and
                        // finishing run 50 ms later on the global UI handler.
                        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideSoftInput();
                                setResult(Activity.RESULT_CANCELED);
                                FloatInputActivity.super.finish();
                            }
                        }, 50);

                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else {
                hideSoftInput();
                FloatInputActivity.super.finish();
            }
        } else {
            hideSoftInput();
            FloatInputActivity.super.finish();
        }
    }

    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the confirm button, which also picks up an mAtt or mImagePath set by
        // handleAttachment since the last text change.
        setEnaleForOkBtn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the cursor before the contact picker covers this activity. onActivityResult
        // inserts the chosen mentions at this index.
        mLastCursorIndex = mInput.getSelectionStart();
        hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        // Clears the mention set and recycles the thumbnail bitmap, which is created by this class
        // in handleAttachment.
        mAddedAtUUIDSet.clear();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Runs on an IO task and fills mImagePath, mMimeType, mAtt and mBitmap. These fields are read
     * later on the UI thread. There are two sources: a content Uri in the Intent data, which is
     * resolved to a path and MIME type, or a serialized Attachment extra. An image thumbnail is
     * posted to the UI handler once its bitmap is decoded.
     */
    private void handleAttachment() {
        mImageThumbnail.setVisibility(View.GONE);
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Intent intent = getIntent();
                if (intent != null) {
                    Uri fileUri = intent.getData();
                    if (fileUri != null) {
                        String[] attachmentInfo =
                                AttachmentUtils.getAttachmentInfo(FloatInputActivity.this, 2, fileUri);
                        if (attachmentInfo != null && attachmentInfo.length >= 1) {
                            mImagePath = attachmentInfo[0];
                            mMimeType = attachmentInfo[1];
                        }
                        if (!TextUtils.isEmpty(mImagePath)) {
                            mBitmap = ImageLoader.getBitmap(mImagePath, 10000);
                            int oriDegree = ImageUtils.getExifOrientation(mImagePath);
                            // Rotates by the EXIF angle. For example, 90 degrees yields a filtered
                            // copy with width and height swapped, so the thumbnail appears
                            // upright.
                            if (oriDegree > 0) {
                                Matrix m = new Matrix();
                                m.setRotate(oriDegree);
                                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                                        mBitmap.getWidth(), mBitmap.getHeight(), m, true);
                            }
                            new Attachment(mMimeType,
                                    "", "", mImagePath, 0, 2);
                            GlobalData.getGlobalUIHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mImageThumbnail.setVisibility(View.VISIBLE);
                                    mImageThumbnail.setImageBitmap(mBitmap);
                                    mImageThumbnail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            hideSoftInput();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // getLongExtra defaults to 0, so the Attachment extra is used whenever no
                        // attachment id was given.
                        if (getIntent().getLongExtra(EXTRA_ATTACHMENT_ID, 0) == 0) {
                            mAtt = (Attachment) getIntent().getSerializableExtra(EXTRA_ATTACHMENT);
                        }

                        // mMimeType is an empty string when there is no attachment.
                        mMimeType = mAtt != null ? mAtt.mimeType : "";
                        if (mAtt != null) {
                            if (MessageType.isAudio(AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType))) {
                                // 如果是语音消息
                                GlobalData.getGlobalUIHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                });
                            } else if (MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType))) {
                                // 如果是图片消息
                                if (!TextUtils.isEmpty(mAtt.localPath)) {
                                    // The image path is taken from the attachment only when it has
                                    // a local path. The thumbnail is still posted either way.
                                    mBitmap = ImageLoader.getBitmap(mAtt.localPath, 40000);
                                    mImagePath = mAtt.localPath;
                                }
                                GlobalData.getGlobalUIHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageThumbnail.setVisibility(View.VISIBLE);
                                        mImageThumbnail.setImageBitmap(mBitmap);
                                        mImageThumbnail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
        AsyncTaskUtils.exeIOTask(r);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SinaAuthorize first, for the authorisation flow that the
        // sina button may have started. Only contact-picker results are handled further.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            BuddyPair[] pairs = BuddyPair.parseBuddyPairArray(data
                    .getParcelableArrayExtra("ext_sel_recips"));

            if (pairs != null && pairs.length > 0) {

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                // Builds one chip per picked contact not already mentioned. The label comes from
                // the cache's display name, or falls back to the uuid. The annotation holds
                // "@name<uuid>".
                for (BuddyPair info : pairs) {
                    String uuid = info.getUuid() + "";

                    if (!mAddedAtUUIDSet.contains(uuid)) {
                        mAddedAtUUIDSet.add(uuid);

                        UserBuddyForCache entry = UserBuddyCache.getInstance().
                                getUserBuddyForCache(uuid);
                        String atcontent = "@" + (entry != null ? entry.getDisplayName() : uuid) +
                                "<" + uuid + ">";

                        ssb.append(contactToToken(info.getUuid() + "", atcontent));
                    }
                }
                Editable edit = mInput.getEditableText();
                // Mentions are inserted only if they fit in the remaining count. They go at the
                // saved cursor when it lies inside the text, otherwise at the end. Example:
                // "hello" with the cursor at 2 and one chip "@Bo" gives "he@Bollo"; with the
                // cursor at 5 the index is not less than the length, so the chip is appended.
                if (mLeftCnt >= ssb.length()) {
                    if (mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()) {
                        edit.insert(mLastCursorIndex, ssb);
                    } else {
                        edit.append(ssb);
                    }
                }
                // setText fires the text watcher, so refreshAddedAtSet rebuilds mAddedAtUUIDSet
                // from the chips actually present, including when nothing was inserted.
                mInput.setText(edit);
                // The new cursor lands just after the inserted chips and is clamped to the text
                // length. In the example above it is 2 + 3 = 5.
                int pos = mLastCursorIndex + ssb.length();
                if (pos > mInput.getText().toString().length()) {
                    pos = mInput.getText().toString().length();
                }
                mInput.setSelection(pos);
            }
            mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCharLimit)});
        }
    }

    /**
     * Returns a bitmask whose only bit is SYNC_FLAG_SINA, so the result is 0 or 1.
     */
    public int getSyncFlag() {
        int syncFlag = 0;
        if (mIsSyncSina) {
            syncFlag |= SYNC_FLAG_SINA;
        }
        return syncFlag;
    }

    public static final int SYNC_FLAG_SINA = 0x1;

    private static final int IMAGE_THUMBNAIL_WIDTH = 100;

    /**
     * Stays 0 until the first onPause stores a selection start.
     */
    private int mLastCursorIndex;

    /**
     * Builds an @-mention token carrying the at content as an annotation span.
     *
     * @param account
     * @param atcontent
     * @return
     */
    public static CharSequence contactToToken(String account, String atcontent) {
        return contactToToken(account, atcontent, null);
    }

    /**
     * Chooses the chip label in this order: the cache entry's display name for the account, then
     * displayName, then the account itself, each prefixed with "@". The annotation over the label
     * keeps atcontent for later flattening. The label is then drawn by an inflated TextView
     * wrapped in a WidgetDrawableSpan over the same range, so the chip shows as one drawable.
     */
    public static CharSequence contactToToken(String account, String atcontent, String displayName) {
        SpannableString s = null;

        UserBuddyForCache entry = UserBuddyCache.getInstance().getUserBuddyForCache(account);
        if (entry != null) {
            s = new SpannableString("@" + entry.getDisplayName());
        } else {
            if (!TextUtils.isEmpty(displayName)) {
                s = new SpannableString("@" + displayName);
            } else {
                s = new SpannableString("@" + account);
            }
        }

        int len = s.length();

        if (len != 0) {
            Object o = new Annotation(ANNOTATION_KEY, atcontent);
            s.setSpan(o, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            LayoutInflater inflater = (LayoutInflater) GlobalData.app().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            TextView view = (TextView) inflater.inflate(R.layout.input_at_view, null, false);
            // The font size depends on TextSizeUtils.sCurrentFontSize: values 0 and 1 use
            // dip2px(24), and all others use dip2px(15).
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                if (null != view){
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px((18 + 6))); //extra for start/end smiley
                }
            } else {
                if (null != view){
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(15));
                }
            }

            // Smiley spans are applied to the label before it is drawn, so emoticons in a display
            // name render inside the chip.
            view.setText(SmileyParser.getInstance().addSmileySpans(GlobalData.app(), s.toString(), view.getTextSize(), true, true));

            WidgetDrawableSpan span = new WidgetDrawableSpan(
                    GlobalData.app(), view);
            s.setSpan(span, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    /**
     * 将普通字符串转化成包含at的字符串
     *
     * @param edit
     */
    public static void convertPlainStringToSpannableString(Editable edit) {
        // Each match supplies a name (group 1) and a uuid (group 2). The matched range is replaced
        // by a chip annotated with "@name<uuid>", and the cache lookup uses JIDUtils' full smtp
        // name for that uuid. Because each replacement changes the text, a fresh matcher scans
        // from the start every round, and the loop ends once no match remains.
        Matcher matcher = MiLiaoPatterns.CLEAR_FRIEND_PATTERN.matcher(edit);

        while (matcher.find()) {
            AtContent at = new AtContent();
            at.start = matcher.start();
            at.end = matcher.end();

            at.name = edit.subSequence(matcher.start(1), matcher.end(1));
            at.uuid = edit.subSequence(matcher.start(2), matcher.end(2));

            edit.replace(at.start, at.end, FloatInputActivity.contactToToken(JIDUtils.getFullSmtpName(at.uuid.toString()),
                    at.getAtContent(), at.name.toString()));

            matcher = MiLiaoPatterns.CLEAR_FRIEND_PATTERN.matcher(edit);
        }
    }

    /**
     * 将包含at的字符串转成普通字符串
     *
     * @param edit
     */
    private void convertSpannableStringToPlainString(Editable edit) {
        Set<String> toUuids = new HashSet<String>();

        if (edit != null && edit.length() > 0) {
            Annotation[] annotations = edit.getSpans(0,
                    edit.length(), Annotation.class);

            for (int i = 0; i < annotations.length; i++) {
                // Only annotations whose value has a '<' before its last '>' are flattened. The
                // uuid is the text between the last '<' and the last '>', so "@Ann<123>" yields
                // "123". The set removes duplicate mentions of the same person.
                int leftIndex = annotations[i].getValue().lastIndexOf("<");
                int rightIndex = annotations[i].getValue().lastIndexOf(">");
                if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
                    edit.replace(edit.getSpanStart(annotations[i]), edit
                                    .getSpanEnd(annotations[i]),
                            annotations[i].getValue());
                    String uuid = annotations[i].getValue().substring(leftIndex + 1, rightIndex);
                    toUuids.add(uuid);
                }
            }
        }
        // A reply target is put first as "@name<target> ". The local part of mReplyCommentTo must
        // be numeric, or Long.parseLong throws. The name falls back to mReplyCommentToName and
        // then to the raw target.
        if (edit != null && !TextUtils.isEmpty(mReplyCommentTo)) {
            UserBuddyForCache entry = UserBuddyBiz.getUserBuddyForCacheByUUID(Long.parseLong(JIDUtils.getAccountLocalPart(mReplyCommentTo)));
            String atcontent = "@"
                    + (entry != null ? entry.getDisplayName() : (!TextUtils.isEmpty(mReplyCommentToName) ? mReplyCommentToName : mReplyCommentTo))
                    + "<" + mReplyCommentTo + "> ";
            edit.insert(0, atcontent);
            toUuids.add(mReplyCommentTo);
        }
        // The uuids come from a HashSet, so their order in mAtTargets is not defined.
        mAtTargets = XMStringUtils.join(toUuids.toArray(), ",");
    }

    private void refreshAddedAtSet() {
        Editable edit = mInput.getText();
        Annotation[] annotations = edit.getSpans(0,
                edit.length(), Annotation.class);
        mAddedAtUUIDSet.clear();
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getValue().lastIndexOf("<") > -1) {
                mAddedAtUUIDSet.add(annotations[i]
                        .getValue()
                        .substring(
                                annotations[i].getValue().lastIndexOf("<") + 1,
                                annotations[i].getValue().lastIndexOf(">")));
            }
        }
    }

    public static class AtContent {
        public int start;
        public int end;
        public CharSequence name;
        public CharSequence uuid;

        public String getAtContent() {
            return "@" + name + "<" + uuid + ">";
        }

        public String getPartAtContent() {
            return "@" + name;
        }

        public int getAtContentLength() {
            return end - start;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
