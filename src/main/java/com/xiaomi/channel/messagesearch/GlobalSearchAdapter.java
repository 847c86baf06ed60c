/*
 * Searches for one keyword in three sources at once: buddy entries, group-member matches and
 * messages. It then merges them into a single list with three sections, in the order buddies,
 * group members, message conversations. doSearch stores the keyword in mSearchKeyword and starts
 * one task of each kind on a three-thread pool. Each task returns its result on the UI thread,
 * where the result is kept only if its keyword still equals mSearchKeyword; then
 * buildMessageSearchItemList rebuilds the rows and the host callback fires. getView binds each row
 * according to its section and attaches a shared click listener that opens the matching screen.
 * The buddy cursor is shared with background threads under BuddyListCurosrLock, and destory must
 * be the last call, because it shuts down the pool.
 */
package com.xiaomi.channel.messagesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.ArchivedConversationListActivity;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.MucMemberSearchResultActivity;
import com.xiaomi.channel.ui.VipConversationListActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GlobalSearchAdapter  extends BaseAdapter {
	public static final int COUNT_MEMBER_LINE_CHAR = 60;
	public static final int COUNT_MESSAGE_LINE_CHAR = 41;
	private static final String TAG = "GlobalSearchAdapter";
	protected MessageSearchCursor mMessageSearchCursor = null;  // 消息检索表
	// 好友
	protected BuddyListCursor mBuddyListCursor = null;
	/**
	 * Runs the group-member searches. destoryMucMemberCursor sets it to null, and
	 * initMucMemberSearchCursor creates it again before the next member task runs.
	 */
	protected MucMemberSearchCursor mMucMemberSearchCrusor = null;
	/**
	 * Latest group-member result, kept only when its keyword equals mSearchKeyword. While it is
	 * null the member section has no rows.
	 */
	private MucMemberSearchCursor.MucMemberSearchResult mMemberResult = null;
	
	/**
	 * Latest buddy result, kept under the same keyword rule. Its count is the offset where the
	 * member and message sections start.
	 */
	private BuddySearchResult mBuddySearchResult;
	
	protected Activity mContext = null;
	private String mSearchKeyword = "";
	protected BuddySearchConfig mConfig = null;
	protected ImageWorker mImageWorker = null;
	/**
	 * When true, most buddy clicks open a profile or group settings instead of a chat screen.
	 */
	protected boolean mOpenNamecard = false;
	private boolean mIsRefreshing = false;
	private boolean mIsDirty = false;
	/**
	 * Backs getCount and getItem. buildMessageSearchItemList clears it and fills it again in full,
	 * so it never mixes rows from two rebuilds.
	 */
	private List<BuddyMessageSearchItem> mBuddyMessageSearchItemList = new ArrayList<BuddyMessageSearchItem>();
	/**
	 * Latest task of each kind, kept so that cancelTask and isSearching can check or cancel it.
	 */
	private SearchBuddyTask mBuddyTask;
	private AsyncTask<Void, Void, MessageSearchCursor> mMessageTask;
	private MucMemberSearchTask mMucMemberTask;
	private ICallBack mCallBack;
	
	/**
	 * Three core threads, three at most, and an unbounded queue. One task of each kind can run at
	 * the same time, and extra tasks wait in the queue instead of being rejected.
	 */
	private ThreadPoolExecutor mSearchThreadPool = new ThreadPoolExecutor(3,3, 0L, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
	
	/**
	 * Pixel sizes derived from the font size setting as it was when this adapter was created. A
	 * later change to the setting does not reach this instance.
	 */
	private int mLevel01TextSize = (int)SizeBaseOnFontUtils.getSize("font_size_level_1","font_proposal_type_b2",TextSizeUtils.sCurrentFontSize);
	private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_b2",TextSizeUtils.sCurrentFontSize);
	
	/**
	 * Avatar and row sizes, applied only when getView inflates a new row view. Recycled views keep
	 * them.
	 */
	private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_b2",TextSizeUtils.sCurrentFontSize);
	private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_b2",TextSizeUtils.sCurrentFontSize);
	private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_b2",TextSizeUtils.sCurrentFontSize);
	
	/**
	 * Same as the full constructor, with mOpenNamecard set to false.
	 */
	public GlobalSearchAdapter(Activity context, ImageWorker imageWorker, BuddySearchConfig config, ICallBack callBack) {
		this(context, imageWorker, config,false, callBack);
	}
	
	/**
	 * Builds the message cursor and a member cursor. The member cursor's callback moves to the UI
	 * thread, stores the result, rebuilds the rows and notifies the host.
	 */
	public GlobalSearchAdapter(Activity context, ImageWorker imageWorker, BuddySearchConfig config,boolean openNamecard, ICallBack callBack){
		mConfig = config;
		mCallBack = callBack;
		mImageWorker = imageWorker;
		mContext = context;
        mMessageSearchCursor = new MessageSearchCursor(context);
    	mMucMemberSearchCrusor = new MucMemberSearchCursor(context, new ICallBack() {
			@Override
			public void onPostExecute(Object result) {
				// The isFinishing check keeps the UI from being updated after the activity has
				// closed, and instanceof ignores any other kind of result.
				if(result != null && !mContext.isFinishing() && result instanceof MucMemberSearchCursor.MucMemberSearchResult ) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MucMemberSearchCursor.MucMemberSearchResult memberResult = (MucMemberSearchCursor.MucMemberSearchResult)result;
							// A result for an older keyword is stored as null, so the member
							// section empties instead of showing old matches.
							mMemberResult = memberResult.keyWord.equals(mSearchKeyword) ? memberResult : null;
							buildMessageSearchItemList();
							if(mCallBack != null) {
								mCallBack.onPostExecute(null);
							}
						}
					});
				} 
			}	
        }); 
    	mOpenNamecard = openNamecard;
	}
	
	/**
	 * Empties the message cursor and drops the member and buddy results. It then rebuilds the rows
	 * from what remains and tells the host.
	 */
	public void clear() {
		mMessageSearchCursor.clear();
		
		mMemberResult = null;
		if (mBuddySearchResult != null) {
			mBuddySearchResult = null;
		}
		
		buildMessageSearchItemList();
		if (mCallBack != null) {
			mCallBack.onPostExecute(null);
		}
	}
	
	public String getmSearchKeyword() {
		return mSearchKeyword;
	}

	public void setmSearchKeyword(String mSearchKeyword) {
		this.mSearchKeyword = mSearchKeyword;
	}

	/**
	 * Cancels each task that is not FINISHED, whether PENDING or RUNNING, and returns true if at
	 * least one was cancelled. AsyncTask calls onCancelled instead of onPostExecute for a
	 * cancelled task, so a cancelled search never replaces the results already held. The rows are
	 * then rebuilt from those held results.
	 */
	public boolean cancelTask(boolean mayInterruptIfRunning) {
		boolean hasruningTask = false;
		if(mMessageTask != null && AsyncTask.Status.FINISHED != mMessageTask.getStatus()){
			mMessageTask.cancel(mayInterruptIfRunning);
			hasruningTask = true;
		}
		if(mMucMemberTask != null && mMucMemberTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMucMemberTask.cancel(mayInterruptIfRunning);
			hasruningTask = true;
		}
		if (mBuddyTask != null && AsyncTask.Status.FINISHED != mBuddyTask.getStatus()) {
			mBuddyTask.cancel(mayInterruptIfRunning);
			hasruningTask = true;
		}
		buildMessageSearchItemList();
		return hasruningTask;
	}
	/**
	 * initMucMemberSearchCursor creates the cursor again on demand, and MucMemberSearchTask calls
	 * it before each member search.
	 */
	public void destoryMucMemberCursor() {
		if( mMucMemberSearchCrusor != null) {
			mMucMemberSearchCrusor.destroy();
			mMucMemberSearchCrusor = null;
		}
	}
	public void initMucMemberSearchCursor() {
		if( mMucMemberSearchCrusor == null) {
			// The new cursor gets mCallBack directly, not the wrapper from the constructor that
			// stores the result and rebuilds the rows.
			mMucMemberSearchCrusor = new MucMemberSearchCursor(mContext, mCallBack);
		}
	}
	/**
	 * Only the message task's RUNNING status decides the return value, so a task still PENDING in
	 * the queue counts as not searching. The other two statuses are only logged.
	 */
	public boolean isSearching() {
		boolean isMemberTaskRunning = (mMucMemberTask != null && mMucMemberTask.getStatus() == AsyncTask.Status.RUNNING);
		boolean isBuddySearchTaskRunning = (mBuddyTask != null && AsyncTask.Status.RUNNING == mBuddyTask.getStatus());
		boolean isMessageSearchTaskRunning = (mMessageTask != null && AsyncTask.Status.RUNNING == mMessageTask.getStatus());
		boolean isSearching = (mMessageTask != null && AsyncTask.Status.RUNNING == mMessageTask.getStatus());
		MyLog.v(TAG+" isSearching ="+isSearching+", isMemberTaskRunning="+isMemberTaskRunning+", isBuddySearchTaskRunning="+isBuddySearchTaskRunning+", isMessageSearchTaskRunning="+isMessageSearchTaskRunning);
		return isSearching;
	}
	

	public void refreshData() {
		
		if (mIsRefreshing) {
			mIsDirty = true;
		}
	}

	/**
	 * Cancels tasks first, so they stop before their resources go. It then closes the buddy cursor
	 * under its lock, so a buddy search inside doInBackground cannot be using it at that moment.
	 * Finally it destroys the member cursor and shuts down the pool.
	 */
	public void destory() {
		cancelTask(true);
		synchronized (BuddyListCurosrLock) {
		if(mBuddyListCursor!=null) {
			BuddyListCursor bc = mBuddyListCursor;
			if(bc!=null) {
				bc.clearAll();
				bc.close();
			}
			mBuddyListCursor = null;
		}
		}
		if(mMucMemberSearchCrusor != null) {
			mMucMemberSearchCrusor.destroy();
		}
		// shutdown lets queued tasks finish but makes the executor reject new ones. doSearch
		// throws RejectedExecutionException if it is called after this.
		mSearchThreadPool.shutdown();
	}
	
	/**
	 * Only a RUNNING message task is cancelled. A PENDING one still runs, but its result is
	 * dropped later if its key no longer matches.
	 */
	private void searchMessage() {
		if (mMessageTask != null && mMessageTask.getStatus() == AsyncTask.Status.RUNNING) {
			mMessageTask.cancel(true);
		}
		mMessageTask = new SearchMessageTask();
		mMessageTask.executeOnExecutor(mSearchThreadPool, new Void[0]);
	}

	/**
	 * The keyword must be stored before the tasks start, because every result is compared against
	 * it. The buddy task gets false so it does not start a second member search, since
	 * searchMember is called right after. The message and member tasks read mSearchKeyword when
	 * they run instead of keeping a copy.
	 */
	public void doSearch(String keyword) {
		mSearchKeyword = keyword;
		
		mBuddyTask = new SearchBuddyTask(keyword, false);
		mBuddyTask.executeOnExecutor(mSearchThreadPool, new Void[0]);
		
		searchMember();
		searchMessage();
		// Notifies the host at once, before any result arrives. mCallBack is not null-checked
		// here, so it must be set.
		mCallBack.onPostExecute(null);
	}
	
	/**
	 * Creates the shared buddy cursor once, taking the lock again. Java monitors are reentrant, so
	 * this is safe when called from SearchBuddyTask, which already holds the lock.
	 */
	private void initBuddyListCursor() {
		synchronized (BuddyListCurosrLock){
		if(mBuddyListCursor == null) {
			int ps = MyLog.ps("new buddyListCursor");
			mBuddyListCursor = new BuddyListCursor(mContext);
			List<String> exculdedList = new ArrayList<String>();
			// These four accounts, built from fixed ids, never appear in buddy results. The click
			// listener also handles the same ids separately.
			exculdedList.add(JIDUtils.getFullSmtpName("500"));
			exculdedList.add(JIDUtils.getFullSmtpName("501"));
			exculdedList.add(JIDUtils.getFullSmtpName("503"));
			exculdedList.add(JIDUtils.getFullSmtpName("504"));
			mBuddyListCursor.setExculdedAccounts(exculdedList);
			mBuddyListCursor.setVisibleTypes(mConfig.mVisibleTypes);
			// The visible types from the config must be set before initForSearch prepares the
			// cursor.
			mBuddyListCursor.initForSearch(true);
			MyLog.pe(ps);
			}
		}
	}
	
	/**
	 * Same cancel-then-start pattern as searchMessage. Each new task gets mCallBack as its
	 * callback.
	 */
	private void searchMember() {
		if (mMucMemberTask != null && mMucMemberTask.getStatus() == AsyncTask.Status.RUNNING) {
			mMucMemberTask.cancel(true);
		}
		mMucMemberTask = new MucMemberSearchTask(mCallBack);
		mMucMemberTask.executeOnExecutor(mSearchThreadPool, new Void[0]);
	}

	/**
	 * Each run builds its own MessageSearchCursor instead of requerying the shared one. The shared
	 * field is swapped to the new cursor on the UI thread only when its key matches.
	 */
	class SearchMessageTask extends AsyncTask<Void, Void, MessageSearchCursor> {
		boolean isTaskCanceld = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isTaskCanceld = true;
			MyLog.v("SearchMessageTask canceld");
		}

		@Override
		protected MessageSearchCursor doInBackground(Void... params) {
			MessageSearchCursor searchCursor = null;
			if (!isTaskCanceld) {
				searchCursor = new MessageSearchCursor(mContext);
				searchCursor.setSearchKey(mSearchKeyword);
				searchCursor.requeryForSearch();
			}
			return searchCursor;
		}

		@Override
		protected void onPostExecute(MessageSearchCursor result) {
			if (!mContext.isFinishing()) {
				if (!isTaskCanceld) {
					// A null result or a key for an older keyword sets the cursor to null, so the
					// message section stays empty until a matching result arrives.
					if(result==null || !result.getSearchKey().equals(mSearchKeyword)){
						mMessageSearchCursor = null;
					}else{
						mMessageSearchCursor = result;
					}
					buildMessageSearchItemList();
				}
                // The host is told after each finished message search, whether its result was kept
                // or not.
                mCallBack.onPostExecute(null);
			}
		}
		
	}
	
	/**
	 * 异步搜索联系人
	 */
	class SearchBuddyTask extends AsyncTask<Void, Void, BuddySearchResult> {
		boolean isTaskCanceld = false;
		/**
		 * Keeps the keyword given at construction and tags the result with it, unlike the message
		 * and member tasks.
		 */
		final String keyWord;
		/**
		 * When true, a member search starts after buddy results are applied. doSearch passes false
		 * because it starts the member search itself.
		 */
		boolean searchMember = true;
		int timePs;
		SearchBuddyTask(String keyWord, boolean searchMember) {
			this.keyWord = keyWord;
			this.searchMember = searchMember;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isTaskCanceld = true;
			MyLog.v("SearchBuddyTask canceld");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Starts a timing log, which onPostExecute ends.
			timePs = MyLog.ps("SearchBuddyTask:" + keyWord);
		}

		@Override
		protected BuddySearchResult doInBackground(Void... params) {
			if (!isTaskCanceld) {
				// The lock is held across setup, search and result building. That keeps destory
				// from closing the cursor mid-search and makes buddy tasks take turns on the
				// shared cursor.
				synchronized (BuddyListCurosrLock) {
				if (mBuddyListCursor == null) {
					initBuddyListCursor();
				}
				if (mBuddyListCursor != null) {
					int ps = MyLog.ps("newDoSearch");
					mBuddyListCursor.setSearchKey(keyWord);
	    			mBuddyListCursor.newDoSearch(true);
	    			MyLog.pe(ps);
					// A null or empty list returns null, which onPostExecute treats as no buddy
					// rows.
					if (mBuddyListCursor.getResultList() != null && mBuddyListCursor.getResultList().size() > 0) {
						ps = MyLog.ps("gen BuddySearchResult");
						// BuddySearchResult copies the entries into its own list, so a later
						// search that reuses the cursor does not change this result.
						BuddySearchResult result = new BuddySearchResult(keyWord, mBuddyListCursor.getResultList(),mBuddyListCursor);
						MyLog.pe(ps);
						
						return result;
					}
				}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(BuddySearchResult result) {
			if (!mContext.isFinishing()) {
				if (!isTaskCanceld) {
					// A result for an empty keyword is also dropped, as well as one for an older
					// keyword.
					if (result == null || TextUtils.isEmpty(result.keyWord) ||!result.keyWord.equals(mSearchKeyword)) {
						mBuddySearchResult = null;
					} else {
						mBuddySearchResult = result;
					}
					if(searchMember) {
						searchMember();
					}
	                buildMessageSearchItemList();
				}
                mCallBack.onPostExecute(null);
                MyLog.pe(timePs);
			}
		}
	}
	
	/**
	 * Bit flags recording which field of a buddy matched, with match holding the text to
	 * highlight. getMatchString sets at most one bit, because its branches are else-if.
	 */
	public static class TypeMatch implements Serializable{
		private static final long serialVersionUID = -5398674733642038697L;
		public static final int TYPE_NULL = 0;
		public static final int TYPE_ACCOUNT = 1;
		public static final int TYPE_COMMENT = 2;
		public static final int TYPE_DISPALY = 4;
		public static final int TYPE_CONTACT = 8;
		public static final int TYPE_PINYIN = 16;
		public int type = TYPE_NULL;
		public String match;
	}
	
	/**
	 * Cached in the view's tag so that recycled rows skip findViewById.
	 */
	private class SearchrItemViewHolder {
		public GroupHeaderV6 header;
		ImageView avatarIv;
		BuddyNameView nameView;
		TextView subTitleTv;
		View listItem;
	}
	
	private class BuddyTitle{
		public CharSequence title;
		public CharSequence subtitle;
	}
	
	/**
	 * One list row. Buddy and member rows set buddy, and message rows set both messageList and
	 * buddy.
	 */
	private class BuddyMessageSearchItem{
		public static final int TYPE_BUDDY = 10;
		public static final int TYPE_MESSAGE_LIST = 11;
		public static final int TYPE_MUC = 12;
		public int type;
		public BuddyEntry buddy;
		public List<MessageInfo> messageList;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Guards mBuddyListCursor between background buddy searches and destory on the UI thread.
	 */
	final Object BuddyListCurosrLock = new Object();
	@Override
	public int getCount() {
		return mBuddyMessageSearchItemList.size();
	}

	/**
	 * Flattens the three sources by index. For example, 2 buddies, 3 member groups and 4
	 * conversations give 9 rows. Rows 0-1 read buddy i, rows 2-4 read member i-2, and rows 5-8
	 * read conversation i-5. It ends with notifyDataSetChanged so the list redraws.
	 */
	private void buildMessageSearchItemList() {
		mBuddyMessageSearchItemList.clear();
		int contactCnt = mBuddySearchResult == null ? 0 : mBuddySearchResult.getCount();
		int mucMemberCnt = getMucMemberResultCount();
		int msgCnt = mMessageSearchCursor == null ? 0 : mMessageSearchCursor.getCount();
		int cnt = contactCnt + msgCnt + mucMemberCnt;
		for (int i = 0; i < cnt; i++) {
			BuddyMessageSearchItem item = new BuddyMessageSearchItem();
			if (i < contactCnt) {
				item.type = BuddyMessageSearchItem.TYPE_BUDDY;
				item.buddy = mBuddySearchResult.getBuddyEntry(i);
				
			} else if (i >= contactCnt && i<contactCnt+mucMemberCnt  && mMemberResult != null) {
				item.type = BuddyMessageSearchItem.TYPE_MUC;
				item.buddy = mMemberResult.getBuddyEntry(i - contactCnt);
				
			} else {
				if (i >= contactCnt + mucMemberCnt && i < contactCnt + mucMemberCnt + msgCnt) {
					item.type = BuddyMessageSearchItem.TYPE_MESSAGE_LIST;
					item.messageList = mMessageSearchCursor.getMessagesList(i - contactCnt - mucMemberCnt);
					item.buddy = mMessageSearchCursor.getBuddyEntry(i - contactCnt - mucMemberCnt);
				}
			}
			mBuddyMessageSearchItemList.add(item);
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return mBuddyMessageSearchItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		SearchrItemViewHolder holder = null;
		// New views get their sizes and holder only here. Recycled views are used as they already
		// are.
		if(v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, null);
			holder = new SearchrItemViewHolder();
			holder.header = (GroupHeaderV6) v.findViewById(R.id.header);
			holder.avatarIv = (ImageView) v.findViewById(R.id.avatar);
			RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) holder.avatarIv.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = mAvatarWidth;
				layoutParams.height = mAvatarHeight;
			} else {
				layoutParams = new RelativeLayout.LayoutParams(mAvatarWidth,mAvatarHeight);
			}
			holder.avatarIv.setLayoutParams(layoutParams);
			holder.nameView = (BuddyNameView) v.findViewById(R.id.buddy_name_view);
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel01TextSize);
			holder.subTitleTv = (TextView) v.findViewById(R.id.subtitle);
			holder.subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel02TextSize);
			holder.listItem = v.findViewById(R.id.friend_list_item);
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)holder.listItem.getLayoutParams();
			if(l != null) {
				l.height = mItemheight;
			} else {
				l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemheight);
			}
			holder.listItem.setLayoutParams(l);
			v.setTag(holder);
		}
		// A null holder means convertView was recycled, so the holder comes from its tag.
		if(holder == null) {
			holder = (SearchrItemViewHolder) v.getTag();
		}
		// Recycled views may have been another section's header, so the background and clickable
		// state are reset before binding.
		holder.header.setBackgroundDrawable(null);
		holder.header.setClickable(false);
		BuddyMessageSearchItem item = (BuddyMessageSearchItem) getItem(position);
		// Dispatches on row type. Each bind method chooses the header, name, subtitle, avatar and
		// click target.
		if(item.type == BuddyMessageSearchItem.TYPE_BUDDY && item.buddy != null) {
			bindToBuddy(item, holder, position);
		} else if( item.type == BuddyMessageSearchItem.TYPE_MESSAGE_LIST && item.messageList != null){  
			bindToMessageList(item, holder, position);
		} else if( item.type == BuddyMessageSearchItem.TYPE_MUC && item.buddy != null){  
			bindToMucMember(item, holder, position);
		}
		return v;
	}
	
	/**
	 * Buddy rows come first, so only position 0 shows the buddy section header. The name and
	 * subtitle text depend on which TypeMatch bit is set.
	 */
	private void bindToBuddy(BuddyMessageSearchItem item, SearchrItemViewHolder view, int position) {
		BuddyEntry be = item.buddy;
		if (be != null) {
			final GroupHeaderV6 header = view.header;
			if(position == 0) {
				header.setText(R.string.buddy_message_search_buddy_title);
				header.setVisible(View.VISIBLE);
			} else {
				header.setVisible(View.GONE);
			}
			TypeMatch type = mBuddySearchResult.getTypeMatch(be.accountName);
			
			String displayName = be.isMuc() ? be.getMucInfo().getGroupName() : be.displayName;
			// The name and remark go through the same smiley conversion used in getMatchString, so
			// the highlight lines up with the text that was matched.
			displayName = SmileyParser.getInstance().convertString(displayName, 2).toString();
			String comments = be.comments;
			if (!TextUtils.isEmpty(comments)) {
				comments = SmileyParser.getInstance().convertString(comments, 2).toString();
			}
			
			// The subtitle starts hidden, and only the branches below that show a second line make
			// it visible.
			view.subTitleTv.setVisibility(View.GONE);
        	if(type != null){
        		// Remark match: the name line shows the highlighted remark and no subtitle.
        		if(((type.type&TypeMatch.TYPE_COMMENT) != 0)&& !TextUtils.isEmpty(comments) ) {
        			view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(comments,type.match,R.color.color_orange));
				} else if(((type.type&TypeMatch.TYPE_DISPALY) != 0)  && TextUtils.isEmpty(comments)) {
					view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(displayName,type.match, R.color.color_orange));
				} else if(((type.type&TypeMatch.TYPE_DISPALY) != 0)  && !TextUtils.isEmpty(comments)) {
					// Display-name match when a remark exists: the remark stays as the name, and
					// the subtitle shows the name label plus the highlighted display name.
					view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(comments,type.match, R.color.color_orange));
					
					SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources().getString(R.string.global_search_adapter_name));
					ssb.append(CommonUtils.highlightKeyWord(displayName,type.match, R.color.color_orange));
					view.subTitleTv.setText(ssb); 
					view.subTitleTv.setVisibility(View.VISIBLE);
				} else if (((type.type&TypeMatch.TYPE_CONTACT) != 0) ) {
					// Contact match: the subtitle shows the contact label plus the highlighted
					// local contact name.
					view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(displayName,type.match, R.color.color_orange));
					SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources().getString(R.string.global_search_adapter_contact));
					ssb.append(CommonUtils.highlightKeyWord(be.getLocalContactName(), type.match, R.color.color_orange));
					view.subTitleTv.setText(ssb); 
					view.subTitleTv.setVisibility(View.VISIBLE);
				} else if(((type.type&TypeMatch.TYPE_ACCOUNT) != 0)  ) {
					// Account match: the subtitle label depends on be.type. Two codes share one
					// label, another code has its own, and every other value uses the account
					// label. The label is followed by the highlighted local part of the account.
					view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(be.getLocalDisplayName(),type.match, R.color.color_orange));
					String titleText = mContext.getString(R.string.buddy_message_search_account);
							switch (be.type) {
							case 12:
							case 114:
								titleText = mContext.getString(R.string.buddy_message_search_service);
								break;
							case 18:
								titleText = mContext.getString(R.string.buddy_message_search_muc_account);
								break;
							case 1:
							default:
								titleText = mContext.getString(R.string.buddy_message_search_account);
								break;
							}
					SpannableStringBuilder ssb = new SpannableStringBuilder(titleText);
					ssb.append(CommonUtils.highlightKeyWord(JIDUtils.getAccountLocalPart(be.accountName),type.match, R.color.color_orange));
        			view.subTitleTv.setText(ssb); 
        			view.subTitleTv.setVisibility(View.VISIBLE);
				}  else {
        			// For any other match, the name shows the remark in brackets when it differs.
        			// For example, displayName "Bob" with comments "Rob" gives "Bob(Rob)", and
        			// "Bob" with comments "Bob" stays "Bob".
        			String name = displayName;
        			if (!TextUtils.isEmpty(comments) && !displayName.equals(comments)) {
        				name = displayName + "(" + comments + ")";
        			}
        			if(!TextUtils.isEmpty(type.match)) {
        				view.nameView.getTextView().setText(CommonUtils.highlightKeyWord(name, type.match, R.color.color_orange));
        			} else {
        				view.nameView.getTextView().setText(name);
        			}
        			if(!TextUtils.isEmpty(be.getLocalContactName())) {
        				SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources().getString(R.string.global_search_adapter_name));
        				ssb.append(CommonUtils.highlightKeyWord(be.getLocalContactName(),type.match, R.color.color_orange));
            			view.subTitleTv.setText(ssb); 
            			view.subTitleTv.setVisibility(View.VISIBLE);
        			} else {
        				view.subTitleTv.setVisibility(View.GONE);
        			}
        			
        		}
        	}

			MLAvatarUtils.setAvatarView(be, view.avatarIv, mImageWorker);
			
			// The entry rides on the view's tag so that one shared listener can serve every buddy
			// row.
			view.listItem.setTag(R.id.tag_global_search_buddy, be);
			view.listItem.setOnClickListener(mBuddyClickListener);
		}
	}
	
	/**
	 * Records a statistic action, then chooses a screen from be.type and mOpenNamecard. If the row
	 * has no entry tag, nothing happens.
	 */
	View.OnClickListener mBuddyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MiliaoStatistic.recordAction(20150041);
			BuddyEntry be = (BuddyEntry) v.getTag(R.id.tag_global_search_buddy);
			if (be != null) {
				// The local part of the account, used as the target id and compared with fixed ids
				// below.
				String uuid = JIDUtils.getSmtpLocalPart(be.accountName);
				if (18 == be.type) {
					if (mOpenNamecard) {
						Intent intent = new Intent(mContext,MucSettingActivity.class);
						intent.putExtra("group_Id", be.accountName);
						mContext.startActivity(intent);
					} else {
						KeyBoardUtils.hideSoftInput(mContext);
						Intent intent = MucComposeMessageActivity.createIntent(mContext,be.accountName);
						intent.putExtra("is_private_muc", be.isPrivateGroup());
						mContext.startActivity(intent);
					}
				} else {
					if (8 == be.type || 1 == be.type
							|| 12 == be.type) {
						// For the type-8 code a chat always opens, even when mOpenNamecard is set.
						if (mOpenNamecard && 8 != be.type) {
							UserProfileFactory.startUserProfile(mContext, be.accountName ,"sch2");
						} else {
							KeyBoardUtils.hideSoftInput(mContext);
							Intent intent = new Intent(mContext,ComposeMessageActivity.class);
							intent.putExtra("account_name", be.accountName);
							mContext.startActivity(intent);
						}
					} else if (16 == be.type
							|| 7 == be.type
							|| 17 == be.type
							|| 6 == be.type) {
						if (mOpenNamecard) {
							UserProfileFactory.startUserProfile(mContext, be.accountName ,"sch2");
						} else {
							Intent intent = new Intent(mContext,NewSixinComposeActivity.class);
							intent.putExtra("target_id",uuid);
							mContext.startActivity(intent);
						}
					} else if (114 == be.type) {
						// For this type, three fixed ids open their own conversation-list screens.
						// Any other id is handled like a normal account.
						if (uuid.equalsIgnoreCase("501")) {
						} else if (uuid.equalsIgnoreCase("500")) {
							Intent intent = new Intent(mContext,SixinConversationActivity.class);
							mContext.startActivity(intent);
						} else if (uuid.equalsIgnoreCase("503")) {
							Intent intent = new Intent(mContext,ArchivedConversationListActivity.class);
							mContext.startActivity(intent);
						} else if(uuid.equals("504")) {
							Intent intent = new Intent(mContext,VipConversationListActivity.class);
							mContext.startActivity(intent);
						} else {
							if (mOpenNamecard) {
								UserProfileFactory.startUserProfile(mContext, be.accountName ,"sch2");
							} else {
								KeyBoardUtils.hideSoftInput(mContext);
								Intent intent = new Intent(mContext,ComposeMessageActivity.class);
								intent.putExtra("account_name",be.accountName);
								mContext.startActivity(intent);
							}
						}
					} else {
						// Any type not handled above opens the profile.
						UserProfileFactory.startUserProfile(mContext, be.accountName ,"sch2");
					}
				}
			}
		}
	};
	
	int getMucMemberResultCount() {
		return mMemberResult == null ? 0 : mMemberResult.getCount();
	}
	
	/**
	 * Message rows come after buddy and member rows, so the section header appears at position
	 * contactCnt + mucMemberCnt. With 2 buddies and 3 member groups, that is position 5.
	 */
	private void bindToMessageList(BuddyMessageSearchItem item, SearchrItemViewHolder holder,int position) {
		List<MessageInfo> list = item.messageList;
		if(list == null || list.size() == 0) {
			return;
		}
		final GroupHeaderV6 header = holder.header;
		int contactCnt = mBuddySearchResult == null ? 0 : mBuddySearchResult.getCount();
		int mucMemberCnt = getMucMemberResultCount();
		if(position == contactCnt + mucMemberCnt) {
			header.setText(R.string.buddy_message_search_message_title);
			header.setVisible(View.VISIBLE);
		} else {
			header.setVisible(View.GONE);
		}
		
		holder.subTitleTv.setVisibility(View.GONE);
		
		// The first message stands for the whole conversation. Its sender key selects the
		// subtitle.
		MessageInfo clusterMsg = item.messageList.get(0);
		if(clusterMsg != null) {
			BuddyEntry be = item.buddy;
			if (be != null) {
				if (be != null && !TextUtils.isEmpty(be.getLocalDisplayName())) {
					holder.nameView.getTextView().setText(be.getLocalDisplayName());
				}
				
				MLAvatarUtils.setAvatarView(be, holder.avatarIv,mImageWorker);
				String key;
				// Multi-send messages are keyed by multiSenderId, and all others by the numeric
				// senderId as text, for the subtitle map lookup.
				if (clusterMsg.isMultiSend()) {
					key = clusterMsg.multiSenderId;
				} else {
					key = Long.toString(clusterMsg.senderId);
				}
				holder.subTitleTv.setVisibility(View.GONE);
				if (mMessageSearchCursor != null) {
					CharSequence cs = "";
					if (mMessageSearchCursor.getMessageSubTitleMap().containsKey(key)) {
						cs = mMessageSearchCursor.getMessageSubTitleMap().get(key);
					}
					if(!TextUtils.isEmpty(cs)) {
						holder.subTitleTv.setText(cs);
						holder.subTitleTv.setVisibility(View.VISIBLE);
					}
				}
				
				// mMessageClickListener reads both tags back.
				holder.listItem.setTag(R.id.tag_global_search_meesage, list);
				holder.listItem.setTag(R.id.tag_global_search_buddy, be);
				holder.listItem.setOnClickListener(mMessageClickListener);
			}
		}
	}
	
	/**
	 * Member rows start right after the buddy rows, so the member header appears at position
	 * contactCnt.
	 */
	private void bindToMucMember(BuddyMessageSearchItem item, SearchrItemViewHolder holder, int position) {
		BuddyEntry muc = item.buddy;
		if (muc == null) {
			return;
		}
		final GroupHeaderV6 header = holder.header;
		int contactCnt = mBuddySearchResult == null ? 0 : mBuddySearchResult.getCount();
		if (position == contactCnt) {
			header.setText(R.string.buddy_message_search_muc_member_title);
			header.setVisible(View.VISIBLE);
		} else {
			header.setVisible(View.GONE);
		}
		if (!TextUtils.isEmpty(muc.getLocalDisplayName())) {
			holder.nameView.getTextView().setText(muc.getLocalDisplayName());
		}
		MLAvatarUtils.setAvatarView(muc, holder.avatarIv, mImageWorker);
		holder.subTitleTv.setVisibility(View.GONE);
		// Member rows exist only when mMemberResult was non-null at rebuild, and every change to
		// it is followed by a rebuild, so it is set here.
		CharSequence memberCs = mMemberResult.getMemberDiplayCs(muc);
		if (!TextUtils.isEmpty(memberCs)) {
			holder.subTitleTv.setText(memberCs);
			holder.subTitleTv.setVisibility(View.VISIBLE);
		}
		holder.listItem.setTag(R.id.tag_global_search_muc_member, muc);
		holder.listItem.setOnClickListener(mMemberItemClickListener);
	}
	
	/**
	 * With exactly one message, opens the chat positioned on that message, or uses MucUtils for a
	 * multi-send message. With several messages, opens the record screen with the whole list and
	 * the keyword.
	 */
	View.OnClickListener mMessageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MiliaoStatistic.recordAction(20150043);
			List<MessageInfo> list = (List<MessageInfo>) v.getTag(R.id.tag_global_search_meesage);
			BuddyEntry be = (BuddyEntry) v.getTag(R.id.tag_global_search_buddy);
			MessageInfo clusterMsg = list.get(0);
			if (list.size() == 1) {
				if (! clusterMsg.isMultiSend()) {
					Intent intent = new Intent(mContext,ComposeMessageActivity.class);
					intent.putExtra("account_name", be.accountName);
					intent.putExtra("extra_search_key", mSearchKeyword);
					intent.putExtra("extra_messagedata_located",clusterMsg);
					mContext.startActivity(intent);
				} else {
					// Long.decode accepts decimal, 0x-hex and leading-zero octal text, and throws
					// NumberFormatException if seq is none of these.
					MucUtils.jumpFromNotification(clusterMsg.multiSenderId, mContext, false, Long.decode(clusterMsg.seq), "", mSearchKeyword);
				}
			} else {
				Intent intent = new Intent(mContext,MessagesRecordActivity.class);
				// Passed as Serializable, so the list's runtime class and MessageInfo must be
				// serializable.
				intent.putExtra("message_list",(Serializable) list);
				intent.putExtra("key_word",mSearchKeyword);
				mContext.startActivity(intent);
			}
		}
	};
	
	/**
	 * Type 8 opens a chat. For a group, exactly one matching member opens that member's profile,
	 * and more than one opens the member result screen. Zero matches do nothing.
	 */
	private View.OnClickListener mMemberItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MiliaoStatistic.recordAction(20150042);
			BuddyEntry muc = (BuddyEntry) v.getTag(R.id.tag_global_search_muc_member);
			if (muc != null) {
				if (8 == muc.type) {
					Intent intent = new Intent(mContext, ComposeMessageActivity.class);
					intent.putExtra("account_name", muc.accountName);
					mContext.startActivity(intent);
				} else if(18 == muc.type) {
					ArrayList<MucMember> memberList = mMemberResult.getMemberListOfMuc(muc.getMucInfo().getGroupIdWithMuc());
					Bundle typeMatchMap = mMemberResult.getMemberTypeMatch(muc.getMucInfo().getGroupIdWithMuc());
					if (memberList.size() == 1) {
						MucMember member = memberList.get(0);
						MiliaoStatistic.recordAction(2618);
						String sendId = JIDUtils.getFullSmtpName(member.getMemberId());
						// The avatar URL extra is added only when the URL is non-empty and passes
						// isValidUrl.
						boolean hasPhoto = !TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl());
						HashMap<String, String> extra = new HashMap<String,String>();
						extra.put("account", sendId);
						extra.put("svmsg", muc.getMucInfo().getGroupName());
						extra.put("refer", muc.getMucInfo().isInMuc() ? "msoc" : "ssoc");
						extra.put("nickname", member.getLocalDisplayName());
						extra.put("has_photo", String.valueOf(hasPhoto));
						extra.put("refer", muc.getMucInfo().isInMuc() ? "msoc" : "ssoc");
						if (hasPhoto) {
							extra.put("extra_avatar_url", member.getAvatarUrl());
						}
						UserProfileFactory.startUserProfile(mContext, extra);
					} else if( memberList.size() > 1 ) {
						Intent i = new Intent();
						i.setClass(mContext, MucMemberSearchResultActivity.class);
						i.putExtra("key_word", mSearchKeyword);
						i.putExtra("muc_buddy", muc);
						i.putParcelableArrayListExtra("muc_member_list", memberList);
						i.putExtra("extra_match_map", typeMatchMap);
						mContext.startActivity(i);
					}
				}
			}
		}
	};
	
	/**
	 * Asks the index item which substring matched. It then labels the match by the first field
	 * containing it, checked in this order: remark, account local part, contact name (not for
	 * groups), display name; anything else counts as pinyin. For example, match "li" with remark
	 * "Lily" gives TYPE_COMMENT. With a null index item or a null match, the result keeps
	 * TYPE_NULL and match stays null.
	 */
	public static TypeMatch getMatchString(BuddyEntry be,BuddyEntry.BuddySearchIndexItem indexItem, String keyWord) {
		TypeMatch type = new TypeMatch();

		if (indexItem != null) {
			String displayName = be.isMuc() ? be.getMucInfo().getGroupName() : be.displayName;
			displayName = SmileyParser.getInstance().convertString(displayName, 2).toString();
			String comments = be.comments;
			if (!TextUtils.isEmpty(comments)) {
				comments = SmileyParser.getInstance().convertString(comments, 2).toString();
			}
			type.match = indexItem.getMatchString(keyWord);
			if (type.match != null) {
				String match = type.match.toLowerCase();
				String localContact = be.getLocalContactName();
				String localAccount = JIDUtils.getAccountLocalPart(be.accountName);

				// The remark, contact and display checks ignore case, but the account check
				// compares type.match as it is.
				if (!TextUtils.isEmpty(comments) && comments.toLowerCase().contains(match)) {
					type.type |= TypeMatch.TYPE_COMMENT;
				} else if (localAccount.contains(type.match)) {
					type.type |= TypeMatch.TYPE_ACCOUNT;
				}  else if (!be.isMuc() && !TextUtils.isEmpty(localContact) && localContact.toLowerCase().contains(match)) {
					type.type |= TypeMatch.TYPE_CONTACT;
				} else if (!TextUtils.isEmpty(displayName) && displayName.toLowerCase().contains(match)) {
					type.type |= TypeMatch.TYPE_DISPALY;
				} else {
					type.type |= TypeMatch.TYPE_PINYIN;
				}
			}

		}

		return type;
	}
	
	/**
	 * Keeps one entry per accountName, the first one seen, with its TypeMatch. It then sorts the
	 * entries so lower priority values come first.
	 */
	class BuddySearchResult {
		final String keyWord;
		List<BuddyEntry> resultList;
		Map<String, TypeMatch> buddyTypeMatchMap;

		BuddySearchResult(String keyWord, List<BuddyEntry> resultList,BuddyListCursor cursor) {
			this.keyWord = keyWord;
			if (resultList != null && cursor != null) {
				this.resultList = new ArrayList<BuddyEntry>();
				this.buddyTypeMatchMap = new HashMap<String, TypeMatch>();
				for (BuddyEntry be : resultList) {
					// getMatchString handles a null index item by returning an empty TypeMatch.
					BuddyEntry.BuddySearchIndexItem indexItem = cursor.getSearchIndex().get( be.getSearchIndexKey());
					TypeMatch type = getMatchString(be, indexItem, keyWord);
					if (!buddyTypeMatchMap.containsKey(be.accountName)) {
						buddyTypeMatchMap.put(be.accountName, type);
						this.resultList.add(be);
					}
				}
				// Collections.sort is stable, so entries with equal priority keep the cursor's
				// order.
				Collections.sort(this.resultList, new Comparator<BuddyEntry>() {
					@Override
					public int compare(BuddyEntry lhs, BuddyEntry rhs) {
						float lpri = getPrivilegeOfBuddy(lhs);
						float rpri = getPrivilegeOfBuddy(rhs);
						return lpri < rpri ? -1 : (lpri > rpri ? 1 : 0);
					}
				});
			}
		}
		
		/**
		 * Lower values sort earlier. Type-1 entries rank from -2 to 7, groups get 8 (9 if
		 * private), VIP accounts 10, other types 11, and entries missing from the map 100.
		 */
		private float getPrivilegeOfBuddy(BuddyEntry be) {
			float ret = -2;
			if(be != null && buddyTypeMatchMap != null && buddyTypeMatchMap.containsKey(be.accountName)){
				TypeMatch type = buddyTypeMatchMap.get(be.accountName);
				String displayName = be.isMuc() ? be.getMucInfo().getGroupName() : be.displayName;
				displayName = SmileyParser.getInstance().convertString(displayName, 2).toString();
				String comments = be.comments;
				if (!TextUtils.isEmpty(comments)) {
					comments = SmileyParser.getInstance().convertString(comments, 2).toString();
				}
			
				// Type-1 example with keyword "ann": remark "Ann" or local display name "ANN"
				// gives -2, remark "Anna" gives 0, and display name "Joanne" without such a remark
				// gives 1.
				if (be.type == 1) {
					if(!TextUtils.isEmpty(comments) && comments.toLowerCase().equals(keyWord.toLowerCase()) 
							|| (!TextUtils.isEmpty(be.getLocalDisplayName()) && be.getLocalDisplayName().toLowerCase().equals(keyWord.toLowerCase()))) {
						ret = -2;
					} else 	if(!TextUtils.isEmpty(comments) && comments.toLowerCase().contains(keyWord.toLowerCase())) {
						ret = 0;
					} else if(displayName.toLowerCase().contains(keyWord.toLowerCase())) {
						ret = 1;
					}  else if (!TextUtils.isEmpty(comments)) {
						// Comparing with == works because getMatchString sets at most one flag.
						if (type.type == TypeMatch.TYPE_COMMENT) {  //备注
							ret = 2;
						} else if (type.type == TypeMatch.TYPE_ACCOUNT) { //帐号
							ret = 3;
						}  else if (!TextUtils.isEmpty(be.getLocalContactName()) && type.type == TypeMatch.TYPE_CONTACT) { //通信录姓名
							ret = 4;
						} else if(!TextUtils.isEmpty(comments) && type.type == TypeMatch.TYPE_DISPALY) {
							ret = 5;
						} else if(type.type == TypeMatch.TYPE_ACCOUNT) { 
							ret = 6;
						} else if(!TextUtils.isEmpty(comments)) {
							ret = 6.1f;
						} else if(!TextUtils.isEmpty(be.getLocalContactName())) {
							ret = 6.2f;
						}else {
							ret = 7;
						}
					} else if (type.type == TypeMatch.TYPE_ACCOUNT) {
						ret = 6;
					} else if (!TextUtils.isEmpty(be.getLocalContactName())) {
						if(type.type == TypeMatch.TYPE_CONTACT) {
							ret = 4;
						} else {
							ret = 6.2f;
						}
    				} else {
						ret = 7;
    				}
				} else if (be.isMuc()) {
					// Private groups get 9 and other groups 8.
					ret = be.getMucInfo().isPrivate() ? 9 : 8;
				} else if (be.isVipAccount()) {
					ret = 10;
				} else {
					ret = 11;
				}
			} else {
				// An entry missing from the map goes after all ranked entries.
				ret = 100;
			}
			return ret;
		}

		/**
		 * Returns null for an empty or unknown account. bindToBuddy then leaves the name and
		 * subtitle as they were.
		 */
		TypeMatch getTypeMatch(String account) {
			if (!TextUtils.isEmpty(account) && buddyTypeMatchMap != null && buddyTypeMatchMap.containsKey(account)) {
				return buddyTypeMatchMap.get(account);
			}
			return null;
		}

		int getCount() {
			return resultList != null ? resultList.size() : 0;
		}

		/**
		 * pos must be below getCount, or List.get throws IndexOutOfBoundsException.
		 */
		BuddyEntry getBuddyEntry(int pos) {
			return resultList != null ? resultList.get(pos) : null;
		}
	}
	
	/**
	 * Reads mSearchKeyword when it runs, and applies its result only if the result's keyWord still
	 * equals mSearchKeyword.
	 */
	private class MucMemberSearchTask extends AsyncTask<Void, Void, MucMemberSearchCursor.MucMemberSearchResult> {
		boolean isTaskCanceld = false;
		ICallBack callBack;
		int timePs;
		MucMemberSearchTask(ICallBack callBack) {
			this.callBack = callBack;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the member cursor exists again before
			// doInBackground uses it.
			initMucMemberSearchCursor();
			timePs = MyLog.ps("MucMemberSearchTask:" + mSearchKeyword);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			isTaskCanceld = true;
			MyLog.v("MucMemberSearchTask canceld");
		}

		@Override
		protected MucMemberSearchCursor.MucMemberSearchResult doInBackground(Void... params) {
			if(!isTaskCanceld) {
				mMucMemberSearchCrusor.setSearchKey(mSearchKeyword);
				MyLog.v("mMucMemberSearchCrusor.requeryForSearch() mSearchKeyword="+mSearchKeyword);
				return mMucMemberSearchCrusor.requeryForSearch();
			} 
			return null;
		}
		@Override
		protected void onPostExecute(MucMemberSearchCursor.MucMemberSearchResult result) {
			if (!mContext.isFinishing()) {
				if (!isTaskCanceld) {
					if(result!=null && result.keyWord.equals(mSearchKeyword)){
						mMemberResult = result;
					}else{
						mMemberResult = null;
					}
					buildMessageSearchItemList();
				}
                // Notifies the callback given at construction. searchMember passes mCallBack.
                callBack.onPostExecute(null);
                MyLog.pe(timePs);
			}
		}

	}
		
}
