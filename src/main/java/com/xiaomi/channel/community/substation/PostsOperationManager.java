/*
 * Turns a list of operation codes into dialog labels, then carries out whichever one the user
 * picks against a feed and the current channel. The constructor builds one PostsOperation per code
 * in array order, and getOpreateName returns their labels in that same order. Callers pass the
 * picked code back into handleOperate. Server actions go through one FeedsOperationApi created per
 * manager, while delete first asks for confirmation and share opens a share dialog.
 */
package com.xiaomi.channel.community.substation;

import android.content.Context;
import android.content.DialogInterface;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.statistics.StatisticsAgent;
import com.evteria.live.statistics.StatisticsHelper;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.Channel;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.community.substation.repository.FeedsOperationApi;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostsOperationManager {
    private static final String TAG = "PostsOperationManager";
    /**
     * Keeps the order of the constructor's array, so label index i matches code i.
     */
    private List<PostsOperation> mOperations = new ArrayList<>();
    private Channel mChannel;
    /**
     * One API instance per manager, used by every server action and by the delete confirmation.
     */
    FeedsOperationApi mManagerOperationPresenter;

    public PostsOperationManager(int[] operations, Channel channel) {
        // A null array throws here; an empty one gives an empty label list.
        initFromType(operations);
        mChannel = channel;
        mManagerOperationPresenter = new FeedsOperationApi();
    }

    private void initFromType(int[] types) {
        for (int i = 0; i < types.length; i++) {
            PostsOperation operation = new PostsOperation(types[i]);
            mOperations.add(operation);
        }
    }


    /**
     * Returns a new array on each call; a code without a known label contributes null.
     */
    public String[] getOpreateName() {
        String[] names = new String[mOperations.size()];
        for (int i = 0; i < mOperations.size(); i++) {
            names[i] = mOperations.get(i).getName();
        }
        return names;
    }

    /**
     * The type is matched against the PostsOperation codes, not against an index into this
     * manager's list, so any code may be passed even if it was not offered.
     */
    public void handleOperate(Context context, int type, final BaseFeedData feed) {
        // A missing feed or channel is logged as the text null rather than stopping the log line.
        String feedId = feed != null ? feed.getFeedId() : "null";
        String channelId = mChannel != null ? mChannel.getId() + "" : "null";
        String zoneId = mChannel != null ? mChannel.getZoneId() + "" : "null";
        MyLog.infoWithTag(TAG, "handleOperate  " + type + " feedId: " + feedId
                + " channel: " + channelId + " zoneId： " + zoneId);
        switch (type) {
            case PostsOperation.TYPE_CANCEL:
                break;
            case PostsOperation.TYPE_CANCEL_FOLLOW:

                // Cancel-follow takes its uid from UserInfoManager2 and always sends the question
                // feed type, the value 2 and an empty report tag, whatever the feed's own type.
                mManagerOperationPresenter.favoriteOrCancanFeed(UserInfoManager2.getInstance().getUid(),
                        feed.getFeedId(), FeedType.FT_QUESTION.getValue(), 2, "");
                break;
            case PostsOperation.TYPE_CANCEL_SET_TOP:
                // The cancel cases pass 0 and the matching add cases below pass 1 as the last
                // argument to the same call; the zone id comes from the channel given to the
                // constructor.
                mManagerOperationPresenter.setFeedTopOrCancel(UserAccountManager.getInstance().getUid(),
                        feed.getFeedId(), mChannel.getZoneId(), 0);
                break;
            case PostsOperation.TYPE_CANCEL_SET_RECOMMEND:
                mManagerOperationPresenter.setFeedRecommend(UserAccountManager.getInstance().getUid(),
                        feed.getFeedId(), mChannel.getZoneId(), 0);
                break;
            case PostsOperation.TYPE_DELETE_POST:
                handleDelete(context, feed);
                break;
            case PostsOperation.TYPE_SHARE:
                // Share is the only case that checks for a null feed.
                if (feed == null) {
                    return;
                }
                String shareUrl = "";
                // The link template depends on the feed type: comics, teletext and video posts
                // each have their own path, filled with the feed id and owner id.
                if (feed.getFeedType() == FeedType.FT_COMICS.getValue()) {
                    shareUrl = "mitalk://cartoondetail?feedid=%s&ownerid=%s";
                } else if (feed.getFeedType() == FeedType.FT_TELETEXT.getValue()) {
                    shareUrl = "mitalk://graphicdetail?feedid=%s&ownerid=%s";
                } else if (feed.getFeedType() == FeedType.FT_VIDEO_POST.getValue()) {
                    shareUrl = "mitalk://post/gotovideofeed?feedid=%s&ownerid=%s";
                }

                shareUrl = String.format(shareUrl, feed.getFeedId(), feed.getFeedOwnerId());
                String poster = "";
                // Only FeedInfo feeds supply a cover image; others share with an empty poster.
                if (feed instanceof FeedInfo) {
                    poster = ((FeedInfo) feed).getCoverUrl();
                }
                // The title serves as both title and description, and the same link and poster are
                // each passed twice.
                final ShareCommonDialog dialog = new ShareCommonDialog(context, feed.getFeedTitle(), feed.getFeedTitle(),
                        shareUrl, shareUrl, poster, poster, 0, false);
                dialog.setShareListener(new ShareCommonDialog.ShareListener() {
                    @Override
                    public void onShare() {
                        // Closes the share dialog once a share starts; the report callback does
                        // nothing.
                        dialog.dismiss();
                    }

                    @Override
                    public void onReport() {
                    }
                });
                dialog.show();
                break;
            // Update and report do nothing here.
            case PostsOperation.TYPE_UPDATE:
                break;
            case PostsOperation.TYPE_REPORT:
                break;
            case PostsOperation.TYPE_DISLIKE:
                // Dislike only reports to statistics and shows a toast; no server call is made.
                StatisticsAgent.getInstance().reportAction(11, feed.getReportTag(), "nmiliao_unlike");
                StatisticsHelper.sendStatistics(feed.getReportTag(), "nmiliao_unlike");
                ToastHelper2.showResId(R.string.toast_when_not_interested);
                break;
            case PostsOperation.TYPE_ADD_TOP:
                mManagerOperationPresenter.setFeedTopOrCancel(UserAccountManager.getInstance().getUid(),
                        feed.getFeedId(), mChannel.getZoneId(), 1);
                break;
            case PostsOperation.TYPE_ADD_RECOMMEND:
                mManagerOperationPresenter.setFeedRecommend(UserAccountManager.getInstance().getUid(),
                        feed.getFeedId(), mChannel.getZoneId(), 1);

                break;
            case PostsOperation.TYPE_RECOMMEND_TO_CHANNEL:
                // Recommending to a channel is left to whatever listens on the default EventBus
                // for this event.
                EventBus.getDefault().post(new EventClass.RecommendToChannelEvent(feed.getFeedId()));
                break;
            case PostsOperation.TYPE_REMOVE:
                mManagerOperationPresenter.removeFeedFromZone(UserAccountManager.getInstance().getUid(),
                        feed.getFeedId(), mChannel.getZoneId());

                break;
            default:
                break;
        }
    }

    /**
     * The delete request is sent only from the positive button, with the user id, feed id and
     * owner id. The back button dismisses the dialog, but a touch outside it does not.
     */
    private void handleDelete(Context context, final BaseFeedData feed) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context).setMessage(GlobalData.getApplication().getString(R.string.delete_posts_message))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagerOperationPresenter.deletePost(UserAccountManager.getInstance().getUid(), feed.getFeedId(), feed.getFeedOwnerId());
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true).setCanceledOnTouchOutside(false).show();
    }

}
