/*
 * Feeds a group-chat message list view from an in-memory list of MucMessage instead of a cursor,
 * and adds one footer row after the messages that can show a loading indicator. getView inflates
 * or reuses a row for each message. bindView then decides whether that row gets a time divider and
 * records the newest inbound send time. The footer view is kept apart so it is never recycled into
 * a message row. The adapter also holds the batch-delete selection state, and setMucInfo fills in
 * a missing member list for the group on a background task, trying the local database before the
 * server.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class MucMsgListAdapter extends BaseMsgListAdapter {

	private List<MucMessage> mMucMessageList;
	private boolean mHasMore = false;
	private View mLastView;
	private View mFooterLoadingView;
	private long mAtSeq = 0;
	/**
	 * Five minutes in milliseconds; a message sent at least this long after the one above it gets
	 * a time divider.
	 */
	private static final long MESSAGE_TIME_INTERVAL = 300000L;
	/**
	 * Largest send time of any inbound message bound so far; only rows that have actually been
	 * bound update it, so messages never scrolled into view are not counted.
	 */
	private long mLastMsgTimeStamp = 0;
	private final BuddyEntry mBuddyEntry;
	boolean mSelectAll = false;
	/**
	 * Message ids for batch delete; selectAll empties it, so select-all mode starts with no
	 * entries and isNoMsgItemSelected compares its size with the row count.
	 */
	private HashSet<Long> mDeleteMsgIDSet;
	private boolean mInBatchDeleteMode = false;
	private ImageWorker mImageWorker;
	private Pattern mHighlight;
	protected LayoutInflater mInflater;

	public MucMsgListAdapter(MucComposeMessageActivity activity, String groupId,
			Pattern highlight, BuddyEntry entry, boolean hasMore,
			List<MucMessage> msgList, ImageWorker imageWorker) {
		// The cursor is null because rows come from mMucMessageList, and getCount, getItem and
		// getView are overridden to read that list.
		super(activity, null, false);
		CommonUtils.DebugAssert(entry.isGroup());
		mActivity = activity;
		mHighlight = highlight;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		mMucMessageList = msgList;
		mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
		mBuddyEntry = entry;
		mDeleteMsgIDSet = new HashSet<Long>();
		mHasMore = hasMore;
		mImageWorker = imageWorker;
	}

	/** The word searched for when the group chat was opened from a search; the rows highlight it. */
	private String mSearchKey;

	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
	}

	public String getSearchKey() {
		return mSearchKey;
	}

	public void setHasMore(boolean more) {
		mHasMore = more;
	}

	public Context getContext() {
		return mActivity;
	}

	public long getLastMsgTimeStamp() {
		return mLastMsgTimeStamp;
	}

	public boolean isBatchDeleteMode() {
		return mInBatchDeleteMode;
	}

	public void setBatchDeleteMode(boolean b) {
		mInBatchDeleteMode = b;
	}

	public void selectAll() {
		// Select-all is kept as a flag rather than by adding every id, and the set is emptied so
		// that earlier picks do not carry over.
		mSelectAll = true;
		mDeleteMsgIDSet.clear();
	}

	public boolean isAllMsgItemSelected() {
		return mSelectAll;
	}

	/**
	 * Nothing counts as selected when select-all is off with an empty set, or when select-all is
	 * on, no more history remains, and the set holds at least as many ids as the rows counted by
	 * getCount (footer excluded).
	 */
	public boolean isNoMsgItemSelected() {
		return !mSelectAll && mDeleteMsgIDSet.isEmpty()
				|| mSelectAll && !mHasMore
				&& mDeleteMsgIDSet.size() >= getCount() - 1;
	}

	public final HashSet<Long> getDeleteMsgIDSet() {
		return mDeleteMsgIDSet;
	}

	public void clearDeleteMsgIDSet() {
		mDeleteMsgIDSet.clear();
		mSelectAll = false;
	}

	@Override
	public int getCount() {
		// The extra row is the footer, so a null or empty list still reports one row; for example,
		// 12 messages give a count of 13.
		return mMucMessageList != null ? mMucMessageList.size() + 1 : 1;
	}

	public interface OnDataSetChangedListener {
		public void onDataSetChanged(MucMsgListAdapter adapter);

		public void onContentChanged(MucMsgListAdapter adapter);
	}

	public interface OnDeleteMsgItemChangedListener {
		public void onDeleteMsgItemChanged(MucMsgListAdapter adapter);
	}

	public void bindView(final View view, final Activity activity,
			MucMessage mucMsg, int position) {
		MucMsgListItem msgListItemView = (MucMsgListItem) view;
		msgListItemView.mActivity = activity;

		if (null != mucMsg) {
			msgListItemView.setVisibility(View.VISIBLE);
			if (mucMsg.isInbound()) {
				// Only inbound messages move this timestamp, and only forward.
				if (mLastMsgTimeStamp < mucMsg.getSendTime()) {
					mLastMsgTimeStamp = mucMsg.getSendTime();
				}
			}
			// The flag is cleared first because the same message object is bound again on each
			// scroll; without this, a divider set earlier would stay after the rows change.
			mucMsg.setTimeDivider(false);

			// Here the list index equals the view position, so the previous row is the list entry
			// just above. Example: a previous message sent at 1,000,000 ms and this one at
			// 1,300,000 ms differ by exactly 300,000, which still gets a divider.
			int prePos = position - 1;
			if (prePos >= 0) {
				MucMessage preMucMsg = mMucMessageList.get(prePos);
				if (preMucMsg != null) {
					if (mucMsg.getSendTime() - preMucMsg.getSendTime() >= MESSAGE_TIME_INTERVAL) {
						mucMsg.setTimeDivider(true);
					}
				}
			}
			msgListItemView.setMsgListItemHandler(mMsgListItemHandler);
			msgListItemView.setInBatchDeleteMode(mInBatchDeleteMode);
			msgListItemView.bind(mInflater, this, mucMsg, mImageWorker,
					position, true);
		} else {
			// A null entry in the list gives a hidden row instead of a failure.
			msgListItemView.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The constructor stores a MucComposeMessageActivity in mActivity, and this cast relies on
		// that.
		MucComposeMessageActivity act = (MucComposeMessageActivity) mActivity;
		act.checkHideAtWindow();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// The footer must not be reused as a message row, so it is dropped as a recycle candidate
		// and a fresh item view is inflated instead.
		if (convertView == mLastView) {
			convertView = null;
		}

		if (position >= 0 && position < mMucMessageList.size()) {
			MucMessage msg = mMucMessageList.get(position);
			if (convertView == null) {
				itemView = mInflater.inflate(R.layout.mucmessage_list_item,
						null, false);
			} else {
				itemView = convertView;
			}
			if (msg != null) {
				bindView(itemView, mActivity, msg, position);
			}
		} else if (position == getCount() - 1) {
			if (mLastView == null) {
				initLastView();
			}
			return mLastView;
		}
		return itemView;
	}

	private void initLastView() {
		// Both views are assigned together, so either one being null means the footer has not been
		// built yet.
		if (mLastView == null || mFooterLoadingView == null) {
			mLastView = LayoutInflater.from(mActivity).inflate(
					R.layout.compose_list_footer, null);
			mFooterLoadingView = mLastView
					.findViewById(R.id.compose_list_footer_loading);

		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are read at the same position as getView; items are read one position behind, so
		// getItem(1) maps to list entry 0 and getItem(0) gives a null item.
		int itemidx = position;
		if (itemidx < 0 || itemidx >= mMucMessageList.size()
				|| mMucMessageList.get(itemidx) == null)
			return 0;
		return mMucMessageList.get(itemidx).getMsgId();

	}

	public void showFooterLoadingView() {
		// This lets callers show or hide the loading indicator before the list has ever asked for
		// the footer row.
		if (mFooterLoadingView == null) {
			initLastView();
		}
		mFooterLoadingView.setVisibility(View.VISIBLE);
	}

	public void hideFooterLoadingView() {
		if (mFooterLoadingView == null) {
			initLastView();
		}
		mFooterLoadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean isGroupMessage() {
		return true;
	}

	public boolean isWeiboRobot() {
		return mBuddyEntry.type == 10;
	}

	public boolean isSecretryRobot() {
		return mBuddyEntry.accountName
				.equalsIgnoreCase("114@xiaomi.com");
	}

	@Override
	public MucMessage getItem(int position) {
		MucMessage msg = null;
		int itemidx = position - 1;
		if (itemidx >= 0 && itemidx < mMucMessageList.size()) {
			msg = mMucMessageList.get(itemidx);
		}
		return msg;
	}

	public MucMessage getItemMsg(long id) {
		Vector<MucMessage> arraylist = new Vector<MucMessage>(mMucMessageList);
		MucMessage msg = null;
		// A linear scan returns the first message whose id matches, or null when none does.
		for (Iterator<MucMessage> iterator = mMucMessageList.iterator(); iterator
				.hasNext();) {
			if (id == (msg = iterator.next()).getMsgId()) {
				return msg;
			}
		}
		return null;
	}

	private MucInfo mMucInfo;

	public void setMucInfo(MucInfo mucInfo) {
		mMucInfo = mucInfo;

		// Members are fetched only when the group appears to have none loaded: no list, an empty
		// list, or a single member in a group the current user created.
		if (mMucInfo.getMemberList() == null
				|| mMucInfo.getMemberList().size() == 0
				|| (mMucInfo.getMemberList().size() == 1 && mMucInfo
						.isCreatedByMe())) {
			if (!TextUtils.isEmpty(mMucInfo.getGroupId())) {
				// This runs off the calling thread; it reads mMucInfo at the time it runs and
				// writes the member list directly onto that object.
				Runnable runnable = new Runnable() {
					public void run() {
						List<MucMember> mucMembers = MucMemberDbAdapter
								.getInstance().getMembersOfMuc(
										mMucInfo.getGroupId());
						// The local member table is tried first; only when it has nothing are
						// members requested from MucManager, with the user's id and the arguments
						// 0 and 200.
						if (mucMembers == null || mucMembers.size() == 0) {
							String jid = XiaoMiJID.getInstance(mActivity)
									.getUUID();
							mucMembers = MucManager.getInstance(mActivity)
									.getGroupMembers(mMucInfo.getGroupId(), jid,
											0, 200);
						}
						mMucInfo.setMemberList(mucMembers);
					}

				};
				ChannelApplication.execute(runnable, 1);
			}
		}

	}

	public MucInfo getMucInfo() {
		return mMucInfo;
	}

	public long getReadSeq() {
		// Returns zero until setMucInfo has been called.
		return mMucInfo != null ? mMucInfo.getReadSeq() : 0;
	}

	public void setAtSeq(long seq) {
		mAtSeq = seq;
	}

	public long getAtSeq() {
		return mAtSeq;
	}

	/**
	 * Collects image messages in list order for image browsing, dropping repeated inbound images
	 * that share a message key.
	 */
	public List<MucMessage> getImgMsgList() {
		List<MucMessage> msglist = new ArrayList<MucMessage>();
		Set<String> keys = new HashSet<String>();
		for (MucMessage msg : mMucMessageList) {
			if (msg.isImageMsg()) {
				// Outbound images are always kept, but their keys are recorded too, so a later
				// inbound image with the same key is skipped. Example: outbound A with key k, then
				// inbound B and C with key k, yields only A.
				if (!msg.isInbound()
						|| (msg.isInbound() && !keys.contains(msg.getMsgKey()))) {
					msglist.add(msg);
					keys.add(msg.getMsgKey());
				}
			}
		}
		return msglist;
	}
}
