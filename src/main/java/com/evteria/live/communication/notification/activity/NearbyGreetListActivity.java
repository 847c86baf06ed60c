/*
 * Lists nearby greeting groups with a clear-all action. onCreate builds the views, registers with
 * EventBus and loads the groups on io, delivering them to the adapter on the main thread; a
 * GreetChangedEvent repeats that load. All greetings are marked read on an io thread when the
 * screen opens and again on back press. An empty or null result closes the activity, and a
 * confirmed clear deletes everything on io and closes it too.
 */
package com.evteria.live.communication.notification.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.NearbyGreetManager;
import com.evteria.live.communication.notification.adapter.NearbyGreetAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearbyGreetListActivity extends BaseActivity {
    private BackTitleBar titleBar;
    private NearbyGreetAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NearbyGreetListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_greet_list);
        initView();
        // With observeOn(io) the subscriber runs on an io thread, so markAllRead stays off the
        // main thread.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(integer -> refreshGreetData(integer));
    }

    private static void refreshGreetData(Integer integer) {
        NearbyGreetManager.getInstance().markAllRead();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so marking read is queued after the activity has started
        // finishing.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(integer -> reloadGreetData(integer));
    }

    private static void reloadGreetData(Integer integer) {
        NearbyGreetManager.getInstance().markAllRead();
    }

    private void initView() {
        // EventBus rejects registering the same subscriber twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.nearby_greet);
        titleBar.getBackBtn().setOnClickListener(this::onBackClicked);
        titleBar.getRightTextBtn().setText(R.string.clear_text);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
        titleBar.getRightTextBtn().setOnClickListener(this::onClearClicked);

        RecyclerView view = (RecyclerView) findViewById(R.id.recycler_view);
        view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NearbyGreetAdapter();
        view.setAdapter(adapter);
        // Loading starts from initView after registration; change events later reload through the
        // same loadGreetList.
        loadGreetList();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onClearClicked(View view) {
        // Fast repeated taps are ignored, so one tap burst opens one confirm dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }
        showClearConfirmDialog();
    }

    private void showClearConfirmDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.clear_all_nearby_greet_confirm)
                .setPositiveButtonRes(R.string.confirm, this::onClearConfirmed)
                .setNegativeButtonRes(R.string.cancel, NearbyGreetListActivity::onClearCancelled)
                .setCanceledOnTouchOutside(true)
                .showBottom();
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // clearAll is queued on io and the activity finishes right away without waiting for it.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(integer -> clearAllGreets(integer));
        finish();
    }

    private static void clearAllGreets(Integer integer) {
        NearbyGreetManager.getInstance().clearAll();
    }

    private static void onClearCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void loadGreetList() {
        // Observable.fromCallable postpones getGreetGroups until subscription, so subscribeOn moves
        // the query to io.
        Observable.fromCallable(() -> NearbyGreetManager.getInstance().getGreetGroups())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGreetList);
    }

    private void showGreetList(List list) {
        // A null or empty result finishes the activity instead of showing an empty list; this also
        // applies when a change event reloads an empty set.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        adapter.setItems(list);
        // With three groups loaded, the count 3 in parentheses follows the title text.
        titleBar.setTitle(getString(R.string.nearby_greet) + "(" + list.size() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NearbyGreetManager.GreetChangedEvent event) {
        loadGreetList();
    }
}
