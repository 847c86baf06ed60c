/*
 * Searches the server for users who match a keyword, filtered by the friend type given in the
 * intent, and lists the results page by page. onCreate reads the extras, and initViews sets the
 * type code, the labels and both adapters. startSearch then runs FriendSearchTask at offset 0, and
 * its result fills friendEntries, sets matchCount and the label, and chooses the list adapter.
 * FriendListScrollListener loads further pages at later offsets while hasMore is true and
 * isLoading is false. Tapping a result opens its name card, and a recipients result with request
 * code 0 sends SMS invites through ShareRecipientTask.
 */
package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.miui.stat.MiuiStatParams;
import com.xiaomi.channel.namecard.NameCardLauncher;

import java.util.ArrayList;
import java.util.HashMap;

public class RelationalFriendActivity extends ListActivity {

    /**
     * Int extra read in onCreate. It is one of the FRIEND_TYPE_* values and defaults to
     * FRIEND_TYPE_ALL.
     */
    public static final String EXTRA_FRIEND_TYPE = "extra_friend_type";

    /**
     * A null or empty keyword makes FriendSearchTask return null without a request, so the screen
     * shows the empty text.
     */
    public static final String EXTRA_QUERY_KEYWORD = "extra_query_keyword";

    /**
     * Sent as the "limit" of each request and sets how many users one page can add; the paging
     * example is in FriendSearchTask.onPostExecute.
     */
    private static final int PAGE_SIZE = 20;

    public static final int FRIEND_TYPE_ALL = 0;

    public static final int FRIEND_TYPE_CONTACT = 1;

    public static final int FRIEND_TYPE_GROUP = 2;

    public static final int FRIEND_TYPE_RECENT = 3;

    private static final String TITLE_FORMAT = "%s(%s)";

    /**
     * Built from an empty list in initViews, so itemAdapter has no rows.
     */
    private FriendItem[] friendItems;

    FriendItemAdapter itemAdapter;

    private TextView titleView;

    private TextView emptyView;

    private int friendType;

    private String titleText;

    private String countFormat;

    private String emptyFormat;

    /**
     * Taken from the server's hits on the first page only and never below 0. Above 0 it selects
     * the result list and the count label; 0 selects itemAdapter and the empty text.
     */
    int matchCount;

    /**
     * Written by FriendSearchTask.onPostExecute and read by FriendListScrollListener before it
     * loads another page.
     */
    boolean hasMore; // 服务器是否还有更多的数据

    String keyword; // 查询的关键词

    String friendTypeCode; // 朋友类型的代码

    String sourceCode; // 来源的代码，p/401为来自推荐好友二维码扫描

    ArrayList<FriendEntry> friendEntries; // 查询的好友列表

    int highlightColor; // 数目的高亮颜色

    boolean isLoading; // 是否在加载数据

    /**
     * FriendListScrollListener checks this first; while it is false, scrolling loads no page.
     */
    boolean scrollListenerEnabled = true;

    FriendListAdapter friendListAdapter;

    String currentAccount;

