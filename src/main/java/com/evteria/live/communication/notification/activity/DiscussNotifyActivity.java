/*
 * Shows discussion notifications in a vertical list. onCreate builds the views first, then creates
 * the presenter, registers it with the base activity, and asks it for locally stored notifications
 * before pulling from the server. Both the local load and each page load arrive through the view
 * callbacks, which merge the entities into one map keyed by id and then post a refresh to the main
 * thread.
 */
package com.evteria.live.communication.notification.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.adapter.DiscussListAdapter;
import com.evteria.live.communication.notification.presenter.NotifyListPresenter;
import com.evteria.live.dao.DiscussNotification2;

import java.util.HashMap;
import java.util.List;

public class DiscussNotifyActivity extends BaseActivity implements NotifyListPresenter.NotifyListView {

    private BackTitleBar titleBar;
    private RecyclerView mRvContent;
    private NotifyListPresenter presenter;
    DiscussListAdapter mAdapter;
    /**
     * Keyed by entity id, so an entity delivered by both the local load and the server pull is
     * kept once, with the later arrival replacing the earlier one.
     */
    HashMap<String, DiscussNotification2> entityHashMap;

    /**
     * Bound to the main looper, so refreshes posted from presenter callbacks run on the UI thread
     * whatever thread delivered the data.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new NotifyListPresenter(this);
        addPresent(presenter);
        // Local data is requested before the server pull, so stored notifications can fill the map
        // first.
        presenter.loadLocalNotifications();
        presenter.pullFromServer();
    }

    private void initView() {
        this.titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        this.titleBar.getBackBtn().setText(R.string.discuss_notify);
        this.titleBar.setOnClickListener(new FinishOnClickListener(this));
        this.mRvContent = (RecyclerView) this.findViewById(R.id.recycler_view);

        this.mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DiscussListAdapter();
        this.mRvContent.setAdapter(mAdapter);
    }

    @Override
    public void onNotifyLoaded(List<DiscussNotification2> data) {
        updateEntities(data);
    }

    private void updateEntities(List<DiscussNotification2> data) {
        // Created lazily on the first delivery; later deliveries add to the same map rather than
        // replacing it.
        if (entityHashMap == null) {
            entityHashMap = new HashMap<>();
        }
        for (DiscussNotification2 entity : data) {
            entityHashMap.put(entity.getId(), entity);
        }
        // Posted only after every entity of this batch is in the map.
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onNotifyPageLoaded(List<DiscussNotification2> data) {
        updateEntities(data);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DiscussNotifyActivity.class));
    }
}
