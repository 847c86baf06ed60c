/*
 * Turns taps in channel and search lists into navigation, follow/join requests and statistics
 * events. The isSearch flag, fixed at construction, decides whether search statistics are sent and
 * which source code the personal page receives. Item clicks go through the item's scheme URI: its
 * report tag is stored in the static reportTag, the URI is URL-decoded and MiTalkSchemeActivity is
 * opened. The follow and join presenters are created lazily on first use and released by
 * destroy(). Several jumps cast the inherited context to Activity, so it must be an Activity for
 * those paths.
 */
package com.xiaomi.channel.mitalkchannel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.UiTypedModel;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.cartoon.CaricatureDetailActivity;
import com.xiaomi.channel.community.substation.FeedsJumpListener;
import com.xiaomi.channel.community.substation.PostsOperationManager;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.SearchZoneItem;
import com.xiaomi.channel.mitalkchannel.model.UserItem;
import com.xiaomi.channel.mitalkchannel.presenter.FollowPresenter;
import com.xiaomi.channel.mitalkchannel.presenter.JoinZonePresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ChannelJumpImpl extends FeedsJumpListener {
    private boolean isSearch = false;
    public static String reportTag;

    private FollowPresenter mFollowPresenter;
    private JoinZonePresenter mJoinZonePresenter;

    public ChannelJumpImpl(Context context) {
        super(context);
    }

    public ChannelJumpImpl(Context context, boolean isSearch) {
        super(context);
        this.isSearch = isSearch;
    }

    @Override
    public void onJumpPersonPage(UserProfile userData) {
        // Rapid repeat taps are dropped before any statistics are recorded or any page opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isSearch) {
            StatisticsWorker.getInstance().recordImmediate(14, "", "nmiliao_search_enter_detail");
            ProtoRequestSender.send("", "nmiliao_search_enter_detail");
        }
        // The personal page receives 4 when opened from search and 1 otherwise.
        int from = isSearch ? 4 : 1;
        PersonalPageActivity.openActivity(context, userData, from);
    }

    public void onJumpBoardPage(SearchZoneItem searchItem) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (isSearch) {
            StatisticsWorker.getInstance().recordImmediate(14, "", "nmiliao_search_enter_detail");
            ProtoRequestSender.send("", "nmiliao_search_enter_detail");
        }
        // The context must be an Activity here, or the cast throws ClassCastException.
        BoardListActivity.openActivity((Activity) context, searchItem.getZoneId(), searchItem.getZoneName());
    }

    /**
     * Comment taps take the same scheme-jump path as a plain item tap.
     */
    public void onCommentClick(BaseItem data) {
        onItemClick(data);
    }

    @Override
    public void onMoreBtnClick(BaseFeedData data) {
        // The dialog's `which` indexes into this array, so manager.getOpreateName() must list its
        // names in this same order, one for each of the three codes.
        final int[] operations = new int[]{5, 4, 0};
        final BaseFeedData feedData = data;
        final PostsOperationManager manager = new PostsOperationManager(operations, null);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(manager.getOpreateName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                manager.handleOperate(context, operations[which], feedData);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onItemClick(UiTypedModel data) {
        // Only MiTalkChannelModel is handled, and it is reduced to its first item. Any other model
        // type, or a model with no first item, does nothing.
        if (data instanceof MiTalkChannelModel) {
            MiTalkChannelModel channelModel = (MiTalkChannelModel) data;
            if (channelModel.getFirstItemData() != null) {
                onItemClick(channelModel.getFirstItemData());
            }
        }
    }

    public void onItemClick(BaseItem item) {
        if (item == null) {
            return;
        }
        MyLog.warnWithTag(TAG, " onItemClick " + item.getSchemeUri());
        // reportTag is static, so the last click from any instance overwrites it. It is set before
        // the scheme jump starts.
        reportTag = item.getReportTag();
        MyLog.warnWithTag(TAG, " onItemClick ReportTag " + item.getReportTag());
        onJumpScheme(item.getSchemeUri());
        if (isSearch) {
            // Search statistics go out after the jump is started, and the event carries this
            // item's report tag.
            StatisticsWorker.getInstance().recordImmediate(14, item.getReportTag(), "nmiliao_search_enter_detail");
            ProtoRequestSender.send("", "nmiliao_search_enter_detail");
        }
    }

    public void onClickFollowOrUnFollow(BaseItem baseItem) {
        if (mFollowPresenter == null) {
            mFollowPresenter = new FollowPresenter();
        }
        // A UserItem supplies its own focus state and uid, and a FeedItem supplies those of its
        // owner. A feed with no owner, and any other item type, are ignored.
        if (baseItem instanceof UserItem) {
            mFollowPresenter.clickFollow(((UserItem) baseItem).isFocused(), ((UserItem) baseItem).getUid());
        } else if (baseItem instanceof FeedItem) {
            UserProfile userProfile = ((FeedItem) baseItem).getFeedOwner();
            if (userProfile != null) {
                mFollowPresenter.clickFollow(userProfile.isFocused(), userProfile.getUid());
            }
        }
    }

    public void onClickJoinZone(SearchZoneItem item) {
        if (mJoinZonePresenter == null) {
            mJoinZonePresenter = new JoinZonePresenter();
        }
        // zoneId stays 0 when the zone id is not a decimal integer, and the request is still sent
        // with 0. The last argument is 1 when the zone is currently focused, otherwise 0.
        int zoneId = 0;
        try {
            zoneId = Integer.valueOf(item.getZoneId());
        } catch (NumberFormatException e) {
            MyLog.errorWithTag(TAG, "onClickJoinZone e = " + e);
        }
        mJoinZonePresenter.doBoardFocus(zoneId,
                item.getZoneName(),
                UserInfoManager2.getInstance().getUid(),
                item.isFocus() ? 1 : 0);
    }

    /**
     * Only records search statistics; no page is opened from here.
     */
    public void onClickZone(ZoneItem data) {
        if (data == null) {
            return;
        }
        if (isSearch) {
            StatisticsWorker.getInstance().recordImmediate(14, "", "nmiliao_search_enter_detail");
            ProtoRequestSender.send("", "nmiliao_search_enter_detail");
        }
    }

    public void onJumpComic(String picId) {
        // picId must be a decimal long, since Long.parseLong throws NumberFormatException
        // otherwise.
        CaricatureDetailActivity.openActivity(context, Long.parseLong(picId));
    }

    public void onJumpScheme(String schemeUri) {
        if (TextUtils.isEmpty(schemeUri)) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(URLDecoder.decode(schemeUri, "UTF-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            MyLog.errorWithTag(TAG, "decode uri is null");
        }
        MiTalkSchemeActivity.openActivity((Activity) context, uri == null ? Uri.parse(schemeUri) : uri);
    }

    /**
     * Only presenters that were actually created are destroyed, so calling this before any follow
     * or join is harmless.
     */
    public void destroy() {
        if (mJoinZonePresenter != null) {
            mJoinZonePresenter.destroy();
        }
        if (mFollowPresenter != null) {
            mFollowPresenter.destroy();
        }
    }



}
