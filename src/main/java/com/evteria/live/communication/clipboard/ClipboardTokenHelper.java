package com.evteria.live.communication.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.event.Events;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.proto.Token.Token;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.proto.MiliaoGroup.GetGroupInfoResp;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Watches the clipboard for a token copied from a share and, on the next activity event, shows a
 * user or group card for it. All state is static; init must run once before events arrive.
 */
public class ClipboardTokenHelper {
    private static ClipboardTokenHelper instance;
    private static ClipboardManager clipboardManager;
    private static String lastClipText = null;
    private static boolean clipChanged = true;
    // A token is Base64 text enclosed between two euro signs
    private static final Pattern tokenPattern = Pattern.compile("€([a-zA-Z0-9+/]+)€");

    private ClipboardTokenHelper() {
        EventBus.getDefault().register(this);
    }

    public static void init() {
        instance = new ClipboardTokenHelper();
        clipboardManager = (ClipboardManager) GlobalData.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        // The text already on the clipboard at start-up is recorded and clipChanged is set, so a
        // token copied before the app started is still handled once.
        lastClipText = getClipText(clipboardManager);
        clipChanged = true;
        clipboardManager.addPrimaryClipChangedListener(() -> onClipChanged());
    }

    private static void onClipChanged() {
        String newClipText = getClipText(clipboardManager);
        // Only a real change in text sets the flag; writing the same text again does not trigger a
        // second dialog. getClipText never returns null, so equals is called on a non-null value.
        if (!newClipText.equals(lastClipText)) {
            clipChanged = true;
            lastClipText = newClipText;
        }
    }

    @NonNull
    private static String getClipText(ClipboardManager clipboardManager) {
        if (clipboardManager != null
                && clipboardManager.hasPrimaryClip()
                && clipboardManager.getPrimaryClipDescription() != null
                && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                && clipboardManager.getPrimaryClip() != null
                && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence clipText = item.getText();
            if (!TextUtils.isEmpty(clipText)) {
                return clipText.toString();
            }
        }
        return "";
    }

