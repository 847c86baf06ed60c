/*
 * Supplies the images shown by the image viewer for one group chat and pages in more around the
 * one on screen. It has three modes, set by the constructor: one message that is expanded from the
 * local database, a fixed list of ImageViewData, or a list of MessageItemData whose first load may
 * come from the album cache. setCurrentPosition starts paging near either end. It tries local
 * database pages first and server pages after. Every load updates the shared seq and msg-id
 * bounds, swaps the backing list and sets mdefaultSelection before notifyDatasetChanged, so the
 * viewer stays on the same image. Deleting checks permission in the background, sends a delete
 * request, and DeleteIqCallback then updates the lists and broadcasts the deleted message's key.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.xmppmessages.action.MucIqActionOperation;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.ImageViewMemCacheKeyComputerFactory;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.mucinfo.activity.MucAlbumActivity;
import com.xiaomi.channel.mucinfo.utils.MucAlbumImgCacheManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The backing list is mAryData when mIsMsgMode is false and mMsgList when it is true. getCount,
 * getData and the delete paths all branch on that flag, so a mode's list must be the one every
 * load replaces.
 */
public class MucImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {

    /**
     * Direction values are passed to sortMsgList, where 1 sorts by ascending server seq and 0 by
     * descending. The server loads turn them into a request flag.
     */
    public static final int DIRECTION_DES = 0;
    public static final int DIRECTION_ASC = 1;

    /**
     * Page size for local database loads. A page that yields exactly this many images sets
     * mHasForward or mHasBackward, so the next edge visit reads another local page.
     */
    private static final int COUNT_PER_PAGE = 5;
    /**
     * Number of images asked for in each server request. Whether more exist comes from the
     * response's more flag, not from this count.
     */
    private static final int COUNT_PER_PAGE_FROM_SERVER = 10;
    /**
     * Position the viewer is sent to after each dataset change. Loads that prepend items add the
     * count prepended, so the same image stays on screen.
     */
    private int mdefaultSelection;
    private ArrayList<ImageViewData> mAryData;
    private long mGroupId;
    private int mCurrentSelection;
    private boolean mHasForward;
    private boolean mHasBackward;
    private ArrayList<MessageItemData> mMsgList;
    private boolean mIsMsgMode = false;

    /**
     * Single-message mode: the list starts as just this image, and both bounds are its seq and msg
     * id. The field initializers declared further down run before this body, so the true set here
     * is kept. The sender is the buddy's uuid for an inbound message and the account's own uuid
     * otherwise.
     */
    public MucImageViewDataAdapter(MessageItemData msg, long gid) {
        mAsyncLoadNeeded = true;
        mGroupId = gid;
        mAryData = new ArrayList<ImageViewData>();
        mCurrentSeq = msg.getServerSeq();
        boolean isInbound = msg.isInbound();
        long s;
        if (isInbound) {
            s = msg.getSenderBuddy().getUuid();
        } else {
            s = MLAccount.getInstance().getUUIDAsLong();
        }
        ImageViewData imgData = new ImageViewData(msg.getAttachment(), msg.getMsgId(), msg.getServerSeq(), gid, s);
        mAryData.add(imgData);
        // With first and last bounds equal, loadDataAysnc can read the pages before and after this
        // one message.
        mLastSeq = mFirstSeq = msg.getServerSeq();
        mLastMsgId = mFirstMsgId = msg.getMsgId();
        mCurrentMsgId = msg.getMsgId();
    }

