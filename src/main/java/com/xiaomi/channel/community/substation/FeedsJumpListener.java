/*
 * Handles user actions on feed items in a channel list. Taps are reported to statistics, and
 * favorite, like, collect and food taps go to presenters that are created on first use. Long
 * presses and the more button build an int array of PostsOperation codes. That array feeds both a
 * PostsOperationManager, which turns it into dialog labels, and the dialog's click handler, which
 * indexes the same array by the chosen row and hands the code back to the manager. setChannel and
 * setUserRole should be called before the dialogs are shown, since the manager receives the
 * current channel and the offered actions depend on the role.
 */
package com.xiaomi.channel.community.substation;

import android.content.Context;
import android.content.DialogInterface;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.repository.model.UiTypedModel;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.statistics.StatisticsAgent;
import com.evteria.live.statistics.StatisticsHelper;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.Channel;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.module.ZonePostInfo;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.main.myinfo.bookmarks.MyInfoBookMarksPresenter;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.mitalkchannel.BaseJumpListener;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

public class FeedsJumpListener implements BaseJumpListener {
    /**
     * Uses the runtime class, so subclasses log under their own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The presenters are created on first use and then reused for the life of this listener.
     */
    private FeedsOperationApi mFavoritePresenter;
    /**
     * onLikeClick and onFoodClick share this one instance.
     */
    private FeedLikePresenter mFeedLikePresenter;
    public Context context;
    private MyInfoBookMarksPresenter myInfoBookMarksPresenter;

    protected Channel channel;
    /**
     * Only the values 1 and 2 unlock the extra management actions; any other value, including the
     * default 0, gets the plain set.
     */
    protected int userRole;

