/*
 * Helpers for the profile screens: picking a background colour resource from a fixed palette, and
 * showing the action menu for a buddy's profile. On the user's own card, the menu is replaced by
 * opening the barcode activity. Otherwise, the item labels come from UserProfileProxy, and the
 * tapped label is matched case-insensitively against localized strings. The match dispatches to
 * block, delete, report, refresh, edit remark or share card.
 */
package com.xiaomi.channel.namecardv6;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.GenBarcodeActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.sixin.SixinComposeActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.relationutils.DeleteFriendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserInfoUtils {
    /**
     * Holds seven colour resource ids, so the caller gets an id to resolve and not a colour value.
     */
    private static final int[] BG_COLORS = new int[]{
            R.color.user_info_bg_color_1,
            R.color.user_info_bg_color_2,
            R.color.user_info_bg_color_3,
            R.color.user_info_bg_color_4,
            R.color.user_info_bg_color_5,
            R.color.user_info_bg_color_6,
            R.color.user_info_bg_color_7
    };
    public static int getRandomBgColor() {
        // A new generator is seeded with the current time on each call, so calls within the same
        // millisecond return the same entry. nextInt(7) yields an index from 0 to 6.
        Random r = new Random(System.currentTimeMillis());
        int i = r.nextInt(BG_COLORS.length);
        return BG_COLORS[i];
    }
    
    /**
     * bed and bed.basicEntry are dereferenced without checks and must not be null; refreshCb may
     * be null.
     */
    public static void showPopMenu(final Activity act, final BuddyEntryDetail bed, final ICallBack refreshCb) {
        if(ProfileUtils.isMeCard(act, bed.basicEntry)) {
            Intent intent = new Intent();
            intent.setClass(act, GenBarcodeActivity.class);
            act.startActivity(intent);
        } else {
            final String[] addItems = UserProfileProxy.generatePopMenuItems(act, UserProfileUtils.toUserBuddy(bed));
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(act);
            builder.setItems(addItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The action is identified by comparing the label text, not its position, so
                    // it works whichever items the list contains.
                    String action = addItems[which];
                    final String block = act.getString(R.string.namecard_pop_menu_block);
                    final String delete = act.getString(R.string.namecard_pop_menu_delete);
                    final String send = act.getString(R.string.namecard_pop_menu_send);
                    final String unsubscribe = act.getString(R.string.namecard_pop_menu_unsubscribe);
                    final String inform = act.getString(R.string.namecard_pop_menu_inform);
                    final String refresh = act.getString(R.string.namecard_pop_menu_refresh);
                    act.getString(R.string.namecard_pop_menu_debug);
                    final String addComment = act.getString(R.string.namecard_pop_menu_add_comments);

                    if (action.equalsIgnoreCase(block)) {
                        // The block, delete and report branches each record a statistic action
                        // before acting.
                        MiliaoStatistic.recordAction(act, 2837);
                        UserProfileProxy.showBlockDialog(act, UserProfileUtils.toUserBuddy(bed));
                    } else if (action.equalsIgnoreCase(delete)) {
                        MiliaoStatistic.recordAction(act, 2838);
                        SixinComposeActivity.sDeleteFromProfile = true;
                        DeleteFriendUtils.deleteFriend(bed.basicEntry, act, true, true);
                    } else if (action.equalsIgnoreCase(unsubscribe)) {
                    } else if (action.equalsIgnoreCase(inform)) {
                        MiliaoStatistic.recordAction(GlobalData.app(), 11164);
                        InformUtils.InformData data = new InformUtils.InformData();
                        data.checkType = 31;
                        // Both the source and the defendant are the local part of the profile's
                        // account name.
                        data.sourceId = JIDUtils.getSmtpLocalPart(bed.basicEntry.accountName);
                        data.defendantId = JIDUtils.getSmtpLocalPart(bed.basicEntry.accountName);
                        data.defendantName = bed.basicEntry.displayName;
                        // Attaches up to the last six messages with this buddy as report metadata.
                        data.metadata = UserProfileProxy.getLastSixMsg(act, UserProfileUtils.toUserBuddy(bed), 6);

                        // Entries of type 14 get a plain report. Any other type gets a report
                        // offering the blacklist option, whose callback blocks the user with the
                        // current user's UUID.
                        if (14 == bed.basicEntry.type) {
                            InformUtils.doInform(act, data);
                        } else {
                            InformUtils.doInform(act, data, true,
                                    act.getString(R.string.inform_move_blacklist),
                                    new InformUtils.OnInformListener() {
                                        @Override
                                        public void onInform() {
                                            MiliaoStatistic.recordAction(11162);
                                            String myUUID = XiaoMiJID.getInstance(act).getUUID();
                                            UserProfileTaskUtils.exeBlockUserTask(act, JIDUtils.getSmtpLocalPart(bed.basicEntry.accountName), myUUID);
                                        }
                                    }
                            );
                        }
                    } else if (action.equalsIgnoreCase(refresh)) {
                        // Refresh is delegated to the caller by invoking the callback with true.
                        if (refreshCb != null) {
                            refreshCb.onPostExecute(true);
                        }
                    } else if (action.equalsIgnoreCase(addComment)) {
                        // The remark editor is prefilled with the existing comment, or with the
                        // local contact name when the comment is empty.
                        String value = TextUtils.isEmpty(bed.basicEntry.comments) ? bed.basicEntry.getLocalContactName() : bed.basicEntry.comments;
                        Pair<String, String> pair = new Pair<String, String>(act.getString(R.string.new_namecard_remarks), value);
                        UserProfileIdItem item = new UserProfileIdItem(19, pair, null, "comments", R.drawable.all_setting_list_bottom_bg);
                        UserProfileProxy.addCommonItemInfo(item, R.string.namecard_change_comment,
                                R.string.namecard_change_comment, act, UserProfileUtils.toUserBuddy(bed),
                                new BasicUpdateAsyncTask.Refresh() {
                                    @Override
                                    public void refresh() {
                                        // Same null check as the refresh branch above.
                                        if (refreshCb == null) return;
                                        refreshCb.onPostExecute(true);
                                    }
                                }
                        );
                    } else if (action.equalsIgnoreCase(send)) {
                        // Opens the recipient picker in share mode to forward this card, limited
                        // to Constants.MAX_TRANSMIT_NUM selections.
                        Intent intent = new Intent(act, RecipientsSelectActivity.class);
                        intent.putExtra("ext_max_sel", Constants.MAX_TRANSMIT_NUM);
                        intent.putExtra("extra_subtitle", act.getString(R.string.lastest_contact));
                        intent.putExtra("extra_selected_types", new int[]{13});
                        intent.putExtra("extra_selected_mode", new int[]{1});
                        intent.putExtra("extra_is_select_to_share_mode", true);
                        intent.putExtra("extra_is_multi_select_private_muc", true);
                        intent.putExtra("extra_is_show_search_view", false);
                        // The profile owner's account and, when present, the XiaoIce buddy are
                        // passed as the exclusion list.
                        List<String> filterArray = new ArrayList<String>();
                        if (bed != null && bed.basicEntry != null) {
                            filterArray.add(bed.basicEntry.accountName);
                        }
                        BuddyEntry xiaoIce = BuddyCache.getXiaoIceBuddy(act);
                        if (xiaoIce != null) {
                            filterArray.add(xiaoIce.accountName);
                        }
                        // The list is never null here, so only its size decides whether the
                        // exclusion extra is added.
                        if (filterArray != null && filterArray.size() > 0) {
                            intent.putExtra("ext_exc_lst", filterArray.toArray());
                        }
                        // The picked recipients come back through the activity's own
                        // onActivityResult under TOKEN_PICK_CONTACTS.
                        act.startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                    }
                }
            });
            builder.show();
        }
    }
}
