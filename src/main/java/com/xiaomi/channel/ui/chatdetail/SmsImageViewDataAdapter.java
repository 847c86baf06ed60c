/*
 * Backs an image pager with the pictures of one conversation, paging older and newer image
 * messages around the one that was opened. The constructor seeds the list with that single image.
 * loadDataAysnc then fetches a page on each side in the background, places the opened image
 * between them and selects its index. As the user swipes, setCurrentPosition fetches another page
 * when the second or second-to-last item is reached and no load is pending, using the stored time
 * and message id of the front or last item as cursor. deleteItem deletes a message and drops the
 * selected entry from the list.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.ImageViewMemCacheKeyComputerFactory;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class SmsImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {

    private static final long serialVersionUID = -3090817030591795648L;

    /**
     * Time and id of the opened image's message; the first load pages outward from this point in
     * both directions.
     */
    private long mCurrentMsgId;
    private long mCurrentTs;
    private long mBuddyAccount;
    private long sender;
    /**
     * Passed to every query; in deleteItem only values 0 and 2 can delete anything, and 1
     * suppresses the result toast.
     */
    private int buddyType;

    /**
     * Images in display order: backward pages go in front and forward pages at the end. Each load
     * builds a new list and swaps it in on the main thread in onPostExecute.
     */
    private ArrayList<ImageViewData> mAryData;

    /**
     * Index to show when the pager binds; it is shifted so it stays on the same image when a
     * backward page is prepended.
     */
    private int defaultSelection = 0;

    /**
     * Page size for each query; a page that converts exactly this many images is taken to mean
     * more may exist.
     */
    private static final int COUNT_PER_PAGE = 5;

    /**
     * Set before a load starts and cleared in onPostExecute, so setCurrentPosition starts no
     * second load while one is pending.
     */
    private volatile boolean mIsLoading;

    /**
     * Paging cursors: mMinTs and mMinMsgId belong to the front item, mMaxTs and mMaxMsgId to the
     * last item appended.
     */
    private long mMinTs;
    private long mMaxTs;
    private long mMinMsgId;
    private long mMaxMsgId;

    /**
     * Whether the latest forward or backward page was full; false stops setCurrentPosition from
     * requesting more in that direction.
     */
    private boolean mHasForward;
    private boolean mHasBackward;


    /**
     * The list starts with only the opened image, so getCount is 1 until loadDataAysnc completes.
     */
    public SmsImageViewDataAdapter(Attachment curAtt, long target, int budyyType, long currentMsgId, long currentMsgSeq, long currentTs, long sender) {
        super();
        mBuddyAccount = target;
        mCurrentTs = currentTs;
        mAryData = new ArrayList<ImageViewData>();
        mAryData.add(new ImageViewData(curAtt,  currentMsgId, currentMsgSeq, target, sender));
        mCurrentMsgId = currentMsgId;
        this.buddyType = budyyType;
        this.sender = sender;
        this.setMemCacheKeyComputer(ImageViewMemCacheKeyComputerFactory.getComputer(1));
    }

    @Override
    public void loadDataAysnc() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

            // Index the opened image lands at in the merged list; it is handed to defaultSelection
            // on completion.
            int sel = 0;

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                List<ChatMessage> forwardCursor = ChatMessageBiz.getAllImageByTarget(mBuddyAccount, buddyType, mCurrentTs, mCurrentMsgId, COUNT_PER_PAGE, true);
                int i = 0;
                ArrayList<ImageViewData> list = new ArrayList<ImageViewData>();
                List<ChatMessage> backwardCursor = ChatMessageBiz.getAllImageByTarget(mBuddyAccount, buddyType, mCurrentTs, mCurrentMsgId, COUNT_PER_PAGE, false);
                // Walks the backward page from its end, so its items go into list in reverse query
                // order; 5 converted images fill indexes 0 to 4.
                for(int item = backwardCursor.size(); item > 0; item--){
                    ChatMessage picture = backwardCursor.get(item -1);
                    ImageViewData data = ImageViewData.createImageViewDataFromMucMessage(picture);
                    // The cursor for the next backward page is taken while nothing has yet been
                    // placed at the front.
                    if (i == 0) {
                        mMinTs = picture.getSentTime();
                        mMinMsgId = picture.getMsgId();
                    }
                    if (data != null) {
                        list.add(data);
                        i++;
                    }
                }
                mHasBackward = (i == COUNT_PER_PAGE);
                // Every converted backward image precedes the seed list, so its index equals that
                // count: 5 backward images put the opened one at index 5.
                sel = list.size();
                // mAryData here still holds just the seed image from the constructor.
                list.addAll(mAryData);
                i = 0;
                // Forward images are appended in query order, and mMaxTs and mMaxMsgId end at the
                // last converted one.
                for (ChatMessage picture : forwardCursor) {
                    ImageViewData data = ImageViewData.createImageViewDataFromSms(picture, mBuddyAccount + "");
                    if (data != null) {
                        mMaxTs = picture.getSentTime();
                        mMaxMsgId = picture.getMsgId();
                        list.add(data);
                        i++;
                    }
                }
                mHasForward = (i == COUNT_PER_PAGE);
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                // Runs on the main thread: publishes the new list and the selection together, then
                // notifies the pager.
                mIsLoading = false;
                mAryData = result;
                defaultSelection = sel;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Fetches the page after mMaxTs and mMaxMsgId and appends it to a copy of the current list;
     * the selection keeps its index because nothing is inserted before it.
     */
    private void loadMoreForward() {
        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                int i = 0;
                List<ChatMessage> chatMessages = ChatMessageBiz.getAllImageByTarget(mBuddyAccount, buddyType, mMaxTs, mMaxMsgId, COUNT_PER_PAGE, true);
                ArrayList<ImageViewData> list = new ArrayList<ImageViewData>();
                list.addAll(mAryData);
                for (ChatMessage chatMessage : chatMessages) {
                    ImageViewData data = ImageViewData.createImageViewDataFromSms(chatMessage, mBuddyAccount + "");
                    if (data != null) {
                        mMaxTs = chatMessage.getSentTime();
                        mMaxMsgId = chatMessage.getMsgId();
                        list.add(data);
                        i++;
                    }
                }
                mHasForward = (i == COUNT_PER_PAGE);
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                mIsLoading = false;
                mAryData = result;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(0, task);
    }


    /**
     * Fetches the page before mMinTs and mMinMsgId and builds a new list with it placed in front
     * of the current items.
     */
    private void loadMoreBackward() {

        mIsLoading = true;
        AsyncTask<Void, Void, ArrayList<ImageViewData>> task = new AsyncTask<Void, Void, ArrayList<ImageViewData>>() {

            @Override
            protected ArrayList<ImageViewData> doInBackground(Void... params) {
                int i = 0;
                List<ChatMessage> chatMessages = ChatMessageBiz.getAllImageByTarget(mBuddyAccount, buddyType, mMinTs, mMinMsgId,  COUNT_PER_PAGE, false);
                ArrayList<ImageViewData> list = new ArrayList<ImageViewData>();
                for (int item = chatMessages.size(); item > 0; item--) {
                    ChatMessage chatMessage = chatMessages.get(item - 1);
                    ImageViewData data = ImageViewData.createImageViewDataFromSms(chatMessage, mBuddyAccount + "");
                    if (data != null) {
                        // Only the first converted message, which goes to the front, moves the
                        // backward cursor.
                        if (i == 0) {
                            mMinTs = chatMessage.getSentTime();
                            mMinMsgId = chatMessage.getMsgId();
                        }
                        list.add(data);
                        i++;
                    }
                }
                list.addAll(mAryData);
                // Recorded for onPostExecute because prepending shifts every existing index by
                // this count.
                added = i;
                mHasBackward = (i == COUNT_PER_PAGE);
                return list;
            }

            int added = 0;

            @Override
            protected void onPostExecute(ArrayList<ImageViewData> result) {
                mIsLoading = false;
                mAryData = result;
                // Keeps the same image selected: with selection 1 and 5 images prepended, the
                // selection becomes 6.
                defaultSelection += added;
                notifyDatasetChanged();
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    @Override
    public void setCurrentPosition(int position) {
        // Paging starts one item before either end: with 7 items, position 1 loads backward and
        // position 5 loads forward.
        if (!mIsLoading) {
            if (position == 1 && mHasBackward) {
                loadMoreBackward();
            }
            if (position == mAryData.size() - 2 && mHasForward) {
                loadMoreForward();
            }
        }
        // With a single item the stored selection is left unchanged.
        if (mAryData.size() > 1)
            defaultSelection = position;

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
        // Returns null instead of throwing for any index outside the current list.
        return mAryData != null && mAryData.size() > 0 && position < mAryData.size() && position >= 0 ? mAryData.get(position) : null;
    }
    @Override
    public int getDefaultSelection() {
        return defaultSelection;
    }

    @Override
    public void deleteItem(final ImageViewData data, final Activity context) {
        if (data == null) {
            return;
        }
        AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                int type = buddyType;
                boolean result = false;
                // Only buddy types 0 and 2 with a positive target can delete; every other case
                // returns false.
                if (type == 0 || type == 2) {
                    long toUid = mBuddyAccount;
                    if (toUid > 0) {
                        Buddy buddy = BuddyCacheManager.getInstance().getBuddy(toUid, type);
                        // A negative sequence or Long.MAX_VALUE means a local delete only.
                        // Otherwise the buddy's uuid, message id and sequence go through SmsUtils
                        // before the local delete, and a buddy missing from the cache leaves
                        // result false.
                        if (data.getMsgSeq() < 0 || data.getMsgSeq() == Long.MAX_VALUE) {
                            result = ChatMessageBiz.deleteMessage(data.getMsgId());
                            SendingMsgCache.remove((data.getMsgId()) + "");
                        } else if (buddy != null) {
                            SmsUtils.sendDeleteMessage(buddy.getUuid(), Long.toString(data.getMsgId()), Long.toString(data.getMsgSeq()), true);
                            result = ChatMessageBiz.deleteMessage(data.getMsgId());
                            SendingMsgCache.remove((data.getMsgId()) + "");
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Buddy type 1 stops here with no toast and no list change; doInBackground never
                // deletes for that type.
                if(buddyType == 1){
                    return;
                }
                Toast.makeText(context, result ? R.string.delete_sms_msg_succeeded : R.string.delete_sms_msg_failed, Toast.LENGTH_SHORT).show();
                if (result && mAryData != null && mAryData.size() > 0 && getDefaultSelection() < mAryData.size()) {
                    mAryData.remove(getDefaultSelection());
                    if (mAryData.size() == 0) {
                        context.finish();
                    } else {
                        // Clamps the selection after the last entry is removed: deleting index 4
                        // of 5 leaves 4 items and selection 3.
                        if (defaultSelection >= mAryData.size())
                            defaultSelection = mAryData.size() - 1;
                        notifyDatasetChanged();
                    }

                }
            }
        });
    }
}
