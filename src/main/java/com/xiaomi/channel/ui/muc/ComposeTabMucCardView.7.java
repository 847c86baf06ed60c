package com.xiaomi.channel.ui.muc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMember;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

    private String mGroupId;

    private ImageWorker mImageWorker;

    private MucInfo mGroupInfo;
    private BuddyEntry mGroupBuddy;
    private PrivateGroupSetting mPrivateGroupSetting;
    private boolean mHasGetGroupInfo;
    private boolean mHasLoadAdminMembers;
    private TextView mGroupNameValueTv;
    private TextView mNickNameTv;
    private View mMemberArea;
    private View mMemberRow0;

    private String mCode;
    private Bundle mExtraBundle;
    private int mMemberItemWidth;
    private int mMaxNameInputCharactersCount;
    private int mMinNameInputCharactersCount;

    private String mMyMiD;

    private View[] mMemberRows;

    /**
     * Fetches group info on a worker thread and returns null when there is no network or the
     * server gives no group buddy. Only members of the group get the result written to the
     * database and the first members loaded.
     */
    private MucInfo getGroupInfo() {
        MucInfo mucInfo = new MucInfo();
        BuddyEntry mucBuddy = null;
        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.search_fri_failed_network);
            mucInfo = null;
        } else {
            ArrayList<NameValuePair> keyValues = null;
            if (!TextUtils.isEmpty(mCode)) {
                keyValues = new ArrayList<NameValuePair>();
                keyValues.add(new BasicNameValuePair("code", mCode));
            }
            // mucInfo is filled in place by this call; the returned buddy tells whether the
            // request succeeded.
            mucBuddy = MucManager.getInstance(mAct).getGroupInfo(mGroupId, mMyMiD, mucInfo, true, false, keyValues);
            if (mucBuddy != null && mucInfo != null && mucInfo.isInMuc()) {
                MucUtils.updateToDB(mAct, mucBuddy);
            }
        }

        // A fetched buddy replaces the cached one and drops the extra bundle; without one the info
        // is dropped so callers see a failure.
        if (mucBuddy != null) {
            mExtraBundle = null;
            mGroupBuddy = mucBuddy;
        } else {
            mucInfo = null;
        }

        // Members are loaded once per view, the first four from offset 0, and replace whatever the
        // info already held; a null result keeps the old list.
        if (mGroupBuddy != null && mucInfo != null && !mHasLoadAdminMembers && mucInfo.isInMuc()) {
            List<MucMember> members = MucManager.getInstance(mAct).getGroupMembers(mGroupId, mMyMiD, 0, 4);
            if (members != null) {
                mucInfo.getMemberList().clear();
                mucInfo.getMemberList().addAll(members);
            }
            mHasLoadAdminMembers = true;
        }
        // Set even on failure, so this marks that a fetch was tried, not that it succeeded.
        mHasGetGroupInfo = true;
        return mucInfo;
    }

    private void refreshAdminArea(List<MucMember> memberList) {
        // Nothing is rebound when the user is not in the group or the list is empty, so rows from
        // an earlier bind stay as they are.
        if (isMeInMuc() && memberList.size() > 0) {
            // A group without an icon gets its main avatar loaded here.
            if(TextUtils.isEmpty(mGroupInfo.getGroupIcon())){
                MyLog.e("ComposeTabMucCardViewloadMainAvatar found refreshAdminArea");
                loadMainAvatar();
            }
            // Sorting happens before binding, so slot order follows the sorted order rather than
            // the server order.
            MucUtils.sortMemberList(memberList);
            // one slot more than the members, for the add button
            int rows = (memberList.size() + 5) / 5;
            int index = 0;
            for (; index < rows; index++) {
                bindMemberRowView(index, memberList);
            }
            // Rows past the ones just bound are hidden, so a shrinking member list leaves no stale
            // row visible; index carries over from the loop above.
            for (; index < mMemberRows.length; index++) {
                if (mMemberRows[index] != null)
                    mMemberRows[index].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes the existing params object in place; no new params are set on the view.
     */
    private void setMemberItemLayoutParams(View v) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.width = mMemberItemWidth;
    }

    /**
     * Shows only the first row of up to five members for users outside the group, with no add
     * button; an empty or null list hides the whole member area.
     */
    private void bindUnMemberRowView(List<MucMember> adminList) {
        if (adminList != null && adminList.size() > 0) {
            mMemberArea.setVisibility(View.VISIBLE);
            View rowView = mMemberRow0;
            rowView.setVisibility(View.VISIBLE);
            View admin0 = rowView.findViewById(R.id.group_setting_member_admin0);
            View admin1 = rowView.findViewById(R.id.group_setting_member_admin1);
            View admin2 = rowView.findViewById(R.id.group_setting_member_admin2);
            View admin3 = rowView.findViewById(R.id.group_setting_member_admin3);
            View admin4 = rowView.findViewById(R.id.group_setting_member_admin4);

            View[] adminsView = {admin0, admin1, admin2, admin3, admin4};
            for (View view : adminsView) {
                setMemberItemLayoutParams(view);
            }
            int rowItemCount = adminsView.length;
            int rowStartIndex = 0 * rowItemCount;
            int adminSize = adminList.size();
            List<MucMember> memberList = adminList;
            for (int i = 0; i < rowItemCount; i++) {
                int adminIndex = rowStartIndex + i;
                MucMember admin = null;
                if (adminIndex < adminSize) {
                    admin = memberList.get(adminIndex);
                    bindMemberView(adminsView[i], admin, false);
                } else {
                    bindMemberView(adminsView[i], admin, false);
                }
            }

        } else {
            mMemberArea.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one row of five slots from the shared member list; row indexes outside the row array
     * are ignored.
     */
    private void bindMemberRowView(int rowIndex, List<MucMember> memberList) {
        if (mMemberRows != null && rowIndex >= 0 && rowIndex < mMemberRows.length) {
            View rowView = mMemberRows[rowIndex];
            rowView.setVisibility(View.VISIBLE);
            View admin0 = rowView.findViewById(R.id.group_setting_member_admin0);
            View admin1 = rowView.findViewById(R.id.group_setting_member_admin1);
            View admin2 = rowView.findViewById(R.id.group_setting_member_admin2);
            View admin3 = rowView.findViewById(R.id.group_setting_member_admin3);
            View admin4 = rowView.findViewById(R.id.group_setting_member_admin4);

            View[] adminsView = {admin0, admin1, admin2, admin3, admin4};
            for (View view : adminsView) {
                setMemberItemLayoutParams(view);
            }
            int rowItemCount = adminsView.length;
            int rowStartIndex = rowIndex * rowItemCount;
            int adminSize = memberList.size();
            List<MucMember> adminList = memberList;
            for (int i = 0; i < rowItemCount; i++) {
                int adminIndex = rowStartIndex + i;
                MucMember admin = null;
                if (adminIndex < adminSize) {
                    // the tenth slot always holds the add button
                    if (adminIndex == 9) {
                        bindMemberView(adminsView[i], admin, true);
                    } else {
                        admin = adminList.get(adminIndex);
                        bindMemberView(adminsView[i], admin, false);
                    }
                } else {
                    // With fewer than ten members, the first free slot right after the last member
                    // holds the add button, so 3 members put it at index 3.
                    if (adminIndex == memberList.size()) {
                        bindMemberView(adminsView[i], admin, true);
                    } else {
                        bindMemberView(adminsView[i], admin, false);
                    }
                }
            }

        }
    }

    private Bitmap getBmp(int resId) {
        return mImageWorker.avatarBmpCache.getRoundBmp(resId, true);
    }

    /**
     * A null member with isAddBtn set becomes the add button; a null member without it stays
     * INVISIBLE so the row keeps its spacing.
     */
    private void bindMemberView(View memberView, final MucMember member, boolean isAddBtn) {
        if (memberView != null) {
            if (member == null) {
                if (isAddBtn) {
                    memberView.setVisibility(View.VISIBLE);
                    memberView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Admins open the add-member screen; others get the invite flow
                            // instead, and the label text follows the same check.
                            if (isMeCanAdmin()) {
                                if (!Network.hasNetwork(mAct)) {
                                    ToastUtils.showToast(mAct, R.string.network_error_forbidden);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(mAct, MucMemberActivity.class);
                                    intent.putExtra("goto_add_group_member", true);
                                    intent.putExtra("group_id", mGroupInfo.getGroupIdWithMuc());
                                    mAct.startActivity(intent);
                                }
                            } else {
                                onClickInviteMember();
                            }
                        }
                    });

                    ImageView siv = (ImageView) memberView
                            .findViewById(R.id.group_setting_member_icon_iv);
                    TextView tv = (TextView) memberView.findViewById(R.id.group_setting_member_name_tv);
                    ImageView roleIv = (ImageView) memberView.findViewById(R.id.member_item_avatar_role_iv);
                    siv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.action_button_group_add));
                    tv.setText(isMeCanAdmin() ? R.string.muc_invite_email_firend_add : R.string.muc_invite);
                    roleIv.setVisibility(View.GONE);
                } else {
                    memberView.setVisibility(View.INVISIBLE);
                }

            } else {
                memberView.setVisibility(View.VISIBLE);
                memberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMemberNameCard(member);
                    }
                });

                ImageView siv = (ImageView) memberView
                        .findViewById(R.id.group_setting_member_icon_iv);
                TextView tv = (TextView) memberView.findViewById(R.id.group_setting_member_name_tv);
                ImageView roleIv = (ImageView) memberView.findViewById(R.id.member_item_avatar_role_iv);

                String avatarUrl = member.getAvatarUrl();
                int maleIcon = R.drawable.all_avatar_user_default;
                int femaleIcon = R.drawable.all_avatar_user_default;
                int maleLoadingIcon = R.drawable.all_avatar_user_loading;
                int femaleLoadingIcon = R.drawable.all_avatar_user_loading;

                int imgRes = member.isMale() ? maleIcon : femaleIcon;
                int imgLoadingRes = member.isMale() ? maleLoadingIcon : femaleLoadingIcon;

                Bitmap bm = getBmp(imgRes);
                Bitmap loadingBM = getBmp(imgLoadingRes);
                // Only URLs containing "http" are fetched; anything else shows the default avatar
                // at once.
                if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                    HttpImage shi = new HttpImage(avatarUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = loadingBM;
                    mImageWorker.loadImage(shi, siv);
                } else {
                    siv.setImageBitmap(bm);
                }

                // The display name prefers the local buddy remark, then the member nick, then the
                // raw member id.
                String nick = "";
                String account = JIDUtils.getFullSmtpName(member.getMemberId());
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, mAct);
                if (be != null) {
                    String comments = be.comments;
                    if (!TextUtils.isEmpty(comments)) {
                        nick = comments;
                    }
                }
                if (TextUtils.isEmpty(nick)) {
                    if (TextUtils.isEmpty(member.getMemberNick())) {
                        nick = member.getMemberId();
                    } else {
                        nick = member.getMemberNick();
                    }
                }

                MucUtils.setTextViewWithSmileySpan(tv, nick);
                // Role 2 shows no badge, 3 the admin badge and 4 the creator badge; other values
                // only log and leave the badge as it was.
                switch (member.getMemberRole()) {
                    case 2:
                        roleIv.setVisibility(View.GONE);
                        break;
                    case 3:
                        roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_admin));
                        roleIv.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                        roleIv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MyLog.e("illegal memberRole:" + member.getMemberRole());
                }

            }
        }
    }

    /**
     * Does nothing without network or when the user is not in the group.
     */
    private void onClickChangeMyNickName() {
        if (MucUtils.hasNetworkAndShowTips(mAct) && isMeInMuc()) {
            String title = mAct.getString(mGroupBuddy.isPrivateGroup() ? R.string.group_setting_change_nickname_private
                    : R.string.group_setting_change_nickname);
            String oldText = mGroupInfo.getMyNickName();
            MLAlertDialog.Builder b = new MLAlertDialog.Builder(mAct);
            b.setTitle(title);
            final View inputView = LayoutInflater.from(mAct).inflate(R.layout.namecard_edit_dialog, null);
            b.setView(inputView);
            final EditText ed = (EditText) inputView.findViewById(R.id.edit_content);
            ed.setHint(R.string.group_setting_change_nickname);
            ed.setText(oldText);

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String nickName = "";
                    MLAlertDialog mDialog = (MLAlertDialog) dialog;
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        nickName = ed.getText().toString().trim();
                    }
                    // A non-empty nickname that fails the length or character check keeps the
                    // dialog open, so the user can correct it rather than lose the input.
                    if (!TextUtils.isEmpty(nickName)
                            && (!MucUtils.isMucNameLenLegal(nickName) || !MucUtils.isMucNameLegal(nickName))) {
                        mDialog.setAudoDismiss(false);
                        ToastUtils.showToast(mAct, R.string.group_setting_nickname_invalid_tips);
                    } else {
                        // An empty nickname, or any button other than positive, falls back to the
                        // account's own nick before comparing with the stored one.
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = XiaoMiJID.getInstance().getNick();
                        }
                        mDialog.setAudoDismiss(true);
                        // The request is sent only when the name really changes, so confirming the
                        // current nickname costs no network call.
                        if (!TextUtils.isEmpty(nickName) && !nickName.equals(mGroupInfo.getMyNickName())) {
                            List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
                            final String name = nickName.trim();
                            keyValues.add(new BasicNameValuePair("name", name));
                            ICallBack callBack = new ICallBack() {

                                @Override
                                public void onPostExecute(Object result) {
                                    Boolean bret = (Boolean) result;
                                    if (bret) {
                                        mNickNameTv.setText(name);
                                        mGroupInfo.setMyNickName(name);
                                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                                        MucUtils.updateToDB(mAct, mGroupBuddy);
                                    }
                                }
                            };
                            MucTask task = new MucTask(keyValues, callBack, 201, mGroupId, mAct);
                            // The location is flagged for update when either coordinate is 0 or
                            // both are equal, which covers an unset 0,0 pair.
                            task.mNeedUpdateLocation = mGroupInfo.getLongitude() == mGroupInfo.getLatitude()
                                    || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
                            AsyncTaskUtils.exe(2, task, new Void[0]);
                        }
                        MiliaoStatistic.recordAction(GlobalData.app(), 2526);
                    }
                }
            };
            b.setPositiveButton(R.string.ok_button, clickListener);
            b.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MLAlertDialog) dialog).setAudoDismiss(true);
                }
            });
            // Auto-dismiss is off when shown, so each button decides whether the dialog closes;
            // the negative buttons turn it back on to let cancel close it.
            b.setAudoDismiss(false).show();
            // The cursor goes to the end of the prefilled text; this runs after show so the field
            // is laid out.
            ed.setSelection(ed.getEditableText().length());
            showInput();
        }
    }

    private void onClickShowInputGorupNameDialog() {
        // Only users who can administer the group may rename it.
        if (isMeCanAdmin()) {
            MiliaoStatistic.recordAction(2568);
            String title = "";
            if (mGroupBuddy.isPrivateGroup()) {
                title = String.format(mAct.getString(R.string.input_private_group_name),
                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
            } else {
                title = String.format(mAct.getString(R.string.input_public_group_name),
                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
            }
            String oldText = mGroupInfo.getGroupName();
            MLAlertDialog.Builder b = new MLAlertDialog.Builder(mAct);
            b.setTitle(title);
            final View inputView = LayoutInflater.from(mAct).inflate(R.layout.namecard_edit_dialog, null);
            b.setView(inputView);
            final EditText ed = (EditText) inputView.findViewById(R.id.edit_content);

            ed.setHint(mGroupBuddy.isPrivateGroup()? String.format(mAct.getString(R.string.input_private_group_name),
                    mMinNameInputCharactersCount, mMaxNameInputCharactersCount): String.format(mAct.getString(R.string.input_public_group_name),
                    mMinNameInputCharactersCount, mMaxNameInputCharactersCount));
            ed.setText(oldText);
            String inputText = ed.getText().toString();
            if (!TextUtils.isEmpty(inputText)) {
                ed.setSelection(inputText.length());
            }

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String groupName = "";
                    MLAlertDialog mDialog = (MLAlertDialog) dialog;
                    // Without network the dialog closes at once whichever button was pressed.
                    if (!Network.hasNetwork(mAct)) {
                        ToastUtils.showToast(mAct, R.string.network_unavailable);
                        mDialog.setAudoDismiss(true);
                        dialog.dismiss();
                    } else {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            groupName = ed.getText().toString();
                            if (TextUtils.isEmpty(groupName)) {
                                ToastUtils.showToast(mAct, R.string.name_cannot_be_empty);
                                // An empty name on the positive button returns without touching
                                // auto-dismiss, so the dialog stays open with the toast.
                                return;
                            }
                        }
                        // An empty string counts as digits only to TextUtils, so any non-positive
                        // button lands in this branch and shows the digits-only toast.
                        if (TextUtils.isDigitsOnly(groupName)) {
                            if (mGroupInfo.isPrivate()) {
                                ToastUtils.showToast(mAct, R.string.group_name_can_not_digits_only);
                            } else {
                                ToastUtils.showToast(mAct, R.string.muc_name_can_not_digits_only);
                            }
                        } else if (!MucUtils.isMucNameLegal(groupName, mMaxNameInputCharactersCount * 2,
                                mMinNameInputCharactersCount)) {
                            mDialog.setAudoDismiss(false);
                            String s = "";

                            if (mGroupBuddy.isPrivateGroup()) {
                                s = String.format(mAct.getString(R.string.muc_private_group_name_valid_tip),
                                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
                            } else {
                                s = String.format(mAct.getString(R.string.muc_public_group_name_valid_tip),
                                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);

                            }
                            ToastUtils.showToast(mAct, s);
                        } else {
                            mDialog.setAudoDismiss(true);
                            if (!TextUtils.isEmpty(groupName)) {
                                List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
                                final String name = groupName.trim();
                                keyValues.add(new BasicNameValuePair("name", name));
                                ICallBack callBack = new ICallBack() {

                                    @Override
                                    public void onPostExecute(Object result) {
                                        Boolean bret = (Boolean) result;
                                        // The callback compares against the stored name again, so
                                        // a success that changes nothing skips the database write
                                        // and view refresh.
                                        if (bret && !TextUtils.isEmpty(name)
                                                && !name.equals(mGroupInfo.getGroupName())) {
                                            mGroupInfo.setGroupName(name);
                                            mGroupBuddy.displayName = name;
                                            mGroupBuddy.setBindValue(mGroupInfo.toJson());
                                            MucUtils.updateToDB(mAct, mGroupBuddy);
                                            // The private-group setting view, when present, is
                                            // rebound as a whole; otherwise only the name text is
                                            // updated.
                                            if (mPrivateGroupSetting != null) {
                                                mPrivateGroupSetting.bindView(mGroupBuddy, mImageWorker);
                                            } else if (mGroupNameValueTv != null) {
                                                mGroupNameValueTv.setText(name);
                                            }
                                        }
                                    }
                                };
                                MucTask task = new MucTask(keyValues, callBack, 200, mGroupId, mAct);
                                // Same location rule as for the nickname change: either coordinate
                                // 0, or both equal, asks the task to update the location.
                                task.mNeedUpdateLocation = mGroupInfo.getLongitude() == mGroupInfo.getLatitude()
                                        || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
                                AsyncTaskUtils.exe(2, task, new Void[0]);
                            }
                            MiliaoStatistic.recordAction(GlobalData.app(), 2526);
                        }
                    }

                }
            };
            b.setPositiveButton(R.string.ok_button, clickListener);
            b.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(GlobalData.app(), 2525);
                    ((MLAlertDialog) dialog).setAudoDismiss(true);
                }
            });
            b.setAudoDismiss(false).show();
            showInput();
        }
    }

}
