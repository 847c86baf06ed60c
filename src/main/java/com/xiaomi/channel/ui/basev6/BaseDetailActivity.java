/*
 * An abstract list screen that shows one wall item, fetched by the id passed in the intent, with
 * its replies paged in below it and a comment box at the bottom. The comment box supports
 * @mentions, smileys and a 140-character limit. onCreate builds the views and starts
 * PullDetailTask; on success that task stores mData, builds the title menu, calls the subclass
 * hooks bindDetail and refreshDetail, installs ReplyAdapter and starts the first PullReplyTask.
 * Scrolling to the end starts further PullReplyTask pages. The flags mLoading, mLoadFailed and
 * mNeedAutoPaging decide whether ReplyAdapter adds a status footer row, and mAtUuids is rebuilt
 * from the mention spans in the input on every edit.
 */
package com.xiaomi.channel.ui.basev6;


import com.xiaomi.channel.biz.WallBiz;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.InformUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Popup-menu clicks from both the title-bar menu and the reply long-press menu arrive in
 * onItemClick; the scroll listener drives reply paging; the long-click listener opens the reply
 * menu.
 */
public abstract class BaseDetailActivity extends BaseListActivity implements
		MLPopupMenu.OnItemClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Key of the intent extra read into mId in onCreate; that id is used for the detail fetch,
	 * sending replies, paging replies and deleting replies.
	 */
	public final static String EXTRA_ITEM_ID = "item_id";

	/**
	 * menu item id
	 */
	private final static int MENU_DELETE = 1;
	private final static int MENU_RETRY = 2;
	private final static int MENU_COPY = 3;
	private final static int MENU_INFORM = 4;
	private final static int MENU_VIEW_DETAIL = 5;
	private final static int MENU_FORWARD_TO_FRIEND = 6;
	private final static int MENU_FORWARD_TO_UNION = 7;
	private final static int MENU_FORWARD_TO_FEEDS = 8;
	/**
	 * The two reply-menu ids are added in onItemLongClick with the reply itself as the menu
	 * object, so onItemClick casts obj to WallReplyData for them; the other ids are added with
	 * mData.
	 */
	private final static int MENU_DELETE_COMMENT = 9;
	private final static int MENU_COPY_COMMENT = 10;

	/**
	 * Created in onCreate and stopped in onDestroy; it loads reply avatars and is also handed to
	 * the smiley picker.
	 */
	protected ImageWorker mImageWorker;
	protected AvatarBmpCache mAvatarCache;
	
	private XMTitleBar2 mTitleBar;
	/**
	 * Item id from the intent; getStringExtra gives null when the extra is absent.
	 */
	private String mId;
	/**
	 * Stays null until PullDetailTask succeeds; initMenu, onItemClick, sendReply, runDelReplyTask
	 * and onItemLongClick all dereference it, so they are only reached after a successful load.
	 */
	protected WallUtils.WallItemData mData;
	private ReplyAdapter mAdapter;
	/**
	 * Paged replies. Pages are appended at the end, a reply sent from this screen is inserted at
	 * index 0, and the list size is the offset for the next page request.
	 */
	private final ArrayList<WallUtils.WallReplyData> mAryReplies = new ArrayList<WallUtils.WallReplyData>();

	private View mEmptyView;
	private TextView mEmptyMsg;
	private MLPopupMenu mMenu;
	private BottomButtonV6 mRefreshBtn;

	/**
	 * True while a PullReplyTask runs; it blocks a second page load and makes the footer row show
	 * the spinner.
	 */
	private boolean mLoading = false;
	/**
	 * Set when the last page load returned null; the footer then shows the error, and a scroll to
	 * the end retries even if paging had stopped.
	 */
	private boolean mLoadFailed = false;
	/**
	 * Guards against a second concurrent send and keeps the send button disabled while a reply is
	 * in flight.
	 */
	private boolean mSendingReply = false;

	private View mCommentArea;
	private EditText mEditText;
	private View mSendBtn;
	private ImageView mLikeBtn;
	private ImageView mAtBtn;
	private ImageView mExpressionBtn;

	private SmileyPicker mSmileyPicker;
	/**
	 * Saved in onPause. Opening RecipientsSelectActivity pauses this screen, so onActivityResult
	 * inserts the chosen mentions where the cursor was.
	 */
	private int mLastCursorIndex;

	/**
	 * UUIDs mentioned in the input. refreshAddedAtSet rebuilds it from the Annotation spans after
	 * every edit, so deleting a mention token also drops its uuid.
	 */
	private Set<String> mAtUuids = new HashSet<String>();

	/**
	 * Buddy id of the signed-in account; sendReply uses it to find the avatar URL for the reply it
	 * shows locally.
	 */
	private long mMeId;
	/**
	 * Compared with each reply's posterId to decide whether the row shows a delete button.
	 */
	private String mMyUUID;
	
	private TextView mInfoTextView;
	/**
	 * Read once in onCreate after super.onCreate. initBtn therefore only has an effect if it runs
	 * before this class's onCreate reaches the like-button check.
	 */
	private boolean mShowLikeBtn = true;
	
	private boolean mKeyboardVisible = false;
	private Handler handler = new Handler();
	
	private MLPopupMenu mMenu1;
	
	/**
	 * Starts true so the adapter shows a footer row before the first page arrives; PullReplyTask
	 * sets it false once a page returns fewer than 10 replies.
	 */
	private boolean mNeedAutoPaging = true;
	/**
	 * Set by onScroll and read by onScrollStateChanged to decide whether to load the next page.
	 */
	boolean mScrollToEnd  = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the image worker created in onCreate once the activity is torn down.
		mImageWorker.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mMyUUID = XiaoMiJID.getInstance(this).getUUID();
		// The buddy lookup result is dereferenced directly, so this assumes the signed-in account
		// has a cached buddy entry.
		mMeId = BuddyCache.getBuddyEntryFromAccount(
				XiaoMiJID.getInstance(this).getSmtpID(), this).mBuddyId;

		mImageWorker = new ImageWorker(getApplicationContext());
		// Avatars and smileys are cached under the named cache; mAvatarCache is the worker's own
		// avatar bitmap cache, which supplies the loading and default bitmaps.
		mImageWorker.setImageCache(ImageCacheManager.get(this,
				"common_image_cache_2"));
		mAvatarCache = mImageWorker.avatarBmpCache;
		setContentView(R.layout.base_detail);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.vote_detail_title);
		mId = getIntent().getStringExtra(EXTRA_ITEM_ID);
		mEmptyView = findViewById(R.id.empty_container);
		mEmptyMsg = (TextView) findViewById(R.id.empty_msg);
		mRefreshBtn = (BottomButtonV6) findViewById(R.id.refresh_btn);

		mEditText = (EditText) findViewById(R.id.input_comment);
		mEditText.requestFocus();
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
			}
		});
		// After every edit, the send button and the over-limit hint are re-evaluated and the
		// mention set is rebuilt from the current spans.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshReplyStatus();
				refreshAddedAtSet();
			}
		});

		mSendBtn = findViewById(R.id.send_button);
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Editable edit = mEditText.getText();
				// The same 140-character limit is checked in refreshReplyStatus; here it guards
				// the send itself and shows the overflow in a toast.
				if (edit.length() > 140) {
					// The toast shows how far the input is over the limit; for example, 150
					// characters report 10.
					Toast.makeText(
							BaseDetailActivity.this,
							getString(R.string.wall_reply_limit,
									edit.length() - 140),
							Toast.LENGTH_SHORT).show();
				} else {
					// Mentions are expanded in a copy of the input, which carries no filters; the
					// input's own filters are cleared as the @ button does.
					mEditText.setFilters(new InputFilter[] {});
					// Must run before the text is read: each mention span of a copy of the input is
					// swapped for its annotation value, so the sent text carries the "@name<uuid>" form.
					SpannableStringBuilder plain = new SpannableStringBuilder(edit);
					convertSpannableStringToPlainString(plain);
					hideSoftInput();
					hideSmileyPicker();
					// The expanded text goes through the smiley parser before it is sent.
					CharSequence str = SmileyParser.getInstance()
							.convertString(plain.toString(), 1);
					// The mentioned uuids are joined with commas; fromBottom true makes a
					// successful send clear the input, and the reply type is 0.
					sendReply(str.toString(),
							XMStringUtils.join(mAtUuids.toArray(), ","), true,
							0);
				}

			}
		});

		mCommentArea = findViewById(R.id.comment_area);

		getListView().setDividerHeight(0);
		getListView().setOnItemLongClickListener(this);
		mLikeBtn = (ImageView) findViewById(R.id.wall_detail_like_btn);
		mAtBtn = (ImageView) findViewById(R.id.at_btn);
		// When the like button is disabled, the @ button takes its place in the bottom bar.
		if (!mShowLikeBtn) {
			mAtBtn.setVisibility(View.VISIBLE);
			mLikeBtn.setVisibility(View.GONE);
		}
		mAtBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setFilters(new InputFilter[] {});
				hideSoftInput();
				hideSmileyPicker();
				// The picker is started for a result; onActivityResult handles it only when the
				// request code is TOKEN_PICK_CONTACTS and the result is RESULT_OK.
				Intent intent = new Intent(BaseDetailActivity.this,
						RecipientsSelectActivity.class);
				intent.putExtra("extra_selected_types",
						new int[] { 2 });
				intent.putExtra("extra_selected_modes",
						new int[] { 1 });
				intent.putExtra(
						"extra_batch_mode_right_visilibity",
						View.GONE);
				startActivityForResult(intent,
						RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
			}
		});

		mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		mSmileyPicker.initSmiley(false, mImageWorker);
		mExpressionBtn = (ImageView) findViewById(R.id.expression_btn);
		mExpressionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is bound to the input lazily on the first click, so smileys chosen
				// later are inserted into mEditText.
				if (mSmileyPicker.getEditText() == null) {
					mSmileyPicker.setEditText(mEditText, false);
				}
				// Toggles between the picker and the keyboard. The keyboard is hidden first and
				// the picker is shown 300 ms later on the global handler, so the two are not shown
				// at once; the button icon flips in showSmileyPicker and hideSmileyPicker.
				if (!mSmileyPicker.isShown()) {
					hideSoftInput();
					ChannelApplication.getGlobalHandler().postDelayed(
							new Runnable() {

								@Override
								public void run() {
									showSmileyPicker();
								}
							}, 300);

				} else {
					showSoftInput();
					hideSmileyPicker();
				}
			}
		});
		mInfoTextView = (TextView) findViewById(R.id.info_msg);
		// The input starts empty, so this leaves the send button disabled and the hint hidden.
		refreshReplyStatus();
		// The empty view shows a loading message while the detail is fetched; the list adapter is
		// not set until PullDetailTask succeeds.
		showEmpty(R.string.discovery_recommend_empty_loading, false, 0, null);
		AsyncTaskUtils.exe(2,
				new PullDetailTask(), new Void[0]);
		getListView().setOnScrollListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remembers the cursor before leaving, since the recipient picker returns here through
		// onActivityResult.
		mLastCursorIndex = mEditText.getSelectionStart();
		hideSoftInput();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the smiley picker; only a second press leaves the screen.
		if (mSmileyPicker.isShown()) {
			hideSmileyPicker();

		} else {
			hideSoftInput();
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
			String[] accounts = data.getStringArrayExtra("ext_sel_recips");
			if (accounts != null && accounts.length > 0) {
				final SpannableStringBuilder ssb = new SpannableStringBuilder();
				for (String acc : accounts) {
					// The picker returns full accounts; the local part is the uuid. Uuids already
					// mentioned are skipped, so each person is added once, as an "@name<uuid>"
					// token that falls back to the uuid when no buddy entry exists.
					String uuid = JIDUtils.getSmtpLocalPart(acc);
					if (!mAtUuids.contains(uuid)) {
						mAtUuids.add(uuid);
						BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(
								acc, this);
						String atcontent = "@"
								+ (entry != null ? entry.displayName : uuid)
								+ "<" + uuid + ">";
						ssb.append(FloatInputActivity.contactToToken(acc,
								atcontent));
					}
				}
				Editable edit = mEditText.getEditableText();
				// Inserts at the saved cursor only when it lies strictly inside the text;
				// otherwise the token is appended. For example, with 5 characters and the cursor
				// at 5, the token is appended.
				if (mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()) {
					edit.insert(mLastCursorIndex, ssb);
				} else {
					edit.append(ssb);
				}
				// Setting the text fires the watcher, which rebuilds mAtUuids from the spans just
				// inserted.
				mEditText.setText(edit);
				// The cursor moves past the inserted tokens, clamped to the text length; for
				// example, a cursor at 2 in a 4-character text plus a 10-character token gives 12
				// within a 14-character text.
				int pos = mLastCursorIndex + ssb.length();
				if (pos > mEditText.getText().toString().length()) {
					pos = mEditText.getText().toString().length();
				}
				mEditText.setSelection(pos);

			}
		}
	}
	/**
	 * Lets a subclass turn off the like button; see mShowLikeBtn for when it must be called.
	 */
	protected void initBtn(boolean hasLike){
		mShowLikeBtn = hasLike;
	}

	/**
	 * Called from PullDetailTask once mData is set. The three forward items are added unless the
	 * item status is 3, 1 or 4, and the last item is delete when the poster's id equals the
	 * signed-in buddy id, otherwise report.
	 */
	private void initMenu() {

		mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
		mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenu.show();
			}
		});
		mMenu = new MLPopupMenu(this);
		mMenu.setOnItemClickListener(this);
		if (mData.status != 3
				&& mData.status != 1
				&& mData.status != 4) {

			// The share array must hold at least three strings, since indexes 0 to 2 are read.
			String[] items = getResources().getStringArray(R.array.system_share);
			mMenu.add(MENU_FORWARD_TO_FRIEND, items[0], mData);
			mMenu.add(MENU_FORWARD_TO_UNION, items[1], mData);
			mMenu.add(MENU_FORWARD_TO_FEEDS, items[2], mData);
		}
		if (mData.posterId == BuddyCache.getBuddyEntryFromAccount(
				XiaoMiJID.getInstance(this).getSmtpID(), this).mBuddyId) {
			mMenu.add(MENU_DELETE, R.string.delete, mData);
		} else {
			mMenu.add(MENU_INFORM, R.string.report, mData);
		}
	}

	/**
	 * Shows the empty/status view; btnText 0 keeps the refresh button's current label, and the
	 * listener is only installed when showRefresh is true.
	 */
	protected void showEmpty(int text, boolean showRefresh, int btnText,
			View.OnClickListener btnListener) {
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyMsg.setText(text);
		if (showRefresh) {
			mRefreshBtn.setVisibility(View.VISIBLE);
			if (btnText != 0) {
				mRefreshBtn.setText(btnText);
			}
			mRefreshBtn.setOnClickListener(btnListener);
		} else {
			mRefreshBtn.setVisibility(View.GONE);
		}
	}

	protected void hideEmpty() {
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Adds the subclass's detail view as a list header; onItemLongClick subtracts the header count
	 * to map rows onto mAryReplies.
	 */
	protected void addDetail(View view) {
		getListView().addHeaderView(view);
	}

	@Override
	public void onItemClick(int itemId, Object obj) {
		// The post text is read up front for MENU_COPY; for the reply items, obj carries the reply
		// instead.
		CharSequence str = mData.spannableContent;
		switch (itemId) {
		case MENU_DELETE:
			final String actId = mData.actId;
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
			builder.setMessage(R.string.delete_vote_msg_alert);
			builder.setPositiveButton(R.string.ok_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AsyncTaskUtils.exe(2,
									new AsyncTask<Void, Void, Boolean>() {

										@Override
										protected Boolean doInBackground(
												Void... params) {
											boolean result;
											// Failed posts and posts without an act id are removed
											// only from local storage; all others are deleted on
											// the server first.
											if (TextUtils.isEmpty(actId)
													|| mData.isFailed()) {
												// 失败的或者没有actId的只存在于本地
												WallBiz.deleteWallByLocalId(
																mData.localId);
												result = true;
											} else {
												// 开始真正的删除。。
												result = WallUtils
														.deleteWallMsg(actId,
																BaseDetailActivity.this);
											}
											return result;
										}

										@Override
										protected void onPostExecute(
												Boolean result) {
											// Skips the toast if the screen is already closing; a
											// successful delete closes the screen because the item
											// no longer exists.
											if (!isFinishing()) {
												Toast.makeText(
														BaseDetailActivity.this,
														result ? R.string.delete_vote_msg_succeeded
																: R.string.delete_vote_msg_failed,
														Toast.LENGTH_SHORT)
														.show();
												if (result) {
													finish();
												}
											}
										}
									}, new Void[0]);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case MENU_COPY:
			CommonUtils.copyToClipboard(str, false);
			break;
		case MENU_COPY_COMMENT:
			CommonUtils.copyToClipboard(
					((WallUtils.WallReplyData) obj).spannableContent, false);
			ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
			break;
		case MENU_INFORM:
			// Builds a report of type 1 against the item's poster and sends it through
			// InformUtils.
			InformUtils.InformData infData = new InformUtils.InformData();
			infData.checkType = 1;
			infData.defendantId = mData.posterUUID;
			infData.defendantName = mData.posterNick;
			infData.sourceId = mData.actId;
			infData.content = WallUtils.getInformContent(mData);
			InformUtils.doInform(this, infData);
			break;
		case MENU_FORWARD_TO_FRIEND:
			// Each forward item passes its own share type code to the subclass's onClickShare
			// together with the item.
			onClickShare(100200, mData);
			break;
		case MENU_FORWARD_TO_UNION:
			onClickShare(100202, mData);
			break;
		case MENU_FORWARD_TO_FEEDS:
			onClickShare(100201, mData);
			break;
		case MENU_DELETE_COMMENT:
			onDelete((WallUtils.WallReplyData) obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Confirms, then deletes the reply. Unlike the row's delete button, this path does not check
	 * for a network first.
	 */
	private void onDelete(final WallUtils.WallReplyData replyData) {
		new MLAlertDialog.Builder(this)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								runDelReplyTask(replyData);

							}
						}).setNegativeButton(getString(R.string.cancel), null)
				.setMessage(getString(R.string.confirm_del_reply)).create()
				.show();

	}

	/**
	 * Ignores empty content and calls made while another send is still running. mSendingReply is
	 * set in onPreExecute on the UI thread and cleared in onPostExecute, and both refresh the send
	 * button.
	 */
	private void sendReply(final String content, final String toUUIDs,
			final boolean fromBottom, final int replyType) {
		if (TextUtils.isEmpty(content) || mSendingReply) {
			return;
		}

		AsyncTaskUtils.exe(2,
				new AsyncTask<Void, Void, String[]>() {

					MLProgressDialog mProgress;

					@Override
					protected void onPreExecute() {
						mProgress = MLProgressDialog.show(
								BaseDetailActivity.this, null,
								getString(R.string.wall_replying));
						mSendingReply = true;
						refreshReplyStatus();
						super.onPreExecute();
					}

					@Override
					protected String[] doInBackground(Void... params) {
						// A non-empty result counts as success and bumps the locally stored
						// rpl_count by one; index 0 is later used as the reply id and index 1 as
						// the post time.
						String[] result = WallUtils.doReply(mId, content,
								toUUIDs, BaseDetailActivity.this, replyType,
								true);
						if (result != null && result.length > 0) {
							WallBiz.increaseCountAtSelectedColumn(1,
											"rpl_count", mId);
						}
						return result;
					}

					@Override
					protected void onPostExecute(String[] result) {
						if (mProgress != null && mProgress.isShowing()
								&& !isFinishing()) {
							mProgress.dismiss();
						}
						mSendingReply = false;
						refreshReplyStatus();
						// Three outcomes: a non-empty array adds the reply, null shows the
						// wall-reply-failed toast, and an empty array shows the general
						// reply-failed toast.
						if (result != null && result.length > 0) {
							if (fromBottom) {
								mEditText.setText("");
							}
							// The new reply is built locally instead of refetched. Its display
							// text is "name：content" with the name coloured, and the length of the
							// name bounds the colour span.
							WallUtils.WallReplyData data = new WallUtils.WallReplyData();
							data.content = content;
							data.posterId = XiaoMiJID.getInstance(
									BaseDetailActivity.this).getUUID();

							data.replyId = result[0];
							data.postTime = Long.parseLong(result[1]);
							data.posterNick = getString(R.string.wall_first_person);
							data.posterAvatarUrl = WifiMessage.Buddy
									.tryGetPhotoUrlFromId(mMeId,
											BaseDetailActivity.this);
							String name = getString(R.string.wall_first_person);
							String content1 = name + "：" + data.content;
							SpannableStringBuilder builder = new SpannableStringBuilder(
									content1);
							builder.setSpan(
									new ForegroundColorSpan(
											getResources()
													.getColor(
															R.color.class_text_2)),
									0, name.length(), 0);
							// Smiley spans are added first and link spans are added on top of that
							// result.
							data.spannableContent = MiLiaoPatterns.addSpan(
									BaseDetailActivity.this,
									SmileyParser.getInstance().addSmileySpans(
											BaseDetailActivity.this, builder,
											DisplayUtils.dip2px(12.67f), true,
											true), 63, true);
							// Newest first: the reply goes to the top, and the count plus the
							// subclass header are refreshed before the list redraws.
							mAryReplies.add(0, data);
							mData.replyCount++;
							refreshDetail();
							mAdapter.notifyDataSetChanged();
						} else if (result == null) {
							Toast.makeText(BaseDetailActivity.this,
									R.string.wall_reply_failed,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BaseDetailActivity.this,
									R.string.reply_failed, Toast.LENGTH_SHORT)
									.show();
						}
						super.onPostExecute(result);
					}
				}, new Void[0]);
	}

	private void convertSpannableStringToPlainString(Editable edit) {
		if (edit != null && edit.length() > 0) {
			Annotation[] annotations = edit.getSpans(0, edit.length(),
					Annotation.class);
			for (int i = 0; i < annotations.length; ++i) {
				int leftIndex = annotations[i].getValue().lastIndexOf("<");
				int rightIndex = annotations[i].getValue().lastIndexOf(">");
				if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
					edit.replace(edit.getSpanStart(annotations[i]),
							edit.getSpanEnd(annotations[i]),
							annotations[i].getValue());
				}
			}
		}
	}

	private void lockHeightOfAboveView(int height) {
		if (mSmileyPicker.getPickerHeight() == SmileyPicker.DEFAULT_PICKER_HEIGHT) {
		}
	}

	private void unlockHeightOfAboveView() {
	}

	/**
	 * Shows the picker and switches the toggle icon to the keyboard glyph; the height lock is only
	 * requested when a keyboard height is known.
	 */
	private void showSmileyPicker() {
		mSmileyPicker.show(this);

		if (SmileyPicker.getKeyboardHeight(this) != 0) {
			lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(this));
		}
		mExpressionBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.chat_bottom_enter_keyboard_btn));
	}

	/**
	 * Hides the picker and restores the smiley icon on the toggle button.
	 */
	private void hideSmileyPicker() {
		mSmileyPicker.hide();
		mExpressionBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.chat_bottom_enter_expression_btn));
		unlockHeightOfAboveView();
	}

	/**
	 * Hides the keyboard by the input's window token.
	 */
	private void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
				0);

	}

	private void showSoftInput() {
		KeyBoardUtils.showKeyBoard(
				getApplicationContext(),
				mEditText);
	}

	/**
	 * Rebuilds the set from scratch, taking for each Annotation the text between its last '<' and
	 * last '>' as the uuid.
	 */
	private void refreshAddedAtSet() {
		Editable edit = mEditText.getText();
		Annotation[] annotations = edit.getSpans(0, edit.length(),
				Annotation.class);
		mAtUuids.clear();
		for (int i = 0; i < annotations.length; ++i) {
			if (annotations[i].getValue().lastIndexOf("<") > -1) {
				mAtUuids.add(annotations[i].getValue().substring(
						annotations[i].getValue().lastIndexOf("<") + 1,
						annotations[i].getValue().lastIndexOf(">")));
			}
		}
	}

	/**
	 * Enables send only for non-blank input of at most 140 characters. Blank input disables send
	 * and hides the hint. Over-limit input disables send and shows the overflow, for example 10
	 * for 150 characters. A send in flight disables the button in every case.
	 */
	private void refreshReplyStatus() {
		if (!TextUtils.isEmpty(mEditText.getText().toString().trim())
				&& mEditText.getText().toString().length() <= 140) {
			mSendBtn.setEnabled(true);
			mInfoTextView.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
			mSendBtn.setEnabled(false);
			mInfoTextView.setVisibility(View.GONE);
		} else {
			mSendBtn.setEnabled(false);
			int num = mEditText.getText().toString().length()
					- 140;
			mInfoTextView.setText(getString(R.string.wall_reply_limit, num));
			mInfoTextView.setVisibility(View.VISIBLE);
		}
		if (mSendingReply) {
			mSendBtn.setEnabled(false);
		}
	}

	/**
	 * Loads one page of replies at offset mAryReplies.size(); onPreExecute and onPostExecute
	 * redraw the list so the footer row shows loading, error or the new rows.
	 */
	private class PullReplyTask extends
			AsyncTask<Void, Void, ArrayList<WallUtils.WallReplyData>> {

		@Override
		protected void onPostExecute(ArrayList<WallUtils.WallReplyData> result) {
			super.onPostExecute(result);
			mLoading = false;
			if (result != null) {
				mLoadFailed = false;
				mAryReplies.addAll(result);
			} else {
				mLoadFailed = true;
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading = true;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected ArrayList<WallUtils.WallReplyData> doInBackground(Void... params) {
			// Asks for 10 replies; a page of 10 or more keeps auto paging on, while a shorter page
			// (for example 7) or null turns it off.
			ArrayList<WallUtils.WallReplyData> result = WallUtils.pullReply(mId,
					mAryReplies.size(), 10, false, BaseDetailActivity.this);
				if (result != null && result.size() >= 10) {
				mNeedAutoPaging = true;
			} else {
				mNeedAutoPaging = false;
			}
			return result;
		}

	}

	/**
	 * Fetches the single item for mId and writes its vote and reply count into the local columns
	 * for that act id before returning the list.
	 */
	private class PullDetailTask extends
			AsyncTask<Void, Void, List<WallUtils.WallItemData>> {

		@Override
		protected List<WallUtils.WallItemData> doInBackground(Void... params) {
			List<WallUtils.WallItemData> datas = WallUtils.pullWallMsgByActIds(
					new String[] { mId }, BaseDetailActivity.this,
					4);
			if (datas != null && datas.size() > 0) {
				WallBiz.setAtSelectedColumn("vote",
						datas.get(0).actId, datas.get(0).vote);
				WallBiz.setAtSelectedColumn(
						"rpl_count", datas.get(0).actId,
						String.valueOf(datas.get(0).replyCount));
			}
			return datas;
		}

		@Override
		protected void onPostExecute(List<WallUtils.WallItemData> result) {
			super.onPostExecute(result);
			// A non-empty list shows the detail and starts reply paging; null shows a failure with
			// a retry button that re-runs this task; an empty list means the item is gone, and its
			// button closes the screen.
			if (result != null && result.size() > 0) {
				hideEmpty();
				mData = result.get(0);
				initMenu();
				bindDetail();
				refreshDetail();
				mCommentArea.setVisibility(View.VISIBLE);
				// The adapter is only created here, so nothing that touches mAdapter runs before a
				// successful detail load.
				mAdapter = new ReplyAdapter();
				getListView().setAdapter(mAdapter);
				AsyncTaskUtils.exe(2,
						new PullReplyTask(), new Void[0]);
			} else if (result == null) {
				showEmpty(R.string.discovery_recommend_empty_loading_failed,
						true, 0, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showEmpty(
										R.string.discovery_recommend_empty_loading,
										false, 0, null);
								AsyncTaskUtils
										.exe(2,
												new PullDetailTask(),
												new Void[0]);
							}
						});
			} else {
				showEmpty(R.string.vote_may_be_deleted, true,
						R.string.vote_back, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one footer row while more pages may exist, a load runs, the last load failed,
			// or there are no replies. For example, 10 replies with paging off and no load running
			// give 10 rows, and 0 replies give 1 row.
			return (mNeedAutoPaging || mLoading || mLoadFailed || mAryReplies
					.size() == 0) ? mAryReplies.size() + 1
					: mAryReplies.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not served through the adapter; long-press and avatar clicks index
			// mAryReplies directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BaseDetailActivity.this)
						.inflate(R.layout.wall_detail_reply_item, null);
			}
			View progContainer = convertView
					.findViewById(R.id.wall_reply_prog_container);
			View contentContainer = convertView
					.findViewById(R.id.wall_reply_content_container);
			// Rows past the last reply are the footer; the branches below pick loading, error,
			// no-reply or the default loading text.
			if (position >= mAryReplies.size()) {
				contentContainer.setVisibility(View.GONE);
				progContainer.setVisibility(View.VISIBLE);
				ProgressBar loadingProg = (ProgressBar) convertView
						.findViewById(R.id.wall_reply_prog_bar);
				ImageView loadErrImg = (ImageView) convertView
						.findViewById(R.id.wall_reply_refresh_err);
				TextView infoView = (TextView) convertView
						.findViewById(R.id.wall_reply_info);
				if (mLoading) {
					loadingProg.setVisibility(View.VISIBLE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.wall_loading);
				} else if (mLoadFailed) {
					loadingProg.setVisibility(View.GONE);
					loadErrImg.setVisibility(View.VISIBLE);
					infoView.setText(R.string.wall_reply_load_err);
				} else if (mAryReplies.size() == 0) {
					loadingProg.setVisibility(View.GONE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.common_no_reply);
				} else {
					loadingProg.setVisibility(View.VISIBLE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.wall_loading);
				}
			} else {

				progContainer.setVisibility(View.GONE);
				contentContainer.setVisibility(View.VISIBLE);
				ImageView avatar = (ImageView) convertView
						.findViewById(R.id.wall_reply_avatar);
				TextView postTimeView = (TextView) convertView
						.findViewById(R.id.wall_reply_time);
				ClickPreventableTextView contentView = (ClickPreventableTextView) convertView
						.findViewById(R.id.wall_reply_content);
				contentView.setCopyable(false);
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
				contentView.setFocusable(false);
				ImageView deleteBtn = (ImageView) convertView
						.findViewById(R.id.reply_delete_btn);
				WallUtils.WallReplyData curData = mAryReplies.get(position);

				// A local contact name, when present, overrides the poster nick and is written
				// back into the reply data.
				String acc = JIDUtils.getFullSmtpName(curData.posterId);
				BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(acc);
				if (be != null) {
					String locatName = be.getLocalContactName();
					if (!TextUtils.isEmpty(locatName)) {
						curData.posterNick = locatName;
					}

				}
				deleteBtn.setTag(curData);
				convertView.setTag(curData);
				// Own replies get a delete button and no tap action; other replies start a reply
				// mention when their text is tapped.
				if (curData.posterId.equals(mMyUUID)) {

					deleteBtn.setVisibility(View.VISIBLE);
					contentView.setOnClickListener(null);
					deleteBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final WallUtils.WallReplyData rd = (WallUtils.WallReplyData) v
									.getTag();
							MLAlertDialog.Builder builder = new MLAlertDialog.Builder(
									BaseDetailActivity.this);
							builder.setMessage(R.string.delete_wall_reply_alert);
							builder.setPositiveButton(
									R.string.ok_button,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deleting from the row needs a network; otherwise a
											// reconnection toast is shown.
											if (Network
													.hasNetwork(BaseDetailActivity.this)) {
												runDelReplyTask(rd);
											} else {
												Toast.makeText(
														BaseDetailActivity.this,
														R.string.reconnection_notification,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
							builder.setNegativeButton(R.string.cancel, null);
							builder.show();
						}
					});
				} else {
					deleteBtn.setVisibility(View.GONE);
					contentView.setTag(curData);
					contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reply((WallUtils.WallReplyData) v.getTag());
						}
					});
				}

				// The cached buddy photo is preferred over the URL stored in the reply. The URL is
				// skipped while the SD card is busy, customer-service accounts get their own
				// image, and all others get the default avatar.
				String photoUrl = PhotoNameUtil
						.getThumbnailAvatarUrl(be != null ? be.photoUrl
								: curData.posterAvatarUrl);
				if (!TextUtils.isEmpty(photoUrl)
						&& !SDCardUtils.isSDCardBusy()) {
					HttpImage shi = new HttpImage(photoUrl);
					shi.filter = new RoundAvatarFilter();
					shi.loadingBitmap = mAvatarCache.getLoadingBoylBmp(true);
					mImageWorker.loadImage(shi, avatar);
				} else if (MiliaoCustomerService
						.isMiliaoCustomerService(acc)) {
					String miId = JIDUtils.getSmtpLocalPart(acc);
					MiliaoCustomerService.setCustomerServiceImage(avatar,
							miId, true);
				} else {
					avatar.setImageBitmap(mAvatarCache.getDefaultBoyBmp(true));
				}

				// The row position is stored as a tag and looked up in mAryReplies when the avatar
				// is clicked, to open the poster's profile.
				avatar.setTag(Integer.valueOf(position));
				avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WallUtils.WallReplyData data = mAryReplies.get((Integer) v
								.getTag());
						HashMap<String, String> maps = new HashMap<String, String>();
						boolean hasPhoto = false;
						if (!TextUtils.isEmpty(data.posterAvatarUrl)
								&& CommonUtils
										.isValidUrl(data.posterAvatarUrl)) {
							hasPhoto = true;
						}
						maps.put("account",
								JIDUtils.getFullSmtpName(data.posterId));
						maps.put("refer",
								"poll");
						maps.put("has_photo",
								String.valueOf(hasPhoto));
						if (!TextUtils.isEmpty(data.posterNick)) {
							maps.put("nickname",
									data.posterNick);
						}
						if (hasPhoto) {
							maps.put("extra_avatar_url",
									data.posterAvatarUrl);
						}
						UserProfileFactory.startUserProfile(
								BaseDetailActivity.this, maps);
					}
				});
				// Server time shifted to local time
				long localTime = (curData.postTime)
						+ ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
				// The shifted time is shown relative to now.
				postTimeView.setText(XMDateUtils.getRelativeDateTimeString(
						BaseDetailActivity.this, localTime));
				// Replies with empty raw content are shown blank; otherwise the prepared spannable
				// text is shown.
				if (!TextUtils.isEmpty(curData.content)) {
					contentView.setText(curData.spannableContent);
				} else {
					contentView.setText(null);
				}
			}
			return convertView;
		}
	}

	/**
	 * Subclass hook called after the detail loads, after a reply is added or deleted, and before
	 * each further page load.
	 */
	protected abstract void refreshDetail();

	/**
	 * Subclass hook that fills the detail view once, right after the item is loaded.
	 */
	protected abstract void bindDetail();

	protected abstract void onClickShare(int shareType, WallUtils.WallItemData mData);

	/**
	 * Replaces the whole input with a single mention of the reply's poster and opens the keyboard.
	 * The display name prefers the buddy entry over the reply's nick.
	 */
	private void reply(final WallUtils.WallReplyData rd) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder();

		String uuid = rd.posterId;
		mAtUuids.clear();
		mAtUuids.add(uuid);
		BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(
				JIDUtils.getFullSmtpName(uuid), GlobalData.app());
		String name = rd.posterNick;
		if (entry != null) {
			name = entry.displayName;
		}
		String atcontent = "@" + name + "<" + uuid + ">";
		ssb.append(FloatInputActivity.contactToToken(
				JIDUtils.getFullSmtpName(uuid), atcontent, rd.posterNick));
		// Setting the text fires the watcher, which rebuilds mAtUuids from this token, matching
		// the set prepared above.
		mEditText.setText(ssb);
		int pos = mEditText.getText().toString().length();
		mEditText.setSelection(pos);
		showSoftInput();

	}

	/**
	 * Deletes one reply on the server and lowers the stored rpl_count by one. The progress dialog
	 * can be cancelled, which cancels the task so onPostExecute does not run.
	 */
	private void runDelReplyTask(final WallUtils.WallReplyData rd) {
		AsyncTaskUtils.exe(2,
				new AsyncTask<Void, Void, Boolean>() {

					MLProgressDialog mProgress;

					@Override
					protected void onPreExecute() {
						mProgress = MLProgressDialog.show(
								BaseDetailActivity.this, null,
								getString(R.string.wall_deleting));
						mProgress.setCancelable(true);
						mProgress
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										cancel(true);
									}
								});
						super.onPreExecute();
					}

					@Override
					protected Boolean doInBackground(Void... params) {
						boolean result = WallUtils.deleteReply(mId,
								rd.replyId, BaseDetailActivity.this);
						if (result) {
							WallBiz.increaseCountAtSelectedColumn(
									-1, "rpl_count", mId);
						}
						return result;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (mProgress != null && mProgress.isShowing()
								&& !isFinishing()) {
							mProgress.dismiss();
						}
						// The count only drops if the reply was still in the list; refreshDetail
						// runs after any successful delete.
						if (result) {
							if (mAryReplies.indexOf(rd) > -1
									&& mAryReplies.remove(rd)) {
								mData.replyCount--;
								mAdapter.notifyDataSetChanged();
								Toast.makeText(BaseDetailActivity.this,
										R.string.wall_deleting_success,
										Toast.LENGTH_SHORT).show();
							}
							refreshDetail();
						} else {
							Toast.makeText(BaseDetailActivity.this,
									R.string.wall_deleting_failure,
									Toast.LENGTH_SHORT).show();
						}
						super.onPostExecute(result);
					}
				}, new Void[0]);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int rawPosition, long id) {
		// Header rows are subtracted so the position indexes mAryReplies; headers and the footer
		// row fall outside the range and open no menu.
		final int position = rawPosition - getListView().getHeaderViewsCount();
		String uuid = XiaoMiJID.getInstance().getUUID();
		if (position >= 0 && position < mAryReplies.size()) {
			final WallUtils.WallReplyData rd = mAryReplies
					.get(position);
			mMenu1 = new MLPopupMenu(this);
			mMenu1.setOnItemClickListener(this);
			mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, rd);
			// Copy is always offered; delete is added only when the signed-in user posted the item
			// or the reply.
			if (rd != null
					&& !uuid.equalsIgnoreCase(mData.posterUUID)
					&& !uuid.equalsIgnoreCase(rd.posterId)) {
				mMenu1.show();
			} else {
				mMenu1.add(MENU_DELETE_COMMENT, R.string.delete_wall_reply, rd);
				mMenu1.show();
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Marks the end as reached when the visible rows reach the second-to-last item; for
		// example, first 5, 8 visible and 14 total give 13 >= 13.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			mScrollToEnd = true;
		} else {
			mScrollToEnd = false;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the list is not flinging, the end was reached, no load
		// is running and more pages may exist or the last load failed; the mLoading check keeps
		// two page loads from appending the same offset twice.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING && mScrollToEnd
				&& !mLoading && (mNeedAutoPaging || mLoadFailed)) {
			// The subclass refreshes its detail before each further page is requested.
			refreshDetail();
			AsyncTaskUtils.exe(2,
					new PullReplyTask(), new Void[0]);
		}
		
	}

}
