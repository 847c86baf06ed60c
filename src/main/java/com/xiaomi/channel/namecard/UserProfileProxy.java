/*
 * Static helpers for the profile card screen build the overflow menu entries for a buddy, show the
 * block, field-edit and avatar-choice dialogs, and pass the user's choices to UserProfileTaskUtils
 * tasks together with a Refresh callback. Edited text goes through a length watcher measured by
 * getLimitSubstring, then through checks chosen by item id. When a check fails, displayEditDialog
 * reopens the dialog with the same click listener. Avatar clicks share one static slot index,
 * which is copied into the PhotoController before the choice menu opens. The class also stores
 * buddies on background tasks, uploads signature text and builds report metadata from recent chat
 * messages.
 */
package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserProfileProxy {
    /**
     * Log tag for this class; the log calls shown below pass their text without it.
     */
    private static final String TAG = "UserProfileProxy";

    // 教育经历扩展 条目选择
    public static final int EXTRA_UNI_CLASSMATES = 1;
    /**
     * The three extra-education values are distinct powers of two (1, 2, 4), and getSchoolType
     * returns exactly one of them.
     */
    public static final int EXTRA_SENIOR_CLASSMATES = 2;
    public static final int EXTRA_VOCATIONAL_CLASSMATES = 4;

    /**
     * Shared by every AvatarOperationListener, so the most recently clicked listener's index wins;
     * it is copied into the PhotoController on each click.
     */
    private static int mCurrentOperationAvatarIndex = 0;

    // 生成名片的弹出菜单条目
    public static String[] generatePopMenuItems(Activity mActivity, UserBuddy userBuddy) {
        // The checks below run top to bottom and only the first match adds entries, so my own card
        // is tested before the star-account, special-uuid and type checks; the returned array
        // keeps the order in which the entries were added.
        ArrayList<String> items = new ArrayList<String>();
        if (ProfileUtils.isMeCard(mActivity, userBuddy)) {// 是我自己的名片，可以刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));
        } else if (userBuddy.isStarAccount()) {
            items.add(mActivity.getString(R.string.namecard_pop_menu_block)); // 屏蔽
            // A star account gets the delete entry only when its type is also 1, placed between
            // block and inform.
            if (1 == userBuddy.getType()) {
                items.add(mActivity.getString(R.string.namecard_pop_menu_delete));// 删除
            }
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
        } else if (UserBuddy.isXiaoIceUUID(userBuddy.getUuid())) {
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_add_comments));// 增加/编辑备注
        } else if (1 == userBuddy.getType()) {
            items.add(mActivity.getString(R.string.namecard_pop_menu_block)); // 屏蔽
            items.add(mActivity.getString(R.string.namecard_pop_menu_delete));// 删除
            items.add(mActivity.getString(R.string.namecard_pop_menu_send)); // 发消息
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_add_comments));// 增加/编辑备注
        } else if (8 == userBuddy.getType()
                || 5 == userBuddy.getType()
                || 6 == userBuddy.getType()
                || 7 == userBuddy.getType()) {
            // 屏蔽,举报,刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_block));
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));
        } else if (3 == userBuddy.getType()) {
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
        } else if (101 == userBuddy.getType()) {
            // 如果是小秘的uuid 那么只有刷新
            if (TextUtils.equals(userBuddy.getUuid() + "@channel.example",
                    "114@channel.example")) {
            } else {
                items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            }
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
        } else if (101 == userBuddy.getType()) {
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));// 举报
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));// 刷新
        } else if (userBuddy.getBuddyType() == 2) { // subscription account
            // 举报,刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));
        } else {
            // 屏蔽,举报,刷新
            items.add(mActivity.getString(R.string.namecard_pop_menu_block));
            items.add(mActivity.getString(R.string.namecard_pop_menu_inform));
            items.add(mActivity.getString(R.string.namecard_pop_menu_refresh));
        }

        // Copied into an array sized exactly to the list, so no trailing null slots are returned.
        String[] arrItems = new String[items.size()];
        items.toArray(arrItems);
        return arrItems;
    }

    public static void showBlockDialog(final Activity mActivity, final UserBuddy buddy) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        builder.setTitle(R.string.name_card_blacklist_block_title);
        builder.setMessage(R.string.name_card_blacklist_block_msg);
        builder.setPositiveButton(R.string.name_card_block_ok_btn_msg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The buddy uuid is turned into a string by concatenation and sent along with the
                // logged-in account's uuid; nothing runs on the negative button, which has a null
                // listener.
                UserProfileTaskUtils.exeBlockUserTask(mActivity, "" + buddy.getUuid(), MLAccount.getInstance()
                        .getUUID());
            }
        });
        builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);
        builder.show();
    }

    // 添加通用的字段，User Name Location,School etc.
    public static void addCommonItemInfo(UserProfileIdItem alertItem, int titleId, int hintId, Activity mActivity,
            UserBuddy bed, BasicUpdateAsyncTask.Refresh refresh) {
        MyLog.e("UserProfileProxy addCommonItemInfo item : " + alertItem.toString());
        final UserProfileIdItem item = alertItem;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.namecard_edit_dialog, null);
        final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
        // Item 17 is capped at 12 units and every other item at 20; the same maxLen drives both
        // the character filter and the weighted check in the watcher.
        final int maxLen = item.id == 17 ? 12
                : 20;
        // Set before setText so the initial value is also capped at maxLen characters; the watcher
        // is attached afterwards and so does not act on this initial text.
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLen) };
        nameEditText.setFilters(filters);
        nameEditText.setText(item.pair.second);

        nameEditText.addTextChangedListener(new TextWatcher() {

            // Per-watcher time of the last over-length toast; it starts at 0, so the first
            // overflow always shows a toast.
            private long lastTipsTime;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (!TextUtils.isEmpty(temp)) {
                    // The trimmed text is measured with wide characters counted as 2; for example,
                    // with maxLen 20, eleven CJK characters weigh 22, so only the first ten are
                    // kept.
                    String limitSubstring = getLimitSubstring(temp, maxLen);
                    if (!TextUtils.isEmpty(limitSubstring) && !limitSubstring.equals(temp)) {
                        // 超长提示最多每两秒一次
                        if (lastTipsTime <= 0 || (lastTipsTime + 2000L) < System.currentTimeMillis()) {
                            ToastUtils.showToast(mActivity, mActivity.getString(R.string.remark_limit, maxLen));
                            lastTipsTime = System.currentTimeMillis();
                        }
                        // Replacing the text fires afterTextChanged again, but the shortened text
                        // is within the limit, so the second pass changes nothing and does not
                        // loop.
                        nameEditText.setText(limitSubstring);
                        nameEditText.setSelection(limitSubstring.length());
                    }
                }
            }
        });

        nameEditText.setHint(hintId);
        builder.setTitle(titleId);
        builder.setView(layoutView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyBoardUtils.hideSoftInput(mActivity, nameEditText);
            }
        });
        final Activity fMActivity = mActivity;
        final UserProfileIdItem fItem = alertItem;
        final UserBuddy fUserbed = bed;
        final BasicUpdateAsyncTask.Refresh fRefresh = refresh;
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyBoardUtils.hideSoftInput(mActivity, nameEditText);
                // The text is read from the dialog that was clicked, not from nameEditText,
                // because the same listener is reused for the retry dialogs built by
                // displayEditDialog.
                EditText ed = (EditText) ((MyAlertDialog) dialog).findViewById(R.id.edit_content);
                String value = ed.getText().toString();
                // Blank input is rejected for every item except 19, where an empty value is
                // allowed through so the remark can be cleared.
                if (TextUtils.isEmpty(value.trim())) {
                    if (fItem.id != 19) {
                        Toast.makeText(fMActivity, R.string.namecard_cannot_be_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // An unchanged (trimmed) value closes the dialog without starting any upload.
                    if (value.trim().equals(fItem.pair.second)) {
                        return;
                    }
                }

                if (fItem.id == 17) {
                    // 检查昵称的合法性
                    int ret;
                    if (value != null) {
                        value = value.trim();
                    }

                    // A non-zero result is a string resource id, which is shown as the toast text
                    // before the dialog reopens with the same listener; the retry dialog starts
                    // from the item's stored value, not from the rejected text.
                    ret = CommonUtils.isValidUserName(value);
                    if (ret != 0) {
                        Toast.makeText(fMActivity, ret, Toast.LENGTH_SHORT).show();
                        displayEditDialog(
                                fItem,
                                this,
                                fMActivity.getString(R.string.namecard_change_nick),
                                fMActivity.getString(R.string.namecard_change_nick), fMActivity);
                    } else {
                        // 昵称有效
                        UserProfileTaskUtils.exeUploadNewNickAsyncTask(fMActivity, fUserbed, value, fRefresh);
                    }
                } else if (fItem.id == 19) {
                    // 校验结果不使用，备注只拒绝纯空白内容
                    CommonUtils.isValidUserName(value);
                    int ret = 0;
                    // Text made only of whitespace is refused here, while a truly empty string
                    // goes on to the upload below and clears the remark.
                    if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(value.trim())) {
                        Toast.makeText(fMActivity, R.string.name_card_comment_illegal, Toast.LENGTH_SHORT).show();
                        displayEditDialog(
                                fItem,
                                this,
                                fMActivity.getString(R.string.namecard_change_remarks),
                                fMActivity.getString(R.string.namecard_change_remarks), fMActivity);
                        return;
                    }
                    if (ret != 0) {
                        Toast.makeText(fMActivity, ret, Toast.LENGTH_SHORT).show();
                        displayEditDialog(fItem, this, null, fMActivity.getString(R.string.namecard_change_remarks),
                                fMActivity);
                    } else {
                        // Remarks are uploaded trimmed, together with the current account's uuid.
                        UserProfileTaskUtils.exeUploadRemarksAsyncTask(fMActivity, fUserbed, value.trim(), MLAccount
                                .getInstance().getUUID(), fRefresh);
                    }
                } else {
                    // 通用的资料修改方式
                    UserProfileTaskUtils.exeUploadFieldTask(fMActivity, fUserbed, fItem.id,
                            new Pair<String, String>(fItem.fieldOnServer, value),
                            new Pair<String, String>(fItem.fieldInDB, value), fRefresh);
                }
            }
        });
        builder.show();
        // The keyboard is requested after show() so that the dialog's edit field is already on
        // screen.
        KeyBoardUtils.showKeyBoard(mActivity, nameEditText);
    }

    /**
     * Walks the string one char at a time and adds 2 for a char whose UTF-8 form is 3 bytes, 1 for
     * any other; it cuts before the first char that pushes the total past maxLen, e.g. "ab" plus
     * six CJK chars with maxLen 12 weighs 2, 4, …, 14 and returns "ab" plus five CJK chars.
     */
    public static String getLimitSubstring(String inputStr, int maxLen) {
        int orignLen = inputStr.length();
        int resultLen = 0;
        String s = null;
        for (int i = 0; i < orignLen; i++) {
            s = inputStr.substring(i, i + 1);
            try {
                if (s.getBytes("utf-8").length == 3) {
                    resultLen += 2;
                } else {
                    ++resultLen;
                }
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unavailable, the error is logged and that char adds nothing
                // to the total.
                MyLog.e(e);
            }
            if (resultLen > maxLen) {
                inputStr = inputStr.substring(0, i);
                break;
            }
        }
        // Returns the input unchanged when the total never exceeds maxLen, including for an empty
        // string.
        return inputStr;
    }

    public static void displayEditDialog(UserProfileIdItem item, final DialogInterface.OnClickListener listener,
            String hint, String title, Activity mActivity) {
        // Delegates with the item's stored value as the starting text.
        displayEditDialog(item.id, item.pair.second, listener, hint, title, mActivity);
    }

    public static void displayEditDialog(int itemID, String value, final DialogInterface.OnClickListener listener,
            String hint, String title, Activity mActivity) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.namecard_edit_dialog, null);
        final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
        nameEditText.setText(value);
        // 光标保持在内容的最后面
        Editable limitValue = nameEditText.getText();
        // The cursor is moved to the end only when there is text, since setSelection on an empty
        // field has nothing to move past.
        if (!TextUtils.isEmpty(limitValue)) {
            nameEditText.setSelection(limitValue.length());
        }
        nameEditText.setHint(hint);
        builder.setTitle(title);
        builder.setView(layoutView);
        // Item 3 labels the confirm button as re-verify instead of OK; either way the caller's
        // listener handles the click.
        if (itemID == 3) {
            builder.setPositiveButton(R.string.re_verify, listener);
        } else {
            builder.setPositiveButton(R.string.ok_button, listener);
        }
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        KeyBoardUtils.showKeyBoard(mActivity, nameEditText);
    }

    // 获取学校item 对应的 扩张教育经验
    public static int getSchoolType(SchoolItem schoolItem) {
        // A null or empty school type falls back to university; "u" also maps to university, "h"
        // to senior, and any other non-empty code to vocational.
        int defaultType = EXTRA_UNI_CLASSMATES;
        if (!TextUtils.isEmpty(schoolItem.getType())) {
            if (TextUtils.equals(schoolItem.getType(), "u")) {
                // 正常的添加大学
                defaultType = EXTRA_UNI_CLASSMATES;
            } else if (TextUtils.equals(schoolItem.getType(), "h")) {
                // 中学一般为高中
                defaultType = EXTRA_SENIOR_CLASSMATES;
            } else {
                // 否则一般为技校
                defaultType = EXTRA_VOCATIONAL_CLASSMATES;
            }
        }
        return defaultType;
    }

    public static AvatarOperationListener getAvatarListener(Activity activity, UserBuddy buddyEntryDetail, int index,
            PhotoController photoController, BasicUpdateAsyncTask.Refresh refreshFromServer) {
        return new AvatarOperationListener(activity, buddyEntryDetail, index, photoController, refreshFromServer);
    }

    /**
     * Each instance is bound to one avatar slot: index 0 uses the main-photo menu, -1 the
     * add-photo menu, and any other index the full menu for that photo.
     */
    public static class AvatarOperationListener implements View.OnClickListener {
        public Activity ac;
        public UserBuddy detail;
        public int imageIndex;
        public PhotoController photoController;
        public BasicUpdateAsyncTask.Refresh refreshCallback;

        public AvatarOperationListener(Activity activity, UserBuddy buddy, int index, PhotoController photoController,
                BasicUpdateAsyncTask.Refresh refreshCallBack) {
            ac = activity;
            detail = buddy;
            imageIndex = index;
            this.photoController = photoController;
            this.refreshCallback = refreshCallBack;
        }

        @Override
        public void onClick(View v) {
            MiliaoStatistic.getInstance().recordAction("and_20150315");
            MiliaoStatistic.recordAction(ac, 2840);
            // Set before the dialog opens, so the PhotoController already holds the slot when the
            // camera or gallery action runs.
            mCurrentOperationAvatarIndex = imageIndex;
            // With no avatars at all, the index is forced to 0, whatever slot was clicked.
            if (detail.getAllAvatarUrlList().size() == 0) {
                // 如果当前没有照片，直接添加照片
                mCurrentOperationAvatarIndex = 0;
            }
            photoController.mCurrentOpIndex = mCurrentOperationAvatarIndex;
            // 弹出一个对话框
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ac);
            // The position passed to each handler below is its position in the chosen array
            // resource, so the case numbers depend on the order of items in these arrays.
            int defaultArray = R.array.namecard_photo_choices;
            if (imageIndex == 0) {
                defaultArray = R.array.namecard_remain_one_photo_choices;
            } else if (imageIndex == -1) {
                defaultArray = R.array.pickture_choices;
            }
            builder.setItems(defaultArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (imageIndex == 0) {
                        mainAvatarClick(which);
                    } else if (imageIndex == -1) {
                        addAvatarClick(which);
                    } else {
                        littleAvatarClick(which);
                    }
                }
            });
            builder.show();
        }

        /**
         * Two choices for an empty slot: 0 takes a camera photo and 1 picks a local photo; any
         * other position does nothing.
         */
        private void addAvatarClick(int which) {
            switch (which) {
            case 0:
                MiliaoStatistic.recordAction(ac, 5046);
                photoController.takeCameraPhoto();
                break;
            case 1:
                MiliaoStatistic.recordAction(ac, 5053);
                photoController.pickLocalPhoto();
                break;
            default:
                break;
            }
        }

        /**
         * The main photo offers view full size, camera and local pick, with no set-default or
         * remove entries.
         */
        private void mainAvatarClick(int which) {
            switch (which) {
            case 0:
                MiliaoStatistic.recordAction(ac, 2843);
                UserProfileUtils.checkBigPicture(ac, imageIndex, detail);
                break;
            case 1:
                MiliaoStatistic.recordAction(ac, 2842);
                photoController.takeCameraPhoto();
                break;
            case 2:
                MiliaoStatistic.recordAction(ac, 2841);
                photoController.pickLocalPhoto();
                break;
            }
        }

        /**
         * A secondary photo also offers making it the default (1) and removing it (4); both tasks
         * receive this slot's index and the refresh callback.
         */
        private void littleAvatarClick(int which) {
            switch (which) {
            case 0:
                MiliaoStatistic.recordAction(ac, 2843);
                UserProfileUtils.checkBigPicture(ac, imageIndex, detail);
                break;
            case 1:
                MiliaoStatistic.recordAction(ac, 2878);
                UserProfileTaskUtils.exeSetDefaultPhoto(ac, detail, imageIndex, refreshCallback);
                break;
            case 2:
                MiliaoStatistic.recordAction(ac, 2842);
                photoController.takeCameraPhoto();
                break;
            case 3:
                MiliaoStatistic.recordAction(ac, 2841);
                photoController.pickLocalPhoto();
                break;
            case 4:
                MiliaoStatistic.recordAction(ac, 2877);
                UserProfileTaskUtils.exeRemovePhotoTask(ac, detail, imageIndex, refreshCallback);
                break;
            }
        }
    }

    /**
     * Returns at once while the insert runs on a background task, so callers cannot assume the row
     * exists when the call returns.
     */
    public static void updateDB(final Buddy buddy, Activity activity) {
        MyLog.v("Begin insert user profile buddyEntry into DB");
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Buddy type 0 is cast to UserBuddy and stored, and its avatar URL is then pushed
                // to its member entry in every group; type 2 is cast to SubscriptionBuddy and
                // bulk-inserted as a one-item list; other types write nothing.
                if (buddy.getBuddyType() == 0) {
                    UserBuddyBiz.insertUserBuddy((UserBuddy) buddy);
                    MucMemberBiz.updateMucMemberAvatarInEveryMuc(buddy.getUuid(), buddy.getAvatarUrl());
                } else if (buddy.getBuddyType() == 2) {
                    List<SubscriptionBuddy> list = new ArrayList<>();
                    list.add((SubscriptionBuddy) buddy);
                    SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(list);
                }
                return null;
            }

        }, new Void[0]);
    }

    /**
     * The detail form of updateDB, for the screens that hold a BuddyEntryDetail: the detail is
     * stored in the buddies table through WifiMessage.Buddy.insertDetailBuddy. Like updateDB(Buddy),
     * the write runs on a background task, so this method returns before the data has been stored.
     */
    public static void updateDB(final BuddyEntryDetail buddyDetail, final Activity activity) {
        MyLog.v("Begin insert user profile buddyEntryDetail into DB");
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                WifiMessage.Buddy.insertDetailBuddy(buddyDetail, activity);
                return null;
            }

        }, new Void[0]);
    }

    /**
     * Uploads the text that the signature editor gave back for the profile item (a signature or an
     * intro), as namecard/view/UserInfoEditView does for its signature: smileys are turned into their
     * stored text, line breaks are collapsed to one space, and only a changed value is sent (through
     * UserProfileTaskUtils.exeUploadFieldTask, under the item's id and its server and database
     * fields). Called by namecardv6/UserInfoEditView.onActivityResult.
     */
    public static void doPostBioAndSignature(String content, UserProfileIdItem item, Activity activity,
            UserBuddy buddy, BasicUpdateAsyncTask.Refresh refresh) {
        // Smileys are converted with mode 1 before comparison, so the compared and uploaded values
        // are the converted text.
        String newValue = com.evteria.live.common.smiley.parser.SmileyParser.getInstance()
                .convertString(content, 1).toString();
        // A null stored value counts as empty, so an empty new value is not uploaded.
        String oldValue = item.pair.second == null ? "" : item.pair.second;
        // Runs of line breaks collapse to one space before comparing, e.g. "hi\n\nthere" becomes
        // "hi there" and is not sent if that equals the stored value.
        newValue = newValue.replaceAll("\n+", " ");
        if (!oldValue.equals(newValue)) {
            UserProfileTaskUtils.exeUploadFieldTask(activity, buddy, item.id,
                    new Pair<String, String>(item.fieldOnServer, newValue),
                    new Pair<String, String>(item.fieldInDB, newValue), refresh);
        }
    }

    /**
     * The report ("inform") metadata of the last count messages of the one-to-one chat with buddy,
     * oldest first, built as the chat screens build theirs (ComposeMessageActivity,
     * NewSixinComposeActivity): text as kind 0 (smileys shown as text), and the attachment link of
     * an image (1), audio (2) or video (3). Called by namecardv6/UserInfoUtils when a profile is
     * reported.
     */
    public static String getLastSixMsg(Activity activity, UserBuddy buddy, int count) {
        List<com.xiaomi.channel.utils.InformMessageItem> items = new ArrayList<com.xiaomi.channel.utils.InformMessageItem>();
        // Fetches at most count messages, newest first by sent_time.
        List<com.xiaomi.channel.ui.chatdetail.MessageItemData> datas = com.xiaomi.channel.biz.ChatMessageBiz
                .converseChatMessageToMessageItemData(com.xiaomi.channel.biz.ChatMessageBiz.getMessages(buddy,
                        "sent_time DESC", String.valueOf(count)));
        for (com.xiaomi.channel.ui.chatdetail.MessageItemData data : datas) {
            int type = data.getMsgType();
            // Types 1 and 7 are handled as text and have their smileys converted with mode 2.
            if (type == 1 || type == 7) {
                String content = com.evteria.live.common.smiley.parser.SmileyParser.getInstance()
                        .convertString(data.getBody(), 2).toString();
                items.add(new com.xiaomi.channel.utils.InformMessageItem(content, 0));
            } else {
                // Images map to 1, audio to 2 and video to 3; anything else gets -1 and is
                // skipped, so the result can hold fewer than count items.
                int kind = com.xiaomi.channel.common.data.MessageType.isImage(type) ? 1
                        : com.xiaomi.channel.common.data.MessageType.isAudio(type) ? 2
                        : com.xiaomi.channel.common.data.MessageType.isVideo(type) ? 3 : -1;
                com.xiaomi.channel.data.Attachment att = data.getAttachment();
                if (kind > 0 && att != null) {
                    // parseExtension is called when the link is empty, and the link is read after
                    // that call.
                    if (TextUtils.isEmpty(att.link)) {
                        att.parseExtension();
                    }
                    items.add(new com.xiaomi.channel.utils.InformMessageItem(att.link, kind));
                }
            }
        }
        // Reversing turns the newest-first query into oldest first; e.g. with count 6 and messages
        // m1 to m10, the query yields m10 down to m5 and the metadata lists m5 to m10.
        java.util.Collections.reverse(items);
        return com.xiaomi.channel.utils.InformUtils.createMetadata(items);
    }
}
