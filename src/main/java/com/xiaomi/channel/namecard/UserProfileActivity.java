/*
 * Shows a buddy's profile screen. onCreate resolves the account and its BuddyEntryDetail from the
 * intent, the name card service or a built fallback entry. It then picks the simple or the normal
 * layout by the entry's type and starts the avatar and history loads. Later updates (resume, photo
 * changes, the compose broadcast, BuddyCache changes, finished loads) all go through refreshData
 * or bindAdapterData, which reload the detail, rebind the header through the PhotoLoader and
 * refill the shared cardItems list in place. Scroll and pre-draw listeners swap the floating
 * pageView and the list headers so that only one of each pair is visible. The broadcast receiver
 * and the cache listener are registered in onCreate and removed in onDestroy.
 */
package com.xiaomi.channel.namecard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.base.config.FeatureFlags;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.namecard.AvatarLoader;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.common.namecard.utils.CardItem;
import com.xiaomi.channel.common.namecard.utils.NameCardDetailUtils;
import com.xiaomi.channel.common.namecard.utils.OnPhotoChangedListener;
import com.xiaomi.channel.common.network.NetworkTask;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.domain.DomainService;
import com.xiaomi.channel.miui.callback.LoadCallback;
import com.xiaomi.channel.namecard.assit.NameCardFileUtils;
import com.xiaomi.channel.namecard.assit.TakePhotoActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.namecard.VipProfileActivity.BuddyLoader;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The ProfileHost overrides near the end hand out the card list view, the current detail, the big
 * adapter and both photo listeners to the helpers that receive this activity.
 */
