package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.RecommendedMayKnowUserEntry;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.recommend.RecommendDataListener;
import com.xiaomi.channel.recommend.RecommendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我可能认识这些人的主界面
 */
public class MaybeInterestedActivity extends ListActivity {
    List<RecommendedMayKnowUserEntry> recommendedUsers;
    RecommendedUserAdapter adapter;
    ImageLoader2 activityHelper;

    private View emptyView;
    private View noNetworkView;
    private RecommendDataListener dataListener;
    private BuddyEntryDetail currentBuddy;
        
    private static final String PREF_NEW_LBS = "pref_new_lbs";  

    /**
     * 刷新列表的内容
     */
    final void refresh() {
        // Reloads from RecommendManager each time so the adapter reflects the latest data.
        recommendedUsers = RecommendManager.getInstance(this).getRecommendedUsers();
        adapter.notifyDataSetChanged();
        updateVisibility();
    }

    /**
     * 初始化标题按钮、空数据和无网络的view
     */
    private void initViews() {
        findViewById(R.id.title_text_button).setOnClickListener(new MaybeInterestedTitleClickListener(this));

        emptyView = findViewById(R.id.empty);
        emptyView.findViewById(R.id.sync_contacts).setOnClickListener(new MaybeInterestedSyncClickListener(this));
        emptyView.findViewById(R.id.empty_first_button).setOnClickListener(firstButtonListener);
        emptyView.findViewById(R.id.open_area).setOnClickListener(secondButtonListener);

        noNetworkView = findViewById(R.id.no_network_available);
    }

    /**
     * 更新界面的各元素，在不同数据和环境下显示不同的界面元素
     */
    final void updateVisibility() {
        final View contentView = findViewById(R.id.list_with_title_layout);
        // Three exclusive states: list shown, no-network view, or empty view with hints.
        if (recommendedUsers != null && recommendedUsers.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            final TextView titleView = ((TextView) findViewById(R.id.panel_title));
            final View titleHintView = findViewById(R.id.panel_title_hint);
            // Title and hint depend on whether the open-area mode is active.
            if (RecommendManager.getInstance(this).isOpenArea()) {
                titleView.setText(R.string.openArea_panel_title);
                titleHintView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(R.string.openArea_panel_title_nearby);
                titleHintView.setVisibility(View.GONE);
            }
        } else if (!CommonUtils.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            updateEmptyView();
        }
    }

    /**
     * 更新空界面的元素
     */
    private void updateEmptyView() {
        final TextView textView = (TextView) emptyView.findViewById(R.id.maybe_known_user_empty_text);
        final View button1 = emptyView.findViewById(R.id.sync_contacts);
        button1.setVisibility(View.VISIBLE);

        // Self detail is fetched once and cached; it may still be null, leaving the text
        // unchanged.
        if (currentBuddy == null) {
            currentBuddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        }
        if (null != currentBuddy) {

            // Hints are checked in order: signature, then badges, then interest tags; the sync
            // button hides only when all three are present.
            if (TextUtils.isEmpty(currentBuddy.basicEntry.signature)) {
                textView.setText(R.string.openArea_empty_text_signature);
            } else {
                final ArrayList<String> badgeList = currentBuddy.getBadges();
                boolean hasBadge = (badgeList != null && !badgeList.isEmpty());
                if (!hasBadge) {
                    textView.setText(R.string.openArea_empty_text_badge);
                } else {
                    final ArrayList<String> interestTags = currentBuddy.getInterestTags();
                    boolean hasInterestTag = (interestTags != null && interestTags.size() != 0);
                    if (!hasInterestTag) {
                        textView.setText(R.string.openArea_empty_text_interest);
                    } else {
                        button1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 触发显示列表外部空界面的第一个按钮的事件监听
     */
    private final View.OnClickListener firstButtonListener = new MaybeInterestedFirstButtonListener(this);

    /**
     * 触发显示列表外部空界面的第二个按钮的事件监听
     */
    private final View.OnClickListener secondButtonListener = new MaybeInterestedSecondButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_maybe_interested);
        this.initViews();

        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        activityHelper = new ImageLoader2(this);
        activityHelper.setImageCache(ImageCacheFactory.get(this, "common_image_cache"));

        adapter = new RecommendedUserAdapter(this);
        // 获取推荐的列表数据
        RecommendManager recommendManager = RecommendManager.getInstance(this);
        recommendedUsers = recommendManager.getRecommendedUsers();

        dataListener = new MaybeInterestedDataListener(this);
        recommendManager.addListener(dataListener);
        
        // Only starts a load when nothing is cached and open-area mode is off.
        if((recommendManager.getRecommendedUsers() == null || recommendManager.getRecommendedUsers().isEmpty())
        && !recommendManager.isOpenArea()) {
            recommendManager.loadRecommendations();
        }

        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new RecommendedUserClickListener(this));
        getListView().setOnItemLongClickListener(new RecommendedUserLongClickListener(this));
        
        // Opening this screen clears the "pref_new_ppl" flag.
        PreferenceUtils.clearSetting(this, "pref_new_ppl");

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.xiaomi.channel.DISCOVERY_NEW_NETWORK");
    }

    /**
     * 取消各注册的监听事件
     */
    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so the manager does not keep this activity
        // alive.
        if (dataListener != null) {
            RecommendManager.getInstance(this).removeListener(dataListener);
        }
        super.onDestroy();

    }

    /**
     * 调用刷新列表方法并且刷新空界面的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        // refresh may already call updateEmptyView; this also refreshes the hint while the empty
        // view is hidden.
        updateEmptyView();
    }

}
