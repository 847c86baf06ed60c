/*
 * Binds one new-follower notification record to a list row. The constructor looks up the row's
 * views once and scales the row height by a font-size factor. bindNotification then fills the
 * title, avatar, content, source label and action area for each record. The row always shows the
 * other party: when the logged-in account is the record's user id, the target id is shown,
 * otherwise the user id. A tap on the positive button passes the last bound record to the listener
 * set through setOpenSettingListener.
 */
package com.xiaomi.channel.addfriend.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.FontSizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.dao.NewFollowerNotification;
import com.xiaomi.channel.addfriend.presenter.NewFriendsNotifyPresenter;

public class NewFriendsNotifyHolder extends RecyclerView.ViewHolder {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvPositive;
    private SimpleDraweeView avatarSdv;
    private TextView tvFrom;
    private TextView tvDealResult;


    /**
     * Record from the most recent bindNotification call; the click handler reads it at tap time,
     * so a recycled row reports the record it currently shows.
     */
    NewFollowerNotification data;
    /**
     * Receives positive-button taps; while it is null, taps do nothing.
     */
    NewFriendsNotifyPresenter.OpenSettingListener listener;


    public NewFriendsNotifyHolder(View itemView) {
        super(itemView);

        initView();
        // The item view must already carry layout params, as it does when inflated with a parent,
        // or this lookup yields null.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The layout height is multiplied by the smallest bubble scale and the cast drops any
        // fraction, e.g. a 60 px row at scale 1.5 becomes 90 px.
        layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        itemView.setLayoutParams(layoutParams);
    }

    private void initView() {
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mTvPositive = (TextView) itemView.findViewById(R.id.tv_positive);
        avatarSdv = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
        // This id comes from a different R class than the other views in the row.
        tvDealResult = (TextView) itemView.findViewById(com.evteria.live.main.R.id.tv_deal_result);

        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenSetting(data);
                }
            }
        });

    }

    /**
     * Shows exactly one of the positive button and the deal-result text once a status is present.
     */
    private void bindDealResult(NewFollowerNotification data) {
        // A record without a status hides both the action button and the deal result text.
        if (data == null || !data.hasStatus()) {
            mTvPositive.setVisibility(View.GONE);
            tvDealResult.setVisibility(View.GONE);
            return;
        }
        // Status 4 is the only value that offers the button; any other status, e.g. 2, hides it
        // and shows the stored deal result instead.
        if (data.getStatus() == 4) {
            mTvPositive.setVisibility(View.VISIBLE);
            tvDealResult.setVisibility(View.GONE);
        } else {
            mTvPositive.setVisibility(View.GONE);
            tvDealResult.setVisibility(View.VISIBLE);
            tvDealResult.setText(data.getDealResult());
        }
    }

    public void setOpenSettingListener(NewFriendsNotifyPresenter.OpenSettingListener listener) {
        this.listener = listener;
    }

    /**
     * The record must be non-null and carry a user id, because getUserId is unboxed before any
     * other field is read.
     */
    public void bindNotification(NewFollowerNotification data) {
        this.data = data;
        long uuid = UserAccountManager.getInstance().getUuid();
        // When the logged-in user is the sender, the row shows the target with the record's stored
        // avatar timestamp and nickname; otherwise it shows the sender with timestamp 0 and a null
        // nick.
        long uid = data.getUserId().longValue() == uuid ? data.getTargetId() : data.getUserId();
        long avatarTs = data.getUserId().longValue() == uuid ? data.getAvatarTimestamp() : 0;
        String nickName = data.getUserId().longValue() == uuid ? data.getNickname() : null;
        NickDisplayUtil.showName(mTvTitle, uid, 5,
                new NickDisplayUtil.NickParamsBuilder().withNick(nickName).build());

        mTvContent.setText(data.getContent());
        AvatarLoader.load(avatarSdv, uid, avatarTs, 1, true, false, 0);
        // 100 is the fallback when the record has no source; it lies outside 0 to 18, so
        // getFromStr returns its default label.
        int sourceFrom = 100;
        if (data.hasSourceFrom()) {
            sourceFrom = data.getSourceFrom();
        }
        // The source line is hidden when the logged-in user is the record's target and shown in
        // every other case.
        tvFrom.setVisibility(uuid == data.getTargetId() ? View.GONE : View.VISIBLE);
        // add_from is used as a format pattern whose one argument is the source label.
        tvFrom.setText(String.format(GlobalData.getApplication().getString(com.evteria.live.main.R.string.add_from), getFromStr(sourceFrom)));
        bindDealResult(data);
    }

    /**
     * Maps a numeric add source to a localized label: codes 0 to 18 each have a case, and any
     * other code, such as the 100 fallback, gets the account_search label, the same as code 4.
     */
    public static String getFromStr(int source) {
        String resource;
        switch (source) {
            case 0:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.message_dialog);
                break;
            case 1:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.broad_cast);
                break;
            case 2:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.h5game);
                break;
            case 3:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.main_bottom_duoliao);
                break;
            case 4:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.account_search);
                break;
            case 5:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.from_phone_contact);
                break;
            case 6:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.recent_person);
                break;
            case 7:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.scan_qr_code);
                break;
            case 8:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.recommend_card);
                break;
            case 9:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.from_group_add);
                break;
            case 10:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.from_verify_msg);
                break;
            case 11:
                // Cases 11 to 13 go through getResources(); this returns the same string as the
                // context's getString.
                resource = GlobalData.getApplication().getResources().getString(com.evteria.live.main.R.string.group_notification);
                break;
            case 12:
                resource = GlobalData.getApplication().getResources().getString(com.evteria.live.main.R.string.from_comic);
                break;
            case 13:
                resource = GlobalData.getApplication().getResources().getString(com.evteria.live.main.R.string.from_shake);
                break;
            case 14:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.from_mi_ranking);
                break;
            case 15:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.from_token);
                break;
            case 16:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.potential_friends);
                break;
            case 17:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.xiao_mi_quick_game);
                break;
            case 18:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.colleague);
                break;
            default:
                resource = GlobalData.getApplication().getString(com.evteria.live.main.R.string.account_search);
                break;
        }
        return resource;
    }

}
