/*
 * Runs one conversation screen: it shows the messages in a RecyclerView, pages older rows in
 * through a ChatMessagePresenter, sends new content through the dbload ChatMessageSendManager, and
 * keeps the list current from EventBus events for inserts, updates, pushes, transfers and audio
 * playback. onCreate reads the DataHolder and builds the presenters, then bindView wires the views
 * and seeds the adapter. onResume and onPause toggle the static resumed flag and the layout
 * listener, and destroy unregisters from the bus and releases its helpers. Scroll and tip requests
 * go through MessageHandler codes, so loads, send callbacks and insert events all reach the same
 * scroll-to-last path, gated by canMoveToLast. Subclasses supply initView, initRecycler,
 * isChatEnabled and onVoipClick, and may override the menu switches and per-chat hooks.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageSpec;
import com.base.image.fresco.request.ImageSpecBuilder;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.base.utils.FileOpenUtils;
import com.base.utils.HashUtils;
import com.base.utils.MimeUtils;
import com.base.utils.ObjectCache;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.network.NetworkUtils3;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.wakelock.WakeLockManager;
import com.base.view.BackTitleBar;
import com.base.view.ListItemPopup;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.network.event.ConnectionEvents;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.mi.milink.sdk.base.CustomHandlerThread;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.dns.HostValueCache;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.common.event.ChatEventMessage;
import com.evteria.live.common.event.DownloadProgressEvent;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.photopicker.model.PhotoItem;
import com.evteria.live.common.player.AudioPlayerManager;
import com.evteria.live.common.player.PlayerEvents;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.video.MessageVideoFragment;
import com.evteria.live.common.video.PlayVideoMessageActivity;
import com.evteria.live.common.view.LoadingDialog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.background.setting.ChatBackgroundManager;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.api.MessageLoadManager;
import com.evteria.live.communication.chat.common.dbload.SingleChatMessageLogicPresenter;
import com.evteria.live.communication.chat.common.dbload.ChatMessagePresenter;
import com.evteria.live.communication.chat.common.dbload.ChatStickerPresenter;
import com.evteria.live.communication.chat.common.dbload.GroupChatMessageLogicPresenter;
import com.evteria.live.communication.chat.common.dbload.SmileyDataPresenter;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.helper.FileMessageHelper;
import com.evteria.live.communication.chat.common.utils.LocaleUtils;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AtMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;
import com.evteria.live.communication.chat.common.message.RedPacketMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.StringPayloadChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.VoipVideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chat.common.ui.activity.FavoriteStickerDetailActivity;
import com.evteria.live.communication.chat.common.ui.activity.LocationSelectActivity;
import com.evteria.live.communication.chat.common.ui.activity.ShowPicToSubmitOrCancelActivity2;
import com.evteria.live.communication.chat.common.ui.adapter.ChatMessageAdapter;
import com.evteria.live.communication.chat.common.ui.adapter.SelectCallbacks;
import com.evteria.live.communication.chat.common.ui.animator.ChatMessageItemAnimator;
import com.evteria.live.communication.chat.common.ui.selection.ChatMessageUi;
import com.evteria.live.communication.chat.common.ui.view.ChatInputBar;
import com.evteria.live.communication.chat.common.ui.view.EarphoneTipsView;
import com.evteria.live.communication.chat.common.ui.view.SoundPlayLayout;
import com.evteria.live.communication.chat.common.ui.view.chatextendmenu.TalkMenuItem;
import com.evteria.live.communication.chat.common.ui.viewholder.FileReceiveViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ImageChatMessageSendViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.MessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.ReceiveAudioViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendFileViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.SendVideoMessageViewHolder;
import com.evteria.live.communication.chat.common.ui.viewholder.VideoReceiveViewHolder;
import com.evteria.live.communication.chat.redbag.model.RedBagUser;
import com.evteria.live.communication.chat.timer.ui.SnapChatTimeDialog;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ClipboardImageHelper;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.communication.share.ShareChatData;
import com.evteria.live.image.FileDownloader;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;
import com.xiaomi.channel.aivs.event.EventClass;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.HalfGalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.newmiliao.proto.TextTranslateC2sReq;
import com.xiaomi.newmiliao.proto.TextTranslateC2sRsp;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ChatMessageFragment extends BaseFragment3 implements View.OnLayoutChangeListener, FragmentResultListener, ChatMessageSendManager.ChatMessageSendCallback, SelectCallbacks.SelectActionListener, MessageViewHolder.MessageActionListener {
    private static final String TAG = "ChatMessageFragment";

    /**
     * Codes that MessageHandler dispatches. 14 turns auto-scroll back on. 15 hides the at/new tip
     * once it has been read past. 16 shows the tip view in the mode carried in msg.obj. 17 hides
     * that tip view.
     */
    protected static final int MSG_CAN_MOVE_TO_LAST = 14;
    protected static final int MSG_MAY_HIDE_AT_OR_REC_MSG = 15;
    protected static final int MSG_SHOW_SOMEONE_AT_YOU = 16;
    protected static final int MSG_HIDE_AT_TIP = 17;

    /**
     * 104 scrolls to the last row. 105 scrolls back by the unread count and then zeroes it.
     * Senders remove any queued 104 before sending a new one, so a burst of inserts ends in a
     * single scroll.
     */
    protected static final int MSG_MSG_INSERT = 104;
    protected static final int MSG_MSG_UPDATE = 105;

    /**
     * Request code for the friend or group card chooser. Both onFragmentResult and
     * onActivityResult handle it, with the same show_mode branches.
     */
    protected static final int REQUEST_CODE_CHOOSE_SHARE_TO_FRIEND = 244;

    /**
     * Activity request codes handled in onActivityResult. A successful 2015 (camera) starts the
     * preview screen under 2016, and the result of 2016 is what actually sends the picture.
     */
    protected static final int REQUEST_CODE_TAKE_PHOTO = 2015;
    protected static final int REQUEST_CODE_SHOW_PIC_TO_SUBMIT = 2016;
    protected static final int REQUEST_CODE_PICK_FILE = 2017;
    protected static final int REQUEST_CODE_MULTI_MESSAGE_SHARE = 2018;

    /**
     * Set true in onResume and false in onPause, before and after the super calls.
     * onEventChatMessagePush marks the thread read only while it is true. Being static, the flag
     * is shared by every instance of this class.
     */
    public static boolean sResumed;
    /**
     * Read from preferences in initListView under the "burn_switch" key. Being static, it is
     * visible to code outside this instance.
     */
    public static boolean burnSwitchOn;
    /**
     * Holds decoded background bitmaps keyed by display path, and loadBackground reads it before
     * decoding. With capacity 1 and the default per-entry size, only the most recent bitmap
     * survives, so reopening a chat with the same background skips a decode.
     */
    static LruCache<String, Bitmap> bitmapCache = new LruCache<>(1);
    /**
     * Folder that downloadAudio writes remote audio into before speech-to-text. The file name
     * inside it comes from the URL hash plus its suffix.
     */
    private static final String mediaSaveDir = Environment.getExternalStorageDirectory() + "/Vendor/ChatApp/";

    protected TextWatcher textWatcher;
    protected EarphoneTipsView timeTipView;
    /**
     * Mirrors the "preference_earphone_mode" preference. It is re-read in bindView and
     * refreshTitleWithDisturb, and it decides the audio output, the long-press label, and whether
     * the tip appears when playback starts.
     */
    protected boolean earphoneMode;
    protected View forwardButton;
    protected View deleteButton;
    MyAlertDialog dialog;
    private View multiSelectMenu;
    BaseImageView atManImage;
    ImageView defaultNewImage;
    TextView atTipsText;
    GestureDetector gestureDetector;
    /**
     * Seq of the message whose long-press popup was last shown. onEventChatMessageDBUpdate uses it
     * to dismiss that popup when the same message turns into a recall.
     */
    long longPressSeq;
    private ChatStickerPresenter itemActionHelper;
    /**
     * Holds getMsgId() of the audio started in onAudioClick. onEventAudioPlayerStatusChanged
     * compares it with the player event's trackId to decide whether to auto-play the next unread
     * clip.
     */
    private long playingAudioSeq;
    /**
     * Seq and URL of the clip started in onAudioClick. The sticky ChatEventMessage handler must
     * match both before it reacts.
     */
    private long playingMsgSeqId;
    private String playingPath;
    /**
     * Loading dialog and packet item for the last red packet request. Both are set by
     * handleRedBagClick and handleRedBagOpen before the background call starts.
     */
    LoadingDialog redBagLoadingDialog;
    RedPacketMessageItem lastRedBagItem;
    String senderAvatarUrl;
    Activity activity;
    BuddyCache.BuddyCacheEntry userInfo;
    String pendingText;
    private ListItemPopup popupMenu;
    /**
     * Offset handed to every long-press popup this class builds.
     */
    float popupX;
    float popupY;
    /**
     * At most one translation runs at a time: translateMessage unsubscribes the previous
     * subscription before it starts another.
     */
    private Subscription translateSubscription;
    SnapChatTimeDialog messageTimerDialog;
    protected ViewGroup listContainer;
    protected ChatInputBar inputBar;
    protected LinearLayout atOrNewMessageLayout;
    protected ViewGroup newMsgNumContainer;
    protected TextView newMsgNumText;
    HalfGalleryFragment halfGalleryFragment;
    protected BackTitleBar titleBar;
    protected BaseImageView backgroundImage;
    protected RecyclerView recyclerView;
    protected ChatMessageAdapter messageAdapter;
    protected LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected AudioPlayerManager audioManager;
    /**
     * Copied from the cached thread item in onCreate, only for target type 2 threads that have
     * user items. finishSelf writes it back to the thread item.
     */
    protected HashMap<Long, ChatMessageUi> userItemMap;
    protected ChatMessageActivity.DataHolder chatHolder;
    protected String selfSessionKey;
    /**
     * Cleared after the first non-empty page arrives. That page triggers the one extra reload and
     * the delayed unread-bar update exactly once.
     */
    private boolean firstLoad = true;
    /**
     * Set through the global layout listener registered in initListView. scrollToPositionWhenReady
     * keeps retrying every 100 ms until it is true. It is volatile so a write from another thread
     * becomes visible to the UI thread.
     */
    volatile boolean layoutReady = false;
    /**
     * Built once by createPresenter in onCreate and nulled in destroy. Calls made after destroy
     * find it null.
     */
    protected com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager messageSender = null;
    protected ChatMessagePresenter messageLoader = null;
    /**
     * Created only when the network is up at onCreate, so it may stay null. destroy checks for
     * that.
     */
    protected SmileyDataPresenter recorderHelper = null;
    /**
     * Seq of the first unread message, from initVideoExpireSeq. -1 means there is none, and jumps
     * to the @ message take priority over it.
     */
    protected long targetSeq = -1L;
    /**
     * Path the camera photo is expected at. REQUEST_CODE_TAKE_PHOTO only continues when it is
     * non-empty and the file exists.
     */
    protected String takePicPath = "";
    /**
     * While false, incoming pushes raise the unread badge instead of the list jumping.
     * MSG_CAN_MOVE_TO_LAST and the scroll-to-last paths set it back to true.
     */
    protected boolean canMoveToLast = true;
    /**
     * Number shown on the new-message badge. MSG_MSG_UPDATE scrolls back by it and resets it to 0.
     */
    protected int unreadCount = 0;
    // a layout height change beyond this is treated as the soft keyboard toggling
    private int keyboardThreshold = ScreenUtils2.getScreenHeight() / 3;
    /**
     * Seq still waiting to be highlighted. scrollToSeqAndHighlight sets it to 0 once the target is
     * in range, and a type 3 load scrolls to it only while it is above 0.
     */
    long pendingScrollSeq = -1L;
    /**
     * Worker thread that onResume posts its scroll and badge tasks to. destroy shuts it down.
     */
    CustomHandlerThread handlerThread = new ChatHandlerThread(this, "ChatMessageHandlerThread");
    /**
     * Main message dispatcher for the codes above. Callbacks and messages are cleared in both
     * destroy and onDestroy so nothing runs on a torn-down view.
     */
    MessageHandler uiHandler = new MessageHandler(new WeakReference<>(this));
    long createTime = 0L;
    /**
     * Id of the startup timer opened in onCreate. The first onResume stops it and sets it to 0, so
     * later resumes skip it.
     */
    int startupLogId = 0;
    /**
     * One callback shared by every page request, by the MessageLoadManager preload, and by the
     * first-load reload. All of them land in onMessagesLoaded through it.
     */
    ChatMessagePresenter.LoadCallback pullCallback = new MessagePullCallback(this);
    /**
     * Runs on handlerThread but only posts scrollToBottom back to uiHandler, because RecyclerView
     * may only be touched on the thread that owns the view.
     */
    final Runnable scrollToBottomTask = () -> uiHandler.post(this::scrollToBottom);
    final Runnable clearNewMsgTask = new ClearNewMsgTask(this);
    /**
     * Debounce flag owned by tryStartMenuClick, set back to true 500 ms after a click.
     */
    boolean clickReady = true;
    /**
     * Becomes true when a PlayingStateEvent reports a start. A stop event shows the tip in mode 1
     * only while it is true, and the completion path clears it.
     */
    private boolean audioPlaying = false;
    ChatInputBar.ChatInputBarListener inputBarListener = new ChatInputHandler(this);

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setCanMoveToLast(boolean canMoveToLast) {
        this.canMoveToLast = canMoveToLast;
    }

    /**
     * Hides the at/new-message tip once the first visible row has a lower seq than the @ message
     * or the first unread message, meaning the user has scrolled up past it. Example: atMsgSeq 500
     * and a first visible row with seq 480 hide the tip. Nothing happens if the tip was never
     * inflated, is already hidden, or the row is not a MessageViewHolder.
     */
    private void hideNewMsgTipIfRead() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (null != atOrNewMessageLayout && atOrNewMessageLayout.getVisibility() == View.VISIBLE && null != layoutManager && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            View firstVisibleView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
            if (null != firstVisibleView) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(firstVisibleView);
                if (null != holder && holder instanceof MessageViewHolder) {
                    AbsChatMessageItem item = ((MessageViewHolder) holder).getMessage();
                    if (null != item && (item.getMsgSeq() < chatHolder.atMsgSeq || item.getMsgSeq() < targetSeq)) {
                        initAtTipLayout();
                        if (atOrNewMessageLayout.getVisibility() == View.VISIBLE) {
                            atOrNewMessageLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Jumps to the last row. If the holder still carries a message key, it also resolves that key.
     * canMoveToLast is set back to true even when the list is empty.
     */
    private void scrollToLastMessage() {
        if (null != messageAdapter && null != recyclerView && messageAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            if (!TextUtils.isEmpty(chatHolder.msgKey)) {
                loadMessageByKey(chatHolder.msgKey);
            }
        }
        canMoveToLast = true;
    }

    /**
     * Scrolls so that the first of the last scrollPosition rows is at the position. Example: 50
     * items and scrollPosition 3 give position 47. A value not smaller than the item count leaves
     * the list where it is, and canMoveToLast is restored either way.
     */
    private void scrollToPositionFromEnd(int scrollPosition) {
        if (null != messageAdapter && null != recyclerView && messageAdapter.getItemCount() > 0
                && messageAdapter.getItemCount() - scrollPosition > 0) {
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - scrollPosition);
        }
        canMoveToLast = true;
    }

    /**
     * Receives every page through pullCallback. type 1 scrolls to the last row through
     * MSG_MSG_INSERT. type 2 posts ScrollUpRunnable. type 3, the value scrollToSeqAndHighlight
     * requests, continues a jump to the @ message, the first unread message, the message key or
     * the pending seq. An empty or null page only stops the refresh spinner, which also ends any
     * paging loop.
     */
    void onMessagesLoaded(List<AbsChatMessageItem> list, int type) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (list != null && !list.isEmpty()) {
            MyLog.info(TAG, " handleMsgPullOlder size:" + list.size());
            // Rows are prepended to the adapter before any scroll is queued, so the positions
            // looked up afterwards already count them.
            messageAdapter.addOlderMessages(list);
            if (type == 2) {
                uiHandler.post(new ScrollUpRunnable(this));
            } else if (type == 1) {
                uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
            }
            if (firstLoad) {
                firstLoad = false;
                // The unread bar is updated 1.5 s later through the timer below. This happens
                // once, together with the reload.
                scheduleAutoRefresh();
                // The first page may have been read (ChatMessageActivity.open preloads it) before
                // this screen took the bus's insert events: a message stored in between is read
                // again here instead of being lost from the list.
                messageLoader.loadMessages(chatHolder.uuid, chatHolder.targetType, Long.MAX_VALUE, 30, 1, pullCallback);
            }
            // A type 3 page can call scrollToSeqAndHighlight again. If the target is still older
            // than the page, another 30 rows are requested. Example: target seq 100 with earliest
            // seq 400 keeps paging until the earliest loaded seq is at or below 100, or a page
            // comes back empty.
            if (type == 3) {
                if (chatHolder.atMsgSeq != -1L) {
                    scrollToSeqAndHighlight(chatHolder.atMsgSeq);
                } else if (targetSeq != -1L) {
                    scrollToSeqAndHighlight(targetSeq);
                }
                if (!TextUtils.isEmpty(chatHolder.msgKey)) {
                    loadMessageByKey(chatHolder.msgKey);
                }
                if (pendingScrollSeq > 0L) {
                    scrollToSeqAndHighlight(pendingScrollSeq);
                }
            }
        }
    }

    /**
     * Creates the tip view on first use and adds it as the last child of listContainer, full width
     * and a fixed dimension high. listContainer is set in initInputBar, so this expects the input
     * bar to exist. Each call removes any pending hide and schedules a new one, so the tip stays
     * for 3 s after the latest call.
     */
    private void showSomeoneAtTip(int mode) {
        if (timeTipView == null) {
            timeTipView = new EarphoneTipsView(getContext(), new EarphoneTipsListener(this));
            timeTipView.getView().setId(R.id.txt_title);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                    (int) GlobalData.app().getResources().getDimension(R.dimen.view_dimen_160));
            listContainer.addView(timeTipView.getView(), listContainer.getChildCount(), params);
            timeTipView.setMode(mode);
        } else {
            timeTipView.setMode(mode);
            timeTipView.setVisibilityState(View.VISIBLE);
        }
        uiHandler.removeMessages(MSG_HIDE_AT_TIP);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_AT_TIP, 3000L);
    }

    private void hideAtTip() {
        if (timeTipView != null) {
            timeTipView.setVisibilityState(View.GONE);
        }
    }

    /**
     * Waits 1500 ms, then runs the unread-bar updater on the main thread. The chain is composed
     * with the base fragment's bindUntilEvent(), and errors only go to the logging action.
     */
    private void scheduleAutoRefresh() {
        Observable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(new ChatMessageUnreadBarUpdater(this), new LogErrorAction(this));
    }

    /**
     * Hides the tip and then jumps. The @ message seq wins over the first unread seq, and with
     * neither set, only the hide happens.
     */
    void jumpToAtMessage() {
        atOrNewMessageLayout.setVisibility(View.GONE);
        if (chatHolder.atMsgSeq != -1L) {
            scrollToSeqAndHighlight(chatHolder.atMsgSeq);
        } else if (targetSeq != -1L) {
            scrollToSeqAndHighlight(targetSeq);
        }
    }

    /**
     * A queued 104 is removed first, because a scroll to the last row that ran after the 105 would
     * undo the scroll back to the first unread row.
     */
    final void onNewMsgTipClicked() {
        newMsgNumContainer.setVisibility(View.GONE);
        uiHandler.removeMessages(MSG_MSG_INSERT);
        uiHandler.sendEmptyMessage(MSG_MSG_UPDATE);
    }

    /**
     * Resolves the message key on an io thread and hands the result to SetMessageIdAction on the
     * main thread. Failures go to the logging subscriber.
     */
    private void loadMessageByKey(String msgKey) {
        Observable.create(new LoadMessageOnSubscribe(this, msgKey)).subscribeOn(Schedulers.io()).compose(bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SetMessageIdAction(this), new ErrorLogSubscriber(this));
    }

    /**
     * If the seq is older than anything loaded, the list goes to the top and the 30 rows before
     * the earliest seq are requested with type 3, and onMessagesLoaded comes back here. Otherwise
     * the row is located, and a seq missing from the adapter is ignored.
     */
    void scrollToSeqAndHighlight(long seq) {
        if (messageAdapter.getEarliestSeq() > seq) {
            // target is older than what is loaded, load older messages first
            scrollToTop();
            messageLoader.loadMessages(chatHolder.uuid, chatHolder.targetType, messageAdapter.getEarliestSeq(), 30, 3, pullCallback);
        } else {
            pendingScrollSeq = 0L;
            int pos = messageAdapter.findPositionBySeq(seq);
            if (pos != -1) {
                scrollToPositionWhenReady(pos);
            }
        }
    }

    /**
     * Waits for the first layout by reposting itself every 100 ms. Then it picks one of three
     * scrolls. A row above the window is scrolled into view. A row inside the window is scrolled
     * by its own top, which puts it at the top edge. A row below the window is placed at offset 0.
     */
    private void scrollToPositionWhenReady(int pos) {
        if (!layoutReady) {
            uiHandler.postDelayed(() -> scrollToPositionDelayed(pos), 100L);
            return;
        }
        // The key is dropped here so that later loads do not jump to the same message again.
        chatHolder.msgKey = null;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        MyLog.info(TAG, "first = " + first + ", last = " + last + ", n = " + pos);
        if (pos <= first) {
            recyclerView.scrollToPosition(pos);
        } else if (pos <= last) {
            // Child indexes start at the first visible row. Example: first 10, last 20 and pos 15
            // read child 5, and scrolling by its top brings that row to the top.
            int top = recyclerView.getChildAt(pos - first).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * Keeps the retry visible in the log and re-enters the layout check, so the scroll runs on the
     * first attempt after layoutReady turns true.
     */
    private void scrollToPositionDelayed(int pos) {
        MyLog.info(TAG, "mMessagesRecyclerView not Prepare");
        scrollToPositionWhenReady(pos);
    }

    /**
     * Merges one item into the adapter and turns the adapter's result into the matching
     * notification. Type 1 notifies an insert, 2 a change, and 3 a removal followed by a change of
     * the row that moves into the gap. Type 4 removes the row and runs result.item through this
     * method again. A null result means the adapter did nothing.
     */
    private void insertOrUpdateMessage(AbsChatMessageItem item) {
        MyLog.warn("ChatMessageFragment message insert or update item " + item.getMsgSeq());
        if (item == null) {
            return;
        }
        // For a recalled item, only a type 2 result refreshes the whole list. Every other result
        // is only logged.
        if (item.isRecallStatus()) {
            ChatMessageAdapter.DataOperatorResult result = messageAdapter.insertOrUpdateMessage(item);
            if (result == null) {
                return;
            }
            if (result.mOperatorType == 2) {
                messageAdapter.notifyDataSetChanged();
            } else {
                MyLog.warn("ChatMessageFragment message insert or update result.mOperatorType" + result.mOperatorType);
            }
            return;
        }
        ChatMessageAdapter.DataOperatorResult result = messageAdapter.insertOrUpdateMessage(item);
        if (result == null) {
            return;
        }
        MyLog.info(TAG, " message insert or update result=" + result);
        if (result.mOperatorType == 1) {
            if (result.mPosition >= 0) {
                messageAdapter.notifyItemInserted(result.mPosition);
            }
        } else if (result.mOperatorType == 2) {
            if (result.mPosition >= 0) {
                messageAdapter.notifyItemChanged(result.mPosition);
            }
        } else if (result.mOperatorType == 3) {
            // After the removal, whichever row now holds that position is rebound, but only if one
            // exists.
            if (result.mPosition >= 0) {
                messageAdapter.notifyItemRemoved(result.mPosition);
                if (messageAdapter.getMessages() != null && messageAdapter.getMessages().size() > result.mPosition) {
                    messageAdapter.notifyItemChanged(result.mPosition);
                }
            }
        } else if (result.mOperatorType == 4) {
            // The old row leaves first, then the replacement item goes back through the insert
            // path so it can land at its own position.
            messageAdapter.notifyItemRemoved(result.mPosition);
            insertOrUpdateMessage(result.item);
        }
    }

    /**
     * Factory for the send manager, called once from onCreate. The manager gets this fragment as
     * its callback.
     */
    public com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager createPresenter() {
        return new com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager(this);
    }

    /**
     * Catches Error as well as Exception so that a failure inside the map SDK initialisation, such
     * as an UnsatisfiedLinkError, is logged instead of ending the process.
     */
    final void initBaiduMap() {
        try {
            SDKInitializer.initialize(GlobalData.app());
        } catch (Exception e) {
            MyLog.error("baidu location sdk init fail");
        } catch (Error e) {
            MyLog.error("error baidu location sdk init fail");
        }
    }

    /**
     * Requests animated smiley and sticker data only when the network is up. The sticker presenter
     * is built either way, because withdrawMessage uses it without a null check.
     */
    private void initLocationHelpers() {
        if (NetworkUtils3.isNetworkAvailable(getContext())) {
            recorderHelper = new SmileyDataPresenter();
            recorderHelper.requestAnimationData();
            recorderHelper.requestStickerData();
        }
        itemActionHelper = new ChatStickerPresenter(new StickerAddResultCallback(this));
    }

    /**
     * Hands out a new request code on each call from the shared counter in GlobalData.
     */
    @Override
    public int getRequestCode() {
        return GlobalData.nextRequestCode();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        MyLog.info(TAG, "createView ");
        View rootView = inflater.inflate(
                R.layout.fragment_chat, container, false);
        MyLog.info(TAG, "createView over");
        return rootView;
    }

    /**
     * Without a DataHolder the activity finishes and the method returns before any presenter
     * exists, so the later lifecycle code depends on this succeeding. initVideoExpireSeq runs
     * first because it only needs the holder. The isRegistered check matters because EventBus
     * throws when the same subscriber registers twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatHolder = (ChatMessageActivity.DataHolder) getArguments().getSerializable("key_data_holder");
        if (null == chatHolder) {
            getActivity().finish();
            return;
        }
        initVideoExpireSeq();
        startupLogId = MyLog.startTimer("ChatMessageFragment onCreate ");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initLocationHelpers();
        // Target type 2 takes the group presenter and copies the cached user items. Every other
        // type takes the single-chat presenter built for that type.
        if (chatHolder.targetType == 2) {
            messageLoader = new GroupChatMessageLogicPresenter();
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
            if (chatThreadItem != null && chatThreadItem.hasUserItems()) {
                userItemMap = new HashMap<>();
                userItemMap.putAll(chatThreadItem.getUserItems());
            }
        } else {
            messageLoader = new SingleChatMessageLogicPresenter(chatHolder.targetType);
        }

        messageSender = createPresenter();
        audioManager = AudioPlayerManager.getInstance(getContext());
        createTime = System.currentTimeMillis();
        MyLog.info(TAG, "onCreate over");
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes repeat calls reuse the
     * inflated tip and its child views.
     */
    void initAtTipLayout() {
        if (null == atOrNewMessageLayout) {
            atOrNewMessageLayout = (LinearLayout) ((ViewStub) mRootView.findViewById(R.id.view_stub_someone_at_or_new_message_layout)).inflate();
            atManImage = (BaseImageView) atOrNewMessageLayout.findViewById(R.id.at_man);
            defaultNewImage = (ImageView) atOrNewMessageLayout.findViewById(R.id.default_new);
            atTipsText = (TextView) atOrNewMessageLayout.findViewById(R.id.at_tips);
            atOrNewMessageLayout.setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * The badge stub is inflated only once, the first time a push arrives while auto-scroll is
     * off.
     */
    void initNewMsgTip() {
        if (null == newMsgNumContainer) {
            newMsgNumContainer = (ViewGroup) ((ViewStub) mRootView.findViewById(R.id.view_stub_new_msg_num_container)).inflate();
            newMsgNumText = (TextView) newMsgNumContainer.findViewById(R.id.new_msg_num_tv);
            newMsgNumContainer.setOnClickListener(new InputClickListener(this));
        }
    }

    /**
     * Builds the input bar once, and only when the subclass allows chatting. It also sets
     * listContainer, which the tip view needs. A saved draft is restored with the cursor at its
     * end, the keyboard opens after 500 ms and a focus runnable follows at 1000 ms. A stored reply
     * seq reloads the quoted message. The final 104 scrolls to the last row.
     */
    protected void initInputBar() {
        if (!isChatEnabled()) {
            return;
        }
        if (inputBar != null) {
            return;
        }
        ViewStub inputBarStub = (ViewStub) mRootView.findViewById(R.id.view_stub_chat_input_bar);
        listContainer = (ViewGroup) mRootView.findViewById(R.id.list_container);
        inputBar = (ChatInputBar) inputBarStub.inflate();
        inputBar.setListener(inputBarListener);
        // Only target type 3 passes true to initEditText.
        if (chatHolder != null && chatHolder.targetType == 3) {
            inputBar.initEditText(true);
        } else {
            inputBar.initEditText(false);
        }

        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        if (null != chatThreadItem && !TextUtils.isEmpty(chatThreadItem.getDraftText())) {
            inputBar.setTextWithCursor(chatThreadItem.getDraftText(), chatThreadItem.getDraftText().length());
            inputBar.showKeyboardDelayed(getActivity(), 500L);
            inputBar.postDelayed(new FocusRunnable(this), 1000L);
        }
        if (null != chatThreadItem && chatThreadItem.getReplySeq() > 0L) {
            loadMessagesFromSeq(chatThreadItem.getReplySeq());
        }

        inputBar.setExtendMenuItems(buildExtendMenus());
        uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
    }

    /**
     * Loads messages around the anchor seq on an io thread and hands them to MessageLoadAction on
     * the main thread. Errors are handed to the ignoring action.
     */
    private void loadMessagesFromSeq(long anchor) {
        Observable.fromCallable(new LoadMessageCallable(this, anchor)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
                .subscribe(new MessageLoadAction(this), new ChatErrorIgnoreAction(this));
    }

    /**
     * Rebuilds the extend menu so that changed canShow* answers take effect. It does nothing
     * before the input bar exists.
     */
    protected void refreshInputMenus() {
        if (inputBar == null) {
            return;
        }
        inputBar.setExtendMenuItems(buildExtendMenus());
    }

    /**
     * Order matters here. titleBar has to be set before setEarphoneMode, and initListView creates
     * the adapter before any messages are seeded. The send manager gets its session before the
     * first send can happen. After that, the preloaded list or a pending sticky insert fills the
     * adapter, and the multi-select buttons are wired last.
     */
    @Override
    public void bindView() {
        MyLog.info(TAG, "bindView begin");
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        titleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        titleBar.getRightImageBtn().setOnClickListener(new DebounceClickListener(this));
        backgroundImage = (BaseImageView) mRootView.findViewById(R.id.background);
        ChatBackgroundManager.getInstance().init();
        loadBackground();
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        // When a cached thread exists, its no-disturb type is copied and the title refreshed.
        // initRecycler runs only when there is no cached thread.
        if (chatThreadItem != null) {
            chatHolder.noDisturbType = chatThreadItem.getNoDisturbType();
            refreshTitleWithDisturb();
        } else {
            initRecycler();
        }
        earphoneMode = Prefs.getBoolean(getActivity(), "preference_earphone_mode", false);
        setEarphoneMode(earphoneMode);

        initListView();
        messageSender.setSessionInfo(chatHolder.uuid, chatHolder.targetType, chatHolder.toUserName, chatHolder.chatType, chatHolder.fromGroupName, chatHolder.fromGroupId);
        List<AbsChatMessageItem> tempList = MessageLoadManager.getInstance().getMessageList(chatHolder.uuid, pullCallback);
        // The preloaded list goes through the same callback as a loaded page, with type 1, so it
        // ends in a scroll to the last row. For target type 3 the timer system row is appended
        // first.
        if (tempList != null && tempList.size() > 0) {
            if (chatHolder.targetType == 3) {
                tempList.add(createSnapChatTimeItem(chatThreadItem));
            }
            pullCallback.onLoaded(tempList, 1);
        } else {
            if (chatHolder.targetType == 3) {
                messageAdapter.insertOrUpdateMessage(createSnapChatTimeItem(chatThreadItem));
            }
            // With nothing preloaded, a sticky insert event posted before this screen subscribed
            // is replayed as a normal insert and then removed, so it is handled only once.
            Events.BooleanChatItemEventN pendingEvent = EventBus.getDefault()
                    .getStickyEvent(Events.BooleanChatItemEventN.class);
            if (null != pendingEvent) {
                onEventChatMessageDBInsert(new Events.BooleanChatItemEventM(pendingEvent.flag, pendingEvent.item));
                EventBus.getDefault().removeStickyEvent(pendingEvent);
            }
        }
        // Marks this conversation as the current one. destroy resets it to (0, 0).
        ChatMessageAndThreadProcessor.getInstance().setThread(chatHolder.uuid, chatHolder.targetType);
        MyLog.info(TAG, "bindView over");

        multiSelectMenu = mRootView.findViewById(R.id.multiSelectMenu);

        forwardButton = multiSelectMenu.findViewById(R.id.forward_button);
        // The fast double-click guard keeps a second tap from opening two share screens.
        forwardButton.setOnClickListener((View view) -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            onForwardMultiMessages();
        });

        deleteButton = multiSelectMenu.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            showMultiDeleteDialog();
        });
    }

    /**
     * If any selected item is not displayable, the user first gets a tip. Only a fully displayable
     * selection goes straight to the share screen.
     */
    private void onForwardMultiMessages() {
        for (AbsChatMessageItem i : messageAdapter.getSelectedItems()) {
            if (!i.isDisplayable()) {
                showMultiForwardTipDialog();
                return;
            }
        }
        showMultiShareDialog();
    }

    private void showMultiForwardTipDialog() {
        new MyAlertDialog.Builder(getActivity()).
                setMessageRes(R.string.multi_message_forward_tip).
                setShowTitleLine(true).
                setPositiveButtonRes(R.string.ok, (dialogInterface, which) -> {
                    // On OK, forwarding continues only if at least one selected item is
                    // displayable and not recalled. Otherwise multi-select mode simply ends.
                    boolean needCancelForward = true;
                    List<AbsChatMessageItem> items = messageAdapter.getSelectedItems();
                    for (AbsChatMessageItem i : items) {
                        if (!i.isRecallStatus() && i.isDisplayable()) {
                            needCancelForward = false;
                            break;
                        }
                    }
                    if (needCancelForward) {
                        setMultiSelectMode(false);
                    } else {
                        showMultiShareDialog();
                    }
                }).
                setCancelable(true).
                setNegativeButtonRes(R.string.cancel, null).
                showBottom();
    }

    /**
     * The share screen gets only an int key. The list provider is parked in ObjectCache under that
     * key, since the object itself cannot travel in the intent.
     */
    private void showMultiShareDialog() {
        int cacheKey = ObjectCache.addObject(new ChatMessageListProvider(this));
        MiLiaoShareActivity.startMultiForward((BaseActivity) getActivity(), cacheKey);
    }

    private void showMultiDeleteDialog() {
        new MyAlertDialog.Builder(getActivity()).
                setMessageRes(R.string.message_multi_delete_tip).
                setShowTitleLine(true).
                setPositiveButtonRes(R.string.ok, (dialogInterface, which) -> {
                    // Each selected item is deleted through the loader, then multi-select mode
                    // ends.
                    List<AbsChatMessageItem> items = messageAdapter.getSelectedItems();
                    for (AbsChatMessageItem i : items) {
                        messageLoader.deleteMessage(i);
                    }
                    setMultiSelectMode(false);
                }).
                setCancelable(true).
                setNegativeButtonRes(R.string.cancel, null).showBottom();
    }

    /**
     * Finds the index whose DURATIONS_MS entry equals the thread's stored timeout and formats that
     * entry's label into the system row text. Example: a timeout equal to DURATIONS_MS[1] shows
     * LABELS[1]. With no thread item or no match, index 3 is used.
     */
    private AbsChatMessageItem createSnapChatTimeItem(ChatThreadItem chatThreadItem) {
        int i = 3;
        if (null != chatThreadItem) {
            long timeout = chatThreadItem.getSnapTimeSetting();
            for (int index = 0; index < SnapChatTimeDialog.DURATIONS_MS.length; index++) {
                if (timeout == SnapChatTimeDialog.DURATIONS_MS[index].longValue()) {
                    i = index;
                    break;
                }
            }
        }
        String str = String.format(GlobalData.app().getResources().getString(R.string.choose_snap_chat_time), SnapChatTimeDialog.LABELS[i]);
        return GroupSysMessageItem.GroupSysMessageFactory.create(
                3, chatHolder.uuid,
                str,
                3);
    }

    /**
     * Decodes the image on an io thread and shows it on the main thread. Failures go to the
     * ignoring action.
     */
    private void loadBackgroundImage(String imgPath) {
        Observable.create(new BitmapLoadOnSubscribe(this, imgPath)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowAvatarAction(this, imgPath),
                new ChatErrorIgnoreAction2(this));
    }

    /**
     * Uses the chat's own background while its file exists, otherwise the current global
     * background. If that file is missing too, the default drawable is loaded through Fresco. A
     * cached bitmap for the same path is shown without decoding.
     */
    protected void loadBackground() {
        String entryKey = ChatThreadItemCache.CacheKey.buildKey(chatHolder.uuid, chatHolder.targetType);
        BackgroundImageItem2 item;
        if (ChatBackgroundManager.getInstance().containsBackground(entryKey)) {
            item = ChatBackgroundManager.getInstance().getBackground(entryKey);
            if (!item.isDefault && !new File(item.getDisplayPath()).exists()) {
                // background image not exist
                item = ChatBackgroundManager.getInstance().getCurrentBackground();
            }
        } else {
            item = ChatBackgroundManager.getInstance().getCurrentBackground();
        }
        if (null != item && new File(item.getDisplayPath()).exists()) {
            Bitmap bitmap = bitmapCache.get(item.getDisplayPath());
            if (null != bitmap) {
                backgroundImage.setImageBitmap(bitmap);
            } else {
                loadBackgroundImage(item.getDisplayPath());
            }
        } else {
            ImageSpec imageSpec = ImageSpecBuilder.fromResourceId(R.drawable.system_bg_default).build();
            FrescoImageLoader.loadImage(backgroundImage, imageSpec);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.BackgroundChangedEvent event) {
        ChatThreadItemCache.CacheKey.buildKey(chatHolder.uuid, chatHolder.targetType);
        loadBackground();
    }

    /**
     * The earphone icon is hidden first and setEarphoneMode shows it again when the mode is on.
     * Non-system chats with a no-disturb type above 0 get the icon at 22 dp bounds, and the rest
     * hide that slot.
     */
    protected void refreshTitleWithDisturb() {
        titleBar.getSecondImageView().setVisibility(View.GONE);
        earphoneMode = Prefs.getBoolean(getActivity(), "preference_earphone_mode", false);
        setEarphoneMode(earphoneMode);
        if (!ContactsStore.isSystemUser(chatHolder.uuid) && chatHolder.noDisturbType > 0) {
            Drawable drawable = GlobalData.app().getResources().getDrawable(R.drawable.message_chat_no_disturbing_icon);
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(22.0F), ScreenUtils2.dpToPx(22.0F));
            titleBar.getFirstImageView().setImageDrawable(drawable);
        } else {
            titleBar.getFirstImageView().setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        KeyboardUtils.hideKeyboardImmediately(getActivity());
        MyLog.verbose("ChatMessageFragment destroy");
        if (messageAdapter != null) {
            messageAdapter.clearCallbacks();
            List<AbsChatMessageItem> chatMessageItems = messageAdapter.getFailedMessages();
            if (!chatMessageItems.isEmpty()) {
                ChatMessageAndThreadProcessor.getInstance().postChatMessageList(chatMessageItems);
            }
            messageAdapter.resetSeqRange();
        }
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        if (null == chatThreadItem) {
            MyLog.warn("ChatMessageFragment destroy ChatThreadItem item == null");
        } else {
            MyLog.verbose("ChatMessageFragment destroy ChatThreadItem item != null");
            AbsChatMessageItem lastItem = messageAdapter.getLastMessage();
            // For chat type 2, when the last loaded row came from the thread's last sender, that
            // sender's nickname is refreshed from the group member info before the thread is
            // posted as read.
            if (null != lastItem && chatThreadItem.getChatType() == 2 && lastItem.getFromUserId() == chatThreadItem.getLastMsgFromId()) {
                BuddyCache.BuddyCacheEntry entry = CurrentGroupInfoManager.getInstance().getGroupMemberInfo(chatThreadItem.getLastMsgFromId(), chatHolder.uuid);
                chatThreadItem.updateLastMsgFromNickName(entry.getNickname(), entry.source);
            }
            ChatMessageAndThreadProcessor.getInstance().postThreadRead(chatThreadItem);
            // after reading, update the unread count of the thread in db
            messageLoader.markMessagesRead(UserInfoManager2.getInstance().getUuid(),
                    chatHolder.uuid,
                    chatThreadItem.getLocalMaxSeq(),
                    chatHolder.targetType);
        }
        if (null != inputBar) {
            inputBar.release();
        }
        if (handlerThread != null) {
            handlerThread.destroy();
        }
        textWatcher = null;
        ChatMessageAndThreadProcessor.getInstance().setThread(0L, 0);
        if (messageSender != null) {
            messageSender.destroy();
            messageSender = null;
        }
        FileMessageHelper.releaseCache();
        if (itemActionHelper != null) {
            itemActionHelper.destroy();
        }
        if (recorderHelper != null) {
            recorderHelper.destroy();
        }
        if (messageLoader != null) {
            messageLoader.destroy();
        }

        // Queued scroll and tip messages are dropped so none of them touch the views after
        // teardown.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        KeyboardUtils.setKeyboardVisible(false);
    }

    @Override
    public void onResume() {
        sResumed = true;
        super.onResume();
        ChatMessageAndThreadProcessor.getInstance().setThread(chatHolder.uuid, chatHolder.targetType);
        handlerThread.getHandler().removeCallbacks(scrollToBottomTask);
        handlerThread.post(scrollToBottomTask);
        handlerThread.getHandler().removeCallbacks(clearNewMsgTask);
        handlerThread.postDelayed(clearNewMsgTask, 1000L);

        if (startupLogId > 0) {
            MyLog.stopTimer(Integer.valueOf(startupLogId));
            startupLogId = 0;
        }
        if (null != inputBar) {
            inputBar.markPendingKeyboard();
        }
        recyclerView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold
                || oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold)
                && messageAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Derives the first unread seq from the thread's local max. Example: max seq 120 with 5 unread
     * gives 116. With no unread count or no cached thread, it stays -1.
     */
    private void initVideoExpireSeq() {
        if (chatHolder.unreadCount != 0) {
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
            if (null != chatThreadItem) {
                targetSeq = chatThreadItem.getLocalMaxSeq() - chatHolder.unreadCount + 1L;
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Result code 100 from the half gallery opens the full gallery. It keeps the selection and
        // the original-quality choice, shows images and videos, allows up to 9 items, and has no
        // camera.
        if (requestCode == HalfGalleryFragment.REQUEST_CODE && resultCode == 100) {
            boolean chosenOriginal = data != null ? data.getBoolean("mIsOriginal", false) : false;
            Gallery.from(getActivity()).enableCamera(false).
                    setSelectType(4).
                    setMaxTotalNum(9).
                    showOriginal(true).
                    setChosenOriginal(chosenOriginal).
                    needKeepSelectedStatus(true).
                    openInView(R.id.main_act_container).
                    select(GalleryFragment.REQUEST_CODE, this);
        }
        // The chosen media is sent on an io thread through ReloadAction, while the list is told to
        // scroll to the last row right away.
        if ((requestCode == GalleryFragment.REQUEST_CODE || requestCode == HalfGalleryFragment.REQUEST_CODE)
                && resultCode == Activity.RESULT_OK) {
            Observable.just(Integer.valueOf(0)).subscribeOn(Schedulers.io()).subscribe(
                    new ReloadAction(this, data));
            uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
        } else if (requestCode == REQUEST_CODE_CHOOSE_SHARE_TO_FRIEND && resultCode == Activity.RESULT_OK) {
            int showMode = data.getInt("show_mode");
            // show_mode 1 sends one user card per friend, with the name standing in for an empty
            // location. show_mode 13 sends a group card for each entry that is a ShareChatData and
            // skips the others.
            if (showMode == 1) {
                List<FriendsContactItem> list = (List<FriendsContactItem>) data
                        .getSerializable("extra_friend_item_list");
                if (list != null && list.size() > 0) {
                    for (FriendsContactItem item : list) {
                        String location = item.getLocation();
                        if (TextUtils.isEmpty(location)) {
                            location = item.getName();
                        }
                        String icon = item.getIcon();
                        long uid = item.getUid();
                        String gender = item.getSex();
                        int age = item.getAge();
                        String decp = item.getCorp();
                        messageSender.sendCustomCard(uid, location, icon, decp, age, gender);
                    }
                }
            } else if (showMode == 13) {
                List<FriendsContactItem> list = (List<FriendsContactItem>) data
                        .getSerializable("extra_friend_item_list");
                if (list != null && list.size() > 0) {
                    MyLog.warnWithTag(TAG, "onFragmentResult GROUP_CARD size : " + list.size());
                    for (FriendsContactItem item : list) {
                        if (item instanceof ShareChatData) {
                            ShareChatData chatData = (ShareChatData) item;
                            long targetId = chatData.getUid();
                            String targetName = chatData.getName();
                            String icon = chatData.getIcon();
                            messageSender.sendNotifyMessage(targetId, targetName, icon, chatData.getMemberCount());
                        }
                    }
                }
            }
        } else if (requestCode == LocationSelectActivity.requestCode && resultCode == Activity.RESULT_OK) {
            // Coordinates travel to the sender as strings, together with the selected place name.
            double resultLatitude = data.getDouble("result_latitude");
            double resultLongitude = data.getDouble("result_longitude");
            String resultPlace = data.getString("result_poi_name");
            messageSender.sendDelayedMessage(String.valueOf(resultLatitude), String.valueOf(resultLongitude), resultPlace);
        } else if (requestCode == LivePhotoFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Missing extras default to type 1 and empty strings, which sendMediaFile rejects. The
            // work runs on an io thread because reading video metadata touches the file.
            int liveType = data.getInt("live_type", 1);
            String uriStr = data.getString("live_uri", "");
            String location = data.getString("live_path", "");
            Observable.just(Integer.valueOf(0)).subscribeOn(Schedulers.io()).subscribe((Integer x) -> {
                sendMediaFile(liveType, uriStr, location);
            }, e -> {
                MyLog.logThrowable(e);
            });
        }
    }

    @WorkerThread
    private void sendMediaFile(int liveType, String uriStr, String location) {
        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(location)) {
            MyLog.warnWithTag(TAG, " receive empty uriStr or location");
        } else {
            MediaItem mediaItem = new MediaItem();
            mediaItem.setPath(location);
            File file = new File(location);
            if (liveType == 2) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.fromFile(new File(location)));
                String stringDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                long duration = Long.parseLong(stringDuration);
                mediaItem.setHeight(height);
                mediaItem.setWidth(width);
                mediaItem.setDuration(duration);
                mediaItem.setMime(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                try {
                    retriever.release();
                } catch (IOException e) {
                    MyLog.e(TAG, "release retriever failed " + e);
                }
                messageSender.sendVideoMessage(mediaItem);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaItem.getPath(), options);
                messageSender.sendPicMessage(mediaItem, true);
            }
        }
    }

    /**
     * Sends each selected item by kind. Images keep the original-quality choice, videos ignore it,
     * and null or other items are skipped.
     */
    void sendSelectedMedia(Bundle data) {
        if (data == null) {
            return;
        }
        ArrayList<MediaItem> mediaList = data.getParcelableArrayList("select_list");
        boolean chosenOriginal = data.getBoolean("mIsOriginal", false);
        if (mediaList != null) {
            for (MediaItem item : mediaList) {
                if (item == null) {
                    continue;
                }
                if (item.isImage()) {
                    messageSender.sendPicMessage(item, chosenOriginal);
                } else if (item.isVideo()) {
                    messageSender.sendVideoMessage(item);
                }
            }
        }
    }

    /**
     * Builds the list. Change animations are turned off so that notifyItemChanged rebinds a row in
     * place without a cross-fade, and moves take 0 ms. The adapter reports back to this fragment,
     * and the subclass hook initListAdapter runs once the adapter is attached. The gesture
     * detector posts on uiHandler.
     */
    protected void initListView() {
        selfSessionKey = UserInfoManager2.getInstance().getSessionKey();
        String toCall = chatHolder.toUserName;
        if (TextUtils.isEmpty(toCall)) {
            toCall = String.valueOf(chatHolder.uuid);
        }
        titleBar.getBackBtn().setOnClickListener(new CloseClickListener(this));
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChatMessageItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((ChatMessageItemAnimator) recyclerView.getItemAnimator()).setMoveDuration(0L);
        messageAdapter = new ChatMessageAdapter();
        messageAdapter.setMessageListener(this);
        recyclerView.setAdapter(messageAdapter);
        initListAdapter();
        recyclerView.addOnScrollListener(new ChatMessageScrollListener(this));
        burnSwitchOn = Prefs.getBoolean(GlobalData.app(), "burn_switch", false);
        gestureDetector = new GestureDetector(getActivity(), new ChatMessageGestureListener(this), uiHandler);
        recyclerView.setOnTouchListener(new ChatMessageTouchListener(this));
        recyclerView.addOnItemTouchListener(new ChatMessageItemTouchListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatThreadCleanMessages(ChatThreadEvents.IdTypeEvent event) {
        if (chatHolder.uuid == event.targetId && chatHolder.targetType == event.targetType) {
            messageAdapter.clearMessages();
            initListAdapter();
            targetSeq = -1L;
            chatHolder.atMsgSeq = -1L;
            if (null != atOrNewMessageLayout) {
                atOrNewMessageLayout.setVisibility(View.GONE);
            }
            unreadCount = 0;
            canMoveToLast = true;
            if (null != newMsgNumContainer) {
                newMsgNumContainer.setVisibility(View.GONE);
            }
        } else {
            MyLog.debug("ChatMessageFragment CleanMessages event.targetId " + event.targetId + " event.targetType == " + event.targetType);
            MyLog.debug("ChatMessageFragment CleanMessages uuid " + chatHolder.uuid + " mTargetType " + chatHolder.targetType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAudioPlayerStatusChanged(PlayerEvents.PlayerStateEvent event) {
        MyLog.debug("ChatMessageFragment audio player status changed AudioOnClick ");
        if (event.state == null) {
            return;
        }
        long msgId = event.trackId;
        if (event.state.status == 3 && playingAudioSeq == msgId && isResumed()) {
            if (SoundPlayLayout.isPlaying) {
                SoundPlayLayout.isPlaying = false;
                return;
            }
            // auto play the next unread audio message
            int pos = messageAdapter.indexOfMsgId(msgId);
            int nextPos = pos + 1;
            AbsChatMessageItem item = messageAdapter.getMessageAt(nextPos);
            if (pos >= 0 && null != item && item instanceof AudioChatMessageItem
                    && !((AudioChatMessageItem) item).isHasRead()) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(nextPos);
                if (vh instanceof ReceiveAudioViewHolder) {
                    MyLog.warn("ChatMessageFragment audio player status changed position : " + pos + "  lastPos : " + layoutManager.findLastVisibleItemPosition());
                    if (layoutManager.findLastVisibleItemPosition() == nextPos) {
                        recyclerView.scrollBy(0, (int) getResources().getDimension(R.dimen.view_dimen_300));
                    }
                    ((ReceiveAudioViewHolder) vh).itemView.findViewById(R.id.sound_play).callOnClick();
                }
            }
            audioPlaying = false;
            uiHandler.removeMessages(MSG_HIDE_AT_TIP);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_AT_TIP, 2000L);
            WakeLockManager.getInstance().releasePartialWakeLock();
        }
        MyLog.debug("ChatMessageFragment audio player status changed event.mStatus : " + event.state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadProgress(Events.UploadProgressEvent event) {
        if (event == null) {
            MyLog.warn("ChatMessageFragment onEventUploadProgress event == null");
            return;
        }

        if (event.item == null) {
            MyLog.warn("ChatMessageFragment onEventUploadProgress event.item == null");
            return;
        }

        RecyclerView.ViewHolder viewHolder = getViewHolderAt(messageAdapter.indexOfItem(event.item));
        if (viewHolder instanceof ImageChatMessageSendViewHolder) {
            if (event.item instanceof ImageMessageItem) {
                ((ImageChatMessageSendViewHolder) viewHolder).
                        updateProgress((ImageMessageItem) event.item);
            } else {
                MyLog.warn("ChatMessageFragment onEventUploadProgress event.item not instanceof ImageChatMessageItem");
            }
        } else if (viewHolder instanceof SendVideoMessageViewHolder) {
            if (event.item instanceof VideoChatMessageItem) {
                ((SendVideoMessageViewHolder) viewHolder).
                        updateSendProgress((VideoChatMessageItem) event.item);
            } else {
                MyLog.warn("ChatMessageFragment onEventUploadProgress event.item not instanceof ImageChatMessageItem ");
            }
        } else if (viewHolder instanceof SendFileViewHolder && event.item instanceof FileChatMessageItem) {
            ((SendFileViewHolder) viewHolder).
                    updateFileState((FileChatMessageItem) event.item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProgress(DownloadProgressEvent event) {
        if (event != null) {
            if (event.isUpload) {
                return;
            }

            int messagePosition = messageAdapter.indexOfSeq(event.msgSeq);
            // Position -1 is skipped. The row is assumed to be a video item, because
            // any other type at that seq would fail the cast.
            if (messagePosition >= 0) {
                VideoChatMessageItem item = (VideoChatMessageItem) messageAdapter.getMessageAt(messagePosition);
                if (item != null) {
                    item.setEnabled(event.status == DownloadProgressEvent.STATUS_DOWNLOADING);
                }
            }
            RecyclerView.ViewHolder viewHolder = getViewHolderAt(messagePosition);
            if (messagePosition >= 0 && viewHolder instanceof VideoReceiveViewHolder) {
                VideoReceiveViewHolder videoReceiveViewHolder = (VideoReceiveViewHolder) viewHolder;
                if (event.status == DownloadProgressEvent.STATUS_DOWNLOADING) {
                    // The holder shows the downloaded share as a fraction. Example: 512 of 2048
                    // bytes shows 0.25. Success and failure both set it to 1.0 without the
                    // progress flag.
                    double downloaded = event.downloadedSize;
                    double total = event.totalSize;
                    videoReceiveViewHolder.setProgress(downloaded / total, true);
                } else if (event.status == DownloadProgressEvent.STATUS_SUCCESS) {
                    videoReceiveViewHolder.setProgress(1.0, false);
                } else if (event.status == DownloadProgressEvent.STATUS_FAILED) {
                    videoReceiveViewHolder.setProgress(1.0, false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDownloader.DownloadEvent event) {
        if (null != event) {
            // Events for files that are not in the loaded list are logged and dropped. The row at
            // that seq is cast to a file item.
            int position = messageAdapter.indexOfSeq(event.msgSeq);
            if (position < 0) {
                MyLog.info(TAG, "receive FileDownloadProgressEvent but position<0 " + event);
                return;
            }
            FileChatMessageItem fileItem = (FileChatMessageItem) messageAdapter.getMessageAt(position);
            if (null != fileItem) {
                // a failed download leaves a partial file behind
                if (event.type == 2) {
                    File file = new File(fileItem.getLocalPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // The same progress call reaches either the receive or the send holder, depending
                // on which one shows the row.
                RecyclerView.ViewHolder viewHolder = getViewHolderAt(position);
                if (viewHolder != null && viewHolder instanceof FileReceiveViewHolder) {
                    ((FileReceiveViewHolder) viewHolder).updateProgress(fileItem, event.progress);
                } else if (viewHolder != null && viewHolder instanceof SendFileViewHolder) {
                    ((SendFileViewHolder) viewHolder).updateProgress(fileItem, event.progress);
                }
            } else {
                MyLog.info(TAG, "fileItem is null");
            }
        }
    }

    /**
     * Returns a holder only for a non-negative position that is inside the visible window of a
     * LinearLayoutManager. It returns null for -1, off-screen rows or any other manager, so
     * callers update only visible rows.
     */
    RecyclerView.ViewHolder getViewHolderAt(int messagePosition) {
        if (messagePosition >= 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (messagePosition >= linearLayoutManager.findFirstVisibleItemPosition() && messagePosition <= linearLayoutManager.findLastVisibleItemPosition()) {
                    View viewAtPos = linearLayoutManager.findViewByPosition(messagePosition);
                    if (viewAtPos != null) {
                        return recyclerView.getChildViewHolder(viewAtPos);
                    }
                }
            } else {
                MyLog.warn("ChatMessageFragment onEventUploadProgress layoutManager == null or layoutManager not instanceof LinearLayoutManager");
            }
        }
        return null;
    }

    /**
     * The item's target type must equal the chat's. For types 1 and 3 the pair must be this user
     * and the peer in either direction, and an incoming message also resets the title to the
     * peer's name. For type 2 the item must be addressed to the group id. Every other type is
     * rejected.
     */
    boolean canShowItem(AbsChatMessageItem item) {
        if (chatHolder.targetType != item.getMsgTargetType()) {
            return false;
        }
        if (chatHolder.targetType != 1 && chatHolder.targetType != 3) {
            if (chatHolder.targetType == 2 && item.getToUserId() == chatHolder.uuid) {
                return true;
            }
        } else {
            if (item.getToUserId() == UserAccountManager.getInstance().getUserId() && item.getFromUserId() == chatHolder.uuid) {
                titleBar.getCenterTitleTv().setText(chatHolder.toUserName);
                return true;
            }
            if (item.getFromUserId() == UserAccountManager.getInstance().getUserId() && item.getToUserId() == chatHolder.uuid) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessageDBInsert(Events.BooleanChatItemEventM event) {
        if (!canShowItem(event.chatItem)) {
            return;
        }

        if (null != event.chatItem && event.chatItem.isDeletedOrRecalled()) {
            MyLog.warn("ChatMessageFragment onEventChatMessageDBInsert item isDeleted");
            return;
        }

        if (null != event.chatItem && event.chatItem.isRecallStatus()) {
            MyLog.warn("ChatMessageFragment onEventChatMessageDBInsert item isRecall");
            return;
        }

        if (event.chatItem instanceof GroupSysMessageItem) {
            GroupSysMessageItem groupSysMessageItem = (GroupSysMessageItem) event.chatItem;
            if (groupSysMessageItem.isPendingState() == 2 &&
                    TextUtils.isEmpty(groupSysMessageItem.getSysInfo())) {
                return;
            }
            if (groupSysMessageItem.isPendingState() == 4) {
                onClearMessages();
            }
        }

        insertOrUpdateMessage(event.chatItem);
        MyLog.info(TAG, "onEventChatMessageDBInsert mCanMoveToLast:" + canMoveToLast + " count=" + messageAdapter.getItemCount());
        if (canMoveToLast && event.flag) {
            uiHandler.removeMessages(MSG_MSG_INSERT);
            uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessageDBUpdate(Events.BooleanChatItemEventAf event) {
        MyLog.info(TAG, "onEventChatMessageDBUpdate " + "mCanMoveToLast:" + canMoveToLast + " count=" + messageAdapter.getItemCount());
        if (!canShowItem(event.item)) {
            return;
        }
        insertOrUpdateMessage(event.item);
        if (canMoveToLast && event.flag) {
            uiHandler.removeMessages(MSG_MSG_INSERT);
            uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
        }
        if (event.item.isRecallStatus() && longPressSeq == event.item.getMsgSeq() && null != popupMenu && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessagePush(Events.ChatMessagePushEvent event) {
        MyLog.info(TAG, "onEventChatMessagePush event=" + event);
        if (event.item == null) {
            return;
        }
        if (event.item.getFromUserId() == UserInfoManager2.getInstance().getUuid()) {
            return;
        }
        if (!canShowItem(event.item)) {
            return;
        }
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItemByMessage(event.item);
        if (chatThreadItem == null) {
            MyLog.warn("ChatMessageFragment onEventChatMessagePush chatThreadItem == null");
            return;
        }
        if (sResumed) {
            messageLoader.markMessagesRead(UserInfoManager2.getInstance().getUuid(),
                    chatHolder.uuid,
                    chatThreadItem.getLocalMaxSeq(),
                    chatHolder.targetType);
        }
        if (event.notifyType == 2) {
            return;
        }
        if (event.item.isRecallStatus()) {
            return;
        }
        if (!canMoveToLast) {
            initNewMsgTip();
            newMsgNumContainer.setVisibility(View.VISIBLE);
            unreadCount++;
            if (unreadCount > 99) {
                newMsgNumText.setText("99+");
            } else {
                newMsgNumText.setText("" + unreadCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAudioToSpeech(EventClass.AudioToSpeechEvent event) {
        MyLog.info(TAG, "onEventAudioToSpeech ");
        if (messageAdapter != null && !TextUtils.isEmpty(event.text)) {
            messageAdapter.updateCallback(event.msgSeq, event.text);
            if (!TextUtils.isEmpty(event.text.trim()) && messageAdapter.findPositionBySeq(event.msgSeq) == messageAdapter.getItemCount() - 1) {
                scrollToBottom();
            }
            if (!TextUtils.isEmpty(event.text.trim())) {
                AbsChatMessageItem item = messageAdapter.getMessageBySeq(event.msgSeq);
                if (item instanceof AudioChatMessageItem) {
                    AudioChatMessageItem audioItem = (AudioChatMessageItem) item;
                    if (!audioItem.isHasRead()) {
                        audioItem.setHasRead(true);
                        InteractNotifyEntity params = new InteractNotifyEntity(audioItem, 4);
                        params.vibrate = true;
                        ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDistrub(Events.DisturbChangedEvent event) {
        if (event != null) {
            chatHolder.noDisturbType = event.getDisturbType();
            refreshTitleWithDisturb();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ScrollToBottomEvent event) {
        scrollToLastMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.CloseChatEvent event) {
        if (event != null && event.targetId == chatHolder.uuid && event.targetType == chatHolder.targetType) {
            onBackPressed();
        }
    }

    /**
     * Lets one click through and blocks further ones for 500 ms. Example: two taps 200 ms apart
     * run the first and reject the second.
     */
    final boolean tryStartMenuClick() {
        if (!clickReady) {
            return clickReady;
        }
        clickReady = false;
        uiHandler.postDelayed(new ChatMessageReadyRunnable(this), 500L);
        return true;
    }

    private TalkMenuItem buildVideoCallMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_video_call);
        item.iconRes = R.drawable.chat_message_bottom_call_video_btn_bg;
        item.clickListener = new ChatMessagePlusPanelShowListener(this);
        return item;
    }

    private TalkMenuItem buildAudioCallMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_audio_call);
        item.iconRes = R.drawable.chat_message_bottom_call_audio_btn_bg;
        item.clickListener = new ChatMessagePlusPanelHideListener(this);
        return item;
    }

    private TalkMenuItem buildSendFileMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_send_file);
        item.iconRes = R.drawable.chat_message_bottom_add_file_btn_bg;
        item.clickListener = new ChatMessageFileClickListener(this);
        return item;
    }

    private TalkMenuItem buildSendCardMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_send_card);
        item.iconRes = R.drawable.chat_message_bottom_add_card_btn_bg;
        item.clickListener = new ChatMessageShareCardClickListener(this);

        return item;
    }

    private TalkMenuItem buildLocationMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.location);
        item.iconRes = R.drawable.chat_message_bottom_add_location_btn_bg;
        item.clickListener = new ChatMessageLocationClickListener(this);
        return item;
    }

    private TalkMenuItem buildRedBagMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.send_red_bag);
        item.iconRes = R.drawable.chat_message_bottom_add_redpackage_btn_bg;
        item.clickListener = new ChatMessageRedBagClickListener(this);
        return item;
    }

    private TalkMenuItem buildScreenShareMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_screen_share);
        item.iconRes = R.drawable.screensharing_icon;
        item.clickListener = new ChatMessagePlusPanelOptionOneListener(this);
        return item;
    }

    private TalkMenuItem buildRemoteControlMenu() {
        TalkMenuItem item = new TalkMenuItem();
        item.title = getString(R.string.chat_talk_box_remote_control);
        item.iconRes = R.drawable.remoteassistance_icon;
        item.clickListener = new ChatMessagePlusPanelOptionTwoListener(this);
        return item;
    }

    /**
     * Collects the extend-menu entries in a fixed order, each gated by its own switch.
     * canShowWallet gates the video call entry. By default only file, card, location and red
     * packet appear. A detached fragment gets an empty list.
     */
    protected List<TalkMenuItem> buildExtendMenus() {
        List<TalkMenuItem> items = new ArrayList<>();
        Activity activity = getActivity();
        if (activity == null) {
            return items;
        }
        if (canShowWallet()) {
            items.add(buildVideoCallMenu());
        }
        if (canShowCall()) {
            items.add(buildAudioCallMenu());
        }
        if (canShowFile()) {
            items.add(buildSendFileMenu());
        }
        if (canShowCard()) {
            items.add(buildSendCardMenu());
        }
        if (canShowLocation()) {
            items.add(buildLocationMenu());
        }
        if (canShowRedBag()) {
            items.add(buildRedBagMenu());
        }
        if (canShowScreenShare()) {
            items.add(buildScreenShareMenu());
        }
        if (canShowRemoteControl()) {
            items.add(buildRemoteControlMenu());
        }
        return items;
    }

    final void checkCameraPermission() {
        // Refuses during a call, with a video or audio tip, and also when storage is unmounted,
        // removed or nearly full, each case with its own toast. Only then is the camera permission
        // checked through the callback.
        if (CallStateManagerProxy.getInstance().isSpeaking()) {
            if (CallStateManagerProxy.getInstance().isVideo()) {
                ToastHelper2.showResId(R.string.video_speaking_wait_tip);
            } else {
                ToastHelper2.showResId(R.string.audio_speaking_wait_tip);
            }
            return;
        }
        if (StorageUtils2.isNotMounted() || StorageUtils2.isMediaRemoved()) {
            ToastHelper2.showTextLegacy(getActivity(), getString(R.string.SDcard_tip_when_send_photo));
            return;
        }
        if (StorageUtils2.isStorageLow()) {
            ToastHelper2.showTextLegacy(getActivity(), getString(R.string.SDcard_tip_is_full_when_take_photo));
            return;
        }

        PermissionUtils.checkPermissionByType((BaseActivity) getActivity(),
                PermissionUtils.PermissionType.CAMERA,
                new ChatMessageAudioPermissionCallback(this)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_MULTI_MESSAGE_SHARE only leaves multi-select mode after a finished forward.
        switch (requestCode) {
            case REQUEST_CODE_MULTI_MESSAGE_SHARE:
                if (resultCode == Activity.RESULT_OK && data.getIntExtra("share_type", -1) == 4
                        && data.getBooleanExtra("sended", false)) {
                    setMultiSelectMode(false);
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                MyLog.info(TAG, "mMediaPath:" + takePicPath);
                // The photo is not sent here. A successful capture whose file exists opens the
                // preview screen, and its result sends the picture.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(takePicPath) && new File(takePicPath).exists()) {
                    Intent intent = new Intent(getActivity(), ShowPicToSubmitOrCancelActivity2.class);
                    intent.putExtra("from_pick", false);
                    intent.putExtra("take_pic", takePicPath);
                    startActivityForResult(intent, REQUEST_CODE_SHOW_PIC_TO_SUBMIT);
                }
                break;
            case REQUEST_CODE_SHOW_PIC_TO_SUBMIT:
                MyLog.info(TAG, "REQUEST_CODE_SHOW_PIC_TO_SUBMIT:" + takePicPath);
                if (resultCode == Activity.RESULT_OK) {
                    // The preview returns the media item and whether high quality was chosen, and
                    // both go straight to the sender.
                    boolean chosenOriginal = data.getBooleanExtra("pic_high_quality", false);
                    MediaItem mediaItem = (MediaItem) data
                            .getSerializableExtra("extra_result_data");
                    messageSender.sendPicMessage(mediaItem, chosenOriginal);
                }
                break;
            case REQUEST_CODE_PICK_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    // An empty file path logs and returns. A valid path is sent and the extend
                    // panel is closed.
                    String path = data.getStringExtra("category_result_file_path");
                    if (TextUtils.isEmpty(path)) {
                        MyLog.info(TAG, "send file path empty!");
                        return;
                    }
                    MyLog.info(TAG, "send file path: " + path);
                    messageSender.sendFileMessage(path);
                    inputBar.hideExtendPanel();
                }
                break;
            case REQUEST_CODE_CHOOSE_SHARE_TO_FRIEND:
                if (resultCode == Activity.RESULT_OK) {
                    // Same card branches as in onFragmentResult, read from intent extras.
                    // show_mode 14 also sends a phone contact card built from the name, phones and
                    // emails.
                    int showMode = data.getIntExtra("show_mode", -1);
                    if (showMode == 1) {
                        List<FriendsContactItem> list =
                                (List<FriendsContactItem>) data.getSerializableExtra("extra_friend_item_list");
                        if (list != null && list.size() > 0) {
                            for (FriendsContactItem item : list) {
                                String location = item.getLocation();
                                if (TextUtils.isEmpty(location)) {
                                    location = item.getName();
                                }
                                String icon = item.getIcon();
                                long uid = item.getUid();
                                String gender = item.getSex();
                                int age = item.getAge();
                                String decp = item.getCorp();
                                messageSender.sendCustomCard(uid, location, icon, decp, age, gender);
                            }
                        }
                    } else if (showMode == 13) {
                        List<FriendsContactItem> list = (List<FriendsContactItem>) data.getSerializableExtra("extra_friend_item_list");

                        if (null != list && list.size() > 0) {
                            MyLog.warnWithTag(TAG, "onActivityResult GROUP_CARD size : " + list.size());
                            for (FriendsContactItem item : list) {
                                if (item instanceof ShareChatData) {
                                    ShareChatData chatData = (ShareChatData) item;
                                    long targetId = chatData.getUid();
                                    String targetName = chatData.getName();
                                    String icon = chatData.getIcon();
                                    messageSender.sendNotifyMessage(targetId, targetName, icon, chatData.getMemberCount());
                                }
                            }

                        }
                    } else if (showMode == 14) {
                        String displayName = data.getStringExtra("ext_result_display_name");
                        String[] phones = data.getStringArrayExtra("ext_result_phones");
                        String[] emails = data.getStringArrayExtra("ext_result_emails");
                        messageSender.sendContactCard(displayName, phones, emails);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAvatarClick(AbsChatMessageItem item) {
        // the avatar's listener has just taken the double-tap guard; this one keeps the other guard, as the group chat's does
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", item.getFromUserId());
        BuddyCache.BuddyCacheEntry entry;
        if (item.getMsgTargetType() == 2) {
            entry = CurrentGroupInfoManager.getInstance().getGroupMemberInfo(item.getFromUserId(), item.getToUserId());
            long groupId = chatHolder.uuid;
            GroupMemberModel currentUserIdentity = CurrentGroupInfoManager.getInstance().getMember(groupId, UserAccountManager.getInstance().getUserId());
            GroupMemberModel contactIdentity = CurrentGroupInfoManager.getInstance().getMember(groupId, item.getFromUserId());
            if (currentUserIdentity != null && contactIdentity != null
                    && currentUserIdentity.getMemberRole() > contactIdentity.getMemberRole()) {
                intent.putExtra("key_group_id", groupId);
                intent.putExtra("key_group_mem_role", currentUserIdentity.getMemberRole());
            }

            intent.putExtra("key_add_resource", 9);
        } else {
            entry = BuddyCache.getInstance().getEntry(item.getFromUserId());
            switch (chatHolder.chatType) {
                case 2:
                    intent.putExtra("key_add_resource", 9);
                    intent.putExtra("key_from_group_id", chatHolder.fromGroupId);
                    intent.putExtra("key_from_group_name", chatHolder.fromGroupName);
                    break;
                case 3:
                    intent.putExtra("key_add_resource", 5);
                    break;
                case 4:
                    intent.putExtra("key_add_resource", 2);
                    break;
                default:
                    intent.putExtra("key_add_resource", 10);
                    break;
            }
        }
        intent.putExtra("key_user_info", new UserProfile(
                item.getFromUserId(),
                entry.avatarTimestamp,
                entry.getDisplayName()
        ));
        startActivity(intent);
    }

    @Override
    public void onMessageClick(AbsChatMessageItem item) {
        PermissionUtils.checkPermissionByType(getActivity(), PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new ChatMessageLocationPermissionCallback(this, item));
    }

    @Override
    public void onRedPacketClick(AbsChatMessageItem item) {
        handleRedBagClick(item);
    }

    /**
     * The item must be a red packet, or the cast fails. A double tap or being offline stops it
     * before the dialog. The loading dialog only appears while the activity is not finishing. The
     * packet is fetched on an io thread, and the result action gets both the request and the item.
     */
    protected void handleRedBagClick(AbsChatMessageItem item) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        RedPacketMessageItem messageItem = (RedPacketMessageItem) item;
        if (!NetworkUtils2.isNetworkConnected(GlobalData.app())) {
            Toast.makeText(GlobalData.app(), R.string.net_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        RedBagUser redBagParams = new RedBagUser(messageItem.getPacketId(), messageItem.getPacketDesc());
        if (getActivity() == null) {
            return;
        }
        activity = getActivity();
        if (!activity.isFinishing()) {
            redBagLoadingDialog = LoadingDialog.showLoading(activity, activity.getString(R.string.redbag_loading));
            redBagLoadingDialog.setCancelable(true);
        }
        lastRedBagItem = messageItem;
        Observable.fromCallable(new ChatMessageRedbagLoader(this, redBagParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(new ChatMessageRedbagResultAction(this, redBagParams, messageItem),
                        new ChatMessageErrorAction(this));
    }

    @Override
    public void onItemCopy(AbsChatMessageItem item) {
        handleRedBagOpen(item);
    }

    /**
     * Same guards and dialog as handleRedBagClick. The fetch goes through RedbagFetchCallable, and
     * errors go to the ignoring action.
     */
    protected void handleRedBagOpen(AbsChatMessageItem item) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        RedPacketMessageItem messageItem = (RedPacketMessageItem) item;

        if (!NetworkUtils2.isNetworkConnected(GlobalData.app())) {
            Toast.makeText(GlobalData.app(), R.string.net_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        RedBagUser redBagParams = new RedBagUser(messageItem.getPacketId(), messageItem.getPacketDesc());
        if (getActivity() == null) {
            return;
        }
        activity = getActivity();
        if (!activity.isFinishing()) {
            redBagLoadingDialog = LoadingDialog.showLoading(activity, activity.getString(R.string.redbag_loading));
            redBagLoadingDialog.setCancelable(true);
        }
        lastRedBagItem = messageItem;
        Observable.fromCallable(new RedbagFetchCallable(this, messageItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(new OpenRedbagAction(this), new ChatErrorIgnoreAction(this));
    }

    @Override
    public void onRecallEditClick(AbsChatMessageItem item) {
        if (!TextUtils.isEmpty(item.getBody()) && null != inputBar) {
            inputBar.insertSmiley(item.getBody());
            inputBar.showKeyboardDelayed(getActivity(), 200L);
            if (item.getRefMsg() != null) {
                loadMessagesFromSeq(item.getRefMsg().getSeq().longValue());
            }
        }
    }

    @Override
    public boolean onSelectChanged(AbsChatMessageItem item, boolean selectState) {
        if (selectState) {
            return messageAdapter.selectItem(item);
        }
        messageAdapter.deselectItem(item);
        return true;
    }

    @Override
    public void onQuickGameClick(AbsChatMessageItem item) {
        if (!ClickUtils.isMiui()) {
            ToastHelper2.showResId(R.string.non_miui_quick_game_tip);
            return;
        }
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            return;
        }
        if (item.getMsgType() == 34) {
            QuickGameMessageItem messageItem = (QuickGameMessageItem) item;
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.channel.quickgame.GameRankingActivity");
            intent.setPackage(GlobalData.app().getPackageName());
            intent.putExtra("extra_game_id", messageItem.getGameInfo().getId());
            int chatType = item.getMsgTargetType();
            int rankType = 2;
            long targetId;
            if (chatType == 1) {
                ProtoRequestSender.reportEvent("", "message_pk_ranking_click");
                rankType = 3;
                targetId = item.getFromUserId() == UserInfoManager2.getInstance().getUuid() ? item.getToUserId() : item.getFromUserId();
            } else {
                if (item.getMsgTargetType() != 2) {
                    return;
                }
                ProtoRequestSender.reportEvent("", "message_group_ranking_click");
                targetId = item.getToUserId();
            }
            intent.putExtra("extra_rank_type", rankType);
            intent.putExtra("extra_id", targetId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onMessageIdAction(long msgSeq) {
        AbsChatMessageItem item = messageAdapter.getMessageBySeq(msgSeq);
        if (null == item) {
            // not in current adapter
            loadAndScrollToMessage(msgSeq);
            return;
        }
        if (item.isRecallStatus()) {
            return;
        }
        int pos = messageAdapter.findPositionBySeq(msgSeq);
        if (pos >= 0) {
            recyclerView.scrollToPosition(pos);
        }
    }

    private void loadAndScrollToMessage(long msgSeq) {
        // Checks the seq on an io thread. The main-thread action then receives the seq, and errors
        // are handed to the ignoring action.
        Observable.fromCallable(new CheckMessageValidCallable(this, msgSeq)).subscribeOn(Schedulers.io())
                .compose(bindUntilEvent()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetLastReadTimeAction(this, msgSeq), new ChatErrorIgnoreAction2(this));
    }

    @Override
    public void onMessageLongClick(View view, AbsChatMessageItem item) {
        MyLog.info(TAG, "onItemLongClick");
        // A received sticker that is not one's own yet gets the menu too: it offers to add it.
        if (!tryStartMenuClick()) {
            return;
        }
        // Rows carrying a string payload get the fixed three-entry menu instead.
        if (item instanceof StringPayloadChatMessageItem) {
            showReplyMenu(view, (StringPayloadChatMessageItem) item);
            return;
        }
        String[] items;
        List<String> itemList = new ArrayList<String>();
        boolean isAudio = item instanceof AudioChatMessageItem;
        // The audio entry offers the opposite of the current output.
        if (isAudio) {
            if (earphoneMode) {
                itemList.add(GlobalData.app().getString(R.string.speaker_play));
            } else {
                itemList.add(GlobalData.app().getString(R.string.earphone_play));
            }
        }
        if (item instanceof VideoChatMessageItem) {
            itemList.add(GlobalData.app().getString(R.string.mute_play));
        }
        if (item.isBlockedTextMessage()) {
            itemList.add(GlobalData.app().getString(R.string.chat_add_to_custom_emotion));
        }
        if (item.isBlockedSmileyMessage()) {
            itemList.add(GlobalData.app().getString(R.string.check_pack_detail));
        }
        if ((item.isTextType() || item instanceof AtMessageItem) && !item.isSecretChat()) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_copy));
        }

        if (item.isDisplayable() && !item.isSecretChat()) {
            itemList.add(GlobalData.app().getString(R.string.forward_msg));
        }
        if ((item.isTextType() || item.isRedPacketType()) && !item.isSecretChat()) {
            itemList.add(GlobalData.app().getString(R.string.msg_reply));
        }

        if ((item.isTextType() || item instanceof AtMessageItem) && !TextUtils.isEmpty(UserAccountManager.getInstance().getServiceToken()) && !item.isSecretChat()) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_play));
        }

        // Whether withdraw is offered depends on the item and on the subclass hooks for forward,
        // delete and group ownership.
        if (item.canShowToUser(chatHolder.targetType,
                isForwardAllowed(), isDeleteAllowed(),
                isOwnerMember(item.getFromUserId()))) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_withdraw));
        }
        if (item.isIncomingDisplayable()) {
            itemList.add(GlobalData.app().getString(R.string.accusation));
        }
        if (!item.isSecretChat() && isAudio && ClickUtils.isSpeechToTextSupported() && !TextUtils.isEmpty(UserAccountManager.getInstance().getServiceToken())) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_to_text));
        }

        if ((item instanceof CanBeTranslatedChatMessageItem) && !TextUtils.isEmpty(SmileyParser.getInstance().parseText(item.getBody()))) {
            itemList.add(GlobalData.app().getString(R.string.translate));
        }

        if (item.isSpecialType()) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_delete));
        }
        if (item.isPersistable() && !item.isSecretChat()) {
            itemList.add(GlobalData.app().getString(R.string.chat_message_item_multi_choice));
        }
        // The listener receives the same labels array, so a click is matched by its label rather
        // than a fixed index. longPressSeq records which message owns the popup.
        items = new String[itemList.size()];
        for (int i = 0; i < itemList.size(); ++i) {
            items[i] = itemList.get(i);
        }
        popupMenu = new ListItemPopup(getContext());
        popupMenu.setParentView(view);
        popupMenu.setOffset(popupX, popupY);
        popupMenu.setItems(items,
                new MessageMenuItemClickListener(this, items, item, view)
        );
        popupMenu.show();
        longPressSeq = item.getMsgSeq();
    }

    /**
     * Turns on multi-select with this message already selected.
     */
    final void replyToMessageFrom(final AbsChatMessageItem item) {
        setMultiSelectMode(true);
        messageAdapter.selectItem(item);
    }

    /**
     * Cached text is shown at once, with a delayed refresh when the row is last. Otherwise the
     * network must be up. A local file goes straight to the speech engine. A remote URL is
     * downloaded only when its HostValueCache value is -1, and it is set to 0 first, so a second
     * tap does not start a second download.
     */
    final void convertAudioToText(AbsChatMessageItem item) {
        if (item instanceof AudioChatMessageItem) {
            AudioChatMessageItem audioItem = (AudioChatMessageItem) item;
            if (!TextUtils.isEmpty(audioItem.getAudioText())) {
                if (messageAdapter != null) {
                    messageAdapter.updateCallback(item.getMsgSeq(), audioItem.getAudioText());
                    if (messageAdapter.findPositionBySeq(item.getMsgSeq()) == messageAdapter.getItemCount() - 1) {
                        uiHandler.postDelayed(new ChatRefreshRunnable(this), 50L);
                    }
                }
                return;
            }
            if (!NetworkUtils3.isNetworkAvailable(getContext())) {
                ToastHelper2.showResId(R.string.network_unable);
                return;
            }
            String localPath = audioItem.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                MiTalkAivsEngine.INSTANCE.speechToText(item.getMsgSeq(), localPath);
            } else {
                String audioUrl = audioItem.getUrl();
                if (!TextUtils.isEmpty(audioUrl) && HostValueCache.getHostValue(audioUrl) == -1) {
                    HostValueCache.putHostValue(audioUrl, 0);
                    Observable.create(subscriber -> downloadAudio(audioUrl, item, subscriber)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new SpeechToTextSubscriber(this, item));
                }
            }
        }
    }

    /**
     * Names the file after the URL's MD5 plus the text from its last dot. Example: a URL ending in
     * voice.amr is saved as the hash followed by ".amr". A URL with no dot is logged and skipped.
     * A download that throws immediately is sent to the subscriber as an error.
     */
    private void downloadAudio(String audioUrl, AbsChatMessageItem item, Subscriber subscriber) {
        MyLog.info(TAG, "call url=" + audioUrl);
        int lastIndexOf = audioUrl.lastIndexOf('.');
        if (lastIndexOf < 0) {
            MyLog.warnWithTag(TAG, "invalid url");
            return;
        }
        String suffix = audioUrl.substring(lastIndexOf);
        String fileName = HashUtils.getMd5(audioUrl) + suffix;
        File file = new File(mediaSaveDir, fileName);
        try {
            FileDownloader.download(audioUrl, file, new AudioDownloadListener(this, audioUrl, file, item, subscriber));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * A translation already done is shown from the item, with a scroll 50 ms later when the row is
     * last. Otherwise the network must be up, and the request runs on an io thread.
     */
    void translateMessage(CanBeTranslatedChatMessageItem item) {
        if (translateSubscription != null && !translateSubscription.isUnsubscribed()) {
            translateSubscription.unsubscribe();
            translateSubscription = null;
        }
        if (item.isTranslationDone()) {
            if (messageAdapter != null) {
                messageAdapter.updateCallback(item.getMsgSeq(), item.getTranslatedText());
                if (messageAdapter.findPositionBySeq(item.getMsgSeq()) == messageAdapter.getItemCount() - 1) {
                    uiHandler.postDelayed(() -> scrollToBottom(), 50L);
                }
            }
            return;
        }
        if (!NetworkUtils3.isNetworkAvailable(getContext())) {
            ToastHelper2.showResId(R.string.network_unable);
            return;
        }
        translateSubscription = Observable.create(subscriber -> translateText(item, subscriber)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ScrollToLatestSubscriber(this, item));
    }

    /**
     * Static, so it uses only the item and the subscriber. Parsed text that comes out empty
     * completes at once. The request asks for the device language mapped through LocaleUtils.
     * Return code 0 emits the result. A null response or any other code is only logged.
     */
    private static void translateText(CanBeTranslatedChatMessageItem item, Subscriber subscriber) {
        CharSequence text = SmileyParser.getInstance().parseText(item.getBody());
        if (TextUtils.isEmpty(text)) {
            subscriber.onCompleted();
            return;
        }
        TextTranslateC2sRsp rsp = ProtoRequestSender.sendSync(new TextTranslateC2sReq.Builder()
                .setUuid(Long.valueOf(UserInfoManager2.getInstance().getUuid())).setText(text.toString())
                .setTo(LocaleUtils.mapLanguageCode(Locale.getDefault().getLanguage())).build(),
                "miliao.mifamily.texttranslate", TextTranslateC2sRsp.ADAPTER);
        if (rsp != null) {
            if (rsp.getRetCode().intValue() == 0) {
                subscriber.onNext(rsp.getResult());
            } else {
                MyLog.errorWithTag(TAG, " TextTranslateC2sRsp failed because rsp ret code = " + rsp.getRetCode());
            }
        } else {
            MyLog.errorWithTag(TAG, " TextTranslateC2sRsp failed because rsp is null");
        }
    }

    /**
     * The three labels are fixed, and the listener gets the same array.
     */
    private void showReplyMenu(View parentView, StringPayloadChatMessageItem msg) {
        List<String> itemList = new ArrayList<String>();
        itemList.add(GlobalData.app().getString(R.string.chat_message_item_copy));
        itemList.add(GlobalData.app().getString(R.string.forward_msg));
        itemList.add(GlobalData.app().getString(R.string.take_up));
        String[] items = new String[itemList.size()];
        for (int i = 0; i < itemList.size(); ++i) {
            items[i] = itemList.get(i);
        }
        popupMenu = new ListItemPopup(getContext());
        popupMenu.setParentView(parentView);
        popupMenu.setOffset(popupX, popupY);
        popupMenu.setItems(items, new ItemMenuClickListener(this, msg, items, parentView));
        popupMenu.show();
    }

    final void openReport(AbsChatMessageItem item) {
        // The report type depends on the chat's target type. The source id is the message seq,
        // with the group id in front for groups. Example: group 900 and seq 42 give "900-42".
        Bundle bundle = new Bundle();
        bundle.putInt("report_type",
                chatHolder.targetType == 3 ? 1008 :
                        (chatHolder.targetType == 2 ? 1004 : 1003));
        bundle.putLong("target_id", item.getFromUserId());
        String sourceId = String.valueOf(item.getMsgSeq());
        bundle.putString("roof", "{\"sourceId\":\"" +
                (chatHolder.targetType == 2 ? (String.valueOf(chatHolder.uuid) + "-" + sourceId) : sourceId) + "\"}");
        bundle.putString("title", getResources().getString(R.string.report_message));
        NewReportActivity.openActivity((BaseActivity) getActivity(), bundle);
    }

    /**
     * Drops the reply being written (from the input bar and the sender) once the input menu has
     * sent its text or switched to voice.
     */
    public void clearInputState() {
        if (inputBar != null) {
            inputBar.clearReplyMsg();
        }
        if (messageSender != null) {
            messageSender.setRefMessage((AbsChatMessageItem) null);
        }
    }

    final void replyToMessage(AbsChatMessageItem item) {
        // The reply seq is stored on the cached thread so that initInputBar can restore it when
        // the chat is opened again. With no cached thread, the reply is posted for the item
        // instead.
        inputBar.setReplyMsg(item);
        inputBar.showKeyboardDelayed(getActivity(), 200L);
        ProtoRequestSender.reportEvent("", "reply_message");
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        if (chatThreadItem == null) {
            ChatMessageAndThreadProcessor.getInstance().postChatMessageReply(item);
        } else {
            chatThreadItem.setReplySeq(item.getMsgSeq());
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(chatThreadItem);
        }
    }

    final void deleteMessage(AbsChatMessageItem item) {
        // The message is deleted only after the user confirms, through DeleteConfirmListener.
        new MyAlertDialog.Builder(getActivity()).
                setMessageRes(R.string.message_delete_tip).
                setShowTitleLine(true).
                setPositiveButtonRes(R.string.ok, new DeleteConfirmListener(this, item)).
                setCancelable(true).
                setNegativeButtonRes(R.string.cancel, null).showBottom();
    }

    /**
     * Only a custom sticker is acted on: it is added to the user's stickers through the sticker
     * presenter. Anime smileys and every other type do nothing.
     */
    final void withdrawMessage(AbsChatMessageItem item) {
        if (item instanceof CustomSmileyChatMessageItem) {
            itemActionHelper.addStickerFromChat((CustomSmileyChatMessageItem) item);
        } else if (item instanceof AnimeSmileyMessageItem) {
        }
    }

    @Override
    public void onVideoMessageClick(AbsChatMessageItem item) {
        if (null != inputBar && inputBar.isRecording()) {
            return;
        }
        if (!CallStateManagerProxy.getInstance().isVideo() && !CallStateManagerProxy.getInstance().isSpeaking()) {
            VideoChatMessageItem videoChatMessageItem = (VideoChatMessageItem) item;
            MyLog.info(TAG, "onClickVideo   videoItem=" + videoChatMessageItem.toString());
            playVideoMessage(videoChatMessageItem, false);
        }
    }

    /**
     * Passes every stored field of the message to the player: URLs, local paths, size, MD5,
     * duration and cover data. newTask is forwarded unchanged.
     */
    protected void playVideoMessage(VideoChatMessageItem videoChatMessageItem, boolean newTask) {
        String localUrl = videoChatMessageItem.getCoverLocalPath();
        String netUrl = videoChatMessageItem.getCoverUrl();
        PlayVideoMessageActivity.startVideoPlaybackFromMessage(
                getActivity(),
                videoChatMessageItem.getUrl(),
                netUrl,
                localUrl,
                videoChatMessageItem.getMsgSeq(),
                videoChatMessageItem.getMsgTargetType(),
                videoChatMessageItem.getLocalPath(),
                true, true,
                videoChatMessageItem.getMimeType(),
                videoChatMessageItem.getWidth(),
                videoChatMessageItem.getHeight(),
                videoChatMessageItem.getSize(),
                videoChatMessageItem.getMd5(),
                videoChatMessageItem.getFileName(),
                videoChatMessageItem.getPlayTime(),
                videoChatMessageItem.getCoverMd5(),
                newTask);
    }

    @Override
    public void onNoticeClick(FileChatMessageItem item, View view) {
        // After the storage permission, this user's own files depend on their send status. Status
        // 2 is resent raw, 6 goes through the full send, and 3 or 5 opens the file. Files that are
        // not downloaded, and received files, go to openFileItem.
        PermissionUtils.checkPermissionByType(getActivity(),
                PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                () -> {
                    if (item.getFromUserId() == UserAccountManager.getInstance().getUserId()) {
                        if (FileMessageHelper.isDownloaded(item)) {
                            if (item.getMsgSendStatus() == 2) {
                                messageSender.sendRawMessage(item);
                            } else if (item.getMsgSendStatus() == 6) {
                                messageSender.sendChatMessage(item);
                            } else if ((item.getMsgSendStatus() == 3 || item.getMsgSendStatus() == 5)
                                    && !openMediaFile(item, view)) {
                                FileOpenUtils.openFile(item.getLocalPath());
                            }
                        } else {
                            openFileItem(item, view);
                        }
                    } else {
                        openFileItem(item, view);
                    }
                });
    }

    /**
     * A downloaded file opens in the app if it is an image or video, otherwise in an external
     * viewer. An expired file does nothing. A tap during download cancels it. Otherwise a missing
     * local path is assigned and saved in the background, and then the download starts.
     */
    private void openFileItem(FileChatMessageItem item, View view) {
        if (FileMessageHelper.isDownloaded(item)) {
            if (!openMediaFile(item, view)) {
                FileOpenUtils.openFile(item.getLocalPath());
            }
            return;
        }
        if (FileMessageHelper.isExpired(item)) {
            return;
        }
        if (FileMessageHelper.isDownloading(item)) {
            FileMessageHelper.cancelDownload(item.getMsgSeq());
        } else if (FileMessageHelper.shouldDownload(item)) {
            if (TextUtils.isEmpty(item.getLocalPath())) {
                item.setLocalPath(FileMessageHelper.buildLocalPath(item.getFileName()));
                Observable.just(Integer.valueOf(0)).subscribeOn(Schedulers.io())
                        .subscribe(new DeleteMessageAction(this, item));
            }
            FileMessageHelper.startDownload(item);
        }
    }

    /**
     * Returns false when there is no path, no MIME type, or a type that is neither video nor
     * image, and the caller then opens the file externally. Videos play in MessageVideoFragment
     * with save allowed and forward off. Images open in the large picture view.
     */
    private boolean openMediaFile(FileChatMessageItem item, View view) {
        if (TextUtils.isEmpty(item.getLocalPath())) {
            return false;
        }
        String mimeType = MimeUtils.getMimeType(item.getLocalPath());
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }

        boolean isVideo = mimeType.contains("video/");
        boolean isImage = mimeType.contains("image/");

        if (!isVideo && !isImage) {
            return false;
        }

        if (isVideo) {
            Bundle bundle = new Bundle();
            bundle.putString("video_url", item.getLocalPath());
            bundle.putLong("seq_of_video_message", item.getMsgSeq());
            bundle.putLong("message_target_type", item.getMsgTargetType());
            bundle.putString("local_url", item.getLocalPath());
            bundle.putBoolean("key_allow_save", true);
            bundle.putBoolean("key_allow_forward", false);
            MessageVideoFragment.launch((BaseActivity) getActivity(), R.id.main_act_container,
                    this, bundle);
        } else {
            Attachment attachment = new Attachment();
            attachment.setBucketName(String.valueOf(item.getAttId()));
            attachment.setMimeType(mimeType);
            attachment.setUrl(item.getUrl());
            attachment.fileSize = item.getFileSize();
            attachment.md5 = item.getMd5();
            attachment.fileName = item.getFileName();
            attachment.setResourceId(item.getResourceId());
            attachment.setLocalPath(item.getLocalPath());
            attachment.setObjectKey(item.getObjectId());

            if (null != inputBar) {
                inputBar.hideExtendPanel();
            }

            LargePicViewActivity.startWithOptions((BaseActivity) getActivity(), view, attachment, null,
                    true, false, false, false, false, false,
                    item.getMsgSeq(), false);
        }
        return true;
    }

    @Override
    public void onCardClick(AbsChatMessageItem item) {
        if (item == null) {
            MyLog.warn("ChatMessageFragment onClickFriendCard item == null");
            return;
        }
        if (item instanceof UserCardChatMessageItem) {
            UserCardChatMessageItem userCardChatMessageItem = (UserCardChatMessageItem) item;
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.personal");
            intent.putExtra("key_user_uid", userCardChatMessageItem.getUid());
            intent.putExtra("key_add_resource", 8);
            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(userCardChatMessageItem.getUid());
            intent.putExtra("key_user_info", new UserProfile(
                    userCardChatMessageItem.getUid(),
                    entry.avatarTimestamp,
                    entry.getDisplayName()
            ));
            startActivity(intent);
        } else if (item instanceof ContactCardMessageItem) {
            ContactCardMessageItem contactCardMessageItem = (ContactCardMessageItem) item;
            MyAlertDialog phoneContactDialog = new MyAlertDialog.Builder(getActivity()).create();
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.phone_contact_dialog_view, null, false);

            View addToContact = dialogView.findViewById(R.id.add_to_system_contact);
            if (item.getFromUserId() == UserInfoManager2.getInstance().getUuid()) {
                addToContact.setVisibility(View.GONE);
                dialogView.findViewById(R.id.line1).setVisibility(View.GONE);
            }
            addToContact.setOnClickListener(new AddContactClickListener(this, contactCardMessageItem));
            dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new DialogCancelClickListener(this, phoneContactDialog));

            LinearLayout phoneNumParent = (LinearLayout) dialogView.findViewById(R.id.phone_num_container);
            for (int i = 0; i < contactCardMessageItem.getPhones().size(); i++) {
                String phoneNum = contactCardMessageItem.getPhones().get(i);
                View phoneNumItem = LayoutInflater.from(getActivity()).inflate(R.layout.phone_contact_dialog_num_call_item, null, false);
                TextView textView = (TextView) phoneNumItem.findViewById(R.id.phone_num_tv);
                textView.setText(GlobalData.app().getResources().getString(R.string.call) + phoneNum);
                phoneNumItem.setOnClickListener(new PhoneCallClickListener(this, phoneNum));
                phoneNumParent.addView(phoneNumItem);
            }

            phoneContactDialog.setView(dialogView);
            phoneContactDialog.setOnDismissListener(new DialogDismissListener(this));
            phoneContactDialog.show();
        } else {
            MyLog.warn("ChatMessageFragment onClickFriendCard unknown AbsChatMessageItem");
        }
    }

    @Override
    public void onResendClick(AbsChatMessageItem item) {
        if (!NetworkUtils3.isNetworkAvailable(getContext())) {
            ToastHelper2.showResIdLegacy(getActivity(), R.string.net_error_tip);
        }
        if (item == null) {
            MyLog.warn("ChatMessageFragment onClickSendFailedMessage item == null");
            return;
        }
        dialog = new MyAlertDialog.Builder(getActivity())
                .setMessageRes(R.string.clear_resend)
                .setPositiveButtonRes(R.string.confirm, (DialogInterface dialogInterface, int which) -> onResendConfirm(item, dialogInterface, which))
                .setNegativeButtonRes(R.string.cancel, (DialogInterface dialogInterface, int which) -> onResendCancel(dialogInterface, which))
                .create();
        dialog.show();
    }

    private void onResendConfirm(AbsChatMessageItem item, DialogInterface dialogInterface, int which) {
        resendMessage(item);
    }

    private void onResendCancel(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }

    private void resendMessage(AbsChatMessageItem item) {
        // The item is flagged local before it goes back through the normal send path.
        item.setLocal(true);
        messageSender.sendChatMessage(item);
    }

    @Override
    public void onBubbleClick(AbsChatMessageItem item, View view) {
        if (null != inputBar && inputBar.isRecording()) {
            return;
        }
        if (item instanceof ImageMessageItem) {
            ImageMessageItem imageMessageItem = (ImageMessageItem) item;
            Attachment attachment = new Attachment();
            attachment.setUrl(imageMessageItem.getUrl());
            attachment.setLocalPath(imageMessageItem.getLocalPath());
            attachment.setMimeType(imageMessageItem.getMimeType());
            attachment.setWidth(imageMessageItem.getWidth());
            attachment.setHeight(imageMessageItem.getHeight());
            attachment.setMd5(imageMessageItem.getMd5());
            attachment.setFileName(imageMessageItem.getFileName());

            if (null != inputBar) {
                inputBar.hideExtendPanel();
            }
            view.setTag(Boolean.valueOf(imageMessageItem.isSecretChat()));

            ClipboardImageHelper clipboardHelper = !item.isSecretChat()
                    ? new ClipboardImageHelper(imageMessageItem, attachment) : null;

            LargePicViewActivity.startWithOptions((BaseActivity) getActivity(), view, attachment,
                    clipboardHelper,
                    true, false, false, false, false, false, item.getMsgSeq(), true);
        }
    }

    @Override
    public void onSmileyMessageClick(AbsChatMessageItem item, View view) {
        if (item instanceof CustomSmileyChatMessageItem) {
            PhotoItem itemBean = new PhotoItem();
            CustomSmileyChatMessageItem smileyItem = (CustomSmileyChatMessageItem) item;
            itemBean.setSize(smileyItem.getWidth(), smileyItem.getHeight());
            itemBean.setPath(smileyItem.getUrl());
            Bundle bundle = new Bundle();
            bundle.putSerializable("image_resource_key", itemBean);
            bundle.putInt("from_key", FavoriteStickerDetailFragment.fromPreview);
            bundle.putLong("extra_seq", item.getMsgSeq());
            FavoriteStickerDetailActivity.start(getActivity(), bundle, this);
        }
    }

    @Override
    public void onMessageClick(AbsChatMessageItem item, View view) {
        // Only anime smileys with an id react. The keyboard is closed before the sticker detail
        // opens.
        if (item instanceof AnimeSmileyMessageItem) {
            AnimeSmileyMessageItem animeSmileyMessageItem = (AnimeSmileyMessageItem) item;
            if (!TextUtils.isEmpty(animeSmileyMessageItem.getSmileyId())) {
                KeyboardUtils.hideKeyboardImmediately(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("image_resource_key", animeSmileyMessageItem.getSmileyId());
                bundle.putInt("from_key", FavoriteStickerDetailFragment.fromResource);
                bundle.putLong("extra_seq", item.getMsgSeq());
                FavoriteStickerDetailActivity.start(getActivity(), bundle, this);
            }
        }
    }

    @Override
    public void onAvatarLongClick(AbsChatMessageItem item) {
    }

    @Override
    public void onMessageTimeAction(AbsChatMessageItem item, long seq) {
        MyLog.info("chagmsg", "click image on " + seq + " current: " + System.currentTimeMillis());
    }

    @Override
    public void onShareMessageClick(AbsChatMessageItem item) {
        if (item instanceof ShareChatMessageItem) {
            MyLog.info(TAG, "onClickShareMsg item=" + item);
            Intent intent = new Intent("mitalk.view");
            intent.setPackage(GlobalData.app().getPackageName());
            intent.setData(Uri.parse(((ShareChatMessageItem) item).getShareUrl()));
            if (intent.resolveActivity(GlobalData.app().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onChatMessageSendSuccess(AbsChatMessageItem item) {
        MyLog.debugWithTag(TAG, " onChatMessageSendSuccess");
        uiHandler.removeMessages(MSG_MSG_INSERT);
        uiHandler.sendEmptyMessage(MSG_MSG_INSERT);
        if (item.isSecretChat() && item.isSendFailed()) {
            messageAdapter.insertOrUpdateMessage(item);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChatMessageSendFail(AbsChatMessageItem item) {
        MyLog.debugWithTag(TAG, " onChatMessageSendFail");
    }

    @Override
    public void onChatMessageSendBegin(AbsChatMessageItem item) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onEventChatMessageDBInsert(new Events.BooleanChatItemEventM(!item.isFromOldVersion(), item));
        } else {
            uiHandler.post(new DbInsertRunnable(this, item));
        }
    }

    @Override
    public void onAudioClick(AbsChatMessageItem item, SoundPlayLayout layout) {
        MyLog.warn("ChatMessageFragment on click audio, item seq " + item.getMsgSeq());
        if (!(item instanceof AudioChatMessageItem)) {
            return;
        }
        if (null != inputBar && inputBar.isRecording()) {
            return;
        }
        if (!tryStartMenuClick()) {
            return;
        }

        if (CallStateManagerProxy.getInstance().isSpeaking()) {
            return;
        }

        PermissionUtils.checkPermissionByType(getActivity(),
                PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE,
                () -> {
                    AudioChatMessageItem audioMessageItem = (AudioChatMessageItem) item;
                    if (!audioMessageItem.isHasRead()) {
                        audioMessageItem.setHasRead(true);
                        InteractNotifyEntity params = new InteractNotifyEntity(audioMessageItem, 4);
                        params.vibrate = false;
                        ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(params);
                    }
                    WakeLockManager.getInstance().acquirePartialWakeLock();
                    MiTalkAivsEngine.INSTANCE.forceStop();
                    MyLog.debug("ChatMessageFragment do play audio ");
                    playingAudioSeq = audioMessageItem.getMsgId();
                    playingPath = audioMessageItem.getUrl();
                    playingMsgSeqId = audioMessageItem.getMsgSeq();
                    layout.playAudio(null, "", false, earphoneMode);
                    if (earphoneMode) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SHOW_SOMEONE_AT_YOU;
                        msg.obj = 0;
                        uiHandler.sendMessage(msg);
                    }
                }
        );

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvents.PlayingStateEvent event) {
        if (null != event) {
            if (event.started) {
                audioPlaying = true;
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_SOMEONE_AT_YOU;
                msg.obj = 2;
                uiHandler.sendMessage(msg);
            } else if (audioPlaying) {
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_SOMEONE_AT_YOU;
                msg.obj = 1;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * In earphone mode the volume keys control the voice-call stream, and the ear icon is shown
     * with 9 dp padding. The player is switched to output 0 for earphone mode and to output 3
     * otherwise. This needs titleBar and the activity to be present.
     */
    protected void setEarphoneMode(boolean isEarphone) {
        earphoneMode = isEarphone;
        if (earphoneMode) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            Drawable drawable = GlobalData.app().getResources().getDrawable(R.drawable.nav_chat_icon_ear);
            titleBar.getSecondImageView().setImageDrawable(drawable);
            int padding = ScreenUtils2.dpToPxScaled(9.0F);
            titleBar.getSecondImageView().setPadding(padding, padding, padding, padding);
        }
        titleBar.getSecondImageView().setVisibility(earphoneMode ? View.VISIBLE : View.GONE);
        if (earphoneMode) {
            audioManager.switchOutput(0);
        } else {
            audioManager.switchOutput(3);
        }
    }

    @Override
    public void onClickVoip(AbsChatMessageItem item) {
        MyLog.info(TAG, "click VOIP message item is " + item);
        if (null != inputBar && inputBar.isRecording()) {
            return;
        }
        if (item instanceof VoipVideoChatMessageItem) {
            onVoipClick(true, 0);
        } else if (item instanceof VoipAudioChatMessageItem) {
            onVoipClick(false, 0);
        }
    }

    @Override
    public void onCardMessageClick(AbsChatMessageItem item) {
        if (!(item instanceof GroupCardMessageItem)) {
            return;
        }
        GroupCardMessageItem groupCardMessage = (GroupCardMessageItem) item;

        Observable.create(new GroupMembershipSubscribe(this, groupCardMessage))
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupChatOpenSubscriber(this, groupCardMessage));

    }

    @Override
    public void onPause() {
        sResumed = false;
        super.onPause();
        recyclerView.removeOnLayoutChangeListener(this);
        WakeLockManager.getInstance().releasePartialWakeLock();
        if (inputBar != null) {
            inputBar.pause();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
        MiTalkAivsEngine.INSTANCE.forceStop();
    }

    /**
     * Shows the select menu, hides the input bar and the title button, and turns on selection mode
     * in the adapter. Turning it off reverses all of that. The input bar must exist.
     */
    private void setMultiSelectMode(boolean on) {
        if (on) {
            messageAdapter.setSelectMode(true, this);
            multiSelectMenu.setVisibility(View.VISIBLE);
            inputBar.hideExtendPanel();
            inputBar.setVisibility(View.GONE);
            titleBar.getRightImageBtn().setVisibility(View.GONE);
        } else {
            messageAdapter.setSelectMode(false, null);
            multiSelectMenu.setVisibility(View.GONE);
            inputBar.setVisibility(View.VISIBLE);
            titleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectEmpty() {
        // Both buttons follow the selection. They are disabled while nothing is selected.
        forwardButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    @Override
    public void onSelectNotEmpty() {
        forwardButton.setEnabled(true);
        deleteButton.setEnabled(true);
    }

    @Override
    public void onSelectOverLimit() {
        new MyAlertDialog.Builder(getContext()).
                setMessage(getResources().getString(R.string.exceed_max_select_message_tip, Integer.valueOf(100))).
                setPositiveButtonRes(R.string.confirm, (dialogInterface, which) -> dismissDialog(dialogInterface, which)).showBottom();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        if (multiSelectMenu.getVisibility() == View.VISIBLE) {
            setMultiSelectMode(false);
            return true;
        }
        if (null == inputBar || !inputBar.hideExtendPanel()) {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Jumps to the last row, or does nothing when the list is empty.
     */
    public void scrollToBottom() {
        if (messageAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    public void scrollToTop() {
        if (messageAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void saveDraft() {
        // Posts a draft clear only when the cached thread's draft is already empty.
        if (chatHolder != null) {
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
            if (chatThreadItem != null && TextUtils.isEmpty(chatThreadItem.getDraftText())) {
                ChatMessageAndThreadProcessor.getInstance().postClearDraft(chatThreadItem);
            }
        }
    }

    public void finishSelf() {
        // Blank input is saved as an empty draft. An existing thread gets the user items and the
        // draft. With no thread, a new one is built only for a non-empty draft outside groups,
        // using the fixed seq values shown, and posted with the draft.
        if (null == inputBar || null == chatHolder) {
            return;
        }
        String draftStr = inputBar.getText().toString();
        if (TextUtils.isEmpty(draftStr.trim())) {
            draftStr = "";
        }
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        if (chatThreadItem != null) {
            if (userItemMap != null && userItemMap.size() >= 0) {
                chatThreadItem.setUserItems(userItemMap);
            }
            ChatMessageAndThreadProcessor.getInstance().postUpdateDraft(chatThreadItem, draftStr);
        } else {
            if (!TextUtils.isEmpty(draftStr) && chatHolder.targetType != 2) {
                ChatThreadItem newItem = new ChatThreadItem.ChatThreadItemBuilder().
                        setLocalMaxSeq(2000000L).
                        setTargetType(chatHolder.targetType).
                        setTarget(chatHolder.uuid).
                        setReadSeq(2000000L).
                        build(UserAccountManager.getInstance().getUserId());
                newItem.setDraftText(draftStr);
                ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(newItem);
            }
            MyLog.warn("ChatMessageFragment finishSelf chatThreadItem == null");
        }
    }

    protected void refreshMessageViews(long avatarUid) {
        // Rebinds the visible rows sent by this user so that a changed avatar shows without
        // reloading the list.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof MessageViewHolder) {
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                AbsChatMessageItem item = messageViewHolder.getMessage();
                if (null != item && item.getFromUserId() == avatarUid) {
                    messageViewHolder.bindMessage(item);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateRedMessageStatus(Events.RedPacketEvent event) {
        MyLog.verbose("ChatMessageFragment onEventUpdateRedMessageStatus ");
        // The opened packet's row shows and keeps status 1 (already received); a packet not in
        // this chat is left alone.
        RedPacketMessageItem messageItem = messageAdapter.findSystemMessageById(event.packetId);
        if (messageItem == null) {
            return;
        }
        messageItem.setPacketStatusCode(1);
        ChatMessageAndThreadProcessor.getInstance().postChatMessageBatch(messageItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateAvatar(ChatThreadEvents.GroupEvent event) {
        MyLog.verbose("ChatMessageFragment onEventUpdateAvatar ");
        if (event.group != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (viewHolder instanceof MessageViewHolder) {
                    MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                    AbsChatMessageItem item = messageViewHolder.getMessage();
                    if (null != item && item.getMsgType() == 8) {
                        GroupCardMessageItem groupCardMessageItem = (GroupCardMessageItem) item;
                        if (groupCardMessageItem.getGroupId() == event.group.getGroupId()) {
                            groupCardMessageItem.setIcon(event.group.getGroupIcon());
                        }
                        messageViewHolder.bindMessage(groupCardMessageItem);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ConnectionEvents.LoggedInEvent event) {
        if (event != null
                && PacketSender.getInstance().isLoggedIn()
                && UserAccountManager.getInstance().isLoggedIn()
                && null != getActivity() && !getActivity().isFinishing()) {
            long seq = messageAdapter.getLatestSeq();
            messageLoader.updateMessages(UserAccountManager.getInstance().getUserId(),
                    chatHolder.uuid,
                    30,
                    seq,
                    chatHolder.targetType);
            refreshTargetInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ChatEventMessage event) {
        if (event == null) {
            return;
        }
        if (event.isFinished() && event.getAudioPath().equals(playingPath) && event.getMsgSeq() == playingMsgSeqId) {
            handleChatEvent(event);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public void handleChatEvent(ChatEventMessage event) {
        // Shows a delayed toast, 2 s later, saying either that the message was recalled or that
        // its countdown ended. The player is stopped if it is still playing.
        if (event == null) {
            return;
        }
        ToastHelper2.showResIdDelayed(event.isRecalled() ? com.live.module.common.R.string.message_recall
                : com.live.module.common.R.string.message_count_down_over, 2000L);
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance(getContext());
        if (audioPlayerManager.isPlaying()) {
            audioPlayerManager.stop();
        }
    }

    protected abstract void initView();

    protected boolean isForwardAllowed() {
        return false;
    }

    protected boolean isDeleteAllowed() {
        return false;
    }

    protected abstract void onVoipClick(boolean hasVideo, int requestType);

    /**
     * Accepts both the ASCII at sign and the fullwidth at sign U+FF20.
     */
    protected boolean isAtCharacter(char c) {
        return c == '@' || c == '\uff20';
    }

    protected boolean isOwnerMember(long id) {
        return false;
    }

    @Override
    public void onSelectStart() {
    }

    abstract boolean isChatEnabled();

    protected abstract void initRecycler();

    protected void initListAdapter() {
    }

    protected void onClearMessages() {
    }

    /**
     * Hook run after the connection signs in again; the group chat reloads its group info.
     */
    protected void refreshTargetInfo() {
    }

    /**
     * Menu switches read by buildExtendMenus. Subclasses override them per chat kind.
     */
    boolean canShowWallet() {
        return false;
    }

    boolean canShowCall() {
        return false;
    }

    boolean canShowFile() {
        return true;
    }

    boolean canShowCard() {
        return true;
    }

    boolean canShowLocation() {
        return true;
    }

    boolean canShowRedBag() {
        return true;
    }

    boolean canShowScreenShare() {
        return false;
    }

    boolean canShowRemoteControl() {
        return false;
    }

    /**
     * Turns each code into one fragment call on the looper of the thread that creates the
     * fragment. The fragment is read from the reference once, when the handler is constructed.
     */
    public static class MessageHandler extends Handler {
        ChatMessageFragment fragment;

        public MessageHandler(WeakReference<ChatMessageFragment> fragmentRef) {
            fragment = fragmentRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CAN_MOVE_TO_LAST:
                    fragment.setCanMoveToLast(true);
                    break;
                case MSG_MAY_HIDE_AT_OR_REC_MSG:
                    fragment.hideNewMsgTipIfRead();
                    break;
                case MSG_SHOW_SOMEONE_AT_YOU:
                    fragment.showSomeoneAtTip((int) msg.obj);
                    break;
                case MSG_HIDE_AT_TIP:
                    fragment.hideAtTip();
                    break;
                case MSG_MSG_INSERT:
                    fragment.scrollToLastMessage();
                    break;
                // Example: 7 unread messages scroll to the seventh row from the end, and the count
                // is zeroed first so the badge starts from 0 again.
                case MSG_MSG_UPDATE: {
                    int num = fragment.getUnreadCount();
                    fragment.setUnreadCount(0);
                    fragment.scrollToPositionFromEnd(num);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