    private static void clearClipboard(ClipboardManager clipboardManager) {
        if (clipboardManager == null) {
            return;
        }
        // The empty label and text replace the token, so the next read returns "" and
        // handleClipToken stops at its empty check.
        ClipData clipData = ClipData.newPlainText("", "");
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * No padding and no line wrap, so the result stays within the characters tokenPattern accepts;
     * '=' would not match.
     */
    public static String encodeToken(Token token) {
        return android.util.Base64.encodeToString(token.toByteArray(), android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

    /**
     * Uses the same flags as encodeToken; without padding, decoding still works for any length
     * that is not one above a multiple of four.
     */
    public static Token decodeToken(String token) throws IOException {
        byte[] bytes = android.util.Base64.decode(token, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        Token decodeToken = Token.parseFrom(bytes);
        return decodeToken;
    }

    private static void handleClipToken(BaseActivity activity) {
        if (clipboardManager == null) {
            return;
        }
        // A logged-out user (uid 0) leaves clipChanged untouched, so a token copied before login
        // is still handled once an activity event arrives after login.
        if (UserInfoManager2.getInstance().getUid() == 0L) {
            return;
        }
        // A change is only handled the first time an activity event arrives after it; later events
        // see clipChanged false and stop here until the clipboard text changes again or the user
        // logs out.
        if (!clipChanged) {
            return;
        }
        // The flag is cleared before the text is checked, so each clipboard change is inspected at
        // most once, even if it holds no token or fails to decode.
        clipChanged = false;
        if (TextUtils.isEmpty(lastClipText)) {
            return;
        }
        // find() takes the first €...€ run anywhere in the text, so a token embedded in a longer
        // shared message still matches.
        Matcher m = tokenPattern.matcher(lastClipText);
        if (!m.find()) {
            return;
        }
        String clipToken = m.group(1);
        try {
            Token token = decodeToken(clipToken);
            // Type 0 points to a user, type 1 to a group
            switch (token.type) {
                case 0:
                    long uid = token.getUid();
                    // A token for the current user's own uid is ignored and left on the clipboard.
                    if (UserInfoManager2.getInstance().getUid() == uid) {
                        return;
                    }
                    // The clipboard is emptied before the dialog is shown, so the same token
                    // cannot pop up again; clearing it also fires onClipChanged, which records ""
                    // as the last text.
                    clearClipboard(clipboardManager);
                    showUserCardByUid(activity, uid);
                    break;
                case 1:
                    long groupId = token.getUid();
                    // For groups the check is against the uid that made the token, not the group
                    // id, so the creator's own device ignores a group token it shared.
                    if (token.getFromUid() == UserInfoManager2.getInstance().getUid()) {
                        return;
                    }
                    clearClipboard(clipboardManager);
                    showGroupCardById(activity, groupId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    private static void showUserCardByUid(BaseActivity activity, long uid) {
        // Uids of zero or less are skipped without a request.
        if (uid <= 0) {
            return;
        }
        Observable
                .create((Observable.OnSubscribe<UserProfile>) subscriber -> fetchUserInfo(uid, subscriber))
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> showUserCard(activity, uid, profile));
    }

    /**
     * Runs on the io scheduler; it emits the profile even when it is null, and showUserCard then
     * does nothing.
     */
    private static void fetchUserInfo(long uid, Subscriber subscriber) {
        UserProfile profile = UserInfoRepository.getUserInfo(uid);
        subscriber.onNext(profile);
        subscriber.onCompleted();
    }

    private static void showUserCard(BaseActivity activity, long uid, UserProfile profile) {
        if (profile == null) {
            return;
        }
        showUserDialog(activity, uid, profile.getAvatar(), profile.getNickname(), profile.getMiId(), profile.isBothwayFollowing());
    }

    private static GetGroupInfoResp fetchGroupInfo(long groupId) {
        return GroupServerDataStore.getGroupDetailData(groupId, UserInfoManager2.getInstance().getUid(), 0L, null);
    }

    private static void showGroupCardById(BaseActivity activity, long groupId) {
        // This chain is not bound to the activity's lifecycle, unlike the user card.
        Observable<GetGroupInfoResp> observable = Observable
                .fromCallable(() -> fetchGroupInfo(groupId));
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showGroupCard(activity, response));
    }

    private static void showGroupCard(BaseActivity activity, GetGroupInfoResp response) {
        // A missing response, a non-zero return code or group status 3 all show the same "group
        // does not exist" dialog, signalled by group id 0.
        if (response == null || response.getRetCode() != 0 || response.getGroupInfo().getGroupStatus() == 3) {
            showGroupDialog(activity, 0, null, null, false);
            return;
        }
        // Any non-zero privilege counts as already being in the group, which switches the button
        // to sending a message.
        showGroupDialog(activity, response.getGroupInfo().getGroupId(), response.getGroupInfo().getGroupIcon(),
                response.getGroupInfo().getGroupName(), response.getPrivilege() != 0);

    }

    private static void showUserDialog(BaseActivity activity, long uid, long avatar, String name, long miId, boolean isFriend) {
        View customView = View.inflate(activity, R.layout.token_dialog, null);
        MyAlertDialog dialog = new MyAlertDialog.Builder(activity)
                .setView(customView)
                .setPositiveButtonRes(isFriend ? R.string.send_message : R.string.add_friend, (dialog1, which) -> {
                    onUserDialogConfirm(isFriend, activity, uid, name, dialog1, which);
                })
                .setPositiveButtonTextColor(activity.getResources().getColor(R.color.color_14B9C7))
                .setNegativeButtonRes(R.string.cancel, (dialog1, which) -> {
                    onCancelClick(dialog1, which);
                })
                .create();
        View view = dialog.getListView();
        BaseImageView avatarImage = (BaseImageView) view.findViewById(R.id.avatar);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        // Sets the text colour to opaque near-black as an ARGB value.
        nameText.setTextColor(0xFF070707);
        TextView miIDText = (TextView) view.findViewById(R.id.mi_id);
        AvatarUtils.loadAvatarByUid(avatarImage, uid, avatar, true);
        NickDisplayUtil.showName(nameText, uid, 1, new NickDisplayUtil.NickParamsBuilder().withNick(name).build());
        miIDText.setVisibility(View.VISIBLE);
        // A miId of zero or less is shown as not bound instead of as a number.
        if (miId <= 0) {
            miIDText.setText(activity.getResources().getString(R.string.xiaomi_id_not_bind));
        } else {
            miIDText.setText(activity.getResources().getString(R.string.xiaomi_ID, String.valueOf(miId)));
        }
        customView.setOnClickListener(v -> onUserCardClick(dialog, activity, uid, v));
        dialog.show();
    }

    private static void onUserDialogConfirm(boolean isFriend, BaseActivity activity, long uid, String name, DialogInterface dialog, int which) {
        com.evteria.live.statistics.ProtoRequestSender.send("", "password_details");
        dialog.dismiss();
        if (isFriend) {
            openChatPage(activity, uid, name, 1);
        } else {
            openAddFriendPage(activity, uid);
        }

    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onUserCardClick(MyAlertDialog dialog, BaseActivity activity, long uid, View v) {
        dialog.dismiss();
        openPersonalPage(activity, uid);
    }

    private static void showGroupDialog(BaseActivity activity, long groupId, String avatarUrl, String groupName, boolean inGroup) {
        View customView = View.inflate(activity, R.layout.token_dialog, null);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity)
                .setView(customView);
        // For a group id of zero or less only an OK button is added, and the card itself gets no
        // click handler.
        if (groupId > 0) {
            builder.setPositiveButtonRes(inGroup ? R.string.send_message : R.string.join_group_application, (dialog, which) -> {
                onGroupDialogConfirm(inGroup, activity, groupId, groupName, dialog, which);
            })
                    .setPositiveButtonTextColor(activity.getResources().getColor(R.color.color_14B9C7))
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                        onGroupCancelClick(dialog, which);
                    });
        } else {
            builder.setPositiveButtonRes(R.string.ok, (dialog, which) -> {
                onGroupOkClick(dialog, which);
            });
        }
        MyAlertDialog dialog = builder.create();
        View view = dialog.getListView();
        BaseImageView avatarImage = (BaseImageView) view.findViewById(R.id.avatar);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        nameText.setTextColor(activity.getResources().getColor(R.color.black));
        TextView miIDText = (TextView) view.findViewById(R.id.mi_id);
        if (groupId > 0) {
            AvatarUtils.loadAvatarByUrl(avatarImage, avatarUrl, true, 1);
            NickDisplayUtil.showName(nameText, groupId, 1, new NickDisplayUtil.NickParamsBuilder().withNick(groupName).build());
        } else {
            avatarImage.setVisibility(View.GONE);
            nameText.setText(R.string.create_group_group_not_exist);
        }
        miIDText.setVisibility(View.GONE);
        if (groupId > 0) {
            customView.setOnClickListener(v -> onGroupCardClick(dialog, inGroup, activity, groupId, groupName, v));
        }
        dialog.show();
    }

    private static void onGroupDialogConfirm(boolean inGroup, BaseActivity activity, long groupId, String groupName, DialogInterface dialog, int which) {
        com.evteria.live.statistics.ProtoRequestSender.send("", "password_details");
        dialog.dismiss();
        if (inGroup) {
            openChatPage(activity, groupId, groupName, 2);
        } else {
            openGroupDetail(activity, groupId);
        }
    }

    private static void onGroupCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onGroupOkClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onGroupCardClick(MyAlertDialog dialog, boolean inGroup, BaseActivity activity, long groupId, String groupName, View v) {
        dialog.dismiss();
        if (inGroup) {
            openChatPage(activity, groupId, groupName, 2);
        } else {
            openGroupDetail(activity, groupId);
        }
    }

    private static void openPersonalPage(BaseActivity activity, long uid) {
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", uid);
        intent.putExtra("key_add_resource", 15);
        activity.startActivity(intent);
    }

    private static void openChatPage(Context context, long uuid, String toUserName, int type) {
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = uuid;
        holder.toUserName = toUserName;
        holder.targetType = type;
        holder.chatType = 1;
        // Target type 2 is a group chat; for it, a cached thread name takes precedence over the
        // name passed in.
        if (type == 2) {
            // Prefer the group name already cached for the chat thread
            ChatThreadItem threadItem = ChatThreadItemCache.getInstance().getItem(uuid, 2);
            if (threadItem != null) {
                holder.toUserName = threadItem.getTargetName2();
            } else {
                holder.toUserName = toUserName;
            }
        }
        ChatMessageActivity.open(context, holder);
    }


    private static void openAddFriendPage(Context context, long uid) {
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.addfriend");
        intent.putExtra("key_target_uid", uid);
        intent.putExtra("key_add_resource", 15);
        context.startActivity(intent);
    }

    private static void openGroupDetail(BaseActivity activity, long groupId) {
        GroupInfoDetailActivity.startWithInvite(activity, groupId, 0L, "", true, 7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ActivityEvent2 event) {
        if (event != null) {
            handleClipToken(event.activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountHelper.LogoutEvent event) {
        // Logging out forces the next handleClipToken to look at the current clipboard text again,
        // even if it has not changed.
        if (event != null) {
            clipChanged = true;
        }
    }

}
