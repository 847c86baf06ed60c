/*
 * Handles taps and long presses on personal-page feed items by checking, before delegating to the
 * shared FeedsJumpListener behaviour, whether a feed is still being published or under review. If
 * it is, the listener shows a hint toast and drops the event. Requests to open a person page do
 * nothing here.
 */
package com.xiaomi.channel.personalpage;

import android.content.Context;

import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.personalpage.data.model.VerifyStatusFeedInfo;

public class PersonJumpListener extends FeedsJumpListener {

    public PersonJumpListener(Context context) {
        super(context);
    }

    /**
     * Every click override follows the same gate: only VerifyStatusFeedInfo items are checked, and
     * a true result from checkStatus ends the event before the parent handler runs.
     */
    @Override
    public void onItemLongClick(FeedInfo baseFeedModel) {
        if (baseFeedModel instanceof VerifyStatusFeedInfo) {
            if (checkStatus((VerifyStatusFeedInfo) baseFeedModel)) {
                return;
            }
        }
        super.onItemLongClick(baseFeedModel);
    }

    @Override
    public void onFeedItemClick(BaseFeedData baseFeedData) {
        if (baseFeedData instanceof VerifyStatusFeedInfo) {
            if (checkStatus((VerifyStatusFeedInfo) baseFeedData)) {
                return;
            }
        }
        super.onFeedItemClick(baseFeedData);
    }

    @Override
    public void onFavoriteClick(BaseFeedData baseFeedData, int position) {
        if (baseFeedData instanceof VerifyStatusFeedInfo) {
            if (checkStatus((VerifyStatusFeedInfo) baseFeedData)) {
                return;
            }
        }
        super.onFavoriteClick(baseFeedData, position);
    }

    @Override
    public void onCommentClick(BaseFeedData baseFeedData) {
        if (baseFeedData instanceof VerifyStatusFeedInfo) {
            if (checkStatus((VerifyStatusFeedInfo) baseFeedData)) {
                return;
            }
        }
        super.onCommentClick(baseFeedData);
    }

    /**
     * Generic list-item clicks reach this method as UiTypedModel, so the same instanceof gate must
     * be repeated here as well.
     */
    @Override
    public void onItemClick(UiTypedModel uiTypedModel) {
        if (uiTypedModel instanceof VerifyStatusFeedInfo) {
            if (checkStatus((VerifyStatusFeedInfo) uiTypedModel)) {
                return;
            }
        }
        super.onItemClick(uiTypedModel);
    }

    @Override
    public void onJumpPersonPage(UserProfile user) {
        //个人页内不給再跳个人页
    }

    /**
     * Returns true, after showing a toast, for FEED_CODEING or FEED_VERIFY, and false for every
     * other status, including FEED_PUBLISHED, so only those two states block the event.
     */
    private boolean checkStatus(VerifyStatusFeedInfo feedInfo) {
        if (feedInfo.getFeedStatus() == VerifyStatusFeedInfo.FEED_CODEING) {
            ToastHelper2.showResId(R.string.post_coding_click_tip);
            return true;
        } else if (feedInfo.getFeedStatus() == VerifyStatusFeedInfo.FEED_VERIFY) {
            ToastHelper2.showResId(R.string.post_verify_click_tip);
            return true;
        }
        return false;
    }
}