    /**
     * Fixed-list mode with no paging. If several entries share defaultMsgId, the last one's index
     * becomes the default selection, because the loop keeps overwriting it.
     */
    public MucImageViewDataAdapter(ArrayList<ImageViewData> datas, long defaultMsgId) {
        mAsyncLoadNeeded = false;
        if (datas != null) {
            mAryData = new ArrayList<ImageViewData>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getMsgId() == defaultMsgId) {
                    mdefaultSelection = i;
                }
                mAryData.add(datas.get(i));
            }
        }
    }

    /**
     * Message-list mode. With needReverse, each item is inserted at the head, so the list ends up
     * reversed, and the default index is mirrored to match. For example, with 4 items and a match
     * at i = 1, the selection is 4 - 1 - 1 = 2. When isAsncLoad is true, the first loadDataAysnc
     * call replaces the list from the album cache under cacheKey.
     */
    public MucImageViewDataAdapter(ArrayList<MessageItemData> datas, long defaultMsgId, long groupId, boolean needReverse, boolean isAsncLoad, String cacheKey) {
        mAsyncLoadNeeded = isAsncLoad;
        mMsgList = new ArrayList<MessageItemData>();
        msgImgViewMap = new HashMap<Long, ImageViewData>();
        mNeedLoadFromMucImgCache = isAsncLoad;
        mCacheKey = cacheKey;
        mNeedRevers = needReverse;
        mInitMsgId = defaultMsgId;
        mGroupId = groupId;
        if (datas != null) {
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                MessageItemData msgItemData = datas.get(i);
                if (datas.get(i).getMsgId() == defaultMsgId) {
                    if (needReverse) {
                        mdefaultSelection = length - 1 - i;
                    } else {
                        mdefaultSelection = i;
                    }
                }
                if (needReverse) {
                    mMsgList.add(0, datas.get(i));
                } else {
                    mMsgList.add(datas.get(i));
                }
                // Called on each pass, but only the last call matters. It leaves the bounds at the
                // head and tail of the finished list.
                updateFirstAndLastSeq();

            }
        }
        mIsMsgMode = true;
    }

    /**
     * These initializers run before any constructor body, whatever their textual position, so
     * constructor assignments to these fields override them.
     */
    private boolean mAsyncLoadNeeded = false;
    private long mCurrentSeq = 0;
    private long mFirstSeq = 0;
    private long mLastSeq = 0;
    private long mFirstMsgId;
    private long mLastMsgId;
    private long mCurrentMsgId;
    /**
     * The server flags start true, so once local pages run out, paging falls back to server
     * requests. Each server reply then replaces them with its more flag.
     */
    private boolean mHasServerForward = true;
    private boolean mHasServerBackward = true;
    private boolean mNeedLoadFromMucImgCache = false;
    private String mCacheKey = "";
    private boolean mNeedRevers = false;
    private long mInitMsgId;
    /**
     * ASC by default. setDirection changes both the server request flag and the sort order of
     * later server pages.
     */
    private int mDirection = DIRECTION_ASC;

    /**
     * Swaps the key computer that the base adapter uses for its in-memory image cache. The type is
     * resolved by the factory.
     */
    public void setMemCacheComputerType(int type) {
        super.setMemCacheKeyComputer(ImageViewMemCacheKeyComputerFactory.getComputer(type));
    }

    /**
     * Reads the bounds from mMsgList only. On a null or empty list, the previous bounds are kept.
     */
    private void updateFirstAndLastSeq() {
        if (mMsgList != null && mMsgList.size() > 0) {
            mFirstSeq = mMsgList.get(0).getServerSeq();
            mFirstMsgId = mMsgList.get(0).getMsgId();
            mLastSeq = mMsgList.get(mMsgList.size() - 1).getServerSeq();
            mLastMsgId = mMsgList.get(mMsgList.size() - 1).getMsgId();
        }
    }

    public void setDirection(boolean ascending) {
        this.mDirection = ascending ? DIRECTION_ASC : DIRECTION_DES;
    }

    @Override
    public void loadDataAysnc() {
        mIsLoading = true;
        // In cache mode, the first load comes from the album block stored under mCacheKey instead
        // of the database. If the key is empty, or the block or its list is missing, the flags
        // are cleared and setCurrentPosition pages on from the current list.
        if (mNeedLoadFromMucImgCache) {
            if (!TextUtils.isEmpty(mCacheKey)) {
                MucAlbumImgCacheManager.MucAlbumImgBlock cache = MucAlbumImgCacheManager.getInstance().getMucAlbumImgBlockByKey(
                        mCacheKey);
                if (cache != null) {
                    mMsgList.clear();
                    List<ChatMessage> cacheList = cache.getImgList();
                    if (cacheList != null) {
                        int length = cacheList.size();
                        for (int i = 0; i < length; i++) {
                            ChatMessage msg = cacheList.get(i);
                            if (msg.getMsgId() == mInitMsgId) {
                                if (mNeedRevers) {
                                    mdefaultSelection = length - 1 - i;
                                } else {
                                    mdefaultSelection = i;
                                }
                            }
                            if (mNeedRevers) {
                                mMsgList.add(0, new MessageItemData(msg));
                            } else {
                                mMsgList.add(new MessageItemData(msg));
                            }
                        }
                        updateFirstAndLastSeq();
                    }
                }
            }
            mNeedLoadFromMucImgCache = false;
            mIsLoading = false;
            notifyDatasetChanged();
        } else {
            // Loads up to five images after and five before the current message. It places the
            // earlier ones first, then the existing images, then the later ones.
            AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
                private int sel;

                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {

                    // The true flag fetches the later page, which is appended after the existing
                    // images below.
                    List<ChatMessage> list2 = ChatMessageBiz.getMucImageMsgs(mGroupId, mCurrentSeq,
                            mCurrentMsgId, COUNT_PER_PAGE, true);
                    ArrayList<ImageViewData> newList = new ArrayList<ImageViewData>();

                    int count = 0;

                    // The false flag fetches the earlier page. It is walked from its last element
                    // to its first, so its last element lands first in the new list and sets
                    // mFirstSeq.
                    List<ChatMessage> list = ChatMessageBiz.getMucImageMsgs(mGroupId, mCurrentSeq,
                            mCurrentMsgId, COUNT_PER_PAGE, false);
                    for (int i = list.size(); i > 0; i--) {
                        ChatMessage xmppMsg = list.get(i - 1);
                        ImageViewData imgViewData = ImageViewData
                                .createImageViewDataFromMucMessage(xmppMsg);
                        if (imgViewData != null) {
                            if (count == 0) {
                                mFirstSeq = imgViewData.getMsgSeq();
                                mFirstMsgId = imgViewData.getMsgId();
                            }
                            newList.add(imgViewData);
                            count++;
                        }
                    }
                    // A full page of five convertible images means more may remain in the
                    // database. Fewer, or any that fail conversion, ends local backward paging.
                    mHasBackward = (count == COUNT_PER_PAGE);

                    // The earlier images are now in front of the current one, so its index equals
                    // their count. For example, 3 earlier images put the current image at index 3.
                    sel = newList.size();
                    newList.addAll(mAryData);

                    count = 0;
                    for (ChatMessage xmppMsg : list2) {
                        ImageViewData imgViewData = ImageViewData
                                .createImageViewDataFromMucMessage(xmppMsg);
                        if (imgViewData != null) {
                            mLastSeq = xmppMsg.getSserverSeq();
                            mLastMsgId = xmppMsg.getMsgId();
                            newList.add(imgViewData);
                            count++;
                        }
                    }

                    mHasForward = (count == COUNT_PER_PAGE);
                    return newList;
                }

                @Override
                protected void onPostExecute(ArrayList<ImageViewData> result) {
                    // sel is written in doInBackground and read here. AsyncTask orders the two, so
                    // the value is visible.
                    mdefaultSelection = sel;
                    mIsLoading = false;
                    mAryData = result;
                    notifyDatasetChanged();
                    super.onPostExecute(result);
                }
            };
            AsyncTaskUtils.exe(0, task);
        }
    }

    /**
     * Set before a load starts and cleared in onPostExecute. setCurrentPosition checks it to keep
     * two loads from overlapping. Background threads also read it, hence volatile.
     */
    private volatile boolean mIsLoading;

    private boolean mIsDeletingMsg = false;

    /**
     * Asks the server for up to ten images past mLastSeq and appends them. The flag sent is 1 for
     * ascending and 0 otherwise, and the same direction drives sortMsgList, so the tail after
     * sorting becomes the new mLastSeq.
     */
    private void loadMoreForwardFromServer(final int direction) {
        mIsLoading = true;
        final boolean ascending = direction == DIRECTION_ASC;
        if (mIsMsgMode) {
            AsyncTask<Void, Void, ArrayList<MessageItemData>> task = new AsyncTask<Void, Void, ArrayList<MessageItemData>>() {

                @Override
                protected ArrayList<MessageItemData> doInBackground(Void... params) {
                    MucAlbumActivity.MucImageResult imgResult = MucManager.getInstance().getMucImageResult(
                            String.valueOf(mGroupId), COUNT_PER_PAGE_FROM_SERVER, mLastSeq, ascending ? 1 : 0);
                    ArrayList<MessageItemData> newList = null;
                    if (imgResult != null) {
                        // A null or empty reply returns null, so the list, the bounds and
                        // mHasServerForward stay as they were. A later edge visit asks the server
                        // again.
                        if (null != imgResult && imgResult.mucMessageList.size() > 0) {
                            sortMsgList(imgResult.mucMessageList, direction);
                            newList = new ArrayList<MessageItemData>();
                            newList.addAll(mMsgList);
                            int length = imgResult.mucMessageList.size();
                            ChatMessage xmppMsg = imgResult.mucMessageList.get(length - 1);
                            mLastSeq = xmppMsg.getSserverSeq();
                            mLastMsgId = xmppMsg.getMsgId();
                            for (ChatMessage message : imgResult.mucMessageList) {
                                newList.add(new MessageItemData(message));
                            }
                            mHasServerForward = imgResult.more;
                        }
                    }
                    return newList;
                }

                @Override
                protected void onPostExecute(ArrayList<MessageItemData> result) {
                    if (result != null) {
                        // Appending does not shift any existing position, so the current selection
                        // is kept as is.
                        mdefaultSelection = mCurrentSelection;
                        mMsgList = result;
                        notifyDatasetChanged();
                        super.onPostExecute(result);
                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(1, task);
        } else {
            AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {
                    // Same request and sort as the message-list branch above. Each reply message
                    // is turned into ImageViewData, and mLastSeq follows the last one.
                    MucAlbumActivity.MucImageResult imgResult = MucManager.getInstance().getMucImageResult(
                            String.valueOf(mGroupId), COUNT_PER_PAGE_FROM_SERVER, mLastSeq, ascending ? 1 : 0);
                    ArrayList<ImageViewData> newList = null;
                    if (imgResult != null) {
                        if (null != imgResult && imgResult.mucMessageList.size() > 0) {
                            sortMsgList(imgResult.mucMessageList, direction);
                            newList = new ArrayList<ImageViewData>();
                            newList.addAll(mAryData);
                            int length = imgResult.mucMessageList.size();
                            for (int i = 0; i < length; i++) {
                                ChatMessage xmppMsg = imgResult.mucMessageList.get(i);
                                ImageViewData imgViewData = ImageViewData
                                        .createImageViewDataFromMucMsg(xmppMsg);
                                mLastSeq = xmppMsg.getSserverSeq();
                                mLastMsgId = xmppMsg.getMsgId();
                                newList.add(imgViewData);
                            }
                            mHasServerForward = imgResult.more;
                        }
                    }
                    return newList;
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
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Appends the next local page after mLastSeq and mLastMsgId. A full page of five keeps
     * mHasForward true.
     */
    private void loadMoreForward() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                List<ChatMessage> list2 = ChatMessageBiz.getMucImageMsgs(mGroupId, mLastSeq,
                        mLastMsgId, COUNT_PER_PAGE, true);
                ArrayList<ImageViewData> newList = new ArrayList<ImageViewData>();
                newList.addAll(mAryData);
                int count = 0;
                for (ChatMessage xmppMsg : list2) {
                    ImageViewData imgViewData = ImageViewData
                            .createImageViewDataFromMucMessage(xmppMsg);
                    if (imgViewData != null) {
                        mLastSeq = xmppMsg.getSserverSeq();
                        mLastMsgId = xmppMsg.getMsgId();
                        newList.add(imgViewData);
                        count++;
                    }
                }
                // Once this is false, setCurrentPosition switches to server pages at the forward
                // edge, as long as mHasServerForward is still true.
                mHasForward = (count == COUNT_PER_PAGE);
                return newList;
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                // Nothing is prepended, so the index of the image on screen does not change.
                mdefaultSelection = mCurrentSelection;
                mIsLoading = false;
                mAryData = result;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * The parameter carries a direction constant: 1 sorts by ascending server seq, 0 by
     * descending, and any other value leaves the list as received. Collections.sort is stable, so
     * messages with equal seqs keep their server order.
     */
    private void sortMsgList(List<ChatMessage> list, int sortAscending) {
        // sort by server seq, ascending
        if (sortAscending == 1) {
            Collections.sort(list, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage lhs, ChatMessage rhs) {
                    // In the ascending comparator, a null element compares equal to anything.
                    if (lhs != null && rhs != null) {
                        if (lhs.getSserverSeq() > rhs.getSserverSeq()) {
                            return 1;
                        } else if (lhs.getSserverSeq() < rhs.getSserverSeq()) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
        } else if (sortAscending == 0) {
            // sort by server seq, descending
            Collections.sort(list, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage lhs, ChatMessage rhs) {
                    if (lhs.getSserverSeq() > rhs.getSserverSeq()) {
                        return -1;
                    } else if (lhs.getSserverSeq() < rhs.getSserverSeq()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Prepends up to ten earlier server images before mFirstSeq. The request flag is the reverse
     * of the one in the forward load, while sorting still follows direction, so the head after
     * sorting becomes the new mFirstSeq.
     */
    private void loadMoreBackwardFromServer(final int direction) {
        mIsLoading = true;
        final boolean ascending = direction == DIRECTION_ASC;
        if (mIsMsgMode) {
            AsyncTask<Void, Void, ArrayList<MessageItemData>> task = new AsyncTask<Void, Void, ArrayList<MessageItemData>>() {

                private int size = 0;

                @Override
                protected ArrayList<MessageItemData> doInBackground(Void... params) {
                    MucAlbumActivity.MucImageResult imgResult = MucManager.getInstance().getMucImageResult(
                            String.valueOf(mGroupId), COUNT_PER_PAGE_FROM_SERVER, mFirstSeq, ascending ? 0 : 1);
                    ArrayList<MessageItemData> newList = null;
                    if (imgResult != null) {
                        if (imgResult != null && imgResult.mucMessageList.size() > 0) {
                            sortMsgList(imgResult.mucMessageList, direction);
                            newList = new ArrayList<MessageItemData>();
                            size = imgResult.mucMessageList.size();
                            ChatMessage xmppMsg = imgResult.mucMessageList.get(0);
                            mFirstSeq = xmppMsg.getSserverSeq();
                            mFirstMsgId = xmppMsg.getMsgId();
                            for (ChatMessage message : imgResult.mucMessageList) {
                                newList.add(new MessageItemData(message));
                            }
                            newList.addAll(mMsgList);
                            mHasServerBackward = imgResult.more;
                        }
                    }
                    return newList;
                }

                @Override
                protected void onPostExecute(ArrayList<MessageItemData> result) {
                    if (result != null) {
                        // Every existing item moved back by the number prepended. For example, a
                        // selection of 1 with 10 new images becomes 11, which is the same image.
                        mdefaultSelection = mCurrentSelection + size;
                        mMsgList = result;
                        notifyDatasetChanged();
                        super.onPostExecute(result);
                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(1, task);
        } else {
            AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
                private int size = 0;

                @Override
                protected ArrayList<ImageViewData> doInBackground(Void... params) {
                    // Same reverse flag as the message-list branch. The first image after sorting
                    // sets the new first bounds.
                    MucAlbumActivity.MucImageResult imgResult = MucManager.getInstance().getMucImageResult(
                            String.valueOf(mGroupId), COUNT_PER_PAGE_FROM_SERVER, mFirstSeq, ascending ? 0 : 1);
                    ArrayList<ImageViewData> newList = null;
                    if (imgResult != null) {
                        if (null != imgResult && imgResult.mucMessageList.size() > 0) {
                            sortMsgList(imgResult.mucMessageList, direction);
                            newList = new ArrayList<ImageViewData>();
                            size = imgResult.mucMessageList.size();
                            for (int i = 0; i < size; i++) {
                                ChatMessage xmppMsg = imgResult.mucMessageList.get(i);
                                ImageViewData imgViewData = ImageViewData
                                        .createImageViewDataFromMucMsg(xmppMsg);
                                if (i == 0) {
                                    mFirstSeq = xmppMsg.getSserverSeq();
                                    mFirstMsgId = xmppMsg.getMsgId();
                                }
                                newList.add(imgViewData);
                            }
                            newList.addAll(mAryData);
                            mHasServerBackward = imgResult.more;
                        }
                    }
                    return newList;
                }

                @Override
                protected void onPostExecute(ArrayList<ImageViewData> result) {
                    if (result != null) {
                        // Each old image's index grows by size, so the viewer stays on the image
                        // it was showing.
                        mdefaultSelection = mCurrentSelection + size;
                        mAryData = result;
                        notifyDatasetChanged();
                        super.onPostExecute(result);
                    }
                    mIsLoading = false;
                }
            };
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Prepends the previous local page before mFirstSeq. The page is walked from its end, so its
     * last element comes first and sets the new bounds.
     */
    private void loadMoreBackward() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
            private int size = 0;

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                List<ChatMessage> list2 = ChatMessageBiz.getMucImageMsgs(mGroupId, mFirstSeq,
                        mFirstMsgId, COUNT_PER_PAGE, false);
                ArrayList<ImageViewData> newList = new ArrayList<ImageViewData>();
                size = 0;
                for (int i = list2.size(); i > 0; i--) {
                    ChatMessage xmppMsg = list2.get(i - 1);
                    ImageViewData imgViewData = ImageViewData.createImageViewDataFromMucMsg(xmppMsg);
                    if (imgViewData != null) {
                        if (size == 0) {
                            mFirstSeq = xmppMsg.getSserverSeq();
                            mFirstMsgId = xmppMsg.getMsgId();
                        }
                        newList.add(imgViewData);
                        size++;
                    }
                }
                newList.addAll(mAryData);
                // Only images that converted are counted. That same count shifts the selection in
                // onPostExecute.
                mHasBackward = (size == COUNT_PER_PAGE);
                return newList;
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
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Paging triggers within two items of either end. It never starts while a load is running or a
     * cache load is pending. Backward is checked first, and on a short list a forward load starts
     * only if no backward load did.
     */
    @Override
    public void setCurrentPosition(int position) {
        // A cache load that is still pending blocks paging, because the list is about to be
        // replaced from the album cache.
        if (mAsyncLoadNeeded && !mIsLoading && !mNeedLoadFromMucImgCache) {
            if (position <= 1) {
                if (mHasBackward) {
                    loadMoreBackward();
                } else if (mHasServerBackward) {
                    loadMoreBackwardFromServer(mDirection);
                }
            }
            // Forward paging starts on the last two positions. For example, with 6 images it
            // starts at positions 4 and 5. Checking mIsLoading again means a backward load started
            // just above keeps a short list from loading both ways at once.
            if (!mIsLoading && position >= (getCount() - 2)) {
                if (mHasForward) {
                    loadMoreForward();
                } else if (mHasServerForward) {
                    loadMoreForwardFromServer(mDirection);
                }
            }
        }
        // Recorded after any load starts. The loads read it only in onPostExecute, after their
        // background work, so they see this new position.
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
     * Message-list mode only. It caches the ImageViewData built for each server seq, so repeated
     * getData calls return the same object, and deletions remove the entry.
     */
    private HashMap<Long, ImageViewData> msgImgViewMap;

    @Override
    public int getCount() {
        if (!mIsMsgMode)
            return mAryData.size();
        else return mMsgList.size();
    }

    /**
     * Returns null for a position past the end. In message-list mode, the ImageViewData is built
     * on first request using the same sender rule as the single-message constructor, then reused.
     */
    @Override
    public ImageViewData getData(int position) {
        ImageViewData retIvd = null;
        if (mIsMsgMode) {
            if (position < mMsgList.size()) {
                MessageItemData itemData = mMsgList.get(position);
                // Keyed by server seq, so two items with the same seq share one ImageViewData.
                if (msgImgViewMap.containsKey(itemData.getServerSeq())) {
                    return msgImgViewMap.get(itemData.getServerSeq());
                } else {
                    boolean isInbound = itemData.isInbound();
                    long sender;
                    if (isInbound) {
                        sender = itemData.getSenderBuddy().getUuid();
                    } else {
                        sender = MLAccount.getInstance().getUUIDAsLong();
                    }
                    retIvd = new ImageViewData(itemData.getAttachment(), itemData.getMsgId(), itemData.getServerSeq(), mGroupId, sender);
                    msgImgViewMap.put(itemData.getServerSeq(), retIvd);
                }
            }
        } else {
            if (mAryData != null && position < mAryData.size()) {
                retIvd = mAryData.get(position);
            }
        }

        return retIvd;
    }

    @Override
    public int getDefaultSelection() {
        return mdefaultSelection;
    }

    //delete
    private class DeleteIqCallback extends IQTimeOutStateManager.IqCallBack {

        /**
         * Set on the UI thread in onSent. onResult and onFailed treat null as no dialog shown, and
         * then leave the lists alone.
         */
        MLProgressDialog mDialog = null;
        /**
         * Held softly, so this callback never keeps the activity alive. A cleared reference makes
         * every handler skip its UI work.
         */
        private SoftReference<Activity> activity;
        private ImageViewData data;

        public DeleteIqCallback(ImageViewData data, Activity activity) {
            this.activity = new SoftReference<Activity>(activity);
            this.data = data;
        }

        @Override
        public void onSent(List<Object> pListExtra, String pPacketId) {
            //show delete dialog
            GlobalData.getGlobalUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    final Activity act = activity.get();
                    if (act != null) {
                        // Both this flag and the dialog are cleared again in handleResult or
                        // onFailed.
                        mIsDeletingMsg = true;
                        mDialog = MLProgressDialog.show(act, "",
                                GlobalData.app().getString(R.string.deleting));
                        mDialog.setCancelable(true);
                    }
                }
            });
        }

        @Override
        public void onResult(List<Object> pListExtra, String pPacketId) {
            // Handled on the main thread after the runnable posted from onSent has run.
            GlobalData.getGlobalUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    handleResult();
                }
            });
        }

        /**
         * If the activity is alive and the dialog was shown, the item is removed and the dialog
         * dismissed. If the activity is finishing and the message list is already empty, the only
         * step left is a broadcast flagged as the last image.
         */
        private void handleResult() {
            final Activity act = activity.get();
            if (mDialog != null && act != null && !act.isFinishing()) {
                onResultDeleteIqCallback(data, act);
                mIsDeletingMsg = false;
                mDialog.dismiss();
            } else if (mDialog != null && act != null && mMsgList != null && mMsgList.size() == 0) {
                String deletedMsgKey = getMessageKey(data.getBuddyAccount(), data.getMsgSeq(), data.getMsgId());
                Intent intent = new Intent("com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete");
                intent.putExtra("deletedMucMessageKey", deletedMsgKey);
                intent.putExtra("isLastImageFlag", true);
                GlobalData.app().sendBroadcast(intent);
            }
        }

        @Override
        public void onFailed(List<Object> pListExtra, String pPacketId) {
            // The checks run on the callback's thread. Only the dismiss and the toast are posted
            // to the UI handler.
            final Activity act = activity.get();
            if (mDialog != null && act != null && !act.isFinishing()) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {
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
     * Removes the deleted image from the active list, drops its cached entry and pulls the default
     * selection back inside the list. For example, with 5 items and a selection of 4, deleting one
     * leaves 4 items and a selection of 3. Listeners then get a broadcast carrying the deleted
     * message's key.
     */
    public void onResultDeleteIqCallback(ImageViewData data, Context context) {
        if (data != null) {
            long deletedMsgSeq = data.getMsgSeq();
            if (mIsMsgMode && mMsgList != null) {
                deleteMsgListBySeq(deletedMsgSeq);
                // Clamping is skipped when the list becomes empty, so the selection is left as it
                // was.
                if (mMsgList.size() > 0 && mdefaultSelection >= mMsgList.size()) {
                    mdefaultSelection = mMsgList.size() - 1;
                }
                if (msgImgViewMap != null && msgImgViewMap.containsKey(deletedMsgSeq)) {
                    msgImgViewMap.remove(deletedMsgSeq);
                }
            } else if (!mIsMsgMode && mAryData != null) {
                // Array mode removes by ImageViewData equality, not by seq.
                mAryData.remove(data);
                if (msgImgViewMap != null && msgImgViewMap.containsKey(deletedMsgSeq)) {
                    msgImgViewMap.remove(deletedMsgSeq);
                }
                if (mAryData.size() > 0 && mdefaultSelection >= mAryData.size()) {
                    mdefaultSelection = mAryData.size() - 1;
                }
            }
            notifyDatasetChanged();
            String deletedMsgKey = getMessageKey(data.getBuddyAccount(), data.getMsgSeq(), data.getMsgId());
            Intent intent = new Intent("com.xiaomi.channel.ui.iamgeViewAndDownloadActivity.delete");
            intent.putExtra("deletedMucMessageKey", deletedMsgKey);
            context.sendBroadcast(intent);

        }
    }


    /**
     * Removes only the first item whose server seq matches, then stops.
     */
    private void deleteMsgListBySeq(long seq) {
        if (mMsgList != null && mMsgList.size() > 0) {
            Iterator<MessageItemData> messageItemDataIterator = mMsgList.iterator();
            while (messageItemDataIterator.hasNext()) {
                MessageItemData msgItemData = messageItemDataIterator.next();
                //deleted msg move out of list;
                if (msgItemData.getServerSeq() == seq) {
                    messageItemDataIterator.remove();
                    return;
                }
            }
        }
    }

    @Override
    public void deleteItem(final ImageViewData data, final Activity activity) {
        AsyncTask<Void, Void, Boolean> event = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean result) {
                if (!activity.isFinishing() && result != null) {
                    if (!result) {
                        ToastUtils.showToast(activity, R.string.muc_no_permision_to_delete);
                    } else {
                        if (mIsMsgMode) {
                            if (mMsgList.size() > 0) {
                                deleteMsgListBySeq(data.getMsgSeq());
                                if (msgImgViewMap.containsKey(data.getMsgSeq())) {
                                    msgImgViewMap.remove(data.getMsgSeq());
                                }
                            }
                        } else {
                            if (mAryData != null && mAryData.size() > 0) {
                                mAryData.remove(data);
                            }
                        }
                        notifyDatasetChanged();
                    }
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                long uuid = mGroupId;
                long sender = data.getSender();
                MucMember me = MucMemberBiz.queryMemberOfMuc(uuid, MLAccount.getInstance().getUUIDAsLong());
                // When both members are found, deleting another member's image needs a strictly
                // higher role than theirs. If either lookup returns null, this check is skipped.
                if (sender != MLAccount.getInstance().getUUIDAsLong()) {
                    MucMember memberl = MucMemberBiz.queryMemberOfMuc(uuid, sender);
                    if (memberl != null && me != null) {
                        if (memberl.getMemberRole() >= me.getMemberRole()) {
                            return false;
                        }
                    }
                } else {
                    // Your own message with seq Long.MAX_VALUE is removed from the local store and
                    // the sending cache without sending any request.
                    if (sender == MLAccount.getInstance().getUUIDAsLong() && data.getMsgSeq() == Long.MAX_VALUE) {
                        ChatMessageBiz.deleteMessage(data.getMsgId());
                        SendingMsgCache.remove("" + data.getMsgId());
                        return true;
                    }
                }
                // Only the sender, or a member with role 3 or more, sends the delete request.
                // Otherwise false is returned, so the item stays in the view.
                if (sender == MLAccount.getInstance().getUUIDAsLong() || (me != null && me.getMemberRole() >= 3)) {
                    onClickDeleteMsg(data, activity);
                    return null;
                }
                return false;
            }
        };
        AsyncTaskUtils.exeIOTask(event);
    }

    /**
     * Sends the delmsg action for the image's seq with a 15 * 1000 timeout. The callback carries
     * the data and the activity needed to update the view afterwards.
     */
    private void onClickDeleteMsg(ImageViewData data, Activity activity) {
        DeleteIqCallback mDeleteIqCallback = new DeleteIqCallback(data, activity);
        mDeleteIqCallback.timeOut = 15 * 1000;
        MucIqActionOperation.sendIqWithActionAndCallBack(mGroupId, "delmsg", data.getMsgSeq(), mDeleteIqCallback, true);
    }

    /**
     * Joins the three values with underscores. For example, 12, 34 and 56 give "12_34_56". Delete
     * broadcasts use this key to say which message was removed.
     */
    public static String getMessageKey(long buddyAccount, long msgSeq, long msgId) {
        String key = buddyAccount + "_" + msgSeq + "_" + msgId;
        return key;
    }
}
