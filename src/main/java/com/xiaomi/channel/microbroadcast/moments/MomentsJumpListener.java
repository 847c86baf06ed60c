/*
 * Routes clicks from feed items to their effects: broadcast or community post detail screens,
 * likes, follows, profile pages, closing a recommendation, and the more menu. FakeFeedInfo items
 * are filtered by getIsFake(). A value of 1 blocks likes, comments and sharing, and opening a
 * broadcast detail requires exactly 3. onMoreBtnClick depends on isPost: when false it shows a
 * bottom list offering Delete for the user's own feeds or Report for others; when true it builds a
 * share dialog whose delete and report buttons lead to the same handlers. Search mode adds
 * statistics records. The like presenter is made at construction, while the follow and delete
 * helpers are made on first use.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.MixFeedContent;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.MiCommunityPostDetailActivity;
import com.xiaomi.channel.microbroadcast.detail.NewBroadcastDetailActivity;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.mitalkchannel.presenter.FollowPresenter;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享首页的跳转点击监听器
 */

public class MomentsJumpListener extends FeedsJumpListener implements RecommendClickJumpListener {
    protected static final String TAG = "MomentsJumpListener";
    private FeedLikePresenter mFeedLikePresenter;
    private FollowPresenter mFollowPresenter;
    /**
     * Kept in a field so its listeners can dismiss it. Each onMoreBtnClick replaces it.
     */
    ShareCommonDialog mShareDialog;
    /**
     * When true, opening a broadcast detail or a profile also records a search statistic.
     */
    private boolean isSearch = false;
    /**
     * Chooses the share-dialog path over the plain bottom list in onMoreBtnClick.
     */
    private boolean isPost = false;
    private FeedsOperationApi mDeletePresenter;

    /**
     * 该跳转来自于哪个频道
     */
    private long mFromChannel = -1;

    public MomentsJumpListener(Context context) {
        super(context);

        // Only the like presenter is made up front. The follow and delete helpers are made lazily.
        initPresenter();
    }

    public MomentsJumpListener(Context context, boolean isSearch) {
        super(context);
        this.isSearch = isSearch;
        initPresenter();
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }

    /**
     * 设置该跳转来自于哪个频道
     */
    public void setFromChannel(long fromChannel) {
        mFromChannel = fromChannel;
    }

    private void initPresenter() {
        mFeedLikePresenter = new FeedLikePresenter();
    }

    @Override
    public void onItemClick(UiTypedModel model) {
        openBroadcastDetailActivity(model, 0);
    }

    @Override
    public void onItemLongClick(FeedInfo item) {

    }

    @Override
    public void onNoteItemClick(UiTypedModel model) {
        openMiCommunityDetailActivity(model, 0);
    }


    private void openBroadcastDetailActivity(UiTypedModel model, int where) {
        if (model instanceof FeedInfo) {
            FeedInfo item = (FeedInfo) model;
            // A tap on a feed whose owner is neither a contact nor the current user opens nothing.
            if (!ContactsStore.getInstance().isContactOrSelf(item.getFeedOwnerId())) {
                // 不是通过好友关系得到的喜欢的feed
                return;
            }
            if (item instanceof FakeFeedInfo) {
                FakeFeedInfo fakeFeedInfo = (FakeFeedInfo) item;
                // A fake feed opens only when its flag is 3. Any other value stops here.
                if (fakeFeedInfo.getIsFake() != 3) {
                    return;
                }
            }
            // where is 0 for an item tap and 1 for a comment tap.
            NewBroadcastDetailActivity.openActivity(context, item != null ? item.getFeedId() : "",
                    item.getFeedOwnerId(), where);

            if (isSearch) {
                StatisticsWorker.getInstance().recordImmediate(14, item.getReportTag(), "nmiliao_search_enter_detail");
                ProtoRequestSender.send("", "nmiliao_search_enter_detail");
            }
        }
    }

    private void openMiCommunityDetailActivity(UiTypedModel model, int where) {
        if (model instanceof FeedInfo) {
            FeedInfo item = (FeedInfo) model;
            // A video post needs the cover, URL and size passed along. If the mixed content has no
            // video, nothing opens.
            if (item.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
                VideoContent videoContent = ((MixFeedContent) item.getFeedContent()).getVideo();
                if (videoContent != null) {
                    MiCommunityPostDetailActivity.VideoDataHolder holder = new MiCommunityPostDetailActivity.VideoDataHolder();
                    holder.coverUrl = videoContent.getCoverUrl();
                    holder.videoUrl = videoContent.getVideoUrl();
                    holder.videoHeight = videoContent.getHeight();
                    holder.videoWidth = videoContent.getWidth();
                    MiCommunityPostDetailActivity.openActivity(
                            context,
                            item != null ? item.getFeedId() : "",
                            item.getFeedOwnerId(),
                            where,
                            mFromChannel,
                            holder);
                }
            } else {
                // Other feed types open without video data.
                MiCommunityPostDetailActivity.openActivity(
                        context,
                        item != null ? item.getFeedId() : "",
                        item.getFeedOwnerId(),
                        where,
                        mFromChannel);
            }
        }
    }

