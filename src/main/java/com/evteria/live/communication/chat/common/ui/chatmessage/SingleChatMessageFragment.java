/*
 * Runs a one-to-one chat screen on top of ChatMessageFragment. It decides which input-bar extras
 * to offer from three things: friendship state, system-user status and the target type, where type
 * 3 turns most extras off and starts a background tick thread. It loads the peer's profile in the
 * background to update friendship and the title bar, and it reacts to EventBus events for friend
 * changes, renames, read receipts, typing and buddy-cache updates. The event handlers, the profile
 * load and setMultiSelectMode all write the shared isFriend and chatHolder.chatType fields, which
 * the can-show checks and the voice/video path then read. bindView installs the input watcher and
 * sets the first input mode, and destroy cancels the load, stops the tick thread and resets the
 * watcher's baselines.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.callback.ResultCallback;
import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.DialogHelper;
import com.base.utils.PinyinUtils;
import com.base.utils.network.NetworkUtils2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.evteria.live.common.CommonModels;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.api.OnlineStatus;
import com.evteria.live.communication.chat.common.dbload.GroupChatFetchPresenter;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.activity.SingleDetailActivity;
import com.evteria.live.communication.chat.common.ui.view.FollowTipsView;
import com.evteria.live.communication.chat.timer.CountdownTimer;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.homepage.HomepageLoader;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.UserProfile;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description :单聊主页
 */
public class SingleChatMessageFragment extends ChatMessageFragment implements ChatMessageSendManager.ChatMessageSendCallback {
    private static final String TAG = "SingleChatMessageFragment";

    /**
     * Used as the message id of the type-3 intro tip built in initListAdapter, so each insert uses
     * the same id instead of a new one.
     */
    private final long FIX_SEQ = 708364800; // 开场白消息的固定值

    private Subscription chatInfoSubscription;//初始信息

    private GroupChatFetchPresenter userInfoHelper;//用户信息

    /**
     * Filled from the loaded profile's colleague name in ChatInfoLoadAction and handed to the
     * follow tip view in onAtTipClick.
     */
    String remarkName;//备注名字

    /**
     * Created only for target type 3 in initCountDownThread and left null otherwise; destroy
     * checks this before stopping it.
     */
    private HandlerThread countDownThread;
    Handler countDownHandler;

    private final String mXiaoMiBrand = "Xiaomi";
    private final String mHuaWeiBrand = "HUAWEI";

    /**
     * Created lazily by onAtTipClick and set back to null by TipsRemoveTask, so a non-null value
     * means the tip is attached to listContainer.
     */
    FollowTipsView followTipsView;//关注提示
    /**
     * These three are the baselines for InputHeightWatcher: captured on the first text change and
     * reset by destroy so the next session captures them again.
     */
    boolean firstTextChange = true;//第一次输入内容
    float editorStartY = 0;
    int editorStartHeight = 0;
    /**
     * Cleared by onVoipClick and set back by uiHandler one second later, so repeated clicks within
     * that second are dropped.
     */
    boolean recordRequestReady = true;//防止重复发起通话
    /**
     * Read by canShowWallet, canShowCard, the call permission path and openDetailActivity; written
     * by initListView, the friend events, the flag event and setMultiSelectMode.
     */
    boolean isFriend = false;

    @Override
    protected void initListView() {
        super.initListView();
        //设置好名字
        NickDisplayUtil.showName(titleBar.getCenterTitleTv(), chatHolder.uuid, 4,
                new NickDisplayUtil.NickParamsBuilder().withFriend(canCallByType(chatHolder.targetType, chatHolder.chatType)).
                        withGroup(chatHolder.fromGroupId, null)
                        .withAnyName(chatHolder.toUserName)
                        .build());
        //本地是好友关系
        if (ContactsStore.getInstance().getContact(chatHolder.uuid) != null) {
            isFriend = true;
        }

        // Passing 0 means the loaded profile is delivered on the main thread with no extra delay.
        loadChatInfoDelayed(0);

        initCountDownThread();
    }

