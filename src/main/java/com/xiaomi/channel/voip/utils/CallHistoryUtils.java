/*
 * Offers helpers for starting calls and for sharing an invite. Dialogs show call types or share
 * targets, and each choice leads to call(), which posts an event on the default EventBus, or to
 * shareTokenToApp(), which sends an encoded user token through a send or SMS intent.
 * getCallHistory reads voice-call records from the local greenDAO chat message table and fills in
 * the other party's nickname. The remaining helpers open the friend picker and map a channel
 * string to one of the FROM_ codes.
 */
package com.xiaomi.channel.voip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.annotation.WorkerThread;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.DialogHelper;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.message.VoipAudioChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.clipboard.ClipboardTokenHelper;
import com.evteria.live.main.R;
import com.evteria.live.proto.Token.Token;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.dao.ChatMessage;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallHistoryUtils {
    /**
     * Intent extra key; the FROM_ constants below are the values getFromType produces for a
     * channel string.
     */
    public static final String KEY_FROM = "key_from";
    /**
     * Call type codes passed to call(); the dialog buttons map one to one onto these four values.
     */
    public static final int CALL_TYPE_AUDIO = 1;
    public static final int CALL_TYPE_VIDEO = 2;
    public static final int CALL_TYPE_SHARE_SCREEN = 3;
    public static final int CALL_TYPE_REMOTE_CONTROL = 4;

    /**
     * Share target codes accepted by shareTokenToApp; any other value makes it do nothing.
     */
    public static final int APP_WECHAT = 1;
    public static final int APP_QQ = 2;
    public static final int APP_MESSAGE = 3;

    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * Source codes returned by getFromType; FROM_SELF is never returned by that method.
     */
    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_SECURITY_CENTER = 1;
    public static final int FROM_SELF = 2;
    public static final String FROM_SECURITY_CENTER_STR = "security_center";

    /**
     * The dialog captured by each listener is created before the listeners, so every choice can
     * dismiss it before its action runs.
     */
    public static void showShareDialog(final Context context){
        View view = View.inflate(context, R.layout.share_token_dialog, null);
        final MyAlertDialog dialog = new MyAlertDialog.Builder(context)
                .setView(view)
                .create();
        View wechat = view.findViewById(R.id.wechat_icon);
        View wechatTv = view.findViewById(R.id.wechat_tv);
        // The icon and its label share one listener, so tapping either logs the same statistic and
        // shares to the same target.
        View.OnClickListener wechatOnclickListener = (v)->{
            dialog.dismiss();
            ProtoRequestSender.sendStatistics("", "wechat_invite_install_click");
            shareTokenToApp(context,APP_WECHAT);
        };
        wechat.setOnClickListener(wechatOnclickListener);
        wechatTv.setOnClickListener(wechatOnclickListener);
        boolean hasWechat = ClickUtils.isAppInstalled(context,"com.tencent.mm");
        // Both views of an uninstalled target are set to GONE, so the user can only pick an app
        // that is present.
        if(hasWechat){
            wechat.setVisibility(View.VISIBLE);
            wechatTv.setVisibility(View.VISIBLE);
        }
        else{
            wechat.setVisibility(View.GONE);
            wechatTv.setVisibility(View.GONE);
        }

        View qq = view.findViewById(R.id.qq_icon);
        View qqTv = view.findViewById(R.id.qq_tv);
        View.OnClickListener qqOnclickListener = (v)->{
            dialog.dismiss();
            ProtoRequestSender.sendStatistics("", "qq_invite_install_click");
            shareTokenToApp(context,APP_QQ);
        };
        qq.setOnClickListener(qqOnclickListener);
        qqTv.setOnClickListener(qqOnclickListener);
        boolean hasQQ = ClickUtils.isAppInstalled(context,PACKAGE_QQ);
        if(hasQQ){
            qq.setVisibility(View.VISIBLE);
            qqTv.setVisibility(View.VISIBLE);
        }
        else{
            qq.setVisibility(View.GONE);
            qqTv.setVisibility(View.GONE);
        }

        // The SMS option has no install check and is always visible; shareTokenToApp still checks
        // for a handler before launching.
        View message = view.findViewById(R.id.message_icon);
        View messageTv = view.findViewById(R.id.message_tv);
        View.OnClickListener messageOnclickListener = v->{
            dialog.dismiss();
            ProtoRequestSender.sendStatistics("", "sms_invite_install_click");
            shareTokenToApp(context,APP_MESSAGE);
        };
        message.setOnClickListener(messageOnclickListener);
        messageTv.setOnClickListener(messageOnclickListener);

        view.findViewById(R.id.cancel).setOnClickListener(v->dialog.dismiss());
        dialog.show();
    }

    /**
     * The token carries type 0 and the current user's uid. It is encoded by ClipboardTokenHelper
     * and placed into the user_token_template string, and that text becomes the message body.
     */
    public static void shareTokenToApp(Context context, int which){
        Token token = new Token.Builder().setType(0).setUid(UserInfoManager2.getInstance().getUid()).build();
        String encodeStr = ClipboardTokenHelper.encodeToken(token);
        String content = GlobalData.getApplication().getResources().getString(R.string.user_token_template, encodeStr);

        Intent sendIntent = null;
        // The two app targets use ACTION_SEND pinned to a package with the text in EXTRA_TEXT. The
        // SMS target uses ACTION_VIEW with the sms_body extra and no package.
        switch (which){
            case APP_WECHAT:
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setPackage(PACKAGE_WECHAT);
                break;
            case APP_QQ:
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setPackage(PACKAGE_QQ);
                break;
            case APP_MESSAGE:
                sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("sms_body", content);
                break;
            default:
                break;
        }
        // An unknown `which` leaves the intent null. The activity starts only when the package
        // manager resolves at least one handler, since startActivity throws
        // ActivityNotFoundException when nothing matches.
        if(sendIntent != null) {
            List<ResolveInfo> intentList = context.getPackageManager().queryIntentActivities(sendIntent, 0);
            if (intentList.size() > 0) {
                context.startActivity(sendIntent);
            }
        }
    }

    /**
     * Looks up the buddy entry on the IO scheduler and opens the dialog on the main thread.
     * bindUntilEvent ties the subscription to the activity's lifecycle, and a null entry or any
     * error shows no dialog.
     */
    public static void showCallTypeDialog(final BaseActivity activity, final long uid){
        Observable.fromCallable(()->{
            return BuddyCache.getInstance().getEntry(uid);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent())
                .subscribe((entry)->{
                    if (entry != null) {
                        // The cached display name and avatar timestamp become the nickname and
                        // avatar time used later for the call.
                        showCallTypeDialog(activity, uid, entry.getDisplayName(), entry.avatarTimestamp);
                    }
                }, (throwable)->{

                });
    }

    /**
     * Each of the four buttons dismisses the dialog and calls call() with its own type code,
     * passing on the uid, nickname and avatar timestamp unchanged.
     */
    public static void showCallTypeDialog(final Activity activity, final long uid, final String nickname, final long avatarTs) {
        View view = View.inflate(activity, R.layout.call_type_dialog, null);
        final MyAlertDialog dialog = new MyAlertDialog.Builder(activity)
                .setView(view)
                .create();

        View video = view.findViewById(R.id.video);
        // Each row's height is scaled by ScreenUtils2 before the dialog is shown.
        ScreenUtils2.scaleViewHeight(video);
        video.setOnClickListener((v)->{
            dialog.dismiss();
            call(activity, CALL_TYPE_VIDEO, uid, nickname, avatarTs);
        });

        View voice = view.findViewById(R.id.voice);
        ScreenUtils2.scaleViewHeight(voice);
        voice.setOnClickListener((v)->{
            dialog.dismiss();
            call(activity, CALL_TYPE_AUDIO, uid, nickname, avatarTs);
        });

        View screenShare = view.findViewById(R.id.screen_share);
        ScreenUtils2.scaleViewHeight(screenShare);
        screenShare.setOnClickListener((v)->{
            dialog.dismiss();
            call(activity, CALL_TYPE_SHARE_SCREEN, uid, nickname, avatarTs);
        });

        View remoteControl = view.findViewById(R.id.remote_control);
        ScreenUtils2.scaleViewHeight(remoteControl);
        remoteControl.setOnClickListener((v)->{
            dialog.dismiss();
            call(activity, CALL_TYPE_REMOTE_CONTROL, uid, nickname, avatarTs);
        });

        View cancel = view.findViewById(R.id.cancel);
        ScreenUtils2.scaleViewHeight(cancel);
        cancel.setOnClickListener((v)->{
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Stops silently for uid 0 and shows an offline toast when the packet connection is down.
     * Otherwise it asks for the microphone permission and then the camera permission before doing
     * anything, whatever the call type.
     */
    public static void call(final Activity activity, int type, final long toUserId, final String nickname, final long timestamp) {
        if(toUserId == 0L){
            return;
        }
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            return;
        }
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, () -> {
            PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, () -> {
                // This network check runs after both permissions are granted and is separate from
                // the connection check above; failing it shows a dialog rather than a toast.
                if (!NetworkUtils2.isNetworkAvailable(activity)) {
                    DialogHelper.showDialog(activity, 0, com.evteria.live.communication.R.string.voip_network_no_tip,
                            com.evteria.live.communication.R.string.confirm, 0, null, null);
                } else {
                    final BuddyCache.BuddyCacheEntry buddyCacheEntry = new BuddyCache.BuddyCacheEntry(toUserId, nickname, timestamp);
                    // audio and video share mode 0; screen share is 1, remote control 2
                    int chooseType = 1;
                    boolean speaker = false;
                    // VIDEO falls through to default, so it gets the same mode as AUDIO but
                    // without speaker. For example, REMOTE_CONTROL (4) yields speaker false and
                    // chooseType 2, so the event is built as (0, 2, entry, activity); AUDIO yields
                    // (1, 0, entry, activity).
                    switch (type){
                        case CALL_TYPE_AUDIO:
                            speaker = true;
                            chooseType = 0;
                            break;
                        case CALL_TYPE_SHARE_SCREEN:
                            break;
                        case CALL_TYPE_REMOTE_CONTROL:
                            chooseType = 2;
                            break;
                        default:
                            chooseType = 0;
                            break;
                    }

                    // The call is only requested here through the posted LiveRoomEvent;
                    // subscribers to that event decide what to do with it.
                    Events.LiveRoomEvent event = new Events.LiveRoomEvent(speaker ? 1 : 0, chooseType, buddyCacheEntry, activity);
                    EventBus.getDefault().post(event);
                }
            });
        });



    }

    /**
     * Runs a blocking database query, so it must not be called on the main thread.
     */
    @WorkerThread
    public static List<VoipAudioChatMessageItem> getCallHistory() {
        QueryBuilder<ChatMessage> queryBuilder = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        // Selects message types 15 and 16 with the newest first by send time, so the returned list
        // keeps that order.
        Query<ChatMessage> query = queryBuilder
                .where(queryBuilder
                        .or(ChatMessageDao.Properties.MsgType.eq(15)
                                , ChatMessageDao.Properties.MsgType.eq(16))

                )
                .orderDesc(ChatMessageDao.Properties.Sendtime)
                .build();
        List<VoipAudioChatMessageItem> items = new ArrayList<>();
        List<ChatMessage> chatMessageList = query.list();
        for(ChatMessage chatMessage : chatMessageList){
            // Rows for which the factory returns no item are skipped.
            AbsChatMessageItem item = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if(item != null){
                item.fromChatMessageDao(chatMessage);
                // Keeps only items for which isMyChat() is true and that are not deleted or
                // recalled.
                if(item.isMyChat() && !item.isDeletedOrRecalled()){
                    // When the current user is the receiver, the sender's name is resolved;
                    // otherwise the receiver's is. In both cases the other party's nickname gets
                    // filled in.
                    if(item.getToUserId() == UserInfoManager2.getInstance().getUid()){
                        item.setFromNickName(NickDisplayUtil.resolveName(item.getFromUserId(), 5, null));
                    }
                    else {
                        item.setToNickname(NickDisplayUtil.resolveName(item.getToUserId(), 5, null));
                    }
                    // The cast relies on the factory building VoipAudioChatMessageItem for these
                    // two message types.
                    items.add((VoipAudioChatMessageItem) item);
                }
            }
        }

        return items;
    }

    /**
     * Hands each item in turn to ChatMessageAndThreadProcessor.postChatMessage; an empty list does
     * nothing.
     */
    public static void deleteCallHistories(final List<AbsChatMessageItem> items){
        for (AbsChatMessageItem item:items){
            ChatMessageAndThreadProcessor.getInstance().postChatMessage(item);
        }
    }

    public static void selectFriend(final Context context, int type){
        ChatSelectionState outState = new ChatSelectionState();
        // Type 2 sets position 20 in the selection state and any other type sets 21; the picker
        // starts in the loading state.
        if(2 == type){
            outState.setPosition(20);
        }
        else{
            outState.setPosition(21);
        }
        outState.setLoading(true);
        SelectFriendActivity.startWithMode(context, false, false, null, outState);
    }

    /**
     * Only the security center string maps to FROM_SECURITY_CENTER, and every other string gives
     * FROM_UNKNOWN. Because this is a switch on a String, a null channel throws
     * NullPointerException.
     */
    public static int getFromType(String channel){
        int channelType = FROM_UNKNOWN;
        switch (channel){
            case FROM_SECURITY_CENTER_STR:
                channelType = FROM_SECURITY_CENTER;
                break;
        }
        return channelType;
    }
}
