/*
 * Binds one feed note to a list item and sends taps on it to a jump listener. initView finds the
 * child views and makes this holder their click handler. bindView passes a FeedInfo model to
 * bindFeedInfo, which fills in the owner name and avatar, title, category label, comment count and
 * like state. It then shows either the upload status, for FakeFeedInfo notes, or the follow
 * button. onClick reads the same mViewModel to pick a listener callback, so both binding and
 * clicks rely on the views found in initView and on the model already set on the holder.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.moments.MomentsJumpListener;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.HighlightUtils;
import com.xiaomi.channel.view.AvatarView;
import com.xiaomi.channel.view.ThumbUpAnimView;

import java.util.List;

public class BaseNoteHolder extends BaseHolder implements View.OnClickListener {
    private static final String TAG = "BaseNoteHolder";

    /**
     * Line limit for the content text when a note has no pictures; MAX_CONTENT_LINE is the limit
     * used when pictures are shown with the text.
     */
    protected static final int MAX_ONLY_CONTENT_LINE = 4;
    protected static final int MAX_CONTENT_LINE = 1;

    protected AvatarView avatar;
    protected TextView userName;
    protected TextView label;
    protected TextView postStatus;
    protected ImageView mMoreIv;

    protected TextView note;
    
    protected TextView content;

    protected TextView commentNum;
    protected ThumbUpAnimView likeNum;

    protected TextView timeAndLocation;
    protected TextView followBtn;

    protected View splitLine;


    /**
     * Search keyword copied from the model on every bindFeedInfo call. A non-empty value sends the
     * name, title, label and content text through keyword highlighting; null or empty leaves them
     * plain.
     */
    String searchKey = "";

    public BaseNoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // The casts assume the layout uses these view types for these ids. Every click target
        // registered below shares this holder's onClick, which tells them apart by view id.
        avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        userName = (TextView) itemView.findViewById(R.id.name);
        note = (TextView) itemView.findViewById(R.id.note);
        content = (TextView) itemView.findViewById(R.id.auto_fold_text);
        label = (TextView) itemView.findViewById(R.id.label);
        postStatus = (TextView) itemView.findViewById(R.id.post_status);
        timeAndLocation = (TextView) itemView.findViewById(R.id.time);
        likeNum = (ThumbUpAnimView) itemView.findViewById(R.id.favorite_num);
        followBtn = (TextView) itemView.findViewById(R.id.follow_tv);
        commentNum = (TextView) itemView.findViewById(R.id.comment_num);
        mMoreIv = (ImageView) itemView.findViewById(R.id.more_iv);
        splitLine = itemView.findViewById(R.id.split_area);
        followBtn.setOnClickListener(this);
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        commentNum.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        postStatus.setOnClickListener(this);
        likeNum.setOnClickListener(this);
        likeNum.setHasSpreadAnim(false);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the whole item are dropped before the note is opened.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // The listener is cast to MomentsJumpListener, so any jump listener set on this
                // holder must implement it. A model that is not a FeedInfo is passed as null.
                if (mJumpListener != null) {
                    ((MomentsJumpListener) mJumpListener).onNoteItemClick(mViewModel instanceof FeedInfo ? (FeedInfo) mViewModel : null);
                }
            }
        });
    }

    @Override
    protected void bindView() {
        // Any other model type leaves the views showing whatever the previous bind put there.
        if (mViewModel instanceof FeedInfo ) {
            bindFeedInfo((FeedInfo) mViewModel);
        }
    }

    protected void bindFeedInfo(FeedInfo model) {
        MyLog.verboseWithTag(TAG, "bindFeedInfo");
        searchKey = model.getSearchKey();
        UserProfile user = model.getFeedOwner();
        if (user != null) {
            MyLog.infoWithTag(TAG, "bindFeedInfo user avatar: " + user.getAvatar() + " name: " + user.getNickname());

            // The remark name stored for this uid is preferred over the owner's nickname.
            String displayedName = RemarkNameManager.getInstance().getRemarkNameOrNick(user.getUid(), user.getNickname());
            HolderHelper.bindTextPlace(userName, user.isOfficial(), R.color.color_black_trans_80, displayedName);
            // With a search key, the plain name set just above is replaced by a highlighted copy.
            // That copy goes through the smiley parser so emoticons in the name still render.
            if (!TextUtils.isEmpty(searchKey)) {
                SpannableString string = new SpannableString(HighlightUtils.highlightKeyWord(displayedName, searchKey, R.color.highlight));
                SmileyParser.setSmileyText(userName,string);
            }

            avatar.setAvatar(user.getUid(), user.getAvatar(), user.isOfficial());
        }
        // Title, label and the subclass content bindings all read searchKey, so it must be
        // assigned first, as done at the top of this method.
        bindTitle(model.getFeedTitle());
        bindLabel(model.getCategory());
        bindTimeAndLocation(model.getCreateTime(), model.getLocation());

        FeedInfo.FeedStat stat = model.getStat();
        bindCommentInfo(model.getComentCountString());
        bindShare(model.getShareCountString());
        // A missing stat shows as not liked. bindLike reads the count from mViewModel rather than
        // from this argument, so the model must already be set on the holder.
        bindLike(stat != null && stat.isLike());
        // FakeFeedInfo notes show their upload state from getIsFake and never the follow button;
        // the early return skips the follow logic. Every other note hides the status view.
        if (model instanceof FakeFeedInfo) {
            bindPostStatus(((FakeFeedInfo) model).getIsFake());
            followBtn.setVisibility(View.GONE);
            return;
        } else {
            postStatus.setVisibility(View.GONE);

            // The follow button shows only for photo and video holders and never on the user's own
            // notes or when the owner is missing. If none of this applies, it is hidden.
            if (followBtn != null
                    && model.getFeedOwnerId() != UserInfoManager2.getInstance().getUid()
                    && model.getFeedOwner() != null
                    && (this instanceof NotePhotoHolder||
                    this instanceof NoteVideoHolder)) {
                // Example: a photo note by another user who is not yet followed shows an enabled
                // follow label with the follow icon. Once isFocused is true, the button is
                // disabled and shows the followed text and icon instead.
                followBtn.setVisibility(View.VISIBLE);
                // The owner was checked for null in the condition above.
                if (!model.getFeedOwner().isFocused()) {
                    followBtn.setText(R.string.follow);
                    followBtn.setEnabled(true);

                    followBtn.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                    Drawable drawable = ContextCompat.getDrawable(GlobalData.getApplication(),R.drawable.follow_icon);
                    followBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    followBtn.setText(R.string.followed);
                    followBtn.setEnabled(false);
                    followBtn.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_a4b1c2));
                    Drawable drawable = ContextCompat.getDrawable(GlobalData.getApplication(),R.drawable.followed_icon);
                    followBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            } else if (followBtn != null) {
                followBtn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every child tap lands here and the view id picks the action. Nothing happens unless the
        // bound model is a FeedInfo.
        FeedInfo model = null;
        if (mViewModel instanceof FeedInfo) {
            model = (FeedInfo) mViewModel;
        }
        if (model == null) {
            return;
        }
        // The owner can be null and is passed on to onJumpPersonPage as it is.
        UserProfile user = ((BaseFeedData) mViewModel).getFeedOwner();

        if (v.getId() == R.id.avatar || v.getId() == R.id.name) {
            if (mJumpListener != null) {
                mJumpListener.onJumpPersonPage(user);
            }
        } else if (v.getId() == R.id.more_iv) {
            // In tourist mode the tap is redirected to login and goes no further. The cast
            // requires the item view's context to be an Activity.
            if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) {
                return;
            }

            if (mJumpListener != null) {
                if(mJumpListener instanceof MomentsJumpListener) {
                    ((MomentsJumpListener) mJumpListener).setPost(true);
                }
                mJumpListener.onMoreBtnClick(model);
            }
        } else if (v.getId() == R.id.favorite_num) {
            // Likes are ignored while a fake feed is in state 1, which bindPostStatus shows as
            // posting.
            if(model instanceof FakeFeedInfo&&(((FakeFeedInfo)model).getIsFake()==1)){
                return;
            }
            if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) {
                return;
            }
            if (mJumpListener instanceof FeedsJumpListener) {
                // isLike is the state before the tap: 1 when the stat reports liked, 0 when the
                // stat is missing or not liked.
                int isLike = model == null || model.getStat() == null
                        || !model.getStat().isLike() ? 0 : 1;
                ((FeedsJumpListener) mJumpListener).onLikeClick(model, isLike, 0);
            }

        } else if (v.getId() == R.id.comment_num) {
            if (mJumpListener instanceof FeedsJumpListener) {
                ((FeedsJumpListener) mJumpListener).onNoteCommentClick(model);
            }
        } else if (v.getId() == R.id.follow_tv) {
            if (mJumpListener instanceof MomentsJumpListener &&
                    model.getFeedOwner() != null) {
                ((MomentsJumpListener) mJumpListener).onClickFollow(model.getFeedOwner());
            }
        }else if (v.getId() == R.id.post_status &&
                model instanceof FakeFeedInfo) {
            FakeFeedInfo modelF = ((FakeFeedInfo) model);
            // Only state 2, shown as the repost prompt, can be resent. The view moves to the
            // posting state at once, which also disables it so further taps on it do not fire.
            if (modelF.getIsFake() == 2) {
                ReleasePostManager.sInstance.reRelease(modelF.getClientId());
                bindPostStatus(1);
                MyLog.infoWithTag(TAG, " re release id: " + model.getFeedId());
            }
        }
    }

    /**
     * Empty in this class; overriding holders can fill it in.
     */
    public void bindCollection(boolean isCollection) {
    }

    /**
     * With a search key the highlighted copy of the title is shown; otherwise the raw title is
     * set.
     */
    public void bindTitle(String title) {
        if (!TextUtils.isEmpty(searchKey)) {
            SpannableString string = new SpannableString(HighlightUtils.highlightKeyWord(title, searchKey, R.color.highlight));
            note.setText(string);
        } else {
            note.setText(title);
        }
    }

    /**
     * Only the first category is used. An entry with an empty name hides the label. Otherwise the
     * label shows the name, highlighted when searching, and a tap opens the board list for that
     * category's id and name. A null or empty list also hides the label.
     */
    public void bindLabel(List<FeedInfo.FeedCategory> category) {
        if (category != null && !category.isEmpty()) {
            final FeedInfo.FeedCategory feedCategory = category.get(0);
            if(feedCategory != null && TextUtils.isEmpty(feedCategory.getName())){
                label.setVisibility(View.GONE);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (label != null) {
                if (!TextUtils.isEmpty(searchKey)) {
                    SpannableString string = new SpannableString(HighlightUtils.highlightKeyWord(feedCategory.getName(), searchKey, R.color.highlight));
                    builder.append(string);
                }else {
                    builder.append(feedCategory.getName());
                }
                label.setText(builder);
                label.setVisibility(View.VISIBLE);

                // The listener is replaced on every bind, so a recycled view opens the current
                // note's category, captured through the final local.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BoardListActivity.openActivity((Activity)itemView.getContext(),feedCategory.getId(),feedCategory.getName());
                    }
                });
            }
        } else if (label != null){
            label.setVisibility(View.GONE);
        }
    }

    public void bindCommentInfo(String comment) {
        HolderHelper.bindText(commentNum, comment);
    }

    /**
     * The liked flag comes from the argument, but the count comes from the bound model's stat,
     * shown as 0 when the stat is missing. Example: isLike true with 12 likes gives
     * updateState(true, "12").
     */
    public void bindLike(boolean isLike) {
        MyLog.infoWithTag(TAG, "bindLike:  " + isLike);
        FeedInfo model = (FeedInfo) mViewModel;
        FeedInfo.FeedStat stat = model.getStat();
        long num = stat == null ? 0L : stat.getLikeCount();
        String likeNumText = String.valueOf(num);
        likeNum.updateState(isLike, likeNumText);
    }

    /**
     * Plays the like view's animation; bindLike only sets the state and count and does not
     * animate.
     */
    public void startLikeAnim() {
        likeNum.startAnim();
    }

    /**
     * Empty here, as is bindTimeAndLocation below. bindFeedInfo still calls both on every bind, so
     * overriding holders take effect without other changes.
     */
    public void bindShare(String share) {
    }

    public void bindTimeAndLocation(long timeStamp, LocationInfo info) {
    }

    /**
     * Status codes: 1 shows the posting text with the view disabled, and 2 shows the repost prompt
     * enabled so onClick can resend. Any other value, such as 0, hides the view.
     */
    public void bindPostStatus(int status) {
        MyLog.verboseWithTag(TAG, "bindPostStatus: " + status);

        if (status == 1) {
            postStatus.setText(GlobalData.getApplication().getResources().getString(R.string.posting));
            postStatus.setEnabled(false);
            postStatus.setVisibility(View.VISIBLE);
        }else if (status == 2) {
            postStatus.setText(GlobalData.getApplication().getResources().getString(R.string.repost_tips));
            postStatus.setEnabled(true);
            postStatus.setVisibility(View.VISIBLE);
        } else {
            postStatus.setVisibility(View.GONE);
        }

    }

    /**
     * The split area is optional in the layout; when it is absent the call does nothing.
     */
    public void setSplitLineVisibility(boolean isVisibility) {
        if (splitLine == null) {
            return;
        }
        if (isVisibility) {
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the follow button even after bindFeedInfo has shown it, so it must be called after
     * binding.
     */
    public void dismissFollowBtn(){
        if(followBtn == null){
            return;
        }
        followBtn.setVisibility(View.GONE);
    }

    /**
     * Overrides the visibility bindLabel chose, so it only lasts if called after binding.
     */
    public void tagVisible(boolean visible){
        label.setVisibility(visible?View.VISIBLE:View.GONE);
    }
}
