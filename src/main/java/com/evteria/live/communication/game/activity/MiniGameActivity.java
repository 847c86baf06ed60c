/*
 * Runs a mini game in a full-screen engine view and keeps it in step with a one-to-one chat
 * partner. open() sets the static flags and puts a serialized DataHolder in the intent; onCreate
 * reads it back, starts the game from its URL and covers it with a loading label. EventBus
 * handlers then react to events for the same room or partner id (acceptance, chat messages, game
 * end, PK state) by showing a GameView result screen, a floating GameWindow or the chat screen.
 * Leaving, finishing and destroying all leave the session room, cancel an invite that was never
 * accepted and release the engine once.
 */
package com.evteria.live.communication.game.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.base.dialog.DialogUtils;
import com.base.global.GlobalContext;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ToastUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.model.LiveRoomInfo;
import com.mi.live.data.repository.room.LiveRoomRepository;
import com.mi.live.data.util.UserStateUtils;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.event.GameResultEvent;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.bean.ChatMessage;
import com.evteria.live.communication.chat.common.event.ChatEvents;
import com.evteria.live.communication.chat.common.invite.ChatInviteManager;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadManager;
import com.evteria.live.communication.game.session.GameSessionManager;
import com.evteria.live.communication.game.view.GameView;
import com.evteria.live.communication.game.window.GameWindow;
import com.evteria.live.communication.message.ChatMessageManager;
import com.evteria.live.communication.message.ChatMessageTask;
import com.evteria.live.statistics.StatisticsUtils;

import java.io.Serializable;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Game Activity.
 */
public class MiniGameActivity extends BaseActivity {
    /**
     * What-codes for messages sent to handler; a MiniGameHandler built with this activity receives
     * them.
     */
    private static final int MSG_TIMEOUT = 9;
    private static final int MSG_TIMEOUT_FROM_RECEIVER = 11;
    private static final int MSG_START_GAME = 12;
    /**
     * Static, so it is shared by every instance; it is set in onCreate and onResume and cleared in
     * onPause, including when showGameInvite calls onPause directly.
     */
    public static boolean isForeground = false;//当前MiniGameActivity是不是在最顶端
    EgretNativeAndroid egretNative;
    DataHolder gameData;
    /**
     * Static and shared: open() sets it, loadIntentData overwrites it from the "is_first_game"
     * extra, and showGameInvite clears it once a result screen is shown.
     */
    static boolean firstGame = true;//是否第一次进入小游戏
    boolean opponentReady = false;
    long gameStartTime;
    Handler handler = new MiniGameHandler(this);
    boolean inPk = false;//有没有PK
    boolean chatOpen = false;
    static boolean fromChat = false;
    TextView loadingView;
    /**
     * Static holder for the partner's invite for the current game; it drives the countdown in
     * onEventTimeFly, is read by findInviteMessage and is cleared in destroy.
     */
    static ChatMessage inviteMessage;
    GameWindow gameWindow;
    GameView gameView;
    boolean finishOnBack = false;
    /**
     * Guards releaseNative so the engine release runs at most once. It is also set when the first
     * support check fails, so later release calls do nothing.
     */
    boolean releasedNative = false;
    boolean inviteAccepted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isForeground = true;
        // The no-title feature and full-screen flags are set before super.onCreate and
        // setContentView, because window features cannot be requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        egretNative = new EgretNativeAndroid(this);
        if (!egretNative.a()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            releasedNative = true;
            return;
        }

        // Egret运行配置
        egretNative.a.a = false;
        egretNative.a.b = 30;
        egretNative.a.c = false;
        egretNative.a.e = false;
        egretNative.a.f = 0;

        // The three named callbacks are registered before the game URL is started below.
        registerNativeHandlers();
        // Fills gameData from the intent. The next line reads gameData.url at once, so the
        // "game_data" extra has to be present.
        loadIntentData();

