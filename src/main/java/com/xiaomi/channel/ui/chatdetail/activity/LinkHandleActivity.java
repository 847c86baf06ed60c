/*
 * Shows a dialog list for strings matched in a chat message and runs the action the user picks for
 * one of them. onCreate reads the strings from an intent extra. createListAdapter either lists the
 * strings or, for a single string, loads its action menu through updateList. A click goes through
 * onListViewItemClick to handleItem, which either launches another screen and finishes, or refills
 * mList through updateList and redraws. The dialog title holds the chosen string, and every action
 * reads its target from it. Menus with a name-card or group-card row start the task from
 * createCheckNumTask, which fills those rows' tips from the buddy cache or from getNumberInfo.
 */
package com.xiaomi.channel.ui.chatdetail.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.common.dialog.MLAlertDialogActivity;
import com.xiaomi.channel.common.utils.PatternUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LinkHandleActivity extends MLAlertDialogActivity {
    private static final String DATA = "data";
    private static final String DESCRIPTION = "description";

    private SimpleAdapter mListAdapter = null;  // list adapter;
    /**
     * Backing list of the adapter. It is created once and then cleared and refilled in place, so
     * the adapter and any running check task see the same row maps.
     */
    private List<Map<String, String>> mList = null;

    private Intent mIntent;
    public static final String MATCHED_STRINGS = "matched_strings";
    public static final String DIALOG_ITEM_TEXT = "Text";
    public static final String DIALOG_ITEM_TIP = "Tip";

    private List<String> mMatchedStrings;

    /**
     * True until the first click. The first click picks among the matched strings, or, with one
     * string, picks from the menu already shown for it; later clicks pick menu actions.
     */
    private boolean mIsTopLevel = true;

    /**
     * Set only by getNumberInfo on the worker thread and never reset here; handleItem reads it to
     * refuse opening the name card.
     */
    private boolean isEmptyNickname = false; // 判断用户是否存在， query不到的时候为true

    /**
     * The matched string the menus act on; it is set at creation for a single match and on every
     * click.
     */
    private String mSelectedString;

    private String mErrorString;    // error string when search number info on the web

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        mMatchedStrings = mIntent.getStringArrayListExtra(MATCHED_STRINGS);
        // getListAdapter rebuilds mList from the extra and stores the new adapter in mListAdapter,
        // which the next line then uses; a missing extra gives an empty list.
        changeListAdapter(getListAdapter());
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected ListAdapter getListAdapter() {
        // Each call builds a fresh adapter over the shared mList, so the field points at the most
        // recently created adapter.
        mListAdapter = createListAdapter(mMatchedStrings);
        return mListAdapter;
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row layout is a LinearLayout holding item_text; its text is the visible label, which
        // for menu rows is the action name handleItem compares against.
        TextView textView =  (TextView)((LinearLayout) view).findViewById(R.id.item_text);
        if (mIsTopLevel) {
            mIsTopLevel = false;
            // With one match, the first list already shows that string's menu, so the click is a
            // menu action taken from the row text. With several matches, the row position picks
            // the string from mMatchedStrings, whose order matches mList.
            if (mMatchedStrings.size() == 1) {
                mSelectedString = mMatchedStrings.get(0);
                handleItem(textView.getText().toString());
            } else {
                mSelectedString = mMatchedStrings.get(position);
                handleItem(mSelectedString);
            }
        } else {
            // Later clicks are menu actions, or whatever labels updateList last put in mList.
            mSelectedString = textView.getText().toString();
            handleItem(mSelectedString);
        }
    }

    /**
     * create a list adapter based on the given matched strings.
     *
     * @param matchedStrings the strings matched in the message
     * @return the adapter backed by mList
     */
    private SimpleAdapter createListAdapter(List<String> matchedStrings) {
        // Maps the Text key to item_text and the Tip key to item_tip in each row.
        String[] from = new String[] { DIALOG_ITEM_TEXT, DIALOG_ITEM_TIP };
        int[] to = new int[] { R.id.item_text, R.id.item_tip }; // the id should be the same as those defined in layout xml file
        if (mList == null) {
            mList = new ArrayList<Map<String, String>>();
        } else {
            mList.clear();
        }
        if (matchedStrings != null) {
            // A single match skips the choice step: the title shows it (group 1 when pattern 7
            // matches) and its action menu is loaded at once. For example, a list of three strings
            // instead gives three rows without tips.
            if (matchedStrings.size() == 1) {
                mSelectedString = matchedStrings.get(0);
                Matcher matcher = PatternUtils.getPattern(7).matcher(mSelectedString);
                if (matcher.find()) {
                    String atUserName = matcher.group(1);
                    setTitleText(atUserName);

                } else {
                    setTitleText(mSelectedString);

                }
                updateList(mSelectedString);

            } else {
                // An empty list also lands here and leaves mList empty.
                for (String matchedstring : matchedStrings) {
                    Map<String, String> m = new HashMap<String, String>();
                    Matcher matcher = PatternUtils.getPattern(7).matcher(matchedstring);
                    if (matcher.find()) {
                        String atUserName = matcher.group(1);
                        m.put(DIALOG_ITEM_TEXT, atUserName);
                    } else {
                        m.put(DIALOG_ITEM_TEXT, matchedstring);
                    }
                    mList.add(m);
                }
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(this,
                mList,
                R.layout.ml_select_dialog_two_colum_item,
                from,
                to);
        return adapter;
    }

    /**
     * fill the given strings into mList
     * @param strs the item texts to add
     */
    private void fillList (String[] strs) {

        // Appends without clearing, so callers clear mList first. Rows get no Tip; a tip appears
        // only after a check task fills it.
        for (String matchedstring : strs) {
            Map<String, String> m = new HashMap<String, String>();
            m.put(DIALOG_ITEM_TEXT, matchedstring);
            mList.add(m);
        }
    }

    /**
     * update mList which will be shown in the List Dialog
     * @param item the selected string or menu item
     */
    private void updateList (String item) {
        // Labels are read from resources on each call, and the menus below pick them by index, so
        // this array's order must stay in step with those indices.
        String[] oldTopItem = new String[]{
                mContext.getString(R.string.number_opt_call),
                mContext.getString(R.string.number_opt_sms),
                mContext.getString(R.string.number_opt_add_to_contect),
                mContext.getString(R.string.number_opt_add_new_contect),
                mContext.getString(R.string.number_opt_add_to_old_contect),
                mContext.getString(R.string.compose_message_menu_check_name_card),
                mContext.getString(R.string.open_text_dialog_ok_btn),
                mContext.getString(R.string.app_center_more),
                mContext.getString(R.string.number_opt_see_muc_card),
                mContext.getString(R.string.number_opt_send_mail),
                mContext.getString(R.string.number_opt_open_web)};

        // Menus for each kind of string: phone (call, SMS, add to contacts), email (send mail, the
        // clipboard item at index 6) and web (open, clipboard item). The next line has the
        // name-card-only menu; the four after it are the submenus and the number menus.
        String[] mPhoneTopItem = new String[] {oldTopItem[0], oldTopItem[1], oldTopItem[2]};
        String[] mEmailTopItem = new String[] {oldTopItem[9], oldTopItem[6]};
        String[] mWebTopItem = new String[] {oldTopItem[10], oldTopItem[6]};
        String[] mAtBookTopItem = new String[] {oldTopItem[5]};

        String[] oldPopMenuItem = new String[] {oldTopItem[3], oldTopItem[4]};
        String[] mMiliaotalkMenuItem = new String[] {oldTopItem[5], oldTopItem[6], oldTopItem[7]};
        String[] mMiliaoqunMenuItem = new String[] {oldTopItem[5], oldTopItem[8], oldTopItem[6], oldTopItem[7]};
        String[] oldMoreMenuItem = new String[]{oldTopItem[5], oldTopItem[8], oldTopItem[6], oldTopItem[0], oldTopItem[1], oldTopItem[2]};

        // mList is created by createListAdapter, so a call before that does nothing.
        if (mList == null) {
            return;
        }

        if (!mList.isEmpty()) {
            mList.clear();
        }

        // A null item leaves the list empty.
        if (item == null) {
            return;
        }
        Pattern pattern = PatternUtils.getPattern(7);
        Matcher m = pattern.matcher(item);
        // The tests run in this order and the first hit wins. Menu labels reach the last two
        // branches only when they match none of the patterns.
        if (m.find()) {
            fillList(mAtBookTopItem);
        }else if (PatternUtils.getPattern(5).matcher(item).find()) {
            fillList(mEmailTopItem);
        } else if (PatternUtils.getPattern(2).matcher(item).find()) {
            fillList(mWebTopItem);
        } else if (PatternUtils.getPattern(8).matcher(item).find()) {
            // Spaces are stripped before measuring. Then 5 to 7 characters give the group menu; 4
            // or fewer, or 8 to 10, give the talk menu; exactly 11 gives the phone menu; 12 or
            // more give no rows. Example: "138 0013 8000" becomes 11 characters and gets call, SMS
            // and add to contacts.
            item=item.replace(" ","");
            int length=item.length();
            if (length<8 && length>4) {
                fillList(mMiliaoqunMenuItem);
            } else if (length<11) {
                fillList(mMiliaotalkMenuItem);
            } else if (length == 11) {
                fillList(mPhoneTopItem);
            }
            // For this kind the check task always runs, even with no rows, and it receives
            // mSelectedString, not the stripped item.
            AsyncTaskUtils.exe(1, createCheckNumTask(),  new String[] {mSelectedString});
        } else if (item.equalsIgnoreCase(oldTopItem[7])) {
            fillList(oldMoreMenuItem);
        } else if (item.equalsIgnoreCase(oldTopItem[2])) {
            fillList(oldPopMenuItem);
        }
    }

    /**
     *
     * handle the items that is added to the matched number list.
     *
     * @param item - add , view, call ...
     */
    private void handleItem(String item) {
        // Every action targets the dialog title, which holds the selected string by this point.
        String phoneNumber = getTitleText();
        // A pattern 7 match opens the profile for the id in group 2 and closes the dialog; the
        // second find on a fresh matcher repeats the first test.
        if (PatternUtils.getPattern(7).matcher(item).find()) {
            Matcher matcher;
            matcher = PatternUtils.getPattern(7).matcher(item);
            if (matcher.find()) {
                MiliaoStatistic.recordAction(5014);
                String userId = matcher.group(2);
                UserProfileFactory.startUserProfile(mContext, JIDUtils.getFullSmtpName(userId), "msoc");
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_call))) {
            MiliaoStatistic.recordAction(5007);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
            // The finally block closes the dialog whether or not an app took the intent; a missing
            // handler only shows a toast.
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
            } finally {
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_sms))) {
            MiliaoStatistic.recordAction(5008);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNumber));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
            } finally {
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_to_contect))) {
            MiliaoStatistic.recordAction(5009);
            // Instead of acting, this swaps in the menu that chooses between a new and an existing
            // contact, and the dialog stays open.
            updateList(item);
            mListAdapter.notifyDataSetChanged();
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_new_contect))) {
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                MyLog.v("Activity to handle add to new contact link not found");
            } finally {
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_to_old_contect))) {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                MyLog.v("Activity to handle add phone to old contact link not found");
            } finally {
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.compose_message_menu_check_name_card))) {
            // For a pattern 7 match, the id is cut from the selected string between the first "<"
            // and its last character, so "name<12345>" gives 12345; otherwise the title is used as
            // is.
            if (PatternUtils.getPattern(7).matcher(mSelectedString).find()) {
                MiliaoStatistic.recordAction(5014);
                phoneNumber = mSelectedString.substring(mSelectedString.indexOf("<") + 1, mSelectedString.length() -1);
            } else {
                MiliaoStatistic.recordAction(5003);
            }
            // isEmptyNickname is true only after the server replied with an empty nickname for a
            // number.
            if (!isEmptyNickname) {
                UserProfileFactory.startUserProfile(mContext, JIDUtils.getFullSmtpName(phoneNumber), "cs");
            } else {
                Toast.makeText(this, R.string.user_not_exist, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.open_text_dialog_ok_btn))) {
            MiliaoStatistic.recordAction(5005);
            ClipboardManager clipboardManager = (ClipboardManager)
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the title text, which is the selected string, and closes.
            clipboardManager.setText(phoneNumber);
            finish();
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.app_center_more))) {
            MiliaoStatistic.recordAction(5006);
            // Loads the six-row more menu, then drops row 1, the group-card row, when the title is
            // longer than 7 characters. For example, an 11-character number keeps name card, the
            // clipboard item, call, SMS and add. The check task then fills tips for the remaining
            // rows.
            updateList(item);
            String numberString = getTitleText().toString();
            if (numberString.length() > 7) {
                mList.remove(1);
            }

            mListAdapter.notifyDataSetChanged();
            AsyncTaskUtils.exe(1, createCheckNumTask(),new String[] {numberString});
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_see_muc_card))) {
            // With mList null nothing happens and the dialog stays open.
            if (mList != null) {
                for (Map<String, String> map : mList) {
                    // An empty tip on the group-card row is read as a dismissed group, so the
                    // action stops with a toast.
                    if (map.get(DIALOG_ITEM_TEXT).equals(mContext.getString(R.string.number_opt_see_muc_card))) {
                        if (!TextUtils.isEmpty(map.get(DIALOG_ITEM_TIP))) {
                            continue;
                        } else {
                            ToastUtils.showToast(LinkHandleActivity.this, R.string.muc_dismiss);
                            finish();
                            return;
                        }
                    }
                }
                // Reached only when every group-card row has a non-empty tip.
                MiliaoStatistic.recordAction(5004);
                Intent intent = new Intent(mContext, MucSettingActivity.class);
                intent.putExtra("group_Id", JIDUtils.formatMucAccount(phoneNumber));
                // SINGLE_TOP with REORDER_TO_FRONT brings an existing settings screen forward
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mContext.startActivity(intent);
                finish();
            }
        } else if (item.equalsIgnoreCase(
                mContext.getString(R.string.number_opt_send_mail))) {
            MiliaoStatistic.recordAction(5013);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + phoneNumber));
            // This extra passes this app's package name with the mailto intent.
            intent.putExtra("com.android.browser.application_id", mContext.getPackageName());
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                MyLog.v("Activity to handle Email link not found");
            } finally {
                finish();
            }
        } else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_open_web))) {
            MiliaoStatistic.recordAction(5011);
            try {
                MLWebViewActivity.openUrl(phoneNumber, mContext);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                MyLog.v("Activity to handle Web link not found");
            } finally {
                finish();
            }
        } else {
            // Any other label is treated as a matched string picked from the first list: its menu
            // replaces the list, and it becomes the title that later actions target.
            updateList(item);
            setTitleText(item);
            mListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * look up the buddy / group name of the number, from the cache first and then from the server.
     *
     */
    public AsyncTask<String, Void, NumberInfo> createCheckNumTask() {
        return new AsyncTask<String, Void, NumberInfo>() {
            // The need flags record which lookup rows exist, and the cached flags record which of
            // those the cache answered; onPostExecute reads them to choose between cached and
            // server names.
            boolean isBuddyCached = false;
            boolean isGroupCached = false;
            boolean isBuddySearchNeed = false;
            boolean isGroupSearchNeed = false;
            // Filled from mList on the UI thread before the work starts; the copy shares its row
            // maps with mList.
            final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            String cachedNickName;
            String cachedGroupName;

            @Override
            protected void onPreExecute() {
                if (mList != null) {
                    rows.addAll(mList);
                }
            }

            @Override
            protected NumberInfo doInBackground(String... params) {
                NumberInfo validationInfo = new NumberInfo(); // returned empty when the activity is finishing
                // A finishing activity skips all lookups and gets back an info with only default
                // values.
                if (isFinishing()) return validationInfo;
                validationInfo.mNumber = params[0];

                // This only reads the row maps, from a copy of the list taken on the UI thread;
                // their tips are written in onPostExecute.
                if (!rows.isEmpty()) {
                    for (Map<String, String> map : rows) {
                        if (map.get(DIALOG_ITEM_TEXT).equals(mContext.getString(R.string.compose_message_menu_check_name_card))) {
                            isBuddySearchNeed = true;
                            long uuid;
                            try {
                                // The number's local part must parse as a long. Otherwise the row
                                // is skipped with its need flag already set, so it counts as a
                                // cache miss.
                                uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(params[0]));
                            } catch (NumberFormatException e){
                                continue;
                            }

                            // The second argument is 0 for this name-card lookup and 1 for the
                            // group lookup below.
                            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(uuid, 0);
                            if (buddy != null) {
                                isBuddyCached = true;
                                validationInfo.mNickName = buddy.getDisplayName();
                                cachedNickName = validationInfo.mNickName;
                            }
                        } else if (map.get(DIALOG_ITEM_TEXT).equals(mContext.getString(R.string.number_opt_see_muc_card))) {
                            isGroupSearchNeed = true;
                            long uuid;
                            try {
                                uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(params[0]));
                            } catch (NumberFormatException e){
                                continue;
                            }

                            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(uuid, 1);
                            if (buddy != null) {
                                isGroupCached = true;
                                validationInfo.mGroupName = buddy.getDisplayName();
                                cachedGroupName = validationInfo.mGroupName;
                            }
                        }
                        // Stops once both kinds of row have been seen.
                        if (isBuddySearchNeed && isGroupSearchNeed) break;
                    }
                }

                // The server is skipped only when every needed lookup hit the cache. mType is then
                // 1 for name only, 2 for group only and 3 for both, the same bits getNumberInfo
                // sets. With no lookup row at all, none of these holds and the server is still
                // asked.
                if (isBuddySearchNeed && isBuddyCached && !isGroupSearchNeed) {
                    validationInfo.mType = 1;
                    return validationInfo;
                } else if (isGroupSearchNeed && isGroupCached && !isBuddySearchNeed) {
                    validationInfo.mType = 2;
                    return validationInfo;
                } else if (isBuddySearchNeed && isBuddyCached && isGroupCached && isGroupSearchNeed) {
                    validationInfo.mType = 3;
                    return validationInfo;
                }

                // not (fully) cached, ask the server
                validationInfo = getNumberInfo(params[0]);

                return validationInfo;
            }

            @Override
            protected void onPostExecute(NumberInfo numberInfo) {
                String nickname;
                String groupname;
                // Nothing is updated once the dialog is finishing or when there were no rows.
                if (isFinishing()) return;
                if (numberInfo == null) return;
                if (rows.isEmpty()) return;
                for (Map<String, String> map : rows) {
                    if (map.get(DIALOG_ITEM_TEXT).equals(mContext.getString(R.string.compose_message_menu_check_name_card))) {
                        // Cached rows take the cached name. Only the rest take the server values,
                        // which may be null.
                        nickname = isBuddyCached ? cachedNickName : numberInfo.mNickName;
                        map.remove(DIALOG_ITEM_TIP);
                        map.put(DIALOG_ITEM_TIP, nickname);
                    } else if (map.get(DIALOG_ITEM_TEXT).equals(mContext.getString(R.string.number_opt_see_muc_card))) {
                        groupname = isGroupCached ? cachedGroupName : numberInfo.mGroupName;
                        map.remove(DIALOG_ITEM_TIP);
                        map.put(DIALOG_ITEM_TIP, groupname);
                    }
                }
                // The tips were written into maps shared with mList, so redrawing the adapter
                // shows them.
                mListAdapter.notifyDataSetChanged();


            }
        };
    }

    /**
     * Asks the server for a number's nickname and group name on the worker thread. It returns an
     * info holding the number, with names and type bits set only from a successful reply; any
     * failure is logged and leaves them unset.
     */
    public NumberInfo getNumberInfo(String number) {
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        NumberInfo numberInfo = new NumberInfo();
        numberInfo.mNumber = number;

        String uuid = MLAccount.getInstance().getUUID();
        // The account uuid and the number go both into the formatted URL and into the request
        // pairs.
        String url = String.format(XMConstants.SEARCH_NUMBER_URL, uuid, number);
        nvps.add(new BasicNameValuePair("uuid", uuid));
        nvps.add(new BasicNameValuePair("id", number));

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nvps, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonRoot = new JSONObject(result);
                // A missing code reads as -1, so only an explicit 0 counts as success.
                int code = jsonRoot.optInt("code", -1);
                if (code == 0) {
                    JSONObject jsonData = jsonRoot.optJSONObject(DATA);
                    if (jsonData != null) {
                        // getString throws when the key is absent; the catch below then keeps
                        // whatever was read so far.
                        numberInfo.mNickName = jsonData.getString("nickName");

                        // mType is a bit set: 1 for a non-empty nickname, 2 for a non-empty group
                        // name.
                        if (!TextUtils.isEmpty(numberInfo.mNickName)) {
                            numberInfo.mType |= 1;
                        } else {
                            isEmptyNickname = true;
                        }

                        numberInfo.mGroupName = jsonData.getString("groupName");

                        if (!TextUtils.isEmpty(numberInfo.mGroupName)) {
                            numberInfo.mType |= 2;
                        }
                    }

                } else {
                    // A non-zero code keeps the server's description in mErrorString and logs it.
                    mErrorString = jsonRoot.optString(DESCRIPTION);
                    MyLog.v(mErrorString);
                }
            } else {
                MyLog.v("the result of network that get mitalk number info is empty");
            }
        } catch (Exception e) {
            MyLog.v("search mitalk number info exception :" + e.getMessage());
        }

        return numberInfo;

    }
}
