/*
 * Runs the screen where the user writes a wall post: plain text, picked or captured images, a
 * forwarded wall item, a shared web link, a shared image or a shared subscription message, plus
 * optional location, @-mentions, a privacy choice and a Sina sync toggle. onCreate reads the
 * Intent extras, fixes the wall type and shows only the views that type needs. Child activities
 * (photo picker, camera, image filter, contact or member picker, privacy screen) report back
 * through onActivityResult, which updates the shared fields mImagePaths, mAtUuids and privacyCode.
 * doPublish turns mention spans into plain tokens and checks the network. It then either hands the
 * draft back to the caller with setResult, or, when mPublishImmediately is set, finishes and posts
 * itself: web shares go through ShareTask.process, everything else through PostWallTask and
 * publishWall, which stores a local wall row, uploads images, updates that row and sends the post.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog.Builder;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.location.XMLocationHelper.XMLocationListener;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData.SubscribeMessageEntry;
import com.xiaomi.channel.imagefilter.ImageFilterActivity;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.account.sns.Sns.BindSnsTask;
import com.xiaomi.channel.account.sns.Sns.SnsListener;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.MultiImageView;
import com.xiaomi.channel.ui.PhotoPickerActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.SharePreviewDialog;
import com.xiaomi.channel.ui.SingleSubscribeView;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.ShareApiService;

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
 * Also serves as the click listener of the share grid, where only the last cell (the Sina sync
 * toggle) reacts.
 */
