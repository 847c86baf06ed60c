/*
 * Shows the pending stranger-message thread with one target user, whose id, name, avatar, sex,
 * refer and relation come from the launching intent, and lets the viewer reply, resend, delete,
 * copy, report, block, add the user or accept the request. onCreate reads the intent, registers
 * this screen with SixinManager as handler and listener, then queues a compose refresh.
 * SixinManager reports changes back through onComposeMessageChange or handler messages, and the
 * list is reloaded from its cache each time. Header data comes from the local buddy store first,
 * then from a one-time server profile load. Accepting the request copies every pending item into
 * the regular chat store and opens the normal chat screen. A separate request decides whether the
 * high-risk hint is shown.
 */
package com.xiaomi.channel.sixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.AsyncUserProfile;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.chatdetail.MessageListItemCache;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.MLNotScrollableListView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.util.BroadcastAuthorityUtil;
import com.xiaomi.channel.utils.InformMessageItem;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives list change callbacks (onConversationChange, onComposeMessageChange) and composeUpdate
 * from SixinManager, and scroll callbacks from a list view.
 */
public class NewSixinComposeActivity extends BaseActivity implements
        SixinManager.OnDataChangeListener, SixinManager.NewAlertComposeListenser, AbsListView.OnScrollListener {
    public static boolean sDeleteFromProfile = false;
    private static final int UPDATE_AMP = 100;
    /**
     * Handler message code sent when a post is refused; its Bundle carries "code", "description"
     * and "reason", which makeForbiddenMsg turns into a toast or dialog.
     */
    public static final int POST_SIXIN_FORBIDDEN = 2;
    private static final int	MAX_AUDIO_IN_SEC = 60;
    public static final String EXTRA_KEY_TEP_MSG = "tmp_msg";
    /**
     * Intent extra naming the launching screen; exitActivity compares it with
     * PREF_FROM_USER_PROFILE, and PREF_FROM_SIXIN_COMPOSE is what this screen passes on to the
     * profile screen.
     */
    public final static String EXTRA_FROM_WHICH_ACTIVITY = "extra_from_which_activity";
    public final static String PREF_FROM_SIXIN_COMPOSE = "pref_from_sixin_compose";
    public final static String PREF_FROM_USER_PROFILE = "pref_from_user_profile";

    /**
     * Extra keys read by processIntent; EXTRA_KEY_BLOCK_USER is also used as the broadcast action
     * that closes this screen.
     */
    public static final String EXTRA_KEY_TARGET_UUID = "target_id";
    public static final String EXTRA_KEY_TARGET_NAME = "target_name";
    public static final String EXTRA_KEY_TARGET_AVATAR = "target_avatar";
    public static final String EXTRA_KEY_TARGET_SEX = "target_sex";
    public static final String EXTRA_KEY_TARGET_RELATION = "relation";
    public static final String EXTRA_KEY_BLOCK_USER = "block_user";
    public static final String EXTRA_KEY_FROM_KIND = "from_kind";
    public static final String EXTRA_IS_ADD_ME = "is_add_me";

    /**
     * Starts from the EXTRA_KEY_FROM_KIND extra and is also set when the loaded buddy's type is 8
     * or 5.
     */
    public boolean  fromAddedByMe = false;

    /**
     * Finishes the activity on any broadcast with action EXTRA_KEY_BLOCK_USER; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver blockReceiver;

    /**
     * Context menu item ids dispatched in onContextItemSelected; any other id is only logged.
     */
    public static final int CONTEXT_MENU_RESEND = 0;
    public static final int CONTEXT_MENU_DELETE = 1;
    public static final int CONTEXT_MENU_ID_COPY_MESSAGE_BODY = 2;
    public static final int CONTEXT_MENU_ID_REPORT = 3;
    public static final int REFRESH_SIXIN_VIEW = 1;

    /**
     * Page size passed to SixinManager for both refreshes and new posts.
     */
    public static final int PAGE_COUNT = 20;

    /**
     * Chosen by initData (FIRST or REFRESH) and set to REFRESH by sendMessage.
     */
    SixinManager.COMPOSE_REFRESH_TYPE mRefreshType;
    private String mRefer;

    private String mTargetAvatar;
    private String mTargetName;
    private String mTargetUUID;
    private String mTargetSex;
    private String mFromActivity;

    private XMTitleBar2 mTitleBar;

    private View mHighRiskHintZone; // 高危用户提示区域

    /**
     * Written only by onScroll: true while the first visible row is position 0.
     */
    private boolean mScrollToEnd=false;
    private MLTextView mSendButton;
    /**
     * Built on the first showSendSixinDialog call and reused afterwards, so mMsgET keeps pointing
     * at the same input field.
     */
    MyAlertDialog dialog;
    MLEditText mMsgET;
    int preSize = 0;
    int mCurrentSize = 0;

    /**
     * Orientation seen on the previous onSizeChanged; starts at 0, so the first call only records
     * the current value.
     */
    private int mOrientation;

    private Activity mContext;
    MLDraweeView avatarIv;
    RelativeLayout mListViewParent;
    private MAdapter mAdapter;
    private MLNotScrollableListView mListView;

    /**
     * Item list for the target as returned by SixinManager.getComposes; null until the first
     * onComposeMessageChange, and replaced by a fresh lookup on every change.
     */
    private List<SixinComposeItem> mDataList;

    /**
     * True when the target asked to add the viewer; switches the bottom button from add-friend to
     * accepting the request.
     */
    private boolean isAddMe = false;
    private MessageListItemCache mViewCache = new MessageListItemCache();

    /**
     * Keeps refreshFromDb from starting a second database load while one is running.
     */
    private boolean mIsLoadingFromDb = false;
    /**
     * Set after the first successful server profile load so loadFromServer does not load it again.
     */
    private boolean mHasLoadFromServer = false;

    /**
     * Requested orientation at creation, restored in onPause.
     */
    private int mOriginalOrientation;
    private View mUpperArea;
    private SwitchButton mSeeMeSwitchButton;

    /**
     * Static bubble font size, taken in onCreate from index 2 of the accessibility font size
     * table.
     */
    public static float sMsgBubbleFontSize;

    BuddyNameView upperNameTv;
    MLTextView mitalkNum;
    MLTextView constellation;
    BottomButtonV6 operBtn;
    UserBuddy mBuddy = null;
    /**
     * Relation extra; 2 makes the bottom button open the regular chat, and onEvent can move 8, 3
     * or 7 to 2.
     */
    private int relation;
    /**
     * Queue shared by refreshCompose and sendMsg, so refreshes and posts are handed to
     * SixinManager in submission order; destroyed in onDestroy.
     */
    private SerializedAsyncTaskProcessor mAsyncProcessor;

    /**
     * Buddy shown in the header; written by the refreshFromDb background task, by
     * showUserDetailInfo and by confirmPrivateMsgRelation. Needed non-null by the relation-2
     * button path and by makeSixinComposeItemToMessageData.
     */
    private UserBuddy mBuddyEntry;

    public Handler getHandler() {
        return handler;
    }

    /**
     * Asks the server whether the target is flagged as high risk and shows or hides
     * mHighRiskHintZone with the answer; every failure path yields false, which hides the hint.
     */
    private class GetHighRiskUserInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            if (!Network.hasNetwork(NewSixinComposeActivity.this)) {
                return false;
            }

            PacketData packetData = new PacketData();
            packetData.setCommand("antispam.archives.highriskuser");
            HighRiskUser.HighRiskUserRequest.Builder requestBuilder = HighRiskUser.HighRiskUserRequest.newBuilder();
            // mTargetUUID must be a plain number here; any other text makes parseLong throw inside
            // the background task.
            long userId = Long.parseLong(mTargetUUID);
            MyLog.v("NewSixinComposeActivity GetHighRiskUserInfoTask doInBackground userId : " + userId);
            requestBuilder.setUserId(userId);
            requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.USER);
            HighRiskUser.HighRiskUserRequest request = requestBuilder.build();
            packetData.setData(request.toByteArray());

            // Blocking call with a 20000 ms timeout, which ties up this background thread for up
            // to 20 seconds; a null response counts as not high risk.
            PacketData responseData = MiLinkClientAdapter.getInstance().sendSync(packetData, 20000);
            if (responseData != null) {
                try {
                    // A body that is not a valid HighRiskUserResponse is logged and treated as not
                    // high risk.
                    HighRiskUser.HighRiskUserResponse response = HighRiskUser.HighRiskUserResponse.parseFrom(responseData.getData());
                    MyLog.v("NewSixinComposeActivity  GetHighRiskUserInfoTask getErrcode return : "+ response.getErrcode());
                    // Only errcode 0 together with isHighRisk true returns true; a non-zero
                    // errcode hides the hint even if the flag is set.
                    if (response.getErrcode() == 0) {
                        MyLog.v("NewSixinComposeActivity  GetHighRiskUserInfoTask getIsHighRisk return : "+ response.getIsHighRisk());
                        if (response.getIsHighRisk()) {
                            return true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mHighRiskHintZone != null) {
                if (result) {
                    mHighRiskHintZone.setVisibility(View.VISIBLE);
                } else {
                    mHighRiskHintZone.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.new_sixin_compose_activity);

        // Created before registration below so that a block broadcast closes this screen while it
        // is open.
        blockReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        mUpperArea = findViewById(R.id.sixin_upper_area);
        mitalkNum = (MLTextView) mUpperArea.findViewById(R.id.mitalk_num);
        constellation = (MLTextView) mUpperArea.findViewById(R.id.constellation);
        upperNameTv = (BuddyNameView) findViewById(R.id.sixin_name_tv);
        avatarIv = (MLDraweeView) mUpperArea.findViewById(R.id.avatar);

        IntentFilter filter = new IntentFilter();
        filter.addAction(NewSixinComposeActivity.EXTRA_KEY_BLOCK_USER);
        registerReceiver(blockReceiver, filter);

        // The handler and listeners are set before initData runs, so SixinManager already has this
        // screen to report the first refresh to.
        mAsyncProcessor = new SerializedAsyncTaskProcessor(true);
        SixinManager.getInstance().setHandler(handler);
        SixinManager.getInstance().registerListener(this);
        SixinManager.getInstance().setComListener(this);

        // processIntent must run before setupUpperArea: it fills mTargetName, mRefer, isAddMe and
        // relation, which setupUpperArea reads, and starts the database load that later replaces
        // the header.
        checkForNet();
        processIntent(getIntent());
        setupUpperArea();

        sMsgBubbleFontSize = AccessibilitySettingActivity.sMsgFontSizes[2];

        // 设置Titlebar
        mTitleBar = (XMTitleBar2)findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.add_contact_title);
        // With the keyboard showing, it is hidden first and finish is delayed 100 ms; otherwise
        // the screen closes at once.
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager im = (InputMethodManager) NewSixinComposeActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()){
                    hideSoftInput();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                }else{
                    finish();
                }
            }
        });

        // Blocks the target for the current account.
        findViewById(R.id.addToBlockList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileTaskUtils.exeBlockUserTask(mContext, mTargetUUID, MLAccount.getInstance().getUUID());
            }
        });

        // Reports the target with up to the last six messages as metadata. With a null list no
        // metadata is set; with an empty list the index is -1 and the metadata is built from an
        // empty list.
        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11167);
                InformUtils.InformData data = new InformUtils.InformData();
                data.checkType = 31;
                data.sourceId = mTargetUUID;
                data.defendantId = mTargetUUID;
                data.defendantName = mTargetName;
                if (mDataList != null) {
                    data.metadata = getLastSixMsg(mDataList.size() - 1, 6);
                }
                InformUtils.doInform(NewSixinComposeActivity.this, data, true,
                        getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                            @Override
                            public void onInform() {
                                MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                                String myUUID = MLAccount.getInstance().getUUID();
                                UserProfileTaskUtils.exeBlockUserTask(NewSixinComposeActivity.this, mTargetUUID, myUUID);
                            }
                        });
            }
        });

        // Tapping the header opens the target's profile, or returns to it, after the same
        // keyboard-hiding delay as the back button.
        mUpperArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11095);
                final InputMethodManager im = (InputMethodManager) NewSixinComposeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    hideSoftInput();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitActivity();
                        }
                    }, 100);
                } else {
                    exitActivity();
                }
            }
        });

        registerEventBus();

        mListViewParent = (RelativeLayout) this.findViewById(R.id.historyParent);

        // The list draws rows from mDataList through MAdapter; pull-down is turned off and rows
        // get a long-press menu.
        mListView = (MLNotScrollableListView) this.findViewById(R.id.history);
        mListView.setPullDownEnabled(false);
        mAdapter = new MAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        registerForContextMenu(mListView);

        mSendButton = (MLTextView) this.findViewById(R.id.send_button);
        // mDataList is still null here, so this reads 0.
        mCurrentSize = mAdapter.getCount();

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendSixinDialog(mContext);

            }
        });

        // Queues the first compose refresh, then marks the thread read; onDestroy marks it read
        // again.
        initData();
        SixinBiz.getInstance().markThreadRead(mTargetUUID);

        mOriginalOrientation = getRequestedOrientation();

        mSeeMeSwitchButton = (SwitchButton) this.findViewById(R.id.forbid_see_me_toggle);
        mHighRiskHintZone = findViewById(R.id.high_risk_hint_zone);

        // Started after mHighRiskHintZone is looked up, so onPostExecute finds the view.
        GetHighRiskUserInfoTask task = new GetHighRiskUserInfoTask();
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Coming from the profile screen, finishing is enough to go back to it; from anywhere else the
     * profile is opened with the refer, or "phonematch" when the refer is empty.
     */
    private void exitActivity() {
        if (!TextUtils.isEmpty(mFromActivity) && mFromActivity.equals(PREF_FROM_USER_PROFILE)) {
            finish();
        } else {
            UserProfileFactory.startUserProfileBySixin(mContext, JIDUtils.getFullSmtpName(mTargetUUID), !TextUtils.isEmpty(mRefer)? mRefer : "phonematch" , PREF_FROM_SIXIN_COMPOSE);
        }
    }

    /**
     * 设置陌生信息联络的upper area
     */
    private void setupUpperArea() {
        // Name precedence is the stored buddy's display name, then the name extra, then the raw
        // target id; mBuddyEntry is still null on the onCreate pass.
        String name;
        if (mBuddyEntry != null) {
            name = mBuddyEntry.getDisplayName();
        } else if (!TextUtils.isEmpty(mTargetName)) {
            name = mTargetName;
        } else {
            name = mTargetUUID;
        }
        upperNameTv.setName(name);

        TextView upperReferTv = (TextView) findViewById(R.id.sixin_refer_tv);
        // Three known refer codes are mapped to text resources; any other non-empty refer is shown
        // as is inside the source label. An empty refer hides the label and its divider.
        if (!TextUtils.isEmpty(mRefer)) {
            if (mRefer.equals("say_h")) {
                upperReferTv.setText(getString(R.string.sixin_message_source, getString(R.string.sixin_upper_refer_say_h)));
            } else if (mRefer.equals("fcom")) {
                upperReferTv.setText(getString(R.string.sixin_message_source, getString(R.string.friend_validation)));
            } else if (mRefer.equals("phonematch")) {
                upperReferTv.setText(getString(R.string.sixin_message_source, getString(R.string.add_phone_contact)));
            } else {
                upperReferTv.setText(getString(R.string.sixin_message_source, mRefer));
            }
        } else {
            upperReferTv.setVisibility(View.GONE);
            findViewById(R.id.refer_tv_bottom_line).setVisibility(View.GONE);
        }

        operBtn = (BottomButtonV6) findViewById(R.id.sixin_oper_btn);
        // Unless the target asked to add the viewer, the refer label, bottom area and divider are
        // hidden and the button reads add friend.
        if (!isAddMe) {
            upperReferTv.setVisibility(View.GONE);
            findViewById(R.id.bottom).setVisibility(View.GONE);
            findViewById(R.id.refer_tv_bottom_line).setVisibility(View.GONE);
            operBtn.setText(getString(R.string.add_friend));
        }

        // Three cases, in this order: accept the request when isAddMe, open the regular chat when
        // relation is 2, otherwise open the add-contact screen.
        operBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MiliaoStatistic.recordAction(GlobalData.app(), 11096);
                if (isAddMe) {
                    confirmPrivateMsgRelation();
                } else if (relation == 2) {
                    ComposeMessageActivity.start(mContext, mBuddyEntry.getUuid(),
                            mBuddyEntry.getBuddyType(), "", -1);
                    finish();
                } else {
                    startAddFriendActivity(mTargetUUID);
                }
            }
        });

        operBtn.setTextColor(getResources().getColor(R.color.login_text_color));

        // 设置头像
        if (mBuddyEntry != null) {
            MLAvatarUtils.setAvatarView(mBuddyEntry, avatarIv);
        } else if (!TextUtils.isEmpty(mTargetAvatar)) {

            HttpImage shi = new HttpImage(mTargetAvatar);
            shi.filter = new RoundAvatarFilter();
            shi.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_user_loading, true);
            FrescoImageWorker.loadImage(shi, avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            avatarIv.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_user_loading, true));
        }
    }

    /**
     * Opens AddContactActivity for the target with refer "phonematch"; the result comes back under
     * ADD_CONTACT_REQUEST_CODE.
     */
    private void startAddFriendActivity(String mTargetUUID) {
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.putExtra("account", mTargetUUID);
        intent.putExtra("refer", "phonematch");
        startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
    }

    /**
     * Confirms the request in the background. On success the target is saved locally as a buddy
     * (type 1, buddy type 0) and reloaded into mBuddyEntry, the pending items are moved into chat
     * history and the screen opens the regular chat. On failure the server reason picks the
     * message.
     */
    private void confirmPrivateMsgRelation() {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = SixinManager.getInstance().confirmPrivateMsgRelation(mContext, mTargetUUID);
                if (result) {
                    long uuid = Long.parseLong(JIDUtils.getAccountLocalPart(mTargetUUID));
                    UserBuddy be = new UserBuddy();
                    be.setUuid(uuid);
                    be.setName(mTargetName);
                    be.setType(1);
                    be.setBuddyType(0);
                    be.setSex(mTargetSex);
                    UserBuddyBiz.insertUserBuddy(be);
                    mBuddyEntry = UserBuddyBiz.getUserBuddyByUUID(uuid);
                }
                try {
                    // Runs whether or not the confirmation succeeded: stores the see-me switch
                    // state for the target, then drops the cached authority for that id. A
                    // protobuf parse failure is only logged.
                    BroadcastAuthorityUtil.addMeBlacker(
                            MLAccount.getInstance().getUUIDAsLong(),
                            Long.parseLong(JIDUtils.getSmtpLocalPart(mTargetUUID)),
                            mSeeMeSwitchButton.isChecked());
                    BroadcastAuthorityUtil.clearCacheById(
                            JIDUtils.getSmtpLocalPart(mTargetUUID));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // Must run before removeComposes, because it copies mDataList into chat
                    // messages and reads mBuddyEntry set above.
                    makeSixinComposeItemToMessageData();
                    SixinManager.getInstance().removeComposes(mTargetUUID);
                } else {
                    // The reason is the shared field SixinManager set during the confirmation call
                    // above.
                    String reason = SixinManager.getInstance().reason;
                    if (!TextUtils.isEmpty(reason)) {
                        int resId = R.string.sixin_error_unknown;
                        // Each known reason picks a toast; E_RequestDenied and E_RequestCancelled
                        // instead open the re-request dialog and show no toast. An unrecognised
                        // reason shows the unknown-error toast.
                        if (reason.equals("E_CannotAddSelf")) {
                            resId = R.string.sixin_error_cannot_add_self;
                        } else if (reason.equals("E_UserNotFound")) {
                            resId = R.string.sixin_error_user_not_found;
                        } else if (reason.equals("E_RequestDenied")) {
                            showSendSixinDialog(NewSixinComposeActivity.this, mTargetUUID);
                            return;
                        } else if (reason.equals("E_TooManyFriends")) {
                            resId = R.string.sixin_error_too_many_friends;
                        } else if (reason.equals("E_RequestCancelled")) {
                            showSendSixinDialog(NewSixinComposeActivity.this, mTargetUUID);
                            return;
                        }
                        ToastUtils.showToast(mContext, resId);
                    } else  if (!Network.hasNetwork(mContext)) {
                        ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
                    } else {
                        ToastUtils.showToast(mContext, R.string.sixin_error_unknown);
                    }
                }
            }
        });
    }

    /**
     * Only warns; the screen still loads with no network.
     */
    private void checkForNet() {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this,R.string.search_fri_failed_network,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resends a copy with a new creation time, leaving the original item unchanged, through the
     * same queue as new posts.
     */
    public void resendSixinMsg(SixinComposeItem dataItem){
        SixinComposeItem copyItem = dataItem.copyFromThis();
        copyItem.createdTime = System.currentTimeMillis();
        sendMsg(copyItem);
    }


    /**
     * Uses the header's window token, so it works whatever view has focus.
     */
    private void hideSoftInput() {
        final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mUpperArea.getWindowToken(), 0);
    }

    public List<SixinComposeItem> getSixinComposeList(){
        return mDataList;
    }

    /**
     * Menu positions include list headers, so the data index is position minus the header count;
     * for example with one header, position 3 is mDataList index 2. Taps on a header return false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info.position < mListView.getHeaderViewsCount()) {
            return false;
        }

        final SixinComposeItem dataItem = (SixinComposeItem) mListView.getItemAtPosition(info.position);

        switch (item.getItemId()) {
            case CONTEXT_MENU_RESEND: { // 重发
                // The failed item is taken out of the local list before its copy is queued, so it
                // is not shown twice.
                mDataList.remove(info.position - mListView.getHeaderViewsCount());
                resendSixinMsg(dataItem);
                mAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_DELETE: {

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(R.string.delete_sms_msg_alert);
                // Failed items were never posted, so they are only removed locally and the list
                // reloaded; other items are deleted through SixinManager. The item is looked up
                // again by position at click time.
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //判断是否需要请求网络

                        SixinComposeItem item = mDataList.get(info.position - mListView.getHeaderViewsCount());
                        if (item.isFailed){
                            mDataList.remove(item);
                            onComposeMessageChange();
                            Toast.makeText(mContext, mContext.getString(R.string.sixin_delete_tips), Toast.LENGTH_SHORT).show();
                        } else {
                            SixinManager.getInstance().postDeleteOneSixin( NewSixinComposeActivity.this.mContext,mTargetUUID,dataItem);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            }

            // Copies the raw msg text of the pressed item.
            case CONTEXT_MENU_ID_COPY_MESSAGE_BODY: {
                String body = dataItem.msg;
                copyToClipboard(body);
                break;
            }
            // Same report as the toolbar action, but the six messages end at the pressed item
            // rather than at the last one.
            case CONTEXT_MENU_ID_REPORT: {

                MiliaoStatistic.recordAction(GlobalData.app(), 11166);
                InformUtils.InformData data = new InformUtils.InformData();
                data.checkType = 31;
                data.sourceId = mTargetUUID;
                data.defendantId = mTargetUUID;
                data.defendantName = mTargetName;
                data.metadata = getLastSixMsg(info.position - mListView.getHeaderViewsCount(), 6);
                InformUtils.doInform(NewSixinComposeActivity.this, data, true,
                        getString(R.string.inform_move_blacklist), new InformUtils.OnInformListener() {
                            @Override
                            public void onInform() {
                                MiliaoStatistic.recordAction(GlobalData.app(), 11162);
                                String myUUID = MLAccount.getInstance().getUUID();
                                UserProfileTaskUtils.exeBlockUserTask(NewSixinComposeActivity.this, mTargetUUID, myUUID);
                            }
                        });
                break;
            }
            default:
                MyLog.v("contextMenu error, itemID = " + item.getItemId());
                break;
        }
        // Consumed for every non-header row, including unknown ids.
        return true;
    }

    /**
     * Builds inform metadata from up to itemCount messages ending at the given index.
     *
     * @param lastSixMsgId        index of the last message in the list
     * @param itemCount the maximum number of messages to include
     * @return the metadata, or null if the index is out of range
     */
    private String getLastSixMsg(int lastSixMsgId, int itemCount) {
        // An index past the end returns null; a negative index skips the loop and builds metadata
        // from an empty list.
        if (lastSixMsgId > mDataList.size() - 1) {
            return null;
        }

        List<InformMessageItem> msgList = new ArrayList<InformMessageItem>();
        // Walks backward from the given index and stops after itemCount entries. Null items and
        // msgType values other than 0 and 1 are skipped and do not count, so for index 9 with six
        // text items it collects 9 down to 4.
        for (int i = lastSixMsgId ; i >= 0; i--) {
            if (msgList.size() >= itemCount) {
                break;
            }

            SixinComposeItem dataItem = mDataList.get(i);
            if (dataItem == null) {
                continue;
            }
            // Type 0 is sent as text (kind 0) after smiley conversion mode 2; type 1 is sent as
            // kind 2 with the attachment URL, or msg when there is no attachment.
            if (dataItem.msgType == 0) {
                CharSequence content = SmileyParser.getInstance().convertString(dataItem.msg, 2);
                msgList.add(new InformMessageItem(content.toString(), 0));
            } else if (dataItem.msgType == 1) {
                msgList.add(new InformMessageItem(
                        (dataItem.attachment != null) ? dataItem.attachment.url : dataItem.msg,
                        2));
            }
        }
        // Collected newest first, reversed so the metadata runs oldest to newest.
        Collections.reverse(msgList);
        return InformUtils.createMetadata(msgList);
    }


    /**
     * Copies every pending item into a ChatMessage, stores them all in the background, then opens
     * the regular chat and closes this screen. mBuddyEntry must be non-null. A null mDataList
     * stores an empty batch and still opens the chat.
     */
    public void makeSixinComposeItemToMessageData() {
        final List<ChatMessage> array = new ArrayList<>();
        if (mDataList != null) {
            int i = 0;
            for (i = 0; i < mDataList.size(); i++) {
                new ChatMessage();
                SixinComposeItem item = mDataList.get(i);
                int isInbound = 0;
                int messageType = 1;
                // direction "1" marks a received item; anything else is treated as sent by the
                // viewer.
                if (item.direction.equals("1")) {
                    isInbound = 1;
                }

                // msgType 1 maps to chat type 10, all other items to type 1.
                if (item.msgType == 1) {
                    messageType = 10;
                }
                final ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(item.msg);
                chatMessage.setIsInbound(isInbound == 1);
                // Received messages get outbound status 0 and sent ones 2; each is stored as read
                // (status 0) with server sequence Long.MAX_VALUE and both times equal to the
                // item's creation time.
                chatMessage.setOutboundStatus(chatMessage.isInbound() ? 0 : 2);
                chatMessage.setMsgStatus(0);
                chatMessage.setSentTime(item.createdTime);
                chatMessage.setReceivedTime(item.createdTime);
                chatMessage.setSender(mBuddyEntry.getUuid());
                chatMessage.setTarget(mBuddyEntry.getUuid());
                chatMessage.setBuddyType(mBuddyEntry.getBuddyType());
                chatMessage.setMsgType(messageType);
                chatMessage.setServerSeq(Long.MAX_VALUE);
                chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
                chatMessage.setIsUnreadImpact(false);
                array.add(chatMessage);
            }
        }


        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ChatMessageBiz.bulkInsert(array);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                //启动聊天界面
                if (!isFinishing()) {
                    ComposeMessageActivity.start(mContext,mBuddyEntry.getUuid(),
                            mBuddyEntry.getBuddyType(),"",-1);
                    NewSixinComposeActivity.this.finish();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Builds the reply dialog once and reuses it. Auto-dismiss starts off, so a positive click
     * that fails a check leaves the dialog and the typed text in place. Both buttons turn
     * auto-dismiss on to let the dialog close, so it is reset to false on every show. Any
     * exception is only logged.
     */
    public void showSendSixinDialog(final Context mContext) {
        try {
            if (dialog == null) {
                dialog = new MyAlertDialog(mContext, false, null);
                dialog.setGravity(Gravity.CENTER);
                dialog.setAutoDismiss(false);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.input_sixin_message_dlg, null);
                mMsgET = (MLEditText) contentView.findViewById(R.id.input);
                dialog.setView(contentView);
                // The prompt uses the header's shown name when the header view exists, otherwise
                // the name extra.
                dialog.setMessage(getString(R.string.sixin_reply,upperNameTv==null?mTargetName:upperNameTv.getName()));
                dialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        mContext.getString(R.string.ok_button),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String message = mMsgET.getText().toString();
                                if (!TextUtils.isEmpty(message)) {
                                    // The limit is 60 as counted by getLengthDistinguishChinese.
                                    // Longer text only shows a toast and keeps the dialog and
                                    // the typed text.
                                    if(MLTextUtils.getLengthDistinguishChinese(message) <=  60){
                                        ((MyAlertDialog)dialog).setAutoDismiss(true);
                                        sendMessage(message);
                                        mMsgET.setText("");
                                    } else {
                                        ToastUtils.showToast(mContext, R.string.sixin_popup_char_limit);
                                    }
                                } else {
                                    // Empty input shows a hint toast and keeps the dialog open.
                                    ToastUtils.showToast(mContext, R.string.sixin_send_hint);
                                }
                            }
                        });
                dialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        mContext.getString(R.string.cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyAlertDialog)dialog).setAutoDismiss(true);
                            }
                        });
            }

            dialog.setAutoDismiss(false);
            dialog.show();
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Static dialog shown when a request was denied or cancelled; nothing is shown for a null or
     * finishing activity. Confirming opens AddContactActivity for the target's full account name
     * with refer "fcom". A new dialog is built each time.
     */
    public static void showSendSixinDialog(final Activity activity, final String targetId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            final MyAlertDialog dialog = new MyAlertDialog(activity, false, null);
            dialog.setGravity(Gravity.CENTER);
            dialog.setTitle(activity.getString(R.string.location_setting_title));
            dialog.setMessage(activity.getString(R.string.sixin_request_after_cancelled));
            dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.ok_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MyAlertDialog)dialog).setAutoDismiss(true);
                            Intent intent = new Intent(activity, AddContactActivity.class);
                            intent.putExtra("account", JIDUtils.getFullSmtpName(targetId));
                            intent.putExtra("refer", "fcom");
                            activity.startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
                        }
                    });
            dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.cancel_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MyAlertDialog)dialog).setAutoDismiss(true);
                        }
                    });

            dialog.show();
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Builds a text item (msgType 0) with a client id from SixinManager and the current time,
     * stores the text after smiley conversion mode 1, and queues it; the list updates when
     * SixinManager reports the change.
     */
    private void sendMessage(String msg) {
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
     * Set into SixinManager in onCreate, so its messages arrive here on the main thread.
     * REFRESH_SIXIN_VIEW reloads the list; POST_SIXIN_FORBIDDEN first shows why the post was
     * refused, then reloads.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SIXIN_VIEW:
                    onComposeMessageChange();
                    break;
                case POST_SIXIN_FORBIDDEN:{
                    Bundle data = msg.getData();
                    makeForbiddenMsg(data);
                    onComposeMessageChange();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Turns a refused post into feedback. The hint starts as the description, so a code with no
     * branch below shows the description. A null Bundle does nothing.
     */
    public void makeForbiddenMsg(Bundle data){
        if(data!=null){
            String errCode = data.getString("code");
            String description = data.getString("description");
            String reason =  data.getString("reason");
            String hint = description;
            // Code 85003 offers a dialog that opens the regular chat with the cached buddy instead
            // of a toast.
            if("85003".equals(errCode)){
                data.getString(EXTRA_KEY_TEP_MSG);
                MyAlertDialog.Builder build = new MyAlertDialog.Builder(this);
                // This local mBuddyEntry shadows the field. When the cache holds no entry for
                // this target, the description is shown as a toast instead of the dialog.
                final UserBuddyForCache mBuddyEntry  = UserBuddyCache.getInstance().getUserBuddyForCache(JIDUtils.getAccountLocalPart(mTargetUUID));
                if (mBuddyEntry == null) {
                    Toast.makeText(mContext, hint, Toast.LENGTH_LONG).show();
                    return;
                }
                String message = String.format(getString(R.string.sixin_add_friend_tips),mBuddyEntry.getDisplayName());
                build.setMessage(message);
                build.setPositiveButton(R.string.sixin_began_conversation, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ComposeMessageActivity.start(mContext,mBuddyEntry.getUuid(),
                                mBuddyEntry.getBuddyType(),"",-1);
                        finish();
                    }
                });
                build.show();
            }else{
                // Codes 85001 and 85000 put the reason into their templates; 85004 and 85006 keep
                // the description; 85005 shows the reason; 85002 hands off to checkPrivateLimit
                // and shows nothing here.
                if("85001".equals(errCode)){
                    hint =  String.format(getString(R.string.sixin_number_limit), reason);
                }else if("85000".equals(errCode)){
                    hint = String.format(getString(R.string.sixin_sender_limit), reason);
                }else if("85002".equals(errCode)){
                    checkPrivateLimit();
                    return;
                }else if("85004".equals(errCode)){
                    hint = description;
                }else if("85005".equals(errCode)){
                    hint = reason;
                }else if("85006".equals(errCode)){
                    hint = description;
                }
                Toast.makeText(mContext, hint, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads buddies of type 3 in the background and picks one of two toasts depending on whether
     * the target is among them.
     */
    protected void checkPrivateLimit() {
        AsyncTask<Void, Void, List<UserBuddyForCache>> task = new AsyncTask<Void, Void,  List<UserBuddyForCache>>(){

            protected synchronized List<UserBuddyForCache> doInBackground(
                    Void... params) {
                List<Integer> types = new ArrayList<Integer>();
                types.add(3);
                List<UserBuddyForCache> contactsList = UserBuddyBiz.getUserBuddyForCacheByTypes(types);
                
                return contactsList;
            }

            @Override
            protected void onPostExecute(List<UserBuddyForCache> result) {
                boolean isContain = false;
                if (result != null) {
                    for (UserBuddyForCache be : result) {
                        // Compares as strings: the account local part of mTargetUUID against the
                        // buddy's uuid in decimal, for example uuid 12345 gives "12345". Uuids of
                        // 0 or less never match.
                        if (be.getUuid() > 0 && JIDUtils.getAccountLocalPart(mTargetUUID).equals(be.getUuid()+"")) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (isContain) {
                    ToastUtils.showToast(mContext, R.string.sixin_black_list_limit);
                } else {
                    ToastUtils.showToast(mContext, R.string.sixin_private_limit);
                }
                super.onPostExecute(result);
            }
        };

        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Copies the intent extras into fields and shows the raw id and sex text in the header until
     * showUserDetailInfo replaces them.
     */
    private void processIntent(Intent intent) {
        mFromActivity = intent.getStringExtra(EXTRA_FROM_WHICH_ACTIVITY);
        mRefer = intent.getStringExtra("refer");
        mTargetUUID = intent.getStringExtra(EXTRA_KEY_TARGET_UUID);
        mTargetAvatar = intent.getStringExtra(EXTRA_KEY_TARGET_AVATAR);
        mTargetSex = intent.getStringExtra(EXTRA_KEY_TARGET_SEX);
        mTargetName = intent.getStringExtra(EXTRA_KEY_TARGET_NAME);
        fromAddedByMe = intent.getBooleanExtra(EXTRA_KEY_FROM_KIND, false);
        isAddMe = getIntent().getBooleanExtra(EXTRA_IS_ADD_ME, false);
        relation = getIntent().getIntExtra(EXTRA_KEY_TARGET_RELATION, 0);

        mitalkNum.setText(getString(R.string.completeinfo_uuid_tips, mTargetUUID));
        constellation.setText(mTargetSex);

        JIDUtils.getFullSmtpName(mTargetUUID);

        if (mBuddyEntry != null) {
            if (mTargetAvatar == null) {
                mTargetAvatar = mBuddyEntry.getAvatarUrl();
            }

            if (mBuddyEntry.getType() == 8 || mBuddyEntry.getType() == 5) {
                fromAddedByMe = true;
            }
        }
        // Starts the database load that later fills the header and triggers the server load.
        refreshFromDb(mTargetUUID, mTargetName);
    }

    /**
     * Builds the header detail line with three-space separators. With a birthday it is
     * constellation, sex and, when date2Age is not -1, the age; without one just sex. Location is
     * split on "-": "A-B-C" adds "A・B", "A" adds "A". A null buddy gives an empty string.
     */
    public String genSexAgeCityStr(UserBuddy mBed) {
        StringBuilder sb = new StringBuilder();
        if (mBed == null) {
            return sb.toString();
        }
        String split = "   ";
        String[] localSexArr = getResources().getStringArray(R.array.namecard_sex_choices);
        // Index 0 of the sex choices is used for male, index 1 for everything else.
        final String sex = localSexArr[mBed.isMale() ? 0 : 1];
        if (!TextUtils.isEmpty(mBed.getBirthday())) {
            sb.append(AstrologyUtils.date2Constellation(GlobalData.app(), mBed.getBirthday())).append(split).append(sex);
            int age = AstrologyUtils.date2Age(mBed.getBirthday());
            if (age != -1) {
                sb.append(split);
                sb.append(GlobalData.app().getString(R.string.age, age));
            }
        } else {
            sb.append(sex);
        }
        if (!TextUtils.isEmpty(mBed.getLocation())) {
            String[] strs = mBed.getLocation().split("-");
            if (strs != null && strs.length > 0) {
                String str = strs[0];
                sb.append(split).append(str);
                if (strs.length > 1) {
                    sb.append("・").append(strs[1]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Refreshes id, detail line, avatar and name from a loaded buddy. mBed must be non-null, since
     * getUuid is read before the null check; a non-null mBed also replaces mBuddyEntry.
     */
    private void showUserDetailInfo(UserBuddy mBed) {
        // 显示UUID
        if (mitalkNum != null) {
            mitalkNum.setText(getString(R.string.completeinfo_uuid_tips, mBed.getUuid()));
        }

        constellation.setText(genSexAgeCityStr(mBed));

        if (mBed != null) {
            mBuddyEntry = mBed;
        }

        // 设置头像
        if (mBuddyEntry != null) {
            MLAvatarUtils.setAvatarView(mBuddyEntry, avatarIv);
        } else if (!TextUtils.isEmpty(mTargetAvatar)) {
            HttpImage shi = new HttpImage(mTargetAvatar);
            shi.filter = new RoundAvatarFilter();
            shi.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_user_loading, true);
            FrescoImageWorker.loadImage(shi, avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            avatarIv.setImageBitmap(AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_user_loading, true));
        }

        String name;
        if (mBuddyEntry != null) {
            name = mBuddyEntry.getDisplayName();
        } else if (!TextUtils.isEmpty(mTargetName)) {
            name = mTargetName;
        } else {
            name = mTargetUUID;
        }
        upperNameTv.setName(name);
    }

    /**
     * Loads the target from the local buddy store in the background, then shows it and asks the
     * server for a fresh profile. No second load starts while one is running.
     */
    private void refreshFromDb(final String mAccount, final String mNick) {
        //获得user
        if (!mIsLoadingFromDb) {
            AsyncTask<Void, Void, UserBuddy> task = new AsyncTask<Void, Void, UserBuddy>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected UserBuddy doInBackground(Void... params) {

                    if (!TextUtils.isEmpty(mAccount)) {
                        // Runs off the main thread and writes the shared mBuddyEntry field
                        // directly; the account must have a numeric local part or parseLong
                        // throws.
                        mBuddyEntry = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(JIDUtils.getAccountLocalPart(mAccount)));

                    }

                    // With no stored buddy, a placeholder holding only the uuid (buddy type 0,
                    // type 0) is returned, so the header and server load still get a non-null
                    // buddy.
                    if (mBuddyEntry == null) {
                        // 创建一个UserBuddy
                        mBuddyEntry = new UserBuddy();
                        mBuddyEntry.setUuid(Long.parseLong(JIDUtils.getAccountLocalPart(mAccount)));
                        mBuddyEntry.setBuddyType(0);
                        mBuddyEntry.setType(0);
                    }

                    return mBuddyEntry;
                }

                @Override
                protected void onPostExecute(UserBuddy result) {
                    super.onPostExecute(result);
                    // When the screen is finishing, nothing is shown and the loading flag stays
                    // set, so no further load starts.
                    if (!isFinishing()) {
                        mIsLoadingFromDb = false;
                        if (result != null) {
                            showUserDetailInfo(result);
                        }

                        loadFromServer(result);
                    }
                }
            };

            mIsLoadingFromDb = true;
            AsyncTaskUtils.exe(0, task);
        }

    }

    /**
     * Loads the profile from the server at most once per screen; a non-null result is shown and
     * written back to the database, and errors are ignored. A null buddy is only logged.
     */
    private void loadFromServer(final UserBuddy buddyEntry) {
        if (buddyEntry != null && !mHasLoadFromServer) {
            AsyncUserProfile.launchAsyncUserProfileTask(buddyEntry, new AsyncUserProfile.Status<UserBuddy>() {
                @Override
                public void pre() {
                }

                @Override
                public void post(UserBuddy data) {
                    if (data != null) {
                        mHasLoadFromServer = true;
                        showUserDetailInfo(data);
                        UserProfileProxy.updateDB(data, NewSixinComposeActivity.this);

                    }
                }

                @Override
                public void error(int errorCode) {
                }
            });
        } else {
            MyLog.e("mBed should not be null!");
        }
    }

    /**
     * FIRST is used when SixinManager holds no list for this target yet, REFRESH when it already
     * does.
     */
    private void initData() {
        List<SixinComposeItem> tempList = SixinManager.getInstance().getComposes(mTargetUUID);
        if (tempList == null) {
            mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.FIRST;
        } else {
            mRefreshType = SixinManager.COMPOSE_REFRESH_TYPE.REFRESH;
        }
        refreshCompose(mRefreshType);
    }

    /**
     * Undoes each registration from onCreate, marks the thread read again and drops pending
     * handler messages; the handler is then nulled.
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
        mViewCache.clear();

        unregisterEventBus();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onPause() {
        // Tells SixinManager this screen is no longer in front; onResume sets the flag back and
        // names the target.
        super.onPause();
        SixinManager.sIsInSixinComposeActivity = false;
        setRequestedOrientation(mOriginalOrientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SixinManager.sIsInSixinComposeActivity = true;
        SixinManager.sTargetID = mTargetUUID;
    }

    @Override
    public void onConversationChange() {

    }

    /**
     * May be called from any thread, so the work is posted to the handler and always runs on the
     * main thread. It reloads the list from SixinManager, scrolls to the last row after layout,
     * and stores the last item's text, or "" for an empty list, as the thread's last message.
     */
    @Override
    public void onComposeMessageChange() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.DebugAssert(Thread.currentThread().getName().equalsIgnoreCase("main"));
                mDataList = SixinManager.getInstance().getComposes(mTargetUUID);
                MyLog.v("Meg1234 mDataList="+String.valueOf(mDataList));
                if (mDataList != null) {
                    mAdapter.notifyDataSetChanged();

                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(mDataList.size() - 1);
                        }
                    });
                    preSize = mDataList.size();
                    String lastMsg = "";
                    if (mDataList.size() > 0) {
                        SixinComposeItem sixinComposeItem = mDataList.get(mDataList.size() - 1);
                        lastMsg = sixinComposeItem.msg;
                    }
                    SixinBiz.getInstance().updateLastMsg(mTargetUUID, lastMsg);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads mDataList directly, so notifyDataSetChanged after the field is replaced is enough to
     * redraw. The getters exist for NewSixinMessageListItem.bind.
     */
    public class MAdapter extends BaseAdapter {

        private long mLastMsgTimeStamp = 0;

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public NewSixinComposeActivity getSixinComposeActivity() {
            return NewSixinComposeActivity.this;
        }

        public MessageListItemCache getMessageViewCache() {
            return mViewCache;
        }

        public String getTargetName() {
            return mTargetName;
        }

        public String getTargetSex() {
            return mTargetSex;
        }

        public String getTargetAvatar() {
            return mTargetAvatar;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are rebound in place; the cast needs new_sixin_list_item's root to be a
            // NewSixinMessageListItem.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.new_sixin_list_item, parent, false);
            }

            NewSixinMessageListItem viewItem = (NewSixinMessageListItem)convertView;
            SixinComposeItem	item = (SixinComposeItem) getItem(position);
            viewItem.bind(this,item);
            return convertView;
        }

        /**
         * Receives player status from the media observer; status type 0 shows a play-error toast,
         * and every status redraws the rows so their play state updates.
         */
        private Handler mMsgListItemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                if (obj instanceof PlayerStatus) {
                    PlayerStatus playerStatus = (PlayerStatus)obj;
                    if (playerStatus.type == 0) {
                        Toast.makeText(NewSixinComposeActivity.this, R.string.play_error, Toast.LENGTH_SHORT).show();
                    }
                    notifyDataSetChanged();
                }
            }
        };

        private MediaPlayerObserver mMediaPlayerObserver =
                new MediaPlayerObserver(mMsgListItemHandler);

        public MediaPlayerObserver getMediaPlayerObserver() {
            return mMediaPlayerObserver;
        }

        /**
         * Created on first call to getImageWorker and kept for the adapter's lifetime.
         */
        private com.xiaomi.channel.common.imagecache.ImageWorker mImageWorker;

        /**
         * Image worker for the rows' avatars (NewSixinMessageListItem), made on first use on the shared
         * "common_image_cache_2" cache, as VipHistoryMessageAdapter does.
         */
        public com.xiaomi.channel.common.imagecache.ImageWorker getImageWorker() {
            if (mImageWorker == null) {
                mImageWorker = new com.xiaomi.channel.common.imagecache.ImageWorker(NewSixinComposeActivity.this);
                mImageWorker.setImageCache(com.xiaomi.channel.common.imagecache.ImageCacheManager.get(
                        NewSixinComposeActivity.this, "common_image_cache_2"));
            }
            return mImageWorker;
        }
    }

    /**
     * Marks whether the list is scrolled to its top row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(firstVisibleItem==0){
            mScrollToEnd=true;
        }else{
            mScrollToEnd=false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void copyToClipboard(String str) {
        CommonUtils.copyToClipboard(str, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only records a statistic when the device turns to landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MiliaoStatistic.recordAction(4189);
        }
    }

    private boolean mSoftInputStatusVisible = false;
    /**
     * The first call after an orientation change only records the new orientation. Otherwise a
     * height change of at least the keyboard threshold counts as the keyboard opening (shrink) or
     * closing (grow), and the list jumps to its end. Example: threshold 200, oldh 1800, h 1000
     * gives a difference of 800, so the keyboard is marked visible.
     */
    public void onSizeChanged(int w,int h, int oldw, int oldh){
        int orientation = getResources().getConfiguration().orientation;
        if (mOrientation != orientation) {
            mOrientation = orientation;
            return;
        }
        int threshold = getResources().getDimensionPixelSize(R.dimen.keyboard_hide_threshold);
        if (Math.abs(h - oldh) >= threshold) {  //Height change beyond the threshold means keyboard hide/show
            if(h < oldh) {
                mSoftInputStatusVisible = true;
            } else {
                //Soft input hided
                mSoftInputStatusVisible = false;
            }
            mListView.setSelection(mAdapter.getCount());
        }
    }

    /**
     * A SixinManager compose alert always triggers a REFRESH.
     */
    @Override
    public void composeUpdate() {
        refreshCompose(SixinManager.COMPOSE_REFRESH_TYPE.REFRESH);
    }

    /**
     * Queued on mAsyncProcessor, the same queue as sendMsg, so a refresh never overtakes a post
     * queued before it.
     */
    private void refreshCompose(final SixinManager.COMPOSE_REFRESH_TYPE type){
        mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                SixinManager.getInstance().refreshComposes(mContext,mTargetUUID, type, PAGE_COUNT);
            }
        });
    }


    /**
     * Hands the item to SixinManager through the shared queue; the list changes only when
     * SixinManager reports back.
     */
    private void sendMsg(final SixinComposeItem dataItem){
        mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                SixinManager.getInstance().postNewSixin( mContext,dataItem,PAGE_COUNT);
            }
        });
    }

    /**
     * Called from onCreate; onDestroy unregisters.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the posting thread, so UI work is sent to the main thread. Only events for
     * buddy type 0 are handled. For relations 8, 3 or 7, a cached target of type 1 moves the
     * relation to 2 and relabels the button, and a cached type 3 closes the screen. With relation
     * 2 any such event closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null && event.getBuddyType() == 0) {
            MyLog.v("Sixin NewSixinCompseActivity onEvent= " + event);
            // The lookup uses mTargetUUID as given; a null result leaves relations 8, 3 and 7
            // unchanged.
            UserBuddyForCache user = UserBuddyCache.getInstance().getUserBuddyForCache(mTargetUUID);

            if (relation == 8 || relation == 3 || relation == 7) {
                if (user != null) {
                    if (user.getType() == 1) {
                        relation = 2;
                        SixinBiz.getInstance().updateSixinStatus(mTargetUUID, 2);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (operBtn != null && relation == 2) {
                                    operBtn.setText(getString(R.string.sixin_began_conversation));
                                }
                            }
                        });
                    } else if (user.getType() == 3) {
                        finish();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
            } else if (relation == 2) {
                finish();
            }
        }
    }
}
