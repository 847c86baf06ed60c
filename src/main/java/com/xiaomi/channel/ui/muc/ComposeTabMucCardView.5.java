package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.InformMessageItem;
import com.xiaomi.channel.common.network.InformUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.tongUi.service.ExportChatRecordService;
import com.xiaomi.channel.ui.MucComposeMessageActivity;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MucManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Group name card view: shows a group's details and runs the actions a member, owner or outsider
 * can take from it, such as joining, exiting, reporting, transferring, exporting and editing tags.
 */
public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

    private boolean mIsFromMucCompose;
    private boolean mIsAddMeInGroup;
    private boolean mIsRegister;
    private boolean mIsComeFromGuide;
    private MucInviteController mInviteController;
    private BottomOperationViewV6 mBottomArea;
    private TextView mHeadGroupNameTv;
    private View mTitleBar;
    private View mTitleRightBtn;
    private Bundle mExtraBundle;
    private Bundle mExtraNotifiBundle;
    private String mGroupId;
    private String mMyMiD;
    private MucInfo mGroupInfo;
    private BuddyEntry mGroupBuddy;
    private boolean mHasGetGroupInfo;
    private boolean mHasGetOffenGo;

    /**
     * Sets the header text, the right title button and the bottom area from the group's state.
     * hideBottomView starts false and nothing sets it true, so only the else branch runs here.
     */
    private void updateTitleAndBottom() {
        boolean hideBottomView = false;
        if (isMeInMuc()) {
        }

        if (hideBottomView) {
            if (mHeadGroupNameTv != null) {
                mHeadGroupNameTv.setText(mAct.getString(R.string.manage_guild));
            }

            if (mTitleRightBtn != null) {
                mTitleRightBtn.setVisibility(View.INVISIBLE);
            }
            mBottomArea.setVisibility(View.GONE);
        } else {
            if (mHeadGroupNameTv != null) {
                mHeadGroupNameTv.setText(mAct.getString(R.string.muc_card));
            }

            updateBottomDoudou();

            // The right title button is hidden for the creator and shown to everyone else. This
            // dereferences mGroupInfo without a null check, so group info must be loaded before
            // this point.
            if (mTitleRightBtn != null) {
                if (mGroupInfo.isCreatedByMe()) {
                    mTitleRightBtn.setVisibility(View.INVISIBLE);
                } else {
                    mTitleRightBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Export is only offered when the SD card is usable and has more than 100 MB free, that is
     * more than 104,857,600 bytes.
     */
    private void onClickExportRecord() {
        MiliaoStatistic.recordAction(mAct, 5158);

        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(mAct, R.string.export_chat_record_sd_tip_2,
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.getSDCardAvailableBytes() <= 100 * 1024 * 1024) {
            Toast.makeText(mAct, R.string.export_chat_record_sd_tip_1,
                    Toast.LENGTH_SHORT).show();
        } else {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
            builder.setTitle(R.string.export_chat_record_title);
            builder.setMessage(mAct.getString(R.string.export_chat_record_content,
                    ExportChatRecordService.getChatRecordFilePath(mGroupBuddy)));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent exportService = new Intent(mAct, ExportChatRecordService.class);
                    // A buddy id of -1 means the cached group entry has no id yet, so the id is
                    // looked up again from the group account before the service starts.
                    long buddyId = mGroupBuddy.mBuddyId;
                    if (buddyId == -1) {
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, mAct);
                        buddyId = be.mBuddyId;
                    }
                    exportService.putExtra("extra_buddy_id", buddyId);
                    exportService.setAction("action_start_service");
                    mAct.startService(exportService);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Only the creator can edit tags, and only when a network is present. Groups without a
     * second-level category (id <= 0) open nothing.
     */
    private void onClickTagArea() {
        if (isCreatedByMe() && MucUtils.hasNetworkAndShowTips(mAct)) {
            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            if (tag != null && tag.getCategoryId2() > 0) {
                final Intent intent = new Intent();
                intent.setClass(mAct, CreateMucLableListActivity.class);
                intent.putExtra("key_is_from_create", true);

                final List<String> labelList = new ArrayList<String>();
                final List<String> nameList = new ArrayList<String>();
                final List<String> typeList = new ArrayList<String>();
                // The three lists are filled in step, so index i of each joined string refers to
                // the same tag. The type is 1 only for status 1 and 0 for any other status.
                for (MucInfo.MucTag mt : tag.getTagList()) {
                    labelList.add(String.valueOf(mt.getTagId()));
                    nameList.add(mt.getTagName());
                    typeList.add(String.valueOf(mt.getStatus() == 1 ? 1 : 0));
                }

                // Joined with commas, so two tags {id 7, "a", status 1} and {id 9, "b", status 3}
                // give "7,9", "a,b" and "1,0".
                String labelId = TextUtils.join(",", labelList);
                String labelName = TextUtils.join(",", nameList);
                String labelType = TextUtils.join(",", typeList);

                intent.putExtra("extra_label_id", labelId);
                intent.putExtra("extra_label_name", labelName);
                intent.putExtra("extra_label_TYPE", labelType);
                intent.putExtra("key_category_id", tag.getCategoryId2());

                mAct.startActivityForResult(intent, 2002);
            }
        }
    }

    private boolean isCreatedByMe() {
        return mGroupInfo != null && mGroupInfo.isCreatedByMe();
    }

    private void gotoCreatorNameCard() {
        // A missing owner id means there is no card to open, so the call returns quietly.
        if (mGroupInfo == null || TextUtils.isEmpty(mGroupInfo.getOwnerId())) {
            return;
        }
        String senderAccount = JIDUtils.getFullSmtpName(mGroupInfo.getOwnerId());
        gotoNameCard(senderAccount, mGroupInfo.getOwnerName(), String.valueOf(false));
    }

    private void onClickGotoBarCode() {
        Intent intent = new Intent();
        intent.setClass(mAct, GenMucBarCodeActivity.class);
        intent.putExtra("big_group_id", mGroupId);
        mAct.startActivity(intent);
    }

    private void onClickMemberGroupAlbum() {
        MiliaoStatistic.recordAction(5026);
        Intent intent = new Intent(mAct, MucAlbumActivity.class);
        // typeApplicant is 1 for a member and 0 for a non-member.
        intent.putExtra("typeApplicant", isMeInMuc() ? 1 : 0);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("typeAlbum", 0);
        intent.putExtra("is_private", mGroupBuddy.isPrivateGroup());
        mAct.startActivity(intent);
    }

    public void onClickMemberMoreSetting() {
        Intent intent = new Intent(mAct, MucManagerActivity.class);
        intent.putExtra("group_Id", mGroupId);
        intent.putExtra("extra_is_from_muc_compose", true);
        intent.putExtra("extra_bundle_info", mExtraBundle);
        mAct.startActivityForResult(intent, 2006);
    }

    private void setTitleText(int res) {
        if (mTitleBar != null) {
            BuddyNameView bnv = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
            if (bnv != null) {
                bnv.setText(mAct.getResources().getString(res));
            }
        }
    }

    /**
     * Toggle group mode: need-check join or free join
     */
    private void onClickSetNeedCheck() {
        // The server reply only chooses which toast to show. The local need-check flag is flipped,
        // redrawn and saved to the DB on success and on failure alike.
        final ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                if (!mAct.isFinishing()) {
                    // This unboxes result, so a null result here would throw.
                    if (true == (Boolean) result) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);
                    } else {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_failed);
                    }
                    mGroupInfo.switchNeedCheck();
                    refreshView();
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(mAct, mGroupBuddy);
                }
            }
        };

        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // The server is sent the inverse of the current flag, which is the state being switched
        // to.
        nameValues.add(new BasicNameValuePair("name", String.valueOf(!mGroupInfo.isNeedCheck())));

        MucTask task = new MucTask(nameValues, callBack, 205, mGroupId, mAct);
        AsyncTaskUtils.exe(2, task);
    }

    private void onClickInviteMember() {
        MiliaoStatistic.recordAction(2577);
        // The invite controller is created once and reused for later invites.
        if (mInviteController == null) {
            mInviteController = new MucInviteController(mAct, mGroupId);
        }

        mInviteController.invite();
    }

    private void onClickReportGroup() {
        // The owner cannot report their own group. This calls mMyMiD.equals, so mMyMiD must not be
        // null here.
        if (mGroupInfo != null && !mMyMiD.equals(mGroupInfo.getOwnerId())) {
            MiliaoStatistic.recordAction(GlobalData.app(), 11165);

            final InformUtils.InformData data = new InformUtils.InformData();
            data.checkType = 10061;
            data.sourceId = MucUtils.getMucNumId(mGroupId);
            data.defendantId = mGroupInfo.getOwnerId();
            data.defendantName = mGroupInfo.getOwnerName();

            // A member also sends the last six messages as evidence and is offered the choice to
            // exit the group after reporting.
            if (isMeInMuc()) {
                data.metadata = getLastSixMsg(6);
                doReportMuc(mAct, data, true, mAct.getString(R.string.inform_exit_muc), new InformUtils.OnInformListener() {

                    @Override
                    public void onInform() {
                        onClickExitGroup();
                    }
                });
            } else {
                doReportMuc(mAct, data, false, null, null);
            }
        }
    }

    /**
     * Shows a single-choice dialog of report reasons. The first reason is preselected and written
     * into data before the dialog opens, so confirming without picking still sends a reason.
     */
    public void doReportMuc(final Activity context, final InformUtils.InformData data, final boolean isAttachInform,
            final String informText, final InformUtils.OnInformListener onInformListener) {
        final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
        final String[] informTypes = context.getResources().getStringArray(
                R.array.new_namecard_inform_choices);
        builder.setTitle(R.string.name_card_blacklist_inform);
        data.reportType = informTypes[0];
        builder.setPositiveButton(R.string.name_card_inform_ok_btn_msg,
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReportMucTask reportMucTask = new ReportMucTask(context, data);
                reportMucTask.execute();
            }
        });
        builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);

        builder.setSingleChoiceItems(R.array.new_namecard_inform_choices, 0,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // data is shared with the positive button, so the last selection made is the one
                // that gets sent.
                data.reportType = informTypes[which];
            }
        });

        builder.show();
    }

    /**
     * Builds report metadata from up to count of the newest non-empty messages, in oldest-first
     * order. It returns null when the group has no message cache.
     */
    private String getLastSixMsg(int count) {
        String metadata = null;
        MucMsgCacheManager mucMsgCacheManager = MucMessageCache.getInstance().getMucMsgCacheManager(mGroupId);
        if (mucMsgCacheManager != null) {
            List<MucMessage> mucMessageList = mucMsgCacheManager.getMsgList();
            // Sorts the cached list in place, ascending by sequence, so walking it from the end
            // visits the newest messages first.
            Collections.sort(mucMessageList, MucMessageCache.getInstance().getAscSeqComparator());

            List<InformMessageItem> msgList = new ArrayList<InformMessageItem>();
            // The loop stops once count items are collected. Message types other than text, image,
            // audio and video are skipped and do not count toward the total.
            for (int i = mucMessageList.size() - 1; i >= 0; i--) {
                if (msgList.size() >= count) {
                    break;
                }

                MucMessage msg = mucMessageList.get(i);
                if (msg == null || TextUtils.isEmpty(msg.getBody())) {
                    continue;
                }
                int type = msg.getMessageType();
                // text-like message types are reported as plain text
                if (type == 1 || type == 7 || type == 37) {
                    // Falls back to the raw body when smiley conversion yields nothing.
                    CharSequence cs = SmileyParser.getInstance().convertString(msg.getBody(), 2);
                    String s = !TextUtils.isEmpty(cs) ? cs.toString() : msg.getBody();
                    msgList.add(new InformMessageItem(s, 0, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                } else if (MessageType.isImage(type)) {
                    Attachment att = AttachmentManager.getAttachment(msg);
                    // The link is parsed from the extension only when it is empty. The add on the
                    // next lines dereferences att, so a null attachment would throw.
                    if (att != null && TextUtils.isEmpty(att.link)) {
                        att.parseExtension();
                    }
                    msgList.add(new InformMessageItem(att.link, 1, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                } else if (MessageType.isAudio(type)) {
                    Attachment att = AttachmentManager.getAttachment(msg);
                    if (att != null && TextUtils.isEmpty(att.link)) {
                        att.parseExtension();
                    }
                    msgList.add(new InformMessageItem(att.link, 2, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                } else if (MessageType.isVideo(type)) {
                    Attachment att = AttachmentManager.getAttachment(msg);
                    if (att != null && TextUtils.isEmpty(att.link)) {
                        att.parseExtension();
                    }
                    msgList.add(new InformMessageItem(att.link, 3, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                }
            }

            // The list was filled newest first. Reversing it gives oldest-first order, so messages
            // with seq 10, 11 and 12 are sent in that order.
            Collections.reverse(msgList);
            metadata = InformUtils.createMetadata(msgList);
        }
        return metadata;
    }

    private void onClickTransferGroup() {
        MiliaoStatistic.recordAction(GlobalData.app(), 11172);
        final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
        builder.setTitle(mGroupBuddy.isPrivateGroup() ? R.string.private_group_setting_transfer_condition : R.string.group_setting_transfer_condition);
        builder.setMessage(mGroupBuddy.isPrivateGroup() ? R.string.private_group_setting_transfer_condition_content : R.string.group_setting_transfer_condition_content);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mAct, MucFriendActivity.class);
                        intent.putExtra("group_id", mGroupId);
                        mAct.startActivityForResult(intent, 2003);
                    }
                });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void onClickUpgradeGroup() {
        Intent intent = new Intent(mAct, MucUpgradeActivity.class);
        intent.putExtra("extra_gid", mGroupId);
        intent.putExtra("extra_gname", mGroupInfo.getGroupName());
        mAct.startActivityForResult(intent, 2004);
    }

    /**
     * Command 202 leaves the group. For the owner it becomes 206, which deletes the group instead,
     * and the confirm text changes to match.
     */
    private void onClickExitGroup() {
        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.network_error_notify);
        } else if (!TextUtils.isEmpty(mMyMiD) && mGroupInfo != null) {
            int msg = R.string.group_setting_confirm_exit_union;
            int command = 202;

            if (mGroupInfo.isPrivate()) {
                msg = R.string.group_setting_confirm_exit_group;
            }

            // the owner disbands the group instead of leaving it
            if (mMyMiD.equalsIgnoreCase(mGroupInfo.getOwnerId())) {
                command = 206;
                if (mGroupInfo.isPrivate()) {
                    msg = R.string.group_setting_delete_confirm;
                } else {
                    msg = R.string.union_setting_delete_confirm;
                }
            }
            final ExitGroupEvent ge = new ExitGroupEvent(command);
            AlertDialogUtil.showAlertDialog(mAct, null, getResources().getString(msg),
                    mAct.getString(R.string.ppl_ok), mAct.getString(R.string.cancel), null, ge);
        }
    }

    /**
     * Accepts an invitation notification on the server. This relies on mExtraNotifiBundle holding
     * senderId, msgId and key.
     */
    private void onClickConfirmJoin() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(mAct, "",
                        mAct.getString(R.string.ma_tip_processing));
                // The progress dialog can be cancelled, but cancelling it does not stop the
                // request.
                mDialog.setCancelable(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return MucManager.getInstance(mAct).confirmNotification(mExtraNotifiBundle.getString("senderId"), mGroupId, mExtraNotifiBundle.getLong("msgId"), mExtraNotifiBundle.getString("key"), 3);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // Skips UI work when the activity is already finishing.
                if (!mAct.isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (result) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);

                        // Clears both loaded flags so that loadData fetches the group info and the
                        // related data again after joining.
                        mHasGetGroupInfo = false;
                        mHasGetOffenGo = false;
                        loadData();
                    } else {
                        String err = MucManager.getInstance(mAct).getErrorStr();
                        if (!TextUtils.isEmpty(err)) {
                            ToastUtils.showToast(mAct, err);
                        }
                    }
                }
            }
        });
    }

    /**
     * Click button to join muc.
     */
    public void onClickApplyForJoin() {
        // Checks run in a fixed order: already a member, then network, then a pending invite, then
        // member limit, then the join mode.
        if (mGroupInfo == null) {
            return;
        }

        // An existing member is taken to the chat. When the card was opened from the chat, it just
        // returns RESULT_OK and finishes instead of opening a second chat.
        if (mGroupInfo.isInMuc()) {
            Intent intent;
            if (mIsFromMucCompose) {
                mAct.setResult(Activity.RESULT_OK);
                mAct.finish();
            } else {
                intent = MucComposeMessageActivity.createIntent(mAct, mGroupId);
                mAct.startActivity(intent);
            }
            return;
        }

        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.voip_local_no_network);
            return;
        }

        // An invitation bypasses the member-limit check and the join request.
        if (mIsAddMeInGroup && mExtraNotifiBundle != null) {
            onClickConfirmJoin();
            return;
        }

        // A limit less than or equal to the count means the group is full. For example, a limit of
        // 500 with 500 members blocks joining.
        if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo.getGroupMemberCount()) {
            ToastUtils.showToast(mAct, R.string.muc_setting_member_is_full);
            return;
        }

        if (mIsComeFromGuide) {
            MiliaoStatistic.recordAction(mAct, mIsRegister ? 2778 : 2763);
        }

        if (mGroupInfo.getGroupCategory() == 2) {
            MiliaoStatistic.recordAction(2503);
        } else if (mGroupInfo.getGroupCategory() == 1) {
            MiliaoStatistic.recordAction(2678);
        } else if (mGroupInfo.getGroupCategory() == 4) {
            MiliaoStatistic.recordAction(11121);
        }

        // A group needing neither check nor validation is joined directly with an empty reason and
        // answer.
        if (!mGroupInfo.isNeedCheck() && !mGroupInfo.isGroupValidate()) {
            runJoinTask("", "", false);
        } else {
            // Groups validated by email domain open the request screen with the allowed domains.
            // When the domain list is empty or cannot be parsed, nothing opens.
            if (mGroupInfo.isGroupVerified() && !TextUtils.isEmpty(mGroupInfo.getGroupVerifiedEmail()) && mGroupInfo.isGroupValidate()) {
                String domainsJson = mGroupInfo.getGroupVerifyingEmailDomains();
                ArrayList<String> domainList = new ArrayList<String>();
                if (!TextUtils.isEmpty(domainsJson)) {
                    JSONArray array;
                    try {
                        array = new JSONArray(domainsJson);
                        if (array != null) {
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                domainList.add(array.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }

                if (domainList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mAct, MucRequestJoinActivity.class);
                    intent.putStringArrayListExtra("domains", domainList);
                    intent.putExtra("description",
                            mGroupInfo.getDescription());
                    intent.putExtra("groupId",
                            mGroupInfo.getGroupId());
                    intent.putExtra("isNeedCheck",
                            mGroupInfo.isNeedCheck());
                    intent.putExtra("question",
                            mGroupInfo.getQuestion());

                    mAct.startActivityForResult(intent, 2007);
                }
            } else {
                showInputJoinReasonDialog();
            }
        }
    }

    private void gotoGroupMemberActivity(boolean settingAdmin) {
        if (!TextUtils.isEmpty(mGroupId)) {
            MiliaoStatistic.recordAction(2586);
            Intent intent = new Intent(mAct, MucMemberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("group_id", mGroupId);
            if (settingAdmin) {
                intent.putExtra("for_setting_admin", true);
            }
            // Non-members open the member list in stranger mode.
            intent.putExtra("stranger_mode", isMeInMuc() ? false : true);
            intent.putExtra("key_extra_sort_mode", 100);
            mAct.startActivity(intent);
        } else {
            ToastUtils.showToast(mAct,
                    mAct.getString(R.string.muc_get_groupid_failed));
        }
    }

}
