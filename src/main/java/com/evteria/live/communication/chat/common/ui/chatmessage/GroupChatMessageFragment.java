/*
 * Group chat screen built on ChatMessageFragment. bindView registers the group with
 * CurrentGroupInfoManager and attaches an AtTextWatcher; it also fills the title from the cached
 * chat thread and requests the group detail and valid flag. destroy removes the watcher and clears
 * the group. Mentions come from the contact picker result or from a long press on an avatar.
 * insertMentionSpans writes "@name " text and records each mention's offsets in userItemMap, and
 * the watcher keeps them current, with isInsertingMention silencing it during the insert. Event
 * bus handlers follow group changes, disbanding, sessions and remark edits.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.base.app.GlobalData;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.FriendsContactItem;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.ui.selection.ChatMessageUi;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupDetailActivity;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.image.TextHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 多人聊天具体页面
 */
public class GroupChatMessageFragment extends ChatMessageFragment implements View.OnClickListener {
    /**
     * Uid of the mention that scrollToLastMessage inserts with the select_at_all label, and its
     * key in userItemMap.
     */
    public static final Long ALL_AT_USER_ID = -1001L;
    /**
     * Time of the last disband toast in ms; it starts at 0, so the first disband event always
     * shows one.
     */
    private long lastDisbandToastTime = 0L;
    /**
     * True between onResume and onPause.
     */
    private boolean isResumed = true;
    /**
     * True only while insertMentionSpans rewrites the input text; AtTextWatcher returns at once
     * while it is set, so that edit neither drops nor shifts mentions.
     */
    boolean isInsertingMention = false;
    boolean isFirstTextChange = true;//第一次改变输入框字符串内容
    /**
     * Input bar Y at the last resize; AtTextWatcher compares the current Y against it to detect
     * movement.
     */
    float lastEditorY = 0f;
    /**
     * Holds the message list's height, captured on the first edit and updated by each resize in
     * AtTextWatcher.
     */
    int titleHeight = 0;
    /**
     * Filled by hideAtTip from the cached thread and sent with the profile intent in
     * onAvatarClick.
     */
    String groupName = "";
    /**
     * Sent as both key_from_group_id and key_group_id in onAvatarClick.
     */
    long groupId = 0;
    @Override
    protected void initRecycler() {
        // Counts the group's members on an io thread and delivers the count to UnreadCountAction
        // on the main thread; a failure goes to ErrorAction.
        Observable.fromCallable(new MemberCountCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnreadCountAction(this), new ErrorAction(this));
    }

