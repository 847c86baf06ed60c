/*
 * Static helpers for group chats, where a group's account is its numeric id followed by the ".muc"
 * tail. They convert and check those ids, and they validate names, nicknames and intros by a
 * weighted length in which each character outside a small ASCII set counts twice. Group creation
 * builds a list of form parameters and hands it to CreateGroupTask. That task creates the group on
 * the server, stores the returned buddy entry, and then reports the new ".muc" id to an ICallBack
 * or shows a toast. Other helpers turn org and school JSON into flat string lists, route
 * notification taps to the chat or settings screen by cached membership, and run album like
 * requests as AsyncTasks.
 */
package com.xiaomi.channel.util;

import com.xiaomi.channel.utils.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.mucinfo.activity.MucChooseOrgActivity;
import com.xiaomi.channel.ui.muc.MucMemberListView;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.ui.muc.MucSquareActivity;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every helper is static and needs no instance; the nested task classes hold the only per-call
 * state.
 */
public class MucUtils {
    /**
     * UI相关
     **/
    public static final String MUC_CARD_ACCOUNT_TO_SHARE = "muc_card_account_to_share";

    /**
     * Upper bound for private groups; the callers that apply it are outside this class.
     */
    public static final int PRIVATE_MUC_MEM_LIMIT = 199;

    public static final int MUC_READ_DB_LIMIT = 10;

    public static final int MUC_READ_ONE_DB_LIMIT = 1;

    public static final int MUC_IMAGE_READ_DB_LIMIT = 50;

    public static final String MUC_TAIL = ".muc";

    /**
     * Matches word characters, optionally joined by '-', '+' or '.', then '@', then dot-separated
     * word parts; matches() requires the whole string to fit.
     */
    public static final String EMAIL_REG_EXP = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    public static final String KEY_GROUP_AVATAR_URL = "group_avatar_url";

    public static final String KEY_BIG_GROUP_ID = "big_group_id";

    public static final String CLASS_MATE_CATEGORY_STR = "1,0,0";

    public static final String COLLEAGUE_CATEGORY_STR = "2,0,0";

    public static final String PUBLIC_CATEGORY_STR = "3,0,0";

    public static final String NEARBY_CATEGORY_STR = "4,0,0";

    public static final String PRIVATE_CATEGORY_STR = "0,0,0";

    /**
     * Whole-string match of one or more CJK unified ideographs, underscores, ASCII letters or
     * digits; spaces and punctuation make the name fail.
     */
    private static final String MUC_NAME_EXP = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";
    /**
     * 邀请界面的list标签尺寸
     */
    public static final int TAG_SIZE = 3;

    /**
     * Positional template: id, seq, to, then the bare group number, which the template itself
     * follows with the group tail and host, then the resource after the slash, chid, type and the
     * body placed between the tags.
     */
    public static final String MESSAGE_FORMAT = "<message id=\"%1$s\" seq=\"%2$s\" to=\"%3$s\" from=\"%4$s.muc@chat.example/%5$s\" chid=\"%6$s\" type=\"%7$s\">%8$s</message>";

    // 设置页面的Key
    public static final String SETTING_PREF_KEY_PRIVACY_NEW = "setting_privacy_new";

    public static final String SETTING_PREF_KEY_ASSISTANT_NEW = "setting_assistant_new";

    public static final String MORE_PREF_KEY_SETTING_NEW = "more_setting_new";

    public static final String PRIVACY_PREF_KEY_INVITED_NEW = "privacy_invited_new";

    public static final String ASSISTANT_PREF_KEY_HISTORY_NEW = "assistant_history_new";

    public static final String MUC_PREF_KEY_MUC_SETTING_NEW = "muc_setting_new";

    public static final String MUC_PREF_KEY_MUC_COMPOSE_NEW = "muc_compose_new";

    public static final String MUC_PREF_KEY_MUC_MEMBER_NEW = "muc_member_new";

    // 群描述最长的文本
    public static final int GROUP_DESCRIPTION_MAX_LENGTH = 300;

    public static final int GROUP_ANNOUNCE_MAX_LENGTH = 2000;

    // 群名称最长的文本
    public static final int GROUP_NAME_MAX_LENGTH = 20;

    public static final int GROUP_QUESTION_MAX_LENGTH = 60;

    public static final int MUC_LATER_SEQ_MESSAGE = -1;

    /**
     * 判断群Id是否合法
     *
     * @param mucId
     * @return
     */
    public static boolean isMucIdLegal(String mucId) {
        // True only for a non-empty id that already carries the ".muc" tail; "123" fails and
        // "123.muc" passes.
        if (!TextUtils.isEmpty(mucId) && mucId.endsWith(MUC_TAIL)) {
            return true;
        }
        return false;
    }

    /**
     * 获取群号的数字ID
     *
     * @param mucId
     * @return
     */
    public static String getMucNumId(String mucId) {
        // lastIndexOf removes only the final tail, so "123.muc" gives "123"; ids without the tail,
        // including null and empty, come back unchanged.
        if (!TextUtils.isEmpty(mucId) && mucId.endsWith(".muc")) {
            return mucId.substring(0, mucId.lastIndexOf(".muc"));
        }
        return mucId;
    }

