/*
 * Presents a selectable list of friends, groups or subscriptions and either returns the chosen
 * account names to the caller or shares content to them. onCreate reads the intent extras into
 * flags and builds one to three type tabs in mTypeTabMap. It then calls resetAdapterDataSet, which
 * queues a query on mSearchProcessor and swaps the filled BuddyListCursor into mCursor when the
 * task completes. RecipientSelectAdapter reads mCursor, or mCursorSearch while a search is active,
 * after a short list of recently messaged friends. Its click handlers either return one account at
 * once or toggle membership in mSelectedAccounts, which okButtonOnclick later turns into the
 * result. Header entries and launchGroupTalk open nested copies of this activity, and
 * onActivityResult passes their results straight back to this activity's own caller.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.localcontact.activity.ContactDetailActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.relationservice.BuddyServiceFacade;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.BuddySearchUtils;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.webservice.GroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * Implements the scroll listener so that a fling pauses avatar loading and a scroll the user drags
 * hides the soft keyboard.
 */
public class RecipientsSelectActivity extends BaseListActivity implements AbsListView.OnScrollListener {

	private static final String TAG = "RecipientsSelectActivity";

	/**
	 * Names one account that onCreate adds to mSelectedAccounts before the first load, so it shows
	 * as already checked.
	 */
	public static final String EXTRA_ADDED_ACCOUNT = "ext_added_account";
	public static final String EXTRA_FROM = "ext_from";
    public static final String EXTRA_SELECT_RECIPIENTS_TITLE = "ext_sel_recips_title";
	public static final String EXTRA_EXCLUDED_LIST = "ext_exc_lst";
	public static final String EXTRA_MAX_SELECT_COUNT = "ext_max_sel";
	/**
	 * Key for the String[] of chosen accounts in every result this activity returns, whether from
	 * the confirm button, a single-select tap or a forwarded nested pick.
	 */
	public static final String EXTRA_SELECTED_RECIPIENTS = "ext_sel_recips";
	public static final String EXTRA_SELECTED_RECIPIENTS_DETAIL="ext_sel_recips_detail";
	public static final String EXTRA_SELECTED_TYPES = "extra_selected_types";

	@Deprecated
	public static final String EXTRA_SELECTED_MODES = "extra_selected_modes";

	public static final String EXTRA_SELECTED_MODE = "extra_selected_mode";
	public static final String EXTRA_CHANGE_TO_MULTIPLE_BTN_TEXT = "extra_change_to_multiple_btn_text";
	public static final String EXTRA_IS_GROUP_AS_A_WHOLE_WHEN_COUNTING = "extra_is_group_as_a_whole_when_counting";
	public static final String EXTRA_IS_SHOW_SEARCH_VIEW = "extra_is_show_search_view";
    public static final String EXTRA_IS_SHOW_BOTTOM_ANIMATION = "extra_is_show_bottom_animation";
    public static final String EXTRA_BATCH_MODE_RIGHT_VISILIBITY = "extra_batch_mode_right_visilibity";
    public static final String EXTRA_BATCH_SELECT_TITLE = "ext_batch_select_title";
    public static final String EXTRA_IS_SELECT_TO_SHARE_MODE = "extra_is_select_to_share_mode";
    public static final String EXTRA_IS_SELECT_TO_TALK_MODE = "extra_is_select_to_talk_mode";
    public static final String EXTRA_IS_LAUNCH_GROUP_TALK = "extra_is_launch_group_talk";
    public static final String EXTRA_IS_SHOW_CONFIRM_DIALOG = "extra_is_show_confirm_dialog";
    public static final String EXTRA_CONFIRM_DIALOG_TEXT = "extra_confirm_dialog_text";
    public static final String EXTRA_IS_HIDE_RECENT_BUDDIES = "extra_is_hide_recent_buddies";
    public static final String EXTRA_IS_DO_SHARE = "extra_is_do_share";
    public static final String EXTRA_IS_MULTI_SELECT_PRIVATE_MUC = "extra_is_multi_select_private_muc";
    public static final String EXTRA_IS_SHOW_PRIVATE_MUC_ITEM = "extra_is_show_private_muc_item";
    public static final String EXTRA_IS_SHOW_MUC_ITEM = "extra_is_show_muc_item";
    public static final String EXTRA_IS_SHOW_FRIEND_ITEM = "extra_is_show_friend_item";
    public static final String EXTRA_SUBTITLE = "extra_subtitle";
    public static final String EXTRA_SHARE_TASK = "extra_share_task";
    public static final String EXTRA_EMPTY_HINT = "extra_empty_hint";
    public static final String EXTRA_DO_NOT_FINISH = "extra_do_not_finish";
    public static final String EXTRA_SEARCH_HINT = "extra_search_hint";
    public static final String EXTRA_CHOSE_BUDDY_DATA_TASK_ID = "extra_chose_buddy_data_task_id";
    public static final String EXTRA_VOIP_GROUP_ACCOUNT="ext_voip_group_account";
	public static final String VOTE_EMPTY_SHOW_HINT_FLAG="vote_emp_show_flag";
	
	/**
	 * action bar item
	 */
	public static final String ACTION_BUTTON_CREATE_GROUP_TAG = "launch_group_talk";


    /**
     * Request codes are fetched from CommonApplication when the class loads. TOKEN_PICK_CONTACTS
     * is the one used for every nested copy of this activity, and onActivityResult matches it to
     * forward the nested result.
     */
    public static final int TOKEN_PICK_CONTACTS = CommonApplication.getRequestCode();
    public static final int TOKEN_CREATE_GROUP = CommonApplication.getRequestCode();
    public static final int TOKEN_CREATE_SEND_SMS_GROUP = CommonApplication.getRequestCode();
    public static final int TOKEN_SEND_CONTACT = CommonApplication.getRequestCode();
    public static final int TOKEN_SEND_GROUP = CommonApplication.getRequestCode();
    public static final int TOKEN_CREATE_CONVERSATION = CommonApplication.getRequestCode();
    public static final int TOKEN_ICE_PK_FRIEND = CommonApplication.getRequestCode();
    
    

	/**
	 * TAB_NONE is chosen only when EXTRA_VOIP_GROUP_ACCOUNT is set. It loads that group's members,
	 * hides the tab strip and is never stored in mTypeTabMap, so code reading the map checks for
	 * it first.
	 */
	public static final int TAB_NONE = 0;
	public static final int TAB_ALL_CONTACTS = 8;

	private int mMemberAvatarSize = DisplayUtils.dip2px(56.67f);
	private int mMemberItemWidth = mMemberAvatarSize;

	/**
	 * 添加了本人的
	 */
	public static final int TAB_ADDED_ME = 4;
	/**
	 * 我添加了的
	 */
	public static final int TAB_ADDED_BY_ME = 5;

	/**
	 * 临时群
	 */
	public static final int TAB_TEMP_GROUP = 6;
	/**
	 * 大群
	 */
	public static final int TAB_BIG_GROUP = 7;


	/**
	 * 全部聊天的，包括好友、群、订阅号
	 */
	public static final int TAB_UNION = 11;
	/**
	 * 私密群
	 */
	public static final int TAB_PRIVATE_GROUP = 10;
	/**
	 * 所有好友
	 */
	public static final int TAB_ALL_FRIENDS = 2;

	/**
	 * 所有群
	 */
	public static final int TAB_ALL_GROUP = 3;
	/**
	 * 订阅号
	 */
	public static final int TAB_ALL_SUBSCRIBE = 9;

	public static final int TAB_ALL_MUC = 12;

	/**
	 * 最近联系人
	 */
	public static final int TAB_RECENT_BODDIES = 13;


	/**
	 * Values for EXTRA_FROM. Header entries pass KEY_EXTRA_FROM_RECIPIENTS_HEAD to the nested
	 * picker, and single-select results echo mFrom back to the caller.
	 */
	public static final int KEY_EXTRA_FROM_FRIEND_ACTIVITY = 10;
	public static final int KEY_EXTRA_FROM_RECIPIENTS_HEAD = 11;

	public static final int MODE_SINGLE_SELECT = 0;
	public static final int MODE_MULTIPLE_SELECT = 1;

	/**
	 * Pixel gap kept on each side of the tab cursor. setTabWidth subtracts it twice from the tab
	 * width, and translateCursor adds it once to the left margin.
	 */
	private static final int TAB_MARGIN = 40;

	private IndexableListView mListView;
	private ImageWorker mImageWorker;
	private TextView mTabLeftBtn;
	private TextView mTabCenterBtn;
	private TextView mTabRightBtn;
	private TextView mTabCursor;
	private BaseAdapter mAdapter;

	private View mTabContainer;
	/**
	 * the title bar for single mode.
	 */
	private SimpleTitleBar mSingleBar;
	/**
	 * the title bar for multiple mode.
	 */
	private XMTitleBar mMultipleBar;
	/**
	 * Search box. initRecipientsEditor attaches the watcher that drives search mode, but only when
	 * EXTRA_IS_SHOW_SEARCH_VIEW is true.
	 */
	private SearchEditText mRecipEditor;
	private View mEmptyMsg;
	private View searchLayout;

	/**
	 * Caps how many recently messaged friends are shown above the alphabetical list.
	 */
	private static final int POPULAR_RECIPIENT_COUNT = 3;

	/**
	 * While true, the adapter, the empty view and onBackPressed all work from mCursorSearch
	 * instead of mCursor plus mRecentLists.
	 */
	private boolean mInSearchMode = false;

	private boolean mIsNotFinish = false;

    /**
     * Maps each selected account to its avatar item in the bottom popup strip, so a deselect can
     * find and remove exactly that view. An empty map is the signal to tear the popup down.
     */
    private HashMap<String, LinearLayout> imageViewMap = new HashMap<String, LinearLayout>();
	// 单选，多选

	private int mShowMode = MODE_MULTIPLE_SELECT;

	private String mChangeToMultipleText = null;

	/**
	 * Owned by this activity. Only resetAdapterDataSet's postProcess replaces it, closing the old
	 * one first, and onDestroy closes the last one.
	 */
	private BuddyListCursor mCursor = null;

	/**
	 * Recent friends shown before the cursor rows. It is null when EXTRA_IS_HIDE_RECENT_BUDDIES is
	 * set and empty for tabs that do not compute it. The adapter and the section indexer both
	 * offset cursor positions by its size.
	 */
	private List<BuddyEntry> mRecentLists = null;

	/**
	 * Result of the latest search that is still current. The search watcher replaces and closes
	 * it, and leaving search mode sets it to null.
	 */
	private BuddyListCursor mCursorSearch = null;

	/**
	 * Group icon URL per group account, filled lazily by getView so the group info is not parsed
	 * on every bind. The buddy change listener drops entries for changed accounts so that new
	 * icons are picked up.
	 */
	private Map<String,String> mMucIconUrlCache = new HashMap<String,String>();

	/**
	 * Keyed by tab type. It holds the select mode and the tab button for each shown type, and is
	 * rebuilt by onCreate, changeToSingle and changeToMultiple.
	 */
	private final SparseArray<TabTypeDetail> mTypeTabMap = new SparseArray<TabTypeDetail>();

