package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMember;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.MapActivity;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.SwitchButton;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.MucManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {
    private TextView mHeadGroupNameTv;
    private boolean mHasSetBg;
    private int mHeaderBgColor;
    private ViewGroup mBodyContainer;
    private String mGroupId;
    private MucInfo mGroupInfo;
    private BuddyEntry mGroupBuddy;
    private String mCode;
    private boolean mHasGetGroupInfo;

    private boolean mHasGetOffenGo;

    private boolean mIsSetTop;
    private View mMemberInfoArea;
    private View mUnMemberInfoArea;
    private TextView mUnMemberFriendsTv;
    private PrivateGroupSetting mPrivateGroupSetting;

    private Handler mMainHandler;
    private SwitchButton mReceiveMsgCb;
    private SwitchButton mReceiveHistoryMsgCb;
    private SwitchButton mSetTopCb;
    private SwitchButton mIsNotifyTb;
    
    private View mAlbumAllArea;
    private View mUnMemberFriendsArea;

    private List<MucMember> mMemberList;
    private boolean mHasLoadUnMemberMembers;
    private boolean mHasLoadWall;
    private List<WallUtils.WallItemData> mWallList;
    private boolean mHasGetFriendsInGroup;

    private ImageWorker mImageWorker;
    private View mCoverView;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

    private final View.OnClickListener mClickListener;

    private void onClickChoosePoi() {
        if (mGroupInfo != null) {
            // The place picker opens only for the creator and only while the group has no place
            // name yet, so a set place cannot be picked again here.
            if (mGroupInfo.isCreatedByMe()
                    && TextUtils.isEmpty(mGroupInfo.getPoiName())) {
                Intent intent = new Intent(mAct, MapActivity.class);
                intent.putExtra(
                        "extra_can_no_chose",
                        true);
                intent.putExtra(
                        "extra_right_btn_text",
                        mAct.getString(R.string.commit));
                intent.putExtra(
                        "extra_enabled_gestrures",
                        false);
                intent.putExtra(
                        "extra_enabled_search",
                        false);
                intent.putExtra(
                        "extra_title_text",
                        mAct.getString(R.string.choose_muc_poi));
                intent.putExtra(
                        "extra_commit_hit_title",
                        mAct.getString(R.string.choose_muc_poi));
                intent.putExtra(
                        "extra_commit_hit_text",
                        mAct.getString(R.string.commit_chose_position_message));
                // The chosen place comes back to the activity under request code 2005.
                mAct.startActivityForResult(intent, 2005);
            }
        }
    }

    private void onClickChooseTag() {
        if (isCreatedByMe()) {
            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            MyLog.e("ComposeTabMucCardView onClickChooseTag getGroupTags : "
                    + (tag != null ? tag.toJson() : null));
            if (tag != null && tag.getTagList() != null
                    && tag.getTagList().size() > 0) {
                MucInfo.MucTag mt = tag.getTagList().get(0);
                // When the first tag's id is zero or negative the tags are treated as fixed and
                // the user is told they cannot be changed.
                if (mt.getTagId() <= 0) {
                    ToastUtils.showToast(mAct, R.string.can_not_change);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mAct, CreateMucLableListActivity.class);
                    intent.putExtra(
                            "key_is_from_create", true);
                    List<String> labelList = new ArrayList<String>();
                    List<String> nameList = new ArrayList<String>();
                    List<String> typeList = new ArrayList<String>();
                    for (MucInfo.MucTag mucTag : tag.getTagList()) {
                        labelList.add(String.valueOf(mucTag.getTagId()));
                        nameList.add(mucTag.getTagName());
                        // A status of 1 maps to type 1 and any other status to 0, giving one entry
                        // per tag in the same order as the ids and names.
                        typeList.add(String.valueOf(mucTag.getStatus() == 1 ? 1
                                : 0));
                    }
                    // The three lists are joined in step, so the same position in each comma list
                    // refers to one tag, for example ids "3,7" with names "a,b".
                    String labelId = android.text.TextUtils.join(",", labelList);
                    String labelName = android.text.TextUtils.join(",", nameList);
                    String labelType = android.text.TextUtils.join(",", typeList);
                    intent.putExtra(
                            "extra_label_id", labelId);
                    intent.putExtra(
                            "extra_label_name",
                            labelName);
                    intent.putExtra(
                            "extra_label_TYPE",
                            labelType);
                    intent.putExtra(
                            "key_category_id",
                            tag.getCategoryId2());
                    mAct.startActivityForResult(intent, 2002);
                }
            } else {
                // With no tags yet the tag chooser opens instead of the edit list, returning under
                // request code 2001.
                Intent intent = new Intent(mAct,
                        CreateMucChoseTagActivity.class);
                intent.putExtra("group_id", mGroupInfo.getGroupId());
                mAct.startActivityForResult(intent, 2001);
            }
        }
    }

    private void showInput() {
        // Posted to the main handler so the keyboard toggle runs on the UI thread after the
        // current work finishes.
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mAct
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }


    private View getPrivateGroupSetting() {
        // The setting view and its listeners are built once and reused; later calls only reload
        // the album and rebind data.
        if (mPrivateGroupSetting == null) {
            mPrivateGroupSetting = new PrivateGroupSetting(mAct, null);
            mPrivateGroupSetting
                    .setGroupNameClickListener(mClickListener);
            mPrivateGroupSetting
                    .setGroupBarCodeClickListener(mClickListener);
            mPrivateGroupSetting
                    .setUpgradeAreaClickListener(mClickListener);
            mPrivateGroupSetting.setExitBtnClickListener(mClickListener);
            mPrivateGroupSetting
                    .setTransferBtnClickListener(mClickListener);
            mPrivateGroupSetting
                    .setEditAnnounceClickListener(mClickListener);
            mPrivateGroupSetting.setUpdateGroupMemberCountLimit(mClickListener);
            mPrivateGroupSetting.setCreatorAreaClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCreatorNameCard();
                }
            });
            mSetTopCb = mPrivateGroupSetting.getSetTopSb();
            mIsNotifyTb = mPrivateGroupSetting.getMsgNotifySb();
            // the tags tell the shared listener which switch changed
            mSetTopCb.setTag(0);
            mIsNotifyTb.setTag(2);
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    // The tag is parsed back from its string form, so every switch sharing this
                    // listener needs an integer tag set before it can fire.
                    int t = Integer.valueOf(buttonView.getTag().toString());
                    switch (t) {
                    case 0:
                        // The set-top action toggles state, so it runs only when the switch
                        // differs from the stored mIsSetTop; this keeps a programmatic setChecked
                        // that matches the state from toggling it again.
                        if (isChecked != mIsSetTop) {
                            onClickSetIsSetTop();
                        }
                        break;
                    case 2:
                        onClickChangeIsNotify(isChecked);
                        break;
                    default:
                        break;
                    }
                }
            };
            mSetTopCb.setOnCheckedChangeListener(checkedChangeListener);
            mIsNotifyTb.setOnCheckedChangeListener(checkedChangeListener);
            mPrivateGroupSetting.setMemberAreaBg(mHeaderBgColor);
            mAlbumAllArea = mPrivateGroupSetting.getAlbumArea();
            mReceiveMsgCb = mPrivateGroupSetting.getReceiveMsgCb();
            mReceiveMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);
            mReceiveHistoryMsgCb = mPrivateGroupSetting.getReceiveHistoryMsgCb();
            mReceiveHistoryMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);
        }
        // These steps run on every call, so the header name and group data stay current when the
        // body is rebuilt.
        loadAlbumPic();
        mPrivateGroupSetting.setHeadGroupNameTv(mHeadGroupNameTv);
        mPrivateGroupSetting.bindData(mGroupBuddy, mImageWorker);
        return mPrivateGroupSetting;
    }

    /**
     * Members see the private settings view or the member area, and everyone else sees the
     * non-member area; the area not chosen is hidden so only one shows.
     */
    private View getBodyView() {
        View convertView = null;
        boolean isInMuc = false;
        if (mGroupInfo != null) {
            if (mGroupInfo.isInMuc()) {
                isInMuc = true;
                if (mGroupInfo.isPrivate()) {
                    convertView = getPrivateGroupSetting();
                    if (isCreatedByMe()) {
                        convertView.findViewById(R.id.group_setting_show_history_msg)
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    convertView = initMemberArea();
                    mMemberInfoArea.setVisibility(View.VISIBLE);
                }
                if (mUnMemberInfoArea != null && mUnMemberInfoArea.getVisibility() == View.VISIBLE) {
                    mUnMemberInfoArea.setVisibility(View.GONE);
                }
            }
            // The default header colour is applied once for non-private groups, whether or not the
            // user is a member.
            if (!mGroupInfo.isPrivate() && mCoverView != null && !mHasSetBg) {
                mCoverView.setBackgroundColor(getResources().getColor(
                        R.color.default_muc_card_head_bg));
                mHasSetBg = true;
            }
        }
        // A null mGroupInfo is handled as not in the group, so the non-member area is shown while
        // info is loading.
        if (!isInMuc) {
            convertView = initUnMemberArea();
            if (mMemberInfoArea != null && mMemberInfoArea.getVisibility() == View.VISIBLE) {
                mMemberInfoArea.setVisibility(View.GONE);
            }
            mUnMemberInfoArea.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void runJoinTask(final String reason, final String email,
            final boolean costMD) {
        StatisticUtils.recordAction(mAct, 5118);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("reason", reason));
        if (!TextUtils.isEmpty(email))
            nameValues.add(new BasicNameValuePair("email", email));
        // The code is only sent when one is held; an empty or null mCode leaves the parameter out.
        if (!TextUtils.isEmpty(mCode)) {
            nameValues.add(new BasicNameValuePair("code", mCode));
        }
        nameValues.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));
        nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance()
                .getUsername()));
        ICallBack callBack = new ICallBack() {

            @Override
            public void onPostExecute(Object result) {
                // The callback result is unboxed as a Boolean, so it has to be a non-null Boolean
                // here or the cast and comparison throw.
                if (true == (Boolean) result) {
                    ToastUtils
                            .showToast(mAct, R.string.group_member_operation_success);
                    // For category 3 groups that join without approval the cached info and
                    // frequent-go flags are cleared and data reloaded before the activity
                    // finishes.
                    if (mGroupInfo.getGroupCategory() == 3
                            && !mGroupInfo.isNeedCheck()) {
                        mHasGetGroupInfo = false;
                        mHasGetOffenGo = false;
                        loadData();
                    }
                    mAct.finish();
                } else if (MucManager.getInstance(GlobalData.app())
                        .getErrorCode() == 92011) {
                    // joining costs MiDian: ask first, then retry with costMD set
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
                    builder.setNegativeButton(
                            mAct.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    StatisticUtils.recordAction(mAct, 5119);
                                }
                            }).setPositiveButton(mAct.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The retry passes costMD as true with the same reason and
                                    // email, so the server is asked to charge for the join this
                                    // time.
                                    runJoinTask(reason, email, true);
                                }
                            }).setMessage(mAct.getString(R.string.muc_setting_join_use_midian_tips)).show();
                } else {
                    String error = MucManager.getInstance(GlobalData.app())
                            .getErrorStr();
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.showToast(mAct, error);
                    } else {
                        ToastUtils
                                .showToast(mAct, R.string.group_member_operation_failed);
                    }
                }
            }

        };
        MucTask task = new MucTask(nameValues, callBack, 203,
                mGroupId, mAct);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    private void postJoinMuc(final String reason1) {
        if (mGroupInfo.getGroupCategory() == 2) {
            MiliaoStatistic.recordAction(2510);
        } else if (mGroupInfo.getGroupCategory() == 1) {
            MiliaoStatistic.recordAction(2683);
        }

        // The reason is trimmed before sending, so a reason made only of spaces is sent as an
        // empty string; reason1 must not be null.
        String reason = reason1.trim();
        runJoinTask(reason, "", false);
    }

    private void showInputJoinReasonDialog() {
        // The join reason input is capped at 300 characters.
        int length = 300;
        Intent intent = new Intent(mAct, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", length);
        intent.putExtra("extra_btn_text",
                mAct.getString(R.string.ok_button));
        String hint;
        // When the group sets a question the input asks for its answer, showing the question text;
        // otherwise it asks for a plain join reason.
        if (!TextUtils.isEmpty(mGroupInfo.getQuestion())) {
            intent.putExtra("extra_forward_ori_content",
                    mAct.getString(R.string.question)
                            + mGroupInfo.getQuestion());
            int resId;
            if (mGroupInfo.isPrivate()) {
                resId = R.string.answer_question;
            } else {
                resId = R.string.answer_question_union;
            }
            intent.putExtra("extra_title",
                    mAct.getString(resId));
            intent.putExtra("extra_is_muc_join_answer_question", true);
            hint = mAct.getString(R.string.muc_join_please_answer);
        } else {
            int i = mGroupInfo.isPrivate() ? R.string.join_muc_title
                    : R.string.join_union_title;
            intent.putExtra("extra_title",
                    mAct.getString(i));
            hint = mAct.getString(R.string.apply_reason);
        }
        intent.putExtra("extra_hint_text", hint);
        intent.putExtra(
                "extra_quit_confirm_dialog_content_string_id",
                R.string.namecard_confirm_before_back);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        // A minimum length of 0 keeps the OK button enabled even with empty input.
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        // The entered text returns to the activity under request code 1004.
        mAct.startActivityForResult(intent, 1004);
    }

    private void getFriendsInGroup() {
        if (!mHasGetFriendsInGroup) {

            ICallBack callBack = new ICallBack() {

                @Override
                public void onPostExecute(Object result) {
                        // String.valueOf turns a null result into the text "null", which is not
                        // empty and then fails JSON parsing and is only logged.
                        final String data = String.valueOf(result);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(
                                        data);
                                final int cnt = obj.optInt("cnt");
                                // Nothing is shown when the count is zero or missing, since optInt
                                // returns 0 for an absent key.
                                if (cnt > 0 && mMainHandler != null) {
                                    mMainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            String str = mAct.getString(R.string.group_setting_unmember_friends);
                                            String friendsName = "";
                                            JSONArray list = obj.optJSONArray("list");
                                            // optJSONArray returns null when "list" is absent, so
                                            // len would throw here even though cnt is positive.
                                            int len = list.length();
                                            // show at most the first two friends' nicknames
                                            if (len > 0) {
                                                // With three friends named A, B and C the text
                                                // becomes "A,B" while the count shown is still 3.
                                                for (int i = 0; i < len && i < 2; i++) {
                                                    if (i > 0) {
                                                        friendsName = friendsName + ",";
                                                    }
                                                    JSONObject buddy = list.optJSONObject(i);
                                                    friendsName = friendsName + buddy.optString("memberNick");
                                                }
                                            }
                                            str = String.format(str, friendsName, String.valueOf(cnt));
                                            // Only the joined nickname text is highlighted inside
                                            // the formatted message.
                                            CommonUtils.highlightKeyword(mUnMemberFriendsTv, str, friendsName, getResources()
                                                    .getColor(R.color.title_pressed_color));
                                            mUnMemberFriendsArea.setVisibility(View.VISIBLE);
                                            mUnMemberFriendsArea.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    if (mGroupInfo.getGroupCategory() == 2) {
                                                        MiliaoStatistic.recordAction(2494);
                                                    } else if (mGroupInfo.getGroupCategory() == 1) {
                                                        MiliaoStatistic.recordAction(2669);
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setClass(mAct, FriendsInMucActivity.class);
                                                    intent.putExtra("group_id", mGroupId);
                                                    intent.putExtra("members_count", cnt);
                                                    mAct.startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (JSONException e1) {
                                MyLog.e(e1);
                            }
                        }
                }

            };
            MucTask task = new MucTask(null, callBack, 204,
                    mGroupId, mAct);
            // This lookup runs in the background without a progress dialog.
            task.mIsShowDialog = false;
            AsyncTaskUtils.exe(2, task, new Void[0]);
            // Marked done once the request is queued, not when it succeeds, so a failed lookup is
            // not retried for this view.
            mHasGetFriendsInGroup = true;
        }
    }
    
    private void refreshBodyView() {
        MyLog.e("ComposeTabMucCardView" + "refreshBodyView");
        View bodyView = getBodyView();
        // The old body is replaced only when a new view exists; refreshView still runs either way.
        if (bodyView != null) {
            mBodyContainer.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bodyView.setLayoutParams(lp);
            mBodyContainer.addView(bodyView);
        }
        refreshView();
    }

    public void loadMembersFromServer(final int limit) {
        if (mMemberList != null) {
                bindUnMemberRowView(mMemberList);
        } else if (!mHasLoadUnMemberMembers && mGroupInfo != null
                && !isMeInMuc()) {
            // Set before the task starts so a second call during the fetch does not start another
            // one; it is reset in onPostExecute if the result is null.
            mHasLoadUnMemberMembers = true;
            AsyncTask<Void, Void, List<MucMember>> task = new AsyncTask<Void, Void, List<MucMember>>() {

                @Override
                protected List<MucMember> doInBackground(Void... params) {
                    return MucManager.getInstance(GlobalData.app())
                            .getGroupMembersOnePage(
                                    mGroupInfo,
                                    XiaoMiJID.getInstance().getUUID(), 0, limit);
                }

                @Override
                protected void onPostExecute(List<MucMember> result) {
                    // The task runs only on the first call while nothing is cached; a null result
                    // clears the flag so a later call fetches again, while a non-null list is
                    // cached in mMemberList and reused.
                    super.onPostExecute(result);
                    // Results that arrive after the activity began finishing are dropped, so
                    // nothing is bound to a screen that is closing.
                    if (!mAct.isFinishing()) {
                            mMemberList = result;
                            bindUnMemberRowView(result);
                            mHasLoadUnMemberMembers = result == null ? false
                                    : true;
                    }
                }

            };
            AsyncTaskUtils.exe(3, task,
                    new Void[0]);
        }
    }

    public void loadMucWall(final int limit) {
        if (mWallList != null) {
                bindWall(mWallList);
        } else if (!mHasLoadWall && mGroupInfo != null) {
            // Set before the task starts so repeated calls while the fetch is in flight do not
            // start a second one.
            mHasLoadWall = true;
            List<Integer> typeList = new ArrayList<Integer>();
            typeList.add(4);
            final String senseType = TextUtils
                    .join(",", typeList);
            AsyncTask<Void, Void, List<WallUtils.WallItemData>> task = new AsyncTask<Void, Void, List<WallUtils.WallItemData>>() {

                @Override
                protected List<WallUtils.WallItemData> doInBackground(Void... params) {
                    return WallUtils.getIndividualMucWall(0L, Long.MAX_VALUE,
                            limit, mAct, 2,
                            mGroupInfo.getGroupId(), senseType);
                }

                @Override
                protected void onPostExecute(List<WallUtils.WallItemData> result) {
                    super.onPostExecute(result);
                    if (!mAct.isFinishing()) {
                            mWallList = result;
                            bindWall(mWallList);
                            // A null wall result clears the flag so the next call retries; any
                            // non-null list, even an empty one, is cached and bound again on later
                            // calls instead of being refetched.
                            mHasLoadWall = result == null ? false : true;
                    }
                }

            };
            AsyncTaskUtils.exe(3, task,
                    new Void[0]);
        }
    }
}