    /**
     * 根据群ID获取mucId，mucId = groupId + ".muc"
     *
     * @param mucId
     * @return
     */
    public static String getMucTailId(String mucId) {
        // Inverse of getMucNumId and safe to repeat: "123" becomes "123.muc", an id that already
        // ends in the tail is returned as is, and null or empty passes through.
        if (!TextUtils.isEmpty(mucId) && !mucId.endsWith(MUC_TAIL)) {
            return mucId + MUC_TAIL;
        }
        return mucId;
    }

    /**
     * 群名称的规则 <br>
     * 规则2 ：支持中英文数字，下划线不能嵌套提示的特殊符号即!\"#$%&'()*+,-./:;<=>?@[\]^_`{|}~
     * <br>
     * 特殊规则： 最长20个字符
     *
     * @param testMucName
     * @return
     */
    public static boolean isMucNameLegal(String testMucName) {
        boolean bret = false;
        if (!TextUtils.isEmpty(testMucName)) {
            // The length check uses the trimmed name, so spaces at the ends add no weight.
            String mucName = testMucName.trim();
            // Each character outside the allowed ASCII set becomes two asterisks, so it counts
            // twice; "群ab" turns into "**ab", which has length 4.
            String tmpMucName = mucName.replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            int len = tmpMucName.length();
            // A weighted length of 2 to 20 passes, so one CJK character (weight 2) is the shortest
            // legal name.
            if (len >= 2 && len <= GROUP_NAME_MAX_LENGTH) {
                // 防止用户输入多余数字之后，被过滤掉的问题
                String strPatten = "^[^@<>$!%^*&]+$";
                Pattern p = Pattern.compile(strPatten);
                // The content test runs on the trimmed name, not the weighted copy, and fails if
                // any of @ < > $ ! % ^ * & appears.
                bret = p.matcher(mucName).matches();
            }
        }
        return bret;
    }

    /**
     * Same forbidden-character pattern as the inline one above: at least one character and none of
     * @ < > $ ! % ^ * &.
     */
    private static final String MUC_NAME_PATTEN = "^[^@<>$!%^*&]+$";

    /**
     * 群名称
     *
     * @param testMucName
     * @return
     */
    public static boolean isMucNameLegal(String testMucName, int maxLength, int minLength) {
        boolean bret = false;
        if (!TextUtils.isEmpty(testMucName)) {
            // This overload counts raw chars with no weighting and no trim, so a leading space
            // both counts toward the length and fails MUC_NAME_EXP.
            int len = testMucName.length();
            if (len >= minLength && len <= maxLength) {
                // 防止用户输入多余数字之后，被过滤掉的问题
                Pattern p = Pattern.compile(MUC_NAME_EXP);
                bret = p.matcher(testMucName).matches();
            }
        }
        return bret;
    }

    /**
     * Returns the weighted length used by the name checks, or 0 for null or empty input; "ab群"
     * weighs 4.
     */
    public static int getLenOfCharactor(String testMucName) {

        int len = 0;

        if (!TextUtils.isEmpty(testMucName)) {
            String mucName = testMucName.trim();
            // Characters outside the set, including '-' and '.', count two each, the same as CJK.
            String tmpMucName = mucName.replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            len = tmpMucName.length();
        }

        return len;
    }

    public static boolean isMucNameLenLegal(String testMucName) {

        boolean bret = false;

        if (!TextUtils.isEmpty(testMucName)) {
            String mucName = testMucName.trim();
            String tmpMucName = mucName.replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            int len = tmpMucName.length();
            MyLog.v("isMucNameLegal:name=" + tmpMucName + ",len=" + len);
            // Needs a weighted length of 4 to 20: "群名" (weight 4) passes, while "abc" (weight 3)
            // fails.
            if (len >= 4 && len <= 20) {
                bret = true;
            }
        }

        return bret;
    }

    /**
     * Tests only the content, with no length rule; null or empty input gives false.
     */
    public static boolean isMucNameContentLegal(String testMucName) {
        boolean bret = false;
        if (!TextUtils.isEmpty(testMucName)) {
            // 防止用户输入多余数字之后，被过滤掉的问题
            Pattern p = Pattern.compile(MUC_NAME_PATTEN);
            bret = p.matcher(testMucName).matches();
        }
        return bret;
    }

    // 昵称长度为0或2-20
    public static boolean isMucNickNameLegal(String testNickName) {
        boolean bret = false;
        // The caller must pass a non-null string, because trim is called before any check.
        String mucNickName = testNickName.trim();
        // The allowed set here is wider than the name rule's and also counts ~ , [ ] - = ' " ; ?
        // as weight 1; CJK still weighs 2, so "群" weighs 2 and passes.
        String tmpMucNickName = mucNickName.replaceAll("[^a-zA-Z0-9_@~!,\\[\\]\\-=+#'\";?()!*\\s]", "**");
        int len = tmpMucNickName.length();
        // Weight 0, a blank or all-space nickname after trim, is accepted as well as 2 to 20;
        // weight 1, a single ASCII character, is rejected.
        if (len == 0 || (len >= 2 && len <= 20)) {
            bret = true;
        }
        return bret;
    }