    private void initCountDownThread() {
        // 如果是阅后即焚，开启倒计时线程
        if (chatHolder.targetType == 3) {
            // Each type-3 screen reports one event here, before the tick thread starts.
            ProtoRequestSender.report("", "flash_chat_dialogue");
            countDownThread = new HandlerThread("snapChatCountDown");
            countDownThread.start();
            countDownHandler = new Handler(countDownThread.getLooper());
            // The first tick runs after 1000 ms, and each run posts itself again for 1000 ms later
            // on the background looper. Ticks continue until destroy removes the pending
            // callbacks, and every tick hops to the main thread through scrollToLastMessage.
            countDownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToLastMessage();
                    countDownHandler.postDelayed(this, 1000L);
                }
            }, 1000L);
            // The delay defaults to 30000 ms when the cache has no thread item; otherwise the
            // thread's own snap time setting replaces it before it reaches messageSender.setDelay.
            long timeSetting = 30000L;
            // The lookup uses type 3 directly; that matches chatHolder.targetType because this block
            // only runs when the type is 3.
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, 3);
            if (chatThreadItem != null) {
                timeSetting = chatThreadItem.getSnapTimeSetting();
            }
            messageSender.setDelay(timeSetting);
        }
    }

    @Override
    protected void initListAdapter() {
        super.initListAdapter();
        if (chatHolder.targetType == 3) {
            String initTip = getString(R.string.snap_chat_init_tip);
            // For type 3 only, a system item carrying the snap-chat intro text is added to the
            // adapter, with a fixed sequence and the fixed id above.
            GroupSysMessageItem item = GroupSysMessageItem.GroupSysMessageFactory.create(3, chatHolder.uuid, initTip, 5);
            item.setMsgSeq(1999999L);
            item.setMsgId(FIX_SEQ);
            messageAdapter.insertOrUpdateMessage(item);
        }
    }

    @Override
    boolean canShowWallet() {
        // Only chatType 0 or 1 can start as true; a system user, a non-friend or target type 3
        // then turns it off. For example, chatType 1 with isFriend true and targetType 3 gives
        // false.
        boolean canShow = chatHolder.chatType == 1 || chatHolder.chatType == 0;
        if (ContactsStore.isSystemUser(chatHolder.uuid)) {
            canShow = false;
        } else if (!isFriend) {
            canShow = false;
        } else if (chatHolder.targetType == 3) {
            canShow = false;
        }
        return canShow;
    }

    @Override
    boolean canShowCall() {
        // The call, screen-share and remote-control entries all reuse the wallet rule, so any
        // change there changes all four.
        return canShowWallet();
    }

    @Override
    boolean canShowFile() {
        boolean canShow = true;
        if (chatHolder.targetType == 3) {
            canShow = false;
        }
        return canShow;
    }

    @Override
    boolean canShowCard() {
        // 该账号始终显示名片
        if (2334L == chatHolder.uuid) {
            // Checked before the system-user and friendship tests, so this one uuid returns true
            // even when those would return false.
            return true;
        }
        if (ContactsStore.isSystemUser(chatHolder.uuid)) {
            return false;
        }
        if (!isFriend) {
            return false;
        }
        // The arguments go in as (targetType, chatType), so this is true when chatType is 0 or 1,
        // or targetType is 3.
        return canCallByType(chatHolder.targetType, chatHolder.chatType);
    }

    @Override
    boolean canShowLocation() {
        return super.canShowLocation();
    }

    @Override
    boolean canShowRedBag() {
        // Unlike the wallet rule, friendship is not checked: any non-system peer outside target
        // type 3 gets the entry.
        boolean canShow = true;
        if (ContactsStore.isSystemUser(chatHolder.uuid)) {
            canShow = false;
        } else if (chatHolder.targetType == 3) {
            canShow = false;
        }
        return canShow;
    }

    @Override
    boolean canShowScreenShare() {
        return this.canShowWallet();
    }

    @Override
    boolean canShowRemoteControl() {
        return this.canShowWallet();
    }

    /**
     * 切到主线程通知倒计时
     */
    final void scrollToLastMessage() {
        // A new main-looper Handler is made on each tick, because the caller runs on the countdown
        // thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                hideAtTip();
            }
        });
    }

    /**
     * 通知倒计时的监听者
     */
    final void hideAtTip() {
        MyLog.infoWithTag(TAG, "onEvent countDown");
        // Runs on the main thread, so the CountdownTimer listeners are always notified from the UI
        // thread.
        CountdownTimer.getInstance().notifyListeners();
    }

    private void scheduleAutoRefresh() {
        // The presenter is created once and reused by later calls; destroy drops the reference.
        if (userInfoHelper == null) {
            userInfoHelper = new GroupChatFetchPresenter();
        }
        userInfoHelper.fetchMessage(chatHolder.uuid, new ResultCallback<OnlineStatus>() {
            @Override
            public void onObtain(OnlineStatus messageData) {
                // The adapter's online status is updated only on success; a failed fetch leaves
                // the last shown status unchanged.
                messageAdapter.updateUserStatus(messageData);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    @Override
    protected void initRecycler() {
        // The unread count is read from the thread cache on an io thread, and a missing thread
        // item counts as 0.
        Observable.fromCallable(() -> {
                    ChatThreadItem thread = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
                    return thread == null ? 0 : thread.getUnreadCount();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // These list settings are applied on the main thread once the count arrives;
                    // if the cache read throws, IgnoreErrorAction swallows it and none of them are
                    // applied.
                    recyclerView.setScrollBarFadeDuration(0);
                    layoutManager.setStackFromEnd(true);
                    setUnreadCount(count);
                    swipeRefreshLayout.setEnabled(false);
                }, new IgnoreErrorAction());
    }

    @Override
    protected void initInputBar() {
        super.initInputBar();
        if (inputBar != null) {
            // For target type 3 the icons are rebuilt and the extension panel is hidden before the
            // watcher is attached.
            if (chatHolder != null && chatHolder.targetType == 3) {//阅后即焚
                inputBar.refreshIcons();
                inputBar.hideExtendPanel();
            }
            inputBar.getTextEditor().addTextChangedListener(textWatcher);
        }
    }

    private class InputHeightWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // When the text before the change is empty, the loader's removeMessages is called with
            // the own uid, the peer uuid and the target type.
            if (TextUtils.isEmpty(charSequence)) {
                messageLoader.removeMessages(UserAccountManager.getInstance().getUid(), chatHolder.uuid, chatHolder.targetType);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only the first change records the baselines: the input bar's Y and the list's
            // current height.
            if (firstTextChange) {
                firstTextChange = false;
                editorStartY = inputBar.getY();
                editorStartHeight = recyclerView.getHeight();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If the bar has moved by d pixels, the list height becomes baseline plus d. For
            // example, baseline Y 1500 and height 1200 with the bar now at 1440 give 1200 + 1440 -
            // 1500 = 1140, so the list shrinks by 60.
            if ((inputBar.getY() - editorStartY) != 0) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = (int) (editorStartHeight + inputBar.getY() - editorStartY);
                recyclerView.setLayoutParams(params);
                if (messageAdapter != null && recyclerView != null) {
                    if (messageAdapter.getItemCount() > 0) {
                        // The last item is scrolled into view after the resize, so the newest
                        // message stays visible.
                        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                    }
                }
                // The baselines move to the new Y and the new height, so later deltas are measured
                // against the current height.
                editorStartY = inputBar.getY();
                editorStartHeight = params.height;
            }
        }
    }

    /**
     * 添加好友的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder event) {
        // The event matches when its getTimeMs value equals the peer uuid. Target type 3 keeps its
        // chatType; any other type switches to 1, which the can-show rules treat as a friend chat.
        if (event != null && event.getTimeMs() == chatHolder.uuid) {
            if (chatHolder.targetType != 3) {
                chatHolder.chatType = 1;
            }
            isFriend = true;
            refreshInputMenus();
        }
    }

    /**
     * 好友关系解除的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder event) {
        if (event != null && event.getSequence() == chatHolder.uuid) {
            // Only the flag and the menus change here; chatType stays as it was.
            isFriend = false;
            refreshInputMenus();
        }
    }

    /**
     * 显示关注提示
     */
    private void onAtTipClick() {
        // The tip view is built once, given a fixed id, sized to full width with the
        // view_dimen_160 height, and added as the last child of listContainer; its listener slides
        // it away.
        if (followTipsView == null) {
            followTipsView = new FollowTipsView(getContext());
            followTipsView.getView().setId(R.id.follow_tips_tv);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_160));
            listContainer.addView(followTipsView.getView(), listContainer.getChildCount(), lp);
            followTipsView.setListener(reason -> hideNewMsgTipIfRead());
        }
        // Data is pushed on every call, even when the view already exists. The type value comes
        // from scrollToPositionFromEnd for the current chatType.
        followTipsView.setData(chatHolder.uuid, scrollToPositionFromEnd(chatHolder.chatType),
                chatHolder.fromGroupName, chatHolder.fromGroupId, remarkName);
    }


    /**
     * 向上收起view的动画，结束后执行listener
     *
     * @param view
     * @param listener
     */
    void hideViewAnimated(View view, final Runnable listener) {
        if (view == null) {
            return;
        }
        // Animates topMargin from 0 to minus the view height over 300 ms, sliding the view up out
        // of sight. The view's layout params must be MarginLayoutParams, or the cast below throws.
        ValueAnimator animator = ValueAnimator.ofInt(0, -view.getHeight());
        animator.setDuration(300);
        animator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = value;
            //内部使用了 requestlayout
            view.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the listener runs on both paths.
                if (listener != null) {
                    listener.run();
                }
            }
        });

        animator.start();
    }

    public void hideNewMsgTipIfRead() {
        if (followTipsView != null) {
            // TipsRemoveTask detaches the view only after the slide-up animation ends.
            hideViewAnimated(followTipsView.getView(), new TipsRemoveTask());
        }
    }

    /**
     * rename更新name
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record event) {
        MyLog.infoWithTag(TAG, "RemarkNameChangeEvent");
        // Only enabled events whose timestamp equals the peer uuid rename the title.
        if (event != null && event.enabled) {
            if (event.timestamp == chatHolder.uuid) {
                // The new name from the event is stored first, then the title is redrawn from
                // chatHolder.toUserName.
                chatHolder.toUserName = event.name;
                NickDisplayUtil.showName(titleBar.getCenterTitleTv(), chatHolder.uuid, 4,
                        new NickDisplayUtil.NickParamsBuilder().withFriend(canCallByType(chatHolder.targetType, chatHolder.chatType))
                                .withGroup(chatHolder.fromGroupId, null)
                                .withAnyName(chatHolder.toUserName)
                                .build());
            }
        }
    }

    /**
     * 好友添加通知，重新加载用户信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper event) {
        MyLog.infoWithTag(TAG, "onEvent AddFriendsNotifyEvent");
        // Events without a dao are ignored; otherwise the dao's user id must equal the peer uuid
        // before the profile is reloaded.
        if (event.getDao() == null) {
            return;
        }
        if (event.getDao().getUserId().longValue() != chatHolder.uuid) {
            return;
        }

        loadChatInfoDelayed(0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemListHolder.FlagItem flagItem) {
        if (flagItem != null && flagItem.id == chatHolder.uuid) {
            // Here the flag decides both friendship and the input mode; setMultiSelectMode(true)
            // also sets isFriend and chatType itself.
            isFriend = flagItem.flag;
            setMultiSelectMode(flagItem.flag);
            refreshInputMenus();
        }
    }

    /**
     * 回来时候刷新mute
     */
    @Override
    public void onResume() {
        super.onResume();
        // The title's do-not-disturb state is refreshed each time the screen comes back to the
        // foreground.
        refreshTitleWithDisturb();
    }

    private void loadChatInfoDelayed(long flagSeq) {
        if (chatHolder == null || ContactsStore.isSystemUser(chatHolder.uuid)) {
            return;
        }
        // The subscription is kept so destroy() can cancel it. Each call cancels the previous
        // one before replacing the field. System users never load a profile.
        if (chatInfoSubscription != null && !chatInfoSubscription.isUnsubscribed()) {
            chatInfoSubscription.unsubscribe();
        }
        // The load runs on io, and its result is delayed by flagSeq milliseconds on the main
        // thread. Every caller in this file passes 0.
        chatInfoSubscription = HomepageLoader.loadHomepage(chatHolder.uuid, false)
                .subscribeOn(Schedulers.io())
                .delay(flagSeq, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new ChatInfoLoadAction(), new ChatInfoErrorAction());
    }

    /**
     * 设置input样式
     *
     * @param canShow
     */
    private void setMultiSelectMode(boolean canShow) {
        // The friend path sets isFriend and chatType 1 before it calls canShowWallet, which reads
        // both. Calling it any earlier would hide the call button for a new friend.
        if (canShow) {
            scheduleAutoRefresh();
            hideNewMsgTipIfRead();
            isFriend = true;
            chatHolder.chatType = 1;
            messageSender.changeType(chatHolder.chatType, "isFocused");
            if (canShowWallet()) {
                titleBar.getRightImageBtn2().setVisibility(View.VISIBLE);
            } else {
                titleBar.getRightImageBtn2().setVisibility(View.GONE);
            }

        } else {
            // The non-friend path hides the call button and shows the follow tip. The tip takes
            // its type from chatType before any fallback below changes chatType.
            this.isFriend = false;
            titleBar.getRightImageBtn2().setVisibility(View.GONE);
            onAtTipClick();
            if (chatHolder.chatType == 2) {
                // With an empty group name, nothing here changes the subtitle or the sender's chat
                // type.
                if (!TextUtils.isEmpty(chatHolder.fromGroupName)) {
                    titleBar.getCenterSubTitleTv().setText(
                            getResources().getString(R.string.from_group, PinyinUtils.getNewWords(chatHolder.fromGroupName, 5)));
                    chatHolder.chatType = 2;
                    messageSender.changeType(chatHolder.chatType, "MSG_CHAT_TYPE_GROUP");
                    messageSender.setMsgTypeAndExtra(2, chatHolder.fromGroupId, chatHolder.fromGroupName);
                }
            } else if (chatHolder.chatType == 6) {
                titleBar.getCenterSubTitleTv().setText(getResources().getString(R.string.from_colleague));
                messageSender.changeType(chatHolder.chatType, "MSG_CHAT_TYPE_COLLEAGUE");
            } else if (chatHolder.chatType == 3) {
                titleBar.getCenterSubTitleTv().setText(getResources().getString(R.string.from_contacts));
                chatHolder.chatType = 3;
                messageSender.changeType(chatHolder.chatType, "MSG_CHAT_TYPE_CONTACT");
            } else if (chatHolder.chatType == 4) {
                titleBar.getCenterSubTitleTv().setText(getResources().getString(R.string.from_mini_game));
                messageSender.changeType(chatHolder.chatType, "MSG_CHAT_TYPE_MINI_GAME");
            } else if (ContactUtils.isMatchedUser(chatHolder.uuid)) {
                titleBar.getCenterSubTitleTv().setText(getResources().getString(R.string.from_contacts));
                chatHolder.chatType = 3;
                messageSender.changeType(chatHolder.chatType, "isContactFriends");
            }
        }

    }

    @Override
    public void destroy() {
        if (chatInfoSubscription != null && !chatInfoSubscription.isUnsubscribed()) {
            chatInfoSubscription.unsubscribe();
        }
        // Pending ticks are removed before quitSafely, so no tick is queued after the looper
        // stops. Countdown listeners are cleared only when the tick thread was running.
        if (countDownThread != null && countDownThread.isAlive()) {
            if (countDownHandler != null) {
                countDownHandler.removeCallbacksAndMessages(null);
            }
            countDownThread.quitSafely();
            CountdownTimer.getInstance().clearListeners();
        }
        if (inputBar != null && inputBar.getTextEditor() != null) {
            inputBar.getTextEditor().removeTextChangedListener(textWatcher);
        }
        // Resetting the baselines makes the next first text change capture them again.
        firstTextChange = true;
        editorStartHeight = 0;
        editorStartY = 0;
        if (userInfoHelper != null) {
            userInfoHelper = null;
        }
        super.destroy();
    }

    @Override
    public void bindView() {
        super.bindView();
        titleBar.getRightImageBtn().setImageDrawable(ClickUtils.getDrawable(R.drawable.message_chat_personal));
        titleBar.getRightImageBtn2().setImageDrawable(getResources().getDrawable(R.drawable.call_icon));
        titleBar.getRightImageBtn2().setOnClickListener(view -> {
            // A fast double click is ignored; otherwise the call entry posts an ActivityInfo event
            // with the peer id, the name and 0L.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            ProtoRequestSender.report("", "call_from_chat_page");
            EventBus.getDefault().post(new Events.ActivityInfo(getActivity(),
                    chatHolder.uuid, chatHolder.toUserName, 0L));
        });

        // The watcher must exist before initInputBar, because that method attaches textWatcher to
        // the editor.
        textWatcher = new InputHeightWatcher();
        initInputBar();
        // The adapter's peer read sequence is seeded from the cached thread, so later read events
        // compare against it.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(chatHolder.uuid, chatHolder.targetType);
        if (item != null) {
            messageAdapter.setPeerReadSeq(item.getPeerReadSeq());
        }
        // The first input mode comes from the local contact store; a finished profile load can
        // change it through ChatInfoLoadAction.
        setMultiSelectMode(ContactsStore.getInstance().hasContact(chatHolder.uuid));
    }

    @Override
    protected void initView() {
        // The detail screen opens only after the display name is resolved with the same parameters
        // the title uses.
        NickDisplayUtil.fetchDisplayName(chatHolder.uuid, 4,
                new NickDisplayUtil.NickParamsBuilder().withFriend(canCallByType(chatHolder.targetType, chatHolder.chatType))
                        .withGroup(chatHolder.fromGroupId, null)
                        .withAnyName(chatHolder.toUserName)
                        .build()).subscribe(name -> openDetailActivity(name));
    }

    private void openDetailActivity(String name) {
        // The current isFriend value is passed along, so the detail screen sees any change made by
        // events so far.
        SingleDetailActivity.open(getActivity(),
                chatHolder.uuid,
                name,
                chatHolder.targetType,
                chatHolder.chatType,
                chatHolder.fromGroupName,
                chatHolder.fromGroupId,
                isFriend);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBGThread(FollowEvent followEvent) {
        // Runs on a background thread. It scans all stored follower notifications, updates the
        // first one whose follower id equals the event uid, saves it asynchronously and stops.
        List<NewFollowerNotification> list = FollowNotificationRepository.getAllNotifies();
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                NewFollowerNotification record = list.get(i);
                if (followEvent.uid == record.getFollowerId()) {
                    record.setFollowEach(followEvent.isFollowing);
                    // A relationType of 1 marks the record as focused; any other value clears it.
                    record.setFocused(followEvent.relationType == 1);
                    FollowNotificationRepository.updateNotificationAsync(record);
                    break;
                }
            }
        }
    }

    //更新已经阅读通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.LongLongIntEvent event) {
        // Only read sequences newer than the adapter's, for this peer and with event.count equal
        // to the target type, are applied.
        if (event != null && (event.secondId > messageAdapter.getPeerReadSeq())
                && (event.firstId == chatHolder.uuid)) {
            if (chatHolder.targetType != event.count) {
                return;
            }
            // 更新内存列表的peerread标志
            ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().
                    getItem(chatHolder.uuid, chatHolder.targetType);
            if (chatThreadItem != null) {
                chatThreadItem.setPeerReadSeq(event.secondId);
                // When the read sequence equals the thread's last message sequence, that message's
                // send status becomes 5.
                if (chatThreadItem.getLastMsgSeq() == event.secondId) {
                    chatThreadItem.setLastMsgSendStatus(5);
                }
                ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(chatThreadItem);
            }
            //更新adapter中显示
            if ((event.secondId - messageAdapter.getPeerReadSeq()) > 1) {
                messageAdapter.setPeerReadSeq(event.secondId);
                messageAdapter.notifyDataSetChanged();
            } else {
                messageAdapter.setPeerReadSeq(event.secondId);
            }
        }
    }

    /**
     * 正在输入任务
     */
    Runnable composingResetTask = new Runnable() {
        @Override
        public void run() {
            // Restores the same title that initListView shows, replacing the composing text.
            NickDisplayUtil.showName(titleBar.getCenterTitleTv(), chatHolder.uuid, 4,
                    new NickDisplayUtil.NickParamsBuilder().withFriend(canCallByType(chatHolder.targetType, chatHolder.chatType))
                            .withGroup(chatHolder.fromGroupId, null)
                            .withAnyName(chatHolder.toUserName)
                            .build());
        }
    };

    //对面正在输入
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.LongIntEvent event) {
        // Each matching event cancels the pending reset and posts it again 4000 ms later. Events
        // at 0 s and 3 s therefore restore the title at 7 s.
        if (event != null && (event.value == chatHolder.uuid) && chatHolder.targetType == event.count) {
            uiHandler.removeCallbacks(composingResetTask);
            titleBar.getCenterTitleTv().setText(R.string.composing);
            uiHandler.postDelayed(composingResetTask, 4000L);
        }
    }

    /**
     * 头像更新
     *
     * @param buddyChangedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBuddyCacheUpdate(BuddyCache.BuddyChangedEvent buddyChangedEvent) {
        MyLog.infoWithTag(TAG, "onEventBuddyCacheUpdate event=" +
                buddyChangedEvent);

        if (buddyChangedEvent.uid != chatHolder.uuid) {
            return;
        }
        // A name from the buddy cache fills only an empty toUserName; the title is not redrawn
        // here.
        if (TextUtils.isEmpty(chatHolder.toUserName)) {
            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(buddyChangedEvent.uid);
            if (entry != null && !TextUtils.isEmpty(entry.getDisplayName())) {
                chatHolder.toUserName = entry.getDisplayName();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModels.Sentinel event) {
        // Any Sentinel event reloads the profile with no delay.
        loadChatInfoDelayed(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DaoWrapper.SequenceHolder event) {
        if (event == null) {
            return;
        }

        // The same event type reaches the handler that clears isFriend; both are subscribed, so a
        // matching event also finishes the activity.
        if (chatHolder.uuid == event.getSequence() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 点击语音或者视频请求
     *
     * @param isStart
     * @param mChatType
     */
    @Override
    protected void onVoipClick(boolean isStart, int mChatType) {
        //防抖动
        if (!recordRequestReady) {
            return;
        }
        recordRequestReady = false;
        // The flag is restored after one second, even when the network check or a permission stops
        // the call.
        uiHandler.postDelayed(() -> recordRequestReady = true, 1000L);
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            DialogHelper.showDialog(getContext(), 0, R.string.voip_network_no_tip, R.string.confirm, 0, null, null);
            return;
        }

        // 开启需要检查权限
        PermissionUtils.checkPermissionByType((BaseActivity) getContext(), PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType((BaseActivity) getContext(), PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        if (inputBar != null) {
                            inputBar.hidePanelIfNotRecording();
                        }

                        // Non-friends get a toast and no call is placed.
                        if (isFriend) {
                            postCallEvent(isStart, mChatType);
                        } else {
                            MyLog.warnWithTag(TAG, "not friend yet");
                            String ss = GlobalData.getApplication().getString(R.string.not_friend_yet);
                            ToastUtils.showToast(ss);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取用户信息后发出通话事件
     */
    private void postCallEvent(boolean isStart, int mChatType) {
        // The peer's buddy entry is read on an io thread, and CallEventPoster handles it on the
        // main thread. Errors are ignored, so no call is made when the read fails.
        Observable.fromCallable(() -> BuddyCache.getInstance().getEntry(chatHolder.uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(new CallEventPoster(isStart, mChatType), new IgnoreErrorAction());
    }

    /**
     * 忽略加载异常
     */
    private class IgnoreErrorAction implements Action1 {
        @Override
        public void call(Object object) {
            // The throwable is dropped, so failures end the stream without any visible effect.
            ignoreError((Throwable) object);
        }

        private void ignoreError(Throwable throwable) {
        }
    }

    private boolean canCallByType(int chatType, int followType) {
        // True when followType is 0 or 1, or chatType is 3; callers in this file pass (targetType,
        // chatType).
        return (followType == 1 ||
                followType == 0 ||
                chatType == 3);
    }

    /**
     * 根据来源类型返回关注提示使用的类型值
     *
     * @param chatType
     * @return 关注提示的类型值
     */
    private int scrollToPositionFromEnd(int chatType) {
        // chatType 2, 3, 6 and 4 map to 9, 5, 18 and 2; any other type, such as 1, gives the
        // default 10.
        int total = 10;
        switch (chatType) {
            case 2:
                total = 9;
                break;
            case 3:
                total = 5;
                break;
            case 6:
                total = 18;
                break;
            case 4:
                total = 2;
                break;
        }
        return total;
    }

    /**
     * 用户信息加载完成后更新备注名和好友状态
     */
    private class ChatInfoLoadAction implements Action1<UserProfile> {
        @Override
        public void call(UserProfile userProfile) {
            onUserInfoLoaded(userProfile);
        }

        public void onUserInfoLoaded(UserProfile userProfile) {
            // The remark name is stored even when the fragment is detached, but the input mode and
            // menus change only while an activity is attached.
            remarkName = userProfile.getColleagueName();
            if (getActivity() != null) {
                // Both-way following counts as friendship here, so a one-way follow switches the
                // screen to the non-friend mode.
                setMultiSelectMode(userProfile.isBothwayFollowing());
                refreshInputMenus();
            }
        }
    }

    private class ChatInfoErrorAction implements Action1 {
        @Override
        public void call(Object o) {
            onLoadError((Throwable) o);
        }

        public void onLoadError(Throwable error) {
            // On failure the menus are rebuilt from the current isFriend and chatType, with no
            // change to either.
            if (getActivity() != null) {
                refreshInputMenus();
            }
        }
    }

    /**
     * 移除关注提示
     */
    private class TipsRemoveTask implements Runnable {

        @Override
        public void run() {
            if (followTipsView != null) {
                // The tip view is detached, the field is set to null so the next onAtTipClick
                // builds a new one, and the swipe layout's BELOW rule is updated.
                listContainer.removeView(followTipsView.getView());
                followTipsView = null;
                ((RelativeLayout.LayoutParams) swipeRefreshLayout.
                        getLayoutParams()).addRule(RelativeLayout.BELOW, -1);
            }
        }
    }

    private class CallEventPoster implements Action1 {
        private boolean isAccepted;
        private int chatType;

        CallEventPoster(boolean isAccepted, int chatType) {
            this.isAccepted = isAccepted;
            this.chatType = chatType;
        }

        @Override
        public void call(Object o) {
            postCallResult((BuddyCache.BuddyCacheEntry) o);
        }

        void postCallResult(BuddyCache.BuddyCacheEntry entry) {
            // isAccepted carries onVoipClick's isStart: true posts a LiveRoomEvent with 0, false
            // with 1. The event is posted even when no activity is attached.
            if (isAccepted) {
                EventBus.getDefault().post(new Events.LiveRoomEvent(0, chatType, entry, getActivity()));
            } else {
                EventBus.getDefault().post(new Events.LiveRoomEvent(1, chatType, entry, getActivity()));
            }
            // the flag is the video one (the video menu and video call items pass true): the call
            // is placed, and its screen opens; a peer with no cached profile is called by its id
            if (getActivity() != null) {
                MakeCallController.callToUser(entry != null ? entry : new BuddyCache.BuddyCacheEntry(chatHolder.uuid),
                        isAccepted, chatType, getActivity(), MakeCallController.INVITE_TYPE_NEW_ML_LINK);
            }
        }
    }

    @Override
    boolean isChatEnabled() {
        // The single chat always allows chatting; the per-feature checks above decide which extras
        // appear.
        return true;
    }
}
