/*
 * Shows a buddy's name card with a profile tab and, for some buddies, a wall tab below a square
 * avatar. onCreate reads the account and flags from the intent, builds buddyDetail from
 * RelationshipCallbacks, the intent's BuddyEntry or a minimal entry, adds the fragments, then
 * wires the header views. Each detail the profile fragment reports goes through
 * DetailCallbackImpl, which redraws the avatar and title and, the first time only, starts a
 * DetailLoadTask whose download is handed back to the fragment by DetailLoadCallback. Buddy-cache
 * changes and the private-message broadcast also replace buddyDetail and pass it to the fragment.
 * Every path shares and overwrites the single buddyDetail field.
 */
package com.xiaomi.channel.namecard;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.util.config.AppConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.common.namecard.OnlineStatusActivity;
import com.xiaomi.channel.common.namecard.utils.NameCardDetailUtils;
import com.xiaomi.channel.common.namecard.utils.NameCardViewUtils;
import com.xiaomi.channel.common.network.BuddyNetwork;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.miui.ui.MiuiMovableTabActivity;
import com.xiaomi.channel.miui.ui.MiuiTabTransaction;
import com.xiaomi.channel.namecard.assit.TakePhotoActivity;
import com.xiaomi.channel.namecard.fragment.DetailCallback;
import com.xiaomi.channel.namecard.fragment.ProfileFragment;
import com.xiaomi.channel.namecard.fragment.WallFragment;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.community.utils.BbsImageViewDataAdapter;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("NewApi")
public class NewProfileActivity extends MiuiMovableTabActivity implements View.OnClickListener {
    /**
     * The same tags are used to add the fragments and to find fragments the FragmentManager
     * restored, so a recreated screen reuses them instead of adding duplicates.
     */
    private static final String PROFILE_TAG = "profile";
    private static final String WALL_TAG = "wall";
    ImageView photoView;

    String account;
    private String accountType;

    ImageLoader2 imageLoader = null;
    ProfileFragment profileFragment = null;
    WallFragment wallFragment = null;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    LayoutInflater inflater = null;

    View overlayView = null;
    ViewGroup cardView = null;
    BuddyNameView nameView = null;
    TextView statusView = null;
    BuddyEntryDetail buddyDetail = null;

    boolean isSelf = false;
    String referrer = null;
    private String nickname = null;
    private boolean subscribed = false;
    private boolean hasPhoto = false;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private BroadcastReceiver sixinReceiver = new SixinReceiver(this);
    private BuddyDataChangeListener buddyChangeListener = new BuddyChangeListener(this);
    /**
     * Set by DetailCallbackImpl on the first loaded detail so the server download starts once;
     * later details, including the downloaded one, do not start another.
     */
    boolean initialized = false;

    /**
     * Created lazily by loadAvatar and then reused, so it keeps the detail it was first built
     * with.
     */
    PhotoCallback photoCallback;

    DetailCallback<BuddyEntryDetail> detailCallback = new DetailCallbackImpl(this);

    /**
     * Static, so it is shared by all instances: true between any instance's onResume and the next
     * onPause, and one instance pausing clears it for the others.
     */
    private static boolean sResumed = false;