    /**
     * 群简介规则 <br>
     * 支持中英文数字，下划线不能嵌套提示的特殊符号即!\"#$%&'()*+,-./:;<=>?@[\]^_`{|}~ <br>
     * 特殊规则：长度30-600个字符
     *
     * @param testMucIntro
     * @return
     */
    public static boolean isMucIntroLegal(String testMucIntro) {
        boolean bret = false;
        if (!TextUtils.isEmpty(testMucIntro)) {
            String mucIntro = testMucIntro.trim();
            // Uses the same weighting as names; 15 CJK characters weigh 30, the lowest length that
            // passes.
            String tmpMucIntro = mucIntro.replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            // 防止用户输入中文，被过滤掉的问题
            int len = tmpMucIntro.length();
            MyLog.v("isMucIntroLegal:intro=" + tmpMucIntro + ",len=" + len);
            // Inside 30 to 600 the trimmed intro still has to avoid every character in @ < > $ ! %
            // ^ * &.
            if (len >= 30 && len <= 600) {
                String strPatten = "^[^@<>$!%^*&]+$";
                Pattern p = Pattern.compile(strPatten);
                bret = p.matcher(mucIntro).matches();
            }
        }
        return bret;
    }

    public static boolean isAllowedModifyBroadcast(MucInfo groupInfo) {
        // A null group info gives false; otherwise the member's role value must be above 2.
        return groupInfo != null && groupInfo.getMyRole() > 2;
    }

