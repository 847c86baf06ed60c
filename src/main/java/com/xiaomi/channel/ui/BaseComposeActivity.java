/*
 * Abstract base for a chat compose screen. It wires an input panel (text editor, send, add and
 * smiley buttons, and a hold-to-record audio button) to two pickers: a talk picker box of entrance
 * items and a smiley picker. It also routes the results of the picker activities it launches into
 * abstract send methods. Hold-to-talk flows from mRecordAreaOnTouchListener through
 * onTouchAudioEvent into MLAudioRecord, whose ComposeMessageAudioRecord callbacks drive
 * mBaseHandler's amplitude loop and 60-second countdown. Keyboard visibility is inferred in
 * onSizeChanged and kept in mSoftInputStatusVisible, which updateSendBtn and the picker toggles
 * read. mRootView, mBuddyEntry, mAudioRecord and mHandler are read here, so they must be set
 * before initResourceRefs, the touch handlers and the picker toggles run. Static state (image
 * sizes, downloaded-thumbnail ids, background bitmap) is shared by every instance.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Annotation;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.audio.MLAudioRecord;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.controls.gif_record.GIFDataModel;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.smiley.IAnimePopupWindow;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.VipMenuInfo;
import com.xiaomi.channel.fileexplorer.FileExplorerActivity;
import com.xiaomi.channel.gifrecorder.activity.GifRecorderActivity;
import com.xiaomi.channel.handwrite.activity.HandWriteActivity;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.ui.anime.AnimeDescUtil;
import com.xiaomi.channel.ui.anime.AnimePopupWindowImpl;
import com.xiaomi.channel.ui.anime.AnimeSmileyPicker;
import com.xiaomi.channel.ui.basev6.InputPanelViewV6;
import com.xiaomi.channel.ui.preference.AccessibilitySettingActivity;
import com.xiaomi.channel.ui.video.MLCameraActivity;
import com.xiaomi.channel.ui.video.VideoSelectorActivity;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.PhotoUtil;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseComposeActivity extends BaseActivity implements Utils.OnDownloadProgress, View.OnClickListener, TextWatcher {
	/**
	 * mBaseHandler shows the remaining-time text only once the countdown reaches this many seconds
	 * or fewer. For example, with 60 seconds allowed the hint changes at 5, 4, 3, 2, 1 and 0.
	 */
	protected static final int COUNT_DOWN_THRESHOLD = 5;
	/**
	 * Set in onActivityResult to the negation of the picker's "result_is_high_quality" extra, just
	 * before sendImageFromUri is called, so that each send sees the choice made in that pick.
	 */
	protected boolean needCompress = false;
	public static final String EXTRA_SEARCH_KEY = "extra_search_key";
	public static final String EXTRA_KEY_DEFAULT_TAB_INDEX = "default_tab_index";
	public static final String EXTRA_KEY_TRANSMIT_MESSAGE_ID = "transmit_message_id";
	public static final String SHOW_NEW_AUDIO_TALK_NOTIFY_KEY = "show_new_audio_talk_notify_key";
	public static final String SHOW_NEW_VIDEO_TALK_NOTIFY_KEY = "show_new_video_talk_notify_key";
	public static final String SHOW_NEW_SEND_BUTTON_NOTIFY_KEY = "show_new_send_add_button_notify_key";
	public static final String BACKGROUND_IMAGE_CACHE_KEY = "compose_background_cache";

	/**
	 * 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB.
	 */
	@Deprecated
	public static final int MAX_ATT_SIZE = 10485760;
	/**
	 * 60000 ms is the same limit as MAX_AUDIO_IN_SEC, which seeds the recording countdown in
	 * onRecordInitializationSucceed.
	 */
	protected static final int MAX_AUDIO_DURATION = 60000;
	protected static final int MAX_AUDIO_IN_SEC = 60;
	/**
	 * Matches the 100 ms delay that mBaseHandler uses when it reschedules MESSAGE_CODE_UPDATE_AMP.
	 */
	protected static final int UPDATE_AMP = 100;
	
	/**
	 * What codes handled by mBaseHandler: an amplitude refresh, a per-second countdown step and a
	 * recording error.
	 */
	protected final int MESSAGE_CODE_UPDATE_AMP = 3;
	protected final int MESSAGE_CODE_COUNTING_DOWN_RECORD = 4;
	protected final int MESSAGE_CODE_RECORD_ERROR = 5;

	public static final String MUC_OPEN_ACTION = "open_compose_action";
	public static final String MUC_OPEN_ACCOUNT = "open_compose_account";
	public static final String WEIBO_ACCOUNT_NAME = "200@xiaomi.com";
	public static final String BUDDY_ID = "buddy_id";
	public static final String SOURCE_ACCOUNT = "target_account";
	public static final String MESSAGE_ID = "message_id";
	public static final String RESOURCE_ID = "resource_id";
	public static final String AUDIO_TYPE = "audio_type";

	public static final String FILE_SIZE = "file_size";
	public static final String ATTACHMENT_ID = "attachment_id";
	public static final String ATTACHMENT = "attachment";
	public static final String NEW_AUDIO_ACTION = "com.xiaomi.channel.NEW_AUDIO";
	/**
	 * Keys into sImageSizeMap. initImageSizeMap fills the default, GIF, min and max sizes from
	 * dimension resources.
	 */
	public static final String IMAGE_DEFAULT_WIDTH = "image_default_width";
	public static final String IMAGE_DEFAULT_HEIGHT = "image_default_height";
	public static final String IMAGE_DEFAULT_GIF_WIDTH = "image_default_gif_width";
	public static final String IMAGE_DEFAULT_GIF_HEIGHT = "image_default_gif_height";
	public static final String IMAGE_MIN_SIZE = "image_min_size";
	public static final String IMAGE_MAX_SIZE = "image_max_size";
	public static final String IMAGE_THUMBNAIL_WIDTH = "image_thumbnail_width";
	public static final String IMAGE_THUMBNAIL_HEIGHT = "image_thumbnail_height";

	public static final String KEY_CAPTURED_IMAGE_PATH = "captured_image_path";
	public static final int MAX_IMG_CNT = 20;

	public static final String EXTRA_KEY_ACCOUNT_NAME = "account_name";
	public static final String EXTRA_KEY_FROM_PHONE_CONTACTS = "from_phone_contacts";
	public static final String EXTRA_KEY_SHOW_SETTING_BAR = "show_setting_bar";
	
	/**
	 * Static and shared by all instances. It is written on the mBackHandler thread in onCreate
	 * from the "pref_msg_bubble_text_size" index, so a reader on another thread may see the
	 * previous value briefly.
	 */
	public static float sMsgBubbleFontSize ;
	/**
	 * Keeps 5.0 until initImageSizeMap overwrites it by screen width: 5.33 at 1080 px and above,
	 * 4.0 otherwise.
	 */
	public static float videoImagePadding = 5.0f;
	
	/**
	 * Queried for a street address on a worker thread once the listener from initLocationListener
	 * receives coordinates.
	 */
	XMLocationHelper mLocationHelper;
	XMLocationHelper.XMLocationListener mLocationListener;
	/**
	 * Last background path applied, so setComposeBackground() can skip decoding when the
	 * preference has not changed.
	 */
	String mCurrentBkgPath;
	public  ImageView mBkgImageView;

	final char AT_EN = '@';
	final char AT_CH = '\uff20';

	protected final boolean isAtChar(char c){
		return c == '@' || c == '\uff20';
	}
	/**
	 * Entrance items are built lazily by generateCustomEntrancesList and reused, so the talk
	 * picker box and the subclass status updates work on the same objects.
	 */
	protected EntranceItem mPictureEntranceItem;
	protected EntranceItem mVideoEntranceItem;
	protected EntranceItem mAudioTalkEntranceItem;
	protected EntranceItem mVideoTalkEntranceItem;
	protected EntranceItem mNamecardEntranceItem;
	protected EntranceItem mAtEntranceItem;
	protected EntranceItem mLocationEntranceItem;
	protected EntranceItem mFileEntranceItem;
	public XMComposeTitleBar2 mTitleBar;
	protected ComposeLinearLayout mComposeLinearLayout;
	protected FrameLayout listContentLayout;
	protected View mRecordingTag;
	protected View mPreparing;
	protected TextView mPlsTalking;
	protected InputPanelViewV6 mInputPanelView;
	protected ImageView mRemoveRecordingImageView;
	protected AudioRecorderRing mRecordRing;
	protected TalkPickerBox mTalkPickerBox;
	protected SmileyPicker mSmileyPicker;
	protected MLAudioRecord mAudioRecord;
	public IAnimePopupWindow mPopupWindow;
	public LinearLayout mAboveLayout;
	public View mRootView;
	protected String mSearchKey;
	/**
	 * Used for the gesture detector, the location result post and the delayed height unlock after
	 * the smiley picker closes. onDestroy clears its pending callbacks.
	 */
	Handler mHandler;
	MLProgressDialog mProgressDialog;
	ContentObserver mContentOb3;
	ContentObserver remindContentObserver;

	/**
	 * Static id of the buddy whose chat is in front. mNewAudioReceiver drops any broadcast whose
	 * BUDDY_ID differs from it.
	 */
	protected static long mActiveChattingBuddyId = 0;
	protected SensorManager mSensorManager;
	protected Vibrator vibrator;
	/**
	 * Restored with setRequestedOrientation whenever a picker closes or a recording ends.
	 * closeRotateSensor locks rotation while they are open.
	 */
	protected int mOriginalOrientation;
	/**
	 * Last orientation seen by onSizeChanged. A change there is recorded and keyboard detection is
	 * skipped for that pass, because the height jump comes from rotation.
	 */
	protected int mOrientation;
	protected Context mContext;
	protected int mBuddyType;
	protected BuddyEntry mBuddyEntry;
	protected BaseMsgListAdapter mBaseMsgListAdapter;
	protected PullDownRefreshListView mMsgListView;

	/**
	 * Current input panel mode. mModeChangeListener updates it, and initResourceRefs applies it to
	 * the panel.
	 */
	protected int mInputMode = 1;
	protected ContextAnimotionHelper mContextAnimotionHelper = new ContextAnimotionHelper();
	/**
	 * True while onSizeChanged judges the soft keyboard to be open. updateSendBtn shows the
	 * suggestion popup only while it is set.
	 */
	protected boolean mSoftInputStatusVisible = false;

	boolean mIsScrolling = false;
	/**
	 * Double.MAX_VALUE means no fix yet. The map picker result or the location listener overwrites
	 * both coordinates.
	 */
	double mLatitude = Double.MAX_VALUE;
	double mLongitude = Double.MAX_VALUE;
	/**
	 * Source tag of the last coordinates. The location listener's fallback picks its map link
	 * format by whether this equals "b".
	 */
	String mBy = "b";

	public ImageWorker mImageWorker;
	public boolean mNeedStopAnimemoji = false;
	/**
	 * Added to the layout height in onSizeChanged before it is compared with the window height.
	 */
	public int mExtraTitleHeight = 0;
	/**
	 * When false, onFling never closes the screen.
	 */
	public boolean mIsProcessGesture = true;

	protected int mClickedPosition = -1;

	/**
	 * Runs background work on mHandlerThread. onDestroy removes its callbacks and quits the
	 * thread, so later posts are not run.
	 */
	private Handler mBackHandler;
	private HandlerThread mHandlerThread;

	/**
	 * At most one suggestion lookup runs at a time. The send button starts a new one only when
	 * this is null or FINISHED.
	 */
	private OpenRecentPictureTask openRecentPictureTask = null;

	/**
	 * Locks the screen orientation while a picker or a recording is active. Callers undo it with
	 * setRequestedOrientation(mOriginalOrientation).
	 */
	protected final void closeRotateSensor(Activity activity) {
		CommonUtils.disableRotation(activity);
	}
	
	/**
	 * Filled once from resources and screen width, then shared by every instance for the process
	 * lifetime.
	 */
	private static final HashMap<String, Integer> sImageSizeMap = new HashMap<String, Integer>();
	
	/**
	 * Fills the map on first use, so callers never see it empty.
	 */
	public static HashMap<String, Integer> getImageSizeMap() {
		if (sImageSizeMap.size() == 0) {
			initImageSizeMap();
		}
		return sImageSizeMap;
	}

	/**
	 * The size check makes repeat calls no-ops. Sizes are chosen by display width in pixels: a
	 * 1080-wide screen takes the _1080 min/max dimens and padding 5.33; a 720-wide screen takes
	 * the _720 ones; a 480-wide screen takes the _480 ones, both with padding 4.0.
	 */
	public static void initImageSizeMap() {
		if (sImageSizeMap.size() == 0) {
			sImageSizeMap.put(IMAGE_DEFAULT_WIDTH, GlobalData.app().getResources()
					.getDimensionPixelSize(R.dimen.pic_width));
			sImageSizeMap.put(IMAGE_DEFAULT_HEIGHT, GlobalData.app().getResources()
					.getDimensionPixelSize(R.dimen.pic_height));
			sImageSizeMap.put(IMAGE_DEFAULT_GIF_WIDTH, GlobalData.app().getResources()
					.getDimensionPixelSize(R.dimen.gif_pic_width));
			sImageSizeMap.put(IMAGE_DEFAULT_GIF_HEIGHT, GlobalData.app().getResources()
					.getDimensionPixelSize(R.dimen.gif_pic_height));
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) GlobalData.app().getSystemService(
					Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			// Tiers are inclusive at their lower bound. For example, a width of exactly 720 lands
			// in the middle tier and 719 in the smallest.
			if(screenWidth >= 1080){
				sImageSizeMap.put(IMAGE_MIN_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_min_size_1080));
				sImageSizeMap.put(IMAGE_MAX_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_max_size_1080));
				videoImagePadding = 5.33f;
			}else if(screenWidth >= 720){
				sImageSizeMap.put(IMAGE_MIN_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_min_size_720));
				sImageSizeMap.put(IMAGE_MAX_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_max_size_720));
				videoImagePadding = 4.0f;
			}else{
				sImageSizeMap.put(IMAGE_MIN_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_min_size_480));
				sImageSizeMap.put(IMAGE_MAX_SIZE, GlobalData.app().getResources().getDimensionPixelSize(
						R.dimen.msg_image_max_size_480));
				videoImagePadding = 4.0f;
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * The order matters: mContext and the background handler thread must exist before the
	 * font-size task is posted and before the anime observer, which uses mContext, is registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		mContext = this;
		// The thread has to be started before getLooper() returns a looper for mBackHandler.
		mHandlerThread = new HandlerThread("BaseComposeActivity");
		mHandlerThread.start();
		mBackHandler = new Handler(mHandlerThread.getLooper());
		
		// The bottom show/hide animations are loaded 200 ms after creation on the main handler.
		// Until then both fields are null.
		mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mBottomShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.subscribe_webview_bottom_anim_show);
				mBottomHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.subscribe_webview_bottom_anim_hide);
			}
		}, 200);
	
		// Reads the bubble font size off the main thread. An index at or beyond the size array's
		// length falls back to the default index. For example, if the array has 4 entries and the
		// stored index is 6, sDefaultMsgFontSizeIndex is used.
		mBackHandler.post(new Runnable() {

			@Override
			public void run() {
				int index = MLPreferenceUtils.getSettingInt(mContext, "pref_msg_bubble_text_size",
						AccessibilitySettingActivity.sDefaultMsgFontSizeIndex);
				float[] sMsgFontSizes = AccessibilitySettingActivity.sMsgFontSizes;
                if(index >= AccessibilitySettingActivity.sMsgFontSizes.length){
                    index = AccessibilitySettingActivity.sDefaultMsgFontSizeIndex;
                } 
				sMsgBubbleFontSize = sMsgFontSizes[index];
			}
		});
	
		initAnimeObserver();
		 
	    // mImageWorker must exist before AnimePopupWindowImpl is built, because the popup takes it
	    // as its image loader.
	    initImageWorker();
	    mPopupWindow = new AnimePopupWindowImpl(this, mImageWorker);
	    AnimeDescUtil.delayPrepareAnimemoji(false, null);
		
	}
	/**
	 * Loaded by the delayed runnable in onCreate, so they stay null for the first 200 ms.
	 */
	protected Animation mBottomShowAnimation, mBottomHideAnimation;
	private ContentObserver mAnimeObserver;

	/**
	 * Registers once, and only while mAnimeObserver is null. The observer delivers on
	 * mBaseHandler, so every change under AnimeStatusDao.CONTENT_URI re-runs the smiley picker
	 * setup on the main thread.
	 */
	private void initAnimeObserver() {
		if (mAnimeObserver == null) {
			mAnimeObserver = new ContentObserver(mBaseHandler) {
				@SuppressLint("NewApi")
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					super.onChange(selfChange, uri);
					refreshSmileyPicker();
				}
			};
			mContext.getContentResolver().registerContentObserver(AnimeStatusDao.CONTENT_URI, false, mAnimeObserver);
		}
	}

	/**
	 * Records a statistic whose fields are separated by ";".
	 */
	private void recordAnimeAction(int type, String msg) {
		StatisticUtils.recordAction(this, type, msg, ";");
	}

	/**
	 * Uses the application context and the shared "common_image_cache_2" cache, so thumbnails
	 * loaded by one compose screen can be reused by another.
	 */
	private void initImageWorker() {
		mImageWorker = new ImageWorker(getApplicationContext());
		mImageWorker.setImageCache(ImageCacheManager.get(this,  "common_image_cache_2"));
	}

	/**
	 * Counterpart of initAnimeObserver, called from onDestroy.
	 */
	private void destoryAnimeObserver() {
		if (mAnimeObserver != null) {
		mContext.getContentResolver().unregisterContentObserver(mAnimeObserver);
		}
	}
	/**
	 * Only an AnimeSmileyPicker needs its own destroy call. The popup window is torn down whenever
	 * it exists.
	 */
	private void destroyAnimePopupWindow() {
		if (mSmileyPicker != null && mSmileyPicker instanceof AnimeSmileyPicker) {
			((AnimeSmileyPicker) mSmileyPicker).destroy();
		}
		if (mPopupWindow != null)
			mPopupWindow.destroyPopupWindow();
	}
	
	/**
	 * Empty hook that subclasses override. The audio-talk entrance item calls it after clearing
	 * its "new" badge.
	 */
	protected void onAudioCallClicked() {

	}

	/**
	 * Empty hook called by the video-talk entrance item.
	 */
	protected void onStartVideoClicked() {

	}

	/**
	 * Empty hook called by the "@" entrance item in group chats.
	 */
	protected void onAtClicked() {

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The receiver is created and the open broadcast sent only on the first start, because
		// registerOpenReceiver checks mOpenReceiver.
		registerOpenReceiver();
	}

    /**
     * True between onResume and onPause. DateSetChangeObserver refreshes the visible rows only
     * while it is set.
     */
    boolean mIsFront = false;
	/**
	 * Undoes the foreground UI state: it releases the record button, hides the keyboard and closes
	 * the pickers. The smiley picker closes only when isShouldHide is true, which onResume resets.
	 * The event caller added in onResume is also removed here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
		
		// mInputPanelView is dereferenced unconditionally, so initResourceRefs must have run
		// before the first pause.
		mInputPanelView.getAudioRecordBtn().setSelected(false);
		hideSoftInput();
		if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
			hideTalkPickerBox();
		}
		if (mSmileyPicker != null && mSmileyPicker.isShown() && mSmileyPicker.isShouldHide()) {
			hideSmileyPicker();
		}

		EventDispatcher.removeEventCaller(mEventCaller);
	}


	/**
	 * The buddy of the new model (offline file and voice tasks take it) for a buddy entry, as the
	 * conversation migration maps an account (ConversationDbMigrationHelper.converseToConversation):
	 * a group (muc) account is type 1 with its group id, a VIP account type 2 and any other type 0
	 * with its local part.
	 */
	protected static Buddy toBuddy(BuddyEntry buddyEntry) {
		// Long.parseLong throws NumberFormatException when the id part of the account is not a
		// decimal number.
		if (buddyEntry == null) {
			return null;
		}
		if (JIDUtils.isMucAccount(buddyEntry.accountName)) {
			return new Buddy(1, Long.parseLong(JIDUtils.removeMucTail(buddyEntry.accountName)));
		}
		return new Buddy(buddyEntry.isVipAccount() ? 2 : 0,
				Long.parseLong(JIDUtils.getAccountLocalPart(buddyEntry.accountName)));
	}

	/**
	 * Both methods delegate to the adapter's view cache and need mBaseMsgListAdapter to be set.
	 */
	protected void resumAllAnimemoji() {
		mBaseMsgListAdapter.getMessageViewCache().resumAllAnimemoji();
	}
	protected void stopAllAnimemoji() {
		mBaseMsgListAdapter.getMessageViewCache().stopAllAnimemoji();
	}

	public final ListView getListView() {
		return mMsgListView;
	}

	/**
	 * Inflates the recording overlay the first time only. Every caller (mBaseHandler and the
	 * recorder callbacks) runs this before touching mRecordingTag, mRecordRing or mPlsTalking.
	 * Once inflated, the stub is gone and the lookup goes through mAboveLayout.
	 */
	protected final void initRecordingTagViewsIfNecessary() {

		if (mRecordingTag == null) {
			ViewStub stub = (ViewStub) mRootView.findViewById(R.id.recording_tag_viewstub);
			if (stub != null) {
				stub.inflate();
			}

			mRecordingTag = mAboveLayout.findViewById(R.id.recording_tag);

			mPreparing = mRecordingTag.findViewById(R.id.preparing);

			mPlsTalking = (TextView) mRecordingTag.findViewById(R.id.pls_say_sth);
			mRecordRing = (AudioRecorderRing) mRecordingTag.findViewById(R.id.recorder_ring);
			// The ring is told which child ids hold its foreground and background images before
			// update() is called with amplitudes.
			mRecordRing.init(R.id.foreground_image, R.id.background_image);
			mRemoveRecordingImageView = (ImageView) mRecordingTag.findViewById(R.id.remove_recording_imageview);
		}
	}

	/**
	 * Static set of message ids whose thumbnail was fetched, shared across compose screens. Adding
	 * an id twice leaves one entry.
	 */
	static final Set<Long> mDownloadedThumbnails = new HashSet<Long>();

	public static final void addToDownloadList(long messageId) {
		mDownloadedThumbnails.add(messageId);
	}

	public static final boolean hasDownloaded(long messageId) {
		return mDownloadedThumbnails.contains(messageId);
	}

	public static final void removeFromDownloadList(long messageId) {
		mDownloadedThumbnails.remove(messageId);
	}

	/**
	 * Non-null only while a proximity listener is registered. endListeningMode unregisters it and
	 * resets it to null.
	 */
	protected SensorEventListener mSensorListener = null;
	/**
	 * -1 marks that no proximity reading has arrived yet.
	 */
	protected float mLastSensorEventValue = -1;

	/**
	 * Registers a proximity listener at most once, because of the null check. Nothing happens when
	 * shouldAvoidProximitySensor is true or the device has no proximity sensor.
	 */
	public final void startListeningMode() {
		if (!MLCommonUtils.shouldAvoidProximitySensor()) {
			if (mSensorManager == null) {
				mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			}
			Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			if (proximitySensor != null && mSensorListener == null) {
				mSensorListener = new SensorEventListener() {
					@Override
					public void onAccuracyChanged(Sensor sensor, int accuracy) {
					}

					@Override
					public void onSensorChanged(SensorEvent event) {
						if (Sensor.TYPE_PROXIMITY == event.sensor.getType()) {
							float v = event.values[0];
							MyLog.v("the value returned by the cursor: " + v);
							// A first reading of 0 is only stored. After that, only a changed
							// value is processed. For example, the readings 0, 0, 5 store 0,
							// ignore the second 0, then store 5.
							boolean isFirstTime = Float.compare(mLastSensorEventValue, -1f) == 0;
							if (isFirstTime && Float.compare(v, 0f) == 0) {
								mLastSensorEventValue = v;
							} else {
								if (Float.compare(mLastSensorEventValue, v) != 0) {
									mLastSensorEventValue = v;
									if (Float.compare(v, 0f) == 0
											&& AudioTalkMediaPlayer.getInstance(BaseComposeActivity.this)
													.isPlaying()) {
									}
								}
							}
						}
					}
				};
				mSensorManager.registerListener(mSensorListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * Needs mRootView to be set. It resolves the views and attaches every input panel listener,
	 * then applies mInputMode last.
	 */
	void initResourceRefs() {
		mTitleBar = (XMComposeTitleBar2) mRootView.findViewById(R.id.title_bar);

		mComposeLinearLayout = (ComposeLinearLayout) mRootView.findViewById(R.id.compose_linearlayout);

		mComposeLinearLayout.setOnSizeChangedListener(new ComposeLinearLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				BaseComposeActivity.this.onSizeChanged(w, h, oldw, oldh);
			}
		});

		mAboveLayout = (LinearLayout) mComposeLinearLayout.findViewById(R.id.linearlayout_above_smiley_picker);

		mBkgImageView = (ImageView) mRootView.findViewById(R.id.bkg_imageview);

		mInputPanelView = (InputPanelViewV6) mComposeLinearLayout.findViewById(R.id.input_pannel);
		
		mInputPanelView.setInputModeChangeListener(mModeChangeListener);
		
		
		mInputPanelView.getAudioRecordBtn().setOnTouchListener(mRecordAreaOnTouchListener);
		mInputPanelView.getSendBtn().setOnClickListener(this);
		mInputPanelView.getSmilyOrKeyboradBtn().setOnClickListener(this);
		mInputPanelView.getAddBtn().setOnClickListener(this);
		// Closes the talk picker box before switching the panel to mode 2, so the box does not
		// stay open over the new input.
		mInputPanelView.getSwitchAudioInputBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
					hideTalkPickerBox();
				}
				mInputPanelView.setInputMode(2);
			}
		});
		
		// On touch-down, an open talk picker box or smiley picker is swapped for the keyboard. The
		// list area is locked to the keyboard layout height so it does not jump while the keyboard
		// opens. Returning false lets the editor still take focus and place the cursor.
		mInputPanelView.getTextEditor().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
						mInputPanelView.getSendBtn().setSelected(false);
						mInputPanelView.getAddBtn().setSelected(false);
						mTalkPickerBox.setVisibility(View.GONE);
						KeyBoardUtils.showKeyBoard(getApplicationContext(), mInputPanelView.getTextEditor());
						lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(BaseComposeActivity.this));
					}
					
					else if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
						StatisticUtils.recordAction(getApplicationContext(), 2382);
						mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
						hideSmileyPicker();
						KeyBoardUtils.showKeyBoard(getApplicationContext(), mInputPanelView.getTextEditor());
						lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(BaseComposeActivity.this));
					}
					moveToLastItemDelayed(250);
				}
				
				return false;//for focus
			}
		});
		
		// An IME "done" action sends the message and consumes the action.
		mInputPanelView.getTextEditor().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				MyLog.v("onEditorAction actionId=" + actionId);
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendMessage();
					return true;
				}
				return false;
			}
		});
		// When "pref_enter_send_msg" is on, Enter sends instead of inserting a newline. Empty text
		// shows a toast, and the key is still consumed.
		boolean enableEnterAction = MLPreferenceUtils.getSettingBoolean(this, "pref_enter_send_msg", false);
		
		if (enableEnterAction) {
			mInputPanelView.getTextEditor().setImeOptions(EditorInfo.IME_ACTION_SEND);
			mInputPanelView.getTextEditor().setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
						if (TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())) {
							Toast.makeText(
									BaseComposeActivity.this,
									getString(R.string.sms_body_cannot_empty),
									Toast.LENGTH_LONG).show();
							return true;
						} else {
							// Runs the context animation check with type 1. The send button passes
							// 47 instead when burn mode is on.
							mContextAnimotionHelper.checkAndPlayAnimotion(
									mInputPanelView.getTextEditor().getText()
											.toString(),
									System.currentTimeMillis(), false,
									1);
							sendMessage();
							if (mPopupWindow != null) {
								mPopupWindow.dismissPopupWindow();
							}
							return true;
						}
					}
					return false;
				}
			});
		}
		
		mInputPanelView.setInputMode(mInputMode);
		
		// Shows the send button's alert dot if the subclass reports an unseen new feature.
		if (isSendButtonNewAlert()) {
			mInputPanelView.setAlertImgVisibility(true);		
		}
	}
	public void setVipMenuData(VipMenuInfo vipMenuInfo) {
		// The menu gets the SMTP local part of the current account as its id before the panel
		// receives it.
		String vipId = JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName);
		vipMenuInfo.setVipId(vipId);
		mInputPanelView.setVipMenu(vipMenuInfo);
	}

	/**
	 * Only accounts recognised as customer service can be non-talkable. Every other account
	 * returns true.
	 */
	boolean isTalkable(){
		if (MiliaoCustomerService.isMiliaoCustomerService(mBuddyEntry.accountName)) {
			return MiliaoCustomerService.isTalkable(mBuddyEntry.accountName);
		} else {
			return true;
		}
	}

	final void copyToClipboard(String data) {
		CommonUtils.copyToClipboard(data, true);
		ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
	}
	
	/**
	 * Clears the fullscreen flag only when a listener was actually registered.
	 */
	public final void endListeningMode() {
		if (!MLCommonUtils.shouldAvoidProximitySensor()) {
			if (mSensorListener != null) {
				mSensorManager.unregisterListener(mSensorListener);
				mSensorListener = null;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
	
	/**
	 * An empty path is skipped. File.delete returns false without throwing when the file is
	 * missing.
	 */
	protected final void removeObsoleteRecordFile() {
		if (!TextUtils.isEmpty(mAudioRecord.getAudioPath())) {
			File file = new File(mAudioRecord.getAudioPath());
			file.delete();
		}
	}
	
	/**
	 * Under 1000 ms, the recording is deleted and a "too short" toast is shown. Otherwise, a file
	 * under 1000 bytes is deleted, with a toast only when it is not empty. For example, 2.5 s with
	 * 600 bytes gives a toast and a delete; 2.5 s with 0 bytes is deleted silently; 2.5 s with
	 * 5000 bytes is left on disk by this method.
	 */
	protected final void sendRecordedAudio() {
	    int audioLen = (int)mAudioRecord.getAudioLen();
		if (audioLen < 1*1000) {
		    removeObsoleteRecordFile();
			Toast.makeText(this,
					this.getString(R.string.audio_too_short),
					Toast.LENGTH_SHORT).show();
		}else{
	        // check file length
		    File recordFile = new File(mAudioRecord.getAudioPath());
	        if (recordFile.length() < 1000 ) {
                if (recordFile.length() > 0 ) {
                    Toast.makeText(this, R.string.recording_error, Toast.LENGTH_SHORT).show();
                    MyLog.v("small recording file");
                }
                recordFile.delete();
	        }
		}
	}
	
	/**
	 * First broadcasts that this account was opened, so other compose screens listening for the
	 * same account finish. Then it registers this instance's own listener.
	 */
	private void registerOpenReceiver() {
		if (mOpenReceiver == null) {
			if (mBuddyEntry != null) {
				Intent i = new Intent(MUC_OPEN_ACTION);
				i.putExtra(MUC_OPEN_ACCOUNT, mBuddyEntry.accountName);
				sendBroadcast(i);
			}

			// another compose screen opened for the same account closes this one
			mOpenReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (TextUtils.isEmpty(action)) {
						return;
					}

					// The account match is an exact, case-sensitive equals, and a broadcast
					// without an account is ignored.
					if (action.equals(MUC_OPEN_ACTION)) {
						String account = intent.getStringExtra(MUC_OPEN_ACCOUNT);
						if (TextUtils.isEmpty(account)) {
							return;
						}

						if (mBuddyEntry != null) {
							if (mBuddyEntry.accountName.equals(account))
								finish();
						}
					} 
				}
			};

			IntentFilter filter = new IntentFilter(MUC_OPEN_ACTION);
			registerReceiver(mOpenReceiver, filter);
		}
	}

	private BroadcastReceiver mOpenReceiver = null;

	/**
	 * The event goes to mAudioRecord first, then the UI reacts. The action is masked so
	 * multi-touch pointer-up events are handled. Down disables the add and text-switch buttons and
	 * locks rotation. Up re-enables them, restores orientation, marks the recording as cancelled
	 * if the finger is over the cancel area, and stops.
	 */
	protected final void onTouchAudioEvent(View v, MotionEvent e) {
		mAudioRecord.onTouch(v, e);
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInputPanelView.getAddBtn().setEnabled(false);
			mInputPanelView.getSwitchTextInputBtn().setEnabled(false);
			mInputPanelView.getAudioRecordBtn().setSelected(true);
			
			MiliaoStatistic.recordAction(this, mBuddyType == 18 ? 2062 : 2036);
			closeRotateSensor(this);
			mPlsTalking.setText(R.string.pls_talk);
			break;
		case MotionEvent.ACTION_UP:
			mInputPanelView.getAddBtn().setEnabled(true);
			mInputPanelView.getSwitchTextInputBtn().setEnabled(true);
			mInputPanelView.getAudioRecordBtn().setSelected(false);
			setRequestedOrientation(mOriginalOrientation);
			mAudioRecord.setCancelled(isInAudioCancelArea((int) e.getRawX(), (int) e.getRawY()));
			mAudioRecord.stopRecordingAction();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_MOVE:
			moveRecordingBarAction((int) e.getRawX(), (int) e.getRawY());
			break;
		}
	}

	/**
	 * Swaps the amplitude ring for the remove icon while the finger is inside the cancel area. On
	 * leaving it, "pls_talk" is restored only if the cancel hint is showing, so a countdown text
	 * set by mBaseHandler is not overwritten.
	 */
	protected final void moveRecordingBarAction(int x, int y) {
		if (isInAudioCancelArea(x, y)) {
			mRecordRing.setVisibility(View.GONE);
			mRootView.findViewById(R.id.remove_recording_imageview).setVisibility(View.VISIBLE);
			mPlsTalking.setText(R.string.recording_release_cancel_hint);
		} else {
			mRecordRing.setVisibility(View.VISIBLE);
			mRootView.findViewById(R.id.remove_recording_imageview).setVisibility(View.GONE);
			if (mPlsTalking.getText().toString().equalsIgnoreCase(getString(R.string.recording_release_cancel_hint))) {
				mPlsTalking.setText(R.string.pls_talk);
			}
		}
	}

	// releasing the finger over the recording tag cancels the recording
	protected final boolean isInAudioCancelArea(int x, int y) {

		// Bounds are inclusive screen coordinates. For example, a tag at (100, 200) sized 300×150
		// covers x 100–400 and y 200–350.
		int width = mRecordingTag.getWidth();
		int height = mRecordingTag.getHeight();
		int[] location = new int[2];
		mRecordingTag.getLocationOnScreen(location);

		final boolean isInCancelArea = x >= location[0] && x <= location[0] + width && y >= location[1]
				&& y <= location[1] + height;
		return isInCancelArea;
	}

	/**
	 * Scrolls the message list to its end. moveToLastItemDelayed and the picker methods call it
	 * after layout changes.
	 */
	protected abstract void moveToLastItem();

	public int getBuddyType() {
		return mBuddyType;
	}

	public BuddyEntry getBuddyEntry() {
		return mBuddyEntry;
	}

	/**
	 * Rebinds only the rows currently on screen, and only burn, image, video and offline-file
	 * items. It is skipped while the list scrolls or the activity finishes, because rebinding
	 * could cause visible jumps or touch dead views.
	 */
	protected void refreshCurrentViews() {
		long now = System.currentTimeMillis();
			mLastRefreshViewTime = now;
			if (mBaseMsgListAdapter != null && mMsgListView != null && !isFinishing() && !mIsScrolling) {

				for (int i = 0; i < mMsgListView.getChildCount(); i++) {
					View v = mMsgListView.getChildAt(i);
					if (v instanceof BaseMessageListItem) {
						BaseMessageListItem item = (BaseMessageListItem) v;
						if (item.getMessageItem() != null) {
							if (MessageType.isBurnMessage(item.getMessageType())) {
								item.bindBurnMessage(item.getMessageItem());
							} else if (MessageType.isImage(item.getMessageType())) {
								item.bindPictureMessage(item.getMessageItem());
							} else if (MessageType.isVideo(item.getMessageType())) {
								item.bindVideoMessage(item.getMessageItem());
							} else if (MessageType.isOfflineFile(item.getMessageType())) {
								item.bindOfflineFileMessage(item.getMessageItem());
							}
						}
					}
				}
			}
	}
	
	private long mLastRefreshViewTime = 0;
	/**
	 * A change notification refreshes the visible rows only while the screen is in front, because
	 * mIsFront is checked.
	 */
	protected class DateSetChangeObserver extends ContentObserver {
		String activityName;
		public DateSetChangeObserver(Handler handler,String name) {
			super(handler);
			activityName = name;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (mIsFront)
			refreshCurrentViews();
		}
	}

	/**
	 * Mirrors onPause: it resumes image loading, lets the smiley picker hide again on the next
	 * pause and re-adds the event caller. Notification 1 is dismissed only when a buddy is set.
	 */
	@Override
	protected void onResume() {
	    
		super.onResume();

		mIsFront = true;
		if (mImageWorker != null) {
			mImageWorker.resume();
		}
		if (mSmileyPicker != null) {
			mSmileyPicker.setShouldHide(true);
		}
		// Must pair with the removal in onPause, or the anime statistic callbacks would keep
		// firing for a screen in the background.
		EventDispatcher.addEventCaller(mEventCaller);
		CommonUtils.callRunningStatusChangeHandler(true);
		
		if (mBuddyEntry != null) {
			MLNotificationUtils.dismissNotification(mContext, 1);
		}
	}

	/**
	 * Called by the anime observer. initSmileyPickerIfNeccessary re-runs initSmiley each time,
	 * which reloads the picker contents.
	 */
	private void refreshSmileyPicker() {
		initSmileyPickerIfNeccessary();
	}
	
	private final EventDispatcher.IEventCaller mEventCaller = new EventCaller();
	
	/**
	 * Capacity 1: only the most recently decoded background bitmap stays cached. It is static, and
	 * any instance's onDestroy empties it for all instances.
	 */
	public static final LRUCache<String, Bitmap> mBkgBmpCache = new LRUCache<String, Bitmap>(1);
	
	/**
	 * Serialises the decoding in genBkgBmp, so two screens opening together do not decode the same
	 * background twice.
	 */
	private final static Object GEN_BMP_LOCK = new Object();
	/**
	 * Does nothing for entries that need a VIP menu update and for the "200" account, which always
	 * use the default background. Otherwise it decodes the preferred path only on a cache miss. An
	 * OutOfMemoryError is logged and leaves the cache empty, so the caller falls back to a plain
	 * colour.
	 */
	public static void genBkgBmp(BuddyEntry buddyEntry) {
		synchronized (GEN_BMP_LOCK) {
			if (!buddyEntry.needUpdateVipMenu() && !buddyEntry.accountName.equals(JIDUtils.getFullSmtpName("200"))) {
				String bgPath = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_key_custom_background", "00");
				try {
					if (mBkgBmpCache.get(bgPath) == null) {
						Bitmap bkgBitmap = BackgroundSelectActivity.getBitmap(bgPath, GlobalData.app());
						if (bkgBitmap != null)
							mBkgBmpCache.put(bgPath, bkgBitmap);
					}
				} catch (OutOfMemoryError e) {
					MyLog.e(e);
				}
			} }
	}
	final void setComposeBackground() {
		// These entries always get "00", whatever the user's preference, and are re-applied on
		// every call.
		if (mBuddyEntry.needUpdateVipMenu() || mBuddyEntry.accountName.equals(JIDUtils.getFullSmtpName("200"))) {
			mCurrentBkgPath = "00";
			setComposeBackground(mCurrentBkgPath, mBkgImageView);
			return;
		}
		String bgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_background", "00");
		// Reloads only when the path changed. For example, a preference of "03" with
		// mCurrentBkgPath already "03" does nothing.
		if (!bgPath.equals(mCurrentBkgPath)) {
			mCurrentBkgPath = bgPath;
			setComposeBackground(mCurrentBkgPath, mBkgImageView);
		}
	}
	
	/**
	 * An empty path is a no-op. The default background becomes a solid colour straight away. Any
	 * other path is decoded on an IO task and applied on the main thread unless the activity is
	 * finishing. A null bitmap falls back to the same colour.
	 */
	private void setComposeBackground(final String bkgPath, final ImageView view) {
		if (!TextUtils.isEmpty(bkgPath)) {
			if (BackgroundSelectActivity.isTalkDefaultBackground(bkgPath)) {
				view.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
			} else {
				AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						// genBkgBmp may skip decoding for special accounts. In that case the cache
						// lookup below returns null and the colour fallback applies.
						genBkgBmp(mBuddyEntry);
						return mBkgBmpCache.get(bkgPath);
					}

					@Override
					protected void onPostExecute(Bitmap result) {
						super.onPostExecute(result);
						if (!isFinishing()) {
							if (result != null) {
								view.setScaleType(ImageView.ScaleType.FIT_XY);
								view.setImageBitmap(result);
							} else
								view.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
						}
					}
				};
				AsyncTaskUtils.exeIOTask(task);
			}
		}
	}

	/**
	 * Turns anime click, remove, send and preview events into statistic records. The session field
	 * is "G" when the account contains ".muc" and "U" otherwise. Events with any other tag are
	 * ignored.
	 */
	private final class EventCaller implements EventDispatcher.IEventCaller {

		@Override
		public void callEvent(String tag, Object data) {
			String account = mBuddyEntry.accountName;
			String uuid = XiaoMiJID.getInstance().getUUID();
			boolean isMUC = account.contains(".muc");
			String session = isMUC ? "G" : "U";
			if ("tag_anime_click".equals(tag)) {
				String object = String.format("%s,%s,%s,%s", uuid, data, session, account);
				recordAnimeAction(20150157, object);
			} else if ("tag_anime_remove".equals(tag)) {
				String object = String.format("%s,%s", uuid, data);
				recordAnimeAction(20150158, object);
			} else if ("tag_anime_send".equals(tag)) {
				String object = String.format("%s,%s,%s,%s", uuid, data, session, account);
				recordAnimeAction(20150160, object);
			} else if ("tag_anime_preview".equals(tag)) {
				String object = String.format("%s,%s,C", uuid, data);
				recordAnimeAction(20150159, object);
			}
			
		}

		@Override
		public int getEventKey() {
			return 1;
		}
		
	}

	public static long getActiveChattingBuddyId() {
		return mActiveChattingBuddyId;
	}

	/**
	 * Infers keyboard visibility from layout height. For example, with a 1920 px window, no extra
	 * title and a threshold dimen of 200 px, h = 1100 differs by 820 and counts as keyboard shown,
	 * while h = 1850 counts as hidden. Zero heights are skipped. A rotation only records the new
	 * orientation for that pass.
	 */
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The background is pinned to the full window height, so it does not shrink when the
		// keyboard resizes the layout.
		mBkgImageView.getLayoutParams().height = windowHeight;
		int orientation = getResources().getConfiguration().orientation;
		if (mOrientation != orientation) {
			mOrientation = orientation;
		} else if (h != 0 && oldh != 0) {
			int threshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
			// a layout noticeably shorter than the window means the soft keyboard is shown
			if (Math.abs(getExtraTitleHeight() + h - windowHeight) > threshold) {
				// The list scrolls only on the transition from hidden to shown, not on every
				// resize while the keyboard stays up.
				if (!mSoftInputStatusVisible) {
					mBaseHandler.post(new Runnable() {
						@Override
						public void run() {
							moveToLastItemDelayed(100);
						}
					});
				}
				mSoftInputStatusVisible = true;
			} else {
				// The list area is unlocked only when no picker is open. If the smiley picker or
				// talk picker box replaced the keyboard, the locked height must stay so the picker
				// keeps its space.
				if (mSoftInputStatusVisible && (mSmileyPicker == null || !mSmileyPicker.isPickerShowed())
						&& (mTalkPickerBox == null || !mTalkPickerBox.isShown())) {
					mBaseHandler.post(new Runnable() {
						@Override
						public void run() {
							unlockHeightOfAboveView();
							moveToLastItemDelayed(0);
							mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(
									getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
						}
					});
				}
				mSoftInputStatusVisible = false;
				if (mPopupWindow != null) {
					mPopupWindow.dismissPopupWindow();
				}
			}
			// Every keyboard-detection pass ends with a 50 ms scroll to the last item.
			moveToLastItemDelayed(50);
		}
	}

	/**
	 * Clears list focus first, so a focused row does not pull the scroll position back. It is a
	 * no-op before mMsgListView is set.
	 */
	protected final void moveToLastItemDelayed(long delay) {
		if (mMsgListView != null) {
			mMsgListView.clearFocus();
			mBaseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					moveToLastItem();
				}
			}, delay);
		}
	}

	/**
	 * Created with the no-arg Handler, so it runs on the thread that constructs the activity.
	 * Messages arriving after finish() are dropped. Otherwise the recording overlay is inflated on
	 * demand, because every code here updates its views.
	 */
	protected Handler mBaseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			initRecordingTagViewsIfNecessary();
			final int what = msg.what;
			switch (what) {
			// The amplitude loop reschedules itself every 100 ms while mAudioRecord exists.
			// onEndingRecord stops it by removing the pending messages.
			case MESSAGE_CODE_UPDATE_AMP:
				if (mAudioRecord != null) {
					int amp = mAudioRecord.getPCMAmplitude();
					mRecordRing.update(amp);
					sendEmptyMessageDelayed(MESSAGE_CODE_UPDATE_AMP, 100);
				}
				break;
			case MESSAGE_CODE_COUNTING_DOWN_RECORD: 
				// update remaining time
				int currentLeftTimeInSeconds = msg.arg1;
				// arg1 is the number of seconds left. Starting from 60, one message per second
				// counts 60…0, the text appears from 5 down, and at 0 endRecord(false) stops the
				// recording, after about 60 seconds in total.
				if (currentLeftTimeInSeconds <= COUNT_DOWN_THRESHOLD) {
					mPlsTalking.setText(getResources().getQuantityString(
							R.plurals.time_is_up_plurals, 
							currentLeftTimeInSeconds, 
							Integer.valueOf(currentLeftTimeInSeconds)));
				}
				
				if (currentLeftTimeInSeconds > 0) {
					Message genNextCountingDownMessage = obtainMessage();
					genNextCountingDownMessage.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
					currentLeftTimeInSeconds -= 1;
					genNextCountingDownMessage.arg1 = currentLeftTimeInSeconds;
					sendMessageDelayed(genNextCountingDownMessage, 1000);
				} else {
					mAudioRecord.endRecord(false);
				}
				break;
			case MESSAGE_CODE_RECORD_ERROR:
					// An error ends the recording through the same path with true instead of
					// false.
					mAudioRecord.endRecord(true);
				break;
			}
		}
	};

	public static final int REQUEST_CODE_PICK_IMAGE = 1;
	public static final int REQUEST_CODE_TAKE_IMAGE = 2;
    private static final int REQUEST_PIC_CODE = 11;
    
	/**
	 * These request codes come from CommonApplication.getRequestCode when the class loads, so
	 * their values are not fixed here and must not be compared with literals.
	 */
	public static final int REQUEST_CODE_VIEW_VIDEO = CommonApplication.getRequestCode();
	public static final int REQUEST_CODE_HAND_WRITE = 3;
	public static final int REQUEST_CODE_LOCATION_ADDRESS = 4;
	public static final int REQUEST_CODE_PICK_GIF = 5;
	public static final int REQUEST_CODE_PICK_VIDEO = CommonApplication.getRequestCode();
	public static final int REQUEST_CODE_TAKE_VIDEO = 17;
	public static final int REQUEST_CODE_SEND_FILE = 27;
	public static final int REQUEST_CODE_CHANGE_CHANGE_BKG = 7;
	public static final int REQUEST_CODE_SELECT_GVOIP = 6;
	public static final int REQUEST_CODE_ADD_FRIEND = 16;
    
	private static final int REQUEST_CODE_INVITE_TO_GROUP = CommonApplication.getRequestCode();
	/**
	 * Set by takePhoto and record before their activities start, and read back when the
	 * REQUEST_CODE_TAKE_IMAGE result arrives.
	 */
	String mCapturedImagePath;
	
	/**
	 * Returns without starting anything if the attachment info cannot be read. info[1] is the MIME
	 * type, and a message type of 17 gets the GIF caption instead of the picture caption.
	 */
	protected final void startComposeImageActivityForWeiboImage(Uri imgUri) {
		Intent i = new Intent(this, ComposeImageActivity.class);
		i.setData(imgUri);
		String[] info = AttachmentUtil.getAttachmentInfo(this,
				2, imgUri);
		if (info == null) {
			return;
		}
		int type = AttachmentUtils.getMessageTypeFromMimeType(info[1]);
		if (type == 17) {
			i.putExtra("ext_init_txt", getString(R.string.weibo_gif));
		} else {
			i.putExtra("ext_init_txt", getString(R.string.weibo_picture));
		}
		startActivityForResult(i, ComposeImageActivity.Token);
	}

	/**
	 * Only RESULT_OK results are handled. The invite, image viewer, festival, map and take-video
	 * branches return early. Every other request code, including pick video after sending, reaches
	 * the switch below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent i;
		if (resultCode == RESULT_OK) {
			// Only the first selected group is used. An empty selection does nothing.
			if (requestCode == REQUEST_CODE_INVITE_TO_GROUP && data != null) {
				String[] recipients = data.getStringArrayExtra("ext_sel_recips");
				if (recipients.length > 0) {
					onResultInviteToGroup(recipients[0]);
				}
			} else {

				// A burn-after-reading image that has been shown with a positive TTL only sends
				// the read-and-delete ack. Otherwise, a returned image URI opens the hand-write
				// editor on that file, and a "close" flag finishes this screen.
				if (requestCode == ImageViewAndDownloadActivity.TOKEN) {
					if (data.getIntExtra("extra_ttl", 0) > 0
							&& data.getBooleanExtra("extra_has_shown", false)) {
						long msgId = data.getLongExtra("extra_burn_msg_id", 0);
						AsyncTaskUtils.exe(0, new ShowBurnMessageActivity.SendReadAndDeleteAckTask(msgId, mBuddyEntry));
						return;
					}

					Uri dataUri = data.getData();
					if (dataUri != null) {
						String path = dataUri.getPath();
						i = new Intent(this, HandWriteActivity.class);
						i.putExtra("ext_img_path", path);
						startActivityForResult(i, REQUEST_CODE_HAND_WRITE);
					}
					
					if (data.hasExtra("flag") && data.getStringExtra("flag").equals("close")) {
						this.finish();
					}
					return;
				} 
				if (requestCode == ChoseFestivalActivity.TOKEN) {
					String tip = data.getStringExtra("one_tip");
					mInputPanelView.setText(tip);
					hideTalkPickerBox();
					return;
				}
				if (requestCode == MapActivity.REQUEST_CODE_GET_LOCATION) {
					// A missing coordinate extra defaults to 0 rather than to the MAX_VALUE "no
					// fix" marker.
					mLatitude = data.getDoubleExtra("result_latitude", 0);
					mLongitude = data.getDoubleExtra("result_longitude", 0);
					String name = data.getStringExtra("result_poi_name");

					sendLocationMessage(name, true);
					return;
				}
				if (requestCode == REQUEST_CODE_TAKE_VIDEO) {
					// Camera and selector results use different extra names
					// ("output_file_path"/"video_duration" and "path"/"duration") for the same
					// file and duration.
					String filePath = data.getStringExtra("output_file_path");
					int duration = data.getIntExtra("video_duration", 0);
					sendVideoMessage(Uri.fromFile(new File(filePath)), duration);
					return;
				}
				if (requestCode == REQUEST_CODE_PICK_VIDEO) {
					String filePath = data.getStringExtra("path");
					int duration = data.getIntExtra("duration", 0);
					sendVideoMessage(Uri.fromFile(new File(filePath)), duration);
				}
			}

			switch (requestCode) {
			case REQUEST_CODE_PICK_IMAGE:
				final ArrayList<String> imagePaths = data.getStringArrayListExtra("selected_photo");
				// A selection of several pictures is sent directly here; a single picture goes
				// through the branch below.
				if (imagePaths != null && imagePaths.size() > 1) {
					// The high-quality flag is read only for multi-selections here. Each picture
					// is then sent with no extra text.
					needCompress = !data.getBooleanExtra("result_is_high_quality", false);
					for (String path : imagePaths) {
						Uri uri = Uri.fromFile(new File(path));
						sendImageFromUri(uri, null);
					}
				} else if(imagePaths != null && imagePaths.size() == 1){
					Uri selectedImage = Uri.fromFile(new File(imagePaths.get(0)));
					if (selectedImage != null) {
						// The account named by WEIBO_ACCOUNT_NAME (compared ignoring case)
						// composes the image with a caption instead of showing the preview screen.
						if (mBuddyEntry.accountName.equalsIgnoreCase(WEIBO_ACCOUNT_NAME)) {
							startComposeImageActivityForWeiboImage(selectedImage);
						} else {
							if(MLCommonUtils.isGIFSizeExceed(mContext, selectedImage)){
								// Oversized GIFs are rejected with a hint that names 8 as its size
								// figure.
								Toast.makeText(mContext, mContext.getString(R.string.exceed_local_gif_picture_size_hint, Integer.valueOf(8)), Toast.LENGTH_SHORT).show();
							} else {
								// Burn mode counts as off when the entry has no friend info. With
								// burn mode on, a GIF is refused and the gallery is reopened for
								// another pick.
								boolean isBurnModeOn = (mBuddyEntry.getFriendInfo() != null) ? mBuddyEntry.getFriendInfo().isBurnModeOn() : false;
	              if(isBurnModeOn && MLCommonUtils.isGIF(mContext, selectedImage)){
	                Toast.makeText(mContext, mContext.getString(R.string.burn_mode_not_send_gif_hint), Toast.LENGTH_SHORT).show();
	                pickGalleryPicture();
	              } else {
	                Intent showBigPickIntent = new Intent(this, ShowPicToSubmitOrCancel.class);
	                showBigPickIntent.putExtra("from_pick", true);
	                showBigPickIntent.putExtra("extra_is_show_ttl_set_btn", isBurnModeOn);
	                showBigPickIntent.setData(selectedImage);
	                startActivityForResult(showBigPickIntent, ShowPicToSubmitOrCancel.TOKEN);
	              }
							}
						}
					}
				}
				break;
			case REQUEST_CODE_TAKE_IMAGE:
				// Nothing happens when no capture path was recorded. If the camera wrote the file,
				// its path goes to the preview. Otherwise, the URI returned in the result intent
				// is used.
				if (!TextUtils.isEmpty(mCapturedImagePath)) {
					if (new File(mCapturedImagePath).isFile()) {
						i = new Intent(this, ShowPicToSubmitOrCancel.class);
						i.putExtra("from_pick", false);
						i.putExtra("take_pic", mCapturedImagePath);
						boolean isBurnModeOn = (mBuddyEntry.getFriendInfo() != null) ? mBuddyEntry.getFriendInfo().isBurnModeOn() : false;
						i.putExtra("extra_is_show_ttl_set_btn", isBurnModeOn);
						startActivityForResult(i, ShowPicToSubmitOrCancel.TOKEN);
					} else {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							i = new Intent(this, ShowPicToSubmitOrCancel.class);
							i.putExtra("from_pick", false);
							i.setData(selectedImage);
							i.putExtra("extra_is_show_ttl_set_btn", mBuddyEntry.getFriendInfo() != null && mBuddyEntry.getFriendInfo().isBurnModeOn());
							startActivityForResult(i, ShowPicToSubmitOrCancel.TOKEN);
						}
					}
				}
				break;
		        case REQUEST_CODE_SEND_FILE:
		            if(data != null) {
		                // Nothing is sent when the chosen path is empty or the file no longer
		                // exists.
		                String filePath = data.getStringExtra("category_result_file_path");
		                if(!TextUtils.isEmpty(filePath)) {
		                    File file = new File(filePath);
		                    if(file.exists()) {
		                        final Attachment att = new Attachment();
		                        att.localPath = filePath;
		                        att.filename = file.getName();
		                        att.datasize = file.length();
		                        att.mimeType = AttachmentManager.getMimeType(54, filePath);
		                        // APN type 1 is treated as Wi-Fi. For example, a 3 MB file (over
		                        // the 1024 × 1024 byte limit) on mobile data asks for confirmation
		                        // first, with no network it only shows a toast, and a 500 KB file
		                        // is sent at once.
		                        int atpType = VoipSDKkit.getAPNType(GlobalData.app());
		                        boolean isWifi = atpType == 1;
		                        // large files off wifi need the user's consent first
		                        if (!isWifi && att.datasize >= (1024 * 1024)) {
		                            if (Network.hasNetwork(GlobalData.app())) {
		                                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
		                                builder.setMessage(R.string.upload_wifi_alert);
		                                builder.setPositiveButton(R.string.ok_ul_button,
		                                        new DialogInterface.OnClickListener() {
		                                            @Override
		                                            public void onClick(DialogInterface dialog, int which) {
		                                                SendOfflineFileMessageTask task = new SendOfflineFileMessageTask(att, toBuddy(mBuddyEntry));
		                                                task.execute();
		                                            }
		                                        });
		                                builder.setNegativeButton(R.string.cancel_ul_button, null);
		                                builder.show();
		                            } else {
		                                Toast.makeText(GlobalData.app(), R.string.voip_network_no_tip,
		                                        Toast.LENGTH_SHORT).show();
		                            }                   
		                        } else {
		                            SendOfflineFileMessageTask task = new SendOfflineFileMessageTask(att, toBuddy(mBuddyEntry));
		                            task.execute();
		                        }
		                    }
		                }
		            }
		            break;
			case REQUEST_CODE_CHANGE_CHANGE_BKG:
				// Re-reads the background preference. It redraws only if the chosen path changed.
				setComposeBackground();
				break;
			// The result of tapping the recent-picture suggestion. A single existing file is sent
			// directly. A missing file shows a toast and returns.
			case REQUEST_PIC_CODE:
				ArrayList<String> chosedList = data.getStringArrayListExtra("result_image_list");
				needCompress = !data.getBooleanExtra("result_is_high_quality", false);
				if (chosedList != null && chosedList.size() == 1) {
					String filePath = chosedList.get(0);
					File file = new File(filePath);
					if (!file.exists()) {
						ToastUtils.showToast(mContext, getString(R.string.file_not_exist_toast));
						return;
					}
					Uri selectedImage = Uri.fromFile(file);
					sendImageFromUri(selectedImage, null);
				}

	
				break;
			}
		}
	}
	
	public abstract  View getLayoutView();
	
  /**
   * Both times are formatted to "yyyy-MM-dd HH:mm:ss". Same-day pictures compare minutes of the
   * day, and seconds are ignored. For example, 14:03 vs now 14:05 gives 2 < 3, which is recent.
   * 14:02:59 vs 14:05:00 gives 3, which is not recent. 23:59 yesterday vs now 00:01 is on another
   * day, which is false.
   */
  public boolean isRecentlyPicture(long milliSeconds,int MaxMiniute) {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date now = new Date();
       Date picDate = new Date(milliSeconds);
       String nowString = sdf.format(now);
       String picString = sdf.format(picDate);
       try {
           // same day, compare the time of day in minutes
           if (nowString.substring(0, 10).equals(picString.substring(0, 10))) {
               int nowHour = Integer.parseInt(nowString.substring(11, 13));
               int nowMiniute = Integer.parseInt(nowString.substring(14, 16));

               int picHour = Integer.parseInt(picString.substring(11, 13));
               int picMiniute = Integer.parseInt(picString.substring(14, 16));

               int i = (nowHour * 60 + nowMiniute) - (picHour * 60 + picMiniute);
               // A picture time later than now gives a negative difference and is rejected.
               if (i < MaxMiniute && i >= 0) {
                   return true;
               }
           }
       } catch (Exception e) {
        MyLog.e(e);
       }
    
       return false;
   }
  
  	/**
  	 * Defers the adapter refresh by 500 ms and re-checks finishing and the adapter inside the
  	 * runnable, since either can change during the wait.
  	 */
  	private final void refreshList() {
			if (mBaseMsgListAdapter != null) {
				mBaseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing() && mBaseMsgListAdapter != null) {
							mBaseMsgListAdapter.notifyDataSetChanged();
						}
					}
				}, 500);
			}
		}

	/**
	 * Download progress callbacks: every terminal outcome (cancelled, completed, failed) refreshes
	 * the list, while intermediate progress is ignored.
	 */
	@Override
	public final void onCanceled() {
		refreshList();
	}

	@Override
	public final void onCompleted(String localPath) {
		refreshList();
	}

	@Override
	public final void onDownloaded(long downloadedSize, long totalLength) {
	}

	@Override
	public final void onFailed() {
		refreshList();
	}

	public abstract void sendSmilyMsg(Animemoji anime);

	abstract void sendImageFromUri(Uri uri, String extra);

	abstract void sendLocationMessage(String location, boolean immediately);

	protected abstract void sendVideoMessage(Uri videoUri, int duration);
	
	// Add warning dialog
	protected final void pickLocalContactToSend() {
		// When isMIUIPkg() is true, the user must confirm reading contacts before the picker
		// opens. The dialog cannot be dismissed by tapping outside.
		if (ReleaseChannelUtils.isMIUIPkg()) {
			new MLAlertDialog.Builder(this)
			.setTitle(R.string.send_sms_title)
			.setMessage(R.string.contact_read_warning)
			.setCancelable(false)
			.setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(BaseComposeActivity.this, ContactsSelectActivity.class);
					startActivityForResult(intent, ContactsSelectActivity.TOKEN_SEND_CONTACT);
				}
			})
			.setNegativeButton(R.string.location_notify_cancel, null)
			.show();
		} else {
			Intent intent = new Intent(this, ContactsSelectActivity.class);
			startActivityForResult(intent, ContactsSelectActivity.TOKEN_SEND_CONTACT);
		}
	}

	/**
	 * Opens the recipient picker for type 8 in mode 0 and excludes the current chat's account from
	 * the choices. The result comes back under TOKEN_SEND_CONTACT.
	 */
	protected final void pickContactToSend() {
		Intent intent = new Intent(this, RecipientsSelectActivity.class);
		intent.putExtra("ext_exc_lst", new String[] { getBuddyEntry().accountName });
		intent.putExtra("extra_selected_types", new int[] { 8 });
		intent.putExtra("extra_selected_modes", new int[] { 0 });
		if (mBuddyEntry != null) {
			intent.putExtra("ext_exc_lst", new String[] { mBuddyEntry.accountName });
		}
		intent.putExtra("ext_sel_recips_title", getString(R.string.recipient_title_select_friend));
		startActivityForResult(intent, RecipientsSelectActivity.TOKEN_SEND_CONTACT);
	}

	/**
	 * Same picker for type 7, returning under TOKEN_SEND_GROUP so a group card can be told apart
	 * from a contact card.
	 */
	protected final void pickMucToSend() {
		Intent intent = new Intent(this, RecipientsSelectActivity.class);
		intent.putExtra("ext_exc_lst", new String[] { getBuddyEntry().accountName });
		intent.putExtra("extra_selected_types", new int[] { 7 });
		intent.putExtra("extra_selected_modes", new int[] { 0 });
		intent.putExtra("ext_sel_recips_title", getString(R.string.recipient_title_select_muc));
		startActivityForResult(intent, RecipientsSelectActivity.TOKEN_SEND_GROUP);
	}  
         
	/**
	 * Type 9 selection. It returns under TOKEN_SEND_CONTACT, the same code as pickContactToSend.
	 */
	protected final void pickSubscribeToSend() {
		Intent intent = new Intent(this, RecipientsSelectActivity.class);
		intent.putExtra("ext_exc_lst", new String[] { getBuddyEntry().accountName });
		intent.putExtra("extra_selected_types" , new int[] { 9 } );
		intent.putExtra("extra_selected_modes", new int[]{ 0 });
		intent.putExtra("ext_sel_recips_title", getString(R.string.recipient_title_select_subcrib));
		startActivityForResult(intent, RecipientsSelectActivity.TOKEN_SEND_CONTACT);
	}
	
	/**
	 * Re-pins the background to the new window height and drops any open user guide dialog.
	 * Landscape switches are counted in the statistics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mBkgImageView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight();
		UserGuideDialogUtils.dismissDialog();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			MiliaoStatistic.recordAction(4187);
		}
	}

	protected final void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mInputPanelView.getTextEditor().getWindowToken(), 0);
	}

	/**
	 * Besides hiding the picker, it restores the emoji icon, the orientation and the weighted list
	 * height, so the screen returns to its no-picker layout.
	 */
	protected final void hideSmileyPicker() {
		if (mSmileyPicker != null) {
			mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
			mSmileyPicker.hide();
			setRequestedOrientation(mOriginalOrientation);
			unlockHeightOfAboveView();
		}
	}
	
	/**
	 * Height 0 with weight 1 makes the area above the input panel fill whatever space remains,
	 * which undoes lockHeightOfAboveView.
	 */
	protected final void unlockHeightOfAboveView() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
		layoutParams.height = 0;
		layoutParams.weight = 1;
		mAboveLayout.setLayoutParams(layoutParams);
		mAboveLayout.postInvalidate();
	}
	
    /**
     * Clears the selected state of the send and add buttons, unlocks the list height and scrolls
     * to the end before restoring orientation.
     */
    protected void hideTalkPickerBox() {
        if (mTalkPickerBox != null) {
			mInputPanelView.getSendBtn().setSelected(false);
			mInputPanelView.getAddBtn().setSelected(false);
            mTalkPickerBox.setVisibility(View.GONE);
            unlockHeightOfAboveView();
            moveToLastItem();
            setRequestedOrientation(mOriginalOrientation);
        }
    }

	final void publicToTextEditor(String text) {
        mInputPanelView.setText(text);
	}
	
	protected final void convertSpannableStringToPlainString(Editable edit) {
		if (edit == null || edit.length() <= 0) 
			return;
		Annotation[] ans = edit.getSpans(0, edit.length(), Annotation.class);

		for (int i = 0; i < ans.length; i++) {
			Annotation an = ans[i];
			int start = edit.getSpanStart(an);
			int end = edit.getSpanEnd(an);
			String value = an.getValue();

			if (isIgnoredSpan(value)) {
				continue;
			}

			edit.replace(start, end, value);
		}
	}

	/**
	 * True for empty values, for the input method composing span, and for values that do not start
	 * with "@".
	 */
	protected final boolean isIgnoredSpan(String value) {
		return TextUtils.isEmpty(value) || (value
				.startsWith("com.google.android.apps.inputmethod.libs.framework.decoder.ComposingText") || !value
					.startsWith("@"));
	}
	/**
	 * Called by mModeChangeListener each time the user switches input mode.
	 */
	protected abstract void updateInputModeInBuddyEntry();

	/**
	 * Fixes the area above the input panel at the given height with weight 0, so opening a picker
	 * or the keyboard does not resize the message list. unlockHeightOfAboveView reverses it.
	 */
	protected void lockHeightOfAboveView(int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
		layoutParams.height = height;
		layoutParams.weight = 0;
	}
	
	/**
	 * Every mode switch closes the smiley picker, the keyboard and the talk picker box before the
	 * subclass stores the new mode.
	 */
	protected InputPanelViewV6.InputModeChangeListener mModeChangeListener = new InputPanelViewV6.InputModeChangeListener() {
		
		@Override
		public void onInputModeChanged(int newMode) {
			mInputMode = newMode; 
			
			hideSmileyPicker();
			hideSoftInput();
			if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
				hideTalkPickerBox();
			}
			updateInputModeInBuddyEntry();
		}
	};
	
	protected void onSmileyPickerVisibilityChanged(int visibility) {
		
	}

	/**
	 * Inflates the picker once from its stub. initSmiley runs on every call, which lets the anime
	 * observer reload the contents. The editor binding and the click/state listeners are attached
	 * only while the picker has no edit text, so they are never added twice.
	 */
	public void initSmileyPickerIfNeccessary() {
		if (mSmileyPicker == null) {
			ViewStub stub = (ViewStub) mComposeLinearLayout.findViewById(R.id.smiley_picker_viewstub);
			if (stub != null) {
				mSmileyPicker = (SmileyPicker) stub.inflate();
				mSmileyPicker.setOnVisibilityChangeListener(new SmileyPicker.OnVisibilityChangeListener() {
					@Override
					public void onVisibilityChanged(int visibility) {
						onSmileyPickerVisibilityChanged(visibility);
					}
				});
			}
		}
        mSmileyPicker.initSmiley(true, mImageWorker);
		if (mSmileyPicker.getEditText() == null) {
			mSmileyPicker.setEditText(mInputPanelView.getTextEditor(), false);

			mSmileyPicker.setOnAnimemojiOnClickListener(new SmileyPicker.OnAnimemojiClickListener() {
				@Override
				public void onClick(Animemoji animemoji) {
					sendSmilyMsg(animemoji);
				}
			});
			
			mSmileyPicker.setOnStateChangeListener(new SmileyPicker.OnStateChangeListener() {
				
				@Override
				public void onShow() {
					moveToLastItemDelayed(0);
				}
				
				@Override
				public void onHide() {
				}
			});
		}
	}

	final void showSmileyPicker() {
		showSmileyPicker(-1);
	}

	/**
	 * A positive pid opens the picker at that animemoji, and -1 opens the default page. The height
	 * is the larger of the measured picker and the last keyboard height. For example, 600 and 800
	 * give 800. It is applied only when a keyboard height is known.
	 */
	protected final void showSmileyPicker(int animemojiPid) {
		if (mSmileyPicker == null) {
			initSmileyPickerIfNeccessary();
		}
		
		if (animemojiPid > 0){
			mSmileyPicker.show(this, animemojiPid, 0);
		} else {
			mSmileyPicker.show(this);
		}
		

		closeRotateSensor(this);
		int keyBoardHeight = KeyBoardUtils.getKeyboardHeight(this);
		int defaultHeight = Math.max(mSmileyPicker.getMeasuredHeight(), keyBoardHeight);

		if (keyBoardHeight != 0) {
			lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
			mSmileyPicker.setLayoutParams(params);
		}
		mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
		moveToLastItemDelayed(0);
	}

	/**
	 * Refuses with a toast when the SD card is unavailable, busy or full. Otherwise the capture
	 * path is a unique "yyyyMMdd.jpg" name in the type-2 directory, kept for the result handler.
	 */
	final void takePhoto() {
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_when_send_photo),
					Toast.LENGTH_SHORT).show();
		} else if (SDCardUtils.isSDCardFull()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_is_full_when_take_photo),
					Toast.LENGTH_SHORT).show();
		} else {
			mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2), 
					DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
			PhotoUtil.startTakePhotoActivity(this, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
		}
	}
	
	/**
	 * Allows up to MAX_IMG_CNT (20) pictures with the GIF size limit on. The result arrives as
	 * REQUEST_CODE_PICK_IMAGE.
	 */
	@TargetApi(11)
	final void pickGalleryPicture() {
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_when_choose_pic),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this ,
					PhotoPickerActivity.class);
			i.putExtra("max_selected_count", MAX_IMG_CNT);
			i.putExtra("gif_size_limit", true);
			startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
		}
	}
	
	final void startDrawPic() {
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_when_send_handwriting),
					Toast.LENGTH_SHORT).show();
		} else if (SDCardUtils.isSDCardFull()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_is_full_when_capture_image),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, HandWriteActivity.class);
			startActivityForResult(i, REQUEST_CODE_HAND_WRITE);
		}
	}

	/**
	 * Public group chats get a different option list from private groups and one-to-one chats. The
	 * chosen index runs camera, gallery, hand-write or GIF recording, each after closing the talk
	 * picker box.
	 */
	final EntranceItem generatePhotoEntrance() {
		EntranceItem entranceItem = new EntranceItem();
		entranceItem.title = getString(R.string.photo);
		entranceItem.iconResId = R.drawable.chat_bottom_add_picture_btn_bg;
		entranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
						BaseComposeActivity.this);
				int itemId = 0;
				if (mBuddyEntry.isMuc() && !mBuddyEntry.getMucInfo().isPrivate()) {
					itemId = R.array.send_photo_types_for_muc;
				} else {
					itemId = R.array.send_photo_types;
				}
				builder.setItems(itemId,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									hideTalkPickerBox();
									takePhoto();
									break;
								case 1:
									hideTalkPickerBox();
									pickGalleryPicture();
									break;
								case 2:
									hideTalkPickerBox();
									startDrawPic();
									break;
								case 3:
									hideTalkPickerBox();
									recordGif();
									break;
								}
							}
						});
				builder.show();
			}
		};
		return entranceItem;
	}
	
	/**
	 * Index 0 records with the camera and index 1 picks an existing video. Both results are
	 * handled in onActivityResult.
	 */
	final EntranceItem generateVideoEntrance() {
		EntranceItem entranceItem = new EntranceItem();
		entranceItem.title = getString(R.string.report_videoPro);
		entranceItem.iconResId = R.drawable.chat_bottom_add_video_btn_bg;

		entranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
						BaseComposeActivity.this);
				builder.setItems(R.array.send_video_types,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
                Intent i;
								switch (which) {
								case 0:
									i = new Intent(BaseComposeActivity.this, MLCameraActivity.class);
									startActivityForResult(i, REQUEST_CODE_TAKE_VIDEO);
									break;
								case 1:
									i = new Intent(BaseComposeActivity.this, VideoSelectorActivity.class);
									startActivityForResult(i, REQUEST_CODE_PICK_VIDEO);
									break;
								}
							}
						});
				builder.show();
			}
		};
		return entranceItem;
	}

	/**
	 * The "new" badge shows until the first tap. The tap clears it in memory and in the preference
	 * and refreshes the box, so the badge stays gone after a restart.
	 */
	final EntranceItem generateAudioTalkEntrance() {
		final EntranceItem audioTalkEntranceItem = new EntranceItem();
		audioTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_audio_btn_bg;
		audioTalkEntranceItem.title = mContext.getString(R.string.chat_bottom_add_audio_talk_btn);

		if (MLPreferenceUtils.getSettingBoolean(mContext, SHOW_NEW_AUDIO_TALK_NOTIFY_KEY, true)) {
			audioTalkEntranceItem.showNew = true;
		}

		audioTalkEntranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (audioTalkEntranceItem.showNew) {
					audioTalkEntranceItem.showNew = false;
					mTalkPickerBox.refresh();
					MLPreferenceUtils.setSettingBoolean(mContext, SHOW_NEW_AUDIO_TALK_NOTIFY_KEY, false);
				}
				onAudioCallClicked();
			}
		};
		return audioTalkEntranceItem;
	}
	
	/**
	 * Same one-time badge handling as the audio-talk entry, with its own preference key.
	 */
	final EntranceItem generateVideoTalkEntrance() {
		final EntranceItem videoTalkEntranceItem = new EntranceItem();
		videoTalkEntranceItem.iconResId = R.drawable.chat_bottom_add_voip_video_btn_bg;
		videoTalkEntranceItem.title = mContext.getString(R.string.chat_bottom_add_video_talk_btn);
		if (MLPreferenceUtils.getSettingBoolean(mContext, SHOW_NEW_VIDEO_TALK_NOTIFY_KEY, true)) {
				videoTalkEntranceItem.showNew = true;
		}
		videoTalkEntranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (videoTalkEntranceItem.showNew) {
					videoTalkEntranceItem.showNew = false;
					mTalkPickerBox.refresh();
					MLPreferenceUtils.setSettingBoolean(mContext, SHOW_NEW_VIDEO_TALK_NOTIFY_KEY, false);
				}
				onStartVideoClicked();
			}
		};
		return videoTalkEntranceItem;
	}

	/**
	 * Index 0 picks a phone contact, 1 a friend, 2 a group and 3 a subscription. Buddy type 8 logs
	 * different statistic codes, and index 3 reuses the group codes.
	 */
	final EntranceItem generateNamecardEntrance() {
		EntranceItem entranceItem = new EntranceItem();
		entranceItem.title = getString(R.string.send_card);
		entranceItem.iconResId = R.drawable.chat_bottom_add_card_btn_bg;
		entranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
						BaseComposeActivity.this);
				builder.setItems(R.array.send_card_types,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									MiliaoStatistic.recordAction(BaseComposeActivity.this, mBuddyType == 8 ? 2731 : 2723);
									pickLocalContactToSend();
									break;
                                case 1:
                                    MiliaoStatistic.recordAction(BaseComposeActivity.this, mBuddyType == 8 ? 2732 : 2724);
                                    pickContactToSend();
                                    break;
								case 2:
									MiliaoStatistic.recordAction(BaseComposeActivity.this, mBuddyType == 8 ? 2733 : 2725);
									pickMucToSend();
									break;
								case 3:
								    hideTalkPickerBox();
								    MiliaoStatistic.recordAction(BaseComposeActivity.this, mBuddyType == 8 ? 2733 : 2725);
								    pickSubscribeToSend();
								    break;
								}
							}
						});
				builder.show();
			}
		};
		return entranceItem;
	}

	final EntranceItem generateLocationEntrance() {
		EntranceItem entranceItem = new EntranceItem();
		entranceItem.title = getString(R.string.location);
		entranceItem.iconResId = R.drawable.chat_bottom_add_location_btn_bg;
		entranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BaseComposeActivity.this, MapActivity.class);
				startActivityForResult(intent, MapActivity.REQUEST_CODE_GET_LOCATION);
			}
		};
		return entranceItem;
	}
	
	/**
	 * The result comes back as REQUEST_CODE_SEND_FILE and becomes an offline-file message.
	 */
	final EntranceItem generateFileEntrance() {
	    EntranceItem entranceItem = new EntranceItem();
	    entranceItem.title = getString(R.string.file);
	    entranceItem.iconResId = R.drawable.chat_bottom_add_icon_file_btn_bg;
	    entranceItem.action = new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            Intent intent = new Intent(BaseComposeActivity.this, FileExplorerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SEND_FILE);
	        }
	    };
	    return entranceItem;
	}

	/**
	 * Opens the type-10 picker. The chosen group is handled by onResultInviteToGroup through
	 * REQUEST_CODE_INVITE_TO_GROUP.
	 */
	private void onClickInvite() {
		Intent i = new Intent(this, RecipientsSelectActivity.class);
		i.putExtra("extra_selected_types", new int[] { 10 });
		i.putExtra("extra_selected_modes",
				new int[] { 0 });
		i.putExtra("ext_sel_recips_title",
				getString(R.string.choose_groups));
		startActivityForResult(i, REQUEST_CODE_INVITE_TO_GROUP);
	}

	/**
	 * An empty group id is ignored. Otherwise the group's muc suffix is stripped and the current
	 * chat's account is added as a member in the background.
	 */
	private void onResultInviteToGroup(String gid) {
		if (!TextUtils.isEmpty(gid)) {
			String[] ids = { mBuddyEntry.accountName };
			PrivateGroupSetting.AddGroupMemberTask addGroupMemberTask = new PrivateGroupSetting.AddGroupMemberTask(this,
					JIDUtils.removeMucTail(gid));
			AsyncTaskUtils.exe(2, addGroupMemberTask, new String[][] { ids });
		}
	}

	final EntranceItem generateAtEntrance() {
		EntranceItem entranceItem = new EntranceItem();
		// isMuc is captured when the item is built. The item is cached, so it keeps this behaviour
		// for the screen's lifetime.
		final boolean isMuc  = isMuc();
		entranceItem.title = isMuc?"@" : getString(R.string.chat_group);
		entranceItem.iconResId = isMuc ? R.drawable.chat_bottom_add_at_btn_bg : R.drawable.chat_bottom_add_icon_group;
		entranceItem.action = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isMuc) {
					onClickInvite();
				} else {
					onAtClicked();
				}
			}
		};
		return entranceItem;
	}

	protected boolean isMuc() {
		// Buddy type 18 is what this class treats as a group chat. The file entry, the "@" entry
		// and the statistic choices all depend on it.
		return mBuddyType == 18;
	}

	/**
	 * Builds the missing items, lets the subclass update their status, then returns them in a
	 * fixed order. The file entry is inserted before the last item only when canShowFileEntrance
	 * allows it.
	 */
	protected List<EntranceItem> generateCustomEntrancesList() {
		if (mPictureEntranceItem == null) {
			mPictureEntranceItem = generatePhotoEntrance();
		}

		if (mVideoEntranceItem == null) {
			mVideoEntranceItem = generateVideoEntrance();
		}
		
		if (mAudioTalkEntranceItem == null) {
			mAudioTalkEntranceItem = generateAudioTalkEntrance();
		}
		
		if (mVideoTalkEntranceItem == null) {
			mVideoTalkEntranceItem = generateVideoTalkEntrance();
		}

		if (mNamecardEntranceItem == null) {
			mNamecardEntranceItem = generateNamecardEntrance();
		}

		if (mLocationEntranceItem == null) {
			mLocationEntranceItem = generateLocationEntrance();
		}
		if (mAtEntranceItem == null) {
			mAtEntranceItem = generateAtEntrance();
		}
		updateEntranceItemStatus();
		List<EntranceItem> customEntrancesList = new ArrayList<EntranceItem>();
		customEntrancesList.add(mPictureEntranceItem);
		customEntrancesList.add(mVideoEntranceItem);
		customEntrancesList.add(mAudioTalkEntranceItem);
		customEntrancesList.add(mVideoTalkEntranceItem);
		customEntrancesList.add(mNamecardEntranceItem);
		customEntrancesList.add(mLocationEntranceItem);
        if (canShowFileEntrance()) {
        if (mFileEntranceItem == null) {
            mFileEntranceItem = generateFileEntrance();
        }
        customEntrancesList.add(mFileEntranceItem);
        }
		customEntrancesList.add(mAtEntranceItem);
		return customEntrancesList;
	}

	private boolean canShowFileEntrance() {
        // Files are offered in group chats and in type-1 chats, except with the XiaoIce account.
        return isMuc() || (mBuddyType == 1 && !mBuddyEntry.isXiaoIceAccount());
    }

    protected abstract void updateEntranceItemStatus();
	/**
	 * Checks storage, then the camera feature, and asks for confirmation when isMIUIPkg() is true.
	 * Each failure ends with a toast and no recording.
	 */
	private final void recordGif() {
		if (SDCardUtils.isSDCardUnavailable()
				|| SDCardUtils.isSDCardBusy()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_when_take_gif),
					Toast.LENGTH_SHORT).show();
		} else if (SDCardUtils.isSDCardFull()) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.SDcard_tip_is_full_when_gif),
					Toast.LENGTH_SHORT).show();
		} else if (!getPackageManager().hasSystemFeature(
				"android.hardware.camera")) {
			Toast.makeText(this, R.string.gif_not_support_camera_msg,
					Toast.LENGTH_SHORT).show();
		} else if (ReleaseChannelUtils.isMIUIPkg()) {
			new MLAlertDialog.Builder(this).setTitle(R.string.send_sms_title)
					.setMessage(R.string.photo_picker_msg).setCancelable(false)
					.setPositiveButton(R.string.location_notify_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									record();
								}
							})
					.setNegativeButton(R.string.location_notify_cancel, null)
					.show();
		} else {
			record();
		}
	}

	private final void record() {
		mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2), DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".gif");
		// The output path goes through the GIFDataModel singleton, so the recorder activity and
		// mCapturedImagePath refer to the same file.
		GIFDataModel.getInstance().saveFilePath = mCapturedImagePath;
		Intent i = new Intent(this, GifRecorderActivity.class);
		startActivityForResult(i, REQUEST_CODE_PICK_GIF);
	}

	@Override
	public void onClick(View v) {
		// add_btn inflates the talk picker box once and fills it with the entrance list, then
		// toggles it. Opening it clears the new-feature alert, switches from audio to text input,
		// marks both buttons selected, locks the list height and locks rotation.
		switch (v.getId()) {
		case R.id.add_btn:
			if (mBuddyType == 1) {
				MiliaoStatistic.recordAction(mContext, 11068);
			} else if (mBuddyType == 8) {
                MiliaoStatistic.recordAction(mContext, 11082);
            } else if (mBuddyType == 18) {
				MiliaoStatistic.recordAction(mContext, 11075);
			}
			if (mTalkPickerBox == null) {
				ViewStub stub = (ViewStub) mComposeLinearLayout.findViewById(R.id.talk_picker_box_viewstub);
				if (stub != null) {
					mTalkPickerBox = (TalkPickerBox) stub.inflate();
					mTalkPickerBox.insertCustomEntrances(generateCustomEntrancesList());
				}
			}
			// The height is refreshed on every tap, not only after inflation.
			mTalkPickerBox.updateHeight();

			hideSoftInput();
			hideSmileyPicker();
			if (mTalkPickerBox.isShown()) {
				hideTalkPickerBox();
			} else {
				if (isSendButtonNewAlert()) {
					mInputPanelView.setAlertImgVisibility(false);
					MLPreferenceUtils.setSettingBoolean(mContext, SHOW_NEW_SEND_BUTTON_NOTIFY_KEY, false);
				}
				
				if (mInputPanelView.isAudioInputMode()) {
					mInputPanelView.setTextInputMode();
				}
				
				mInputPanelView.getAddBtn().setSelected(true);
				mInputPanelView.getSendBtn().setSelected(true);
				mTalkPickerBox.setVisibility(View.VISIBLE);
				lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
				moveToLastItemDelayed(50);
				closeRotateSensor(this);
			}
			break;
		case R.id.smily_keyborad_switch_btn:

			if (mBuddyType == 1) {
				MiliaoStatistic.recordAction(mContext, 11074);
			} else if (mBuddyType == 8) {
                MiliaoStatistic.recordAction(mContext, 11088);
            } else if (mBuddyType == 18) {
				MiliaoStatistic.recordAction(mContext, 11081);
			}

			// With the smiley picker open, the tap switches to the keyboard, locking the list
			// height while it opens, then unlocks it 500 ms later through mHandler. Otherwise it
			// hides the keyboard and shows the picker.
			if (mTalkPickerBox != null && mTalkPickerBox.isShown()) {
				hideTalkPickerBox();
			}
			if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
				StatisticUtils.recordAction(getApplicationContext(), 2382);
				mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
				hideSmileyPicker();
				KeyBoardUtils.showKeyBoard(getApplicationContext(), mInputPanelView.getTextEditor());
				lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
				moveToLastItemDelayed(250);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						unlockHeightOfAboveView();
					}
				}, 500);
			} else {
				StatisticUtils.recordAction(getApplicationContext(), 2381);
				hideSoftInput();
				showSmileyPicker();
			}
			break;
		case R.id.send_btn:
			// Non-empty text is sent, after the animation check uses type 47 in burn mode and 1
			// otherwise. Empty text makes the button act as the add button and starts a lookup for
			// a recent picture to suggest.
			if (!TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())) {
				MiliaoStatistic.recordAction(this, mBuddyType == 8 ? 2063 : 2037);

				boolean isBurnModeOn = mBuddyEntry.getFriendInfo() != null && mBuddyEntry.getFriendInfo().isBurnModeOn();
				mContextAnimotionHelper.checkAndPlayAnimotion(mInputPanelView.getTextEditor().getText().toString(),
						System.currentTimeMillis(), false, isBurnModeOn ? 47 : 1);
				moveToLastItem();
				sendMessage();
				if (mPopupWindow != null) {
					mPopupWindow.dismissPopupWindow();
				}
			} else {
				onClick(mInputPanelView.getAddBtn());
				// A new lookup starts only when none exists or the previous one has FINISHED, so
				// quick repeated taps do not stack tasks.
				if(openRecentPictureTask == null || openRecentPictureTask.getStatus() == AsyncTask.Status.FINISHED){
	                openRecentPictureTask = new OpenRecentPictureTask();
	                AsyncTaskUtils.exe(1, openRecentPictureTask);
				}
		}
			break;
		}
	}
	/**
	 * Path last offered by the suggestion, saved under LAST_SEND_FILE_PATH_KEY so the same picture
	 * is offered only once.
	 */
	private String lastFilePath = null;
	private final String LAST_SEND_FILE_PATH_KEY = "last_send_file_path";

	// offers the newest gallery picture if it was taken in the last minutes and not offered before
	private class OpenRecentPictureTask extends  AsyncTask<Void, Void, String>{

		/**
		 * Takes the newest gallery image by DATE_ADDED but judges recency by the file's
		 * lastModified time. The path is stored in the preference before it is returned, so the
		 * next lookup skips it. No row, a missing file or a repeat gives null.
		 */
		@Override
		protected String doInBackground(Void... params) {
			 String filePath = null;
             Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
             String[] projection = new String[] { MediaStore.Images.Media.DATA };
             String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
             Cursor cursor = getContentResolver().query(uri, projection, null, null, sortOrder);
             try {
                 if (cursor != null && cursor.moveToFirst()) {
                     int dataIndex = cursor.getColumnIndex(projection[0]);
                     filePath = cursor.getString(dataIndex);
                     
                     File file = new File(filePath);
                     if(file != null && file.exists()){
                         long fileLong = file.lastModified();
                         //1.check create time is within 3 minutes
                         if(isRecentlyPicture(fileLong, 3)){
                             //2.check last send file path
                             lastFilePath = MLPreferenceUtils.getSettingString(mContext, LAST_SEND_FILE_PATH_KEY, "");
                             //3.check if the same file
                             if(!(filePath.equals(lastFilePath))){
                                 MLPreferenceUtils.setSettingString(mContext, LAST_SEND_FILE_PATH_KEY, filePath);
                                 return filePath;
                             }
                             
                         }
                     }
                 }
             } finally {
                 if (cursor != null) {
                     cursor.close();
                 }
             }
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// A null or empty result shows nothing. Tapping the thumbnail opens a one-image
			// preview whose result returns as REQUEST_PIC_CODE and closes the suggestion.
			if(!TextUtils.isEmpty(result)){
			    LinearLayout maySendPicLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.recently_send_pic_layout, null);
			    ViewGroup.LayoutParams nemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			    maySendPicLayout.setLayoutParams(nemLayoutParams);
			    maySendPicLayout.setPadding(DisplayUtils.dip2px(10),  DisplayUtils.dip2px(6.67f),  DisplayUtils.dip2px(10),
			            DisplayUtils.dip2px(6.67f));
			    ImageView maySendPic = (ImageView)maySendPicLayout.findViewById(R.id.may_send_pic);
			    maySendPic.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> allList = new ArrayList<String>();
                        allList.add(result);
                        Intent i = new Intent();
                        i.setClass(mContext, MultiImagePreviewActivity.class);
                        i.putExtra("max_selected_count", 1);
                        i.putExtra("extra_is_from_wall", false);
                        i.putStringArrayListExtra("extra_image_list", allList);
                        i.putStringArrayListExtra("extra_chosed_list", allList);
                        i.putExtra("extra_position", 0);
                        i.putExtra("result_is_high_quality", false);
                        startActivityForResult(i, REQUEST_PIC_CODE);
                        if (popupWindow != null
                                && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
                ViewGroup.LayoutParams layoutParams = maySendPic.getLayoutParams();
			    ThumbnailImage thumbnailImage = new ThumbnailImage(result, layoutParams.height, layoutParams.width);
                mImageWorker.loadImage(thumbnailImage, maySendPic);
                popupWindow = new PopupWindow(maySendPicLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // The popup sits at the bottom right, raised above the input panel, and also above
                // the keyboard height when the talk picker box is open. For example, with a 120 px
                // panel and an 800 px keyboard height, it sits 920 px from the bottom.
                popupWindow.showAtLocation(listContentLayout, Gravity.RIGHT| Gravity.BOTTOM,
                        DisplayUtils.dip2px(2) ,   mTalkPickerBox.isShown() ? KeyBoardUtils.getKeyboardHeight(BaseComposeActivity.this) + mInputPanelView.getHeight() : mInputPanelView.getHeight());
                // hide the suggestion again after a few seconds
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // 6 × 1000 ms, so the suggestion stays for six seconds unless it is
                            // tapped first.
                            Thread.sleep(6 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (popupWindow != null
                                && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }.execute();

			}
		}
		
	}
	
	/**
	 * Shared by the suggestion task, its auto-dismiss and onDestroy, which each dismiss it and set
	 * it to null.
	 */
	protected PopupWindow popupWindow;
	 
	 
	 @Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Every edit re-evaluates the send button's icon and the suggestion popup.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateSendBtn();
	}

	/**
	 * Non-empty text shows the send icon, shows the suggestion popup only while the keyboard is
	 * up, and hides the text alert. Empty text restores the add icon and the alert dot when a new
	 * feature is unseen.
	 */
	protected void updateSendBtn() {
		String text = mInputPanelView.getTextEditor().getText().toString();

		if (!TextUtils.isEmpty(text)) {
			mInputPanelView.getSendBtn().setImageResource(
					R.drawable.chat_bottom_send_btn);
			if (mSoftInputStatusVisible) {
				mPopupWindow.showPopupWindow(text, mInputPanelView.getSmilyOrKeyboradBtn());
			}

			mInputPanelView.getTextAlertImg().setVisibility(View.GONE);

		} else {
			if (isSendButtonNewAlert()) {
				mInputPanelView.setAlertImgVisibility(true);
			}
			mInputPanelView.getSendBtn().setImageResource(R.drawable.chat_bottom_add_btn);
		}
	}

	protected abstract boolean isSendButtonNewAlert();

	public void clearSendBox() {
		mInputPanelView.getTextEditor().setText("");
	}

	protected abstract void sendMessage();

	public int getExtraTitleHeight() {
		return mExtraTitleHeight;
	}

	/**
	 * Builds the listener once. On coordinates, it stores them and resolves an address on the
	 * EventWorker thread, then posts the send to mHandler. An empty address falls back to a map
	 * link built from six-decimal coordinates, with the format chosen by mBy.
	 */
	protected void initLocationListener() {
		if (mLocationListener == null) {
			mLocationListener = new XMLocationHelper.XMLocationListener() {
				@Override
				public void onCoordFetched(double latitude, double longitude, String by) {
					mLatitude = latitude;
					mLongitude = longitude;
					mBy = by;
					EventWorker.Event e = new EventWorker.Event() {
						protected void onPostExecute(final String result) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (!TextUtils.isEmpty(result)) {
										sendLocationMessage(result, true);
									} else {
										// no address resolved, fall back to a map link for the coordinates
										String s = "b".equals(mBy)
												? String.format("http://api.map.baidu.com/staticimage?center=%s,%s&width=315&height=150&zoom=15&markers=%s,%s",
														String.format("%.6f", mLongitude),
														String.format("%.6f", mLatitude),
														String.format("%.6f", mLongitude),
														String.format("%.6f", mLatitude))
												: String.format("http://maps.google.com/maps?q=loc:%s,%s",
														String.format("%.6f", mLatitude),
														String.format("%.6f", mLongitude));
										sendLocationMessage(s, true);
									}
								}
							});
						}

						@Override
						public void run() {
							String addr = mLocationHelper.getAddress();
							onPostExecute(addr);
						}
					};
					EventWorker.getInstance().runEventAsync(e);
				}

				@Override
				public void onCoordFailed() {
					// A failed fix only closes the progress dialog. No message is sent.
					if (mProgressDialog.isShowing() && !isFinishing()) {
						mProgressDialog.dismiss();
					}
				}
			};
		}
	}

	/**
	 * Releases in order: the suggestion popup, the adapter and the open receiver, then the base
	 * class. After that come handler callbacks, the anime observer and popup, the shared
	 * background cache, and finally the background thread.
	 */
	@Override
	protected void onDestroy() {
		 if (popupWindow != null && popupWindow.isShowing()) {
             popupWindow.dismiss();
             popupWindow = null;
         }
		if (mBaseMsgListAdapter != null) {
			mBaseMsgListAdapter.onDestroy();
		}
		 
		if (mOpenReceiver != null) {
			unregisterReceiver(mOpenReceiver);
		}

		if (mBkgImageView != null) {
			mBkgImageView.setBackgroundDrawable(null);
		}

		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		 
		destoryAnimeObserver();
		destroyAnimePopupWindow();
		// The cache is static, so this also drops the bitmap for any other open compose screen.
		// They will decode it again on their next background load.
		mBkgBmpCache.clear();
		mBackHandler.removeCallbacksAndMessages(null);
		mHandlerThread.quit();
	}

	public void initGestureDetector() {
	    // a right swipe on the message list closes the screen
	    mGestureDetector= new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			// A rightward fling closes the screen when it travels more than 50 dp horizontally,
			// drifts under 100 px vertically and has a non-trivial speed. For example, at density
			// 3, 50 dp is 150 px, so a fling from x 100 to x 300 with 40 px drift closes it.
			final int verticalMinDistance = DisplayUtils.dip2px(50);
			final float minVelocity = 0.45f;
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		    	if (mIsProcessGesture && e2!=null && e1!=null) {
			    	if (e2.getX() - e1.getX() > verticalMinDistance && Math.abs(velocityX) > minVelocity && Math.abs(e2.getY() - e1.getY()) < 100) {
						finish();
						
						overridePendingTransition(R.anim.hold, R.anim.activity_right_out);
			    		return true;
			    	}
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
    	}, mHandler);
	    
	    mMsgListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	private GestureDetector mGestureDetector;

    /**
     * Any exception thrown while dispatching is logged, and the event is then reported as
     * unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return result;
        
    }
    
    /**
     * Binds the recorder's callbacks to this screen. Start shows "please wait". Successful
     * initialisation starts the amplitude loop and the 60-second countdown. onEndingRecord removes
     * both loops. Finishing checks and cleans the file, then resumes queued playback.
     */
    protected class ComposeMessageAudioRecord extends MLAudioRecord {

        public ComposeMessageAudioRecord(Context context, Handler handler, BuddyEntry buddyEntry) {
            super(context, handler, toBuddy(buddyEntry));
        }

        @Override
        public void onRecordStart() {
            MyLog.info("start recording..");
            MiliaoStatistic.recordAction(BaseComposeActivity.this, 1019);
            initRecordingTagViewsIfNecessary();
            mRemoveRecordingImageView.setVisibility(View.GONE);
            mRecordingTag.setVisibility(View.VISIBLE);
            mPreparing.setVisibility(View.VISIBLE);
            mRecordRing.setVisibility(View.GONE);
            mPlsTalking.setText(R.string.pls_wait);
        }

        @Override
        public void onRecordInitializationSucceed() {
            super.onRecordInitializationSucceed();
            initRecordingTagViewsIfNecessary();
            mPreparing.setVisibility(View.GONE);
            mRecordRing.setVisibility(View.VISIBLE);
            mBaseHandler.sendEmptyMessage(MESSAGE_CODE_UPDATE_AMP);
            Message message = mBaseHandler.obtainMessage();
            message.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
            int limitedSeconds = MAX_AUDIO_IN_SEC;
            message.arg1 = limitedSeconds;
            mBaseHandler.sendMessage(message);
            mPlsTalking.setText(R.string.pls_talk);
            
            // Pauses message playback for the duration of the recording. onRecordFinished resumes
            // it and plays the next queued item.
            mBaseMsgListAdapter.pausePlay();
            
            // A 40 ms vibration signals that recording has actually started.
            vibrator.vibrate(40);
        }

        @Override
        public void onRecordInitializationFailed() {
            initRecordingTagViewsIfNecessary();
            Toast.makeText(BaseComposeActivity.this, AudioCallUtils.getRecordFailedMsg(),
                    Toast.LENGTH_SHORT).show();
            mRecordingTag.setVisibility(View.GONE);
        }

        @Override
        public void onRecordInitializationCancelled() {
        }

        @Override
        public void onRecordFinished() {
            sendRecordedAudio();
            mBaseMsgListAdapter.resume();
            if(mBaseMsgListAdapter.hasNext()) {
            	mBaseMsgListAdapter.playNext();
            }
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(BaseComposeActivity.this, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndingRecord() {
            initRecordingTagViewsIfNecessary();
            mRecordingTag.setVisibility(View.GONE);
            mBaseHandler.removeMessages(MESSAGE_CODE_COUNTING_DOWN_RECORD);
            mBaseHandler.removeMessages(MESSAGE_CODE_UPDATE_AMP);
        }

        @Override
        public String creatAudioPath() {
            return CommonUtils.getUniqueFileName(
                    AttachmentUtils.makeDirsIfNeeded(3),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
        }
    }
    
    /**
     * Queues incoming audio for the chat in front. A placeholder with no path is added first, then
     * the download runs. On completion it is re-added with its local path and played if nothing is
     * playing. On failure or cancel it is removed and playback moves on.
     */
    protected final BroadcastReceiver mNewAudioReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                final long buddyId = intent.getLongExtra(BUDDY_ID, -1);
                if (buddyId != mActiveChattingBuddyId) {
                    return;
                }
                final long msgId = intent.getLongExtra(MESSAGE_ID, -1);
                final String targetAccount = intent.getStringExtra(SOURCE_ACCOUNT);
                // The audio type defaults to 3 when the extra is absent.
                final int messageType = intent.getIntExtra(AUDIO_TYPE, 3);
                final Attachment attachment = (Attachment) intent.getSerializableExtra(ATTACHMENT);
                if (attachment == null) {
                    return;
                }
                final String resId = attachment.resourceId;
                // An id of 0 or less, an empty resource id or an empty account drops the broadcast
                // before anything is queued.
                if (msgId <= 0 || TextUtils.isEmpty(resId) || TextUtils.isEmpty(targetAccount)) {
                    return;
                }
                
                if(mBaseMsgListAdapter == null) {
                	return;
                }
                
                mBaseMsgListAdapter.addToPlayList(msgId, attachment.attId, messageType, null, targetAccount, true);
                
                AttachmentManager.downloadResource(
                        context.getApplicationContext(), attachment, msgId, messageType, new Utils.OnDownloadProgress() {
                            @Override
                            public void onFailed() {
                            	mBaseMsgListAdapter.removeFromPlayList(msgId);                             
                            	
                                if (buddyId == mActiveChattingBuddyId) {
                                    if (mBaseMsgListAdapter.hasNext()) {
                                    	mBaseMsgListAdapter.playNext();
                                    }
                                }
                            }

							@Override
                            public void onDownloaded(long downloadedSize, long totalLength) {
                            }
                            
                            @Override
                            public void onCompleted(String localPath) {
                            	mBaseMsgListAdapter.addToPlayList(msgId, attachment.attId, messageType, localPath, targetAccount, true);
                                
                                if (buddyId == mActiveChattingBuddyId && !AudioTalkMediaPlayer.getInstance(BaseComposeActivity.this).isPlaying()) {
                                	mBaseMsgListAdapter.playNext();
                                }
                            }

                            @Override
                            public void onCanceled() {
                            	mBaseMsgListAdapter.removeFromPlayList(msgId);                                
                                if (buddyId == mActiveChattingBuddyId) {
                                    if (mBaseMsgListAdapter.hasNext()) {
                                    	mBaseMsgListAdapter.playNext();
                                    }
                                }
                            }
                        });
            }
        }
    };
    
    private View.OnTouchListener mRecordAreaOnTouchListener =  new View.OnTouchListener() {

        // On touch-down, recording is refused when the SD card is unavailable, busy or full, or
        // when a call is in progress. The event is still consumed, so no recording starts. Every
        // other action goes straight to onTouchAudioEvent.
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            initRecordingTagViewsIfNecessary();
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
            	if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
					Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_send_voice), Toast.LENGTH_SHORT).show();
					return true;
				} else if(SDCardUtils.isSDCardFull()){
					Toast
					.makeText(BaseComposeActivity.this, R.string.SDcard_tip_is_full_when_voice,
							Toast.LENGTH_SHORT).show();
					return true;
				}else if(CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking()){
                    Toast.makeText(BaseComposeActivity.this, MakeCallController.mIsVideo ? R.string.call_video_tip_when_voice : R.string.call_audio_tip_when_voice, Toast.LENGTH_SHORT).show();
                    return true;
				}
            }
            onTouchAudioEvent(v, e);
            return true;
        }
    };
	
    /**
     * Reports mIsScrolling, the flag that also makes refreshCurrentViews skip rebinding.
     */
    public boolean isFling(){
  	  return mIsScrolling;
    }
    
    protected final HandlerThread getHandlerThread() {
    	return mHandlerThread;
    }
    
    /**
     * Runs the task on the background thread. After onDestroy has quit that thread, posted tasks
     * are not run.
     */
    void executeInBackHandler(Runnable runnable) {
    	mBackHandler.post(runnable);
    }
}
