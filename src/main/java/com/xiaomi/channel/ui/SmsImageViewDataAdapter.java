/*
 * Supplies the image pager with the image attachments of one conversation, centred on the image
 * the viewer was opened on. The constructor seeds the list with that one image; loadDataAysnc then
 * replaces the list with up to five images from the backward query, the current image, and up to
 * five from the forward query, and records where the current image landed. When the user reaches
 * the second or the second-to-last item, setCurrentPosition requests another page of five in that
 * direction and moves the stored timestamp and message-id bounds outward. Every query runs in an
 * AsyncTask, and each result is merged into mAryData only in onPostExecute, followed by
 * notifyDatasetChanged.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.util.ImageViewMemCacheKeyComputerFactory;
import com.xiaomi.channel.util.SmsUtils;

import java.util.ArrayList;

public class SmsImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
    private static final long serialVersionUID = -3090817030591795648L;
    /**
     * Page size for every cursor query; a page that returns exactly this many usable images is
     * taken to mean that more may exist in that direction.
     */
    private static final int COUNT_PER_PAGE = 5;
    private String mBuddyAccount;
    /**
     * Display order is the backward page, then the current image, then the forward page; the
     * positions given to getData and setCurrentPosition index into this list.
     */
    private ArrayList<ImageViewData> mAryData;
    private long mCurrentMsgId;
    private long mCurrentTs;
    /**
     * mMinTs/mMinMsgId and mMaxTs/mMaxMsgId are the starting keys for the next backward and
     * forward queries; they are written on worker threads and read by the next task.
     */
    private long mMinTs;
    private long mMinMsgId;
    private long mMaxTs;
    private long mMaxMsgId;
    /**
     * These flags are true only when the last page fetched in that direction was full;
     * setCurrentPosition requests no further page in a direction while its flag is false.
     */
    private boolean mHasForward;
    private boolean mHasBackward;
    /**
     * Set before a task is queued and cleared in onPostExecute, so setCurrentPosition does not
     * start another page load while one is pending.
     */
    private volatile boolean mIsLoading;
    /**
     * Index the pager should show; it is adjusted so that it stays on the same image when pages
     * are prepended or items are removed.
     */
    private int defaultSelection = 0;
    /**
     * Until loadDataAysnc completes, the adapter holds only the given image at index 0, so the
     * viewer can show it at once. currentMsgSeq is stored in the ImageViewData and later decides
     * how deleteItem removes the message.
     */
    public SmsImageViewDataAdapter(
            Attachment curAtt,
            String buddyAccount,
            long currentMsgId,
            long currentMsgSeq,
            long currentTs) {
        mBuddyAccount = buddyAccount;
        mCurrentTs = currentTs;
        mAryData = new ArrayList<ImageViewData>();
        mAryData.add(new ImageViewData(curAtt, currentMsgId, currentMsgSeq, buddyAccount));
        mCurrentMsgId = currentMsgId;
        setMemCacheKeyComputer(ImageViewMemCacheKeyComputerFactory.getComputer(1));
    }

    @Override
    public void loadDataAysnc() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
            // Index of the current image in the merged list; it is computed on the worker thread
            // and copied to defaultSelection in onPostExecute.
            int sel = 0;

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                Cursor imageAfterCurrentTime = null;
                Cursor imageBeforeCurrentTime = null;
                try {
                    imageAfterCurrentTime = MessageDatabase.getImageCursor(
                            mBuddyAccount,
                            mCurrentTs,
                            mCurrentMsgId,
                            COUNT_PER_PAGE,
                            true);
                    ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                    imageBeforeCurrentTime = MessageDatabase.getImageCursor(
                            mBuddyAccount,
                            mCurrentTs,
                            mCurrentMsgId,
                            COUNT_PER_PAGE,
                            false);
                    int imageCount = 0;
                    // The backward cursor is read from its last row to its first, so its rows are
                    // added in reverse cursor order, and the backward bound comes from the first
                    // row visited.
                    if (imageBeforeCurrentTime.moveToLast()) {
                        do {
                            ImageViewData data = ImageViewData.createImageViewDataFromSmsCursor(
                                    imageBeforeCurrentTime, mBuddyAccount);
                            if (imageCount == 0) {
                                mMinTs = imageBeforeCurrentTime.getLong(6);
                                mMinMsgId = imageBeforeCurrentTime.getLong(8);
                            }
                            // Rows for which createImageViewDataFromSmsCursor returns null are
                            // skipped and not counted, so a page containing a skipped row does not
                            // count as full.
                            if (data != null) {
                                aryData.add(data);
                                imageCount++;
                            }
                        } while (imageBeforeCurrentTime.moveToPrevious());
                        mHasBackward = imageCount == COUNT_PER_PAGE;
                    }
                    // the current image follows the older ones
                    sel = aryData.size();
                    // At this point mAryData still holds only the seed image, so that image lands
                    // at index sel; for example, three backward images give sel 3 with the current
                    // image at position 3.
                    aryData.addAll(mAryData);
                    imageCount = 0;
                    if (imageAfterCurrentTime.moveToFirst()) {
                        do {
                            ImageViewData data = ImageViewData.createImageViewDataFromSmsCursor(
                                    imageAfterCurrentTime, mBuddyAccount);
                            if (data != null) {
                                // The forward bound moves with every accepted row, so it ends at
                                // the last image added and the next forward query continues from
                                // there.
                                mMaxTs = imageAfterCurrentTime.getLong(6);
                                mMaxMsgId = imageAfterCurrentTime.getLong(8);
                                aryData.add(data);
                                imageCount++;
                            }
                        } while (imageAfterCurrentTime.moveToNext());
                    }
                    mHasForward = imageCount == COUNT_PER_PAGE;
                    return aryData;
                } finally {
                    if (imageAfterCurrentTime != null) {
                        imageAfterCurrentTime.close();
                    }
                    if (imageBeforeCurrentTime != null) {
                        imageBeforeCurrentTime.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                mIsLoading = false;
                // The whole list is replaced; the seed image now sits after the backward page
                // instead of at index 0.
                mAryData = result;
                defaultSelection = sel;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    private void loadMoreForward() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                Cursor imageCursor = null;
                try {
                    imageCursor = MessageDatabase.getImageCursor(
                            mBuddyAccount,
                            mMaxTs,
                            mMaxMsgId,
                            COUNT_PER_PAGE,
                            true);
                    ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                    // Only the new page is collected here. It is appended to mAryData as it
                    // stands in onPostExecute.
                    int imageCount = 0;
                    if (imageCursor.moveToFirst()) {
                        do {
                            ImageViewData data = ImageViewData.createImageViewDataFromSmsCursor(
                                    imageCursor, mBuddyAccount);
                            if (data != null) {
                                // Each accepted row advances the forward bound, so the next
                                // forward page starts after the last image appended here.
                                mMaxTs = imageCursor.getLong(6);
                                mMaxMsgId = imageCursor.getLong(8);
                                aryData.add(data);
                                imageCount++;
                            }
                        } while (imageCursor.moveToNext());
                    }
                    mHasForward = imageCount == COUNT_PER_PAGE;
                    return aryData;
                } finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                mIsLoading = false;
                mAryData.addAll(result);
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    private void loadMoreBackward() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {
            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                Cursor imageCursor = null;
                try {
                    imageCursor = MessageDatabase.getImageCursor(
                            mBuddyAccount,
                            mMinTs,
                            mMinMsgId,
                            COUNT_PER_PAGE,
                            false);
                    ArrayList<ImageViewData> aryData = new ArrayList<ImageViewData>();
                    int imageCount = 0;
                    // As in the first load, the cursor is read from its last row to its first, and
                    // the new backward bound is taken from the first image that is actually
                    // accepted.
                    if (imageCursor.moveToLast()) {
                        do {
                            ImageViewData data = ImageViewData.createImageViewDataFromSmsCursor(
                                    imageCursor, mBuddyAccount);
                                if (data != null) {
                                    if (imageCount == 0) {
                                        mMinTs = imageCursor.getLong(6);
                                        mMinMsgId = imageCursor.getLong(8);
                                    }
                                    aryData.add(data);
                                    imageCount++;
                                }
                        } while (imageCursor.moveToPrevious());
                    }
                    mHasBackward = imageCount == COUNT_PER_PAGE;
                    return aryData;
                } finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                mIsLoading = false;
                // New images go in front of the current list, so the selection is shifted by their
                // count to stay on the same image; for example, selection 1 plus a page of 5
                // becomes 6.
                defaultSelection += result.size();
                result.addAll(mAryData);
                mAryData = result;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    @Override
    public void setCurrentPosition(int pos) {
        if (!mIsLoading) {
            // Reaching the second item requests a backward page, and reaching the second-to-last
            // item requests a forward page; for example, with 11 items, position 9 triggers
            // loadMoreForward.
            if (pos == 1 && mHasBackward) {
                loadMoreBackward();
            }
            if (pos == mAryData.size() - 2 && mHasForward) {
                loadMoreForward();
            }
        }
        // With a single item, the selection is left unchanged.
        if (mAryData.size() > 1) {
            defaultSelection = pos;
        }
    }

    @Override
    public boolean needAsyncLoading() {
        return true;
    }

    @Override
    public int getCount() {
        return mAryData.size();
    }

    @Override
    public ImageViewData getData(int position) {

        // A null list or an out-of-range position returns null instead of throwing.
        if (mAryData != null && mAryData.size() > 0 &&
                position < mAryData.size() && position >= 0) {
            return mAryData.get(position);
        }
        return null;
    }

    @Override
    public int getDefaultSelection() {
        return defaultSelection;
    }

    @Override
    public void deleteItem(final ImageViewData data, final Activity context) {
        if (data != null) {
            AsyncTask<Void, Void, Boolean> deleteItemTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    String accountName = data.getBuddyAccount();
                    // A message with an empty buddy account is not deleted, and the result reports
                    // failure.
                    if (!TextUtils.isEmpty(accountName)) {
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName);
                        // A negative sequence number leads to local deletion only. Otherwise the
                        // delete is also sent through MLServiceClient, but only when BuddyCache
                        // knows the buddy; for entries of type 8, the account name is first passed
                        // through JIDUtils.getFullGroupAccountName.
                        if (data.getMsgSeq() < 0) {
                            return SmsUtils.deleteImageMessage(data.getMsgId(), accountName, context);
                        }
                        else if (be != null) {
                            MLServiceClient.sendDeleteMessage(be.type == 8
                                    ? JIDUtils.getFullGroupAccountName(be.accountName)
                                            : be.accountName,
                            Long.toString(data.getMsgId()), Long.toString(data.getMsgSeq()), true);
                            return SmsUtils.deleteImageMessage(data.getMsgId(),
                                    accountName,
                                    context);
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    Toast.makeText(context, result ? R.string.delete_sms_msg_succeeded : R.string.delete_sms_msg_failed,
                            Toast.LENGTH_SHORT).show();
                    // The item is looked up again with indexOf, because a page loaded since the
                    // request may have shifted its position.
                    int index = mAryData != null ? mAryData.indexOf(data) : -1;
                    if (result && index >= 0) {
                        mAryData.remove(index);
                        // Removing an item before the selection moves the selection down by one;
                        // for example, deleting index 2 while index 4 is shown leaves the same
                        // image at index 3.
                        if (index < defaultSelection) {
                            defaultSelection--;
                        }
                        // When the last remaining image is deleted, the hosting activity is closed
                        // instead of showing an empty pager.
                        if (mAryData.size() == 0) {
                            context.finish();
                        } else {
                            // Keeps the selection in range when the removed item was the last one.
                            if (defaultSelection >= mAryData.size()) {
                                defaultSelection = mAryData.size() - 1;
                            }
                            notifyDatasetChanged();
                        }
                    }
                }

            };
            AsyncTaskUtils.exe(1, deleteItemTask);
        }
    }
}