    /**
     * Must run before startSearch, because it creates friendEntries and friendListAdapter, which
     * FriendSearchTask's onPostExecute fills and shows. FRIEND_TYPE_GROUP and FRIEND_TYPE_RECENT
     * leave friendTypeCode null, so their requests carry no "type" parameter. An unknown type
     * leaves the title and both formats null.
     */
    private void initViews() {
        switch (friendType) {
            case FRIEND_TYPE_ALL:
                friendTypeCode = "sc";
                titleText = getString(R.string.menu_find_friends_all);
                countFormat = getString(R.string.menu_friends_by_your_desp);
                emptyFormat = getString(R.string.empty_text_for_search_in_friend);
                break;

            case FRIEND_TYPE_CONTACT:
                friendTypeCode = "c";
                titleText = getString(R.string.menu_find_friends_contacts);
                countFormat = getString(R.string.menu_friends_from_contact_desp);
                emptyFormat = getString(R.string.empty_text_for_search_in_friend);
                break;

            case FRIEND_TYPE_GROUP:
                titleText = getString(R.string.menu_find_friends_groups);
                countFormat = getString(R.string.menu_groups_by_keywork_desp);
                emptyFormat = getString(R.string.empty_text_for_search_in_group);
                break;

            case FRIEND_TYPE_RECENT:
                titleText = getString(R.string.menu_find_friends_recent);
                countFormat = getString(R.string.menu_recent_friends_desp);
                emptyFormat = getString(R.string.empty_text_for_search_in_recent_user);
                break;

            default:
                break;
        }
        friendEntries = new ArrayList<FriendEntry>();
        friendListAdapter = new FriendListAdapter(this);
        highlightColor = getResources().getColor(R.color.orange_color);
        TextView titleCountTextView = (TextView) findViewById(R.id.title_name_count_my_friends);
        // Puts the type's title and the search keyword into the title string shown above the list.
        titleCountTextView.setText(getString(R.string.friend_query_search_title, titleText, keyword));
        titleView = (TextView) findViewById(R.id.total_phone_mobilerusers_info);
        emptyView = (TextView) findViewById(R.id.empty);
        ArrayList<FriendItem> list = new ArrayList<FriendItem>();
        friendItems = new FriendItem[list.size()];
        list.toArray(friendItems);
        itemAdapter = new FriendItemAdapter(this, this,
                R.layout.friend_list_item, R.id.friend_badge, friendItems);
    }

    // 开始查询
    final void startSearch(String aKeyword, int size) {
        // The size argument becomes the task's offset: 0 for the first page, and
        // friendEntries.size() for later pages.
        FriendSearchTask task = new FriendSearchTask(this, size);
        task.execute();
    }

    // 更新标题
    final void updateCountLabel() {
        // Zero matches take the empty-text branch.
        if (matchCount > 0) {
            titleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // String.format puts the count into countFormat, and highlightText then colors that
            // number in highlightColor; for example, 45 matches show "45" highlighted.
            countFormat = String.format(countFormat, String.valueOf(matchCount));
            CommonUtils.highlightText(titleView, countFormat, String.valueOf(matchCount), highlightColor);

        } else {
            titleView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Zero matches put the keyword into the empty text and highlight it in the same way.
            emptyFormat = String.format(emptyFormat, keyword);
            CommonUtils.highlightText(emptyView, emptyFormat, keyword, highlightColor);
        }
    }

    /**
     * Maps sourceCode to a string resource. A null or empty code gives the unknown-source text,
     * "p/401" in any letter case gives the QR-code text, and any other code gives the push text.
     */
    final int getEmptyTextResId() {
        if (TextUtils.isEmpty(sourceCode)) {
            return R.string.empty_text_from_unknown_source;
        } else if ("p/401".equalsIgnoreCase(sourceCode)) {
            return R.string.empty_text_from_qr_code;
        } else {
            return R.string.empty_text_from_push;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK counts. The picker returns the chosen recipients as
        // one string under "recipients_result".
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String shareContent = data.getStringExtra("recipients_result");
            String currentJiD = XiaoMiJID.getInstance(this)
                    .getAccountName();
            XiaoMiJID.getInstance(this)
                    .getNick();
            // The account name and the picked recipients go to a background task, which sends the
            // invite and shows the result in a toast.
            ShareRecipientTask task = new ShareRecipientTask(this, currentJiD, shareContent);
            task.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置无标题
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires for window
        // features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局UI
        setContentView(R.layout.relational_friend_activity);
        // 取得用户的JID
        currentAccount = XiaoMiJID.getInstance(this).getAccountName();
        // 取得朋友的类型
        this.friendType = getIntent().getIntExtra(EXTRA_FRIEND_TYPE, FRIEND_TYPE_ALL);
        // 查询的关键词
        this.keyword = getIntent().getStringExtra(EXTRA_QUERY_KEYWORD);
        // init view except list view, which needs data source
        initViews();
        // image loader backed by the common image cache
        imageCacheManager = new ImageLoader2(this);
        // The loader gets its cache here, before any search result can set friendListAdapter,
        // whose rows load avatars through it.
        imageCacheManager.setImageCache(ImageCacheFactory.create(this, "common_image_cache"));
        // FRIEND_TYPE_ALL is 0 and is passed as the size argument, so this first search uses
        // offset 0.
        startSearch(keyword, FRIEND_TYPE_ALL);
        // The listener loads nothing until a first-page result has set hasMore.
        getListView().setOnScrollListener(new FriendListScrollListener(this));
    }


    ImageLoader2 imageCacheManager;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Uses the same at-least-one threshold as updateCountLabel to decide whether rows are
        // search results or the fixed friend items.
        if (matchCount > 0) {
            // The bounds check skips rows beyond the loaded entries.
            if (position < friendEntries.size()) {
                FriendEntry entry = friendEntries.get(position);
                HashMap<String, String> params = MiuiStatParams.newParams();
                // 统一都把小米号作为account
                params.put("account", JIDUtils.getAccount(entry.jid));
                // The name card opens with the found user's account and the refer value "b".
                params.put("refer", "b");
                NameCardLauncher.launch(this, params);
            }
        } else {
            // With zero matches this indexes friendItems, which is always empty, so any
            // click here would be out of bounds.
            friendItems[position].clickListener.onClick(v);
        }
    }

