/*
 * Lists recommended friends once the contacts-reading permission check passes. The list is fetched
 * and built on an io thread and handed to the adapter on the main thread, passing through the base
 * activity's bindUntilEvent transformer. Building drops users who are contacts or the current
 * user, resolves a display name for one source, and stores a chat thread item for the first
 * remaining recommendation in the thread cache. An empty view is attached to the adapter before
 * any data arrives.
 */
package com.evteria.live.communication.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.permission.PermissionUtils;
import com.base.view.BackTitleBar;
import com.base.view.EmptyView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.ContactsStore;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.communication.notification.adapter.FriendRecommendAdapter;
import com.evteria.live.proto.Contacts.FriendRecommendRsp;
import com.evteria.live.proto.Contacts.SimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendRecommendActivity extends BaseActivity {

    private FriendRecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_recomend);

        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        titleBar.setTitle(R.string.friend_recommend);
        titleBar.getBackBtn().setOnClickListener(this::onBackClicked);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.friend_recommend_list);
        EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendRecommendAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        requestContactsPermission();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void requestContactsPermission() {
        // loadRecommendations is passed as the callback, so nothing is fetched until
        // PermissionUtils invokes it.
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.READ_CONTACTS, this::loadRecommendations);
    }

    private void loadRecommendations() {
        // fromCallable defers getRecommendList until subscription, so subscribeOn moves both the
        // request and the list building to io; only showList runs on the main thread.
        rx.Observable.fromCallable(this::getRecommendList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(this::showList);
    }

    /**
     * Queries with the current user's uid and false as the second argument, then converts the
     * response into list items.
     */
    private List getRecommendList() {
        FriendRecommendRsp friendRecommendRsp = FriendRecommendHelper.getList(UserInfoManager2.getInstance().getUid(), false);
        return buildRecommendList(friendRecommendRsp);
    }

    private void showList(List list) {
        adapter.setData(list);
    }

    private List<FriendRecommendHelper.RecommendItem> buildRecommendList(FriendRecommendRsp rsp) {
        List<FriendRecommendHelper.RecommendItem> result = new ArrayList<>();
        // A null response or any nonzero return code yields an empty list.
        if (rsp != null && rsp.getRetCode() == 0) {
            for (SimpleUserInfo info : rsp.getUserInfosList()) {
                // 添加的时候检查是否是自己的朋友
                if (ContactsStore.getInstance().isContactOrSelf(info.getUuid())) {
                    continue;
                }
                String nickName = info.getNickname();
                // Only source 1 gets a resolved name; for other sources the display name stays the
                // raw nickname, which is also passed separately to RecommendUser.
                if (info.source.intValue() == 1) {
                    nickName = NickDisplayUtil.resolveName(info.getUuid(), 4, new NickDisplayUtil.NickParamsBuilder().withNick(info.getNickname()).build());
                }
                FriendRecommendHelper.RecommendUser user = new FriendRecommendHelper.RecommendUser(info.getUuid(),
                        info.getAvatarTimestamp(), info.getNickname(), info.getSource(), info.getSameFriendCount(), nickName);
                // Every item is created with 0 as its second argument.
                result.add(new FriendRecommendHelper.RecommendItem(user, 0));
            }
            // Only the first surviving recommendation is written to the chat thread cache; when
            // none survive, the cache is not touched.
            if (!result.isEmpty()) {
                FriendRecommendHelper.RecommendItem data = result.get(0);
                ChatThreadItemCache.getInstance().putItem(FriendRecommendHelper.buildChatThreadItem(data.user));
            }
        }

        return result;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendRecommendActivity.class));
    }
}