    /**
     * 判断更新时间与上次更新时间的差，以此来判断群成员列表是否需要更新
     *
     * @param member
     * @return
     */
    public static boolean isMucMemberOutOfDate(MucMember member) {
        boolean bret = false;
        if (member != null) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a member refreshed more than one day ago is
            // stale; a null member is never stale.
            if (System.currentTimeMillis() - member.getMemberUptodate() > 24 * 60 * 60 * 1000) {
                bret = true;
            } else {
                bret = false;
            }
        }
        return bret;
    }

    /**
     * 删除群的Buddy条目、群消息记录和群成员记录
     *
     * @param context
     * @param accountToDelete
     */
    public static void deleteMucBuddyAndThreadSmsMucMemberDb(final Context context, final String accountToDelete) {
        // Nothing happens unless the account is cached as a buddy entry that is a group, so a
        // normal contact's records are never removed here.
        if (context != null && !TextUtils.isEmpty(accountToDelete)) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountToDelete);
            if (be != null && be.isMuc()) {
                // 删除Buddy表中相应条目
                WifiMessage.Buddy.remove(accountToDelete, context);
                // 删除T_MESSAGE中的信息，注意：只删除群消息
                MessageDatabase.deleteAllMsgsOfMuc(accountToDelete, context);
                // 删除群成员中的信息
                MucMemberDbAdapter.getInstance().deleteAllMembersOfMuc(accountToDelete);
            }
        }
    }

    /**
     * Runs the same deletion through ChannelApplication.execute instead of in the caller, using
     * the application context from GlobalData.
     */
    public static void deleteMucBuddyAndThreadSmsMucMemberAsync(final String accountToDelete) {
        ChannelApplication.execute(new Runnable() {

            @Override
            public void run() {
                MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(GlobalData.app(),
                        accountToDelete);
            }
        }, 1);
    }

    /**
     * 创建群的网络操作
     *
     * @param otherRecipients
     * @param act
     */
    public static void createMuc(final List<String> otherRecipients, final Activity act) {
        // A request starts only for more than one recipient; with zero or one the call does
        // nothing and no callback ever runs.
        if (otherRecipients.size() > 1) {
            final Activity activity = act;
            MucManager.getInstance(GlobalData.app()).createMucAsync(act, otherRecipients,
                    new MucManager.OnCreateMucFinishListener() {
                        @Override
                        public void onPreCreate() {

                        }

                        @Override
                        public void onCreateFinish(boolean isSuccess, String groupId) {
                            // A non-empty group id counts as success even when isSuccess is false,
                            // and it opens the new group's chat.
                            if (!TextUtils.isEmpty(groupId)) {
                                Intent jumpIntent = MucComposeMessageActivity.createIntent(activity, groupId);
                                activity.startActivity(jumpIntent);
                            } else {
                                // On failure the error text comes from the shared MucManager
                                // instance; nothing is shown if that text is empty.
                                String errMsg = MucManager.getInstance(GlobalData.app())
                                        .getErrorStr();
                                if (!TextUtils.isEmpty(errMsg)) {
                                    CommonUtils.alert(errMsg, act);
                                }
                            }
                        }

                        @Override
                        public void onCreateCanceled() {

                        }
                    });
        }
    }

    /**
     * 根据成员列表和群列表创建群，成功后跳转到群聊天页面
     *
     * @param otherRecipients
     * @param refGroupList
     * @param act
     */
    public static void createMuc(final List<String> otherRecipients, final List<String> refGroupList,
                                 final Activity act) {
        // Proceeds when at least one of the two lists is non-null; either may still be null when
        // handed to MucManager.
        if (otherRecipients != null || refGroupList != null) {
            MucManager.getInstance(GlobalData.app()).createMucAsync(act, otherRecipients, refGroupList,
                    new MucManager.OnCreateMucFinishListener() {
                        @Override
                        public void onPreCreate() {

                        }

                        @Override
                        public void onCreateFinish(boolean isSuccess, String groupId) {
                            if (!TextUtils.isEmpty(groupId)) {
                                Intent jumpIntent = MucComposeMessageActivity.createIntent(act, groupId);
                                act.startActivity(jumpIntent);
                                // Unlike the two-argument overload, this one finishes the calling
                                // activity after it opens the new chat.
                                act.finish();
                            } else {
                                String errMsg = MucManager.getInstance(GlobalData.app())
                                        .getErrorStr();
                                if (!TextUtils.isEmpty(errMsg)) {
                                    CommonUtils.alert(errMsg, act);
                                }
                            }
                        }

                        @Override
                        public void onCreateCanceled() {

                        }
                    });
        }
    }

    /**
     * Parameters go out in a fixed order: name (trimmed), category, enableNeedCheck, then the
     * optional question and tag fields.
     */
    public static void runCreateMucTask(String mGroupName, String mChosenCategoryStr, boolean needCheck,
                                        String joinQuestion, String tagCategoryId, String labelId, ICallBack callBack,
                                        Activity act) {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("name", mGroupName.trim()));
        nameValues.add(new BasicNameValuePair("category", mChosenCategoryStr));
        nameValues.add(new BasicNameValuePair("enableNeedCheck", String.valueOf(needCheck)));
        if (!TextUtils.isEmpty(joinQuestion)) {
            try {
                // The question is sent as a one-element JSON array, e.g. "Why join?" becomes
                // [{"question":"Why join?"}].
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("question", joinQuestion);
                array.put(obj);
                nameValues.add(new BasicNameValuePair("question", array.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // tagLab is sent only when tagCategory is also present; a label without a category is
        // dropped.
        if (!TextUtils.isEmpty(tagCategoryId)) {
            nameValues.add(new BasicNameValuePair("tagCategory", tagCategoryId));
            if (!TextUtils.isEmpty(labelId)) {
                nameValues.add(new BasicNameValuePair("tagLab", labelId));
            }
        }
        CreateGroupTask task = new CreateGroupTask(nameValues, act, callBack);
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * Always requests join checking, and adds a trimmed description; mGroupName and mGroupIntro
     * must be non-null.
     */
    public static void runCreateMucTask(String mGroupName, String mGroupIntro, String mChosenCategoryStr,
                                        String tagCategoryId, String labelId, ICallBack callBack, Activity act) {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("name", mGroupName.trim()));
        nameValues.add(new BasicNameValuePair("description", mGroupIntro.trim()));
        nameValues.add(new BasicNameValuePair("category", mChosenCategoryStr));// 2,0,0
        // 3,2,0
        nameValues.add(new BasicNameValuePair("enableNeedCheck", String.valueOf(true)));
        if (!TextUtils.isEmpty(tagCategoryId)) {
            nameValues.add(new BasicNameValuePair("tagCategory", tagCategoryId));
            if (!TextUtils.isEmpty(labelId)) {
                nameValues.add(new BasicNameValuePair("tagLab", labelId));
            }
        }
        CreateGroupTask task = new CreateGroupTask(nameValues, act, callBack);
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * Reads the creation form from a Bundle; nothing happens if either the Bundle or the activity
     * is null.
     */
    public static void createMuc(Bundle b, ICallBack callBack, Activity act) {
        if (b != null && act != null) {
            String mGroupName = b.getString("result_group_name");// 群名称
            String mGroupIntro = b.getString("result_group_intro");// 群介绍
            String mChosenCategoryStr = b.getString("extra_key_muc_type");
            String mChoseOrg = b.getString("chosen_org_name");

            String mTagCategoryId = b.getString("result_chosen_category_id");
            String mTagLabelId = b.getString("result_chosen_label_id");

            String mGroupPoiId = b.getString("result_poi_id");
            String mGroupPoiName = b.getString("result_poi_name");

            // When the category is missing, no request is made and the callback receives an empty
            // string instead of a group id.
            if (TextUtils.isEmpty(mChosenCategoryStr)) {
                if (callBack != null) {
                    callBack.onPostExecute("");
                }
            } else {
                List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
                nameValues.add(new BasicNameValuePair("name", mGroupName.trim()));
                nameValues.add(new BasicNameValuePair("description", mGroupIntro.trim()));
                nameValues.add(new BasicNameValuePair("category", mChosenCategoryStr));// 2,0,0
                // 3,2,0
                nameValues.add(new BasicNameValuePair("enableNeedCheck", String.valueOf(true)));
                // Only the public category sends tag fields; every other category may send the
                // verified org name instead.
                if (mChosenCategoryStr.equals(PUBLIC_CATEGORY_STR)) {

                    if (!TextUtils.isEmpty(mTagCategoryId)) {
                        nameValues.add(new BasicNameValuePair("tagCategory", mTagCategoryId));
                        if (!TextUtils.isEmpty(mTagLabelId)) {
                            nameValues.add(new BasicNameValuePair("tagLab", mTagLabelId));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mChoseOrg)) {
                        nameValues.add(new BasicNameValuePair("groupVerifiedOrg", mChoseOrg));
                    }
                }

                // POI fields are sent only with a non-empty POI id and group name; poiName may
                // still be null.
                if (!TextUtils.isEmpty(mGroupPoiId) && !TextUtils.isEmpty(mGroupName)) {
                    nameValues.add(new BasicNameValuePair("poiId", mGroupPoiId));
                    nameValues.add(new BasicNameValuePair("poiName", mGroupPoiName));
                }

                CreateGroupTask task = new CreateGroupTask(nameValues, act, callBack);
                AsyncTaskUtils.exe(2, task);
            }
        }
    }

    /**
     * Three steps in order: the UI thread shows a progress dialog, the background thread creates
     * the group and stores it, and the UI thread then dismisses the dialog and reports the result.
     */
    public static class CreateGroupTask extends AsyncTask<Void, Integer, String> {
        private List<NameValuePair> mParamsMap;
        private Activity mAct;
        private ICallBack mCallBack;
        /**
         * Buddy entry built from the group info fetched right after creation; it is what gets
         * written to the buddy table.
         */
        private BuddyEntry mGroupBuddy;
        /**
         * Created lazily with the new id and passed to getGroupInfo; its getGroupIdWithMuc
         * supplies the id this task returns.
         */
        private MucInfo mMucInfo;
        private MLProgressDialog mDialog;

        public CreateGroupTask(List<NameValuePair> paramsMap, Activity act, ICallBack callBack) {
            mParamsMap = paramsMap;
            mAct = act;
            mCallBack = callBack;
        }

        @Override
        protected void onPreExecute() {
            // mAct must be a live activity here, because the dialog and its text both depend on
            // it.
            mDialog = MLProgressDialog.show(mAct, null, mAct.getString(R.string.creating));
            super.onPreExecute();
        }

        private String runCreateGroup() {
            // An empty or null parameter list skips the network call and yields null, which
            // onPostExecute shows as a failure.
            if (mParamsMap != null && mParamsMap.size() > 0) {
                String gid = MucManager.getInstance(mAct).createMuc(mParamsMap, mAct);
                if (!TextUtils.isEmpty(gid)) {
                    if (mMucInfo == null) {
                        mMucInfo = new MucInfo();
                        mMucInfo.setGroupId(gid);
                    }
                    mGroupBuddy = MucManager.getInstance(mAct).getGroupInfo(gid,
                            XiaoMiJID.getInstance().getUUID(), mMucInfo, false, false, null);
                    // The buddy write is handed to updateToDB and is not awaited, so the returned
                    // id may arrive before the row is stored.
                    MucUtils.updateToDB(mAct, mGroupBuddy);

                    String mucId = mMucInfo.getGroupIdWithMuc();
                    // Marks the new group in MucMessageCache before the id is returned to the UI
                    // thread.
                    MucMessageCache.getInstance().addStartSuccessState(mucId);

                    return mucId;
                }
            }
            return null;
        }

        @Override
        protected String doInBackground(Void... s) {
            return runCreateGroup();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses the dialog only while it is still showing, so a dialog that is already
            // closed is left alone.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The callback runs only on success and receives the id with the ".muc" tail; a
            // failure shows a toast and never calls it.
            if (s != null) {
                MyLog.v("createGroup success! groupId=" + s);
                if (mCallBack != null) {
                    mCallBack.onPostExecute(s);
                }
            } else {
                // Prefers the server's error text and falls back to the generic create-failed
                // string when that text is empty.
                String errMsg = MucManager.getInstance(mAct).getErrorStr();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showToast(mAct, errMsg);
                } else {
                    ToastUtils.showToast(mAct, R.string.create_muc_failed);
                }
            }
        }
    }

    /**
     * Writes one buddy entry without blocking the caller; a null entry is skipped inside the
     * queued runnable.
     */
    public static void updateToDB(final Context c, final BuddyEntry be) {
        ChannelApplication.execute(new Runnable() {

            @Override
            public void run() {
                if (be != null) {
                    ArrayList<BuddyEntry> entrys = new ArrayList<BuddyEntry>(1);
                    entrys.add(be);
                    WifiMessage.Buddy.bulkInsert(c, entrys, false);
                }

            }
        }, 1);
    }

    /**
     * Blocking version of updateToDB; it has no null check, so a null entry is added to the list
     * as it is.
     */
    public static void updateToDBSync(final Context c, final BuddyEntry be) {
        ArrayList<BuddyEntry> entrys = new ArrayList<BuddyEntry>(1);
        entrys.add(be);
        WifiMessage.Buddy.bulkInsert(c, entrys, false);
    }

    /**
     * Flattens a JSON array into one string per element, e.g. [{"name":"A"},{"name":"B"}] gives
     * two JSON object strings.
     */
    public static List<String> generateCompanyList(String companyInfo) {
        List<String> companyArray = new ArrayList<String>();
        if (!TextUtils.isEmpty(companyInfo)) {
            try {
                JSONArray companyJSONArray = new JSONArray(companyInfo);
                int companyTypeCount = companyJSONArray.length();
                for (int companyTypeIndex = 0; companyTypeIndex < companyTypeCount; companyTypeIndex++) {
                    JSONObject companyJSON = companyJSONArray.getJSONObject(companyTypeIndex);
                    companyArray.add(companyJSON.toString());
                }
            } catch (JSONException e) {
                // If the input is not an array of objects, the raw input is appended as one more
                // item after any items already added; "A" alone gives ["A"].
                companyArray.add(companyInfo);
            }
        }
        return companyArray;
    }

    /**
     * Expects an array of groups such as {"type":"u","list":[...]} and returns every entry of
     * every list as one flat list of JSON strings.
     */
    public static List<String> generateSchoolList(String schoolInfo) {
        List<String> schoolArray = new ArrayList<String>();
        if (!TextUtils.isEmpty(schoolInfo)) {
            try {
                JSONArray schoolJSONArray = new JSONArray(schoolInfo);
                int shoolTypeCount = schoolJSONArray.length();
                for (int schoolTypeIndex = 0; schoolTypeIndex < shoolTypeCount; schoolTypeIndex++) {
                    JSONObject schoolJSON = schoolJSONArray.getJSONObject(schoolTypeIndex);
                    // "u" and "h" must match exactly, but "c" is compared without case, so "C"
                    // also counts; groups of any other type are skipped.
                    if (schoolJSON.getString("type").equals("u")) {
                        JSONArray universityJSONArray = schoolJSON.getJSONArray("list");
                        int universityCount = universityJSONArray.length();
                        for (int universityIndex = 0; universityIndex < universityCount; universityIndex++) {
                            JSONObject universityJSON = universityJSONArray
                                    .getJSONObject(universityIndex);
                            schoolArray.add(universityJSON.toString());
                        }
                    } else if (schoolJSON.getString("type").equals("h")) {
                        JSONArray midSchoolJSONArray = schoolJSON.getJSONArray("list");
                        int midSchoolCount = midSchoolJSONArray.length();
                        for (int midSchoolIndex = 0; midSchoolIndex < midSchoolCount; midSchoolIndex++) {
                            JSONObject midSchoolJSON = midSchoolJSONArray
                                    .getJSONObject(midSchoolIndex);
                            schoolArray.add(midSchoolJSON.toString());
                        }
                    } else if (schoolJSON.getString("type").equalsIgnoreCase("c")) {
                        JSONArray vacSchoolJSONArray = schoolJSON.getJSONArray("list");
                        int vacLength = vacSchoolJSONArray.length();
                        for (int index = 0; index < vacLength; index++) {
                            JSONObject vacJson = vacSchoolJSONArray.getJSONObject(index);
                            schoolArray.add(vacJson.toString());
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing "type" or "list" or malformed JSON falls back to appending the whole
                // input after any items already collected.
                schoolArray.add(schoolInfo);
            }
        }
        return schoolArray;
    }

    /**
     * Finds the first org whose "name" equals info and returns its "url", or "" when that key is
     * absent; info must be non-null.
     */
    public static String getUrlOfOrg(String org, boolean isCompany, String info) {
        try {
            List<String> orgList = null;
            if (isCompany) {
                orgList = generateCompanyList(org);
            } else {
                orgList = generateSchoolList(org);
            }
            if (orgList != null && orgList.size() > 0) {
                for (String curItem : orgList) {
                    // Items from the raw-string fallback of the list builders fail to parse here,
                    // so the catch block returns "".
                    JSONObject organization = new JSONObject(curItem);
                    if (info.equals(organization.optString("name"))) {
                        return organization.optString("url", "");
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return "";

    }

    /**
     * ["u1","u2"] becomes [{"url":"u1"},{"url":"u2"}]; a null or empty list gives "".
     */
    public static String groupAvatarListToJson(List<String> avatarList) {
        String result = "";
        if (avatarList != null && avatarList.size() > 0) {
            try {
                JSONArray ja = new JSONArray();
                JSONObject obj;
                for (String url : avatarList) {
                    obj = new JSONObject();
                    obj.put("url", url);
                    ja.put(obj);
                }
                result = ja.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }

        }
        return result;
    }

    /**
     * Serializes OrgInfo entries as name, start and end, where each key is written only if the one
     * before it was.
     */
    public static String orgInfoListToJson(List<MucChooseOrgActivity.OrgInfo> orgInfoList) {
        String result = "";
        if (orgInfoList != null && orgInfoList.size() > 0) {
            JSONObject obj;
            JSONArray array = new JSONArray();
            try {
                for (MucChooseOrgActivity.OrgInfo orgInfo : orgInfoList) {
                    obj = new JSONObject();
                    // Entries without a name are left out, so a list with no named entries gives
                    // "[]" rather than "".
                    if (!TextUtils.isEmpty(orgInfo.name)) {
                        obj.put("name", orgInfo.name);
                        if (!TextUtils.isEmpty(orgInfo.start)) {
                            obj.put("start", orgInfo.start);
                            if (!TextUtils.isEmpty(orgInfo.end)) {
                                obj.put("end", orgInfo.end);
                            }
                        }
                        array.put(obj);
                    }
                }
                result = array.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return result;
    }

    /**
     * Maps ids 0 to 4, the same numbers that lead the *_CATEGORY_STR constants, to display titles;
     * any other id gives "".
     */
    public static String getMucCategory(int categoryId, Context mContext) {
        String title = "";
        switch (categoryId) {
            case 0:
                title = mContext.getString(R.string.create_muc_group_type_private);
                break;
            case 1:
                title = mContext.getString(R.string.find_muc_title_classmate);
                break;
            case 2:
                title = mContext.getString(R.string.find_muc_title_colleague);
                break;
            case 3:
                title = mContext.getString(R.string.find_muc_title_public);
                break;
            case 4:
                title = mContext.getString(R.string.find_muc_title_nearby);
                break;

            default:
                break;
        }
        return title;
    }

    /**
     * Only 1 and 2 get their own word; 0 and every other id use the friend label.
     */
    public static String getMucCategoryTipStr(int categoryId, Context context) {
        switch (categoryId) {
            case 1:
                return context.getString(R.string.classmate);
            case 2:
                return context.getString(R.string.colleague);
            case 0:
                return context.getString(R.string.friend);
            default:
                return context.getString(R.string.friend);
        }
    }

    /**
     * Admins get a ready-made title; other members get the invite template filled with the
     * category noun, and unknown categories use the friend noun.
     */
    public static String getMucSettingInviteTips(int categoryId, Context context, boolean isAdmin) {
        switch (categoryId) {
            case 1:
                if (isAdmin) {
                    return context.getString(R.string.title_invite_classmate);
                } else {
                    return String.format(context.getString(R.string.muc_setting_member_invite),
                            context.getString(R.string.classmate));
                }
            case 2:
                if (isAdmin) {
                    return context.getString(R.string.title_invite_colleague);
                } else {
                    return String.format(context.getString(R.string.muc_setting_member_invite),
                            context.getString(R.string.colleague));
                }
            default:
                if (isAdmin) {
                    return context.getString(R.string.title_invite_friend);
                } else {
                    return String.format(context.getString(R.string.muc_setting_member_invite),
                            context.getString(R.string.friend));
                }
        }
    }

    /**
     * 排列muc成员列表
     *
     * @param mucList
     */
    public static void sortMemberList(List<MucMember> mucList) {
        // Sorts the list in place with the comparator from MucMemberListView; the list must be
        // non-null and modifiable.
        Collections.sort(mucList, MucMemberListView.GroupMemberComparator);
    }

    public static boolean isMucId(String bindValue) {
        // Same test as isMucIdLegal, using the tail literal instead of MUC_TAIL.
        if (!TextUtils.isEmpty(bindValue) && bindValue.endsWith(".muc")) {
            return true;
        }
        return false;
    }

    public static String checkMucVerifyDomain(String domain) {
        // Adds a leading '@' when one is missing, so "corp" becomes "@corp"; null and empty values
        // come back unchanged.
        if (!TextUtils.isEmpty(domain)) {
            if (!domain.startsWith("@")) {
                domain = "@" + domain;
            }
        }

        return domain;
    }

    /**
     * Converts smileys in the message to spans sized by the view's text size, sets the result on
     * the view and returns it; a null view gives null and nothing is parsed.
     */
    public static CharSequence setTextViewWithSmileySpan(TextView textView, String contentMsg) {
        if (textView != null) {
            CharSequence addSmileySpans = SmileyParser.getInstance()
                    .addSmileySpans(textView.getContext(), contentMsg, textView.getTextSize(), true,
                            true);
            textView.setText(addSmileySpans);
            return addSmileySpans;
        }
        return null;
    }

    public static boolean isSystemMessage(String msgFrom) {
        // Compares the sender with one fixed system sender string, ignoring case; null gives
        // false.
        return ("chat.example".equalsIgnoreCase(msgFrom));
    }

    /**
     * 通过群号判断是否已经在群里，如果在群里，則跳转到聊天页面，否则跳转到群设置页面
     *
     * @param groupID
     * @param act
     * @param gotoFind
     * @param atSeq
     * @param extraInfo
     * @param extraMap
     */
    public static boolean jumpFromNotification(String groupID, Activity act, boolean gotoFind,
                                               long atSeq, String extraInfo, Bundle extraMap) {
        boolean bret = false;
        if (!TextUtils.isEmpty(groupID)) {
            // Normalizes the id with JIDUtils.formatMucAccount before the cache lookup, so callers
            // may pass either id form.
            String groupId = JIDUtils.formatMucAccount(groupID);
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(groupId, GlobalData.app());
            boolean isInMuc = false;
            // Membership comes only from the cached buddy entry's bind value; if there is no entry
            // or bind value, the user is treated as not in the group.
            if (entry != null && !TextUtils.isEmpty(entry.getBindValue())) {
                MucInfo groupInfo = new MucInfo(entry.getBindValue());
                if (groupInfo.isInMuc()) {
                    isInMuc = true;
                }
            }
            if (isInMuc) {
                Intent composeIntent = MucComposeMessageActivity.createIntent(act, groupId);
                // A seq of zero or less adds no extra, so the chat opens at its default position.
                if (atSeq > 0) {
                    // 跳转到对应的@消息
                    composeIntent.putExtra("at_msg_seq",
                            atSeq);
                }
                // The invitation marker is compared without case, while "addMeInGroup" below must
                // match exactly.
                if ("invitationSuccess".equalsIgnoreCase(extraInfo)) {
                    composeIntent.putExtra(
                            "show_add_me_in_group_task",
                            true);
                }
                act.startActivity(composeIntent);
                bret = true;
            } else {
                Intent intent = new Intent();
                intent.setClass(act, MucSettingActivity.class);
                intent.putExtra("group_Id", groupId);

                if ("addMeInGroup".equals(extraInfo)) {
                    //在群设置
                    intent.putExtra("is_add_me_in_group", true);
                    // Only this overload passes the notification Bundle on to the settings screen.
                    intent.putExtra("extra_notifi_bundle", extraMap);
                }

                act.startActivity(intent);
                // True whenever groupID is non-empty, since both branches start an activity; false
                // only for null or empty input.
                bret = true;
            }
        }
        return bret;
    }

    public static boolean jumpFromNotification(String groupID, Activity act, boolean gotoFind,
                                               long atSeq, String extraInfo) {
        // Delegates with an empty search key and isFromOtherNotification set to false.
        return jumpFromNotification(groupID, act, gotoFind, atSeq, extraInfo, "", false);
    }

    public static boolean jumpFromNotification(String groupID, Activity act, boolean gotoFind,
                                               long atSeq, String extraInfo, String searchKey) {
        // Delegates with the given search key and isFromOtherNotification set to false.
        return jumpFromNotification(groupID, act, gotoFind, atSeq, extraInfo, searchKey, false);
    }

    public static boolean jumpFromNotification(String groupID, Activity act, boolean gotoFind,
                                               long atSeq, String extraInfo, String searchKey, boolean isFromOtherNotification) {
        boolean bret = false;
        // gotoFind takes priority: the group square opens and groupID is not examined.
        if (gotoFind) {
            Intent findMuc = new Intent(act, MucSquareActivity.class);
            act.startActivity(findMuc);
            bret = true;
        } else if (!TextUtils.isEmpty(groupID)) {
            String groupId = JIDUtils.formatMucAccount(groupID);
            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(groupId, GlobalData.app());
            boolean isInMuc = false;
            if (entry != null && !TextUtils.isEmpty(entry.getBindValue())) {
                MucInfo groupInfo = new MucInfo(entry.getBindValue());
                if (groupInfo.isInMuc()) {
                    isInMuc = true;
                }
            }
            if (isInMuc) {
                Intent composeIntent = MucComposeMessageActivity.createIntent(act, groupId);
                // The search key is always put into the intent, even when it is empty.
                composeIntent.putExtra("extra_search_key", searchKey);
                if (atSeq > 0) {
                    // 跳转到对应的@消息
                    composeIntent.putExtra("at_msg_seq",
                            atSeq);
                }
                // force_run_at is set on every chat launch from this overload, whether or not
                // there is an @ seq.
                composeIntent.putExtra("force_run_at", true);
                if ("invitationSuccess".equalsIgnoreCase(extraInfo)) {
                    composeIntent.putExtra(
                            "show_add_me_in_group_task",
                            true);
                }
                act.startActivity(composeIntent);
                bret = true;
            } else {
                Intent intent = new Intent();
                intent.setClass(act, MucSettingActivity.class);
                intent.putExtra("group_Id", groupId);
                if ("addMeInGroup".equals(extraInfo)) {
                    //在群设置
                    intent.putExtra("is_add_me_in_group", true);
                }
                intent.putExtra("extra_is_from_other_notification", isFromOtherNotification);
                // Opens settings for a result under MucSettingActivity.TOKEN, so the calling
                // activity receives the outcome; the from-other-notification flag is always sent.
                act.startActivityForResult(intent, MucSettingActivity.TOKEN);
                bret = true;
            }
        }
        return bret;
    }

    /**
     * Returns false for every message.
     */
    public static boolean isNotUpdateThreadMsg(MucMessage msg) {
        boolean isUpdateThread = false;
        return isUpdateThread;
    }

    /**
     * Fetches the like status of a message list in the background and hands it to the callback on
     * the UI thread.
     */
    public static class GetAlbumLikeStatusTask extends AsyncTask<List<MucMessage>, Void, Boolean> {
        ICallBack mCallBack;

        /**
         * @param mucMsgList
         * @return null:获取like的请求失败 其他：是否已经Like都作为返回值返回
         */
        @Override
        protected Boolean doInBackground(List<MucMessage>... mucMsgList) {
            // Only the first list passed to execute is sent; null is returned only when the
            // varargs array itself is null.
            if (mucMsgList != null) {
                boolean isLiked = MucManager.getInstance(GlobalData.app()).getLikeStatusOfMsg(
                        mucMsgList[0]);
                return Boolean.valueOf(isLiked);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean isLiked) {

            super.onPostExecute(isLiked);

            if (null != mCallBack) {
                // The callback gets the Boolean as it is, so it must handle null.
                mCallBack.onPostExecute(isLiked);
            }
        }

        public GetAlbumLikeStatusTask(ICallBack callBack) {

            mCallBack = callBack;

        }
    }

    /**
     * Sends a like for one album photo, identified by group id, message seq and a type string, and
     * passes the result to the callback.
     */
    public static class AlbumLikeAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private ICallBack mCallBack;
        private String mGid, mType;
        private long mSeq;

        public AlbumLikeAsyncTask(String gid, long seq, String type, ICallBack callBack) {
            super();
            mGid = gid;
            mSeq = seq;
            mType = type;
            mCallBack = callBack;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread; the value from MucManager goes straight to
            // onPostExecute.
            return MucManager.getInstance(GlobalData.app()).likeAlbumPhoto(mGid, mSeq, mType);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (null != mCallBack) {
                mCallBack.onPostExecute(result);
            }
        }
    }

    public static boolean hasNetworkAndShowTips(Context act) {
        // With no network a toast is shown and false returned, so callers can return right away
        // without showing their own message.
        if (!Network.hasNetwork(act)) {
            ToastUtils.showToast(act, R.string.search_fri_failed_network);
            return false;
        }
        return true;
    }
}
