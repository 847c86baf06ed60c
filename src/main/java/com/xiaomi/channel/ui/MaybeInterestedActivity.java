/*
 * Shows the people the user may know, taken from the RecommendManager singleton, in one of three
 * states: the list, a no-network view, or an empty view. The empty view prompts the user to
 * complete their profile, sync contacts or switch to the open area. recommendedUsers holds the
 * list last fetched from the manager. refresh re-fetches it when the manager calls dataListener
 * and on every resume, and the adapter and click listeners read the field directly. onCreate runs
 * initViews before anything calls updateVisibility, which needs emptyView and noNetworkView. The
 * listener added in onCreate is removed in onDestroy.
 */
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
    /**
     * May be null. The adapter's getCount and both item listeners check for null before using it.
     */
    List<RecommendedMayKnowUserEntry> recommendedUsers;
    RecommendedUserAdapter adapter;
    /**
     * Loads avatars for the adapter through the shared "common_image_cache".
     */
    ImageLoader2 activityHelper;

    private View emptyView;
    private View noNetworkView;
    private RecommendDataListener dataListener;
    /**
     * The user's own profile detail, kept until onResume clears it so that updateEmptyView does
     * not re-read it on every call.
     */
    private BuddyEntryDetail currentBuddy;
        
    private static final String PREF_NEW_LBS = "pref_new_lbs";  

    /**
     * 刷新列表的内容
     */
    final void refresh() {
        // The field is reassigned before notifyDataSetChanged, because the adapter reads the field
        // itself; notifying first would redraw the old list.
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
        // These two listener fields are set by field initialisers, which run when the activity is
        // constructed, so they are already non-null here in onCreate.
        emptyView.findViewById(R.id.empty_first_button).setOnClickListener(firstButtonListener);
        emptyView.findViewById(R.id.open_area).setOnClickListener(secondButtonListener);

        noNetworkView = findViewById(R.id.no_network_available);
    }

    /**
     * 更新界面的各元素，在不同数据和环境下显示不同的界面元素
     */
    final void updateVisibility() {
        final View contentView = findViewById(R.id.list_with_title_layout);
        // Any data shows the list whatever the network state. The no-network view appears only
        // when the list is empty or null and the network is down.
        if (recommendedUsers != null && recommendedUsers.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            final TextView titleView = ((TextView) findViewById(R.id.panel_title));
            final View titleHintView = findViewById(R.id.panel_title_hint);
            // The open-area title also shows its hint line; otherwise the nearby title shows
            // without the hint.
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
        // The sync button is made visible first and hidden only when the profile has a signature,
        // badges and interest tags.
        button1.setVisibility(View.VISIBLE);

        // Self detail is cached until the next resume; it may still be null, leaving the text
        // unchanged.
        if (currentBuddy == null) {
            currentBuddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        }
        if (null != currentBuddy) {

            // The first missing item picks the text, checked in this order: signature, then
            // badges, then interest tags. For example, with a signature but no badges, the badge
            // text shows.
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

        // Both calls remove the lines between rows.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        activityHelper = new ImageLoader2(this);
        activityHelper.setImageCache(ImageCacheFactory.get(this, "common_image_cache"));

        adapter = new RecommendedUserAdapter(this);
        // 获取推荐的列表数据
        RecommendManager recommendManager = RecommendManager.getInstance(this);
        // The list is fetched before the adapter is attached, so the first getCount already sees
        // the data.
        recommendedUsers = recommendManager.getRecommendedUsers();

        dataListener = new MaybeInterestedDataListener(this);
        recommendManager.addListener(dataListener);
        
        // A load is requested only when there are no recommendations yet and the open area is off.
        if((recommendManager.getRecommendedUsers() == null || recommendManager.getRecommendedUsers().isEmpty())
        && !recommendManager.isOpenArea()) {
            recommendManager.loadRecommendations();
        }

        // The adapter is attached only after recommendedUsers is set and the listener is
        // registered.
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new RecommendedUserClickListener(this));
        getListView().setOnItemLongClickListener(new RecommendedUserLongClickListener(this));
        
        // Opening this screen clears the "pref_new_ppl" setting.
        PreferenceUtils.clearSetting(this, "pref_new_ppl");

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.xiaomi.channel.DISCOVERY_NEW_NETWORK");
    }

    /**
     * 取消各注册的监听事件
     */
    @Override
    protected void onDestroy() {
        // This removes the listener added in onCreate, so a destroyed activity is not refreshed.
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
        // Clearing the cache makes updateEmptyView read the self detail again. That covers profile
        // changes made on the profile screen that the first empty-view button opens.
        currentBuddy = null;
        refresh();
        // This runs even when the list is showing; the empty view is then updated while it stays
        // hidden.
        updateEmptyView();
    }

    /**
     * The recommended users (recommendedUsers): avatar, nickname and the reason of the
     * recommendation, in the friend list's row.
     */
    static class RecommendedUserAdapter extends android.widget.BaseAdapter {
        private final MaybeInterestedActivity activity;

        RecommendedUserAdapter(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return activity.recommendedUsers == null ? 0 : activity.recommendedUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.recommendedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            if (convertView == null) {
                // Inflating with the parent and false gives the row the list's layout params
                // without adding it to the list.
                convertView = activity.getLayoutInflater().inflate(R.layout.friend_list_item, parent, false);
            }
            RecommendedMayKnowUserEntry user = activity.recommendedUsers.get(position);
            com.xiaomi.channel.common.ui.BuddyNameView nameView =
                    (com.xiaomi.channel.common.ui.BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            nameView.getTextView().setText(user.nickName);
            nameView.setVerifiedImageByType(user.verifiedType, false);
            TextView reasonView = (TextView) convertView.findViewById(R.id.subtitle);
            // Visibility is set in both branches because a recycled row may still carry the
            // previous user's state.
            if (TextUtils.isEmpty(user.msg)) {
                reasonView.setVisibility(View.GONE);
            } else {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(user.msg);
            }
            android.widget.ImageView avatarView = (android.widget.ImageView) convertView.findViewById(R.id.avatar);
            // With no icon URL the default avatar is set, which also replaces any image left on a
            // recycled row.
            if (TextUtils.isEmpty(user.iconUrl)) {
                avatarView.setImageResource(R.drawable.all_avatar_user_default);
            } else {
                // The image is keyed by the thumbnail URL derived from iconUrl, with iconUrl
                // itself as the second argument. It is passed through AvatarFilter before display.
                com.xiaomi.channel.common.imagecache.image.HttpImage image =
                        new com.xiaomi.channel.common.imagecache.image.HttpImage(
                                com.xiaomi.channel.common.utils.PhotoNameUtil.getThumbnailAvatarUrl(user.iconUrl), user.iconUrl);
                image.filter = new com.xiaomi.channel.common.image.filter.AvatarFilter();
                activity.activityHelper.loadImage(image, avatarView);
            }
            return convertView;
        }
    }

    /** The title's button leaves the screen. */
    static class MaybeInterestedTitleClickListener implements View.OnClickListener {
        private final MaybeInterestedActivity activity;

        MaybeInterestedTitleClickListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The empty view's sync button opens the phone contacts sync settings. */
    static class MaybeInterestedSyncClickListener implements View.OnClickListener {
        private final MaybeInterestedActivity activity;

        MaybeInterestedSyncClickListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new android.content.Intent(activity,
                    com.xiaomi.channel.ui.preference.SyncContactActivity.class));
        }
    }

    /**
     * The empty view's first button opens the user's own profile, where the signature, badges and
     * interests that the empty text asks for are filled in.
     */
    static class MaybeInterestedFirstButtonListener implements View.OnClickListener {
        private final MaybeInterestedActivity activity;

        MaybeInterestedFirstButtonListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            com.xiaomi.channel.namecard.UserProfileFactory.startSelfUserProfile(activity);
        }
    }

    /** The empty view's second button switches to the open area and loads its recommendations. */
    static class MaybeInterestedSecondButtonListener implements View.OnClickListener {
        private final MaybeInterestedActivity activity;

        MaybeInterestedSecondButtonListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            RecommendManager manager = RecommendManager.getInstance(activity);
            // The open-area flag is set before the load request. updateVisibility then re-reads
            // the flag for the title but uses recommendedUsers as last fetched.
            manager.setOpenArea(true);
            manager.loadRecommendations();
            activity.updateVisibility();
        }
    }

    /** A change of the recommendations refreshes the list, while the screen is alive. */
    static class MaybeInterestedDataListener implements RecommendDataListener {
        private final MaybeInterestedActivity activity;

        MaybeInterestedDataListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRecommendDataChanged() {
            // A finishing activity is not refreshed.
            if (!activity.isFinishing()) {
                activity.refresh();
            }
        }
    }

    /** A tap opens the user's profile. */
    static class RecommendedUserClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final MaybeInterestedActivity activity;

        RecommendedUserClickListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // An out-of-range or stale position is ignored.
            if (activity.recommendedUsers == null || position < 0 || position >= activity.recommendedUsers.size()) {
                return;
            }
            RecommendedMayKnowUserEntry user = activity.recommendedUsers.get(position);
            // The profile opens from the entry's uuid and ref.
            com.xiaomi.channel.namecard.UserProfileFactory.startUserProfile(activity, user.uuid, user.ref);
        }
    }

    /**
     * A long press offers to remove the user from the recommendations (RemoveRecommendTask on the
     * server); the user leaves the list at once.
     */
    static class RecommendedUserLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
        private final MaybeInterestedActivity activity;

        RecommendedUserLongClickListener(MaybeInterestedActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            if (activity.recommendedUsers == null || position < 0 || position >= activity.recommendedUsers.size()) {
                return false;
            }
            final RecommendedMayKnowUserEntry user = activity.recommendedUsers.get(position);
            // The menu has a single "delete" item, so any pick triggers the removal.
            new android.app.AlertDialog.Builder(activity)
                    .setItems(new CharSequence[] { activity.getString(R.string.delete) },
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    // The server request runs as its own task, and the local
                                    // removal goes ahead without waiting for its result.
                                    new com.xiaomi.channel.webservice.relationutils.RemoveRecommendTask(
                                            activity, user.getType(), user.uuid).execute();
                                    RecommendManager.getInstance(activity).removeRecommendedUser(user);
                                }
                            })
                    .show();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    }
}
