/*
 * Composes a wall post and then either hands it back to the caller or publishes it directly. The
 * post can be text, images, a forwarded post, a shared image, a web share or a shared message.
 * onCreate reads the intent extras into fields, picks a layout and an input length limit by wall
 * type, and wires up the title bar, smiley picker, mention button, location toggle and privacy
 * selector. Results from pickers, the camera and the image editor return through onActivityResult
 * and update mImagePaths, mAtUuids and the edit text. doPublish flattens mention spans and
 * converts smileys off the UI thread, then returns an Intent, runs ShareTask.process, or starts
 * PostWallTask, which calls publishWall to store, upload, send and optionally sync the post.
 */
package com.xiaomi.channel.wall.activity;

import com.xiaomi.channel.ui.basev6.PublishPrivacyActivity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.mucinfo.activity.PhotoPickerActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.webservice.ShareApiService;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.share.ui.SharePreviewDialog;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.activity.ImageFilterActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;
import com.xiaomi.channel.ui.view.MultiImageView;
import com.xiaomi.channel.ui.view.SingleSubscribeView;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.SinaWeibo;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the composer; it is its own item-click listener for the share-target grid,
 * where only the last cell reacts.
 */
public class WallPublisherActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Keys of the result Intent that doPublish builds when mPublishImmediately is false; the
     * caller reads the post from these.
     */
    public static final String RESULT_TEXT = "result_text";
    public static final String RESULT_IMAGE_PATHS = "image_paths";
    public static final String RESULT_TARGET_IDS = "target_ids";
    public static final String RESULT_FORWARD_WALL = "forward_wall";
    public static final String RESULT_SYNC_SINA_FLAG = "sync_sina";
    public static final String RESULT_AT_TARGETS = "result_at_targets";
    public static final String RESULT_LOCATION = "location";

    /**
     * Values of EXTRA_SHARE_LOCK; onCreate stores the extra in mShareLock with SHARE_LOCK_NONE as
     * the default.
     */
    public static final int SHARE_LOCK_NONE = 0;
    public static final int SHARE_LOCK_WALL = 1;
    public static final int SHARE_LOCK_GROUP = 2;

    /**
     * Wall types from EXTRA_WALL_TYPE; onCreate switches on them to choose visible views and
     * length limits, and doPublish and publishWall use them to choose the publish route.
     */
    public static final int WALL_TYPE_TEXT = 0;
    public static final int WALL_TYPE_IMAGE = 1;
    public static final int WALL_TYPE_FORWARD = 2;
    public static final int WALL_TYPE_SHARE_IMAGE = 3;
    public static final int WALL_TYPE_SHARE_WEB = 4;
    public static final int WALL_TYPE_SHARE_MSG = 5;

    /**
     * Bit 0, value 1; getSyncFlag ORs it in when Sina sync is toggled on, and publishWall only
     * syncs when the flag is non-zero.
     */
    public static final int SYNC_FLAG_SINA = 1 << 0;

    /**
     * Intent extra keys read once in onCreate; callers launching this activity supply them.
     */
    public static final String EXTRA_TARGET_ID = "target_id";
    public static final String EXTRA_WALL_TYPE = "wall_type";
    public static final String EXTRA_FORWARD_WALL = "forward_wall";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BTN_TEXT = "btn_text";
    public static final String EXTRA_SHARE_LOCK = "share_lock";
    public static final String EXTRA_PHOTO_LIST = "photo_list";
    public static final String EXTRA_SHARE_TEXT = "share_text";
    public static final String EXTRA_MAX_SELECTED_COUNT = "max_selected_count";
    public static final String EXTRA_PUBLISH_IMMEDIATELY = "publish_immediately";
    public static final String EXTRA_SHARE_ATT = "share_att";
    public static final String EXTRA_SHARE_BUNDLE = "share_bundle";
    public static final String EXTRA_SHARE_MSG = "share_msg";

    /**
     * Request codes separating the branches of onActivityResult; the mention pickers use codes
     * owned by ComposeMessageFragment and RecipientsSelectActivity instead.
     */
    private static final int REQUEST_CODE_TAKE_IMAGE = 0;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_EDIT_IMAGE = 2;
    private static final int RECOEST_CODE_SELECT_MUC = 3;
    private static final int REQUEST_CODE_BROADCAST_ALLOW = 4;

    /**
     * Gap of 5 dp between share-grid rows, used by setShareViewHeight when summing the grid
     * height.
     */
    final int VERTICAL_SPACING = DisplayUtils.dip2px(5);
    /**
     * Privacy choice sent with the post; initBrocastAllowTV loads it from the "p_code" preference
     * (default 0) and the privacy screen result overwrites it. A value of 0 shows the friend
     * label; any other value shows the allow-all label.
     */
    private int privacyCode = 0;
    /**
     * Time of the last accepted tap on the privacy row, used to ignore taps within 200 ms of it;
     * starting at 0 lets the first tap through.
     */
    private long lastClickAllowBTN = 0;

    private XMTitleBar mTitleBar;
    private MLEditText mEditText;
    private SmileyPicker mSmileyPicker;
    private MultiImageView mImageView;
    private View mImageContainer;
    private ImageView mSmileyBtn;
    private ImageView mAtBtn;

    private GridView mShareView;

    private String mTargetId;
    private ShareAdapter mShareAdapter;
    /**
     * Group accounts chosen as targets: the formatted target group from the intent plus groups
     * returned by the group picker; getExcludedList copies it out.
     */
    private List<String> mSelectedSet = new ArrayList<String>();

    /**
     * True only when the target id extra is exactly "0".
     */
    private boolean mIsSyncToWall = false;
    private boolean mIsSyncSina = false;
    /**
     * Uuids mentioned in the text. The contact and member picker results add to it to skip
     * duplicates, and refreshAddedAtSet rebuilds it from the text spans after every edit;
     * doPublish joins it with commas.
     */
    private Set<String> mAtUuids = new HashSet<String>();

    /**
     * Image limit from the intent, default 0. loadImages hides the add button once
     * mImagePaths.size() reaches it, so with the default of 0 the add button never shows.
     */
    private int mMaxSelectedCount;
    /**
     * Local paths of the images in the post, in display order; null when the intent gives none.
     * Picker, camera, editor and delete results change it, and publishWall may replace it for a
     * shared image.
     */
    private ArrayList<String> mImagePaths;
    /**
     * File the camera or image editor is told to write to; onActivityResult checks whether that
     * file exists to decide which path to use.
     */
    private String mCapturedImagePath;

    private View mAboveLayout;
    /**
     * Index in mImagePaths of the image sent to the editor, so the edited copy or a deletion lands
     * on the same entry.
     */
    private int mEditPosition;

    private int mWallType = WALL_TYPE_TEXT;
    private Wall mForwardWallData;

    private View mOriWallView;
    private View mSubView;

    private boolean mIsLocationing = false;
    private ImageView mLocationIcon;
    private MLTextView mLocationTv;
    private boolean mShowLocation = false;
    private String mLocation = null;
    /**
     * Caret position saved in onPause; mention tokens returned by the pickers are inserted here.
     */
    private int mLastCursorIndex;

    private int mShareLock;
    private int mLockGroupPos;

    /**
     * Number of cells in the share grid. It is 1 by default, where the single cell is the Sina
     * toggle at index mPreCount - 1. Forward, web-share and message-share posts set it to 0, which
     * leaves the grid without items.
     */
    private int mPreCount = 1;
    private UserBuddyForCache mMyBuddy;

    /**
     * When false, doPublish only returns the composed data to the caller; when true, this activity
     * posts the content itself. The share wall types force it to true.
     */
    private boolean mPublishImmediately = false;

    private Attachment mShareAtt = null;
    private Bundle mShareBundle = null;
    private ShareTask mShareTask = null;
    private String mShareMsg = null;

    /**
     * Set once checkIsUrl has started the server parse, so the bind call made after the parse
     * cannot start a second parse.
     */
    private boolean mHasParseFromServer = false;

    /**
     * Quality flag from the intent; it is passed to the photo picker and copied into the result
     * Intent.
     */
    boolean mIsHighQuality = false;
    private View mbroadcastAllow;
    private TextView mbroadcastAllowTv;
    /**
     * Character budget for forward posts (140); the counter shows this minus the current text
     * length.
     */
    private int inputCount;
    private MLTextView mInputCountTv;

    /**
     * Releases images held by the image grid. The null check covers an onCreate that ended before
     * the grid view was found.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageView != null) {
            mImageView.clearImageCache();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wall_publisher_activity);

        // Extras are read before any views so that loadImages, called later in the wall-type
        // switch, sees the list and the limit.
        mMaxSelectedCount = getIntent().getIntExtra(EXTRA_MAX_SELECTED_COUNT, 0);
        mImagePaths = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);

        // Cache-only lookup of the current user's buddy, so it can be null when that buddy is not
        // cached yet.
        this.mMyBuddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddyOnlyInCache(
                MLAccount.getInstance().getUUIDAsLong(), 0);

        mTargetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        mIsHighQuality = getIntent().getBooleanExtra("result_is_high_quality", false);

        // A target id of "0" only sets mIsSyncToWall; any other id is formatted as a group account
        // and preselected in mSelectedSet. A missing id leaves both untouched.
        if (mTargetId != null) {
            mIsSyncToWall = "0".equals(mTargetId);
            if (!mIsSyncToWall) {
                mSelectedSet.add(JIDUtils.formatMucAccount(mTargetId));
            }
        }

        mWallType = getIntent().getIntExtra(EXTRA_WALL_TYPE, WALL_TYPE_TEXT);
        mForwardWallData = (Wall) getIntent().getSerializableExtra(EXTRA_FORWARD_WALL);
        mShareLock = getIntent().getIntExtra(EXTRA_SHARE_LOCK, SHARE_LOCK_NONE);

        mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);
        // Title and publish-button text come from the caller; the left button is always Cancel and
        // opens the quit confirmation.
        mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setRightText(getIntent().getStringExtra(EXTRA_BTN_TEXT));
        mTitleBar.setLeftTextVisibility(View.VISIBLE);

        mTitleBar.setLeftTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitConfirmDialog();
            }
        });
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPublish();
            }
        });

        mEditText = (MLEditText) findViewById(R.id.image_description);
        String text = getIntent().getStringExtra(EXTRA_SHARE_TEXT);
        mShareAtt = (Attachment) getIntent().getSerializableExtra(EXTRA_SHARE_ATT);
        mShareBundle = getIntent().getBundleExtra(EXTRA_SHARE_BUNDLE);
        mShareMsg = getIntent().getStringExtra(EXTRA_SHARE_MSG);
        // A share bundle is wrapped in a ShareTask; bind, loadRichWall, bindImages and the
        // web-share publish route read the shared title, text, images and source from it.
        if (mShareBundle != null) {
            mShareTask = new ShareTask();
            mShareTask.setShareBundle(mShareBundle);
        }

        // Prefilled share text is converted to smiley spans at the edit text's current size before
        // it is shown.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(SmileyParser.getInstance().addSmileySpans(mContext, text,
                    mEditText.getTextSize()));
        }
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmileyPicker();
            }
        });
        // Runs on every edit so the publish button state and the mention set follow the text;
        // mentions the user deletes drop out of mAtUuids here.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
                refreshAddedAtSet();
            }
        });

        mImageContainer = findViewById(R.id.multi_image_container);
        mbroadcastAllow = findViewById(R.id.broadcast_allow);
        // Debounced privacy row: taps closer than 200 ms to the last accepted one are ignored, so
        // two taps 150 ms apart open the privacy screen once. The current code is passed in and
        // the new one comes back under REQUEST_CODE_BROADCAST_ALLOW.
        mbroadcastAllow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if ((now - lastClickAllowBTN) > 200) {
                    lastClickAllowBTN = now;
                    Intent intent = new Intent(WallPublisherActivity.this, PublishPrivacyActivity.class);
                    intent.putExtra("p_code", privacyCode);
                    startActivityForResult(intent, REQUEST_CODE_BROADCAST_ALLOW);
                }
            }

        });
        mbroadcastAllow.setVisibility(View.VISIBLE);
        mbroadcastAllowTv = (TextView) findViewById(R.id.broadcast_allow_tv);
        // Loads the stored privacy code on a background thread and updates the label when it
        // arrives.
        initBrocastAllowTV();
        mImageView = (MultiImageView) findViewById(R.id.multi_image);
        // The image grid gets the screen width and the long and short sizes for a single image,
        // and shows four columns.
        mImageView.setParams(GlobalData.getScreenWidth(), getResources()
                .getDimensionPixelSize(R.dimen.wall_one_image_size_long), getResources()
                .getDimensionPixelSize(R.dimen.wall_one_image_size_short), true);
        mImageView.setColumnCount(4);

        mSmileyBtn = (ImageView) findViewById(R.id.expression_btn);
        // Toggles between the smiley picker and the keyboard, hiding one before showing the other
        // so the two never overlap.
        mSmileyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSmileyPicker.isPickerShowed()) {
                    hideSoftInput();
                    showSmileyPicker();
                } else {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(WallPublisherActivity.this, mEditText);
                }
            }
        });
        mAtBtn = (ImageView) findViewById(R.id.at_btn);
        // With a group target (id present and not "0") this opens that group's member picker,
        // capped at ComposeMessageFragment.MAX_AT_NUM. Otherwise it opens the contact picker in
        // single-selection mode. Both results are turned into mention tokens in onActivityResult.
        mAtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideSmileyPicker();
                hideSoftInput();
                if (mTargetId != null && !"0".equals(mTargetId)) {
                    Intent intent = new Intent(WallPublisherActivity.this, MucMemberActivity.class);
                    intent.putExtra("group_id",
                            JIDUtils.formatMucAccount(mTargetId));
                    intent.putExtra("max_select_num",
                            ComposeMessageFragment.MAX_AT_NUM);
                    intent.putExtra("for_select_at_member", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent,
                            ComposeMessageFragment.REQUEST_CODE_SELECT_MUC_MEMBER);
                } else {
                    Intent intent = new Intent(WallPublisherActivity.this,
                            RecipientsSelectActivity.class);
                    intent.putExtra("extra_selected_types", 2);
                    intent.putExtra("extra_selected_mode", 1);
                    intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
                    startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                }
            }
        });
        // Binding the picker to mEditText makes chosen smileys insert straight into the post text.
        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);
        mSmileyPicker.setEditText(mEditText, false);

        mAboveLayout = findViewById(R.id.above_layout);
        mOriWallView = findViewById(R.id.wall_item_orig);
        mSubView = findViewById(R.id.wall_item_sub);

        // The adapter must be set before setShareViewHeight, which measures a cell from it.
        mShareView = (GridView) findViewById(R.id.share_to);
        mShareAdapter = new ShareAdapter();
        mShareView.setAdapter(mShareAdapter);
        mShareView.setOnItemClickListener(this);
        setShareViewHeight();

        mLocationIcon = (ImageView) findViewById(R.id.location_icon);

        mLocationTv = (MLTextView) findViewById(R.id.location);
        mInputCountTv = (MLTextView) findViewById(R.id.input_counts);

        // The location toggle: tapping while a city is shown clears it; otherwise a lookup starts
        // unless one is already running. mIsLocationing blocks concurrent lookups and keeps the
        // publish button disabled through refreshTitleBar.
        View.OnClickListener locationClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowLocation) {
                    mLocationIcon.setSelected(false);
                    mLocationTv.setText(R.string.wall_publish_show_location);
                    mShowLocation = false;
                } else if (!mIsLocationing) {
                    mIsLocationing = true;

                    final XMLocationHelper helper = new XMLocationHelper(WallPublisherActivity.this);

                    XMLocationHelper.XMLocationListener listener = new XMLocationHelper.XMLocationListener() {
                        public void onCoordFetched(BDLocation location, String type) {
                            mIsLocationing = false;
                            // A null location shows the failure text. An address with a city uses
                            // that city and finishes. Anything else falls back to the coordinate
                            // overload, which resolves the city with LocationTask; the flag is set
                            // back to true first because LocationTask clears it when done.
                            if (location == null) {
                                mLocationTv.setText(R.string.location_failed);
                            } else if (location.getAddress() != null
                                    && !TextUtils.isEmpty(location.getAddress().city)) {
                                mLocation = location.getAddress().city;
                                mLocationIcon.setSelected(true);
                                mLocationTv.setText(mLocation);
                                mShowLocation = true;
                                refreshTitleBar();
                                return;
                            } else {
                                mIsLocationing = true;
                                onCoordFetched(location.getLatitude(),
                                        location.getLongitude(), type);
                            }
                        }

                        // Resolves the city over the network with the same helper; LocationTask
                        // then updates the views and the flags.
                        public void onCoordFetched(double latitude, double longitude, String type) {
                            AsyncTaskUtils.exeNetWorkTask(new LocationTask(helper));
                        }

                        public void onCoordFailed() {
                            mLocationTv.setText(R.string.wall_location_failed);
                            mIsLocationing = false;
                        }
                    };
                    helper.getLocationInfo(listener);
                }
            }
        };
        mLocationIcon.setOnClickListener(locationClickListener);
        mLocationTv.setOnClickListener(locationClickListener);
        // Read here, before the switch, because the share types overwrite it with true.
        mPublishImmediately = getIntent().getBooleanExtra(EXTRA_PUBLISH_IMMEDIATELY, false);
        // Per wall type: text and image posts allow 10000 characters, all other types 140. The
        // types without a share grid set mPreCount to 0 and hide the group title and divider.
        switch (mWallType) {
            case WALL_TYPE_TEXT:
                mImageContainer.setVisibility(View.GONE);
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                break;
            case WALL_TYPE_IMAGE:
                loadImages();
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                break;
            case WALL_TYPE_FORWARD:
                mImageContainer.setVisibility(View.GONE);
                mLocationIcon.setVisibility(View.GONE);
                mLocationTv.setVisibility(View.GONE);
                mInputCountTv.setVisibility(View.VISIBLE);
                // Forward posts show a countdown from 140; the extra watcher below sets it to 140
                // minus the text length, so 20 typed characters show 120.
                inputCount = 140;
                mInputCountTv.setText("" + inputCount);
                mPreCount = 0;
                findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
                findViewById(R.id.line).setVisibility(View.INVISIBLE);
                loadOriWall();
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
                mEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mInputCountTv.setText(inputCount - s.length() + "");

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                break;
            // A shared image is shown only when an attachment was passed in, and it is always
            // published from here.
            case WALL_TYPE_SHARE_IMAGE:
                if (mShareAtt == null) {
                    mImageContainer.setVisibility(View.GONE);
                } else {
                    loadImages();
                }
                mPublishImmediately = true;
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
                break;
            case WALL_TYPE_SHARE_WEB:
                mImageContainer.setVisibility(View.GONE);
                mLocationIcon.setVisibility(View.INVISIBLE);
                mLocationTv.setVisibility(View.INVISIBLE);
                mPreCount = 0;
                findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
                findViewById(R.id.line).setVisibility(View.INVISIBLE);
                mPublishImmediately = true;
                // Shares marked inside are drawn directly by loadRichWall; other shares go through
                // bind, which may first parse a URL on the server.
                if (mShareTask != null) {
                    if (mShareTask.isInside()) {
                        loadRichWall();
                    } else {
                        bind();
                    }
                }
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
                break;
            case WALL_TYPE_SHARE_MSG:
                mImageContainer.setVisibility(View.GONE);
                mLocationIcon.setVisibility(View.INVISIBLE);
                mLocationTv.setVisibility(View.INVISIBLE);
                mPreCount = 0;
                findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
                findViewById(R.id.line).setVisibility(View.INVISIBLE);
                mPublishImmediately = true;
                // loadRichWall draws the ShareTask preview when a share bundle was given,
                // otherwise the shared message extension in mShareMsg.
                loadRichWall();
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
                break;
        }
        // Final setup runs after the type-specific branch so the button state and font sizes
        // reflect the views it changed.
        refreshTitleBar();
        setFontSize();
        KeyBoardUtils.showKeyBoard(this, mEditText);
    }

    /**
     * Sizes text from the user's font setting. A size value other than 0 or 1 selects the first
     * set (title buttons 11.33 dp, text 15 dp, privacy row 50 dp high); 0 or 1 selects the second
     * set (16.67 dp, 24 dp, row 66.67 dp). Every view is null-checked because some layouts may not
     * contain it.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1) {
            if (mTitleBar != null && mTitleBar.getLeftTextBtn() != null) {
                mTitleBar.getLeftTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(11.33f));
            }
            if (mTitleBar != null && mTitleBar.getRightTextBtn() != null) {
                mTitleBar.getRightTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(11.33f));
            }
            if (mEditText != null) {
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(15));
            }
            if (mLocationTv != null) {
                mLocationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(11.33f));
            }
            View tmp = findViewById(R.id.broadcast_allow_hint);
            if (tmp != null) {
                MLTextView allowHint = (MLTextView) tmp;
                allowHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            if (mbroadcastAllowTv != null) {
                mbroadcastAllowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(13.33f));
            }
            tmp = findViewById(R.id.group_title);
            if (tmp != null) {
                MLTextView groupTitle = (MLTextView) tmp;
                groupTitle
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            if (mbroadcastAllow != null) {
                ViewGroup.LayoutParams layoutParams = mbroadcastAllow.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(50);
            }
        } else {
            if (mTitleBar != null && mTitleBar.getLeftTextBtn() != null) {
                mTitleBar.getLeftTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            if (mTitleBar != null && mTitleBar.getRightTextBtn() != null) {
                mTitleBar.getRightTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            if (mEditText != null) {
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            if (mLocationTv != null) {
                mLocationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            View tmp = findViewById(R.id.broadcast_allow_hint);
            if (tmp != null) {
                MLTextView allowHint = (MLTextView) tmp;
                allowHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24f));
            }

            if (mbroadcastAllowTv != null) {
                mbroadcastAllowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            tmp = findViewById(R.id.group_title);
            if (tmp != null) {
                MLTextView groupTitle = (MLTextView) tmp;
                groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20f));
            }
            if (mbroadcastAllow != null) {
                ViewGroup.LayoutParams layoutParams = mbroadcastAllow.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(66.67f);
            }
        }
    }

    /**
     * Fills the preview card for a share that loadRichWall does not handle, choosing by the
     * numeric share type from the ShareTask. It checks isFinishing because it is also called back
     * after the asynchronous URL parse.
     */
    private void bind() {
        if (!isFinishing()) {
            mOriWallView.setVisibility(View.VISIBLE);
            final TextView title = (TextView) mOriWallView.findViewById(R.id.image_title_tv);
            TextView from = (TextView) mOriWallView.findViewById(R.id.source_tv);

            switch (mShareTask.getShareType()) {
                case 100100:
                case 100102:
                    // When checkIsUrl starts no parse, the preview card is hidden and the share
                    // content is put into the edit text instead; when a parse starts, this method
                    // runs again after it completes.
                    if (!checkIsUrl(title)) {
                        mOriWallView.setVisibility(View.GONE);
                        mEditText.setText(getShareContent());
                    }

                    break;
                case 100101:
                    bindImages();

                    // Falls back to the generic share-image title when there is no share title or
                    // text.
                    if (TextUtils.isEmpty(getShareContent())) {
                        trySetText(title, getResources().getString(R.string.share_image));
                    } else {
                        trySetText(title, WallManager.convertToDisplayFormat(getShareContent(),
                                false, getResources()
                                        .getDimensionPixelSize(R.dimen.wall_item_main),
                                this, R.color.color_black_tran_80));
                    }
                    break;
                case 100104: {
                    bindImages();

                    String url = mShareTask.getShareUrl();
                    // The formatted content is shown when a share URL exists, or when no parse was
                    // started for the content.
                    if (!TextUtils.isEmpty(url) || !checkIsUrl(title)) {
                        trySetText(title, WallManager.convertToDisplayFormat(getShareContent(),
                                false, getResources()
                                        .getDimensionPixelSize(R.dimen.wall_item_main),
                                this, R.color.color_black_tran_80));
                    }

                    break;
                }
            }

            // The source line is added only when it is non-empty and differs from the generic
            // share label.
            String source = mShareTask.getShareSource();
            if (!TextUtils.isEmpty(source)
                    && !source.equals(mContext.getString(R.string.share))) {
                source = getString(R.string.bubble_subscribe_forward_source, source);
                trySetText(from, source);
            }
        }
    }

    private boolean checkIsUrl(final TextView title) {
        final String content = getShareContent();
        if (Network.hasNetwork(mContext) && !TextUtils.isEmpty(content)) {
            Matcher m = MiLiaoPatterns.WEB_URL.matcher(content);
            if ((content.contains("http://") || content.contains("https://") || m.matches())
                    && !mHasParseFromServer) {
                AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        trySetText(title, getResources().getString(R.string.nearby_poi_loading));
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Runs on the worker thread and fills the share bundle from the server's
                        // parse of the content.
                        return ShareApiService.parseContent(content, mShareTask.getShareBundle());
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (!isFinishing()) {
                            bind();
                        }
                    }
                };
                AsyncTaskUtils.exeNetWorkTask(task);
                // Set right after the task is queued so the follow-up bind call takes the
                // non-parse path.
                mHasParseFromServer = true;
                return true;
            }
        }

        return false;
    }

    /**
     * Prefers the share title over the share text: a title "T" with text "body" gives "T", while
     * an empty title with text "body" gives "body".
     */
    private String getShareContent() {
        String title = mShareTask.getShareTitle();
        String content = mShareTask.getShareText();
        String text;
        if (!TextUtils.isEmpty(title)) {
            text = title;
        } else {
            text = content;
        }
        return text;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the caret because picker results arrive after this pause, and the mention insertion
     * code needs the position the user left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
        mLastCursorIndex = mEditText.getSelectionStart();
    }

    /**
     * Back first closes the smiley picker; only when it is closed does back open the quit
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
            hideSmileyPicker();
        } else {
            showQuitConfirmDialog();
        }
    }

    /**
     * Every result is passed to the Sina authorizer first, whatever its code, so its authorization
     * flow can finish. Only RESULT_OK results are handled below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The library picker got the current list as its selection, so its result replaces
            // mImagePaths outright.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                mImagePaths = data.getStringArrayListExtra("selected_photo");
                loadImages();
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                if (!TextUtils.isEmpty(mCapturedImagePath)) {
                    File outFile = new File(mCapturedImagePath);
                    if (outFile.isFile()) {
                        mImagePaths.add(mCapturedImagePath);
                    } else {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            mImagePaths.add(selectedImage.getPath());
                        }
                    }
                    loadImages();
                }
            } else if (requestCode == REQUEST_CODE_EDIT_IMAGE) {
                boolean isDeleted = data.getBooleanExtra("result_is_deleted",
                        false);
                if (!TextUtils.isEmpty(mCapturedImagePath) && mEditPosition >= 0) {
                    if (isDeleted) {
                        deleteImage(mEditPosition);
                    } else {
                        File outFile = new File(mCapturedImagePath);
                        if (outFile.isFile()) {
                            mImagePaths.set(mEditPosition, mCapturedImagePath);
                        }
                        loadImages();
                    }
                }
            } else if (requestCode == REQUEST_CODE_BROADCAST_ALLOW) {
                // A missing extra defaults to 1, which shows the allow-all label. The value is
                // saved to the preference on a background thread so the next launch starts with
                // it.
                privacyCode = data.getIntExtra("p_code", 1);

                mbroadcastAllowTv
                        .setText(privacyCode == 0 ? R.string.broadcast_allow_friend
                                : R.string.broadcast_allow_all);
                final int provacyCodeToStore = privacyCode;
                AsyncTaskUtils.exeIOTask(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.setSettingInt(WallPublisherActivity.this, "p_code",
                                provacyCodeToStore);

                    }
                });

            } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                Parcelable[] parcelables = data
                        .getParcelableArrayExtra("ext_sel_recips");
                com.xiaomi.channel.data.BuddyPair[] accounts = BuddyPair
                        .parseBuddyPairArray(parcelables);
                if (accounts != null && accounts.length > 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    for (com.xiaomi.channel.data.BuddyPair acc : accounts) {
                        String uuid = JIDUtils.getSmtpLocalPart(acc.getUuid() + "");
                        if (!mAtUuids.contains(uuid)) {
                            mAtUuids.add(uuid);
                            Buddy entry = BuddyCacheManager.getInstance().getBuddy(
                                    Long.parseLong(JIDUtils.getSmtpLocalPart(uuid)), 0);
                            String atcontent = "@" + (entry != null ? entry.getDisplayName() : uuid)
                                    + "<" + uuid + ">";
                            ssb.append(FloatInputActivity.contactToToken(acc.getUuid() + "",
                                    atcontent));
                        }
                    }
                    Editable edit = mEditText.getEditableText();
                    if (mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()) {
                        edit.insert(mLastCursorIndex, ssb);
                    } else {
                        edit.append(ssb);
                    }
                    mEditText.setText(edit);
                    // The caret moves past the inserted tokens, clamped to the text length. For
                    // example, with the caret at 5, 12 inserted characters and a new length of 22,
                    // it ends at 17.
                    int pos = mLastCursorIndex + ssb.length();
                    if (pos > mEditText.getText().toString().length()) {
                        pos = mEditText.getText().toString().length();
                    }
                    mEditText.setSelection(pos);
                }
            } else if (requestCode == ComposeMessageFragment.REQUEST_CODE_SELECT_MUC_MEMBER) {
                ArrayList<String> memberList = data
                        .getStringArrayListExtra("selected_member");
                if (memberList != null && memberList.size() > 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    for (String member : memberList) {
                        String uuid = member;
                        if (!mAtUuids.contains(uuid)) {
                            mAtUuids.add(uuid);
                            String name = member;
                            String atcontent = "@" + (name) + "<" + uuid + ">";
                            ssb.append(FloatInputActivity.contactToToken(name, atcontent));
                        }
                    }
                    Editable edit = mEditText.getEditableText();
                    if (mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()) {
                        edit.insert(mLastCursorIndex, ssb);
                    } else {
                        edit.append(ssb);
                    }
                    mEditText.setText(edit);
                    int pos = mLastCursorIndex + ssb.length();
                    if (pos > mEditText.getText().toString().length()) {
                        pos = mEditText.getText().toString().length();
                    }
                    mEditText.setSelection(pos);
                }
            } else if (requestCode == RECOEST_CODE_SELECT_MUC) {
                // Picked groups are appended without de-duplication; notifyDataSetChanged also
                // resizes the grid, and the button state is refreshed.
                String[] selectedGroups = data
                        .getStringArrayExtra("ext_sel_recips");

                mSelectedSet.addAll(Arrays.asList(selectedGroups));
                mShareAdapter.notifyDataSetChanged();

                refreshTitleBar();
            }
        }
    }

    /**
     * Asks for confirmation only when there is non-blank text or at least one image; otherwise it
     * closes at once. Confirming returns RESULT_CANCELED to the caller.
     */
    private void showQuitConfirmDialog() {
        boolean condition1 = !TextUtils.isEmpty(mEditText.getText().toString().trim())
                || (mImagePaths != null && mImagePaths.size() > 0);
        if (condition1) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(WallPublisherActivity.this);
            builder.setMessage(R.string.wall_give_up_content);
            builder.setPositiveButton(R.string.ok_button, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            // The dialog uses the same font-size thresholds as setFontSize: 13.33 dp or 16.67 dp
            // for message and buttons.
            TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
            if (TextSizeUtils.sCurrentFontSize != 0
                    && TextSizeUtils.sCurrentFontSize != 1) {
                builder.setMessageTextSizeInPx(DisplayUtils.dip2px(13.33f));
                builder.setButtonTextSizeInPx(DisplayUtils.dip2px(13.33f));
            } else {
                builder.setMessageTextSizeInPx(DisplayUtils.dip2px(16.67f));
                builder.setButtonTextSizeInPx(DisplayUtils.dip2px(16.67f));
            }
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * When the keyboard height is known (non-zero), the area above the picker is pinned to the
     * height it had with the keyboard, so the content does not jump when the picker replaces the
     * keyboard. The button then shows the keyboard icon.
     */
    private void showSmileyPicker() {
        mSmileyPicker.show(this);
        if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }
        mSmileyBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_keyboard_btn));
        if (BaseActivity.isMIUIV6) {
            mSmileyPicker.postInvalidate();
        }
    }

    private void hideSmileyPicker() {
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
        mSmileyBtn.setImageDrawable(getResources().getDrawable(
                R.drawable.chat_bottom_enter_expression_btn));
    }

    /**
     * Pinning applies only when the picker height differs from the default. Weight is set to 0 so
     * the fixed height takes effect instead of the weighted share of space.
     */
    private void lockHeightOfAboveView(int height) {
        if (mSmileyPicker.getPickerHeight() != KeyBoardUtils.getDefaultPickerHeight()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout
                    .getLayoutParams();
            layoutParams.height = height;
            layoutParams.weight = 0;
        }
    }

    /**
     * Restores the flexible weight of 1 so the area fills the space again; the stored height is
     * left as it was.
     */
    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout
                .getLayoutParams();
        layoutParams.weight = 1;
    }

    /**
     * Hides the keyboard using the edit text's window token; it is called before showing the
     * picker, dialogs and other screens.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Refuses with a toast when storage is unavailable, busy or full. Otherwise it reserves a
     * unique file named from the current date as yyyyMMdd plus ".jpg" in the attachment folder and
     * remembers that path for onActivityResult.
     */
    private void pickImageFromCarema() {
        MiliaoStatistic.recordAction(this, 4077);
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_when_send_photo),
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_is_full_when_take_photo), Toast.LENGTH_SHORT)
                    .show();
        } else {
            mCapturedImagePath = CommonUtils.getUniqueFileName(
                    AttachmentUtils.makeDirsIfNeeded(2),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
            PhotoUtil.startTakePhotoActivity(this, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
        }
    }

    /**
     * Passes the current paths so the picker starts with them selected, along with the limit and
     * the quality flag it echoes back.
     */
    private void pickImageFromLib() {
        MiliaoStatistic.recordAction(this, 4078);
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_selected_count", mMaxSelectedCount);
        intent.putExtra("extra_is_from_wall", true);
        intent.putStringArrayListExtra("selected_photo", mImagePaths);
        intent.putExtra("gif_size_limit", true);
        intent.putExtra("result_is_high_quality", mIsHighQuality);
        this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Draws the preview of the forwarded post. A post with a subscription extension and no
     * attachments uses the subscription view; any other post uses the card with title, source and
     * the first attachment's thumbnail. Nothing is drawn when no post was passed.
     */
    private void loadOriWall() {
        if (mForwardWallData == null) {
            return;
        }

        if (!TextUtils.isEmpty(mForwardWallData.subExt) && ((mForwardWallData.att == null) || mForwardWallData.att.size() == 0)) {
            mSubView.setVisibility(View.VISIBLE);
            SubscribeExtensionData SEdata = new SubscribeExtensionData(mForwardWallData.subExt);
            SingleSubscribeView.bind(mSubView, SEdata, true, this, R.drawable.wall_object_bg);
            mSubView.findViewById(R.id.bubble_area_sub_single).setOnClickListener(null);
        } else {
            mOriWallView.setVisibility(View.VISIBLE);
            TextView title = (TextView) mOriWallView.findViewById(R.id.image_title_tv);
            TextView from = (TextView) mOriWallView.findViewById(R.id.source_tv);
            View imageContainor = mOriWallView.findViewById(R.id.image_area);
            MLDraweeView imageView = (MLDraweeView) imageContainor.findViewById(R.id.image_iv);

            String oriNick = mForwardWallData.oriNick;
            String posterNick = mForwardWallData.posterNick;
            Buddy posterBed = null;
            Buddy oriBed = null;
            // A non-empty oriActId selects the ori* content and author fields; otherwise the
            // post's own content and poster fields are used. Either nickname is replaced by the
            // cached buddy's display name when that name is non-empty.
            if (!TextUtils.isEmpty(mForwardWallData.oriActId)) {
                trySetText(title, WallManager.convertToDisplayFormat(mForwardWallData.oriContent, false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, R.color.color_black_tran_80));
                if (!TextUtils.isEmpty(mForwardWallData.oriUUID)) {
                    String oriAccount = JIDUtils.getFullSmtpName(mForwardWallData.oriUUID);
                    oriBed = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(oriAccount)), 0);
                }

                if (oriBed != null) {
                    String localDisplayName = oriBed.getDisplayName();
                    if (!TextUtils.isEmpty(localDisplayName)) {
                        oriNick = localDisplayName;
                    }

                }
                trySetText(from, getString(R.string.game_detail_rank_muc_from, oriNick));
            } else {
                trySetText(title, WallManager.convertToDisplayFormat(mForwardWallData.content, false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, R.color.color_black_tran_80));
                if (!TextUtils.isEmpty(mForwardWallData.posterUUID)) {
                    String posterAccount = JIDUtils.getFullSmtpName(mForwardWallData.posterUUID);
                    posterBed = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(mForwardWallData.posterUUID)), 0);
                }
                if (posterBed != null) {
                    String localDisplayName = posterBed.getDisplayName();
                    if (!TextUtils.isEmpty(localDisplayName)) {
                        posterNick = localDisplayName;
                    }

                }
                trySetText(from, getString(R.string.game_detail_rank_muc_from, posterNick));
            }

            // Only the first attachment is previewed. An image is loaded from its local file at
            // 320x320 when that file exists, otherwise from its URL at 320 px. Any other type
            // shows the music icon drawable.
            if (mForwardWallData.att == null || mForwardWallData.att.size() <= 0) {
                imageContainor.setVisibility(View.GONE);
            } else {
                int msgType = AttachmentUtils.getMessageTypeFromMimeType(mForwardWallData.att.get(0).mimeType);
                if (MessageType.isImage(msgType)) { //image
                    Attachment att = mForwardWallData.att.get(0);
                    String filePath = att.localPath;
                    // message type 17 is a GIF
                    boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;

                    if (isGIF) {
                        ImageView gifBtn = (ImageView) imageContainor.findViewById(R.id.play_btn);
                        gifBtn.setVisibility(View.VISIBLE);
                    }

                    Bitmap defaultBM = WallManager.getDefaultBitmap(this, isGIF);

                    if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                        ThumbnailImage image = new ThumbnailImage(filePath, 320, 320);
                        image.loadingBitmap = defaultBM;
                        FrescoImageWorker.loadImage(image, imageView, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        int size = 320;
                        HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, size), att.url);

                        image.height = size;
                        image.width = size;
                        image.loadingBitmap = defaultBM;
                        FrescoImageWorker.loadImage(image, imageView, ScalingUtils.ScaleType.CENTER_CROP);
                    }
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.wall_music_icon_paly));
                }
            }
        }
    }

    /**
     * Draws the share preview: from the ShareTask when a share bundle exists, otherwise from the
     * subscription extension in mShareMsg. A missing owner name is filled from the buddy cache and
     * written back into mShareMsg, so the posted extension carries the name.
     */
    private void loadRichWall() {
        if (mShareTask != null) {
            mOriWallView.setVisibility(View.VISIBLE);
            TextView title = (TextView) mOriWallView.findViewById(R.id.image_title_tv);
            TextView from = (TextView) mOriWallView.findViewById(R.id.source_tv);

            if (!TextUtils.isEmpty(mShareTask.getShareTitle())) {
                trySetText(title, WallManager.convertToDisplayFormat(mShareTask.getShareTitle(), false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, R.color.color_black_tran_80));
            }
            trySetText(from, getString(R.string.game_detail_rank_muc_from, mShareTask.getShareSource()));

            bindImages();
        } else if (!TextUtils.isEmpty(mShareMsg)) {
            mSubView.setVisibility(View.VISIBLE);
            SubscribeExtensionData SEdata = new SubscribeExtensionData(mShareMsg);
            SubscribeExtensionData.SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
            if (subEntry != null) {

                if (TextUtils.isEmpty(SEdata.getOwnerName()) && !TextUtils.isEmpty(SEdata.getOwner())) {
                    String acct = JIDUtils.getFullSmtpName(SEdata.getOwner());
                    long acctAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(acct));
                    Buddy be = BuddyCacheManager.getInstance().getBuddy(acctAsLong, 0);
                    if (be != null) {
                        SEdata.setOwnerName(be.getDisplayName());
                        mShareMsg = SEdata.toExtensionString();
                    }
                }

                SingleSubscribeView.bind(mSubView, SEdata, true, this, R.drawable.wall_object_bg);
                mSubView.findViewById(R.id.bubble_area_sub_single).setOnClickListener(null);
            }
        }
    }

    /**
     * Rebuilds the image grid from mImagePaths, typing each path through getMimeType. The first
     * listener handles taps on an image: GIF-type images get a dialog whose only item (the second
     * entry of edit_image) deletes it, other images open the editor. The second listener handles
     * the add button, offering camera (item 0) or library (item 1). The add button shows only
     * while there are fewer images than mMaxSelectedCount.
     */
    private void loadImages() {
        if (mImagePaths != null) {
            final List<Attachment> atts = new ArrayList<Attachment>();
            for (String path : mImagePaths) {
                Attachment att = new Attachment();
                att.localPath = path;
                att.mimeType = AttachmentUtils.getMimeType(2, path);
                atts.add(att);
            }
            boolean showEdit = true;
            if (mImagePaths.size() >= mMaxSelectedCount) {
                showEdit = false;
            }
            mImageView.startEditImages(atts, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideSmileyPicker();
                    hideSoftInput();
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(WallPublisherActivity.this);
                    // The tapped view's tag holds its index in atts, which matches the index in
                    // mImagePaths because atts is built from it in order.
                    final Integer position = (Integer) v.getTag();
                    boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(atts
                            .get(position).mimeType) == 17;
                    if (isGIF) {
                        builder.setItems(new String[]{getResources().getStringArray(
                                R.array.edit_image)[1]}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        deleteImage(position);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        builder.show();
                    } else {
                        editImage(position);
                    }
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSmileyPicker();
                    hideSoftInput();
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(WallPublisherActivity.this);
                    builder.setItems(R.array.pick_image, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    pickImageFromCarema();
                                    break;
                                case 1:
                                    pickImageFromLib();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    builder.show();
                }
            }, showEdit);
        } else if (mShareAtt != null) {
            List<Attachment> atts = new ArrayList<Attachment>();
            atts.add(mShareAtt);
            mImageView.startEditImages(atts, null, null, false);
        }

        // Runs after either branch so the container visibility and the publish button follow the
        // new image state.
        refreshImageArea();
    }

    /**
     * Chooses the share preview image in this order: local file, bitmap, image URL, then a link
     * icon when only a page URL exists. The link icon is also stored in the share bundle under
     * "share_img_data_bmp". With none of these the image view is left unchanged.
     */
    private void bindImages() {
        MLDraweeView imageView = (MLDraweeView) mOriWallView.findViewById(R.id.image_area)
                .findViewById(R.id.image_iv);

        String filePath = mShareTask.getShareFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            FileImage fileImage = new FileImage(filePath, SharePreviewDialog.IMG_WIDTH,
                    SharePreviewDialog.IMG_WIDTH, Bitmap.Config.RGB_565);
            FrescoImageWorker.loadImage(fileImage, imageView,
                    ScalingUtils.ScaleType.CENTER_CROP);
            imageView.setVisibility(View.VISIBLE);
        } else if (mShareTask.getShareBmp() != null) {
            imageView.setImageBitmap(mShareTask.getShareBmp());
            imageView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mShareTask.getShareImgUrl())) {
            HttpImage hi = new HttpImage(mShareTask.getShareImgUrl());
            hi.width = SharePreviewDialog.IMG_WIDTH;
            hi.height = SharePreviewDialog.IMG_WIDTH;
            imageView.setVisibility(View.VISIBLE);
            FrescoImageWorker.loadImage(hi, imageView,
                    ScalingUtils.ScaleType.CENTER_CROP);
        } else if (!TextUtils.isEmpty(mShareTask.getShareUrl())) {
            Bitmap linkBmp = ((BitmapDrawable) GlobalData.app().getResources()
                    .getDrawable(R.drawable.share_link_icon)).getBitmap();
            mShareTask.getShareBundle().putParcelable("share_img_data_bmp",
                    linkBmp);
            imageView.setImageBitmap(linkBmp);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the image to the filter editor, which saves to a fresh unique path. The thumbnail key
     * is "thumbnail" + path + "-" + size + "X" + size, with size 320 for a single image and 150
     * otherwise; "/a.jpg" alone gives "thumbnail/a.jpg-320X320". The index is remembered for the
     * result.
     */
    private void editImage(int position) {
        Intent intent = new Intent(this, ImageFilterActivity.class);
        intent.setData(Uri.fromFile(new File(mImagePaths.get(position))));

        mCapturedImagePath = CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        intent.putExtra("extra_save_file_path", mCapturedImagePath);

        int size = 150;
        if (mImagePaths.size() == 1) {
            size = 320;
        }

        String thumbnailPath = "thumbnail" + mImagePaths.get(position)
                + "-" + size + "X" + size;

        intent.putExtra("extra_thumbnail_key", thumbnailPath);
        mEditPosition = position;
        startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
    }

    /**
     * Removes by index and redraws, which also recomputes the add-button state and the publish
     * button.
     */
    private void deleteImage(int position) {
        mImagePaths.remove(position);
        loadImages();
    }

    /**
     * Hides the image area only when there are no images, no shared attachment and the type is not
     * an image post; image posts keep it visible so the add button stays reachable.
     */
    private void refreshImageArea() {
        if ((mImagePaths == null || mImagePaths.size() == 0) && mShareAtt == null
                && mWallType != WALL_TYPE_IMAGE){
            mImageContainer.setVisibility(View.GONE);
        } else {
            mImageContainer.setVisibility(View.VISIBLE);
        }
        refreshTitleBar();
    }

    /**
     * Java's && binds tighter than ||, so publishing is disabled either when the text is blank
     * with no images and no shared attachment, or whenever a location lookup runs. Text "  " with
     * no images disables it, and so does any text while locating.
     */
    private void refreshTitleBar() {
        if ((TextUtils.isEmpty(mEditText.getText().toString().trim()))
                && (mImagePaths == null || mImagePaths.size() == 0) && mShareAtt == null
                || mIsLocationing) {
            mTitleBar.setRightTextEnabled(false);
        } else {
            mTitleBar.setRightTextEnabled(true);
        }
    }

    private void refreshAddedAtSet() {
        Editable edit = mEditText.getText();
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        mAtUuids.clear();
        for (int i = 0; i < annotations.length; i++) {
            if (annotations[i].getValue().lastIndexOf("<") > -1) {
                mAtUuids.add(annotations[i].getValue().substring(
                        annotations[i].getValue().lastIndexOf("<") + 1,
                        annotations[i].getValue().lastIndexOf(">")));
            }
        }
    }

    private void convertSpannableStringToPlainString(Editable edit) {
        if (edit == null || edit.length() <= 0) {
            return;
        }
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        for (int i = 0; i < annotations.length; i++) {
            int leftIndex = annotations[i].getValue().lastIndexOf("<");
            int rightIndex = annotations[i].getValue().lastIndexOf(">");
            if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
                edit.replace(edit.getSpanStart(annotations[i]), edit.getSpanEnd(annotations[i]),
                        annotations[i].getValue());
            }
        }
    }

    /**
     * Packs the toggles into bit flags: 1 with Sina sync on, 0 otherwise.
     */
    private int getSyncFlag() {
        int syncFlag = 0;
        if (mIsSyncSina) {
            syncFlag |= SYNC_FLAG_SINA;
        }
        return syncFlag;
    }

    /**
     * The group target string for both the result Intent and direct posting; it is the constant
     * "0".
     */
    private String getPublishGroupString() {
        return "0";
    }

    /**
     * Publishes in three steps. Before the task runs, the UI thread flattens the live editable.
     * The worker converts smileys, joins mentions and checks the network. Afterwards, if the
     * activity is still alive, no network only shows a toast and stays; otherwise it either
     * returns the data or finishes and posts directly.
     */
    private void doPublish() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            Editable edit;
            String message;
            String targetIds;
            String toUuids;
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(mContext, "",
                        getString(R.string.processing));
                hideSoftInput();
                hideSmileyPicker();
                // This is the edit text's own editable, so flattening the mentions changes the
                // visible text too; it happens on the UI thread before the worker reads it.
                edit = mEditText.getEditableText();
                convertSpannableStringToPlainString(edit);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                message = SmileyParser.getInstance().convertString(edit, 1).toString();
                targetIds = getPublishGroupString();
                toUuids = XMStringUtils.join(mAtUuids.toArray(), ",");
                return Network.hasNetwork(mContext);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    mDialog.dismiss();
                    if (result) {
                        if (!mPublishImmediately) {
                            Intent resultData = new Intent();
                            resultData.putExtra(RESULT_TEXT, message);
                            resultData.putExtra(RESULT_AT_TARGETS, toUuids);
                            resultData.putExtra(RESULT_SYNC_SINA_FLAG, getSyncFlag());
                            resultData.putStringArrayListExtra(RESULT_IMAGE_PATHS, mImagePaths);
                            resultData.putExtra(RESULT_FORWARD_WALL, mForwardWallData);
                            resultData.putExtra(RESULT_TARGET_IDS, getPublishGroupString());
                            resultData.putExtra("result_is_high_quality", mIsHighQuality);
                            // The location goes into the result only when it is both shown and
                            // non-empty.
                            if (mShowLocation
                                    && !TextUtils.isEmpty(mLocation)) {
                                resultData.putExtra(RESULT_LOCATION, mLocation);
                            }
                            resultData.putExtra("result_privacy_type", privacyCode);
                            setResult(RESULT_OK, resultData);
                            finish();
                        } else {
                            // Finishes first, then hands the post to ShareTask.process for web
                            // shares or to PostWallTask for other types. Only message shares pass
                            // mShareMsg as the extension, and the location is passed only when
                            // shown.
                            finish();
                            if (mWallType == WALL_TYPE_SHARE_WEB) {
                                mShareTask.mTargetGroupIds = targetIds;
                                mShareTask.mAtIds = toUuids;
                                mShareTask.privacyCode = privacyCode;
                                mShareTask.shareComment = message;
                                mShareTask.process(mContext);
                            } else {
                                AsyncTaskUtils.exeNetWorkTask(new PostWallTask(message,
                                        mWallType == WALL_TYPE_SHARE_MSG ? mShareMsg : "",
                                        mShowLocation ? mLocation : null, privacyCode, targetIds, toUuids, mWallType));
                            }
                        }
                    } else {
                        Toast.makeText(mContext, R.string.reconnection_notification,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        AsyncTaskUtils.exeIOTask(task);
    }

    /**
     * Sets formatted text and falls back to its plain string when the view throws an index error
     * for the spans. ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so
     * the first catch takes it first.
     */
    static private void trySetText(TextView tv, CharSequence cs) {
        try {
            tv.setText(cs);
        } catch (ArrayIndexOutOfBoundsException e) {
            tv.setText(cs.toString());
        } catch (IndexOutOfBoundsException e) {
            tv.setText(cs.toString());
        }
    }

    /**
     * Sizes the share grid by hand from one measured cell: height = itemHeight × rows + (rows − 1)
     * × 5 dp + 10 dp. With 80 px cells and one row that is 80 px + 10 dp; with mPreCount 0 the row
     * count is 0, giving −5 dp + 10 dp. It also sets margins of 15, 10, 15 and 0 dp.
     */
    private void setShareViewHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View v = mShareAdapter.getView(0, null, mShareView);
        v.measure(w, h);
        int itemHeight = v.getMeasuredHeight();
        int rowNum = mShareAdapter.getRowNum();
        int height = itemHeight * rowNum + (rowNum - 1) * VERTICAL_SPACING + DisplayUtils.dip2px(10);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShareView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        } else {
            params.height = height;
        }
        params.setMargins(DisplayUtils.dip2px(15), DisplayUtils.dip2px(10), DisplayUtils.dip2px(15), 0);
        mShareView.setLayoutParams(params);
    }

    /**
     * Copies the selected group accounts into a new array of the same size.
     */
    private String[] getExcludedList() {
        String[] ret = new String[mSelectedSet.size()];
        mSelectedSet.toArray(ret);
        return ret;
    }

    /**
     * Resolves the city name on a worker thread. Before it runs, the publish button is refreshed
     * (disabled, since mIsLocationing is already true) and the fetching text is shown. Afterwards
     * it clears the flag, shows the city or the failure text, and refreshes the button again.
     */
    private class LocationTask extends AsyncTask<Void, Void, String> {
        private XMLocationHelper locHelper;

        public LocationTask(XMLocationHelper helper) {
            locHelper = helper;
        }

        @Override
        protected String doInBackground(Void... params) {
            return locHelper.getCity();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mIsLocationing = false;
            if (!TextUtils.isEmpty(result)) {
                mLocationIcon.setSelected(true);
                mLocationTv.setText(result);
                mShowLocation = true;
                mLocation = result;
            } else {
                mLocationTv.setText(R.string.location_failed);
            }
            refreshTitleBar();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            refreshTitleBar();
            mLocationTv.setText(R.string.getting_location);
        }

    }

    /**
     * Carries the values computed by doPublish to publishWall on a worker thread, then shows a
     * success or failure toast from the returned flag.
     */
    private class PostWallTask extends AsyncTask<Void, Void, Boolean> {
        String message;
        String subExt;
        String location;
        String targetGroupIds;
        String toUuids;
        int wallType;
        int privacyType;

        public PostWallTask(String message, String subExt, String location, int privacyType,
                String targetGroupIds, String toUuids, int wallType) {
            this.message = message;
            this.subExt = subExt;
            this.location = location;
            this.targetGroupIds = targetGroupIds;
            this.toUuids = toUuids;
            this.wallType = wallType;
            this.privacyType = privacyType;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return publishWall(message, subExt, location, privacyType, targetGroupIds, toUuids, wallType);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ToastUtils.showToast(WallPublisherActivity.this, result ? R.string.wall_publish_succeeded : R.string.wall_publish_failed);
        }
    }

    /**
     * Adapter for the share grid: it has mPreCount cells and no item data, and its last cell is
     * the Sina toggle.
     */
    private class ShareAdapter extends BaseAdapter {
        public ShareAdapter() {

        }

        /**
         * Rounds up to rows of six: 0 cells give 0 rows, 1 gives 1, and 7 give 2.
         */
        public int getRowNum() {
            return (getCount() + 6 - 1) / 6;
        }

        @Override
        public int getCount() {
            return mPreCount;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Every data change also recomputes the grid height, because the grid is sized by hand.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            setShareViewHeight();
        }

        /**
         * The lock icon is always hidden. The last cell shows the Sina icon and label, with its
         * selected state mirroring mIsSyncSina.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wall_publish_share_item, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
            ImageView lockIcon = (ImageView) convertView.findViewById(R.id.share_lock_icon);
            MLTextView name = (MLTextView) convertView.findViewById(R.id.share_name);
            lockIcon.setVisibility(View.GONE);
            if (position == mPreCount - 1) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.wall_publisher_icon_sina));

                name.setText(R.string.add_sina_weibo);
                icon.setSelected(mIsSyncSina);
            }

            return convertView;
        }
    }

    /**
     * When the account already has a SINA_WEIBO external id, tapping the last cell flips the sync
     * flag. Otherwise it starts authorization and binds the returned token. On a successful bind,
     * it switches sync on and reloads the cached self buddy on the UI thread.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (position == mPreCount - 1) { //sina weibo
            boolean sync = UserBuddyBiz.getMeBuddy().getExternalIdInfos().containsExternalId("SINA_WEIBO");
            if (sync) {
                mIsSyncSina = !mIsSyncSina;
                mShareAdapter.notifyDataSetChanged();
            } else {
                SinaAuthorize.getInstance().authorize(this, new AuthCompleteListener<SinaAccount, Void>() {
                    public Void OnAuthCompleteListener(SinaAccount data) {
                        String uuid = MLAccount.getInstance().getUUID();
                        Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
                                WallPublisherActivity.this, uuid, "SINA_WEIBO", "", data.getAccessToken(), "", false, new Sns.SnsListener() {
                            @Override
                            protected void onSnsBinded(String snsType, String externalId) {
                                super.onSnsBinded(snsType, externalId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsSyncSina = true;
                                        mShareAdapter.notifyDataSetChanged();
                                        WallPublisherActivity.this.mMyBuddy = (UserBuddyForCache) BuddyCacheManager
                                                .getInstance()
                                                .getBuddyOnlyInCache(
                                                        MLAccount.getInstance().getUUIDAsLong(),
                                                        0);
                                    }
                                });

                            }

                        });
                        AsyncTaskUtils.exeNetWorkTask(bindSnsTask);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Runs on PostWallTask's worker thread. A shared image with a resolvable local file becomes a
     * one-image post. Other non-share-image posts insert a local wall row, upload each image,
     * record local and remote attachment JSON, and remember the first upload for syncing. Missing
     * attachment info returns false at once; a failed upload stops the loop. A shared image that
     * stays one reuses its existing remote attachment. Success sends the post; failure updates the
     * local row's status and sort columns.
     */
    private boolean publishWall(String message, String subExt, String location, int privacyType, String targetGroupIds, String toUuids, int wallType) {
        long postTime = System.currentTimeMillis();
        long wallId = 0;
        boolean succeed = true;
        String attInfoStr = "";
        AttachmentUtils.AttachmentRemoteInfo firstResult = null;
        Buddy me = BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(), 0);

        if (wallType == WALL_TYPE_SHARE_IMAGE && mShareAtt != null) {
            String filePath = AttachmentUtils.getFilePath(mShareAtt);
            if (!TextUtils.isEmpty(filePath)) {
                wallType = WALL_TYPE_IMAGE;
                mImagePaths = new ArrayList<String>();
                mImagePaths.add(filePath);
            }
        }

        if (wallType != WALL_TYPE_SHARE_IMAGE) {
            try {
                JSONArray wallInfo = new JSONArray();

                JSONArray remoteInfo = new JSONArray();
                // process local attachments
                if (mImagePaths != null && mImagePaths.size() > 0) {
                    for (String path : mImagePaths) {
                        // Attachment info is checked before the local row is created; index 1
                        // holds the mime type.
                        String[] infos = AttachmentUtils.getAttachmentInfo(2, path);
                        if (infos == null) {
                            MyLog.v("failed to get the attachment info: " + path);
                            return false;
                        }
                        JSONObject attInfo = new JSONObject();
                        attInfo.put("local_path", path);
                        attInfo.put("mime_type", infos[1]);
                        wallInfo.put(attInfo);
                    }
                    attInfoStr = wallInfo.toString();
                }

                // The client id is the account uuid, "__" and the post time, so uuid 42 at time
                // 1000 gives "42__1000".
                Wall wid = new Wall(0, MLAccount.getInstance().getUUID() + "__" + postTime, message, MLAccount.getInstance().getUUIDAsLong(),
                        me.getDisplayName(), MLAccount.getInstance().getUUID(), postTime,
                        AttachmentUtils.getAttachments(attInfoStr),
                        0, 0D, 0D, 0, 0, 0, "", false, "", "", "", 1, "", "", "", "", "", "","", null, subExt, location, "", "", "");
                wid.attInfo = attInfoStr;
                wid.privacyType = privacyType;
                // The local row is stored before uploading and its id is kept so later updates
                // target the same row.
                wallId = WallBiz.insertGroupWall(wid, targetGroupIds);
                // Upload the attachments.
                wallInfo = new JSONArray();
                if (mImagePaths != null && mImagePaths.size() > 0) {
                    int i = 0;
                    for (String path : mImagePaths) {
                        String[] infos = AttachmentUtils.getAttachmentInfo(2, path);
                        if (infos == null) {
                            MyLog.v("failed to get the attachment info: " + path);
                            return false;
                        }

                        File file = new File(infos[0]);
                        String filename = file.getName();
                        Attachment att = new Attachment();
                        att.mimeType = infos[1];
                        att.filename = filename;
                        att.localPath = infos[0];
                        att.fileSize = file.length();
                        att.duration = 0;
                        // Dimensions are read only for a single image; they are sent remotely only
                        // when both are positive.
                        if (mImagePaths.size() == 1) {
                            AttachmentUtils.updateAttWidthAndHeight(att);
                        }
                        MLCommonUtils.preprocessFile(att, 2, 1);
                        AttachmentUtils.AttachmentRemoteInfo result = AttachmentUtils.uploadWifiSmsAttachment(this,
                                new String[]{"wall"}, att);
                        if (result != null && !TextUtils.isEmpty(result.extension)) {
                            // The upload's extension JSON is parsed twice so the local and remote
                            // entries are separate objects: only the local one gets local_path,
                            // and only the remote one gets width and height.
                            JSONObject attInfo = new JSONObject(result.extension).getJSONObject("R");
                            attInfo.put("mime_type", result.mimeType);
                            attInfo.put("local_path", path);
                            attInfo.put("filesize", result.fileSize);
                            wallInfo.put(attInfo);

                            JSONObject remoteAttInfo = new JSONObject(result.extension)
                                    .getJSONObject("R");
                            remoteAttInfo.put("mime_type", result.mimeType);
                            remoteAttInfo.put("filesize", result.fileSize);
                            if (mImagePaths.size() == 1 && att.width > 0 && att.height > 0) {
                                remoteAttInfo.put("width", att.width);
                                remoteAttInfo.put("height", att.height);
                            }
                            remoteInfo.put(remoteAttInfo);

                            // The upload result at index 0 becomes firstResult, which supplies the
                            // resource id and URL for the Sina sync.
                            if (i == 0) {
                                firstResult = result;
                            }
                            i++;
                        } else {
                            succeed = false;
                            break;
                        }
                    }
                }
                // On success the local row's att_info is switched to the uploaded descriptions,
                // and the remote array is what gets posted.
                if (succeed) {
                    ContentValues cv = new ContentValues();
                    cv.put("att_info", wallInfo.toString());
                    WallBiz.updateWallColumnByLocalId(cv, wallId);
                    attInfoStr = remoteInfo.toString();
                }
            } catch (IOException e) {
                MyLog.e(e);
                succeed = false;
            } catch (JSONException e) {
                MyLog.e(e);
                succeed = false;
            }
        } else { // share image
            List<Attachment> atts = new ArrayList<Attachment>();
            if (mShareAtt != null) {
                atts.add(mShareAtt);
                firstResult = new AttachmentUtils.AttachmentRemoteInfo(mShareAtt.resourceId,
                        mShareAtt.url, mShareAtt.thumbnailUrl, 0, mShareAtt.mimeType,
                        mShareAtt.fileSize, mShareAtt.duration);
                attInfoStr = AttachmentUtils.getAttachmentsString(atts);
            }
            Wall wid = new Wall(0, MLAccount.getInstance().getUUID() + "__" + postTime, message, MLAccount.getInstance().getUUIDAsLong(),
                    me.getDisplayName(), MLAccount.getInstance().getUUID(), postTime,
                    atts,
                    0, 0D, 0D, 0, 0, 0, "", false, "", "", "", 1, "", "", "", "", "", "","", null, subExt, location, "", "", "");
            wid.attInfo = attInfoStr;
            wallId = WallBiz.insertGroupWall(wid, targetGroupIds);
        }
        if (succeed) {
            UserBuddy myBED = UserBuddyBiz.getMeBuddy();
            boolean sync = myBED.getExternalIdInfos().containsExternalId("SINA_WEIBO");
            // The message gets the same smiley conversion again before it is sent.
            message = SmileyParser.getInstance().convertString(message, 1).toString();

            // Syncing to Sina needs all of these: the post was sent, the account has a SINA_WEIBO
            // id, the sync flag is set, and there is a first attachment result.
            if (WallManager.doPostWallMessage(this, message, wallId, firstResult, 0D, 0D, postTime, toUuids, attInfoStr, subExt, 0, targetGroupIds, location, null, 0) && sync
                    && getSyncFlag() != 0 && (firstResult != null)) {
                int result = syncSinaWeibo(9, message, firstResult.resId, firstResult.remoteUrl);
                showToastSyncSina(result);
            }
        } else {
            // update wall status
            ContentValues cv = new ContentValues();
            cv.put("status", Integer.valueOf(3));
            cv.put("sort", Integer.valueOf(2));
            WallBiz.updateWallColumnByLocalId(cv, wallId);
        }
        return succeed;
    }


    /**
     * Maps sync result codes 0 to 5 to messages; unknown codes keep the failure message. Code 5
     * also restarts authorization and binds the new token without a listener. The work is posted
     * to the UI thread because publishWall calls this from a worker thread.
     */
    private void showToastSyncSina(int resultCode) {
        int stringId = R.string.sync_sina_weibo_failure;
        boolean needAuth = false;
        switch (resultCode) {
            case 0:
                stringId = R.string.sync_sina_weibo_success;
                break;
            case 1:
                stringId = R.string.sync_sina_weibo_success_trunked;
                break;
            case 2:
                stringId = R.string.sync_sina_weibo_unbind;
                break;
            case 3:
                stringId = R.string.sync_sina_weibo_failure;
                break;
            case 4:
                stringId = R.string.sync_sina_weibo_service_unavailable;
                break;
            case 5:
                needAuth = true;
                stringId = R.string.sync_sina_weibo_token_expired;
                break;
        }
        final int resId = stringId;
        final boolean authFlag = needAuth;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WallPublisherActivity.this, resId, Toast.LENGTH_SHORT)
                        .show();
                if (authFlag) {
                    SinaAuthorize.getInstance().authorize(WallPublisherActivity.this,
                            new AuthCompleteListener<SinaAccount, Void>() {
                                public Void OnAuthCompleteListener(SinaAccount data) {
                                    String uuid = MLAccount.getInstance().getUUID();
                                    Sns.BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
                                            WallPublisherActivity.this, uuid,
                                            "SINA_WEIBO", "", data.getAccessToken(), "",
                                            false, null);
                                    AsyncTaskUtils.exeNetWorkTask(bindSnsTask);
                                    return null;
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds the sync body by type. Image types send the text followed by the remote URL in
     * braces, so "hi" and "u" give "hi{u}". Audio types send the text in braces followed by the
     * resource id, or just the id when the text is empty. Any other type sends only the resource
     * id.
     */
    private int syncSinaWeibo(int weiboType, String body, String resId, String remoteUrl) {
        if (MessageType.isImage(weiboType)) {
            return SinaWeibo.publishWeibo(weiboType, String.format("%s{%s}", body, remoteUrl));
        } else if (MessageType.isAudio(weiboType)) {
            return TextUtils.isEmpty(body) ? SinaWeibo.publishWeibo(weiboType,
                    resId) : SinaWeibo.publishWeibo(weiboType, String.format("{%s}%s", body,
                    resId));
        } else {
            return SinaWeibo.publishWeibo(weiboType, resId);
        }
    }

    /**
     * Returns the shared image path from the share bundle, or an empty string when there is no
     * bundle.
     */
    public String getShareFilePath() {
        return mShareBundle != null ? mShareBundle.getString("share_img_file_path") : "";
    }

    /**
     * Every way out of the composer, including cancel and publish, hides the keyboard here first.
     */
    @Override
    public void finish() {
        hideSoftInput();
        super.finish();
    }

    /**
     * Reads the stored privacy code off the UI thread (default 0) and updates the label on the UI
     * thread; a choice made on the privacy screen sets both directly as well.
     */
    public void initBrocastAllowTV() {

        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                privacyCode = PreferenceUtils.getSettingInt(WallPublisherActivity.this, "p_code", 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mbroadcastAllowTv.setText(privacyCode == 0 ? R.string.broadcast_allow_friend
                                : R.string.broadcast_allow_all);
                    }
                });
            }
        });

    }
}
