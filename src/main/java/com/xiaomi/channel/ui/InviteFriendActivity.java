/*
 * Searches users by keyword through paged HTTP requests and lists the results, above entry rows
 * that open phone contacts, the subscription list and two SNS invite lists. The search button or
 * an EXTRA_SEARCH_KEY extra clears mResultArray and mHits and calls doSearch at offset 0. Its
 * AsyncTask fetches one page, stores the server's total in mHits, appends items and notifies
 * SearchFriendAdapter, and the scroll listener asks for each further page. The shared flags
 * mInQuery, mQueryFailed and mErrorCode decide whether the adapter adds a footer row showing
 * loading or an error. onResume re-reads whether the user has the two SNS accounts bound and
 * updates their indicators.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.VerificationUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.search.activity.SearchFriendActivity;

public class InviteFriendActivity extends BaseListActivity {
	/**
	 * Holds the views of one search_friend_item row. It is stored as a tag keyed by the layout id,
	 * so recycled rows skip the findViewById calls, and resetViewHolder hides its optional parts
	 * before each bind.
	 */
	public static class ViewHolder {
		public View mainView;
		public View loadProg;
		public View progBar;
		public View errView;

		public ImageView avatarView;
		public TextView nameView;
		public TextView cityView;
		public TextView schoolView;
		public TextView coorpView;
		public TextView info;
		public ImageView addFriendBtn;
		public TextView alreadyFriendView;
		public ImageView headerVerified;
	}
	
	/**
	 * Must run after findViews, because these row fields stay null until then; onCreate keeps that
	 * order.
	 */
	private void setupListeners(){
		mPhone.setOnClickListener(mEnterLocalContactsList);
		mSinaWeibo.setOnClickListener(mEnterSinaContactsList);
		mRenren.setOnClickListener(mEnterRenrenContactsList);
		mSubscribe.setOnClickListener(mEnterSubscriptionList);
	}

	/**
	 * Read in onCreate, where a present extra starts autoSearch; startFindFriendActivity writes
	 * the same "search_key" literal.
	 */
	public static final String EXTRA_SEARCH_KEY = "search_key";
	/**
	 * Formats the name row, e.g. name "Tom" and id "1234" give "Tom(1234)", which is then
	 * highlighted against mKeyword.
	 */
	private static final String NAME_ID_FORMAT = "%s(%s)";

	/**
	 * True from the start of doSearch until its onPostExecute; it keeps the footer row shown and
	 * stops the scroll listener from starting a second request.
	 */
	private boolean mInQuery;
	/**
	 * Set in the background task whenever no user array is returned; cleared at the start of each
	 * doSearch.
	 */
	private boolean mQueryFailed;
	/**
	 * Holds the "R" value of an "err" response; it stays empty for network or parse failures,
	 * which getErrorStrFromCode maps to the network message.
	 */
	private String mErrorCode;
	/**
	 * One search hit parsed from the server JSON; view points at the list row currently showing
	 * this item and is cleared when that row is recycled.
	 */
	private class FriendSearchItem {
		String name;
		String id;
		String city;
		String school;
		String coorp;
		String iconUrl;
		View view;
		int verifiedType;
	}
	/**
	 * Accumulates results across pages and is cleared only when a new keyword search starts.
	 */
	private ArrayList<FriendSearchItem> mResultArray;
	/**
	 * Page size, sent as the "limit" request parameter.
	 */
	private static final int COUNT_PRE_LOAD = 20;

	private class SearchFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one footer row while a query runs, after a failure, or while fewer results than
			// mHits are held. Example: mHits 45 with 20 loaded and idle gives 21 rows; with all 45
			// loaded it gives 45.
			return ((mResultArray.size() >= mHits) && !mInQuery && !mQueryFailed) ? mResultArray
					.size()
					: (mResultArray.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			// Returns null; onListItemClick reads mResultArray directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {			
			if (convertView == null) {
				convertView = LayoutInflater.from(InviteFriendActivity.this)
						.inflate(R.layout.search_friend_item, null);
				ViewHolder holder = new ViewHolder();
				holder.mainView = convertView
						.findViewById(R.id.search_fri_main);
				holder.loadProg = convertView
						.findViewById(R.id.search_fri_prog);
				holder.progBar = convertView
						.findViewById(R.id.search_fri_prog_bar);
				holder.errView = convertView
						.findViewById(R.id.search_fri_refresh_err);
				holder.info = (TextView) convertView
						.findViewById(R.id.search_fri_info);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.search_fri_avatar);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.buddy_name_view);
				holder.cityView = (TextView) convertView
						.findViewById(R.id.search_fri_city);
				holder.schoolView = (TextView) convertView
						.findViewById(R.id.search_fri_school);
				holder.coorpView = (TextView) convertView
						.findViewById(R.id.search_fri_coorp);
				holder.addFriendBtn = (ImageView) convertView
						.findViewById(R.id.search_fri_add);
				holder.alreadyFriendView = (TextView) convertView
						.findViewById(R.id.search_fri_already_friend);
				holder.headerVerified = (ImageView) convertView
						.findViewById(R.id.verified_img);
				convertView.setTag(R.layout.search_friend_item, holder);
			} else {
				// A recycled row may still be linked to the item it showed before, so that link is
				// dropped to keep each item.view pointing only at the row now showing it.
				for (FriendSearchItem oneItem : mResultArray) {
					if (oneItem.view == convertView) {
						oneItem.view = null;
					}
				}
			}
			ViewHolder holder = (ViewHolder) convertView
					.getTag(R.layout.search_friend_item);
			// Recycled rows keep the visibility of their last binding, so every optional part is
			// hidden before the case below shows what it needs.
			resetViewHolder(holder);

			// The footer row sits at index size(), which getCount adds only in the loading, failed
			// or more-to-load states; it is made neither clickable nor focusable.
			if (position == mResultArray.size()) { // end of the search list
				holder.loadProg.setVisibility(View.VISIBLE);
				convertView.setClickable(false);
				convertView.setFocusable(false);
				if (mQueryFailed) {
					holder.errView.setVisibility(View.VISIBLE);
					holder.info.setText(getErrorStrFromCode());
				} else {
					holder.progBar.setVisibility(View.VISIBLE);
					holder.info.setText(R.string.festival_msg_loading);
					convertView.setClickable(false);
				}
			} else {
				holder.mainView.setVisibility(View.VISIBLE);
			final FriendSearchItem item = mResultArray.get(position);
			item.view = convertView;
			// The default avatar is used when there is no icon URL or the SD card is busy;
			// otherwise the thumbnail URL is loaded by mImageWorker with a loading bitmap and
			// AvatarFilter.
			Bitmap defaultBM = ((BitmapDrawable) InviteFriendActivity.this
					.getResources().getDrawable(R.drawable.all_avatar_user_default)).getBitmap();
			if (TextUtils.isEmpty(item.iconUrl)
					|| SDCardUtils.isSDCardBusy()) {
				holder.avatarView
						.setImageBitmap(defaultBM);
			} else {
				Bitmap defaultLoadingBM = ((BitmapDrawable) InviteFriendActivity.this
						.getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
				SmartHttpImage shi = new SmartHttpImage(
						PhotoNameUtil.getThumbnailAvatarUrl(item.iconUrl));
				shi.loadingBitmap = defaultLoadingBM;
				shi.filter = new AvatarFilter();
				mImageWorker.loadImage(shi, holder.avatarView);
			}

			holder.nameView.setTextColor(getResources().getColor(
					R.drawable.name_color));
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.33f);
			
			// The badge icon depends on the verified type; unverified rows keep the badge hidden
			// by resetViewHolder.
			if (VerificationUtils.isVerified(item.verifiedType)) {
				holder.headerVerified.setImageDrawable(InviteFriendActivity.this
						.getResources().getDrawable(
								VerificationUtils.getIconResource(item.verifiedType)));
				holder.headerVerified.setVisibility(View.VISIBLE);
			}
			
			final String nameIdStr = String.format(NAME_ID_FORMAT, item.name, item.id);
			final int color = getResources().getColor(R.color.class_F);
			CommonUtils.highlightKeyword(holder.nameView, nameIdStr, new String[]{mKeyword}, color, true);
			
			// City, school and company lines appear only when non-empty and are highlighted with
			// the same keyword and color as the name.
			if (!TextUtils.isEmpty(item.city)) {
				holder.cityView.setVisibility(View.VISIBLE);
				CommonUtils.highlightKeyword(holder.cityView, item.city, new String[]{mKeyword}, color, true);
			}
			if (!TextUtils.isEmpty(item.school)) {
				holder.schoolView.setVisibility(View.VISIBLE);
				CommonUtils.highlightKeyword(holder.schoolView, item.school, new String[]{mKeyword}, color, true);
			}
			if (!TextUtils.isEmpty(item.coorp)) {
				holder.coorpView.setVisibility(View.VISIBLE);
				CommonUtils.highlightKeyword(holder.coorpView, item.coorp, new String[]{mKeyword}, color, true);
			}

			// add friend
			BuddyEntry entry = BuddyCache
					.getCachedBuddyEntryFromAccount(JIDUtils
							.getFullSmtpName(item.id));
			// The cached buddy entry for the account decides the action area: type 1 or 12 shows
			// the already-friend label, type 14 the blacklist label, and any other type or no
			// cached entry the add button.
			if (entry != null && (1 == entry.type || 12 == entry.type)) {
				holder.alreadyFriendView.setVisibility(View.VISIBLE);
				holder.alreadyFriendView.setText(R.string.already_friend);
				// When the id is one of SUB_GLOBAL_IDS, the label changes to the
				// already-subscribed text; both paths return early, so no add button is wired.
				for (String subsID : SubscribeManager.SUB_GLOBAL_IDS) {
					if (subsID.equals(item.id)) {
						holder.alreadyFriendView.setText(getString(R.string.subscribe_already_subs_short));
						return convertView;
					}
				}
				return convertView;
			} else if (entry != null && 14 == entry.type) {
				holder.alreadyFriendView.setVisibility(View.VISIBLE);
				holder.alreadyFriendView.setText(R.string.already_in_blacklist);
			} else {
				holder.addFriendBtn.setVisibility(View.VISIBLE);
				// Finds the position of this id in SUB_GLOBAL_IDS, staying -1 when it is not a
				// subscription account.
				int index = -1;
				for (int i = 0; i < SubscribeManager.SUB_GLOBAL_IDS.length; i++) {
					if (SubscribeManager.SUB_GLOBAL_IDS[i].equals(item.id)) {
						index = i;
						break;
					}
				}
				if (index > 0) { // a subscription entry uses its own listener
					// The listener in SubscribeManager is shared by every row with this id, so its
					// context is set again on each bind before it is attached.
					SubscribeManager.ON_CLICK_LISTENERS[index].setContext(getParent());
					holder.addFriendBtn
							.setOnClickListener(SubscribeManager.ON_CLICK_LISTENERS[index]);
					return convertView;
				}
				// Other accounts open AddFriendActivity with the account id, nickname, type 5 and
				// refer "sch2".
				holder.addFriendBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(InviteFriendActivity.this,
								AddFriendActivity.class);
						intent.putExtra("account", item.id);
						intent.putExtra("nick", item.name);
						intent.putExtra("type", 5);
						intent.putExtra("refer", "sch2");
						startActivity(intent);
					}
				});
			}
		}
		return convertView;
		}
  }									

	/**
	 * Created in onCreate, paused while the list flings, and stopped in onDestroy.
	 */
	private ImageWorker mImageWorker;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageWorker.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend);
		
		// The watcher reads contentDefault only when the text changes, which happens after the
		// assignment below, including the setText done by autoSearch.
		initEditTextWatcher();
		contentDefault = findViewById(R.id.add_default_content);
		
		// Must exist before the adapter is created and before autoSearch runs at the end of
		// onCreate.
		mResultArray = new ArrayList<FriendSearchItem>();
		findViews();
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		setupListeners();
		initSearch();
		mSearchResultAdapter = new SearchFriendAdapter();
		setListAdapter(mSearchResultAdapter);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses during a fling so rows passing by do not start loads, and
				// it resumes when scrolling slows or stops.
				if (scrollState == SCROLL_STATE_FLING) {
					mImageWorker.pause();
				} else {
					mImageWorker.resume();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page when the last row comes into view, only if no query is
				// running or has failed and fewer results than hits are held; the offset is the current result
				// count, so pages of COUNT_PRE_LOAD follow on without overlap.
				if (!mInQuery
						&& !mQueryFailed
						&& mResultArray.size() < mHits
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					doSearch(mKeyword, mResultArray.size());
				}
			}
		});
		getListView().setDividerHeight(0);
		// Any touch on the list hides the soft keyboard; returning false leaves the touch for the
		// list's own scrolling and clicks.
		getListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager im = (InputMethodManager) InviteFriendActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusedView = InviteFriendActivity.this.getCurrentFocus();
				if (focusedView != null) {
					im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				return false;
			}
		});
		// Runs last, so the adapter, image worker and search views are all ready before the first
		// request.
		if (getIntent().hasExtra(EXTRA_SEARCH_KEY)){
			autoSearch(getIntent().getStringExtra(EXTRA_SEARCH_KEY));
		}
	}
	/**
	 * Reacts only when the trimmed text becomes empty, showing the default content and hiding the
	 * list and hit header; non-empty text starts nothing until the search button is pressed.
	 */
	private void initEditTextWatcher(){

		EditText mEditInView = (EditText) findViewById(R.id.search_edit_text);
			
		
		mEditInView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (TextUtils.isEmpty(s.toString().trim())) {
					contentDefault.setVisibility(View.VISIBLE);
					getListView().setVisibility(View.GONE);
					findViewById(R.id.search_header_hits).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	/**
	 * Empty keywords are ignored; otherwise the edit text is filled and the state is reset the
	 * same way the search button does before requesting offset 0.
	 */
	public void autoSearch(String keyword){
		if (!TextUtils.isEmpty(keyword)){
			EditText editText = (EditText)findViewById(R.id.search_edit_text);
			editText.setText(keyword);
			mKeyword = keyword;
			mResultArray.clear();
			mHits = 0;			
			((TextView)findViewById(R.id.search_header_hits)).setVisibility(View.GONE);
			doSearch(mKeyword, 0);
		}
	}
	private EditText mSearchEdit;
	private String mKeyword;

	/**
	 * The search button records a statistic on every click, then requires an account instance, a
	 * non-empty UUID and a non-empty trimmed keyword, showing a toast when any is missing, before
	 * resetting results and searching from offset 0.
	 */
	private void initSearch() {
		View searchBtn = findViewById(R.id.btn);
		mSearchEdit = (EditText) findViewById(R.id.search_edit_text);
		mSearchEdit.setHint(R.string.hit_search_friend);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(InviteFriendActivity.this, 1026);
				if (XiaoMiJID.getInstance(InviteFriendActivity.this) == null) {
					showToastText(R.string.miID_uninitialized);
				} else {
					String mUuid = XiaoMiJID
							.getInstance(InviteFriendActivity.this).getUUID();
					if (TextUtils.isEmpty(mUuid)) {
						showToastText(R.string.uuid_uninitialized);
						return;
					}

					String key = mSearchEdit.getEditableText().toString()
							.trim();
					if (TextUtils.isEmpty(key)) {
						ToastUtils.showToast(InviteFriendActivity.this,
								R.string.please_input_keywords);
						mSearchEdit.requestFocus();
						return;
					}
					mKeyword = key;

					mResultArray.clear();
					mHits = 0;

					doSearch(key, 0);
				}
			}

		});
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates the SNS binding indicators each time the screen returns to the foreground.
		refresh();
	}
	private View contentDefault;

	private void doSearch(final String keyword, final int offset) {
		// The flags are set before the task starts, so a notifyDataSetChanged or scroll event that
		// comes before the response already sees a query in progress.
		mInQuery = true;
		mQueryFailed = false;
		mErrorCode = "";
		// hide soft keyboard
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}

		// onPreExecute disables the search button and swaps the default content for the list;
		// onPostExecute enables the button again whether or not the request succeeded.
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected void onPreExecute() {
				View searchBtn = findViewById(R.id.btn);
				contentDefault.setVisibility(View.GONE);
				getListView().setVisibility(View.VISIBLE);	
				searchBtn.setEnabled(false);

				super.onPreExecute();
			}

			@Override
			protected JSONArray doInBackground(Void... params) {
				JSONArray data = null;
				String mUuid = XiaoMiJID
						.getInstance(InviteFriendActivity.this).getUUID();
				// The URL is built from the user's UUID, and the request asks for the fields
				// "id,nn,sc,c" of COUNT_PRE_LOAD users starting at the given offset.
				String url = String.format(XMConstants.SEARCH_FRIEND_URL, mUuid);

				ArrayList<NameValuePair> qParams = new ArrayList<NameValuePair>();
				NameValuePair pair = new BasicNameValuePair("query", keyword);
				qParams.add(pair);
				pair = new BasicNameValuePair("fields", "id,nn,sc,c");
				qParams.add(pair);
				pair = new BasicNameValuePair("offset", String.valueOf(offset));
				qParams.add(pair);
				pair = new BasicNameValuePair("limit",
						String.valueOf(COUNT_PRE_LOAD));
				qParams.add(pair);
				pair = new BasicNameValuePair("uuid", mUuid);
				qParams.add(pair);

				try {
					String result = HttpHelper.httpRequest(GlobalData.app(),
							url, qParams,
							new HttpV3GetProcessorMilink(null));
					// An "ok" status gives "R" with hits and users; an "err" status stores "R" as
					// the error code; an empty reply, any other status or a JSONException falls
					// through to mark the query failed.
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj = new JSONObject(result);
						if ("ok".equalsIgnoreCase(obj.optString("S"))) {
							obj = obj.getJSONObject("R");
							mHits = obj.getInt("hits");
							data = obj.getJSONArray("users");
							return data;
						} else if ("err".equalsIgnoreCase(obj.optString("S"))) {
							mErrorCode = obj.optString("R");
						}
					}
				} catch (JSONException e) {
					MyLog.e(e);
				} 

				// Reached on every path that did not return the users array, so a null result
				// always comes with mQueryFailed set.
				mQueryFailed = true;
				return data;
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				mInQuery = false;
				final View searchBtn = findViewById(R.id.btn);	
			
				// An empty page sets mHits to the loaded count, so getCount drops the footer and
				// paging stops. Example: hits 45 but offset 40 returns nothing, so mHits becomes
				// 40.
				if (result != null) {
					if (result.length() == 0) {
						mHits = mResultArray.size();
					}
					TextView pageHeader = (TextView) findViewById(R.id.search_header_hits);
					pageHeader.setVisibility(View.VISIBLE);
					pageHeader.setText(getString(R.string.search_friend_hits,
							mHits));
					// Users without "nickname" or "username" throw and are skipped; city, school,
					// company and icon default to empty text and the verified type to 0.
					for (int index = 0; index < result.length(); ++index) {
						try {
							JSONObject obj = result.getJSONObject(index);
							FriendSearchItem item = new FriendSearchItem();
							item.name = obj.getString("nickname");
							item.id = obj.getString("username");
							item.city = obj.optString("city");
							item.school = obj.optString("school");
							item.coorp = obj.optString("coorp");
							item.iconUrl = obj.optString("icon");
							item.verifiedType = obj.optInt("v", 0);
							mResultArray.add(item);
						} catch (JSONException e) {
							MyLog.e(e);
						}
					}
				}
				// Runs on success and failure alike, so the hit header is shown even when the
				// request failed.
				searchBtn.setEnabled(true);
				findViewById(R.id.search_header_hits).setVisibility(View.VISIBLE);
				mSearchResultAdapter.notifyDataSetChanged();

				super.onPostExecute(result);
			}
		}.execute();
	}

	private SearchFriendAdapter mSearchResultAdapter;
	/**
	 * Each entry row opens its own list and records its own statistic; the two SNS rows both open
	 * InviteSnsFriendListActivity, differing only in the SNS_TYPE extra.
	 */
	private final View.OnClickListener mEnterLocalContactsList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(InviteFriendActivity.this,
					PhoneContactsActivity.class);
			intent.putExtra("SNS_TYPE", "PH");
			startActivity(intent);
			MiliaoStatistic.recordAction(2396);
		}
	};
	
	private final View.OnClickListener mEnterSubscriptionList=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			final Intent intent=new Intent(InviteFriendActivity.this,SubscriptionListActivity.class);
			startActivity(intent);
			MiliaoStatistic.recordAction(2397);
		}		
	};
	
	private final View.OnClickListener mEnterSinaContactsList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(InviteFriendActivity.this,
					InviteSnsFriendListActivity.class);
			intent.putExtra("SNS_TYPE", "SINA_WEIBO");
			InviteFriendActivity.this.startActivity(intent);
			MiliaoStatistic.recordAction(2398);
		}
	};

	private final View.OnClickListener mEnterRenrenContactsList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(InviteFriendActivity.this,
					InviteSnsFriendListActivity.class);
			intent.putExtra("SNS_TYPE", "RE");
			InviteFriendActivity.this.startActivity(intent);
			MiliaoStatistic.recordAction(2399);
		}
	};

	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header rows and the footer row are ignored by removing the header count and
		// bounds-checking against mResultArray.
		if (position < getListView().getHeaderViewsCount())
			return;
		position -= getListView().getHeaderViewsCount();
		if (position < 0 || position >= this.mResultArray.size())
			return;
		FriendSearchItem item = mResultArray.get(position);
		HashMap<String, String> maps = new HashMap<String, String>();
		// The profile gets the full account name and refer "sch2", plus the nickname only when
		// non-empty and the avatar URL only when it is a valid URL.
		maps.put("account", JIDUtils.getFullSmtpName(item.id));
		maps.put("refer", "sch2");
		if (!TextUtils.isEmpty(item.name)) {
			maps.put("nickname", item.name);
		}
		if (!TextUtils.isEmpty(item.iconUrl) && CommonUtils.isValidUrl(item.iconUrl)) {
			maps.put("extra_avatar_url", item.iconUrl);
		}
		UserProfileFactory.startUserProfile(this, maps);
	}

	
