package com.xiaomi.channel.namecard;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.app.config.AppConfig;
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
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.RelationshipCallbacks;
import com.xiaomi.channel.miui.ui.MiuiMovableTabActivity;
import com.xiaomi.channel.miui.ui.TabTransaction;
import com.xiaomi.channel.namecard.assit.TakePhotoActivity;
import com.xiaomi.channel.namecard.fragment.DetailCallback;
import com.xiaomi.channel.namecard.fragment.ProfileFragment;
import com.xiaomi.channel.namecard.fragment.WallFragment;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

@SuppressLint("NewApi")
public class NewProfileActivity extends MiuiMovableTabActivity implements View.OnClickListener {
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

    private BroadcastReceiver sixinReceiver = new SixinReceiver(this);
    private BuddyDataChangeListener buddyChangeListener = new BuddyChangeListener(this);
    boolean initialized = false;

    PhotoCallback photoCallback;

    DetailCallback<BuddyEntryDetail> detailCallback = new DetailCallbackImpl(this);

    private static boolean sResumed = false;

    /**
     * A null detail leaves the avatar untouched. With at least one name in the detail, the first
     * one is loaded as a square of screen-width pixels, e.g. 1080x1080 on a 1080-pixel-wide
     * screen.
     */
    private void loadAvatar(ImageView avatarView, BuddyEntryDetail detail) {
        if (detail == null) {
            return;
        }

        LinearLayout photoFrame = (LinearLayout) floatingView.findViewById(R.id.user_profile_no_photo);

        int size = detail.getNameList().size();
        if (size > 0) {
            photoFrame.setVisibility(View.GONE);
            String portraitName = (String) detail.getNameList().get(0);
            HttpImage photoUrl = new HttpImage(PhotoNameUtil.getPhotoUrl(portraitName));
            photoUrl.width = displayMetrics.widthPixels;
            photoUrl.height = displayMetrics.widthPixels;
            this.imageLoader.loadImage(photoUrl, avatarView);
        }

        // The placeholder frame and PhotoLoader are used only for another user with no names in
        // the detail and no has_photo flag. The callback is created once and reused on later
        // calls.
        if (!hasPhoto && size <= 0 && !isSelf) {
            if (photoCallback == null) {
                photoCallback = new PhotoCallback(detail);
            }
            photoFrame.setVisibility(View.VISIBLE);
            PhotoLoader.load(detail, floatingView, photoCallback);
        }

        if (isSelf) {
            avatarView.setOnClickListener(profileFragment.getPresenter().createAvatarClickListener(this, detail, 0));
        } else {
            // Other users' avatars are clickable only when a photo exists; otherwise any earlier
            // listener is cleared.
            avatarView.setOnClickListener(size > 0 ? new AvatarClickListener(0, detail, this) : null);
        }
    }

    private void loadBuddyDetail(BuddyEntryDetail detail) {
        DetailLoadTask task = new DetailLoadTask(this, new DetailLoadCallback(this), detail);
        AsyncTaskUtils.execute(2, task, new Void[0]);
    }

    public static boolean isProfileResumed() {
        return sResumed;
    }

    private void promptTakePhoto() {
        boolean isFirst = MLPreferenceUtils.getBoolean(this, "pref_key_complete_first_enter_profile", true);
        // This assumes buddyDetail is already set, which setupFragments guarantees.
        boolean isNoPortrait = (this.buddyDetail.getNameList().size() == 0);

        // The take-photo screen opens only when the first-entry preference is still true (its
        // default) and the user has no portrait.
        if ((isFirst) && isNoPortrait) {
            startActivityForResult(new Intent(this, TakePhotoActivity.class),
                    UserProfileActivity.REQUEST_TAKE_PHOTO);
        }
    }