    /**
     * With portraits, the no-photo frame is hidden and the first portrait is loaded. Without them,
     * and with no has_photo flag, another user's frame is shown and the entry's own photoUrl is
     * tried. The click listener is chosen last for both cases.
     */
    private void loadAvatar(ImageView avatarView, BuddyEntryDetail detail) {
        if (detail == null) {
            return;
        }

        LinearLayout photoFrame = (LinearLayout) floatingView.findViewById(R.id.user_profile_no_photo);

        int size = detail.getNameList().size();
        if (size > 0) {
            photoFrame.setVisibility(View.GONE);
            String portraitName = detail.getNameList().get(0);
            HttpImage photoUrl = new HttpImage(PhotoNameUtil.getPhotoUrl(portraitName));
            // The request is square and as wide as the screen; on a 1080-pixel-wide display it
            // asks for 1080×1080, matching the floating view sized in onCreate.
            photoUrl.width = displayMetrics.widthPixels;
            photoUrl.height = displayMetrics.widthPixels;
            this.imageLoader.loadImage(photoUrl, avatarView);
        }

        // When has_photo was true but no portraits are listed, nothing is loaded and the frame
        // keeps its current visibility.
        if (!hasPhoto && size <= 0 && !isSelf) {
            if (photoCallback == null) {
                photoCallback = new PhotoCallback(detail);
            }
            photoFrame.setVisibility(View.VISIBLE);
            PhotoLoader.load(detail, floatingView, photoCallback);
        }

        if (isSelf) {
            // Needs profileFragment, which setupFragments always assigns before any detail can
            // arrive.
            avatarView.setOnClickListener(profileFragment.getPresenter().createAvatarClickListener(this, detail, 0));
        } else {
            // A null listener removes one set by an earlier detail that had portraits, so tapping
            // an emptied card does nothing.
            avatarView.setOnClickListener(size > 0 ? new AvatarClickListener(0, detail, this) : null);
        }
    }