	/**
	 * Accounts ticked in multi-select mode. Check boxes, the popup strip, the title count and
	 * okButtonOnclick all read it, and changeToSingle clears it.
	 */
	private Set<String> mSelectedAccounts = new HashSet<String>();

	/**
	 * Accounts left out of every query. It is also passed on to nested pickers so that they
	 * exclude the same accounts.
	 */
	private List<String> mExculdedList;
	private int mTabCursorPos = 0;
	private int mTabWidth = 0;
	/**
	 * When true, a selected group counts as one toward the title count and mMaxSelectCount. When
	 * false, getTotalSelectedCount expands groups into their members.
	 */
	private boolean mIsGroupAsOne = true;
	private boolean mIsGroupSend = false;
	private boolean mVoteShowEmptyHintFlag=false;
    private boolean mIsSelectToTalkMode = false;
    private boolean mIsLaunchGroupTalkMode = false;
    private boolean mIsSelectToShare = false;
    private boolean mIsHideRecentBuddies = false;
    private boolean mIsDoShare = false;
    private boolean mIsMultiSelectPrivateMuc = false;

    private int mFrom = 0;

    private BottomOperationViewV6 mBottomOperationView;
    private BottomOperationViewV6.OperationViewData mActionCreateGroup;

	/**
	 * Tab types in left-to-right order, one to three of them. onCreate replaces a missing or
	 * out-of-range array with friends plus groups.
	 */
	private int[] mShowTypes = null;
	@Deprecated
	private int[] mShowModes = null;
	
	private int mCurrentType;
	private boolean mIsAlphabetScrollerShow;
	
	/**
	 * the max number of selected recipients.
	 */
	private int mMaxSelectCount;

	/**
	 * Filled by okButtonOnclick from mSelectedAccounts. The array order follows the HashSet, not
	 * the order of selection.
	 */
	String[] accounts;// 选中的帐号
	
	private String extraSearchHint = "";
	
	private String emptyHint = "";
	
	private String mExtraGroupAccount;

	private Boolean mIsShowSearchView;
	
	private Boolean mIsShowMucItem;
	
	private Boolean mIsShowPrivateMucItem;
	
	private Boolean mIsShowFriendItem;
	
	private String mSubtitle;

    /**
     * Runs both full reloads and search queries. Each task's postProcess touches the cursors and
     * views, and the search watcher calls clearTask so that pending work is dropped before a new
     * search is queued.
     */
    private SerializedAsyncTaskProcessor mSearchProcessor=new SerializedAsyncTaskProcessor();

    private String mBuddyDataTaskId;
    
    private ShareTask mShareTask;
    
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;
    
    private View mPrivateMucHeaderView;

	/**
	 * Drives the list's letter index bar. Section 0 is the top of the list, an extra section 1
	 * stands for the recent friends when they exist, and the remaining sections are letters
	 * followed by '#'.
	 */
	private SectionIndexer mSectionIndexer = new SectionIndexer() {

		// Indexes in this string line up with section numbers. getSections rewrites it on each
		// call, so the other two methods must be called after getSections for positions to match.
		private String mSections = "\u641cABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		@Override
		public Object[] getSections() {
			
		    // The extra second character is present only while recent friends are shown, which
		    // shifts every letter section up by one.
		    if (mRecentLists != null && mRecentLists.size() > 0) {
                mSections = "\u641c\u2605ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
			} else {
                mSections = "\u641cABCDEFGHIJKLMNOPQRSTUVWXYZ#";
			}

			String[] rst = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				rst[i] = String.valueOf(mSections.charAt(i));
			}
			return rst;
		}

