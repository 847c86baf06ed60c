/*
 * Runs a one-to-one sixin conversation with the user whose UUID arrives in the intent. Loads and
 * sends are queued as SixinManager calls on mAsyncProcessor. The manager reports back through
 * onComposeMessageChange, composeUpdate or the public handler; each report re-reads the list from
 * the manager, refreshes MAdapter and scrolls according to mRefreshType. Voice input runs through
 * SixinMessageAudioRecord, with mHandler driving the amplitude ring and the countdown. A
 * background relation lookup fills the upper area, and confirming the relation copies the messages
 * into the regular message store and opens ComposeMessageActivity. onCreate registers with
 * SixinManager, BuddyCache and a broadcast receiver, and onDestroy removes each of these.
 */
package com.xiaomi.channel.sixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.audio.SixinAudioRecord;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.InformMessageItem;
import com.xiaomi.channel.common.network.InformUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileHeader;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.pojo.PrivateRelation;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.MessageViewCache;
import com.xiaomi.channel.ui.SixinMessageListItem;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.preference.AccessibilitySettingActivity;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as SixinManager's listener for data changes and compose updates, as the input field's text
 * watcher, and as a scroll listener. The list view itself gets a separate anonymous scroll
 * listener in onCreate.
 */
public class SixinComposeActivity extends BaseActivity 
    implements SixinManager.OnDataChangeListener,
                SixinManager.NewAlertComposeListenser,
                TextWatcher,
                AbsListView.OnScrollListener {
    /**
     * Two messages closer than this (5 minutes, 300,000 ms) share one time divider: MAdapter shows
     * the divider only on the earlier of them.
     */
    private static final long MESSAGE_TIME_INTERVAL = 5 * 60 * 1000;
    private static final int MAX_AUDIO_DURATION = 60 * 1000;
    /**
     * Starts the voice countdown in seconds. The send button also uses it as the upper bound on
     * text length.
     */
    private static final int MAX_AUDIO_IN_SEC = 60;
    
    /**
     * mHandler handles this code by ending the recording with endRecord(true). It must differ from
     * MESSAGE_CODE_UPDATE_AMP (3) and MESSAGE_CODE_COUNTING_DOWN_RECORD (4), because all three
     * share one switch in mHandler.
     */
    public static final int MESSAGE_CODE_RECORD_ERROR = 5;
    
    /**
     * Page size. Every refresh and every post asks SixinManager for this many items, and the
     * load-more header is hidden while fewer than this many messages are loaded.
     */
    public static final int PAGE_COUNT = 20;
    /**
     * Handled by the public handler: it shows the server's refusal, taken from the message bundle,
     * and then reloads the list.
     */
    public static final int POST_SIXIN_FORBIDDEN = 2;
    public static final String EXTRA_KEY_TARGET_UUID = "target_id";
    public static final String EXTRA_KEY_TARGET_AVATAR = "target_avatar";
    public static final String EXTRA_KEY_TARGET_SEX = "target_sex";
    public static final String EXTRA_KEY_TARGET_NAME = "target_name";
    public static final String EXTRA_KEY_TEP_MSG = "tmp_msg";
    /**
     * Item ids matched in onContextItemSelected. The long-click dialog set up in onCreate does not
     * use them; it matches menu labels instead.
     */
    public static final int CONTEXT_MENU_RESEND = 0;
    public static final int CONTEXT_MENU_DELETE = 1;
    public static final int CONTEXT_MENU_ID_COPY_MESSAGE_BODY = 2;
    public static final int CONTEXT_MENU_ID_REPORT = 3;
    public static final String EXTRA_KEY_FROM_KIND = "from_kind";
    /** send by {@link ComposeMessageActivity} */
    public static final String PREF_FROM_SIXIN_COMPOSE = "pref_from_sixin_compose";
    /** send by {@link com.xiaomi.channel.namecard.UserProfileActivity} */
    public static final String PREF_FROM_USER_PROFILE = "pref_from_user_profile";
    /**
     * The countdown text replaces the talk hint once five or fewer seconds remain.
     */
    private static final int COUNT_DOWN_THRESHOLD = 5;
    private int mOrientation;
    public static final int REFRESH_SIXIN_VIEW = 1;
    /**
     * Closes this screen when a matching broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver blockReceiver;
    public static final String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";
    
    public static final String EXTRA_IS_ADD_ME = "is_add_me";
    
    private ImageView mBkgImageView;
    
    public static final int INPUT_MODE_TEXT = 1;
    public static final int INPUT_MODE_AUDIO = INPUT_MODE_TEXT + 1;
    
    private static final int UPDATE_AMP = 100;
    public static final String BLOCK_USER_ACTION = "com.xiaomi.channel.sixin.SixinComposeActivity";
    public static final String EXTRA_KEY_BLOCK_USER = "block_user";
    private ImageView mSendButton, mSwitchAudioInputBtn;
    private EditText mMsgET;
    private TextView mTalkPanel;
    private View mRecordingTag, mPreparing;
    private AudioRecorderRing mRecordRing;
    private TextView mPlsTalking;
    private MAdapter mAdapter;
    private MLBaseListView mListView;
    private ImageWorker mImageWorker;
    private List<SixinComposeItem> mDataList;
    /**
     * Chooses between the text field and the hold-to-talk panel in onCreate and onPause. It starts
     * as text input.
     */
    private int mInputMode = INPUT_MODE_TEXT;
    private String mTargetUUID, mTargetAvatar, mTargetSex, mTargetName;
    private BuddyEntry mBuddyEntry;
    private String mRefer;
    public boolean fromAddedByMe = false;    
    private boolean mScrollToEnd = false;
    /**
     * preSize holds the list size after the previous change callback. A BEFORE refresh subtracts
     * it from the new size to learn how many older messages arrived.
     */
    int preSize = 0, mCurrentSize = 0;
    private ImageView mSmsButton;
    private SmileyPicker mSmileyPicker;
    private View mAboveLayout;
    private String mFromActivity;
    private XMTitleBar2 mTitleBar;
    private Thread jobThread = null;
    private Context mContext;

    /**
     * Static, so every instance shares the value most recently read from settings in onCreate.
     */
    public static float sMsgBubbleFontSize;
    /**
     * Requested orientation saved in onCreate. A voice press disables rotation; the saved value is
     * restored when the press ends and again in onPause.
     */
    private int mOriginalOrientation;

    
    /**
     * Queue for SixinManager refresh and send calls. refreshCompose, sendMsg and the load-more
     * button all add tasks to it, and onDestroy destroys it.
     */
    private SerializedAsyncTaskProcessor mAsyncProcessor;
    /**
     * Tells onComposeMessageChange how to scroll. FIRST and REFRESH jump to the newest message;
     * BEFORE keeps the point where the older page joins the loaded ones in view.
     */
    SixinManager.COMPOSE_REFRESH_TYPE mRefreshType;

    public static boolean sDeleteFromProfile = false;
    
    private Vibrator vibrator;

    private TextView mNewGuideTv;

    /**
     * Handed to list items through MAdapter.getMessageViewCache and released in onDestroy.
     */
    private MessageViewCache mViewCache = new MessageViewCache();

    /**
     * Reads code, description, reason and tmp_msg from the bundle; a null bundle does nothing.
     * Code 85003 shows a dialog that opens the ordinary chat with the target, carrying the unsent
     * text, and finishes this screen. Code 85002 runs checkPrivateLimit instead of showing a
     * toast. The other listed codes take the toast text from a string resource, the description or
     * the reason. Any unlisted code toasts the description.
     */
    public void makeForbiddenMsg(Bundle bundle){
        if(bundle != null){
            String code = bundle.getString("code");
            String description = bundle.getString("description");
            String tip = description;
            String reason = bundle.getString("reason");
            if("85003".equals(code)){
                final String tmpMsg = bundle.getString(EXTRA_KEY_TEP_MSG);
                MLAlertDialog.Builder build = new MLAlertDialog.Builder(this);
                // The dialog text and the chat it opens both come from the cached buddy for the
                // target; without one the description is shown as a toast.
                final BuddyEntry mBuddyEntry = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mTargetUUID), SixinComposeActivity.this);
                if (mBuddyEntry == null) {
                    Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
                    return;
                }
                String message = String.format(this.getString(R.string.sixin_add_friend_tips), mBuddyEntry.getLocalDisplayName());               
                build.setMessage(message);
                build.setPositiveButton(R.string.sixin_began_conversation ,new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SixinComposeActivity.this.mContext, ComposeMessageActivity.class);
                        intent.putExtra("account_name", mBuddyEntry.accountName);
                        // The unsent text is forwarded only when there is some.
                        if(!TextUtils.isEmpty(tmpMsg)){
                            intent.putExtra("tmp_msg", tmpMsg);
                        }
                        startActivity(intent);
                        SixinComposeActivity.this.finish();
                    }
                });
                build.show();
            } else {
                if("85001".equals(code)){
                    tip = String.format(getString(R.string.sixin_number_limit), reason);
                } else if ("85000".equals(code)){
                    tip = String.format(getString(R.string.sixin_sender_limit), reason);
                } else if("85002".equals(code)){
                    checkPrivateLimit();
                    return;
                } else if("85004".equals(code)){
                    tip = description;
                } else if("85005".equals(code)){
                    tip = reason;
                } else if("85006".equals(code)){
                    tip = description;
                }
                Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks in the background whether the target appears in a buddy list restricted to visible
     * type 14. It shows the black-list toast if the target is found and the general private-limit
     * toast otherwise.
     */
    protected void checkPrivateLimit() {
        AsyncTask<Void, Void, BuddyListCursor> task = new AsyncTask<Void, Void, BuddyListCursor>(){
            BuddyListCursor cursor;
            @Override
            protected synchronized BuddyListCursor doInBackground(Void... params) {
                SparseIntArray mVisibleTypes = new SparseIntArray();
                mVisibleTypes
                        .put(14, 0);
                cursor = new BuddyListCursor(SixinComposeActivity.this);

                cursor.setVisibleTypes(mVisibleTypes);
                cursor.requery();
                return cursor;
            }
            
            @Override
            protected void onPostExecute(BuddyListCursor result) {
                boolean isContain = false;
                if(result != null){
                    List<BuddyEntry> contactsList = result.getAllContactsList();
                    // Compares the local part of each account name with the target UUID, skipping
                    // entries that have no account name.
                    for(BuddyEntry be:contactsList){
                        if(TextUtils.isEmpty(be.accountName)){
                            continue;
                        }
                        if(JIDUtils.getSmtpLocalPart(be.accountName).equals(mTargetUUID)){
                            isContain = true;
                            break;
                        }
                    }
                    // A null result skips the scan, so the private-limit toast is shown.
                    result.close();
                }
                if(isContain){
                    ToastUtils.showToast(mContext, R.string.sixin_black_list_limit);
                } else {
                    ToastUtils.showToast(mContext, R.string.sixin_private_limit);
                }
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * Given to SixinManager in onCreate and taken back in onDestroy, where this field is also
     * emptied of messages and set to null. onComposeMessageChange posts its work through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case REFRESH_SIXIN_VIEW:
                onComposeMessageChange();
                break;
            case POST_SIXIN_FORBIDDEN:
                makeForbiddenMsg(msg.getData());
                onComposeMessageChange();
                break;
            default:
            }
        }
    };

    /**
     * Written by checkPrivateMsgRelation's background step and read by setupUpperArea. It is null
     * until that lookup completes, and setupUpperArea has a separate branch for null.
     */
    private PrivateRelation mPrivateRelation = null;
    /**
     * Comes from EXTRA_IS_ADD_ME. When there is no relation record, it decides whether the add
     * button or the status text is shown.
     */
    private boolean isAddMe = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.sixin_compose_activity);
        blockReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                SixinComposeActivity.this.finish();
            }};
        isAddMe = getIntent().getBooleanExtra(EXTRA_IS_ADD_ME, false);
        IntentFilter filter = new IntentFilter();
        // The filter uses EXTRA_KEY_BLOCK_USER ("block_user") as its action, so only broadcasts
        // with that exact action string close the screen.
        filter.addAction(EXTRA_KEY_BLOCK_USER);
        registerReceiver(blockReceiver, filter);

        mBkgImageView = (ImageView) this.findViewById(R.id.bkg_imageview);
        try {
            mBkgImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.class_A)));
        } catch (OutOfMemoryError e) {
            mBkgImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.class_A)));
        }
        // mHandler must exist before SixinMessageAudioRecord is built further down, because the
        // recorder receives it.
        initHandler();
        mAsyncProcessor = new SerializedAsyncTaskProcessor(true);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));
        // Handing over the handler and both listeners lets SixinManager report changes to this
        // screen until onDestroy clears them.
        SixinManager.getInstance().setHandler(handler);
        vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
        SixinManager.getInstance().registerListener(this);
        SixinManager.getInstance().setComListener(this);
        checkForNet();
        // processIntent sets mTargetUUID, mBuddyEntry and the other target fields. Everything
        // below depends on them, including the relation lookup, initData and the recorder.
        processIntent(getIntent());
        
        // A saved index beyond the array falls back to the default. For example, with four sizes,
        // a saved index of 4 or more uses sDefaultMsgFontSizeIndex.
        int index = MLPreferenceUtils.getSettingInt(mContext, "pref_msg_bubble_text_size", AccessibilitySettingActivity.sDefaultMsgFontSizeIndex);
        float[] sMsgFontSizes = AccessibilitySettingActivity.sMsgFontSizes;
        if (index >= sMsgFontSizes.length) {
            index = AccessibilitySettingActivity.sDefaultMsgFontSizeIndex;
        }
        sMsgBubbleFontSize = sMsgFontSizes[index];
        mTitleBar = (XMTitleBar2) this.findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.sixin_compose_title);
        // When the keyboard is active, it is hidden first and finish runs 100 ms later; otherwise
        // the screen finishes at once.
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
                if(im.isActive()){
                    hideSoftInput();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            finish();
                        }
                    }, 100);     
                } else {
                    finish();
                }
            }
        });

        mTitleBar.setRightFirstImage(R.drawable.all_icon_compose_card);
        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        // Handles the keyboard the same way as the back button, but leaves through exitActivity.
        // That opens the target's profile unless the profile opened this screen.
        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11095);
                InputMethodManager im = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
                if(im.isActive()){
                    hideSoftInput();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            exitActivity();
                        }
                    }, 100);     
                } else {
                    exitActivity();
                }
            }
        });

        mTitleBar.setRightSecondImage(R.drawable.all_icon_report_noraml_light);
        mTitleBar.setRightSecondVisibility(View.VISIBLE);
        mTitleBar.setRightSecondImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11167);
                // Reports the conversation with up to six of the latest messages as metadata, or
                // none when the list has not loaded. The inform listener then runs the block task
                // against the target, using the current user's UUID.
                InformUtils.InformData data = new InformUtils.InformData();
                data.checkType = 31;
                data.sourceId = mTargetUUID;
                data.defendantId = mTargetUUID;
                data.defendantName = mTargetName;
                data.metadata = mDataList == null ? null : getLastSixMsg(mDataList.size() - 1, 6);
                InformUtils.doInform(SixinComposeActivity.this, data, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener(){
                    @Override
                    public void onInform() {
                        MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                        String myUUID = XiaoMiJID.getInstance(mContext).getUUID();
                        UserProfileTaskUtils.exeBlockUserTask(SixinComposeActivity.this, mTargetUUID,myUUID);
                    }
                });
            }
        });
        
        // Tapping the upper area behaves like the card icon in the title bar.
        mUpperArea = findViewById(R.id.sixin_upper_area);
        mUpperArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11095);
                InputMethodManager im = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
                if(im.isActive()){
                    hideSoftInput();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            exitActivity();
                        }
                    }, 100);     
                } else {
                    exitActivity();
                }
            }
        });
        // Runs in the background and finishes by calling setupUpperArea, so the upper area is
        // filled only after the relation lookup ends.
        checkPrivateMsgRelation();
        // Removed again in onDestroy. It hides the upper area once the target turns into a type 1
        // buddy.
        if(mBuddyDataChangeListener != null){
            BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        
        mListView = (MLBaseListView) this.findViewById(R.id.history);
        mListView.setPullDownEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                    long id) {
                if (itemView instanceof SixinMessageListItem) {
                    // List positions count the header view, so the header count is subtracted
                    // before indexing mDataList. For example, with one header, row 3 maps to
                    // mDataList index 2.
                    SixinComposeItem item = mDataList.get(position
                            - mListView.getHeaderViewsCount());
                    SixinMessageListItem view = (SixinMessageListItem) itemView;
                    if (item.attachment != null) {
                        view.forwardOnItemClick(item);
                    }
                    
                    // A message equal to the default new-message text opens the user's own
                    // profile.
                    if(UserProfileHeader.isNewMsgEqualsDefaultMsg(mContext, item.msg)){
                        UserProfileFactory.startSelfUserProfile(mContext);
                    }
                    
                }
            }
        });


        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                    final int position, long id) {
                // Header rows get no menu, and the long press is not consumed.
                if (position < mListView.getHeaderViewsCount()) {
                    // avoid context menu on list view header
                    return false;
                } else if (itemView instanceof SixinMessageListItem) {
                    final SixinComposeItem item = mDataList
                            .get(position - mListView.getHeaderViewsCount());
                    // Menu entries depend on the item: resend only for failed items, copy only for
                    // text (msgType 0), report only for direction "1". Because the array shifts
                    // with these choices, the click handler matches the chosen label text rather
                    // than its index.
                    List<String> menuItemList = new ArrayList<String>();
                    
                    if (item.isFailed) {
                        menuItemList.add(SixinComposeActivity.this
                                .getResources().getString(
                                        R.string.sixin_resend));
                    }
                    if (item.msgType == 0) {
                        menuItemList.add(SixinComposeActivity.this
                                .getResources().getString(
                                        R.string.copy_message_body));
                    }
                    if (item.direction.equals("1")) {
                        menuItemList.add(SixinComposeActivity.this
                                .getResources().getString(
                                        R.string.sixin_report));
                    }
                    final String[] items = new String[menuItemList.size()];
                    menuItemList.toArray(items);
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
                            SixinComposeActivity.this);

                    builder.setItems(items,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    MLAlertDialog mDialog = (MLAlertDialog) dialog;
                                    mDialog.setAudoDismiss(true);
                                    String menuAction = items[which];
                                    if (menuAction
                                            .equals(SixinComposeActivity.this
                                                    .getResources().getString(
                                                            R.string.sixin_resend))) {
                                        // The failed item leaves the list before the retry. Text
                                        // is re-posted as a fresh copy. Voice goes through
                                        // startResendAudio, which appends the item back if the
                                        // upload fails.
                                        mDataList.remove(position
                                                - mListView.getHeaderViewsCount());
                                        if (item.msgType == 1) {
                                            startResendAudio(item);

                                        } else {
                                            resendSixinMsg(item);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    else if (menuAction
                                            .equals(SixinComposeActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.copy_message_body))) {
                                        String body = item.msg;
                                        SixinComposeActivity.this
                                                .copyToClipboard(body);
                                    }
                                    else if(menuAction.equals(SixinComposeActivity.this
                                                    .getResources().getString(
                                                            R.string.sixin_report))){
                                        MiliaoStatistic.recordAction(GlobalData.app(), 11166);
                                        InformUtils.InformData data = new InformUtils.InformData();
                                        data.checkType = 31;
                                        data.sourceId = mTargetUUID;
                                        data.defendantId = mTargetUUID;
                                        data.defendantName = mTargetName;
                                        // Metadata ends at the long-pressed message: that message
                                        // plus up to five earlier ones.
                                        data.metadata = getLastSixMsg(position - mListView.getHeaderViewsCount(), 6);
                                        InformUtils.doInform(SixinComposeActivity.this, data);
                                    }
                                }
                            });

                    builder.show();

                } else {// other item in list view
                    return false;
                }

                return true;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fast scroll is shown only while the list moves, and a touch scroll also closes
                // the keyboard.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mListView.setFastScrollEnabled(true);
                } else {
                    mListView.setFastScrollEnabled(false);
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });

        mAdapter = new MAdapter();
        View header = this.getLayoutInflater().inflate(
                R.layout.sixin_compose_header, null);
        // The header holds the load-more control and shifts every list position by the header
        // count.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        registerForContextMenu(mListView);

        mSwitchAudioInputBtn = (ImageView) this
                .findViewById(R.id.audio_switch_btn);

        mMsgET = (EditText) findViewById(R.id.embedded_text_editor);
       
        
        mTalkPanel = (TextView) this.findViewById(R.id.recording);

        mSendButton = (ImageView) findViewById(R.id.send_button);
        mCurrentSize = mAdapter.getCount();
        // initPost needs mMsgET, mSendButton and mSwitchAudioInputBtn, which are found above. It
        // also sets mSmsButton, which the smiley picker methods use.
        initPost();
        // initData queues the first load, whose result comes back through onComposeMessageChange.
        initData();
        initUserGuide();
        // Without a cached buddy, the recorder gets a BuddyEntry built from the target's full
        // account name.
        if (mBuddyEntry == null) {
            BuddyEntry audioTalker = new BuddyEntry(JIDUtils.getFullSmtpName(mTargetUUID));
            mAudioRecord = new SixinMessageAudioRecord(this, mHandler,
                    audioTalker);
        } else {
            mAudioRecord = new SixinMessageAudioRecord(this, mHandler,
                    mBuddyEntry);
        }
        
        // The thread is marked read when the screen opens and again in onDestroy.
        SixinBiz.getInstance().markThreadRead(mTargetUUID);
        View loadMore = header.findViewById(R.id.sixin_load_more);  
        loadMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Queues an earlier-page load (COMPOSE_REFRESH_TYPE.BEFORE). Setting mRefreshType
                // to BEFORE makes the change callback keep the join between pages in view.
                mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                    @Override
                    public void process() {
                        refreshCompose(SixinManager.COMPOSE_REFRESH_TYPE.BEFORE);
                    }
                });
                mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.BEFORE;
            }});
        
        loadMore.setVisibility(View.GONE);
    
        mRecordingTag = findViewById(R.id.recording_tag);
        mPreparing = mRecordingTag.findViewById(R.id.preparing);
        mRecordRing = (AudioRecorderRing) mRecordingTag
                .findViewById(R.id.recorder_ring);
        mPlsTalking = (TextView) mRecordingTag.findViewById(R.id.pls_say_sth);

        mRecordRing.init(R.id.foreground_image, R.id.background_image);

        // Every touch event goes to the recorder, except an ACTION_DOWN when the SD card is
        // unavailable, busy or full. That press gets a toast and is consumed before the recorder
        // sees it. Rotation is locked while the panel is pressed and restored on ACTION_UP.
        // Lifting the finger inside the recording overlay marks the recording cancelled.
        mTalkPanel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (SDCardUtils.isSDCardUnavailable()
                            || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.SDcard_tip_when_send_voice),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    } else if (SDCardUtils.isSDCardFull()) {
                        Toast.makeText(SixinComposeActivity.this, R.string.SDcard_tip_is_full_when_voice,
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                mAudioRecord.onTouch(v, event);
                // ACTION_MASK strips the pointer index, so multi-touch actions such as
                // ACTION_POINTER_UP match their base values.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mTalkPanel.setPressed(true);
                    closeRotateSensor(SixinComposeActivity.this);
                    mPlsTalking.setText(R.string.pls_talk);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_UP:
                    moveRecordingBarAction((int) event.getRawX(),
                            (int) event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    mTalkPanel.setPressed(false);
                    SixinComposeActivity.this
                            .setRequestedOrientation(mOriginalOrientation);

                    mAudioRecord.setCancelled(isInAudioCancelArea(
                            (int) event.getRawX(), (int) event.getRawY()));
                    break;
                default:
                    break;
                }

                return true;
            }
        });
        // Read here, after the touch listener is attached, so ACTION_UP and onPause have a value
        // to restore.
        mOriginalOrientation = this.getRequestedOrientation();
        mAboveLayout = findViewById(R.id.above_layout);
        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);
        mSmileyPicker.setEditText(mMsgET, false);
        mSmileyPicker.hide();
        // Returning false leaves touches to the EditText's own handling, including the click
        // listener below.
        mMsgET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A tap on the field while the smiley picker is open swaps the picker for the keyboard. It
        // also pins the above layout to the height SmileyPicker reports.
        mMsgET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSmileyPicker.isPickerShowed()) {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(getApplicationContext(),
                            mMsgET);
                    lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(SixinComposeActivity.this));
                }
            }
        });


        // Enter-to-send is opt-in through the pref_enter_send_msg setting. When it is on, an Enter
        // key-down sends non-empty text or toasts for empty text, and the key is consumed either
        // way.
        if (MLPreferenceUtils.getSettingBoolean(this,
                "pref_enter_send_msg", false)) {
            mMsgET.setImeOptions(EditorInfo.IME_ACTION_SEND);
            mMsgET.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_ENTER == keyCode
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (TextUtils.isEmpty(mMsgET.getText().toString())) {
                            Toast.makeText(
                                    SixinComposeActivity.this,
                                    getString(R.string.sms_body_cannot_empty),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            sendMessage();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // The send button keeps the add icon until text is typed; onTextChanged swaps it after
        // that.
        if (mInputMode == INPUT_MODE_TEXT) {
            mMsgET.setVisibility(View.VISIBLE);
            mTalkPanel.setVisibility(View.GONE);
            if(TextUtils.isEmpty(mMsgET.getText().toString()))
                mSendButton.setImageResource(R.drawable.chat_bottom_add_btn);
        } else {

            mMsgET.setVisibility(View.GONE);
            mTalkPanel.setVisibility(View.VISIBLE);
            mSendButton.setImageResource(R.drawable.chat_bottom_add_btn);
        }
        
        // when opened from the user profile:
        // (1) ensure request focus
        // (2) boot softinput
        if(!TextUtils.isEmpty(mFromActivity) && mFromActivity.equals(PREF_FROM_USER_PROFILE)){
            mMsgET.setFocusable(true);
            mMsgET.setFocusableInTouchMode(true);
            mMsgET.requestFocus();
            // The keyboard is requested 100 ms later, after the field has taken focus.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                public void run(){
                    InputMethodManager im = (InputMethodManager)mMsgET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mMsgET, 0);
                }
            }, 100);
        }
    }


    /**
     * Opens the target's profile, or just closes when the profile opened this screen.
     */
    private void exitActivity() {
        if(!TextUtils.isEmpty(mFromActivity) && mFromActivity.equals(PREF_FROM_USER_PROFILE)){
           finish();
        } else {
            // With no refer extra, the profile is opened with "fcom" as its refer value.
            UserProfileFactory.startUserProfileBySixin(mContext, JIDUtils.getFullSmtpName(mTargetUUID),!TextUtils.isEmpty(mRefer) ? mRefer : "fcom", PREF_FROM_SIXIN_COMPOSE);
        }
    }

    /**
     * Fetches the relation in doInBackground into mPrivateRelation, then draws the upper area on
     * the main thread.
     */
    private void checkPrivateMsgRelation() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                mPrivateRelation = SixinManager.getInstance().getPrivateMsgRelation(mContext, mTargetUUID);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setupUpperArea();
            }

        }, new Void[0]);
    }
    
    private View mUpperArea;
    /**
     * Fills the upper area from the relation, the buddy entry and the intent values. The name
     * prefers the buddy's local display name, then the intent name, then the bare UUID.
     */
    private void setupUpperArea() {
        mUpperArea.setVisibility(View.VISIBLE);
        
        BuddyNameView upperNameTv = (BuddyNameView) findViewById(R.id.sixin_name_tv);
        String name = null;
        if(mBuddyEntry!=null){
            name = mBuddyEntry.getLocalDisplayName();
        } else if(!TextUtils.isEmpty(mTargetName)){
            name = mTargetName;
        } else {
            name = mTargetUUID;
        }
        upperNameTv.setName(name);

        TextView upperReferTv = (TextView) findViewById(R.id.sixin_refer_tv);
        // The relation's source wins unless it is empty or a single space; after that comes the
        // refer extra. "say_h" from either source is replaced by a string resource. With neither,
        // the refer line is hidden.
        if (mPrivateRelation != null && !TextUtils.isEmpty(mPrivateRelation.source) && !mPrivateRelation.source.equals(" ")) {
            if(mPrivateRelation.source.equals("say_h")){
                upperReferTv.setText(R.string.sixin_upper_refer_say_h);
            } else {
                upperReferTv.setText(mPrivateRelation.source);
            }
        } else if(!TextUtils.isEmpty(mRefer)){
            if(mRefer.equals("say_h")){
                upperReferTv.setText(R.string.sixin_upper_refer_say_h);
            } else {
                upperReferTv.setText(mRefer);
            }
        } else {
            upperReferTv.setVisibility(View.GONE);
        }
        
        MLTextView statusTv = (MLTextView) findViewById(R.id.sixin_status_tv);
        statusTv.setVisibility(View.GONE);
        TopButtonV6 operBtn = (TopButtonV6) findViewById(R.id.sixin_oper_btn);
        operBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MiliaoStatistic.recordAction(GlobalData.app(), 11096);
                confirmPrivateMsgRelation();
            }
            
        });
        operBtn.setType(1);
        // Beyond the r values handled below, a missing relation falls back to isAddMe: the add
        // button when true, the status text otherwise.
        if (mPrivateRelation != null) {
            MyLog.v(mPrivateRelation.r + " | " + mPrivateRelation.referer + " | "
                    + mPrivateRelation.source);
            // add button
            if (mPrivateRelation.r.equals("req2")) {
                operBtn.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
            }
            // requested
            else if (mPrivateRelation.r.equals("req")) {
                operBtn.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
            }
            // relation error
            else {
                operBtn.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
            }
        } else {
            if(isAddMe){
                operBtn.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.GONE);
            } else {
                //requested
                operBtn.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);

            }
            
        }
        
        // The status text and the refer line are never shown together.
        if(statusTv.getVisibility() == View.VISIBLE){
            upperReferTv.setVisibility(View.GONE);
        }
        
        // Avatar order: the cached buddy's round avatar; otherwise the intent's avatar URL, loaded
        // round with the loading image as placeholder; otherwise just the loading image.
        ImageView iv = (ImageView) mUpperArea.findViewById(R.id.avatar);
        if(mBuddyEntry != null){
            MLAvatarUtils.setRoundAvatarView(mBuddyEntry, iv, mImageWorker);
        } else if(! TextUtils.isEmpty(mTargetAvatar)){
            HttpImage shi = new HttpImage(mTargetAvatar);
            shi.filter = new RoundAvatarFilter();
            shi.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_user_loading, true);
            mImageWorker.loadImage(shi, iv);
        } else {
            iv.setImageBitmap(mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_user_loading, true));
        }
        
    }

    /**
     * Confirms the relation when the add-friend button is tapped and moves the messages into a normal chat.
     */
    private void confirmPrivateMsgRelation() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // On success, a type 1 buddy is inserted from the intent's name and sex and
                // re-read from the cache into mBuddyEntry. makeSixinComposeItemToMessageData needs
                // that entry for the sender id and account.
                boolean result = SixinManager.getInstance().confirmPrivateMsgRelation(mContext, mTargetUUID);
                if (result) {
                    String account = JIDUtils.getFullSmtpName(mTargetUUID);
                    BuddyEntry be = new BuddyEntry();                    
                    be.accountName = account;
                    be.displayName = mTargetName;
                    be.type = 1;
                    be.sex = mTargetSex;
                    
                    WifiMessage.Buddy.insertBuddy(be, mContext, false);
                    mBuddyEntry = BuddyCache.getBuddyEntryFromAccount(account);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The upper area is hidden whether or not confirmation succeeds. Only success
                // moves the messages and leaves this screen.
                if (result) {
                    mUpperArea.setVisibility(View.GONE);
                    makeSixinComposeItemToMessageData();
                } else {
                    mUpperArea.setVisibility(View.GONE);
                }
            }

        }, new Void[0]);
    }

    /**
     * Only warns; loading still goes ahead without a network.
     */
    private void checkForNet() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.search_fri_failed_network,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the talk panel, shows the picker and switches the button to the keyboard icon. Once a
     * keyboard height has been recorded, it pins the above layout to the height KeyBoardUtils
     * derives from it. It then scrolls to the end after 250 ms.
     */
    private void showSmileyPicker() {
        MiliaoStatistic.recordAction(GlobalData.app(), 11100);
        mTalkPanel.setVisibility(View.GONE);
        mSmileyPicker.show(this);
        mSmsButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
        if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }
        moveToLastItemDelayed(250);
    }

    /**
     * 解决smiley与keyboard切换后listview的scroll不会移动到最后的问题 这是因为切换时软建盘高度发生了变化listview的高度发生了变化
     */
    private final void moveToLastItemDelayed(long delay) {
        mListView.clearFocus();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Needs more than one row. setSelection(getCount()) lands on the last message
                // because the header shifts positions by one; for example, five messages put the
                // last one at position 5.
                if (mAdapter.getCount() > 1)
                    mListView.setSelection(mAdapter.getCount());
            }
        }, delay);
    }

    private void hideSmileyPicker() {
        mSmsButton.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
    }

    /**
     * Weight 0 with a fixed height stops the above layout from stretching. unlockHeightOfAboveView
     * restores only weight 1 and leaves the height value as set.
     */
    private void lockHeightOfAboveView(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout
                .getLayoutParams();
        layoutParams.height = height;
        layoutParams.weight = 0;
    }

    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAboveLayout
                .getLayoutParams();
        layoutParams.weight = 1;
    }

    /**
     * Posts a copy of the item stamped with the current time, not the original item object.
     */
    public void resendSixinMsg(SixinComposeItem dataItem) {
        SixinComposeItem copyItem = dataItem.copyFromThis();
        copyItem.createdTime = System.currentTimeMillis();
        sendMsg(copyItem);
    }

    private void hideSoftInput() {
        InputMethodManager im = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
        im.hideSoftInputFromWindow(mMsgET.getWindowToken(), 0);
    }

    private final int MESSAGE_CODE_UPDATE_AMP = 3;
    private final int MESSAGE_CODE_COUNTING_DOWN_RECORD = 4;

    /**
     * Ignores every message once the activity is finishing. The amplitude code reschedules itself
     * every 100 ms while mAudioRecord exists. The countdown code reschedules itself each second
     * with arg1 reduced by one. The error code ends the recording with endRecord(true).
     * onEndingRecord removes the first two codes, which stops both loops.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }

                int code = msg.what;
                switch (code) {
                case MESSAGE_CODE_UPDATE_AMP:
                    if(mAudioRecord != null) {
                        int amp = mAudioRecord.getPCMAmplitude();
                        mRecordRing.update(amp);
                        sendEmptyMessageDelayed(MESSAGE_CODE_UPDATE_AMP, 100);
                    }
                    break;
                case MESSAGE_CODE_COUNTING_DOWN_RECORD:
                    // Example: starting from 60, the time-is-up text shows for 5 down to 0. At 0,
                    // about 60 seconds after the start, endRecord(false) ends the recording
                    // normally.
                    int count = msg.arg1;
                    if (count <= COUNT_DOWN_THRESHOLD) {
                        mPlsTalking.setText(getResources().getQuantityString(R.plurals.time_is_up_plurals,
                                count, count));
                    }
                    if (count > 0) {
                        Message newMsg = obtainMessage();
                        newMsg.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
                        newMsg.arg1 = count - 1;
                        sendMessageDelayed(newMsg, 1000);
                    } else {
                        mAudioRecord.endRecord(false);
                    }
                    break;
                case MESSAGE_CODE_RECORD_ERROR:
                    mAudioRecord.endRecord(true);
                    break;
                default:
                    MyLog.v("invalid message code " + code);
                    break;
                }
            }
        };
    }

    private void closeRotateSensor(Activity activity) {
        CommonUtils.disableRotation(activity);
    }

    /**
     * Switches the overlay between the recording ring and the release-to-cancel image as the
     * finger enters or leaves the overlay.
     */
    private void moveRecordingBarAction(int x, int y) {

        if (isInAudioCancelArea(x, y)) {
            mRecordRing.setVisibility(View.GONE);
            findViewById(R.id.remove_recording_imageview).setVisibility(
                    View.VISIBLE);
            mPlsTalking.setText(R.string.recording_release_cancel_hint);
        } else {
            mRecordRing.setVisibility(View.VISIBLE);
            findViewById(R.id.remove_recording_imageview).setVisibility(
                    View.GONE);
            mPlsTalking.setText(R.string.pls_talk);
        }
    }

    /**
     * Hit-tests raw screen coordinates against the recording overlay's on-screen bounds, edges
     * included. For example, an overlay at (100, 400) sized 200 by 150 covers x 100 to 300 and y
     * 400 to 550.
     */
    private boolean isInAudioCancelArea(int x, int y) {
        int width = mRecordingTag.getWidth();
        int height = mRecordingTag.getHeight();
        int[] location = new int[2];
        mRecordingTag.getLocationOnScreen(location);
        if (x >= location[0] && x <= location[0] + width) {
            if (y >= location[1] && y <= location[1] + height) {
                return true;
            }
        }
        return false;
    }

    public List<SixinComposeItem> getSixinComposeList() {
        return mDataList;
    }

    /**
     * Menu-info positions include the header, so header rows are rejected and the header count is
     * subtracted before indexing mDataList.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        if (info.position < mListView.getHeaderViewsCount()) {
            return false;
        }

        // getItemAtPosition takes the full list position, while mDataList needs that position
        // minus the header count.
        SixinComposeItem dataItem = (SixinComposeItem) mListView
                .getItemAtPosition(info.position);

        switch (item.getItemId()) {
        case CONTEXT_MENU_RESEND:
            mDataList
                    .remove(info.position - mListView.getHeaderViewsCount());
            if (dataItem.msgType == 1) {
                startResendAudio(dataItem);

            } else {
                resendSixinMsg(dataItem);
            }
            mAdapter.notifyDataSetChanged();
            return true;
            
        // Failed items exist only in the local list, so they are dropped and the list is redrawn.
        // Any other item is deleted through SixinManager.
        case CONTEXT_MENU_DELETE:
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
            builder.setMessage(R.string.delete_sms_msg_alert);
            builder.setPositiveButton(R.string.ok_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SixinComposeItem item = mDataList.get(info.position - mListView.getHeaderViewsCount());
                            if(item.isFailed) {
                                mDataList.remove(item);
                                onComposeMessageChange();
                                Toast.makeText(mContext, mContext.getString(R.string.sixin_delete_tips), Toast.LENGTH_SHORT).show();
                            } else {
                                SixinManager.getInstance().postDeleteOneSixin(mContext, mTargetUUID, dataItem);
                            }
                        }
                    });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
            return true;
        case CONTEXT_MENU_ID_COPY_MESSAGE_BODY:
            String body = dataItem.msg;
            copyToClipboard(body);
            return true;
            
        case CONTEXT_MENU_ID_REPORT:
            MiliaoStatistic.recordAction(GlobalData.app(), 11166);
            InformUtils.InformData data = new InformUtils.InformData();
            data.checkType = 31;
            data.sourceId = mTargetUUID;
            data.defendantId = mTargetUUID;
            data.defendantName = mTargetName;
            data.metadata = getLastSixMsg(info.position - mListView.getHeaderViewsCount(), 6);
            InformUtils.doInform(this, data, true, getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener(){
                @Override
                public void onInform() {
                    MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                    String myUUID = XiaoMiJID.getInstance(mContext).getUUID();
                    UserProfileTaskUtils.exeBlockUserTask(SixinComposeActivity.this, mTargetUUID,myUUID);
                }
            });
            return true;
        default:
            MyLog.v("contextMenu error, itemID = " + item.getItemId());
        }
        return true;

    }

    /**
     * Walks mDataList backwards from lastIndex, collecting text items (type 0, smileys converted)
     * and voice items (type 1, the attachment link or the raw msg). It stops when count items are
     * found or index 0 has passed, then reverses them into chronological order. Null items and
     * other types don't count, so the walk can reach further back. For example, lastIndex 9 with
     * all text gathers indices 4 to 9. An index past the end returns null; an empty list gives
     * empty metadata.
     */
    private String getLastSixMsg(int lastIndex, int count) {
        if(lastIndex > mDataList.size() - 1){
            return null;
        }
        List<InformMessageItem> msgList = new ArrayList<InformMessageItem>();
        for(int i = lastIndex; i>=0 && msgList.size() < count; i--){
            SixinComposeItem dataItem = mDataList.get(i);
            if(dataItem != null){
                if(dataItem.msgType == 0){
                    String content = SmileyParser.getInstance().convertString(dataItem.msg, 2).toString();
                    msgList.add(new InformMessageItem(content, 0));
                } else if(dataItem.msgType == 1){
                    msgList.add(new InformMessageItem(dataItem.attachment != null ? dataItem.attachment.link : dataItem.msg, 2));
                }
            }
        }
        Collections.reverse(msgList);
        return InformUtils.createMetadata(msgList);
        
    }
    
    /**
     * Uploads in the background through resendAudio. On success the item is re-posted with a new
     * time; on failure it is appended back to the list for another retry.
     */
    public void startResendAudio(final SixinComposeItem dataItem) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean result = resendAudio(dataItem);
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    resendSixinMsg(dataItem);
                } else {
                    mDataList.add(dataItem);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        AsyncTaskUtils.exe(
                2, task, new Void[0]);

    }

    public boolean resendAudio(SixinComposeItem dataItem) {
        Attachment att = dataItem.attachment;
        String receiverId = dataItem.targetId;
        if (att != null && att.mimeType != null) {
            try {
                // Returns false for no network or a failed upload, including an I/O error. Every
                // other path, including a null attachment, returns true.
                if (!Network.hasNetwork(this)) {
                    MyLog.v("no network!!!!!");
                    return false;
                }
                // Only items without a resource id are uploaded. An item that already has one is
                // resent with its existing msg.
                if (TextUtils.isEmpty(att.resourceId)) {
                    AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                           .uploadWifiSmsAttachment(
                                    this, new String[] { receiverId }, att);

                    if (result == null) {
                        return false;
                    } else {
                        // The new resource id and extension are saved to the attachment row. They
                        // are also rebuilt into msg as a JSON object whose "content" holds
                        // datasize, resid, ext, mimetype and playtime.
                        att.resourceId = result.resId;
                        att.extension = result.extension;
                        MessageDatabase.updateAttachmentResId(
                                att.attId, att.resourceId, this);
                        MessageDatabase.updateAttachmentExtension(
                                att.attId, result.extension, this);
                        JSONObject content = new JSONObject();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("datasize", att.datasize);
                            object.put("resid", att.resourceId);
                            object.put("ext", att.extension);
                            object.put("mimetype", "audio/x-speex");
                            object.put("playtime", att.playTime);
                            content.put("content", object);
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }

                        dataItem.msg = content.toString();
                    }
                }
            } catch (MalformedURLException e) {
                MyLog.e(e);
                return false;
            } catch (IOException e) {
                MyLog.e(e);
                return false;
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return true;
    }

    /**
     * Copies every loaded item into the regular message store in one bulk insert, then opens
     * ComposeMessageActivity for the target and finishes. Direction "1" becomes is_inbound 1.
     * msgType 1 becomes type 10; other types become 1. Each row gets a fresh id, is marked read,
     * and uses createdTime for both sent and received time. mBuddyEntry must already be set, as
     * confirmPrivateMsgRelation does before calling this.
     */
    public void makeSixinComposeItemToMessageData() {

        ArrayList<ContentValues> array = new ArrayList<ContentValues>();
        if (mDataList != null) {

            for (int i = 0; i < mDataList.size(); i++) {
                ContentValues value = new ContentValues();
                SixinComposeItem item = mDataList.get(i);
                int isInbound = 0;
                if (item.direction.equals("1")) {
                    isInbound = 1;
                }
                int messageType = 1;
                if (item.msgType == 1) {
                    messageType = 10;

                }
                long msgId = ChannelApplication.generateNewId(mContext);
                value.put("body", item.msg);
                value.put("_id", msgId);
                value.put("is_inbound", isInbound);
                value.put("is_read", 1);
                value.put("outbound_status", 4);
                value.put("received_time", item.createdTime);
                value.put("sender_id", mBuddyEntry.mBuddyId);
                value.put("buddy_account", mBuddyEntry.accountName);
                value.put("sent_time", item.createdTime);
                value.put("sender_sms_id", "0");
                value.put("type", messageType);
                if (item.attachment != null) {

                    // The attachment is tied to the new message id before the row itself is
                    // inserted below.
                    WifiMessage.Att.updateMessageAttachment(msgId, item.attachment, mContext);

                }

                array.add(value);

            }

        }

        MessageDatabase.bulkInsertSms(array, mContext);
        Intent intent = new Intent(mContext, ComposeMessageActivity.class);
        intent.putExtra("account_name",
                mBuddyEntry.accountName);
        startActivity(intent);
        finish();
    
    }
    
    /**
     * Shows each guide text at most once and records that in preferences. The active tip appears
     * when this screen was not opened from the user profile, the passive tip when it was.
     */
    private void initUserGuide(){
        mNewGuideTv = (TextView) findViewById(R.id.sixin_new_guide_tv);
        if(!PreferenceUtils.getSettingBoolean(mContext, "first_inform_active", false) && (TextUtils.isEmpty(mFromActivity) || (!TextUtils.isEmpty(mFromActivity) && !mFromActivity.equals(PREF_FROM_USER_PROFILE)))){
            mNewGuideTv.setText(R.string.sixin_inform_active);
            mNewGuideTv.setVisibility(View.VISIBLE);
            PreferenceUtils.setSettingBoolean(mContext, "first_inform_active", true);
        } 
        
        if(!PreferenceUtils.getSettingBoolean(mContext, "first_inform_passive", false) && (!TextUtils.isEmpty(mFromActivity) && mFromActivity.equals(PREF_FROM_USER_PROFILE))){
            mNewGuideTv.setText(R.string.sixin_inform_passive);
            mNewGuideTv.setVisibility(View.VISIBLE);
            PreferenceUtils.setSettingBoolean(mContext, "first_inform_passive", true);
        }
    }


    private void initPost() {
        // The voice switch only shows an informational dialog; it does not change mInputMode.
        mSwitchAudioInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 11097);
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(SixinComposeActivity.this);
                builder.setMessage(R.string.sixin_miworld);
                builder.setPositiveButton(R.string.sixin_miworld_iknow, null);
                builder.show();
            }
        });
        
        mMsgET.addTextChangedListener(this);
        mMsgET.requestFocus();
        mMsgET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Empty text gets a toast and the action is consumed. Otherwise the message is
                // sent and the keyboard hidden, and returning false lets the editor carry on with
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(TextUtils.isEmpty(mMsgET.getText().toString())){
                        Toast.makeText(SixinComposeActivity.this,
                                getString(R.string.sms_body_cannot_empty),
                                Toast.LENGTH_LONG).show();
                        return true;
                    }
                    sendMessage();
                    hideSoftInput();
                }
                return false;
            }
        });
        mSmsButton = (ImageView) findViewById(R.id.sms_button_insert);
        mSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between picker and keyboard. When returning to the keyboard, it pins the
                // above layout to the keyboard-based height.
                if (mSmileyPicker.isPickerShowed()) {                   
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(getApplicationContext(),mMsgET);
                    lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(SixinComposeActivity.this));
                } else {
                    hideSoftInput();
                    showSmileyPicker();
                    MiliaoStatistic.recordAction(GlobalData.app(), 2265);
                }

            }
        });
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String message = mMsgET.getText().toString();
                    if(!TextUtils.isEmpty(message)){
                        // Text longer than 60 as measured by getLengthDistinguishChinese is
                        // refused with a toast. An empty field shows the same dialog as the voice
                        // switch instead.
                        if(MLTextUtils.getLengthDistinguishChinese(message) <= MAX_AUDIO_IN_SEC){
                            sendMessage();
                        } else {
                            ToastUtils.showToast(mContext, R.string.sixin_popup_char_limit);
                        }
                    } else {
                        MiliaoStatistic.recordAction(GlobalData.app(), 11097);
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(SixinComposeActivity.this);
                        builder.setMessage(R.string.sixin_miworld);
                        builder.setPositiveButton(R.string.sixin_miworld_iknow, null);
                        builder.show();
                    }
            }
        });
    }

    /**
     * Clears the field and builds a text item (msgType 0) with a new client id and the current
     * time. Smiley text is converted with convertString mode 1. mRefreshType is set to REFRESH so
     * the change callback scrolls to the newest message. Callers check for empty text first.
     */
    private void sendMessage() {
        String msg = mMsgET.getText().toString();
            mMsgET.setText("");
            SixinComposeItem item = new SixinComposeItem();
            item.clientId = SixinManager.getInstance().generateNewSixinId(mContext);
            item.msgType = 0;
            item.targetId = mTargetUUID;
            item.createdTime = System.currentTimeMillis();

            String globalMes = SmileyParser.getInstance().convertString(msg, 1).toString();
            item.msg = globalMes;
            mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.REFRESH;
            sendMsg(item);
            MiliaoStatistic.recordAction(GlobalData.app(), 2266);
    }

    /**
     * Loads the target from intent extras and looks up the cached buddy by full account name. A
     * cached buddy supplies the avatar when none was passed, and buddy types 17 and 6 force
     * fromAddedByMe to true.
     */
    private void processIntent(Intent intent) {
        mFromActivity = intent.getStringExtra(EXTRA_FROM_WHICH_ACTIVITY);
        mRefer = intent.getStringExtra("refer");
        mTargetUUID = intent.getStringExtra(EXTRA_KEY_TARGET_UUID);

        //set header image
        mTargetAvatar = intent.getStringExtra(EXTRA_KEY_TARGET_AVATAR);
        mTargetSex = intent.getStringExtra(EXTRA_KEY_TARGET_SEX);
        mTargetName = intent.getStringExtra(EXTRA_KEY_TARGET_NAME);
        fromAddedByMe = intent.getBooleanExtra(EXTRA_KEY_FROM_KIND, false);

        String account = JIDUtils.getFullSmtpName(mTargetUUID);
        mBuddyEntry = BuddyCache.getBuddyEntryFromAccount(account, this);
        if (mBuddyEntry != null) {
            if (mTargetAvatar == null) {
                mTargetAvatar = mBuddyEntry.photoUrl;
            }

            if (mBuddyEntry.type == 17 || mBuddyEntry.type == 6) {
                fromAddedByMe = true;
            }
        }
    }

    /**
     * A null cached list means nothing has been loaded for this target yet, so FIRST is used and
     * the first result is scrolled to after layout. An existing list uses REFRESH.
     */
    private void initData() {
        List<SixinComposeItem> tempList = SixinManager.getInstance().getComposes(mTargetUUID);
        if(tempList == null){
            mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.FIRST;
        } else {
            mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.REFRESH;    
        }

        refreshCompose(mRefreshType);
    }
      
    public ImageWorker getImageWorker(){
        return this.mImageWorker;
    }
    /**
     * Undoes onCreate's registrations. The public handler is emptied and set to null last, after
     * SixinManager has been handed null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(blockReceiver);
        SixinManager.getInstance().unRegisterListener(this);
        mAsyncProcessor.destroy();
        SixinManager.getInstance().setHandler(null);
        SixinManager.getInstance().setComListener(null);
        SixinBiz.getInstance().markThreadRead(mTargetUUID);
        mViewCache.destory();
        if(mBuddyDataChangeListener != null){
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        mImageWorker.stop();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells SixinManager this screen is no longer in front; onResume sets the flag again along
        // with the target id.
        SixinManager.sIsInSixinComposeActivity = false;

        // A recording in progress is ended when the screen leaves. Its cancel flag comes from
        // hit-testing the screen origin (0, 0) against the overlay.
        if (mAudioRecord.isRecording()) {
            mAudioRecord.endRecord(false);
            mAudioRecord.setCancelled(isInAudioCancelArea(0, 0));
        }
        this.setRequestedOrientation(mOriginalOrientation);

        if (AudioTalkMediaPlayer.getInstance(SixinComposeActivity.this)
                .isPlaying()) {
            AudioTalkMediaPlayer.getInstance(SixinComposeActivity.this).stop();
        }
        mImageWorker.stop();
        
        // Playback stops and the queue is cleared, so no clip keeps playing after the screen
        // leaves.
        AudioTalkMediaPlayer.getInstance(SixinComposeActivity.this).unregisterProximitySensor();
        AudioTalkMediaPlayer.getInstance(mContext).clearPlayList();
        if (mInputMode == INPUT_MODE_AUDIO) {
            mMsgET.setVisibility(View.GONE);
            mTalkPanel.setVisibility(View.VISIBLE);
            mSendButton.setImageResource(R.drawable.chat_bottom_add_btn);

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        SixinManager.sIsInSixinComposeActivity = true;
        SixinManager.sTargetID = mTargetUUID;
       mImageWorker.resume();
        if (mBkgImageView != null) {
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) mBkgImageView.getLayoutParams();
            // The background is sized to the full display height, not the layout's height.
            para.height = getWindowManager().getDefaultDisplay().getHeight();
            mBkgImageView.setLayoutParams(para);
        }

    }

    @Override
    public void onConversationChange() {

    }

    /**
     * Posts its work to the main thread, which the assertion checks. The work re-reads the
     * target's list from SixinManager, sets the header by page size, refreshes the adapter and
     * scrolls by mRefreshType. It then records the size in preSize and passes the newest message
     * text, or "" for an empty list, to SixinBiz.
     */
    @Override
    public void onComposeMessageChange() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                CommonUtils.DebugAssert(Thread.currentThread().getName().equalsIgnoreCase("main"));					
                mDataList = SixinManager.getInstance().getComposes(mTargetUUID);
                String lastMsg = "";
                if (mDataList != null) {
                    View header = mListView.findViewById(R.id.sixin_compose_header);
                    int currentCount = mDataList.size();
                    if (currentCount < PAGE_COUNT) {
                        header.setVisibility(View.GONE);
                    } else {
                        header.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    // first to selection end of the listview
                        if (mRefreshType == SixinManager.COMPOSE_REFRESH_TYPE.FIRST ) {
                            // FIRST scrolls from a post, so it runs after the list has laid out
                            // the new data.
                            mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.setSelection(mDataList.size() - 1 + mListView.getHeaderViewsCount());
                                }
                            });

                        } else if(mRefreshType == SixinManager.COMPOSE_REFRESH_TYPE.BEFORE){
                            // Keeps the join between pages in view. For example, with preSize 20,
                            // 40 items now and one header, position 20 is selected: the last of
                            // the older items, with the previous first item right below. The
                            // header stays only if a full page of 20 arrived.
                            mListView.setSelection(currentCount - 1 - preSize + mListView.getHeaderViewsCount());
                            if (currentCount - preSize < PAGE_COUNT) {
                                header.setVisibility(View.GONE);
                            } else {
                                header.setVisibility(View.VISIBLE);
                            }
                        } else if(mRefreshType == SixinManager.COMPOSE_REFRESH_TYPE.REFRESH) {
                            mListView.setSelection(mDataList.size() - 1 + mListView.getHeaderViewsCount());
                        }
                    // Updated for every refresh type, so the next BEFORE can work out how many
                    // items were added.
                    preSize = mDataList.size();

                    if(mDataList.size() >0){
                        lastMsg = mDataList.get(mDataList.size() - 1).msg;
                    }
                    SixinBiz.getInstance().updateLastMsg(mTargetUUID, lastMsg);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open smiley picker first; otherwise it leaves the screen.
        if (mSmileyPicker.isShown()) {
            hideSmileyPicker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button shows the send icon only while the field has text.
        if(!TextUtils.isEmpty(mMsgET.getText().toString())){
            mSendButton.setImageResource(R.drawable.chat_bottom_send_btn);
        } else {
            mSendButton.setImageResource(R.drawable.chat_bottom_add_btn);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // mScrollToEnd is true only while list row 0, the header, is visible.
        if (firstVisibleItem == 0) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && mSmileyPicker.isShown()) {
            hideSmileyPicker();
        }
        // Image loading pauses during a fling and resumes for any other scroll state.
        if (scrollState == SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }

    }

    /**
     * Binds the recorder's lifecycle callbacks to the recording overlay, mHandler's two loops and
     * the shared audio player.
     */
    class SixinMessageAudioRecord extends SixinAudioRecord {
        public SixinMessageAudioRecord(Context context, Handler handler,
                BuddyEntry buddyEntry) {
            super(context, handler, buddyEntry);
        }

        @Override
        public void onRecordStart() {
            MyLog.info("start recording..");
            MiliaoStatistic.recordAction(SixinComposeActivity.this, 1019);
            startRecordAnimation();
            findViewById(R.id.remove_recording_imageview).setVisibility(
                    View.GONE);
            mRecordingTag.setVisibility(View.VISIBLE);            
            mPreparing.setVisibility(View.VISIBLE);
            mRecordRing.setVisibility(View.GONE);
            mPlsTalking.setText(R.string.pls_wait);
            

        }

        /**
         * Switches the overlay from preparing to the ring and starts the amplitude loop and the
         * 60-second countdown. It also pauses other playback and gives a 40 ms vibration.
         */
        @Override
        public void onRecordInitializationSucceed() {
            super.onRecordInitializationSucceed();
            mPreparing.setVisibility(View.GONE);        
            mRecordRing.setVisibility(View.VISIBLE);           
            mHandler.sendEmptyMessage(MESSAGE_CODE_UPDATE_AMP);
            Message msg = mHandler.obtainMessage();
            msg.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
            msg.arg1 = MAX_AUDIO_IN_SEC;
            mHandler.sendMessage(msg);
            mPlsTalking.setText(R.string.pls_talk);
            AudioTalkMediaPlayer.getInstance(mContext).pause();
            vibrator.vibrate(40);
        }

        @Override
        public void onRecordInitializationFailed() {
            Toast.makeText(mContext, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
            mRecordingTag.setVisibility(View.GONE);         
        }
        
        @Override
        public void onRecordInitializationCancelled() {           
            
        }

        /**
         * After the recording is handled, paused playback resumes and the next queued clip plays
         * if there is one.
         */
        @Override
        public void onRecordFinished() {
            sendRecordedAudio();            
            AudioTalkMediaPlayer.getInstance(mContext).resume();
            if(AudioTalkMediaPlayer.getInstance(mContext).hasNext()) {
                AudioTalkMediaPlayer.getInstance(mContext).playNext();
            }
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(mContext, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
        }

        /**
         * Removing both codes from mHandler stops the amplitude and countdown loops.
         */
        @Override
        public void onEndingRecord() {
            startEndingRecordAnimation();
            mRecordingTag.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_CODE_COUNTING_DOWN_RECORD);
            mHandler.removeMessages(MESSAGE_CODE_UPDATE_AMP);
        }

        /**
         * Names the file after today's date with a .spx extension; getUniqueFileName makes the
         * name unique within the directory.
         */
        @Override
        public String creatAudioPath() {
        	return CommonUtils.getUniqueFileName(
        			AttachmentUtils.makeDirsIfNeeded(
        	                3),
        	                DateFormat.format("yyyyMMdd",System.currentTimeMillis()).toString() +  ".spx");

        }
    }

    private void copyToClipboard(String str) {
        CommonUtils.copyToClipboard(str, true);
    }

    /**
     * Deletes the file at the recorder's audio path when one is set.
     */
    private void removeObsoleteRecordFile() {
        if (!TextUtils.isEmpty(mAudioRecord.getAudioPath())) {
            new File(mAudioRecord.getAudioPath()).delete();
        }
    }

    /**
     * Recordings shorter than 1000 ms are deleted with a too-short toast. Longer ones are checked
     * on disk: a file under 1000 bytes is deleted, with an error toast only when it is not empty.
     */
    private void sendRecordedAudio() {
        int audioLen = (int) mAudioRecord.getAudioLen();
        if (audioLen < 1000) {
            removeObsoleteRecordFile();
            Toast.makeText(this, R.string.audio_too_short, Toast.LENGTH_SHORT).show();

        } else {
            File recordFile = new File(mAudioRecord.getAudioPath());
            if (recordFile.length() < 1000) {
                if(recordFile.length() > 0){
                    Toast.makeText(this,
                            R.string.recording_error, Toast.LENGTH_SHORT).show();

                    MyLog.v("small recording file");
                }
                recordFile.delete();
            }
        }
    }
    
    /**
     * Any configuration change closes the smiley picker and resizes the background to the display
     * height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            MiliaoStatistic.recordAction(4189);
        }
        hideSmileyPicker();
        mBkgImageView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight();
    }
    
    private boolean mSoftInputStatusVisible = false;
    /**
     * Tells keyboard changes apart from rotation: a size change in a new orientation only records
     * that orientation. Otherwise, a height change of at least keyboard_hide_threshold counts as
     * the keyboard opening (height shrank) or closing (height grew). The list then scrolls to the
     * end after 200 ms.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mBkgImageView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight();
        int orientation = getResources().getConfiguration().orientation;
        if (mOrientation != orientation) {
            mOrientation = orientation;
        } else {
            // The minimum keyboard height that count as status change caused by soft keyboard visibility
            int keyboardHideThreshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
            if (Math.abs(h - oldh) >= keyboardHideThreshold) {
                if (h < oldh) {
                    // Opening hides the talk panel only on the change from hidden to visible.
                    if(!mSoftInputStatusVisible) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mTalkPanel.setVisibility(View.GONE);
                            }
                        });
                        
                    }
                    mSoftInputStatusVisible = true;
                } else {
                    // Closing releases the pinned above layout, unless the smiley picker has taken
                    // the keyboard's place.
                    if(mSoftInputStatusVisible && !mSmileyPicker.isPickerShowed()) {
                        mHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                unlockHeightOfAboveView();
                            }
                        });
                    }
                    mSoftInputStatusVisible = false;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(mAdapter.getCount());
                    }
                }, 200);
            }
        }
    }

    /**
     * Adapts mDataList for the message list and gives list items what they need: the image worker,
     * the view cache, the audio observer and the target's details.
     */
    public class MAdapter extends BaseAdapter {
        
            private long mLastMsgTimeStamp = 0;
            
            /**
             * Receives PlayerStatus updates. Type 0 shows a play error; types 0 and 3 advance to
             * the next queued clip. Every status redraws the list so items follow the playback
             * state.
             */
            private Handler mMsgListItemHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Object obj = msg.obj;
                    if (obj instanceof PlayerStatus) {
                        PlayerStatus playerStatus = (PlayerStatus) obj;
                        if (playerStatus.type == 0) {
                                Toast.makeText(SixinComposeActivity.this, R.string.play_error,
                                        Toast.LENGTH_SHORT).show();
                        }
                        if (playerStatus.type == 0 ||
                                playerStatus.type == 3) {
                            if(AudioTalkMediaPlayer.getInstance(SixinComposeActivity.this).hasNext()) {
                                AudioTalkMediaPlayer.getInstance(SixinComposeActivity.this).playNext();
                            }
                        }
                        MAdapter.this.notifyDataSetChanged();
                    }
                }
            };
            private MediaPlayerObserver mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
            public MediaPlayerObserver getMediaPlayerObserver() {
                return mMediaPlayerObserver;
            }
            
            public SixinComposeActivity getSixinComposeActivity() {
                return SixinComposeActivity.this;
            }
            
            public MessageViewCache getMessageViewCache() {
                return mViewCache;
            }
            
            public String getTargetName(){
                return mTargetName;
            }
            
            public String getTargetSex(){
                return mTargetSex;
            }
            
            public String getTargetAvatar(){
                return mTargetAvatar;
            }
            @Override
            public int getCount() {
                // Zero while mDataList is null, before the first change callback.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public Object getItem(int position) {
                return mDataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }
            public ImageWorker getImageWorker(){
                return mImageWorker;
            }
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = SixinComposeActivity.this.getLayoutInflater().inflate(
                            R.layout.sixin_list_item, parent, false);
                    
                }
                SixinMessageListItem viewItem = (SixinMessageListItem) convertView;
                SixinComposeItem item = (SixinComposeItem) getItem(position);

                if (item != null) {
                    // Tracks the newest createdTime among direction "1" items drawn so far.
                    if(item.direction.equals("1") && mLastMsgTimeStamp < item.createdTime) {
                        mLastMsgTimeStamp = item.createdTime;
                    }
                    // Each item starts with a divider, which is dropped when the previous item is
                    // less than five minutes older. For example, 10:00:00 followed by 10:04:59
                    // share one divider, while 10:05:00 gets its own. Position 0 has no previous
                    // item and keeps its divider.
                    item.isTimeDivider = true;
                }
                SixinComposeItem prev = null;
                if (position > 0) {
                    prev = (SixinComposeItem) getItem(position - 1);
                   
                }
                if (prev != null
                        && item.createdTime - prev.createdTime < MESSAGE_TIME_INTERVAL) {
                    item.isTimeDivider = false; 
                }

                viewItem.bind(this, item);
                return convertView;
            }

        }

    private Handler mHandler;
    private SixinAudioRecord mAudioRecord;
    private void startEndingRecordAnimation() {
    }

    private void startRecordAnimation() {
        Animation anim = AnimationUtils.loadAnimation(
                this, R.anim.dialog_record_alpha);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mRecordingTag.getVisibility() == View.VISIBLE) {
                   
                }
            }
        });
    }
    
    /**
     * Runs on the UI thread. When the changed accounts include the target and the cache now holds
     * it as type 1, the upper area is hidden; confirmPrivateMsgRelation inserts exactly such a
     * type 1 buddy.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        
        @Override
        public void onBuddyDataChanged(int type, final HashSet<String> accounts) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String account = JIDUtils.getFullSmtpName(mTargetUUID);
                    if (accounts.contains(account)) {
                        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(account);
                        if (buddyEntry != null && buddyEntry.type == 1) {
                            mUpperArea.setVisibility(View.GONE);
                        }
                    }
                }
            });
            
        }
    };

    /**
     * Queues a REFRESH load without touching mRefreshType, so the change callback scrolls by
     * whatever mRefreshType already holds.
     */
    @Override
    public void composeUpdate() {
        refreshCompose(SixinManager.COMPOSE_REFRESH_TYPE.REFRESH);
    }
    
    /**
     * Queues the SixinManager load on mAsyncProcessor with PAGE_COUNT as the page size. The result
     * comes back through the manager's callbacks.
     */
    private void refreshCompose(final SixinManager.COMPOSE_REFRESH_TYPE type){
        mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                SixinManager.getInstance().refreshComposes(mContext, mTargetUUID, type, SixinComposeActivity.PAGE_COUNT);
            }
        });
    }
    
    /**
     * Queued on the same processor as loads, with PAGE_COUNT passed along.
     */
    private void sendMsg(final SixinComposeItem dataItem){
        mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                SixinManager.getInstance().postNewSixin(mContext, dataItem, PAGE_COUNT);
            }
        });
    }
    
    private void addPrivateMsgRelation() {
        if(sDeleteFromProfile){
            sDeleteFromProfile = false;
            mPrivateRelation = null;
        }
        if(mPrivateRelation == null){
            mPrivateRelation = SixinManager.getInstance().getPrivateMsgRelation(mContext, mTargetUUID);
        }
        if (mPrivateRelation != null && mPrivateRelation.r.equals("")) {
            SixinManager.getInstance().addPrivateMsgRelation(mContext, mTargetUUID, !TextUtils.isEmpty(mRefer) ? mRefer : "unk2" , "");
            mPrivateRelation = SixinManager.getInstance().getPrivateMsgRelation(mContext, mTargetUUID);
        }
    }

}