    private void setupFragments() {
        boolean hasWall = false;
        FragmentManager fragmentManager = getFragmentManager();
        TabTransaction transaction = this.tabAdapter.beginTransaction();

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
                String jid = JIDUtils.toJid(account);
                buddy = new BuddyEntry(jid, nickname);
                buddyDetail = new BuddyEntryDetail(buddy);
                buddy.type = 5;
                // Account type "1" marks the entry with accountProperty 1 and copies the "sub"
                // flag into its subscribe state.
                if (!TextUtils.isEmpty(accountType) && TextUtils.equals(accountType, "1")) {
                    buddy.accountProperty = 1;
                    buddyDetail.entry.subscribeState = subscribed ? 1 : 0;
                }
            }
        }

        // Only entry types 1 and 4 get the wall tab. Fragments found by tag are reused so
        // recreation does not add duplicates.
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
        if (hasWall) {
            transaction.add(tabAdapter.getTabIndicator().setText(R.string.title_profile), profileFragment, PROFILE_TAG);
            transaction.add(tabAdapter.getTabIndicator().setText(R.string.profile_feed), wallFragment, WALL_TAG);
        } else {
            // With a single tab, its label is empty and the tab header is hidden.
            transaction.add(tabAdapter.getTabIndicator().setText(""), profileFragment, PROFILE_TAG);
            tabAdapter.getHeaderView().setVisibility(View.GONE);
        }

        transaction.commit();
    }

    private void setupHeaderViews() {
        nameView = (BuddyNameView) cardView.findViewById(R.id.title_name);
        statusView = (TextView) cardView.findViewById(R.id.tv_online_status);
        if (isSelf) {
            nameView.setName(getString(2131493156));
        }
        // For other users the relation status is shown only once the fragment has a detail.
        if (profileFragment.getDetail() != null) {
            if (!isSelf) {
                nameView.setStatus(profileFragment.getDetail().entry.relationStatus);
            }
        }
        cardView.findViewById(R.id.title_back).setOnClickListener(this);
        nameView.setOnClickListener(this);
        ((ImageView) cardView.findViewById(R.id.title_menu)).setOnClickListener(this);
    }

    final void refreshHeader() {
        if (isSelf) {
            this.nameView.setName(getString(2131493156));
            statusView.setVisibility(View.GONE);
        } else {
            // Unlike setupHeaderViews, this assumes profileFragment has a non-null detail for
            // other users.
            nameView.setName(profileFragment.getDetail().entry.getAliasOrName());
            nameView.setStatus(profileFragment.getDetail().entry.relationStatus);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.name_card_new;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (profileFragment != null) {
            profileFragment.getPresenter().onActivityResult(requestCode, resultCode, data);
        }
        // The wall presenter can still be null before the fragment sets it up, so it is checked
        // separately.
        if (wallFragment != null && wallFragment.getPresenter() != null) {
            wallFragment.getPresenter().photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any fragment that is not a ProfileFragment is cast to WallFragment, so only these two
        // types may be attached. The account and detail are passed here, so setupFragments must
        // have set them before the transaction attaches fragments.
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
            if (AppConfig.onlineStatusEnabled && profileFragment.getDetail() != null && !TextUtils.isEmpty(profileFragment.getDetail().entry.accountName)) {
                String accountName = profileFragment.getDetail().entry.accountName;
                Intent intent = new Intent(this, OnlineStatusActivity.class);
                intent.putExtra("extra_account_name", accountName);
                startActivity(intent);
            }
        } else if (id == R.id.title_back) {
            MiliaoStatistic.recordAction(this, 2826);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        profileFragment.getPresenter().getContextMenuHelper().onMenuItemSelected(item);
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.account = intent.getStringExtra("account");
        this.referrer = intent.getStringExtra("refer");
        this.accountType = intent.getStringExtra("account_type");
        this.nickname = intent.getStringExtra("nickname");
        // The extras arrive as strings. An absent or empty value keeps the false default, and
        // anything other than "true" (ignoring case) becomes false.
        String hasPhotoRaw = intent.getStringExtra("has_photo");
        String subRaw = intent.getStringExtra("sub");

        if (!TextUtils.isEmpty(hasPhotoRaw)) {
            hasPhoto = Boolean.valueOf(hasPhotoRaw);
        }

        if (!TextUtils.isEmpty(subRaw)) {
            subscribed = Boolean.valueOf(subRaw);
        }

        // With no account in the intent, the profile shown is the logged-in user's own.
        if (TextUtils.isEmpty(account)) {
            account = XiaoMiJID.getInstance(this).getAccountName();
        }

        // Screen metrics are read early because the floating view and avatar sizing depend on
        // widthPixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

        // set background images
        NameCardViewUtils.setBackgroundRes(this.tabContainer, R.drawable.top_title);
        NameCardViewUtils.setBackgroundRes(this.tabAdapter.getRootView(), R.drawable.name_card_bg);

        inflateFloatingView(2130903426);
        photoView = (ImageView) floatingView.findViewById(R.id.avatar_view);

        NameCardViewUtils.setBackgroundRes(photoView, R.drawable.fixed_head_bg);
        this.inflater = LayoutInflater.from(this);

        // The floating header is forced square at the full screen width.
        ViewGroup.LayoutParams params = floatingView.getLayoutParams();
        params.width = this.displayMetrics.widthPixels;
        params.height = this.displayMetrics.widthPixels;
        floatingView.setLayoutParams(params);

        this.overlayView = (ViewGroup) findViewById(R.id.overlay_layout);
        cardView = (ViewGroup) this.inflater.inflate(R.layout.profile_header_info, this.motionLayout, false);
        addFixedView(this.cardView, null);
        // For the user's own profile the overlay is hidden; for others it is raised above sibling
        // views.
        if (!NameCardDetailUtils.isSelfAccount(this, this.account)) {
            this.overlayView.bringToFront();
        } else {
            this.overlayView.setVisibility(View.INVISIBLE);
        }

        this.imageLoader = new ImageLoader2(this);
        this.imageLoader.setCache(ImageCacheFactory.create(this, "common_image_cache"));

        // Fragments are set up before isSelf is computed, so anything in fragment setup sees
        // isSelf still false. setupHeaderViews runs afterwards because it needs profileFragment.
        setupFragments();
        isSelf = NameCardDetailUtils.isSelfAccount(this, this.account);

        if (this.isSelf) {
            promptTakePhoto();
        }

        setupHeaderViews();

        BuddyCache.addListener(this.buddyChangeListener);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.xiaomi.channel.sixin.SixinComposeActivity");
        // This receiver stays registered for the activity's whole life and is removed in
        // onDestroy, together with the cache listener.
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
        // This static flag is shared by all instances, so the last one to pause or resume sets it.
        sResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumed = true;
    }
}