    /**
     * Runs the download off the UI thread; the result reaches the activity through
     * DetailLoadCallback.onDetailLoaded on the UI thread.
     */
    private void loadBuddyDetail(BuddyEntryDetail detail) {
        DetailLoadTask task = new DetailLoadTask(this, new DetailLoadCallback(this), detail);
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    public static boolean isProfileResumed() {
        return sResumed;
    }

    /**
     * The preference defaults to true when absent; the photo screen opens only when that flag
     * holds and the card has no portraits. buddyDetail is non-null here because setupFragments
     * always assigns it first.
     */
    private void promptTakePhoto() {
        boolean isFirst = MLPreferenceUtils.getBoolean(this, "pref_key_complete_first_enter_profile", true);
        boolean isNoPortrait = (this.buddyDetail.getNameList().size() == 0);

        if ((isFirst) && isNoPortrait) {
            startActivityForResult(new Intent(this, TakePhotoActivity.class),
                    UserProfileActivity.REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Must run before setupHeaderViews and promptTakePhoto, which read profileFragment and
     * buddyDetail. buddyDetail also has to be set before the commit, because onAttachFragment
     * hands it to the profile fragment.
     */
    private void setupFragments() {
        boolean hasWall = false;
        FragmentManager fragmentManager = getFragmentManager();
        MiuiTabTransaction transaction = this.tabAdapter.beginTransaction();

        // A detail is fetched by JID only for a non-empty account when a RelationshipCallbacks
        // instance is registered. Otherwise the intent's BuddyEntry is used, or a minimal entry is
        // built from the account and nickname.
        if (!TextUtils.isEmpty(account)) {
            if ((RelationshipCallbacks.getInstance() != null)) {
                String jid = JIDUtils.toJid(account);
                this.buddyDetail = RelationshipCallbacks.getInstance().loadBuddyDetail(jid, this);
            }
        }

        //未从接口获取到details
        if (buddyDetail == null) {
            BuddyEntry buddy = getIntent().getParcelableExtra("extra_buddyentry");
            if (buddy != null) {
                buddyDetail = new BuddyEntryDetail(buddy);
            }else {
                // The minimal entry is built from the account, which onCreate has already filled
                // with the logged-in account when the intent gave none.
                String jid = JIDUtils.toJid(account);
                buddy = new BuddyEntry(jid, nickname);
                buddyDetail = new BuddyEntryDetail(buddy);
                // Type 5 marks this locally built entry; DetailLoadTask passes false for its last
                // fetch argument when the type is 5.
                buddy.type = 5;
                // Only accountType "1" sets the account property and takes the subscribe state
                // from the "sub" extra; any other or missing value leaves both unchanged.
                if (!TextUtils.isEmpty(accountType) && TextUtils.equals(accountType, "1")) {
                    buddy.accountProperty = 1;
                    buddyDetail.entry.subscribeState = subscribed ? 1 : 0;
                }
            }
        }

        // Only entry types 1 and 4 get a wall tab; every other type shows the profile tab alone.
        if (buddyDetail.entry.type == 1 || buddyDetail.entry.type == 4) {
            hasWall = true;
            wallFragment = (WallFragment) fragmentManager.findFragmentByTag(WALL_TAG);
            if (wallFragment == null) {
                wallFragment = new WallFragment();
            }
        }

        profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag(PROFILE_TAG);
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
        }
        // With a wall, the profile tab comes first and the feed second. Without one, a single
        // untitled tab is added and the tab header is hidden.
        if (hasWall) {
            transaction.add(tabAdapter.getTabIndicator().setText(R.string.title_profile), profileFragment, PROFILE_TAG);
            transaction.add(tabAdapter.getTabIndicator().setText(R.string.profile_feed), wallFragment, WALL_TAG);
        } else {
            transaction.add(tabAdapter.getTabIndicator().setText(""), profileFragment, PROFILE_TAG);
            tabAdapter.getHeaderView().setVisibility(View.GONE);
        }

        transaction.commit();
    }

    /**
     * The header shows a fixed title for the user's own card; for others it shows the relation
     * status when the fragment already holds a detail. The back arrow, name and menu all route to
     * onClick.
     */
    private void setupHeaderViews() {
        nameView = (BuddyNameView) cardView.findViewById(R.id.title_name);
        statusView = (TextView) cardView.findViewById(R.id.tv_online_status);
        if (isSelf) {
            nameView.setName(getString(2131493156));
        }
        if (profileFragment.getDetail() != null) {
            if (!isSelf) {
                nameView.setStatus(profileFragment.getDetail().entry.relationStatus);
            }
        }
        cardView.findViewById(R.id.title_back).setOnClickListener(this);
        nameView.setOnClickListener(this);
        ((ImageView) cardView.findViewById(R.id.title_menu)).setOnClickListener(this);
    }

    /**
     * Called from DetailCallbackImpl after each new detail; for another user it reads the name and
     * status from the detail the profile fragment holds.
     */
    final void refreshHeader() {
        if (isSelf) {
            this.nameView.setName(getString(2131493156));
            statusView.setVisibility(View.GONE);
        } else {
            nameView.setName(profileFragment.getDetail().entry.getAliasOrName());
            nameView.setStatus(profileFragment.getDetail().entry.relationStatus);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.name_card_new;
    }

    /**
     * Results go to the profile presenter, which receives the TakePhotoActivity request from
     * promptTakePhoto, and to the wall presenter's photo helper only when a wall tab exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (profileFragment != null) {
            profileFragment.getPresenter().onActivityResult(requestCode, resultCode, data);
        }
        if (wallFragment != null && wallFragment.getPresenter() != null) {
            wallFragment.getPresenter().photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every attached fragment that is not a ProfileFragment is treated as the wall fragment. The
     * profile fragment gets the detail callback and the current account and detail.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ProfileFragment) {
            profileFragment = (ProfileFragment) fragment;
            profileFragment.setDetailCallback(detailCallback);
            profileFragment.setData(account, buddyDetail);
        } else {
            wallFragment = (WallFragment) fragment;
            wallFragment.setAccount(account);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_menu) {
            profileFragment.getPresenter().showMenu();
        } else if (id == R.id.title_name) {
            // The online-status screen opens only when the feature flag is on and the shown detail
            // has a non-empty account name; otherwise the tap is ignored.
            if (AppConfig.onlineStatusEnabled && profileFragment.getDetail() != null && !TextUtils.isEmpty(profileFragment.getDetail().entry.accountName)) {
                String accountName = profileFragment.getDetail().entry.accountName;
                Intent intent = new Intent(this, OnlineStatusActivity.class);
                intent.putExtra("extra_account_name", accountName);
                startActivity(intent);
            }
        } else if (id == R.id.title_back) {
            // The back arrow records its statistic, returns RESULT_OK to the caller and closes the
            // screen.
            MiliaoStatistic.recordAction(this, 2826);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The selection is passed to the profile presenter's menu helper before the default handling,
     * whose return value is kept.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        profileFragment.getPresenter().getContextMenuHelper().onMenuItemSelected(item);
        return super.onContextItemSelected(item);
    }

    /**
     * Order matters: the intent extras and account are read first, then the views are sized, then
     * the fragments are set up, then the header is wired, and last the listeners are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.account = intent.getStringExtra("account");
        this.referrer = intent.getStringExtra("refer");
        this.accountType = intent.getStringExtra("account_type");
        this.nickname = intent.getStringExtra("nickname");
        // Both extras arrive as strings and are parsed with Boolean.valueOf, so "true" in any case
        // gives true and any other text gives false; a missing or empty extra keeps the default
        // false.
        String hasPhotoRaw = intent.getStringExtra("has_photo");
        String subRaw = intent.getStringExtra("sub");

        if (!TextUtils.isEmpty(hasPhotoRaw)) {
            hasPhoto = Boolean.valueOf(hasPhotoRaw);
        }

        if (!TextUtils.isEmpty(subRaw)) {
            subscribed = Boolean.valueOf(subRaw);
        }

        // With no account in the intent, the card falls back to the logged-in user's account and
        // so shows the user's own card.
        if (TextUtils.isEmpty(account)) {
            account = XiaoMiJID.getInstance(this).getAccountName();
        }

        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

        // set background images
        NameCardViewUtils.setBackgroundRes(this.tabContainer, R.drawable.top_title);
        NameCardViewUtils.setBackgroundRes(this.tabAdapter.getRootView(), R.drawable.name_card_bg);

        inflateFloatingView(2130903426);
        photoView = (ImageView) floatingView.findViewById(R.id.avatar_view);

        NameCardViewUtils.setBackgroundRes(photoView, R.drawable.fixed_head_bg);
        this.inflater = LayoutInflater.from(this);

        // The floating avatar area is made square, its side equal to the screen width, matching
        // the size requested for the avatar images.
        ViewGroup.LayoutParams params = floatingView.getLayoutParams();
        params.width = this.displayMetrics.widthPixels;
        params.height = this.displayMetrics.widthPixels;
        floatingView.setLayoutParams(params);

        this.overlayView = (ViewGroup) findViewById(R.id.overlay_layout);
        cardView = (ViewGroup) this.inflater.inflate(R.layout.profile_header_info, this.motionLayout, false);
        addFixedView(this.cardView, null);
        // The overlay is raised above the other views for another user's card and hidden for the
        // user's own card.
        if (!NameCardDetailUtils.isSelfAccount(this, this.account)) {
            this.overlayView.bringToFront();
        } else {
            this.overlayView.setVisibility(View.INVISIBLE);
        }

        this.imageLoader = new ImageLoader2(this);
        this.imageLoader.setCache(ImageCacheFactory.create(this, "common_image_cache"));

        // isSelf is computed after setupFragments, which does not read it; promptTakePhoto and
        // setupHeaderViews below both depend on it.
        setupFragments();
        isSelf = NameCardDetailUtils.isSelfAccount(this, this.account);

        if (this.isSelf) {
            promptTakePhoto();
        }

        setupHeaderViews();

        // Buddy-cache changes and the private-message broadcast both stay active until onDestroy
        // removes them.
        BuddyCache.addListener(this.buddyChangeListener);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.xiaomi.channel.sixin.SixinComposeActivity");
        registerReceiver(this.sixinReceiver, localIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuddyCache.removeListener(this.buddyChangeListener);
        unregisterReceiver(this.sixinReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumed = true;
    }

    /**
     * The private-message screen broadcasts when it blocks the buddy: the buddy is marked as a
     * stranger (type 14) in memory, as namecardv6/UserInfoActivity does, and shown again.
     */
    static class SixinReceiver extends BroadcastReceiver {
        private final NewProfileActivity activity;

        SixinReceiver(NewProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is done when no detail has been built; otherwise the entry's type is changed
            // in place and the fragment is given the same detail again.
            if (activity.buddyDetail == null || activity.buddyDetail.entry == null) {
                return;
            }
            activity.buddyDetail.entry.type = 14;
            if (activity.profileFragment != null) {
                activity.profileFragment.setData(activity.account, activity.buddyDetail);
            }
        }
    }

    /** A change of the shown buddy reloads its detail from the database and shows it again. */
    static class BuddyChangeListener implements BuddyDataChangeListener {
        private final NewProfileActivity activity;

        BuddyChangeListener(NewProfileActivity activity) {
            this.activity = activity;
        }

        /**
         * The cache may call from another thread, so the work is posted to the UI thread and the
         * finishing and null checks run there.
         */
        @Override
        public void onBuddyDataChanged(int change, final HashSet<String> changedBuddyList) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (changedBuddyList == null || activity.isFinishing() || TextUtils.isEmpty(activity.account)
                            || RelationshipCallbacks.getInstance() == null) {
                        return;
                    }
                    String jid = JIDUtils.toJid(activity.account);
                    // The changed set may hold either the JID form or the bare account; a set
                    // containing neither is ignored.
                    if (!changedBuddyList.contains(jid) && !changedBuddyList.contains(activity.account)) {
                        return;
                    }
                    // The reload runs synchronously on the UI thread; a null result leaves the
                    // current detail unchanged.
                    BuddyEntryDetail detail = RelationshipCallbacks.getInstance().loadBuddyDetail(jid, activity);
                    if (detail != null) {
                        activity.buddyDetail = detail;
                        if (activity.profileFragment != null) {
                            activity.profileFragment.setData(activity.account, detail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each detail the profile tab shows updates the avatar and the title; the first one also starts
     * the download of the fresh detail from the server.
     */
    static class DetailCallbackImpl implements DetailCallback<BuddyEntryDetail> {
        private final NewProfileActivity activity;

        DetailCallbackImpl(NewProfileActivity activity) {
            this.activity = activity;
        }

        /**
         * A null detail is ignored entirely, so it neither redraws the views nor consumes the
         * one-time download.
         */
        @Override
        public void onDetailLoaded(BuddyEntryDetail detail) {
            if (detail == null) {
                return;
            }
            activity.buddyDetail = detail;
            if (activity.photoView != null) {
                activity.loadAvatar(activity.photoView, detail);
            }
            if (activity.nameView != null) {
                activity.refreshHeader();
            }
            // The flag is set before the download starts, so when the downloaded detail comes back
            // through the fragment it cannot start a second download.
            if (!activity.initialized) {
                activity.initialized = true;
                activity.loadBuddyDetail(detail);
            }
        }
    }

    /** Shows a buddy's small avatar (entry.photoUrl) in the header when the card has no photos. */
    class PhotoCallback {
        final BuddyEntryDetail detail;

        PhotoCallback(BuddyEntryDetail detail) {
            this.detail = detail;
        }

        /**
         * Hides the no-photo frame and loads the url as a screen-wide square into the given view.
         */
        void onPhotoFound(String url, ImageView avatarView) {
            floatingView.findViewById(R.id.user_profile_no_photo).setVisibility(View.GONE);
            HttpImage image = new HttpImage(url);
            image.width = displayMetrics.widthPixels;
            image.height = displayMetrics.widthPixels;
            imageLoader.loadImage(image, avatarView);
        }
    }

    /** Finds the avatar of a card without photos: the buddy's own avatar url, when it has one. */
    static class PhotoLoader {
        static void load(BuddyEntryDetail detail, View root, PhotoCallback callback) {
            // An entry without a photoUrl leaves the no-photo frame visible and never calls the
            // callback.
            if (detail == null || detail.entry == null || root == null || TextUtils.isEmpty(detail.entry.photoUrl)) {
                return;
            }
            ImageView avatarView = (ImageView) root.findViewById(R.id.avatar_view);
            if (avatarView != null) {
                callback.onPhotoFound(detail.entry.photoUrl, avatarView);
            }
        }
    }

    /** Another user's avatar shows the card's photos from the index given. */
    static class AvatarClickListener implements View.OnClickListener {
        private final int index;
        private final BuddyEntryDetail detail;
        private final NewProfileActivity activity;

        AvatarClickListener(int index, BuddyEntryDetail detail, NewProfileActivity activity) {
            this.index = index;
            this.detail = detail;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The url list is rebuilt from the detail's names at each tap, one url per name, in
            // the same order.
            ArrayList<String> urls = new ArrayList<String>();
            for (Object name : detail.getNameList()) {
                urls.add(PhotoNameUtil.getPhotoUrl((String) name));
            }
            // An index outside the list is ignored; with no names at all, index 0 returns here.
            if (index < 0 || index >= urls.size()) {
                return;
            }
            Intent intent = new Intent(activity, ImageViewAndDownloadActivity.class);
            // The viewer gets all urls and starts at the given index; doodling is turned off.
            intent.putExtra("ext_data_adapter", new BbsImageViewDataAdapter(urls, index));
            intent.putExtra("ext_doodle", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Downloads the fresh detail of the buddy (BuddyNetwork, as the old card's LoadDetailTask) and
     * saves it; the callback gets null when nothing new came.
     */
    static class DetailLoadTask extends AsyncTask<Void, Void, BuddyEntryDetail> {
        private final NewProfileActivity activity;
        private final DetailLoadCallback callback;
        private final BuddyEntryDetail detail;

        DetailLoadTask(NewProfileActivity activity, DetailLoadCallback callback, BuddyEntryDetail detail) {
            this.activity = activity;
            this.callback = callback;
            this.detail = detail;
        }

        @Override
        protected BuddyEntryDetail doInBackground(Void... params) {
            // Without an entry there is nothing to fetch, and the callback receives null.
            if (detail == null || detail.entry == null) {
                return null;
            }
            // The last argument is false only for the minimal type-5 entry built in
            // setupFragments.
            Pair<BuddyEntryDetail, Integer> result = BuddyNetwork.fetchBuddyDetail(detail.entry, 0,
                    detail.entry.type != 5);
            BuddyEntryDetail fresh = result == null ? null : result.first;
            // The fresh detail is saved on the background thread before it is returned, and only
            // when a RelationshipCallbacks instance exists; a null result or a missing first value
            // gives null.
            if (fresh != null && RelationshipCallbacks.getInstance() != null) {
                RelationshipCallbacks.getInstance().saveBuddyDetail(fresh, activity);
            }
            return fresh;
        }

        /**
         * Runs on the UI thread, so the callback may touch views and the fragment directly.
         */
        @Override
        protected void onPostExecute(BuddyEntryDetail result) {
            callback.onDetailLoaded(result);
        }
    }

    /** A downloaded detail is shown by the profile tab (which tells DetailCallbackImpl). */
    static class DetailLoadCallback {
        private final NewProfileActivity activity;

        DetailLoadCallback(NewProfileActivity activity) {
            this.activity = activity;
        }

        void onDetailLoaded(BuddyEntryDetail detail) {
            // A null result or a closing screen leaves the current detail in place.
            if (detail == null || activity.isFinishing()) {
                return;
            }
            activity.buddyDetail = detail;
            if (activity.profileFragment != null) {
                activity.profileFragment.setData(activity.account, detail);
            }
        }
    }
}
