/*
 * Horizontal strip of suggested people, driven by a PotentialFriendsPresenter. Construction
 * inflates the layout, wires the RecyclerView and item listener, hides the strip, then creates the
 * presenter and starts a load from offset 0. Results come back through the AddFriendsView
 * callbacks, which either show the strip with a filtered list, hide it when nothing loads, or drop
 * a deleted entry. destroyPresenter passes teardown on to the presenter.
 */
package com.evteria.live.communication.addfriends.main;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.utils.ClickUtils;
import com.base.utils.ObjectCache;
import com.base.utils.toast.ToastHelper2;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.MaybeKnowUserInfo;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.AddFriendsContract;
import com.evteria.live.communication.addfriends.PotentialFriendActivity;
import com.evteria.live.communication.addfriends.adapter.FriendsAdapter;
import com.evteria.live.communication.addfriends.presenter.PotentialFriendsPresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsPotentialView extends RelativeLayout implements AddFriendsContract.AddFriendsView {

    /**
     * Package-private so FriendsPotentialItemListener can send deletes through it.
     */
    PotentialFriendsPresenter presenter;
    private FriendsAdapter adapter;

    public FriendsPotentialView(Context context) {
        this(context, null);
    }

    public FriendsPotentialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPotentialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks children up by id. initViews must come
        // before initPresenter so the adapter exists before any result is delivered.
        inflate(context, R.layout.friend_potential_view, this);
        initViews();
        initPresenter();
    }

    private void initViews() {
        ((MLTextView) findViewById(R.id.more_btn)).setOnClickListener(v -> onMoreClick(v));
        RecyclerView rv = (RecyclerView) findViewById(R.id.friends_potential_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FriendsAdapter();
        adapter.setListener(new FriendsPotentialItemListener(this));
        rv.setAdapter(adapter);
        // INVISIBLE keeps the strip's space reserved until data arrives. onDataLoaded switches it
        // to VISIBLE, while onLoadEnd switches it to GONE and frees the space.
        setVisibility(INVISIBLE);
    }

    private void onMoreClick(View view) {
        // Rapid repeat taps are ignored so only one list screen opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The current list is parked in ObjectCache and only the integer key is handed to
        // PotentialFriendActivity, so the list itself does not travel through the intent.
        int key = ObjectCache.addObject(adapter.getFriends());
        PotentialFriendActivity.start(view.getContext(), key);
    }

    private void initPresenter() {
        presenter = new PotentialFriendsPresenter(this);
        this.presenter.loadPotentialFriends(0);
    }

    @Override
    public void onDataLoaded(List<MaybeKnowUserInfo> datas, boolean hasMore) {
        List<AddFriendsContract.PotentialFriendItem> gets = new ArrayList<>();
        // The presenter calls this only with a non-empty list, so the strip is shown before the
        // filtering below.
        setVisibility(VISIBLE);
        for (int i = 0; i < datas.size(); i++) {
            AddFriendsContract.PotentialFriendItem item = new AddFriendsContract.PotentialFriendItem(datas.get(i),
                    0);
            // Entries with no user or no user id are skipped. For example, five results where one
            // lacks an id leave four cards.
            if (item.user != null && item.user.hasUserId()) {
                gets.add(item);
            }
        }
        adapter.setFriends(gets);
    }

    @Override
    public void onLoadEnd() {
        setVisibility(GONE);
    }

    @Override
    public void onFriendRemoved(long uid) {
        // A successful delete removes the card whose uid matches.
        adapter.removeFriend(uid);
    }

    @Override
    public void onDeleteFailed() {
        ToastHelper2.showResId(R.string.delete_failes);
    }

    public void destroyPresenter() {
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
