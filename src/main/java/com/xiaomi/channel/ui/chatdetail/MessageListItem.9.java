package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.resend.ResendMessageService;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.mucinfo.activity.DeleteGroupMemberActivity;
import com.xiaomi.channel.mucinfo.activity.MucAnnouceActivity;
import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.mucinfo.activity.MucSettingActivity;
import com.xiaomi.channel.mucinfo.utils.MucInfoOperatorHelper;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.voip.utils.VoipSDKkit;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * The chat list row view that shows one message.
 */
public class MessageListItem extends LinearLayout {

    //======= 事件定义 =======

    //长按对话框准备显示
    public static class ItemLongPressEvent {
        public ItemLongPressEvent(MessageListItem v) {
            itemView = v;
        }
        public MessageListItem getItemView() {
            return itemView;
        }
        private MessageListItem itemView;
    }

    //长按头像
    public static class LongClickAvatarEvent {
        public long uuid;
        public long mucId;

        public LongClickAvatarEvent(long mucId, long uuid) {
            this.uuid = uuid;
            this.mucId = mucId;
        }
    }



    MyAlertDialog dialog;
    private TextView mLastReadTips;
    protected TextView mTimeStamp;

    private void forwardSystemMsg() {
        Buddy buddy = getAdapter().mTargetBuddy;
        if (buddy.isMucBuddy()) {
            processMucSystemMsgClick();
        } else if (buddy.isUserBuddy()) {
        } else if (buddy.isSubscriptionBuddy()) {
        }
    }


