/*
 * Fills each row of a wall feed list from a list of Wall posts. getView inflates or recycles a row
 * and caches its child views in a ViewHolder stored under a layout-id tag. It also puts the Wall
 * on the row's plain tag and hands both to the static bindWallListItemView, which hides everything
 * through resetViewHolder and then shows only the poster, time, text, forwarded original,
 * attachments, likes and comments the post carries. Host listeners are wrapped so the clicked view
 * is tagged with its Wall first, while the like button runs its own background request that
 * updates storage and then the Wall object. Expand states of post text live in a map keyed by post
 * id, so they survive row recycling.
 */
package com.xiaomi.channel.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.view.ExpandableTextView;
import com.xiaomi.channel.ui.view.MultiImageView;
import com.xiaomi.channel.ui.view.SingleSubscribeView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.vote.activity.LikeListActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter over a list of Wall items that the caller owns and keeps by reference. Listener
 * setters take effect when rows are bound, so a row bound earlier keeps the previous listener
 * until getView binds it again.
 */
public class WallListAdapter extends BaseAdapter {
    private static final String TAG = "WallListAdapter";
    /**
     * Caches a row's child views so a recycled row skips findViewById. attAudioView stays null
     * until the audio ViewStub is inflated the first time an audio post uses this row; after that
     * the inflated view is reused.
     */
    public static class ViewHolder {
        public View operationView;
        public MLDraweeView avatar;
        public BuddyNameView nameView;

        public TextView timeView;
        public TextView locationTv;
        public TextView broadcastTv;
        public ExpandableTextView contentView;
        public TextView topicAddress;
        public MultiImageView attMultiGraphView;
        public ViewStub attAudioVs;
        public View attAudioView;
        public View origContainer;
        public TextView oriFrom;
        public TextView oriContentView;
        public TextView oriTopicAddress;
        public View oriAttMultiGraphView;
        
        public View separateView;
        public TextView likeCount;
        public LinearLayout likeAvatarLL;
        public TextView comment_1;
        public TextView comment_2;
        public TextView moreComment;
        public View likeBtn;
        public View commentBtn;
        public TextView detailBtn;
    }
    
    /**
     * Held by reference from the constructor; getCount and getView read it directly, so adapter
     * positions map one to one onto list indices.
     */
    private final List<Wall> mWallListData;
    private final Map<String, String> mReplyMap = new HashMap<String, String>();
    /**
     * Expand state of ExpandableTextView text per key: the post's actId for its own text, and
     * actId plus a comma plus oriActId for the forwarded text. A missing key makes getView pass -1
     * as the state.
     */
    private final Map<String, Integer> mContentTextStates = new HashMap<String, Integer>();
    private LayoutInflater mInflater = null;
    /**
     * Threshold for the time color: posts whose postTime is greater than this value get the
     * stronger color in bindWallListItemView, and older ones get the translucent color.
     */
    private long mLocalLatestPostTime;
    private MediaPlayerObserver mMpObserver;
    private OnClickListener mForwardClickListener;
    private OnClickListener mReplyClickListener;
    private View.OnClickListener mLikeListener;
    private View.OnClickListener mSubExtClickListener;
    private OnClickListener mMoreClickListener;
    private OnClickListener mContentClickListener;
    private OnClickListener mOperationClickListener;
    private OnClickListener mOriClickListener;
    private ListView mListView;
    /**
     * Copied into the MultiImageView of each newly inflated row.
     */
    private int mEventHashCode;

    private final Activity mContext;
    /**
     * When true, tapping a poster's avatar or name finishes the host activity instead of opening a
     * profile screen.
     */
    private boolean mIsFromNameCard = false;
    
