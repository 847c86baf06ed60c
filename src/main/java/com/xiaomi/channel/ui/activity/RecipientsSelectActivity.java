/*
 * Shows a pickable list of buddies (friends, groups, unions, subscriptions or recent conversation
 * partners, chosen by the EXTRA_SELECTED_TYPE extra) and returns the chosen BuddyPair values to
 * the caller through setResultByEventBus, or passes them to a share flow. onCreate reads the
 * intent extras into fields, builds the title bars, the optional header shortcuts and the search
 * box, then calls resetAdapterDataSet. That method loads rows on a background task and runs itself
 * again while the search text or cache events make its result stale. In multiple mode, row taps
 * toggle entries in mSelectedAccounts and mirror them as avatars in a bottom PopupWindow, and the
 * confirm button calls okButtonOnclick. Header shortcuts and launchGroupTalk start another
 * instance of this activity under TOKEN_PICK_CONTACTS, and onActivityResult forwards that child's
 * selection as this activity's own result.
 */
package com.xiaomi.channel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.PinyinUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.localcontact.activity.ContactDetailActivity;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.search.BuddySearchResult;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.share.ui.SharePreviewDialog;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.conversation.ConversationAggregator;
import com.xiaomi.channel.ui.view.ContactListSystemItemView;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnScrollListener so that onScroll can hide the soft keyboard while the user drags the
 * list. mTouch, kept in dispatchTouchEvent, tells those drags apart from scrolls caused by data
 * changes.
 */