    private void processMucSystemMsgClick() {
        //主动抛出的关于群消息的系统消息
        boolean cancel = false;
        long groupId = getAdapter().getTargetBuddy().getUuid();
        boolean isPrivate = false;
        boolean isCreateByMe = false;
        // The target buddy may be the cached group form or the full group info, and each reads the
        // private flag and owner differently.
        if (getAdapter().getTargetBuddy().isForCache()) {
            MucInfoForCache mucInfoForCache = (MucInfoForCache) getAdapter().getTargetBuddy();
            isPrivate = mucInfoForCache.isPrivate();
            String ownerUuuid = mucInfoForCache.getOwnerId();
            // Throws NullPointerException if the owner id is null.
            isCreateByMe = ownerUuuid.equals(MLAccount.getInstance().getUUID());
        } else {
            MucInfo mucInfo = (MucInfo) getAdapter().getTargetBuddy();
            isPrivate = MucInfoUtils.isPrivate(mucInfo);
            String ownerUuuid = mucInfo.getOwnerId();
            isCreateByMe = ownerUuuid.equals(MLAccount.getInstance().getUUID());
        }
        final String ext = getItemData().getExt();
        String verb = null;
        String members = null;
        String qrcode = null;
        // A malformed or null ext is only logged; verb, members and qrcode then stay null and no
        // action is taken below.
        try {
            JSONObject jsonObject = new JSONObject(ext);
            verb = jsonObject.optString("verb");
            members = jsonObject.optString("members");
            qrcode = jsonObject.optString("qrcode");
        } catch (Exception e) {
            MyLog.e(e);
        }
        //如果是群聊并且自己是群主，踢人或者删群码
        if (isPrivate && isCreateByMe) {
            if (!TextUtils.isEmpty(verb) && "member_add".equals(verb)) {
                cancel = onClickQunLiaoCancel(verb, qrcode, members);
            }
        }
        // Type 15 is the only message type this navigation handles.
        if (!cancel && getItemData() != null && 15 == getItemData().getMsgType()) {
            MyLog.v(new StringBuilder().append("forwardSystemMsg")
                    .append(" verb=").append(verb)
                    .append(",members=").append(members)
                    .toString());
            if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members)) {
                if ("member_add".equals(verb) || "member_remove".equals(verb)) {
                    String[] memberIds = members.split(",");
                    // A single id opens that member's profile; both checks agree for a list with
                    // no comma.
                    if (memberIds.length == 1 || !members.contains(",")) {
                        String account = JIDUtils.getFullSmtpName(members);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", account);
                        params.put("refer", "msoc");
                        params.put("svmsg", getAdapter().getTargetBuddy().getDisplayName());
                        if (getItemData().getSenderBuddy() != null && !TextUtils.isEmpty(getItemData().getSenderBuddy().getDisplayName())) {
                            params.put("nickname", getItemData().getSenderBuddy().getDisplayName());
                        }
                        if (getItemData().getSenderBuddy() != null && !TextUtils.isEmpty(getItemData().getSenderBuddy().getAvatarUrl()) && CommonUtils.isValidUrl(getItemData().getSenderBuddy().getAvatarUrl())) {
                            params.put("extra_avatar_url", getItemData().getSenderBuddy().getAvatarUrl());
                        }
                        MyLog.v("MessageListItem forwardSystemMsg UserProfileFactory.startUserProfile");
                        UserProfileFactory.startUserProfile(getAdapter().getActivity(), params);
                    } else if (memberIds.length > 1) {
                        // Several ids open group settings for a private group and the member list
                        // otherwise.
                        if (isPrivate) {
                            Intent intent = new Intent(getAdapter().getActivity(), MucSettingActivity.class);
                            intent.putExtra("group_Id", groupId + "");
                            intent.putExtra("extra_is_from_muc_compose", true);
                            intent.putExtra("mucType", isPrivate);
                            getAdapter().getFragment().startActivityForResultByEventBus(intent, ComposeMessageFragment.REQUEST_FOR_MUC_SETTING);
                        } else {
                            Intent intent = new Intent(getAdapter().getActivity(), MucMemberActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("group_id", groupId + "");
                            getAdapter().getActivity().startActivity(intent);
                        }
                    }
                }
            } else if ("group_update_announce".equals(verb)) {
                MucAnnouceActivity.showMucAnnounceView(getAdapter().getActivity(), groupId + "");
            }
        }
    }

    /**
     * 点击后取消关于系统消息的逻辑
     *
     * @param verb
     * @param qrcode
     * @param members
     */
    private boolean onClickQunLiaoCancel(final String verb, final String qrcode, final String members) {
        // Returns true only when the member_add click was handled here, so the caller skips its
        // own navigation.
        if (getItemData() != null && 15 == getItemData().getMsgType()) {
            MyLog.v("forwardSystemMsg" + " verb=" + verb + ",members=" + members);
            if (!TextUtils.isEmpty(verb) && !TextUtils.isEmpty(members)) {
                if ("member_add".equals(verb)) {
                    final String[] memberIds = members.split(",");
                    // With a QR code, the owner picks between removing the member and disabling
                    // the code; without one, removal goes straight to the check.
                    if (!TextUtils.isEmpty(qrcode)) {
                        showPopMenu(getAdapter().getActivity(), qrcode, memberIds);
                    } else {
                        Runnable command = new Runnable() {
                            @Override
                            public void run() {
                                checkPreDeleteGroupMember(memberIds);
                            }
                        };
                        // Member lookup reads the database, so it runs on an IO thread, not the UI
                        // thread.
                        AsyncTaskUtils.exeIOTask(command);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示踢人和删群码的提示框
     *
     * @param act
     * @param qrcode
     * @param memberIds
     */
    private void showPopMenu(final Context act, final String qrcode, final String[] memberIds) {
        final String removeMember = act.getString(R.string.group_manage_remove_member);
        final String disableBarcode = act.getString(R.string.group_manage_disable_barcode);
        final String[] addItems = {removeMember, disableBarcode};
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setItems(addItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label is compared with the two strings, so the order of addItems does
                // not matter.
                String action = addItems[which];
                if (action.equalsIgnoreCase(removeMember)) {
                    Runnable command = new Runnable() {
                        @Override
                        public void run() {
                            checkPreDeleteGroupMember(memberIds);
                        }
                    };
                    AsyncTaskUtils.exeIOTask(command);
                } else if (action.equalsIgnoreCase(disableBarcode)) {
                    //去掉二维码
                    MucInfoOperatorHelper.getInstance().disableBarcodeBitmap(act, MLAccount.getInstance().getUUID(), getAdapter().getTargetBuddy().getUuid() + "", qrcode);
                }
            }
        });
        builder.show();
    }

    /**
     * 删除群成员
     *
     * @param memberIds
     */

    private void checkPreDeleteGroupMember(final String[] memberIds) {
        if (memberIds == null || memberIds.length == 0) {
            return;
        }
        long groupId = getAdapter().getTargetBuddy().getUuid();
        if (memberIds.length == 1) {
            // Ids are JID-style; the local part must parse as a long or this throws
            // NumberFormatException on the IO thread.
            MucMember mucMember = MucMemberBiz.queryMemberOfMuc(groupId, Long.parseLong(JIDUtils.getSmtpLocalPart(memberIds[0])));
            // A missing, deleted or nameless member is treated as no longer in the group.
            if (mucMember == null || mucMember.isMemberDeleted() || TextUtils.isEmpty(mucMember.getMemberNick())) {
                showNotInGroupDialog(getAdapter().getActivity(), getAdapter().getActivity().getString(R.string.member_not_in_group));
            } else {
                MucInfoOperatorHelper.getInstance().showRemoveMemberDialog(getAdapter().getActivity(), groupId + "", mucMember.getMemberNick(), memberIds[0], null);
            }
        } else {
            Intent intent = new Intent(getAdapter().getActivity(), DeleteGroupMemberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("group_id", String.valueOf(groupId));
            ArrayList<String> memberIdArraysList = new ArrayList<String>();
            ArrayList<String> memberNameArraysList = new ArrayList<String>();
            ArrayList<String> memberAvatarArraysList = new ArrayList<String>();
            ArrayList<Long> memberIdsArray = new ArrayList<Long>();
            for (String memberId : memberIds) {
                memberIdsArray.add(Long.parseLong(JIDUtils.getSmtpLocalPart(memberId)));
            }
            List<MucMember> mucMemberList = MucMemberBiz.getMucMembersByIds(groupId, memberIdsArray);
            if (mucMemberList != null) {
                for (MucMember member : mucMemberList) {
                    if (!member.isMemberDeleted()) {
                        memberIdArraysList.add(String.valueOf(member.getMemberId()));
                        memberNameArraysList.add(member.getMemberNick());
                        memberAvatarArraysList.add(member.getAvatarUrl());
                    }
                }
            }
            intent.putStringArrayListExtra("member_id_list", memberIdArraysList);
            intent.putStringArrayListExtra("member_name_list", memberNameArraysList);
            intent.putStringArrayListExtra("member_avatar_list", memberAvatarArraysList);
            getAdapter().getActivity().startActivity(intent);
        }
    }

    /**
     * 提示框
     *
     * @param mContext
     * @param message
     */
    public void showNotInGroupDialog(final Context mContext, final String message) {
        // This is called from an IO thread, so dialog work is posted to the UI thread.
        try {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // One dialog is built per row view and reused; only its message is updated on
                    // later calls.
                    if (dialog == null) {
                        dialog = new MyAlertDialog(mContext, false, null);
                        dialog.setGravity(17);
                        dialog.setMessage(message);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyAlertDialog) dialog).setAutoDismiss(true);
                            }
                        });
                    }
                    dialog.setMessage(message);
                    dialog.show();

                }
            });

        } catch (Exception ex) {
            MyLog.e(ex);
        }
    }



    /**
     * Only inbound one-to-one messages with status 1 are passed on for context checks; group chats
     * are skipped.
     */
    private void checkMessageContext() {
        if (getItemData().isInbound() &&
                getItemData().getMsgStatus() == 1 &&
                !getAdapter().getTargetBuddy().isMucBuddy()) {
            getAdapter().getFragment().checkMessageContext(getItemData().getBody(),
                    getItemData().getSentTime(), true, getItemData().getMsgType());
        }
    }

    public void showLastReadMessage() {
        if (getAdapter() != null && getAdapter().getTargetBuddy() != null) {
            boolean isLastReadTips = false;
            if (getAdapter().getTargetBuddy().isMucBuddy()) {
                // Rows are reused, so a tip view added on an earlier bind is detached first;
                // otherwise the addView below would fail because the view already has a parent.
                if (mLastReadTips != null && mLastReadTips.getParent() != null) {
                    ((MessageListItem) mLastReadTips.getParent()).removeView(mLastReadTips);
                }
                boolean isReadMsg = false;
                if (getItemData().isInbound()) {
                    Buddy mucBuddy = getAdapter().getTargetBuddy();
                    if (mucBuddy.isMucBuddy()) {
                        // The cast assumes a group buddy here is always the cached form; a
                        // non-cached group buddy would throw ClassCastException.
                        MucInfoForCache mucInfoForCache = (MucInfoForCache) mucBuddy;
                        // A message is the first unread one when its server sequence is exactly
                        // one past the stored read sequence, e.g. read seq 41 marks the message
                        // with seq 42.
                        isReadMsg = getItemData().getServerSeq() == mucInfoForCache.getReadedSeq() + 1 ? true : false;

                    }
                }
                boolean showTimeStamp = (getItemData().isTimeDivider() || isReadMsg) ? true : false;
                if (showTimeStamp) {
                    this.mTimeStamp.setVisibility(View.VISIBLE);
                    StringBuilder message = new StringBuilder();
                    if (isReadMsg) {
                        //这是最后一条已经读的消息
                        message.append(GlobalData.app().getString(R.string.muc_compose_last_read));
                        isLastReadTips = true;
                        if (mLastReadTips == null) {
                            mLastReadTips = new TextView(getContext());
                            mLastReadTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.33f);
                            mLastReadTips.setGravity(Gravity.CENTER_HORIZONTAL);
                            mLastReadTips.setTextColor(GlobalData.app().getResources().getColor(R.color.color_black_tran_40));
                        }
                        mLastReadTips.setText(getItemData().getFormatTime());
                        mLastReadTips.setVisibility(View.VISIBLE);
                        // Index 1 places the tip directly after the first child of this row.
                        addView(mLastReadTips, 1);
                        // Font-size settings 0 and 1 override the tip size with a fixed 13dp
                        // converted to pixels, replacing the 9.33dp set above.
                        if (TextSizeUtils.sCurrentFontSize == 0 ||
                                TextSizeUtils.sCurrentFontSize == 1) {
                            mLastReadTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
                        }
                    } else {
                        if (mLastReadTips != null) {
                            mLastReadTips.setVisibility(View.GONE);
                        }
                        message.append(getItemData().getFormatTime());
                    }

                    mTimeStamp.setText(message.toString());
                    mTimeStamp.setGravity(isReadMsg ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
                    mTimeStamp.setPadding(0, 0, 0, 0);
                    if (isReadMsg) {
                        mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                        mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.msg_system_font_size));
                        mTimeStamp.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_prompt_bg_light));
                        mTimeStamp.setPadding(DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(6.67f));
                        mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // The read marker shrinks to wrap its text so the background bubble hugs
                        // it; the plain time divider below goes back to full width.
                        ViewGroup.LayoutParams params = mTimeStamp.getLayoutParams();
                        params.width = LayoutParams.WRAP_CONTENT;
                        params.height = LayoutParams.WRAP_CONTENT;
                        mTimeStamp.setLayoutParams(params);
                    } else {
                        mTimeStamp.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                        mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.time_status_font_size));
                        mTimeStamp.setBackgroundDrawable(null);
                        mTimeStamp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // This branch must reset every style the read-marker branch sets (color,
                        // size, background, typeface, width), because rows are recycled and a
                        // previous bind may have left the marker style on this view.
                        ViewGroup.LayoutParams params = mTimeStamp.getLayoutParams();
                        params.width = LayoutParams.MATCH_PARENT;
                        params.height = LayoutParams.WRAP_CONTENT;
                        mTimeStamp.setLayoutParams(params);
                    }
                } else {
                    mTimeStamp.setVisibility(View.GONE);
                }
            } else {
                // Outside groups the stamp is only made visible here and never hidden, so a
                // recycled row keeps whatever visibility an earlier bind left.
                if (getItemData().isTimeDivider()) {
                    mTimeStamp.setVisibility(View.VISIBLE);
                    mTimeStamp.setText(getItemData().getFormatTime());
                    mTimeStamp.setGravity(Gravity.CENTER_HORIZONTAL);
                    mTimeStamp.setPadding(0, 0, 0, 0);
                }
            }
            // Listeners are cleared on a visible stamp so no earlier click handler stays attached
            // after the row is reused.
            if (mTimeStamp.getVisibility() == View.VISIBLE) {
                mTimeStamp.setOnClickListener(null);
                setPadding(DisplayUtils.dip2px(6.67f), 0, DisplayUtils.dip2px(6.67f), DisplayUtils.dip2px(10.0f));
            }
            // The same two font-size settings fix the stamp at 16dp for the read marker and 13dp
            // otherwise, overriding the sizes set earlier; this runs last so it wins.
            if (TextSizeUtils.sCurrentFontSize == 0 ||
                    TextSizeUtils.sCurrentFontSize == 1) {
                if (isLastReadTips) {
                    mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.0f));
                } else {
                    mTimeStamp.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
                }
            }
        }
    }

    /**
     * Dates in the current year leave out the year, e.g. "3/5 14:07"; other years give "3/5/2019
     * 14:07". Uses the default locale and time zone.
     */
    public static String getMessageStyleDateTimeString(long ts) {
        String format = "M/d HH:mm";
        if (!XMDateUtils.isThisYear(ts)) {
            format = "M/d/yyyy HH:mm";
        }
        return new SimpleDateFormat(format).format(new Date(ts));
    }

    protected View.OnClickListener mResendClickListener;

    /**
     * The listener is built once and cached, so every later call returns the same instance.
     */
    public View.OnClickListener initAndGetResendListener() {
        if (mResendClickListener == null) {
            mResendClickListener = new View.OnClickListener() {
                // 用户点击了发送失败之后的提示图标
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(5000);
                    final String[] items = {
                            GlobalData.app().getString(R.string.resend),
                            GlobalData.app().getString(R.string.delete)
                    };
                    new MyAlertDialog.Builder(getAdapter().getActivity())
                            .setItems(items,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int which) {
                                            switch (which) {
                                                case 0: // 重发
                                                    MiliaoStatistic.recordAction(5001);
                                                    MyLog.w("点击重发消息,id=" + getItemData().getMsgId());
                                                    // Resend applies only to outbound messages whose
                                                    // outbound status is 1; other states close the menu
                                                    // with no action.
                                                    if (!getItemData().isInbound() && getItemData().getOutboundStatus() == 1) {
                                                        int netType = VoipSDKkit.getAPNType(GlobalData.app());
                                                        final Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                                                        // A network type of -1 is treated as offline; the
                                                        // toast is shown and the resend ends.
                                                        if (netType == -1) {
                                                            Toast.makeText(GlobalData.app(), R.string.no_connection_alert, Toast.LENGTH_SHORT).show();
                                                            break;
                                                        } else {
                                                            final long msgId = getItemData().getMsgId();
                                                            final Runnable command = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The message is reloaded by id on the worker
                                                                    // thread; a null result would throw at the next
                                                                    // line.
                                                                    ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(msgId);
                                                                    // The message is marked as sending before the list
                                                                    // refreshes, so the row redraws in its sending state
                                                                    // before the resend starts.
                                                                    SendingMsgCache.markSendingManually(String.valueOf(chatMessage.getMsgId()));
                                                                    SendingMsgCache.put(String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());
                                                                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            getAdapter().notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                    ResendMessageService.resendUnResponseMessage(getAdapter().getActivity(), chatMessage, false);
                                                                }
                                                            };
                                                            boolean wifi = netType == 1;
                                                            // Type 54 over a non-Wi-Fi link asks for
                                                            // confirmation when the attachment is unknown or at
                                                            // least 1 MB (1024 * 1024 = 1,048,576 bytes).
                                                            if (getItemData().getMsgType() == 54 && !wifi && (att == null || att.fileSize >= 1024 * 1024)) {
                                                                // A second network check catches cases where a type
                                                                // was reported but no connection is usable.
                                                                if (Network.hasNetwork((GlobalData.app()))) {
                                                                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getAdapter().getActivity());
                                                                    builder.setMessage(R.string.upload_wifi_alert);
                                                                    builder.setPositiveButton(R.string.ok_ul_button, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            AsyncTaskUtils.exeNetWorkTask(command);
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton(R.string.cancel_ul_button, null);
                                                                    builder.show();
                                                                } else {
                                                                    Toast.makeText(getContext(), R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
                                                                    break;
                                                                }
                                                            } else {
                                                                AsyncTaskUtils.exeNetWorkTask(command);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                case 1: // 删除
                                                    MiliaoStatistic.recordAction(5002);
                                                    // Deleting an audio message first stops playback if
                                                    // this file is playing, so the player does not keep
                                                    // a deleted file open.
                                                    if (MessageType.isAudio(getItemData().getMsgType())) {
                                                        AudioTalkMediaPlayer mMediaPlayer = AudioTalkMediaPlayer.getInstance(GlobalData.app());
                                                        Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
                                                        if (att != null && mMediaPlayer.isPlaying(att.localPath)) {
                                                            mMediaPlayer.stop();
                                                        }
                                                    }
                                                    ChatMessageBiz.deleteMessage(getItemData().getMsgId());
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                }

            };
        }
        return mResendClickListener;
    }

}
