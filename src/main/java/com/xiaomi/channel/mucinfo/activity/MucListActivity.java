/*
 * Lists the user's group chats with a letter index bar, a notification header row, a search box
 * and a bottom button for creating a group. Each onResume calls resetAdapterDataSet(true), which
 * loads every group from MucInfoBiz off the UI thread, drops private groups, filters by the
 * current search text through BuddySearchIndexDao and hands both lists to GroupListAdapter. Typing
 * calls it with false, which reuses the adapter's current data. The mIsResettingDataSet and
 * mIsDirty flags let only one load run at a time and replay requests that arrive during it. In
 * vote mode the create button is hidden, the title changes and tapping a group opens no chat.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.muc.CreateMucAddInfoActivity;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.base.dialog.MyAlertDialog;
import com.base.utils.PinyinUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.search.BuddySearchResult;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.FriendListSystemItemView;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.xiaomi.channel.ui.muc.MucSettingActivity;

public class MucListActivity extends BaseActivity{

	public static final String ACTION_BUTTON_CREATE_TAG = "action_button_create";
	public static final String ACTION_BUTTON_JOIN_TAG = "action_button_join";
	public static final int LIMIT = 20;
	
	/**
	 * Each request code is drawn from GlobalData.getRequestCode() once, at class initialization;
	 * in this class only REQUEST_CODE_CREATE_GROUP is passed to startActivityForResult.
	 */
	public static final int REQUEST_CODE_CREATE_GROUP = GlobalData.getRequestCode();
	private static final String TAG = "MucListActivity";
	public static final int REQUEST_CODE_ORG = GlobalData.getRequestCode();

	public static final int REQUEST_CODE_ADDRESS = GlobalData.getRequestCode();

	public static final int REQUEST_CODE_VERIFY_EMAIL = GlobalData.getRequestCode();

	BroadcastReceiver mReceiver;
	/**
	 * Search text captured on the UI thread when a load starts; onPostExecute compares it with the
	 * live text to tell whether the load's result is stale.
	 */
	private String keyWord = "";
	private SearchEditText mSearchEditText = null;
	private View mClickableSearchHeader = null;
	private GroupListAdapter mAdapter = null;
	private View groupEmpty = null;
	private TextView mEmptyText = null;

	private IndexableListView mOffenUseListView;
	private BottomOperationViewV6.OperationViewData mActionCreate;
	private BottomOperationViewV6.OperationViewData mActionJoin;
	private BottomOperationViewV6 mBottomOperationView;
	private SimpleTitleBar mTitleBarCommon = null;
	/**
	 * True only between onResume and onPause.
	 */
	private boolean mIsFront = false;
	/**
	 * Read once from EXTRA_IS_VOTE in onCreate; it hides the bottom bar, sets the vote title and
	 * makes openThread do nothing.
	 */
	private boolean mIsVote = false;
	private View mHeader;
	private FriendListSystemItemView mNotifyHeader;

	public static final String EXTRA_IS_VOTE="is_vote";

	@Override
	protected void onResume() {
			super.onResume();
			mIsFront = true;
		    // Reloading from the database on every resume picks up groups created, joined or left
		    // in other screens, including a return from the create-group flow.
		    resetAdapterDataSet(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsFront = false;
	}

	public IndexableListView getListView(){
		return mOffenUseListView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsVote = getIntent().getBooleanExtra(EXTRA_IS_VOTE, false);
 		setContentView(R.layout.muc_list);
		// Inflated without a parent and kept in a field, so resetListEmptyHint can detach and
		// re-attach this same view as the list's only footer.
		groupEmpty = LayoutInflater.from(this).inflate(R.layout.group_empty, null);
		mEmptyText = (TextView) groupEmpty.findViewById(R.id.empty_text);
		groupEmpty.setVisibility(View.GONE);
		mAdapter = new GroupListAdapter();
		mAdapter.setSortMode(1);
		
		mOffenUseListView = (IndexableListView) findViewById(R.id.offen_list);
		// The footer, and the header added inside setupSearchView, are attached before setAdapter
		// because older Android versions only accept header and footer views before an adapter is
		// set.
		mOffenUseListView.addFooterView(groupEmpty);
		mOffenUseListView.setDividerHeight(0);
		mOffenUseListView.setPullDownEnabled(false);
		mOffenUseListView.setSectionIndexer(mOffenUseSectionIndexer);
		mOffenUseListView.enableHighlightIndexBar(true);
		registerForContextMenu(mOffenUseListView);

		setupSearchView();
		mOffenUseListView.setAdapter(mAdapter);		

		// Hides the soft keyboard on any touch of the list; returning false leaves the event
		// unconsumed, so scrolling and row clicks still work.
		mOffenUseListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null && getCurrentFocus() != null )
				{
					im.hideSoftInputFromWindow(MucListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		mOffenUseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			}
			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
			}
		});
				
		mBottomOperationView = (BottomOperationViewV6)findViewById(R.id.bottom_operation_view);
		mActionCreate = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_new_union, R.string.action_button_create, 0, ACTION_BUTTON_CREATE_TAG,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startCreateGroupActivity();
					}
				});

		mBottomOperationView.addOperationView(mActionCreate);

		// Vote mode has no create action, so the whole bottom bar is hidden.
		if(mIsVote){
			mBottomOperationView.setVisibility(View.GONE);
		}
		mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
		if(mIsVote){
			mTitleBarCommon.setTitle(R.string.muc_vote);
		}else{
			mTitleBarCommon.setTitle(R.string.my_groups);
		}
		// The title bar's right view is hidden because this screen has no right-hand action.
		mTitleBarCommon.getRightView().setVisibility(View.INVISIBLE);
		mTitleBarCommon.setLeftBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
                KeyBoardUtils.hideSoftInput(MucListActivity.this);
				finish();
				
				MiliaoStatistic.recordAction(GlobalData.app(), 2555);
			}
		});

	}

	/**
	 * Starts the create flow with SINGLE_TOP so that repeated taps reuse an instance already on
	 * top. The list refreshes through onResume when the user comes back.
	 */
	private void startCreateGroupActivity() {
		Intent intent = new Intent(this, CreateMucAddInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
		MiliaoStatistic.recordAction(GlobalData.app(), 20150069);
	}

	/**
	 * Maps index-bar letters to list rows. Sections 0 and 1 are the two non-letter entries at the
	 * front of mSections and stand for the leading rows. The letters use the pinyin first letter
	 * of each group name, and '#' marks the list end.
	 */
	private SectionIndexer mOffenUseSectionIndexer = new SectionIndexer()
	{
		private String mSections = "搜管ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		// Returns one single-character string per character of mSections, 29 entries in all.
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		// Sections 0 and 1 return their own number, which is a header row position. A letter
		// section returns the first adapter row whose role is below 3 and whose pinyin first
		// letter matches, offset by the header count. If no row matches, the loop steps back one
		// section and retries. Example: with one header, tapping 'D' when no name starts with D
		// but adapter row 3 starts with C returns 4.
		public int getPositionForSection(int section) {
			if (mAdapter == null)
			{
				return 0;
			}
			while (section >= 0)
			{
				if (section <= 1)
				{
					return section;
				}
				else
				{
					for (int i = 0; i < mAdapter.getCount(); i++) {
						Buddy m = mAdapter.getItem(i);
						if (MucInfoUtils.getMyRole((MucInfo) m) < 3) {
							char firstLetter = PinyinUtils.getFirstLetterByName(m.getDisplayName());
							if (String.valueOf(mSections.charAt(section)).equalsIgnoreCase(String.valueOf(firstLetter)))
								return i + mOffenUseListView.getHeaderViewsCount();
						}
					}
					// '#' with no matching row jumps to the very last list position, footer
					// included. Example: 10 groups, 1 header and 1 footer give 11.
					if( section == mSections.length() - 1) {
						return mAdapter.getCount() + mOffenUseListView.getHeaderViewsCount() + mOffenUseListView.getFooterViewsCount() -1;
					}
				}
				section--;
			}
			return 0;

		}

		// Inverse of getPositionForSection. Header positions map to their own section, the last
		// adapter row maps to '#', and rows where the user's role is 3 or more map to section 1.
		// Other rows map to their pinyin first letter; indexOf gives -1 for a letter not in
		// mSections.
		public int getSectionForPosition(int position) {
			int res = 0;
			if (mOffenUseListView != null)
			{
				int count = mOffenUseListView.getHeaderViewsCount();
				if (position < count) {
					res = position;
				} else {
					// Example: with 1 header and 10 groups, position 10 equals 10 + 1 - 1, so it
					// selects the '#' section.
					if (position == mAdapter.getCount() + mOffenUseListView.getHeaderViewsCount() - 1)
					{
						res = mSections.length() - 1;
					}
					else
					{
						Buddy m = mAdapter.getItem(position - mOffenUseListView.getHeaderViewsCount());
						// getView labels role 4 as creator and role 3 as admin, so the groups the
						// user runs share section 1 instead of a letter.
						if (MucInfoUtils.getMyRole((MucInfo) m) >= 3) {
							res = 1;
						} else {
							char firstLetter = PinyinUtils.getFirstLetterByName(m.getDisplayName());
							res = mSections.indexOf(firstLetter);
						}
					}
				}
			}
			return res;
		}
	};
	
	/**
	 * Caps the badge at 99 and hides it when the count is 0 or less. Example: 150 shows "99", and
	 * 0 hides the badge.
	 */
	private void setMucNotifyCount(int count){
		if(count >99){
			count = 99;
		}
		mNotifyHeader.getItemCountTv().setVisibility((count > 0) ? View.VISIBLE : View.GONE);
		mNotifyHeader.getItemCountTv().setText(String.valueOf(count));
	}

	/**
	 * Builds the list header holding the notification row, then wires the search box above the
	 * list.
	 */
	private void setupSearchView() {
		mHeader = LayoutInflater.from(this).inflate(R.layout.muc_list_header, null);
		
		mNotifyHeader = (FriendListSystemItemView)mHeader.findViewById(R.id.muc_notification);
		mNotifyHeader.getTouchableItem().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the notification list for a fixed set of notification types. It then
				// zeroes the shared count, updates this badge and posts a count-change event so
				// other subscribers refresh too.
				Intent i = new Intent();
				i.setClass(mContext,OtherNotificationActivity.class);
				i.putExtra("extra_noti_type", "1201,1204,1206");
				mContext.startActivity(i);
				OtherNotificationActivity.sMucData.count = 0;
				setMucNotifyCount(OtherNotificationActivity.sMucData.count);
				EventBus.getDefault().post((new MLEvent.NotificationCountChangeEvent("muc_noti_count_changed")));
			}
		});
		getListView().addHeaderView(mHeader);
		// Seeds the badge from the shared count at creation; later changes arrive through
		// onEventMainThread.
		setMucNotifyCount(OtherNotificationActivity.sMucData.count);
		
		mClickableSearchHeader = findViewById(R.id.search_view);
		mSearchEditText = (SearchEditText) mClickableSearchHeader.findViewById(R.id.search_edit_text);
		mSearchEditText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(GlobalData.app(), 2558);
			}
		});
		// Every keystroke requests a filter pass without a database reload. If a load is already
		// running, the call is dropped, and that load's onPostExecute sees the changed text and
		// starts another pass.
		mSearchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

					resetAdapterDataSet(false);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

	}
	/**
	 * Attaches the empty-hint footer only when no footer is present, so repeated empty results
	 * never add it twice. Any non-empty result detaches and hides it.
	 */
	private void resetListEmptyHint() {
		int groupnum = mAdapter.getCount();
		if (groupnum <= 0) {
				if(mOffenUseListView.getFooterViewsCount() == 0) {
                    groupEmpty.setVisibility(View.VISIBLE);
					mOffenUseListView.addFooterView(groupEmpty);
				}
				mEmptyText.setText(R.string.muc_list_no_group_hint);
		} else {
			mOffenUseListView.removeFooterView(groupEmpty);
			groupEmpty.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		// In search mode, Back first hides the keyboard and clears the query. Clearing fires the
		// text watcher, which ends search mode. Only a second Back finishes the activity.
		if(mAdapter.isInSearchMode()) {
			KeyBoardUtils.hideSoftInput(this);
			mSearchEditText.getText();
			if(!TextUtils.isEmpty(mSearchEditText.getText())) {
				mSearchEditText.setText("");
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Does nothing for a null group or in vote mode; otherwise it opens the group's chat with an
	 * empty draft.
	 */
	private void openThread(MucInfo m) {
		if (m != null && !mIsVote) {
            KeyBoardUtils.hideSoftInput(this);
            ComposeMessageActivity.start(this, m.getUuid(), m.getBuddyType(),"",-1);
        }
    }

	/**
	 * Ignores an empty id; the id is sent under the "group_Id" extra.
	 */
	private void gotoGroupSettingActivity(String groupId) {
		if (!TextUtils.isEmpty(groupId)) {
			Intent intent = new Intent(this, MucSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("group_Id", groupId);
			startActivity(intent);
		}

	}
	/**
	 * 显示不在群内弹出框
	 */
	private void shwoNotInMucDialog(MucInfo mi) {
		// Informational only: both buttons just dismiss the dialog.
		new MyAlertDialog.Builder(this).setTitle(R.string.miliao).setMessage(R.string.public_group_list_not_in_tips)
		.setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.muc_list_verifing_hint_cancel, null)
		.setNegativeButton(R.string.ppl_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Caches a row's child views in its tag, so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		public MLDraweeView mAvatar;
		public TextView mMemberNum;
		public TextView mName;
		public View mShieldView;
		public TextView mVerifyStatus;
		public TextView mRoleTv;		
	}

	private class GroupListAdapter extends PinYinSortSearchBuddyListAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.muc_list_item, parent, false);
				holder = new ViewHolder();
	            holder.mAvatar = (MLDraweeView) convertView.findViewById(R.id.group_item_avatar);
	            holder.mName = (TextView) convertView.findViewById(R.id.group_item_name);
	            holder.mMemberNum = (TextView) convertView.findViewById(R.id.group_item_mem_num);
	            holder.mShieldView = convertView.findViewById(R.id.icon_shield);
	            holder.mVerifyStatus = (TextView) convertView.findViewById(R.id.icon_verified_status);
	            holder.mRoleTv = (TextView)convertView.findViewById(R.id.group_item_role_tv);  
	            convertView.setTag(holder);
	            updateViewParamsByTextSize(convertView,holder.mAvatar);
	            
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MucInfo mucInfo = (MucInfo) getItem(position);
			if (mucInfo != null) {
				// Status 0 shows the verifying label, 2 shows the failed label, and 1 or any other
				// value hides the label.
				switch (MucInfoUtils.getMucStatus(mucInfo)) {
				case 0:
					holder.mVerifyStatus.setVisibility(View.VISIBLE);
					holder.mVerifyStatus.setText(getString(R.string.muc_list_is_verifing));
					break;
				case 1:
					holder.mVerifyStatus.setVisibility(View.GONE);
					break;
				case 2:
					holder.mVerifyStatus.setVisibility(View.VISIBLE);
					holder.mVerifyStatus.setText(getString(R.string.muc_verify_failed));
					break;
				default:
					holder.mVerifyStatus.setVisibility(View.GONE);
					break;
				}
				
				SmileyParser.setText(holder.mName, mucInfo.getDisplayName());
				MLAvatarUtils.setAvatarView(mucInfo, holder.mAvatar);
				holder.mMemberNum.setVisibility(View.VISIBLE);
				String creator = MucListActivity.this.getString(R.string.creator);
				String admin = MucListActivity.this.getString(R.string.group_setting_admin);
				String extra="";
				// Role 4 shows the creator label and role 3 the admin label; for any other role
				// the label text is empty and the view is hidden.
				if(MucInfoUtils.getMyRole(mucInfo) == 4){
					extra = creator;
				}else if(MucInfoUtils.getMyRole(mucInfo) == 3){
					extra = admin;
				}
				holder.mRoleTv.setVisibility(TextUtils.isEmpty(extra)?View.GONE:View.VISIBLE);
				holder.mRoleTv.setText(extra);
				// The member count picks the plural form and also fills the format argument.
				String memberCnt = getResources().getQuantityString(R.plurals.muc_member_number_plurals, MucInfoUtils.getMucMemberCount(mucInfo), MucInfoUtils.getMucMemberCount(mucInfo));
				holder.mMemberNum.setText(memberCnt);

				// The shield icon appears only for groups that do not accept messages.
				if (MucInfoUtils.isAcceptMsg(mucInfo)) {
					holder.mShieldView.setVisibility(View.GONE);
				} else {
					holder.mShieldView.setVisibility(View.VISIBLE);
				}
                // Listeners are set on every bind so that each one captures this row's current
                // mucInfo and not the group the recycled view showed before.
                convertView.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MucInfoUtils.isMeInMuc(mucInfo)) {
                            shwoNotInMucDialog(mucInfo);
                        } else {
                            openThread(mucInfo);
                        }
                    }
                });
				holder.mAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only groups with status 1 open settings from the avatar; the statistic
						// is recorded on every avatar tap.
						if (mucInfo != null && MucInfoUtils.getMucStatus(mucInfo)==1) {
							gotoGroupSettingActivity("" + mucInfo.getUuid());
						}
						MiliaoStatistic.recordAction(GlobalData.app(), 2559);
					}
				});
			}
			// Applied on every bind, even when the item is null, so the name size follows the
			// current font setting.
			holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeUtils.getFirstTextSize(MucListActivity.this));
			return convertView;
		}
		@Override
		public void hideIndexBar() {
			if (mOffenUseListView != null) {
				mOffenUseListView.hideIndexBar();
			}
		}

		@Override
		public void showIndexBar() {
			if (mOffenUseListView != null) {
				mOffenUseListView.showIndexBar();
			}
		}
	}

	/**
	 * Set while a load is running, so new calls are dropped until onPostExecute clears it; a
	 * dropped database reload is remembered in mIsDirty.
	 */
	private boolean mIsResettingDataSet = false;
	/**
	 * Runs one load at a time. With isNeedReloadFromDB it reads every group from the database;
	 * otherwise it copies the adapter's current data. Either way it then filters by the captured
	 * search text. Example: the user types "a" during a database reload, so the watcher's call is
	 * dropped. onPostExecute publishes the reload, sees "" differ from "a", and starts a filter
	 * pass over the new data.
	 */
	private void resetAdapterDataSet(final boolean isNeedReloadFromDB) {
        if(!mIsResettingDataSet) {
            mIsResettingDataSet = true;
            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, List<MucInfo>>() {
                // Owned by this task: filled in onPreExecute and doInBackground and read in
                // onPostExecute, whose ordering AsyncTask guarantees.
                List<Buddy> dataLists = new ArrayList<Buddy>();
                List<Buddy> searchLists = new ArrayList<Buddy>();

                /**
                 * 在后台线程执行之前在UI线程执行
                 */
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The query and the adapter's data are read here, on the UI thread, so
                    // onPostExecute can tell whether the text changed while the load was running.
                    keyWord = mSearchEditText.getText().toString();
                    if (!isNeedReloadFromDB) {
                        dataLists.addAll(mAdapter.getDataSource());
                    }
                    // Clears any pending reload request as this load starts; a reload request made
                    // while it runs sets the flag again.
                    if (mIsDirty) {
                        mIsDirty = false;
                    }
                }

                /**
                 * 在后台线程执行
                 */
                @Override
                protected List<MucInfo> doInBackground(Void... params) {
                    if (isNeedReloadFromDB) {
                        List<Buddy> delList = new ArrayList<Buddy>();
                        dataLists.clear();
                        dataLists.addAll(MucInfoBiz.queryAllMucInfo());
                        for (Buddy m : dataLists) {
                            // Private groups are removed, so they never appear in the list or in
                            // search results.
                            if (MucInfoUtils.isPrivate((MucInfo) m)) {
                                delList.add(m);
                            }
                        }
                        dataLists.removeAll(delList);
                    }

                    // A group is kept when any search hit has the same uuid and buddy type, and
                    // the kept groups follow the order of dataLists. An empty query leaves the
                    // search list empty.
                    if (!TextUtils.isEmpty(keyWord)) {
                        List<BuddySearchResult> source = BuddySearchIndexDao.getInstance().search(keyWord);
                        for(Buddy buddy: dataLists) {
                            for(BuddySearchResult buddySearchResult: source) {
                                if((buddy.getUuid() == buddySearchResult.getUuid()) && (buddy.getBuddyType() == buddySearchResult.getBuddyType())) {
                                    searchLists.add(buddy);
                                    break;
                                }
                            }
                        }
                    } else {
                        searchLists.clear();
                    }
                    // The results travel through dataLists and searchLists, so the return value is
                    // unused.
                    return null;
                }

                /**
                 * 在后台线程完成后在UI线程执行
                 */
                @Override
                protected void onPostExecute(List<MucInfo> result) {
                    // Cleared first so that the resetAdapterDataSet calls below can start a new
                    // task.
                    mIsResettingDataSet = false;

                    // A database reload is published at once unless another reload was requested
                    // meanwhile; in that case this data is stale and a newer load will replace it.
                    if (isNeedReloadFromDB) {
                        if (!mIsDirty) {
                            mAdapter.setDataSource(dataLists);
                            mAdapter.setSearchDataSource(searchLists);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // The view state is applied only when the text is unchanged since
                    // onPreExecute; otherwise this result is discarded and a new pass runs.
                    if (TextUtils.equals(keyWord, mSearchEditText.getText().toString())) {
                        if (!TextUtils.isEmpty(keyWord)) {
                            mAdapter.setInSearchMode(true);
                            if (mHeader != null) {
                                getListView().removeHeaderView(mHeader);
                            }
                        } else {
                            mAdapter.setInSearchMode(false);
                            // With no query, the hint shows the total number of groups.
                            mSearchEditText.setHint(getString(R.string.total_muc_cnt, mAdapter.getCount()));
                            if (TextSizeUtils.sCurrentFontSize == 0 ||
                                    TextSizeUtils.sCurrentFontSize == 1) {
                                mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19.0f));
                            }
                            // Removing before adding keeps exactly one copy of the header, whether
                            // or not a search had removed it.
                            if (mHeader != null) {
                                getListView().removeHeaderView(mHeader);
                                getListView().addHeaderView(mHeader);
                            }
                        }
                        if (!mIsDirty) {
                            mAdapter.setDataSource(dataLists);
                            mAdapter.setSearchDataSource(searchLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        resetListEmptyHint();
                    } else {
                        // The pending-reload flag becomes the new pass's reload choice, so a
                        // database reload requested during this load is folded into the rerun
                        // instead of running twice.
                        resetAdapterDataSet(mIsDirty);
                        mIsDirty = false;
                    }

                    // Reached with the flag still set only when the text matched, so a reload
                    // requested during this load runs now.
                    if (mIsDirty) {
                        resetAdapterDataSet(true);
                    }
                }
            });
        } else if (isNeedReloadFromDB) {
            mIsDirty = true;
        }
	}

	private boolean mIsDirty = false;


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MLEvent.NotificationCountChangeEvent notificationCountChangeEvent){
		// Also receives the event this activity posts from its own header click, which simply sets
		// the badge again.
		if ( notificationCountChangeEvent != null && "muc_noti_count_changed" == notificationCountChangeEvent.getAction() ) {
             setMucNotifyCount(OtherNotificationActivity.sMucData.count);
		}
	}

	/**
	 * 更新群列表的尺寸
	 */
	public static void updateViewParamsByTextSize(View convertView,ImageView mAvatar){
		// Sets the row height and a square avatar size from font-based sizes. The casts assume
		// that rows sit in an AbsListView and that the avatar's parent is a LinearLayout, and new
		// params are created when a view has none yet.
		if(convertView == null || mAvatar == null){
		 	return;
		}
		int mItemViewHeight = (int) SizeBaseOnFontUtils.getSize("list_height", 2);
		int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", 2);

        //更新item的高度
        AbsListView.LayoutParams contentViewParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
        if(contentViewParams == null){
            contentViewParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mItemViewHeight);
        }else{
            contentViewParams.height = mItemViewHeight;
        }
        convertView.setLayoutParams(contentViewParams);

        //更新头像的尺寸
        LinearLayout.LayoutParams mAvatarViewParams = (LinearLayout.LayoutParams)mAvatar.getLayoutParams();
        if(mAvatarViewParams == null){
            mAvatarViewParams = new LinearLayout.LayoutParams(mAvatarHeight,mAvatarHeight);
        }else{
            mAvatarViewParams.width= mAvatarHeight;
            mAvatarViewParams.height =  mAvatarHeight;
        }
        mAvatar.setLayoutParams(mAvatarViewParams);
	}
}
