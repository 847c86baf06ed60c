/*
 * Shows the profile page of a VIP account. onCreate reads the account from the intent and finishes
 * at once when it is empty. It shows the stored detail, or a built type 5 entry, through
 * bindDetail, then starts VipLoadTask to download a fresh detail and a BuddyLoader for the history
 * messages. bindDetail is the one place that fills the header, the notice, the notify switch and
 * the button labels, and each later change (the download, a BuddyCache change) replaces
 * buddyDetail before calling it. Loaded history fills up to four fixed rows in bindHistory, and
 * the notify switch posts its setting to the server in updateNotiDisabled.
 */
package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.a;
import com.base.log.MyLog;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.request.ImageRequest;
import com.xiaomi.channel.common.image.request.NetworkImageRequest;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.common.network.CallLauncher;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.miui.utils.LoadStatus;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.tasks.VipDetailTask;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.VipHistoryMessageActivity;
import com.xiaomi.channel.ui.VipHistoryMessageAdapter;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick by view id; the BuddyCache listener is added in onCreate and
 * removed in onDestroy.
 */
@SuppressWarnings("deprecation")
public class VipProfileActivity extends Activity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private BuddyNameView nameView;
	private SmartImageView coverImage;
	private TextView accountView;
	private ScrollView scrollView;
	private View unusedView;
	private View dividerView;
	private View vipSection;
	private TextView noticeView;
	private TextView subtitleView;
	private TextView rightActionView;
	private TextView actionButton;
	TextView countView;
	private View historyView;
	/**
	 * The account extra. It keys the stored detail, the history loader, BuddyCache matching and
	 * every screen this one opens.
	 */
	String account;
	private String nickname;
	private String avatarUrl;
	/**
	 * Replaced as a whole by VipLoadTask and VipBuddyChangeListener; NotifySwitchListener edits
	 * its VipInfo and saves it.
	 */
	BuddyEntryDetail buddyDetail;
	/**
	 * Its change listener is detached whenever the code sets the checked state itself, so that
	 * only a user toggle reaches the server.
	 */
	SwitchButton notifySwitch;
	private BuddyLoader historyLoader;
	/**
	 * Loads the avatar and the history pictures through the shared "common_image_cache".
	 */
	private ImageLoader2 imageLoader;
	private LoadStatus historyCallback = new HistoryCallbackImpl(this);
	private BuddyCache.BuddyDataChangeListener buddyListener = new VipBuddyChangeListener(this);
	private CompoundButton.OnCheckedChangeListener notifyChangeListener = new NotifySwitchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = getIntent().getStringExtra("account");
		nickname = getIntent().getStringExtra("nickname");
		avatarUrl = getIntent().getStringExtra("extra_avatar_url");

		// Finishing before setContentView means no views, loaders or listeners exist for such a
		// launch.
		if (TextUtils.isEmpty(account)) {
			finish();
			return;
		}

		buddyDetail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, this);
		setContentView(2130903651);

		backButton = (ImageView) findViewById(2131231327);
		titleView = (TextView) findViewById(2131231557);
		findViewById(2131231558).setVisibility(View.INVISIBLE);
		coverImage = (SmartImageView) findViewById(2131232717);
		accountView = (TextView) findViewById(2131232718);
		nameView = (BuddyNameView) findViewById(2131230792);
		scrollView = (ScrollView) findViewById(2131232716);
		unusedView = findViewById(2131232719);
		dividerView = findViewById(2131232721);
		vipSection = findViewById(2131232723);
		noticeView = (TextView) findViewById(2131232720);
		subtitleView = (TextView) findViewById(2131232722);
		notifySwitch = (SwitchButton) findViewById(2131232724);
		countView = (TextView) findViewById(2131232725);
		actionButton = (TextView) findViewById(2131232727);
		rightActionView = (TextView) findViewById(2131232728);

		// These four views are dispatched by id in onClick.
		this.backButton.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
		this.actionButton.setOnClickListener(this);
		this.rightActionView.setOnClickListener(this);

		imageLoader = new ImageLoader2(this);
		imageLoader.setImageCache(ImageCacheFactory.create(this,
				"common_image_cache"));
		BuddyCache.addListener(buddyListener);

		// With no stored detail, a minimal type 5 entry is built from the account and nickname
		// extras so that bindDetail has something to show.
		if (buddyDetail == null) {
			BuddyEntry entry = new BuddyEntry();
			entry.type = 5;
			entry.accountName = account;
			entry.displayName = nickname;
			buddyDetail = new BuddyEntryDetail(entry);
		}

		// The stored data is shown first; VipLoadTask replaces it if the download succeeds.
		bindDetail(buddyDetail);
		loadVipData();
		// init chat history
		historyLoader = new BuddyLoader(this, JIDUtils.getAccountId(account), "3");
		// Completion calls bindHistory through historyCallback; a failure leaves the history area
		// untouched.
		historyLoader.load(historyCallback);
	}

	private void loadVipData() {
		// Runs VipLoadTask through AsyncTaskUtils with the value 2.
		AsyncTaskUtils.execute(2, new VipLoadTask(this), new Void[0]);
	}

	/**
	 * The NEW_TASK flag lets a non-activity context start this screen, and CLEAR_TOP reuses an
	 * existing instance on the back stack.
	 */
	public static void start(Context context, String account, String nickname,
			String avatarUrl) {
		Intent intent = new Intent(context, VipProfileActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("nickname", nickname);
		intent.putExtra("extra_avatar_url", avatarUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Makes the row visible and clickable, then shows the message text and either its picture
	 * (with the placeholder while it downloads) or a fixed drawable when the message has no
	 * picture URL.
	 */
	private void bindHistoryItem(LinearLayout itemLayout, HistoryItem target,
			Bitmap placeHolder) {
		itemLayout.setVisibility(View.VISIBLE);
		itemLayout.setOnClickListener(new HistoryItemClickListener(this, target));

		TextView content = (TextView) itemLayout
				.findViewById(2131230743);
		ImageView image = (ImageView) itemLayout
				.findViewById(2131230742);

		content.setText(target.message.getContent());

		if (!TextUtils.isEmpty(target.message.getImageUrl())) {
			NetworkImageRequest request = new NetworkImageRequest(
					target.message.getImageUrl());
			request.downloader = new a();
			request.placeholder = placeHolder;
			imageLoader.loadImage(request, image);
		} else {
			image.setImageDrawable(getResources().getDrawable(
					2130838703));
		}
	}

	final void bindHistory() {
		// totalCount equals items.size() as set by BuddyLoader, so an empty or failed history
		// hides the count.
		if (historyLoader.getHistory().totalCount > 0) {
			List<HistoryItem> items = historyLoader.getHistory().items;
			if (items == null || items.size() == 0) {
				return;
			}

			// The stub can be inflated only once; later calls reuse the inflated view.
			if (historyView == null) {
				ViewStub viewStub = (ViewStub) findViewById(2131232726);
				historyView = viewStub.inflate();
			}

			countView.setVisibility(View.VISIBLE);
			countView.setText(getString(2131496432,
					Integer.valueOf(historyLoader.getHistory().totalCount)));
			historyView.setVisibility(View.VISIBLE);

			// 最多显示四条记录
			int localSize = items.size();
			int position = 0;
			Bitmap placeHolder = ((BitmapDrawable) getResources().getDrawable(
					2130838704)).getBitmap();

			// Each block binds the next item into the next fixed row. With 2 items, rows one and
			// two are bound, the last two rows are left as they are, and the more row is hidden;
			// with 6 items, four rows are bound and the more row opens the full history.
			if (localSize != 0) {
				LinearLayout targetView = (LinearLayout) this.historyView
						.findViewById(2131232616);
				HistoryItem item = items.get(position);
				bindHistoryItem(targetView, item, placeHolder);
				localSize--;
				position++;
			}

			if (localSize != 0) {
				LinearLayout targetView = (LinearLayout) this.historyView
						.findViewById(2131232617);
				HistoryItem item = items.get(position);
				bindHistoryItem(targetView, item, placeHolder);
				localSize--;
				position++;
			}

			if (localSize != 0) {
				LinearLayout targetView = (LinearLayout) this.historyView
						.findViewById(2131232618);
				HistoryItem item = items.get(position);
				bindHistoryItem(targetView, item, placeHolder);
				localSize--;
				position++;
			}

			if (localSize != 0) {
				LinearLayout targetView = (LinearLayout) this.historyView
						.findViewById(2131232619);
				HistoryItem item = items.get(position);
				bindHistoryItem(targetView, item, placeHolder);
			}
			LinearLayout moreLayout = (LinearLayout) this.historyView
					.findViewById(2131232620);
			// The more row is tappable from four items on, including exactly four.
			if (items.size() >= 4) {
				moreLayout.setOnClickListener(new MoreHistoryClickListener(this));
			} else {
				moreLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on a background thread. It posts vipid, uuid and notiDisabled to the URL formatted
	 * with the uuid, and returns true only when the JSON reply's code is 0; an empty reply, or an
	 * I/O or JSON error (logged), yields false.
	 */
	static boolean updateNotiDisabled(String vipId, boolean notiDisabled) {

		String jsonStr = null;
		boolean isOK = false;
		ArrayList qparams = new ArrayList();

		String uuid = XiaoMiJID.getInstance(AppContext.get()).getUuid();
		qparams.add(new BasicNameValuePair("vipid", vipId));
		qparams.add(new BasicNameValuePair("uuid", uuid));
		qparams.add(new BasicNameValuePair("notiDisabled", String
				.valueOf(notiDisabled)));

		String url = String.format(NetworkUrls.VIP_NOTIFICATION_URL, uuid);
		try {
			jsonStr = HttpClientUtils.request(url, qparams);
			if (TextUtils.isEmpty(jsonStr))
				return false;
			JSONObject result = new JSONObject(jsonStr);
			final int code = result.getInt("code");
			if (code == 0) {
				isOK = true;
			}
		} catch (MalformedURLException e) {
			MyLog.error(e);
		} catch (IOException e) {
			MyLog.error(e);
		} catch (JSONException e) {
			MyLog.error(e);
		}
		return isOK;
	}

	/**
	 * Takes the avatar URL and nickname from the detail, replacing the intent's values. The notice
	 * shows the bio, else the signature, else is hidden. Type 12 gets the VIP section, the notify
	 * switch and its own button labels; a null detail or entry also hides the divider.
	 */
	final void bindDetail(BuddyEntryDetail detail) {
		if ((detail != null) && (detail.basicEntry != null)) {
			this.avatarUrl = PhotoNameUtil.getPhotoUrl(detail.basicEntry.photoUrl);
			this.nickname = detail.basicEntry.displayName;

			if (!TextUtils.isEmpty(detail.bio)) {
				this.noticeView.setVisibility(View.VISIBLE);
				this.noticeView.setText(detail.bio);
			} else if (!TextUtils.isEmpty(detail.basicEntry.signature)) {
				this.noticeView.setVisibility(View.VISIBLE);
				this.noticeView.setText(detail.basicEntry.signature);
			} else {
				this.noticeView.setVisibility(View.GONE);
			}

			if (detail.basicEntry.type == 12) {
				this.vipSection.setVisibility(View.VISIBLE);
				// Detaching before setChecked keeps this programmatic update from posting to the
				// server.
				notifySwitch.setOnCheckedChangeListener(null);
				// Checked means notifications are on, so the stored notifyDisabled flag is
				// inverted.
				notifySwitch.setChecked(!detail.basicEntry.getVipInfo().getNotifyDisabled());
				notifySwitch.setOnCheckedChangeListener(notifyChangeListener);
				this.rightActionView.setText(2131496274);
				this.actionButton.setText(2131496431);
			} else {
				this.vipSection.setVisibility(View.GONE);
				this.rightActionView.setText(2131495545);
				this.actionButton.setText(2131496442);
			}
		} else {
			this.vipSection.setVisibility(View.GONE);
			this.noticeView.setVisibility(View.GONE);
			this.dividerView.setVisibility(View.GONE);
			this.rightActionView.setText(2131495545);
			this.actionButton.setText(2131496442);
		}

		this.titleView.setText(this.nickname);
		this.nameView.setName(this.nickname);
		this.nameView.setVerifyIcon(1, false);
		this.accountView.setText(JIDUtils.getAccountId(account));

		ImageRequest imageRequest = new ImageRequest(this.avatarUrl);
		imageRequest.downloader = new a();
		imageRequest.placeholder = ((BitmapDrawable) getResources().getDrawable(
				2130838697)).getBitmap();
		// The avatar loads into the cover image, with a placeholder until it arrives.
		imageLoader.loadImage(imageRequest, coverImage);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BuddyCache.removeListener(buddyListener);
	}

	@Override
	public void onClick(View view) {
		// The ids are those of backButton, titleView, actionButton and rightActionView as bound in
		// onCreate.
		switch (view.getId()) {
		case 2131231327:
			finish();
			break;
		case 2131231557:
			this.scrollView.scrollTo(0, 0);
			break;
		case 2131232727:
			// A type 12 account opens a compose screen for the account; any other type opens the
			// VIP history screen with the account and nickname. Each records its own statistic
			// action.
			if ((this.buddyDetail != null) && (this.buddyDetail.basicEntry != null)
					&& (this.buddyDetail.basicEntry.type == 12)) {
				MiliaoStatistic.recordAction(this, 5124);

				Intent i = new Intent(this, ComposeMessageActivity.class);
				i.putExtra("account_name", this.account);
				startActivity(i);

			} else {
				MiliaoStatistic.recordAction(this, 5123);

				Intent it = new Intent(this, VipHistoryMessageActivity.class);

				it.putExtra("account", this.account);
				it.putExtra("nickname", this.nickname);
				startActivity(it);
			}
			break;
		case 2131232728:
			// Type 12 starts a call through CallLauncher; any other type runs VipDetailTask for
			// the account.
			if ((this.buddyDetail != null) && (this.buddyDetail.basicEntry != null)
					&& (this.buddyDetail.basicEntry.type == 12)) {
				CallLauncher.launch(this, this.nickname, this.account);
			} else {
				new VipDetailTask(this, this.account).execute(new Void[0]);
			}
			break;
		default:
			break;
		}
	}

	/** A finished history load fills the history rows; the other outcomes leave them as they are. */
	static class HistoryCallbackImpl implements LoadStatus {
		private final VipProfileActivity activity;

		HistoryCallbackImpl(VipProfileActivity activity) {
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
			// History that arrives while the activity is finishing is not bound.
			if (!activity.isFinishing()) {
				activity.bindHistory();
			}
		}

		@Override
		public void loadException(String msg) {
		}
	}

	/**
	 * A change of this screen's account reloads its detail from the database and shows it again, as
	 * the VIP card of the chat screen does; a detail that is gone keeps the one shown.
	 */
	static class VipBuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
		private final VipProfileActivity activity;

		VipBuddyChangeListener(VipProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onBuddyDataChanged(int change, final HashSet<String> changedBuddyList) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The raw account extra is matched against the changed names; a detail that
					// has disappeared from the database keeps the current one.
					if (changedBuddyList != null && changedBuddyList.contains(activity.account)) {
						BuddyEntryDetail detail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(
								activity.account, activity);
						if (detail != null) {
							activity.buddyDetail = detail;
							activity.bindDetail(detail);
						}
					}
				}
			});
		}
	}

	/**
	 * The new-message switch: sends the setting to the server in the background (updateNotiDisabled);
	 * once the server takes it, the VIP's stored settings are updated and saved.
	 */
	static class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
		private final VipProfileActivity activity;

		NotifySwitchListener(VipProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// The switch stores "enabled", so the server gets notiDisabled = !isChecked,
					// with the SMTP local part of the account as the VIP id.
					return updateNotiDisabled(JIDUtils.getSmtpLocalPart(activity.account), !isChecked);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// On failure the switch flips back with its listener detached, so the revert
					// does not post again.
					if (!result) {
						activity.notifySwitch.setOnCheckedChangeListener(null);
						activity.notifySwitch.setChecked(!isChecked);
						activity.notifySwitch.setOnCheckedChangeListener(activity.notifyChangeListener);
						return;
					}
					// On success the new flag is written into the VipInfo, serialized back into
					// the entry's extra, and the detail is saved to the database.
					if (result && activity.buddyDetail != null && activity.buddyDetail.basicEntry != null) {
						VipInfo vipInfo = activity.buddyDetail.basicEntry.getVipInfo();
						if (vipInfo != null) {
							vipInfo.setNotifyDisabled(!isChecked);
							activity.buddyDetail.basicEntry.setExtra(vipInfo.toJSON());
							WifiMessage.Buddy.insertDetailBuddy(activity.buddyDetail, activity);
						}
					}
				}
			}, new Void[0]);
		}
	}

	/**
	 * Downloads the VIP's detail from the server (MLBuddyDownloader), saves it and shows it, as the
	 * VIP card of the chat screen refreshes its detail; a failed download keeps the detail shown.
	 */
	static class VipLoadTask extends AsyncTask<Void, Void, BuddyEntryDetail> {
		private final VipProfileActivity activity;

		VipLoadTask(VipProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		protected BuddyEntryDetail doInBackground(Void... params) {
			// Reads the activity's detail on the background thread; without an entry there is
			// nothing to download.
			BuddyEntryDetail current = activity.buddyDetail;
			if (current == null || current.basicEntry == null) {
				return null;
			}
			// The third argument is true unless the entry is the built type 5 one; only the first
			// element of the returned pair is used.
			BuddyEntryDetail result = MLBuddyDownloader.tryDownloadBuddyDetail(current.basicEntry, 0,
					current.basicEntry.type != 5).first;
			if (result != null) {
				// Saved before it is returned, so the database already holds the new detail when
				// onPostExecute shows it.
				UserProfileProxy.updateDB(result, activity);
			}
			return result;
		}

		@Override
		protected void onPostExecute(BuddyEntryDetail result) {
			// A null result, or an activity that is finishing, keeps the detail already shown.
			if (result != null && !activity.isFinishing()) {
				activity.buddyDetail = result;
				activity.bindDetail(result);
			}
		}
	}

	/** A history row opens its message the way the VIP history screen does. */
	static class HistoryItemClickListener implements View.OnClickListener {
		private final VipProfileActivity activity;
		private final HistoryItem item;

		HistoryItemClickListener(VipProfileActivity activity, HistoryItem item) {
			this.activity = activity;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Opens the message the way the VIP history list does, using the item's raw data.
			VipHistoryMessageAdapter.clickSubscribeMsgJump(item.data, activity);
		}
	}

	/** The "more" row opens the VIP's whole message history. */
	static class MoreHistoryClickListener implements View.OnClickListener {
		private final VipProfileActivity activity;

		MoreHistoryClickListener(VipProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, VipHistoryMessageActivity.class);
			intent.putExtra("account", activity.account);
			intent.putExtra("nickname", activity.nickname);
			activity.startActivity(intent);
		}
	}

	/** One message of the VIP's history: the message data and what its row shows. */
	static class HistoryItem {
		final SubscribeExtensionData data;
		final Message message;

		HistoryItem(SubscribeExtensionData data) {
			this.data = data;
			// Only the first message entry of the data is shown in the row.
			this.message = new Message(data.getFirstSubscribeMessageEntry());
		}

		/** The row's text (the content, else the title) and picture url of the first entry. */
		static class Message {
			private final String content;
			private final String imageUrl;

			Message(SubscribeExtensionData.SubscribeMessageEntry entry) {
				// A missing entry gives empty text and no picture, so bindHistoryItem falls back
				// to the fixed drawable.
				if (entry == null) {
					content = "";
					imageUrl = null;
				} else {
					// An empty content falls back to the title.
					content = !TextUtils.isEmpty(entry.content) ? entry.content : entry.title;
					imageUrl = entry.imageAtt != null ? entry.imageAtt.realLink : null;
				}
			}

			String getContent() {
				return content;
			}

			String getImageUrl() {
				return imageUrl;
			}
		}
	}

	/** The loaded history: the messages and how many there are. */
	static class History {
		/**
		 * Starts empty, so getHistory never returns null even before any load finishes.
		 */
		int totalCount = 0;
		List<HistoryItem> items = new ArrayList<HistoryItem>();
	}

	/**
	 * Loads a VIP's history messages from the server in the background (the request of the VIP
	 * history screen, XMConstants.GET_VIP_HISTORY_MESSAGES, with the given device value) and tells
	 * the callback how it went, on the main thread.
	 */
	static class BuddyLoader {
		private final Context context;
		private final String vipId;
		private final String device;
		/**
		 * Replaced only by a successful load; a failed load keeps the previous history.
		 */
		private History history = new History();

		BuddyLoader(Context context, String vipId, String device) {
			// Keeps the application context rather than the one passed in, so the loader does not
			// hold the activity.
			this.context = context.getApplicationContext();
			this.vipId = vipId;
			this.device = device;
		}

		History getHistory() {
			return history;
		}

		/**
		 * loadStart runs on the main thread before the request. Success replaces history and calls
		 * loadCompleted(false); any null result calls loadFailed with error, which stays null for
		 * an empty reply or a missing data object.
		 */
		void load(final LoadStatus callback) {
			AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, History>() {
				private String error;

				@Override
				protected void onPreExecute() {
					callback.loadStart();
				}

				@Override
				protected History doInBackground(Void... params) {
					String uuid = XiaoMiJID.getInstance(context).getUUID();
					ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
					values.add(new BasicNameValuePair("uuid", uuid));
					values.add(new BasicNameValuePair("vipId", vipId));
					values.add(new BasicNameValuePair("device", device));
					String url = String.format(XMConstants.GET_VIP_HISTORY_MESSAGES, uuid);
					try {
						String result = HttpHelper.httpRequest(context, url, values, new HttpV3GetProcessorMilink(null));
						if (TextUtils.isEmpty(result)) {
							return null;
						}
						JSONObject obj = new JSONObject(result);
						// A non-zero code reports the server's description as the error.
						if (obj.getInt("code") != 0) {
							error = obj.optString("description");
							return null;
						}
						JSONObject data = obj.optJSONObject("data");
						if (data == null) {
							return null;
						}
						// getJSONArray throws when msgs is missing, and the outer catch turns that
						// into a failure.
						JSONArray msgs = data.getJSONArray("msgs");
						History loaded = new History();
						for (int i = 0; i < msgs.length(); i++) {
							// A malformed message is logged and skipped, so 5 messages with 1 bad
							// one give totalCount 4.
							try {
								loaded.items.add(new HistoryItem(new SubscribeExtensionData(msgs.getJSONObject(i))));
							} catch (JSONException e) {
								MyLog.e(e);
							}
						}
						loaded.totalCount = loaded.items.size();
						return loaded;
					} catch (JSONException e) {
						MyLog.e(e);
						// The exception text becomes the message passed to loadFailed.
						error = e.toString();
						return null;
					}
				}

				@Override
				protected void onPostExecute(History result) {
					if (result != null) {
						history = result;
						callback.loadCompleted(false);
					} else {
						callback.loadFailed(error);
					}
				}
			}, new Void[0]);
		}
	}
}