    @Override
    public void onLikeClick(BaseFeedData data, int position, int operationType) {
        if (data instanceof FakeFeedInfo) {
            FakeFeedInfo feedInfo = (FakeFeedInfo) data;
            // Only fake feeds flagged 1 are ignored. Real feeds and other fake flags go on to the
            // like presenter.
            if (feedInfo.getIsFake() == 1) {
                return;
            }
        }
        mFeedLikePresenter.likeFeed(data.getFeedId(), position, 0, operationType);
    }

    @Override
    public void onCommentClick(BaseFeedData data) {
        if (data instanceof FakeFeedInfo) {
            FakeFeedInfo info = (FakeFeedInfo) data;
            if (info.getIsFake() == 1) {
                return;
            }
        }
        // Opens with where = 1. The contact and fake-flag checks in openBroadcastDetailActivity
        // still apply.
        openBroadcastDetailActivity(data, 1);
    }

    @Override
    public void onNoteCommentClick(BaseFeedData data) {
        if (data instanceof FakeFeedInfo) {
            FakeFeedInfo info = (FakeFeedInfo) data;
            if (info.getIsFake() == 1) {
                return;
            }
        }
        // Note comments open the community post detail with where = 1.
        openMiCommunityDetailActivity(data, 1);
    }

    /**
     * Nothing is deleted unless the positive button is pressed. Cancel only dismisses.
     */
    public void onClickDelete(BaseFeedData data) {
        new MyAlertDialog.Builder(context).setTitleRes(R.string
                .broadcast_delete_conversation_message)
                .setCancelable(true)
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                    if (data instanceof FakeFeedInfo) {
                        FakeFeedInfo info = (FakeFeedInfo) data;
                        // A fake feed not flagged 3 is removed locally, by posting its client id
                        // on the event bus. The return skips the server call.
                        if (info.getIsFake() != 3) {
                            // 自动投稿失败了，点删除
                            EventBus.getDefault().post(new EventClass.DeleteFeedEvent(true, info.getClientId())); // 删除fakefeed
                            MyLog.d(TAG, "bottomDeleteOnclick DELETE FAKE FEED " + info.getClientId());
                            return;
                        }
                    }
                    // Created on the first confirmed server delete, then reused.
                    if (mDeletePresenter == null) {
                        mDeletePresenter = new FeedsOperationApi();
                    }
                    // Sends the current user's id with the feed id and owner id.
                    mDeletePresenter.deletePost(UserAccountManager.getInstance().getUid(), data.getFeedId(), data.getFeedOwnerId());
                })
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    final void onClickReport(BaseFeedData data) {
        Bundle bundle = new Bundle();
        // The report targets the feed's owner, not the feed itself.
        bundle.putLong("target_id", data.getFeedOwnerId());
        // Teletext and video posts get the note title. All other types get the broadcast title.
        // The report type is 1005 in both cases.
        if (data.getFeedType() == FeedType.FT_TELETEXT.getValue()
                || data.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
            bundle.putInt("report_type", 1005);
            bundle.putString("title", GlobalData.getApplication().getResources().getString(R.string.report_note));
        } else {
            bundle.putInt("report_type", 1005);
            bundle.putString("title", GlobalData.getApplication().getResources().getString(R.string.report_broadcast));
        }
        // For feed id f1, this builds {"sourceId":"f1"}.
        bundle.putString("roof", "{\"sourceId\":\"" + data.getFeedId() + "\"}");
        // The listener must have been built with a BaseActivity context, or this cast throws.
        NewReportActivity.openActivity((BaseActivity) context, bundle);
    }

    private void onBroadcastMoreClick(BaseFeedData feedInfo) {
        long ownerId = feedInfo.getFeedOwnerId();
        long myUid = UserInfoManager2.getInstance().getUid();
        CharSequence[] items;
        // Own feed gives Delete and Cancel. Anyone else's gives Report and Cancel.
        if (ownerId == myUid) {
            items = new CharSequence[]{
                    context.getText(R.string.delete),
                    context.getText(R.string.cancel)
            };
        } else {
            items = new CharSequence[]{
                    context.getText(R.string.report),
                    context.getText(R.string.cancel)
            };
        }
        new MyAlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    // Only index 0, the action item, does anything. Cancel just dismisses.
                    if (which == 0) {
                        if (myUid == ownerId) {
                            onClickDelete(feedInfo);
                        } else {
                            onClickReport(feedInfo);
                        }
                    }
                })
                .showBottom();
    }

    @Override
    public void onMoreBtnClick(BaseFeedData feedInfo) {
        // The plain path runs without the fake-flag check below.
        if (!isPost) {
            onBroadcastMoreClick(feedInfo);
            return;
        }

        if (feedInfo instanceof FakeFeedInfo) {
            FakeFeedInfo info = (FakeFeedInfo) feedInfo;
            // Fake feeds flagged 1 get no share dialog.
            if (info.getIsFake() == 1) {
                return;
            }
        }
        String shareTitle = feedInfo.getFeedOwner().getNickname() + GlobalData.getApplication().getResources().getString(R.string.whose_broadcast);
        String targetUrl = String.format("mitalk://broadcastdetail?feedid=%s&ownerid=%s", feedInfo.getFeedId(), feedInfo.getFeedOwnerId());
        String shareUrl = "";
        boolean isDataInstance = feedInfo instanceof FeedInfo;
        if (isDataInstance) {
            shareUrl = ((FeedInfo) feedInfo).getShareUrl();
        }
        // Falls back to the deep link when the item is not a FeedInfo or has no share URL.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = targetUrl;
        }
        // The owner's avatar URL is the default icon.
        String icon = AvatarLoader.getUrl(feedInfo.getFeedOwner().getUid(), feedInfo.getFeedOwner().getAvatar());
        if (isPost) {
            String desc = feedInfo.getFeedTitle();
            int feedType = feedInfo.getFeedType();
            String cover = null;
            FeedInfo.FeedCategory category = null;
            if (isDataInstance) {
                FeedInfo info = (FeedInfo) feedInfo;
                cover = info.getCoverUrl();
                // Only the first category is passed on, and only when the list is non-empty.
                if (info.getCategory() != null && !info.getCategory().isEmpty()) {
                    category = info.getCategory().get(0);
                }
                // For FeedInfo items, the cover replaces the avatar as the icon.
                icon = cover;
            }
            // Teletext and video posts get their own deep links. Other types keep the
            // broadcastdetail link.
            if (feedInfo.getFeedType() == FeedType.FT_TELETEXT.getValue()) {
                targetUrl = String.format("mitalk://post/gotographic?feedid=%s&ownerid=%s", feedInfo.getFeedId(), feedInfo.getFeedOwnerId());
            } else if (feedInfo.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
                targetUrl = String.format("mitalk://post/gotovideofeed?feedid=%s&ownerid=%s", feedInfo.getFeedId(), feedInfo.getFeedOwnerId());
            }
            mShareDialog = new ShareCommonDialog(context, desc, shareTitle, shareUrl, targetUrl, icon, icon, 0, true, cover, category, feedType);
        } else {
            if (feedInfo.getFeedType() == FeedType.FT_SHARE.getValue()) {
                shareTitle = feedInfo.getFeedOwner().getNickname() + GlobalData.getApplication().getResources().getString(R.string.whose_share_broadcast);
                String shareDesc = GlobalData.getApplication().getString(R.string.no_miliao_no_youth);
                mShareDialog = new ShareCommonDialog(context, shareTitle, shareDesc, shareUrl, targetUrl, icon, icon, 0, true);
            } else {
                mShareDialog = new ShareCommonDialog(context, shareTitle, shareTitle, shareUrl, targetUrl, icon, icon, 0, true);
            }
        }
        // Each callback dismisses the dialog first. Report and delete reuse the same handlers as
        // the bottom list.
        mShareDialog.setShareListener(new ShareCommonDialog.ShareListener() {
            @Override
            public void onShare() {
                mShareDialog.dismiss();
            }

            @Override
            public void onReport() {
                mShareDialog.dismiss();
                onClickReport(feedInfo);
            }
        });
        mShareDialog.setDeleteListener(new ShareCommonDialog.DeleteListener() {
            @Override
            public void onDelete() {
                mShareDialog.dismiss();
                onClickDelete(feedInfo);
            }
        });
        // Own feeds show delete and hide report. For other users' feeds only the report button is
        // set to show.
        if (feedInfo.getFeedOwnerId() == UserAccountManager.getInstance().getUid()) {
            mShareDialog.setShowDeleteBtn(true);
            mShareDialog.setShowReportBtn(false);
        } else {
            mShareDialog.setShowReportBtn(true);
        }
        mShareDialog.show();
    }

    @Override
    public void onJumpPersonPage(UserProfile userProfile) {
        // Recorded even when the jump below is skipped.
        if (isSearch) {
            StatisticsWorker.getInstance().recordImmediate(14, "", "nmiliao_search_enter_detail");
            ProtoRequestSender.send("", "nmiliao_search_enter_detail");
        }
        // No further profile page opens from inside a profile page.
        if (context instanceof PersonalPageActivity) {
            return;
        }
        PersonalPageActivity.openActivity(context, userProfile, 1);
    }


    @Override
    public void onClickFollow(UserProfile userProfile) {
        // A null profile is ignored. The follow presenter is created on first use and then reused.
        if (userProfile != null) {
            if (mFollowPresenter == null) {
                mFollowPresenter = new FollowPresenter();
            }
            mFollowPresenter.follow(userProfile.getUid());
        }
    }

    @Override
    public void onClickClose(String key) {
        // Only posts the key on the event bus. It does not act on the item itself.
        EventBus.getDefault().post(new EventClass.CloseRecommendItemEvent(key));
    }
}
