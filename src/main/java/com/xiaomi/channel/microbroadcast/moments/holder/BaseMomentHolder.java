/*
 * Binds one feed item (a FeedInfo, or a FakeFeedInfo for a post still being sent) into a row of a
 * moments list and routes taps on the row's parts to a jump listener. initView looks up the child
 * views once and wires their listeners. bindView, which runs with mViewModel already set, forwards
 * to bindFeedInfo. bindFeedInfo sets the visibility of most optional views on each pass, so a
 * reused row does not keep state from its previous item. onClick reads mViewModel at tap time,
 * ignores fast repeated taps, and dispatches by view id to mJumpListener or to the listener given
 * through setBCPermissionListener. For FakeFeedInfo items, getIsFake decides the post status text,
 * the delete button and which taps are ignored.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.chat.common.ui.activity.LocaitonShowActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.moments.MomentsJumpListener;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.utils.HighlightUtils;
import com.xiaomi.channel.view.AvatarView;
import com.xiaomi.channel.view.ThumbUpAnimView;

public class BaseMomentHolder extends BaseHolder implements View.OnClickListener {

    /**
     * A stub for promotion content. It is inflated on the first promoted item and then only shown
     * or hidden.
     */
    protected ViewStub promoteView;

    protected AvatarView imgAvatar;
    protected TextView followBtn;
    protected TextView privacyStatusTv;

    protected TextView txtName;

    protected MLTextView label;

    protected TextView txtTime;

    protected TextView txtLocation;

    protected ThumbUpAnimView txtFavorite;

    protected TextView txtComment;

    protected ViewGroup userInfoRl;

    protected ImageView imgMore;

    protected TextView postStatusTv;

    protected View deleteBtn;

    protected View mSplitLine;

    /**
     * Holds the search term from the last bound item. When it is not empty, the name is drawn with
     * this term highlighted.
     */
    String searchKey = "";

    TextView visibleTv;
    /**
     * Receives taps on the privacy label, with the tapped view tagged with the current model.
     * While it is null, those taps do nothing.
     */
    private View.OnClickListener bcPermissionListener;

    public BaseMomentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        promoteView = (ViewStub) itemView.findViewById(R.id.promote_view);

        userInfoRl = (ViewGroup) itemView.findViewById(R.id.user_info_rl);
        imgAvatar = (AvatarView) itemView.findViewById(R.id.avatar_iv);
        txtName = (TextView) itemView.findViewById(R.id.name_tv);

        txtTime = (TextView) itemView.findViewById(R.id.time_tv);
        txtLocation = (TextView) itemView.findViewById(R.id.location);

        followBtn = (TextView) itemView.findViewById(R.id.follow_tv);
        postStatusTv = (TextView) itemView.findViewById(R.id.post_status_tv);
        privacyStatusTv = (TextView) itemView.findViewById(R.id.privacy_status_tv);

        txtFavorite = (ThumbUpAnimView) itemView.findViewById(R.id.favorite_num);
        txtComment = (TextView) itemView.findViewById(R.id.comment_num);

        imgMore = (ImageView) itemView.findViewById(R.id.more_iv);
        imgMore.setVisibility(View.GONE);

        mSplitLine = itemView.findViewById(R.id.split_area);
        label = (MLTextView) itemView.findViewById(R.id.label);

        deleteBtn = itemView.findViewById(R.id.delete_btn);
        // Only a MomentsJumpListener can handle deletes. With any other listener type, the button
        // ignores taps.
        deleteBtn.setOnClickListener(v -> {
            if(ClickUtils.isFastClick())
                return;

            if(mJumpListener instanceof MomentsJumpListener){
                ((MomentsJumpListener)mJumpListener).onClickDelete((BaseFeedData) mViewModel);
            }
        });
        imgAvatar.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtComment.setOnClickListener(this);
        privacyStatusTv.setOnClickListener(this);

        txtFavorite.setOnClickListener(this);
        txtFavorite.setHasSpreadAnim(false);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick())
                    return;
                if (mJumpListener != null) {
                    // A model that is not a FeedInfo is still reported to the listener, but as
                    // null.
                    mJumpListener.onItemClick(mViewModel instanceof FeedInfo ? (FeedInfo) mViewModel : null);
                }
            }
        });

        followBtn.setOnClickListener(this);

        if (imgMore != null) {
            imgMore.setOnClickListener(this);
        }

        postStatusTv.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        if(mViewModel instanceof FeedInfo){
            bindFeedInfo((FeedInfo)mViewModel);
        }
    }

    protected void bindFeedInfo(FeedInfo feedInfo) {

        MyLog.verboseWithTag(TAG, "bindFeedInfo ");

        searchKey = feedInfo.getSearchKey();
        UserProfile userInfo = feedInfo.getFeedOwner();
        if (userInfo != null) {
            MyLog.infoWithTag(TAG, "bindFeedInfo user avatar " + userInfo.getAvatar() + " name: " + userInfo.getNickname());
            String remarkName = RemarkNameManager.getInstance().getRemarkNameOrNick(userInfo.getUid(), userInfo.getNickname());
            // The name is bound plainly first, and the highlighted version then overwrites it.
            // Reversing these two steps would lose the highlight.
            HolderHelper.bindTextPlace(txtName, userInfo.isOfficial(), R.color.color_black_trans_80, new String[]{remarkName});

            if (!TextUtils.isEmpty(searchKey)) {
                SmileyParser.displaySmileys(txtName, HighlightUtils.highlightKeyWord(remarkName, searchKey, R.color.highlight));
            }

            imgAvatar.setAvatar(userInfo.getUid(), userInfo.getAvatar(), userInfo.isOfficial());
        }

        // The time, privacy, comment and like bindings come before the fake-post checks.
        // bindPostStatus can then adjust deleteBtn, and the check below sets deleteBtn again
        // afterwards.
        bindTextUnderName(feedInfo.getCreateTime());
        bindPrivacy(feedInfo);

        FeedInfo.FeedStat stat = feedInfo.getStat();

        setCommentInfo(feedInfo.getComentCountString());
        // Only the liked flag comes from here; setLikeStatus reads the count from mViewModel
        // itself.
        setLikeStatus(stat != null && stat.isLike());

        if (feedInfo instanceof FakeFeedInfo) {
            // For a pending post, the status view follows getIsFake. Status 1 shows the posting
            // text disabled, and status 2 shows the repost text enabled.
            bindPostStatus(((FakeFeedInfo) feedInfo).getIsFake());
            followBtn.setVisibility(View.GONE);
        } else {
            postStatusTv.setVisibility(View.GONE);
            followBtn.setVisibility(View.GONE);
        }

        // This block runs after bindPostStatus and sets deleteBtn again. The result is that the
        // delete button shows only for a FakeFeedInfo whose getIsFake is 2.
        if (feedInfo instanceof FakeFeedInfo && ((FakeFeedInfo) feedInfo).getIsFake() == 2) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        bindLocation(feedInfo);

        if (feedInfo.isPromoteFeed()) {
            try {
                // ViewStub can inflate only once. On a reused row the second call throws, and
                // setVisibility on the stub then shows the view it already inflated.
                promoteView.inflate();
            } catch (Exception e) {
                //已经inflate过不能再inflate了
                promoteView.setVisibility(View.VISIBLE);
            }

        } else {
            promoteView.setVisibility(View.GONE);
        }



        // The like and comment counters show if the item is a confirmed friend's. They also show
        // if the privacy type is not 3 and the owner is in ContactsStore. For example, type 3 with
        // an owner in contacts but no friend confirmation hides both.
        if (feedInfo.isConfirmFriend()) {
            txtFavorite.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
        } else if (feedInfo.getPrivacyType() != 3 && ContactsStore.getInstance().hasContact(feedInfo.getFeedOwnerId())) {
            txtFavorite.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
        } else {
            txtFavorite.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
        }
    }

    /**
     * Requires mViewModel to be a FeedInfo because of the cast. The shown count is the stat's like
     * count, or 0 when the stat is null.
     */
    public void setLikeStatus(boolean isLike) {
        MyLog.infoWithTag(TAG, "setLikeStatus  " + isLike);
        long likeCount = 0;
        FeedInfo.FeedStat stat = ((FeedInfo)mViewModel).getStat();
        if (stat != null) {
            likeCount = stat.getLikeCount();
        }
        txtFavorite.updateState(isLike, String.valueOf(likeCount));
    }

    public void setCommentInfo(String commentNum) {
        HolderHelper.bindText(txtComment, commentNum);
    }

    public void bindTextUnderName(long createTime) {
        // The time is formatted relative to the current clock, so binding the same item later can
        // produce different text.
        String timeAndDevice = TimeFormatter.format(createTime,System.currentTimeMillis());
        HolderHelper.bindText(txtTime, timeAndDevice);
    }

    /**
     * The location shows only when it has a name. With a name "A" and an address "B" the text
     * becomes "A·B", which is tinted and opens the map screen on tap. With a name alone, the text
     * is grey and the tap listener is cleared, so a reused row does not keep the old target.
     */
    protected void bindLocation(FeedInfo feedInfo){
        LocationInfo location = feedInfo.getLocation();
        if(location != null && !TextUtils.isEmpty(location.getName())){
            txtLocation.setVisibility(View.VISIBLE);
            String locationInfo = location.getName();
            if(!TextUtils.isEmpty(location.getAddress())){
                locationInfo += ("·"+location.getAddress());

                // The lambda captures this item's location. The coordinates are passed as strings,
                // and the context must be an Activity for the cast.
                txtLocation.setOnClickListener((v) -> {
                    Intent intent = new Intent(itemView.getContext(), LocaitonShowActivity.class);
                    intent.putExtra("extra_latitude", String.valueOf(location.getLatitude()));
                    intent.putExtra("extra_longitude", String.valueOf(location.getLongitude()));
                    intent.putExtra("extra_address", location.getAddress());
                    LocaitonShowActivity.start((Activity)itemView.getContext(), intent);
                });
                txtLocation.setTextColor(itemView.getContext().getResources().getColor(R.color.color_14B9C7));
            }else{
                txtLocation.setTextColor(itemView.getContext().getResources().getColor(R.color.color_black_trans_50));
                txtLocation.setOnClickListener(null);
            }
            txtLocation.setText(locationInfo);
        }else{
            txtLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tapped part shares this fast-click guard and needs a FeedInfo model, so taps on a
        // row bound with anything else are dropped.
        if(ClickUtils.isFastClick())
            return;
        FeedInfo feedInfo = null;
        if(mViewModel instanceof FeedInfo){
            feedInfo = (FeedInfo)mViewModel;
        }
        if (feedInfo == null) {
            return;
        }

        UserProfile userInfo = ((BaseFeedData)mViewModel).getFeedOwner();
        if (v.getId() == R.id.avatar_iv || v.getId() == R.id.name_tv) {
            if (mJumpListener != null) {
                mJumpListener.onJumpPersonPage(userInfo);
            }
        } else if (v.getId() == R.id.more_iv) {
            if (mJumpListener != null) {
                mJumpListener.onMoreBtnClick(feedInfo);
            }
        } else if (v.getId() == R.id.favorite_num){
            // Status 1 means the post is still being sent, so likes are ignored until it finishes.
            if (feedInfo instanceof FakeFeedInfo && ((FakeFeedInfo) feedInfo).getIsFake() == 1) {
                // 正在发布
                return;
            }
            if (mJumpListener instanceof FeedsJumpListener) {
                // The current state is passed as 1 when the item is liked now and 0 otherwise,
                // including when the stat is missing. The listener works out the toggle from this.
                int isLike = 0;
                if(feedInfo != null && feedInfo.getStat() != null && feedInfo.getStat().isLike()) {
                    isLike  = 1;
                }
                ((FeedsJumpListener) mJumpListener).onLikeClick(feedInfo, isLike, 1);
            }
        } else if (v.getId() == R.id.post_status_tv) {
            if (feedInfo instanceof FakeFeedInfo) {
                FakeFeedInfo info = (FakeFeedInfo) feedInfo;
                if (info.getIsFake() == 2) {
                    // After asking the manager to send again, the local status becomes 1 and is
                    // rebound. That disables the status view and hides delete, so a second tap
                    // cannot start another resend.
                    ReleasePostManager.sInstance.reRelease(info.getClientId());
                    ((FakeFeedInfo) feedInfo).setIsFake(1);
                    bindPostStatus(((FakeFeedInfo) feedInfo).getIsFake());
                    MyLog.infoWithTag(TAG, " re release id: " + feedInfo.getFeedId());

                }
            }
        } else if (v.getId() == R.id.comment_num) {
            if (feedInfo instanceof FakeFeedInfo) {
                FakeFeedInfo info = (FakeFeedInfo) feedInfo;
                // Comments are blocked on posts that are sending (1) or waiting for a resend (2).
                if (info.getIsFake() == 1 || info.getIsFake() == 2) {
                    return;
                }
            }
            if (mJumpListener instanceof FeedsJumpListener) {
                ((FeedsJumpListener) mJumpListener).onCommentClick(feedInfo);
            }
        } else if (v.getId() == R.id.follow_tv) {
            if (mJumpListener instanceof MomentsJumpListener && feedInfo.getFeedOwner() != null) {
                ((MomentsJumpListener) mJumpListener).onClickFollow(feedInfo.getFeedOwner());
            }
        } else if (v.getId() == R.id.privacy_status_tv) {
            if(bcPermissionListener != null){
                // The model is put on the view's tag because the shared listener only receives the
                // view.
                v.setTag(mViewModel);
                bcPermissionListener.onClick(v);
            }
        }
    }




    /**
     * Empty or null URLs are ignored. The row's context must be an Activity.
     */
    protected void jumpScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        MiTalkSchemeActivity.openActivity((Activity) itemView.getContext(), Uri.parse(url));
    }

    /**
     * Status 1 shows the posting text disabled with delete hidden. Status 2 shows the repost text
     * enabled with delete visible. Any other value hides both.
     */
    public void bindPostStatus(int status) {
        MyLog.verboseWithTag(TAG, "bindFeedInfo FakeFeedInfo " + status);
        if (status == 1) {
            postStatusTv.setText(GlobalData.getApplication().getResources().getString(R.string.posting));
            postStatusTv.setEnabled(false);
            postStatusTv.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
        } else if (status == 2) {
            postStatusTv.setText(GlobalData.getApplication().getResources().getString(R.string.repost_tips));
            postStatusTv.setEnabled(true);
            postStatusTv.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            postStatusTv.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
        }

    }

    /**
     * 加上私有权限标识
     */
    private void bindPrivacy(FeedInfo feed){
        // For a FakeFeedInfo, the privacy label shows only at status 3; for any other status it
        // stays hidden.
        if(feed instanceof FakeFeedInfo && ((FakeFeedInfo) feed).getIsFake() != 3){
            // 不是正式发布成功的动态就不显示了
            privacyStatusTv.setVisibility(View.GONE);
            return;
        }

        // Privacy type 3 shows the self tip for any owner. Types 4 and 5 show their share-list
        // labels only when the viewer is the owner. For example, type 4 on another user's post
        // hides the label.
        if(feed.getPrivacyType() == 3){
            privacyStatusTv.setVisibility(View.VISIBLE);
            privacyStatusTv.setText(GlobalData.getApplication().getResources().getString(R.string.privacy_self_tip));
            Drawable drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.private_micro_broadcast_icon);
            // setCompoundDrawables draws using the drawable's own bounds, which start empty.
            // Without setBounds the icon would not appear.
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(12.0f), ScreenUtils2.dpToPx(13.667f));
            privacyStatusTv.setCompoundDrawables(drawable, null, null, null);
        } else if(feed.getFeedOwnerId() == UserAccountManager.getInstance().getUid()
                && (feed.getPrivacyType() == 4 || feed.getPrivacyType() == 5)){
            Drawable drawable;
            if(feed.getPrivacyType() == 4){
                privacyStatusTv.setText(GlobalData.getApplication().getResources().getString(R.string.bc_share_list));
                drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.bc_privacy);
            }else{
                privacyStatusTv.setText(GlobalData.getApplication().getResources().getString(R.string.bc_not_share_list));
                drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.bc_privacy_forbid);
            }
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(16.0f), ScreenUtils2.dpToPx(15.0f));
            privacyStatusTv.setCompoundDrawables(drawable, null, null, null);
            privacyStatusTv.setVisibility(View.VISIBLE);
        }else{
            privacyStatusTv.setVisibility(View.GONE);
        }
    }

    /**
     * This only plays the animation; the like state and count come from setLikeStatus.
     */
    public void startLikeAnim() {
        txtFavorite.startAnim();
    }

    /**
     * 设置分割线的可见性
     */
    public void setSplitLineVisibility(boolean visibility) {
        // Layouts without a split area leave the field null, so this becomes a no-op instead of
        // throwing.
        if (mSplitLine == null) {
            return;
        }
        if (visibility) {
            mSplitLine.setVisibility(View.VISIBLE);
        } else {
            mSplitLine.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏关注按钮
     */
    public void dismissFollowBtn() {
        // This only hides the button; the next bindFeedInfo sets it to GONE again anyway.
        if (followBtn == null) {
            return;
        }
        followBtn.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener; pass null to make privacy label taps do nothing.
     */
    public void setBCPermissionListener(View.OnClickListener bcPermissionListener) {
        this.bcPermissionListener = bcPermissionListener;
    }

    public void tagCanClick(boolean canClick){

    }
}
