/*
 * Runs the tag-picking guide: an intro overlay animates in and blocks input, the user checks tags
 * in a grid and sends them, and GuideTestResultActivity then opens. onCreate starts the intro,
 * fetches tags and asks for the location at the same time. Tags come as the whole list on a fresh
 * run, or as category pages when EXTRA_UPGRADE is set, with further pages loaded when scrolling
 * stops at the bottom. The nested helpers keep a reference to the activity and read and write its
 * package-private fields, such as isBusy, pageIndex and tagItems, directly. An OK from the result
 * screen closes this screen with OK too.
 */
package com.xiaomi.channel.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.location.LocationManager;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.TagSettingActivity$TagItemData;
import com.xiaomi.channel.ui.TagsListAdapter;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.TagsUtil;
import com.xiaomi.channel.util.TagsUtil$HttpResult;

import java.util.ArrayList;

public class GuideTestActivity extends Activity implements AbsListView.OnScrollListener, View.OnClickListener {
	public static final String EXTRA_UPGRADE = "extra_upgrade";
    public static final int MAX_TAG_COUNT = 10;
	public static final String EXTRA_REGISTER_USER = "register_user";
	private static final String SEX_KEY = "sex";
    /**
     * Request code taken from CommonApplication.generateRequestCode when the class loads, so each
     * screen gets its own code.
     */
    public static final int appFlags = CommonApplication.generateRequestCode();
	ListView tagList;
	private ImageLoader2 imageLoader;
	TagAdapter tagAdapter;
	private TagLoader tagLoader;
	BuddyEntry currentBuddy;
	/**
	 * Next category page to fetch; it advances only when a page arrives, so a failed fetch asks
	 * for the same page again.
	 */
	int pageIndex = 0;
	/**
	 * Set by onScroll when the last row, the loading footer included, is visible; read when
	 * scrolling stops.
	 */
	private boolean atBottom = false;
	/**
	 * Rebuilt from tagItems on every submit; its size is what logSelectionCount records.
	 */
	private ArrayList<String> selectedTags = new ArrayList<String>();
	boolean isRegisterUser = false;
	private TextView resultButton = null;
	private View footerView = null;
	private TextView submitView;
	View tipView;
	View overlayView = null;
	private boolean isUpgrade = false;
	Handler handler = new Handler();
	DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Shared by loadTags and saveTags: set before a request starts and cleared in its
	 * onPostExecute, and any call made in between is dropped, not queued.
	 */
	boolean isBusy = false;
	ArrayList<TagSettingActivity$TagItemData> tagItems = new ArrayList<TagSettingActivity$TagItemData>();
	/**
	 * Integer.MAX_VALUE marks "no fix yet"; both values go unchanged to the result screen, which
	 * uses the same marker as its default.
	 */
	double longitude = Integer.MAX_VALUE;
	double latitude = Integer.MAX_VALUE;

    /**
     * Field initializers run before onCreate, so this listener exists when initViews hands it to
     * the adapter.
     */
    final TagSelectListener tagSelectListener = new SelectListenerImpl(this);

	/**
	 * Counts over every loaded item rather than selectedTags, so the result matches the grid even
	 * before any submit.
	 */
	final int countSelectedTags() {
		int tagCount = 0;
		for (TagSettingActivity$TagItemData tagItem : tagItems) {
			if (tagItem.checked) {
				tagCount++;
			}
		}
		return tagCount;
	}

	/**
	 * Returns a listener that opens the confirm dialog once the animation it is attached to ends.
	 */
	final Animation.AnimationListener createHideListener(TextView tip) {
		return new AnimationEndListener(this);
	}

	/**
	 * Slides along x only, from startOffset to toOffset pixels, over 600 ms, and fillAfter keeps
	 * the view at the end. For example, -widthPixels to 0 brings a view in from off-screen left.
	 */
	final Animation createTranslateAnimation(int startOffset, int toOffset, Animation.AnimationListener listener) {
		Animation animation = new TranslateAnimation(startOffset, toOffset, 0f, 0f);
		animation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
		animation.setDuration(600);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		return animation;
	}

