package com.xiaomi.channel.addfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.dialog.DialogHelper;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.main.R;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.addfriend.manager.NewFriendsNotifyManager;
import com.xiaomi.channel.addfriend.model.AddFriendSuccKey;
import com.xiaomi.channel.addfriend.presenter.NewFriendsNotifyPresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.Map;

/**
 * 新的朋友：收到和发出的加好友请求。点一行看对方资料，点"同意"接受请求，长按删除。
 */
public class NewFriendsNotifyActivity extends BaseActivity implements NewFriendsNotifyPresenter.OpenNotifyListener {

    private NewFriendsNotifyPresenter mPresenter;
    private View mEmptyView;

    public static void open(Context context) {
        context.startActivity(new Intent(context, NewFriendsNotifyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_notify);
        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.new_friends);
        titleBar.getBackBtn().setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.empty_view);

        mPresenter = new NewFriendsNotifyPresenter();
        mPresenter.setOpenNotifyListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPresenter.getAdapter());

        // Local records first, then the server page merges into them.
        mPresenter.fetchData(false);
        mPresenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests dealt with on other screens (a profile, the add-friend page) are applied here.
        Map<AddFriendSuccKey, Integer> results = NewFriendsNotifyManager.getInstance().getNotifyResultMap();
        if (results != null) {
            for (Map.Entry<AddFriendSuccKey, Integer> entry : results.entrySet().toArray(new Map.Entry[0])) {
                mPresenter.findNotificationDealed(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void openNotify(NewFollowerNotification notification) {
        PersonalPageActivity.openActivity(this, peerOf(notification), 5);
    }

    @Override
    public void onOpenSetting(final NewFollowerNotification notification) {
        NewFriendsNotifyManager.getInstance().agree(notification, new ResultCallback<Integer>() {
            @Override
            public void onObtain(Integer code) {
                if (code == 0 || code == 7519) {
                    mPresenter.findNotificationDealed(new AddFriendSuccKey(notification.getTargetId(), notification.getFollowerId()), 5);
                } else {
                    ToastHelper2.showResId(R.string.operate_failed);
                }
            }

            @Override
            public void onFailed(String error) {
                ToastHelper2.showResId(R.string.operate_failed);
            }
        });
    }

    @Override
    public void onExpire(NewFollowerNotification notification) {
        ToastHelper2.showResId(R.string.notification_add_expired);
    }

    @Override
    public void emptyNotify(boolean isEmpty) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLongClick(final NewFollowerNotification notification) {
        DialogHelper.showResourceDialog(this, -1, R.string.delete_confirm, R.string.delete, R.string.cancel,
                (dialog, which) -> mPresenter.deleteNotify(notification), null);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private static long peerOf(NewFollowerNotification notification) {
        long uuid = UserAccountManager.getInstance().getUuid();
        return uuid == notification.getFollowerId() ? notification.getTargetId() : notification.getFollowerId();
    }
}
