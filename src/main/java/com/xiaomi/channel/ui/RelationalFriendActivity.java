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
import com.xiaomi.channel.miui.util.MiuiStatParams;
import com.xiaomi.channel.namecard.NameCardLauncher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search results for one friend type and keyword; the friend type and keyword come from the
 * starting intent.
 */
public class RelationalFriendActivity extends ListActivity {

    public static final String EXTRA_FRIEND_TYPE = "extra_friend_type";

    public static final String EXTRA_QUERY_KEYWORD = "extra_query_keyword";

    private static final int PAGE_SIZE = 20;

    public static final int FRIEND_TYPE_ALL = 0;

    public static final int FRIEND_TYPE_CONTACT = 1;

    public static final int FRIEND_TYPE_GROUP = 2;

    public static final int FRIEND_TYPE_RECENT = 3;

    private static final String TITLE_FORMAT = "%s(%s)";

    private FriendItem[] friendItems;

    FriendItemAdapter itemAdapter;

    private TextView titleView;

    private TextView emptyView;

    private int friendType;

    private String titleText;

    private String countFormat;

    private String emptyFormat;

    int matchCount;

    boolean hasMore; // 服务器是否还有更多的数据

    String keyword; // 查询的关键词

    String friendTypeCode; // 朋友类型的代码

    String sourceCode; // 来源的代码，p/401为来自推荐好友二维码扫描

    ArrayList<FriendEntry> friendEntries; // 查询的好友列表

    int highlightColor; // 数目的高亮颜色

    boolean isLoading; // 是否在加载数据

    boolean scrollListenerEnabled = true;

    FriendListAdapter friendListAdapter;

    String currentAccount;

    private void initViews() {
        switch (friendType) {
            case FRIEND_TYPE_ALL:
                // Only the all and contact types set a type code; for group and recent it keeps
                // its previous value, which starts out null.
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

            // An unknown type leaves the title and both formats null, and the null title is then
            // passed into the search title string.
            default:
                break;
        }
        friendEntries = new ArrayList<FriendEntry>();
        friendListAdapter = new FriendListAdapter(this);
        highlightColor = getResources().getColor(R.color.orange_color);
        TextView titleCountTextView = (TextView) findViewById(R.id.title_name_count_my_friends);
        titleCountTextView.setText(getString(R.string.friend_query_search_title, titleText, keyword));
        titleView = (TextView) findViewById(R.id.total_phone_mobilerusers_info);
        emptyView = (TextView) findViewById(R.id.empty);
        // The list is never filled, so friendItems is always an empty array here.
        ArrayList<FriendItem> list = new ArrayList<FriendItem>();
        friendItems = new FriendItem[list.size()];
        list.toArray(friendItems);
        itemAdapter = new FriendItemAdapter(this, this,
                R.layout.friend_list_item, R.id.friend_badge, friendItems);
    }

    // 开始查询
    final void startSearch(String aKeyword, int size) {
        FriendSearchTask task = new FriendSearchTask(this, size);
        task.execute();
    }

    // 更新标题
    final void updateCountLabel() {
        // A single match takes the empty-text branch, the same as zero matches.
        if (matchCount > 1) {
            titleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // This overwrites the format with its formatted result, so a second call formats an
            // already formatted string and the count is not replaced again.
            countFormat = String.format(countFormat, String.valueOf(matchCount));
            CommonUtils.highlightText(titleView, countFormat, String.valueOf(matchCount), highlightColor);

        } else {
            titleView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Same one-shot overwrite as the count format: only the first call substitutes the
            // keyword.
            emptyFormat = String.format(emptyFormat, keyword);
            CommonUtils.highlightText(emptyView, emptyFormat, keyword, highlightColor);
        }
    }

    final int getEmptyTextResId() {
        // An empty or null source gives the unknown-source text; "p/401" is matched ignoring case.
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
        // Request code 0 is the only one handled; data is read without a null check, so a
        // RESULT_OK with no intent would throw.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String shareContent = data.getStringExtra("recipients_result");
            String currentJiD = XiaoMiJID.getInstance(this)
                    .getAccountName();
            XiaoMiJID.getInstance(this)
                    .getNick();
            ShareRecipientTask task = new ShareRecipientTask(this, currentJiD, shareContent);
            task.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置无标题
        super.onCreate(savedInstanceState);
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
        imageCacheManager.setImageCache(ImageCacheFactory.create(this, "common_image_cache"));
        // FRIEND_TYPE_ALL (0) is passed as the page size argument here, not as a type.
        startSearch(keyword, FRIEND_TYPE_ALL);
        getListView().setOnScrollListener(new FriendListScrollListener(this));
    }


    ImageLoader2 imageCacheManager;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Uses the same more-than-one threshold as updateCountLabel to decide whether rows are
        // search results or the fixed friend items.
        if (matchCount > 1) {
            if (position < friendEntries.size()) {
                FriendEntry entry = friendEntries.get(position);
                HashMap<String, String> params = MiuiStatParams.newParams();
                // 统一都把小米号作为account
                params.put("account", JIDUtils.getAccount(entry.jid));
                params.put("refer", "b");
                NameCardLauncher.launch(this, params);
            }
        } else {
            // With one or zero matches this indexes friendItems, which is always empty, so any
            // click here would be out of bounds.
            friendItems[position].clickListener.onClick(v);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called before pausing the image loader.
        SmartImageView.a();
        imageCacheManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageCacheManager.resume();
    }

}