    @Override
    protected void initInputBar() {
        super.initInputBar();
        if (inputBar != null) {
            // Needs textWatcher to be set first; bindView creates it just before calling this.
            inputBar.getTextEditor().addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        // The group is registered as current first, because the detail and valid-flag requests
        // below pass no group id.
        CurrentGroupInfoManager.getInstance().setGroupId(chatHolder.uuid);
        titleBar.getRightImageBtn().setImageDrawable(ClickUtils.getDrawable(R.drawable.message_group_chat_personal));
        textWatcher = new AtTextWatcher(this);
        initInputBar();
        hideAtTip();
        scheduleAutoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void destroy() {
        super.destroy();
        if (inputBar != null && inputBar.getTextEditor() != null) {
            // Removes the watcher so edits no longer reach it, then resets the resize baseline so
            // the next first edit captures fresh values.
            inputBar.getTextEditor().removeTextChangedListener(textWatcher);
        }
        isFirstTextChange = true;
        lastEditorY = 0f;
        titleHeight = 0;
        // Undoes the setGroupId call made in bindView.
        CurrentGroupInfoManager.getInstance().clearGroup(chatHolder.uuid);
    }

    protected void hideNewMsgTipIfRead() {
        // Called by AtTextWatcher when an @ is typed; asks CurrentGroupInfoManager for all group
        // members and hands them to GroupMemberSelectCallback.
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new GroupMemberSelectCallback(this));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Show mode 103 returns the picked contacts,
        // which are inserted as mentions replacing the typed @.
        if (requestCode == 244 && resultCode == Activity.RESULT_OK) {
            int showMode = bundle.getInt("show_mode");
            // The list is an unchecked cast from the bundle; a missing list skips the insertion.
            List<FriendsContactItem> itemList = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            if (showMode == 103) {
                if (itemList != null) {
                    insertMentions(true, itemList);
                }
            }

        }
        // Result code 355 in show mode 103 inserts the single ALL_AT_USER_ID mention through
        // scrollToLastMessage instead of picked contacts.
        if (requestCode == 244 &&
                resultCode == 355) {
            int showMode = bundle.getInt("show_mode");
            if (showMode == 103) {
                scrollToLastMessage();
            }
        }
    }

    @Override
    public void onAvatarClick(AbsChatMessageItem uiMessageItem) {
        // Ignores rapid repeat taps, so only one profile screen opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", uiMessageItem.getFromUserId());
        BuddyCache.BuddyCacheEntry buddyCacheEntry = null;
        // Only messages with target type 2 get group extras: the sender's cached member entry,
        // role, group name and ids.
        if (uiMessageItem.getMsgTargetType() == 2) {
            buddyCacheEntry = CurrentGroupInfoManager.getInstance().
                    getGroupMemberInfo(uiMessageItem.getFromUserId(), uiMessageItem.getToUserId());
            long targetGroupId = chatHolder.uuid;
            GroupMemberModel groupMemberModelSelf = CurrentGroupInfoManager.getInstance()
                    .getMember(targetGroupId, UserAccountManager.getInstance().getUid());
            GroupMemberModel groupMemberModelOther = CurrentGroupInfoManager.getInstance()
                    .getMember(targetGroupId, uiMessageItem.getFromUserId());
            // The viewer's role is added only when both members are cached and the viewer's role
            // value is strictly greater than the sender's.
            if (groupMemberModelSelf != null && groupMemberModelOther != null
                    && groupMemberModelSelf.getMemberRole() > groupMemberModelOther.getMemberRole()) {
                intent.putExtra("key_group_mem_role", groupMemberModelSelf.getMemberRole());
            }
            intent.putExtra("key_from_group_name", groupName);
            intent.putExtra("key_from_group_id", groupId);
            intent.putExtra("key_group_id", groupId);
            intent.putExtra("key_add_resource", 9);
        }
        // The user info extra needs a cache entry, so it is attached only on the target type 2
        // path and only when the sender was cached.
        if (buddyCacheEntry != null) {
            intent.putExtra("key_user_info", new UserProfile(uiMessageItem.getFromUserId(), buddyCacheEntry.avatarTimestamp, buddyCacheEntry.getDisplayName()));
        }
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(AbsChatMessageItem uiMessageItem) {
        super.onAvatarLongClick(uiMessageItem);
        GroupMemberModel groupMemberModel = null;
        // System messages skip the local member lookup and so fall back to the message's own
        // nickname.
        if (!(uiMessageItem instanceof GroupSysMessageItem)) {
            groupMemberModel = GroupLocalDataStore.queryGroupMember(uiMessageItem.getToUserId(), uiMessageItem.getFromUserId());
        }
        MyLog.infoWithTag("GroupChatMessageFragment", "  onLongClickSenderAvatar  ");
        FriendsContactItem item = new FriendsContactItem();
        item.setUid(uiMessageItem.getFromUserId());
        if (groupMemberModel != null) {
            item.setName(groupMemberModel.getShowNick());
        } else {
            item.setName(uiMessageItem.getFromNickName());
        }
        if (userItemMap != null) {
            // Long-pressing a sender who is already mentioned does nothing, so a uid is not
            // inserted twice.
            if (userItemMap.containsKey(item.getUid())) {
                return;
            }
        }
        // needToDelete is false because no @ was typed, so nothing before the cursor is removed
        // and the keyboard is not reshown.
        insertMentions(false, Collections.singletonList(item));
    }

    /**
     * These overrides choose which features the base fragment may show: call, wallet and screen
     * share off; file, card, location and red bag on; remote control as the base class decides.
     */
    @Override
    boolean canShowCall() {
        return false;
    }

    @Override
    boolean canShowRemoteControl() {
        return super.canShowRemoteControl();
    }

    @Override
    boolean canShowWallet() {
        return false;
    }

    @Override
    boolean canShowFile() {
        return true;
    }

    @Override
    boolean canShowCard() {
        return true;
    }

    @Override
    boolean canShowLocation() {
        return true;
    }

    @Override
    boolean canShowRedBag() {
        return true;
    }

    @Override
    boolean canShowScreenShare() {
        return false;
    }

    private void scrollToLastMessage() {
        if (inputBar == null) {
            return;
        }
        // The label goes into location because insertMentionSpans prefers getLocation over getName
        // as the shown nickname.
        FriendsContactItem item = new FriendsContactItem();
        item.setUid(ALL_AT_USER_ID);
        item.setLocation(getResources().getString(R.string.select_at_all));
        insertMentions(true, Collections.singletonList(item));
    }

    private void insertMentions(boolean needToDelete, List<FriendsContactItem> itemList) {
        if (inputBar == null) {
            return;
        }
        if (needToDelete) {
            // For picker results the keyboard is shown again after a 200 ms delay.
            KeyboardUtils.showKeyboardDelayed(getActivity(), inputBar.getTextEditor(), 200);
        }
        Editable editable = inputBar.getTextEditor().getEditableText();
        // 删除光标前已输入的@
        if (needToDelete) {
            int selectPos = inputBar.getTextEditor().getSelectionStart();
            // Removes one @ or full-width ＠ directly before the cursor and moves the cursor back:
            // "hi @" with cursor 4 becomes "hi " with cursor 3, where the mentions then go.
            if (selectPos >= 1) {
                String lastStr = editable.toString().substring(selectPos - 1, selectPos);
                if ("@".equals(lastStr) || "＠".equals(lastStr)) {
                    editable.replace(selectPos - 1, selectPos, "");
                    inputBar.getTextEditor().setSelection(selectPos - 1);
                }
            }
        }
        insertMentionSpans(editable, itemList);
    }

    protected void insertMentionSpans(Editable editable, List<FriendsContactItem> itemList) {
        if (inputBar == null) {
            return;
        }
        // Created on first use; keys are uids.
        if (userItemMap == null) {
            userItemMap = new HashMap<>();
        }
        String text = inputBar.getTextEditor().getText().toString();
        text = text.replace('\n', ' ').trim();
        // 输入框为空时清空已记录的@
        if (TextUtils.isEmpty(text)) {
            // Text made only of spaces or line breaks counts as empty, so old mentions are dropped
            // before new ones are added.
            if (userItemMap != null && userItemMap.size() > 0) {
                userItemMap.clear();
            }
        }
        if (itemList != null && itemList.size() > 0) {
            // An empty editable passed in is replaced by the editor's own editable.
            if (TextUtils.isEmpty(editable)) {
                editable = inputBar.getTextEditor().getEditableText();
            }
            //当前光标位置
            int currentSeclectionStart = inputBar.getTextEditor().getSelectionStart();
            //在SpannableStringBuilder中插入，之后最后插入到editable中
            SpannableStringBuilder builder = new SpannableStringBuilder();
            HashSet<ChatMessageUi> newAtMentions = new HashSet<>();
            for (FriendsContactItem item : itemList) {
                // Checked before each item against existing plus new mentions: with 15 recorded,
                // one more is added to reach 16, then the loop stops; skipped items add nothing.
                if (userItemMap.size() + newAtMentions.size() > 15) {
                    break;
                }
                long uid = item.getUid();
                String nickName = item.getLocation();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = item.getName();
                }
                ChatMessageUi mentionUiData = new ChatMessageUi(item);
                // Duplicates within the list are skipped, as are uids that are already mentioned.
                if (newAtMentions.contains(mentionUiData)) {
                    continue;
                }
                if (userItemMap.containsKey(item.getUid())) {
                    continue;
                }
                // The logged-in user's own uid never becomes a mention, so picking yourself adds
                // no text.
                if (uid != UserInfoManager2.getInstance().getUid()) {
                    newAtMentions.add(mentionUiData);
                    String insertStr = "@" + nickName;
                    SpannableString span = new SpannableString(insertStr);
                    // Offsets are positions in the final text: with cursor 5 and the names Ann and
                    // Bo, Ann gets 5..9 and Bo gets 10..13, each followed by a space, and the
                    // builder ends 9 characters long.
                    mentionUiData.start = builder.length() + currentSeclectionStart;
                    builder.append(span);
                    mentionUiData.end = builder.length() + currentSeclectionStart;
                    builder.append(" ");
                }
            }

            // 标志位，插入期间TextWatcher不处理文本变化
            isInsertingMention = true;
            // Where the cursor goes after insertion, 14 in the example above.
            int endIndex = currentSeclectionStart + builder.length();
            // A cursor inside the text inserts there; a cursor at the end, or a negative one,
            // appends instead.
            if (currentSeclectionStart >= 0 && currentSeclectionStart < editable.length()) {
                editable.insert(currentSeclectionStart, builder);
                editable.insert(endIndex, "");
            } else {
                editable.append(builder).append("");
            }
            // setText and setSelection run while the flag is still set, so AtTextWatcher skips
            // these changes too.
            inputBar.getTextEditor().setText(editable);
            // Clamped to the text length, so setSelection never gets a position past the end.
            int selectionIndex = endIndex > inputBar.getTextEditor().getText().toString().length() ? inputBar.getTextEditor().getText().toString().length() : endIndex;
            inputBar.getTextEditor().setSelection(selectionIndex);
            isInsertingMention = false;
            //加入userItemMap
            for (ChatMessageUi ui : newAtMentions) {
                // The new mentions are added after the flag is cleared; their offsets were
                // computed for the final text, so they need no shifting.
                long uid = ui.contact.getUid();
                userItemMap.put(uid, ui);
            }

        }


    }

    @Override
    protected void initView() {
        // Opens the group detail screen for this group.
        GroupDetailActivity.openActivity(getActivity(), chatHolder.uuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.GroupInfoEvent event) {
        // Closes the chat when a GroupInfoEvent names this group; events for other groups are
        // ignored.
        if (event == null || event.group == null) {
            return;
        }
        if (event.group.getGroupId() != chatHolder.uuid) {
            return;
        }
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBuddyCacheGroupMemberUpdate(CurrentGroupInfoManager.MemberChangeEvent event) {
        if (event == null || event.groupId != chatHolder.uuid) {
            return;
        }

        // Rebinds every message row so member changes show; an empty list is left alone.
        if (messageAdapter.getItemCount() != 0) {
            MyLog.warnWithTag("GroupChatMessageFragment", " onEventBuddyCacheGroupMemberUpdate groupId=" + event.groupId);
            messageAdapter.notifyDataSetChanged();
        } else {
            MyLog.warnWithTag("GroupChatMessageFragment", " onEventBuddyCacheGroupMemberUpdate count=0 ,no notify");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentGroupInfoManager.GroupValidEvent event) {
        // When this group's valid flag arrives, hideAtTip refreshes the title and requests the
        // group detail again.
        if (event.groupId == chatHolder.uuid) {
            hideAtTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.base.event.Events.SessionEvent event) {
        // Every session event refreshes group info; the group icon is rebuilt only when the
        // session is valid.
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(chatHolder.uuid);
        if (event.valid) {
            GroupIconCreator.getInstance().createGroupIconAsync(chatHolder.uuid);
        }
    }

    @Override
    protected void refreshTargetInfo() {
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(chatHolder.uuid);
    }

    @Override
    protected boolean isForwardAllowed() {
        // Forwarding needs privilege exactly 4 and deleting needs exactly 3; with no group detail
        // loaded, both return false.
        GroupInfoModel groupInfoModel = CurrentGroupInfoManager.getInstance().getGroupDetail();
        if (groupInfoModel != null) {
            return groupInfoModel.getMyPrivilege() == 4;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isDeleteAllowed() {
        GroupInfoModel groupInfoModel = CurrentGroupInfoManager.getInstance().getGroupDetail();
        if (groupInfoModel != null) {
            return groupInfoModel.getMyPrivilege() == 3;
        } else {
            return false;
        }
    }


    //根据ID判断成员角色
    @Override
    protected boolean isOwnerMember(long id) {
        GroupMemberModel model = CurrentGroupInfoManager.getInstance().getMember(chatHolder.uuid, id);
        // True only when the member is cached for this group with role value 4.
        return (model != null && model.getMemberRole() == 4);
    }

    @Override
    boolean isChatEnabled() {
        return true;
    }

    @Override
    protected void onVoipClick(boolean needCallBack, int from) {

    }

    private void hideAtTip() {
        // The title comes from the cached chat thread: name plus unread count when both are
        // present, else the name alone, else the uuid as text; nothing is set if the thread is not
        // cached.
        ChatThreadItem threadItem = ChatThreadItemCache.getInstance()
                .getItem(chatHolder.uuid, chatHolder.targetType);
        if (threadItem != null) {
            groupName = threadItem.getTargetName2();
            int unreadCount = threadItem.displayInfo.getCount();
            if(!TextUtils.isEmpty(groupName) && unreadCount > 0){
                setGroupTitle(groupName, unreadCount);
            }else{
                titleBar.getCenterTitleTv().setText(TextUtils.isEmpty(groupName) ? String.valueOf(chatHolder.uuid) : groupName);
            }
        }
        // The group detail is requested even when the thread is missing, in which case null is
        // passed to GroupDetailCallback.
        CurrentGroupInfoManager.getInstance()
                .requestGroupDetail(new GroupDetailCallback(this, threadItem));
    }


    void setGroupTitle(String groupName, int unreadCount) {
        // TextHelper.truncateByWidth cuts the name to width 7, and "..." is appended only when
        // something was cut.
        String titleShow = TextHelper.truncateByWidth(groupName, 7);
        if(titleShow.length() < groupName.length()){//超过7个汉字加...
            titleShow +="...";
        }
        String unreadCountStr = "("+unreadCount+")";

        // The colour span is set on "(n)" first; inserting the name at 0 does not widen an
        // exclusive span, so Team with count 3 shows Team(3) with only (3) in
        // black_40_transparent.
        SpannableStringBuilder builder= new SpannableStringBuilder(unreadCountStr);
        ForegroundColorSpan unreadColoSpan = new ForegroundColorSpan(GlobalData.app().getResources().getColor(R.color.black_40_transparent));
        builder.setSpan(unreadColoSpan,0,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.insert(0,titleShow);
        this.titleBar.getCenterTitleTv().setText(builder);
    }


    private void scheduleAutoRefresh() {
        // Asks CurrentGroupInfoManager for the group's valid flag, which GroupMemberCheckCallback
        // handles.
        CurrentGroupInfoManager.getInstance().queryValidFlag(new GroupMemberCheckCallback(this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFoundGroupDisband(Events.GroupDisbandEvent event) {
        if (event != null && event.groupId == chatHolder.uuid) {
            long nowTime = System.currentTimeMillis();
            // Toasts at most once per 60,000 ms: events at 0 s, 30 s and 61 s show toasts at 0 s
            // and 61 s.
            if (nowTime - lastDisbandToastTime > 60 * 1000) {
                lastDisbandToastTime = nowTime;
                ToastHelper2.showResId(R.string.group_has_disband);
            }
        } else {
            MyLog.warn("GroupChatMessageFragment onEventFoundGroupDisband event == null || event.groupid != uuid");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        boolean resumed = isResumed;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.DestroyGroupEvent event) {
        // Leaves the chat on any DestroyGroupEvent without reading its fields.
        MyLog.debug("GroupChatMessageFragment onEventMainThread DestroyGroupEvent");
        onBackPressed();
    }

    /**
     * 改变备注接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record record) {
        MyLog.infoWithTag("GroupChatMessageFragment", "RemarkNameChangeEvent");
        // Only chats with target type 2 redraw their messages, using the record's timestamp.
        if (chatHolder.targetType == 2) {
            refreshMessageViews(record.timestamp);
        }
    }

}
