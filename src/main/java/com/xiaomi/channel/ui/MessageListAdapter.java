/*
 * Backs the chat message list with a Cursor shown in reverse: getView and getItemId map list
 * position p to cursor row count-1-p, so the last cursor row is drawn first. Each row becomes a
 * MessageItem kept in an access-ordered cache keyed by message id, and both notifyDataSetChanged
 * and onContentChanged empty that cache so items are rebuilt from the new rows. bindView briefly
 * steps the cursor to the next and previous rows to decide the time divider and margin, then moves
 * it back before binding the MessageListItem. For batch deletion an id set is kept whose meaning
 * flips with the select-all flag: picked ids normally, excluded ids under select-all.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back-end data adapter for the chat message list
 */
public class MessageListAdapter extends BaseMsgListAdapter {

	/**
	 * Neighbouring messages closer than this share one time divider: rows 4 minutes apart get
	 * none, rows 6 minutes apart get one.
	 */
	private static final long MESSAGE_TIME_INTERVAL = 5 * 60 * 1000;  // 5 minutes
	private static final int CACHE_SIZE = 50;
	/**
	 * Access order is on, so each get moves an entry to the newest end, and removeEldestEntry
	 * drops the least recently used entry once a put pushes the size past CACHE_SIZE; the 51st
	 * distinct id evicts one.
	 */
	private final LinkedHashMap<Long, MessageItem> mMessageItemCache;
	private final BuddyEntry mBuddyEntry;
	/**
	 * Without select-all this holds the ids checked for deletion; with select-all it holds the ids
	 * unchecked, that is, excluded from deletion.
	 */
	private HashSet<Long> mDeleteMsgIDSet; // multi message ID set for deletion

	public interface OnDataSetChangedListener {
		void onDataSetChanged(MessageListAdapter adapter);

		void onContentChanged(MessageListAdapter adapter);
	}

	public interface OnDeleteMsgItemChangedListener {
		void onDeleteMsgItemChanged(MessageListAdapter adapter);
	}

	private OnDataSetChangedListener mOnDataSetChangedListener;
	private OnDeleteMsgItemChangedListener mOnDeleteMsgItemChangedListener;
	protected LayoutInflater mInflater;
	protected ImageWorker mImageWorker;
	private boolean mHasMore = false;

	/**
	 * Largest raw timestamp of any inbound item bound so far; bindView only ever raises it.
	 */
	private long mLastMsgTimeStamp = 0;
	boolean mSelectAll = false;

	private boolean mInBatchDeleteMode = false; // is in multi message batch delete mode

	public MessageListAdapter(ComposeMessageActivity context, Cursor c,
			BuddyEntry buddyEntry, boolean hasMore) {
		super(context, c, true);
		mActivity = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageWorker = context.mImageWorker;
		mMessageItemCache = new LinkedHashMap<Long, MessageItem>(10, 1.0f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				return this.size() > CACHE_SIZE;
			}
		};

		mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
		mBuddyEntry = buddyEntry;
		mDeleteMsgIDSet = new HashSet<Long>();
		mHasMore = hasMore;
	}

	public LinkedHashMap<Long, MessageItem> getmMessageItemCache() {
		return mMessageItemCache;
	}

	/** The word searched for when the chat was opened from a search; the rows highlight it. */
	private String mSearchKey;

	public void setSearchKey(String searchKey) {
		mSearchKey = searchKey;
	}

	public String getSearchKey() {
		return mSearchKey;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public boolean hasMore() {
		return mHasMore;
	}

	public void changeCursor(Cursor c, boolean hasMore) {
		super.changeCursor(c);
		// selectAll also empties the id set, so exclusions made before the cursor swap are dropped
		// while select-all stays on.
		if (mSelectAll)  {
			selectAll();
		}
		mHasMore = hasMore;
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

	public void setBatchDeleteMode(boolean isInDeleteMode) {
		mInBatchDeleteMode = isInDeleteMode;
	}

	public void selectAll() {
		mSelectAll = true;
		mDeleteMsgIDSet.clear();
	}

	public boolean isAllMsgItemSelected() {
		return mSelectAll;
	}

	public boolean isNoMsgItemSelected() {
		// True when nothing is checked without select-all, or when under select-all every loaded
		// row is excluded and no more rows can load; for example select-all, 3 rows, 3 excluded
		// and hasMore false gives true.
		return !mSelectAll && mDeleteMsgIDSet.isEmpty() || mSelectAll && !mHasMore && mDeleteMsgIDSet.size() >= getCount();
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
		Cursor cursor = getCursor();
		// A null or closed cursor counts as empty, so the list shows no rows instead of querying
		// it.
		return (null == cursor || cursor.isClosed() ? 0 : cursor.getCount());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Column 8 is the same column the MessageItem constructor stores as mMsgId, so this id
		// matches the cache key used in getCachedMessageItem.
		final long id = cursor.getLong(8);
		MessageItem msgItem = getCachedMessageItem(id, cursor);
		MessageListItem mli = (MessageListItem) view;

		boolean indentMargin = false;
		boolean showSenderAvatar = false;

		if (null != msgItem) {
			mli.setVisibility(View.VISIBLE);
			if (msgItem.isInbound && mLastMsgTimeStamp < msgItem.mRawTimeStamp) {
				mLastMsgTimeStamp = msgItem.mRawTimeStamp;
			}

			showSenderAvatar = true;
			// The last cursor row is drawn at list position 0 and always gets a divider.
			if (cursor.isLast()) {
				msgItem.setIsTimeDivider(true);
			} else {
				// The neighbour's item is built and cached while the cursor sits on that row;
				// moveToPrevious below must restore the position or the rest of bindView would
				// read the wrong row.
				if (cursor.moveToNext()) {
					long nextId = cursor.getLong(8);
					MessageItem nextItem = getCachedMessageItem(nextId, cursor);
					if (nextItem != null) {
						if (msgItem.getDeliveryStatus() == 1L) {
							msgItem.setIsTimeDivider(false);  // If the message is being sent, do not show time divider.
						} else if (msgItem.getRawTimeStamp() == Long.MAX_VALUE) {  // Message does not reach server yet.
							msgItem.setIsTimeDivider(false);  // If the message is being sent, do not show time divider.
						} else {
							// Example: 10:00:00 against 10:03:00 is 3 minutes, under the 5-minute
							// gap, so no divider; against 10:07:00 it gets one.
							if (Math.abs(msgItem.getRawTimeStamp() - nextItem.getRawTimeStamp()) < MESSAGE_TIME_INTERVAL) {
								msgItem.setIsTimeDivider(false);
							} else {
								msgItem.setIsTimeDivider(true);
							}
						}
					}
					cursor.moveToPrevious();
				}
			}

			// Adjust the white space between neighbouring messages here.
			if (!cursor.isFirst()) {
				// Same peek on the previous row, undone by moveToNext below.
				if (cursor.moveToPrevious()) {
					long previousId = cursor.getLong(8);
					MessageItem previousItem = getCachedMessageItem(previousId, cursor);

					// A margin is added when direction changes, in a group when the sender
					// changes, and in a one-to-one chat for an inbound item crossing between
					// message types 15, 43 or 44 and any other type.
					if (msgItem.isInbound != previousItem.isInbound) {
						indentMargin = true;
					} else {
						if (isGroupMessage()) {
							// message sender should be the different, otherwise the message
							// item should indent.
							if (previousItem.mSenderId != msgItem.mSenderId) {
								indentMargin = true;
							}
						} else {
							boolean previousIsSystemMsg = (previousItem.mMessageType == 15
									|| previousItem.mMessageType == 44 || previousItem.mMessageType == 43);
							if (msgItem.isInbound) {
								if (previousIsSystemMsg) {
									if (msgItem.mMessageType != 15
											&& msgItem.mMessageType != 44 && msgItem.mMessageType != 43) {
										indentMargin = true;
									}
								} else {
									if (msgItem.mMessageType == 15
											|| msgItem.mMessageType == 44 || msgItem.mMessageType == 43) {
										indentMargin = true;
									}
								}
							}
						}
					}
					cursor.moveToNext();
				}
			}
			mli.setMsgListItemHandler(mMsgListItemHandler);

			//for multi message delete
			CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The checkbox state is read relative to select-all: checking without
					// select-all adds the id, unchecking under select-all adds it as an exclusion,
					// and the other two cases remove it.
					if ((isChecked && !mSelectAll) || (!isChecked && mSelectAll)) {
						mDeleteMsgIDSet.add(Long.valueOf(id));
					} else {
						mDeleteMsgIDSet.remove(Long.valueOf(id));
					}
					if (mOnDeleteMsgItemChangedListener != null)
						mOnDeleteMsgItemChangedListener.onDeleteMsgItemChanged(MessageListAdapter.this);
				}
			};

			mli.mDeleteCheckBox.setOnCheckedChangeListener(checkListener);

			mli.setInBatchDeleteMode(mInBatchDeleteMode);
			mli.setBuddyEntry(mBuddyEntry);
			mli.setActivity(mActivity);
			mli.bind(mInflater, this, msgItem, mImageWorker, showSenderAvatar, indentMargin);
		} else {
			mli.setVisibility(View.GONE);
			MyLog.v("no message for " + id);
		}
	}

	public void setOnDeleteMsgItemChangedListener(OnDeleteMsgItemChangedListener listener) {
		mOnDeleteMsgItemChangedListener = listener;
	}

	public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
		mOnDataSetChangedListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Emptied so items built from old rows are not shown against the new data.
		mMessageItemCache.clear();

		if (mOnDataSetChangedListener != null) {
			mOnDataSetChangedListener.onDataSetChanged(this);
		}
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		mMessageItemCache.clear();

		// The listener hears of content changes only while the cursor is still open and usable.
		if (getCursor() != null && !getCursor().isClosed() && mOnDataSetChangedListener != null) {
			mOnDataSetChangedListener.onContentChanged(this);
		}
	}

	// The display order of content in the ListView is opposite to 
	// its position in its data source (Cursor)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cursor cursor = getCursor();
		if (!cursor.isClosed()) {
			// Example: with 10 rows, list position 0 reads cursor row 9 and position 9 reads row
			// 0.
			cursor.moveToPosition(cursor.getCount() - 1 - position);
			View v;
			if (null == convertView) {
				v = newView(mActivity, cursor, parent);
			} else {
				v = convertView;
			}
			bindView(v, mActivity, cursor);
			return v;
		}

		return convertView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.message_list_item, parent, false);
	}

	@Override
	public long getItemId(int position) {
		// Same reversal as getView, so each list position reports the id of the row it shows.
		return super.getItemId(getCount() - 1 - position);
	}

	/**
	 * Returns the cached item for id, else builds one from the cursor's current row and caches it;
	 * returns null when not cached and the cursor is null, closed or not on a row.
	 */
	public MessageItem getCachedMessageItem(long id, Cursor c) {
		MessageItem item = mMessageItemCache.get(id);

		if (null == item && null != c) {
			if (isCursorValid(c)) {
				item = new MessageItem(mActivity, c, mBuddyEntry);
				mMessageItemCache.put(item.mMsgId, item);
			}
		}
		return item;
	}

	private boolean isCursorValid(Cursor cursor) {
		// Check whether the cursor is valid or not.
		if (cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
			return false;
		}
		return true;
	}

	public BuddyEntry getTargetBuddyEntry() {
		return mBuddyEntry;
	}

	// Whether this adapter handles group message.
	@Override
	public boolean isGroupMessage() {
		// Requires a non-null buddy entry, as do the type checks below.
		return mBuddyEntry.isGroup();
	}

	public boolean isWeiboRobot() {
		return mBuddyEntry.type == 10;
	}

	public boolean isBatchSms() {
		return mBuddyEntry.type == 20;
	}

	public boolean isSecretryRobot() {
		return mBuddyEntry.accountName.equalsIgnoreCase("114@xiaomi.com");
	}
}
