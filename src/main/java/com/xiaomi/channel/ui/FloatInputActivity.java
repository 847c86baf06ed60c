/*
 * A full-screen composer that another screen opens for a result: intent extras set the title,
 * button text, hint, starting text, character limit, attachment or image preview,
 * forwarded-content preview, privacy toggle and subscription card, and the right title-bar button
 * returns the edited text and related values through setResult. Each mention sits in the editor as
 * a span with an Annotation holding "@name<uuid>" and a drawn widget. Incoming text is turned into
 * such spans by convertPlainStringToSpannableString, and convertSpannableStringToPlainString
 * flattens them back and collects their uuids just before the result is built. A TextWatcher keeps
 * the remaining-character counter, the OK button state and the set of present mention uuids in
 * step with every edit. Attachment data is loaded on a background task, and the views are updated
 * from Runnables posted to the application's global handler.
 */
package com.xiaomi.channel.ui;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.ImageUtils;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.WidgetDrawableSpan;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.util.AttachmentUtil;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import com.xiaomi.channel.ui.view.XMTitleBar;

/**
 * The EXTRA_* keys are read in onCreate and initBottomRightTv to configure the screen; the
 * RESULT_* keys name the extras of the Intent handed to setResult when the user confirms.
 */
public class FloatInputActivity extends BaseActivity {
    private static final String TAG = "FloatInputActivity";
    private static final String ANNOTATION_KEY = "at_content";
    /**
     * Request code taken once from CommonApplication when the class is loaded.
     */
    public static final int Token = CommonApplication.getRequestCode();

    /**
     * Bit set in the value returned by getSyncFlag when mIsSyncSina is true.
     */
    public static final int SYNC_FLAG_SINA = 0x00000001;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_BTN_TEXT = "extra_btn_text";
    public static final String EXTRA_HINT_TEXT = "extra_hint_text";

    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_IS_SHOW_LEFT_AVATAR = "extra_is_show_left_avatar";
    public static final String EXTRA_IS_LOCATION_BTN_VISIBLE = "extra_is_location_btn_visible";
    public static final String EXTRA_IS_AT_BTN_VISIBLE = "extra_is_at_btn_visible";
    public static final String EXTRA_IS_SINA_BTN_VISIBLE = "extra_is_sina_btn_visible";
    /**
     * Minimum raw text length before setEnaleForOkBtn enables the button; 0 enables it
     * unconditionally.
     */
    public static final String EXTRA_MIN_LEN_ENABLE_OK_BUTTON = "extra_min_len_enable_ok_button";
    public static final String EXTRA_IS_CHECK_NETWORK = "extra_is_check_network";
    public static final String EXTRA_IS_SHOW_QUIT_CONFIRM = "extra_is_show_quit_confirm";
    public static final String EXTRA_QUIT_CONFIRM_DIALOG_CONTENT_STRING_ID = "extra_quit_confirm_dialog_content_string_id";
    public static final String EXTRA_SUB_ID = "extra_sub_id";
    public static final String EXTRA_SUB_EXT = "extra_sub_ext";

    public static final String EXTRA_SHOW_EXPRESSION = "extra_show_expression";

    public static final String EXTRA_CHAR_LIMIT = "extra_char_limit";
    public static final String EXTRA_IS_SHOW_CHAR_LIMIT = "extra_is_show_char_limit";
    public static final String EXTRA_REPLY_COMMENT_TO = "extra_reply_comment_to";
    public static final String EXTRA_REPLY_COMMENT_TO_NAME = "extra_reply_comment_to_name";
    public static final String EXTRA_ATTACHMENT = "extra_attachment";
    public static final String EXTRA_ATTACHMENT_ID="extra_attachment_id";
    public static final String EXTRA_SHARE_FILE_PATH = "extra_share_file_path";
    public static final String EXTRA_SHARE_BMP = "extra_share_bmp";
    public static final String EXTRA_FORWARD_CAN_CHANGE_PRIVACY = "extra_forward_can_change_privacy";
    public static final String EXTRA_FORWARD_ORI_CONTENT = "extra_forward_ori_content";
    public static final String EXTRA_FORWARD_ORI_TYPE = "extra_forward_ori_type";
    public static final String EXTRA_IS_MUC_JOIN_ANSWER_QUESTION = "extra_is_muc_join_answer_question";
    public static final String EXTRA_IS_SHOW_DYNAMIC_PRIVACY_TYPE = "extra_show_dynamic_privilege_type";

    public static final String RESULT_TEXT = "result_text";
    public static final String RESULT_SUB_EXT = "result_sub_ext";
    public static final String RESULT_AT_TARGETS = "result_at_targets";
    public static final String RESULT_SERIALIZABLE_DATA = "result_serializable_data";
    public static final String RESULT_SYNC_SINA_FLAG = "result_sync_sina_flag";
    public static final String RESULT_PRIVACY_TYPE = "result_privacy_type";
    public static final String RESULT_ATTACHMENT = "result_attachment";
    public static final String RESULT_IMAGE_PATH = "result_image_path";

    private EditText mInput;
    private LinearLayout mInputCover;
    /**
     * The starting text after mention conversion; showQuitConfirmDialog closes without asking when
     * the current text still equals it.
     */
    private Editable mOriginEditable = null;
    private ImageView mImageThumbnail;
    private Dialog mGuideDlg;

