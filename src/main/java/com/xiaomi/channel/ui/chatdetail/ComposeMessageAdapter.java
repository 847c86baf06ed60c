/*
 * List adapter for a chat's message rows, showing mDataList in reverse, so display position 0 is
 * the list's last element. getView inflates or recycles a MessageListItem, and bindView fills it.
 * Along the way bindView records the top row's ids, tracks the latest inbound sent time, marks
 * time dividers, and dismisses a pending unread-jump window once its target row is shown. Playback
 * status from the shared AudioTalkMediaPlayer reaches mMsgListItemHandler through the
 * MediaPlayerObserver made in the constructor. The handler advances the queue and rebinds matching
 * visible rows, and drops every message until setFragment has supplied a fragment with a list
 * view.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.mucinfo.utils.MucReadModeManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.MucMember;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComposeMessageAdapter extends BaseAdapter {
    /**
     * Limit in milliseconds on the absolute gap between the sent times of neighbouring rows; a
     * larger gap makes the later row show a time divider.
     */
    private final static long MESSAGE_TIME_INTERVAL = 300000; //5分钟

    private HashMap<Long, MucMember> mChangedMemberMap;
    /**
     * Pairs a server sequence number with the manager whose jump-unread window should close once
     * the row with that sequence is bound.
     */
    private Pair<Long, MucReadModeManager> mMucReadModeManager;
    protected long mFirstItemMsgId = 0;
    //第一条消息的发表时间
    protected long mFirstItemMsgSentTime = 0;
    //第一条消息的sendermsgid
    protected String mFirstItemSenderMsgId = "";
    //记录最新接收消息的时间戳
    protected long mLastReceivedMsgTimeStamp = 0;
    //正在聊天的对象
    protected Buddy mTargetBuddy;
    //记录消息id和viewlist的映射关系
    protected final HashMap<String,Integer> mMsgId2ViewPosition = new HashMap<String, Integer>();
    //放着所有消息的数据
    protected List<MessageItemData> mDataList = new ArrayList<MessageItemData>();
    ImageWorker mImageWorker;
    protected LayoutInflater mInflater;
    protected MediaPlayerObserver mMediaPlayerObserver;
    protected final MessageListItemCache mMessageListItemCache = new MessageListItemCache();
    ImageCache mImageCache;
    /**
     * Held weakly, so getActivity returns null once the activity has been collected.
     */
    private WeakReference<Activity> mOuterActivity;

    protected String mSearchKey;
    protected ComposeMessageFragment mFragment;
    
    public String getSearchKey() {
		return mSearchKey;
	}

	public void setSearchKey(String mSearchKey) {
		this.mSearchKey = mSearchKey;
	}

	public ComposeMessageFragment getFragment() {
		return mFragment;
	}

	public void setFragment(ComposeMessageFragment fragment) {
		this.mFragment = fragment;
	}

    public ComposeMessageAdapter(Activity act){
        mOuterActivity = new WeakReference<Activity>(act);
        mInflater = (LayoutInflater)act.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // mMsgListItemHandler is declared further down, but instance initializers run before the
        // constructor body, so it is already built here.
        mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
        mImageWorker = new ImageWorker();
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "common_image_disk_cache", 3145728,
                314572800);
        mImageCache = new ImageCache(GlobalData.app(), cacheParams, Constants.ML_IMAGE_CACHE_DIR);
        mImageWorker.setImageCache(mImageCache);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reverses the index; with 5 items, position 0 maps to index 4 and position 4 to index 0,
        // and anything outside 0..4 yields null.
        int realpos = getCount() - 1 - position;
        return (mDataList == null || realpos >= getCount() || realpos < 0) ? null : mDataList.get(realpos);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            // The cast in bindView requires the root of message_list_item to be a MessageListItem.
            v = mInflater.inflate(R.layout.message_list_item, parent, false);
        } else {
            v = convertView;
        }
        bindView(v, position);
        return v;
    }
    private void bindView(View view, int position) {
        MessageListItem msgListItemView = (MessageListItem)view;
        MessageItemData msgItem = (MessageItemData)getItem(position);

        if (msgItem != null) {
            //记录第一条消息的相关信息，滚动到上一屏时会取出来
            if (position == 0) {
                mFirstItemSenderMsgId = msgItem.getSenderMsgId();
                mFirstItemMsgSentTime = msgItem.getSentTime();
                mFirstItemMsgId = msgItem.getMsgId();
            }

            msgListItemView.setVisibility(View.VISIBLE);
            // Keeps the largest sent time among bound inbound items; reset does not clear it.
            if (msgItem.isInbound() && mLastReceivedMsgTimeStamp < msgItem.getSentTime()) {
                mLastReceivedMsgTimeStamp = msgItem.getSentTime();
            }

            /*
             * 如果消息是正在发送的，则不用绘制时间
             */
            int prePos = position - 1;
            if (prePos >= 0) {
                MessageItemData preMsgItem = (MessageItemData)getItem(prePos);
                if (preMsgItem != null) {
                    // Rows with outbound status 1 never get a divider from a time gap. The flag is
                    // only set to true here and never cleared, so a marked item stays marked. For
                    // example, sent times 10:00:00 and 10:05:01 differ by 301000 ms, which exceeds
                    // 300000 and gives a divider.
                    if (msgItem.getOutboundStatus() != 1 &&
                            Math.abs(msgItem.getSentTime() - preMsgItem.getSentTime()) > MESSAGE_TIME_INTERVAL) {
                        msgItem.setIsTimeDivider(true);
                    }
                }
            } else {
                msgItem.setIsTimeDivider(true);
            }

            msgListItemView.bind(this, msgItem);

            long seq = msgItem.getServerSeq();
            // Only positive sequences below Long.MAX_VALUE are matched, so a manager stored with
            // seq 0 is never dismissed here.
            if (seq > 0 && seq < Long.MAX_VALUE) {
                // first is a Long, and comparing it with the long seq unboxes it, so this compares
                // values, not references.
                if (mMucReadModeManager != null && mMucReadModeManager.first != null && mMucReadModeManager.first == seq) {
                    MucReadModeManager mucReadModeManager = mMucReadModeManager.second;
                    if (mucReadModeManager != null && !mucReadModeManager.isDone()) {
                        mucReadModeManager.dismissJumpUnreadWindow();
                        // Cleared only after a dismissal; if the manager is already done, the pair
                        // stays and is checked again on later binds.
                        mMucReadModeManager = null;
                    }
                }
            }

        } else {
            msgListItemView.setVisibility(View.GONE);
        }
    }

    public void setTargetBuddy(Buddy buddy) {
        mTargetBuddy = buddy;
    }

    public Buddy getTargetBuddy() {
        return mTargetBuddy;
    }

    /**
     * The list is kept by reference, not copied, so clearCache later empties the caller's list
     * object.
     */
    public void setDataList(List<MessageItemData> list) {
        mMsgId2ViewPosition.clear();
        mDataList = list;
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size();++i) {
                String senderSmsId = mDataList.get(i).getSenderMsgId();
                if (!TextUtils.isEmpty(senderSmsId)){
                    // With 3 items, index 0 maps to position 2; for duplicate sender ids, the
                    // later index wins, giving the smaller position.
                    int position = mDataList.size() - 1 -i; //因为adapter取出来的时候会倒着取，所以这里要计算一下之后的view中的位置
                    mMsgId2ViewPosition.put(senderSmsId,position);
                }
            }
        }
    }
    public List<MessageItemData> getDataList() {return mDataList;}

    public ImageWorker getImageWorker() {return mImageWorker;}

    protected Utils.OnDownloadProgress mProgressUpdater = new Utils.OnDownloadProgress() {
        @Override
        public void onDownloaded(long start, long total) {
        }

        @Override
        public void onCompleted(String fileId) {
            // Each refresh is posted to the global UI handler instead of calling
            // notifyDataSetChanged on the callback's thread.
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFailed() {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                    MyLog.v("下载失败，通知界面刷新");
                }
            });
        }

        @Override
        public void onCanceled() {
        }
    };

    public Utils.OnDownloadProgress getOnDownloadProgress() {
        return mProgressUpdater;
    }

    public MessageListItemCache getMessageListItemCacheCache() {
        return mMessageListItemCache;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public long getLastReceivedMsgTimeStamp() {return mLastReceivedMsgTimeStamp;}

    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter.
     */
    protected final Handler mMsgListItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no fragment or list view, the whole message is ignored, including the error
            // toast and advancing to the next clip.
            if (mFragment == null || mFragment.getListView()==null) {
                return;
            }
            if (null != msg.obj && msg.obj instanceof PlayerStatus) {
                PlayerStatus playerStatus = (PlayerStatus) msg.obj;
                // Type 0 is reported as a play error; types 0 and 3 both end listening mode and
                // advance the queue when another clip exists.
                if (playerStatus.type == 0) {
                    Toast.makeText(GlobalData.app(), R.string.play_error, Toast.LENGTH_SHORT).show();
                }
                if (AudioTalkMediaPlayer.getInstance(GlobalData.app()).isPlaying()) { //可能播放错误需要播放下一个
                    mFragment.startListeningMode();
                }
                // 播放出错或播放完成
                if (playerStatus.type == 0 ||
                        playerStatus.type == 3) {
                    mFragment.endListeningMode();
                    if (hasNext()) {
                        playNext();
                    }
                }

                int childCount = mFragment.getListView().getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = mFragment.getListView().getChildAt(i);
                    if (v instanceof MessageListItem) {
                        MessageListItem item = (MessageListItem) v;
                        // Only rows still on screen whose message id equals playerStatus.uniqueId
                        // are rebound; rows off screen pick up the change when they are next
                        // bound.
                        if (item.getItemData() != null && item.getItemData().getMsgId() == playerStatus.uniqueId) {
                            if (MessageType.isAudio(item.getItemData().getMsgType())) { // 语音消息播放完毕
                                item.bindAudioMessage();
                            } else if (item.getItemData().getMsgType() == 44) {
                                SubscribeExtensionData subExtData = (SubscribeExtensionData) item.getItemData().getExtensionData();
                                // For type 44, the extension data is cast to
                                // SubscribeExtensionData, and only messages that are not long
                                // subscribe messages are rebound.
                                if (!subExtData.isLongSubscribeMessage()) {
                                    item.bindSingleSubscribeMessage();
                                }
                            } else if (item.getItemData().getMsgType() == 45) {
                                item.bindSingleSubscribeMessage();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Advances the shared player only when its queue has another entry.
     */
    public final void onPlayStoped(){
        if (AudioTalkMediaPlayer.getInstance(GlobalData.app()).hasNext()) {
            AudioTalkMediaPlayer.getInstance(GlobalData.app()).playNext();
        }
    }

    // 添加音频消息到播放列表
    public final void addToPlayList(final long msgId, final long attId, final int messageType, final String filePath,
                                    final String targetAccount, final boolean markAsHeard) {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).addToPlayList(msgId, attId, messageType, filePath,
                targetAccount, mMediaPlayerObserver, markAsHeard);
    }

    // 根据消息msgId删除消息
    public final void removeFromPlayList(final long msgId) {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).removeFromPlayList(msgId);
    }

    // 清空播放列表
    public final void clearPlayList() {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).clearPlayList();
    }

    // 播放列表跳转到下一个音频消息
    public final void playNext() {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).playNext();
    }

    // 有下一个音频消息
    public final boolean hasNext() {
        return AudioTalkMediaPlayer.getInstance(GlobalData.app()).hasNext();
    }

    // 暂停播放
    public final void pausePlay() {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).pause();
    }

    // 继续播放
    public final void resume() {
        AudioTalkMediaPlayer.getInstance(GlobalData.app()).resume();
    }

    // 获取播放监听类
    public final MediaPlayerObserver getMediaPlayerObserver() {
        return mMediaPlayerObserver;
    }

    public String getFirstItemSenderMsgId() {
        return mFirstItemSenderMsgId;
    }

    public long getFirstItemMsgId() {
        return mFirstItemMsgId;
    }
    public String getMsgIdByPosition(int pos){
        int count = getCount();
        // A negative pos also yields "", because getItem maps it past the end; with count 3, pos
        // -1 gives realpos 3 and so null.
        if(pos < count){
            Object b = getItem(pos);
            if(b != null){
                return ((MessageItemData)b).getSenderMsgId();
            }
        }
        return "";
    }

    public long getFirstItemMsgSentTime() {
        return mFirstItemMsgSentTime;
    }
    /**
     * Looks up the map built by the last setDataList call; ids added to the list afterwards, or
     * empty ids, return -1.
     */
    public int getViewPositionByMsgId(String senderSmsId){
        if(!TextUtils.isEmpty(senderSmsId)){
            Integer pos = mMsgId2ViewPosition.get(senderSmsId);
            if(pos != null){
                return pos;
            }
        }
        return -1;
    }
    /**
     * Unlike reset, this skips notifyDataSetChanged, leaves the id map and first-item fields as
     * they are, and nulls mImageWorker, so getImageWorker returns null afterwards.
     */
    public void clearCache(){
        if(mChangedMemberMap!=null)
            mChangedMemberMap.clear();
        if(mMessageListItemCache !=null)
            mMessageListItemCache.clear();
        if(mDataList!=null)
            mDataList.clear();
        mMucReadModeManager = null;
        mSearchKey = null;
        if(mImageWorker!=null){
            mImageWorker.stop();
            mImageCache.clearMemCache();
            mImageWorker = null;
        }
    }
    /**
     * setDataList(null) also clears the id-to-position map; the image worker is left running.
     */
    public void reset() {
        mSearchKey = null;
        if(mChangedMemberMap!=null){
            mChangedMemberMap.clear();
        }
        mMucReadModeManager = null;
        setDataList(null);
        resetFirstItemMsgVariable();
        notifyDataSetChanged();
        mMessageListItemCache.clear();
    }
    public void resetFirstItemMsgVariable() {
        mFirstItemMsgSentTime = 0;
        mFirstItemMsgId = 0;
        mFirstItemSenderMsgId = "";
    }

    public Activity getActivity(){
        return mOuterActivity.get();
    }

    public void updateChangedMucMemberMap(List<MucMember> memberList) {
        if (memberList != null) {
            if (mChangedMemberMap == null) {
                mChangedMemberMap = new HashMap<Long, MucMember>();
            }

            // Entries are keyed by member id, so a later member with the same id replaces the
            // earlier one.
            for (MucMember member : memberList) {
                mChangedMemberMap.put(member.getMemberId(), member);
            }
        }
    }

    public HashMap<Long, MucMember> getChangedMemberMap() {
        return mChangedMemberMap;
    }

    public void setMucReadModeManager(long seq, MucReadModeManager mucReadModeManager) {
        // A null manager or a negative seq is ignored, and any previously stored pair is kept.
        if (mucReadModeManager != null && seq >= 0) {
            mMucReadModeManager = new Pair<Long, MucReadModeManager>(seq, mucReadModeManager);
        }
    }

}
