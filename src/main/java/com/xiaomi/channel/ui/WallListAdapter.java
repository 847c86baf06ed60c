/*
 * Binds wall post items from a caller-owned list into recycled rows, handing the detailed row
 * filling to WallUtils.bindWallListItemView. Callers register click listeners, a media observer
 * and flags through setters, and each later getView passes them to the binder. At bind time each
 * listener is wrapped so the clicked view carries that row's item as its tag before the shared
 * listener runs. Expand states reported by each row's content text are kept in a map keyed by post
 * id, so a recycled row gets back the state of the item it now shows.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallListAdapter extends BaseAdapter {

    private final Activity mContext;
    /**
     * The caller's list is held by reference, not copied, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    private final List<WallUtils.WallItemData> mWallListData;
    private ImageWorker mImageWorker;
    private View.OnClickListener mContentClickListener, mMoreClickListener, mReplyClickListener,
            mForwardClickListener, mLikeListener, mSubExtClickListener, mOperationClickListener, mOriClickListener;
    private MediaPlayerObserver mMpObserver;
    /**
     * Passed unchanged into every row bind; set it before the rows it should affect are bound.
     */
    private long mLocalLatestPostTime;
    private boolean mIsFromNameCard = false;
    private LayoutInflater mInflater = null;
    private ListView mListView;

    /**
     * Not read or written in this class; it is only exposed to callers through getReplyMap.
     */
    private final Map<String, String> mReplyMap = new HashMap<String, String>();
    /**
     * Keys are actId for a post's own text and "actId,oriActId" for the forwarded original; values
     * are the last state reported by ExpandableTextView. Entries are never removed.
     */
    private final Map<String, Integer> mContentTextStates = new HashMap<String, Integer>();

    public WallListAdapter(Activity ctx, List<WallUtils.WallItemData> list,
                           ImageWorker imageWorker, ListView lv) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mWallListData = list;
        mImageWorker = imageWorker;
        mListView = lv;
    }

    /** The rows of the personal wall list: its items, with a new image worker. */
    public WallListAdapter(Activity ctx, PersonalWallListActivity owner) {
        this(ctx, owner.items, new ImageWorker(ctx.getApplicationContext()), owner.getListView());
    }

    public void setLocalLatestPostTime(long time) {
        mLocalLatestPostTime = time;
    }

    public void setContentClickListener(View.OnClickListener contentClick) {
        mContentClickListener = contentClick;
    }

    public void setReplyClickListener(View.OnClickListener replyClick) {
        mReplyClickListener = replyClick;
    }

    public void setLikeListener(View.OnClickListener likeListener) {
        mLikeListener = likeListener;
    }

    public void setForwardClickListener(View.OnClickListener forwardClick) {
        mForwardClickListener = forwardClick;
    }

    public void setSubExtClickListener(View.OnClickListener subExtClickListener) {
        mSubExtClickListener = subExtClickListener;
    }

    public void setMoreClickListener(View.OnClickListener moreClick) {
        mMoreClickListener = moreClick;
    }

    public void setOperationClickListener(View.OnClickListener opeClick) {
        mOperationClickListener = opeClick;
    }

    public void setMediaPlayerObserver(MediaPlayerObserver mpObserver) {
        mMpObserver = mpObserver;
    }

    public void setOriClickListener(View.OnClickListener oriClickListener) {
        mOriClickListener = oriClickListener;
    }

    @Override
    public int getCount() {
        return mWallListData.size();
    }

    public Map<String, String> getReplyMap() {
        return mReplyMap;
    }

    public Map<String, Integer> getContentTextStates() {
        return mContentTextStates;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when position is at or past the end of the list.
        return mWallListData != null && position < mWallListData.size() ? mWallListData
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id no longer matches the same post once items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Positions outside the list skip binding and return convertView as given, which may be
        // null.
        if (position < mWallListData.size()) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wall_list_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.wall_item_avatar);
                holder.operationView = convertView.findViewById(R.id.wall_operation);
                holder.timeView = (TextView) convertView.findViewById(R.id.wall_item_time);
                holder.comment_1 = (TextView) convertView
                        .findViewById(R.id.last_comment_content_1);
                holder.comment_2 = (TextView) convertView
                        .findViewById(R.id.last_comment_content_2);
                holder.moreComment = (TextView) convertView.findViewById(R.id.comment_more);
                holder.contentView = (ExpandableTextView) convertView
                        .findViewById(R.id.wall_item_content);
                holder.nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
                holder.origContainer = convertView.findViewById(R.id.wall_item_orig);
                holder.oriFrom = (TextView) holder.origContainer.findViewById(R.id.source_tv);
                holder.oriContentView = (TextView) holder.origContainer
                        .findViewById(R.id.image_title_tv);
                holder.oriTopicAddress = (TextView) holder.origContainer
                        .findViewById(R.id.ori_topic_address);
                holder.oriAttMultiGraphView = holder.origContainer.findViewById(R.id.image_area);
                holder.topicAddress = (TextView) convertView.findViewById(R.id.topic_address);
                holder.likeAvatarLL = (LinearLayout) convertView.findViewById(R.id.like_avatars);
                holder.attAudioVs = (ViewStub) convertView.findViewById(R.id.wall_audio_play_vs);
                holder.attMultiGraphView = (MultiImageView) convertView
                        .findViewById(R.id.wall_item_multi_graph);
                holder.likeBtn = convertView.findViewById(R.id.like_btn);
                holder.commentBtn = convertView.findViewById(R.id.comment_btn);
                holder.detailBtn = (TextView) convertView.findViewById(R.id.like_comment_count);
                holder.separateView = convertView.findViewById(R.id.separate_line);
                holder.likeCount = (TextView) convertView.findViewById(R.id.more_like);
                holder.broadcastTv = (TextView) convertView.findViewById(R.id.broadcast_visible);
                holder.locationTv = (TextView) convertView.findViewById(R.id.location);
                // The holder is stored under a keyed tag so that the plain tag set to the item
                // data further down does not overwrite it.
                convertView.setTag(R.layout.wall_list_item, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.wall_list_item);
            }
            // Swallow clicks on the item itself
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The topic address is placed below the audio layout when the holder has an audio
            // view, and below the image grid otherwise.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.topicAddress.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (null == holder.attAudioView) {
                // addRule with BELOW replaces any earlier BELOW anchor, so a recycled row never
                // keeps the anchor from its previous item.
                lp.addRule(RelativeLayout.BELOW, R.id.wall_item_multi_graph);
            } else {
                lp.addRule(RelativeLayout.BELOW, R.id.wall_audio_play_layout);
            }
            holder.topicAddress.setLayoutParams(lp);
            final WallUtils.WallItemData data = mWallListData.get(position);
            convertView.setTag(data);
            // A new state listener is made on each bind so it carries the position this row now
            // shows, not the one it was first inflated for.
            WallOnStateChangeListener wallStateListener = new WallOnStateChangeListener(position);
            // Only the like listener is passed as null when unset; all the others are always
            // wrapped. An expand state that was never stored is passed as -1.
            WallUtils.bindWallListItemView(convertView, mContext, false, null, null,
                    new WallListItemClickListener(data, mReplyClickListener),
                    new WallListItemClickListener(data, mForwardClickListener),
                    mLikeListener == null ? null : new WallListItemClickListener(data, mLikeListener),
                    new WallListItemClickListener(data, mSubExtClickListener), false, mMpObserver, mLocalLatestPostTime,
                    0, mImageWorker, new WallListItemClickListener(data, mMoreClickListener), wallStateListener,
                    mContentTextStates.containsKey(data.actId) ? mContentTextStates.get(data.actId)
                            : -1, mContentTextStates.containsKey(data.actId
                            + "," + data.oriActId) ? mContentTextStates.get(data.actId + "," + data.oriActId)
                            : -1, mIsFromNameCard,
                    new WallListItemClickListener(data, mOperationClickListener),
                    new WallListItemClickListener(data, mOriClickListener), mImageWorker.avatarBmpCache);
        }
        return convertView;
    }

    /**
     * Read only inside getView, so rows already on screen keep the old value until they are bound
     * again.
     */
    public void setIsFromNameCard(boolean isFromNameCard) {
        mIsFromNameCard = isFromNameCard;
    }

    public static class ViewHolder {
        public ImageView avatar;
        public View operationView;
        public TextView timeView;
        public TextView comment_1;
        public TextView comment_2;
        public TextView moreComment;
        public ExpandableTextView contentView;
        public BuddyNameView nameView;
        public View likeBtn;
        public View commentBtn;
        public TextView detailBtn;
        public View attAudioView;
        public ViewStub attAudioVs;
        public MultiImageView attMultiGraphView;
        public View origContainer;
        public TextView oriContentView;
        public View oriAttMultiGraphView;
        public TextView oriFrom;
        public TextView oriTopicAddress;
        public LinearLayout likeAvatarLL;
        public TextView topicAddress;
        public TextView likeCount;
        public View separateView;
        public TextView broadcastTv;
        public TextView locationTv;
    }

    /**
     * Lets one shared listener serve every row by tagging the clicked view with this row's item
     * just before forwarding the click.
     */
    private class WallListItemClickListener implements View.OnClickListener {
        WallUtils.WallItemData data;
        View.OnClickListener listener;

        private WallListItemClickListener(WallUtils.WallItemData data, View.OnClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // This replaces whatever tag the clicked view had, so the delegate reads the item
            // through v.getTag().
            v.setTag(data);
            listener.onClick(v);
        }
    }

    public class WallOnStateChangeListener implements ExpandableTextView.OnStateChangeListener {
        public int position;

        public WallOnStateChangeListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onStateChange(String contentId, int state, boolean manual) {
            // The state is stored before anything else, so every change, manual or not, survives
            // row recycling.
            mContentTextStates.put(contentId, state);
            // For a manual change to state 1, focus is cleared and the scroll check is posted so
            // it runs after the list has laid out the changed row.
            if (state == 1 && manual) {
                mListView.clearFocus();
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int nextPosition = position + 1;
                        // If the row after this one has scrolled off the top, the list jumps to
                        // it. Example: position 4 gives nextPosition 5; with first visible
                        // position 7, setSelection(5) runs.
                        if (mListView.getFirstVisiblePosition() >= nextPosition) {
                            mListView.requestFocusFromTouch();
                            mListView.setSelection(nextPosition);
                            mListView.requestFocus();
                        }
                    }
                });
            } else if (state == 2 && manual) {
                // A manual change to state 2 is only recorded as a statistics action; nothing is
                // scrolled.
                MiliaoStatistic.recordAction(mContext, 4084);
            }
        }
    }
}