    /**
     * The ListView is kept so that WallOnStateChangeListener can move the selection after a manual
     * text state change.
     */
    public WallListAdapter(final Activity context, final List<Wall> itemList,final ListView lv, int eventHashCode) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mWallListData = itemList;
        mListView = lv;
        mEventHashCode = eventHashCode;
    }

    /**
     * Read only while rows are bound, so rows already on screen change their time color only after
     * they are bound again.
     */
    public void setLocalLatestPostTime(final long time) {
        mLocalLatestPostTime = time;
    }

    public void setContentClickListener(final OnClickListener listener) {
        mContentClickListener = listener;
    }

    public void setReplyClickListener(final OnClickListener listener) {
        mReplyClickListener = listener;
    }

    public void setLikeListener(final OnClickListener listener) {
        mLikeListener = listener;
    }

    public void setForwardClickListener(final OnClickListener listener) {
        mForwardClickListener = listener;
    }

    public void setSubExtClickListener(View.OnClickListener listener) {
        this.mSubExtClickListener = listener;
    }

    public void setMoreClickListener(final OnClickListener listener) {
        mMoreClickListener = listener;
    }

    public void setOperationClickListener(final OnClickListener listener) {
        mOperationClickListener = listener;
    }

    public void setMediaPlayerObserver(MediaPlayerObserver observer) {
        mMpObserver = observer;
    }

    public void setOriClickListener(OnClickListener listener) {
        this.mOriClickListener = listener;
    }
    
    @Override
    public int getCount() {
        return mWallListData.size();
    }

    public Map<String, String> getReplyMap() {
        return mReplyMap;
    }

    /**
     * Returned as the live map, so whatever the caller puts in or removes is what getView reads on
     * the next bind.
     */
    public Map<String, Integer> getContentTextStates() {
        return mContentTextStates;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of an exception.
        if (mWallListData != null && position < mWallListData.size()) {
            return mWallListData.get(position);
        }
        return null;
    }

    /**
     * Row ids are positions, so after the list changes an id no longer names the same post.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions at or past the list size return convertView unchanged, which may be null. For a
     * valid position the row is inflated or reused, given a no-op click handler and a
     * topic-address layout rule, and bound only when the Wall at that position is non-null.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        if (position<mWallListData.size()) {
            ViewHolder holder;

            // New row: each child view is looked up once and the holder is stored under the layout
            // id as tag key, which keeps the plain tag free for the Wall.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wall_list_item, parent, false);
                
                holder = new ViewHolder();
                holder.avatar = (MLDraweeView) convertView.findViewById(R.id.wall_item_avatar);
                holder.operationView = convertView.findViewById(R.id.wall_operation);
                holder.timeView = (TextView) convertView.findViewById(R.id.wall_item_time);
                
                holder.comment_1 = (TextView) convertView.findViewById(R.id.last_comment_content_1);
                holder.comment_2 = (TextView) convertView.findViewById(R.id.last_comment_content_2);
                holder.moreComment = (TextView) convertView.findViewById(R.id.comment_more);
                
                holder.contentView = (ExpandableTextView) convertView.findViewById(R.id.wall_item_content);
                holder.nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
                holder.origContainer = convertView.findViewById(R.id.wall_item_orig);
                
                // The forwarded-post views sit inside origContainer, so they are looked up from
                // that container and not from the row.
                holder.oriFrom = (TextView) holder.origContainer.findViewById(R.id.source_tv);
                holder.oriContentView = (TextView) holder.origContainer.findViewById(R.id.image_title_tv);
                holder.oriTopicAddress = (TextView) holder.origContainer.findViewById(R.id.ori_topic_address);
                holder.oriAttMultiGraphView = holder.origContainer.findViewById(R.id.image_area);
                holder.topicAddress = (TextView) convertView.findViewById(R.id.topic_address);

                holder.likeAvatarLL = (LinearLayout) convertView.findViewById(R.id.like_avatars);

                holder.attAudioVs = (ViewStub) convertView.findViewById(R.id.wall_audio_play_vs);

                holder.attMultiGraphView = (MultiImageView) convertView.findViewById(R.id.wall_item_multi_graph);
                holder.attMultiGraphView.mEventHashCode = mEventHashCode;

                holder.likeBtn = convertView.findViewById(R.id.like_btn);
                holder.commentBtn = convertView.findViewById(R.id.comment_btn);
                holder.detailBtn = (TextView) convertView.findViewById(R.id.like_comment_count);
                holder.separateView = convertView.findViewById(R.id.separate_line);
                holder.likeCount = (TextView) convertView.findViewById(R.id.more_like);
                holder.broadcastTv = (TextView) convertView.findViewById(R.id.broadcast_visible);
                holder.locationTv = (TextView) convertView.findViewById(R.id.location);
                // Font sizes are applied only when a row is inflated, so a recycled row keeps the
                // sizes chosen when it was created.
                setFontSize(holder);
                convertView.setTag(R.layout.wall_list_item, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.wall_list_item);
            }
            
            // A listener that does nothing still makes the row clickable, so a tap on the row's
            // empty area is consumed here with no effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            {
                // Anchors topicAddress below the audio layout once this row has inflated its audio
                // stub, and below the multi-image view otherwise. The same params object is
                // reused, so addRule replaces the earlier BELOW anchor.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.topicAddress.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                if (holder.attAudioView == null) {
                    lp.addRule(RelativeLayout.BELOW, R.id.wall_item_multi_graph);
                } else {
                    lp.addRule(RelativeLayout.BELOW, R.id.wall_audio_play_layout);
                }
                holder.topicAddress.setLayoutParams(lp);
            }


            Wall data = mWallListData.get(position);

            if (data != null) {
                // Has to come before bindWallListItemView, which reads the Wall back from this
                // plain tag.
                convertView.setTag(data);
                WallOnStateChangeListener wallStateListener =  new WallOnStateChangeListener(position);
                // Each host listener is wrapped with this post's Wall. The like listener is left
                // null when none was set, and the like task then skips calling it. Content click
                // and delete are passed as null and clickable as false, so list rows show any
                // open-app hint as plain text. The stored expand states are looked up with the
                // same two keys that the state listener writes.
                bindWallListItemView(convertView, mContext, false, 
                        null,null,
                        new WallListItemClickListener(data, mReplyClickListener),
                        new WallListItemClickListener(data, mForwardClickListener),
                        mLikeListener == null ? null : new WallListItemClickListener(data, mLikeListener),
                        new WallListItemClickListener(data, mSubExtClickListener), false,
                        mMpObserver, mLocalLatestPostTime, /* wall type */ 0,
                        new WallListItemClickListener(data, mMoreClickListener),wallStateListener,
                        mContentTextStates.containsKey(data.actId) ? mContentTextStates.get(data.actId) : -1,
                        mContentTextStates.containsKey(data.actId + "," + data.oriActId) ? mContentTextStates.get(data.actId + "," + data.oriActId) : -1,
                        mIsFromNameCard,new WallListItemClickListener(data, mOperationClickListener),new WallListItemClickListener(data, mOriClickListener),
                        AvatarBmpCache.getInstance());
            }
        }
        
        return convertView;
    }

    public void setIsFromNameCard(boolean isFromNameCard) {
        this.mIsFromNameCard = isFromNameCard;
    }

    /**
     * Static and public, with every listener passed in. Preconditions: the view carries a
     * ViewHolder under the wall_list_item tag key and a Wall as its plain tag. resetViewHolder
     * runs first, and each section is then shown only when the post has data for it, so any view
     * made visible here must also be hidden there. When posterUUID is empty, nothing beyond the
     * reset is bound.
     */
    public static void bindWallListItemView(final View view, final Activity context,
            final boolean showDelete, OnClickListener contentClickListener,
            final OnClickListener deleteClickListener,
            OnClickListener replyClickListener,
            final OnClickListener forwardClickListener,
            final View.OnClickListener likeClickListener,
            View.OnClickListener subExtClickListener,
            final boolean clickable, MediaPlayerObserver mpObs,
            long localLatestPostTime, int wallType, OnClickListener moreClickListener,
            ExpandableTextView.OnStateChangeListener stateChangeListener,
            int contentTextState, int oriContentTextState, boolean isFromNameCard,
            OnClickListener operationClickListener,OnClickListener oriClickListener,
            AvatarBmpCache avatarCache) {
        ViewHolder holder = (ViewHolder) view.getTag(R.layout.wall_list_item);
        resetViewHolder(holder);

        final Wall data = (Wall) view.getTag();

        long buddyId = data.posterId;
        final String account = JIDUtils.getFullSmtpName(data.posterUUID);
        UserBuddyForCache bed = null;
        // The poster's cached buddy is fetched only when the account's local part parses as a
        // number. A non-numeric account is logged and bed stays null, so the code below falls back
        // to the nick and avatar URL stored on the Wall.
        try {
            Long.parseLong(JIDUtils.getSmtpLocalPart(account));
            bed = data.getPosterBuddy();
        } catch (Exception e) {
            MyLog.e(e);
        }
        
        if (!TextUtils.isEmpty(data.posterUUID)) {
            long meId = MLAccount.getInstance().getUUIDAsLong();
            // For the secretary robot, content and reply clicks are dropped here, and the action
            // row is hidden at the end of this method.
            boolean isSecretary = RobotBuddyManager.isSecretaryRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(data.posterUUID)));
            if(isSecretary){
                contentClickListener = null; 
                replyClickListener = null;               
            }
            // Own cached buddy. When it is missing, the other-poster branch below is taken even
            // for own posts.
            final UserBuddyForCache me = (UserBuddyForCache)BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(), 0);
            boolean isMe = MLAccount.getInstance().getUUID().equals(JIDUtils.getSmtpLocalPart(data.posterUUID));
            // The grouping is (buddyId != 0 && !isMe) || me == null. For example, an own post with
            // own buddy cached goes to the else branch and is labelled with the me string, while
            // the same post with nothing cached shows bed's display name or the post's nick.
            if (buddyId != 0 && !isMe || me == null) {
                String photoUrl = null;
                if (bed != null) {
                    photoUrl = bed.getAvatarUrl();
                } else {
                    photoUrl = data.posterAvatarUrl;
                }
                // The thumbnail URL is loaded with the original URL passed alongside, a round
                // filter and a loading placeholder. While the SD card is busy no load starts, and
                // the robot image or the default avatar is used instead.
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl),photoUrl);
                    shi.filter = new RoundAvatarFilter();
                    shi.loadingBitmap = avatarCache.getLoadingBoylBmp(true);
                    FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.FIT_CENTER);

                } else if (RobotBuddyManager.isRobot(data.posterUUID)) {
                    final long miIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(account));
                    RobotBuddyManager.setRobotImage(holder.avatar, miIdAsLong);
                } else {
                    holder.avatar.setImageBitmap(avatarCache.getDefaultBoyBmp(true));
                }
                // bed's display name takes precedence over the nick stored on the post.
                holder.nameView.setName(bed!=null?bed.getDisplayName():data.posterNick);
                if(bed!=null){
                    holder.nameView.setVerifiedImageByType(0, false);
                }
            } else {
                // Own post: the avatar comes from the own cached buddy, and the label is the me
                // string instead of a name.
                String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(me.getAvatarUrl());
                if (!TextUtils.isEmpty(me.getAvatarUrl()) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl,me.getAvatarUrl());
                    shi.filter = new RoundAvatarFilter();
                    shi.loadingBitmap = avatarCache.getLoadingBoylBmp(true);
                    FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.FIT_CENTER);
                } else {
                    holder.avatar.setImageBitmap(avatarCache.getDefaultBoyBmp(true));
                }
                holder.nameView.setName(context.getResources().getString(R.string.me));
                if(me!=null){
                    holder.nameView.setVerifiedImageByType(0, false);
                }
                holder.broadcastTv.setVisibility(View.VISIBLE);
                // Only own posts can show the visibility label. privacyType 1 shows the allow-all
                // text; 0 sets the friends text but keeps it hidden; any other value hides the
                // label.
                if (data.privacyType == 0) {
                   holder.broadcastTv.setText(R.string.broadcast_allow_friend);
                   holder.broadcastTv.setVisibility(View.GONE);
                } else if (data.privacyType == 1){
                   holder.broadcastTv.setText(R.string.broadcast_allow_all);
                } else {
                    holder.broadcastTv.setVisibility(View.GONE);
                }
            }

            OnClickListener nameClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When isFromNameCard is set, the tap finishes the host activity instead of
                    // starting another profile screen.
                    if(isFromNameCard){
                        context.finish();                       
                    }else{
                        // Profile extras: the full account is always added, the nick only when it
                        // is non-empty, and the avatar URL only when CommonUtils accepts it as a
                        // valid URL.
                        Intent intent = new Intent();
                        intent.setClass(context, UserInfoActivity.class);
                        intent.putExtra("refer", "np");
                        intent.putExtra("account", account);
                        if (!TextUtils.isEmpty(data.posterNick)) {
                            intent.putExtra("nickname", data.posterNick);
                        }
                        if (!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)) {
                            intent.putExtra("extra_avatar_url", data.posterAvatarUrl);
                        }
                        context.startActivity(intent);
                    }
                }
            };

            // Avatar and name share one listener. The operation view gets the host's listener,
            // which getView has wrapped with this Wall.
            holder.avatar.setOnClickListener(nameClickListener);
            holder.nameView.setOnNameClickListener(nameClickListener);
            holder.operationView.setOnClickListener(operationClickListener);

            // Post time is shifted by the local server offset before it is formatted as relative
            // time. The highlight comparison below uses the unshifted postTime.
            long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
            String timeString = XMDateUtils.getRelativeDateTimeString(context, time);

            // Failed posts replace the time with an error chip that forwards taps to the operation
            // listener. resetViewHolder removes that click listener again on the next bind.
            if (data.isFailed()) {
                holder.timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
                holder.timeView.setText(R.string.wall_send_failed);
                holder.timeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.all_button_small_bg));
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error, 0, 0, 0);
                holder.timeView.setPadding(DisplayUtils.dip2px(5),0,DisplayUtils.dip2px(3),0);
                holder.timeView.setOnClickListener(operationClickListener);
                holder.timeView.setGravity(Gravity.CENTER);
            } else if (data.status == 1) {
                holder.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
                holder.timeView.setText(R.string.wall_sending);
                holder.timeView.setBackgroundDrawable(null);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.timeView.setPadding(0,0,0,0);
                holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER);
            } else {
                // A post newer than localLatestPostTime gets class_text_2; others get
                // color_black_tran_40.
                if (data.postTime > localLatestPostTime) {
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.class_text_2));
                } else {
                    holder.timeView.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
                }
                // A relative string that contains the time_inteval_0 text is replaced by the
                // time_inteval_just string.
                if (timeString.contains(context.getString(R.string.time_inteval_0))) {
                    timeString = context.getString(R.string.time_inteval_just);
                }
                holder.timeView.setText(timeString);
                holder.timeView.setBackgroundDrawable(null);
                holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.timeView.setPadding(0,0,0,0);
                holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER);
            }

            CharSequence contentCs = data.spannableContent;
            CharSequence oriContentCs = data.spannableOriContent;
            // The expandable view is set up only when the post has its own text. Its key links
            // later state changes to this actId in mContentTextStates, and the text width is the
            // screen width minus 73.33dp, converted to pixels.
            if (!TextUtils.isEmpty(data.content)) {
                holder.contentView.setKey(data.actId);
                holder.contentView.setState(contentTextState);
                holder.contentView.setTextWidth(GlobalData.getScreenWidth() - DisplayUtils.dip2px(73.33f));
                holder.contentView.setDescClickListener(contentClickListener);
                holder.contentView.setOnStateChangeListener(stateChangeListener);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setFocusable(false);
            }

            // A non-empty oriActId marks a forwarded post, whose original is shown in
            // origContainer.
            if (!TextUtils.isEmpty(data.oriActId)) {
                holder.origContainer.setVisibility(View.VISIBLE);
                holder.oriContentView.setVisibility(View.VISIBLE);
                holder.oriFrom.setVisibility(View.VISIBLE);

                // Status 4 shows the original as deleted: a warning icon and the deleted text, no
                // click handler and no source line.
                if (data.status == 4) {
                    holder.oriContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_warning, 0, 0, 0);
                    holder.oriContentView.setText(context.getString(R.string.wall_ori_deleted));
                    holder.origContainer.setOnClickListener(null);
                    holder.oriFrom.setVisibility(View.GONE);
                } else {
                    holder.oriContentView.setCompoundDrawables(null, null, null, null);
                    UserBuddyForCache oriBed = null;
                    String oriNick = data.oriNick;
                    // When the original author is cached with a non-empty display name, that name
                    // replaces the nick stored on the post.
                    if (!TextUtils.isEmpty(data.oriUUID)) {
                        JIDUtils.getFullSmtpName(data.oriUUID);
                        long oriUUIDAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(data.oriUUID));
                        oriBed = (UserBuddyForCache)BuddyCacheManager.getInstance().getBuddy(oriUUIDAsLong, 0);
                    }
                    if (oriBed != null) {
                        String localDisplayName = oriBed.getDisplayName();
                        if (!TextUtils.isEmpty(localDisplayName)) {
                            oriNick = localDisplayName;
                        }
                    }
                    holder.oriFrom.setText(context.getString(R.string.wall_from, oriNick));
                    holder.origContainer.setOnClickListener(oriClickListener);
                }
                holder.oriContentView.setFocusable(false);
            } else {
                // Clears a warning icon that a recycled row may keep from showing a deleted
                // original.
                holder.oriContentView.setCompoundDrawables(null, null, null, null);
            }

            // Builds ssb from the original's text for forwards, or from the post's own text
            // otherwise. An optional open-app hint and subscription lines are appended, and the
            // result goes into the original's view or the main text view.
            if (data.status != 4) {
                // 0) Content
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(data.oriActId)) {
                    if (!TextUtils.isEmpty(oriContentCs)) {
                        ssb.append(oriContentCs);
                    }
                } else if (!TextUtils.isEmpty(contentCs)) {
                    ssb.append(contentCs);
                }

                // 1) Metadata
                if (!TextUtils.isEmpty(data.metadata)) {
                    try {
                        JSONObject json = new JSONObject(data.metadata);
                        if(json.has("create_topic")) {
                            
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }else if(data.openAppWallMetaData!=null){
                    // An open-app target that has an action appends its hint. When clickable is
                    // true, the hint becomes a link drawn in the link color without underline.
                    if(data.openAppWallMetaData.openAppTarget!=null && !TextUtils.isEmpty(data.openAppWallMetaData.openAppTarget.action)){
                        final SpannableString goString = new SpannableString(data.openAppWallMetaData.openAppTarget.hint);
                        if(clickable){
                            goString.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint tp) {
                                    tp.setColor(tp.linkColor);
                                    tp.setUnderlineText(false);
                                }
                                @Override
                                public void onClick(View view) {
                                    // The host text view is a ClickPreventableTextView. The span
                                    // click is skipped when that view says to ignore it; otherwise
                                    // the view's own next click is suppressed so that one tap does
                                    // not fire both.
                                    if (!((ClickPreventableTextView) view).ignoreSpannableClick()) {
                                        ((ClickPreventableTextView) view).preventNextClick();
                                        // If the target app is installed, its action is started
                                        // inside that package with the extra. If not, apk_path is
                                        // opened as a browsable VIEW intent with component and
                                        // selector cleared. In both cases a toast is shown instead
                                        // when no activity can handle the intent.
                                        if(CommonUtils.isPackageInstalled(context, data.openAppWallMetaData.openAppTarget.app)){
                                            Intent intent = new Intent(data.openAppWallMetaData.openAppTarget.action);
                                            intent.setPackage(data.openAppWallMetaData.openAppTarget.app);
                                            if(!CommonUtils.isIntentAvailable(context, intent)){
                                                Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            intent.putExtra("extra_from_wall", data.openAppWallMetaData.openAppTarget.extra);
                                            context.startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(data.openAppWallMetaData.openAppTarget.apk_path));
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            intent.setComponent(null);
                                            intent.setSelector(null);
                                            if(!CommonUtils.isIntentAvailable(context, intent)){
                                                Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            },0, goString.length(), 33);
                        }
                        ssb.append(goString);
                    }else if(!TextUtils.isEmpty(data.openAppWallMetaData.verb)
                            && (!"none".equalsIgnoreCase(data.openAppWallMetaData.verb.trim()))
                            && (!"subscribe".equalsIgnoreCase(data.openAppWallMetaData.verb.trim()))){
                    }
                }
                // Subscription data is shown for posts that are not forwards, or for forwards
                // without attachments. Only the first entry of the data is used.
                if (!TextUtils.isEmpty(data.subExt)
                        && (TextUtils.isEmpty(data.oriActId) || (data.att == null || data.att.size() == 0))) {
                    SubscribeExtensionData SEdata = new SubscribeExtensionData(data.subExt);
                    SubscribeExtensionData.SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
                    if(subEntry!=null){
                        // Sub type 110101 appends the entry's title and content on new lines and
                        // draws its large image into the multi-image view. Other types reuse
                        // origContainer as a subscription card.
                        if (subEntry.shareSubType == 110101) {
                            if(!TextUtils.isEmpty(subEntry.title))
                                ssb.append("\n").append(subEntry.title);
                            if(!TextUtils.isEmpty(subEntry.content))
                                ssb.append("\n").append(subEntry.content);
                            SingleSubscribeView.bindShreaLargeImage(holder.attMultiGraphView, SEdata, context, false, holder.locationTv);
                        } else {
                            holder.origContainer.setVisibility(View.VISIBLE);
                            View container = holder.origContainer;
                            SingleSubscribeView.bind(container, SEdata, true, context, R.drawable.wall_object_bg);
                        }
                    }
                }

                // For a forward, ssb goes to the original's view and the post's own text to the
                // main view; for other posts ssb goes to the main view. Empty text leaves the
                // view's previous text in place.
                if(!TextUtils.isEmpty(data.oriActId)) {
                    trySetText(holder.oriContentView, ssb);
                    trySetText(holder.contentView, contentCs);
                } else {
                    trySetText(holder.contentView, ssb);
                }

                // 3) Audio, Image
                if (data.att != null && data.att.size() > 0) {
                    // The first attachment's MIME type alone decides how all attachments are
                    // shown.
                    int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
                    if(data.openAppWallMetaData!=null && data.openAppWallMetaData.openAppWallAtt.redir == 0){
                    }
                    // Own attachments: images go to the multi-image grid with the more-click
                    // listener, and audio goes to the inflated audio layout.
                    if (TextUtils.isEmpty(data.oriActId)) {
                        if(MessageType.isImage(msgType) && data.att.size()> 0) {
                            holder.attMultiGraphView.setVisibility(View.VISIBLE);
                            bindMultiImageAttachment(holder.attMultiGraphView, context, false, data, moreClickListener);
                        } else if (MessageType.isAudio(msgType)) {
                            // A ViewStub can be inflated only once, so the inflated view is kept
                            // in the holder and reused by later binds of this row.
                            if (holder.attAudioView == null) {
                                holder.attAudioView = holder.attAudioVs.inflate();
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.topicAddress.getLayoutParams();
                                if (lp == null) {
                                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                                }
                                if (holder.attAudioView == null) {
                                    lp.addRule(RelativeLayout.BELOW, R.id.wall_item_multi_graph);
                                } else {
                                    lp.addRule(RelativeLayout.BELOW, R.id.wall_audio_play_layout);
                                }
                            }
                            holder.attAudioView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Forwards show a single preview in the original's image area: the first
                        // image, or a music icon for audio.
                        if (MessageType.isImage(msgType) && data.att.size() > 0) {
                            holder.oriAttMultiGraphView.setVisibility(View.VISIBLE);
                            bindOriImageAttachment(holder.oriAttMultiGraphView, context, data,true);
                        } else if (MessageType.isAudio(msgType)) {
                            holder.oriAttMultiGraphView.setVisibility(View.VISIBLE);
                            bindOriImageAttachment(holder.oriAttMultiGraphView, context, data, false);
                        }
                    }
                }
            } else { // Deleted
                // Deleted post: the raw content goes straight into the expandable view, without
                // the fallback that trySetText adds.
                holder.contentView.setDesc(contentCs);
            }

            // Location is shown for posts that are not forwards and whose location text is
            // non-empty and does not start with 0.
            if (!TextUtils.isEmpty(data.location) && !data.location.startsWith("0") && TextUtils.isEmpty(data.oriActId)) {
                MyLog.v("location="+data.location);
                holder.locationTv.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
                holder.locationTv.setVisibility(View.VISIBLE);
                holder.locationTv.setText(data.location);
                holder.locationTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wall_list_icon_lbs), null, null, null);
            }

            // Only posts with status 0 or 4 get the action row, like avatars, counts and comments.
            // For other statuses these stay hidden from resetViewHolder, and like and comment are
            // disabled.
            if (data.status != 0 && data.status != 0 && data.status != 4) {
                holder.likeBtn.setEnabled(false);
                holder.commentBtn.setEnabled(false);
            } else {
                holder.detailBtn.setVisibility(View.VISIBLE);
                holder.likeBtn.setVisibility(View.VISIBLE);
                holder.commentBtn.setVisibility(View.VISIBLE);
                holder.operationView.setVisibility(View.VISIBLE);

                bindLikeAvatarView(data, view,context, avatarCache);

                // likeCount is passed both as the plural quantity and as the format argument.
                if (data.likeCount > 0) {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(context.getResources().getQuantityString(R.plurals.wall_like_plurals, data.likeCount, data.likeCount));
                }

                if (data.replyCount > 0) {
                    // When both replies are set, comment_1 shows latestReply and comment_2 shows
                    // newerReply; when only newerReply is set, it goes to comment_1. The
                    // all-comments line becomes visible in both cases, but when only latestReply
                    // is set, its text is updated while it stays hidden.
                    if (!TextUtils.isEmpty(data.newerReply) && !TextUtils.isEmpty(data.latestReply)) {
                        holder.comment_1.setVisibility(View.VISIBLE);
                        holder.comment_2.setVisibility(View.VISIBLE);
                        holder.comment_1.setText(data.spannableLatestReply);
                        holder.comment_2.setText(data.spannableNewerReply);
                        holder.moreComment.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(data.newerReply)) {
                        holder.comment_1.setVisibility(View.VISIBLE);
                        holder.comment_1.setText(data.spannableNewerReply);
                        holder.moreComment.setVisibility(View.VISIBLE);
                    }
                    // replyCount fills the format, so 12 replies gives the wall_comment_all text
                    // with 12.
                    holder.moreComment.setText(context.getString(R.string.wall_comment_all, data.replyCount));
                }
                if (data.hadDoneLike) {
                    ((ImageView) holder.likeBtn).setImageResource(R.drawable.wall_botton_praise_select);
                } else {
                    ((ImageView) holder.likeBtn).setImageResource(R.drawable.wall_list_item_like_count_bg);
                }

                // hadDoneLike decides whether the tap removes or adds the like. Either way the
                // button is disabled at once and enabled again in onPostExecute, so repeated taps
                // cannot start a second request while one runs.
                holder.likeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.likeBtn.setEnabled(false);
                        if (data.hadDoneLike) {
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                                private String newLikeAvatarUrls;

                                @Override
                                protected Integer doInBackground(Void... params) {
                                    int result = WallManager.deleteLike(data.posterUUID, data.postTime, context);
                                    // Result 0 or 1 counts as success: the stored count and the
                                    // liker list are updated on the background thread, and the
                                    // item's fields in onPostExecute. Result 2 shows a failure
                                    // toast. Result 0 also hands the click to the outer like
                                    // listener.
                                    if (result == 0 || result == 1) {
                                        WallBiz.increaseCountAtSelectedColumn(-1, "like_count", data.actId);
                                        WallBiz.setAtSelectedColumn("like_status", data.actId,
                                                                    String.valueOf(0));
                                        // remove own entry from data.likeAvatarUrls
                                        Buddy meBuddy = BuddyCacheManager.getInstance().getBuddy(meId, 0);
                                        // meId comes from the enclosing bind call. The own avatar
                                        // URL, or none when there is none, forms the entry that is
                                        // removed from the liker string.
                                        String photoUrl = null;
                                        if(meBuddy!= null && !TextUtils.isEmpty(meBuddy.getAvatarUrl())) {
                                            photoUrl = meBuddy.getAvatarUrl();
                                        } else {
                                            photoUrl = "none";
                                        }
                                        String uuid = MLAccount.getInstance().getUUID();
                                        // Liker entries are stored as avatarUrl;uuid pairs, the
                                        // same format that bindLikeAvatarView splits.
                                        String append = photoUrl+";"+uuid;
                                        newLikeAvatarUrls = data.likeAvatarUrls;
                                        if(!TextUtils.isEmpty(newLikeAvatarUrls)) {
                                            newLikeAvatarUrls = WallBiz.removeLikeAvatarUrl(newLikeAvatarUrls, append, data.actId);
                                        }
                                    }
                                    return result;
                                }
                                
                                @Override
                                protected void onPostExecute(Integer result) {
                                    // Runs on the UI thread, so the Wall object changes only here,
                                    // after the background code has updated storage.
                                    if (result == 0 || result == 1) {
                                        data.hadDoneLike = false;
                                        data.likeCount--;
                                        data.likeAvatarUrls = newLikeAvatarUrls;
                                    }
                                    if (result == 1) {
                                        ((ImageView) holder.likeBtn).setImageResource(R.drawable.wall_list_item_like_count_bg);
                                    } else if (result == 2) {
                                        Toast.makeText(context, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
                                    } else if (result == 0) {
                                        if (likeClickListener != null) {
                                            likeClickListener.onClick(holder.likeBtn);
                                        }
                                    }
                                    holder.likeBtn.setEnabled(true);
                                }
                            }, new Void[]{});
                        } else {
                            // A statistics action is recorded before the like request is sent.
                            MiliaoStatistic.recordAction(context, 2016);
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                                private String newLikeAvatarUrls;

                                @Override
                                protected Integer doInBackground(Void... params) {
                                    int result = WallManager.doLike(data.posterUUID, data.postTime, context);
                                    // The same result codes apply as for removing a like: 0 or 1
                                    // add one to the stored count, set the stored status to 1 and
                                    // add the own entry to the liker string, while 2 changes
                                    // nothing and later shows a failure toast.
                                    if (result == 0 || result == 1) {
                                        WallBiz.increaseCountAtSelectedColumn(1, "like_count", data.actId);
                                        WallBiz.setAtSelectedColumn("like_status", data.actId,
                                                                    String.valueOf(1));
                                        
                                        //add this data into data.likeavatar
                                        Buddy meBuddy = BuddyCacheManager.getInstance().getBuddy(meId, 0);
                                        String photoUrl = null;
                                        if(meBuddy!= null && !TextUtils.isEmpty(meBuddy.getAvatarUrl())) {
                                            photoUrl = meBuddy.getAvatarUrl();
                                        } else {
                                            photoUrl = "none";
                                        }
                                        String uuid = MLAccount.getInstance().getUUID();
                                        String append = photoUrl+";"+uuid;
                                        newLikeAvatarUrls = WallBiz.appendLikeAvatarUrl(data.likeAvatarUrls, append, data.actId);
                                    }
                                    return result;
                                }
                                
                                @Override
                                protected void onPostExecute(Integer result) {
                                    // On success the Wall is marked as liked and its count raised
                                    // by one. Only result 1 changes the icon here, and result 0
                                    // hands the click to the outer like listener.
                                    if (result == 0 || result == 1) {
                                        data.hadDoneLike = true;
                                        data.likeCount++;
                                        data.likeAvatarUrls = newLikeAvatarUrls;
                                    }
                                    if (result == 1) {
                                        ((ImageView) holder.likeBtn).setImageResource(R.drawable.wall_botton_praise_select);
                                    } else if (result == 2) {
                                        Toast.makeText(context, R.string.wall_do_like_failure, Toast.LENGTH_SHORT).show();
                                    } else if (result == 0) {
                                        if (likeClickListener != null) {
                                            likeClickListener.onClick(holder.likeBtn);
                                        }
                                    }
                                    holder.likeBtn.setEnabled(true);
                                }
                            }, new Void[]{});
                        }
                    }
                });
                // An earlier bind of this row for a status other than 0 or 4 may have left the
                // button disabled, so it is enabled here.
                holder.likeBtn.setEnabled(true);

                holder.commentBtn.setOnClickListener(replyClickListener);
                holder.commentBtn.setEnabled(true);

                // The separator appears only when there is at least one like or reply.
                if (data.likeCount > 0 || data.replyCount > 0) {
                    holder.separateView.setVisibility(View.VISIBLE);
                }

                holder.detailBtn.setOnClickListener(moreClickListener);
            }
            // Secretary posts hide every action. The time becomes INVISIBLE rather than GONE, so
            // it still takes up its space.
            if(isSecretary){                
                holder.likeBtn.setVisibility(View.GONE);
                holder.commentBtn.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.operationView.setVisibility(View.GONE);
                holder.detailBtn.setVisibility(View.GONE);                
            }
        }
    }

    /**
     * Returns a row to its hidden baseline before binding: optional sections are hidden, and the
     * multi-image view's image cache is cleared. The time view is made visible again and loses the
     * click listener set for failed posts.
     */
    public static void resetViewHolder(final ViewHolder holder) {
        holder.contentView.setVisibility(View.GONE);
        if (holder.origContainer != null) {
            holder.origContainer.setVisibility(View.GONE);
            holder.oriTopicAddress.setVisibility(View.GONE);
            holder.oriAttMultiGraphView.setVisibility(View.GONE);
        }
        holder.topicAddress.setVisibility(View.GONE);
        holder.attMultiGraphView.setVisibility(View.GONE);
        holder.attMultiGraphView.clearImageCache();
        if (holder.attAudioView != null) {
            holder.attAudioView.setVisibility(View.GONE);
        }
        holder.separateView.setVisibility(View.GONE);

        holder.timeView.setVisibility(View.VISIBLE);
        holder.locationTv.setVisibility(View.GONE);
        holder.timeView.setOnClickListener(null);
        
        holder.likeAvatarLL.setVisibility(View.GONE);
        holder.likeCount.setVisibility(View.GONE);
        holder.comment_1.setVisibility(View.GONE);
        holder.comment_2.setVisibility(View.GONE);
        holder.moreComment.setVisibility(View.GONE);
        holder.likeBtn.setVisibility(View.GONE);
        holder.commentBtn.setVisibility(View.GONE);
        holder.detailBtn.setVisibility(View.GONE);
        holder.operationView.setVisibility(View.GONE);
        holder.broadcastTv.setVisibility(View.GONE);
    }
    
    /**
     * Loads the current font setting into TextSizeUtils.sCurrentFontSize and picks one of two
     * fixed size sets in dp. They are converted to pixels and set with COMPLEX_UNIT_PX, so the
     * system font scale is not applied on top.
     */
    private void setFontSize(final ViewHolder holder) {
        if (holder == null) {
            MyLog.w("WallListAdapter setFontSize holder == null");
            return;
        }
        
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        // Any setting other than 0 and 1 uses the smaller set, for example 14dp names and 13.33dp
        // content. Settings 0 and 1 use the larger set, for example 24dp names and content.
        if(TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
            if(holder.nameView != null) {
                holder.nameView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
            }
            
            if(holder.timeView != null) {
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            
            if(holder.contentView != null && holder.contentView.getDesc() != null) {
                holder.contentView.getDesc().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            if(holder.contentView != null && holder.contentView.getDescOp() != null) {
                holder.contentView.getDescOp().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            if(holder.topicAddress != null) {
                holder.topicAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14));
            }
            
            if(holder.locationTv != null) {
                holder.locationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            if(holder.broadcastTv != null) {
                holder.broadcastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            

            if(holder.detailBtn != null) {
                holder.detailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            
            if(holder.moreComment != null) {
                holder.moreComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            if(holder.comment_1 != null) {
                holder.comment_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            
            if(holder.comment_2 != null) {
                holder.comment_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }
            if(holder.likeCount != null) {
                holder.likeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.33f));
            }

        } else {
            if(holder.nameView != null && holder.nameView.getTextView() != null) {
                holder.nameView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            
            if(holder.timeView != null) {
                holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            
            if(holder.contentView != null && holder.contentView.getDesc() != null) {
                holder.contentView.getDesc().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            if(holder.contentView != null && holder.contentView.getDescOp() != null) {
                holder.contentView.getDescOp().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            if(holder.topicAddress != null) {
                holder.topicAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }
            
            if(holder.locationTv != null) {
                holder.locationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            if(holder.broadcastTv != null) {
                holder.broadcastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            

            if(holder.detailBtn != null) {
                holder.detailBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(24));
            }
            
            if(holder.moreComment != null) {
                holder.moreComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            if(holder.comment_1 != null) {
                holder.comment_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }
            
            if(holder.comment_2 != null) {
                holder.comment_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }
            
            if(holder.likeCount != null) {
                holder.likeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
        } 
    }

    /**
     * Sets styled text. When its spans make the view throw an index exception, it retries with the
     * plain string. Empty or null text leaves the view unchanged.
     */
    private static void trySetText(TextView tv, CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            try {
                tv.setText(cs);
            } catch (ArrayIndexOutOfBoundsException e) {
                tv.setText(cs.toString());
            } catch (IndexOutOfBoundsException e) {
                tv.setText(cs.toString());
            }
        }
    }
    
    /**
     * The same fallback, applied to the ExpandableTextView's description.
     */
    private static void trySetText(ExpandableTextView tv, CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            try {
                tv.setDesc(cs);
            } catch (ArrayIndexOutOfBoundsException e) {
                tv.setDesc(cs.toString());
            } catch (IndexOutOfBoundsException e) {
                tv.setDesc(cs.toString());
            }
        }
    }

    /**
     * Removes a click listener and background left by an earlier binding. The grid width is the
     * screen width minus the padding dimension, with the long and short single-image sizes passed
     * before loading starts.
     */
    public static void bindMultiImageAttachment(MultiImageView attView, final Context context, boolean isForDetail, final Wall data, final OnClickListener moreClickListener) {
        attView.setOnClickListener(null);
        attView.setBackgroundDrawable(null);
        List<Attachment> atts = data.att;
        attView.setParams(GlobalData.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
                                   context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long),
                                   context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short),false);
        attView.startLoadImages(atts, isForDetail, moreClickListener,null,true);
    }

    /**
     * 对于存在附件的转发项目，负责附件的显示
     * @param attView 要显示附件的placeholder
     * @param data 带附件的墙项目
     * @param isImage 是图片，还是铃声
     */
    public static void bindOriImageAttachment(final View attView, final Context context,final Wall data,boolean isImage) {
        // Only the first attachment is previewed. The GIF play badge is hidden first so that a
        // recycled view does not keep it.
        MLDraweeView photoIv = (MLDraweeView)attView.findViewById(R.id.image_iv);
        photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageView gifBtn = (ImageView)attView.findViewById(R.id.play_btn);
        gifBtn.setVisibility(View.GONE);

        if (isImage) {
            List<Attachment> atts = data.att;
            if (atts == null || atts.size() < 1)
                return;
            Attachment att = atts.get(0);
            String filePath = att.localPath;
            // Type 17 from the MIME mapping is treated as GIF and shows the play badge.
            boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
            if (isGIF) {
                gifBtn.setVisibility(View.VISIBLE);
            }
            Bitmap defaultBM = getDefaultBitmap(context,isGIF);

            // A local copy that exists as a file is loaded as a 320x320 thumbnail. Otherwise the
            // URL scaled for 320 pixels is fetched with a 320x320 target. Both are center-cropped
            // over the default bitmap.
            if (!TextUtils.isEmpty(filePath) && (new File(filePath)).isFile()) {
                ThumbnailImage localImage = new ThumbnailImage(filePath, 320, 320);
                localImage.loadingBitmap = defaultBM;
                FrescoImageWorker.loadImage(localImage, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                HttpImage netImage = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, 320), att.url);
                netImage.height = 320;
                netImage.width = 320;
                netImage.loadingBitmap = defaultBM;
                FrescoImageWorker.loadImage(netImage, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
            }
        } else {
            // Audio posts show a fixed music icon instead of a picture.
            photoIv.setImageDrawable(context.getResources().getDrawable(R.drawable.wall_music_icon_paly));
        }

    }
    /**
     * Returns the bitmap of default_bg_icon_150 whatever isGIF is; the cast needs that resource to
     * be a bitmap drawable.
     */
    public static Bitmap getDefaultBitmap(Context context,boolean isGIF){
        return ((BitmapDrawable)context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
    }

    /**
     * Shows up to six liker avatars for a post and returns true only when they were laid out. The
     * liker string must split on semicolons into url and account pairs, and an odd number of parts
     * shows nothing. The avatar row and its optional surrounding area both open the like list for
     * this post.
     */
    public static boolean bindLikeAvatarView(final Wall data, final View view, final Context context, AvatarBmpCache avatarCache) {
        boolean ret = false;

        final LinearLayout likeAvatarArea = (LinearLayout) view.findViewById(R.id.like_avatar_area_ll);
        final LinearLayout likeAvatarLL = (LinearLayout) view.findViewById(R.id.like_avatars);
        // The row is emptied on each call, so the child lookups below find no existing view and
        // each avatar view is created anew.
        likeAvatarLL.removeAllViews();
        likeAvatarLL.setVisibility(View.GONE);
        // 点赞 --> 点赞列表
        likeAvatarLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	MiliaoStatistic.recordAction(context, 4062);
                Intent likeIntent = new Intent(context, LikeListActivity.class);
                likeIntent.putExtra("ext_ori_itm", data); 

                context.startActivity(likeIntent);
			}
		});
        
        if (likeAvatarArea != null) {
            likeAvatarArea.setVisibility(View.GONE);
            // 点赞 --> 点赞列表
            likeAvatarArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(context, 4062);

                    Intent likeIntent = new Intent(context, LikeListActivity.class);
                    likeIntent.putExtra("ext_ori_itm", data); 
                    context.startActivity(likeIntent);
                }
            });
        }
        // Like avatars are bound only for status 0 or 4, the same statuses for which
        // bindWallListItemView shows the action row.
        if (data.status == 0 || data.status == 0 || data.status == 4) {
            if (data.likeCount > 0 && !TextUtils.isEmpty(data.likeAvatarUrls)) {
                String[] urls = data.likeAvatarUrls.split(";");

                int width = context.getResources().getDimensionPixelSize(R.dimen.wall_like_avatar_width);
                if (urls.length % 2 == 0) {
                    ret = true;
                    if (likeAvatarArea != null) {
                        likeAvatarArea.setVisibility(View.VISIBLE);
                    }
                    int cnt = likeAvatarLL.getChildCount();
                    for (int i = 0; i < cnt; i++) {
                        View v = likeAvatarLL.getChildAt(i);
                        v.setVisibility(View.GONE);
                    }
                    likeAvatarLL.setVisibility(View.VISIBLE);
                    // Walks the pairs backwards from the end, at most six of them. For example,
                    // a;1;b;2;c;3 gives k = 4, 2 and 0, which shows c, b and a in that order.
                    for (int k = urls.length - 2, count = 1; k >= 0 && count <= 6; k -= 2, count++) {
                        MLDraweeView siv = (MLDraweeView) likeAvatarLL.getChildAt(count-1);
                        if (siv == null) {
                            siv = new MLDraweeView(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                            lp.setMargins(0, 0, WallManager.TEN_DIP, 0);
                            siv.setLayoutParams(lp);
                            likeAvatarLL.addView(siv);
                        } else {
                            siv.setVisibility(View.VISIBLE);
                        }
                        // The account half must have a numeric local part. Its cached buddy's
                        // avatar is preferred over the URL stored in the pair.
                        long uidAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(urls[k + 1]));
                        UserBuddyForCache buddyEntry = (UserBuddyForCache)BuddyCacheManager.getInstance().getBuddy(uidAsLong,0);
                        
                        String avatarUrl;
                        if(buddyEntry == null) {
                            avatarUrl = urls[k];
                        } else {
                            avatarUrl = buddyEntry.getAvatarUrl();
                        }
                        // An empty URL, the none marker or a busy SD card falls back to the
                        // default avatar.
                        if (!TextUtils.isEmpty(avatarUrl) && !SDCardUtils.isSDCardBusy() && !avatarUrl.equals("none")) {
                            HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl),avatarUrl);
                            shi.loadingBitmap = avatarCache.getLoadingBoylBmp(false);
                            shi.filter = new AvatarFilter();
                            FrescoImageWorker.loadImage(shi, siv, ScalingUtils.ScaleType.CENTER_CROP);
                        } else {
                            siv.setImageBitmap(avatarCache.getDefaultBoyBmp(false));
                        }
                        // Avatar taps open the liker's profile only when the account part does not
                        // contain h.
                        if (!urls[k + 1].contains("h")) {
                            final String likerUrl = urls[k];
                            final String likerAccount = urls[k + 1];
                        	final String account = JIDUtils.getFullSmtpName(urls[k+1]);
                        	 if (!TextUtils.isEmpty(urls[k]) && !urls[k].equalsIgnoreCase("none")) {}
                            siv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, UserInfoActivity.class);
                                    intent.putExtra("refer", "np");
                                    intent.putExtra("account", account);
                                    // When the liker is in the user cache, the extras come from
                                    // there: the display name, or the uuid as nickname, and the
                                    // cached avatar if valid, otherwise the URL from the pair.
                                    // Without a cache entry, the pair's URL and the raw account
                                    // string are used.
                                    Buddy buddy = UserBuddyCache.getInstance().getBuddy(Long.parseLong(JIDUtils.getAccountLocalPart(account)));
                                    if(buddy != null){
                                        if (!TextUtils.isEmpty(buddy.getDisplayName())) {
                                            intent.putExtra("nickname", buddy.getDisplayName());
                                        }else{
                                            intent.putExtra("nickname", ""+buddy.getUuid());
                                        }
                                        if (!TextUtils.isEmpty(buddy.getAvatarUrl()) && CommonUtils.isValidUrl(buddy.getAvatarUrl())) {
                                            intent.putExtra("extra_avatar_url", buddy.getAvatarUrl());
                                        }else{
                                            // if user is not friend, we need get avatar from likeAvatarUrl;
                                            String urls = data.likeAvatarUrls;
                                            if(!TextUtils.isEmpty(urls)){
                                                if (!TextUtils.isEmpty(likerUrl) && CommonUtils.isValidUrl(likerUrl)) {
                                                    intent.putExtra("extra_avatar_url", likerUrl);
                                                }                        
                                            }
                                        }
                                    }else{
                                        // if user is not friend, we need get avatar from likeAvatarUrl;
                                        final String urls = data.likeAvatarUrls;
                                        if(!TextUtils.isEmpty(urls)){
                                            if (!TextUtils.isEmpty(likerUrl) && CommonUtils.isValidUrl(likerUrl)){
                                                intent.putExtra("extra_avatar_url", likerUrl);
                                            }                        
                                            if(!TextUtils.isEmpty(likerAccount)){
                                                intent.putExtra("nickname", likerAccount);
                                            }                                                                                        
                                        } 
                                    }
                                    context.startActivity(intent);
                                }
                            });
                        } 
                    }
                }
            }

            // 把大小调整了
            if(TextSizeUtils.sCurrentFontSize != 0 && TextSizeUtils.sCurrentFontSize != 1) {
                // Each avatar is sized to 26.67dp for the smaller font setting, or to 30dp for
                // settings 0 and 1, using the value that setFontSize read.
                if(likeAvatarLL != null) {
                    for(int i = 0; i < likeAvatarLL.getChildCount(); ++i) {
                        View child = likeAvatarLL.getChildAt(i);
                        if(child != null) {
                            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                            layoutParams.width = DisplayUtils.dip2px(26.67f);
                            layoutParams.height = DisplayUtils.dip2px(26.67f);
                        }
                    }
                }
            } else {
                if(likeAvatarLL != null) {
                    for(int i = 0; i < likeAvatarLL.getChildCount(); ++i) {
                        View child = likeAvatarLL.getChildAt(i);
                        if(child != null) {
                            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                            layoutParams.width = DisplayUtils.dip2px(30);
                            layoutParams.height = DisplayUtils.dip2px(30);
                        }
                    }
                }
            }
        }
        
        return ret;
    }

    /**
     * Links a host listener to one Wall. The clicked view is tagged with the post before the
     * shared listener runs, so that listener can read the post from the view's tag.
     */
    private class WallListItemClickListener implements OnClickListener {
        Wall data;
        OnClickListener listener;

        private WallListItemClickListener(Wall data, OnClickListener listener) {
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            v.setTag(data);
            listener.onClick(v);
        }
    }

    /**
     * Each expand state change is recorded in mContentTextStates, keyed by what setKey gave the
     * view, so that a recycled row gets it back through getView.
     */
    public class WallOnStateChangeListener implements ExpandableTextView.OnStateChangeListener {

        public int position;

        public WallOnStateChangeListener(int pos) {
            position = pos;
        }

        @Override
        public void onStateChange(String key, int state, boolean manual) {
            mContentTextStates.put(key, state);
            // After a manual change to state 1, the list selects the row below this one if that
            // row has already scrolled above the first visible position. For example, position 3
            // gives pos 4, and with first visible position 5 the list selects 4. Posting the work
            // lets the list lay out the changed row first.
            if (state == 1 && manual) {
                mListView.clearFocus();
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int pos = position + 1;
                        if (mListView.getFirstVisiblePosition() >= pos) {
                            mListView.requestFocusFromTouch();
                            mListView.setSelection(pos);
                            mListView.requestFocus();
                        }

                    }
                });
            }
        }
    }

}