    @Override
    protected void onPause() {
        // The image loader is paused while the screen is hidden and resumed in onResume.
        super.onPause();
        SmartImageView.a();
        imageCacheManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageCacheManager.resume();
    }

    /** One fixed row of the screen (shown while the search has no results): its text and action. */
    static class FriendItem {
        String text;
        View.OnClickListener clickListener;

        FriendItem(String text, View.OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** The fixed rows (FriendItem), each showing its text in the row's text view. */
    static class FriendItemAdapter extends android.widget.ArrayAdapter<FriendItem> {
        private final RelationalFriendActivity activity;
        private final int layoutResId;
        private final int textViewResId;

        FriendItemAdapter(android.content.Context context, RelationalFriendActivity activity,
                int layoutResId, int textViewResId, FriendItem[] items) {
            super(context, layoutResId, textViewResId, items);
            this.activity = activity;
            this.layoutResId = layoutResId;
            this.textViewResId = textViewResId;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when there is no convertView to reuse.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            }
            View textView = convertView.findViewById(textViewResId);
            // The text is set only when the id resolves to a TextView, so a layout without one
            // shows rows with no label.
            if (textView instanceof TextView) {
                ((TextView) textView).setText(getItem(position).text);
            }
            return convertView;
        }
    }

    /** One user found by the search: account (jid), nickname, avatar and where the user is. */
    static class FriendEntry {
        String jid;
        String nickname;
        String icon;
        String city;
        String school;
        String coorp;
    }

    /**
     * The users found (friendEntries): avatar, nickname and city/school/company; a tap opens the
     * name card (onListItemClick).
     */
    static class FriendListAdapter extends android.widget.BaseAdapter {
        private final RelationalFriendActivity activity;

