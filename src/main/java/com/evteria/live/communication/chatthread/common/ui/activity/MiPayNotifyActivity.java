/*
 * Screen showing records of received red-bag payments. onCreate sets up the title bar and list,
 * creates a RedBagPresenter, registers it through addPresent and asks it for received red bags.
 * MiPayObtainCallback appends those results to the adapter. Red bags announced later over EventBus
 * are passed to the adapter one at a time.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.RedBagPresenter;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.ui.adapter.MiliaoPayAdapter;

import org.greenrobot.eventbus.Subscribe;

public class MiPayNotifyActivity extends BaseActivity {

    /**
     * Set to true in onCreate and onResume, and back to false in onPause.
     */
    public static boolean isForeground = false;

    private BackTitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Package-private so that MiPayObtainCallback can append fetched items.
     */
    MiliaoPayAdapter adapter;

    private RedBagPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_pay_notify);
        isForeground = true;
        // Looked up before initViews, because initViews sets its layout manager and adapter.
        recyclerView = (RecyclerView) findViewById(R.id.mi_pay_notify_rl);
        initViews();
        presenter = new RedBagPresenter();
        addPresent(presenter);

        // Runs after the presenter exists; otherwise the null check in bindPresenterCallback would
        // simply skip the load.
        bindPresenterCallback();
    }

    private void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.miliao_pay_title);
        titleBar.getBackBtn().setText(R.string.miliao_pay);
        titleBar.getBackBtn().setOnClickListener(new MiPayCloseClickListener(this));
        recyclerView.setLayoutManager(new LiveLinearLayoutManager(this));
        adapter = new MiliaoPayAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindPresenterCallback() {

        if (presenter != null) {
            presenter.loadReceivedRedBags(new MiPayObtainCallback(this));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; events whose redBag is
     * null are dropped.
     */
    @Subscribe
    public void onEventReceive(ChatThreadEvents.RedBagEvent k) {
        if (k.redBag != null) {
            if (adapter != null) {
                adapter.addItemIfAbsent(k.redBag);
            }
        }
    }
}