    private LinearLayout mInputArea;
    private View mShareArea;
    private ViewGroup mSubscribeArea;

    private TextView mCharLimitTV;
    /**
     * Limit from EXTRA_CHAR_LIMIT, 10000 when absent; it also sizes the LengthFilter applied
     * around contact picking.
     */
    private int mCharLimit;
    /**
     * Remaining characters, computed as mCharLimit minus the current text length; it goes negative
     * when an edit overshoots the limit.
     */
    private int mLeftCnt;
    /**
     * Remaining count after the last edit that stayed within the limit; an over-limit edit is cut
     * back to mCharLimit minus this value.
     */
    private int mLeftCntBefore;

    /**
     * Uuids of the mentions currently in the text. refreshAddedAtSet rebuilds it after every edit,
     * and onActivityResult uses it to skip contacts that are already mentioned.
     */
    private final Set<String> mAddedAtUUIDSet = new HashSet<String>();

    private ImageView mAtBtn;
    private ImageView mSinaBtn;
    private ImageView mLoactionBtn;
    private ImageView mExpressionBtn;
    private ScaleableAudioPlayLayout mScaleableAudioPlayLayout;
    private View mAboveLayout;
    private SmileyPicker mSmileyPicker;
    /**
     * Cursor position saved in onPause, which runs when the contact picker covers this screen;
     * onActivityResult inserts picked mentions there.
     */
    private int mLastCursorIndex;

    /**
     * Privacy label; its tag holds 0 for friend-only or 1 for public, and that value is returned
     * as RESULT_PRIVACY_TYPE.
     */
    private TextView mBottonRightTv;

    /**
     * Comma-joined mention uuids, filled by convertSpannableStringToPlainString just before the
     * result Intent is built.
     */
    private String mAtTargets = new String();

    private XMTitleBar mTitleBar;

    private ImageView mAvatar;
    private BuddyEntryDetail mMyseftBed;

    /**
     * Whether the profile holds a bound account of this sns type (its external ids).
     */
    private static boolean isTypeBinded(BuddyEntryDetail bed, String snsType) {
        // A null profile or missing external-id settings counts as not bound.
        BuddyEntry.ExternalIdSettings settings = bed == null ? null : bed.basicEntry.getExternalIdSettings();
        return settings != null && settings.containsExternalId(snsType);
    }

    /**
     * Turned on either by toggling while the SINA_WEIBO type is bound, or after a successful bind;
     * read only by getSyncFlag.
     */
    private boolean mIsSyncSina = false;

    private int mEnableOkButtonMinLen = 1;
    private boolean mIsCheckNetwork = true;
    private boolean mIsShowQuitConfirm = true;
    private int mQuitConfirmDialogContentStringId;
    private String mSubExt;
    private String mReplyCommentTo;
    private String mReplyCommentToName;
    /**
     * Passed through unchanged: read from the RESULT_SERIALIZABLE_DATA extra of the launching
     * intent and returned under the same key.
     */
    private Serializable mResultData;
    private Attachment mAtt;
    /**
     * Thumbnail shown in mImageThumbnail; it is recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * A non-empty path on its own is enough to enable the OK button and to ask for confirmation on
     * quit.
     */
    private String mImagePath;
    private String mMimeType;
    private ImageWorker mImgWorker = null;

    private LinearLayout mOriContentDisplayArea;
    private TextView mForwardOriContent;
    private TextView mForwardOriType;

    private boolean mIsCanChangePrivacy = true;

    private static final int IMAGE_THUMBNAIL_WIDTH = 100;

    private View.OnClickListener mSubExtClickListener;

    public static class AtContent {
        public int start;
        public int end;
        public CharSequence name;
        public CharSequence uuid;

        public String getAtContent() {
            return "@" + name + "<" + uuid + ">";
        }

        public int getAtContentLength() {
            return end - start;
        }

        public String getPartAtContent() {
            return "@" + name;
        }
    }