        FriendListAdapter(RelationalFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The count follows friendEntries directly, so after a page is appended,
            // notifyDataSetChanged is enough to show the new rows.
            return activity.friendEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.friendEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.friend_list_item, parent, false);
            }
            FriendEntry entry = activity.friendEntries.get(position);
            com.xiaomi.channel.common.ui.BuddyNameView nameView =
                    (com.xiaomi.channel.common.ui.BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            // The nickname is shown when present; otherwise the account part of the jid is shown.
            nameView.getTextView().setText(TextUtils.isEmpty(entry.nickname)
                    ? JIDUtils.getAccount(entry.jid) : entry.nickname);
            TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            // The subtitle uses the first non-empty value among city, school and coorp. If all
            // three are empty, the subtitle view is hidden, which also clears any subtitle left on
            // a recycled row.
            String subtitle = !TextUtils.isEmpty(entry.city) ? entry.city
                    : !TextUtils.isEmpty(entry.school) ? entry.school : entry.coorp;
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }
            android.widget.ImageView avatarView = (android.widget.ImageView) convertView.findViewById(R.id.avatar);
            // A user with no icon gets the default avatar. Otherwise the thumbnail URL derived
            // from the icon is loaded with an avatar filter through the activity's image loader.
            if (TextUtils.isEmpty(entry.icon)) {
                avatarView.setImageResource(R.drawable.all_avatar_user_default);
            } else {
                com.xiaomi.channel.common.imagecache.image.HttpImage image =
                        new com.xiaomi.channel.common.imagecache.image.HttpImage(
                                com.xiaomi.channel.common.utils.PhotoNameUtil.getThumbnailAvatarUrl(entry.icon), entry.icon);
                image.filter = new com.xiaomi.channel.common.image.filter.AvatarFilter();
                activity.imageCacheManager.loadImage(image, avatarView);
            }
            return convertView;
        }
    }

    /**
     * Asks the server's friend search (XMConstants.SEARCH_FRIEND_URL, as InviteFriendActivity does)
     * for one page (PAGE_SIZE) of users matching the keyword, of the friend type (friendTypeCode),
     * from the given offset; the users are added to friendEntries, and the first page sets the
     * count label and the list's adapter.
     */
    static class FriendSearchTask extends android.os.AsyncTask<Void, Void, ArrayList<FriendEntry>> {
        private final RelationalFriendActivity activity;
        private final int offset;
        /**
         * Stays -1 when no request is made, when the status is not ok, or when parsing fails;
         * onPostExecute clamps it to 0.
         */
        private int hits = -1;

        FriendSearchTask(RelationalFriendActivity activity, int offset) {
            this.activity = activity;
            this.offset = offset;
        }

        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the request and cleared in onPostExecute, so the scroll
            // listener starts no second load while one is running.
            activity.isLoading = true;
        }

        @Override
        protected ArrayList<FriendEntry> doInBackground(Void... params) {
            String uuid = XiaoMiJID.getInstance(activity).getUUID();
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(activity.keyword)) {
                return null;
            }
            // The user's uuid goes into the URL format and is also sent as a parameter, together
            // with the query, the optional type, the offset and the page limit.
            String url = String.format(com.xiaomi.channel.common.network.XMConstants.SEARCH_FRIEND_URL, uuid);
            ArrayList<org.apache.http.NameValuePair> qParams = new ArrayList<org.apache.http.NameValuePair>();
            qParams.add(new org.apache.http.message.BasicNameValuePair("query", activity.keyword));
            if (!TextUtils.isEmpty(activity.friendTypeCode)) {
                qParams.add(new org.apache.http.message.BasicNameValuePair("type", activity.friendTypeCode));
            }
            qParams.add(new org.apache.http.message.BasicNameValuePair("offset", String.valueOf(offset)));
            qParams.add(new org.apache.http.message.BasicNameValuePair("limit", String.valueOf(PAGE_SIZE)));
            qParams.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
            try {
                String result = com.xiaomi.network.HttpHelper.httpRequest(com.base.app.GlobalData.app(), url, qParams,
                        new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
                if (!TextUtils.isEmpty(result)) {
                    org.json.JSONObject obj = new org.json.JSONObject(result);
                    // Only a response whose "S" is "ok" in any letter case is read. "R" then holds
                    // "hits" and the "users" array; any other response returns null.
                    if ("ok".equalsIgnoreCase(obj.optString("S"))) {
                        obj = obj.getJSONObject("R");
                        hits = obj.optInt("hits");
                        org.json.JSONArray users = obj.optJSONArray("users");
                        ArrayList<FriendEntry> entries = new ArrayList<FriendEntry>();
                        for (int i = 0; users != null && i < users.length(); i++) {
                            org.json.JSONObject user = users.optJSONObject(i);
                            // Users without a username are skipped, so a page can add fewer
                            // entries than the server sent.
                            if (user == null || TextUtils.isEmpty(user.optString("username"))) {
                                continue;
                            }
                            FriendEntry entry = new FriendEntry();
                            // The username is turned into a full jid, which onListItemClick later
                            // reduces to an account for the name card.
                            entry.jid = JIDUtils.getFullSmtpName(user.optString("username"));
                            entry.nickname = user.optString("nickname");
                            entry.icon = user.optString("icon");
                            entry.city = user.optString("city");
                            entry.school = user.optString("school");
                            entry.coorp = user.optString("coorp");
                            entries.add(entry);
                        }
                        return entries;
                    }
                }
            } catch (org.json.JSONException e) {
                // Only JSON errors are caught here; the task then returns null, which ends paging.
                com.base.log.MyLog.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<FriendEntry> entries) {
            // isLoading is cleared before the finishing check, so it is also reset for an activity
            // that is closing.
            activity.isLoading = false;
            if (activity.isFinishing()) {
                return;
            }
            // Paging example with hits 45: offset 0 adds 20 (20 < 45, more to load); offset 20
            // brings the total to 40; offset 40 adds 5, so 45 is not below 45 and hasMore becomes
            // false.
            if (entries != null) {
                activity.friendEntries.addAll(entries);
                // An empty page means the server has no more users.
                activity.hasMore = !entries.isEmpty() && activity.friendEntries.size() < hits;
            } else {
                activity.hasMore = false;
            }
            // Only the first page sets matchCount, the label and the adapter; later pages just
            // refresh friendListAdapter.
            if (offset == 0) {
                activity.matchCount = Math.max(hits, 0);
                activity.updateCountLabel();
                activity.setListAdapter(activity.matchCount > 0 ? activity.friendListAdapter : activity.itemAdapter);
            } else {
                activity.friendListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the app's SMS invite to the phone numbers picked in the recipients picker (a comma
     * list, "recipients_result"), through the SMS invite request (NetworkUrls.MILI_SMS_INVITE_URL, as
     * MyMiliListActivity does), and tells the result in a toast.
     */
    static class ShareRecipientTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final RelationalFriendActivity activity;
        private final String account;
        private final String recipients;

        ShareRecipientTask(RelationalFriendActivity activity, String account, String recipients) {
            this.activity = activity;
            this.account = account;
            this.recipients = recipients;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no account or no recipients, no request is sent and the failure toast is shown.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(recipients)) {
                return false;
            }
            // The uuid derived from the account fills the invite URL and is also posted as "uuid",
            // with the recipients as "phone".
            String uuid = JIDUtils.getUuid(account);
            String url = String.format(com.xiaomi.channel.common.network.NetworkUrls.MILI_SMS_INVITE_URL, uuid);
            ArrayList<org.apache.http.NameValuePair> nameValues = new ArrayList<org.apache.http.NameValuePair>();
            nameValues.add(new org.apache.http.message.BasicNameValuePair("uuid", uuid));
            nameValues.add(new org.apache.http.message.BasicNameValuePair("phone", recipients));
            try {
                String response = com.xiaomi.channel.common.network.HttpClientUtils.post(url, nameValues);
                if (!TextUtils.isEmpty(response)) {
                    // Success is an empty "description", as for the mili SMS invite.
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    // optString with a null fallback returns null when "description" is missing,
                    // so a missing key counts as a failure, like a non-empty description.
                    return "".equals(result.optString("description", null));
                }
            } catch (java.io.IOException e) {
                com.base.log.MyLog.e(e);
            } catch (org.json.JSONException e) {
                com.base.log.MyLog.e(e);
            }
            // An empty response or any caught error ends here as a failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // onPostExecute runs on the UI thread, so the toast can be shown directly.
            android.widget.Toast.makeText(activity, ok ? R.string.send_success : R.string.invite_failed,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** Near the end of the list, the next page of the search is loaded while the server has more. */
    static class FriendListScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final RelationalFriendActivity activity;

        FriendListScrollListener(RelationalFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // A page is loaded only when the last row is visible. Example: with 20 rows,
            // firstVisibleItem 12 plus 8 visible rows reaches 20, so the next search starts at
            // offset 20. The isLoading check stops repeated scroll callbacks from starting a
            // second request.
            if (activity.scrollListenerEnabled && activity.hasMore && !activity.isLoading
                    && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                activity.startSearch(activity.keyword, activity.friendEntries.size());
            }
        }
    }
}