    public FeedsJumpListener(Context context) {
        this.context = context;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * For roles 1 and 2, offers only the undo actions for a pinned or highlighted zone post; other
     * roles and other feeds do nothing. For example, a post that is both highlighted and top
     * yields two rows: cancel recommend, then cancel top.
     */
    public void onItemLongClick(final FeedInfo feed) {
        if (userRole == 2 || userRole == 1) {
            MyLog.warnWithTag(TAG, "onItemLongClick IS ADMIN feedId: " + feed.getFeedId());
            final int[] operations;
            if (feed instanceof ZonePostInfo) {
                ZonePostInfo feedInfo = (ZonePostInfo) feed;
                if (feedInfo.isHighLight() && feedInfo.isTop()) {
                    operations = new int[]{PostsOperation.TYPE_CANCEL_SET_RECOMMEND, PostsOperation.TYPE_CANCEL_SET_TOP};
                } else if (feedInfo.isHighLight()) {
                    operations = new int[]{PostsOperation.TYPE_CANCEL_SET_RECOMMEND};
                } else if (feedInfo.isTop()) {
                    operations = new int[]{PostsOperation.TYPE_CANCEL_SET_TOP};
                } else {
                    operations = null;
                }
            } else {
                operations = null;
            }
            // Non-zone feeds, and zone posts with neither flag, end here without a dialog.
            if (operations == null) {
                MyLog.warnWithTag(TAG, "onItemLongClick IS ADMIN feed not top or highlight");
                return;
            }
            final PostsOperationManager manager = new PostsOperationManager(operations, channel);
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            // Row which maps to operations[which] because the manager built its labels from this
            // same array in the same order.
            builder.setItems(manager.getOpreateName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    manager.handleOperate(context, operations[which], feed);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    public void onFeedItemClick(BaseFeedData feed) {
        // Reports the click to both statistics channels under the feed's report tag.
        StatisticsAgent.getInstance().reportAction(2, feed.getReportTag(), "nmiliao_click");
        StatisticsHelper.sendStatistics(feed.getReportTag(), "nmiliao_click");
    }

    public void onFavoriteClick(BaseFeedData feed, int like) {
        if (mFavoritePresenter == null) {
            mFavoritePresenter = new FeedsOperationApi();
        }

        // The like value is passed through unchanged, together with the current user id and the
        // feed's report tag.
        mFavoritePresenter.favoriteOrCancanFeed(UserAccountManager.getInstance().getUid(), feed.getFeedId(), feed.getFeedType(), like, feed.getReportTag());
    }

    public void onLikeClick(BaseFeedData feed, int like, int type) {
        if (mFeedLikePresenter == null) {
            mFeedLikePresenter = new FeedLikePresenter();
        }
        mFeedLikePresenter.likeFeed(feed.getFeedId(), like, 0, type);
    }

    public void onCollectClick(BaseFeedData feed, int collect) {
        if (myInfoBookMarksPresenter == null) {
            myInfoBookMarksPresenter = new MyInfoBookMarksPresenter();
        }

        // 1001 selects adding a bookmark stamped with the current time; every other value cancels
        // the bookmark.
        if (collect == 1001) {
            myInfoBookMarksPresenter.addCollect(UserAccountManager.getInstance().getUid(), feed.getFeedId()
                    , feed.getFeedType(), System.currentTimeMillis());
        } else {
            myInfoBookMarksPresenter.cancleCollect(UserAccountManager.getInstance().getUid(), feed.getFeedId()
                    , feed.getFeedType());
        }

    }

    public void onCommentClick(BaseFeedData feed) {
        onFeedItemClick(feed);
    }

    public void onNoteCommentClick(BaseFeedData feed) {
        onFeedItemClick(feed);
    }

    /**
     * A null feed is ignored here, unlike in the other click handlers. The food value goes to the
     * shared like presenter with a third argument of 1, whereas onLikeClick passes 0 and its own
     * type.
     */
    public void onFoodClick(BaseFeedData feed, int food) {
        if (feed == null) {
            return;
        }
        if (mFeedLikePresenter == null) {
            mFeedLikePresenter = new FeedLikePresenter();
        }
        mFeedLikePresenter.likeFeed(feed.getFeedId(), food, 1, -1);
    }

    @Override
    public void onMoreBtnClick(final BaseFeedData feed) {
        // The post counts as the user's own when its owner id equals the logged-in uid.
        boolean fromMine = false;
        if (feed.getFeedOwnerId() == UserAccountManager.getInstance().getUid()) {
            fromMine = true;
        }
        boolean highLight = false;
        boolean isTop = false;
        // Only zone posts carry top and highlight flags; other feeds are treated as having
        // neither.
        if (feed instanceof ZonePostInfo) {
            ZonePostInfo info = (ZonePostInfo) feed;
            highLight = info.isHighLight();
            isTop = info.isTop();
        }

        final int[] operations;
        // Roles 1 and 2 always get five rows, with the top and recommend rows toggled by the
        // current flags. For example, such a user viewing their own post that is pinned but not
        // recommended sees share, delete, cancel top, add recommend and remove. Others get share
        // and report, plus delete on their own post.
        if (userRole == 2 || userRole == 1) {
            if (fromMine) {
                operations = new int[]{PostsOperation.TYPE_SHARE, PostsOperation.TYPE_DELETE_POST,
                        isTop ? PostsOperation.TYPE_CANCEL_SET_TOP : PostsOperation.TYPE_ADD_TOP,
                        highLight ? PostsOperation.TYPE_CANCEL_SET_RECOMMEND :
                                PostsOperation.TYPE_ADD_RECOMMEND, PostsOperation.TYPE_REMOVE};
            } else {
                operations = new int[]{PostsOperation.TYPE_SHARE, PostsOperation.TYPE_REPORT,
                        isTop ? PostsOperation.TYPE_CANCEL_SET_TOP : PostsOperation.TYPE_ADD_TOP,
                        highLight ? PostsOperation.TYPE_CANCEL_SET_RECOMMEND :
                                PostsOperation.TYPE_ADD_RECOMMEND, PostsOperation.TYPE_REMOVE};
            }

        } else {
            if (fromMine) {
                operations = new int[]{PostsOperation.TYPE_SHARE, PostsOperation.TYPE_REPORT, PostsOperation.TYPE_DELETE_POST};
            } else {
                operations = new int[]{PostsOperation.TYPE_SHARE, PostsOperation.TYPE_REPORT};
            }
        }

        final PostsOperationManager manager = new PostsOperationManager(operations, channel);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(manager.getOpreateName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                manager.handleOperate(context, operations[which], feed);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onJumpPersonPage(UserProfile profile) {
        // Drops rapid repeated taps, and does nothing when already inside a personal page, so
        // another one is not stacked on top.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (context instanceof PersonalPageActivity) {
            return;
        }
        PersonalPageActivity.openActivity(context, profile, 1);
    }

    @Override
    public void onItemClick(UiTypedModel item) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A channel model is unwrapped to the feed info of its first item; anything else is
        // ignored.
        if (item instanceof FeedInfo) {
            onFeedItemClick((FeedInfo) item);
        } else if (item instanceof MiTalkChannelModel) {
            MiTalkChannelModel model = (MiTalkChannelModel) item;
            if (model.getFirstItemData() instanceof FeedItem) {
                onFeedItemClick(((FeedItem) model.getFirstItemData()).getFeedInfo());
            }
        }
    }

    /**
     * Unlike onItemClick, this has no fast-click guard and ignores channel models.
     */
    public void onNoteItemClick(UiTypedModel item) {
        if (item instanceof FeedInfo) {
            onFeedItemClick((FeedInfo) item);
        }
    }

}