public class RecipientsSelectActivity extends BaseListActivity implements
		AbsListView.OnScrollListener {
	private static final String TAG = "RecipientsSelectActivity";

	private static final int POPULAR_RECIPIENT_COUNT = 3;

	private static final int TAB_MARGIN = 40;

	/**
	 * Values for EXTRA_SELECTED_MODE. Single mode hides the checkboxes and acts on the tapped
	 * buddy at once. Multiple mode, the default in onCreate, collects checked rows until the
	 * confirm button is pressed.
	 */
	public static final int MODE_SINGLE_SELECT = 0;
	public static final int MODE_MULTIPLE_SELECT = 1;

	public static int REQUEST_CODE_SEND_REDBAG = Utils.getRequestCode();

	/**
	 * Request codes for startActivityForResult, each taken from Utils.getRequestCode() when the
	 * class is initialised. onActivityResult checks TOKEN_PICK_CONTACTS to recognise the result of
	 * a child picker.
	 */
	public static final int TOKEN_PICK_CONTACTS = Utils.getRequestCode();
	public static final int TOKEN_CREATE_GROUP = Utils.getRequestCode();
	public static final int TOKEN_CREATE_SEND_SMS_GROUP = Utils.getRequestCode();
	public static final int TOKEN_SEND_CONTACT = Utils.getRequestCode();
	public static final int TOKEN_SEND_SUBSCRIBE = Utils.getRequestCode();

	public static final int TOKEN_SEND_GROUP = Utils.getRequestCode();
	public static final int TOKEN_CREATE_CONVERSATION = Utils.getRequestCode();
	public static final int TOKEN_ICE_PK_FRIEND = Utils.getRequestCode();

	/**
	 * Values for EXTRA_SELECTED_TYPE, stored in mCurrentType. They choose which cache
	 * resetAdapterDataSet loads and which default title getTitleString uses; TAB_RECENT_BODDIES
	 * also adds a star section and hides the index bar. Some pairs, such as TAB_ALL_FRIENDS and
	 * TAB_ALL_CONTACTS, load the same data.
	 */
	public static final int TAB_NONE = 0;
	public static final int TAB_ALL_FRIENDS = 2;
	public static final int TAB_ALL_GROUP = 3;
	public static final int TAB_ADDED_ME = 4;
	public static final int TAB_ADDED_BY_ME = 5;
	public static final int TAB_TEMP_GROUP = 6;
	public static final int TAB_BIG_GROUP = 7;
	public static final int TAB_ALL_CONTACTS = 8;
	public static final int TAB_ALL_SUBSCRIBE = 9;
	public static final int TAB_PRIVATE_GROUP = 10;
	public static final int TAB_UNION = 11;
	public static final int TAB_ALL_MUC = 12;
	public static final int TAB_RECENT_BODDIES = 13;

	/**
	 * Values sent in EXTRA_FROM. A child started from a header item gets
	 * KEY_EXTRA_FROM_RECIPIENTS_HEAD, and a single-mode pick echoes mFrom back in its result.
	 */
	public static final int KEY_EXTRA_FROM_FRIEND_ACTIVITY = 10;
	public static final int KEY_EXTRA_FROM_RECIPIENTS_HEAD = 11;

	/**
	 * Intent extra keys shared by callers and by the child pickers this activity starts.
	 * EXTRA_SELECTED_RECIPIENTS carries the chosen BuddyPair array in OK results.
	 * EXTRA_EXCLUDED_LIST is a String array that is compared with the String form of each buddy's
	 * uuid.
	 */
	public static final String EXTRA_SELECTED_RECIPIENTS = "ext_sel_recips";
	public static final String EXTRA_SELECTED_RECIPIENTS_DETAIL = "ext_sel_recips_detail";
	public static final String EXTRA_EXCLUDED_LIST = "ext_exc_lst";
	/**
	 * Read as -1 when the extra is absent, which means no cap. Otherwise an adding tap is refused
	 * once getTotalSelectedCount would go above it.
	 */
	public static final String EXTRA_MAX_SELECT_COUNT = "ext_max_sel";
	public static final String EXTRA_SELECT_RECIPIENTS_TITLE = "ext_sel_recips_title";

	public static final String EXTRA_SELECTED_TYPE = "extra_selected_types";

	public static final String EXTRA_SELECTED_MODE = "extra_selected_mode";
	/**
	 * When false, getTotalSelectedCount counts only type-0 pairs, so selected groups do not use up
	 * the cap or show in the title count.
	 */
	public static final String EXTRA_IS_GROUP_AS_A_WHOLE_WHEN_COUNTING = "extra_is_group_as_a_whole_when_counting";
	public static final String EXTRA_IS_SELECT_TO_TALK_MODE = "extra_is_select_to_talk_mode";
	/**
	 * onCreate reads this with a default of true. When it is true, the bottom create-group button
	 * is not added, and a non-share OK result is flagged as both select-to-talk and launch-group.
	 */
	public static final String EXTRA_IS_LAUNCH_GROUP_TALK = "extra_is_launch_group_talk";
	public static final String EXTRA_IS_HIDE_RECENT_BUDDIES = "extra_is_hide_recent_buddies";

	public static final String EXTRA_ADDED_ACCOUNT = "ext_added_account";
	public static final String EXTRA_ADDED_ACCOUNT_TYPE = "ext_added_account_type";
	public static final String EXTRA_FROM = "ext_from";

	public static final String EXTRA_BATCH_MODE_RIGHT_VISILIBITY = "extra_batch_mode_right_visilibity";
	public static final String EXTRA_BATCH_SELECT_TITLE = "ext_batch_select_title";

    /**
     * Caller text for the empty view. setEmptyMsgVisible shows it only outside search mode.
     */
    public static final String EXTRA_EMPTY_HINT = "extra_empty_hint";

	public static final String EXTRA_IS_SHOW_SELECT_ALL_BTN = "extra_is_show_select_all_btn";

	/**
	 * Stays null when EXTRA_EMPTY_HINT is absent. TextUtils.isEmpty treats that the same as an
	 * empty string.
	 */
	private String emptyHint = "";

	public static final String EXTRA_IS_DO_SHARE = "extra_is_do_share";

	public static final String EXTRA_SHARE_TASK = "extra_share_task";

	/**
	 * Tag given to the bottom operation view for the create-group button added in onCreate.
	 */
	public static final String ACTION_BUTTON_CREATE_GROUP_TAG = "launch_group_talk";

	/**
	 * Switches the header items to plural titles and multiple-select children in the same way as
	 * sharing does. In okButtonOnclick, however, it takes the plain result branch instead of the
	 * share flow.
	 */
	public static final String EXTRA_IS_MULTI_SELECT_PRIVATE_MUC = "extra_is_multi_select_private_muc";

	public static final String EXTRA_SUBTITLE = "extra_subtitle";

    /**
     * When a non-empty id is supplied, a single-mode pick only finishes the activity, through
     * checkDoneBuddyDataCallBack, and posts no result.
     */
    public static final String EXTRA_CHOSE_BUDDY_DATA_TASK_ID = "extra_chose_buddy_data_task_id";

    public static final String EXTRA_IS_SHOW_BOTTOM_ANIMATION = "extra_is_show_bottom_animation";
    /**
     * Each header shortcut in setupHeader is shown only when its flag is true. All three default
     * to false.
     */
    public static final String EXTRA_IS_SHOW_FRIEND_ITEM = "extra_is_show_friend_item";
    public static final String EXTRA_IS_SHOW_PRIVATE_MUC_ITEM = "extra_is_show_private_muc_item";
    public static final String EXTRA_IS_SHOW_MUC_ITEM = "extra_is_show_muc_item";
    /**
     * When the caller does not send this flag, it defaults to true exactly when EXTRA_SUBTITLE is
     * non-empty.
     */
    public static final String EXTRA_IS_SHOW_HEADER_ITEM_TITLE= "extra_is_show_header_friend_item_title";
    public static final String EXTRA_IS_SHOW_SEARCH_VIEW = "extra_is_show_search_view";
    /**
     * When true, a single-mode tap first asks through showSendConfirmDailog and posts the result
     * only on the positive button.
     */
    public static final String EXTRA_ITEM_CLICK_IS_SHOW_CONFIRM_DIALOG = "show_confirm_dailog";
    public static final String EXTRA_SEARCH_HINT = "extra_search_hint";
    /**
     * When true, a single-mode tap calls onClickBuddyEntry, which opens a chat for type-1 buddies,
     * instead of returning a result.
     */
    public static final String EXTRA_DO_NOT_FINISH = "extra_do_not_finish";

	private XMTitleBar mMultipleBar;
	private SimpleTitleBar mSingleBar;
	/**
	 * Header built by setupHeader, or null when no part of it is enabled. resetAdapterDataSet
	 * removes it during a search and adds it back afterwards.
	 */
	private View mPrivateMucHeaderView;

	/**
	 * Fixed-size list view over the EXTRA_EXCLUDED_LIST array, or null when the extra is absent.
	 * It is passed on to child pickers and used to drop rows in resetAdapterDataSet.
	 */
	private List<String> mExculdedList;
	private int mMaxSelectCount;
	private int mCurrentType;
	private int mSelectMode = MODE_MULTIPLE_SELECT;
	private boolean mIsGroupAsOne = true;
	private boolean mIsGroupSend = false;
    /**
     * Cleared for TAB_RECENT_BODDIES. The adapter's showIndexBar and hideIndexBar do nothing while
     * it is false, so the bar stays hidden.
     */
    private boolean isShowIndexBar = true;

	// 选好人之后，直接发聊天
	private boolean mIsSelectToTalkMode = false;
	// 选好人之后，直接发起讨论组聊天
	private boolean mIsLaunchGroupTalkMode = false;

	// 是否在名单中隐藏最近联系人
	private boolean mIsHideRecentBuddies = false;

	private boolean mIsDoShare = false;
	private boolean mIsMultiSelectPrivateMuc = false;

	/**
	 * Bottom strip of selected avatars. popView and contentLayout are inflated on the first
	 * selection, and popupWindow shows popView. When the last avatar is removed, popView and
	 * popupWindow are set back to null so the next selection builds them again, and the list's
	 * bottom margin is reset.
	 */
	private LinearLayout contentLayout;
	private View popView;
	private PopupWindow popupWindow;
    private BottomOperationViewV6 mBottomOperationView;
    private BottomOperationViewV6.OperationViewData mActionCreateGroup;
    private String mBuddyDataTaskId;
    private View searchLayout;

	private HorizontalScrollView horizontalScrollView;

	/**
	 * Maps the String form of a selected uuid to its avatar item inside contentLayout. An empty
	 * map is the signal to tear down the popup. The key holds only the uuid, not the buddy type.
	 */
	private HashMap<String, LinearLayout> imageViewMap = new HashMap<String, LinearLayout>();

	private Map<Long, String> mMucIconUrlCache = new HashMap<Long, String>();

	// selected account, excluded
	private Set<BuddyPair> mSelectedAccounts = new CopyOnWriteArraySet<BuddyPair>();

	private int mTabCursorPos = 0;
	private int mTabWidth = 0;

	/**
	 * Search text captured in onPreExecute of each reload. onPostExecute compares it with the live
	 * text to decide whether another pass is needed.
	 */
	private String keyWord = "";

	/**
	 * Format string that receives the adapter count through String.format. It stays null when
	 * EXTRA_SEARCH_HINT is absent.
	 */
	private String extraSearchHint = "";

    private boolean mIsNotFinish = false;

    private boolean mShowConfirmDialog = false;

   	private int mFrom = 0;

	private SerializedAsyncTaskProcessor mSearchProcessor = new SerializedAsyncTaskProcessor();

	private IndexableListView mListView;
	private SearchEditText mSearchEditText;
	private View mEmptyMsg;

	/**
	 * resetAdapterDataSet gives it both the full list and the search hits and switches its search
	 * mode on or off.
	 */
	private RecipientSelectAdapter mAdapter;

	/**
	 * Maps list positions to the letters of the fast-scroll index bar and back. Section 0 is the
	 * search glyph at the top and covers the header views; the letter sections follow. getSections
	 * rebuilds mSections on every call and adds a star after the search glyph for
	 * TAB_RECENT_BODDIES, so the other two methods use whichever string was built last.
	 */
	private SectionIndexer mSectionIndexer = new SectionIndexer() {
		private String mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		// Splits the section string into one-character Strings: 28 sections normally (glyph, A to
		// Z, #), and 29 with the star.
		@Override
		public Object[] getSections() {
            if (mCurrentType == RecipientsSelectActivity.TAB_RECENT_BODDIES) {
                mSections = "搜★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
            } else {
                mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
            }
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		// A position inside the header views maps to section 0. Otherwise the header count is
		// subtracted to get the adapter item, and the item's pinyin first letter is looked up in
		// mSections; a letter that is not in the string gives indexOf's -1. Example: with one
		// header, position 3 is adapter item 2, and if its letter is B the section is 2 in the
		// normal string.
		@Override
		public int getSectionForPosition(int position) {
			int section = 0;
			if (mAdapter != null) {
				int count = mListView.getHeaderViewsCount();
				if (position < count) {
					section = 0;
				} else if (mAdapter.getCount() > 0 && position < count) {
					section = 1;
				} else {
					Buddy b = mAdapter.getItem(position-count);
					char firstChar = PinyinUtils.getFirstLetterByName(b
							.getDisplayName());
					section = mSections.indexOf(firstChar);
				}
			}
			return section;
		}

		// Walks from the requested section down to 0. It returns the first buddy whose pinyin
		// initial equals that section's letter, plus the header count. Section 0 returns 0, the
		// top, and section 1 with rows present returns the first row after the headers. If no
		// buddy matches section i, the loop tries i-1, so tapping D with no D names but some C
		// names lands on the first C row. Each step scans the whole adapter.
		@Override
		public int getPositionForSection(int section) {
			for (int i = section; i >= 0; i--) {
				if (i == 0) {
					return i;
				}

				if (mAdapter.getCount() > 0 && i == 1) {
					i = mListView.getHeaderViewsCount();
					return i;
				}

				if (mAdapter != null) {
					for (int j = 0; j < mAdapter.getCount(); j++) {
						Buddy b = mAdapter.getItem(j);
						char firstChar = PinyinUtils.getFirstLetterByName(b
								.getDisplayName());
						// Compared ignoring case, so the result does not depend on whether
						// PinyinUtils returns an upper- or lower-case letter.
						if (String.valueOf(mSections.charAt(i))
								.equalsIgnoreCase(String.valueOf(firstChar))) {
							i = j + mListView.getHeaderViewsCount();
							return i;
						}
					}
				}
			}
			return 0;
		}
	};

	/**
	 * Filled from the share_bundle extra in onCreate, and only when EXTRA_IS_DO_SHARE is set. An
	 * id of -1 together with an empty file path means no contact card, and okButtonOnclick then
	 * shows SharePreviewDialog instead of opening ContactDetailActivity.
	 */
	private long shareContactId = -1;
	private String shareContactName = "";
	private String shareContactFilePath = "";
	private ShareTask mShareTask;

	private int mMemberAvatarSize = DisplayUtils.dip2px(56.67f);
	private int mMemberItemWidth = mMemberAvatarSize;

	/**
	 * Snapshot of mSelectedAccounts taken by okButtonOnclick. It is sized before the emptiness
	 * check, so it can be a zero-length array.
	 */
	BuddyPair accounts[];

	/**
	 * Refreshes the multiple-select title bar after each toggle. With N counted selections the
	 * title becomes the count string and confirm is enabled; with none, the title falls back to
	 * getTitleString and confirm is disabled. The count comes from getTotalSelectedCount, so when
	 * groups are not counted as one, picking only two groups leaves confirm disabled.
	 */
	private void setSelectedStatus() {
		int totalCount = getTotalSelectedCount(mSelectedAccounts);

		if (totalCount > 0) {
			mMultipleBar.setTitle(getString(
					R.string.conversation_edit_title_middle, totalCount));
			mMultipleBar.setRightTextEnabled(true);
		} else {
			mMultipleBar.setTitle(getTitleString());
			mMultipleBar.setRightTextEnabled(false);
		}
	}

	/**
	 * Handles two kinds of child. The result of a TOKEN_PICK_CONTACTS child is repackaged and
	 * posted as this activity's own result, and this activity then finishes, so a chain of pickers
	 * closes together. A ContactDetailActivity result sends a contact card to each target that
	 * okButtonOnclick stored in mShareTask. Results that are not OK only reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TOKEN_PICK_CONTACTS) {
				// 选择人
				if (data != null) {
					// The child's EXTRA_IS_LAUNCH_GROUP_TALK flag, false when absent, is forwarded
					// under the EXTRA_IS_SELECT_TO_TALK_MODE key. The child's EXTRA_FROM is passed
					// through unchanged.
					Parcelable[] obj = data.getParcelableArrayExtra(EXTRA_SELECTED_RECIPIENTS);
					BuddyPair accounts[] = BuddyPair.parseBuddyPairArray(obj);
					boolean isLaunchGroupTalk = data.getBooleanExtra(EXTRA_IS_LAUNCH_GROUP_TALK, false);
					Intent intent = new Intent();
					intent.putExtra(EXTRA_SELECTED_RECIPIENTS, accounts);
					intent.putExtra(EXTRA_IS_SELECT_TO_TALK_MODE, isLaunchGroupTalk);
					intent.putExtra(EXTRA_FROM, data.getIntExtra(EXTRA_FROM, 0));
					setResultByEventBus(Activity.RESULT_OK, intent);
				}else{
					// An OK result with no data is turned into a cancel that carries a toWebWiew
					// marker extra.
					Intent intent = new Intent();
					intent.putExtra("toWebWiew", "toWebWiew");
					setResultByEventBus(Activity.RESULT_CANCELED, intent);
				}
				finish();
			} else if (requestCode == ContactDetailActivity.TOKEN_CONTACT_DETAIL) {
				// Only ext_result 1 is acted on; any other value, including the -1 default, does
				// nothing. The card is built from the returned display name, phone numbers and
				// emails.
				int result = data.getIntExtra("ext_result", -1);
				switch (result) {
				case 1:
					String displayName = data.getStringExtra("ext_result_display_name");
					String[] phones = data.getStringArrayExtra("ext_result_phones");
					String[] emails = data.getStringArrayExtra("ext_result_emails");
					final Card card = new Card(null, displayName, null, null,
							null, phones, emails, null, 0, 4);
					// Each target gets its own task queued through AsyncTaskUtils.exeUrgentTask,
					// and the loop does not wait for the sends. The final card and account are
					// captured by each Runnable.
					for (final BuddyPair accout : mShareTask.shareTargetAccounts){
						AsyncTaskUtils.exeUrgentTask(new Runnable() {
							@Override
							public void run() {
								SmsUtils.sendContactCard(accout.getUuid(), card,
										accout.getBuddyType());
							}
						});
					}
					// The completion dialog is shown right away, without waiting for the queued
					// sends.
					ShareIntentProcessor.showDialogOnShareComplete(this, null, null);
					break;
				}
			}
		}  
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
 
	/**
	 * Hides the keyboard when the search box has focus, so it does not stay open over the next
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mSearchEditText != null && mSearchEditText.isFocused()) {
			KeyBoardUtils.hideSoftInput(this, mSearchEditText);
		}
	}

	/**
	 * While a search is showing, Back clears the text instead of leaving. Clearing fires
	 * afterTextChanged, and the reload it starts turns search mode off. When the activity sits
	 * inside a parent activity, Back is passed to the parent.
	 */
	@Override
	public void onBackPressed() {
		if (mIsShowSearchView && mAdapter.isInSearchMode()) {
			if (mSearchEditText != null) {
				mSearchEditText.setText(null);
			}
			KeyBoardUtils.hideSoftInput(this);
		} else {
			if (getParent() != null) {
				getParent().onBackPressed();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
    public void finish() {
        super.finish();
    }

	/**
	 * Boxed flag set in initSearchEditText from EXTRA_IS_SHOW_SEARCH_VIEW, default true. It is
	 * unboxed in onBackPressed and setEmptyMsgVisible, which run only after onCreate has set it.
	 */
	private Boolean mIsShowSearchView;

	/**
	 * Builds the optional header from recipient_header_item. Each of the three shortcut items
	 * starts a new instance of this activity for one list type. It passes on the exclusion list,
	 * cap, share bundle and share flags, and marks EXTRA_FROM as coming from the header. Plural
	 * titles and multiple mode are used when sharing or multi-selecting private groups; singular
	 * titles and single mode are used otherwise. The header is added only if at least one part is
	 * visible; otherwise the field is set to null so later code skips it.
	 */
	protected void setupHeader(Intent data) {
		if (data != null) {
            String subTitle = data.getStringExtra(EXTRA_SUBTITLE);
            boolean isShowFriendItem = data.getBooleanExtra(EXTRA_IS_SHOW_FRIEND_ITEM, false);
            boolean isShowPrivateMucItem = data.getBooleanExtra(EXTRA_IS_SHOW_PRIVATE_MUC_ITEM, false);
            boolean isShowMucItem = data.getBooleanExtra(EXTRA_IS_SHOW_MUC_ITEM, false);
            // By default the title area is shown exactly when a subtitle was supplied.
            boolean isShowItemTitle= data.getBooleanExtra(EXTRA_IS_SHOW_HEADER_ITEM_TITLE, !TextUtils.isEmpty(subTitle));

            mPrivateMucHeaderView = getLayoutInflater()
                    .inflate(R.layout.recipient_header_item, null);

			if (isShowFriendItem) {
                ContactListSystemItemView friendItem = (ContactListSystemItemView)
                        mPrivateMucHeaderView.findViewById(R.id.friend_item);
                friendItem.setTitleText(mIsDoShare||mIsMultiSelectPrivateMuc ? getString(R.string.choose_friends) : getString(R.string.choose_a_friend));

                friendItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);
                friendItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Starts a friends picker as a child. Its result returns to
                        // onActivityResult under TOKEN_PICK_CONTACTS and is forwarded as this
                        // activity's result.
                        Intent i = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                        // exculde us
                        if (mExculdedList != null && mExculdedList.size() > 0) {
                            // Copies the excluded uuids into an array, the form the child's
                            // onCreate reads back with getStringArrayExtra.
                            String[] userArray = new String[mExculdedList.size()];
                            int j = 0;
                            for (String user : mExculdedList) {
                                userArray[j++] = user;
                            }
                            i.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                        }
                        i.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                        i.putExtra(EXTRA_SELECTED_TYPE, TAB_ALL_FRIENDS);
                        if (mIsDoShare || mIsMultiSelectPrivateMuc) {
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_MULTIPLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_friends));
                        }else{
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_SINGLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE,getString(R.string.choose_a_friend));
                        }
                        i.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                        i.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                        i.putExtra(EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                        // Passing the bundle on keeps the child's share fields filled, because its
                        // onCreate reads them only from share_bundle.
                        if (mShareTask != null && mShareTask.getShareBundle() != null) {
                            i.putExtra("share_bundle", mShareTask.getShareBundle());
                        }

                        startActivityForResult(i, TOKEN_PICK_CONTACTS);
                    }

                });
                friendItem.setVisibility(View.VISIBLE);
			}

			if (isShowPrivateMucItem) {
                ContactListSystemItemView groupItem = (ContactListSystemItemView)
                        mPrivateMucHeaderView.findViewById(R.id.group_item);
                groupItem.setTitleText(
                  mIsDoShare||mIsMultiSelectPrivateMuc ? getString(R.string.choose_groups) : getString(R.string.choose_a_group));
                groupItem.getArrow()
                        .setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);

                groupItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same launch as the friend item, but for TAB_PRIVATE_GROUP and group
                        // titles.
                        Intent i = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                        // exculde us
                        if (mExculdedList != null && mExculdedList.size() > 0) {
                            String[] userArray = new String[mExculdedList.size()];
                            int j = 0;
                            for (String user : mExculdedList) {
                                userArray[j++] = user;
                            }
                            i.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                        }
                        i.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                        i.putExtra(EXTRA_SELECTED_TYPE, TAB_PRIVATE_GROUP);
                        if (mIsDoShare || mIsMultiSelectPrivateMuc) {
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_MULTIPLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_groups));
                        }else{
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_SINGLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE,getString(R.string.choose_a_group));
                        }
                        i.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                        i.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                        i.putExtra(EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                        if (mShareTask != null && mShareTask.getShareBundle() != null) {
                            i.putExtra("share_bundle", mShareTask.getShareBundle());
                        }

                        startActivityForResult(i, TOKEN_PICK_CONTACTS);
                    }

                });
                groupItem.setVisibility(View.VISIBLE);
			}

			if (isShowMucItem) {
                ContactListSystemItemView mucItem = (ContactListSystemItemView)
                        mPrivateMucHeaderView.findViewById(R.id.muc_item);
                mucItem.setTitleText(
                        mIsDoShare||mIsMultiSelectPrivateMuc ? getString(R.string.choose_unions) : getString(R.string.choose_a_union));
                mucItem.getArrow()
                        .setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);

                mucItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same launch as the friend item, but for TAB_BIG_GROUP and union titles.
                        Intent i = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                        // exculde us
                        if (mExculdedList != null && mExculdedList.size() > 0) {
                            String[] userArray = new String[mExculdedList.size()];
                            int j = 0;
                            for (String user : mExculdedList) {
                                userArray[j++] = user;
                            }
                            i.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                        }
                        i.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                        i.putExtra(EXTRA_SELECTED_TYPE, TAB_BIG_GROUP);
                        if (mIsDoShare || mIsMultiSelectPrivateMuc) {
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_MULTIPLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_unions));
                        }else{
                            i.putExtra(EXTRA_SELECTED_MODE, MODE_SINGLE_SELECT);
                            i.putExtra(EXTRA_SELECT_RECIPIENTS_TITLE,getString(R.string.choose_a_union));
                        }
                        i.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                        i.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                        i.putExtra(EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                        if (mShareTask != null && mShareTask.getShareBundle() != null) {
                            i.putExtra("share_bundle", mShareTask.getShareBundle());
                        }

                        startActivityForResult(i, TOKEN_PICK_CONTACTS);
                    }

                });
                mucItem.setVisibility(View.VISIBLE);
			}

            if (isShowItemTitle) {
                ViewGroup titleArea = (ViewGroup)
                        mPrivateMucHeaderView.findViewById(R.id.title_area);
                titleArea.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(subTitle)) {
                    TextView subtitle = (TextView) titleArea.findViewById(R.id.subtitle);
                    subtitle.setText(subTitle);
                }
            }

            if (isShowFriendItem || isShowPrivateMucItem || isShowMucItem || isShowItemTitle) {
			    // Added before any data arrives, with isSelectable false so taps on the header
			    // area do not count as list item clicks.
			    mListView.addHeaderView(mPrivateMucHeaderView, null, false);
			} else {
                mPrivateMucHeaderView = null;
            }
		}
	}

	/**
	 * Order matters here. The adapter and search box are set up before the extras are read.
	 * setupHeader runs after the share flags are known, because its titles depend on them.
	 * resetAdapterDataSet runs after the event bus registration, the exclusion list and the
	 * preselected account are in place, so its first pass already filters by them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cookie returned here is handed back to MyLog.pe at the end of onCreate.
		int cookie = MyLog.ps(TAG);

		setContentView(R.layout.recipient_selection);
		mListView = (IndexableListView) getListView();
		mListView.setPullDownEnabled(false);

		mAdapter = new RecipientSelectAdapter();
		mListView.setAdapter(mAdapter);
		initSearchEditText(getIntent());

        mIsNotFinish = getIntent().getBooleanExtra(EXTRA_DO_NOT_FINISH, false);
        mShowConfirmDialog = getIntent().getBooleanExtra(EXTRA_ITEM_CLICK_IS_SHOW_CONFIRM_DIALOG,false);
		mSingleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		mSingleBar.setTitle(R.string.default_select_title);
		mSingleBar.setRightText(R.string.confirm_sptt);
		mMultipleBar = (XMTitleBar) findViewById(R.id.title_bar_multiple);
		mMultipleBar.setTitle(R.string.default_select_title);
		mMultipleBar.setLeftText(R.string.cancel_sptt);
		mMultipleBar.setRightText(R.string.confirm_sptt);
		mMultipleBar.setLeftTextVisibility(View.VISIBLE);
		mMultipleBar.setRightTextVisibility(View.VISIBLE);
		mMultipleBar.setRightTextEnabled(false);
		// In single mode the left button drops any selection and animates the multiple bar away
		// through changeToSingle. In multiple mode it cancels and closes.
		mMultipleBar.setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectMode == MODE_SINGLE_SELECT) {
					changeToSingle();
				} else {
					// This cancel goes through setResult directly, unlike the OK paths, which use
					// setResultByEventBus.
					setResult(Activity.RESULT_CANCELED);
					KeyBoardUtils.hideSoftInput(RecipientsSelectActivity.this);
					finish();
				}
			}
		});

		mMultipleBar.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okButtonOnclick();
			}
		});

		/*
		 * Obtain data from intent extra if any.
		 */
		String ary[] = getIntent().getStringArrayExtra(EXTRA_EXCLUDED_LIST);
		if (ary != null) {
			// Arrays.asList gives a fixed-size view backed by the array, enough for the contains
			// checks made later.
			mExculdedList = Arrays.asList(ary);
		}

		// -1 means no limit. The add branch in the adapter compares against this value.
		mMaxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, -1);

		mCurrentType = getIntent().getIntExtra(EXTRA_SELECTED_TYPE,
				TAB_ALL_FRIENDS);
		mSelectMode = getIntent().getIntExtra(EXTRA_SELECTED_MODE,
				MODE_MULTIPLE_SELECT);
		mIsGroupAsOne = getIntent().getBooleanExtra(
				EXTRA_IS_GROUP_AS_A_WHOLE_WHEN_COUNTING, true);
		mIsSelectToTalkMode = getIntent().getBooleanExtra(
				EXTRA_IS_SELECT_TO_TALK_MODE, false);
		// Defaults to true. Unless a caller passes false, the bottom create-group button is
		// skipped and OK results carry the launch-group flags.
		mIsLaunchGroupTalkMode = getIntent().getBooleanExtra(
				EXTRA_IS_LAUNCH_GROUP_TALK, true);
		mIsHideRecentBuddies = getIntent().getBooleanExtra(
				EXTRA_IS_HIDE_RECENT_BUDDIES, false);
		mIsDoShare = getIntent().getBooleanExtra(EXTRA_IS_DO_SHARE, false);
		mFrom = getIntent().getIntExtra(EXTRA_FROM, 0);
		mIsMultiSelectPrivateMuc = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, false);

		// The share bundle is read only in share mode. Without it, mShareTask stays null and
		// okButtonOnclick's share branch does nothing.
		if (mIsDoShare) {
			Bundle b = getIntent().getBundleExtra("share_bundle");
			if (b != null) {
				shareContactId = b.getLong("ext_contact_id", -1);
				shareContactName = b.getString("ext_contact_display_name");
				shareContactFilePath = b.getString("ext_contact_file_path");
				mShareTask = new ShareTask();
				mShareTask.setShareBundle(b);
			}
		}

		if (mSelectMode ==MODE_MULTIPLE_SELECT) {
			mMultipleBar.setVisibility(View.VISIBLE);
			mMultipleBar.setTitle(getTitleString());
			mSingleBar.setVisibility(View.GONE);
		} else {
			mSingleBar.setVisibility(View.VISIBLE);
			mSingleBar.setTitle(getTitleString());
			mMultipleBar.setVisibility(View.GONE);
		}
		mEmptyMsg = findViewById(R.id.empty_msg);
        // emptyHint is kept for setEmptyMsgVisible, which rewrites this text whenever a reload
        // leaves the list empty.
        emptyHint = getIntent().getStringExtra(EXTRA_EMPTY_HINT);
        if (!TextUtils.isEmpty(emptyHint)) {
            ((TextView) mEmptyMsg.findViewById(R.id.empty_tips)).setText(R.string.vote_empty_hint);
        } else {
            ((TextView) mEmptyMsg.findViewById(R.id.empty_tips)).setText(R.string.list_is_empty);
        }
		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(this);
        setupHeader(getIntent());

        // The create-group button opens a new launch-group picker through launchGroupTalk.
        if (!mIsLaunchGroupTalkMode) {
            mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
            mActionCreateGroup = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_new_message, R.string.launch_group_talk, 0, ACTION_BUTTON_CREATE_GROUP_TAG,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchGroupTalk();
                        }
                    });
            mBottomOperationView.setVisibility(View.VISIBLE);
            mBottomOperationView.addOperationView(mActionCreateGroup);
        }

		mListView.setSectionIndexer(mSectionIndexer);
		mListView.enableHighlightIndexBar(true);

		// Optional preselected account, kept only if both extras are positive. The first cache
		// reload removes it again unless it appears in the loaded list.
		long account = getIntent().getLongExtra(EXTRA_ADDED_ACCOUNT, 0);
		int accountType = getIntent().getIntExtra(EXTRA_ADDED_ACCOUNT_TYPE, 0);
		if (accountType > 0 && account > 0) {
			mSelectedAccounts.add(new BuddyPair(accountType, account));
		}

		registerEventBus();
		resetAdapterDataSet(true, true);
		this.mBuddyDataTaskId = getIntent().getStringExtra(EXTRA_CHOSE_BUDDY_DATA_TASK_ID);
		// For the recent list the index bar is hidden, and clearing isShowIndexBar stops the
		// adapter's showIndexBar from bringing it back.
		if (mCurrentType == TAB_RECENT_BODDIES) {
			isShowIndexBar = false;
			mListView.hideIndexBar();
		}
		MyLog.pe(cookie);
	}

	/**
	 * Takes a snapshot of the selection and routes it. In share mode without private-group
	 * multi-select, it stores the targets on mShareTask and then either opens
	 * ContactDetailActivity, when the bundle named a contact, or shows SharePreviewDialog; neither
	 * path finishes here. Otherwise the array is returned through setResultByEventBus and the
	 * activity closes. With nothing selected it only hides the keyboard.
	 */
	private void okButtonOnclick() {
		KeyBoardUtils.hideSoftInput(this);
		// emit result
		accounts = new BuddyPair[mSelectedAccounts.size()];
		if(mSelectedAccounts.size() > 0){
			mSelectedAccounts.toArray(accounts);
			/* 如果是分享好友，且非多选任务讨论组 */
			if(mIsDoShare && !mIsMultiSelectPrivateMuc){
				if(mShareTask != null){
					mShareTask.shareTargetAccounts = accounts;
					if(shareContactId != -1 ||  !TextUtils.isEmpty(shareContactFilePath)) {
						Intent myintent = new Intent(RecipientsSelectActivity.this, ContactDetailActivity.class);
						myintent.putExtra("ext_contact_id", shareContactId);
						myintent.putExtra("ext_contact_display_name", shareContactName);
						myintent.putExtra("ext_contact_file_path", shareContactFilePath);
						startActivityForResult(myintent,ContactDetailActivity.TOKEN_CONTACT_DETAIL);
					}else{
						SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(RecipientsSelectActivity.this);
						dialog.setShareTask(mShareTask);
						dialog.mCheckFileSize = true;
						dialog.show();
					}
				}
			}else {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_SELECTED_RECIPIENTS, accounts);
				// Example: in select-to-talk mode, picking one buddy returns a plain result, while
				// picking two sets EXTRA_IS_SELECT_TO_TALK_MODE. Launch-group mode sets that flag
				// for any count and adds EXTRA_IS_LAUNCH_GROUP_TALK.
				if ((mIsSelectToTalkMode && mSelectedAccounts.size() > 1) || mIsLaunchGroupTalkMode) {
					intent.putExtra(EXTRA_IS_SELECT_TO_TALK_MODE, true);
					if (mIsLaunchGroupTalkMode) {
						intent.putExtra(EXTRA_IS_LAUNCH_GROUP_TALK, true);
					}
				}
				setResultByEventBus(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Paired with unregisterEventBus in onDestroy. It is called before the first reload, so cache
	 * changes posted during that load mark it dirty.
	 */
	public void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.ConversationDbChangeEvent event) {
	}

	/**
	 * Only changes to buddy types 0 and 1 trigger a reload. If a reload is running, the event sets
	 * mIsCcDirty and the call to resetAdapterDataSet returns at once; the running pass's
	 * onPostExecute then sees the flag and starts another pass. Otherwise a new pass reloads from
	 * the cache, and also from the database if a database change is pending.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
		if (event != null && (event.getBuddyType() == 0 || event.getBuddyType() == 1)) {
			if (mIsResettingDataSet) {
				mIsCcDirty = true;
			}
			resetAdapterDataSet(true, mIsDbDirty);
		}
	}

	/**
	 * mIsResettingDataSet blocks overlapping reloads. mIsCcDirty and mIsDbDirty record that the
	 * cache or database changed while a reload was running. onPreExecute clears both, and
	 * onPostExecute uses them to decide whether to apply its result and whether to run again.
	 */
	private boolean mIsResettingDataSet = false;
	private boolean mIsCcDirty = false;
	private boolean mIsDbDirty = false;

	// only for ui thread operating
	private void resetAdapterDataSet(final boolean isNeedReloadFromCache,
			final boolean isNeedReloadFromDb) {
		// Rebuilds the list off the UI thread. With isNeedReloadFromDb it loads recent
		// conversation partners for TAB_RECENT_BODDIES. With isNeedReloadFromCache it loads the
		// tab's list from the buddy caches and drops selections that are no longer listed. With
		// neither, the current adapter data is reused and only the search is redone. Calls made
		// while a pass runs return at once, and the pass itself starts another when the state
		// changed in the meantime.
		if (mIsResettingDataSet) {
			return;
		}
		mIsResettingDataSet = true;
		AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, List<Buddy>>() {
			List<Buddy> mDataLists = new ArrayList<Buddy>();
			List<Buddy> mSearchLists = new ArrayList<Buddy>();
			// Selections that disappeared from the reloaded list. They are computed in the
			// background and used on the UI thread to remove their avatars from the strip.
			Set<BuddyPair> delSelectedAccounts;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dirty flags are cleared at the start, so only changes that arrive while this
				// pass runs count toward the rerun check.
				mIsCcDirty = false;
				mIsDbDirty = false;
				// The keyword is captured here, not in the background step, so onPostExecute can
				// compare it with the current text and reload if the user kept typing.
				keyWord = mSearchEditText != null && !TextUtils.isEmpty(mSearchEditText.getText()) ? mSearchEditText.getText().toString() : "";
			}

			@Override
			protected List<Buddy> doInBackground(Void... params) {
				// the following codes must be time consuming processes
				if(isNeedReloadFromDb){
					List<Buddy> mEXLists = new ArrayList<Buddy>();
					switch (mCurrentType) {
					case TAB_RECENT_BODDIES:
						// Robot accounts and accounts matching UserBuddy.isXiaoIceUUID are
						// skipped. Each remaining pair is resolved to a cached Buddy by type: 0
						// from UserBuddyCache, 1 from MucInfoCache and 2 from
						// SubscriptionBuddyCache. Pairs of any other type, and pairs whose buddy
						// is not cached, are dropped.
						List<BuddyPair> source = ConversationAggregator
								.getInstance()
								.getMainConversationBuddyPair(
										ConversationBiz
												.getAllConversationBuddyPairOrderBySendTime());
						if (source != null) {
							for (BuddyPair bp : source) {
								if (!RobotBuddyManager.isRobot(bp.getUuid())) {
									if (UserBuddy.isXiaoIceUUID(bp.getUuid())) {
										continue;
									}
									Buddy buddy = null;
									if (bp.getBuddyType() == 0) {
										buddy = UserBuddyCache.getInstance()
												.getBuddy(bp.getUuid());
									} else if (bp.getBuddyType() == 1) {
										buddy = MucInfoCache.getInstance()
												.getBuddy(bp.getUuid());
									} else if (bp.getBuddyType() == 2) {
										buddy = SubscriptionBuddyCache
												.getInstance().getBuddy(bp.getUuid());
									}
									if (buddy != null) {
										mDataLists.add(buddy);
									}
								}
							}
							mAdapter.setSortMode(-1);
						}
						break;

					}
					
					/**排除用户*/
					if (mExculdedList != null && mExculdedList.size() > 0) {
						for (Buddy buddy : mDataLists) {
							// Excluded ids are strings, so the numeric uuid is turned into a
							// String before the lookup; for example, uuid 100 matches the entry
							// "100".
							if (mExculdedList.contains(buddy.getUuid() + "")) {
								mEXLists.add(buddy);
							}
						}
						// Matches are collected first and removed afterwards, because removing
						// inside the for-each loop would throw ConcurrentModificationException.
						mDataLists.removeAll(mEXLists);
					}
				}
			
				// The cache step adds the list for the current tab on top of whatever the database
				// step produced, then applies the same exclusion filter.
				if (isNeedReloadFromCache) {
					List<Buddy> mEXLists = new ArrayList<Buddy>();
					switch (mCurrentType) {
					case TAB_ALL_FRIENDS:
					case TAB_ALL_CONTACTS:
						mDataLists.addAll(UserBuddyCache.getInstance()
								.getAllFriends());
						break;
					case TAB_ALL_GROUP:
					case TAB_PRIVATE_GROUP:
						mDataLists.addAll(MucInfoCache.getInstance()
								.queryAllPrivateGroup());
						break;
					case TAB_BIG_GROUP:
					case TAB_UNION:
						mDataLists.addAll(MucInfoCache.getInstance().queryAllMuc());
						break;
					case TAB_ALL_SUBSCRIBE:
						// Only subscribed accounts are listed. Among robots, only the red-packet
						// assistant is kept.
						List<SubscriptionBuddyForCache> mTempList = SubscriptionBuddyCache
								.getInstance().getAllSubscriptionFromCache();
						for (SubscriptionBuddyForCache sbfc : mTempList) {
							if (sbfc.isSubscried()) {
								if (RobotBuddyManager.isRobot(sbfc.getUuid())) {
									if (RobotBuddyManager
											.isRedPacketAssistantRobot(sbfc.getUuid())) {
										mDataLists.add(sbfc);
									}
								} else {
									mDataLists.add(sbfc);
								}
							}
						}
						break;
					case TAB_ALL_MUC:
						mDataLists.addAll(MucInfoCache.getInstance().getAllMucInfoForCache());
						break;
					// For the recent list, a cache-only pass looks up each row already shown in
					// its cache again, keeping the adapter's order and picking up changed names or
					// avatars. A buddy that is no longer cached drops out. When the database step
					// ran, the list is already filled and this step is skipped.
					case TAB_RECENT_BODDIES:
						if(!isNeedReloadFromDb){
							for (Buddy buddy : mAdapter.getDataSource()) {
								Buddy nb = null;
								if (buddy.getBuddyType() == 0) {
									nb = UserBuddyCache.getInstance().getBuddy(buddy.getUuid());
								} else if (buddy.getBuddyType() == 1) {
									nb = MucInfoCache.getInstance().getBuddy(buddy.getUuid());
								} else if (buddy.getBuddyType() == 2) {
									nb = SubscriptionBuddyCache.getInstance().getBuddy(buddy.getUuid());
								}
								if (nb != null) {
									mDataLists.add(nb);
								}
							}
						}
						break;
					case TAB_NONE:
					default:
						break;
					}

					/**排除用户*/
					if (mExculdedList != null && mExculdedList.size() > 0) {
						for (Buddy buddy : mDataLists) {
							if (mExculdedList.contains(buddy.getUuid() + "")) {
								mEXLists.add(buddy);
							}
						}
						mDataLists.removeAll(mEXLists);
					}

					// refresh selected list
					if (mSelectedAccounts.size() > 0) {
						// Any selected pair that is not among the loaded rows is removed from
						// mSelectedAccounts, using BuddyPair equality. Example: with A and B
						// selected and only A loaded, B ends up in delSelectedAccounts and is
						// unselected.
						delSelectedAccounts = new HashSet<BuddyPair>(mSelectedAccounts);
						for (Buddy buddy : mDataLists) {
							delSelectedAccounts.remove(new BuddyPair(buddy.getBuddyType(), buddy.getUuid()));
						}
						mSelectedAccounts.removeAll(delSelectedAccounts);
					}
				}else {
					if (mDataLists.size() == 0) {
						mDataLists.addAll(mAdapter.getDataSource());
					}
				}

				// Search hits are mapped back to rows of the loaded list by uuid and type, in the
				// order the index returns them; hits with no loaded row are left out. A group hit
				// is skipped unless the group is in the cache, and a private group also needs the
				// bit with value 2 set in its source type.
				if (!TextUtils.isEmpty(keyWord)) {
					List<BuddySearchResult> searchResults = BuddySearchIndexDao.getInstance().search(keyWord);
					for (BuddySearchResult buddySearchResult : searchResults) {
						if(buddySearchResult.getBuddyType() == 1){
							MucInfoForCache muc = (MucInfoForCache)MucInfoCache.getInstance().getBuddyOnlyInCache(buddySearchResult.getUuid());
							if(muc == null || (muc.isPrivate() && (buddySearchResult.getSourceType() & 2) == 0)){
								continue;
							}
						}
						for (Buddy buddy : mDataLists) {
							if (buddy.getUuid() == buddySearchResult.getUuid() && buddy.getBuddyType() == buddySearchResult.getBuddyType()) {
								mSearchLists.add(buddy);
								break;
							}
						}
					}
				} else {
					mSearchLists.clear();
				}

				// The lists are handed over through the task's fields, so the return value is
				// always null.
				return null;
			}

			// Runs on the UI thread and first clears the busy flag, so that the rerun at the end
			// is allowed to start.
			@Override
			protected void onPostExecute(List<Buddy> result) {
				mIsResettingDataSet = false;

				// Removes strip avatars for the selections dropped in the background. When the
				// last one goes, the popup is closed and the list's height and bottom margin are
				// restored, the same way as the deselect path in the adapter.
				if (isNeedReloadFromCache && delSelectedAccounts != null && delSelectedAccounts.size() > 0) {
					for (BuddyPair del : delSelectedAccounts) {
						if (contentLayout != null && imageViewMap.containsKey(""+del.getUuid())) {
							contentLayout.removeView(imageViewMap.get(""+del.getUuid()));
							imageViewMap.remove(""+del.getUuid());
							if(imageViewMap != null && imageViewMap.size() != 0){
							}else{
								popView.setVisibility(View.GONE);
								popView = null;
								if(popupWindow != null && popupWindow.isShowing()){
									popupWindow.dismiss();
									popupWindow = null;
								}
								FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
								layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
								layoutParams.bottomMargin = 0;
								mListView.setLayoutParams(layoutParams);
							}
						}
					}
				}

				// Applies the new lists unless they are already stale. If a database change is
				// pending, this result is discarded and mIsCcDirty is set to this pass's cache
				// flag, so the rerun repeats the cache load as well. A cache change during a
				// cache-only pass also discards the result, and the rerun below reloads from the
				// cache.
				if (isNeedReloadFromDb || isNeedReloadFromCache) {
					if (!mIsDbDirty) {
						if (!isNeedReloadFromDb && mIsCcDirty) {
							// nothing to do
						} else {
							mAdapter.setDataSource(mDataLists);
							mAdapter.setSearchDataSource(mSearchLists);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						mIsCcDirty = isNeedReloadFromCache;
					}
				}

				// Compares the captured keyword with the live text. If the user typed during the
				// pass, the search-mode and header changes are skipped, and the rerun at the end
				// searches again with the new text.
				boolean searchKeyNotChange = TextUtils.equals(keyWord, mSearchEditText.getText().toString());
				if (searchKeyNotChange) {
					// A non-empty keyword turns search mode on and removes the header. An empty
					// one turns it off and puts the header back, removing it first so it is never
					// added twice.
					if (!TextUtils.isEmpty(keyWord)) {
						mAdapter.setInSearchMode(true);
						if(mPrivateMucHeaderView != null){
							mListView.removeHeaderView(mPrivateMucHeaderView);
						}
					} else {
						mAdapter.setInSearchMode(false);
						if (!TextUtils.isEmpty(extraSearchHint)) {
							// The hint format receives the adapter count; for example, a format
							// "Search %d" with 12 rows gives "Search 12". The text size is raised
							// when TextSizeUtils.sCurrentFontSize is 0 or 1.
							mSearchEditText.setHint(String.format(extraSearchHint, mAdapter.getCount()));
							if (TextSizeUtils.sCurrentFontSize == 0
									|| TextSizeUtils.sCurrentFontSize == 1) {
								mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
							}
						}
						if(mPrivateMucHeaderView != null){
							mListView.removeHeaderView(mPrivateMucHeaderView);
							mListView.addHeaderView(mPrivateMucHeaderView, null, false);
						}
					}
					// A pure search pass has not yet pushed its hits, so they are set here. Passes
					// that reloaded data already did this above.
					if (!isNeedReloadFromDb && !isNeedReloadFromCache
							&& !mIsDbDirty && !mIsCcDirty) {
						mAdapter.setSearchDataSource(mSearchLists);
						mAdapter.notifyDataSetChanged();
					}
					setEmptyMsgVisible();
				}

				// The rerun passes the dirty flags as its reload flags. For example, when only the
				// keyword changed, the call is resetAdapterDataSet(false, false), a plain search
				// over the current rows.
				if (mIsDbDirty || mIsCcDirty || !searchKeyNotChange) {
					resetAdapterDataSet(mIsCcDirty, mIsDbDirty);
				}
			}
		}, new Void[0]);
	}

	/**
	 * The caller's EXTRA_SELECT_RECIPIENTS_TITLE takes priority. Otherwise the title follows
	 * mCurrentType, and types without a case, such as TAB_ADDED_ME, fall back to choose_defult.
	 */
	private String getTitleString() {
		String title = getIntent().getStringExtra(
				EXTRA_SELECT_RECIPIENTS_TITLE);
		if (TextUtils.isEmpty(title)) {
			int stringId = R.string.choose_defult;
			switch (mCurrentType) {
			case TAB_ALL_FRIENDS:
			case TAB_ALL_CONTACTS:
				stringId = R.string.choose_friend;
				break;
			case TAB_BIG_GROUP:
			case TAB_UNION:
				stringId = R.string.choose_union;
				break;
			case TAB_TEMP_GROUP:
			case TAB_PRIVATE_GROUP:
				stringId = R.string.choose_mutil_talk;
				break;
			case TAB_ALL_SUBSCRIBE:
				stringId = R.string.choose_service_account;
				break;
			case TAB_ALL_GROUP:
				stringId = R.string.choose_groups;
				break;
			case TAB_RECENT_BODDIES:
				stringId = R.string.choose_transmist_target;
				break;
			case TAB_NONE:
			default:
				break;
			}
			title = getString(stringId);
		}
		return title;
	}

	/**
	 * Updates the empty view after each reload. With rows, the empty view is hidden and the search
	 * box is shown if allowed. With none, the text is the generic empty message, or the caller's
	 * emptyHint outside search mode. The search box is hidden only outside search mode, so a query
	 * that found nothing can still be edited.
	 */
	private void setEmptyMsgVisible() {
		if (mAdapter.getCount() > 0) {
			mEmptyMsg.setVisibility(View.GONE);
			if (mIsShowSearchView) {
				searchLayout.setVisibility(View.VISIBLE);
			}
		} else {
			TextView emptyHintTv = ((TextView) mEmptyMsg.findViewById(R.id.empty_tips));
			emptyHintTv.setText(R.string.list_is_empty);
			if (!mAdapter.isInSearchMode() && !TextUtils.isEmpty(emptyHint)) {
				emptyHintTv.setText(emptyHint);
			}
			mEmptyMsg.setVisibility(View.VISIBLE);
			if (!mAdapter.isInSearchMode()) {
				searchLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the selection and hides the multiple-select bar with an animation. The single bar is
	 * shown only when the animation ends.
	 */
	private void changeToSingle() {
		mIsGroupSend = false;
		mSelectedAccounts.clear();
		Animation titleHideAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_hide);
		titleHideAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) {
				mMultipleBar.setVisibility(View.GONE);
				mSingleBar.setVisibility(View.VISIBLE);
			}
		});
		mMultipleBar.startAnimation(titleHideAnim);
	}

	/**
	 * Unregisters from the event bus so that no cache event reaches a destroyed activity, and
	 * dismisses the selection popup if it is showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearchProcessor.destroy();
		unregisterEventBus();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Reads the search extras and sets up the box. Every text change calls
	 * resetAdapterDataSet(false, false), which searches the current rows again; the keyboard's
	 * search key only hides the keyboard. setText("") runs before the watcher is added, so it does
	 * not start a reload.
	 */
	private void initSearchEditText(Intent data) {
		if (data != null) {
			searchLayout = findViewById(R.id.search_layout);
            mIsShowSearchView = getIntent().getBooleanExtra(EXTRA_IS_SHOW_SEARCH_VIEW, true);
			extraSearchHint = getIntent().getStringExtra(EXTRA_SEARCH_HINT);
			mSearchEditText = (SearchEditText) findViewById(R.id.contacts_search_editor);
			if (!mIsShowSearchView) {
				searchLayout.setVisibility(View.GONE);
			} else {
				mSearchEditText.requestFocus();
				mSearchEditText.requestFocusFromTouch();
				mSearchEditText.setText("");
				mSearchEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						resetAdapterDataSet(false, false);
					}
				});
				mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						boolean next = false;
						if (EditorInfo.IME_ACTION_SEARCH == actionId) {
							KeyBoardUtils.hideSoftInput(RecipientsSelectActivity.this);
							next = true;
						}
						return next;
					}
				});
			}
		}
	}

	/**
	 * Counts selections for the cap check and the title. When groups count as one, every pair
	 * counts; otherwise only type-0 pairs do. Example: two users and one group give 3 in the first
	 * case and 2 in the second.
	 */
	private int getTotalSelectedCount(Set<BuddyPair> accounts) {
		int count = 0;
		if (mIsGroupAsOne) {
			count = accounts == null ? 0 : accounts.size();
		} else {
			HashSet<BuddyPair> accSet = new HashSet<BuddyPair>();
			for (BuddyPair acc : accounts) {
				if (acc.getBuddyType() == 0) {
					accSet.add(acc);
				}
			}
			count = accSet.size();
		}
		return count;
	}

	/**
	 * Draws each buddy row and handles the taps that change mSelectedAccounts and the avatar
	 * strip. notifyDataSetChanged also refreshes the index bar, so its letters follow the data.
	 */
	private class RecipientSelectAdapter extends PinYinSortSearchBuddyListAdapter {
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			mListView.refreshIndexBar();
		}

		/**
		 * Reuses rows through a ViewHolder. The checkbox is not clickable itself; the whole
		 * touchable item handles taps. In single mode with a type set, a tap acts on the buddy at
		 * once. Otherwise the checkbox shows whether the buddy is in mSelectedAccounts, and a tap
		 * toggles it.
		 */
		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			if (rowView == null) {
				rowView = getLayoutInflater()
						.inflate(R.layout.recipient_select_item, null);
				ViewHolder holder = new ViewHolder();
				holder.header = (GroupHeaderV6) rowView
						.findViewById(R.id.header);
				holder.item = (ContactListSystemItemView) rowView
						.findViewById(R.id.item);
				holder.item.getCheckBox().setClickable(false);

				rowView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			// Reset on every bind, because a recycled row may still show the subtitle of an
			// earlier group row.
			holder.item.setSubtitleVisibility(View.GONE);

			final Buddy buddy = getItem(position);
			final BuddyPair account = new BuddyPair(buddy.getBuddyType(),
					buddy.getUuid());
			final String displayName = buddy.getDisplayName();

			holder.header.setVisibility(View.GONE);

			MLAvatarUtils.setAvatarView(buddy, holder.item.getAvatar());
			holder.item.setTitleText(displayName);

			// Type-1 rows are cast to MucInfoForCache to get the member count, and the plural form
			// is chosen from that count.
			if (buddy.getBuddyType() == 1) {
				int groupMemberCount = ((MucInfoForCache) buddy).getMemberCount();
				holder.item.setSubtitleVisibility(View.VISIBLE);
				holder.item.setSubtitleText(getResources().getQuantityString(
						R.plurals.recipient_selection_group_count_plurals, groupMemberCount, groupMemberCount));
			}

			if (mCurrentType != TAB_NONE && mSelectMode != MODE_MULTIPLE_SELECT) {
				holder.item.getCheckBox().setVisibility(View.GONE);
				holder.item.getTouchableItem().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// In single mode with EXTRA_DO_NOT_FINISH, the buddy is opened in
								// place. Otherwise the result is one BuddyPair plus EXTRA_FROM,
								// posted right away or after the confirm dialog's positive button.
								// When a buddy-data task id was given, checkDoneBuddyDataCallBack
								// finishes without posting a result.
								if (mIsNotFinish) {
									onClickBuddyEntry(buddy);
								} else {
                                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!checkDoneBuddyDataCallBack(buddy)) {
                                                Intent i = new Intent();
                                                i.putExtra(EXTRA_SELECTED_RECIPIENTS, new BuddyPair[] { account });
                                                i.putExtra(EXTRA_FROM, mFrom);
                                                setResultByEventBus(Activity.RESULT_OK, i);
                                                finish();
                                            }
                                        }

                                    };
                                    if (mShowConfirmDialog) {
                                        showSendConfirmDailog(buddy, onClickListener);
                                    } else {
                                        if (!checkDoneBuddyDataCallBack(buddy)) {
                                            Intent i = new Intent();
                                            i.putExtra(EXTRA_SELECTED_RECIPIENTS, new BuddyPair[] { account });
                                            i.putExtra(EXTRA_FROM, mFrom);
                                            setResultByEventBus(Activity.RESULT_OK, i);
                                            finish();
                                        }
                                    }
								}
							}
						});
			}else{
				final CheckBox checkBox = holder.item.getCheckBox();
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setEnabled(true);
				// The checkbox shows only whether the pair is in mSelectedAccounts; every rebind
				// after a toggle brings it up to date.
				if (mSelectedAccounts.contains(account)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				holder.item.getTouchableItem().setOnClickListener(
						new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								// Tapping a selected row removes it and its strip avatar. When the
								// strip becomes empty, the popup is closed and the list's height
								// and margin are restored.
								KeyBoardUtils.hideSoftInput(RecipientsSelectActivity.this);
								if (mSelectedAccounts.contains(account)) {
									mSelectedAccounts.remove(account);
									if (contentLayout != null && imageViewMap.containsKey(""+account.getUuid())) {
										contentLayout.removeView(imageViewMap.get(""+account.getUuid()));
										imageViewMap.remove(""+account.getUuid());
										if(imageViewMap != null && imageViewMap.size() != 0){
										}else{
											MyLog.v("RecipientsSelectActivity RecipientSelectAdapter getView imageViewMap.size() == 0");
											popView.setVisibility(View.GONE);
											popView = null;
											if(popupWindow != null && popupWindow.isShowing()){
												MyLog.v("RecipientsSelectActivity RecipientSelectAdapter getView popupWindow.dismiss()");
												popupWindow.dismiss();
												popupWindow = null;
											}
											FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
											layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
											layoutParams.bottomMargin = 0;
											mListView.setLayoutParams(layoutParams);
										}
									}
								} else {
									// The cap is checked on a copy with the new pair added, so a
									// refused tap leaves mSelectedAccounts unchanged. Example:
									// with a cap of 3 and three users selected, a fourth user
									// makes the count 4 and a toast is shown; when groups are not
									// counted as one, a group still fits.
									Set<BuddyPair> tempAccounts = new HashSet<BuddyPair>(mSelectedAccounts);
									tempAccounts.add(account);
									if (mMaxSelectCount != -1) {
										if (getTotalSelectedCount(tempAccounts) > mMaxSelectCount) {
											Toast.makeText(RecipientsSelectActivity.this,
													getString(R.string.recipient_selection_max_count_reached, mMaxSelectCount), Toast.LENGTH_SHORT).show();
											return;
										}
									}
									mSelectedAccounts.add(account);

									// The strip is built lazily on the first selection after it
									// was torn down.
									RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.recipient_sel_layout);
									if (popView == null) {
										popView = LayoutInflater.from(RecipientsSelectActivity.this).inflate(R.layout.recipients_select_pop, null);
										horizontalScrollView = (HorizontalScrollView) popView.findViewById(R.id.select_friend_hori_scrollview);
										contentLayout = (LinearLayout) popView.findViewById(R.id.hori_scr_content);
									}
									if (popupWindow == null) {
										// When GlobalData reports a positive screen width, the
										// popup is a tenth of the screen height and the list gets
										// a bottom margin of the same size, so its last rows stay
										// above the strip; for example, a screen height of 1920
										// pixels gives 192. Otherwise the popup wraps its content
										// and the list is given a fixed height of 470 dp instead.
										int popupWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
										if(GlobalData.getScreenWidth()>0){
											popupWindowHeight = (int)(GlobalData.getScreenHeight()*0.1f);
										}
										popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, popupWindowHeight);
										popupWindow.setBackgroundDrawable(new BitmapDrawable());
										popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
										popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
										popupWindow.showAtLocation(rLayout, Gravity.BOTTOM, 0, 0);
										FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
										if (popupWindowHeight != WindowManager.LayoutParams.WRAP_CONTENT) {
											layoutParams.bottomMargin = popupWindowHeight;
										} else {
											layoutParams.height = DisplayUtils.dip2px(470);
										}
										mListView.setLayoutParams(layoutParams);
									}
									LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(RecipientsSelectActivity.this).inflate(R.layout.recipients_sel_add_friend_item, null);
									MLDraweeView imageViewItem = (MLDraweeView) layoutItem.findViewById(R.id.select_friend_item);
									// The avatar view is registered under the uuid so that every
									// removal path can find it in contentLayout.
									imageViewMap.put(""+account.getUuid(), layoutItem);
									String photoUrl = null;
									// Group avatars go through MLAvatarUtils. Other buddies load a
									// thumbnail URL through Fresco, and get a default bitmap when
									// there is no URL or the SD card is busy.
									if (buddy.getBuddyType() == 1) {
										photoUrl = buddy.getAvatarUrl();
										MLAvatarUtils.setAvatarView(buddy, imageViewItem);
									} else {
										String fullPhotoUrl = buddy.getAvatarUrl();
										if (!TextUtils.isEmpty(fullPhotoUrl)) {
											photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(fullPhotoUrl);
										}
										if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy() || buddy.getBuddyType() == 1) {
											Bitmap defaultBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
											imageViewItem.setImageBitmap(defaultBitmap);
										} else {
											HttpImage shi = new HttpImage(photoUrl, fullPhotoUrl);
											shi.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_user_loading, true);
											shi.filter = new AvatarFilter();
											FrescoImageWorker.loadImage(shi, imageViewItem, ScalingUtils.ScaleType.CENTER_CROP);
										}
									}
									contentLayout.addView(layoutItem);

									// The scroll is posted so that it runs after the new item is
									// laid out, keeping the newest avatar in view at the right
									// end.
									horizontalScrollView.post(new Runnable() {
										@Override
										public void run() {
											horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
										}
									});
									// Tapping an avatar in the strip deselects that buddy the same
									// way as tapping its row, then refreshes the rows and the
									// title.
									imageViewItem.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (mSelectedAccounts.contains(account)) {
												mSelectedAccounts.remove(account);
												if (contentLayout != null) {
													contentLayout.removeView(imageViewMap.get(""+account.getUuid()));
													imageViewMap.remove(""+account.getUuid());
												}
												notifyDataSetChanged();
												setSelectedStatus();
												if(imageViewMap != null && imageViewMap.size() != 0){
												}else{
													popView.setVisibility(View.GONE);
													popView = null;
													FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
													layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
													layoutParams.bottomMargin = 0;
													mListView.setLayoutParams(layoutParams);
													if (popupWindow != null && popupWindow.isShowing()) {
														popupWindow.dismiss();
														popupWindow = null;
													}
												}
											}
										}
									});
								}
								// Any search text is cleared after a toggle. Clearing fires the
								// text watcher, which runs a reload that leaves search mode.
								if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
									mSearchEditText.setText("");
								}
								// Rebinds the rows so the checkboxes match mSelectedAccounts, then
								// updates the title count and the confirm button.
								notifyDataSetChanged();
								setSelectedStatus();
							}
						});
			}
			return rowView;
		}

		/**
		 * Overrides the adapter's index-bar calls so they do nothing while isShowIndexBar is
		 * false, as it is for the recent list.
		 */
		@Override
		public void hideIndexBar(){
			if(mListView != null && isShowIndexBar){
				mListView.hideIndexBar();
			}
		}

		@Override
		public void showIndexBar(){
			if(mListView != null && isShowIndexBar){
				mListView.showIndexBar();
			}
		}

		private class ViewHolder {
			public GroupHeaderV6 header;
			public ContactListSystemItemView item;
		}

        /**
         * Returns true and finishes the activity when a buddy-data task id was given and the buddy
         * is non-null; callers then skip posting the normal result. Returns false otherwise.
         */
        private boolean checkDoneBuddyDataCallBack(Buddy be) {
            boolean bret = false;
            if (!TextUtils.isEmpty(mBuddyDataTaskId) && be != null) {
                finish();
                bret = true;
            }
            return bret;
        }

        /**
         * Opens a chat only for type-1 buddies. Other types do nothing, and the activity stays
         * open either way.
         */
        private void onClickBuddyEntry(Buddy be) {
            if (be != null) {
                switch (be.getBuddyType()) {
                    case 1:
                        ComposeMessageActivity.start(RecipientsSelectActivity.this, be.getUuid(),
                                be.getBuddyType(), "", -1L);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * True between ACTION_DOWN and ACTION_UP, so onScroll hides the keyboard only during scrolls
     * the user drives.
     */
    private boolean mTouch = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouch = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Hides the keyboard from whichever view has focus while a finger is down; with no focused
     * view there is nothing to hide.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mTouch) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Requires a network and only shows a toast without one. Otherwise it starts a multiple-select
     * friends picker in launch-group mode with a cap of 199. Its result returns through
     * onActivityResult under TOKEN_PICK_CONTACTS and is forwarded with the select-to-talk flag.
     */
    public void launchGroupTalk() {
        if (!Network.hasNetwork(GlobalData.app())) {
            ToastUtils.showToast(GlobalData.app(), R.string.network_error_forbidden);
            return;
        }

        Intent i = new Intent(this, RecipientsSelectActivity.class);
        i.putExtra(EXTRA_SELECTED_TYPE, TAB_ALL_FRIENDS);
        i.putExtra(EXTRA_SELECTED_MODE, MODE_MULTIPLE_SELECT);
        i.putExtra(EXTRA_BATCH_SELECT_TITLE, getString(R.string.select_people_to_talk));
        i.putExtra(EXTRA_IS_SHOW_BOTTOM_ANIMATION, true);
        i.putExtra(EXTRA_IS_SELECT_TO_TALK_MODE, false);
        i.putExtra(EXTRA_IS_LAUNCH_GROUP_TALK, true);
        i.putExtra(EXTRA_BATCH_MODE_RIGHT_VISILIBITY, View.GONE);
        i.putExtra(EXTRA_MAX_SELECT_COUNT, 199);
        startActivityForResult(i, TOKEN_PICK_CONTACTS);
    }

    /**
     * Builds an intent that shows the header title and the private-group and big-group shortcuts
     * and hides the friend shortcut. The list type and mode keep their onCreate defaults: a
     * friends list in multiple mode.
     */
    public static Intent getSelectToTalkIntent(Context ctx) {
        Intent i = new Intent(ctx, RecipientsSelectActivity.class);
        i.putExtra(RecipientsSelectActivity.EXTRA_IS_SHOW_HEADER_ITEM_TITLE, true);
        i.putExtra(RecipientsSelectActivity.EXTRA_IS_SHOW_FRIEND_ITEM, false);
        i.putExtra(RecipientsSelectActivity.EXTRA_IS_SHOW_PRIVATE_MUC_ITEM, true);
        i.putExtra(RecipientsSelectActivity.EXTRA_IS_SHOW_MUC_ITEM, true);

        return i;
    }

    /**
     * Asks before a name card is sent. The title depends on whether the buddy is a group, a
     * subscription or a person, and the view shows the name, plus the avatar when a URL exists.
     * Only the positive button runs onClickListener; the negative button just closes the dialog.
     * The builder's setCancelable(false) is overridden by setCancelable(true) before the dialog is
     * shown.
     */
    public void showSendConfirmDailog(Buddy be, DialogInterface.OnClickListener onClickListener) {
        String title = getString(R.string.send_friend_name_card);
        if (be.isMucBuddy()) {
            title = getString(R.string.send_muc_name_card);
        } else if (be.isSubscriptionBuddy()) {
            title = getString(R.string.send_vip_name_card);
        }
        MyAlertDialog dialog = new MyAlertDialog.Builder(this).setCancelable(false).create();
        View view = getLayoutInflater().inflate(R.layout.name_card_send_confirm_dialog, null);
        MLDraweeView mNameCardIconIv = (MLDraweeView)view.findViewById(R.id.name_card_icon);
        MLTextView mNameTv = (MLTextView)view.findViewById(R.id.name_card_name);
        String fullPhotoUrl = be.getAvatarUrl();
        if (!TextUtils.isEmpty(fullPhotoUrl)) {
            HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(fullPhotoUrl), fullPhotoUrl);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingGroupBmp(true);
            FrescoImageWorker.loadImage(shi, mNameCardIconIv, ScalingUtils.ScaleType.FIT_CENTER);
        }

        mNameTv.setText(be.getDisplayName());
        dialog.setView(view);
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), onClickListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        dialog.setCancelable(true);
        dialog.show();
    }

}
