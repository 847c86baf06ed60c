/*
 * Holds the views of one member row in a RecyclerView list: an avatar, a display name, a delete
 * text and a divider. bind stores the member and fills the views, and the delete text is shown
 * only when the member is marked selected. A click on the delete text posts a
 * GroupDataHolder.GroupIdHolder carrying the bound member's uid on the default EventBus. Because
 * of this, bind must run before any click can be handled.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.admin2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data2.GroupDataHolder;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 群管理员列表项视图持有者
 */
public class GroupAdminViewHolder extends RecyclerView.ViewHolder {
    // 用户头像View
    private BaseImageView avatar;
    // 用户名称View
    private MLTextView nameView;
    //删除人
    private TextView deleteView;
    private View divider;

    /**
     * Set by bind and read when a delete click is handled. It is null until the first bind.
     */
    private FriendsContactItem member;

    public GroupAdminViewHolder(View itemView) {
        super(itemView);
        avatar = (BaseImageView) itemView.findViewById(R.id.avatar);
        nameView = (MLTextView) itemView.findViewById(R.id.name_tv);
        deleteView = (TextView) itemView.findViewById(R.id.delete_adim_tv);
        divider = itemView.findViewById(R.id.divider);

        initListener();
    }

    private void initListener() {
        // throttleFirst passes the first click and drops any further clicks for the next 300 ms,
        // so a double tap posts a single event.
        RxView.clicks(deleteView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(this::onDeleteClicked, GroupAdminViewHolder::logInitError);
    }

    private static void logInitError(Throwable e) {
        MyLog.verboseWithTagAndThrowable("GroupAdministratorHolder", "initListener error from observable", e);
    }

    private void onDeleteClicked(Void aVoid) {
        postDeleteEvent();
    }

    private void postDeleteEvent() {
        // The uid comes from the member stored by the latest bind, so a recycled holder reports
        // the member it currently shows.
        GroupDataHolder.GroupIdHolder holder = new GroupDataHolder.GroupIdHolder(member.getUid());
        EventBus.getDefault().post(holder);
    }

    public void bind(FriendsContactItem member) {
        this.member = member;
        AvatarLoader.load(avatar, AvatarLoader.getAvatarUrl(member.getUid(), 0), true);
        nameView.setText(RemarkNameManager.getInstance().getRemarkNameOrNick(member.getUid(), member.getName()));
        deleteView.setVisibility(member.isSelected() ? View.VISIBLE : View.GONE);
    }

    public void setDeleteVisible(boolean show) {
        // Passing true hides the delete text and passing false shows it. A later bind sets
        // visibility again from the member's selected flag.
        deleteView.setVisibility(show? View.GONE : View.VISIBLE);
    }
}