        if (!egretNative.a(gameData.url)) {// 传入启动游戏的URL, 失败返回false
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The engine view becomes the content, and a full-size white loading label is laid over
        // it.
        setContentView(egretNative.b());
        loadingView = new TextView(this);
        loadingView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        loadingView.setText(R.string.wall_loading);
        loadingView.setTextColor(Color.WHITE);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        egretNative.b().addView(loadingView);

        // Delivers MSG_TIMEOUT 4000 ms later; a GameRoomLeftEvent for this room sends the same
        // code at once.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 4000);
        CallStateManagerProxy.getInstance().updateAudioDevice(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        egretNative.c();
        // State 2 is posted on pause and state 1 on resume, so subscribers learn when the game is
        // covered or shown.
        EventBus.getDefault().post(new ChatEvents.GameStateEvent(2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        MyLog.info("MiniGameActivity", "mIsFirstGame: " + firstGame);
        egretNative.d();
        EventBus.getDefault().post(new ChatEvents.GameStateEvent(1));
    }

    /**
     * 接受物理按键事件.
     *
     * @param keyCode 物理键代码
     * @param event   物理键事件
     * @return 处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit confirmation. While finishOnBack is false the key is consumed
        // here and the dialog listeners decide. Otherwise the activity finishes and the key also
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this,
                    R.string.exit_current_game_question,
                    R.string.game_is_in_progress,
                    R.string.ok_button,
                    R.string.cancel_button,
                    new ExitOkListener(this),
                    new ExitCancelListener(this),
                    new ExitDismissListener(this)
            );
            if (!finishOnBack) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 离开当前游戏.
     */
    final void leaveGame() {
        // Leaves the room first, then calls ChatInviteManager.setState(true). The invite is
        // cancelled only if the partner never accepted it.
        GameSessionManager.leaveRoom(gameData.roomId);
        ChatInviteManager.setState(true);
        if (!inviteAccepted) {
            GameSessionManager.cancelInvite(gameData.sessionId, gameData.roomId);
        }
        finish();
        // Called after finish() so that no exit animation plays.
        overridePendingTransition(0, 0);//取消Activity过渡动画
    }

    private void registerNativeHandlers() {
        egretNative.a("sendToNative", new NativeSendListener(this));
        egretNative.a("@onState", new NativeStateListener(this));
        egretNative.a("@onError", new NativeErrorListener(this));
    }

    @Override
    public void destroy() {
        // Mirrors leaveGame but checks gameData for null, since onCreate may return before
        // loadIntentData has run.
        super.destroy();
        releaseNative();

        // Clears the static invite so that a later instance does not see a stale one.
        inviteMessage = null;

        // A null token removes every pending message and posted runnable, including MSG_TIMEOUT
        // and the DelayedRunnable.
        handler.removeCallbacksAndMessages(null);

        if (gameData != null) {
            GameSessionManager.leaveRoom(gameData.roomId);
        }
        ChatInviteManager.setState(true);
        if (gameData != null && !inviteAccepted) {
            GameSessionManager.cancelInvite(gameData.sessionId, gameData.roomId);
        }

        gameWindow = null;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ChatEvents.FinishGameEvent event) {
        finish();
    }

    @Override
    public void finish() {
        // The engine is released as soon as the activity finishes; the flag turns the later call
        // in destroy into a no-op.
        super.finish();
        releaseNative();
    }

    void releaseNative() {
        if (!releasedNative) {
            releasedNative = true;
            egretNative.e();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvents.InviteAcceptedEvent event) {
        // Only an acceptance for this room and this partner counts. With the result screen
        // showing, the button is locked with a countdown label and MSG_START_GAME follows 1 s
        // later. Otherwise the activity closes, first posting the game event and removing the
        // floating window when this is a first game opened from chat.
        if (event.roomId.equals(gameData.roomId) && event.uuid == gameData.uuid) {
            gameStartTime = System.currentTimeMillis();
            inviteAccepted = true;

            // 看是在显示小窗口呢,还是在显示GameView
            if (gameView != null) {
                gameView.getActionButton().setEnabled(false);
                gameView.getActionButton().setText(GlobalContext.getApp().getResources().getString(R.string.go_away) + "3)");
                handler.sendEmptyMessageDelayed(MSG_START_GAME, 1000);
            } else {
                if (firstGame && fromChat) {
                    postGameEvent();
                    dismissGameWindow();
                }
                ToastUtils.showToast(R.string.game_out);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvents.ChatSentEvent event) {
        // Ignored while the chat screen is showing.
        if (ChatMessageActivity.isShowing) {
            return;
        }
        // fromMe and toMe together match a message between the current user and the partner, in
        // either direction.
        boolean fromMe = event.message.getSenderId() == UserAccountManager.getInstance().getUserId() && event.message.getReceiverId() == gameData.uuid;
        boolean toMe = event.message.getSenderId() == gameData.uuid && event.message.getReceiverId() == UserAccountManager.getInstance().getUserId();

        if (fromMe || toMe) {
            MyLog.d("MiniGameActivity", "enter game from mini-game");
            // Builds a fresh DataHolder for the game named in the message and keeps the partner's
            // name and uuid. It then opens a new instance as a non-first game with the same
            // fromChat flag and closes this one.
            MiniGameActivity.DataHolder dataHolder = new MiniGameActivity.DataHolder();
            dataHolder.url = event.message.getGameUrl();
            dataHolder.sessionId = event.message.getSessionId();
            dataHolder.roomId = event.message.getRoomId();
            dataHolder.gameId = event.message.getGameId();
            dataHolder.name = gameData.name;
            dataHolder.uuid = gameData.uuid;
            dataHolder.avatarTs = 0;
            dataHolder.gameIcon = event.message.getGameIcon();
            dataHolder.gameTitle = event.message.getGameTitle();
            dataHolder.fromPk = false;
            MiniGameActivity.open(this, dataHolder, false, fromChat);
            StatisticsUtils.report("", "nmiliao_game_talk_start");
            finish();
        }
    }

    private void sendGameChatMessage(DataHolder dataHolder) {
        // Results are recorded only for games launched from chat.
        if ((dataHolder == null) || !fromChat) {
            return;
        }
        // A local type-3 message that carries the game id, title and icon is built for the
        // partner, and the score is attached below.
        ChatMessage msg = new ChatMessage.Builder()
                .setTargetId(dataHolder.uuid)
                .setSenderId(UserAccountManager.getInstance().getUserId())
                .setRole(1)
                .setSendTime(System.currentTimeMillis())
                .setReceiveTime(System.currentTimeMillis())
                .setGameId(dataHolder.gameId)
                .setGameTitle(dataHolder.gameTitle)
                .setGameIcon(dataHolder.gameIcon)
                .setType(3)
                .setStatus(5)
                .setReadState(5)
                .build();
        msg.setResult(dataHolder.result);
        ChatThreadItem thread = ChatThreadManager.getInstance().updateThread(msg);
        if (thread != null) {
            // Threads of any chat type other than 1 are marked with chat type 4 (a mini game).
            if (thread.getChatType() != 1) {
                thread.setChatType(4);
            }
        }

        // The message is queued through ChatMessageManager with code 4 and flag false.
        ChatMessageTask task = new ChatMessageTask(msg, 4, false);
        ChatMessageManager.getInstance().addTask(task);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessageDBInsert(ChatEvents.ChatInsertEvent event) {
        MyLog.info("MiniGameActivity", "onEventChatMessageDBInsert event=" + event);
        // A message inserted from the partner for the same game with message type 1 counts as
        // their invite. It cancels the 30 s receiver timeout set in showGameInvite and becomes
        // inviteMessage, which starts the countdown in onEventTimeFly.
        if (event.message instanceof ChatMessage) {
            ChatMessage insertMsg = (ChatMessage) event.message;
            if (insertMsg.getSenderId() == (gameData.uuid) && insertMsg.getGameId() == gameData.gameId && insertMsg.getMessageType() == 1) {
                handler.removeMessages(MSG_TIMEOUT_FROM_RECEIVER);
                inviteMessage = insertMsg;

                ChatInviteManager.setState(true);
                ChatInviteManager.update();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvents.GameRoomLeftEvent event) {
        MyLog.info("MiniGameActivity", "onEvent event=" + event);
        // The partner leaving this room marks the opponent ready and fires MSG_TIMEOUT now rather
        // than after the 4 s delay.
        if (event.roomId.equals(gameData.roomId)) {
            opponentReady = true;
            handler.sendEmptyMessage(MSG_TIMEOUT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTimeFly(ChatEvents.TimeFlyEvent timeFlyEvent) {
        if (timeFlyEvent == null) {
            MyLog.d("MiniGameActivity onEventTimeFly event == null");
            return;
        }

        // Runs only while the result screen is shown, an invite is known and it has not been
        // accepted.
        int left;
        if (gameView != null && inviteMessage != null && !inviteAccepted) {
            if (inviteMessage.getSenderId() == (UserAccountManager.getInstance().getUserId())) {
                // Seconds left of a 45 s window measured from the invite timestamp. Example: sent
                // 10,000 ms ago gives (45000 - 10000) / 1000 = 35, shown as "...35)". Integer
                // division truncates, so 900 ms left gives 0 and takes the expiry branch.
                left = (int) ((45000 - System.currentTimeMillis() + inviteMessage.getTimestamp()) / 1000);
                if (left > 0) {
                    gameView.getActionButton().setEnabled(false);
                    gameView.getActionButton().setText(GlobalContext.getApp().getResources().getString(R.string.wait_for_invite) + left + ")");
                } else {
                    // On expiry the invite gets status 5 and read state 1, the button shows the
                    // timeout text, and a game opened from chat returns to the single chat before
                    // finishing.
                    inviteMessage.setStatus(5);
                    inviteMessage.setReadState(1);
                    gameView.getActionButton().setEnabled(false);
                    gameView.getActionButton().setText(R.string.invite_timeout);
                    if (fromChat) {
                        MyLog.d("MiniGameActivity onEventTimeFly goToSingleChat() me");
                        goToSingleChat2();
                    }
                    finish();
                }
            } else {
                // The invite came from the partner, so the view switches to type 1 and the button
                // stays enabled, letting the user act before the same 45 s expire.
                left = (int) ((45000 - System.currentTimeMillis() + inviteMessage.getTimestamp()) / 1000);
                if (left > 0) {
                    gameView.setType(1);
                    gameView.getActionButton().setEnabled(true);
                    gameView.getActionButton().setText(GlobalContext.getApp().getResources().getString(R.string.game_wait_for_accept) + left + ")");
                } else {
                    inviteMessage.setStatus(5);
                    inviteMessage.setReadState(1);
                    gameView.getActionButton().setEnabled(false);
                    gameView.getActionButton().setText(R.string.invite_timeout);
                    if (fromChat) {
                        MyLog.d("MiniGameActivity onEventTimeFly goToSingleChat() other");
                        goToSingleChat2();
                    }
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ChatEvents.GameEndEvent event) {
        MyLog.info("MiniGameActivity", "onEvent event=" + event);
        if (event.roomId.equals(gameData.roomId)) {
            // Example: a 12,000 ms first game opened from chat stores the result, posts the game
            // event and leaves. A 45,000 ms game, or any later game, shows the result screen, but
            // only while no invite has arrived.
            if (event.duration < 30000 && firstGame && fromChat) {
                gameData.result = event.result;

                postGameEvent();

                leaveGame();
            } else if (inviteMessage == null) {
                showGameInvite(event.result);
            }
        }
    }

    void showGameInvite(long score) {
        // The score is stored and sent to the chat before firstGame is cleared, so later games in
        // this session skip the short-game exit.
        gameData.result = score;
        sendGameChatMessage(gameData);
        if (firstGame) {
            firstGame = false;
        }

        // The result view is created once. The 30 s MSG_TIMEOUT_FROM_RECEIVER is scheduled only
        // then and is removed when the partner's invite is inserted.
        if (gameView == null) {
            gameView = new GameView(this);
            egretNative.b().addView(gameView.getView());
            gameView.setListener(new GameViewListener(this));
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT_FROM_RECEIVER, 30000);
        }
        // Calls the activity's own onPause, which also marks it as not in the foreground and posts
        // game state 2 while the result view covers the game.
        onPause();
        gameView.setData(gameData.uuid, gameData.avatarTs, gameData.curScore, score, gameData.fromPk);
    }

    private void loadIntentData() {
        gameData = (DataHolder) getIntent().getSerializableExtra("game_data");
        // The extra defaults to true and replaces whatever the static held.
        firstGame = getIntent().getBooleanExtra("is_first_game", true);

        // The 2 s timeout runnable is scheduled only for a game from chat with no floating window,
        // when the partner is not busy and no call is in progress.
        if (fromChat && gameWindow == null) {
            if (gameData != null && !UserStateUtils.isBusy(gameData.uuid) && !CallStateManagerProxy.getInstance().isSpeaking()) {
                scheduleTimeout();
            }
        }
        loadGameInfo();
    }

    private void loadGameInfo() {
        // A gameId of 0 skips the lookup. Otherwise it runs on the io scheduler and its result or
        // error goes to the two action objects.
        if (gameData.gameId == 0) {
            return;
        }
        Observable.create(new GameInfoSubscriber(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new GameInfoNextAction(this), new GameInfoErrorAction(this));
    }

    /**
     * 调用此接口打开游戏.
     *
     * @param context     context
     * @param dataHolder  游戏数据
     * @param isFirstGame 是否第一次进入游戏,如果是第一次游戏,关闭所有其它游戏Activity
     */
    public static void open(Context context, DataHolder dataHolder, boolean isFirstGame, boolean fromChat) {
        // fromChat is stored statically before startActivity, and FinishGameEvent is posted first
        // so that running instances close before the new one starts. The new instance reads
        // firstGame back from the "is_first_game" extra.
        MyLog.info("MiniGameActivity", "open context=" + context + " dataHolder=" + dataHolder);
        if (isFirstGame) {
            firstGame = true;
            EventBus.getDefault().post(new ChatEvents.FinishGameEvent());
        } else {
            firstGame = false;
        }
        MiniGameActivity.fromChat = fromChat;
        Intent intent = new Intent(context, MiniGameActivity.class);
        intent.putExtra("game_data", dataHolder);
        intent.putExtra("is_first_game", firstGame);
        context.startActivity(intent);
    }

    public static ChatMessage findInviteMessage(String roomId) {
        // Returns the stored invite only when its room matches; any other room gives null.
        if (inviteMessage != null && inviteMessage.getRoomId().equals(roomId)) {
            return inviteMessage;
        }
        return null;
    }

    /**
     * 查询LiveRoom信息后打开ChatMessageActivity.
     */
    final void goToSingleChat2() {
        // Does nothing while the chat screen is already showing. The room is looked up on the io
        // scheduler, the chat opens on the main thread, and errors are only logged.
        if (ChatMessageActivity.isShowing) {
            return;
        }
        Observable.fromCallable(this::queryLiveRoom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openChatRoom, MiniGameActivity::logError);
    }

    private LiveRoomInfo queryLiveRoom() {
        return LiveRoomRepository.getRoomInfo(gameData.uuid);
    }

    private void openChatRoom(LiveRoomInfo roomInfo) {
        ChatMessageActivity.DataHolder params = new ChatMessageActivity.DataHolder();
        // Chat type 4 (a mini game) is used when no room info came back or the room cannot PK.
        // Otherwise chat type 1 is used.
        if (roomInfo == null || !roomInfo.canPk()) {
            params.chatType = 4;
        } else {
            params.chatType = 1;
        }

        params.uuid = gameData.uuid;
        params.toUserName = gameData.name;
        params.targetType = 1;
        ChatMessageActivity.open(this, params);
    }

    private static void logError(Throwable throwable) {
        MyLog.d("MiniGameActivity", throwable.getMessage());
    }

    final void postGameEvent() {
        // Type 3, with the partner uuid when gameData exists. This class's own PostGameEvent
        // subscriber also receives it, which clears inPk and dismisses the floating window.
        ChatEvents.PostGameEvent event = new ChatEvents.PostGameEvent(3);
        if (gameData != null) {
            event.uuid = gameData.uuid;
        }
        event.activity = this;
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEvent(ChatEvents.PostGameEvent event) {
        MyLog.info("MiniGameActivity", "onEvent event=" + event);
        if (event.type == 3) {
            inPk = false;
            dismissGameWindow();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected GameWindow getGameWindow() {
        // Created lazily, movable and with its listener, then reused until dismissGameWindow
        // clears the field.
        if (gameWindow == null) {
            gameWindow = new GameWindow(this);
            gameWindow.setMovable(true);
            gameWindow.setListener(new GameWindowListener(this));
        }
        return gameWindow;
    }

    private void scheduleTimeout() {
        // Posted as a runnable rather than a message code; destroy removes it along with
        // everything else on the handler.
        handler.postDelayed(new DelayedRunnable(this), 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatEvents.PkStateEvent event) {
        // Only the current partner's PK state matters: 2 sets inPk, 3 clears it and dismisses the
        // floating window, and other states are ignored.
        if (event.uuid == (gameData.uuid)) {
            if (event.state == 2) {
                inPk = true;
            } else if (event.state == 3) {
                inPk = false;
                dismissGameWindow();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameResultEvent event) {
        if (event == null) {
            return;
        }
        // For result types 1 and 2 the engine is released before the game event is posted and the
        // activity leaves, so the finish inside leaveGame finds it already released.
        if (event.type == 1
                || event.type == 2) {
            gameData.result = (gameData.uuid);

            releaseNative();

            postGameEvent();

            leaveGame();
        }
    }

    private void dismissGameWindow() {
        // Dismisses the window and drops the reference, so the next getGameWindow call builds a
        // new one.
        if (gameWindow != null) {
            gameWindow.dismiss();
            gameWindow = null;
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Serializable so that it can travel as the "game_data" intent extra. String fields default to
     * empty, and toString leaves out the icon, the title and the result.
     */
    public static class DataHolder implements Serializable {
        public long uuid;
        public long avatarTs;
        public int gameId;
        public String gameIcon;
        public String gameTitle;
        public String name = "";
        public String sessionId = "";
        public String roomId = "";
        public String url = "";
        public long curScore = 0;           // 已经玩过的分数
        public boolean fromPk = false;   // 是否从切磋进来
        /**
         * Score of the finished game, set by showGameInvite or the game-end handler and attached
         * to the chat result message.
         */
        public long result = 0;

        @Override
        public String toString() {
            return "DataHolder{"
                    + "uuid=" + uuid
                    + ", avatarTs=" + avatarTs
                    + ", gameId=" + gameId
                    + ", name='" + name + '\''
                    + ", sessionId='" + sessionId + '\''
                    + ", roomId='" + roomId + '\''
                    + ", url='" + url + '\''
                    + ", curScore=" + curScore
                    + ", fromPK=" + fromPk
                    + '}';
        }
    }
}