private View mSinaWeibo = null;
private View mRenren = null;


private View mSubscribe=null;
private View mMayBeInterested = null;
private View mPhone = null;
private View mSinaBinded = null;
private View mRenrenBinded = null;

/**
 * Total hits reported by the server, reset to 0 on each new keyword; it is lowered to the loaded
 * count when a page comes back empty.
 */
private int mHits = 0;

  

  /**
   * The binded indicators are looked up inside the two SNS rows, so those rows must exist in the
   * invite_friend layout.
   */
  private void findViews() {
		mPhone = findViewById(R.id.phone);
		mSubscribe=findViewById(R.id.subscribe);
		mSinaWeibo = findViewById(R.id.sina_weibo);
		mRenren = findViewById(R.id.renren);
		mMayBeInterested = findViewById(R.id.maybe_interested);
		mSinaBinded = mSinaWeibo.findViewById(R.id.binded);
		mRenrenBinded = mRenren.findViewById(R.id.binded);
	}
	
	/**
	 * Updates the indicators from stored data at once, then downloads the user's own buddy detail
	 * in the background and updates them again; without a stored self entry nothing is downloaded.
	 */
	private void refresh() {
		refreshUI();
		AsyncTask<Void,Void,Pair<BuddyEntryDetail,Integer>> refreshTask = new AsyncTask<Void, Void, Pair<BuddyEntryDetail,Integer>>() {
			@Override
			protected Pair<BuddyEntryDetail, Integer> doInBackground(Void... params) {
				BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
				if (myBED == null) {
					return null;
				}
				return MLBuddyDownloader.tryDownloadBuddyDetail(myBED.basicEntry, myBED.lastUpdate, true);
			}
			@Override
			protected void onPostExecute(Pair<BuddyEntryDetail, Integer> result) {
				super.onPostExecute(result);
				refreshUI();
			}	
		};
		AsyncTaskUtils.exe(2, refreshTask, new Void[0]);
	}
	

	/**
	 * Show text toast
	 */
	private void showToastText(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An indicator is set INVISIBLE, keeping its space, when the matching external id is bound,
	 * and VISIBLE when it is not or when no settings are stored.
	 */
	private void refreshUI() {
		BuddyEntry.ExternalIdSettings settings = null;
		BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		if (myBED != null && myBED.basicEntry != null) {
			settings = myBED.basicEntry.getExternalIdSettings();
		}
		boolean binded_weibo = false,binded_renren = false;
		String weiBoType = com.xiaomi.channel.common.CommonApplication.getSinaBindType();
		if(settings != null && settings.containsExternalId(weiBoType)){
			binded_weibo = true;
		}
		if(settings != null && settings.containsExternalId("RE")){
			binded_renren = true;
		}
		if(binded_weibo){
			mSinaBinded.setVisibility(View.INVISIBLE);
		}else{
			mSinaBinded.setVisibility(View.VISIBLE);
		}
				
		if(binded_renren){
			mRenrenBinded.setVisibility(View.INVISIBLE);
		}else{
			mRenrenBinded.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Hides every optional part of a row; getView then shows only the parts for the footer or item
	 * case it binds.
	 */
	public static void resetViewHolder(ViewHolder holder) {
		holder.mainView.setVisibility(View.GONE);
		holder.loadProg.setVisibility(View.GONE);	
		holder.progBar.setVisibility(View.GONE);
		holder.errView.setVisibility(View.GONE);

		holder.headerVerified.setVisibility(View.GONE);
		holder.cityView.setVisibility(View.GONE);
		holder.schoolView.setVisibility(View.GONE);
		holder.coorpView.setVisibility(View.GONE);
		holder.addFriendBtn.setVisibility(View.GONE);		
		holder.alreadyFriendView.setVisibility(View.GONE);
	}
	
	/**
	 * An empty code gives the network message, "p/401" in any letter case gives the short-keyword
	 * message, and any other code gives the internal-error message.
	 */
	private int getErrorStrFromCode() {
		if (TextUtils.isEmpty(mErrorCode)) {
			return R.string.search_fri_failed_network;
		} else if ("p/401".equalsIgnoreCase(mErrorCode)) {
			return R.string.search_fri_failed_short_keyword;
		} else {
			return R.string.search_fri_failed_internal_error;
		}
	}
	
	public static void startFindFriendActivity(Context context){
		startFindFriendActivity(context,"");
	}
	
	/**
	 * Opens SearchFriendActivity, not this activity; an empty key adds no extra.
	 */
	public static void startFindFriendActivity(Context context, String searchKey) {
		final Intent intent = new Intent(context, SearchFriendActivity.class);
		if (!TextUtils.isEmpty(searchKey)) {
			intent.putExtra("search_key", searchKey);
		}
		context.startActivity(intent);	
	}

}
