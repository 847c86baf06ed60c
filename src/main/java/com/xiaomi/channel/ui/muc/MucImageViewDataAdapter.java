package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.utils.MucAlbumImgCacheManager;

import android.app.Activity;
import com.xiaomi.channel.mucinfo.activity.MucAlbumActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.ImageViewData;
import com.xiaomi.channel.data.AsyncEvent;
import com.xiaomi.channel.data.EventWorker;
import com.xiaomi.channel.util.ImageViewMemCacheKeyComputerFactory;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the viewer adapter's hooks (needAsyncLoading, loadDataAysnc, getCount, getData,
 * getDefaultSelection, setCurrentPosition, deleteItem) and adds the sender header and delete
 * callbacks on top.
 */
public class MucImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
    /**
     * Rows asked for in each local database query; a page that comes back with exactly this many
     * items sets mHasBackward or mHasForward, so the database is tried again before the server.
     */
    private static final int COUNT_PER_PAGE = 5;

    private static final long serialVersionUID = -3090817030591795648L;

    /**
     * True only for the constructor that takes a message list; then mMsgList and mMsgImgViewMap
     * are used and mAryData stays null, otherwise the reverse holds.
     */
    private boolean mIsMsgMode = false;
    /**
     * Gates all paging in setCurrentPosition; it is false for the view-data constructor and for
     * the message-list constructor called with needReload false, so those adapters never load
     * more.
     */
    private boolean mAsyncLoadNeeded = false;
    /**
     * Anchor sequence for the first database load in loadDataAysnc, set only by the single-message
     * constructor together with mCurrentMsgId.
     */
    private long mCurrentSeq = 0;
    /**
     * mFirstSeq/mFirstMsgId and mLastSeq/mLastMsgId are the sequence and id of the first and last
     * loaded items; backward loads query from the first pair, forward loads from the last pair,
     * and each load moves the pair it extends.
     */
    private long mFirstSeq = 0;
    private long mFirstMsgId;
    private long mLastSeq = 0;
    private long mLastMsgId;
    private long mCurrentMsgId;
    /**
     * Id of the message the viewer opened on, kept so the selection can be found again after the
     * list is rebuilt from the album image cache.
     */
    private long mInitMsgId;

    /**
     * Set only by the database loads: true when the last page in that direction was full, meaning
     * the database may hold more rows there; both start false.
     */
    private boolean mHasForward;
    private boolean mHasBackward;
    /**
     * Last position passed to setCurrentPosition; paging results restore the selection from it and
     * showSenderInfo drops stale work when it no longer matches.
     */
    private int mCurrentSelection;
    /**
     * Raised before each load starts and cleared when its results are applied; setCurrentPosition
     * checks it so a second load does not start while one is running.
     */
    private volatile boolean mIsLoading;
    private String mGroupId;
    /**
     * Raised when the delete progress dialog is shown and cleared on result or failure.
     */
    private boolean mIsDeletingMsg = false;
    /**
     * View-data list used outside message mode; every load builds a new list and replaces this
     * reference in onPostExecute rather than changing it in place.
     */
    private ArrayList<ImageViewData> mAryData;
    private ArrayList<MucMessage> mMsgList;
    /**
     * Per-message cache of view data built by getData, so scrolling back to a message reuses the
     * same object; entries are dropped when their message is deleted.
     */
    private HashMap<MucMessage, ImageViewData> mMsgImgViewMap;
    /**
     * Position the viewer should show after the latest change; set by the constructors, each load
     * and the delete handler.
     */
    private int mdefaultSelection;
 
    /**
     * Start true and are replaced by the server's more flag after each non-empty server page; an
     * empty or failed reply leaves them unchanged, so a later position near that end asks the
     * server again.
     */
    private boolean mHasServerForward = true;
    private boolean mHasServerBackward = true;
    /**
     * True only when the message-list constructor gets needReload; loadDataAysnc then fills the
     * list from the album image cache once and clears it, and setCurrentPosition does no paging
     * while it is set.
     */
    private boolean mNeedLoadFromMucImgCache = false;
    private String mCacheKey = "";
    /**
     * When true the given messages are stored in reverse order, both in the constructor and when
     * reloading from the album image cache.
     */
    private boolean mNeedRevers = false;

    /**
     * Values for mDirection; they choose the sort of server pages and the direction flag sent with
     * server requests.
     */
    public static final int DIRECTION_DES = 0;
    public static final int DIRECTION_ASC = 1;

    private int mDirection = DIRECTION_ASC;

    /**
     * Starts from one image: mAryData holds only that item, its message is both first and last of
     * the range, and mAsyncLoadNeeded is true so loadDataAysnc fills in neighbours from the
     * database.
     */
    public MucImageViewDataAdapter(MucMessage mucMsg, Attachment att, long msgSequence, long messageId, String groupJid) {
        mAsyncLoadNeeded = true;

        mGroupId = groupJid;
        mAryData = new ArrayList<ImageViewData>();
        mCurrentSeq = msgSequence;
        ImageViewData id = new ImageViewData(att);
        id.setMucMsg(mucMsg);
        mGroupId = mucMsg.getGroupId();
        mAryData.add(id);
        mFirstSeq = mLastSeq = mucMsg.getMsgSeq();
        mFirstMsgId = mLastMsgId = mucMsg.getMsgId();
        mCurrentMsgId = messageId;
    }

    /**
     * Message mode: copies the messages (reversed when needRevers is set), takes the group id from
     * the first message that has one, and selects the message whose id equals messageId.
     */
    public MucImageViewDataAdapter(List<MucMessage> aryMsg, long messageId, boolean needRevers,boolean needReload,String cacheKey) {
        mAsyncLoadNeeded = needReload;
        mMsgList = new ArrayList<MucMessage>();
        mMsgImgViewMap = new HashMap<MucMessage, ImageViewData>();
        mNeedLoadFromMucImgCache = needReload;
        mCacheKey = cacheKey;
        mNeedRevers = needRevers;
        mInitMsgId = messageId;
        if (aryMsg!=null) {
            int size = aryMsg.size();
            for (int i=0;i<size;i++){
                MucMessage mucMessage = aryMsg.get(i);
                if (TextUtils.isEmpty(mGroupId)) {
                    mGroupId = mucMessage.getGroupId();
                }
                // With needRevers the index is mirrored; for four messages with the target at
                // index 1 the selection becomes 4-1-1 = 2, which is where that message lands once
                // the list is reversed. If no id matches the selection stays 0, and if several
                // match the last one wins.
                if (aryMsg.get(i).getMsgId()==messageId) {
                    if (needRevers) {
                        mdefaultSelection = size-1-i;
                    }else {
                        mdefaultSelection = i;
                    }

                }
                // Inserting each message at index 0 reverses the input, so the last given message
                // ends up first.
                if (needRevers) {
                    mMsgList.add(0, aryMsg.get(i));
                }else {
                    mMsgList.add(aryMsg.get(i));
                }
                // Runs on every pass, but only the state after the last pass matters; with a null
                // or empty list it is never called and the range stays at 0.
                updateFirstAndLastSeq();
            }
        }

        // Set after filling the list, regardless of input, so getCount and getData read mMsgList
        // from now on.
        mIsMsgMode = true;
    }
    /**
     * Swaps the memory cache key computer of the parent adapter for the one the factory returns
     * for this type.
     */
    public void setMemCacheComputerType(int type) {
    	super.setMemCacheKeyComputer(ImageViewMemCacheKeyComputerFactory.getComputer(type));
    }

    /**
     * Reads both ends of the range from the current order of mMsgList; an empty or null list
     * leaves the previous values in place.
     */
    private void updateFirstAndLastSeq() {
        if (mMsgList != null && mMsgList.size()>0) {
            mFirstSeq = mMsgList.get(0).getMsgSeq();
            mFirstMsgId = mMsgList.get(0).getMsgId();
            mLastSeq =  mMsgList.get(mMsgList.size()-1).getMsgSeq();
            mLastMsgId = mMsgList.get(mMsgList.size()-1).getMsgId();
        }
    }
    
    /**
     * Only affects server paging: the sort order of fetched pages and the direction flag sent with
     * the request.
     */
    public void setDirection(boolean isAscDirection) {
        mDirection = isAscDirection? DIRECTION_ASC : DIRECTION_DES;
    }

    /**
     * Holds a ready list with no paging at all; the selection is the index of the item whose
     * message id equals messageId, and a null list leaves mAryData null.
     */
    public MucImageViewDataAdapter(ArrayList<ImageViewData> aryData, long messageId) {
        mAsyncLoadNeeded = false;

        if (aryData != null) {
            mAryData = new ArrayList<ImageViewData>();
            for (int i = 0; i < aryData.size(); i++) {
                if (aryData.get(i).getMsgId() == messageId) {
                    mdefaultSelection = i;
                }
                mAryData.add(aryData.get(i));
            }
        }
    }

    /**
     * Fills the adapter for the first time, either synchronously from the album image cache or in
     * an AsyncTask from the database around the opening image.
     */
    @Override
    public void loadDataAysnc() {
        mIsLoading = true;
        // When the list comes from the album image cache, the adapter is filled from that cache
        // once and never queries the database. If the key is empty, or no block or image list is
        // found, the flags are cleared and paging in setCurrentPosition can go on from the
        // current list.
        if (mNeedLoadFromMucImgCache) {
            if (!TextUtils.isEmpty(mCacheKey)) {
                MucAlbumImgCacheManager.MucAlbumImgBlock mucImgBlock = MucAlbumImgCacheManager.getInstance().getMucAlbumImgBlockByKey(mCacheKey);
                if (mucImgBlock!=null) {
                    mMsgList.clear();
                    // The cached block's list is turned into messages and placed the same way as
                    // in the message-list constructor, including the mirrored selection when
                    // reversing.
                    List<MucMessage> msgList = MucMessage.fromChatMessages(mucImgBlock.getImgList());
                    if (msgList!=null) {
                        int size = msgList.size();
                        for (int i=0;i<size;i++) {
                            MucMessage mucMsg = msgList.get(i);
                            if (mucMsg.getMsgId()==mInitMsgId) {
                                if (mNeedRevers) {
                                    mdefaultSelection = size-1-i;
                                }else {
                                    mdefaultSelection = i;
                                }
                            }
                            if (mNeedRevers) {
                                mMsgList.add(0, mucMsg);
                            }else {
                                mMsgList.add(mucMsg);
                            }
                            mucMsg.setUpdatedLike(false);
                        }
                        updateFirstAndLastSeq();
                    }
                }
            }
            // Cleared even when no block was found, so setCurrentPosition may page from the list
            // left by the constructor; notifyDatasetChanged runs here on the calling thread, not
            // in a task.
            mNeedLoadFromMucImgCache = false;
            mIsLoading = false;
            notifyDatasetChanged();
        }else {
            // Database branch: queries up to five older and five newer image rows around
            // mCurrentSeq/mCurrentMsgId and puts the current items between them.
            AsyncTask<Void, Void, ArrayList<ImageViewData>> qt = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
                // Index at which the existing items start in the new list; onPostExecute makes it
                // the default selection.
                private int sel;

                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {
                    Cursor cursorForward = null;
                    Cursor cursorBackward = null;
                    try {
                        cursorForward = MessageDatabase.getMucImageCursor(mGroupId, mCurrentSeq, mCurrentMsgId, COUNT_PER_PAGE, true);

                        ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                        // The backward cursor is read from its last row to its first, so the row
                        // read first becomes the first list entry and sets mFirstSeq/mFirstMsgId.
                        cursorBackward = MessageDatabase.getMucImageCursor(mGroupId, mCurrentSeq, mCurrentMsgId, COUNT_PER_PAGE, false);
                        int count = 0;
                        if (cursorBackward.moveToLast()) {
                            do {

                                ImageViewData id = ImageViewData.createImageViewDataFromMucSmsCursor(cursorBackward, mGroupId);
                                // The check comes before the null test, so rows that yield no view
                                // data are overwritten by the next row; the anchor ends at the
                                // first row that produced an item.
                                if (count == 0) {
                                    mFirstSeq = cursorBackward.getLong(12);
                                    mFirstMsgId = cursorBackward.getLong(8);
                                }

                                if (id != null) {

                                    aryData.add(id);
                                    count++;
                                }
                            } while (cursorBackward.moveToPrevious());
                            // Only set when the cursor has rows; an empty result leaves
                            // mHasBackward at its earlier value.
                            mHasBackward = (count == COUNT_PER_PAGE);
                        }
                        // Example: five older items, the one opening item and three newer ones
                        // give a list of nine, sel = 5 (the opening image), mHasBackward true and
                        // mHasForward false.
                        sel = aryData.size();
                        aryData.addAll(mAryData);

                        count = 0;
                        if (cursorForward.moveToFirst()) {
                            do {

                                ImageViewData id = ImageViewData.createImageViewDataFromMucSmsCursor(cursorForward, mGroupId);
                                if (id != null) {
                                    // Overwritten on every kept row, so the anchor ends at the
                                    // newest item read.
                                    mLastSeq = cursorForward.getLong(12);
                                    mLastMsgId = cursorForward.getLong(8);
                                    aryData.add(id);
                                    count++;
                                }
                            } while (cursorForward.moveToNext());
                        }
                        mHasForward = (count == COUNT_PER_PAGE);
                        return aryData;
                    } finally {
                        if (cursorForward != null) {
                            cursorForward.close();
                        }
                        if (cursorBackward != null) {
                            cursorBackward.close();
                        }
                    }

                }

                @Override
                protected void onPostExecute(ArrayList<ImageViewData> result) {
                    // Applied on the UI side of the AsyncTask, after the background work has
                    // finished building the list.
                    mdefaultSelection = sel;
                    mIsLoading = false;
                    mAryData = result;
                    notifyDatasetChanged();
                    super.onPostExecute(result);
                }

            };
            AsyncTaskUtils.exe(1, qt);
        }
    }

    /**
     * Fetches up to ten images from the server after mLastSeq and appends them; used once the
     * database has no full page left in that direction.
     */
    private void loadMoreForwardFromServer(final int direction) {
        mIsLoading = true;
        final boolean isAsc = direction == DIRECTION_ASC;

        if (mIsMsgMode) {
            AsyncTask<Void, Void, ArrayList<MucMessage>> loadMoreTask = new AsyncTask<Void, Void, ArrayList<MucMessage>>() {
                @Override
                protected ArrayList<MucMessage> doInBackground(Void... params) {
                    // Forward requests send 1 for ascending and 0 for descending; the backward
                    // load inverts this flag.
                    MucAlbumActivity.MucImageResult mcr = MucManager.getInstance(GlobalData.app()).getMucImageResult(mGroupId, 10, mLastSeq,
                            isAsc ? 1 : 0);
                    List<MucMessage> mucMessageList = mcr != null ? MucMessage.fromChatMessages(mcr.mucMessageList) : null;
                    ArrayList<MucMessage> aryData = null;
                    // A null reply or an empty page yields a null result, so onPostExecute keeps
                    // the current list and only clears mIsLoading.
                    if (mcr != null && mucMessageList.size() > 0) {
                        // Sorting happens before the anchor is read, so the last element after
                        // sorting becomes the new mLastSeq.
                        sortMsgList(mucMessageList, direction);

                        aryData = new ArrayList<MucMessage>();
                        // Builds a new list from the current one plus the page, so the live list
                        // is swapped in one step in onPostExecute.
                        aryData.addAll(mMsgList);

                        int size = mucMessageList.size();

                        MucMessage mucMess = mucMessageList.get(size - 1);
                        mLastSeq = mucMess.getMsgSeq();
                        mLastMsgId = mucMess.getMsgId();
                        aryData.addAll(mucMessageList);

                        mHasServerForward = mcr.more;
                    }
                    return aryData;
                }

                @Override
                protected void onPostExecute(ArrayList<MucMessage> result) {
                    // The selection is restored to the current position, which is unchanged
                    // because items were only added after it.
                    if (result != null) {
                        mdefaultSelection = mCurrentSelection;
                        mMsgList = result;
                        notifyDatasetChanged();

                        super.onPostExecute(result);

                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(2, loadMoreTask);
        } else {

            // View-data mode does the same, but turns each fetched message into view data and
            // moves the anchor on every item so it ends at the last one.
            AsyncTask<Void, Void, ArrayList<ImageViewData>> loadMoreTask = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {
                    MucAlbumActivity.MucImageResult mcr = MucManager.getInstance(GlobalData.app()).getMucImageResult(mGroupId, 10, mLastSeq,
                            isAsc ? 1 : 0);
                    List<MucMessage> mucMessageList = mcr != null ? MucMessage.fromChatMessages(mcr.mucMessageList) : null;
                    ArrayList<ImageViewData> aryData = null;
                    if (mcr != null && mucMessageList.size() > 0) {
                        sortMsgList(mucMessageList, direction);
                        aryData = new ArrayList<ImageViewData>();
                        aryData.addAll(mAryData);

                        int size = mucMessageList.size();
                        for (int i = 0; i < size; i++) {

                            MucMessage mucMess = mucMessageList.get(i);
                            ImageViewData id = ImageViewData.createImageViewDataFromMucMsg(mucMess);
                            mLastSeq = mucMess.getMsgSeq();
                            mLastMsgId = mucMess.getMsgId();
                            aryData.add(id);

                        }

                        mHasServerForward = mcr.more;

                    }
                    return aryData;
                }

                @Override
                protected void onPostExecute(ArrayList<ImageViewData> result) {
                    if (result != null) {
                        mdefaultSelection = mCurrentSelection;
                        mAryData = result;
                        notifyDatasetChanged();

                        super.onPostExecute(result);

                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(2, loadMoreTask);
        }
    }

    /**
     * Reads the next database page after mLastSeq/mLastMsgId and appends it to a copy of mAryData.
     */
    private void loadMoreForward() {
        mIsLoading = true;

        AsyncTask<Void, Void, ArrayList<ImageViewData>> qt = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                Cursor cursorForward = null;
                try {
                    cursorForward = MessageDatabase.getMucImageCursor(mGroupId, mLastSeq, mLastMsgId, COUNT_PER_PAGE, true);

                    ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                    aryData.addAll(mAryData);

                    int count = 0;
                    if (cursorForward.moveToFirst()) {
                        do {

                            ImageViewData id = ImageViewData.createImageViewDataFromMucSmsCursor(cursorForward, mGroupId);
                            if (id != null) {
                                mLastSeq = cursorForward.getLong(12);
                                mLastMsgId = cursorForward.getLong(8);
                                aryData.add(id);
                                count++;
                            }
                        } while (cursorForward.moveToNext());
                    }
                    // Example: three rows returned means 3 != 5, so further forward paging goes to
                    // the server.
                    mHasForward = (count == COUNT_PER_PAGE);
                    return aryData;
                } finally {
                    if (cursorForward != null) {
                        cursorForward.close();
                    }
                }

            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                // Appending does not shift existing indices, so the current position is kept as
                // the selection.
                mdefaultSelection = mCurrentSelection;
                mIsLoading = false;
                mAryData = result;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }

        };
        AsyncTaskUtils.exe(1, qt);
    }

    /**
     * Sorts the list in place with the shared comparators of MucMessageCache; a direction other
     * than the two constants leaves it unsorted.
     */
    private void sortMsgList(List<MucMessage> mcr, final int direction) {
        if (direction == DIRECTION_ASC) {
            Collections.sort(mcr, MucMessageCache.getInstance().mAscSeqComparator);
        } else if (direction == DIRECTION_DES) {
            Collections.sort(mcr, MucMessageCache.getInstance().mDesComparator);
        }
    }

    /**
     * Fetches up to ten images from the server before mFirstSeq and prepends them, shifting the
     * selection by the number added.
     */
    private void loadMoreBackwardFromServer(final int direction) {

        mIsLoading = true;
        final boolean isAsc = direction == DIRECTION_ASC;

        if (mIsMsgMode) {
            AsyncTask<Void, Void, ArrayList<MucMessage>> loadMoreTask = new AsyncTask<Void, Void, ArrayList<MucMessage>>() {
                private int size = 0;

                @Override
                protected ArrayList<MucMessage> doInBackground(Void... params) {
                    // The flag is the inverse of the forward request for the same direction, so
                    // ascending sends 0 here.
                    MucAlbumActivity.MucImageResult mcr = MucManager.getInstance(GlobalData.app()).getMucImageResult(mGroupId, 10, mFirstSeq,
                            isAsc ? 0 : 1);
                    List<MucMessage> mucMessageList = mcr != null ? MucMessage.fromChatMessages(mcr.mucMessageList) : null;
                    ArrayList<MucMessage> aryData = null;
                    if (mcr != null && mucMessageList.size() > 0) {
                        sortMsgList(mucMessageList, direction);

                        aryData = new ArrayList<MucMessage>();
                        size = mucMessageList.size();
                        // After sorting, the first fetched message becomes the new start of the
                        // range.
                        MucMessage muc = mucMessageList.get(0);
                        mFirstSeq = muc.getMsgSeq();
                        mFirstMsgId = muc.getMsgId();
                        aryData.addAll(mucMessageList);
                        aryData.addAll(mMsgList);
                        mHasServerBackward = mcr.more;
                    }
                    return aryData;
                }

                @Override
                protected void onPostExecute(ArrayList<MucMessage> result) {
                    if (result != null) {
                        // Prepending moves every item right by size; with the user at 1 and ten
                        // images added, the selection becomes 11, the same image.
                        mdefaultSelection = mCurrentSelection + size;
                        mMsgList = result;
                        notifyDatasetChanged();

                        super.onPostExecute(result);

                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(2, loadMoreTask);
        } else {
            // View-data mode builds the prepended items from the sorted page, taking the range
            // start from its first element.
            AsyncTask<Void, Void, ArrayList<ImageViewData>> loadMoreTask = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
                private int size = 0;

                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {
                    MucAlbumActivity.MucImageResult mcr = MucManager.getInstance(GlobalData.app()).getMucImageResult(mGroupId, 10, mFirstSeq,
                            isAsc ? 0 : 1);
                    List<MucMessage> mucMessageList = mcr != null ? MucMessage.fromChatMessages(mcr.mucMessageList) : null;
                    ArrayList<ImageViewData> aryData = null;
                    if (mcr != null && mucMessageList.size() > 0) {
                        sortMsgList(mucMessageList, direction);
                        aryData = new ArrayList<ImageViewData>();
                        size = mucMessageList.size();
                        for (int i = 0; i < size; i++) {
                            MucMessage mucMess = mucMessageList.get(i);
                            ImageViewData id = ImageViewData.createImageViewDataFromMucMsg(mucMess);
                            if (i == 0) {
                                mFirstSeq = mucMess.getMsgSeq();
                                mFirstMsgId = mucMess.getMsgId();
                            }
                            aryData.add(id);
                        }
                        aryData.addAll(mAryData);
                        mHasServerBackward = mcr.more;

                    }
                    return aryData;
                }

                @Override
                protected void onPostExecute(ArrayList<ImageViewData> result) {
                    if (result != null) {
                        mdefaultSelection = mCurrentSelection + size;
                        mAryData = result;
                        notifyDatasetChanged();

                        super.onPostExecute(result);

                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(2, loadMoreTask);
        }
    }

    /**
     * Reads the previous database page before mFirstSeq/mFirstMsgId and prepends it, keeping the
     * shown image selected.
     */
    private void loadMoreBackward() {
        mIsLoading = true;

        AsyncTask<Void, Void, ArrayList<ImageViewData>> qt = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
            private int size = 0;

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                Cursor cursorBackword = null;
                try {
                    cursorBackword = MessageDatabase.getMucImageCursor(mGroupId, mFirstSeq, mFirstMsgId, COUNT_PER_PAGE,
                            false);

                    ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                    size = 0;
                    // Read from last row to first, so the list keeps the same order as in the
                    // initial load.
                    if (cursorBackword.moveToLast()) {
                        do {

                            ImageViewData id = ImageViewData.createImageViewDataFromMucSmsCursor(cursorBackword, mGroupId);
                            if (id != null) {
                                // Here the anchor is only taken from a row that produced an item,
                                // since size counts kept rows.
                                if (size == 0) {
                                    mFirstSeq = cursorBackword.getLong(12);
                                    mFirstMsgId = cursorBackword.getLong(8);
                                }
                                aryData.add(id);
                                size++;
                            }
                        } while (cursorBackword.moveToPrevious());
                    }
                    // The existing items go after the new ones; with no rows, the result is a copy
                    // of the current list and size stays 0.
                    aryData.addAll(mAryData);
                    mHasBackward = (size == COUNT_PER_PAGE);
                    return aryData;
                } finally {
                    if (cursorBackword != null) {
                        cursorBackword.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                if (result != null) {
                    // Example: current position 1 and five rows added gives selection 6, pointing
                    // at the same image.
                    mdefaultSelection = mCurrentSelection + size;
                    mAryData = result;
                    notifyDatasetChanged();
                    super.onPostExecute(result);
                }
                mIsLoading = false;

            }

        };
        AsyncTaskUtils.exe(1, qt);
    }

    /**
     * Records the viewer's position and, when paging is allowed, starts at most one load toward
     * the nearer end.
     */
    @Override
    public void setCurrentPosition(int position) {
        if (mAsyncLoadNeeded && !mIsLoading && !mNeedLoadFromMucImgCache) {
            // The first two positions count as near the start; the database is preferred while the
            // last backward page was full, then the server while it still reported more.
            if (position <= 1) {
                if (mHasBackward) {
                    loadMoreBackward();
                } else if (mHasServerBackward) {
                    loadMoreBackwardFromServer(mDirection);
                }
            }

            // Near the end means within two items. With 10 items, positions 8 and 9 trigger a
            // forward load; on a short list it starts only if no backward load did.
            if (!mIsLoading && position >= getCount() - 2) {
                if (mHasForward) {

                    loadMoreForward();
                } else if (mHasServerForward) {
                    loadMoreForwardFromServer(mDirection);
                }

            }
        }

        // Stored even when a load is running, so loads that finish later restore the position the
        // user actually reached.
        mCurrentSelection = position;

    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    @Override
    public boolean needAsyncLoading() {
        return mAsyncLoadNeeded;
    }

    /**
     * In message mode this is the message count; otherwise the size of mAryData.
     */
    @Override
    public int getCount() {
        return mIsMsgMode ? mMsgList.size() : mAryData.size();
    }

 

    /**
     * Message mode builds view data on first use and caches it per message; a position at or
     * beyond the end returns null.
     */
    @Override
    public ImageViewData getData(int position) {
        if (mIsMsgMode) {
            if ((position) < mMsgList.size()) {
                MucMessage mucMsg = mMsgList.get(position);
                ImageViewData imgData;
                if (mMsgImgViewMap.containsKey(mucMsg)){
                    imgData = mMsgImgViewMap.get(mucMsg);
                }else {
                    imgData = ImageViewData.createImageViewDataFromMucMsg(mucMsg);
                    mMsgImgViewMap.put(mucMsg, imgData);
                }
                return imgData;
            }
        } else {
            if (mAryData != null) {
                if ((position) < mAryData.size()) {
                    return mAryData.get(position);
                }
            }
        }
        return null;
    }

    /**
     * Returns the message behind a position in either mode, or null when the position is past the
     * end or the list is missing.
     */
    public MucMessage getMucMessage(int position) {

        if (mIsMsgMode && mMsgList != null && position < mMsgList.size()) {
            return mMsgList.get(position);
        } else if (!mIsMsgMode && mAryData != null) {

            if (position < mAryData.size()) {
                return mAryData.get(position).getMucMsg();
            }
        }
        return null;
    }

    /**
     * Read by the viewer after notifyDatasetChanged to know which item to show.
     */
    @Override
    public int getDefaultSelection() {
        return mdefaultSelection;
    }



    /**
     * Loads the sender of the image at pos in the background, then fills the header: avatar with
     * fade-in, nickname with smileys, send and create times, and click handlers that open the
     * sender's profile.
     */
    public void showSenderInfo(final ImageView avatarIv, final Activity act, final int pos, final EventWorker worker,
            final ImageWorker imageWorker, final TextView titleTv, final ICallBack callBack, final TextView sendTimeTv,final TextView createTimeTv) {
        AsyncEvent<Boolean> event = new AsyncEvent<Boolean>() {
            private MucMessage mMsg;
            @Override
            public void preExecute() {
                avatarIv.setVisibility(View.GONE);
            }

            @Override
            public void postExecute(Boolean result) {
                if (result) {
                    // Checked again because the user may have swiped away while the background
                    // step ran; stale results are dropped and the callback is not called.
                    if (mMsg != null && act != null && !act.isFinishing() && pos == mCurrentSelection) {
                        String url = mMsg.getSenderAvatar();

                        final Bitmap bm = imageWorker.avatarBmpCache.getDefaultBoyBmp(true);
                        final Bitmap ls = imageWorker.avatarBmpCache.getLoadingBoylBmp(true);
                        // The avatar is loaded from its URL with the avatar filter and the loading
                        // placeholder; an empty URL or a busy SD card falls back to the default
                        // bitmap.
                        if (!TextUtils.isEmpty(url) && !SDCardUtils.isSDCardBusy()) {

                            HttpImage hi = new HttpImage(url);
                            hi.filter = new AvatarFilter();
                            hi.loadingBitmap = ls;
                            imageWorker.loadImage(hi, avatarIv);
                        } else {
                            avatarIv.setImageBitmap(bm);
                        }
                        // set name
                        CharSequence cs = SmileyParser.getInstance().addSmileySpans(titleTv.getContext(),
                                mMsg.getSenderNick(), titleTv.getTextSize(), true, true);

                        titleTv.setText(cs);
                        // Clearing first stops any earlier fade so the new one starts from the
                        // beginning.
                        avatarIv.clearAnimation();

                        final Animation inAnimation = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.fade_longtime_in);
                        avatarIv.startAnimation(inAnimation);
                        // fade in
                        avatarIv.setVisibility(View.VISIBLE);
                        
                        // Shared by avatar and title; it does nothing when the sender id is empty,
                        // and passes the avatar URL only when it is non-empty and a valid URL.
                        View.OnClickListener ocl = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MiliaoStatistic.recordAction(5029);
                                String from = mMsg.getFromId();
                                if (!TextUtils.isEmpty(from)) {
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    String user_account = JIDUtils.getFullSmtpName(from);
                                    boolean has_photo = !TextUtils.isEmpty(mMsg.getSenderAvatar())
                                            && CommonUtils.isValidUrl(mMsg.getSenderAvatar());
                                    data.put("has_photo", String.valueOf(has_photo));
                                    data.put("account", user_account);
                                    data.put("nickname", mMsg.getSenderNick());
                                    data.put("refer", "msoc");
                                    if (has_photo)
                                        data.put("extra_avatar_url", mMsg.getSenderAvatar());
                                    UserProfileFactory.startUserProfile(act, data);

                                }
                            }
                        };
                        avatarIv.setOnClickListener(ocl);
                        titleTv.setOnClickListener(ocl);
                        sendTimeTv.setText(ImageViewAndDownloadActivity.getTitleTimeStr(mMsg.getSendTime()));
                        // The create-time label is the resource prefix followed by the full form
                        // of the send time; the short form goes to sendTimeTv.
                        createTimeTv.setText((String) GlobalData.app().getResources().getText(R.string.file_create_time)+ImageViewAndDownloadActivity.getCompleteTitleTimeStr(mMsg.getSendTime()));
                        if (callBack != null) {
                            callBack.onPostExecute(pos);
                        }

                    }
                } 
            }

            @Override
            public Boolean doInBackGround() {
                if (pos == mCurrentSelection) {
                    mMsg = getMucMessage(pos);
                    if (mMsg!=null) {
                        // The sender's nick and avatar are refreshed first when the message asks
                        // for it; either way a found message yields true.
                        if (mMsg.isNeedUpdateNameAndAvatar()) {
                            MucMessageProcessor.getInstance(GlobalData.app()).updateMucMsgNickAndAvatar(mMsg.getMessageType(), mMsg,true);
                            return true;
                        }else {
                            return true;
                        }
                    }
                } 
                return false;
            }
        };
        // No event is queued once the worker is destroyed.
        if (!worker.isDestroyed()) {
            worker.runEventAsync(event);
        }

    }
    
    /**
     * Applies a confirmed server delete: drops the message from the active list and cache, keeps
     * the selection in range, refreshes, and broadcasts the deleted message key.
     */
    public void onResultDeleteIqCallback(ImageViewData msg,Context context) 
    {
    	if(msg != null) {
    		MucMessage mucMsg = msg.getMucMsg();
    		if(mIsMsgMode && mMsgList != null) {
    			mMsgList.remove(mucMsg);
    			// Example: three items with the selection at 2; after the delete the size is 2, so
    			// the selection becomes 1. An emptied list leaves the selection unchanged.
    			if((mMsgList.size() >0) && (mdefaultSelection >= mMsgList.size())) {
                    mdefaultSelection =  mMsgList.size() - 1;
                }
    		
    		    if (mMsgImgViewMap!=null && mMsgImgViewMap.containsKey(mucMsg)) {
    		    	mMsgImgViewMap.remove(mucMsg);
    		    }
    		} else if (!mIsMsgMode && mAryData != null) {
    			mAryData.remove(msg);
    			
    			//delete from MsgImg cache
    			if (mMsgImgViewMap != null && mMsgImgViewMap.containsKey(mucMsg)) {
    				mMsgImgViewMap.remove(mucMsg);
    			}
    			
                if ((mAryData.size() > 0) && (mdefaultSelection >= mAryData.size())) {
                    mdefaultSelection =  mAryData.size() - 1;
                }
    		}
    		notifyDatasetChanged();
    		
    		// notify listeners that the message was deleted
    		Intent intent = new Intent("com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete");
    		intent.putExtra("deletedMucMessageKey", mucMsg.getMsgKey());
    		context.sendBroadcast(intent);
    	}
    }

    /**
     * Callback for the delete request; it keeps the activity through a SoftReference, so each step
     * checks that it is still there before touching the UI.
     */
    private class DeleteIqCallback extends IQTimeOutStateManager.IqCallBack {
        private SoftReference<Activity> activity;
        MLProgressDialog mDialog = null;
        private ImageViewData msg;
        
        public DeleteIqCallback(ImageViewData msg, Activity activity) {
            this.activity = new SoftReference<Activity>(activity);
        	this.msg = msg;
        }

        /**
         * Runs the dialog code on the global handler; the dialog is only created when the activity
         * still exists, and handleResult and onFailed do nothing without it.
         */
        @Override
        public void onSent(List<Object> key, String iqId) {
            ChannelApplication.getGlobalHandler().post(new Runnable() {

                @Override
                public void run() {
                    Activity act = activity.get();
                    if (act != null) {
                        mIsDeletingMsg = true;
                        mDialog = MLProgressDialog.show(act, "", GlobalData.app().getString(R.string.deleting));
                        mDialog.setCancelable(true);
                    }
                }

            });
        }

        @Override
        public void onResult(List<Object> key, String iqId) {
            // Handled on the main thread after the runnable posted from onSent has run.
            ChannelApplication.getGlobalHandler().post(new Runnable() {

                @Override
                public void run() {
                    handleResult();
                }

            });
        }

        /**
         * With a live activity the item is removed and the dialog closed; if the activity is
         * finishing, only an emptied message list leads to a broadcast.
         */
        private void handleResult() {
            final Activity act = activity.get();
            if (mDialog != null && act != null && !act.isFinishing()) {
            	onResultDeleteIqCallback(msg,act);
                mIsDeletingMsg = false;
                mDialog.dismiss();
            }
            else if (mDialog != null && act != null) {
            	if ((mMsgList != null && mMsgList.size() ==0)) {
            		MucMessage mucMsg = msg.getMucMsg();
            		Intent intent = new Intent("com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete");
            		intent.putExtra("deletedMucMessageKey", mucMsg.getMsgKey());
            		intent.putExtra("isLastImageFlag", true);
            		GlobalData.app().sendBroadcast(intent);
            	}
            }
        }

        /**
         * The dialog and activity checks run on the callback's own thread; only the dialog
         * dismissal and the toast are posted to the handler.
         */
        @Override
        public void onFailed(List<Object> key, String iqId) {
            final Activity act = activity.get();
            if (mDialog != null && act != null && !act.isFinishing()) {

                ChannelApplication.getGlobalHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        mIsDeletingMsg = false;
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        ToastUtils.showToast(act, R.string.muc_msg_delete_failed);
                    }

                });

            }

        }

    }

    /**
     * Decides in the background whether the item may be deleted and how: locally, through the
     * server, or not at all.
     */
    @Override
    public void deleteItem(final ImageViewData data, final Activity activity) {
        AsyncTask<Void, Void, Boolean> event = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean result) {
                // A null result means a server request was sent; the removal then happens later in
                // DeleteIqCallback.
                if (!activity.isFinishing() && result != null) {
                    if (result){
                        // Removes the item directly from the active list and the view-data cache;
                        // this path sends no broadcast.
                        if (mIsMsgMode) {
                            if (mMsgList.size() > 0) {
                                final MucMessage mucMsg = data.getMucMsg();
                                mMsgList.remove(mucMsg);
                                if (mMsgImgViewMap.containsKey(mucMsg)) {
                                    mMsgImgViewMap.remove(mucMsg);
                                }

                            }
                        } else if (mAryData != null && mAryData.size() > 0) {
                            mAryData.remove(data);
                        }

                        notifyDatasetChanged();
                    } else {
                        ToastUtils.showToast(activity, R.string.muc_no_permision_to_delete);
                    }
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Role check example: my role 2 and an inbound image from a member with role 1
                // passes the first test but fails the later role test of 3, so false is returned
                // and the no-permission toast shows.
                MucInfo mi = getMucInfo();
                final MucMessage mucMsg = data.getMucMsg();
                if (mucMsg.isInbound()) {
                    String memeberJid = mucMsg.getFromId();
                    String groupJid = mucMsg.getGroupId();
                    MucMember member = MucMemberCache.getInstance().getMucMember(groupJid, memeberJid);
                    // can't delete a higher Role or equal msg from msg list
                    if (member != null && member.getMemberRole() >= mi.getMyRole()) {

                        return false;
                    }

                }

                // Own messages that are unsent, or whose sequence is at or above
                // Integer.MAX_VALUE, are removed from the outbox, the group's message cache and
                // the database without any server request.
                if (!mucMsg.isInbound() && (mucMsg.isUnSentMsg() || mucMsg.getMsgSeq() >= Integer.MAX_VALUE)){

                    MucMessageCache.getInstance().removeMsgFromOutBox(mucMsg);
                    MucMessageCache.getInstance().getMucMsgCacheManager(mucMsg.getGroupId()).removeMucMsg(mucMsg);
                    MessageDatabase.deleteMucMsgWithId(mucMsg.getGroupId(),activity, mucMsg.getMsgId());
                    return true;
                } else if (!mucMsg.isInbound() || mi.getMyRole() >= 3) {
                    onClickDeleteMsg(data, activity);
                    return null;
                }
                return false;
            }

        };
        AsyncTaskUtils.exeIOTask(event);
    }

    /**
     * Finds the group's info through the cached buddy entry for mGroupId; an empty group id or an
     * uncached buddy gives null.
     */
    private MucInfo getMucInfo() {
        MucInfo mi = null;
        if (!TextUtils.isEmpty(mGroupId)) {
            BuddyEntry buddy = BuddyCache.getCachedBuddyEntryFromAccount(mGroupId);
            if (buddy != null) {
                mi = buddy.getMucInfo();
            }
        }
        return mi;
    }

    /**
     * Sends the delete action for the message's group and sequence, with a callback that shows
     * progress and applies the result.
     */
    private void onClickDeleteMsg(ImageViewData msg, Activity act) {
        MucMessage mucMsg = msg.getMucMsg();
        DeleteIqCallback mDeleteIqCallback = new DeleteIqCallback(msg, act);
        // The callback's timeOut is set to 15000 before the request goes out.
        mDeleteIqCallback.timeOut = 15000L;
        MucMessageProcessor.getInstance(act).sendIqWithActionAndCallBack(mucMsg.getGroupId(), "delmsg",
                mucMsg.getMsgSeq(), mDeleteIqCallback, true);

    }

}
