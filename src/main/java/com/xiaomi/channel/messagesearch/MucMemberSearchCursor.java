/*
 * Loads group members into a BuddyListCursor on a background task and answers keyword searches
 * over them, grouped by group chat. The constructor starts the load at once. A search calls
 * setSearchKey and then requeryForSearch, which returns null when nothing usable matches. LOCK is
 * held for the whole load, for each search and for the cursor cleanup in destroy, so a search or
 * destroy issued mid-load waits for the load to finish. Each MucMemberSearchResult holds the
 * matching groups and a width-limited member summary per group, and one constructor also stores
 * each member's match type.
 */
package com.xiaomi.channel.messagesearch;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.muc.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MucMemberSearchCursor {
    private BuddyListCursor mMucMemberCursor;
    private final Activity mContext;
	private boolean mIsInit = false;
	private boolean mIsIniting = false;
	/**
	 * Cap on loaded rows. Since the page size is also 10000, at most one page is read.
	 */
	final int MAX_SIZE = 10000;//限制最多加载1w项
	private String mSearchKeyword;
	AsyncTask<Void,Void,Void> mInitMucMemberTask;
    /**
     * Read outside LOCK in doSearch, so a search that starts while another is running returns null
     * instead of waiting.
     */
    private Boolean mIsSearching = false;
	final Object LOCK = new Object();
	private ICallBack mSearchResultChangeCallBack;


	public MucMemberSearchCursor(Activity act, final ICallBack callBack) {
		mContext = act;
		mMucMemberCursor = new BuddyListCursor(mContext);

		mInitMucMemberTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
                initMucMemberCursor();
                return null;
			}
		};
		AsyncTaskUtils.exe(1, mInitMucMemberTask);

        this.mSearchResultChangeCallBack = callBack;
	}

	/**
	 * 初始化群成员，导致下次搜索更新是调用，是个耗时更新操作，必须在子线程里更新
	 */
	private void initMucMemberCursor() {
        synchronized (LOCK) {
            // Makes repeated calls return at once after a load has started or completed.
            if (mIsInit || mIsIniting){
                return;
            }
            int ps = MyLog.ps("initMucMemberCursor");
            mIsIniting = true;
            if (mMucMemberCursor == null) {
                mMucMemberCursor = new BuddyListCursor(mContext);
            }
            int offset = 0;
            int limit = 10000;
            boolean done = false;//标记加载状态，是否全部加载完
            do {
                //页面finish时终止
                if(mContext.isFinishing())return;
                List<BuddyEntry> datas = MucMemberDbAdapter.getInstance().getAllMember(offset, limit);
                if(datas != null && datas.size()>0){
                	mMucMemberCursor.addAllMucMemberList(datas);
                }
                // A null or short page ends the load, and a full page moves the offset on. Trace:
                // a first page of 10000 rows sets offset to 10000, which meets MAX_SIZE and ends
                // the loop, while a page of 4000 rows ends it at once.
                done = datas ==null || datas.size() < limit;//加载不足该页一样，则加载完成
                if(!done){
                    offset+=limit;//下一页
                }
                if(offset >= MAX_SIZE){
                    done = true;//加载上限高于该值，则加载完成
                }
            } while (!done);
            // Both indexes are rebuilt once, after all pages are in and before mIsInit is set.
            mMucMemberCursor.rebuildSearchIndex();
            mMucMemberCursor.rebuildScrollerIndex();
            mIsInit = true;
            mIsIniting = false;
            MyLog.pe(ps);
        }
	}

	public MucMemberSearchResult requeryForSearch() {
		// Returns null for an empty or null keyword.
		return !TextUtils.isEmpty(mSearchKeyword) ? doSearch(mSearchKeyword)
				: null;
	}

	public String getSearchKey() {
		return mSearchKeyword;
	}

	public void setSearchKey(String searchKey) {
		this.mSearchKeyword = searchKey;
	}
	
	/**
	 * 在已加载的群成员数据里搜索
	 */
	private MucMemberSearchResult doSearch(String searchKeyword){
        if (TextUtils.isEmpty(searchKeyword) || mIsSearching) return null;
        MucMemberSearchResult result = null;
        synchronized (LOCK) {
            mIsSearching = true;
            int ps = MyLog.ps("MucMemberSearch doSearch keyword="+searchKeyword);
            // Setting the key and running newDoSearch replace the shared cursor's contents, which
            // is why this runs under LOCK.
            mMucMemberCursor.setSearchKey(searchKeyword);
            mMucMemberCursor.newDoSearch(false);
            if (mMucMemberCursor.getCount() == 0) {
                mIsSearching = false;
                MyLog.pe(ps);
            } else {
                HashMap<String, ArrayList<MucMember>> memberMap = new HashMap<String, ArrayList<MucMember>>();
                List<BuddyEntry> mucList = new ArrayList<BuddyEntry>();

                for (int i = 0, N = mMucMemberCursor.getCount(); i < N; i++) {
                    MucMember mee = (MucMember) mMucMemberCursor.getBuddyEntry(i);
                    if(mee !=null){
                        // The first member seen for a group creates that group's list and adds the
                        // group entry from the buddy cache. A group missing from that cache still
                        // gets a member list but is not added to mucList.
                        if (!memberMap.containsKey(mee.getGroupId())) {
                            memberMap.put(mee.getGroupId(), new ArrayList<MucMember>());
                            BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(mee.getGroupId());
                            if (be != null) {
                                mucList.add(be);
                            }
                        }
                        List<MucMember> list = memberMap.get(mee.getGroupId());
                        // Skips members already in the list, as judged by equals.
                        if(list!=null && !list.contains(mee)){
                            list.add(mee);
                        }
                    }
                }
                // Returns null if no group was found, or if setSearchKey changed the key while
                // this search ran, so a stale search yields no result.
                if (mucList.size() == 0 || !searchKeyword.equals(mSearchKeyword)) {
                    result =  null;
                } else {
                    result =  new MucMemberSearchResult(mucList, memberMap, mMucMemberCursor, searchKeyword);
                }
                mIsSearching = false;
                MyLog.pe(ps);
            }
        }
		return result;
	}

	public void destroy(){
		// Cancels a load that is still pending or running. The LOCK block then waits for a running
		// load to leave before clearing and closing the cursor.
		if(mInitMucMemberTask != null && mInitMucMemberTask.getStatus() != AsyncTask.Status.FINISHED){
			mInitMucMemberTask.cancel(true);
		}
		synchronized (LOCK) {
		if (mMucMemberCursor != null) {
			mMucMemberCursor.clearAll();
			mMucMemberCursor.getSearchIndex().clear();
			mMucMemberCursor.close();
		}
		}
	}
	
	public static final class MucMemberSearchResult {
		private final List<BuddyEntry> mucResultList = new ArrayList<BuddyEntry>();
		private final HashMap<String, CharSequence> mucMemberMap = new HashMap<String, CharSequence>();
		private final Map<String, Bundle> mMemberTypeMatchMap = new HashMap<String, Bundle>();
		public final String keyWord;
		private final Map<String, ArrayList<MucMember>> mucMemberListMap;

		@SuppressWarnings("unchecked")
		protected MucMemberSearchResult(List<BuddyEntry> retMucList,
				Map<String, ArrayList<MucMember>> memberMap, BuddyListCursor memberCursor, String keyWord) {
			this.keyWord = keyWord;
			this.mucMemberListMap = memberMap;
			
			if(memberMap == null || retMucList == null) return;
			
			// Ensures each group appears once even if retMucList repeats it.
			Set<String> mucIdSet = new HashSet<String>();
			for(BuddyEntry muc : retMucList){
				if(memberMap.containsKey(muc.accountName)){
					List<MucMember> memberList = (List<MucMember>) memberMap.get(muc.accountName);
					int N = memberList.size();
					if(N != 0 && !mucIdSet.contains(muc.accountName)){
						mucResultList.add(muc);
						mucIdSet.add(muc.accountName);
						
						GlobalSearchAdapter.TypeMatch type;
						Bundle typeMatchB;
						if(mMemberTypeMatchMap.containsKey(muc.accountName)){
							typeMatchB = mMemberTypeMatchMap.get(muc.accountName);
						}else{
							typeMatchB = new Bundle();
							mMemberTypeMatchMap.put(muc.accountName, typeMatchB);
						}
						// The summary starts with a fixed label and then lists matched members
						// separated by the ideographic comma U+3001.
						SpannableStringBuilder sb = new SpannableStringBuilder(GlobalData.app().getString(R.string.buddy_message_search_muc_member));
						boolean isStillAdd = true;
						for(int i=0; i<N; i++){
							MucMember member = memberList.get(i);
							// The match type is recorded for every member, even after the summary
							// stops growing, so getMemberTypeMatch covers the whole list.
							type = GlobalSearchAdapter.getMatchString(member, memberCursor.getSearchIndex().get(member.getSearchIndexKey()), keyWord);
							typeMatchB.putSerializable(member.getMemberId(), type);
							
							if(isStillAdd){
								if(type!=null && !TextUtils.isEmpty(type.match)){
									// 按账号匹配时高亮账号，否则高亮昵称(备注)
									if((type.type & 1)!=0){
										sb.append(member.getMemberNick())
										.append(new SpannableStringBuilder("("))
										.append(CommonUtils.highlightKeyWord(JIDUtils.getAccountLocalPart(member.accountName), type.match, R.color.color_orange))
										.append(new SpannableStringBuilder(")"));
									}else{
										String content = member.getMemberNick();
										if(!TextUtils.isEmpty(member.comments)){
											content = content+"("+member.comments+")";
										}
										sb.append(CommonUtils.highlightKeyWord(content, type.match, R.color.color_orange));
									}
									
									if( i < (N-1)){
										sb.append(new SpannableStringBuilder("\u3001"));
									}
								}
								// Width is recounted after each member, with CJK as 2 and other
								// characters as 1, and the count stops at 60. Once 60 units are
								// reached (30 CJK or 60 Latin characters), no more members are
								// appended.
								String picStr = sb.toString();
								int len = picStr.length();
								int lovchars = 0;
								for (int j = 0; j < len && lovchars < 60; j++) {
									Character cha = picStr.charAt(j);
			                        lovchars += CommonUtils.isChineseJapaneseKorea(cha) ? 2 : 1;
								}
								if (lovchars >= 60) {
									isStillAdd = false;
								}
							}
						}
						mucMemberMap.put(muc.accountName, sb);
					}
				}
			}
		}
		
		protected MucMemberSearchResult(List<BuddyEntry> retMucList,
				Map<String, ArrayList<MucMember>> memberMap, String keyWord) {
			this.keyWord = keyWord;
			this.mucMemberListMap = memberMap;

			if(memberMap == null || retMucList == null) return;
			
			Set<String> mucIdSet = new HashSet<String>();
			for(BuddyEntry muc : retMucList){
				if(memberMap.containsKey(muc.accountName)){
					List<MucMember> memberList = (List<MucMember>) memberMap.get(muc.accountName);
					int N = memberList.size();
					if(N != 0 && !mucIdSet.contains(muc.accountName)){
						mucResultList.add(muc);
						mucIdSet.add(muc.accountName);
						
						SpannableStringBuilder sb = new SpannableStringBuilder(GlobalData.app().getString(R.string.buddy_message_search_muc_member));
						for(int i=0; i<N; i++){
							MucMember member = memberList.get(i);
							GlobalSearchAdapter.TypeMatch type = new GlobalSearchAdapter.TypeMatch();
							// This constructor picks the account form when the member id contains
							// the keyword. It records no match types and ends the loop at the same
							// 60-unit width.
							if (member.getMemberId().contains(keyWord))
							{
								sb.append(member.getMemberNick())
								.append(new SpannableStringBuilder("("))
								.append(CommonUtils.highlightKeyWord(JIDUtils.getAccountLocalPart(member.accountName), type.match, R.color.color_orange))
								.append(new SpannableStringBuilder(")"));
							}
							else
							{
								String content = member.getMemberNick();
								if(!TextUtils.isEmpty(member.comments)){
									content = content+"("+member.comments+")";
								}
								sb.append(CommonUtils.highlightKeyWord(content, type.match, R.color.color_orange));
							}
							
							if( i < (N-1)){
								sb.append(new SpannableStringBuilder("\u3001"));
							}
							String picStr = sb.toString();
							int len = picStr.length();
							int lovchars = 0;
							for (int j = 0; j < len && lovchars < 60; j++) {
								Character cha = picStr.charAt(j);
		                        lovchars += CommonUtils.isChineseJapaneseKorea(cha) ? 2 : 1;
							}
							if (lovchars >= 60) {
								break;
							}
						}
						mucMemberMap.put(muc.accountName, sb);
					}
				}
			}
		}

		public BuddyEntry getBuddyEntry(final int position) {
			return mucResultList.get(position);
		}
		
		/**
		 * 根据群的ID获取群里匹配成员的匹配类型
		 */
		public Bundle getMemberTypeMatch(String mucId){
			return mMemberTypeMatchMap.get(mucId);
		}
		
		/**
		 * 获取群内搜索出来的成员信息
		 */
		public CharSequence getMemberDiplayCs(final BuddyEntry be){
            // Returns empty text for a null entry or for a group with no summary.
            CharSequence cs = "";
			if(be != null){
				cs = mucMemberMap.containsKey(be.accountName) ? mucMemberMap
						.get(be.accountName) : cs;
			}
			return cs;
		}
		/**
		 * 获取匹配群的数量
		 */
		public int getCount() {
			return mucResultList.size();
		}
		
		public ArrayList<MucMember> getMemberListOfMuc(String mucid){
		    // Returns null when the map is null or holds no list for this group.
		    return mucMemberListMap != null && mucMemberListMap.containsKey(mucid) ? mucMemberListMap.get(mucid) : null;
		}
	}
	
	/**
	 * Callback whose onPostExecute does nothing with the result.
	 */
	public static final class MucMemberResultCallBack implements  ICallBack{
		@Override
		public void onPostExecute(Object cursor) {			
		}
		
	}
}