		@Override
		public int getPositionForSection(int section) {
			// Section 0 always maps to position 0. The recent section maps to the first row after
			// the header views. A letter section maps to the first cursor entry with that first
			// letter. If no entry has that letter, the loop moves to earlier sections until one
			// matches, so a tap on an absent letter lands on the nearest letter before it.
			int posit = 0;
			for (int i = section; i >= 0; i--) {
				if (i == 0) {
					return i;
				} 
				
				else if (mRecentLists != null && mRecentLists.size() > 0 && i == 1) {
				    posit = mListView.getHeaderViewsCount();
                    return posit;
                } 
				
				else {
					if (mCursor != null) {
						for (int j = 0; j < mCursor.getCount(); j++) {
							BuddyEntry be = mCursor.getBuddyEntry(j);
							char flc = BuddyCache.getFirstLetterByName(be.getLocalDisplayName());
							if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(String.valueOf(flc))) {
							    // The position counts header views and recent rows ahead of the
							    // cursor. For example, 1 header, 3 recent friends and the first
							    // 'B' at cursor index 5 give 1 + 5 + 3 = 9.
							    posit = mListView.getHeaderViewsCount() + j + (mRecentLists != null ? mRecentLists.size() : 0);
								return posit;
							}
						}
					}
				}
			}
			return posit;
		}

		@Override
		public int getSectionForPosition(int position) {
			// no item in sight
			if (mCursor == null || position < mListView.getHeaderViewsCount()) {
			    
				return 0;
			}
			
            if (mRecentLists != null && mRecentLists.size() > 0) {
                int startIdx = mListView.getHeaderViewsCount();
                int endIdx = startIdx + (mRecentLists != null ? mRecentLists.size() : 0);
                
                if (position < endIdx) {
                    return 1;
                }
            }
			
			// Strips header and recent rows off the list position. For example, with 1 header and
			// 3 recent friends, list position 9 reads cursor entry 5.
			BuddyEntry be = mCursor.getBuddyEntry(position - mListView.getHeaderViewsCount() - (mRecentLists != null ? mRecentLists.size() : 0));
			char flc = BuddyCache.getFirstLetterByName(be.getLocalDisplayName());
			int idx = mSections.indexOf(flc);
			return idx;
		}
	};

	/**
	 * Filled from the share bundle in onCreate. A value other than -1 makes okButtonOnclick open
	 * ContactDetailActivity before sending, instead of showing the share preview.
	 */
	private long shareContactId = -1;//分享联系人的id
	private String shareContactName = "";//分享联系人的姓名

	/**
	 * Disables and highlights the button of the current tab so it cannot be tapped again. It does
	 * nothing in group-account mode, where the tabs are hidden.
	 */
	private void setStatusForButtons() {
		if (!TextUtils.isEmpty(mExtraGroupAccount))
			return;

		if (mTypeTabMap == null)
			return;

		TabTypeDetail tabTypeDetail = mTypeTabMap.get(mCurrentType);
		if (tabTypeDetail == null)
			return;

		mTabLeftBtn.setEnabled(!(tabTypeDetail.btn == mTabLeftBtn));
		mTabCenterBtn.setEnabled(!(tabTypeDetail.btn == mTabCenterBtn));
		mTabRightBtn.setEnabled(!(tabTypeDetail.btn == mTabRightBtn));

		mTabLeftBtn.setTextColor(getResources().getColor(tabTypeDetail.btn == mTabLeftBtn ? R.color.class_text_2 : R.color.class_C));
		mTabCenterBtn.setTextColor(getResources().getColor(tabTypeDetail.btn == mTabCenterBtn ? R.color.class_text_2 : R.color.class_C));
		mTabRightBtn.setTextColor(getResources().getColor(tabTypeDetail.btn == mTabRightBtn ? R.color.class_text_2 : R.color.class_C));
	}

	/**
	 * Labels a tab button by its type. Types with no case of their own get the common label.
	 */
	private String getTabBtnText(int showType) {
		switch (showType) {
		case TAB_ALL_FRIENDS:
		case TAB_ALL_CONTACTS:
			return getString(R.string.recipient_selection_all);
		case TAB_ALL_GROUP:
			return getString(R.string.recipient_selection_big_group);
		case TAB_ADDED_ME:
			return getString(R.string.sixin_add_me);
		case TAB_ADDED_BY_ME:
			return getString(R.string.sixin_added_by_me);
		case TAB_TEMP_GROUP:
			return getString(R.string.recipient_selection_big_group);
		case TAB_BIG_GROUP:
			return getString(R.string.recipient_selection_big_group);
		case TAB_ALL_SUBSCRIBE:
			return getString(R.string.recipient_selection_subscribe);
		default:
			return getString(R.string.recipient_selection_common);
		}
	}

	/**
	 * Shows the selected count in the multi-select title and enables the confirm button only when
	 * the count is above zero. The count comes from getTotalSelectedCount, so it follows
	 * mIsGroupAsOne.
	 */
	private void setSelectedStatus() {
		int totalSelCount = getTotalSelectedCount(mSelectedAccounts);
		if (totalSelCount > 0) {
			mMultipleBar.setTitle(getString(R.string.conversation_edit_title_middle, totalSelCount));
			mMultipleBar.setRightTextEnabled(true);
		} else {
			mMultipleBar.setTitle(getTitleString());
			mMultipleBar.setRightTextEnabled(false);
		}
	}
	

	
	/**
	 * Walks mCursor from the first row and stops at the first account not in mSelectedAccounts. An
	 * empty cursor yields true. The walk leaves the cursor's position moved.
	 */
	private boolean isAllSelected() {
		boolean ret = true;
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			if (!mSelectedAccounts.contains(mCursor.getBuddyEntry(mCursor.getPosition()).accountName)) {
				ret = false;
				break;
			}
			mCursor.moveToNext();
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled. Other result codes fall through to the superclass call at
		// the end without changing this activity's result.
		if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TOKEN_PICK_CONTACTS) {
                if (data != null) {
                    // A nested picker finished. Its accounts and from-code are copied into this
                    // activity's own result, and its launch-group-talk flag is passed on under the
                    // select-to-talk key. Both branches then finish this activity.
                    String[] accounts = data.getStringArrayExtra(EXTRA_SELECTED_RECIPIENTS);
                    boolean mIsLaunchGroupTalkMode = data.getBooleanExtra(EXTRA_IS_LAUNCH_GROUP_TALK, false);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_RECIPIENTS, accounts);
                    intent.putExtra(EXTRA_IS_SELECT_TO_TALK_MODE, mIsLaunchGroupTalkMode);
                    intent.putExtra(EXTRA_FROM, data.getIntExtra(EXTRA_FROM, 0));
                    setResult(RESULT_OK, intent);
                } else {
                    
                    // With no data, the result is turned into a cancel that carries a marker
                    // extra, so the caller can tell this case apart from a plain back.
                    Intent intent = new Intent();
                    intent.putExtra("toWebWiew", "toWebWiew");
                    setResult(RESULT_CANCELED, intent);
                }

                finish();
            } else if(requestCode == ContactDetailActivity.TOKEN_CONTACT_DETAIL){
                // Returned from ContactDetailActivity after okButtonOnclick stored the targets in
                // mShareTask. Only result code 1 stores a card and sends it, and every other code
                // does nothing.
                int result = data.getIntExtra("ext_result", -1);
                switch (result) {
                case 1:
                    String name = data.getStringExtra("ext_result_display_name");
                    String[] phones = data.getStringArrayExtra("ext_result_phones");
                    String[] emails = data.getStringArrayExtra("ext_result_emails");
                    Card card = new Card(null, name, null, null, null, phones, emails, null, 0, 4);

                    long now = System.currentTimeMillis();
                    long cardId = CardDao.getInstance().insert(card);

                    // The text body always starts with the name line and ends with the closing
                    // line. Phone and email lines are added in between for whichever of the two
                    // are non-empty.
                    StringBuilder bodybuilder = new StringBuilder();
                    bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support_name, card.name));
                    String phone = card.getFirstPhone();
                    String email = card.getFirstEmail();

                    if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                        bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support_phone, phone));
                    } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                        bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support_email, email));
                    } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                        bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support_phone, phone));
                        bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support_email, email));
                    }

                    bodybuilder.append(getResources().getString(R.string.send_contact_card_not_support));
                    String body = bodybuilder.toString();
                    String message;
                    //受限制的分享（单聊，群聊）
                    message = body;
                    
                        // Sends one message per target account chosen in okButtonOnclick.
                        // Each target's own type picks between the one-to-one path and the group
                        // path.
                        for (String accout : mShareTask.shareTargetAccounts) {
                            BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(accout, this);
                            // An account missing from BuddyCache yields a null entry and is
                            // treated as a one-to-one target.
                            boolean isGroupMsg = buddyEntry != null && buddyEntry.isMuc();

                            long msgId;
                            if (!isGroupMsg) {
                                
                                MessageData messageData = new MessageData(message, false, true, 1, Long.MAX_VALUE, now, buddyEntry.mBuddyId, null, 0, 36, null, 0, cardId, null, null, buddyEntry.accountName);
                                String msgTo = accout;
                                msgId = MessageDatabase.newSms(messageData, this);
                                MLServiceClient.sendContactCardMessage(msgTo, String.valueOf(msgId), body, card, isGroupMsg, buddyEntry.isVipAccount(), true);
                            } else {
                                // Group messages carry the stored card id inside the card itself,
                                // while one-to-one messages pass cardId through MessageData and
                                // the body text through the send call.
                                card.id = cardId;
                                MucMessage mucMsg = new MucMessage(accout);
                                mucMsg.setOutboundStatus(1);
                                mucMsg.setMessageType(36);
                                mucMsg.setFromId(XiaoMiJID.getInstance().getUUID());
                                mucMsg.setToId(String.valueOf(accout));
                                mucMsg.setSendTime(now);
                                mucMsg.setReceivedTime(now);
                                mucMsg.setCard(card);
                                MucMessageProcessor.getInstance(GlobalData.app()).sendMucMsg(mucMsg, true);
                            }
                        }
                        // The completion dialog is shown once, after all targets have been sent.
                        ShareIntentProcessor.showDialogOnShareComplete(this, null, null);

                    break;
                default:
                    break;
                }

            }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		setStatusForButtons();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyBoardUtils.hideSoftInput(this);
	}

	/**
	 * Back is handled as a chain. In search mode it clears the query, which makes the text watcher
	 * leave search mode and reload. With a buddy-data task id it sends the main tab activity to
	 * the background and finishes. Otherwise it defers to the parent activity, if any, before the
	 * default handling.
	 */
	@Override
	public void onBackPressed() {
		if (mInSearchMode) {
			mRecipEditor.setText(null);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				// getCurrentFocus is expected to be non-null here because search mode is only
				// entered from the focused search box.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (!TextUtils.isEmpty(mBuddyDataTaskId)) {
			if (XMMainTabActivity.sInstance != null) {
				XMMainTabActivity.sInstance.moveTaskToBack(true);
			}
			finish();
		} else if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Builds the list header with three entries (private groups, large groups, friends). Each
	 * entry opens a nested copy of this activity limited to one tab type. The header is added as a
	 * non-selectable list view header, so it also counts in getHeaderViewsCount, which the section
	 * indexer uses.
	 */
	protected void setupHeader() {
	    //添加title
	    mPrivateMucHeaderView = getLayoutInflater().inflate(R.layout.recipient_header_item, null);
	    
	    FriendListSystemItemView subscribeItem = (FriendListSystemItemView) mPrivateMucHeaderView.findViewById(R.id.group_item);
        // Share or multi-select runs use the plural titles, and the nested picker is then opened
        // in multi-select mode with the matching title.
        subscribeItem.setTitleText(mIsDoShare || mIsMultiSelectPrivateMuc ? getString(R.string.choose_groups)
                : getString(R.string.choose_a_group));
        
        subscribeItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);
        
        FriendListSystemItemView mucItem = (FriendListSystemItemView) mPrivateMucHeaderView.findViewById(R.id.muc_item);
        mucItem.setTitleText(mIsDoShare || mIsMultiSelectPrivateMuc ? getString(R.string.choose_unions)
                : getString(R.string.choose_a_union));
        mucItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);
        
        FriendListSystemItemView friendItem = (FriendListSystemItemView) mPrivateMucHeaderView.findViewById(R.id.friend_item);
        friendItem.setTitleText(mIsDoShare || mIsMultiSelectPrivateMuc ? getString(R.string.choose_friends)
                : getString(R.string.choose_a_friend));
        friendItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(26.667f), 0);
        
        // The nested picker inherits the exclusions, the limit, the share flags and the share
        // bundle. It reports back under TOKEN_PICK_CONTACTS, and onActivityResult then passes its
        // accounts on and finishes this activity.
        subscribeItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                if (mExculdedList != null && mExculdedList.size() > 0) {
                    String[] userArray = new String[mExculdedList.size()];
                    int i = 0;
                    for (String user : mExculdedList) {
                        userArray[i++] = user;
                    }
                    intent.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                }
                intent.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                
                intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_TYPES, new int[] { RecipientsSelectActivity.TAB_PRIVATE_GROUP });
                if(mIsDoShare || mIsMultiSelectPrivateMuc){
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_MULTIPLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_groups));
                }else{
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_SINGLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_a_group));
                }
                intent.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                intent.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                intent.putExtra(RecipientsSelectActivity.EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                if(mShareTask!=null&&mShareTask.getShareBundle()!=null){
                    intent.putExtra(EXTRA_SHARE_TASK, mShareTask.getShareBundle());
                }
                startActivityForResult(intent, TOKEN_PICK_CONTACTS);
            }
        });
        
        mucItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                if (mExculdedList != null && mExculdedList.size() > 0) {
                    String[] userArray = new String[mExculdedList.size()];
                    int i = 0;
                    for (String user : mExculdedList) {
                        userArray[i++] = user;
                    }
                    intent.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                }
                intent.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                
                intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_TYPES, new int[] { RecipientsSelectActivity.TAB_BIG_GROUP });
                if(mIsDoShare || mIsMultiSelectPrivateMuc){
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_MULTIPLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_unions));
                }else{
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_SINGLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_a_union));
                }
                intent.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                intent.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                intent.putExtra(RecipientsSelectActivity.EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                if(mShareTask!=null&&mShareTask.getShareBundle()!=null){
                    intent.putExtra(EXTRA_SHARE_TASK, mShareTask.getShareBundle());
                }
                startActivityForResult(intent, TOKEN_PICK_CONTACTS);
            }
        });
        
        friendItem.getTouchableItem().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipientsSelectActivity.this, RecipientsSelectActivity.class);
                if (mExculdedList != null && mExculdedList.size() > 0) {
                    String[] userArray = new String[mExculdedList.size()];
                    int i = 0;
                    for (String user : mExculdedList) {
                        userArray[i++] = user;
                    }
                    intent.putExtra(EXTRA_EXCLUDED_LIST, userArray);
                }
                intent.putExtra(EXTRA_MAX_SELECT_COUNT, mMaxSelectCount);
                
                intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_TYPES, new int[] { RecipientsSelectActivity.TAB_ALL_FRIENDS});
                if(mIsDoShare || mIsMultiSelectPrivateMuc){
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_MULTIPLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_friends));
                }else{
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODE, RecipientsSelectActivity.MODE_SINGLE_SELECT);
                    intent.putExtra(RecipientsSelectActivity.EXTRA_SELECT_RECIPIENTS_TITLE, getString(R.string.choose_a_friend));
                }
                intent.putExtra(EXTRA_IS_DO_SHARE, mIsDoShare);
                intent.putExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, mIsMultiSelectPrivateMuc);
                intent.putExtra(RecipientsSelectActivity.EXTRA_FROM, RecipientsSelectActivity.KEY_EXTRA_FROM_RECIPIENTS_HEAD);
                if(mShareTask!=null&&mShareTask.getShareBundle()!=null){
                    intent.putExtra(EXTRA_SHARE_TASK, mShareTask.getShareBundle());
                }
                startActivityForResult(intent, TOKEN_PICK_CONTACTS);
            }
        });
        
        // Visibility is decided in stages, and later stages win. Talk mode shows the large-group
        // entry and the title. The union tab hides private groups, friends and the title. The
        // recent tab shows everything. The two intent flags can then still hide the private-group
        // and large-group entries. The friend entry is visible only on the recent tab.
        ViewGroup titleBar = (ViewGroup) mPrivateMucHeaderView.findViewById(R.id.title_area);
        if(mIsSelectToTalkMode){
            mucItem.setVisibility(View.VISIBLE);
            friendItem.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }else{
            friendItem.setVisibility(View.GONE);
            mucItem.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }
        if (mCurrentType == TAB_UNION) {
            subscribeItem.setVisibility(View.GONE);
            friendItem.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else if (mCurrentType == TAB_RECENT_BODDIES) {
            friendItem.setVisibility(View.VISIBLE);
            subscribeItem.setVisibility(View.VISIBLE);
            mucItem.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
        
        if(!mIsShowPrivateMucItem){
            subscribeItem.setVisibility(View.GONE);
        }
        
        if(!mIsShowMucItem){
            mucItem.setVisibility(View.GONE);
        }
        
        // Replaces the subtitle inside the header's title area only when EXTRA_SUBTITLE was
        // supplied.
        if(!TextUtils.isEmpty(mSubtitle)){
            TextView mucTitle=(TextView)titleBar.findViewById(R.id.subtitle);
            mucTitle.setText(mSubtitle);
        }
        
        mListView.addHeaderView(mPrivateMucHeaderView, null, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recipient_selection);

		// The layout's list must be an IndexableListView, because the section indexer and the
		// index bar calls depend on it.
		mListView = (IndexableListView) getListView();
		mListView.setPullDownEnabled(false);
		// Starts with an empty search cursor so that onDestroy and setEmptyMsgVisible always have
		// a non-null object before the first search.
		mCursorSearch = new BuddyListCursor(this);

		mIsShowSearchView=getIntent().getBooleanExtra(EXTRA_IS_SHOW_SEARCH_VIEW, true);
		searchLayout = findViewById(R.id.search_layout);
		mRecipEditor = (SearchEditText) findViewById(R.id.contacts_search_editor);
		// Without the search view, the text watcher is never attached, so search mode can never be
		// entered.
		if (mIsShowSearchView) {
			initRecipientsEditor();
		}else{
			searchLayout.setVisibility(View.GONE);
			mRecipEditor.setVisibility(View.GONE);
		}

		mImageWorker = new ImageWorker(getApplicationContext());
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		mTabContainer = findViewById(R.id.recip_sel_tabs);
		mTabCursor = (TextView) findViewById(R.id.recip_selected_tab);
		mTabLeftBtn = (TextView) findViewById(R.id.recip_sel_tab_left);
		mTabCenterBtn = (TextView) findViewById(R.id.recip_sel_tab_center);
		mTabRightBtn = (TextView) findViewById(R.id.recip_sel_tab_right);
		
		mSingleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		mSingleBar.setTitle(R.string.default_select_title);
		mSingleBar.setRightText(R.string.confirm_sptt);
		mIsNotFinish = getIntent().getBooleanExtra(EXTRA_DO_NOT_FINISH, false);
		
		mMultipleBar = (XMTitleBar) findViewById(R.id.title_bar_multiple);
		mMultipleBar.setTitle(R.string.default_select_title);
		mMultipleBar.setLeftText(R.string.cancel_sptt);
		mMultipleBar.setRightText(R.string.confirm_sptt);
		mMultipleBar.setLeftTextVisibility(View.VISIBLE);
		mMultipleBar.setRightTextVisibility(View.VISIBLE);
		mMultipleBar.setRightTextEnabled(false);
		
		// This listener is set again further down in onCreate with a mode-dependent action.
		mMultipleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Activity act = RecipientsSelectActivity.this;
                View view = act.getCurrentFocus();
                if (view instanceof EditText) {
                    EditText et = (EditText) view;
                    if (et != null) {
                        KeyBoardUtils.hideSoftInput(act, et);
                    }
                }
                if (!TextUtils.isEmpty(mBuddyDataTaskId) && XMMainTabActivity.sInstance != null) {
                    XMMainTabActivity.sInstance.moveTaskToBack(true);
                }
                act.finish();
            }
        });

		extraSearchHint = getIntent().getStringExtra(EXTRA_SEARCH_HINT);

		mIsShowConfirmDialog = getIntent().getBooleanExtra(EXTRA_IS_SHOW_CONFIRM_DIALOG, false);
		
		mConfirmDialogText = getIntent().getIntExtra(EXTRA_CONFIRM_DIALOG_TEXT, 0);
		
		mChangeToMultipleText = getIntent().getStringExtra(EXTRA_CHANGE_TO_MULTIPLE_BTN_TEXT);
		String[] aryExcludedList = getIntent().getStringArrayExtra(EXTRA_EXCLUDED_LIST);
		
		if (aryExcludedList != null) {
			mExculdedList = Arrays.asList(aryExcludedList);
		}
		
		mExtraGroupAccount=getIntent().getStringExtra(EXTRA_VOIP_GROUP_ACCOUNT);
		
		mVoteShowEmptyHintFlag=getIntent().getBooleanExtra(VOTE_EMPTY_SHOW_HINT_FLAG, false);

		// All extras are read before the tabs, title bars and header are built, because those
		// steps branch on these fields.
		mMaxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, -1);
		mShowTypes = getIntent().getIntArrayExtra(EXTRA_SELECTED_TYPES);
		mShowModes = getIntent().getIntArrayExtra(EXTRA_SELECTED_MODES);
		mShowMode = getIntent().getIntExtra(EXTRA_SELECTED_MODE, MODE_MULTIPLE_SELECT);
		mIsGroupAsOne = getIntent().getBooleanExtra(EXTRA_IS_GROUP_AS_A_WHOLE_WHEN_COUNTING, true);
		mIsSelectToTalkMode = getIntent().getBooleanExtra(EXTRA_IS_SELECT_TO_TALK_MODE, false);
		mIsLaunchGroupTalkMode = getIntent().getBooleanExtra(EXTRA_IS_LAUNCH_GROUP_TALK, true);
		mIsHideRecentBuddies = getIntent().getBooleanExtra(EXTRA_IS_HIDE_RECENT_BUDDIES, false);
		mIsSelectToShare = getIntent().getBooleanExtra(EXTRA_IS_SELECT_TO_SHARE_MODE, false);
		mFrom = getIntent().getIntExtra(EXTRA_FROM, 0);
		mIsDoShare = getIntent().getBooleanExtra(EXTRA_IS_DO_SHARE, false);
		mIsMultiSelectPrivateMuc= getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT_PRIVATE_MUC, false);
		mIsShowFriendItem= getIntent().getBooleanExtra(EXTRA_IS_SHOW_FRIEND_ITEM, false);
		mIsShowPrivateMucItem= getIntent().getBooleanExtra(EXTRA_IS_SHOW_PRIVATE_MUC_ITEM, true);
		mIsShowMucItem= getIntent().getBooleanExtra(EXTRA_IS_SHOW_MUC_ITEM, false);
		mSubtitle=getIntent().getStringExtra(EXTRA_SUBTITLE);
		if(mIsDoShare){
		    // Share content arrives as a bundle. It is kept in mShareTask and passed to nested
		    // pickers. Contact id and name are pulled out for the contact-card path in
		    // okButtonOnclick.
		    Bundle b=getIntent().getBundleExtra(EXTRA_SHARE_TASK);
		    if(b!=null){
		        shareContactId = b.getLong("ext_contact_id", -1);
		        shareContactName = b.getString("ext_contact_display_name");
	            mShareTask=new ShareTask();
	            mShareTask.setShareBundle(b);
		    }
		}
		if (mShowModes != null) {
			mShowMode = mShowModes[0];
			for (int i = 1; i < mShowModes.length; i++) {
				mShowModes[i] = mShowMode;
			}
		}

		// A group account switches to member selection of that group, with no tabs and no entries
		// in mTypeTabMap.
		if(!TextUtils.isEmpty(mExtraGroupAccount)){
			mCurrentType = TAB_NONE;

			mTabContainer.setVisibility(View.GONE);
			mTabCursor.setVisibility(View.GONE);
		} else {
			// 判断Tab的类型，一类，两类，或三类，目前最多三类
			if (mShowTypes == null || mShowTypes.length < 1 || mShowTypes.length > 3) {
			    // Fallback tabs when the caller gave none or more than three.
			    mShowTypes = new int[] { RecipientsSelectActivity.TAB_ALL_FRIENDS, RecipientsSelectActivity.TAB_ALL_GROUP };
			}
			
			mCurrentType = mShowTypes[0];
			
			if (mShowTypes.length == 1) {
				mTabContainer.setVisibility(View.GONE);
				mTabCursor.setVisibility(View.GONE);
				
				// A single type still gets an entry that points at the left button, because
				// getView and setStatusForButtons read the mode and button from the map.
				mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
			} else if (mShowTypes.length == 2) {
				mTabContainer.setVisibility(View.VISIBLE);
				mTabCursor.setVisibility(View.VISIBLE);
				mTabCenterBtn.setVisibility(View.GONE);

				mTabLeftBtn.setText(getTabBtnText(mShowTypes[0]));
				mTabRightBtn.setText(getTabBtnText(mShowTypes[1]));
				
				// Tab width must be computed before the cursor can be moved, because
				// translateCursor multiplies by mTabWidth.
				setTabWidth();

				mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
				mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(mShowMode, mTabRightBtn));
			} else if (mShowTypes.length == 3) {
				mTabContainer.setVisibility(View.VISIBLE);
				mTabCursor.setVisibility(View.VISIBLE);
				mTabCenterBtn.setVisibility(View.VISIBLE);

				mTabLeftBtn.setText(getTabBtnText(mShowTypes[0]));
				mTabCenterBtn.setText(getTabBtnText(mShowTypes[1]));
				mTabRightBtn.setText(getTabBtnText(mShowTypes[2]));
				
				setTabWidth();
				mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
				mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(mShowMode, mTabCenterBtn));
				mTypeTabMap.put(mShowTypes[2], new TabTypeDetail(mShowMode, mTabRightBtn));
			}
		}

		// Multi-select shows the bar with cancel and confirm. Single-select shows the simple bar
		// titled by getTitleString and, if supplied, with the caller's switch-to-multiple text on
		// the right.
		if (mShowMode == MODE_MULTIPLE_SELECT) {
			mMultipleBar.setVisibility(View.VISIBLE);
			mSingleBar.setVisibility(View.GONE);
		} else {
			mSingleBar.setVisibility(View.VISIBLE);
			mSingleBar.setTitle(getTitleString());
			
			if (!TextUtils.isEmpty(mChangeToMultipleText)) {
				mSingleBar.setRightText(mChangeToMultipleText);
			}
			mMultipleBar.setVisibility(View.GONE);
		}

		mEmptyMsg = findViewById(R.id.empty_msg);
		TextView emptyHintTV=(TextView)mEmptyMsg.findViewById(R.id.empty_tips);
		emptyHintTV.setText(R.string.list_is_empty);
		emptyHint=getIntent().getStringExtra(EXTRA_EMPTY_HINT);
		// A non-empty EXTRA_EMPTY_HINT only selects the vote hint resource. Its own text is not
		// displayed.
		if(!TextUtils.isEmpty(emptyHint)){
		    emptyHintTV.setText(R.string.vote_empty_hint);
		}

		mListView.setDividerHeight(0);
		mListView.setOnScrollListener(this);

        // Talk and share modes get the header with group and friend entries. Otherwise the bottom
        // create-group-talk action appears, but only when launch mode is off; that flag defaults
        // to true.
        if (mIsSelectToTalkMode || mIsSelectToShare) {
            setupHeader();
        } else {
            if (!mIsLaunchGroupTalkMode) {
                mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
                mActionCreateGroup = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_talk, R.string.launch_group_talk,
                        0, ACTION_BUTTON_CREATE_GROUP_TAG, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchGroupTalk();

                    }
                });

                mBottomOperationView.setVisibility(View.VISIBLE);
                mBottomOperationView.addOperationView(mActionCreateGroup);
            }
        }
		
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        
		// In single mode, cancel goes back to single selection; otherwise it cancels the whole
		// activity.
		mMultipleBar.setLeftTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShowMode == MODE_SINGLE_SELECT) {
					changeToSingle();
				} else {
					setResult(RESULT_CANCELED);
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
		
		// Each tab tap sets the current type, moves the cursor, refreshes the button states and
		// queues a reload, in that order, because the reload reads mCurrentType when its task
		// runs.
		mTabLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentType = mShowTypes[0];
				translateCursor(0);
				setStatusForButtons();
				resetAdapterDataSet();
			}
		});
		
		mTabCenterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentType = mShowTypes[1];
				translateCursor(1);
				setStatusForButtons();
				resetAdapterDataSet();
			}
		});
		
		mTabRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With two tabs, the right button stands for the second type and the middle button
				// is hidden.
				mCurrentType = (mShowTypes.length == 2) ? mShowTypes[1] : mShowTypes[2];
				translateCursor(2);
				setStatusForButtons();
				resetAdapterDataSet();
			}
		});
		
		String extraAccount = getIntent().getStringExtra(EXTRA_ADDED_ACCOUNT);
		if (!TextUtils.isEmpty(extraAccount)) {
			mSelectedAccounts.add(extraAccount);
		}
        
        // The adapter reads the activity's cursor fields directly, so it must exist before the
        // first reload's postProcess calls notifyDataSetChanged.
        mAdapter = new RecipientSelectAdapter();
        mListView.setAdapter(mAdapter);
        
        resetAdapterDataSet();
		
        // When cached buddies change, their cached group icon URLs are dropped and the current tab
        // is reloaded. onDestroy unregisters this listener.
        mBuddyDataChangeListener =
                new BuddyCache.BuddyDataChangeListener() {
                    @Override
                    public void onBuddyDataChanged(int uiNotificationType, HashSet<String> accountsChanged) {
                        for(String account:accountsChanged){
                            mMucIconUrlCache.remove(account);
                        }
                        resetAdapterDataSet();
                    }
                };
        
         BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
         
         // When present, single-select taps hand the chosen buddy to BuddyServiceFacade through
         // checkDoneBuddyDataCallBack instead of returning a result.
         mBuddyDataTaskId = getIntent().getStringExtra(EXTRA_CHOSE_BUDDY_DATA_TASK_ID);
	}

    /**
     * Does nothing when nothing is selected. Share runs without multi-private-group send go
     * through the contact detail screen or the share preview and do not finish here. All other
     * runs return the accounts as the result and finish.
     */
    private void okButtonOnclick() {
        KeyBoardUtils.hideSoftInput(this);
        accounts = new String[mSelectedAccounts.size()];
        if (mSelectedAccounts.size() > 0) {
            mSelectedAccounts.toArray(accounts);

            if(mIsDoShare&&!mIsMultiSelectPrivateMuc){
                if (mShareTask != null) {
                    mShareTask.shareTargetAccounts = accounts;
                    // A contact share needs the contact's details first. The send then happens in
                    // onActivityResult under ContactDetailActivity.TOKEN_CONTACT_DETAIL, using
                    // mShareTask.shareTargetAccounts.
                    if (shareContactId != -1) {
                        Intent myintent = new Intent(RecipientsSelectActivity.this, ContactDetailActivity.class);
                        myintent.putExtra("ext_contact_id", shareContactId);
                        myintent.putExtra("ext_contact_display_name", shareContactName);
                        startActivityForResult(myintent, ContactDetailActivity.TOKEN_CONTACT_DETAIL);
                    } else {
                        SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(RecipientsSelectActivity.this);
                        dialog.setShareTask(mShareTask);
                        dialog.mCheckFileSize=true;
                        dialog.show();
                    }
                }
            }else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_RECIPIENTS, accounts);
                // && binds tighter than ||, so the flag is set when launch mode is on, or when
                // talk mode is on and more than one account is picked. Talk mode with one account
                // returns no flag.
                if (mIsSelectToTalkMode && mSelectedAccounts.size() > 1 || mIsLaunchGroupTalkMode) {
                    intent.putExtra(EXTRA_IS_SELECT_TO_TALK_MODE, true);

                    if (mIsLaunchGroupTalkMode) {
                        intent.putExtra(EXTRA_IS_LAUNCH_GROUP_TALK, true);
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
	
	/**
	 * Splits the screen width evenly among the tabs and narrows the cursor by TAB_MARGIN on both
	 * sides. For example, a 1080 px wide screen with 3 tabs gives mTabWidth 360 and a cursor 280
	 * px wide, starting 40 px in.
	 */
	private void setTabWidth() {
	    DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTabCursor.getLayoutParams();	
		mTabWidth = dm.widthPixels / mShowTypes.length;
		params.width = mTabWidth - TAB_MARGIN*2;
		params.setMargins(40, 0, 0, 0);
		mTabCursor.setLayoutParams(params);
	}
	
	/**
	 * Moves the cursor under tab posit by setting its left margin. Posit 2 means the right button,
	 * which is tab 1 when only two tabs exist. For example, with mTabWidth 360, posit 2 gives a
	 * margin of 720 + 40 = 760. With two tabs of 540, posit 2 becomes 1 and gives 580.
	 */
	private void translateCursor(int posit) {
		if (mTabCursorPos == posit) {
			return;
		}
		
		if (mShowTypes.length == 2 && posit == 2) {
			posit = 1;
		}
		
		int x = mTabWidth * posit + TAB_MARGIN;
		
		// The layout params are cast to the margin type here and in setTabWidth alike.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTabCursor.getLayoutParams();
		params.setMargins(x, 0, 0, 0);
		mTabCursor.setLayoutParams(params);
		mTabCursorPos = posit;
	}
	
	/**
	 * Builds a fresh cursor for mCurrentType inside a task on mSearchProcessor. process fills the
	 * cursor and, for friend tabs, the recent list. postProcess swaps both into the fields the
	 * adapter reads and then refreshes the index bar, the empty view, the title and the search
	 * hint.
	 */
	private void resetAdapterDataSet() {

        // Each reload gets its own cursor, so the adapter keeps reading the old mCursor until
        // postProcess swaps them.
        final BuddyListCursor newCursor = new BuddyListCursor(this);

        final List<BuddyEntry> recentBuddyList = new ArrayList<BuddyEntry>();

        if (mExculdedList != null) {
            newCursor.setExculdedAccounts(mExculdedList);
        }
        
        mSearchProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            int code;

            @Override
            public void process() {
                code = MyLog.ps("recipients select activity ");
                
                // Several tab types share a loader: the all-group, big-group and union tabs all
                // use resetUnion, and TAB_ALL_MUC uses resetBigGroup.
                switch (mCurrentType) {
                case TAB_NONE:
                    resetGroupVoIPBuddies(newCursor);
                    break;
                case TAB_ALL_FRIENDS:
                case TAB_ALL_CONTACTS:
                    resetAllFriends(newCursor);
                    // This fills recentBuddyList with the friends messaged most recently.
                    resetRecentContacts(recentBuddyList);
                    break;
                case TAB_ALL_GROUP:
                    resetUnion(newCursor);
                    break;
                case TAB_ADDED_ME:
                    // These two tabs set their visible types inline instead of through a helper;
                    // the same codes appear in getSearchableTypes.
                    SparseIntArray visibleTypesAddMe = new SparseIntArray();
                    visibleTypesAddMe.put(16, 0);
                    visibleTypesAddMe.put(7, 0);
                    newCursor.setVisibleTypes(visibleTypesAddMe);
                    newCursor.requery();
                    break;
                case TAB_ADDED_BY_ME:
                    SparseIntArray visibleTypesAddBy = new SparseIntArray();
                    visibleTypesAddBy.put(17, 0);
                    visibleTypesAddBy.put(6, 0);
                    newCursor.setVisibleTypes(visibleTypesAddBy);
                    newCursor.requery();
                    break;
                case TAB_BIG_GROUP:
                    resetUnion(newCursor);
                    break;
                case TAB_TEMP_GROUP:
                    resetTempGroup(newCursor);
                    break;
                case TAB_PRIVATE_GROUP:
                    resetPrivateGroup(newCursor);
                    break;
                case TAB_ALL_SUBSCRIBE:
                    resetSubscribe(newCursor);
                    break;
                case TAB_ALL_MUC:
                    resetBigGroup(newCursor);
                    break;
                case TAB_RECENT_BODDIES:
                    resetRecentContacts(newCursor);
                    break;
                case TAB_UNION:
                    resetUnion(newCursor);
                    break;
                default:
                    break;
                }
            }
            
            @Override
            public void postProcess() {
                // The old cursor is closed before the field is replaced, so each cursor is closed
                // exactly once here or in onDestroy.
                if (mCursor != null) {
                    mCursor.close();
                }
               
                mCursor = newCursor;
                
                // The recent list is computed even when hidden and then dropped here, so it
                // neither shows nor shifts positions.
                mRecentLists = mIsHideRecentBuddies ? null : recentBuddyList;

                mAdapter.notifyDataSetChanged();
                MyLog.pe(code);

                // Group-account and recent tabs have no alphabet bar; all other types show it.
                if (mCurrentType == TAB_NONE || mCurrentType == TAB_RECENT_BODDIES) {
                    setAlphabetScrollerGone();
                } else {
                    setAlphabetScrollerVisible();
                }
                
                setEmptyMsgVisible();

                setSelectedStatus();
                
                // The caller's hint is used as a format string with the adapter count as its
                // argument. The count includes recent rows.
                if (!TextUtils.isEmpty(extraSearchHint)) {
                    mRecipEditor.setHint(String.format(extraSearchHint, mAdapter.getCount()));
                }
            }
        });
    }
	
	/**
	 * A caller-supplied title wins. Otherwise the title is chosen by the current tab type, with a
	 * default for types that have no case of their own.
	 */
	private String getTitleString() {
		String res  = getIntent().getStringExtra(EXTRA_SELECT_RECIPIENTS_TITLE);
		if(!TextUtils.isEmpty(res)){
		    return res;
		}else{
		    int stringId = R.string.choose_defult;
	        switch (mCurrentType) {
	            case TAB_ALL_FRIENDS:
	            case TAB_ALL_CONTACTS:
	                stringId = R.string.choose_friend;
	                break;
	                
	            case TAB_ALL_GROUP:
	            case TAB_BIG_GROUP:
	            case TAB_UNION:
	                stringId = R.string.choose_union;
	                break;
	                
	            case TAB_PRIVATE_GROUP:
	            case TAB_TEMP_GROUP:
	                stringId = R.string.choose_mutil_talk;
	                break;
	                
	            case TAB_ALL_SUBSCRIBE:
	                stringId = R.string.choose_service_account;
	                break;
	                
	            case TAB_RECENT_BODDIES:
	                stringId = R.string.choose_transmist_target;
	                break;
	        }
	        return getString(stringId);
		}
    }
	
	private void setAlphabetScrollerVisible() {
        mListView.showIndexBar();
        mIsAlphabetScrollerShow = true;
	}
	
	private void setAlphabetScrollerGone() {
        mListView.hideIndexBar();
        mIsAlphabetScrollerShow = false;
	}
	
	/**
	 * Shows the list when the active cursor has at least one row; moveToFirst returns false for an
	 * empty cursor and also moves it. When the list is empty outside search mode, the search box
	 * is hidden as well. Inside search mode it stays visible so the query can be edited.
	 */
	private void setEmptyMsgVisible() {
		if ((mInSearchMode && mCursorSearch != null && mCursorSearch.moveToFirst()) || (!mInSearchMode && mCursor != null && mCursor.moveToFirst())) {
			mEmptyMsg.setVisibility(View.GONE);
			if (mIsShowSearchView) {
				searchLayout.setVisibility(View.VISIBLE);
			}
			
            if (mCurrentType != TAB_NONE && mCurrentType != TAB_RECENT_BODDIES) {
                setAlphabetScrollerVisible();
            }
		} else {
			TextView emptyHintTV=(TextView)mEmptyMsg.findViewById(R.id.empty_tips);
			emptyHintTV.setText(R.string.list_is_empty);
			// Either the EXTRA_EMPTY_HINT extra or VOTE_EMPTY_SHOW_HINT_FLAG switches the empty
			// text to the vote hint, but never during a search.
			if(!mInSearchMode && !TextUtils.isEmpty(emptyHint)){
			    emptyHintTV.setText(R.string.vote_empty_hint);
			}
			if(!mInSearchMode && mVoteShowEmptyHintFlag){
				emptyHintTV.setText(R.string.vote_empty_hint);
			}
			mEmptyMsg.setVisibility(View.VISIBLE);
			if(!mInSearchMode) {
				searchLayout.setVisibility(View.GONE);
			}
			
            setAlphabetScrollerGone();
		}
	}
	
	/**
	 * Leaves multi-select: clears all picks, animates the multiple bar away and shows the single
	 * bar when the animation ends, then rewrites mTypeTabMap with mShowMode for every type.
	 */
	private void changeToSingle() {
		mIsGroupSend  = false;
		
		mSelectedAccounts.clear();
		
		Animation anim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_hide);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mMultipleBar.setVisibility(View.GONE);
				mSingleBar.setVisibility(View.VISIBLE);
			}
		});		
		mMultipleBar.startAnimation(anim);
		
		if (mShowTypes.length == 1) {
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
		} else if (mShowTypes.length == 2) {
			mTabContainer.setVisibility(View.VISIBLE);
			mTabCursor.setVisibility(View.VISIBLE);
			
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
			mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(mShowMode, mTabRightBtn));
		} else if (mShowTypes.length == 3) {
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(mShowMode, mTabLeftBtn));
			mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(mShowMode, mTabRightBtn));
			mTypeTabMap.put(mShowTypes[2], new TabTypeDetail(mShowMode, mTabRightBtn));
		}
	}

	/**
	 * Enters multi-select: shows the multiple bar at once and hides the single bar after the
	 * animation. It switches every type to MODE_MULTIPLE_SELECT in mTypeTabMap.
	 */
	private void changeToMultiple() {
		mIsGroupSend = true;
		Animation anim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_show);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mSingleBar.setVisibility(View.GONE);
			}
		});
		
		mMultipleBar.startAnimation(anim);
		mMultipleBar.setVisibility(View.VISIBLE);
		
		if (mShowTypes.length == 1) {
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabLeftBtn));
		} else if (mShowTypes.length == 2) {
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabLeftBtn));
			mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabRightBtn));
			// With two tabs, the tab strip is hidden and the first tab is forced. The reload runs
			// only if another tab was active, which avoids an extra query.
			mTabContainer.setVisibility(View.GONE);
			mTabCursor.setVisibility(View.GONE);
			
			if (mCurrentType != mShowTypes[0]) {
				mCurrentType = mShowTypes[0];
				translateCursor(0);
				setStatusForButtons();
				resetAdapterDataSet();
			}
		} else if (mShowTypes.length == 3) {
			mTypeTabMap.put(mShowTypes[0], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabLeftBtn));
			mTypeTabMap.put(mShowTypes[1], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabRightBtn));
			mTypeTabMap.put(mShowTypes[2], new TabTypeDetail(MODE_MULTIPLE_SELECT, mTabRightBtn));
		}
	}

	/**
	 * Select mode and tab button for one tab type, as stored in mTypeTabMap.
	 */
	private static class TabTypeDetail {

		public TabTypeDetail(int mode, TextView btn) {
			super();
			this.mode = mode;
			this.btn = btn;
		}

		public int mode;
		public TextView btn;
	}

	/**
	 * Stops queued work before closing the cursors, so a late postProcess does not swap a new
	 * cursor in after they are closed. It also removes the buddy listener, dismisses the selection
	 * popup and stops the image worker.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        mSearchProcessor.destroy();
        
		if (mCursor != null) {
			mCursor.close();
		}
		
		if (mCursorSearch != null) {
			mCursorSearch.close();
		}
		
		if (mBuddyDataChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		mImageWorker.stop();
	}
	
	/**
	 * Group-account mode lists the members of mExtraGroupAccount and rebuilds the search index for
	 * that member list.
	 */
	private void resetGroupVoIPBuddies(BuddyListCursor newCursor) {
		newCursor.resetGroupMemebers(mExtraGroupAccount);
		newCursor.regenSearchIndex();
	}
	
	/**
	 * 临时群
	 */
	private void resetTempGroup(BuddyListCursor newCursor) {
		SparseIntArray visibleTypes = new SparseIntArray();
		visibleTypes.put(8, 0);
		newCursor.setVisibleTypes(visibleTypes);
		newCursor.requery();
	}
	
	/**
	 * 私密群
	 */
	private void resetPrivateGroup(BuddyListCursor newCursor) {
	    BuddySearchUtils.resetPrivateGroup(newCursor);
	}
	
	/**
	 * 全部聊天的，包括好友、群、订阅号
	 */
	private void resetUnion(BuddyListCursor newCursor) {
	    BuddySearchUtils.resetUnion(newCursor);
	}
	
	/**
	 * 所有群
	 */
    private void resetAllGroup(BuddyListCursor newCursor) {
        SparseIntArray visibleTypes = new SparseIntArray();
        visibleTypes.put(8, 0);
        visibleTypes.put(18, 0);
        newCursor.setVisibleTypes(visibleTypes);
        newCursor.requery(true);
    }
	
	
	/**
	 * 所有组群
	 */
	private void resetBigGroup(BuddyListCursor newCursor) {
		SparseIntArray visibleTypes = new SparseIntArray();
		visibleTypes.put(18, 0);
		newCursor.setVisibleTypes(visibleTypes);
		newCursor.requery(true);
	}
	
	/**
	 * 所有订阅号
	 */
	private void resetSubscribe(BuddyListCursor newCursor) {
		SparseIntArray visibleTypes = new SparseIntArray();
		visibleTypes.put(12, 0);
		newCursor.setVisibleTypes(visibleTypes);
		newCursor.requery(true);
	}

	/**
	 * 所有好友
	 */
	private void resetAllFriends(BuddyListCursor newCursor) {
		SparseIntArray visibleTypes = new SparseIntArray();
		visibleTypes.put(1, 0);
		newCursor.setVisibleTypes(visibleTypes);
		newCursor.requery();
	}
    /**
     * 所有最近联系人
     */
    private void resetRecentContacts(BuddyListCursor newCursor) {
        // Recent-tab loader. It passes Integer.MAX_VALUE as the count, so no cap is set at this
        // call.
        newCursor.resetOnAllRecent(Integer.MAX_VALUE);
    }
    
    /**
     * Sorts a local copy of the friends, newest message first, and adds the first few of them to
     * recentBuddies.
     */
    private void resetRecentContacts(List<BuddyEntry> recentBuddies) {
    
        Set<Integer> types = new HashSet<Integer>();
        types.add(1);
        ArrayList<BuddyEntry> newAllContactsCache = BuddyCache.getAllBuddyOfType(types);

        // Sorts by lastSendMessageTime, newest first, and keeps at most POPULAR_RECIPIENT_COUNT
        // entries. For example, times 50, 90, 10 and 70 keep the friends with 90, 70 and 50. Fewer
        // friends give a shorter list, and none gives an empty list.
        Collections.sort(newAllContactsCache, new Comparator<BuddyEntry>() {
            @Override
            public int compare(BuddyEntry be1, BuddyEntry be2) {
                if (be1.lastSendMessageTime > be2.lastSendMessageTime)
                    return -1;
                else if (be1.lastSendMessageTime < be2.lastSendMessageTime)
                    return 1;
                return 0;
            }
        });
        for (int i = 0; i < newAllContactsCache.size() && i < POPULAR_RECIPIENT_COUNT; i++) {
            recentBuddies.add(newAllContactsCache.get(i));
        }
    }
	
	/**
	 * Type filter for search queries, matching the current tab's loader codes. The group tabs
	 * store 1 rather than 0 as the value. Tabs with no case here, such as union or recent, return
	 * an empty filter.
	 */
	private SparseIntArray getSearchableTypes() {
		SparseIntArray visibleTypes = new SparseIntArray();
		switch (mCurrentType) {	
		case TAB_ALL_FRIENDS:
		case TAB_ALL_CONTACTS:
			visibleTypes.put(1, 0);
			break;
		case TAB_ALL_GROUP:
			visibleTypes.put(18, 1);
			visibleTypes.put(8, 1);
			break;
		case TAB_TEMP_GROUP:
			visibleTypes.put(8, 1);
			break;
		case TAB_BIG_GROUP:
			visibleTypes.put(18, 1);
			break;
		case TAB_ALL_SUBSCRIBE:
			visibleTypes.put(12, 0);
			break;
		case TAB_ADDED_ME:
			visibleTypes.put(16, 0);
			visibleTypes.put(7, 0);
			break;
		case TAB_ADDED_BY_ME:
			visibleTypes.put(17, 0);
			visibleTypes.put(6, 0);
			break;
		}
		return visibleTypes;
	}

	/**
	 * Focuses the search box and attaches the watcher that switches between the normal list and
	 * search results. A non-empty query queues a search task. Clearing the query while in search
	 * mode restores the tabs and header and reloads.
	 */
	private void initRecipientsEditor() {
		mRecipEditor.requestFocus();
		mRecipEditor.requestFocusFromTouch();
		mRecipEditor.setText("");
		
		mRecipEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Re-runs on every edit so the title count stays in step with the selection.
				setSelectedStatus();

				final String  selText = mRecipEditor.getText().toString();
				if (!TextUtils.isEmpty(selText)) {  // run the query if it's not empty.
                    // Drops queued tasks, including any pending reload, so that only the newest
                    // query runs. Each keystroke therefore replaces the previous search.
                    mSearchProcessor.clearTask();
                    mSearchProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                        final BuddyListCursor newCursorSearch = new BuddyListCursor(GlobalData.app());

                        @Override
                        public void process() {
                            if (mCursor != null && newCursorSearch != null) {
                                // The search starts from mCursor's full contact list, so it needs
                                // a loaded mCursor. If mCursor is null, the search cursor stays
                                // empty.
                                newCursorSearch.setAllContactsList(mCursor.getAllContactsList());
                                newCursorSearch.setSearchKey(selText);
                                if (mExculdedList != null) {
                                    newCursorSearch.setExculdedAccounts(mExculdedList);
                                }
                                if (mCurrentType == TAB_NONE) {
                                    newCursorSearch.resetGroupMemebers(mExtraGroupAccount);
                                    newCursorSearch.requeryForSearch();
                                } else {
                                    newCursorSearch.setVisibleTypes(getSearchableTypes());
                                    newCursorSearch.requeryForSearch();
                                }
                            }
                        }

                        @Override
                        public void postProcess() {
                            // only apply the result if the search text is still current
                            if (TextUtils.equals(selText, mRecipEditor.getText().toString())) {
                                setSearchMode(true);

                                // In search mode the adapter has no recent rows, and the header is
                                // removed so that result rows start at list position 0.
                                if(mPrivateMucHeaderView!=null){
                                    mListView.removeHeaderView(mPrivateMucHeaderView);
                                }
                                setAlphabetScrollerGone();
                                mTabContainer.setVisibility(View.GONE);
                                mTabCursor.setVisibility(View.GONE);

                                if (mCursorSearch != null) {
                                    mCursorSearch.close();
                                }

                                //swap in the filtered cursor;
                                mCursorSearch = newCursorSearch;

                                mAdapter.notifyDataSetChanged();

                                setEmptyMsgVisible();
                            } else {
                                // A result for outdated text is closed and discarded, which leaves
                                // the newer search's result in place.
                                newCursorSearch.close();
                            }
                            if (TextUtils.isEmpty(selText)) {
                                setAlphabetScrollerVisible();
                            } else {
                                setAlphabetScrollerGone();
                            }
                        }
                    });
				}
				
				else if (mInSearchMode) { // otherwise, reset to previous state
                    // Tabs come back only for a multi-tab run that is not in multi-select or
                    // group-account mode. This matches the cases where onCreate or
                    // changeToMultiple leave them visible.
                    if (!mIsGroupSend && TextUtils.isEmpty(mExtraGroupAccount) && mCurrentType != TAB_NONE && mShowTypes != null
                            && mShowTypes.length >= 2 && mShowTypes.length <= 3) {
						mTabContainer.setVisibility(View.VISIBLE);
						mTabCursor.setVisibility(View.VISIBLE);
					}
					// The search cursor is closed and dropped here.
					if (mCursorSearch != null) {
						mCursorSearch.close();
					}
					mCursorSearch = null;
					setSearchMode(false);
	                
	                if(mPrivateMucHeaderView!=null){
	                    // The header is added back before the reload so that header offsets in the
	                    // section indexer are correct once the new cursor arrives.
	                    mListView.addHeaderView(mPrivateMucHeaderView, null, false);
	                }
	                
					resetAdapterDataSet();
				}
			}
		});

		mRecipEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key only hides the keyboard, because the watcher has
				// already run the query.
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					KeyBoardUtils.hideSoftInput(RecipientsSelectActivity.this);
					return true;
				}
				return false;
			}
		});
	}
	
	private void setSearchMode(boolean searching) {
		mInSearchMode = searching;
	}

	/**
	 * With groups counted whole, this is the set size. Otherwise an account containing '@' counts
	 * once, and any other account is looked up and split on commas into members; the set removes
	 * duplicates. For example, {"a@x", "g"} where g binds "m1,m2,a@x" gives {a@x, m1, m2}, which
	 * is 3.
	 */
	private int getTotalSelectedCount(Set<String> accounts) {
		if (mIsGroupAsOne) {
			return (accounts != null) ? accounts.size() : 0;
		}
		// count the members of each selected group separately
		HashSet<String> accSet = new HashSet<String>();
		for (String acc : accounts) {
			if (acc.contains("@")) {
				accSet.add(acc);
				continue;
			}
			BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(acc, this);
			String[] members = buddy.getBindValue().split(",");
			for (String oneMember : members) {
				accSet.add(oneMember);
			}
		}
		return accSet.size();
	}

	private class RecipientSelectAdapter extends BaseAdapter {
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
            // The index bar caches section positions, so it is refreshed on every data change.
            mListView.refreshIndexBar();
		}

		@Override
		public int getCount() {
			// Search mode lists only search results. Otherwise the recent friends come first, then
			// every cursor row.
			if (mInSearchMode) {
				return (mCursorSearch != null) ? mCursorSearch.getCount() : 0;
			} else {
				int cursorCount = (mCursor == null) ? 0 : mCursor.getCount();
				int popularCount = (mRecentLists == null) ? 0 : mRecentLists.size();
				return cursorCount + popularCount;
			}
		}

		@Override
		public BuddyEntry getItem(int position) {
			CommonUtils.DebugAssert(position < getCount());

			if (mInSearchMode) {
				return mCursorSearch.getBuddyEntry(position);
			} else {
				// Positions below the recent count read the recent list, and later positions are
				// shifted down by it. For example, with 3 recent friends, position 5 reads cursor
				// entry 2.
				if ((mRecentLists != null)) {
					if (position < mRecentLists.size()) {
						return mRecentLists.get(position);
					} else {
						position -= mRecentLists.size();
					}
				}
				return mCursor.getBuddyEntry(position);
			}
		}
		
		@Override
		public long getItemId(int position) {
			// All ids are 0 and not stable, so the list cannot track rows across data changes by
			// id.
			return 0L;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}

        
		/**
		 * Binds one row: the avatar, the name, a member-count subtitle for two group types, and a
		 * click handler. In single-select, a tap returns or acts on that one account. In
		 * multi-select, a tap toggles it in mSelectedAccounts and keeps the bottom strip of chosen
		 * avatars in step.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.recipient_select_item, null);

				ViewHolder holder = new ViewHolder();
				holder.header = (GroupHeaderV6) convertView.findViewById(R.id.header);
				holder.item = (FriendListSystemItemView) convertView.findViewById(R.id.item);
				holder.item.getCheckBox().setClickable(false);

				convertView.setTag(holder);
			}
			
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			
			// Rows are recycled, so the subtitle is reset before each bind and shown again only
			// for the types that need it.
			holder.item.setSubtitleVisibility(View.GONE);
			final BuddyEntry be = getItem(position);
			final String account = be.accountName;
			String displayName = be.getLocalDisplayName();
			
			String fullPhotoUrl=null;
            String photoUrl = null;
            
            // Groups take the icon URL from their group info and cache it per account. Other
            // entries use their own photo URL. Either URL is reduced to its thumbnail form before
            // loading.
            if(be.isMuc()){
                if(mMucIconUrlCache.containsKey(be.accountName)){
                    fullPhotoUrl=mMucIconUrlCache.get(be.accountName);
                }else{
                    MucInfo mucInfo=be.getMucInfo();
                    fullPhotoUrl=mucInfo.getFullGroupIcon();
                    mMucIconUrlCache.put(be.accountName, fullPhotoUrl);
                }
            }else{
                fullPhotoUrl=be.photoUrl;
            }
			
			if (!TextUtils.isEmpty(fullPhotoUrl)) {
                photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(fullPhotoUrl);
            }

			// set up the recent buddies header.
			if (!mInSearchMode) {
				// Only the very first row carries the recent header, and only while recent friends
				// are shown.
				if (mRecentLists != null && mRecentLists.size() > 0) {
					if (position == 0) {
						holder.header.setVisibility(View.VISIBLE);
						holder.header.setText(R.string.recipients_select_recent);
					} else {
						holder.header.setVisibility(View.GONE);
					}
				} else {
						holder.header.setVisibility(View.GONE);
				}
				
			} 
			
			else {
				holder.header.setVisibility(View.GONE);
			}
			
			// Cancels any pending load for this recycled avatar view, so an earlier row's image
			// cannot land on it.
			mImageWorker.cancel(holder.item.getAvatar());
			
			// Type 8 uses a composed group avatar. Other types load the thumbnail over HTTP when a
			// URL exists and the SD card is not busy, except type 18. Otherwise type 18 uses
			// MLAvatarUtils, and all remaining types fall back to the default avatar chosen by
			// isFemale.
			if (be.type == 8) {
				GroupAvatarImage gavatar = new GroupAvatarImage(be);
				mImageWorker.loadImage(gavatar, holder.item.getAvatar());
			} else if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy() && be.type != 18) {
				HttpImage shi = new HttpImage(photoUrl, fullPhotoUrl);
				if (be.type == 18) {
					shi.loadingBitmap =mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
				} else if (be.type == 12) {
					shi.loadingBitmap =mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_service_loading, true);
				} else {
					shi.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_user_loading, true);
				}

				shi.filter = new AvatarFilter();
				mImageWorker.loadImage(shi, holder.item.getAvatar());
			} else {
			    if (be.type == 18) {
                    MLAvatarUtils.setAvatarView(be, holder.item.getAvatar(), mImageWorker);
			    } else {
    				Bitmap defBitmap=be.isFemale()?mImageWorker.avatarBmpCache.getDefaultGirlBmp(true):mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
    				holder.item.getAvatar().setImageBitmap(defBitmap);
			    }
			}
			
			holder.item.setTitleText(displayName);
			if (be.type == 8) {
                int count = GroupManager.getInstance(RecipientsSelectActivity.this).getGroupMembersFromID(RecipientsSelectActivity.this, String.valueOf(account)).size();
                holder.item.setSubtitleVisibility(View.VISIBLE);
                holder.item.setSubtitleText(getResources().getQuantityString(R.plurals.recipient_selection_group_count_plurals, count + 1, count + 1));
            } else if (be.type == 18) {
                MucInfo bgi = new MucInfo(be.getBindValue());
                holder.item.setSubtitleVisibility(View.VISIBLE);
                holder.item.setSubtitleText(getResources().getQuantityString(R.plurals.recipient_selection_group_count_plurals, bgi.getGroupMemberCount(), bgi.getGroupMemberCount()));
            }
			
			// The TAB_NONE check comes first because that type has no entry in mTypeTabMap.
			// Group-account mode therefore always uses the check-box branch.
			if (mCurrentType != TAB_NONE && mTypeTabMap.get(mCurrentType).mode != MODE_MULTIPLE_SELECT) {
				holder.item.getCheckBox().setVisibility(View.GONE);
				
				holder.item.getTouchableItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With EXTRA_IS_SHOW_CONFIRM_DIALOG set, a tap asks first. Confirming
                        // returns the single account and finishes, and cancelling just unchecks
                        // the hidden box.
                        if (mIsShowConfirmDialog) {
                            MLAlertDialog.Builder dialog=new MLAlertDialog.Builder(RecipientsSelectActivity.this);
                            dialog.setMessage(mConfirmDialogText)
                            .setPositiveButton(R.string.confirm,
                                new  DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_SELECTED_RECIPIENTS, new String[] { account });
                                        intent.putExtra(EXTRA_FROM, mFrom);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    
                                }
    
                            )
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {                                    
                                    holder.item.getCheckBox().setChecked(false);
                                }
                                
                            });
                            dialog.show();
                        } else {
                            // EXTRA_DO_NOT_FINISH keeps the activity open and routes the tap to
                            // onClickBuddyEntry. Otherwise a pending buddy-data task takes the
                            // entry, and only without one is the account returned as the result.
                            if (mIsNotFinish) {
                                onClickBuddyEntry(be);
                            } else {
                                if(!checkDoneBuddyDataCallBack(be)){
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_SELECTED_RECIPIENTS, new String[] { account });
                                    intent.putExtra(EXTRA_FROM, mFrom);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                    }
				});
			} else {
				CheckBox cbox = holder.item.getCheckBox();
				cbox.setVisibility(View.VISIBLE);
				cbox.setEnabled(true);
				
				// The check state is taken from mSelectedAccounts on each bind, because recycled
				// rows would otherwise keep another account's state.
				if (mSelectedAccounts.contains(account)) {
					cbox.setChecked(true);
				} else {
					cbox.setChecked(false);
				}
				
				holder.item.getTouchableItem().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    KeyBoardUtils.hideSoftInput(RecipientsSelectActivity.this);
					    
					    // 取消选中
					    if (mSelectedAccounts.contains(account)) {
					        mSelectedAccounts.remove(account);
	                        
					        // Deselecting removes this account's avatar from the strip, if the
					        // strip has been built.
					        if(RecipientsSelectActivity.this.contentLayout!=null){
					            RecipientsSelectActivity.this.contentLayout.removeView(RecipientsSelectActivity.this.imageViewMap.get(account));
					            RecipientsSelectActivity.this.imageViewMap.remove(account);

					            // The last avatar is gone, so the popup is hidden and dropped, and
					            // the list gets back its full height and zero bottom margin.
					            if (imageViewMap == null || imageViewMap.size() == 0) {
					            	MyLog.v("RecipientsSelectActivity RecipientSelectAdapter getView imageViewMap.size() == 0");
					                if (popView != null) {
					                    popView.setVisibility(View.GONE);
					                    popView = null;
					                }
					                
					                if (popupWindow != null && popupWindow.isShowing()) {
					                	MyLog.v("RecipientsSelectActivity RecipientSelectAdapter getView popupWindow.dismiss()");
					                    popupWindow.dismiss();
					                    popupWindow = null;
					                }
					                
					                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
					                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					                layoutParams.bottomMargin = 0;
					                mListView.setLayoutParams(layoutParams);
					            }
					        }
					    } else {
					        // 尝试选中，检查是否超过用户允许选择的最大数量
					        Set<String> tempAccounts = new HashSet<String>(mSelectedAccounts);
					        tempAccounts.add(account);
					        // The limit is checked on a copy that already includes the new
					        // account, so a group counts by its expanded size when mIsGroupAsOne
					        // is false. For example, a limit of 5 with 4 selected and a 3-member
					        // group expanded rejects the tick.
					        if ((mMaxSelectCount != -1) && (getTotalSelectedCount(tempAccounts) > mMaxSelectCount)) {
					            Toast.makeText(RecipientsSelectActivity.this, 
					                           getString(R.string.recipient_selection_max_count_reached, mMaxSelectCount), 
					                           Toast.LENGTH_SHORT).show();
					            return;
					        }
					        
					        mSelectedAccounts.add(account);
					        RelativeLayout rLayout = null;
					        // The layout is looked up on every tick; it only serves as the anchor
					        // for showing the popup.
					        if (rLayout == null) {
					            rLayout = (RelativeLayout) findViewById(R.id.recipient_sel_layout);
					        }
					        
					        // Strip views are created on the first tick after the strip was torn
					        // down, and reused until the last avatar is removed.
					        if (popView == null) {
					             LayoutInflater layoutInflater = LayoutInflater.from(RecipientsSelectActivity.this);
					             popView = layoutInflater.inflate(R.layout.recipients_select_pop, null);
					             horizontalScrollView = (HorizontalScrollView) popView
					                        .findViewById(R.id.select_friend_hori_scrollview);
					             contentLayout = (LinearLayout) popView
                                        .findViewById(R.id.hori_scr_content);
					        }
					        
					        if (popupWindow == null) {
					            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
					            // The popup height is a tenth of the screen height when that is
					            // known. For example, 1920 px gives 192. Otherwise it wraps its
					            // content.
					            if (GlobalData.SCREEN_HEIGHT > 0) {
					            	height = (int)(GlobalData.SCREEN_HEIGHT * 0.1f);
					            }
					            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height);

					            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					            popupWindow.showAtLocation(rLayout, Gravity.BOTTOM, 0, 0);
					            //控制ListView的高度，保证ListView向上移动很短一部分距离
					            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView
                                            .getLayoutParams();
					            // A fixed popup height becomes the list's bottom margin, so the
					            // last rows stay above the popup. With a wrapped height, the list
					            // is instead given a fixed height of 470 dp.
					            if(height != ViewGroup.LayoutParams.WRAP_CONTENT){
					                layoutParams.bottomMargin = height;
					            }else {
					                layoutParams.height = DisplayUtils.dip2px(470);
					            }
		                        mListView.setLayoutParams(layoutParams);

					        }
					        
					        LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(RecipientsSelectActivity.this)
                                        .inflate(R.layout.recipients_sel_add_friend_item, null);
					        ImageView imageViewItem = (ImageView) layoutItem.findViewById(R.id.select_friend_item);
					        // The map entry is made before loading the avatar, so a deselect from
					        // either the row or the strip can remove this view.
					        imageViewMap.put(account, layoutItem);

					        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account);
					        
					        String fullPhotoUrl = null;
					        String photoUrl=null;
					        
					        if (be.isMuc()) {
					            MucInfo mucInfo = be.getMucInfo();
					            fullPhotoUrl = mucInfo.getFullGroupIcon();
					        }else {
					            fullPhotoUrl = be.photoUrl;
					        }
					        if (!TextUtils.isEmpty(fullPhotoUrl)) {
					            photoUrl=PhotoNameUtil.getThumbnailAvatarUrl(fullPhotoUrl);
					        }
					        
	                        // Same avatar choice as for the row above, applied to the strip item.
	                        if (be.type == 8) {
                                GroupAvatarImage gavatar = new GroupAvatarImage(be);
                                mImageWorker.loadImage(gavatar, imageViewItem);
                            }else if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy() && be.type != 18) {
                                HttpImage shi = new HttpImage(photoUrl, fullPhotoUrl);
                                if (be.type == 18) {
                                    shi.loadingBitmap =mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_group_loading, true);
                                } else {
                                    shi.loadingBitmap = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_user_loading, true);
                                }
                                
                                shi.filter = new AvatarFilter();
                                mImageWorker.loadImage(shi, imageViewItem);
                            }else {
                                if (be.type == 18) {
                                    MLAvatarUtils.setAvatarView(be, imageViewItem, mImageWorker);
                                }else {
                                    Bitmap defBitmap = be.isFemale() ? mImageWorker.avatarBmpCache
                                            .getDefaultGirlBmp(true)
                                            : mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
                                   imageViewItem.setImageBitmap(defBitmap);
                                }
                            }
	                        
					        contentLayout.addView(layoutItem);
					        // Scrolls to the newest avatar after layout, when the added view has a
					        // width.
					        horizontalScrollView.post(new Runnable() {

                                @Override
                                public void run() {
                                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                }
					            
					        });
					        
					        // Tapping an avatar in the strip deselects that account, removes the
					        // avatar and redraws the list and title. It tears the popup down when
					        // the strip is empty, the same as unticking the row.
					        imageViewItem.setOnClickListener(new View.OnClickListener() {
					        
	                            @Override
	                            public void onClick(View v) {
	                                if (mSelectedAccounts.contains(account)) {
	                                    mSelectedAccounts.remove(account);
	                                    if(RecipientsSelectActivity.this.contentLayout!=null){
	                                        RecipientsSelectActivity.this.contentLayout.removeView(RecipientsSelectActivity.this.imageViewMap.get(account));
	                                        RecipientsSelectActivity.this.imageViewMap.remove(account);
	                                    }
	                                    
	                                    notifyDataSetChanged();
	                                    setSelectedStatus();

	                                    if (imageViewMap == null || imageViewMap.size() == 0) {

	                                        if (popView != null) {
	                                            popView.setVisibility(View.GONE);

	                                            popView = null;
	                                        }
	                                        
	                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mListView.getLayoutParams();
                                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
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
					    
                        // Both branches end here, so check boxes and the title count show the new
                        // selection.
                        notifyDataSetChanged();
                        setSelectedStatus();
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
            public GroupHeaderV6 header;
            public FriendListSystemItemView item;
        }
		
		/**
		 * With a buddy-data task id, the chosen buddy is handed to BuddyServiceFacade in a
		 * runnable passed to ChannelApplication.execute, which also sends the main tab activity to
		 * the background. This activity finishes at once, and the method returns true so the
		 * caller skips returning a result.
		 */
		private boolean checkDoneBuddyDataCallBack(BuddyEntry be) {
		    boolean bret = false;
            if (!TextUtils.isEmpty(mBuddyDataTaskId) && be != null) {
                final BuddyEntry froBe = be;
                ChannelApplication.execute(new Runnable() {
                    
                    @Override
                    public void run() {
                        BuddyServiceFacade.onBuddyDataChosed(froBe.toBuddyData(), RecipientsSelectActivity.this,
                                mBuddyDataTaskId);
                        if (null != XMMainTabActivity.sInstance) {
                            // 退出到后台
                            XMMainTabActivity.sInstance.moveTaskToBack(true);
                        }
                    }
                }, 1);
                
                finish();
                bret = true;
            }
            return bret;
		}
		
		/**
		 * Only a type 18 entry whose group info is private opens the group compose screen. Every
		 * other entry is ignored, and the activity stays open.
		 */
		private void onClickBuddyEntry(BuddyEntry be) {
            if (be != null) {
                switch (be.type) {
                case 18:
                    MucInfo groupInfo = be.getMucInfo();
                    if ((groupInfo != null) && groupInfo.isPrivate()) {
                        Intent intent = MucComposeMessageActivity.createIntent(RecipientsSelectActivity.this, be.accountName);
                        intent.putExtra("is_private_muc", true);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
	
	/**
	 * Tracks whether a finger is down, so onScroll can tell user drags from scrolls started by
	 * code.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			inTouch = true;
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			inTouch = false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Opens a nested friends-only picker in multi-select with a limit of 199, using the deprecated
	 * modes extra to force the mode. Its result arrives under TOKEN_PICK_CONTACTS and is passed
	 * back by onActivityResult.
	 */
	public void launchGroupTalk(){
		 Intent intent = new Intent(this, RecipientsSelectActivity.class);
		 intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_TYPES, 
                         new int[] { RecipientsSelectActivity.TAB_ALL_FRIENDS});
         intent.putExtra(RecipientsSelectActivity.EXTRA_SELECTED_MODES, 
                 new int[] { RecipientsSelectActivity.MODE_MULTIPLE_SELECT});
         
         intent.putExtra(RecipientsSelectActivity.EXTRA_BATCH_SELECT_TITLE, getString(R.string.select_people_to_talk));
         intent.putExtra(RecipientsSelectActivity.EXTRA_IS_SHOW_BOTTOM_ANIMATION, true);
         intent.putExtra(RecipientsSelectActivity.EXTRA_IS_SELECT_TO_TALK_MODE, false);
         intent.putExtra(RecipientsSelectActivity.EXTRA_IS_LAUNCH_GROUP_TALK, true);
         intent.putExtra(RecipientsSelectActivity.EXTRA_BATCH_MODE_RIGHT_VISILIBITY, View.GONE);
         intent.putExtra(RecipientsSelectActivity.EXTRA_MAX_SELECT_COUNT, 199);
         startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
	}

    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses during a fling and resumes in any other scroll state.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			mImageWorker.pause();
		} else {
			mImageWorker.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The keyboard is hidden only while the user's finger is down, so a scroll caused by a
		// data change leaves it alone.
		if (inTouch) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View v = this.getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		
	}
	/**
	 * Read from EXTRA_IS_SHOW_CONFIRM_DIALOG in onCreate. The message comes from
	 * EXTRA_CONFIRM_DIALOG_TEXT as a string resource id, with a default of 0.
	 */
	private boolean mIsShowConfirmDialog;
	private int mConfirmDialogText;
	private View popView;// 显示已选择人的视图，总和显示
	/**
	 * Bottom strip of selected avatars. popView, contentLayout and horizontalScrollView are
	 * created together on the first tick. popView and popupWindow are set to null when the strip
	 * empties, so the next tick builds a new popup.
	 */
	private PopupWindow popupWindow;
	private LinearLayout contentLayout;
	private HorizontalScrollView horizontalScrollView;
	private int tempHeight;
	private boolean inTouch = false;
}