    /**
     * Fills the preview from one of two sources: a data Uri on the intent (an image shared in), or
     * an attachment looked up by EXTRA_ATTACHMENT_ID or passed serialized in EXTRA_ATTACHMENT.
     * Both previews are hidden first, the loading runs on a background task, and each view change
     * is posted back through the global handler. The OK state is re-evaluated at the end because
     * mAtt or mImagePath may now enable it.
     */
    private void handleAttachment() {
        mScaleableAudioPlayLayout.setVisibility(View.GONE);
        mImageThumbnail.setVisibility(View.GONE);
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                final Intent intent = getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if(uri != null){
                        // Element 0 is taken as the file path and element 1 as the mime type.
                        String[] atts = AttachmentUtil.getAttachmentInfo(FloatInputActivity.this, 2, uri);
                        if(atts != null && atts.length >= 1){
                            mImagePath = atts[0];
                            mMimeType = atts[1];
                        }
                        if(!TextUtils.isEmpty(mImagePath)){
                            mBitmap =  ImageLoader.getBitmap(mImagePath, 100 * 100);
                            // The returned value is used as the angle for Matrix.setRotate, in
                            // degrees; 0 or less keeps the bitmap as decoded, and 90 would replace
                            // it with a rotated copy.
                            int orientation = ImageUtils.getExifOrientation(mImagePath);
                            if(orientation > 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(orientation);
                                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                                        mBitmap.getHeight(), matrix, true);
                            }
                            // An Attachment built around the local path so the full-screen viewer
                            // can open the shared image the same way as a stored one.
                            final Attachment imageAtt = new Attachment(mMimeType, "", "", mImagePath, 0, 2);
                            ChannelApplication.getGlobalHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    mImageThumbnail.setVisibility(View.VISIBLE);
                                    mImageThumbnail.setImageBitmap(mBitmap);
                                    mImageThumbnail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The keyboard is hidden before the full-screen viewer
                                            // opens over this screen.
                                            hideSoftInput();
                                            Intent intent = new Intent(FloatInputActivity.this, ImageViewAndDownloadActivity.class);
                                            SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(imageAtt);
                                            intent.putExtra("ext_data_adapter", adapter);
                                            intent.putExtra("ext_doodle", false);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }else{
                        // An id of 0 means no id was given, so the serialized attachment extra is
                        // used instead.
                        long resid=intent.getLongExtra(EXTRA_ATTACHMENT_ID, 0);
                        if(resid!=0)
                            mAtt=AttachmentManager.getAttachmentById(resid,FloatInputActivity.this);
                        else
                            mAtt =(Attachment) getIntent().getSerializableExtra(EXTRA_ATTACHMENT);
                        // Left empty when neither source supplies an attachment.
                        mMimeType = mAtt != null ? mAtt.mimeType : "";
                        if (mAtt != null) {
                            // Audio attachments show the play layout and image attachments show a
                            // thumbnail; any other mime type leaves both previews hidden.
                            if (MessageType.isAudio(AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType))) {
                                ChannelApplication.getGlobalHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScaleableAudioPlayLayout.setVisibility(View.VISIBLE);
                                        mScaleableAudioPlayLayout.init(mAtt);
                                    }
                                });
                            } else if (MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAtt.mimeType))) {
                                // Without a local copy, the cached thumbnail is used. If the file
                                // named after resourceId is not on disk, the lookup is repeated
                                // with the MD5 digest of resourceId as the name.
                                if(TextUtils.isEmpty(mAtt.localPath)){
                                    String thumbPath = AttachmentManager.getThumbnailFilePath(mAtt.resourceId);
                                    if (!TextUtils.isEmpty(thumbPath) && !new File(thumbPath).isFile()) {
                                        thumbPath = AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(mAtt.resourceId));
                                    }
                                    mBitmap = ImageLoader.getBitmap(thumbPath);
                                    // The thumbnail path is kept both as the view's tag and as
                                    // mImagePath, so it is returned as RESULT_IMAGE_PATH.
                                    mImageThumbnail.setTag(thumbPath);
                                    mImagePath = thumbPath;
                                }else{
                                    // 40000 is the same value as the 100 * 100 passed for shared
                                    // images.
                                    mBitmap = ImageLoader.getBitmap(mAtt.localPath, 40000);
                                    mImagePath = mAtt.localPath;
                                }
                                ChannelApplication.getGlobalHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageThumbnail.setVisibility(View.VISIBLE);
                                        mImageThumbnail.setImageBitmap(mBitmap);
                                        mImageThumbnail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(FloatInputActivity.this, ImageViewAndDownloadActivity.class);
                                                SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(mAtt);
                                                intent.putExtra("ext_data_adapter", adapter);
                                                intent.putExtra("ext_doodle", false);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
                // Posted after every branch, including when there is no intent or no attachment,
                // so the button state always reflects what was loaded.
                ChannelApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setEnaleForOkBtn();
                    }
                });
            }
        }, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty subscription extension selects the layout that contains the subscribe card;
        // the same value is checked again below and returned as RESULT_SUB_EXT.
        mSubExt = getIntent().getStringExtra(EXTRA_SUB_EXT);
        if (TextUtils.isEmpty(mSubExt)) {
            setContentView(R.layout.float_input_activity);
        } else {
            setContentView(R.layout.float_input_sub_activity);
        }

        // Worker for the avatar and subscription images, backed by a named image cache; it is
        // stopped in onDestroy.
        mImgWorker = new ImageWorker(this);
        mImgWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        mTitleBar = (XMTitleBar)this.findViewById(R.id.titlebar);
        mAvatar = (ImageView)findViewById(R.id.avatar);

        mInput = (EditText) findViewById(R.id.input_edit);
        mInputCover = (LinearLayout) findViewById(R.id.input_edit_cover);
        mCharLimitTV = (TextView) findViewById(R.id.char_number);
        mImageThumbnail = (ImageView)findViewById(R.id.image_thumbnail);
        mExpressionBtn = (ImageView) findViewById(R.id.expression_btn);
        mLoactionBtn = (ImageView) findViewById(R.id.location_btn);
        mAtBtn = (ImageView) findViewById(R.id.at_btn);

        mAboveLayout = findViewById(R.id.above_layout);
        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);

        mSinaBtn = (ImageView) findViewById(R.id.sina_btn);
        mScaleableAudioPlayLayout = (ScaleableAudioPlayLayout)findViewById(R.id.scaleable_audio_play_layout);
        mOriContentDisplayArea = (LinearLayout) findViewById(R.id.original_content_display);
        mForwardOriContent = (TextView)findViewById(R.id.forward_original_content);
        mForwardOriType = (TextView)findViewById(R.id.forward_original_type);

        mInputArea = (LinearLayout)findViewById(R.id.input_area);
        mShareArea = findViewById(R.id.share_area);
        // The card is bound as a preview only: its click listener and background are cleared so it
        // neither reacts to taps nor shows a pressed state.
        if (!TextUtils.isEmpty(mSubExt)) {
            SubscribeExtensionData sed = new SubscribeExtensionData(mSubExt);
            mSubscribeArea = (ViewGroup) findViewById(R.id.subscribe_area);
            mSubscribeArea.setVisibility(View.VISIBLE);
            SingleSubscribeView.bind(mSubscribeArea, sed, true, mImgWorker, mContext);
            final View sub = mSubscribeArea.findViewById(R.id.bubble_area_sub_single);
            sub.setOnClickListener(null);
            sub.setBackgroundDrawable(null);
        }
        mReplyCommentTo = getIntent().getStringExtra(EXTRA_REPLY_COMMENT_TO);
        mReplyCommentToName = getIntent().getStringExtra(EXTRA_REPLY_COMMENT_TO_NAME);
        mEnableOkButtonMinLen = getIntent().getIntExtra(EXTRA_MIN_LEN_ENABLE_OK_BUTTON, 1);
        mQuitConfirmDialogContentStringId = getIntent().getIntExtra(EXTRA_QUIT_CONFIRM_DIALOG_CONTENT_STRING_ID,
                R.string.wall_give_up_content);
        mIsCheckNetwork = getIntent().getBooleanExtra(EXTRA_IS_CHECK_NETWORK, true);
        mIsShowQuitConfirm = getIntent().getBooleanExtra(EXTRA_IS_SHOW_QUIT_CONFIRM, true);
        // The user's own profile, used for the avatar and for the SINA_WEIBO binding check.
        mMyseftBed = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        // Tapping the text closes the smiley picker so the keyboard can take its place.
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSmileyPicker.isShown()) {
                    hideSmileyPicker();
                }
            }
        });
        mSmileyPicker.setEditText(mInput, false);

        // The avatar loads through the image worker only when a thumbnail URL exists and the SD
        // card is not busy; otherwise the default drawable is set directly.
        if(getIntent().getBooleanExtra(EXTRA_IS_SHOW_LEFT_AVATAR, true)){
            mAvatar.setVisibility(View.VISIBLE);
            String url = PhotoNameUtil.getThumbnailAvatarUrl(mMyseftBed.basicEntry.photoUrl);
            if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {
                HttpImage image = new HttpImage(url, mMyseftBed.basicEntry.photoUrl);
                int loadingBitmapRes = mMyseftBed.basicEntry.isFemale() ? R.drawable.all_avatar_user_loading : R.drawable.all_avatar_user_loading;
                image.loadingBitmap = ((BitmapDrawable) getResources()
                        .getDrawable(loadingBitmapRes)).getBitmap();
                image.filter = new AvatarFilter();
                mImgWorker.loadImage(image, mAvatar);
            } else {
                int resDefaultAvatar = mMyseftBed.basicEntry.isFemale() ? R.drawable.all_avatar_user_default : R.drawable.all_avatar_user_default;
                mAvatar.setImageResource(resDefaultAvatar);
            }
        }else{
            mAvatar.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))){
            mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_BTN_TEXT))){
            mTitleBar.setRightText(getIntent().getStringExtra(EXTRA_BTN_TEXT));
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_HINT_TEXT))){
            mInput.setHint(getIntent().getStringExtra(EXTRA_HINT_TEXT));
        }
        // Starts the background load now; its posted updates arrive after the rest of onCreate has
        // wired up the views.
        handleAttachment();
        mAtBtn.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_AT_BTN_VISIBLE, true) ? View.VISIBLE : View.GONE);
        mLoactionBtn.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_LOCATION_BTN_VISIBLE, false) ? View.VISIBLE : View.GONE);
        mShareArea.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_SINA_BTN_VISIBLE, true) ? View.VISIBLE : View.GONE);
        mResultData = getIntent().getSerializableExtra(RESULT_SERIALIZABLE_DATA);

        // The counter starts full; initBottomRightTv then decides whether the privacy label is
        // shown.
        mCharLimit = getIntent().getIntExtra(EXTRA_CHAR_LIMIT, 10000);
        mLeftCnt = mCharLimit;
        initBottomRightTv();

        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitConfirmDialog();
            }
        });
        // A LengthFilter of mCharLimit is set before the picker opens, and onActivityResult sets
        // the same filter again after inserting mentions.
        mAtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mCharLimit)});
                MiliaoStatistic.recordAction(FloatInputActivity.this, 2010);
                hideSoftInput();
                Intent intent = new Intent(FloatInputActivity.this, RecipientsSelectActivity.class);
                intent.putExtra("extra_selected_types", new int[] { 2 });
                intent.putExtra("extra_selected_modes", new int[] { 1 });
                intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            }
        });

        // When the SINA_WEIBO type is already bound, a tap only toggles syncing. Otherwise the
        // keyboard is hidden and a new access token is requested; after authorization a bind task
        // runs in the background and, once it reports the binding, syncing is switched on from the
        // UI thread.
        mSinaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(FloatInputActivity.this, 2011);
                if(isTypeBinded(mMyseftBed, "SINA_WEIBO")){
                    mIsSyncSina = !mIsSyncSina;
                }else{
                    hideSoftInput();
                    // 认证新浪微博帐号
                    SnsUtils.reTakeSinaAccessToken(FloatInputActivity.this, new AuthCompleteListener<SinaAccount, Void>() {
                        @Override
                        public Void OnAuthCompleteListener(SinaAccount data) {
                            String qid = XiaoMiJID.getInstance().getUUID();
                            Sns.BindSnsTask task = Sns.getInstance().new BindSnsTask(FloatInputActivity.this,
                                    qid, "SINA_WEIBO", "",
                                    data.getAccessToken(), "", false,
                                    new Sns.SnsListener() {
                                        @Override
                                        protected void onSnsBinded(String snsType, String extId) {
                                            super.onSnsBinded(snsType, extId);
                                            FloatInputActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mIsSyncSina = true;
                                                }
                                            });
                                        }
                                    });
                            AsyncTaskUtils.exe(2, task, new Void[0]);

                            return null;
                        }
                    });
                }
            }
        });

        // Toggles between the smiley picker and the soft keyboard, hiding one before showing the
        // other.
        mExpressionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSmileyPicker.isPickerShowed()) {
                    MiliaoStatistic.recordAction(FloatInputActivity.this, 2009);
                    hideSoftInput();
                    showSmileyPicker();
                } else {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(FloatInputActivity.this, mInput);
                }
            }
        });

        mTitleBar.setRightTextVisibility(View.VISIBLE);
        // Confirms the input. Network availability is checked only when EXTRA_IS_CHECK_NETWORK
        // allows it, and text longer than mCharLimit is rejected with a toast instead of being
        // returned.
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasNetwork = true;
                if(mIsCheckNetwork){
                    hasNetwork = Network.hasNetwork(FloatInputActivity.this);
                }
                if(hasNetwork){
                    Editable edit = mInput.getText();
                    if (edit.length() <= mCharLimit) {
                        // Filters are cleared before flattening, because turning each "@name" span
                        // into "@name<uuid>" lengthens the text and a LengthFilter would cut those
                        // replacements short.
                        mInput.setFilters(new InputFilter[] { });
                        convertSpannableStringToPlainString(edit);

                        Intent intent = new Intent();
                        // Mention spans are already flattened at this point, so the returned text
                        // carries the "@name<uuid>" form that mAtTargets was built from.
                        intent.putExtra(RESULT_TEXT, SmileyParser.getInstance().convertString(edit.toString(), 1).toString());
                        intent.putExtra(RESULT_SUB_EXT, mSubExt);
                        intent.putExtra(RESULT_AT_TARGETS, mAtTargets);
                        intent.putExtra(RESULT_SERIALIZABLE_DATA, mResultData);
                        intent.putExtra(RESULT_SYNC_SINA_FLAG, getSyncFlag());
                        intent.putExtra(RESULT_ATTACHMENT, mAtt);
                        intent.putExtra(RESULT_IMAGE_PATH, mImagePath);
                        // A privacy type is returned only while the privacy label is visible; its
                        // tag holds 0 or 1 from setPrivacyType.
                        if (mBottonRightTv.getVisibility() == View.VISIBLE) {
                            intent.putExtra(RESULT_PRIVACY_TYPE, Integer.valueOf(mBottonRightTv.getTag().toString()));
                        }
                        // The result is set before finish so the caller receives RESULT_OK with
                        // these extras.
                        setResult(RESULT_OK, intent);
                        hideSoftInput();
                        finish();
                    } else {
                        Toast.makeText(FloatInputActivity.this, getString(R.string.float_activity_over_limit, String.valueOf(mCharLimit)), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(FloatInputActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs on every change. It refreshes the OK state and recomputes the remaining count.
        // Example: with a limit of 10 and 8 characters typed, mLeftCntBefore is 2; pasting 5 more
        // gives 13 characters and a count of -3, so the text is cut to its first 10 - 2 = 8
        // characters, the cursor goes to the end and a toast names the limit.
        mInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEnaleForOkBtn();
                mLeftCnt = mCharLimit;
                String text = mInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    mLeftCnt = mLeftCnt - mInput.getText().length();
                }
                if (mLeftCnt < 0) {
                    SmileyParser.setText(mInput, text.substring(0, mCharLimit - mLeftCntBefore));
                    mInput.setSelection(mCharLimit - mLeftCntBefore);
                    Toast.makeText(FloatInputActivity.this, getString(
                            R.string.float_activity_over_limit, String.valueOf(mCharLimit)), Toast.LENGTH_SHORT).show();
                } else {
                    mLeftCntBefore = mLeftCnt;
                }
                mCharLimitTV.setText(String.valueOf(mLeftCnt));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit so that deleted mentions drop out of mAddedAtUUIDSet and
                // can be picked again.
                refreshAddedAtSet();
            }
        });

        // Starting text: any "@name<uuid>" markup is turned into mention spans before display, and
        // the converted text is kept to detect whether the user changed anything.
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            Editable edit = Editable.Factory.getInstance().newEditable(text);
            convertPlainStringToSpannableString(edit);
            SmileyParser.setText(mInput, edit);
            mOriginEditable = edit;
        }

        // INVISIBLE rather than GONE keeps the counter's space in the layout when it is hidden.
        if(getIntent().getBooleanExtra(EXTRA_IS_SHOW_CHAR_LIMIT, true)){
            mCharLimitTV.setText(String.valueOf(mCharLimit - mInput.getText().length()));
            mCharLimitTV.setVisibility(View.VISIBLE);
        }else{
            mCharLimitTV.setVisibility(View.INVISIBLE);
        }
        mInput.requestFocus();

        // The forwarded-content block is shown when either the original content or its type is
        // supplied. The cursor moves to the start of the text, and when answering a group-join
        // question the "original" label is hidden and the content may wrap to three lines.
        if(TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT)) &&
                TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE))){
            mOriContentDisplayArea.setVisibility(View.GONE);
        }else{
            mOriContentDisplayArea.setVisibility(View.VISIBLE);
            boolean isMucJoin = getIntent().getBooleanExtra(EXTRA_IS_MUC_JOIN_ANSWER_QUESTION, false);
            if(isMucJoin) {
                View originKey = findViewById(R.id.original_content_key);
                originKey.setVisibility(View.GONE);
            }
            mInput.setSelection(0);
            if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT))){
                mForwardOriContent.setVisibility(View.VISIBLE);
                if(isMucJoin) {
                    mForwardOriContent.setSingleLine(false);
                    mForwardOriContent.setMaxLines(3);
                }
                mForwardOriContent.setText(WallUtils.convertToDisplayFormat(getIntent().getStringExtra(EXTRA_FORWARD_ORI_CONTENT),
                        false, mForwardOriContent.getTextSize(), this, R.color.class_E));
            }else{
                mForwardOriContent.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE))){
                mForwardOriType.setVisibility(View.VISIBLE);
                mForwardOriType.setText(getIntent().getStringExtra(EXTRA_FORWARD_ORI_TYPE));
            }else{
                mForwardOriType.setVisibility(View.GONE);
            }
        }
        // Deferred with postDelayed so it runs after the views are laid out: the picker opens
        // after 30 ms, or the keyboard after 100 ms.
        if(getIntent().getBooleanExtra(EXTRA_SHOW_EXPRESSION, false)){
            mInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSmileyPicker();
                }
            }, 30L);
        }else{
            mInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(FloatInputActivity.this, mInput);
                }
            }, 100L);
        }
        // The one-time guide appears only without a subscription card, and only when the title
        // equals the publish or forward string resource.
        if (TextUtils.isEmpty(mSubExt)
                && (getString(R.string.wall_publish_new_wall).equals(getIntent().getStringExtra(EXTRA_TITLE))
                        || getString(R.string.wall_menu_forward).equals(getIntent().getStringExtra(EXTRA_TITLE)))) {
            initUserGuide();
        }
    }

    private void initUserGuide() {
        // The preference flag is set right after the first display, so the guide is shown once per
        // installation of the setting.
        boolean showed = PreferenceUtils.getSettingBoolean(this, "first_enter_float_input", false);
        if (!showed) {
            showTipsDialog(R.drawable.conversation_guide_float_input);
            PreferenceUtils.setSettingBoolean(this, "first_enter_float_input", true);
        }
    }

    private void showTipsDialog(int res) {
        mGuideDlg = new Dialog(this, R.style.Theme_TipPopupDialog2);
        mGuideDlg.setContentView(R.layout.new_tips_float_input);
        mGuideDlg.setCancelable(true);
        View lyCon = mGuideDlg.findViewById(R.id.tips_container);
        ViewGroup.LayoutParams ll = lyCon.getLayoutParams();
        // The tip container is stretched to the full display height so a tap anywhere on it closes
        // the guide.
        ll.height = getWindowManager().getDefaultDisplay().getHeight();

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the guide hands focus back to typing by showing the keyboard.
                hideTipsDialog();
                KeyBoardUtils.showKeyBoard(mContext, mInput);
            }
        };
        lyCon.setOnClickListener(l);
        ImageView iv = (ImageView) mGuideDlg.findViewById(R.id.tips_img_bottom);
        if (iv != null) {
            if (res > 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(res);
                iv.setOnClickListener(l);
            }
        }
        mGuideDlg.show();
    }

    private void hideTipsDialog() {
        if (mGuideDlg != null) {
            // The dialog is dismissed and the field cleared only while it is showing and the
            // activity is not finishing; otherwise the reference is kept.
            if (mGuideDlg.isShowing() && !isFinishing()) {
                mGuideDlg.dismiss();
                mGuideDlg = null;
            }
        }
    }

    /**
     * 0 shows the friend-only label; any other value shows the public label. The number itself is
     * stored as the tag for the result and for the click toggle.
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
     * Sets the starting privacy type. When privacy cannot be changed it is fixed at 0 and the
     * label is disabled. Otherwise it starts at 0 once the stored counter reaches 2, else at 1.
     * Each switch to friend-only adds one to the counter and each switch to public resets it to 0;
     * for example, choosing friend-only on two visits in a row without switching back makes later
     * visits start friend-only.
     */
    private void initBottomRightTv() {
        boolean showPrivacyType = getIntent().getBooleanExtra(EXTRA_IS_SHOW_DYNAMIC_PRIVACY_TYPE, false);
        mIsCanChangePrivacy = getIntent().getBooleanExtra(EXTRA_FORWARD_CAN_CHANGE_PRIVACY, true);
        mBottonRightTv = (TextView) findViewById(R.id.float_input_bottom_right_tv);
        if (showPrivacyType) {
            mBottonRightTv.setVisibility(View.VISIBLE);

            if (!mIsCanChangePrivacy) {
                setPrivacyType(0);
            } else {
                if (MLPreferenceUtils.getSettingInt(mContext,
                             "pre_key_privacy_friend_times", 0) >= 2) {
                    setPrivacyType(0);
                } else {
                    setPrivacyType(1);
                }
            }

            mBottonRightTv.setEnabled(mIsCanChangePrivacy);
            mBottonRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = Integer.valueOf(v.getTag().toString());
                    boolean isFriend = type == 0;
                    // Toggle between friend (0) and public (1)
                    setPrivacyType(isFriend ? 1 : 0);
                    if (isFriend) {
                        MLPreferenceUtils.setSettingInt(mContext, "pre_key_privacy_friend_times", 0);
                    } else {
                        int times = MLPreferenceUtils.getSettingInt(mContext, "pre_key_privacy_friend_times", 0);
                        MLPreferenceUtils.setSettingInt(mContext, "pre_key_privacy_friend_times", ++times);
                    }
                }
            });
        } else {
            mBottonRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * When a keyboard height has been recorded, the layout above the picker is fixed at the
     * picker's matching height so the screen does not jump; the button then shows the keyboard
     * icon for switching back.
     */
    private void showSmileyPicker() {
        mSmileyPicker.show(this);
        if (SmileyPicker.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(this));
        }
        mExpressionBtn
                .setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
    }

    /**
     * Releases the fixed height and restores the expression icon; when isMIUIV6 is set, the icon
     * change is delayed by 50 ms.
     */
    private void hideSmileyPicker() {
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
        if (BaseActivity.isMIUIV6) {
            mExpressionBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExpressionBtn
                            .setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
                }
            }, 50L);
        } else {
            mExpressionBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
        }
    }

    /**
     * Applied only when the picker's height differs from DEFAULT_PICKER_HEIGHT; a weight of 0
     * makes the LinearLayout use the fixed height instead of sharing leftover space.
     */
    private void lockHeightOfAboveView(int height) {
        if (mSmileyPicker.getPickerHeight() != SmileyPicker.DEFAULT_PICKER_HEIGHT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
            params.height = height;
            params.weight = 0.0f;
        }
    }

    /**
     * A weight of 1 lets the layout take leftover space again; the height value set by
     * lockHeightOfAboveView is left as it was.
     */
    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
        params.weight = 1.0f;
    }

    /**
     * Enables OK when the minimum length is 0, or the trimmed text is non-empty and the untrimmed
     * length reaches the minimum, or an attachment or image path exists. Example: with a minimum
     * of 5, "  ab  " passes, because it is non-empty after trimming and its raw length is 6.
     */
    private void setEnaleForOkBtn() {
        if(mEnableOkButtonMinLen == 0) {
            mTitleBar.setRightTextEnabled(true);
        } else if((!TextUtils.isEmpty(mInput.getText().toString().trim()) &&
                    mInput.getText().toString().length() >= mEnableOkButtonMinLen) ||
                (mAtt != null) || (!TextUtils.isEmpty(mImagePath))) {
            mTitleBar.setRightTextEnabled(true);
        } else {
            mTitleBar.setRightTextEnabled(false);
        }
    }

    /**
     * Back first closes an open smiley picker; only a second press goes through the quit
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
     * Closes immediately when confirmation is turned off or the text equals the starting text.
     * Otherwise a dialog is shown only if text, an attachment, an image or a subscription card
     * would be lost. Confirming the dialog sets RESULT_CANCELED explicitly; the other paths finish
     * without setting a result.
     */
    private void showQuitConfirmDialog(){
        if (!mIsShowQuitConfirm || (null != mOriginEditable && mInput.getEditableText().toString().equals(mOriginEditable.toString()))) {
            hideSoftInput();
            finish();
            return;
        }

        boolean needConfirmDialog = (mInput.getText().toString().trim().length() > 0) || (mAtt != null) ||
                !TextUtils.isEmpty(mImagePath) || !TextUtils.isEmpty(mSubExt);
        if (needConfirmDialog) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
            builder.setMessage(mQuitConfirmDialogContentStringId);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideSoftInput();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            hideSoftInput();
            finish();
        }
    }

    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * Re-evaluated on each resume, since the background attachment load or a returning activity
     * may have changed what enables the button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setEnaleForOkBtn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here because the contact picker pauses this screen; onActivityResult inserts
        // mentions at this position.
        mLastCursorIndex = mInput.getSelectionStart();
        AudioTalkMediaPlayer.getInstance(this).stop();
        hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        // Releases the preview bitmap and stops the image worker when the screen is destroyed.
        mAddedAtUUIDSet.clear();
        if(mBitmap != null && !mBitmap.isRecycled()){
            mBitmap.recycle();
        }
        mImgWorker.stop();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the authorization helper first, so the SINA_WEIBO sign-in flow
        // can finish whatever request code it used.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        // Builds one block from the picked contacts: the uuid is the SMTP local part, uuids
        // already mentioned are skipped, and the name comes from the buddy cache or falls back to
        // the uuid. The block is inserted only when it fits in mLeftCnt, at the saved cursor when
        // that lies inside the text, else at the end. For example, with 5 characters left and an
        // 8-character block nothing is inserted, but the text is still reset and the cursor moved.
        if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            String[] atAccounts = data.getStringArrayExtra("ext_sel_recips");
            if (atAccounts != null && atAccounts.length > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String account : atAccounts) {
                    String uuid = JIDUtils.getSmtpLocalPart(account);
                    if (!mAddedAtUUIDSet.contains(uuid)) {
                        mAddedAtUUIDSet.add(uuid);
                        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, this);
                        String atcontent = "@" + (entry != null ? entry.displayName : uuid) + "<" + uuid + ">";
                        ssb.append(contactToToken(account, atcontent));
                    }
                }
                Editable edit = mInput.getEditableText();
                if(mLeftCnt >= ssb.length()){
                    if(mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()){
                        edit.insert(mLastCursorIndex, ssb);
                    } else {
                        edit.append(ssb);
                    }
                }
                mInput.setText(edit);
                // The cursor moves past the inserted block, clamped to the text length, so a block
                // that was appended or skipped cannot push it out of range.
                int index = mLastCursorIndex + ssb.length();
                if(index > mInput.getText().toString().length()){
                    index = mInput.getText().toString().length();
                }
                mInput.setSelection(index);
            }
            // Restored for every contact-pick result, including one with no selection.
            mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mCharLimit) });
        }
    }

    /**
     * Returns a bit mask of the enabled sync targets; currently only SYNC_FLAG_SINA can be set.
     */
    public int getSyncFlag() {
        int flag = 0;
        if (mIsSyncSina) {
            flag |= SYNC_FLAG_SINA;
        }
        return flag;
    }

    public static CharSequence contactToToken(String account, String atcontent) {
    	return contactToToken(account, atcontent, null);
    }
    
    /**
     * Builds a mention span. The visible text is "@" followed by the cached display name, else the
     * displayName argument, else the raw account. An Annotation keeps atcontent for flattening
     * later, and a WidgetDrawableSpan draws an inflated TextView, with smileys applied, over the
     * same range. Both spans are exclusive at each end, so text typed right beside a mention stays
     * outside it.
     */
    public static CharSequence contactToToken(String account, String atcontent, String displayName) {
            SpannableString s;
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, GlobalData.app());
            if (entry != null) {
                s = new SpannableString("@" + entry.displayName);
            } else {
                if (!TextUtils.isEmpty(displayName)) {
                    s = new SpannableString("@" + displayName);
                } else {
                    s = new SpannableString("@" + account);
                }
            }
            int len = s.length();
            if (len != 0) {
                s.setSpan(new Annotation(ANNOTATION_KEY, atcontent), 0, len,
                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LayoutInflater layoutInflater = (LayoutInflater) GlobalData.app().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView prefix = (TextView) layoutInflater.inflate(R.layout.input_at_view, null, false);
                prefix.setText(SmileyParser.getInstance().addSmileySpans(GlobalData.app(), s.toString(), prefix.getTextSize(), true, true));
                s.setSpan(new WidgetDrawableSpan(GlobalData.app(), prefix), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return s;
    }

    public static void convertPlainStringToSpannableString(Editable edit) {
        Matcher m = MiLiaoPatterns.CLEAR_FRIEND_PATTERN.matcher(edit);

        while (m.find()) {
            AtContent at = new AtContent();
            at.start = m.start();
            at.end = m.end();
            at.name = edit.subSequence(m.start(1), m.end(1));
            at.uuid = edit.subSequence(m.start(2), m.end(2));
            edit.replace(at.start, at.end, contactToToken(JIDUtils.getFullSmtpName(at.uuid.toString()), at.getAtContent(), at.name.toString()));
            m = MiLiaoPatterns.CLEAR_FRIEND_PATTERN.matcher(edit);
        }
    }

    private void convertSpannableStringToPlainString(Editable edit) {
        Set<String> toUuids = new HashSet<String>();
        if (null != edit && edit.length() > 0) {
            Annotation annos[] = edit.getSpans(0, edit.length(), Annotation.class);
            int left;
            int right;
            for (int i = 0; i < annos.length; ++i) {
                left = annos[i].getValue().lastIndexOf("<");
                right = annos[i].getValue().lastIndexOf(">");
                if (left > -1 && right > -1 && left < right) {
                    edit.replace(edit.getSpanStart(annos[i]), edit.getSpanEnd(annos[i]), annos[i].getValue());
                    String uuid = annos[i].getValue().substring(left + 1 , right);
                    toUuids.add(uuid);
                }
            }
        }
        if (null != edit && !TextUtils.isEmpty(mReplyCommentTo)) {
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mReplyCommentTo), this);
            String atcontent = "@" + (entry != null ? entry.displayName : (!TextUtils.isEmpty(mReplyCommentToName) ? mReplyCommentToName : mReplyCommentTo)) + "<" + mReplyCommentTo + "> ";
            edit.insert(0, atcontent);
            toUuids.add(mReplyCommentTo);
        }
        mAtTargets = XMStringUtils.join(toUuids.toArray(), ",");
    }

    /**
     * Rebuilt from every Annotation span present, so the set always matches the current text; the
     * uuid is taken between the last '<' and the last '>' of each value.
     */
    private void refreshAddedAtSet() {
        Editable edit = mInput.getText();
        Annotation annos[] = edit.getSpans(0, edit.length(), Annotation.class);
        mAddedAtUUIDSet.clear();
        for (int i = 0; i < annos.length; ++i) {
            if (annos[i].getValue().lastIndexOf("<") > -1) {
                mAddedAtUUIDSet.add(annos[i].getValue().substring(annos[i].getValue().lastIndexOf("<") + 1,  annos[i].getValue().lastIndexOf(">")));
            }
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