@SuppressWarnings("deprecation")
public class UserProfileActivity extends BaseUserProfileActivity implements
		ProfileHost {
	/**
	 * Found in initHeaderViews; it holds the name view, the subtitle view, the title bar and the
	 * avatar image that the click listeners are attached to.
	 */
	private LinearLayout nameCardLayout;
	private BuddyNameView nameView;
	/**
	 * Hidden by updateTitle when the profile is the user's own.
	 */
	TextView subtitleView;
	/**
	 * Set once in onCreate from NameCardDetailUtils.isMyself. It picks the big adapter, the true
	 * flag passed to CardBuilder.build, the fixed title, and whether tapping the name or the
	 * avatar does anything.
	 */
	boolean isVip = false;
	/**
	 * Non-null from the end of onCreate on: refreshData falls back to a built entry when the
	 * service returns null, and onBuddyDetailLoaded ignores null results.
	 */
	BuddyEntryDetail buddyDetail;
	/**
	 * The history loader for this account's id with device value "3"; it is loaded once, in
	 * initSimpleLayout or initNormalLayout, with listCallback.
	 */
	private BuddyLoader buddyLoader;
	private String nickname;
	/**
	 * The account extra, or the signed-in account name when that extra is empty.
	 */
	String account = null;
	private String code;
	private String accountType;
	// 判断用户是否有上传过头像
	private boolean hasPhoto = false;
	private boolean isSub = false;
	/**
	 * Created only in the normal layout and only for the user's own profile; it stays null
	 * otherwise, which is why bindAdapterData checks it.
	 */
	private LossDistribution bigAdapter;
	private NormalCardAdapter normalAdapter;
	/**
	 * The one list both adapters are built over. refreshData clears and refills this same instance
	 * rather than assigning a new one. It is null until one of the init layout methods runs.
	 */
	private ArrayList<CardItem> cardItems;
	/**
	 * Created in onCreate before refresh(false), because every refreshData call ends in
	 * cardManager.bindProfile.
	 */
	private PhotoLoader cardManager;
	private NetworkTask networkTask = null;
	/**
	 * Exists only in the normal layout, so onActivityResult checks it for null.
	 */
	private CoverController coverController;
	private AvatarLoader photoLoader;
	/**
	 * The refer extra; it is passed to PplConversationAdapter.bind on every refresh.
	 */
	String refer = "";
	public OnPhotoChangedListener photoChangeListener = new ProfilePhotoChangedListener(this);
	public OnPhotoChangedListener photoChangeListener2 = new CardPhotoChangedListener(this);

	public static final String PREF_KEY_COMPLETE_FIRST_ENTER_PROFILE = "pref_key_complete_first_enter_profile";

	/**
	 * Each of the four codes is taken from CommonApplication.generateRequestCode when the class
	 * loads. onActivityResult does not switch on them; it hands every OK result to flowHelper and
	 * the cover picker.
	 */
	public static final int REQUEST_CODE_PROFILE = CommonApplication.generateRequestCode();
	public static final int REQUEST_TAKE_PHOTO = CommonApplication.generateRequestCode();
	public static final int REQUEST_CODE_CARD = CommonApplication.generateRequestCode();
	public static final int REQUEST_CODE_COVER = CommonApplication.generateRequestCode();

	/**
	 * Registered for the compose action at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new ComposeReceiver(this);
	private BuddyCache.BuddyDataChangeListener buddyListener = new ProfileBuddyChangeListener(this);
	private View.OnClickListener clickListener = new CoverClickListener(this);
	private LoadCallback localCallback = new BuddyInfoCallback(this);
	private LoadCallback listCallback = new CardListCallback(this);
	View rootView;
	/** The first list's top padding as laid out, read in onCreate before any scroll handling. */
	int headerHeightM;
	CardFlowHelper flowHelper;
	public int tabState = 0;

	public UserProfileActivity() {
		super();
	}

	/**
	 * Runs DetailLoadTask through AsyncTaskUtils with the value 2. Its result reaches
	 * onBuddyDetailLoaded through BackButtonListener and replaces buddyDetail only when it is
	 * non-null; nothing is redrawn on that path.
	 */
	private void loadBuddyDetail(final BuddyEntryDetail detail) {
		AsyncTaskUtils.execute(2, new DetailLoadTask(this, new BackButtonListener(
				this), detail), new Void[0]);
	}

	/**
	 * Static, so it is shared by every instance. onResume sets it and onPause clears it, so with
	 * two profile screens open the one that pauses last decides the value.
	 */
	private static boolean sResumed = false;

	public static boolean isProfileResumed() {
		return sResumed;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the user's own profile reloads its detail and rebuilds its card list on each
		// resume, so edits made in screens opened from it show up on return.
		if (NameCardDetailUtils.isMyself(this, buddyDetail.basicEntry)) {
			refreshData(true, true, false);
		}
		sResumed = true;
	}

	/**
	 * Called by ProfileBuddyChangeListener when this account appears in a BuddyCache change; it
	 * reloads the detail and the list but leaves the flow helper alone.
	 */
	@Override
	public void onBuddyUpdated() {
		refreshData(true, true, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sResumed = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		code = intent.getStringExtra("code");
		accountType = intent.getStringExtra("account_type");
		nickname = intent.getStringExtra("nickname");
		// has_photo and sub arrive as strings. Boolean.valueOf turns "true" in any case into true
		// and any other text into false; a missing or empty extra keeps the default false.
		String hasPhotoStr = intent.getStringExtra("has_photo");
		String isSubStr = intent.getStringExtra("sub");

		if (!TextUtils.isEmpty(hasPhotoStr)) {
			hasPhoto = Boolean.valueOf(hasPhotoStr);
		}

		if (!TextUtils.isEmpty(isSubStr)) {
			isSub = Boolean.valueOf(isSubStr);
		}

		if (TextUtils.isEmpty(account)) {
			account = XiaoMiJID.getInstance(this).getAccountName();
		}

		// The detail is looked up in this order: the service's detail, then the parcelable
		// BuddyEntry extra, then a built entry of type 5 made from the full account and the
		// nickname.
		if (!TextUtils.isEmpty(account) && NameCardDetailUtils.getService() != null) {
			buddyDetail = NameCardDetailUtils.getService().getBuddyDetail(account, this);
		}

		if (buddyDetail == null) {
			BuddyEntry entry = intent.getParcelableExtra("extra_buddyentry");
			if (entry != null) {
				buddyDetail = new BuddyEntryDetail(entry);
			} else {
				String orgAccount = JIDUtils.getFullAccount(account);
				entry = new BuddyEntry(orgAccount, nickname);
				buddyDetail = new BuddyEntryDetail(entry);
				entry.type = 5;
				// An account_type of "1" marks the built entry with accountType 1 and takes its
				// subscribed flag from the sub extra (1 or 0).
				if (!TextUtils.isEmpty(accountType)
						&& TextUtils.equals(accountType, "1")) {
					entry.accountType = 1;
					buddyDetail.basicEntry.subscribed = isSub ? 1 : 0;
				}
			}
		}

		// Decided once here; later refreshes never recompute it.
		isVip = NameCardDetailUtils.isMyself(this, buddyDetail.basicEntry);
		refer = intent.getStringExtra("refer");
		if (isVip) {
			checkFirstEnterProfile();
		}

		rootView = findViewById(2131232036);
		PplConversationAdapter.bind(this, rootView, buddyDetail, refer,
				photoChangeListener);
		pageView = findViewById(2131232568);
		// Read before any scroll listener is attached, so it is the list's padding as laid out;
		// the scroll handlers add the floating bar's height on top of it.
		headerHeightM = listView.getPaddingTop();
		cardManager = new PhotoLoader(this);
		BuddyCache.addListener(buddyListener);
		// Passes false because cardItems does not exist yet and refreshData(true, ...) would clear
		// it. With reloadFlow true, this call already creates flowHelper and calls reload(), so
		// the null check below only guards, and init() runs after that first reload.
		refresh(false);
		if (flowHelper == null) {
			flowHelper = new CardFlowHelper(this, this);
		}
		flowHelper.init();

		// When domain sync is on, fresh buddy info is fetched; its completion goes to
		// localCallback, which refreshes once cardItems exists.
		if (FeatureFlags.DOMAIN_SYNC_ENABLED) {
			DomainService
					.fetchBuddyInfo(buddyDetail, localCallback);
		}
		// 根据好友状态选择布局
		if ((buddyDetail.basicEntry.type != 1)
				&& (buddyDetail.basicEntry.type != 4)) {
			photoLoader = new AvatarLoader(this,
					buddyDetail.basicEntry.accountName,
					6,
					localCallback);
			buddyLoader = new BuddyLoader(this,
					JIDUtils.getAccountId(account), "3");
			initSimpleLayout();
		} else {
			photoLoader = new AvatarLoader(this,
					buddyDetail.basicEntry.accountName,
					6,
					localCallback);
			buddyLoader = new BuddyLoader(this,
					JIDUtils.getAccountId(account), "3");
			initNormalLayout();
		}

		// Runs after the layout is chosen; it also starts the background detail read.
		initHeaderViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xiaomi.channel.sixin.SixinComposeActivity");
		registerReceiver(receiver, filter);
	}

	/**
	 * The preference defaults to true and this class only reads it. For the user's own profile
	 * with no photo URLs at all, TakePhotoActivity opens under REQUEST_TAKE_PHOTO.
	 */
	private void checkFirstEnterProfile() {
		boolean isFirstEnter = MLPreferenceUtils.getBoolean(this,
				PREF_KEY_COMPLETE_FIRST_ENTER_PROFILE, true);

		boolean isEmptyPic = (buddyDetail.getAllPhotoUrls().size() == 0);
		if (isFirstEnter && isEmptyPic) {
			Intent intent = new Intent(this, TakePhotoActivity.class);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.receiver);
		// Without this removal the static BuddyCache would keep calling into a destroyed activity.
		BuddyCache.removeListener(buddyListener);
	}

	@Override
	protected void onTabUnselected(int tabIndex) {
	}

	/**
	 * Tab 0 updates the bar inside the second list's header plus the floating pageView; any other
	 * tab updates the bar inside the first list's header plus pageView.
	 */
	@Override
	protected void onTabSelected(int tabIndex) {
		pager.selectTab(tabIndex, false);
		if (tabIndex == 0) {
			cardManager.onTabChanged(tabIndex, secondListHeader.findViewById(2131232014));
			cardManager.onTabChanged(tabIndex, pageView);
		} else {
			cardManager.onTabChanged(tabIndex, listHeader.findViewById(2131232014));
			cardManager.onTabChanged(tabIndex, pageView);
		}
	}

	/**
	 * Uses only secondListView. The bars are bound for display but get no click listener here,
	 * unlike the normal layout.
	 */
	private void initSimpleLayout() {
		setupSimpleHeaders();

		cardManager.bindView(pageView);
		cardManager.bindView(secondListHeader.findViewById(2131232014));
		// 监听可视范围变化
		secondListView.setOnScrollListener(new SimpleListScrollListener(this));
		// Always built with the false flag, so even the user's own profile gets a
		// NormalCardAdapter in this layout.
		cardItems = CardBuilder.build(this,
				buddyDetail, false,
				photoLoader, buddyLoader);
		normalAdapter = new NormalCardAdapter(this,
				2130903619, 2131232037,
				cardItems, buddyDetail, flowHelper);
		secondListView.setAdapter(normalAdapter);
		// The history load completes into listCallback, which pushes the current detail to the
		// adapter.
		photoLoader.startLoading();
		buddyLoader
				.load(listCallback);
	}

	/**
	 * The user's own profile gets a fixed title string and no subtitle; any other profile gets its
	 * local display name and subtitle.
	 */
	private void updateTitle() {
		if (isVip) {
			nameView.setName(getString(2131493156));
			subtitleView.setVisibility(View.GONE);
		} else {
			nameView.setName(buddyDetail.basicEntry.getLocalDisplayNameForAllType());
			nameView.setSubtitle(buddyDetail.basicEntry.subtitle);
		}
	}

	private void initNormalLayout() {
		setupNormalHeaders();
		// 监听可视范围变化
		secondListView.setOnScrollListener(new SecondListScrollListener(this));
		// Sets the first list's floating bar before its first frame, before any scroll event has
		// arrived.
		listView.getViewTreeObserver().addOnPreDrawListener(
				new ListPreDrawListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));

		// All three bars share one listener that turns the pager to the tapped tab.
		cardManager.bindClickListener(clickListener, pageView);
		cardManager.bindClickListener(clickListener, secondListHeader.findViewById(2131232014));
		cardManager.bindClickListener(clickListener, listHeader.findViewById(2131232014));
		coverController = new CoverController(this, listView,
				JIDUtils.getAccountId(account));
		cardItems = CardBuilder.build(this,
				buddyDetail, false,
				photoLoader, buddyLoader);
		// Only one of the two adapters is created; both share cardItems and flowHelper.
		if (isVip) {
			bigAdapter = new LossDistribution(this,
					2130903619, 2131232037,
					cardItems, buddyDetail, flowHelper);
		} else {
			normalAdapter = new NormalCardAdapter(this,
					2130903619, 2131232037,
					cardItems, buddyDetail, flowHelper);
		}
		secondListView.setAdapter(NameCardDetailUtils.isMyAccount(this, account) ? bigAdapter
				: normalAdapter);

		coverController.attach(listView);
		photoLoader.startLoading();
		buddyLoader
				.load(listCallback);
	}

	/**
	 * bigAdapter is null outside the normal layout of the user's own profile, and in that case the
	 * detail goes to normalAdapter.
	 */
	private void bindAdapterData() {
		if (NameCardDetailUtils.isMyAccount(this, account) && bigAdapter != null) {
			bigAdapter.setDetail(buddyDetail);
		} else {
			normalAdapter.setDetail(buddyDetail);
		}
	}

	private void initHeaderViews() {
		nameCardLayout = (LinearLayout) findViewById(2131230794);
		nameView = (BuddyNameView) nameCardLayout.findViewById(2131231131);
		subtitleView = (TextView) nameCardLayout.findViewById(2131232634);
		if (isVip) {
			nameView.setName(getString(2131493156));
		} else {
			nameView.setName(buddyDetail != null ? buddyDetail.basicEntry.getLocalDisplayNameForAllType() : "");
		}
		nameCardLayout.findViewById(2131230735).setOnClickListener(new TopBarClickListener(this));
		if (buddyDetail != null) {
			nameView.setSubtitle(buddyDetail.basicEntry.subtitle);
		}
		nameView.setOnClickListener(new NameClickListener(this));
		// The read runs in the background; its result replaces buddyDetail but does not redraw the
		// header.
		loadBuddyDetail(buddyDetail);
		((ImageView) nameCardLayout.findViewById(2131232635)).setOnClickListener(new AvatarClickListener(this));
	}

	// 头部滚出可视区域后显示悬浮的顶部栏
	void updateTopBarScroll() {
		// Example: pageView is 120 high and headerHeightM is 20. While the header's bottom is at
		// 300 and a header row is still the first visible, the header shows, pageView hides and
		// the top padding becomes 20. Once the bottom falls to 100, or the list scrolls past its
		// header views, pageView shows, the header hides and the padding becomes 140, so the rows
		// start below the floating bar.
		int y = 0;
		int headerBottom = 0;
		int headerHeight = pageView.getHeight();
		headerBottom = secondListHeader.getBottom();
		if (headerBottom >= headerHeight
				&& secondListView.getFirstVisiblePosition() < secondListView
						.getHeaderViewsCount()) {
			if (headerBottom >= headerHeight) {
				// The padding changes only when the visibility actually flips, so repeated scroll
				// events don't trigger a new layout each time.
				if (pageView.getVisibility() != View.INVISIBLE) {
					secondListView.setPadding(secondListView.getPaddingLeft(),
							y + headerHeightM,
							secondListView.getPaddingRight(),
							secondListView.getPaddingBottom());
				}
				pageView.setVisibility(View.INVISIBLE);
				secondListHeader.setVisibility(View.VISIBLE);
			}
		} else {
			if (pageView.getVisibility() != View.VISIBLE) {
				secondListView.setPadding(secondListView.getPaddingLeft(),
						headerHeight + headerHeightM,
						secondListView.getPaddingRight(),
						secondListView.getPaddingBottom());
			}
			pageView.setVisibility(View.VISIBLE);
			secondListHeader.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applies the same rule as updateTopBarScroll to the first list and its header; it runs on
	 * every scroll event and before every draw of that list.
	 */
	void updateBottomBarScroll() {
		int y = 0;
		int headerBottom = 0;
		int headerHeight = pageView.getHeight();
		headerBottom = listHeader.getBottom();
		if (headerBottom >= headerHeight
				&& listView.getFirstVisiblePosition() < listView
						.getHeaderViewsCount()) {
			if (headerBottom >= headerHeight) {
				if (pageView.getVisibility() != View.INVISIBLE) {
					listView.setPadding(listView.getPaddingLeft(), y
							+ headerHeightM, listView.getPaddingRight(),
							listView.getPaddingBottom());
				}
				pageView.setVisibility(View.INVISIBLE);
				listHeader.setVisibility(View.VISIBLE);
			}
		} else {
			if (pageView.getVisibility() != View.VISIBLE) {
				listView.setPadding(listView.getPaddingLeft(), headerHeight
						+ headerHeightM, listView.getPaddingRight(),
						listView.getPaddingBottom());
			}
			pageView.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null result keeps the current detail, so a failed read never blanks the screen.
	 */
	@Override
	public void onBuddyDetailLoaded(BuddyEntryDetail detail) {
		if (detail != null) {
			this.buddyDetail = detail;
		}
	}

	public void refresh(boolean updateList) {
		refreshData(updateList, true, true);
	}

	/**
	 * reloadDetail fetches the service's detail or rebuilds the type 5 fallback (unlike onCreate,
	 * the intent's BuddyEntry extra is not consulted here), and reloadFlow then also reloads
	 * flowHelper. updateList rebuilds the card items and the title.
	 */
	public void refreshData(boolean updateList, boolean reloadDetail,
			boolean reloadFlow) {
		if (reloadDetail) {
			if (NameCardDetailUtils.getService() != null) {
				this.buddyDetail = NameCardDetailUtils.getService().getBuddyDetail(account, this);
			}
			if (this.buddyDetail == null) {
				String orgAccount = JIDUtils.getFullAccount(account);
				BuddyEntry entry = new BuddyEntry(orgAccount, nickname);
				this.buddyDetail = new BuddyEntryDetail(entry);
				entry.type = 5;
				if (!TextUtils.isEmpty(accountType)
						&& TextUtils.equals(accountType, "1")) {
					entry.accountType = 1;
					this.buddyDetail.basicEntry.subscribed = isSub ? 1 : 0;
				}
			}
			if (reloadFlow) {
				if (flowHelper == null) {
					flowHelper = new CardFlowHelper(this, this);
				}
				flowHelper.reload();
			}
		}
		// Runs on every call, even when nothing was reloaded, so the header always reflects the
		// current buddyDetail.
		cardManager.bindProfile(this, this.buddyDetail, headerContainer,
				secondListHeader, listHeader, pageView, flowHelper, hasPhoto);
		if (updateList) {
			ArrayList<CardItem> items = !isVip ? CardBuilder.build(this,
					this.buddyDetail, false, photoLoader, buddyLoader)
					: CardBuilder.build(this, this.buddyDetail, true,
							photoLoader, buddyLoader);
			// Refills the existing list in place; a fresh list object would not be the one the
			// adapters were given.
			cardItems.clear();
			cardItems.addAll(items);
			bindAdapterData();
			updateTitle();
		}
		// Looked up again when missing, because refreshData can run before or after onCreate's
		// lookup.
		if (rootView == null) {
			rootView = findViewById(2131232036);
		}
		PplConversationAdapter.bind(this, rootView, this.buddyDetail, refer,
				photoChangeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, and they go to both flowHelper and the cover
		// picker whatever the request code.
		if (resultCode == RESULT_OK) {
			if (flowHelper!=null) {
				flowHelper.onActivityResult(requestCode, resultCode, data);
			}
			if (coverController!=null) {
				coverController.coverPicker.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public PhotoLoader getCardManager() {
		return cardManager;
	}

	public String getRefer() {
		return refer;
	}

	public String getCode() {
		return code;
	}

	public String getAccount() {
		return account;
	}

	public BuddyEntryDetail getBuddyDetail() {
		return buddyDetail;
	}

	public NetworkTask getNetworkTask() {
		return networkTask;
	}

	/**
	 * This is the card list (secondListView), not the first list.
	 */
	@Override
	public ListView getListView() {
		return secondListView;
	}

	@Override
	public BuddyEntryDetail getProfileDetail() {
		return buddyDetail;
	}

	@Override
	public LossDistribution getBigAdapter() {
		return bigAdapter;
	}

	@Override
	public OnPhotoChangedListener getPhotoChangeListener2() {
		return photoChangeListener2;
	}

	@Override
	public OnPhotoChangedListener getPhotoChangeListener() {
		return photoChangeListener;
	}

	/**
	 * Delegates to the PhotoLoader created in onCreate.
	 */
	@Override
	public NameCardFileUtils getPhotoManager() {
		return cardManager.getPhotoManager();
	}

	/** Page changes reach the screen through onTabSelected; nothing else follows the page. */
	@Override
	protected void onPageChanged(int page) {
	}

	/** A changed photo of the profile shows the header again. */
	static class ProfilePhotoChangedListener implements OnPhotoChangedListener {
		private final UserProfileActivity activity;

		ProfilePhotoChangedListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPhotoChanged(BuddyEntryDetail detail) {
			// Refreshes the header but leaves the card list as it is.
			activity.refreshData(false, true, false);
		}
	}

	/** A changed photo of the card shows the header and the card list again. */
	static class CardPhotoChangedListener implements OnPhotoChangedListener {
		private final UserProfileActivity activity;

		CardPhotoChangedListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPhotoChanged(BuddyEntryDetail detail) {
			activity.refreshData(true, true, false);
		}
	}

	/** A message sent from the compose screen reloads the detail shown. */
	static class ComposeReceiver extends BroadcastReceiver {
		private final UserProfileActivity activity;

		ComposeReceiver(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if (!activity.isFinishing()) {
				activity.refreshData(false, true, false);
			}
		}
	}

	/** A change of the shown buddy in the cache shows it again, on the main thread. */
	static class ProfileBuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
		private final UserProfileActivity activity;

		ProfileBuddyChangeListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onBuddyDataChanged(int change, final HashSet<String> changedBuddyList) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The detail is read when the runnable runs on the main thread, not when the
					// change was reported, and it is matched by accountName.
					BuddyEntryDetail detail = activity.buddyDetail;
					if (activity.isFinishing() || detail == null || changedBuddyList == null) {
						return;
					}
					if (changedBuddyList.contains(detail.basicEntry.accountName)) {
						activity.onBuddyUpdated();
					}
				}
			});
		}
	}

	/** A tap on a tab of the normal layout's tab bars turns the pager to that tab. */
	static class CoverClickListener implements View.OnClickListener {
		private final UserProfileActivity activity;

		CoverClickListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (v.getParent() instanceof android.view.ViewGroup) {
				// The tab index is the tapped view's position among its parent's children; for
				// example, tapping the third child selects tab 2.
				int index = ((android.view.ViewGroup) v.getParent()).indexOfChild(v);
				activity.pager.selectTab(index, true);
			}
		}
	}

	/** The buddy's fresh info or photos arrived: the detail and the card list are shown again. */
	static class BuddyInfoCallback implements LoadCallback {
		private final UserProfileActivity activity;

		BuddyInfoCallback(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void loadStart() {
		}

		@Override
		public void loadFailed(String msg) {
		}

		@Override
		public void loadCompleted(boolean loadFromCache) {
			// cardItems is null until an init layout method runs, and refreshData(true, ...) would
			// clear it; fetchBuddyInfo is started before that point.
			if (!activity.isFinishing() && activity.cardItems != null) {
				activity.refreshData(true, true, false);
			}
		}

		@Override
		public void loadException(String msg) {
		}
	}

	/** The card list's history loaded: the list is drawn again. */
	static class CardListCallback implements LoadCallback {
		private final UserProfileActivity activity;

		CardListCallback(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void loadStart() {
		}

		@Override
		public void loadFailed(String msg) {
		}

		@Override
		public void loadCompleted(boolean loadFromCache) {
			if (!activity.isFinishing()) {
				activity.bindAdapterData();
			}
		}

		@Override
		public void loadException(String msg) {
		}
	}

	/** Told the stored detail that DetailLoadTask read. */
	interface DetailLoadListener {
		void onDetailLoaded(BuddyEntryDetail detail);
	}

	/**
	 * Reads the buddy's stored detail in the background and hands it to the listener on the main
	 * thread.
	 */
	static class DetailLoadTask extends AsyncTask<Void, Void, BuddyEntryDetail> {
		private final UserProfileActivity activity;
		private final DetailLoadListener listener;
		private final BuddyEntryDetail detail;

		DetailLoadTask(UserProfileActivity activity, DetailLoadListener listener, BuddyEntryDetail detail) {
			this.activity = activity;
			this.listener = listener;
			this.detail = detail;
		}

		@Override
		protected BuddyEntryDetail doInBackground(Void... params) {
			// Returns null without a detail, an entry or a service, which onBuddyDetailLoaded then
			// ignores.
			if (detail == null || detail.basicEntry == null || NameCardDetailUtils.getService() == null) {
				return null;
			}
			return NameCardDetailUtils.getService().getBuddyDetail(detail.basicEntry.accountName, activity);
		}

		@Override
		protected void onPostExecute(BuddyEntryDetail result) {
			// A result that arrives after the activity started finishing is dropped.
			if (!activity.isFinishing()) {
				listener.onDetailLoaded(result);
			}
		}
	}

	/** The detail read back by DetailLoadTask becomes the screen's detail. */
	static class BackButtonListener implements DetailLoadListener {
		private final UserProfileActivity activity;

		BackButtonListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDetailLoaded(BuddyEntryDetail detail) {
			activity.onBuddyDetailLoaded(detail);
		}
	}

	/** Scrolling the simple layout's list shows or hides the floating top bar. */
	static class SimpleListScrollListener implements AbsListView.OnScrollListener {
		private final UserProfileActivity activity;

		SimpleListScrollListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			activity.updateTopBarScroll();
		}
	}

	/** Scrolling the normal layout's card list shows or hides the floating top bar. */
	static class SecondListScrollListener implements AbsListView.OnScrollListener {
		private final UserProfileActivity activity;

		SecondListScrollListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			activity.updateTopBarScroll();
		}
	}

	/** Scrolling the first list shows or hides the floating bar over it. */
	static class ListScrollListener implements AbsListView.OnScrollListener {
		private final UserProfileActivity activity;

		ListScrollListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			activity.updateBottomBarScroll();
		}
	}

	/** Before the first list is drawn, the floating bar over it is set for its position. */
	static class ListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private final UserProfileActivity activity;

		ListPreDrawListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreDraw() {
			activity.updateBottomBarScroll();
			// Returning true lets the draw go ahead.
			return true;
		}
	}

	/** A tap on the title bar scrolls both lists back to the top. */
	static class TopBarClickListener implements View.OnClickListener {
		private final UserProfileActivity activity;

		TopBarClickListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Both lists jump to their first row, whichever one is showing.
			activity.listView.setSelection(0);
			activity.secondListView.setSelection(0);
		}
	}

	/** A tap on the name of the user's own profile opens the user's name card. */
	static class NameClickListener implements View.OnClickListener {
		private final UserProfileActivity activity;

		NameClickListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// On other people's profiles tapping the name does nothing.
			if (activity.isVip) {
				NameCardLauncher.showMyNameCard(activity);
			}
		}
	}

	/** A tap on the avatar of the user's own profile takes a new photo. */
	static class AvatarClickListener implements View.OnClickListener {
		private final UserProfileActivity activity;

		AvatarClickListener(UserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The photo result comes back through onActivityResult under REQUEST_TAKE_PHOTO.
			if (activity.isVip) {
				activity.startActivityForResult(new Intent(activity, TakePhotoActivity.class),
						REQUEST_TAKE_PHOTO);
			}
		}
	}
}
