/*
 * Helpers for a user's name card screen: a random background color and the card's pop-up menu. On
 * one's own card the menu is skipped and the barcode screen opens. For any other card,
 * UserProfileProxy supplies the menu items. A click is routed by matching the chosen label against
 * localized menu strings, and then starts blocking, deleting, reporting, refreshing, remark
 * editing or sending the card to recipients. The refresh callback is optional and serves both the
 * refresh item and remark editing.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.utils.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.relationutils.DeleteFriendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserInfoUtils {
    /**
     * These are color resource ids, not color values, so callers must resolve them through
     * resources.
     */
    private static final int[] BG_COLORS = new int[] {
            R.color.user_info_bg_color_1, R.color.user_info_bg_color_2,
            R.color.user_info_bg_color_3, R.color.user_info_bg_color_4,
            R.color.user_info_bg_color_5, R.color.user_info_bg_color_6,
            R.color.user_info_bg_color_7
    };

    public static int getRandomBgColor() {
        // A new generator seeded with the current time is created on each call, so calls within
        // the same millisecond return the same color; the index falls in 0 to 6.
        Random r = new Random(System.currentTimeMillis());
        int i = r.nextInt(BG_COLORS.length);
        return BG_COLORS[i];
    }

    /**
     * refreshCb may be null, and each branch that uses it checks first.
     */
    public static void showPopMenu(final Activity act, final UserBuddy userBuddy, final ICallBack refreshCb) {
        if (ProfileUtils.isMeCard(act, userBuddy)) {
            Intent intent = new Intent();
            intent.setClass(act, GenBarcodeActivity.class);
            act.startActivity(intent);
        } else {
            // addItems is final so the click listener can map the clicked index back to its label.
            final String[] addItems = UserProfileProxy.generatePopMenuItems(act, userBuddy);
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
            builder.setItems(
                    addItems,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Labels are compared instead of indexes, so dispatch stays correct
                            // whatever order or subset of items generatePopMenuItems returns; a
                            // label that matches no tag does nothing.
                            String getTag = addItems[which];
                            String blockTag = act.getString(R.string.namecard_pop_menu_block);
                            String deleteTag = act.getString(R.string.namecard_pop_menu_delete);
                            String sendTag = act.getString(R.string.namecard_pop_menu_send);
                            String unsubscribeTag = act.getString(R.string.namecard_pop_menu_unsubscribe);
                            String informTag = act.getString(R.string.namecard_pop_menu_inform);
                            String flushTag = act.getString(R.string.namecard_pop_menu_refresh);
                            String debugTag = act.getString(R.string.namecard_pop_menu_debug);
                            String addCommentsTag = act.getString(R.string.namecard_pop_menu_add_comments);
                            if (getTag.equalsIgnoreCase(blockTag)) {
                                MiliaoStatistic.recordAction(act, 2837);
                                UserProfileProxy.showBlockDialog(act, userBuddy);
                            } else if (getTag.equalsIgnoreCase(deleteTag)) {
                                MiliaoStatistic.recordAction(act, 2838);
                                DeleteFriendUtils.deleteFriend(userBuddy, act, true, true);
                            } else if (getTag.equalsIgnoreCase(unsubscribeTag)) {
                                // unsubscribe has no action here
                            } else if (getTag.equalsIgnoreCase(informTag)) {
                                MiliaoStatistic.recordAction(GlobalData.app(), 11164);
                                // The reported user's id fills both sourceId and defendantId.
                                InformUtils.InformData data = new InformUtils.InformData();
                                data.checkType = 31;
                                data.sourceId = userBuddy.getUuid() + "";
                                data.defendantId = userBuddy.getUuid() + "";
                                data.defendantName = userBuddy.getDisplayName();
                                // A buddy whose getType() is 3 gets the plain report dialog. Any
                                // other type also gets an option labelled by
                                // R.string.inform_move_blacklist, and its listener blocks the user
                                // using the current account's id.
                                if (3 == userBuddy.getType()) {
                                    InformUtils.doInform(act, data);
                                } else {
                                    InformUtils.doInform(act, data, true, act.getString(R.string.inform_move_blacklist),
                                            new InformUtils.OnInformListener() {

                                                @Override
                                                public void onInform() {
                                                    MiliaoStatistic
                                                            .recordAction(11162);
                                                    String myUid = MLAccount.getInstance().getUUID();
                                                    UserProfileTaskUtils.exeBlockUserTask(act, userBuddy.getUuid() + "",
                                                            myUid);
                                                }
                                            });
                                }
                            } else if (getTag.equalsIgnoreCase(flushTag)) {
                                if (null != refreshCb) {
                                    refreshCb.onPostExecute(true);
                                }
                            } else if (getTag.equalsIgnoreCase(addCommentsTag)) {
                                // When the remark is empty, the local contact name becomes the
                                // prefilled value.
                                String commentsValue = TextUtils.isEmpty(userBuddy.getComments()) ? userBuddy
                                        .getLocalContactName() : userBuddy.getComments();
                                Pair<String, String> datapair = new Pair<String, String>(act
                                        .getString(R.string.new_namecard_remarks), commentsValue);
                                // 19 equals NAMECARD_ITEM_REMARKS. The server field is null.
                                UserProfileIdItem item = new UserProfileIdItem(
                                        19, datapair, null, "comments",
                                        R.drawable.all_setting_list_bottom_bg);
                                // The same string id is passed for both text arguments, and the
                                // Refresh callback just forwards to refreshCb when one exists.
                                UserProfileProxy.addCommonItemInfo(item, R.string.namecard_change_comment,
                                        R.string.namecard_change_comment, act, userBuddy, new BasicUpdateAsyncTask.Refresh() {

                                            @Override
                                            public void refresh() {
                                                // Like the refresh branch, this is a no-op without a
                                                // callback.
                                                if (null == refreshCb) return;
                                                refreshCb.onPostExecute(true);
                                            }
                                        });
                            }else if (getTag.equalsIgnoreCase(sendTag)) {
                                // Started for a result, so the selection comes back to act's
                                // onActivityResult with TOKEN_PICK_CONTACTS as the request code.
                                Intent intent = new Intent(act, RecipientsSelectActivity.class);
                                intent.putExtra("ext_max_sel",
                                        Constants.MAX_TRANSMIT_NUM);
                                intent.putExtra("extra_subtitle",
                                        act.getString(R.string.lastest_contact));
                                intent.putExtra("extra_selected_types",
                                        13);
                                intent.putExtra("extra_selected_mode",
                                        new int[] {
                                                1
                                        });
                                intent.putExtra("extra_is_show_friend_item", true);
                                intent.putExtra("extra_is_show_private_muc_item", true);
                                intent.putExtra("extra_is_show_muc_item", true);
                                intent.putExtra("extra_is_multi_select_private_muc", true);
                                intent.putExtra("extra_is_show_search_view", false);
                                List<String> filterArray = new ArrayList<String>();
                                // The buddy returned by this cache lookup, if any, is excluded
                                // from the recipient list through ext_exc_lst; when there is none,
                                // the extra is not set.
                                UserBuddyForCache buddy = UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache();
                                if (buddy != null) {
                                    filterArray.add("" + buddy.getUuid());
                                }
                                if (filterArray != null && filterArray.size() > 0) {
                                    intent.putExtra("ext_exc_lst", filterArray.toArray());
                                }
                                act.startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                            }
                        }
                    });

            builder.show();
        }
    }

}
