/*
 * Shows a dialog list for strings matched in a message and runs the action the user picks.
 * onCreate reads the matched strings from the intent and builds the adapter over mList. A single
 * match goes straight to its action menu, while several are listed first and a tap on one turns
 * the list into that string's menu. handleItem either starts another activity and finishes, or
 * rewrites mList through updateList and refreshes the shared adapter. For number-like strings, a
 * background task fills the tip column of the name-card and group-card rows from the buddy cache
 * or a network lookup.
 */
package com.xiaomi.channel.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Browser;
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

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialogActivity;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PatternUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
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
	private Intent mIntent;

	/**
	 * Null when the intent carries no such extra; createListAdapter then leaves the list empty.
	 */
	private List<String> mMatchedStrings;

	private SimpleAdapter mListAdapter = null;
	/**
	 * Backing list shared by the adapter, updateList, handleItem and the lookup task. It is
	 * cleared and refilled in place, never replaced once created, so notifyDataSetChanged on
	 * mListAdapter is enough to show new rows.
	 */
	private List<Map<String, String>> mList = null;

	public final static String MATCHED_STRINGS = "matched_strings";
	public final static String DIALOG_ITEM_TEXT = "Text";
	public final static String DIALOG_ITEM_TIP = "Tip";
	private String mSelectedString;
	private String mErrorString;
	/**
	 * True until the first tap; it tells onListViewItemClick whether row positions still line up
	 * with mMatchedStrings.
	 */
	private boolean mIsTopLevel = true;
	/**
	 * Set by getNumberInfo on the task's background thread when the lookup returns an empty
	 * nickname; handleItem reads it to show a not-exist toast instead of opening the profile.
	 */
	private boolean isEmptyNickname = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIntent = getIntent();

		mMatchedStrings = mIntent.getStringArrayListExtra(MATCHED_STRINGS);

		// getListAdapter also assigns mListAdapter, which the notify call on the next line relies
		// on.
		changeListAdapter(getListAdapter());
		mListAdapter.notifyDataSetChanged();

	}

	@Override
	protected ListAdapter getListAdapter() {
		mListAdapter = createListAdapter(mMatchedStrings);
		return mListAdapter;
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout ll = (LinearLayout) view;
		TextView tv = (TextView) ll.findViewById(R.id.item_text);

		// On the first tap with several matches the rows are the matched strings themselves, so
		// position indexes mMatchedStrings. With one match the rows are already its action menu,
		// so the row text is the action. After the first tap, rows are always menu entries read
		// from their text.
		if (mIsTopLevel) {
			mIsTopLevel = false;
			if (mMatchedStrings.size() == 1) {
				// only one item, should handle item directly
				mSelectedString = mMatchedStrings.get(0);
				handleItem(tv.getText().toString());
			} else {
				// multi-items, should handle the selected item
				mSelectedString = mMatchedStrings.get(position);
				handleItem(mSelectedString);
			}
		} else {
			mSelectedString = tv.getText().toString();
			handleItem(mSelectedString);
		}
	}

	/**
	 * Fills mList for the top level. With one string it sets the title and loads that string's
	 * action menu at once. With several it adds one row per string, showing group 1 of pattern 7
	 * when that matches and the whole string otherwise.
	 */
	private SimpleAdapter createListAdapter(List<String> item) {
		String[] fromText = new String[] { DIALOG_ITEM_TEXT, DIALOG_ITEM_TIP};
		int[] toText = new int[] { R.id.item_text, R.id.item_tip};
		if (mList == null) {
			mList = new ArrayList<Map<String, String>>();
		} else {
			mList.clear();
		}

		if (item != null) {
			if (item.size() == 1) {
				mSelectedString = item.get(0);
				Pattern pattern = PatternUtils.getPattern(7);
				Matcher matcher = pattern.matcher(mSelectedString);
				if (matcher.find()) {
					String userName = matcher.group(1);
					setTitleText(userName);
				} else {
					setTitleText(mSelectedString);
				}
				updateList(mSelectedString);
			} else {
				for (String s : item) {
					Map<String, String> map = new HashMap<String, String>();
					Pattern pattern = PatternUtils.getPattern(7);
					Matcher matcher = pattern.matcher(s);
					if (matcher.find()) {
						String userName = matcher.group(1);						
						map.put(DIALOG_ITEM_TEXT, userName);
					} else {
						map.put(DIALOG_ITEM_TEXT, s);
					}
					mList.add(map);
				}
			}
		}

		// create the resource variable
		final int resource = R.layout.ml_select_dialog_two_colum_item;

		SimpleAdapter adapter = new SimpleAdapter(LinkHandleActivity.this, mList, resource,
				fromText, toText);
		return adapter;
	}

	private void fillList(String[] strings) {
		for (String s : strings) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(DIALOG_ITEM_TEXT, s);
			mList.add(map);
		}
	}

	private void updateList(String item) {
		// The menus below pick entries from this array by index, so reordering it changes every
		// menu.
		String[] wholeDialogItems = { mContext.getString(R.string.number_opt_call),
				mContext.getString(R.string.number_opt_sms),
				mContext.getString(R.string.number_opt_add_to_contect),
				mContext.getString(R.string.number_opt_add_new_contect),
				mContext.getString(R.string.number_opt_add_to_old_contect),
				mContext.getString(R.string.compose_message_menu_check_name_card),
				mContext.getString(R.string.open_text_dialog_ok_btn),
				mContext.getString(R.string.app_center_more),
				mContext.getString(R.string.number_opt_see_muc_card),
				mContext.getString(R.string.number_opt_send_mail),
				mContext.getString(R.string.number_opt_open_web) };

		String[] phoneNumberDialogItems = { wholeDialogItems[0], wholeDialogItems[1],
				wholeDialogItems[2] };
		// Index 1 here is the group-card entry; the more branch in handleItem removes it by
		// position for titles longer than 7 characters.
		String[] moreDialogItems = { wholeDialogItems[5], wholeDialogItems[8],
				wholeDialogItems[6], wholeDialogItems[0], wholeDialogItems[1], wholeDialogItems[2] };
		String[] add2TopDialogItems = { wholeDialogItems[3], wholeDialogItems[4] };
		String[] miliaoDialogItems = { wholeDialogItems[5], wholeDialogItems[6],
				wholeDialogItems[7] };
		String[] miliaoqunDialogItems = { wholeDialogItems[5], wholeDialogItems[8],
				wholeDialogItems[6], wholeDialogItems[7] };
		String[] emailDialogItems = { wholeDialogItems[9], wholeDialogItems[6] };
		String[] webDialogItems = { wholeDialogItems[10], wholeDialogItems[6] };
		String[] moreMiliaoDialogItems = { wholeDialogItems[5] };

		if (mList != null) {
			if (!mList.isEmpty()) {
				mList.clear();
			}
			if (item != null) {
				// Patterns are tried in this order and the first match picks the menu; a string
				// that matches none and equals no menu label leaves mList empty.
				if (PatternUtils.getPattern(7).matcher(item).find()) {
					fillList(moreMiliaoDialogItems);
				} else if (PatternUtils.getPattern(5).matcher(item).find()) {
					fillList(emailDialogItems);
				} else if (PatternUtils.getPattern(2).matcher(item).find()) {
					fillList(webDialogItems);
				} else if (PatternUtils.getPattern(8).matcher(item)
						.find()) {
					// Spaces are dropped before counting. For example "12345 67" becomes 7
					// characters and gets the group menu; 4 or fewer, or 8 to 10, get the buddy
					// menu; 11 gets the call/SMS menu; more than 11 adds no rows, though the
					// lookup below still runs.
					String numberString = item.replace(" ", "");
					int len = numberString.length();
					if (len < 8 && len > 4) {
						fillList(miliaoqunDialogItems);
					} else if (len < 11) {
						fillList(miliaoDialogItems);
					} else if (len == 11) {
						fillList(phoneNumberDialogItems);
					}
					// The lookup uses mSelectedString, not item, and fills the name-card and
					// group-card tips when it completes.
					AsyncTaskUtils.exe(2, createCheckNumTask(),
							mSelectedString);
				} else if (item.equalsIgnoreCase(wholeDialogItems[7])) {
					fillList(moreDialogItems);
				} else if (item.equalsIgnoreCase(wholeDialogItems[2])) {
					fillList(add2TopDialogItems);
				}
			}
		}
	}

	/**
	 * Dispatches on the tapped text, comparing it case-insensitively with each action label; text
	 * that matches no label is treated as a matched string. Actions that start another activity
	 * finish the dialog even when nothing handles the intent, because finish sits in finally.
	 */
	private void handleItem(String item) {
		// 选项内容
		String number = getTitleText();

		// The title set by createListAdapter or the last branch is the value every action works
		// on. A string matching pattern 7 opens the profile for its group 2 and returns before any
		// label is compared.
		if (PatternUtils.getPattern(7).matcher(item).find()) {
			Pattern pattern = PatternUtils.getPattern(7);
			Matcher matcher = pattern.matcher(item);
			if (matcher.find()) {
				MiliaoStatistic.recordAction(5014);
				String userName = matcher.group(2);
				UserProfileFactory.startUserProfile(mContext,
						JIDUtils.getFullSmtpName(userName), "msoc");
				finish();
			}
			return;
		}

		// 处理号码功能项目
		if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_call))) {
			// 拨打电话
			MiliaoStatistic.recordAction(5007);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
			} finally {
				finish();
			}
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_sms))) {
			// 发送短信
			MiliaoStatistic.recordAction(5008);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + number));
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
			} finally {
				finish();
			}
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_to_contect))) {
			// 加入联系人
			MiliaoStatistic.recordAction(5009);
			updateList(item);
			mListAdapter.notifyDataSetChanged();
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_new_contect))) {
			// 创建新联系人
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
				MyLog.v("Activity to handle add to new contact link not found");
			} finally {
				finish();
			}
		} else if (item
				.equalsIgnoreCase(mContext.getString(R.string.number_opt_add_to_old_contect))) {
			// 加入已有联系人
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
				MyLog.v("Activity to handle add phone to old contact link not found");
			} finally {
				finish();
			}
		} else if (item.equalsIgnoreCase(mContext
				.getString(R.string.compose_message_menu_check_name_card))) {
			// 查看名片
			Pattern pattern = PatternUtils.getPattern(7);
			Matcher matcher = pattern.matcher(mSelectedString);
			if (matcher.find()) {
				MiliaoStatistic.recordAction(5014);
				// Takes the text after the first '<' up to, but not including, the last character.
				String userAccount = mSelectedString.substring(
						mSelectedString.indexOf("<") + 1, mSelectedString.length() - 1);
				number = userAccount;
			} else {
				MiliaoStatistic.recordAction(5003);
			}

			BuddyCache.getBuddyEntryFromAccount(JIDUtils
					.getFullSmtpName(mSelectedString));
			// Until a network lookup has reported an empty nickname this flag stays false and the
			// profile opens.
			if (!isEmptyNickname) {
				UserProfileFactory.startUserProfile(mContext, JIDUtils.getFullSmtpName(number),
						"cs");
			} else {
				Toast.makeText(this, R.string.user_not_exist, Toast.LENGTH_SHORT).show();
			}
			finish();
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.open_text_dialog_ok_btn))) {
			// 复制号码
			MiliaoStatistic.recordAction(5005);
			ClipboardManager clipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the title text, not the row text.
			clipboard.setText(number);
			finish();
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.app_center_more))) {
			// 更多
			MiliaoStatistic.recordAction(5006);
			updateList(item);
			String num = getTitleText().toString();
			// Example: a title of 9 characters drops row 1 of the more menu, the group-card entry,
			// leaving 5 rows.
			if (num.length() > 7)
				mList.remove(1);
			mListAdapter.notifyDataSetChanged();
			// Runs the lookup again on the title so the rebuilt menu gets its tips.
			AsyncTaskUtils.exe(2, createCheckNumTask(), num);
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_see_muc_card))) {
			// 查看群名片
			if (mList != null) {
				// An empty tip on the group-card row means the lookup found no group name or has
				// not finished, so the group screen is not opened.
				for (Map<String, String> map : mList) {
					if (map.get(DIALOG_ITEM_TEXT).equals(
							mContext.getString(R.string.number_opt_see_muc_card))) {
						if (!TextUtils.isEmpty(map.get(DIALOG_ITEM_TIP))) {
							continue;
						} else {
							ToastUtils.showToast(this, R.string.muc_dismiss);
							finish();
							return;
						}
					}
				}
				MiliaoStatistic.recordAction(5004);
				Intent intent =new Intent(mContext, MucSettingActivity.class);
				intent.putExtra("group_Id", JIDUtils.formatMucAccount(number));
				// These flags bring an existing instance of the settings screen forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				mContext.startActivity(intent);
				finish();
			}
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_send_mail))) {
			// 发送邮件
			MiliaoStatistic.recordAction(5013);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + number));
			intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// if no activity found to handle email link, just display
				// an error toast
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
				MyLog.v("Activity to handle Email link not found");
			} finally {
				finish();
			}
		} else if (item.equalsIgnoreCase(mContext.getString(R.string.number_opt_open_web))) {
			// 打开网页
			MiliaoStatistic.recordAction(5011);
			try {
				MLWebViewActivity.openUrl(number, mContext);
			} catch (ActivityNotFoundException e) {
				// if no activity found to handle web link, just display
				// an error toast
				Toast.makeText(mContext, getString(R.string.no_email_client), Toast.LENGTH_SHORT)
						.show();
				MyLog.v("Activity to handle Web link not found");
			} finally {
				finish();
			}
		} else {
			// Any other text is a matched string from the top-level list: its menu replaces the
			// rows and it becomes the title.
			updateList(item);
			setTitleText(item);
			mListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Each call builds a fresh task, since an AsyncTask runs only once. Names come from the buddy
	 * cache first; getNumberInfo is called whenever the cached names do not cover every card row
	 * shown, including when no card row is present.
	 */
	public AsyncTask<String, Void, NumberInfo> createCheckNumTask() {
		return new AsyncTask<String, Void, NumberInfo>() {

			boolean isBuddyCached = false;
			boolean isGroupCached = false;
			boolean isBuddySearchNeed = false;
			boolean isGroupSearchNeed = false;
			// Snapshot of mList taken on the UI thread; it holds the same row maps, so tips
			// written in onPostExecute show up in the adapter.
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
				NumberInfo numberInfo = new NumberInfo();
				if (!isFinishing()) {
					numberInfo.mNumber = params[0];
					// The background thread only reads the row maps; their tips are written in
					// onPostExecute.
					if (!rows.isEmpty()) {
						for (Map<String, String> map : rows) {
							if (map.get(DIALOG_ITEM_TEXT).equals(
									mContext.getString(R.string.compose_message_menu_check_name_card))) {
								isBuddySearchNeed = true;
								BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(JIDUtils
										.getFullSmtpName(params[0]));
								if (entry != null) {
									isBuddyCached = true;
									numberInfo.mNickName = entry.getLocalDisplayName();
									cachedNickName = numberInfo.mNickName;
								}
							} else if (map.get(DIALOG_ITEM_TEXT).equals(
									mContext.getString(R.string.number_opt_see_muc_card))) {
								isGroupSearchNeed = true;
								BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(JIDUtils
										.getFullGroupAccountName(params[0]));
								if (entry != null) {
									isGroupCached = true;
									numberInfo.mGroupName = entry.getLocalDisplayNameForAllType();
									cachedGroupName = numberInfo.mGroupName;
								}
							}
							// Both card kinds have been seen, so later rows cannot change the
							// outcome.
							if (isBuddySearchNeed && isGroupSearchNeed)
								break;
						}
					}
					// type bits: 1 = nickname known, 2 = group name known
					if (isBuddySearchNeed && isBuddyCached && !isGroupSearchNeed) {
						numberInfo.mType = 1;
					} else if (isGroupSearchNeed && isGroupCached && !isBuddySearchNeed) {
						numberInfo.mType = 2;
					} else if (isBuddySearchNeed && isBuddyCached && isGroupCached
							&& isGroupSearchNeed) {
						numberInfo.mType = 3;
					} else {
						// This replaces numberInfo, so names already taken from the cache for this
						// result are lost. onPostExecute gives the cached rows the cached names.
						numberInfo = getNumberInfo(params[0]);
					}

				}
				return numberInfo;
			}

			@Override
			protected void onPostExecute(NumberInfo result) {
				if (!isFinishing() && result != null) {
					if (!rows.isEmpty()) {
						for (Map<String, String> map : rows) {
							if (map.get(DIALOG_ITEM_TEXT).equals(
									mContext.getString(R.string.compose_message_menu_check_name_card))) {
								map.remove(DIALOG_ITEM_TIP);
								// Cached names win over the network result. For example, with the
								// nickname cached but the group not, the name-card tip gets
								// cachedNickName and the group-card tip gets result.mGroupName.
								map.put(DIALOG_ITEM_TIP, isBuddyCached ? cachedNickName : result.mNickName);
							} else if (map.get(DIALOG_ITEM_TEXT).equals(
									mContext.getString(R.string.number_opt_see_muc_card))) {
								map.remove(DIALOG_ITEM_TIP);
								map.put(DIALOG_ITEM_TIP, isGroupCached ? cachedGroupName : result.mGroupName);
							}
						}
						mListAdapter.notifyDataSetChanged();
					}
				}
			}

		};
	}

	private static final String DESCRIPTION = "description";
	private static final String DATA = "data";

	/**
	 * Blocking network lookup, run from the task's background thread. The number goes both into
	 * the formatted URL and into the uuid and id pairs. A NumberInfo is returned in every case: on
	 * a non-zero code, an empty body or any exception only mNumber is set. getString throws on a
	 * missing key, so the catch can leave only the nickname filled.
	 */
	public NumberInfo getNumberInfo(String number) {
		ArrayList<NameValuePair> nameValues = new ArrayList<NameValuePair>();

		NumberInfo info = new NumberInfo();
		info.mNumber = number;

		String uuid = XiaoMiJID.getInstance().getUUID();

		String urlSafe = String.format(XMConstants.SEARCH_NUMBER_URL, uuid, number);

		nameValues.add(new BasicNameValuePair("uuid", uuid));
		nameValues.add(new BasicNameValuePair("id", number));

		try {
			String data = HttpHelper.httpRequest(GlobalData.app(), urlSafe, nameValues,
					new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(data)) {
				JSONObject jsonObject = new JSONObject(data);
				// A missing code reads as -1 and counts as failure.
				int code = jsonObject.optInt("code", -1);
				if (code == 0) {
					JSONObject jsonData = jsonObject.optJSONObject(DATA);
					if (jsonData != null) {
						info.mNickName = jsonData.getString("nickName");
						if (!TextUtils.isEmpty(info.mNickName)) {
							// mType is a bit set: 1 for a nickname, 2 for a group name, 3 for
							// both.
							info.mType |= 1;
						} else {
							isEmptyNickname = true;
						}
						info.mGroupName = jsonData.getString("groupName");
						if (!TextUtils.isEmpty(info.mGroupName))
							info.mType |= 2;
					}
				} else {
					// The server's description is kept in mErrorString and logged.
					mErrorString = jsonObject.optString(DESCRIPTION);
					MyLog.v(mErrorString);
				}
			} else {
				MyLog.v("the result of network that get mitalk number info is empty");
			}
		} catch (Exception e) {
			MyLog.v("search mitalk number info exception :" + e.getMessage());
		}
		return info;
	}
}