public class WallPublisherActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Extra keys of the result Intent that doPublish builds when the draft is returned to the
	 * caller instead of being posted here.
	 */
	public static final String RESULT_IMAGE_PATHS = "image_paths";
	public static final String RESULT_TEXT = "result_text";
	public static final String RESULT_AT_TARGETS = "result_at_targets";
	public static final String RESULT_SYNC_SINA_FLAG = "sync_sina";
	public static final String RESULT_TARGET_IDS = "target_ids";
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, and the member
	 * picker for group targets uses the literal 8 instead.
	 */
	private static final int REQUEST_CODE_TAKE_IMAGE = 0;
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_EDIT_IMAGE = 2;
	private static final int RECOEST_CODE_SELECT_MUC = 3;
	private static final int REQUEST_CODE_BROADCAST_ALLOW = 4;

	/**
	 * Keys of the Intent extras that onCreate reads.
	 */
	public static final String EXTRA_BTN_TEXT = "btn_text";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MAX_SELECTED_COUNT = "max_selected_count";
	public static final String EXTRA_PHOTO_LIST = "photo_list";
	public static final String EXTRA_TARGET_ID = "target_id";
	public static final String EXTRA_FORWARD_WALL = "forward_wall";
	public static final String EXTRA_SHARE_LOCK = "share_lock";
	public static final String EXTRA_WALL_TYPE = "wall_type";
	public static final String EXTRA_PUBLISH_IMMEDIATELY = "publish_immediately";
	public static final String EXTRA_SHARE_ATT = "share_att";
	public static final String EXTRA_SHARE_BUNDLE = "share_bundle";
	public static final String EXTRA_SHARE_TEXT = "share_text";
	public static final String EXTRA_SHARE_MSG = "share_msg";

	/**
	 * Wall types: each one picks a layout branch in onCreate and decides whether publishWall
	 * uploads images or reuses an existing attachment.
	 */
	public static final int WALL_TYPE_TEXT = 0;
	public static final int WALL_TYPE_IMAGE = 1;
	public static final int WALL_TYPE_FORWARD = 2;
	public static final int WALL_TYPE_SHARE_IMAGE = 3;
	public static final int WALL_TYPE_SHARE_WEB = 4;
	public static final int WALL_TYPE_SHARE_MSG = 5;

	/**
	 * Values for EXTRA_SHARE_LOCK, read into mShareLock with SHARE_LOCK_NONE as the default.
	 */
	public static final int SHARE_LOCK_NONE = 0;
	public static final int SHARE_LOCK_WALL = 1;
	public static final int SHARE_LOCK_GROUP = 2;
	/**
	 * Bit that getSyncFlag ORs into the returned sync flag when Sina sync is on.
	 */
	public static final int SYNC_FLAG_SINA = 1;
	
	/**
	 * RESULT_LOCATION is only put into the result when a location is shown and not empty.
	 */
	public static final String RESULT_LOCATION = "location";
	public static final String RESULT_FORWARD_WALL = "forward_wall";
	
	/**
	 * Local file paths of the chosen images. Null when the Intent carried no photo list. The
	 * picker result replaces the list, the camera adds to it, the filter replaces or removes one
	 * entry, and publishWall may replace it for a shared image.
	 */
	private ArrayList<String> mImagePaths;
	private MultiImageView mImageView;
	private View mImageContainer;
	private XMTitleBar mTitleBar;
	/**
	 * Output path handed to the camera or the image filter. onActivityResult uses the result only
	 * when this path is set and a file exists there.
	 */
	private String mCapturedImagePath;
	/**
	 * Index in mImagePaths of the image sent to the filter, so the edited file can replace it or
	 * it can be deleted.
	 */
	private int mEditPosition;
	/**
	 * Image limit from the Intent, 0 when absent. When the image count reaches it, loadImages
	 * hides the add tile, so with the default 0 the tile never shows.
	 */
	private int mMaxSelectedCount;
	private MLEditText mEditText;
	private ImageWorker mImageWorker;
	private SmileyPicker mSmileyPicker;
	private ImageView mSmileyBtn;
	private ImageView mAtBtn;
	/**
	 * Gap in pixels between rows of the share grid, used when setShareViewHeight computes the grid
	 * height.
	 */
	final int VERTICAL_SPACING = DisplayUtils.dip2px(5);

	private GridView mShareView;
	private ShareAdapter mShareAdapter;
	private View mSubView;
	private View mOriWallView;
	private View mAboveLayout;
	/**
	 * 0 shows the friends-only label; any other value shows the allow-all label. It is sent with
	 * the post or the result.
	 */
	private int privacyCode = 0;
	/**
	 * Group accounts chosen as targets. A non-"0" target id from the Intent is added in onCreate,
	 * and getExcludedList copies this list.
	 */
	private List<String> mSelectedSet = new ArrayList<String>();
	private int mLockGroupPos;
	private int mShareLock;
	/**
	 * Set in onCreate when the target id is exactly "0".
	 */
	private boolean mIsSyncToWall = false;
	/**
	 * Toggled by the Sina cell of the share grid; drives getSyncFlag and the selected state of
	 * that cell.
	 */
	private boolean mIsSyncSina = false;
	/**
	 * Cursor position saved in onPause. Mention pickers run as separate activities, so their
	 * tokens are inserted here rather than at the live selection.
	 */
	private int mLastCursorIndex;
	/**
	 * UUIDs mentioned in the text. afterTextChanged rebuilds it from annotation spans, so deleting
	 * a token drops its UUID. The pickers check it to skip people already mentioned.
	 */
	private Set<String> mAtUuids = new HashSet<String>();
	private BuddyEntryDetail mMyBuddy;
	private String mTargetId;
	private WallItemData mForwardWallData;
	private int mWallType = WALL_TYPE_TEXT;

	private ImageView mLocationIcon;
	private MLTextView mLocationTv;
	private MLTextView mInputCountTv;
	/**
	 * True while a location lookup runs. It blocks a second lookup and keeps the publish button
	 * disabled.
	 */
	private boolean mIsLocationing = false;
	/**
	 * Whether the fetched city in mLocation is attached to the post; the location click listener
	 * turns it off again.
	 */
	private boolean mShowLocation = false;
	private String mLocation = null;
	/**
	 * Item count of the share grid. The default 1 shows only the Sina cell; forward and
	 * share-web/share-msg set it to 0, which empties the grid.
	 */
	private int mPreCount = 1;
	/**
	 * Character budget shown by the forward counter, set to 140 in the forward branch.
	 */
	private int inputCount;
	/**
	 * When true, doPublish posts from here; when false, it returns the draft to the caller. The
	 * share types force it on.
	 */
	private boolean mPublishImmediately = false;
	private Attachment mShareAtt = null;
	private Bundle mShareBundle = null;
	private ShareTask mShareTask=null;
	private String mShareMsg=null;
	
	/**
	 * whether we have parse the url from server
	 */
	private boolean mHasParseFromServer=false;

	/**
	 * High-quality flag from the Intent, passed on to the photo picker and returned in the result
	 * unchanged.
	 */
	boolean mIsHighQuality = false;
	private View mbroadcastAllow;
	private TextView mbroadcastAllowTv;

	/**
	 * Time of the last accepted tap on the privacy row, used to ignore taps within 200 ms.
	 */
	private long lastClickAllowBTN = 0;

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the image worker created in onCreate so no loads keep running after the activity
		// is gone.
		mImageWorker.stop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_publisher_activity);
		
		mImageWorker = new ImageWorker(getApplicationContext());
		mImageWorker.setImageFadeIn(false);
		// All thumbnails on this screen share the image cache named here.
		mImageWorker.setImageCache(ImageCacheManager.get(this,"common_image_cache_2"));
		
		mMaxSelectedCount = getIntent().getIntExtra(EXTRA_MAX_SELECTED_COUNT, 0);							// maximum number of the photos
		mImagePaths = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);			// selected photos got from photo selector
		mMyBuddy = Buddy.getMyselfBuddyEntryDetail();														// get myself's buddy 
		mTargetId = getIntent().getStringExtra(EXTRA_TARGET_ID);											// target id
		mIsHighQuality = getIntent().getBooleanExtra("result_is_high_quality", false);	// whether to send a high quality photo

		// A null target leaves both mIsSyncToWall and mSelectedSet untouched; "0" marks a wall
		// post; any other id is formatted as a group account and kept as a target.
		if (mTargetId != null) {
			mIsSyncToWall = "0".equals(mTargetId);							// if the targetId="0", then is sync to the wall
			if (!mIsSyncToWall) {
				mSelectedSet.add(JIDUtils.formatMucAccount(mTargetId));		// add target's muc group or wall id to the list
			}
		}
		
		mWallType = getIntent().getIntExtra(EXTRA_WALL_TYPE, WALL_TYPE_TEXT);	// get wall type
		
		mForwardWallData = (WallItemData) getIntent().getSerializableExtra(EXTRA_FORWARD_WALL);	// get forward wall data
		mShareLock = getIntent().getIntExtra(EXTRA_SHARE_LOCK, SHARE_LOCK_NONE);
		
		// get title bar
		mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);							
		mTitleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));					// title bar's title
		mTitleBar.setLeftText(R.string.cancel);											// left button of title bar
		mTitleBar.setRightText(getIntent().getStringExtra(EXTRA_BTN_TEXT));				// right button of title bar
		
		mTitleBar.setLeftTextVisibility(View.VISIBLE);
		// Cancel asks for confirmation only when there is content to lose (see
		// showQuitConfirmDialog).
		mTitleBar.setLeftTextOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuitConfirmDialog();
			}
		});
		
		mTitleBar.setRightTextVisibility(View.VISIBLE);
		// The right title button publishes; refreshTitleBar decides whether it is enabled.
		mTitleBar.setRightTextOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPublish();
			}
		});

		// get edittext
		mEditText = (MLEditText) findViewById(R.id.image_description);
		
		String text = getIntent().getStringExtra(EXTRA_SHARE_TEXT);
		mShareAtt = (Attachment) getIntent().getSerializableExtra(EXTRA_SHARE_ATT);	// get sub wall share attachment
		mShareBundle=getIntent().getBundleExtra(EXTRA_SHARE_BUNDLE);
		mShareMsg=getIntent().getStringExtra(EXTRA_SHARE_MSG);
		// A ShareTask exists only when a share bundle was passed. bind, bindImages and
		// getShareContent dereference mShareTask, and loadRichWall falls back to mShareMsg without
		// it.
		if (mShareBundle != null) {
			mShareTask = new ShareTask();
			mShareTask.setShareBundle(mShareBundle);
		}
		// Prefilled share text is turned into smiley spans sized to the editor's text size.
		if (!TextUtils.isEmpty(text)) {
			mEditText.setText(SmileyParser.getInstance().addSmileySpans(mContext, text, mEditText.getTextSize()));
		}
		
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
			}
		});
		// After every edit, refreshTitleBar re-enables or disables publishing and
		// refreshAddedAtSet rebuilds mAtUuids from the current spans.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				refreshTitleBar();
				refreshAddedAtSet();
			}
		});

		// get multi image view
		mImageContainer = findViewById(R.id.multi_image_container);

		mbroadcastAllow = findViewById(R.id.broadcast_allow);
		mbroadcastAllow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounce: two taps 150 ms apart open the privacy screen only once, because the
				// second fails the 200 ms check.
				long now = System.currentTimeMillis();
				if (now - lastClickAllowBTN > 200) {
					lastClickAllowBTN = now;
					Intent intent = new Intent(WallPublisherActivity.this, PublishPrivacyActivity.class);
					intent.putExtra("p_code", privacyCode);
					startActivityForResult(intent, REQUEST_CODE_BROADCAST_ALLOW);
				}
			}
		});
		mbroadcastAllow.setVisibility(View.VISIBLE);
		mbroadcastAllowTv = (TextView) findViewById(R.id.broadcast_allow_tv);
		mbroadcastAllowTv.setText(privacyCode == 0 ? R.string.broadcast_allow_friend
				: R.string.broadcast_allow_all);

		mImageView = (MultiImageView) findViewById(R.id.multi_image);
		// Images are laid out within the screen width minus the wall padding, with the long and
		// short sizes used for a single image.
		mImageView.setParams(
				GlobalData.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
				getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long),
				getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), false);
		
		// emoticon button
		mSmileyBtn = (ImageView) findViewById(R.id.expression_btn);
		// Toggles between the smiley picker and the keyboard. The keyboard is hidden before the
		// picker shows, and shown again when the picker closes.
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
	
		// @ button
		mAtBtn = (ImageView) findViewById(R.id.at_btn);
		mAtBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
				hideSoftInput();
				// With no group target (null or "0"), contacts are picked and come back under
				// TOKEN_PICK_CONTACTS. Otherwise members of the target group are picked, up to 15,
				// and come back under request code 8.
				if(mTargetId == null || "0".equals(mTargetId)){
					Intent intent = new Intent(WallPublisherActivity.this,RecipientsSelectActivity.class);
					intent.putExtra("extra_selected_types",
							new int[]{2});
					intent.putExtra("extra_selected_modes",
							new int[]{1});
					intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);
					startActivityForResult(intent,RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
				}else{
					Intent intent = new Intent(WallPublisherActivity.this, MucMemberActivity.class);
					intent.putExtra("group_id", JIDUtils.formatMucAccount(mTargetId));
					intent.putExtra("max_select_num", 15);
					intent.putExtra("for_select_at_member", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(intent, 8);
				}
			}
		});
	
		mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		mSmileyPicker.initSmiley(false);
		mSmileyPicker.setEditText(mEditText, false);
		mAboveLayout = findViewById(R.id.above_layout);
		
		mOriWallView=findViewById(R.id.wall_item_orig);
		mSubView = findViewById(R.id.wall_item_sub);
		mShareView = (GridView) findViewById(R.id.share_to);
		mShareAdapter = new ShareAdapter();
		mShareView.setAdapter(mShareAdapter);
		mShareView.setOnItemClickListener(this);
		
		// Must run after the adapter is attached, because it measures a view from mShareAdapter.
		setShareViewHeight();

		mLocationIcon = (ImageView) findViewById(R.id.location_icon);
		mLocationTv = (MLTextView) findViewById(R.id.location);
		mInputCountTv = (MLTextView) findViewById(R.id.input_counts);
		
		// get location
		OnClickListener locationClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShowLocation) {
					mLocationIcon.setSelected(false);
					mLocationTv.setText(R.string.wall_publish_show_location);
					mShowLocation = false;
				} else {
					if (!mIsLocationing) {
						mIsLocationing = true;
						final XMLocationHelper helper = new XMLocationHelper(WallPublisherActivity.this);
						XMLocationListener listener = new XMLocationListener() {
							@Override
							public void onCoordFetched(double latitude, double longitude, String by) {
								AsyncTaskUtils.exe(2, new LocationTask(helper), 
										new Void[0]);
							}
							@Override
							public void onCoordFailed() {
								mLocationTv.setText(R.string.wall_location_failed);
								mIsLocationing = false;
							}
						};
						helper.getLocationInfo(listener);
					}
				}
			}
		};
		mLocationIcon.setOnClickListener(locationClickListener);
		mLocationTv.setOnClickListener(locationClickListener);
		
		// Caller's choice of immediate publishing; the share branches below overwrite it with
		// true.
		mPublishImmediately = getIntent().getBooleanExtra(EXTRA_PUBLISH_IMMEDIATELY, false);
		
		// Text and image posts allow 10000 characters; forward and the share types allow 140.
		switch (mWallType) {
		case WALL_TYPE_TEXT:
			mImageContainer.setVisibility(View.GONE);			// no add photos
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10000)});
			break;
		case WALL_TYPE_IMAGE:
			loadImages();
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10000)});
			break;
		case WALL_TYPE_FORWARD:							// forward a wall
			mImageContainer.setVisibility(View.GONE);
			mLocationIcon.setVisibility(View.GONE);
			mLocationTv.setVisibility(View.GONE);
			// Forward mode shows a remaining-character counter. The extra watcher below shows
			// inputCount minus the length, e.g. 25 typed characters show 115.
			mInputCountTv.setVisibility(View.VISIBLE);
			inputCount = 140;
			mInputCountTv.setText(""+inputCount);
			mPreCount = 0;
			findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
			findViewById(R.id.line).setVisibility(View.INVISIBLE);
			loadOriWall();
			// forward a wall
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
			mEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mInputCountTv.setText("" + (inputCount - s.length()));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {}
			});
			break;
		// Without a share attachment the image area is hidden. With one, loadImages shows it as a
		// fixed single image when no photo list was passed.
		case WALL_TYPE_SHARE_IMAGE:
			if(mShareAtt==null){
				mImageContainer.setVisibility(View.GONE);
			}else{
				loadImages();
			}
			mPublishImmediately = true;
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
			break;
		case WALL_TYPE_SHARE_WEB:
			mImageContainer.setVisibility(View.GONE);
			mLocationIcon.setVisibility(View.INVISIBLE);
			mLocationTv.setVisibility(View.INVISIBLE);
			mPreCount=0;
			findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
			findViewById(R.id.line).setVisibility(View.INVISIBLE);

			//Link share.
			mPublishImmediately=true;
			// Inside shares are drawn directly by loadRichWall; others go through bind, which may
			// first resolve a URL on the server. Without a ShareTask nothing is drawn.
			if(mShareTask!=null){
				if (mShareTask.isInside()) {
					loadRichWall();
				}else{
					bind();
				}
			}
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
			break;
		case WALL_TYPE_SHARE_MSG:
			mImageContainer.setVisibility(View.GONE);
			mLocationIcon.setVisibility(View.INVISIBLE);
			mLocationTv.setVisibility(View.INVISIBLE);
			mPreCount=0;
			findViewById(R.id.group_title).setVisibility(View.INVISIBLE);
			findViewById(R.id.line).setVisibility(View.INVISIBLE);

			//Message share.
			mPublishImmediately=true;
			loadRichWall();
			mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
			break;
		default:
			break;
		}
		
		// Sets the initial enabled state of publish for any prefilled text or images.
		refreshTitleBar();
		KeyBoardUtils.showKeyBoard(this, mEditText);
	}
	
	/**
	 * Fills the preview card for an outside share according to the share type, and runs again when
	 * a background URL parse finishes.
	 */
	private void bind() {
		// update ui
		if(!isFinishing()){
			mOriWallView.setVisibility(View.VISIBLE);
			TextView title=(TextView)mOriWallView.findViewById(R.id.image_title_tv);
			TextView from=(TextView)mOriWallView.findViewById(R.id.source_tv);
	
			// The rerun after a parse reads the share type from mShareTask again. If it is still
			// the first pair, checkIsUrl now returns false (the parse flag is set), so the preview
			// is hidden and the share text goes into the editor.
			switch (mShareTask.getShareType()) {
			case 100100:
			case 100102:
				if(!checkIsUrl(title)){
					mOriWallView.setVisibility(View.GONE);
					mEditText.setText(getShareContent());
				}
				break;
			case 100101:
				bindImages();						
				if (TextUtils.isEmpty(getShareContent())){
					trySetText(title,getResources().getString(R.string.share_image));
				}else{
					trySetText(title,
						WallUtils.convertToDisplayFormat(getShareContent(), 
							false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, 
								R.color.color_black_tran_80));
				}							
				break;
			case 100104:
				bindImages();
				String url=mShareTask.getShareUrl();
				// Thanks to short-circuiting, checkIsUrl (and any parse it starts) runs only when
				// the share has no URL of its own.
				if (!TextUtils.isEmpty(url)
					||!checkIsUrl(title)) {
					trySetText(title,
						WallUtils.convertToDisplayFormat(getShareContent(), 
							false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, 
							R.color.color_black_tran_80));
				}
				break;
			default:
				break;
			}
					
			// The source line is shown only when a source exists and differs from the generic
			// share label.
			String source=mShareTask.getShareSource();
			if(!TextUtils.isEmpty(source)){
				if(!source.equals(mContext.getString(R.string.share))){
					source=getString(R.string.bubble_subscribe_forward_source, source);
					trySetText(from, source);
				}
			}
		}
	}
	
	private boolean checkIsUrl(final TextView title){
		boolean isUrl = true;
		final String content=getShareContent();
		if(!Network.hasNetwork(mContext)||
			TextUtils.isEmpty(content))
			return false;

		Matcher m=  MiLiaoPatterns.WEB_URL.matcher(content);
		if ((content.contains("http://")
			||content.contains("https://")||m.matches()) &&
			!mHasParseFromServer){//A URL, maybe...
			AsyncTask<Void,Void,Boolean> task=new AsyncTask<Void,Void,Boolean>(){
				@Override
				protected void onPreExecute(){
					super.onPreExecute();
					trySetText(title,getResources().getString(R.string.nearby_poi_loading));
				}
				@Override
				protected Boolean doInBackground(Void... params) {
					return ShareApiService.parseContent(content,mShareTask.getShareBundle());
				}
				
				@Override
				protected void onPostExecute(Boolean result){
					super.onPostExecute(result);					
					if(!isFinishing()){
						bind();
					}
				}
			};
			
			// The flag is set right after launching the task, so the bind triggered by its
			// completion cannot start a second parse.
			AsyncTaskUtils.exe(2,task,new Void[0]);
			mHasParseFromServer=true;
		}else{
			isUrl = false;
		}
		return isUrl;
	}
				
	/**
	 * The share title wins over the share text; when the title is empty, the text is returned
	 * unchanged.
	 */
	private String getShareContent(){
		String ret="";
		String title=mShareTask.getShareTitle();
		String content=mShareTask.getShareText();
		if(!TextUtils.isEmpty(title)){
			ret=title;
		}else{
			ret=content;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageWorker.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInput();
		mImageWorker.pause();
		// Saves the cursor before a picker activity covers this one; the mention insertion code in
		// onActivityResult reads it back.
		mLastCursorIndex=mEditText.getSelectionStart();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the smiley picker first; only a second back offers to quit.
		if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
			hideSmileyPicker();
		} else {
			showQuitConfirmDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded to SinaAuthorize, whatever its request code, so an
		// authorization started from this screen can complete.
		SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				// The picker was given the current list, so its selection replaces mImagePaths.
				mImagePaths = data.getStringArrayListExtra("selected_photo");
				loadImages();
			} else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
				// Prefers the file written at the requested path. If none exists, it falls back to
				// the path of the Uri returned by the camera app.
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
			} else if(requestCode == REQUEST_CODE_EDIT_IMAGE) {
				boolean isDeleted = data.getBooleanExtra("result_is_deleted", false);
				// The edited file replaces the original only if the filter actually wrote it; the
				// images are reloaded in either case.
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
			} else if(requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
				String[] accounts = data.getStringArrayExtra("ext_sel_recips");
				// Builds one "@name<uuid>" token per new contact, naming it by the cached display
				// name or else by the UUID, and skips UUIDs already in mAtUuids.
				if(accounts != null && accounts.length > 0){
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					for(String acc : accounts) {
						String uuid = JIDUtils.getSmtpLocalPart(acc);
						if(!mAtUuids.contains(uuid)){
							mAtUuids.add(uuid);
							BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(acc, this);
							String atcontent = "@" + (entry != null ? (entry.displayName) : uuid) + "<" + uuid + ">";
							ssb.append(FloatInputActivity.contactToToken(acc, atcontent));
						}
					}
					
					Editable edit = mEditText.getEditableText();
					// Inserts at the saved cursor when it lies inside the text, otherwise appends.
					// Example: cursor 2 in "hello" plus a 12-character token gives 17 characters
					// with the caret at 14; the clamp keeps the caret within the text.
					if(mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()){
						edit.insert(mLastCursorIndex, ssb);
					} else {
						edit.append(ssb);
					}
					mEditText.setText(edit);
					int pos = mLastCursorIndex + ssb.length();
					if(pos > mEditText.getText().toString().length())
						pos = mEditText.getText().toString().length();
					mEditText.setSelection(pos);
				}
			} else if(requestCode == 8) {
				// Same insertion as the contact branch, but for group members, with the member's
				// nick (or UUID) as the token label.
				ArrayList<MucMember> memberList = data.getParcelableArrayListExtra("selected_member");
				if(memberList != null && memberList.size()>0){
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					for(MucMember member : memberList) {
						String uuid = member.getMemberId();
						if(!mAtUuids.contains(uuid)){
							mAtUuids.add(uuid);
							String memberNick;
		        			if(!TextUtils.isEmpty(member.getMemberNick())){
		        				memberNick = member.getMemberNick();
		        			} else {
		        				memberNick = uuid ;
		        			}
		        			String atcontent = "@" + memberNick + "<" + uuid + ">";
		        			ssb.append(FloatInputActivity.contactToToken(memberNick, atcontent));
						}
					}
					
					Editable edit = mEditText.getEditableText();
					if(mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()){
						edit.insert(mLastCursorIndex, ssb);
					} else {
						edit.append(ssb);
					}
					mEditText.setText(edit);
					int pos = mLastCursorIndex + ssb.length();
					if(pos > mEditText.getText().toString().length())
						pos = mEditText.getText().toString().length();
					mEditText.setSelection(pos);
				}
			} else if (requestCode == RECOEST_CODE_SELECT_MUC) {
				String[] selectedGroups = data.getStringArrayExtra("ext_sel_recips");
				// Adds the returned groups as targets; the adapter's notifyDataSetChanged also
				// recomputes the grid height.
				mSelectedSet.addAll(Arrays.asList(selectedGroups));
				mShareAdapter.notifyDataSetChanged();
				refreshTitleBar();
			} else if(requestCode == REQUEST_CODE_BROADCAST_ALLOW) {
				// A missing p_code counts as 1, which shows the allow-all label.
				privacyCode = data.getIntExtra("p_code",1);
				mbroadcastAllowTv.setText(privacyCode == 0 ? R.string.broadcast_allow_friend
						: R.string.broadcast_allow_all);
			}
		}	
	}
	
	/**
	 * Non-blank text or any image counts as content. With content, confirming sets RESULT_CANCELED
	 * and finishes; without it, the activity finishes at once.
	 */
	private void showQuitConfirmDialog() {
		boolean hasContent = 
				!TextUtils.isEmpty(mEditText.getText().toString().trim())
				|| mImagePaths != null && mImagePaths.size() > 0;
		if (hasContent) {
			Builder builder = new Builder(this);
			builder.setMessage(R.string.wall_give_up_content);
			builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		} else {
			this.finish();
		}
	}
	
	private void showSmileyPicker() {
		mSmileyPicker.show(this);
		// The area above is pinned to a fixed height only once a keyboard height has been recorded
		// (non-zero).
		if (SmileyPicker.getKeyboardHeight(this) != 0) {
			int aboveLayoutHeight = SmileyPicker.getAboveLayoutHeight(this);
			lockHeightOfAboveView(aboveLayoutHeight);
		}
		mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
		if(isMIUIV6){
			mSmileyPicker.postInvalidate();
		}
	}

	private void hideSmileyPicker() {
		mSmileyPicker.hide();
		unlockHeightOfAboveView();
		mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
	}

	/**
	 * Fixes the height and drops the weight so the layout stops stretching the area above, but
	 * only when the picker height differs from SmileyPicker.DEFAULT_PICKER_HEIGHT.
	 */
	private void lockHeightOfAboveView(int height) {
		if (mSmileyPicker.getPickerHeight() != SmileyPicker.DEFAULT_PICKER_HEIGHT) {
			LayoutParams layoutParams = (LayoutParams) mAboveLayout.getLayoutParams();
			layoutParams.height = height;
            layoutParams.weight = 0f;
		}
	}

	/**
	 * Restores weight 1 so the area above fills the free space again; the pinned height value is
	 * left in place.
	 */
	private void unlockHeightOfAboveView() {
		LayoutParams lp = (LayoutParams)mAboveLayout.getLayoutParams();
        lp.weight = 1f;
	}
	
	private void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	private void pickImageFromCarema() {
		MiliaoStatistic.recordAction(this, 4077);
		// The SD card must be available and not busy. A full card shows a toast and stops before
		// any path is chosen.
		if (!SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
			if (SDCardUtils.isSDCardFull()) {
				Toast.makeText(getApplicationContext(), 
						getString(R.string.SDcard_tip_is_full_when_take_photo), 
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The photo target is a unique file in the attachment directory, named from the
			// current date in yyyyMMdd form plus .jpg.
			mCapturedImagePath = CommonUtils.getUniqueFileName(
					AttachmentUtils.makeDirsIfNeeded(2), 
					DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
			PhotoUtil.startTakePhotoActivity(this, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.SDcard_tip_when_send_photo),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Passes the current selection and the limit to the picker, so the returned list can replace
	 * mImagePaths in full.
	 */
	private void pickImageFromLib() {
		MiliaoStatistic.recordAction(this, 4078);
		Intent intent = new Intent(this, PhotoPickerActivity.class);
		intent.putExtra("max_selected_count", mMaxSelectedCount);
		intent.putExtra("extra_is_from_wall", true);
		intent.putStringArrayListExtra("selected_photo",
		mImagePaths);
		intent.putExtra("gif_size_limit", true);
		intent.putExtra("result_is_high_quality", mIsHighQuality);
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * Draws the forwarded item. A subscription extension without attachments uses the subscription
	 * card. Otherwise the wall card shows the text, the author and the first attachment.
	 */
	private void loadOriWall() {
		if (mForwardWallData!=null) {
			if(!TextUtils.isEmpty(mForwardWallData.subExt)
					&& (mForwardWallData.att == null || mForwardWallData.att.size() == 0)){	
				mSubView.setVisibility(View.VISIBLE);
				SubscribeExtensionData SEdata = new SubscribeExtensionData(mForwardWallData.subExt);
				SingleSubscribeView.bind(mSubView, SEdata, true, mImageWorker, this, R.drawable.wall_object_bg);
				mSubView.findViewById(R.id.bubble_area_sub_single).setOnClickListener(null);
			}else{
				mOriWallView.setVisibility(View.VISIBLE);
				TextView title = (TextView) mOriWallView.findViewById(R.id.image_title_tv);
				TextView from = (TextView) mOriWallView.findViewById(R.id.source_tv);
				View imageContainor=mOriWallView.findViewById(R.id.image_area);
				ImageView imageView=(ImageView)imageContainor.findViewById(R.id.image_iv);
				// A non-empty oriActId means the item is itself a repost, so the original content
				// and original author are shown instead of the reposter's.
				if (!TextUtils.isEmpty(mForwardWallData.oriActId)){
					trySetText(title,WallUtils.convertToDisplayFormat(mForwardWallData.oriContent, 
									false,getResources().getDimensionPixelSize(R.dimen.wall_item_main), 
									this, R.color.color_black_tran_80));

					BuddyEntry oriBed=null;
					String oriNick=mForwardWallData.oriNick;
					if(!TextUtils.isEmpty(mForwardWallData.oriUUID)){
						String oriAccount=JIDUtils.getFullSmtpName(mForwardWallData.oriUUID);
						oriBed=BuddyCache.getCachedBuddyEntryFromAccount(oriAccount);
					}
					// A local display name from the buddy cache overrides the nick carried in the
					// wall data.
					if(oriBed!=null){
						String localDisplayName=oriBed.getLocalDisplayName();
						if(!TextUtils.isEmpty(localDisplayName)){
							oriNick=localDisplayName;
						}
					}

					trySetText(from,this.getString(R.string.game_detail_rank_muc_from,oriNick));
				}else{
					trySetText(title,WallUtils.convertToDisplayFormat(mForwardWallData.content, 
							false,getResources().getDimensionPixelSize(R.dimen.wall_item_main), 
							this, R.color.color_black_tran_80));
					
					BuddyEntry posterBed=null;
					String posterNick=mForwardWallData.posterNick;
					if(!TextUtils.isEmpty(mForwardWallData.posterUUID)){
						String posterAccount=JIDUtils.getFullSmtpName(mForwardWallData.posterUUID);
						posterBed=BuddyCache.getCachedBuddyEntryFromAccount(posterAccount);
					}
					if(posterBed!=null){
						String localDisplayName=posterBed.getLocalDisplayName();
						if(!TextUtils.isEmpty(localDisplayName)){
							posterNick=localDisplayName;
						}
					}
					trySetText(from,this.getString(R.string.game_detail_rank_muc_from,posterNick));
				}
				// Only the first attachment is previewed. A local file gives a 320x320 thumbnail,
				// a missing file falls back to the remote link, a non-image shows the music icon,
				// and no attachment hides the image area.
				if(mForwardWallData.att!=null && mForwardWallData.att.size() > 0) {
					int msgType = AttachmentUtils.getMessageTypeFromMimeType(mForwardWallData.att.get(0).mimeType);
					boolean isImage = MessageType.isImage(msgType);

					if(isImage){
						Attachment att = mForwardWallData.att.get(0);
						String filePath = att.localPath;
						// message type 17 is a GIF image
						boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
						if(isGIF != false){
							((ImageView) imageContainor.findViewById(R.id.play_btn)).setVisibility(View.VISIBLE);
						}
						
						Bitmap defaultBM=WallUtils.getDefaultBitmap(this, isGIF);
						if(!TextUtils.isEmpty(filePath)&&new File(filePath).isFile()){
							ThumbnailImage image=new ThumbnailImage(filePath,320,320);
							image.setCompletedListener(new ThumbnailImage.CompletedListener() {									
								@Override
								public void onComplete(ImageView imageView,Bitmap bitmap) {
									imageView.setScaleType(ScaleType.CENTER_CROP);
								}
							});
							image.loadingImage=defaultBM;
							mImageWorker.loadImage(image, imageView);
						}else{
							HttpImage image=new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink, 320),att.realLink);
							image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
								@Override
								public void onComplete(ImageView imageView, Bitmap bitmap) {
									imageView.setScaleType(ScaleType.CENTER_CROP);
								}
							});
							image.height=320;
							image.width=320;
							image.loadingBitmap=defaultBM;
							mImageWorker.loadImage(image, imageView);
						}
					}else{
						imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.wall_music_icon_paly));
					}
				}else{
					imageContainor.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Draws an inside share from the ShareTask. Without a ShareTask it draws a shared subscription
	 * message instead, if one was passed.
	 */
	private void loadRichWall(){
		if (mShareTask != null) {
			mOriWallView.setVisibility(View.VISIBLE);
			TextView title = (TextView) mOriWallView.findViewById(R.id.image_title_tv);
			TextView from = (TextView) mOriWallView.findViewById(R.id.source_tv);
			if (!TextUtils.isEmpty(mShareTask.getShareTitle())) {
				trySetText(title,
					WallUtils.convertToDisplayFormat(mShareTask.getShareTitle(), 
						false, getResources().getDimensionPixelSize(R.dimen.wall_item_main), this, 
						R.color.color_black_tran_80));
			}
			trySetText(from, this.getString(R.string.game_detail_rank_muc_from, mShareTask.getShareSource()));
			bindImages();
		}else if (!TextUtils.isEmpty(mShareMsg)) {
			mSubView.setVisibility(View.VISIBLE);
			SubscribeExtensionData SEdata = new SubscribeExtensionData(mShareMsg);
			SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
			if (subEntry != null) {
				// When the owner name is missing but the owner is cached, the name is filled in
				// and mShareMsg is re-serialized, so the text posted as subExt carries the name.
				if (TextUtils.isEmpty(SEdata.getOwnerName()) && !TextUtils.isEmpty(SEdata.getOwner())) {
					String acct = JIDUtils.getFullSmtpName(SEdata.getOwner());
					final BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(acct);
					if (be != null) {
						SEdata.setOwnerName(be.displayName);
						mShareMsg = SEdata.toExtensionString();
					}
				}
				SingleSubscribeView.bind(mSubView, SEdata, true,
						mImageWorker, this, R.drawable.wall_object_bg);
				mSubView.findViewById(R.id.bubble_area_sub_single).setOnClickListener(null);
				
			}
		}
	}
	
	/**
	 * Shows the images from mImagePaths as editable tiles, or the share attachment as one fixed
	 * tile. Ends by refreshing the image area and the publish button.
	 */
	private void loadImages() {
		if (mImagePaths != null) {
			final List<Attachment> atts = new ArrayList<Attachment>();
			for (String path : mImagePaths) {
				Attachment att = new Attachment();
				att.localPath = path;
				att.mimeType = AttachmentManager.getMimeType(2, path);
				atts.add(att);
			}
			boolean showEdit = true;				
			// With a limit of 9 and 9 images, showEdit is false and no add tile is drawn.
			if (mImagePaths.size() >= mMaxSelectedCount) {
				showEdit = false;
			}
			mImageView.startEditImages(atts, mImageWorker, new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideSmileyPicker();
					hideSoftInput();
					Builder builder = new Builder(WallPublisherActivity.this);
					final Integer position = (Integer) v.getTag();
					// A GIF (type 17, as noted in loadOriWall) cannot go to the filter, so its
					// menu offers only the second entry of edit_image, which deletes it; other
					// images open the filter.
					boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(atts.get(position).mimeType) == 17;
					if (isGIF) {
						builder.setItems(new String[]{
								getResources().getStringArray(R.array.edit_image)[1]}, 
								new DialogInterface.OnClickListener() {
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
					Builder builder = new Builder(WallPublisherActivity.this);
					// Entry 0 of the menu opens the camera and entry 1 the library.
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
			mImageView.startEditImages(atts, mImageWorker, null, null, false);
		}
		refreshImageArea();
	}
	
	/**
	 * Picks the preview image in order: local file, in-memory bitmap, image URL, and finally a
	 * generic link icon for a bare URL. With none of these, the image view is left as it was.
	 */
	private void bindImages(){
		ImageView imageView = (ImageView) mOriWallView.findViewById(R.id.image_area).findViewById(R.id.image_iv);
		String filePath = mShareTask.getShareFilePath();
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bmp = ImageLoader.getBitmap(filePath,
					SharePreviewDialog.IMG_WIDTH * SharePreviewDialog.IMG_WIDTH);
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);
		} else if(mShareTask.getShareBmp() != null){
			imageView.setImageBitmap(mShareTask.getShareBmp());
			imageView.setVisibility(View.VISIBLE);
		} else if(!TextUtils.isEmpty(mShareTask.getShareImgUrl())) {
			HttpImage hi = new HttpImage(mShareTask.getShareImgUrl());
			hi.width = SharePreviewDialog.IMG_WIDTH;
			hi.height = SharePreviewDialog.IMG_WIDTH;
			imageView.setVisibility(View.VISIBLE);
			mImageWorker.loadImage(hi, imageView);
		} else if(!TextUtils.isEmpty(mShareTask.getShareUrl())) {
			Bitmap linkBmp=((BitmapDrawable)GlobalData.app().getResources()
					.getDrawable(R.drawable.share_link_icon)).getBitmap();
			// The link icon is also stored in the share bundle, so the share that follows carries
			// the same image.
			mShareTask.getShareBundle().putParcelable("share_img_data_bmp", linkBmp);
			imageView.setImageBitmap(linkBmp);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	private void editImage(int position) {
		Intent intent = new Intent(this, ImageFilterActivity.class);
		intent.setData(Uri.fromFile(new File(mImagePaths.get(position))));
		mCapturedImagePath = CommonUtils.getUniqueFileName(
				AttachmentUtils.makeDirsIfNeeded(2),
				DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
		intent.putExtra("extra_save_file_path",
				mCapturedImagePath);
		// The thumbnail key has to match how the tile was cached: 320 for a single image, else
		// 150. For example, "/a.jpg" alone gives "thumbnail/a.jpg-320X320".
		int size = 150;
		if (mImagePaths.size() == 1) {
			size = 320;
		}
		String thumbnailPath = "thumbnail" + mImagePaths.get(position) + "-"
				+ size + "X" + size;
		intent.putExtra("extra_thumbnail_key", thumbnailPath);
		mEditPosition = position;
		startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
	}
	
	/**
	 * Removes the tile and redraws, which also brings back the add tile if the count drops below
	 * the limit.
	 */
	private void deleteImage(int position) {
		mImagePaths.remove(position);
		loadImages();
	}
	
	// display or hide image container
	private void refreshImageArea() {
		// Image posts keep the container visible even with no images, so the add tile stays
		// reachable.
		if ((mImagePaths == null || mImagePaths.size() == 0)
				&& mShareAtt == null
				&& mWallType != WALL_TYPE_IMAGE) {
			mImageContainer.setVisibility(View.GONE);
		} else {
			mImageContainer.setVisibility(View.VISIBLE);
		}
		refreshTitleBar();
	}
	
	private void refreshTitleBar() {
		// Publishing is disabled while a location lookup runs, or when the text is blank and there
		// are no images and no share attachment.
		if ((TextUtils.isEmpty(mEditText.getText().toString().trim())
				&& (mImagePaths == null
				|| mImagePaths.size() == 0)
					&& mShareAtt == null)
				||mIsLocationing) {
			mTitleBar.setRightTextEnabled(false);
		} else {
			mTitleBar.setRightTextEnabled(true);
		}
	}
	
	private void refreshAddedAtSet(){
		Editable edit = mEditText.getText();
		Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
		mAtUuids.clear();
		for(int i = 0;i < annotations.length; ++i) {
			if (annotations[i].getValue().lastIndexOf("<") > -1) {
				mAtUuids.add(annotations[i].getValue().substring(
						annotations[i].getValue().lastIndexOf("<") + 1,
						annotations[i].getValue().lastIndexOf(">")));
			}
		}
	}
	
	private void convertSpannableStringToPlainString(Editable edit){
		if(edit != null && edit.length() > 0) {
			Annotation[] annotations = edit.getSpans(0,edit.length(),Annotation.class);
			for(int i = 0; i < annotations.length; ++i) {
				int leftIndex = annotations[i].getValue().lastIndexOf("<");
				int rightIndex = annotations[i].getValue().lastIndexOf(">");
				if(leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex){
					edit.replace(edit.getSpanStart(annotations[i]),
							edit.getSpanEnd(annotations[i]), 
							annotations[i].getValue());
				}
			}
		}
	}
	
	/**
	 * Returns 1 when Sina sync is toggled on, else 0.
	 */
	private int getSyncFlag() {
		int syncFlag = 0;
		if (mIsSyncSina) {
			syncFlag = syncFlag | SYNC_FLAG_SINA;
		}
		return syncFlag;
	}

	/**
	 * Returns "0" as the target string for every post.
	 */
	private String getPublishGroupString() {
		return "0";
	}
	
	/**
	 * Publishes in three steps. The UI thread shows progress and flattens the mention spans in the
	 * editor. A background thread builds the message, target and mention strings and checks the
	 * network. The UI thread then posts or returns the result.
	 */
	private void doPublish() {
		final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			Editable edit;
			MLProgressDialog mDialog;
			String message;
			String targetIds;
			String toUuids;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = MLProgressDialog.show(mContext, "", getString(R.string.processing));
				hideSoftInput();
				hideSmileyPicker();
				edit = mEditText.getEditableText();
				// This changes the EditText in place, so it must run here on the UI thread, before
				// the text is read in the background.
				convertSpannableStringToPlainString(edit);
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				message = SmileyParser.getInstance().convertString(edit, 1).toString();
				targetIds = getPublishGroupString();
				// Mentioned UUIDs are joined with commas, e.g. {"1","2"} becomes "1,2" in some set
				// order.
				toUuids = XMStringUtils.join(mAtUuids.toArray(), ",");
				return Network.hasNetwork(mContext);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Without a network the screen stays open with a reconnect toast, and the draft
				// remains in the editor with its mentions flattened.
				if(!isFinishing()){
					mDialog.dismiss();
					if (result) {
						if (mPublishImmediately) {
							// The activity finishes before the upload starts, so the post
							// completes in the background and reports through a toast.
							finish();
							if (mWallType == WALL_TYPE_SHARE_WEB) {
								mShareTask.mTargetGroupIds = targetIds;
								mShareTask.mAtIds = toUuids;
								mShareTask.privacyCode = privacyCode;
								mShareTask.shareComment = message;
								mShareTask.process(mContext);
							} else {
								// Only shared messages send subExt, and only a shown location is
								// sent.
								AsyncTaskUtils.exe(2,
										new PostWallTask(message,
												mWallType==WALL_TYPE_SHARE_MSG?mShareMsg:"",
												mShowLocation ? mLocation : null,
												privacyCode,
												targetIds, toUuids,
												mWallType), 
										new Void[0]);
							}
						} else {
							Intent resultData = new Intent();
							resultData.putExtra(RESULT_TEXT, message);
							resultData.putExtra(RESULT_AT_TARGETS, toUuids);
							resultData.putExtra(RESULT_SYNC_SINA_FLAG, getSyncFlag());
							resultData.putStringArrayListExtra(RESULT_IMAGE_PATHS, mImagePaths);
							resultData.putExtra(RESULT_FORWARD_WALL, mForwardWallData);
							resultData.putExtra(RESULT_TARGET_IDS, getPublishGroupString());
							resultData.putExtra("result_is_high_quality", mIsHighQuality);
							if (mShowLocation && !TextUtils.isEmpty(mLocation)) {
								resultData.putExtra(RESULT_LOCATION, mLocation);
							}
							resultData.putExtra("result_privacy_type",privacyCode);
							setResult(RESULT_OK, resultData);
							finish();
						}
					} else {
						Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		AsyncTaskUtils.exeIOTask(task, new Void[0]);
	}
	
	/**
	 * Some spanned text throws index exceptions inside setText; in that case the same text is set
	 * as a plain string.
	 */
	private static void trySetText(TextView tv, CharSequence cs){
		try {
            tv.setText(cs);
        } catch (ArrayIndexOutOfBoundsException e) {
            tv.setText(cs.toString());
        } catch (IndexOutOfBoundsException e) {
        	tv.setText(cs.toString());
		}
	}
	
	/**
	 * Grid of share targets, laid out six per row. Its count is mPreCount, and only the last cell
	 * is filled in, as the Sina toggle.
	 */
	private class ShareAdapter extends BaseAdapter {
		public int getRowNum(){
			// Ceiling of the count over six: 1 item gives 1 row and 0 items give 0 rows.
			return (getCount() + 5) / 6;
		}
		@Override
		public int getCount() {
			return mPreCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			setShareViewHeight();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				 convertView = getLayoutInflater().inflate(
						R.layout.wall_publish_share_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
			ImageView smallIcon = (ImageView) convertView.findViewById(R.id.share_lock_icon);
			smallIcon.setVisibility(View.GONE);
			MLTextView name = (MLTextView) convertView.findViewById(R.id.share_name);
			// Only the last cell gets the Sina icon and label; it shows as selected while sync is
			// on.
			if (position == mPreCount - 1) {
				icon.setImageDrawable(getResources().getDrawable(R.drawable.wall_publisher_icon_sina));
				name.setText(R.string.add_sina_weibo);
				icon.setSelected(mIsSyncSina);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Sizes the grid by measuring a sample cell: cell height times rows, plus one spacing between
	 * rows, plus 10 dp. For example, an 80 px cell in one row gives 80 px plus 10 dp.
	 */
	private void setShareViewHeight() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		View v = mShareAdapter.getView(0, null, mShareView);
		v.measure(w, h);
		int itemHeight = v.getMeasuredHeight();
		int rowNum = mShareAdapter.getRowNum();						
		int height = itemHeight * rowNum + (rowNum - 1) * VERTICAL_SPACING 
				+ DisplayUtils.dip2px(10);
		LayoutParams params = (LayoutParams) mShareView.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		params.setMargins(DisplayUtils.dip2px(15), DisplayUtils.dip2px(10), DisplayUtils.dip2px(15), 0);
		mShareView.setLayoutParams(params);
	}
	
	/**
	 * Returns a copy of the chosen groups as an array.
	 */
	private String[] getExcludedList() {
		String[] ret = new String[mSelectedSet.size()];
		mSelectedSet.toArray(ret);
		return ret;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// If the Sina account is already bound, the cell just toggles sync. Otherwise it
			// starts authorization; on success it binds the account, turns sync on and reloads
			// mMyBuddy, so the next tap sees the binding.
			if (position == mPreCount - 1) {
				boolean sync = mMyBuddy.basicEntry.getExternalIdSettings().containsExternalId("SINA_WEIBO");
				if (sync) {
					mIsSyncSina = !mIsSyncSina;
					mShareAdapter.notifyDataSetChanged();
				}else {
					SinaAuthorize.getInstance().authorize(this,
							new AuthCompleteListener<SinaAccount, Void>() {
								@Override
								public Void OnAuthCompleteListener(
										SinaAccount data) {
									String uuid = XiaoMiJID.getInstance().getUUID();
									BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
											WallPublisherActivity.this, uuid, 
											"SINA_WEIBO", "", 
											data.getAccessToken(), "", false, new SnsListener() {
												@Override
												protected void onSnsBinded(
														String snsType,
														String externalId) {
													super.onSnsBinded(snsType,
															externalId);
													// The bind callback may come off the UI thread, so
													// the adapter and flags are updated through
													// runOnUiThread.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mIsSyncSina = true;
															mShareAdapter.notifyDataSetChanged();
															mMyBuddy = Buddy.getMyselfBuddyEntryDetail();
														}
													});
												}
									});
									AsyncTaskUtils.exe(2, bindSnsTask, new Void[0]);
									return null;
								}}
					);
				}
			}
	}

	/**
	 * Turns fetched coordinates into a city name in the background, then stores and shows it.
	 */
	private class LocationTask extends AsyncTask<Void, Void, String> {
		private XMLocationHelper locHelper;

		public LocationTask(XMLocationHelper helper) {
			locHelper = helper;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The flag is cleared before the refresh, so publishing becomes possible again whether
			// or not a city was found.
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
			// mIsLocationing is already true here, so this refresh disables publishing while the
			// lookup runs.
			refreshTitleBar();
			mLocationTv.setText(R.string.getting_location);
		}
		@Override
		protected String doInBackground(Void... params) {
			return locHelper.getCity();
		}
		
	}
	
	/**
	 * Holds values taken from the activity at publish time and runs publishWall off the UI thread,
	 * then shows a success or failure toast.
	 */
	private class PostWallTask extends AsyncTask<Void, Void, Boolean> {
		String message;
		String subExt;
		String location;
		String targetGroupIds;
		String toUuids;
		int wallType;
		int privacyType;

		public PostWallTask(String message, String subExt, String location,
				int privacyType,String targetGroupIds, String toUuids, int wallType) {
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
			return publishWall(message, subExt, location,privacyType, targetGroupIds, toUuids, wallType);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			ToastUtils.showToast(WallPublisherActivity.this,
					result ? R.string.wall_publish_succeeded
							: R.string.wall_publish_failed);
		}
	}
	
	/**
	 * Runs on a background thread and returns whether the post went through. Steps: store a local
	 * wall row, upload each image, write the upload info back to the row, then send the post and
	 * maybe sync to Sina. On failure the row is marked with status 3.
	 */
	private boolean publishWall(String message, String subExt, String location, int privacyType, 
			String targetGroupIds, String toUuids, int wallType) {
		long postTime = System.currentTimeMillis();
		long wallId = 0;
		boolean succeed = true;
		String attInfoStr = "";
		AttachmentRemoteInfo firstResult = null;
		BuddyEntry me = BuddyCache.getMyBuddyEntry(this);
		// A share attachment with a file in the image cache is treated as a normal image post with
		// that one file, so it gets uploaded like a picked image.
		if (wallType == WALL_TYPE_SHARE_IMAGE && mShareAtt != null) {
			String filePath = mShareAtt.getFilePath(mImageWorker.getImageCache());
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
				// The first pass records only local path and MIME type. Any path without
				// attachment info ends the publish before a row is stored.
				if (mImagePaths != null && mImagePaths.size() > 0) {
					for (String path : mImagePaths) {
						String[] infos = AttachmentUtil.getAttachmentInfo(2, path);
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
				// The local item id is the user UUID, "__", and the post time; the remaining
				// arguments are fixed defaults.
				WallItemData wid = new WallItemData(0,
						XiaoMiJID.getInstance().getUUID() + "__" + postTime,
						message,
						BuddyCache.getMyBuddyId(this),
						me.displayName,
						XiaoMiJID.getInstance().getUUID(),
						postTime,
						Attachment.getAttachments(attInfoStr),
						0,
						0.0,
						0.0,
						0,
						0,
						0,
						"",
						false,
						"",
						"",
						"",
						1,
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						null,
						subExt, 
						location,
						"", "", "");
				wid.attInfo = attInfoStr;
				wid.privacyType = privacyType;
				wallId = WallDao.getInstance().insertGroupWall(wid, targetGroupIds);

				JSONArray wallInfo1 = new JSONArray();
				if (mImagePaths != null && mImagePaths.size() > 0) {
					int i = 0;
					// The second pass prepares and uploads each file. Each upload yields a local
					// entry (with local_path) for the stored row and a remote entry for the post;
					// the first result is kept for the Sina sync.
					for (String path : mImagePaths) {
						String[] infos = AttachmentUtil.getAttachmentInfo(2, path);
						if (infos == null) {
							MyLog.v("failed to get the attachment info: " + path);
							return false;
						}
						File file = new File(infos[0]);
						String filename = file.getName();
						Attachment att = new Attachment(infos[1],
								filename,
								null,
								infos[0],
								file.length(),
								0,0);
						// Width and height are measured and sent only when exactly one image is
						// posted.
						if (mImagePaths.size() == 1) {
							AttachmentUtil.updateAttWidthAndHeight(att);
						}
						MLCommonUtils.preprocessFile(att, 
								2, 1);
						AttachmentRemoteInfo result = AttachmentManager.uploadWifiSmsAttachment(
								this, new String[]{"wall"}, att, null);
						if (result != null && !TextUtils.isEmpty(result.extension)) {
							JSONObject attInfo = new JSONObject(result.extension);
							attInfo = attInfo.getJSONObject("R");
							attInfo.put("mime_type", result.mimeType);
							attInfo.put("local_path", path);
							attInfo.put("filesize", result.fileSize);
							wallInfo1.put(attInfo);
							
							JSONObject remoteAttInfo = new JSONObject(result.extension);
							remoteAttInfo = remoteAttInfo.getJSONObject("R");
							remoteAttInfo.put("mime_type", result.mimeType);
							remoteAttInfo.put("filesize", result.fileSize);
							if (mImagePaths.size() == 1 && att.width > 0 && att.height > 0) {
								remoteAttInfo.put("width", att.width);
								remoteAttInfo.put("height", att.height);
							}
							remoteInfo.put(remoteAttInfo);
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

				// Only after every upload succeeds does the row get the uploaded info, and the
				// post carries the remote JSON instead of the local one.
				if (succeed) {
					ContentValues cv = new ContentValues();
					cv.put("att_info", wallInfo1.toString());
					WallDao.getInstance().updateWallOnly(cv, "_id=?", 
							new String[]{String.valueOf(wallId)});
					attInfoStr = remoteInfo.toString();
				}
			} catch (IOException e) {
				MyLog.e(e);
				succeed = false;
			} catch (JSONException e) {
				MyLog.e(e);
				succeed = false;
			}
		} else {
			// A share attachment without a cached file is posted as is, with no upload: its own
			// ids and links become the first result.
			List<Attachment> atts = new ArrayList<Attachment>();
			if( mShareAtt != null) {
				atts.add(mShareAtt);
				firstResult = new AttachmentRemoteInfo(mShareAtt.resourceId, 
						mShareAtt.realLink, mShareAtt.thumbLink, 0, mShareAtt.mimeType, mShareAtt.datasize, mShareAtt.playTime);
				attInfoStr = Attachment.getAttachmentsString(atts);
			}
			WallItemData wid = new WallItemData(0,
					XiaoMiJID.getInstance().getUUID() + "__" + postTime,
					message,
					BuddyCache.getMyBuddyId(this),
					me.displayName,
					XiaoMiJID.getInstance().getUUID(),
					postTime,
					atts,
					0,
					0.0,
					0.0,
					0,
					0,
					0,
					"",
					false,
					"",
					"",
					"",
					1,
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					null, 
					subExt, 
					location,
					"", "", "");
			wid.attInfo = attInfoStr;
			wallId = WallDao.getInstance().insertGroupWall(wid, targetGroupIds);
		}
		if (succeed) {
			BuddyEntryDetail myBED = Buddy.getMyselfBuddyEntryDetail();
			boolean sync = myBED.basicEntry.getExternalIdSettings()
					.containsExternalId("SINA_WEIBO");
			message = SmileyParser.getInstance().convertString(message, 1).toString();
			// Sina sync happens only if the post succeeded, the account is bound, sync is toggled
			// on and there was an attachment result. Text-only posts leave firstResult null, so
			// they never sync.
			if(WallUtils.doPostWallMessage(
				WallPublisherActivity.this,
				message, 
				wallId, 
				firstResult, 
				0, 
				0, 
				postTime, 
				toUuids, 
				attInfoStr, 
				subExt, 
				0, 
				targetGroupIds, 
				location, 
				null,
				0) &&
				sync
				&& getSyncFlag() != 0 
				&& firstResult != null) {
				showToastSyncSina(syncSinaWeibo(9, message,
						firstResult.resId, firstResult.remoteUrl));
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("status", 3);// Failed to send
			cv.put("sort", 2);
			WallDao.getInstance().updateWallOnly(cv, "_id=?", 
					new String[]{String.valueOf(wallId)});
		}
		return succeed;
	}
	
	/**
	 * Turns the Sina sync result into a toast on the UI thread. Codes 0–5 map to their own
	 * messages and others to the failure message. Code 5 also starts a new authorization and bind.
	 */
	private void showToastSyncSina(int resultCode) {
        boolean needAuth = false;
        int stringId = R.string.sync_sina_weibo_failure;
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
            default:
                break;
        }
        final int resId = stringId;
        final boolean authFlag = needAuth;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WallPublisherActivity.this, resId, Toast.LENGTH_SHORT).show();
                if (authFlag) {
                	SinaAuthorize.getInstance().authorize(
                			WallPublisherActivity.this,
            				new AuthCompleteListener<SinaAccount, Void>() {
        						@Override
        						public Void OnAuthCompleteListener(
        								SinaAccount data) {
        							String uuid = XiaoMiJID.getInstance().getUUID();
        							BindSnsTask bindSnsTask = Sns.getInstance().new BindSnsTask(
        									WallPublisherActivity.this, uuid, 
        									"SINA_WEIBO", "", 
        									data.getAccessToken(), "", false, null);
        							AsyncTaskUtils.exe(2, bindSnsTask, new Void[0]);
        							return null;
        						}}
        			);
                }
            }
        });
    }

	/**
	 * Builds the post body by message type: image types send "body{url}", e.g. "hi{u}"; audio
	 * types send "{body}resId", or just resId when the body is empty; other types send just resId.
	 */
	private int syncSinaWeibo(int weiboType, String body, String resId, String remoteUrl) {
		SinaWeibo sinaWeibo = new SinaWeibo(this);
		if (MessageType.isImage(weiboType)) {
			return sinaWeibo.publishWeibo(weiboType, String.format("%s{%s}", body, remoteUrl));
		} else if (MessageType.isAudio(weiboType)) {
			if (TextUtils.isEmpty(body)) {
				return sinaWeibo.publishWeibo(weiboType, resId);
			} else {
				return sinaWeibo.publishWeibo(weiboType, String.format("{%s}%s", body, resId));
			}
		} else { 
			return sinaWeibo.publishWeibo(weiboType, resId);
		}
	}
	
	/**
	 * Returns "" when no share bundle was passed.
	 */
	public String getShareFilePath(){
		return mShareBundle!=null?mShareBundle.getString("share_img_file_path"):"";
	}

	@Override
	public void finish() {
		// Every exit, including finish() called from the publish and confirm paths, hides the
		// keyboard first.
		hideSoftInput();
		super.finish();
	}
}