	private void initViews() {
		resultButton = (TextView) findViewById(R.id.profile_btn);
		resultButton.setOnClickListener(this);
		tagList = (ListView) findViewById(R.id.list);
		tagList.setOnScrollListener(this);
		submitView = (TextView) findViewById(R.id.select_btn);
		submitView.setOnClickListener(this);
		tipView = findViewById(R.id.animation_tip);
		tipView.setVisibility(View.GONE);
		// Pages use TagsUtil.PAGE_SIZE, the same size PageLoadCallback compares against to spot
		// the last page.
		tagLoader = new TagLoader(this, TagsUtil.PAGE_SIZE);
		imageLoader = new ImageLoader2(this);
		imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));
		tagAdapter = new TagAdapter(this, tagItems, imageLoader, tagSelectListener);
		// The footer is added before setAdapter because older Android releases reject
		// addFooterView once an adapter is set.
		tagList.addFooterView(getFooterView());
		tagList.setAdapter(tagAdapter);
	}

	/**
	 * Inflated once and reused, so removeFooterView receives the same instance that was added.
	 */
	final View getFooterView() {
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(R.layout.tag_loading_item, null);
		}
		return footerView;
	}

	private void startIntroAnimation() {
		ImageView overlayImg = (ImageView) overlayView.findViewById(R.id.overlay_img);
		TextView critMsgTip = (TextView) overlayView.findViewById(R.id.crit_msg_tip);
		final TextView moreMsgTip = (TextView) overlayView.findViewById(R.id.more_msg_tip);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(2000L);
		alphaAnimation.setFillAfter(true);
		overlayImg.startAnimation(alphaAnimation);
		// Timeline: the overlay image fades in over 2 s; at 1.5 s the first tip slides in, at 2 s
		// the second, and the end of that 600 ms slide opens the confirm dialog.
		handler.postDelayed(new ConfirmDialogListener(this, critMsgTip), 1500L);
		handler.postDelayed(new TagLoadListener(this, moreMsgTip, critMsgTip), 2000L);
	}

	final Animation.AnimationListener createShowListener() {
		return new ShowAnimationListener(this);
	}

	/**
	 * Picks the category from the account's stored gender, falling back to the registration data's
	 * gender. With no buddy entry, or no gender in either place, it stays CATEGORY_C.
	 */
	final void loadCategories() {
		currentBuddy = BuddyCache.getBuddyEntryFromUuid(XiaoMiJID.getInstance().getAccountId());
		int sex = TagsUtil.CATEGORY_C;
		if (currentBuddy != null) {
			if (!TextUtils.isEmpty(currentBuddy.sex)) {
				if (CommonUtils.isMale(currentBuddy.sex)) {
					sex = TagsUtil.CATEGORY_A;
				} else {
					sex = TagsUtil.CATEGORY_B;
				}
			} else if (ChannelLauncherActivity.registrationData != null && !TextUtils.isEmpty(ChannelLauncherActivity.registrationData.gender)) {
				if (CommonUtils.isMale(ChannelLauncherActivity.registrationData.gender)) {
					sex = TagsUtil.CATEGORY_A;
				} else {
					sex = TagsUtil.CATEGORY_B;
				}
			}
		}
		// Dropped silently while another request is running, so scrolling during a load does not
		// fetch twice.
		tagLoader.loadTags(loadCallback, sex, pageIndex);
	}

	final LoadCallback saveCallback = new SaveCallback(this);

	final LoadCallback loadCallback = new PageLoadCallback(this);

	/**
	 * Collects checked tag names in list order. With none checked, only a warning toast appears
	 * and no request is sent.
	 */
	private void saveSelectedTags() {
		boolean selected = false;
		selectedTags.clear();
		for (TagSettingActivity$TagItemData tagItem : tagItems) {
			if (tagItem.checked) {
				selected = true;
				selectedTags.add(tagItem.tagName);
			}
		}
		if (selected) {
			// If a page load is still running, saveTags drops this call and the user has to tap
			// again.
			tagLoader.saveTags(saveCallback, selectedTags);
		} else {
			Toast.makeText(this, R.string.no_selected_tag_warning, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Records one statistic for each selected count from 1 to 10, taken from one of two ranges
	 * depending on isRegisterUser; a count of 0 or above 10 records nothing.
	 */
	final void logSelectionCount() {
		switch (selectedTags.size()) {
		case 1:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2779 : 2764);
			break;
		case 2:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2780 : 2765);
			break;
		case 3:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2781 : 2766);
			break;
		case 4:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2782 : 2767);
			break;
		case 5:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2783 : 2768);
			break;
		case 6:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2784 : 2769);
			break;
		case 7:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2785 : 2770);
			break;
		case 8:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2786 : 2771);
			break;
		case 9:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2787 : 2772);
			break;
		case 10:
			MiliaoStatistic.recordAction(this, isRegisterUser ? 2788 : 2773);
			break;
		}
	}

	/**
	 * True when the account has no cached buddy entry or that entry has no gender; it also
	 * refreshes currentBuddy as a side effect.
	 */
	final boolean hasNoBuddyTags() {
		currentBuddy = BuddyCache.getBuddyEntryFromUuid(XiaoMiJID.getInstance().getAccountId());
		boolean hasNoTag = false;
		if (currentBuddy == null) {
			hasNoTag = true;
		} else if (TextUtils.isEmpty(currentBuddy.sex)) {
			hasNoTag = true;
		}
		return hasNoTag;
	}

	/**
	 * Only a positive button is set; its listener slides in the tag tip, and the end of that slide
	 * hides the overlay.
	 */
	final void showConfirmDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.tag_confirm_dialog_title);
		builder.setPositiveButton(2131165214,
				new DialogClickListener(this));
		builder.show();
	}

	private void loadTagItems() {
		// Fresh-run path: fetches every tag in one request, outside TagLoader and therefore
		// outside the isBusy guard.
		AsyncTaskUtils.execute(2, new TagTaskCallback(this), new Void[0]);
	}

	private void loadUserProfile() {
		// Runs alongside the tag load; if no fix has arrived by submit time, the MAX_VALUE markers
		// go to the result screen.
		new LocationManager(this, true, true).requestLocation(
				new ProfileCallback(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// block all touches while the intro overlay is visible
		if (overlayView.isShown()) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result screen answers OK when the guide is done there; this screen then closes with
		// OK as well, passing it up to its own caller.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Clicks are ignored while the overlay shows, on top of dispatchTouchEvent swallowing
		// touches.
		if (!overlayView.isShown()) {
			if (viewId == R.id.profile_btn) {
				MiliaoStatistic.recordAction(this, isRegisterUser ? 2774 : 2759);
				// Opens the result screen directly, without sending tags and with no extras, so
				// that screen uses its defaults: registerUser false and coordinates at MAX_VALUE.
				startActivityForResult(new Intent(this, GuideTestResultActivity.class), GuideTestResultActivity.appFlags);
			} else if (viewId == R.id.select_btn) {
				MiliaoStatistic.recordAction(this, isRegisterUser ? 2775 : 2760);
				saveSelectedTags();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_test_activity);
		// Defaults to true when the extra is absent, while the result screen reads its extra of
		// the same name with a default of false.
		isRegisterUser = getIntent().getBooleanExtra(EXTRA_REGISTER_USER, true);
		isUpgrade = getIntent().getBooleanExtra(EXTRA_UPGRADE, false);
		// Must be looked up before any touch or click arrives, because dispatchTouchEvent and
		// onClick both use it.
		overlayView = findViewById(R.id.first_overlay);
		// widthPixels read here sets the slide offsets of the intro tips and the tag tip.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		initViews();
		startIntroAnimation();
		// A fresh run loads everything at once; an upgrade loads the first category page and pages
		// on scroll.
		if (!isUpgrade) {
			loadTagItems();
		} else {
			loadCategories();
		}
		loadUserProfile();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// the back key is swallowed on this screen
		boolean backEvent = 4 == keyEvent.getKeyCode();
		// Any other key returns false, reported as unhandled without calling super.
		return backEvent;
	}

	@Override
	public void onScroll(AbsListView listView, int visibleItemIdx,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible row 20, 6 visible, 26 total: 20 + 6 >= 26, so at bottom. The
		// footer counts as a row, so "bottom" means the footer is visible.
		if (visibleItemIdx + visibleItemCount >= totalItemCount) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Image loading pauses during a fling and resumes on a touch scroll or at rest.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// More pages load only in upgrade mode and only once scrolling has settled at the
			// bottom.
			if (atBottom && isUpgrade) {
				loadCategories();
			}
		}
	}

	/**
	 * Keeps the coordinates found for the guide; until they come, both stay at the
	 * Integer.MAX_VALUE marker.
	 */
	static class ProfileCallback extends XMLocationHelper.XMLocationListener {
		private final GuideTestActivity activity;

		ProfileCallback(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCoordFetched(double latitude, double longitude, String by) {
			// Stored directly on the activity; SaveCallback reads them when the tags are sent.
			activity.latitude = latitude;
			activity.longitude = longitude;
		}
	}

	/** Told by the tag grid after a tag was checked or unchecked (the grid's ICallBack). */
	interface TagSelectListener extends ICallBack {
	}

	/** A tap on a tag: the select button works only while at least one tag is checked. */
	static class SelectListenerImpl implements TagSelectListener {
		private final GuideTestActivity activity;

		SelectListenerImpl(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPostExecute(Object item) {
			// Recounts every item on each toggle, so the button state always follows the current
			// checks.
			activity.submitView.setEnabled(activity.countSelectedTags() > 0);
		}
	}

	/**
	 * The grid of tags: the app's TagsListAdapter (three to a row with their icons; a tap checks a
	 * tag while fewer than MAX_TAG_COUNT are checked and tells the listener).
	 */
	static class TagAdapter extends TagsListAdapter {
		TagAdapter(GuideTestActivity activity, ArrayList<TagSettingActivity$TagItemData> items, ImageLoader2 imageLoader,
				TagSelectListener listener) {
			// The listener passed here is the one the grid calls back after each toggle.
			super(items, imageLoader, listener);
		}
	}

	/** Told the server's answer of a tag request (its data is null when the request failed). */
	interface LoadCallback {
		void onResult(TagsUtil$HttpResult result);
	}

	/**
	 * Loads a page of tags of a category (page index times the page size as offset) and sends the
	 * chosen tags, through TagsUtil; one request at a time (isBusy).
	 */
	static class TagLoader {
		private final GuideTestActivity activity;
		private final int pageSize;

		TagLoader(GuideTestActivity activity, int pageSize) {
			this.activity = activity;
			this.pageSize = pageSize;
		}

		void loadTags(final LoadCallback callback, final int category, final int page) {
			if (activity.isBusy) {
				return;
			}
			activity.isBusy = true;
			AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, TagsUtil$HttpResult>() {
				@Override
				protected TagsUtil$HttpResult doInBackground(Void... params) {
					// The argument is an item offset, not a page number: with a page size of 20,
					// page 2 starts at item 40.
					return TagsUtil.fetchTagPageByCategory(page * pageSize, category);
				}

				@Override
				protected void onPostExecute(TagsUtil$HttpResult result) {
					// Cleared before the callback, so the callback is free to start the next
					// request.
					activity.isBusy = false;
					callback.onResult(result);
				}
			}, new Void[0]);
		}

		void saveTags(final LoadCallback callback, final ArrayList<String> tags) {
			if (activity.isBusy) {
				return;
			}
			activity.isBusy = true;
			AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, TagsUtil$HttpResult>() {
				@Override
				protected TagsUtil$HttpResult doInBackground(Void... params) {
					return TagsUtil.submitTags(tags);
				}

				@Override
				protected void onPostExecute(TagsUtil$HttpResult result) {
					// Cleared on success and on failure alike, so a failed save does not block
					// later requests.
					activity.isBusy = false;
					callback.onResult(result);
				}
			}, new Void[0]);
		}
	}

	/**
	 * A page of tags arrived: it is added to the grid and the next page is asked for next time; a
	 * short page was the last, so the loading footer goes. A failure shows the server's text.
	 */
	static class PageLoadCallback implements LoadCallback {
		private final GuideTestActivity activity;

		PageLoadCallback(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onResult(TagsUtil$HttpResult result) {
			// Null data means failure, and pageIndex stays put so the next fetch retries the same
			// page.
			if (result.data != null) {
				ArrayList<TagSettingActivity$TagItemData> page = (ArrayList<TagSettingActivity$TagItemData>) result.data;
				activity.tagItems.addAll(page);
				activity.pageIndex++;
				activity.tagAdapter.notifyDataSetChanged();
				// A page shorter than PAGE_SIZE ends paging. An exactly full last page keeps the
				// footer; the next fetch then returns a short or empty page (size 0 < PAGE_SIZE),
				// which removes it.
				if (page.size() < TagsUtil.PAGE_SIZE) {
					activity.tagList.removeFooterView(activity.getFooterView());
				}
			} else if (!TextUtils.isEmpty(result.description)) {
				Toast.makeText(activity, result.description, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The chosen tags were sent: the count is recorded and the result screen opens with the
	 * registering flag and the coordinates it reads; a failure shows the server's text.
	 */
	static class SaveCallback implements LoadCallback {
		private final GuideTestActivity activity;

		SaveCallback(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(TagsUtil$HttpResult result) {
			if (result.data != null) {
				// Logged only after the server accepted the tags, using the count captured in
				// saveSelectedTags.
				activity.logSelectionCount();
				Intent intent = new Intent(activity, GuideTestResultActivity.class);
				intent.putExtra(GuideTestResultActivity.EXTRA_REGISTER_USER, activity.isRegisterUser);
				intent.putExtra(GuideTestResultActivity.EXTRA_LONGITUDE, activity.longitude);
				intent.putExtra(GuideTestResultActivity.EXTRA_LATITUDE, activity.latitude);
				// Opened for a result so that its OK reaches onActivityResult and closes this
				// screen too.
				activity.startActivityForResult(intent, GuideTestResultActivity.appFlags);
			} else if (!TextUtils.isEmpty(result.description)) {
				Toast.makeText(activity, result.description, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** A fresh run loads the whole tag list (TagsUtil.fetchTags) into the grid at once. */
	static class TagTaskCallback extends AsyncTask<Void, Void, TagsUtil$HttpResult> {
		private final GuideTestActivity activity;

		TagTaskCallback(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		protected TagsUtil$HttpResult doInBackground(Void... params) {
			return TagsUtil.fetchTags();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onPostExecute(TagsUtil$HttpResult result) {
			// The footer goes first, whether or not the fetch worked, since the whole list came in
			// one request.
			activity.tagList.removeFooterView(activity.getFooterView());
			if (result.data != null) {
				activity.tagItems.addAll((ArrayList<TagSettingActivity$TagItemData>) result.data);
				activity.tagAdapter.notifyDataSetChanged();
			} else if (!TextUtils.isEmpty(result.description)) {
				Toast.makeText(activity, result.description, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 1.5 s into the intro the first tip slides in from the left. */
	static class ConfirmDialogListener implements Runnable {
		private final GuideTestActivity activity;
		private final TextView critMsgTip;

		ConfirmDialogListener(GuideTestActivity activity, TextView critMsgTip) {
			this.activity = activity;
			this.critMsgTip = critMsgTip;
		}

		@Override
		public void run() {
			// Starts one screen width off to the left and ends in place, with no end listener.
			critMsgTip.startAnimation(activity.createTranslateAnimation(-activity.displayMetrics.widthPixels, 0, null));
		}
	}

	/**
	 * 2 s into the intro the second tip slides in from the right; when it is in place the intro
	 * asks for confirmation (createHideListener).
	 */
	static class TagLoadListener implements Runnable {
		private final GuideTestActivity activity;
		private final TextView moreMsgTip;
		private final TextView critMsgTip;

		TagLoadListener(GuideTestActivity activity, TextView moreMsgTip, TextView critMsgTip) {
			this.activity = activity;
			this.moreMsgTip = moreMsgTip;
			this.critMsgTip = critMsgTip;
		}

		@Override
		public void run() {
			// Starts one screen width off to the right; its end listener opens the confirm dialog.
			moreMsgTip.startAnimation(activity.createTranslateAnimation(activity.displayMetrics.widthPixels, 0,
					activity.createHideListener(critMsgTip)));
		}
	}

	/** The end of the intro's tips shows the confirm dialog. */
	static class AnimationEndListener implements Animation.AnimationListener {
		private final GuideTestActivity activity;

		AnimationEndListener(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// No dialog is shown on a screen that is already going away.
			if (!activity.isFinishing()) {
				activity.showConfirmDialog();
			}
		}
	}

	/** OK on the confirm dialog: the tag tip slides in over the list (createShowListener). */
	static class DialogClickListener implements DialogInterface.OnClickListener {
		private final GuideTestActivity activity;

		DialogClickListener(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Made visible before sliding, because initViews set it to GONE.
			activity.tipView.setVisibility(View.VISIBLE);
			activity.tipView.startAnimation(activity.createTranslateAnimation(activity.displayMetrics.widthPixels, 0,
					activity.createShowListener()));
		}
	}

	/** Once the tag tip is in place the intro overlay goes, and touches reach the screen again. */
	static class ShowAnimationListener implements Animation.AnimationListener {
		private final GuideTestActivity activity;

		ShowAnimationListener(GuideTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// With the overlay gone, dispatchTouchEvent and onClick stop ignoring input.
			activity.overlayView.setVisibility(View.GONE);
		}
	}
}
